package com.welnelix.umindsleep.model;

import java.util.Map;

/**
 * A reply whose data is one object, kept as a map for the caller to parse again.
 */
public class CommonMap {
    private int code;
    private String msg;
    private Map data;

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

    public Map getData() {
        return data;
    }

    public void setData(Map data) {
        this.data = data;
    }
}
