/*
 * Holder for the parsed reply: code and msg give the outcome and data holds the epoch lists. It
 * has getters and setters only, with no checks, and fields never set keep their Java defaults (0
 * for code, null for the rest).
 */
package com.welnelix.umindsleep.entity;

import java.util.ArrayList;

/**
 * Reply of the sleep-staging algorithm (URL_ALGO / URL_ALGO_CE): one stage and one
 * signal-noise flag per 30 s epoch.
 */
public class AISleepStage {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The data part of the reply; both lists hold one entry per 30 s epoch, so 960 entries cover 8
     * hours (960 × 30 s).
     */
    public static class DataBean {
        private ArrayList<Integer> phasedSleepRecord; //每30秒一个睡眠分期
        private ArrayList<Integer> phasedSleepRecordNoise; //每30秒一个信号噪声标记

        public ArrayList<Integer> getPhasedSleepRecord() {
            return phasedSleepRecord;
        }

        public void setPhasedSleepRecord(ArrayList<Integer> phasedSleepRecord) {
            this.phasedSleepRecord = phasedSleepRecord;
        }

        public ArrayList<Integer> getPhasedSleepRecordNoise() {
            return phasedSleepRecordNoise;
        }

        public void setPhasedSleepRecordNoise(ArrayList<Integer> phasedSleepRecordNoise) {
            this.phasedSleepRecordNoise = phasedSleepRecordNoise;
        }
    }
}
