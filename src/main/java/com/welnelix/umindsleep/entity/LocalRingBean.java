/*
 * Holds one built-in ring's path and whether it is picked.
 */
package com.welnelix.umindsleep.entity;

/**
 * 内置铃声：文件名即铃声名
 */
public class LocalRingBean {
    private String path;
    /**
     * The selection flag is false until set, so a new bean starts unpicked.
     */
    private boolean checked;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
