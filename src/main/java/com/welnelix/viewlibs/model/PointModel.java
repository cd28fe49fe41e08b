package com.welnelix.viewlibs.model;

import java.io.Serializable;

/**
 * One point of a line or column chart: its value and the time it belongs to.
 */
public class PointModel implements Serializable {

    public float data;
    private String time;

    public float getData() {
        return data;
    }

    public void setData(float data) {
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
