package com.welnelix.viewlibs.model;

import java.io.Serializable;

/**
 * One entry of the sleep stage chart: the stage type and the time it belongs to.
 */
public class BaseModel implements Serializable {

    private int type;
    private String time;

    public BaseModel() {
    }

    public BaseModel(int type, String time) {
        this.type = type;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
