/*
 * Holds body-position results: a raw position data string, a record-time and sleep-time pair for
 * each of four lying directions (up, down, left, right), and a turn-over count for the record span
 * and one for the sleep span. All values are stored exactly as set through getter/setter pairs. No
 * total or share is computed here.
 */
package com.welnelix.umindsleep.model.record;

public class BodyDataBean {
    /**
     * Null until set; the string's format is not parsed here, so decoding it is up to callers.
     */
    private String positionData;
    /**
     * Each direction repeats the same RecordTime/SleepTime naming, so adding a direction means
     * adding two fields and four accessors in that pattern to stay consistent.
     */
    private int upLieRecordTime;
    private int upLieSleepTime;
    private int downLieRecordTime;
    private int downLieSleepTime;
    private int leftLieRecordTime;
    private int leftLieSleepTime;
    private int rightLieRecordTime;
    private int rightLieSleepTime;
    /**
     * The two counts are independent ints, and setting one never updates the other. Both read 0 if
     * unset, so a count of 0 can mean either none or never set.
     */
    private int recordTurnOverCount;
    private int sleepTurnOverCount;

    public String getPositionData() {
        return positionData;
    }

    public void setPositionData(String positionData) {
        this.positionData = positionData;
    }

    public int getUpLieRecordTime() {
        return upLieRecordTime;
    }

    public void setUpLieRecordTime(int upLieRecordTime) {
        this.upLieRecordTime = upLieRecordTime;
    }

    public int getUpLieSleepTime() {
        return upLieSleepTime;
    }

    public void setUpLieSleepTime(int upLieSleepTime) {
        this.upLieSleepTime = upLieSleepTime;
    }

    public int getDownLieRecordTime() {
        return downLieRecordTime;
    }

    public void setDownLieRecordTime(int downLieRecordTime) {
        this.downLieRecordTime = downLieRecordTime;
    }

    public int getDownLieSleepTime() {
        return downLieSleepTime;
    }

    public void setDownLieSleepTime(int downLieSleepTime) {
        this.downLieSleepTime = downLieSleepTime;
    }

    public int getLeftLieRecordTime() {
        return leftLieRecordTime;
    }

    public void setLeftLieRecordTime(int leftLieRecordTime) {
        this.leftLieRecordTime = leftLieRecordTime;
    }

    public int getLeftLieSleepTime() {
        return leftLieSleepTime;
    }

    public void setLeftLieSleepTime(int leftLieSleepTime) {
        this.leftLieSleepTime = leftLieSleepTime;
    }

    public int getRightLieRecordTime() {
        return rightLieRecordTime;
    }

    public void setRightLieRecordTime(int rightLieRecordTime) {
        this.rightLieRecordTime = rightLieRecordTime;
    }

    public int getRightLieSleepTime() {
        return rightLieSleepTime;
    }

    public void setRightLieSleepTime(int rightLieSleepTime) {
        this.rightLieSleepTime = rightLieSleepTime;
    }

    public int getRecordTurnOverCount() {
        return recordTurnOverCount;
    }

    public void setRecordTurnOverCount(int recordTurnOverCount) {
        this.recordTurnOverCount = recordTurnOverCount;
    }

    public int getSleepTurnOverCount() {
        return sleepTurnOverCount;
    }

    public void setSleepTurnOverCount(int sleepTurnOverCount) {
        this.sleepTurnOverCount = sleepTurnOverCount;
    }
}
