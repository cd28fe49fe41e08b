package com.welnelix.lttb;

/**
 * One point of a series: a time (x) and a value (y).
 */
public class Event {
    private final long time;
    private final double value;

    public Event(long time, double value) {
        this.time = time;
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public double getValue() {
        return value;
    }
}
