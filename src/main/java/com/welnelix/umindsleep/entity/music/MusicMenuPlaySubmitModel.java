/*
 * Holds a reply with code, msg and a data object that carries one int, the play count of a menu.
 */
package com.welnelix.umindsleep.entity.music;

/**
 * Reply of URL_SUBMIT_SONG_SINGLE_PLAY_COUNT: the menu's new play count.
 */
public class MusicMenuPlaySubmitModel {
    private int code;
    private String msg;
    private MusicMenuPlayCount data;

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

    public MusicMenuPlayCount getData() {
        return data;
    }

    public void setData(MusicMenuPlayCount data) {
        this.data = data;
    }

    /**
     * Same one-field shape as a DataBean elsewhere, under its own name; playNum stays 0 if the
     * reply did not set it.
     */
    public static class MusicMenuPlayCount {
        private int playNum;

        public int getPlayNum() {
            return playNum;
        }

        public void setPlayNum(int playNum) {
            this.playNum = playNum;
        }
    }
}
