/*
 * One offline record found on a device and waiting to be imported. It holds the device and report
 * type, the time span, the import state, the failure reason and progress, and the SDK's
 * SleepReport or Spo2File object. All fields are plain values set and read through accessors.
 */
package com.welnelix.umindsleep.model.report;

import com.syrafen.sm702blesdk.bean.SleepReport;
import com.syrafen.sm702blesdk.bean.Spo2File;

/**
 * 设备中待导入的一条离线记录
 */
public class ReportOffline {
    /**
     * DEVICE_SLEEP and REPORT_NIGHT equal the int default 0, so a record whose type setters were
     * never called reads as a sleep-device night report.
     */
    public static final int DEVICE_SLEEP = 0;
    public static final int DEVICE_SPO2 = 1;
    public static final int REPORT_NIGHT = 0;

    private int id;
    private int typeDevice; //DEVICE_*
    private int typeReport; //REPORT_*
    /**
     * Whole seconds in an int; the span is timeEnd - timeStart, e.g. 28800 - 0 = 28800 s for eight
     * hours.
     */
    private int timeStart; //秒
    private int timeEnd; //秒
    /**
     * A new record starts at 0, which is none of these codes, until setState is called.
     */
    private int state; //1 待生成 2 异常 10 等待 11 导入中 20 成功 21 失败
    private int reason; //失败原因
    private int max;
    private int progress;
    /**
     * sleepReport and spo2File are each null until their setter runs, whatever typeDevice holds.
     */
    private SleepReport sleepReport;
    private Spo2File spo2File;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTypeDevice() {
        return typeDevice;
    }

    public void setTypeDevice(int typeDevice) {
        this.typeDevice = typeDevice;
    }

    public int getTypeReport() {
        return typeReport;
    }

    public void setTypeReport(int typeReport) {
        this.typeReport = typeReport;
    }

    public int getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(int timeStart) {
        this.timeStart = timeStart;
    }

    public int getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(int timeEnd) {
        this.timeEnd = timeEnd;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public SleepReport getSleepReport() {
        return sleepReport;
    }

    public void setSleepReport(SleepReport sleepReport) {
        this.sleepReport = sleepReport;
    }

    public Spo2File getSpo2File() {
        return spo2File;
    }

    public void setSpo2File(Spo2File spo2File) {
        this.spo2File = spo2File;
    }
}
