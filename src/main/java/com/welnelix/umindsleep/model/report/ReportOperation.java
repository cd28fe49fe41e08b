/*
 * Holds a report type and a flag for whether data exists. They start as 0 and false, so an
 * instance whose setters were never called reads as type 0 with no data.
 */
package com.welnelix.umindsleep.model.report;

public class ReportOperation {

    private int reportType = 0;
    private boolean hasData = false;


    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

}
