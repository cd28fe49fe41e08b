/*
 * Carries a course list as a code, a message and a list of FoundSleepTrain objects.
 */
package com.welnelix.umindsleep.entity;

import com.welnelix.umindsleep.model.FoundSleepTrain;

import java.util.List;

/**
 * A {code, msg, data} reply whose data is a list of courses.
 */
public class SleepTrainData {
    private int code;
    private String msg;
    /**
     * Each element is one course; the list stays null until set.
     */
    private List<FoundSleepTrain> data;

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

    public List<FoundSleepTrain> getData() {
        return data;
    }

    public void setData(List<FoundSleepTrain> data) {
        this.data = data;
    }
}
