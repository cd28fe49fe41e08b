/*
 * Holds a reply with code, msg and a data object that carries one int flag about whether reports
 * may be viewed.
 */
package com.welnelix.umindsleep.entity.family;

/**
 * Reply of URL_GET_VISIBLE_STATE.
 */
public class VisibleState {
    private int code;
    private String msg;
    /**
     * Null until setData is called, so check it before reading the flag.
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
        private int notAllowViewReportTtype; //0 允许查看报告（字段名与服务器一致）

        /**
         * Returns 0 when the field was never set, which by the comment on the field reads as
         * viewing allowed.
         */
        public int getNotAllowViewReportTtype() {
            return notAllowViewReportTtype;
        }

        public void setNotAllowViewReportTtype(int notAllowViewReportTtype) {
            this.notAllowViewReportTtype = notAllowViewReportTtype;
        }
    }
}
