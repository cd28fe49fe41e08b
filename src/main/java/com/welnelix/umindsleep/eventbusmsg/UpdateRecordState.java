/*
 * Immutable message carrying one boolean, set only by the constructor and read through
 * getIsAutoNextDayReport.
 */
package com.welnelix.umindsleep.eventbusmsg;

public final class UpdateRecordState {

    private boolean isAutoNextDayReport;

    public boolean getIsAutoNextDayReport() {
        return isAutoNextDayReport;
    }

    public UpdateRecordState(boolean isAutoNextDayReport) {
        this.isAutoNextDayReport = isAutoNextDayReport;
    }
}
