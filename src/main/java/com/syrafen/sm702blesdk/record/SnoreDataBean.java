/*
 * Collects one night's snore results: summary counts, a peak level and a frequency as ints, plus
 * strings for minute data, a file reference, start times, durations, sizes and names. Accessors
 * pass values straight through with no parsing.
 */
package com.syrafen.sm702blesdk.record;

public class SnoreDataBean {
    private String snoreData;              //鼾声分钟数据
    /**
     * The ints start at 0 and the strings start at null, so a bean that was never filled looks the
     * same as one with no snoring.
     */
    private int snoreCount;                //鼾声次数
    private int snoreTotalTime;            //鼾声总时间
    private int maxDb;                     //最大分贝
    private int frequency;                 //频率

    public String getSnoreData() {
        return snoreData;
    }

    public void setSnoreData(String snoreData) {
        this.snoreData = snoreData;
    }

    public int getSnoreCount() {
        return snoreCount;
    }

    public void setSnoreCount(int snoreCount) {
        this.snoreCount = snoreCount;
    }

    public int getSnoreTotalTime() {
        return snoreTotalTime;
    }

    /**
     * snoreTotalTime is not checked against snoreCount or snoreSoundTimes, so callers must keep
     * the three in agreement themselves.
     */
    public void setSnoreTotalTime(int snoreTotalTime) {
        this.snoreTotalTime = snoreTotalTime;
    }

    public int getMaxDb() {
        return maxDb;
    }

    public void setMaxDb(int maxDb) {
        this.maxDb = maxDb;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getSnoreFile() {
        return snoreFile;
    }

    public void setSnoreFile(String snoreFile) {
        this.snoreFile = snoreFile;
    }

    /**
     * These fields are declared after the methods that use them, which Java allows. The sizes and
     * names fields are single strings rather than lists, so any splitting into separate entries is
     * left to the caller.
     */
    private String snoreFile;              //鼾声文件
    private String snoreSoundStartTime;    //鼾声开始时间
    private String snoreSoundTimes;        //鼾声时间
    private String snoreFileSizes;         //鼾声文件大小
    private String snoreFileNames;         //鼾声文件名称

    public String getSnoreSoundStartTime() {
        return snoreSoundStartTime;
    }

    public void setSnoreSoundStartTime(String snoreSoundStartTime) {
        this.snoreSoundStartTime = snoreSoundStartTime;
    }

    public String getSnoreSoundTimes() {
        return snoreSoundTimes;
    }

    /**
     * The string is stored as given and never converted to a number.
     */
    public void setSnoreSoundTimes(String snoreSoundTimes) {
        this.snoreSoundTimes = snoreSoundTimes;
    }

    public String getSnoreFileSizes() {
        return snoreFileSizes;
    }

    public void setSnoreFileSizes(String snoreFileSizes) {
        this.snoreFileSizes = snoreFileSizes;
    }

    public String getSnoreFileNames() {
        return snoreFileNames;
    }

    public void setSnoreFileNames(String snoreFileNames) {
        this.snoreFileNames = snoreFileNames;
    }

}
