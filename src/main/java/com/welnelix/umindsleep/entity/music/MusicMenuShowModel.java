/*
 * Smaller serializable holder that carries five of the fields MusicMenuData has (id, playNum,
 * coverUrl, menuName, songNum) plus a boolean flag. It has no conversion to or from MusicMenuData,
 * so each field is filled through its own setter.
 */
package com.welnelix.umindsleep.entity.music;

import java.io.Serializable;

public class MusicMenuShowModel implements Serializable {
    private int id;
    private int playNum;
    private String coverUrl;
    private String menuName;
    private String songNum;
    /**
     * False until setFlag(true) is called; this class gives the flag no further meaning.
     */
    private boolean flag;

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

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
