package com.welnelix.umindsleep.eventbusmsg;

/**
 * Sleep recording state: started, stopped, or new data written during a record.
 */
public final class EventRecord {

    public enum TYPE {
        RECORD_START,
        RECORD_STOP,
        RECORD_UPDATE
    }

    private TYPE type;

    public EventRecord(TYPE type) {
        this.type = type;
    }

    public TYPE getType() {
        return type;
    }
}
