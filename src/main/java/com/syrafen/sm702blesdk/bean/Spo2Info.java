/*
 * Mutable settings record carried by the onParam callback: user age and sex, heart-rate and SpO2
 * alarm switches with their thresholds, and light level and light time. Setters store values
 * unchecked, so callers must keep ranges valid and each minimum below its maximum.
 */
package com.syrafen.sm702blesdk.bean;

public class Spo2Info {
    private int id = 0;

    /**
     * Defaults: age 1, sex 0, and both alarms off.
     */
    private int age = 1;
    private int sex = 0;

    private boolean alarmHeart = false;
    private boolean alarmSpo2 = false;

    /**
     * These threshold defaults apply even while the matching alarm flag is false; nothing checks
     * that alarmHeartMin stays below alarmHeartMax, so setting a minimum of 120 with a maximum of
     * 100 is stored as given.
     */
    private int alarmSpo2Min = 75;
    private int alarmHeartMin = 35;
    private int alarmHeartMax = 100;

    /**
     * Both light settings default to 1.
     */
    private int lightLevel = 1;
    private int lightTime = 1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public boolean isAlarmHeart() {
        return alarmHeart;
    }

    public void setAlarmHeart(boolean alarmHeart) {
        this.alarmHeart = alarmHeart;
    }

    public boolean isAlarmSpo2() {
        return alarmSpo2;
    }

    public void setAlarmSpo2(boolean alarmSpo2) {
        this.alarmSpo2 = alarmSpo2;
    }

    public int getAlarmSpo2Min() {
        return alarmSpo2Min;
    }

    public void setAlarmSpo2Min(int alarmSpo2Min) {
        this.alarmSpo2Min = alarmSpo2Min;
    }

    public int getAlarmHeartMin() {
        return alarmHeartMin;
    }

    public void setAlarmHeartMin(int alarmHeartMin) {
        this.alarmHeartMin = alarmHeartMin;
    }

    public int getAlarmHeartMax() {
        return alarmHeartMax;
    }

    public void setAlarmHeartMax(int alarmHeartMax) {
        this.alarmHeartMax = alarmHeartMax;
    }

    public int getLightLevel() {
        return lightLevel;
    }

    public void setLightLevel(int lightLevel) {
        this.lightLevel = lightLevel;
    }

    public int getLightTime() {
        return lightTime;
    }

    public void setLightTime(int lightTime) {
        this.lightTime = lightTime;
    }

    @Override
    public String toString() {
        // Prints all ten fields in declaration order, for logging.
        return "Spo2Info{" +
                "id=" + id +
                ", age=" + age +
                ", sex=" + sex +
                ", alarmHeart=" + alarmHeart +
                ", alarmSpo2=" + alarmSpo2 +
                ", alarmSpo2Min=" + alarmSpo2Min +
                ", alarmHeartMin=" + alarmHeartMin +
                ", alarmHeartMax=" + alarmHeartMax +
                ", lightLevel=" + lightLevel +
                ", lightTime=" + lightTime +
                '}';
    }
}
