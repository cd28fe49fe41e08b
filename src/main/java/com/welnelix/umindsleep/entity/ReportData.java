package com.welnelix.umindsleep.entity;

import java.util.List;

/**
 * Reply of the report lists (URL_FETCH_REPORT_SLEEP_DATA, URL_GET_SPO2_REPORT); the app also
 * builds DataBean rows itself for records not uploaded yet and for quick evaluations.
 */
public class ReportData {
    /** A report on the server. */
    public static final int TYPE_NORMAL = 0;
    /** A record kept on the phone whose upload failed. */
    public static final int TYPE_FAILED = 1;
    /** A record too short to make a report of. */
    public static final int TYPE_SHORT = 2;
    /** Already seen. */
    public static final int TAG_OLD = 0;
    /** Not opened yet. */
    public static final int TAG_NEW = 1;
    /** sleepType of a headband night report; the sleep list sends no other. */
    public static final int SLEEP_NIGHT = 0;
    /** sleepType of a SpO2 report taken asleep; 1 is a daytime one (the SpO2 filters 1 and 2). */
    public static final int SPO2_NIGHT = 2;
    /** sleepType of a quick evaluation row, a kind the server never sends. */
    public static final int SLEEP_QUICK = 10;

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

    public static class DataBean {
        private String sleepId;
        private String startTime;
        private String endTime;
        private int sleepType;
        private int type; //TYPE_*
        private int tag; //TAG_*
        private int sleepScore;
        private String name; //score label of a quick evaluation
        private String label = ""; //device name shown on the row ("" for a record kept on the phone)
        private String filePath; //local folder of a record not uploaded yet
        private boolean firstFail; //first row of the failed records
        private boolean firstYear; //first row of its year

        public String getSleepId() {
            return sleepId;
        }

        public void setSleepId(String sleepId) {
            this.sleepId = sleepId;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getSleepType() {
            return sleepType;
        }

        public void setSleepType(int sleepType) {
            this.sleepType = sleepType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public int getSleepScore() {
            return sleepScore;
        }

        public void setSleepScore(int sleepScore) {
            this.sleepScore = sleepScore;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public boolean isFirstFail() {
            return firstFail;
        }

        public void setFirstFail(boolean firstFail) {
            this.firstFail = firstFail;
        }

        public boolean isFirstYear() {
            return firstYear;
        }

        public void setFirstYear(boolean firstYear) {
            this.firstYear = firstYear;
        }
    }
}
