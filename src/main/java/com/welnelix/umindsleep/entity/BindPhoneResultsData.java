/*
 * Holder for the reply: code and msg give the outcome and data holds the signed-in user's number,
 * token, login id and a profile flag, with getters and setters only.
 */
package com.welnelix.umindsleep.entity;

/**
 * Reply of URL_BIND_PHONE: the signed-in account.
 */
public class BindPhoneResultsData {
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

    public static class DataBean {
        /**
         * A long here, while AddMemberInfo holds uid as an int.
         */
        private long uid;
        /**
         * The token string exactly as the reply carried it.
         */
        private String token;
        private String loginId;
        private int updateInfoType; //0 未完善个人信息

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
