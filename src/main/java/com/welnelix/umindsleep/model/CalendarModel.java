/*
 * Holds one calendar entry's values as mutable fields behind plain getters and setters, with no
 * validation or derived state; callers fill it in any order and read the values back unchanged.
 */
package com.welnelix.umindsleep.model;

public class CalendarModel {
    private int score = 0;
    private String date;
    private String sleepId;
    private int scoreLevel;
    private int exceptionType;
    /**
     * Starts true, unlike the other fields, which are 0 or null, so a fresh instance reads as
     * shown until setShow(false) is called.
     */
    private boolean show = true;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSleepId() {
        return sleepId;
    }

    public void setSleepId(String sleepId) {
        this.sleepId = sleepId;
    }

    public int getScoreLevel() {
        return scoreLevel;
    }

    public void setScoreLevel(int scoreLevel) {
        this.scoreLevel = scoreLevel;
    }

    public int getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(int exceptionType) {
        this.exceptionType = exceptionType;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
