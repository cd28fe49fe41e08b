/*
 * Holds one activity entry as plain fields, each with a getter and setter that store and return
 * the value unchanged. Because it implements Serializable and every field is an int or a String, a
 * whole instance can pass through Java object serialization. Times and dates stay the Strings they
 * were set as, and no method here parses or checks them.
 */
package com.welnelix.umindsleep.model;

import java.io.Serializable;

/**
 * 活动
 */
public class ActivityModel implements Serializable {
    private int id;
    /**
     * Kept apart from id. BannerModel declares an int field with this same name.
     */
    private int companyEventId;
    private String title;
    private String summary;
    private String coverUrl;
    /**
     * startTime and endTime are unparsed Strings, so any ordering or duration check must first
     * convert them outside this class.
     */
    private String startTime;
    private String endTime;
    /**
     * Defaults to 0 when never set.
     */
    private int userNum;
    /**
     * Left unset, this is null rather than any other String.
     */
    private String isHot; //"1" 热门
    private String source;
    private String publishDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCompanyEventId() {
        return companyEventId;
    }

    public void setCompanyEventId(int companyEventId) {
        this.companyEventId = companyEventId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }
}
