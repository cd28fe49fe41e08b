package com.welnelix.databaselib.bean;

/**
 * Answer of the WeChat/QQ login: code 0 is success and msg the server's message. data.result is 1
 * when the account is known and signed in (ret_data then holds it), 0 when a phone must be bound
 * first.
 */
public class ThirdBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * result 1: signed in, ret_data set; result 0: phone binding needed.
     */
    public static class DataBean {
        private int result;
        private InfoBean ret_data;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public InfoBean getRet_data() {
            return ret_data;
        }

        public void setRet_data(InfoBean ret_data) {
            this.ret_data = ret_data;
        }
    }

    /**
     * The signed-in account. updateInfoType 0 means the profile is not filled in yet.
     */
    public static class InfoBean {
        private long uid;
        private String token;
        private String loginId;
        private int updateInfoType;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getLoginId() {
            return loginId;
        }

        public void setLoginId(String loginId) {
            this.loginId = loginId;
        }

        public int getUpdateInfoType() {
            return updateInfoType;
        }

        public void setUpdateInfoType(int updateInfoType) {
            this.updateInfoType = updateInfoType;
        }
    }
}
