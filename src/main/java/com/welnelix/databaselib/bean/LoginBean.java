package com.welnelix.databaselib.bean;

/**
 * Answer of the login requests: code 0 is success and msg the server's message. A password login
 * carries the user id and token at the top level; a code login carries them in data.
 */
public class LoginBean {
    private int code;
    private String msg;
    private long userId;
    private String token;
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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * updateInfoType 0 means the profile is not filled in yet.
     */
    public static class DataBean {
        private long uid;
        private String token;
        private String loginId;
        private String userNo;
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

        public String getUserNo() {
            return userNo;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }

        public int getUpdateInfoType() {
            return updateInfoType;
        }

        public void setUpdateInfoType(int updateInfoType) {
            this.updateInfoType = updateInfoType;
        }
    }
}
