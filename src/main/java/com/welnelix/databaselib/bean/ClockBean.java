/*
 * Plain mutable holder for one alarm: every field has a getter and a setter that store the value
 * as given, with no range checks, so a weekday or switch value other than 0 or 1 passes through
 * unchanged. The fourteen-argument constructor sets every field except id, clockNo and ringNo, and
 * the empty one leaves all fields at Java defaults.
 */
package com.welnelix.databaselib.bean;

import java.io.Serializable;

/**
 * One alarm clock, a row of clock_info. Each weekday field is 1 when the alarm rings on that day and
 * 0 when not; openClock is 1 for a switched-on alarm. id is the row id, set by DBManager's queries.
 * Serializable because screens pass it in an Intent.
 */
public class ClockBean implements Serializable {
    /**
     * Fixed id for Java serialization: while it stays 1, adding or removing fields does not make
     * reading an older serialized instance throw InvalidClassException, as a computed id would.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 from either constructor until setId is called.
     */
    private int id;
    private long userId;
    private String clockNo;
    /**
     * clockHour and clockMinute are separate unchecked ints; nothing here combines them into one
     * time or keeps them within clock ranges.
     */
    private int clockHour;
    private int clockMinute;
    private int monday;
    private int tuesday;
    private int wednesday;
    private int thursday;
    private int friday;
    private int saturday;
    private int sunday;
    private int openClock;
    private String clockRing;
    private String clockPath;
    private int vibration;
    private String ringNo;

    /**
     * Leaves every int at 0 and every String null, so such a bean has openClock 0 and no weekday
     * set.
     */
    public ClockBean() {

    }

    /**
     * A new alarm for insertNewClock. id and clockNo stay unset until the row is read back or
     * updated.
     */
    public ClockBean(long userId, int clockHour, int clockMinute,
                     int monday, int tuesday, int wednesday, int thursday, int friday, int saturday, int sunday,
                     int openClock, String clockRing, String clockPath, int vibration) {
        // Fields are copied in parameter order; the seven day flags run Monday to Sunday, so
        // swapping two arguments silently moves the alarm to other days.
        this.userId = userId;
        this.clockHour = clockHour;
        this.clockMinute = clockMinute;
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.sunday = sunday;
        this.openClock = openClock;
        this.clockRing = clockRing;
        this.clockPath = clockPath;
        this.vibration = vibration;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getClockNo() {
        return clockNo;
    }

    public void setClockNo(String clockNo) {
        this.clockNo = clockNo;
    }

    public int getClockHour() {
        return clockHour;
    }

    public void setClockHour(int clockHour) {
        this.clockHour = clockHour;
    }

    public int getClockMinute() {
        return clockMinute;
    }

    public void setClockMinute(int clockMinute) {
        this.clockMinute = clockMinute;
    }

    public int getMonday() {
        return monday;
    }

    public void setMonday(int monday) {
        this.monday = monday;
    }

    public int getTuesday() {
        return tuesday;
    }

    public void setTuesday(int tuesday) {
        this.tuesday = tuesday;
    }

    public int getWednesday() {
        return wednesday;
    }

    public void setWednesday(int wednesday) {
        this.wednesday = wednesday;
    }

    public int getThursday() {
        return thursday;
    }

    public void setThursday(int thursday) {
        this.thursday = thursday;
    }

    public int getFriday() {
        return friday;
    }

    public void setFriday(int friday) {
        this.friday = friday;
    }

    public int getSaturday() {
        return saturday;
    }

    public void setSaturday(int saturday) {
        this.saturday = saturday;
    }

    public int getSunday() {
        return sunday;
    }

    public void setSunday(int sunday) {
        this.sunday = sunday;
    }

    public int getOpenClock() {
        return openClock;
    }

    public void setOpenClock(int openClock) {
        this.openClock = openClock;
    }

    public String getClockRing() {
        return clockRing;
    }

    public void setClockRing(String clockRing) {
        this.clockRing = clockRing;
    }

    public String getClockPath() {
        return clockPath;
    }

    public void setClockPath(String clockPath) {
        this.clockPath = clockPath;
    }

    public int getVibration() {
        return vibration;
    }

    public void setVibration(int vibration) {
        this.vibration = vibration;
    }

    public String getRingNo() {
        return ringNo;
    }

    /**
     * ringNo is not taken by either constructor, so a new alarm keeps it null until this setter
     * runs.
     */
    public void setRingNo(String ringNo) {
        this.ringNo = ringNo;
    }
}
