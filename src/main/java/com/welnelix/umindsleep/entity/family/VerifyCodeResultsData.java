/*
 * Holds a reply of the usual shape, an int code, a msg string and a data object, where data wraps
 * a single int result that callers read as getData().getResult().
 */
package com.welnelix.umindsleep.entity.family;

/**
 * Reply of URL_VERIFY_CODE. result 0 new phone, 1 phone already registered.
 */
public class VerifyCodeResultsData {
    private int code;
    private String msg;
    /**
     * Stays null until setData is called, so a reader needs a null check before calling getResult
     * on it.
     */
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
         * Keeps Java's default 0 if it is never set, which reads the same as the first case in the
         * class comment.
         */
        private int result;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }
}
