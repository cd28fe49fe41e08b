/*
 * Describes one snoring episode: string file metadata and a start timestamp, a count, float start
 * and end times, a peak decibel int, and three energy arrays (one int[] and two float[]). The
 * array setters store the caller's reference and the getters return it, so a change made through
 * either side shows up in this object. Nothing checks the values against each other, such as the
 * array lengths or the end time against the start time.
 */
package com.welnelix.umindsleep.model.report;

public class RecordSnoreModel {
    private String snoreSoundStartTime;
    private String snoreFileName;
    private String snoreFileSize;
    private String snoreFilePath;
    /**
     * An independent String with no link to the file name or path fields.
     */
    private String oriMp3;
    private int snorePage;
    private int snoreCount;
    /**
     * Array fields stay null until their setters run, so code that reads them must handle null.
     */
    private int[] energyIndex;
    private float[] energyPeak;
    /**
     * energyIndexs differs from energyIndex only by its trailing s and its element type (float
     * rather than int). Each array has its own getter and setter, and nothing keeps the two in
     * step.
     */
    private float[] energyIndexs;
    /**
     * Both start and end default to 0f. No check ensures the end time is not before the start
     * time.
     */
    private float snoreStartTime;
    private float snoreEndTime;
    /**
     * Whole-number decibel peak, default 0.
     */
    private int maxDb;

    public int getSnorePage() {
        return snorePage;
    }

    public void setSnorePage(int snorePage) {
        this.snorePage = snorePage;
    }

    public int getSnoreCount() {
        return snoreCount;
    }

    public void setSnoreCount(int snoreCount) {
        this.snoreCount = snoreCount;
    }

    public float[] getEnergyPeak() {
        return energyPeak;
    }

    public void setEnergyPeak(float[] energyPeak) {
        this.energyPeak = energyPeak;
    }

    public int[] getEnergyIndex() {
        return energyIndex;
    }

    public void setEnergyIndex(int[] energyIndex) {
        this.energyIndex = energyIndex;
    }

    public float[] getEnergyIndexs() {
        return energyIndexs;
    }

    public void setEnergyIndexs(float[] energyIndexs) {
        this.energyIndexs = energyIndexs;
    }

    public float getSnoreStartTime() {
        return snoreStartTime;
    }

    public void setSnoreStartTime(float snoreStartTime) {
        this.snoreStartTime = snoreStartTime;
    }

    public float getSnoreEndTime() {
        return snoreEndTime;
    }

    public void setSnoreEndTime(float snoreEndTime) {
        this.snoreEndTime = snoreEndTime;
    }

    public String getSnoreSoundStartTime() {
        return snoreSoundStartTime;
    }

    public void setSnoreSoundStartTime(String snoreSoundStartTime) {
        this.snoreSoundStartTime = snoreSoundStartTime;
    }

    public long getSnoreSoundTimeLong() {
        return snoreSoundTimeLong;
    }

    public void setSnoreSoundTimeLong(long snoreSoundTimeLong) {
        this.snoreSoundTimeLong = snoreSoundTimeLong;
    }

    /**
     * Declared after its accessors. Field order does not affect access in Java, and the value
     * defaults to 0 like the other numeric fields.
     */
    private long snoreSoundTimeLong;

    public int getMaxDb() {
        return maxDb;
    }

    public void setMaxDb(int maxDb) {
        this.maxDb = maxDb;
    }

    public String getSnoreFileName() {
        return snoreFileName;
    }

    public void setSnoreFileName(String snoreFileName) {
        this.snoreFileName = snoreFileName;
    }

    public String getSnoreFilePath() {
        return snoreFilePath;
    }

    public void setSnoreFilePath(String snoreFilePath) {
        this.snoreFilePath = snoreFilePath;
    }

    public String getSnoreFileSize() {
        return snoreFileSize;
    }

    public void setSnoreFileSize(String snoreFileSize) {
        this.snoreFileSize = snoreFileSize;
    }


    public String getOriMp3() {
        return oriMp3;
    }

    public void setOriMp3(String oriMp3) {
        this.oriMp3 = oriMp3;
    }
}
