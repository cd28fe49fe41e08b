/*
 * Records a failed numbered step for one sleep session, together with the session id, its start
 * and end times as strings, an error message and a log file path. The six-argument constructor is
 * the only constructor, so every instance has all six fields set from the start. The setters allow
 * later changes, and none of the values is checked.
 */
package com.welnelix.umindsleep.model.report;

public class ReportFailStep {
    private String sleepId;
    private String sleepStartTime;
    private String sleepEndTime;
    private int step;
    private String errMsg;
    private String logFilePath;

    /**
     * Stores the arguments in order without validation, so null strings or any int step are
     * accepted as given.
     */
    public ReportFailStep(String sleepId, String sleepStartTime, String sleepEndTime, int step, String errMsg,
            String logFilePath) {
        this.sleepId = sleepId;
        this.sleepStartTime = sleepStartTime;
        this.sleepEndTime = sleepEndTime;
        this.step = step;
        this.errMsg = errMsg;
        this.logFilePath = logFilePath;
    }

    public String getSleepId() {
        return sleepId;
    }

    public void setSleepId(String sleepId) {
        this.sleepId = sleepId;
    }

    public String getSleepStartTime() {
        return sleepStartTime;
    }

    public void setSleepStartTime(String sleepStartTime) {
        this.sleepStartTime = sleepStartTime;
    }

    public String getSleepEndTime() {
        return sleepEndTime;
    }

    public void setSleepEndTime(String sleepEndTime) {
        this.sleepEndTime = sleepEndTime;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getLogFilePath() {
        return logFilePath;
    }

    public void setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
    }

}
