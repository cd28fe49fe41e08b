/*
 * Plain mutable holder for summary indicators, mostly pairs of a text string and an integer index
 * for blood oxygen, body posture, body rank, tips, snoring and total sleep. Setters store values
 * unchecked, ints default to 0 and strings to null.
 */
package com.syrafen.sm702blesdk.record;

public class IndexDataBean {

    /**
     * Paired with bpmType below; the two are set separately and never kept in step.
     */
    private String bpmMinZB;        // 最低心率
    private int bpmType;            // 心率状态
    private String xyStr;

    /**
     * Each string and index pair here and below is independent: setting one side never updates the
     * other, so callers must set both.
     */
    private int spo2Index;
    private String bodyPostStr;
    private int bodyPostIndex;

    private String bodyRankStr;
    private int bodyRankIndex;

    private String ewTips;
    private int ewIndex;

    /**
     * Unlike the others, this pair uses underscore names, which carry into its accessor names
     * getHas_snore_flag and getHas_snore_str.
     */
    private int has_snore_flag;
    private String has_snore_str;

    private int totalSleepIndex;
    private String totalSleepTimesLevel;

    public String getTotalSleepTimesLevel() {
        return totalSleepTimesLevel;
    }

    public void setTotalSleepTimesLevel(String totalSleepTimesLevel) {
        this.totalSleepTimesLevel = totalSleepTimesLevel;
    }

    public int getTotalSleepIndex() {
        return totalSleepIndex;
    }

    public void setTotalSleepIndex(int totalSleepIndex) {
        this.totalSleepIndex = totalSleepIndex;
    }

    public String getBpmMinZB() {
        return bpmMinZB;
    }

    public void setBpmMinZB(String bpmMinZB) {
        this.bpmMinZB = bpmMinZB;
    }

    public int getBpmType() {
        return bpmType;
    }

    public void setBpmType(int bpmType) {
        this.bpmType = bpmType;
    }

    public String getXyStr() {
        return xyStr;
    }

    public void setXyStr(String xyStr) {
        this.xyStr = xyStr;
    }

    public int getSpo2Index() {
        return spo2Index;
    }

    public void setSpo2Index(int spo2Index) {
        this.spo2Index = spo2Index;
    }

    public String getBodyPostStr() {
        return bodyPostStr;
    }

    public void setBodyPostStr(String bodyPostStr) {
        this.bodyPostStr = bodyPostStr;
    }

    public int getBodyPostIndex() {
        return bodyPostIndex;
    }

    public void setBodyPostIndex(int bodyPostIndex) {
        this.bodyPostIndex = bodyPostIndex;
    }

    public String getBodyRankStr() {
        return bodyRankStr;
    }

    public void setBodyRankStr(String bodyRankStr) {
        this.bodyRankStr = bodyRankStr;
    }

    public int getBodyRankIndex() {
        return bodyRankIndex;
    }

    public void setBodyRankIndex(int bodyRankIndex) {
        this.bodyRankIndex = bodyRankIndex;
    }

    public String getEwTips() {
        return ewTips;
    }

    public void setEwTips(String ewTips) {
        this.ewTips = ewTips;
    }

    public int getEwIndex() {
        return ewIndex;
    }

    public void setEwIndex(int ewIndex) {
        this.ewIndex = ewIndex;
    }

    public String getHas_snore_str() {
        return has_snore_str;
    }

    public void setHas_snore_str(String has_snore_str) {
        this.has_snore_str = has_snore_str;
    }

    public int getHas_snore_flag() {
        return has_snore_flag;
    }

    public void setHas_snore_flag(int has_snore_flag) {
        this.has_snore_flag = has_snore_flag;
    }
}
