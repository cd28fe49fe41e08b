/*
 * Plain mutable holder for sleep-talk results: raw data, a file path, start times, durations, file
 * sizes and file names as strings, plus an integer count. Setters store values unchecked, and
 * strings stay null until set.
 */
package com.syrafen.sm702blesdk.record;

public class DreamDataBean {
    private String dreamData;//梦话数据
    private String dreamFile;//梦话文件路径
    private String dreamSoundStartTime;//梦话开始时间
    /**
     * This field and the file size and file name fields are single strings despite their plural
     * names; nothing here splits them or checks that their entry count matches dreamCount.
     */
    private String dreamSoundTimes;//梦话持续时长
    private int dreamCount;//梦话次数
    private String dreamFileSizes;//梦话文件大小
    private String dreamFileNames;//梦话文件名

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
