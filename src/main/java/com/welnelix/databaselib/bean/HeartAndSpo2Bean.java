/*
 * Carries five int values (heart, spo2, hrv, hypo and save) as one mutable record; each getter and
 * setter reads or replaces a single field with no checks.
 */
package com.welnelix.databaselib.bean;

public class HeartAndSpo2Bean {
    private int heart;
    private int spo2;
    private int hrv;
    private int hypo;
    private int save;

    /**
     * This is the only constructor, so every instance starts with all five values given; later
     * setters can change any field alone.
     */
    public HeartAndSpo2Bean(int heart, int spo2, int hrv, int hypo, int save){
        this.heart = heart;
        this.spo2 = spo2;
        this.hrv = hrv;
        this.hypo = hypo;
        this.save = save;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public int getSpo2() {
        return spo2;
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }

    public int getHrv() {
        return hrv;
    }

    public void setHrv(int hrv) {
        this.hrv = hrv;
    }

    public int getHypo() {
        return hypo;
    }

    public void setHypo(int hypo) {
        this.hypo = hypo;
    }

    public int getSave() {
        return save;
    }

    public void setSave(int save) {
        this.save = save;
    }
}
