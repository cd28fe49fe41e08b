/*
 * Mutable message with one flag, which stays false until setExample(true) is called.
 */
package com.welnelix.umindsleep.eventbusmsg;

public class EventReport {
    private boolean isExample = false;

    public boolean isExample() {
        return isExample;
    }

    public void setExample(boolean example) {
        this.isExample = example;
    }
}
