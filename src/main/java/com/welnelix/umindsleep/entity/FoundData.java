/*
 * Holds a status code, a message and one nested DataFoundBean that groups five separately typed
 * lists. Every field is a plain get/set pair with no validation or copying, so callers share the
 * list objects they pass in or read out. Unset object fields stay null and code stays 0.
 */
package com.welnelix.umindsleep.entity;

import com.welnelix.umindsleep.entity.music.MusicMenuData;
import com.welnelix.umindsleep.model.ActivityModel;
import com.welnelix.umindsleep.model.ArticlesDetail;
import com.welnelix.umindsleep.model.FoundSleepTrain;
import com.welnelix.umindsleep.model.better.BannerModel;

import java.util.List;

public class FoundData {

    private int code;
    private String msg;
    private DataFoundBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataFoundBean getData() {
        return data;
    }

    public void setData(DataFoundBean data) {
        this.data = data;
    }


    /**
     * Each list keeps its own element type and none is derived from another. Any of them is null
     * if its setter was never called, so readers should check before iterating.
     */
    public static class DataFoundBean {

        private List<MusicMenuData> musicMenu;
        private List<ArticlesDetail> health;
        private List<FoundSleepTrain> courseCatalog;
        private List<BannerModel> banner;
        private List<ActivityModel> companyEvent;

        public List<MusicMenuData> getMusicMenu() {
            return musicMenu;
        }

        /**
         * Stores the caller's list reference itself, so later changes to that list show through
         * getMusicMenu.
         */
        public void setMusicMenu(List<MusicMenuData> musicMenu) {
            this.musicMenu = musicMenu;
        }

        public List<ArticlesDetail> getHealth() {
            return health;
        }

        public void setHealth(List<ArticlesDetail> health) {
            this.health = health;
        }

        public List<FoundSleepTrain> getCourseCatalog() {
            return courseCatalog;
        }

        public void setCourseCatalog(List<FoundSleepTrain> courseCatalog) {
            this.courseCatalog = courseCatalog;
        }

        public List<BannerModel> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerModel> banner) {
            this.banner = banner;
        }

        public List<ActivityModel> getCompanyEvent() {
            return companyEvent;
        }

        public void setCompanyEvent(List<ActivityModel> companyEvent) {
            this.companyEvent = companyEvent;
        }
    }
}
