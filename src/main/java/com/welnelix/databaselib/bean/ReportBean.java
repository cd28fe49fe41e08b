/*
 * Mutable holder for one stored daily report. Every field has a plain getter and setter that
 * neither checks nor converts, so null strings and any numbers pass through exactly as given.
 */
package com.welnelix.databaselib.bean;

/**
 * One row of the day_report table. path is report_content_path, and isUpload is 0 until the report
 * has been sent.
 */
public class ReportBean {
    /**
     * userId starts at 0 until setUserId is called, so a bean that was never filled in belongs to
     * no real user id.
     */
    private long userId;
    private String sleepId;
    private String timestamp;
    /**
     * startTime and endTime are longs with no check that endTime comes after startTime, while
     * timestamp is kept as text.
     */
    private long startTime;
    private long endTime;
    private String path;
    private String content;
    /**
     * A new bean starts with isUpload 0, the Java default for int, so it reads as not yet sent
     * until setIsUpload changes it.
     */
    private int isUpload;
    /**
     * snoreDreamZip and snoreDreamPath are stored as plain strings, separate from path and
     * content.
     */
    private String snoreDreamZip;
    private String snoreDreamPath;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getSleepId() {
        return sleepId;
    }

    public void setSleepId(String sleepId) {
        this.sleepId = sleepId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public String getSnoreDreamZip() {
        return snoreDreamZip;
    }

    public void setSnoreDreamZip(String snoreDreamZip) {
        this.snoreDreamZip = snoreDreamZip;
    }

    public String getSnoreDreamPath() {
        return snoreDreamPath;
    }

    public void setSnoreDreamPath(String snoreDreamPath) {
        this.snoreDreamPath = snoreDreamPath;
    }
}
