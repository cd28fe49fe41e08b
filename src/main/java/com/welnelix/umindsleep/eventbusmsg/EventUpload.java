/*
 * Upload progress message that combines a phase type, a progress value and a text message. Only
 * the two-argument constructor sets type; the other two leave it null.
 */
package com.welnelix.umindsleep.eventbusmsg;

/**
 * 上传 进度
 */

public final class EventUpload {
    /**
     * Null when built with either constructor that omits it, so callers must check it before
     * comparing or switching on it. A switch on a null enum throws NullPointerException.
     */
    private TYPE type;
    private int progress;//进度
    /**
     * Starts as an empty string and becomes something else only through the (progress, message)
     * constructor or setMessage.
     */
    private String message="";

    public enum TYPE{
        UPDATE_MAX,
        UPDATE_PROGRESS,
        UPLOAD_FINISH

    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public EventUpload(TYPE type, int progress) {
        this.type = type;
        this.progress = progress;
    }

    /**
     * Leaves type null and message empty.
     */
    public EventUpload(int progress) {
        this.progress = progress;
    }

    /**
     * Leaves type null.
     */
    public EventUpload(int progress, String message){
        this.progress = progress;
        this.message = message;
    }

    public int getProgress() {
        return progress;
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
