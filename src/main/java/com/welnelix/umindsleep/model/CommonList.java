package com.welnelix.umindsleep.model;

import java.util.List;

/**
 * A reply whose data is a list; each element is read as a map and parsed again by the caller.
 */
public class CommonList {
    private int code;
    private String msg;
    private List data;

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

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }
}
