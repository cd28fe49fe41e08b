/*
 * Carries diaries as a code, a message and a list of DataBean entries. Each entry pairs a sleepId
 * with three selection strings and a remark, and every field stays null until set. The selections
 * are stored as single strings, and this class does not split them into separate items.
 */
package com.welnelix.umindsleep.entity;

import java.util.List;

/**
 * Reply of URL_GET_SLEEP_DIARY: the diaries of a date range.
 */
public class SleepDiaryResultsData {
    private int code;
    private String msg;
    /**
     * One DataBean per diary in the range; the list stays null until set and may be empty.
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
        /**
         * Uses the same key name as the sleepId in ReportData.DataBean.
         */
        private String sleepId;
        private String selectAfterItems; //睡前行为
        private String selectBeforeItems; //睡前异常
        /**
         * One string, not a list, even if it holds several choices.
         */
        private String environment; //睡眠环境
        /**
         * Free text, null until set.
         */
        private String remark;

        public String getSleepId() {
            return sleepId;
        }

        public void setSleepId(String sleepId) {
            this.sleepId = sleepId;
        }

        public String getSelectAfterItems() {
            return selectAfterItems;
        }

        public void setSelectAfterItems(String selectAfterItems) {
            this.selectAfterItems = selectAfterItems;
        }

        public String getSelectBeforeItems() {
            return selectBeforeItems;
        }

        public void setSelectBeforeItems(String selectBeforeItems) {
            this.selectBeforeItems = selectBeforeItems;
        }

        public String getEnvironment() {
            return environment;
        }

        public void setEnvironment(String environment) {
            this.environment = environment;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
