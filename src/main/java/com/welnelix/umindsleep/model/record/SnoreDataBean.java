/*
 * Holds one record's snore figures as a plain mutable bean: five summary values and five strings
 * about stored sound, each read and written only through its own getter and setter with no checks,
 * so unset strings stay null and unset numbers stay 0.
 */
package com.welnelix.umindsleep.model.record;

public class SnoreDataBean {

    /**
     * Kept as one opaque string; nothing here parses or checks its content.
     */
    private String snoreData;
    private int snoreCount;
    private int snoreTotalTime;
    private int maxDb;
    private int frequency;

    /**
     * The fields from here on describe sound files and are strings, not numbers, even where the
     * names suggest sizes or times.
     */
    private String snoreFile;
    private String snoreSoundStartTime;
    private String snoreSoundTimes;
    /**
     * Plural values are held as a single string; any splitting into items is left to the code that
     * reads them.
     */
    private String snoreFileSizes;
    private String snoreFileNames;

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

    public String getSnoreSoundStartTime() {
        return snoreSoundStartTime;
    }

    public void setSnoreSoundStartTime(String snoreSoundStartTime) {
        this.snoreSoundStartTime = snoreSoundStartTime;
    }

    public String getSnoreSoundTimes() {
        return snoreSoundTimes;
    }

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
