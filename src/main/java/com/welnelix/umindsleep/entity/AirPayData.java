/*
 * Holder for the reply: code and msg give the outcome and data holds the two order values, with
 * getters and setters only and no checks.
 */
package com.welnelix.umindsleep.entity;

/**
 * Reply of URL_PRE_PAY for Alipay: the signed order string and the order number.
 */
public class AirPayData {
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
         * The signed order string exactly as the reply carried it, kept as one String.
         */
        private String orderInfo;
        /**
         * The order number belonging to the same order.
         */
        private String orderNo;

        public String getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }
}
