/*
 * Holds one message as an id, a type code, a linked data id, a title, content and a creation time,
 * through plain getters and setters. Unlike most models in this package, it does not implement
 * Serializable.
 */
package com.welnelix.umindsleep.model;

/**
 * 消息
 */
public class InfoModel {
    private int id;
    /**
     * The default 0 is not the course code 1, so an unset message does not count as a course.
     */
    private int messageType; //1 课程
    /**
     * An int that is kept apart from id and defaults to 0.
     */
    private int dataId;
    private String title;
    private String content;
    /**
     * Kept as the String it was set with, with no parsing.
     */
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
