/*
 * Holds a reply that has only a code and a msg, with no data part.
 */
package com.welnelix.umindsleep.entity.music;

/**
 * Reply of URL_ADD_SONG_FAVOR.
 */
public class MusicAddToFavorModel {
    private int code;
    private String msg;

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
}
