/*
 * Holds one sleep record's results as plain mutable fields: two raw text fields, start and
 * last-awake time strings, whole-number phase and awake measures, a score, and two ratios. Every
 * getter returns its field directly and every setter stores its argument with no check or
 * conversion, so the data is only as consistent as the code that fills it.
 */
package com.syrafen.sm702blesdk.record;

/**
 * Fields that are never set keep Java defaults: null for the strings, 0 for the ints and 0.0 for
 * the doubles, so a reader cannot tell an unset value from a real zero.
 */
public class SleepDataBean {
    private String signalData;            //呼吸心率信号
    private String sleepData;             //睡眠阶段数据
    private String lastAwakeTime;         //最后一次醒来的时间
    private String startSleepTime;        //开始睡眠时间
    /**
     * Nothing ties the phase fields together: for example, deepSleepTimes 100, lightSleepTimes 200
     * and remTimes 50 are kept even if totalSleepTimes is set to something other than 350.
     */
    private int sleepIncubateTimes;       //入睡潜伏期时长
    private int deepSleepTimes;      //深睡期时长
    private int lightSleepTimes;     //浅睡期时长
    private int remTimes;            //快速眼动期时长
    private int sleepScore;          //睡眠分数
    private int remIncubateTimes;    //快速眼动期潜伏时长
    private int awakeCounts;         //醒着的次数
    private int awakeTimes;          //醒着的时长
    private int totalRecordTimes;    //总时长
    private int totalSleepTimes;        //总的睡眠时长
    /**
     * The two ratios are stored exactly as passed, with no range check, so 0.85 and 85.0 are both
     * accepted and the caller's scale carries through.
     */
    private double sleepEffectRatio;  //睡眠效率
    private double sleepKeepRatio;    //睡眠保持率
    public int getSleepScore() {
        return sleepScore;
    }

    /**
     * No bounds are enforced, so a negative or very large score is stored unchanged.
     */
    public void setSleepScore(int sleepScore) {
        this.sleepScore = sleepScore;
    }
    public String getSleepData() {
        return sleepData;
    }

    /**
     * The string is kept as given and is never parsed here, so its format is whatever the producer
     * used.
     */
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

    /**
     * Time values are plain strings with no parsing or ordering check, so a start time later than
     * lastAwakeTime is still accepted.
     */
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
