/*
 * Carries a pay order reply as a code, a message and a DataBean. The DataBean keeps the field
 * names WeChat uses, underscores included, plus an order number. Callers read these values through
 * getData(), which stays null until setData runs. Every string stays null and the timestamp stays
 * 0 until set.
 */
package com.welnelix.umindsleep.entity;

/**
 * Reply of URL_PRE_PAY for WeChat Pay: the fields of the pay request, as WeChat names them.
 */
public class WeChatData {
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
        private String appid;
        /**
         * The getter keeps the underscore, as in getMch_id, so renaming the field also changes its
         * accessor.
         */
        private String mch_id;
        private String prepay_id;
        private String nonce_str;
        /**
         * A long, 0 when unset.
         */
        private long timestamp;
        /**
         * Stored as received; this class neither computes nor checks it.
         */
        private String sign;
        /**
         * Written in camelCase, unlike the underscored fields above.
         */
        private String orderNo;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public void setMch_id(String mch_id) {
            this.mch_id = mch_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public void setPrepay_id(String prepay_id) {
            this.prepay_id = prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public void setNonce_str(String nonce_str) {
            this.nonce_str = nonce_str;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }
}
