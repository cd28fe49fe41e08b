/*
 * Immutable message carrying one boolean. It is set only by the constructor and read back through
 * getIsEnterRecordView.
 */
package com.welnelix.umindsleep.eventbusmsg;

public final class EnterRecordViewMsg {

    private boolean isEnterRecordView;

    public boolean getIsEnterRecordView() {
        return isEnterRecordView;
    }

    public EnterRecordViewMsg(boolean isEnterRecordView) {
        this.isEnterRecordView = isEnterRecordView;
    }
}
