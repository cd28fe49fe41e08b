/*
 * Holds one sample's red, ir and green int values; they are set once in the constructor and only
 * read afterwards.
 */
package com.syrafen.sm702blesdk.bean;

public class Spo2Entity {
    private int red;
    private int ir;
    private int green;

    public Spo2Entity(int red, int ir, int green) {
        this.red = red;
        this.ir = ir;
        this.green = green;
    }

    public int getRed() {
        return red;
    }

    public int getIr() {
        return ir;
    }

    public int getGreen() {
        return green;
    }
}
