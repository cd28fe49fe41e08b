/*
 * Message naming which item should show a red-dot reminder (type) and whether it is needed
 * (isNeed).
 */
package com.welnelix.umindsleep.eventbusmsg;

/**
 * 某项需要红点提醒时
 */

public final class EventRed {
    /**
     * This default only survives when the one-argument constructor is used, because that
     * constructor leaves type untouched.
     */
    private TYPE type = TYPE.FIRMWARE_SLEEP;
    private boolean isNeed;

    public EventRed(TYPE type, boolean isNeed) {
        this.type = type;
        this.isNeed = isNeed;
    }

    /**
     * Sets only the flag, so type stays FIRMWARE_SLEEP unless setType changes it.
     */
    public EventRed(boolean isNeed) {
        this.isNeed = isNeed;
    }

    public enum TYPE {
        REPORT_UPLOAD,
        FAMILY_NOTICE,
        FIRMWARE_SLEEP;
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public boolean getIsNeed() {
        return isNeed;
    }
}
