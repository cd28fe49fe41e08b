/*
 * Describes one recorded sound clip: its file name, path, size and start time as strings, an int
 * page number and a long duration. It offers only plain getters and setters, with no checks and no
 * values computed from one another.
 */
package com.welnelix.umindsleep.model.report;

public class RecordDreamModel {
    private String dreamFileName;
    private String dreamSoundStartTime;
    /**
     * The size is a String, so this class does no arithmetic or unit handling on it.
     */
    private String dreamFileSize;
    private String dreamFilePath;
    /**
     * A plain int that defaults to 0 until set. It shares its name with the field in
     * RecordSnoreModel, but no code here links the two.
     */
    private int snorePage;
    /**
     * Defaults to 0. This class does not fix its unit.
     */
    private long dreamSoundTimeLong;

    public String getDreamSoundStartTime() {
        return dreamSoundStartTime;
    }

    public void setDreamSoundStartTime(String dreamSoundStartTime) {
        this.dreamSoundStartTime = dreamSoundStartTime;
    }

    public long getDreamSoundTimeLong() {
        return dreamSoundTimeLong;
    }

    public void setDreamSoundTimeLong(long dreamSoundTimeLong) {
        this.dreamSoundTimeLong = dreamSoundTimeLong;
    }

    public String getDreamFileName() {
        return dreamFileName;
    }

    public void setDreamFileName(String dreamFileName) {
        this.dreamFileName = dreamFileName;
    }

    public String getDreamFilePath() {
        return dreamFilePath;
    }

    public void setDreamFilePath(String dreamFilePath) {
        this.dreamFilePath = dreamFilePath;
    }

    public String getDreamFileSize() {
        return dreamFileSize;
    }

    public void setDreamFileSize(String dreamFileSize) {
        this.dreamFileSize = dreamFileSize;
    }

    public int getSnorePage() {
        return snorePage;
    }

    public void setSnorePage(int snorePage) {
        this.snorePage = snorePage;
    }
}
