package com.welnelix.umindsleep.entity;

/**
 * A {code, msg} reply with nothing else to read.
 */
public class CommonResult {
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
