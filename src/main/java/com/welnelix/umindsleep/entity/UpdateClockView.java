/*
 * Wraps one message string set at construction and read back through getClockMsg.
 */
package com.welnelix.umindsleep.entity;

public class UpdateClockView {
    private String mMsg;

    public UpdateClockView(String msg) {
        this.mMsg = msg;
    }

    public String getClockMsg() {
        return this.mMsg;
    }
}
