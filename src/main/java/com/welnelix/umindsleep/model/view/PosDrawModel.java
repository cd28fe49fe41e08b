/*
 * Serializable chart data for the landscape position and movement view: two time strings, an int
 * time and a list of PosModel entries. After the empty constructor every field is null or 0 until
 * set.
 */
package com.welnelix.umindsleep.model.view;

import com.welnelix.viewlibs.model.PosModel;

import java.io.Serializable;
import java.util.List;

/**
 * 体位、体动横屏图表的数据
 */
public class PosDrawModel implements Serializable {
    private String viewStartTime;
    private String viewEndTime;
    private int time;
    private List<PosModel> posDatas;

    public PosDrawModel() {
    }

    /**
     * Stores the four arguments as given. posDatas keeps the caller's list rather than a copy, so
     * edits made to that list afterwards appear here too.
     */
    public PosDrawModel(String viewStartTime, String viewEndTime, int time, List<PosModel> posDatas) {
    this.viewStartTime = viewStartTime;
    this.viewEndTime = viewEndTime;
    this.time = time;
    this.posDatas = posDatas;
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

    public List<PosModel> getPosDatas() {
        return posDatas;
    }

    public void setPosDatas(List<PosModel> posDatas) {
        this.posDatas = posDatas;
    }
}
