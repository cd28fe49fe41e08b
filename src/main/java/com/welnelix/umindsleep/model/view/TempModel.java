/*
 * Serializable chart data for the landscape temperature view: two time strings, an int time and a
 * list of PointModel temperature points. After the empty constructor every field is null or 0
 * until set.
 */
package com.welnelix.umindsleep.model.view;

import com.welnelix.viewlibs.model.PointModel;

import java.io.Serializable;
import java.util.List;

/**
 * 体温横屏图表的数据
 */
public class TempModel implements Serializable {
    private String viewStartTime;
    private String viewEndTime;
    private int time;
    private List<PointModel> tempData;

    public TempModel() {
    }

    /**
     * Stores the four arguments as given. tempData keeps the caller's list rather than a copy, so
     * edits to that list afterwards appear in this model.
     */
    public TempModel(String viewStartTime, String viewEndTime, int time, List<PointModel> tempData) {
    this.viewStartTime = viewStartTime;
    this.viewEndTime = viewEndTime;
    this.time = time;
    this.tempData = tempData;
    }

    public String getViewStartTime() {
        return viewStartTime;
    }

    public void setViewStartTime(String viewStartTime) {
        this.viewStartTime = viewStartTime;
    }

    public String getViewEndTime() {
        return viewEndTime;
    }

    public void setViewEndTime(String viewEndTime) {
        this.viewEndTime = viewEndTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public List<PointModel> getTempData() {
        return tempData;
    }

    public void setTempData(List<PointModel> tempData) {
        this.tempData = tempData;
    }
}
