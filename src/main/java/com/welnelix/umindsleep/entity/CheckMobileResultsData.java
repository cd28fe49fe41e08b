/*
 * Carries a phone check reply as a code, a message and a nested DataBean. The answer is read
 * through getData().getRet(), and data stays null until setData runs.
 */
package com.welnelix.umindsleep.entity;

/**
 * Reply of URL_CHECK_MOBILE: ret 0 the phone is free, 1 already registered.
 */
public class CheckMobileResultsData {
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
         * An unset ret stays 0, which reads the same as a free number.
         */
        private int ret;

        public int getRet() {
            return ret;
        }

        public void setRet(int ret) {
            this.ret = ret;
        }
    }
}
