/*
 * Holds a status code, a message and a DataBean of twelve int counters. Every accessor is a plain
 * get/set pair, so each counter defaults to 0 and accepts any int, including negatives. None is
 * computed from another.
 */
package com.welnelix.umindsleep.entity;

public class UserSleepNum {

    private DataBean data;
    private int code;
    private String msg;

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
     * No setter keeps totalCount or totalNum in step with the category counts. For example, after
     * setGoodSleep(3) alone, both totals still read 0.
     */
    public static class DataBean {

        private int totalCount;
        private int longSleep;
        private int shortSleep;
        /**
         * The counters veryGoodSleep, goodSleep, notGoodSleep, badSleep, zeroSleep and
         * offLineSleep are stored as given, and their sum is not checked against either total.
         */
        private int veryGoodSleep;
        private int goodSleep;
        private int badSleep;
        private int notGoodSleep;
        private int zeroSleep;
        private int offLineSleep;
        /**
         * Day and night report counts are likewise unconstrained, so their sum need not equal
         * totalNum. For example, day 2 and night 3 with totalNum 0 is accepted.
         */
        private int dayReportNum;
        private int nightReportNum;
        private int totalNum;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getLongSleep() {
            return longSleep;
        }

        public void setLongSleep(int longSleep) {
            this.longSleep = longSleep;
        }

        public int getShortSleep() {
            return shortSleep;
        }

        public void setShortSleep(int shortSleep) {
            this.shortSleep = shortSleep;
        }

        public int getVeryGoodSleep() {
            return veryGoodSleep;
        }

        public void setVeryGoodSleep(int veryGoodSleep) {
            this.veryGoodSleep = veryGoodSleep;
        }

        public int getGoodSleep() {
            return goodSleep;
        }

        public void setGoodSleep(int goodSleep) {
            this.goodSleep = goodSleep;
        }

        public int getNotGoodSleep() {
            return notGoodSleep;
        }

        public void setNotGoodSleep(int notGoodSleep) {
            this.notGoodSleep = notGoodSleep;
        }

        public int getBadSleep() {
            return badSleep;
        }

        public void setBadSleep(int badSleep) {
            this.badSleep = badSleep;
        }

        public int getZeroSleep() {
            return zeroSleep;
        }

        public void setZeroSleep(int zeroSleep) {
            this.zeroSleep = zeroSleep;
        }

        public int getOffLineSleep() {
            return offLineSleep;
        }

        public void setOffLineSleep(int offLineSleep) {
            this.offLineSleep = offLineSleep;
        }

        /**
         * The accessors are not in field order: setDayReportNum sits at the end of the class,
         * after the nightReportNum pair.
         */
        public int getDayReportNum() {
            return dayReportNum;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public int getNightReportNum() {
            return nightReportNum;
        }

        public void setNightReportNum(int nightReportNum) {
            this.nightReportNum = nightReportNum;
        }

        public void setDayReportNum(int dayReportNum) {
            this.dayReportNum = dayReportNum;
        }
    }
}
