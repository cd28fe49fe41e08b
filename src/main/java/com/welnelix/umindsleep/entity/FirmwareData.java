/*
 * Carries a firmware check reply as a code, a message and a DataBean. It matches the app version
 * reply except that there is no numeric versionCode, so versions exist here only as text.
 */
package com.welnelix.umindsleep.entity;

/**
 * Reply of URL_NEW_CHECK_FIRMWARE. updateStatus 0 none, 1 optional, 2 forced.
 */
public class FirmwareData {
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
         * An unset value stays 0, which the class comment maps to no update.
         */
        private int updateStatus;
        /**
         * The link of the firmware file, null until set; it matters only when updateStatus is 1 or
         * 2.
         */
        private String downUrl;
        private String remark;
        /**
         * Text only; comparing two such names as strings does not order them numerically, so
         * "1.10" sorts before "1.9".
         */
        private String versionName;

        public int getUpdateStatus() {
            return updateStatus;
        }

        public void setUpdateStatus(int updateStatus) {
            this.updateStatus = updateStatus;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }
    }
}
