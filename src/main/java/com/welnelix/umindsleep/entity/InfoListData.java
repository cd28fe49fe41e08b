/*
 * Carries a list of InfoModel entries together with the reply's code and message.
 */
package com.welnelix.umindsleep.entity;

import com.welnelix.umindsleep.model.InfoModel;

import java.util.List;

/**
 * Reply of URL_GET_FIND_MESSAGES.
 */
public class InfoListData {
    private int code;
    private String msg;
    /**
     * Each element is one InfoModel; the list stays null until set.
     */
    private List<InfoModel> data;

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

    public List<InfoModel> getData() {
        return data;
    }

    public void setData(List<InfoModel> data) {
        this.data = data;
    }
}
