/*
 * Serializable chart data for the landscape snore view: start and end time strings, an int time
 * and a list of PointModel snore points. The empty constructor leaves every field null or 0.
 */
package com.welnelix.umindsleep.model.view;

import com.welnelix.viewlibs.model.PointModel;

import java.io.Serializable;
import java.util.List;

/**
 * 鼾声横屏图表的数据
 */
public class SnoreModel implements Serializable {
    private String viewStartTime;
    private String viewEndTime;
    private int time;
    private List<PointModel> snoreData;

    public SnoreModel() {
    }

    /**
     * Stores the four arguments as given. snoreData is the caller's list itself, not a copy, so
     * later changes the caller makes to it are seen through getSnoreData.
     */
    public SnoreModel(String viewStartTime, String viewEndTime, int time, List<PointModel> snoreData) {
    this.viewStartTime = viewStartTime;
    this.viewEndTime = viewEndTime;
    this.time = time;
    this.snoreData = snoreData;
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

    public List<PointModel> getSnoreData() {
        return snoreData;
    }

    public void setSnoreData(List<PointModel> snoreData) {
        this.snoreData = snoreData;
    }
}
