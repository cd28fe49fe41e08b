/*
 * Carries the owner of a headband as a code, a message and a DataBean with the user's id, nickname
 * and age. Unlike the other replies here, data starts as an empty object rather than null.
 */
package com.welnelix.umindsleep.entity;

/**
 * Reply of URL_GET_USER_BY_EEGDEVNO: the user a headband belongs to.
 */
public class UserByEegDevNo {
    private int code;
    private String msg;
    /**
     * Starts as an empty DataBean, so getData() is non-null unless setData(null) is called; its
     * fields then read 0 and null.
     */
    private DataBean data = new DataBean();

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
         * 0 when unset, which callers cannot tell apart from a real id of 0.
         */
        private int userId;
        private String nickName;
        /**
         * An int, 0 when unset.
         */
        private int age;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }
    }
}
