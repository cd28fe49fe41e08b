package com.welnelix.umindsleep.entity;

/**
 * Reply of the speech-recognition service; error 0 means success.
 */
public class BaiDuData {
    private int error;
    private String msg;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
