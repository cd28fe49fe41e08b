/*
 * Holder for the reply: code and msg give the outcome and data carries the ring number. Fields
 * never set keep their Java defaults (0 or null).
 */
package com.welnelix.umindsleep.entity;

/**
 * Reply of URL_ADD_RINGBELL: the server's number for the uploaded ring.
 */
public class AddRingData {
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
         * Kept as a String, not a number.
         */
        private String ringNo;

        public String getRingNo() {
            return ringNo;
        }

        public void setRingNo(String ringNo) {
            this.ringNo = ringNo;
        }
    }
}
