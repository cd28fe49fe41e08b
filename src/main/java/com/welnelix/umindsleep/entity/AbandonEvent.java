/*
 * Wraps one message string, set at construction and never changed afterwards.
 */
package com.welnelix.umindsleep.entity;

public class AbandonEvent {
    private String mMsg;

    public AbandonEvent(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return this.mMsg;
    }
}
