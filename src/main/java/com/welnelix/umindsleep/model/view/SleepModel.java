package com.welnelix.umindsleep.model.view;

import com.welnelix.viewlibs.model.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable view model for a sleep chart: start and end time strings, an int time value, a list
 * of sleep-state points and an optional list of noise readings. The lists are stored by reference,
 * and the two constructors differ only in whether the noise list is set.
 */
public class SleepModel implements Serializable {
    private String viewStartTime;//睡眠数据折线图的开始时间
    private String viewEndTime;//睡眠数据折线图的结束时间
    private int time;//dateTime
    private List<BaseModel> sleepSate;
    /**
     * Null when the four-argument constructor is used, so readers must check before iterating.
     */
    private List<Integer> noiseData;

    public SleepModel() {
    }

    /**
     * Does not set noiseData; use the five-argument constructor or setNoiseData to attach noise
     * readings.
     */
    public SleepModel(String viewStartTime, String viewEndTime, int time, List<BaseModel> sleepSate) {
        this.viewStartTime = viewStartTime;
        this.viewEndTime = viewEndTime;
        this.time = time;
        this.sleepSate = sleepSate;
    }

    public SleepModel(String viewStartTime, String viewEndTime, int time, List<BaseModel> sleepSate, List<Integer> noiseData) {
        this.viewStartTime = viewStartTime;
        this.viewEndTime = viewEndTime;
        this.time = time;
        this.sleepSate = sleepSate;
        // Goes through the setter, which stores the same reference as a direct assignment would.
        setNoiseData(noiseData);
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

    public List<BaseModel> getSleepSate() {
        return sleepSate;
    }

    public void setSleepSate(List<BaseModel> sleepSate) {
        this.sleepSate = sleepSate;
    }

    public List<Integer> getNoiseData() {
        return noiseData;
    }

    public void setNoiseData(List<Integer> noiseData) {
        this.noiseData = noiseData;
    }
}
