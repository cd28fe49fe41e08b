/*
 * Holds a reply with code, msg and the list of menus under data.
 */
package com.welnelix.umindsleep.entity.music;

import java.util.ArrayList;

/**
 * Reply of URL_GET_SONG_MENUS: the music menus.
 */
public class MusicGuideModel {
    private int code;
    private String msg;
    /**
     * Declared as ArrayList rather than List, so setData accepts only an ArrayList; null until
     * set.
     */
    private ArrayList<MusicMenuData> data;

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

    public ArrayList<MusicMenuData> getData() {
        return data;
    }

    public void setData(ArrayList<MusicMenuData> data) {
        this.data = data;
    }
}
