/*
 * Holds report index values, mostly paired as a text string with an int index or flag
 * (has_snore_str/has_snore_flag, ewTips/ewIndex, bodyRankStr/bodyRankIndex,
 * bodyPostStr/bodyPostIndex). It also holds single spo2Index, xyStr, bpmType, bpmMinZB,
 * totalSleepIndex and totalSleepTimesLevel values. The two halves of each pair are set
 * independently, so the code does not keep the text in step with its number.
 */
package com.welnelix.umindsleep.model.record;

public class IndexDataBean {

    /**
     * has_snore_str :
     * has_snore_flag : 0
     * ewTips :
     * ewIndex : 0
     * bodyRankStr :
     * bodyRankIndex : 0
     * bodyPostStr :
     * bodyPostIndex : 0
     * spo2Index : 0
     * xyStr :
     */

    private String has_snore_str;
    /**
     * A flag held as int rather than boolean, so it can carry any int value; it reads 0 when
     * unset.
     */
    private int has_snore_flag;
    private String ewTips;
    private int ewIndex;
    private String bodyRankStr;
    private int bodyRankIndex;
    private String bodyPostStr;
    private int bodyPostIndex;
    private int spo2Index;
    private String xyStr;
    private int bpmType;    //bpm 数据正常的类型
    /**
     * Kept as a String rather than a number, so callers display it as is and must parse it
     * themselves for any arithmetic.
     */
    private String bpmMinZB; //用于显示的 BPM有效数据（暂时最低bpm）
    private int totalSleepIndex;
    /**
     * totalSleepTimesLevel is a String while totalSleepIndex is an int; the two are stored
     * separately and neither is derived from the other.
     */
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

    /**
     * Getters and setters keep the snake_case of their fields, as in getHas_snore_str, so these
     * property names differ in style from the camelCase ones.
     */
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
