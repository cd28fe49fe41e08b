/*
 * Carries the lesson list of one course as a code, a message and a list of SleepTrainModel
 * lessons.
 */
package com.welnelix.umindsleep.entity;

import java.util.List;

/**
 * Reply of URL_GET_GET_COURSE_LIST: the lessons of one course.
 */
public class CourseData {
    private int code;
    private String msg;
    /**
     * Each element is one lesson; the list stays null until set.
     */
    private List<SleepTrainModel> data;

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

    public List<SleepTrainModel> getData() {
        return data;
    }

    public void setData(List<SleepTrainModel> data) {
        this.data = data;
    }
}
