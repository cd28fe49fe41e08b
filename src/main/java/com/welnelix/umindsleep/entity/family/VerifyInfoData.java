/*
 * Holds a reply with code, msg and a list of verification entries under data.
 */
package com.welnelix.umindsleep.entity.family;

import java.util.List;

/**
 * Reply of URL_GET_VERIFY_HISTORY.
 */
public class VerifyInfoData {
    private int code;
    private String msg;
    /**
     * Null until set; an empty list and a null list are different cases for a reader to handle.
     */
    private List<VerifyInfo> data;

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

    public List<VerifyInfo> getData() {
        return data;
    }

    public void setData(List<VerifyInfo> data) {
        this.data = data;
    }
}
