/*
 * Holds the current user's own ranking values in my-prefixed fields alongside a list of Ranking
 * entries, each entry a static nested object. Nothing links the two: myRanking is not looked up in
 * rankingList, and the list is neither sorted nor checked here. rankingList has no initializer, so
 * it is null until setRankingList is called.
 */
package com.welnelix.umindsleep.model.health;

import java.util.List;

public class HealthRank {
    /**
     * Plain int count; no method increments it, so any change comes only through setMyPraisNum.
     */
    private int myPraisNum;
    private String myHeadUrl;
    private int myHealthyAgeIndex;
    private int myHealthyAgeLevel;
    private String myNickName;
    /**
     * 0 on a new instance, so this field alone cannot tell an unset rank from a stored 0.
     */
    private int myRanking;
    private int myUserId;
    private List<Ranking> rankingList;

    public int getMyPraisNum() {
        return myPraisNum;
    }

    public void setMyPraisNum(int myPraisNum) {
        this.myPraisNum = myPraisNum;
    }

    public String getMyHeadUrl() {
        return myHeadUrl;
    }

    public void setMyHeadUrl(String myHeadUrl) {
        this.myHeadUrl = myHeadUrl;
    }

    public int getMyHealthyAgeIndex() {
        return myHealthyAgeIndex;
    }

    public void setMyHealthyAgeIndex(int myHealthyAgeIndex) {
        this.myHealthyAgeIndex = myHealthyAgeIndex;
    }

    public int getMyHealthyAgeLevel() {
        return myHealthyAgeLevel;
    }

    public void setMyHealthyAgeLevel(int myHealthyAgeLevel) {
        this.myHealthyAgeLevel = myHealthyAgeLevel;
    }

    public String getMyNickName() {
        return myNickName;
    }

    public void setMyNickName(String myNickName) {
        this.myNickName = myNickName;
    }

    public int getMyRanking() {
        return myRanking;
    }

    public void setMyRanking(int myRanking) {
        this.myRanking = myRanking;
    }

    public int getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(int myUserId) {
        this.myUserId = myUserId;
    }

    /**
     * Returns the stored list itself, or null if it was never set; iterating the result without a
     * null check throws NullPointerException on a new instance.
     */
    public List<Ranking> getRankingList() {
        return rankingList;
    }

    public void setRankingList(List<Ranking> rankingList) {
        this.rankingList = rankingList;
    }

    /**
     * Static nested, so entries can be created with new HealthRank.Ranking() and collected before
     * any outer object exists.
     */
    public static class Ranking {
        private int healthyAgeIndex;
        private int healthyAgeLevel;
        private String headUrl;
        private String nickName;
        /**
         * id and userId are separate ints; neither setter touches the other, and nothing here ties
         * userId to the outer myUserId.
         */
        private int id;
        /**
         * Held as an int rather than a boolean, so any value, not just 0 and 1, is stored; its
         * accessors getIsMyPraised and setIsMyPraised expose a bean property named isMyPraised.
         */
        private int isMyPraised;
        private int praisNum;
        private int ranking;
        private int userId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getHealthyAgeIndex() {
            return healthyAgeIndex;
        }

        public void setHealthyAgeIndex(int healthyAgeIndex) {
            this.healthyAgeIndex = healthyAgeIndex;
        }

        public int getHealthyAgeLevel() {
            return healthyAgeLevel;
        }

        public void setHealthyAgeLevel(int healthyAgeLevel) {
            this.healthyAgeLevel = healthyAgeLevel;
        }

        public int getIsMyPraised() {
            return isMyPraised;
        }

        public void setIsMyPraised(int isMyPraised) {
            this.isMyPraised = isMyPraised;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getPraisNum() {
            return praisNum;
        }

        public void setPraisNum(int praisNum) {
            this.praisNum = praisNum;
        }

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
