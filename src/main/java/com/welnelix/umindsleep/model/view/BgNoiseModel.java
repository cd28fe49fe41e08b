/*
 * Serializable chart data for the landscape background-noise view: start and end time strings, an
 * int time and a list of PointModel points. The empty constructor leaves every field null or 0,
 * for filling in through the setters.
 */
package com.welnelix.umindsleep.model.view;

import com.welnelix.viewlibs.model.PointModel;

import java.io.Serializable;
import java.util.List;

/**
 * 背景噪音横屏图表的数据
 */
public class BgNoiseModel implements Serializable {
    private String viewStartTime;
    private String viewEndTime;
    private int time;
    private List<PointModel> data;

    public BgNoiseModel() {
    }

    /**
     * Stores the four arguments as given. data is the caller's list itself, not a copy, so later
     * changes to that list show in this model.
     */
    public BgNoiseModel(String viewStartTime, String viewEndTime, int time, List<PointModel> data) {
    this.viewStartTime = viewStartTime;
    this.viewEndTime = viewEndTime;
    this.time = time;
    this.data = data;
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

    public List<PointModel> getData() {
        return data;
    }

    public void setData(List<PointModel> data) {
        this.data = data;
    }
}
