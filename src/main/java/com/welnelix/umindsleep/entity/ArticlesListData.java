/*
 * Same code / msg / data shape as the other replies, with data holding ArticlesDetail entries;
 * plain getters and setters only.
 */
package com.welnelix.umindsleep.entity;

import com.welnelix.umindsleep.model.ArticlesDetail;

import java.util.List;

/**
 * A {code, msg, data} reply whose data is a list of articles.
 */
public class ArticlesListData {
    private int code;
    private String msg;
    /**
     * Stays null until set.
     */
    private List<ArticlesDetail> data;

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

    public List<ArticlesDetail> getData() {
        return data;
    }

    public void setData(List<ArticlesDetail> data) {
        this.data = data;
    }
}
