/*
 * Carries only the code and message of a profile edit reply, with no data to read.
 */
package com.welnelix.umindsleep.entity;

/**
 * Reply of URL_MODIFY_USER_INFO.
 */
public class SettingUserInfoResultsData {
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
