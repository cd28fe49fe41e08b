/*
 * Holds one carousel item on the discover page as an id, two URLs, an event id, a title and a
 * summary. The getters and setters pass values straight through.
 */
package com.welnelix.umindsleep.model.better;

/**
 * 发现页轮播图
 */
public class BannerModel {
    /**
     * The field defaults to 0, not -1, so a placeholder must be marked by calling setBannerId(-1).
     */
    private int bannerId; //-1 本地占位
    /**
     * bannerUrl and coverUrl are two separate fields, and nothing here picks between them.
     */
    private String bannerUrl;
    private String coverUrl;
    /**
     * An int with the same name as the field in ActivityModel. It defaults to 0.
     */
    private int companyEventId;
    private String title;
    private String summary;

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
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
}
