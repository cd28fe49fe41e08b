/*
 * Serializable holder for one music menu entry. Each field is set and read through a plain
 * accessor pair with no checks or conversions. Counts and flags come in mixed types: playNum is an
 * int while songNum, isFree and isHot are strings.
 */
package com.welnelix.umindsleep.entity.music;

import java.io.Serializable;

public class MusicMenuData implements Serializable {
    private int id;
    private int playNum;
    /**
     * Explicitly starts at 0, the same value an int field would get anyway.
     */
    private int showMode = 0;      //显示的模式
    private String coverUrl;
    private String menuName;
    /**
     * Stored separately from menuName; neither accessor pair reads or writes the other field.
     */
    private String name;
    private String songNum;
    private String publishDate;
    /**
     * The free and hot flags are strings, so callers compare text rather than test a boolean.
     */
    private String isFree;
    private String isHot;

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getSongNum() {
        return songNum;
    }

    public void setSongNum(String songNum) {
        this.songNum = songNum;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }
}
