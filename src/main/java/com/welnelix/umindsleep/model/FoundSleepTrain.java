/*
 * Holds one sleep-training course with its cover, summary, collection count, purchase state, price
 * and two int type codes. The getters and setters pass values straight through. Because the int
 * codes default to 0, an unset instance reads as an audio meditation.
 */
package com.welnelix.umindsleep.model;

import java.io.Serializable;

/**
 * 睡眠训练课程
 */
public class FoundSleepTrain implements Serializable {
    private int id;
    private String name;
    private String coverUrl;
    private String briefInfo;
    private int collectionNum;
    /**
     * Only 2 has a stated meaning. The default 0 is therefore a different value from the
     * not-purchased code.
     */
    private int purchase; //2 未购买
    /**
     * A binary float, so a price such as 9.9 is stored only approximately.
     */
    private float price;
    /**
     * type is the media kind, while courseType below picks meditation or course. Both start at 0.
     */
    private int type; //0 音频 1 视频
    private int courseType; //0 冥想 1 课程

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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getBriefInfo() {
        return briefInfo;
    }

    public void setBriefInfo(String briefInfo) {
        this.briefInfo = briefInfo;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public int getPurchase() {
        return purchase;
    }

    public void setPurchase(int purchase) {
        this.purchase = purchase;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }
}
