/*
 * Holds the share id, title and content that a web page supplies, as three Strings with plain
 * getters and setters. It is not Serializable.
 */
package com.welnelix.umindsleep.model;

/**
 * What a web page asks to share (JSON from the page).
 */
public class WebModel {
    /**
     * All three fields start as null until set.
     */
    private String shareId;
    private String shareTitle;
    private String shareContent;

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }
}
