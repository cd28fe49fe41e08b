/*
 * Describes one article, which may be text with images, audio or video, as plain fields with
 * pass-through getters and setters. Yes/no flags are Strings tested against "1", while mediaType
 * and showMode are int codes, so the two kinds need different comparisons. watch is the only field
 * the existing comments mark as local. ArticleTopic keeps a list of these, and the class is
 * Serializable with only primitive and String fields.
 */
package com.welnelix.umindsleep.model;

import java.io.Serializable;

/**
 * 文章（科普、视频）
 */
public class ArticlesDetail implements Serializable {
    private int id;
    private String name;
    private String title;
    private String author;
    private String authorHeadUrl;
    private String summary;
    private String coverUrl;
    private String source;
    /**
     * The five counters below default to 0, and their setters accept any int, including negatives.
     */
    private int viewNum;
    private int glanceNum;
    private int praiseNum;
    private int msgNum;
    private int collectNum;
    /**
     * An unset mediaType is 0, so it reads as the text-and-image code until a setter changes it.
     */
    private int mediaType; //0 图文 1 音频 2 视频
    private String isSuperior; //"1" 精选
    /**
     * The default 0 is the show-cover code, so a cover is implied unless another value is set.
     */
    private int showMode; //0 显示封面
    private String publishDate;
    /**
     * isPraised and isCollected start as null, which is not "1".
     */
    private String isPraised; //"1" 已点赞
    private String isCollected; //"1" 已收藏
    /**
     * Starts false, so every new instance counts as unread until setWatch(true) is called.
     */
    private boolean watch; //本地：已读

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorHeadUrl() {
        return authorHeadUrl;
    }

    public void setAuthorHeadUrl(String authorHeadUrl) {
        this.authorHeadUrl = authorHeadUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getGlanceNum() {
        return glanceNum;
    }

    public void setGlanceNum(int glanceNum) {
        this.glanceNum = glanceNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getIsSuperior() {
        return isSuperior;
    }

    public void setIsSuperior(String isSuperior) {
        this.isSuperior = isSuperior;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(String isPraised) {
        this.isPraised = isPraised;
    }

    public String getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public boolean isWatch() {
        return watch;
    }

    public void setWatch(boolean watch) {
        this.watch = watch;
    }
}
