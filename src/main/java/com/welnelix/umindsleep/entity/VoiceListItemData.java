/*
 * Holds one snore or sleep talk recording with its time, length in seconds, folder and name. It is
 * filled either by the four-argument constructor or field by field through the setters.
 */
package com.welnelix.umindsleep.entity;

/**
 * 一段鼾声或梦话录音
 */
public class VoiceListItemData {
    private long timestamp;
    private int duration; //秒
    /**
     * The folder and the name are kept apart, so the full path is built by joining them.
     */
    private String filePath;
    private String fileName;

    /**
     * Leaves every field at its default, 0 or null, for the setters to fill.
     */
    public VoiceListItemData() {
    }

    /**
     * Sets all four fields at once, in the order timestamp, duration, filePath, fileName.
     */
    public VoiceListItemData(long timestamp, int duration, String filePath, String fileName) {
    this.timestamp = timestamp;
    this.duration = duration;
    this.filePath = filePath;
    this.fileName = fileName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
