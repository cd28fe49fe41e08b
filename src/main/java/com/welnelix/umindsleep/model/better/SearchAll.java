/*
 * Groups four result lists of different element types into one object; each list starts empty
 * rather than null, so callers can iterate any getter's result right after construction.
 */
package com.welnelix.umindsleep.model.better;

import com.welnelix.umindsleep.entity.music.MusicMenuData;
import com.welnelix.umindsleep.model.ActivityModel;
import com.welnelix.umindsleep.model.ArticlesDetail;
import com.welnelix.umindsleep.model.FoundScaleTest;

import java.util.ArrayList;
import java.util.List;

public class SearchAll {
    private List<ActivityModel> activityViewList = new ArrayList<>();
    private List<ArticlesDetail> knowledgeViewList = new ArrayList<>();
    private List<FoundScaleTest> testingViewList = new ArrayList<>();
    private List<MusicMenuData> musicMenuResList = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so adding to it changes what this object holds; the other
     * three getters behave the same way.
     */
    public List<ActivityModel> getActivityViewList() {
        return activityViewList;
    }

    /**
     * Replaces the initial empty list with the given reference, which may be null; from then on
     * the getter returns whatever was passed, and the same holds for the other setters.
     */
    public void setActivityViewList(List<ActivityModel> activityViewList) {
        this.activityViewList = activityViewList;
    }

    public List<ArticlesDetail> getKnowledgeViewList() {
        return knowledgeViewList;
    }

    public void setKnowledgeViewList(List<ArticlesDetail> knowledgeViewList) {
        this.knowledgeViewList = knowledgeViewList;
    }

    public List<MusicMenuData> getMusicMenuResList() {
        return musicMenuResList;
    }

    public void setMusicMenuResList(List<MusicMenuData> musicMenuResList) {
        this.musicMenuResList = musicMenuResList;
    }

    public List<FoundScaleTest> getTestingViewList() {
        return testingViewList;
    }

    public void setTestingViewList(List<FoundScaleTest> testingViewList) {
        this.testingViewList = testingViewList;
    }
}
