/*
 * Holds the three header values for a music playlist detail page (id, name and cover URL) through
 * plain getters and setters. It is Serializable.
 */
package com.welnelix.umindsleep.model;

import java.io.Serializable;

/**
 * 歌单详情页头部
 */
public class MusicMenuDetailModel implements Serializable {
    /**
     * Defaults to 0 when never set.
     */
    private int menuId;
    private String menuName;
    private String coverUrl;

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
