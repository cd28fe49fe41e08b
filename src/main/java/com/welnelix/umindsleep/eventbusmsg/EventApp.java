package com.welnelix.umindsleep.eventbusmsg;

/**
 * App-wide EventBus message. The meaning of value and extra depends on the type: NOTIFICATION
 * carries the notification text in value and its title in extra, SPO2_SYNC_DIALOG and SWITCH_FALL
 * carry a Boolean, BLUETOOTH_ADAPTER the adapter state.
 */
public final class EventApp {

    public enum TYPE {
        /**
         * The app came back to the foreground.
         */
        APP_ENTER,
        /**
         * Update the recording notification: value is the text, extra the title.
         */
        NOTIFICATION,
        /**
         * The fall-detect switch was toggled; value is the new Boolean state.
         */
        SWITCH_FALL,
        /**
         * The SpO2 sync dialog was shown (true) or closed (false).
         */
        SPO2_SYNC_DIALOG,
        /**
         * Write the phone and device state into the record log.
         */
        RECORD_LOG,
        /**
         * The Bluetooth adapter state changed; value is the state.
         */
        BLUETOOTH_ADAPTER,
        /**
         * The custom recommendation setting changed.
         */
        CUSTOM_RECOMMEND
    }

    private TYPE type;
    private Object value;
    private Object extra;

    public EventApp(TYPE type) {
        this(type, null, null);
    }

    public EventApp(TYPE type, Object value) {
        this(type, value, null);
    }

    public EventApp(TYPE type, Object value, Object extra) {
        this.type = type;
        this.value = value;
        this.extra = extra;
    }

    public TYPE getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public Object getExtra() {
        return extra;
    }
}
