package com.welnelix.databaselib.bean;

/**
 * One row of a two-value sample table (move and position, heart and SpO2, red and IR), as
 * DBManager's queries read it. data1 and data2 hold the two comma-joined columns in table order.
 */
public class TwoDataBean {
    private int id;
    private long useId;
    private String data1;
    private String data2;
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUseId() {
        return useId;
    }

    public void setUseId(long useId) {
        this.useId = useId;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
