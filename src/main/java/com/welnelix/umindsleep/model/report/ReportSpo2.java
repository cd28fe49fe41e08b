/*
 * Bean for one blood-oxygen report: a record id string, an int sleepType, and start and end times
 * in whole seconds held as int. Each field defaults to null or 0 until its setter runs.
 */
package com.welnelix.umindsleep.model.report;

/**
 * 一份血氧报告
 */
public class ReportSpo2 {
    private String recordId;
    private int sleepType;
    private int timestart; //秒
    private int timeend; //秒

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public int getSleepType() {
        return sleepType;
    }

    public void setSleepType(int sleepType) {
        this.sleepType = sleepType;
    }

    public int getTimestart() {
        return timestart;
    }

    public void setTimestart(int timestart) {
        this.timestart = timestart;
    }

    public int getTimeend() {
        return timeend;
    }

    public void setTimeend(int timeend) {
        this.timeend = timeend;
    }
}
