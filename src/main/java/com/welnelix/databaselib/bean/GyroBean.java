package com.welnelix.databaselib.bean;

/**
 * One six-axis motion sample: value1 to value3 are the accelerometer x, y and z, value4 to value6
 * the gyroscope x, y and z.
 */
public class GyroBean {
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    private int value5;
    private int value6;

    /**
     * Values in the order accelerometer x, y, z, then gyroscope x, y, z.
     */
    public GyroBean(int value1, int value2, int value3, int value4, int value5, int value6) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
    }

    public int getValue1() {
        return value1;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public int getValue3() {
        return value3;
    }

    public void setValue3(int value3) {
        this.value3 = value3;
    }

    public int getValue4() {
        return value4;
    }

    public void setValue4(int value4) {
        this.value4 = value4;
    }

    public int getValue5() {
        return value5;
    }

    public void setValue5(int value5) {
        this.value5 = value5;
    }

    public int getValue6() {
        return value6;
    }

    public void setValue6(int value6) {
        this.value6 = value6;
    }
}
