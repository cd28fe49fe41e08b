/*
 * Holds a background-noise summary: a raw data string and three max/average decibel pairs, one
 * unprefixed and one each with the q and h prefixes. Values are whole-number ints stored as set,
 * with no relation enforced between them.
 */
package com.welnelix.umindsleep.model.record;

public class BgNoiseDataBean {

    /**
     * sgnoiseData :
     * averageDb : 0
     * qmaxDb : 0
     * qaverageDb : 0
     * hmaxDb : 0
     * haverageDb : 0
     */

    private String sgnoiseData;
    /**
     * Each max/average pair is set separately; nothing here checks that a max is at least its
     * average, and an unset value reads as 0.
     */
    private int maxDb;
    private int averageDb;
    private int qmaxDb;
    private int qaverageDb;
    private int hmaxDb;
    private int haverageDb;

    /**
     * Returns null until setSgnoiseData is called.
     */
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
