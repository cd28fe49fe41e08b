/*
 * Holds the four display values of one pre-record check item. The int starts at 0 and the strings
 * start at null until their setters run.
 */
package com.welnelix.umindsleep.entity;

/**
 * 记录前检查的一项（图标、标题、数值、提示）
 */
public class CheckState {
    /**
     * An int id for the icon, 0 when never set.
     */
    private int iconId;
    private String title;
    private String value;
    private String hint;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
