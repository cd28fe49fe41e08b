/*
 * Holds a reply with code, msg and a data object whose one int field says whether a song is a
 * favourite.
 */
package com.welnelix.umindsleep.entity.music;

/**
 * Reply of URL_CHECK_FAVOR_MUSIC: retType other than 0 means a favourite.
 */
public class CheckMusicFavorModel {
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
         * Defaults to 0 if unset, which reads as not a favourite; any other value, such as 1 or 2,
         * counts as a favourite.
         */
        private int retType;

        public int getRetType() {
            return retType;
        }

        public void setRetType(int retType) {
            this.retType = retType;
        }
    }
}
