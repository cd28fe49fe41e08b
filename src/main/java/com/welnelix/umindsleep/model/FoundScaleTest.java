/*
 * Holds one scale assessment entry with its counts, duration, cover, links and price, through
 * plain getters and setters. Its cover comes either as a remote URL in coverUrl or as a local int
 * in localCoverId, and both are stored side by side. The price is a whole number of U-coins,
 * unlike FoundSleepTrain, whose price is a float.
 */
package com.welnelix.umindsleep.model;

import java.io.Serializable;

/**
 * 量表测评
 */
public class FoundScaleTest implements Serializable {
    private int id;
    private String title;
    private String subtitle;
    /**
     * userNum and questionNum default to 0, and nothing limits their range.
     */
    private int userNum;
    private int questionNum;
    /**
     * As an int, the duration holds only whole minutes, for example 15 for a quarter hour.
     */
    private int timeLength; //分钟
    private String coverUrl;
    /**
     * An int that defaults to 0, so an instance that is never given a local cover holds 0 here.
     */
    private int localCoverId; //本地占位图
    /**
     * url and shareUrl are stored independently, and nothing here derives one from the other.
     */
    private String url;
    private String shareUrl;
    /**
     * A String flag compared with "1". The price in uPrice is stored separately and is not tied to
     * this flag here.
     */
    private String isFree; //"1" 免费
    /**
     * The accessors are named getUPrice and setUPrice, with a capital U.
     */
    private int uPrice; //U币

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getLocalCoverId() {
        return localCoverId;
    }

    public void setLocalCoverId(int localCoverId) {
        this.localCoverId = localCoverId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public int getUPrice() {
        return uPrice;
    }

    public void setUPrice(int uPrice) {
        this.uPrice = uPrice;
    }
}
