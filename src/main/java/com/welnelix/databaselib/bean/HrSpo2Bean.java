/*
 * Holds one red and one ir int sample as a mutable pair, set by the constructor or the setters;
 * the empty constructor leaves both at zero.
 */
package com.welnelix.databaselib.bean;

public class HrSpo2Bean {
    private int red;
    private int ir;

    public HrSpo2Bean() {

    }

    public HrSpo2Bean(int red, int ir) {
        this.red = red;
        this.ir = ir;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public void setIr(int ir) {
        this.ir = ir;
    }

    public int getRed() {
        return red;
    }

    public int getIr() {
        return ir;
    }
}
