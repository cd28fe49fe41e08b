/*
 * Plain mutable holder for background-noise results: one noise data string plus maximum and
 * average decibel pairs for the whole day, night and daytime. Fields start as null or 0 and change
 * only through the setters, which check nothing.
 */
package com.syrafen.sm702blesdk.record;

public class BgNoiseDataBean {

    private String sgnoiseData; // 夜间背噪数据
    /**
     * The three max and average pairs are independent, and nothing here keeps the night or day
     * values within the all-day ones.
     */
    private int maxDb; // 全天最大背噪
    private int averageDb;  // 全天平均分贝

    private int qmaxDb; // 夜间最大背噪
    private int qaverageDb;  // 夜间平均分贝

    private int hmaxDb; // 白天最大背噪
    private int haverageDb;  // 白天平均分贝

    public String getSgnoiseData() {
        return sgnoiseData;
    }

    public void setSgnoiseData(String sgnoiseData) {
        this.sgnoiseData = sgnoiseData;
    }

    public int getMaxDb() {
        return maxDb;
    }

    public void setMaxDb(int maxDb) {
        this.maxDb = maxDb;
    }

    public int getAverageDb() {
        return averageDb;
    }

    public void setAverageDb(int averageDb) {
        this.averageDb = averageDb;
    }

    public int getQmaxDb() {
        return qmaxDb;
    }

    public void setQmaxDb(int qmaxDb) {
        this.qmaxDb = qmaxDb;
    }

    public int getQaverageDb() {
        return qaverageDb;
    }

    public void setQaverageDb(int qaverageDb) {
        this.qaverageDb = qaverageDb;
    }

    public int getHmaxDb() {
        return hmaxDb;
    }

    public void setHmaxDb(int hmaxDb) {
        this.hmaxDb = hmaxDb;
    }

    public int getHaverageDb() {
        return haverageDb;
    }

    public void setHaverageDb(int haverageDb) {
        this.haverageDb = haverageDb;
    }
}
