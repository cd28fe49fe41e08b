/*
 * Holds one advance-time choice for smart wake-up as a display name and a checked flag. It is not
 * Serializable.
 */
package com.welnelix.umindsleep.model;

/**
 * 智能唤醒的提前时间一项
 */
public class SmartCallRange {
    private String name;
    private boolean check;

    public SmartCallRange() {
    }

    /**
     * Sets both fields at once. The empty constructor leaves name null and check false.
     */
    public SmartCallRange(String name, boolean check) {
    this.name = name;
    this.check = check;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
