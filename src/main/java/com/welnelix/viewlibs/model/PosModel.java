package com.welnelix.viewlibs.model;

import java.io.Serializable;

/**
 * One entry of the position or movement chart: the time, a count value and the position or
 * movement type.
 */
public class PosModel implements Serializable {

    private String time;
    private int value;
    private int type;

    public PosModel() {
    }

    public PosModel(String time, int value, int type) {
        this.time = time;
        this.value = value;
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
