/*
 * Holds one version-history entry as an id, a title and two message Strings, through plain getters
 * and setters. It is Serializable.
 */
package com.welnelix.umindsleep.model;

import java.io.Serializable;

/**
 * 版本记录一项
 */
public class HistoryModel implements Serializable {
    private int id;
    private String title;
    /**
     * msg and detailMsg are separate fields, and neither is derived from the other here.
     */
    private String msg;
    private String detailMsg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDetailMsg() {
        return detailMsg;
    }

    public void setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
    }
}
