package com.syrafen.sm702blesdk.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base of the command frames: an ordered list of byte values (each 0-255) that a subclass fills
 * and turns into the frame. It keeps the command it was made for.
 */
public class SendOrder {
    private final List<Integer> dataList = new ArrayList<>();
    private ControlType controlType;
    private SwitchType switchType;
    private TestType testType;

    public SendOrder(ControlType controlType) {
        this.controlType = controlType;
    }

    public SendOrder(ControlType controlType, SwitchType switchType) {
        this.controlType = controlType;
        this.switchType = switchType;
    }

    public SendOrder(TestType testType, SwitchType switchType) {
        this.testType = testType;
        this.switchType = switchType;
    }

    public ControlType getControlType() {
        return controlType;
    }

    public SwitchType getSwitchType() {
        return switchType;
    }

    public TestType getTestType() {
        return testType;
    }

    public List<Integer> getDataList() {
        return dataList;
    }

    public int size() {
        return dataList.size();
    }

    /**
     * Inserts one value at index, cut to its low byte.
     */
    public void add(int index, int value) {
        dataList.add(index, value & 0xFF);
    }

    /**
     * Inserts every byte of data at index, keeping their order. A null array adds nothing.
     */
    public void add(int index, byte[] data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length; i++) {
            dataList.add(index + i, data[i] & 0xFF);
        }
    }

    /**
     * Two upper-case hex digits of the value's low byte, for example 10 gives "0A".
     */
    public String formatToHexStr(int value) {
        return String.format(Locale.US, "%02X", value & 0xFF);
    }
}
