/*
 * Serializable sleep diary entry: a hasData flag, two int arrays of answers, free text and an
 * address. Both arrays are null until set, and they are kept and returned by reference, so editing
 * a returned array edits this entry. Their lengths are taken as given.
 */
package com.welnelix.umindsleep.model.report;

import java.io.Serializable;

/**
 * 睡眠日记
 */
public class SleepDiaryModel implements Serializable {
    private boolean hasData;
    private int[] singles; //4 项
    private int[] multiples; //8 项
    private String text;
    private String address;

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public int[] getSingles() {
        return singles;
    }

    public void setSingles(int[] singles) {
        this.singles = singles;
    }

    public int[] getMultiples() {
        return multiples;
    }

    public void setMultiples(int[] multiples) {
        this.multiples = multiples;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
