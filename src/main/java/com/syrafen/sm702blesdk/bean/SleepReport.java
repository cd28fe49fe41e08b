package com.syrafen.sm702blesdk.bean;

/**
 * One report kept on the headband, as listed by the report list answer.
 */
public class SleepReport {
    /**
     * Recording, not finished yet.
     */
    public static final int STATE_RECORDING = 0;
    /**
     * Finished and generated, ready to sync.
     */
    public static final int STATE_READY = 1;
    /**
     * Finished but not generated: it needs a make-report command first.
     */
    public static final int STATE_NEED_MAKE = 2;

    private int id;
    //开始时间，本地时间的秒数
    private int time;
    //30秒一帧的帧数
    private int count;
    //0 记录中, 1 已生成, 2 待生成, 4/5 生成失败
    private int state;
    private String sleepId = "";

    public SleepReport() {
    }

    public SleepReport(int id, int time, int count, int state) {
        this.id = id;
        this.time = time;
        this.count = count;
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSleepId() {
        return sleepId;
    }

    public void setSleepId(String sleepId) {
        this.sleepId = sleepId;
    }

    @Override
    public String toString() {
        return "SleepReport{id=" + id + ", time=" + time + ", count=" + count + ", state=" + state
                + ", sleepId=" + sleepId + '}';
    }
}
