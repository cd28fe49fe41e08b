/*
 * Carries one recording's blood-oxygen results: a data string, an optional signal string, int
 * averages and minimum, and four int durations split by REM or NREM and by lying flat or not.
 * Getters and setters copy values in and out unchanged, and the hasRaw flag is a separate field
 * from spo2SignalData.
 */
package com.syrafen.sm702blesdk.record;

public class Spo2DataBean {
    private String spo2Data;                   //血氧数据
    private String spo2SignalData;             //血氧信号
    /**
     * The int fields default to 0, so an average or minimum of 0 may only mean the field was never
     * set.
     */
    private int  awakeAvgSpo2;                //清醒期平均血氧
    private int  sleepAvgSpo2;                //睡眠期平均血氧
    private int sleepAvgOxyreduce;             //睡眠平均血氧降低
    private int sleepMinSpo2;                  //睡眠期最低血氧
    /**
     * The four duration fields are independent: for example, remLieMin 30 and remNulieMin 10 are
     * not compared with any REM total.
     */
    private int remLieMin;                     //REM期平躺时长
    private int remNulieMin;                   //REM期非平躺时长
    private int nremLieMin;                    //NREM期平躺时长
    private int nremNulieMin;                  //NREM期非平躺时长
    /**
     * The flag starts false and changes only through setHasRaw. Calling setSpo2SignalData does not
     * update it, so any code that sets one of them has to set the other itself.
     */
    private boolean hasRaw = false;            //判断是否有血氧信号

    public boolean isHasRaw() {
        return hasRaw;
    }

    public void setHasRaw(boolean hasRaw) {
        this.hasRaw = hasRaw;
    }
    public String getSpo2Data() {
        return spo2Data;
    }

    public void setSpo2Data(String spo2Data) {
        this.spo2Data = spo2Data;
    }

    public int getAwakeAvgSpo2() {
        return awakeAvgSpo2;
    }

    public void setAwakeAvgSpo2(int awakeAvgSpo2) {
        this.awakeAvgSpo2 = awakeAvgSpo2;
    }

    public int getSleepAvgOxyreduce() {
        return sleepAvgOxyreduce;
    }

    public void setSleepAvgOxyreduce(int sleepAvgOxyreduce) {
        this.sleepAvgOxyreduce = sleepAvgOxyreduce;
    }

    public int getSleepMinSpo2() {
        return sleepMinSpo2;
    }

    public void setSleepMinSpo2(int sleepMinSpo2) {
        this.sleepMinSpo2 = sleepMinSpo2;
    }

    public int getRemLieMin() {
        return remLieMin;
    }

    public void setRemLieMin(int remLieMin) {
        this.remLieMin = remLieMin;
    }

    public int getRemNulieMin() {
        return remNulieMin;
    }

    public void setRemNulieMin(int remNulieMin) {
        this.remNulieMin = remNulieMin;
    }

    public int getNremLieMin() {
        return nremLieMin;
    }

    public void setNremLieMin(int nremLieMin) {
        this.nremLieMin = nremLieMin;
    }

    public int getNremNulieMin() {
        return nremNulieMin;
    }

    public void setNremNulieMin(int nremNulieMin) {
        this.nremNulieMin = nremNulieMin;
    }
    public int getSleepAvgSpo2() {
        return sleepAvgSpo2;
    }

    public void setSleepAvgSpo2(int sleepAvgSpo2) {
        this.sleepAvgSpo2 = sleepAvgSpo2;
    }

    public String getSpo2SignalData() {
        return spo2SignalData;
    }

    /**
     * The string is kept as given; a null value is accepted and does not clear hasRaw.
     */
    public void setSpo2SignalData(String spo2SignalData) {
        this.spo2SignalData = spo2SignalData;
    }
}
