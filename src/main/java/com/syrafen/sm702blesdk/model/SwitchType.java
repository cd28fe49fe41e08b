/*
 * Two switch states, each with the integer code it writes into a control frame.
 */
package com.syrafen.sm702blesdk.model;

//开关类型
public enum SwitchType {
    SWITCH_ON(0x00),
    SWITCH_OFF(0x01);

    private int value;

    SwitchType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
