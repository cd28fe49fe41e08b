/*
 * Plain mutable record with a getter and setter per field and only the default constructor, so
 * every long and int starts at 0 and every String at null until a setter runs. Nothing checks that
 * the fields agree, for example that endTime is not before startTime.
 */
package com.welnelix.databaselib.bean;

/**
 * One row of the fail_report table: a night whose report still has to be sent. path is
 * content_path; hadSleepState is the had_sleep_state column.
 */
public class FailBean {
    private long userId;
    private String sleepId;
    /**
     * timestamp is held as text while startTime and endTime are longs; the class converts between
     * none of them, so callers keep them consistent.
     */
    private String timestamp;
    private long startTime;
    private long endTime;
    private String path;
    private String content;
    /**
     * Stored as given; 0 is both the default and a possible stored value, so an unset bean and a
     * stored 0 look alike.
     */
    private int hadSleepState;
    private String snoreDreamName;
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

    public int getHadSleepState() {
        return hadSleepState;
    }

    public void setHadSleepState(int hadSleepState) {
        this.hadSleepState = hadSleepState;
    }

    public String getSnoreDreamName() {
        return snoreDreamName;
    }

    public void setSnoreDreamName(String snoreDreamName) {
        this.snoreDreamName = snoreDreamName;
    }

    public String getSnoreDreamPath() {
        return snoreDreamPath;
    }

    public void setSnoreDreamPath(String snoreDreamPath) {
        this.snoreDreamPath = snoreDreamPath;
    }
}
