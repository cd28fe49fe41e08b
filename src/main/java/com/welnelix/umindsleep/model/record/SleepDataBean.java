/*
 * Holds a sleep report summary: a score, raw sleep and signal strings, two ratios, total recorded
 * and slept amounts, start and last-awake times, light, deep and rem amounts, incubate amounts,
 * and awake count and amount. Each field is a plain getter/setter pair, and nothing is computed
 * from another field. For example, setting lightSleepTimes, deepSleepTimes and remTimes leaves
 * totalSleepTimes unchanged. Callers that need totals to agree must set them together.
 */
package com.welnelix.umindsleep.model.record;

public class SleepDataBean {


    /**
     * sleepScore : 0
     * sleepData : 0000000
     * signalData :
     * sleepEffectRatio : 0
     * sleepKeepRatio : 0
     * totalRecordTimes : 0
     * totalSleepTimes : 0
     * startSleepTime :
     * lastAwakeTime :
     * lightSleepTimes : 0
     * deepSleepTimes : 0
     * sleepIncubateTimes : 0
     * remTimes : 0
     * remIncubateTimes : 0
     * awakeCounts : 0
     * awakeTimes : 0
     */

    private int sleepScore;
    /**
     * Held as text and not parsed by this class, so reading it per character or per item is up to
     * callers.
     */
    private String sleepData;
    private String signalData;
    /**
     * The two ratios are double while the other measures are int, so they can hold fractions. The
     * sample shows 0 for both, and no range is enforced.
     */
    private double sleepEffectRatio;
    private double sleepKeepRatio;
    private int totalRecordTimes;
    private int totalSleepTimes;
    /**
     * Start and last-awake times are Strings, so no date parsing or ordering check happens here;
     * startSleepTime can be set later than lastAwakeTime without error.
     */
    private String startSleepTime;
    private String lastAwakeTime;
    private int lightSleepTimes;
    private int deepSleepTimes;
    /**
     * The incubate values for sleep and rem are stored apart from the light, deep and rem amounts,
     * and unset values read 0.
     */
    private int sleepIncubateTimes;
    private int remTimes;
    private int remIncubateTimes;
    /**
     * awakeCounts and awakeTimes are separate ints, each with its own getter pair. Both are int,
     * so the compiler won't catch it if the two are swapped.
     */
    private int awakeCounts;
    private int awakeTimes;

    public int getSleepScore() {
        return sleepScore;
    }

    public void setSleepScore(int sleepScore) {
        this.sleepScore = sleepScore;
    }

    public String getSleepData() {
        return sleepData;
    }

    public void setSleepData(String sleepData) {
        this.sleepData = sleepData;
    }


    public int getTotalRecordTimes() {
        return totalRecordTimes;
    }

    public void setTotalRecordTimes(int totalRecordTimes) {
        this.totalRecordTimes = totalRecordTimes;
    }

    public int getTotalSleepTimes() {
        return totalSleepTimes;
    }

    public void setTotalSleepTimes(int totalSleepTimes) {
        this.totalSleepTimes = totalSleepTimes;
    }

    public String getStartSleepTime() {
        return startSleepTime;
    }

    public void setStartSleepTime(String startSleepTime) {
        this.startSleepTime = startSleepTime;
    }

    public String getLastAwakeTime() {
        return lastAwakeTime;
    }

    public void setLastAwakeTime(String lastAwakeTime) {
        this.lastAwakeTime = lastAwakeTime;
    }

    public int getLightSleepTimes() {
        return lightSleepTimes;
    }

    public void setLightSleepTimes(int lightSleepTimes) {
        this.lightSleepTimes = lightSleepTimes;
    }



    public int getSleepIncubateTimes() {
        return sleepIncubateTimes;
    }

    public void setSleepIncubateTimes(int sleepIncubateTimes) {
        this.sleepIncubateTimes = sleepIncubateTimes;
    }

    public int getRemIncubateTimes() {
        return remIncubateTimes;
    }

    public void setRemIncubateTimes(int remIncubateTimes) {
        this.remIncubateTimes = remIncubateTimes;
    }

    public int getAwakeCounts() {
        return awakeCounts;
    }

    public void setAwakeCounts(int awakeCounts) {
        this.awakeCounts = awakeCounts;
    }

    public int getAwakeTimes() {
        return awakeTimes;
    }

    public void setAwakeTimes(int awakeTimes) {
        this.awakeTimes = awakeTimes;
    }



    public double getSleepEffectRatio() {
        return sleepEffectRatio;
    }

    public void setSleepEffectRatio(double sleepEffectRatio) {
        this.sleepEffectRatio = sleepEffectRatio;
    }

    public double getSleepKeepRatio() {
        return sleepKeepRatio;
    }

    public void setSleepKeepRatio(double sleepKeepRatio) {
        this.sleepKeepRatio = sleepKeepRatio;
    }

    public int getRemTimes() {
        return remTimes;
    }

    public void setRemTimes(int remTimes) {
        this.remTimes = remTimes;
    }

    public int getDeepSleepTimes() {
        return deepSleepTimes;
    }

    public void setDeepSleepTimes(int deepSleepTimes) {
        this.deepSleepTimes = deepSleepTimes;
    }



    public String getSignalData() {
        return signalData;
    }

    public void setSignalData(String signalData) {
        this.signalData = signalData;
    }

}
