/*
 * Describes one song as the server sends it, plus three local flags for list display. Those flags
 * are multi-select checked, checkbox shown and currently playing. Identity rests on id alone:
 * equals and hashCode ignore every other field, so a copy whose flags differ still matches in
 * lists and hash sets. Getters and setters store and return values unchanged.
 */
package com.welnelix.umindsleep.entity.music;

import java.io.Serializable;
import java.util.List;

/**
 * 一首音乐
 */
public class MusicInfo implements Serializable {
    /**
     * Since hashCode returns this value, changing it while the object sits in a HashSet or serves
     * as a HashMap key leaves it in the wrong bucket.
     */
    private int id;
    private String songName;
    private String singer;
    private String menuName;
    private String coverUrl;
    private String sourceUrl;
    private int playTime; //秒
    /**
     * A String rather than a number, so compare it with "1".equals(...), not ==.
     */
    private String isFree; //"1" 免费
    private int status; //1 已发布
    /**
     * Null until set, separate from an empty list of labels.
     */
    private List<String> labels;
    private boolean checked; //本地：多选时是否选中
    private boolean showCheckBox; //本地：是否显示多选框
    private boolean play; //本地：是否正在播放

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    /**
     * Two entries are the same song when their ids match; the local flags don't count.
     */
    @Override
    public boolean equals(Object o) {
    // Same reference is equal at once, without reading fields.
    if (this == o) {
        return true;
    }
    // instanceof is false for null, so equals(null) returns false; a subclass of MusicInfo passes
    // this check too.
    if (!(o instanceof MusicInfo)) {
        return false;
    }
    // Only ids are compared: two entries with id 5, one checked and playing and one not, are
    // equal.
    return id == ((MusicInfo) o).id;
    }

    /**
     * Returns the id, so entries that are equal by id share a hash, as HashSet and HashMap
     * require.
     */
    @Override
    public int hashCode() {
    // Example: id 42 hashes to 42, whatever its name or flags.
    return id;
    }
}
