/*
 * Carries a family list as a code, a message and a list of FamilyInfo entries.
 */
package com.welnelix.umindsleep.entity.family;

import java.util.List;

/**
 * Reply of URL_GET_FAMILY_LIST.
 */
public class FamilyData {
    private int code;
    private String msg;
    /**
     * Each element is one FamilyInfo; the list stays null until set.
     */
    private List<FamilyInfo> data;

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

    public List<FamilyInfo> getData() {
        return data;
    }

    public void setData(List<FamilyInfo> data) {
        this.data = data;
    }
}
