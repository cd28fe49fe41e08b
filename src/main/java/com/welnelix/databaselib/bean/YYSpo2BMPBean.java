/*
 * Pairs an spo2 and a bmp int in a mutable record; the two-argument constructor stores them
 * through the setters, and the empty one leaves both at zero.
 */
package com.welnelix.databaselib.bean;

public class YYSpo2BMPBean {
    private int spo2;
    private int bmp;
    public YYSpo2BMPBean(){

    }

    public YYSpo2BMPBean(int spo2, int bmp){
        this.setSpo2(spo2);
        this.setBmp(bmp);
    }

    public int getSpo2() {
        return spo2;
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }

    public int getBmp() {
        return bmp;
    }

    public void setBmp(int bmp) {
        this.bmp = bmp;
    }
}
