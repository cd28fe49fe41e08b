/*
 * Carries a collect check reply as a code, a message and a nested DataBean. The flag sits one
 * level down, so getData() must be non-null before getStatus() is read, and data stays null until
 * setData runs.
 */
package com.welnelix.umindsleep.entity;

/**
 * Reply of the collect check of a course: status 1 collected, 0 not.
 */
public class CheckIsCollect {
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
         * An unset status stays 0, which reads the same as not collected.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
