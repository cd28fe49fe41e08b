/*
 * Response of the user-info request, held as two nested holders: the outer object carries the
 * status code and message, and DataBean carries the profile. All members are plain getters and
 * setters with no checks. data stays null until setData is called, so a caller must check it
 * before reading the profile.
 */
package com.welnelix.databaselib.bean;

/**
 * Answer of the user-info request: code 0 is success, msg the server's message, data the profile
 * that MainActivity stores through DBManager.insertUserInfoData.
 */
public class UserInfoBean {
    /**
     * code starts at 0, the success value, so a bean that was never filled in looks successful.
     */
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
     * The profile. birthdate is yyyy-MM-dd and sex is 1 for a man, 2 for a woman.
     */
    public static class DataBean {
        /**
         * uid is a long, the same type as UserInfoEntity.uid and ReportBean.userId.
         */
        private long uid;
        private String nickName;
        /**
         * sex starts at 0, which is neither of the two documented values, until setSex is called.
         */
        private int sex;
        /**
         * birthdate is kept as text; nothing here checks the yyyy-MM-dd form or parses it.
         */
        private String birthdate;
        /**
         * height and weight are whole numbers with no range check, so 0 means unset as well as
         * zero.
         */
        private int height;
        private int weight;
        /**
         * areaCode is an int, like UserInfoEntity.areaCode, so the two copy straight across.
         */
        private int areaCode;
        private String headPath;
        private String mobile;
        private String account;
        private String email;
        /**
         * regTime stays text, as it arrives.
         */
        private String regTime;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getBirthdate() {
            return birthdate;
        }

        public void setBirthdate(String birthdate) {
            this.birthdate = birthdate;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(int areaCode) {
            this.areaCode = areaCode;
        }

        public String getHeadPath() {
            return headPath;
        }

        public void setHeadPath(String headPath) {
            this.headPath = headPath;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getRegTime() {
            return regTime;
        }

        public void setRegTime(String regTime) {
            this.regTime = regTime;
        }
    }
}
