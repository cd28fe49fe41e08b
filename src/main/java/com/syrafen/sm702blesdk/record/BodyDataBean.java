/*
 * Plain mutable holder for sleeping-position results: a raw position data string, a record time
 * and a sleep time for each of four lying postures, and two turn-over counts. Setters store values
 * unchecked, ints default to 0, and no field is derived from another.
 */
package com.syrafen.sm702blesdk.record;

public class BodyDataBean {

    /**
     * Kept as an unparsed string; its format is not read or checked here.
     */
    private String positionData;
    /**
     * Each posture has a record-time and sleep-time pair; no unit is fixed here, and nothing
     * requires sleep time to stay within record time or the four postures to sum to a total.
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
     * Nothing checks that the night count is no greater than the all-day count.
     */
    private int recordTurnOverCount; // 全天翻身次数
    private int sleepTurnOverCount; // 夜晚翻身次数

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
