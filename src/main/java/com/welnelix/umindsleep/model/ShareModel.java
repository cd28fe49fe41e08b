/*
 * Carries the values for one share action, such as titles, text, links, site and image source, as
 * plain Strings with getters and setters. Only imageUrl and imagePath have starting values, and
 * every other field starts as null. It is Serializable.
 */
package com.welnelix.umindsleep.model;

import java.io.Serializable;

/**
 * 分享内容。imageUrl and imagePath default to "" so that callers can test isEmpty().
 */
public class ShareModel implements Serializable {
    /**
     * id is a String here, as shareId is in WebModel, not an int like the ids in the other models.
     */
    private String id;
    private String title;
    /**
     * title and titleLong are stored separately, and neither is derived from the other.
     */
    private String titleLong;
    /**
     * titleUrl, url and siteUrl are three independent fields, with no link between them here.
     */
    private String titleUrl;
    private String text;
    private String url;
    private String site;
    private String siteUrl;
    private String address;
    /**
     * The setters below store whatever they receive, including null. The empty-string default
     * holds only as long as no null is set.
     */
    private String imageUrl = "";
    private String imagePath = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleLong() {
        return titleLong;
    }

    public void setTitleLong(String titleLong) {
        this.titleLong = titleLong;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
