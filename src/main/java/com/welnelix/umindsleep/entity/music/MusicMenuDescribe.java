/*
 * Holds a reply with code, msg and a data object that carries one text, the menu description.
 */
package com.welnelix.umindsleep.entity.music;

/**
 * Reply of URL_GET_MUSIC_MENU_DESCRIBE.
 */
public class MusicMenuDescribe {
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
         * Null until set; the reply's text is stored as is, with no trimming or checks.
         */
        private String describe;

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }
}
