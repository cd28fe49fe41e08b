/*
 * Holder for the reply: code and msg give the outcome and data is a list with one entry per app
 * version. Each entry carries an id, a version name, a creation time and a remark, all read and
 * written through plain getters and setters.
 */
package com.welnelix.umindsleep.entity;

import java.util.List;

/**
 * Reply of URL_GET_APP_FUNCTION_LIST: the app versions and what each brought.
 */
public class AppListData {
    private int code;
    private String msg;
    /**
     * A list rather than the single data object of the other replies here; it stays null until
     * set.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String appVersionName;
        /**
         * Kept as text, so turning it into a date needs a parser with the pattern noted here.
         */
        private String createTime; //yyyy-MM-dd HH:mm:ss
        private String remark;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAppVersionName() {
            return appVersionName;
        }

        public void setAppVersionName(String appVersionName) {
            this.appVersionName = appVersionName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
