package com.welnelix.databaselib.bean;

/**
 * One row of a single-value sample table (EEG or body temperature), as DBManager's queries read
 * it: row id, owner id, the comma-joined samples and the time in seconds.
 */
public class OneDataBean {
    private int id;
    private long useId;
    private String data;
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
