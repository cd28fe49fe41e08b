/*
 * Holds dream-sound results as raw strings (data, file, start time, sound times, file sizes and
 * file names) plus a dream count. All members are plain getter/setter pairs with no parsing.
 */
package com.welnelix.umindsleep.model.record;

public class DreamDataBean {
    private String dreamData;
    private String dreamFile;
    private String dreamSoundStartTime;
    /**
     * dreamSoundTimes, dreamFileSizes and dreamFileNames have plural names yet are single Strings,
     * so splitting them into items is left to callers.
     */
    private String dreamSoundTimes;
    /**
     * Stored on its own and not derived from the strings, so if it is set inconsistently it can
     * differ from how many items they hold.
     */
    private int dreamCount;
    private String dreamFileSizes;
    private String dreamFileNames;


    public String getDreamData() {
        return dreamData;
    }

    public void setDreamData(String dreamData) {
        this.dreamData = dreamData;
    }

    public String getDreamFile() {
        return dreamFile;
    }

    public void setDreamFile(String dreamFile) {
        this.dreamFile = dreamFile;
    }

    public String getDreamSoundStartTime() {
        return dreamSoundStartTime;
    }

    public void setDreamSoundStartTime(String dreamSoundStartTime) {
        this.dreamSoundStartTime = dreamSoundStartTime;
    }

    public String getDreamSoundTimes() {
        return dreamSoundTimes;
    }

    public void setDreamSoundTimes(String dreamSoundTimes) {
        this.dreamSoundTimes = dreamSoundTimes;
    }

    public int getDreamCount() {
        return dreamCount;
    }

    public void setDreamCount(int dreamCount) {
        this.dreamCount = dreamCount;
    }

    public String getDreamFileSizes() {
        return dreamFileSizes;
    }

    public void setDreamFileSizes(String dreamFileSizes) {
        this.dreamFileSizes = dreamFileSizes;
    }

    public String getDreamFileNames() {
        return dreamFileNames;
    }

    public void setDreamFileNames(String dreamFileNames) {
        this.dreamFileNames = dreamFileNames;
    }
}
