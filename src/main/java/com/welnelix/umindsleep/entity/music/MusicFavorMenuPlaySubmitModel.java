/*
 * Holds a reply with code, msg and a data object carrying one int, the play count.
 */
package com.welnelix.umindsleep.entity.music;

/**
 * Reply of URL_SUBMIT_SONG_FAVOR_PLAY_COUNT.
 */
public class MusicFavorMenuPlaySubmitModel {
    private int code;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A plain int, so it reads 0 when the reply did not set it, the same as a real count of
         * zero.
         */
        private int playNum;

        public int getPlayNum() {
            return playNum;
        }

        public void setPlayNum(int playNum) {
            this.playNum = playNum;
        }
    }
}
