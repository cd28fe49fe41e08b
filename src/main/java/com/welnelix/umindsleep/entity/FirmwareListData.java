/*
 * Carries the firmware history as a code, a message and a list of entries. Each entry holds only a
 * version name and its notes, and the list stays null until set.
 */
package com.welnelix.umindsleep.entity;

import java.util.List;

/**
 * Reply of URL_GET_FIRMWARE_LIST: the firmware history.
 */
public class FirmwareListData {
    private int code;
    private String msg;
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

    /**
     * One past firmware release; both fields stay null until set.
     */
    public static class DataBean {
        /**
         * Text, not a number, so string order is not version order.
         */
        private String versionName;
        private String remark;

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
