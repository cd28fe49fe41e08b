package com.welnelix.umindsleep.entity.music;

import java.util.List;

/**
 * A {code, msg, data} reply whose data is a list of songs.
 */
public class MusicMenusListModel {
    private int code;
    private String msg;
    private List<MusicInfo> data;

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

    public List<MusicInfo> getData() {
        return data;
    }

    public void setData(List<MusicInfo> data) {
        this.data = data;
    }
}
