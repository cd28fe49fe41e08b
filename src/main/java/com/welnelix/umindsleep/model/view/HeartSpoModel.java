/*
 * Serializable view model for a heart-rate or SpO2 chart. It holds a type code, an averaging
 * factor, the chart's start and end time strings, an int time value, a list of chart points and an
 * optional list of integer readings. The constructors store the list references as given, without
 * copying. The two constructors differ only in whether the integer list is set.
 */
package com.welnelix.umindsleep.model.view;

import com.welnelix.viewlibs.model.PointModel;

import java.io.Serializable;
import java.util.List;

public class HeartSpoModel implements Serializable {
    private int type;
    /**
     * Defaults to 1 when no setter call changes it; no constructor takes this value.
     */
    private int copyAverage = 1;
    private String viewStartTime;
    private String viewEndTime;
    private int time;//dateTime
    /**
     * Kept by reference, so later changes to the caller's list show up in this model.
     */
    private List<PointModel> heartSpo2Sate;
    private List<Integer> spo2BMPData;

    public HeartSpoModel() {
    }

    /**
     * Leaves spo2BMPData null, so readers of getSpo2BMPData must handle a missing list.
     */
    public HeartSpoModel(int type, String viewStartTime, String viewEndTime, int time, List<PointModel> heartSpo2Sate) {
        setType(type);
        this.viewStartTime = viewStartTime;
        this.viewEndTime = viewEndTime;
        this.time = time;
        setHeartSpo2Sate(heartSpo2Sate);
    }

    public HeartSpoModel(int type, String viewStartTime, String viewEndTime, int time, List<PointModel> heartSpo2Sate, List<Integer> spo2BMPData) {
        setType(type);
        this.viewStartTime = viewStartTime;
        this.viewEndTime = viewEndTime;
        this.time = time;
        // Assigned directly here but through the setter in the other constructor; both do the same
        // plain store.
        this.heartSpo2Sate = heartSpo2Sate;
        setSpo2BMPData(spo2BMPData);
    }

    public int getCopyAverage() {
        return copyAverage;
    }

    public void setCopyAverage(int copyAverage) {
        this.copyAverage = copyAverage;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<PointModel> getHeartSpo2Sate() {
        return heartSpo2Sate;
    }

    public void setHeartSpo2Sate(List<PointModel> heartSpo2Sate) {
        this.heartSpo2Sate = heartSpo2Sate;
    }

    public List<Integer> getSpo2BMPData() {
        return spo2BMPData;
    }

    public void setSpo2BMPData(List<Integer> spo2BMPData) {
        this.spo2BMPData = spo2BMPData;
    }
}
