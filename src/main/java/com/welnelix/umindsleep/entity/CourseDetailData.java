/*
 * Carries one course as a code, a message and a single FoundSleepTrain object.
 */
package com.welnelix.umindsleep.entity;

import com.welnelix.umindsleep.model.FoundSleepTrain;

/**
 * Reply of URL_GET_COURSE_DETAIL.
 */
public class CourseDetailData {
    private int code;
    private String msg;
    /**
     * Holds one FoundSleepTrain rather than a list, unlike SleepTrainData; it stays null until
     * set.
     */
    private FoundSleepTrain data;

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

    public FoundSleepTrain getData() {
        return data;
    }

    public void setData(FoundSleepTrain data) {
        this.data = data;
    }
}
