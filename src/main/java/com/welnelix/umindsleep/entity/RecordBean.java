/*
 * Holds one recorded ring's path and whether it is picked.
 */
package com.welnelix.umindsleep.entity;

/**
 * 用户录制的铃声：文件名即铃声名
 */
public class RecordBean {
    private String path;
    /**
     * The selection flag is false until set, so a new bean starts unpicked.
     */
    private boolean check;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
