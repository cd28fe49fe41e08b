/*
 * Holds one lesson of a course with its id, name, media and cover addresses, length, charge flag,
 * media type and a play flag. It is Serializable so it can be passed as a whole. It is Cloneable
 * so a copy can be changed, for example its play flag, without touching the original.
 */
package com.welnelix.umindsleep.entity;

import java.io.Serializable;

/**
 * 课程中的一节（音频或视频）
 */
public class SleepTrainModel implements Serializable, Cloneable {
    /**
     * 0 when unset.
     */
    private int id;
    private String name;
    private String url;
    private String coverUrl;
    /**
     * For example, 90 is shown as 1:30.
     */
    private int duration; //秒
    private int isCharge; //1 收费，不能播放
    private int type; //0 音频 1 视频
    /**
     * A flag that is false on a new object; clone() copies it along with the other fields.
     */
    private boolean play;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    /**
     * A shallow copy; every field is a primitive or a String.
     */
    @Override
    public SleepTrainModel clone() {
    // super.clone() copies each field as is, and the Strings are immutable, so sharing them
    // between the copies changes nothing.
    try {
        // The cast holds because Object.clone returns an object of the runtime class.
        return (SleepTrainModel) super.clone();
    } catch (CloneNotSupportedException e) {
        // This cannot happen because the class implements Cloneable; wrapping it keeps clone()
        // free of a checked exception.
        throw new AssertionError(e);
    }
    }
}
