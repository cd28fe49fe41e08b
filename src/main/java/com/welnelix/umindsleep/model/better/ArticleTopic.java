/*
 * Holds one topic with its id, name, URL and a list of ArticlesDetail items. The all flag marks an
 * entry created locally as the view-all item. The getters and setters hand values straight
 * through.
 */
package com.welnelix.umindsleep.model.better;

import com.welnelix.umindsleep.model.ArticlesDetail;

import java.util.List;

/**
 * 专题
 */
public class ArticleTopic {
    private int id;
    private String topicName;
    private String url;
    /**
     * Starts as null, unlike Comment's reply list. The setter stores the given list itself, not a
     * copy.
     */
    private List<ArticlesDetail> scienceList;
    /**
     * Starts false, so an entry is an ordinary topic unless setAll(true) is called.
     */
    private boolean all; //本地：“查看全部”项

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<ArticlesDetail> getScienceList() {
        return scienceList;
    }

    public void setScienceList(List<ArticlesDetail> scienceList) {
        this.scienceList = scienceList;
    }

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }
}
