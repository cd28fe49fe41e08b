package com.welnelix.umindsleep.entity.music;

/**
 * Reply of URL_GET_SONG_FAVOR_MENUS as the music screen reads it: the favourites menu.
 */
public class MusicFavorModel {
    private int code;
    private String msg;
    private MusicMenuData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public MusicMenuData getData() {
        return data;
    }

    public void setData(MusicMenuData data) {
        this.data = data;
    }
}
