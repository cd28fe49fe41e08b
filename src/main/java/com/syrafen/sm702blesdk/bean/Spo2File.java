/*
 * Mutable holder for one recorded test file: identifying values (id, size, time, name, mac, record
 * id, offline path), an exception type, an online flag held as a string, two integer series and a
 * nested SleepData summary. Every field starts at zero, an empty string, an empty list or a fresh
 * SleepData, so a new instance never returns null from its getters until a setter is given null.
 * Setters store what they are given as is, with no range checks, and the onFileList and onFileData
 * callbacks hand instances of this type to listeners.
 */
package com.syrafen.sm702blesdk.bean;

import java.util.ArrayList;
import java.util.List;

public class Spo2File {
    /**
     * String flag values for isOnline; because the field holds strings, compare it against
     * LINE_OFF or LINE_ON with equals rather than ==.
     */
    public static String LINE_OFF = "0";
    /**
     * Not final, so reassigning LINE_ON changes the default isOnline of every instance built
     * afterwards, since the isOnline initializer reads it each time an object is created.
     */
    public static String LINE_ON = "1";
    /**
     * Numeric fields default to 0, so a stored 0 cannot be told apart from a value that was never
     * set.
     */
    private int id = 0;
    private int size = 0;
    private int time = 0;
    /**
     * String fields default to empty rather than null, so callers can use string methods on them
     * without a null check unless a setter stored null.
     */
    private String name = "";
    private String mac = "";
    private int exceptionType = 0;
    private String pathOffline = "";

    private String recordId= "";
    /**
     * A new file counts as online ("1") until setIsOnline stores another value.
     */
    private String isOnline = LINE_ON;
    /**
     * getListSpo2 and getListHr return these very lists, so adding to a returned list changes this
     * object; the setters keep the caller's list reference rather than copying it.
     */
    private List<Integer> listSpo2 = new ArrayList<>();
    private List<Integer> listHr = new ArrayList<>();

    /**
     * Starts as a fresh all-zero SleepData, so getSleepData is non-null by default.
     */
    private  SleepData sleepData = new SleepData();
    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public List<Integer> getListSpo2() {
        return listSpo2;
    }

    /**
     * Accepts null, after which getListSpo2 returns null instead of an empty list.
     */
    public void setListSpo2(List<Integer> listSpo2) {
        this.listSpo2 = listSpo2;
    }

    public List<Integer> getListHr() {
        return listHr;
    }

    /**
     * Same as setListSpo2: the reference is kept, and null is stored as null.
     */
    public void setListHr(List<Integer> listHr) {
        this.listHr = listHr;
    }

    public int getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(int exceptionType) {
        this.exceptionType = exceptionType;
    }

    public String getPathOffline() {
        return pathOffline;
    }

    public void setPathOffline(String pathOffline) {
        this.pathOffline = pathOffline;
    }

    public SleepData getSleepData() {
        return sleepData;
    }

    /**
     * Stores the given object by reference; passing null makes getSleepData return null.
     */
    public void setSleepData(SleepData sleepData) {
        this.sleepData = sleepData;
    }

    /**
     * Static nested, so it can be created without an enclosing Spo2File; its eighteen int fields
     * are package-private, default to 0 and are set one by one through setters with no validation
     * or unit conversion.
     */
    public static class SleepData{
        int timeFileName;
        int timestart;
        int timeend;
        int odi;
        int AHI;
        int pr_max;
        int pr_min;
        int pr_avg;
        int spo2LowTime;
        int prLowTime;
        int time_awake;
        int time_light_sleep;
        int time_deep_sleep;
        int sleep_quality;
        int sleepType;
        int lowSpo2;
        int avgSpo2;
        int maxSpo2;

        public int getTimeFileName() {
            return timeFileName;
        }

        public void setTimeFileName(int timeFileName) {
            this.timeFileName = timeFileName;
        }

        public int getTimestart() {
            return timestart;
        }

        public void setTimestart(int timestart) {
            this.timestart = timestart;
        }

        public int getTimeend() {
            return timeend;
        }

        public void setTimeend(int timeend) {
            this.timeend = timeend;
        }

        public int getOdi() {
            return odi;
        }

        public void setOdi(int odi) {
            this.odi = odi;
        }

        public int getAHI() {
            return AHI;
        }

        public void setAHI(int AHI) {
            this.AHI = AHI;
        }

        public int getPr_max() {
            return pr_max;
        }

        public void setPr_max(int pr_max) {
            this.pr_max = pr_max;
        }

        public int getPr_min() {
            return pr_min;
        }

        public void setPr_min(int pr_min) {
            this.pr_min = pr_min;
        }

        public int getPr_avg() {
            return pr_avg;
        }

        public void setPr_avg(int pr_avg) {
            this.pr_avg = pr_avg;
        }

        public int getSpo2LowTime() {
            return spo2LowTime;
        }

        public void setSpo2LowTime(int spo2LowTime) {
            this.spo2LowTime = spo2LowTime;
        }

        public int getPrLowTime() {
            return prLowTime;
        }

        public void setPrLowTime(int prLowTime) {
            this.prLowTime = prLowTime;
        }

        public int getTime_awake() {
            return time_awake;
        }

        public void setTime_awake(int time_awake) {
            this.time_awake = time_awake;
        }

        public int getTime_light_sleep() {
            return time_light_sleep;
        }

        public void setTime_light_sleep(int time_light_sleep) {
            this.time_light_sleep = time_light_sleep;
        }

        public int getTime_deep_sleep() {
            return time_deep_sleep;
        }

        public void setTime_deep_sleep(int time_deep_sleep) {
            this.time_deep_sleep = time_deep_sleep;
        }

        public int getSleep_quality() {
            return sleep_quality;
        }

        public void setSleep_quality(int sleep_quality) {
            this.sleep_quality = sleep_quality;
        }

        public int getSleepType() {
            return sleepType;
        }

        public void setSleepType(int sleepType) {
            this.sleepType = sleepType;
        }

        public int getLowSpo2() {
            return lowSpo2;
        }

        public void setLowSpo2(int lowSpo2) {
            this.lowSpo2 = lowSpo2;
        }

        public int getAvgSpo2() {
            return avgSpo2;
        }

        public void setAvgSpo2(int avgSpo2) {
            this.avgSpo2 = avgSpo2;
        }

        public int getMaxSpo2() {
            return maxSpo2;
        }

        public void setMaxSpo2(int maxSpo2) {
            this.maxSpo2 = maxSpo2;
        }

        @Override
        public String toString() {
            // Lists all eighteen fields in declaration order, for logging.
            return "SleepData{" +
                    "timeFileName=" + timeFileName +
                    ", timestart=" + timestart +
                    ", timeend=" + timeend +
                    ", odi=" + odi +
                    ", AHI=" + AHI +
                    ", pr_max=" + pr_max +
                    ", pr_min=" + pr_min +
                    ", pr_avg=" + pr_avg +
                    ", spo2LowTime=" + spo2LowTime +
                    ", prLowTime=" + prLowTime +
                    ", time_awake=" + time_awake +
                    ", time_light_sleep=" + time_light_sleep +
                    ", time_deep_sleep=" + time_deep_sleep +
                    ", sleep_quality=" + sleep_quality +
                    ", sleepType=" + sleepType +
                    ", lowSpo2=" + lowSpo2 +
                    ", avgSpo2=" + avgSpo2 +
                    ", maxSpo2=" + maxSpo2 +
                    '}';
        }
    }
}
