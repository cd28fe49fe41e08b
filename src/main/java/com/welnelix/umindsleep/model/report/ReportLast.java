/*
 * Groups the data for the latest report into five sections: healthy-age figures, recommendations,
 * report metrics, search words and user details. Each section is a separate object whose field
 * stays null until its setter runs, so a reader must check every section before using it. The
 * nested classes hold only values with getters and setters. Many metrics come as a value plus a
 * companion int with an Index suffix, but nothing here computes one from the other or checks that
 * they agree.
 */
package com.welnelix.umindsleep.model.report;

import com.welnelix.umindsleep.model.better.IndexRecommend;

import java.util.List;

public class ReportLast {

    private IndexHealthyAge indexHealthyAge;
    /**
     * The only section type imported from the model.better package; the other four are nested in
     * this class.
     */
    private IndexRecommend indexRecommend;
    private IndexReport indexReport;
    private IndexSearchWords indexSearchWords;
    private IndexUser indexUser;

    public IndexHealthyAge getIndexHealthyAge() {
        return indexHealthyAge;
    }

    public void setIndexHealthyAge(IndexHealthyAge indexHealthyAge) {
        this.indexHealthyAge = indexHealthyAge;
    }

    public IndexRecommend getIndexRecommend() {
        return indexRecommend;
    }

    public void setIndexRecommend(IndexRecommend indexRecommend) {
        this.indexRecommend = indexRecommend;
    }

    public IndexReport getIndexReport() {
        return indexReport;
    }

    public void setIndexReport(IndexReport indexReport) {
        this.indexReport = indexReport;
    }

    public IndexSearchWords getIndexSearchWords() {
        return indexSearchWords;
    }

    public void setIndexSearchWords(IndexSearchWords indexSearchWords) {
        this.indexSearchWords = indexSearchWords;
    }

    public IndexUser getIndexUser() {
        return indexUser;
    }

    public void setIndexUser(IndexUser indexUser) {
        this.indexUser = indexUser;
    }

    /**
     * A float BMI with its int index, and an int healthy age with its index. Each field is set on
     * its own, so an index can disagree with its value if only one of them is updated.
     */
    public static class IndexHealthyAge {

        private float bmi;
        private int bmiIndex;
        private int healthyAge;
        private int healthyAgeIndex;

        public float getBmi() {
            return bmi;
        }

        public void setBmi(float bmi) {
            this.bmi = bmi;
        }

        public int getBmiIndex() {
            return bmiIndex;
        }

        public void setBmiIndex(int bmiIndex) {
            this.bmiIndex = bmiIndex;
        }

        public int getHealthyAge() {
            return healthyAge;
        }

        public void setHealthyAge(int healthyAge) {
            this.healthyAge = healthyAge;
        }

        public int getHealthyAgeIndex() {
            return healthyAgeIndex;
        }

        public void setHealthyAgeIndex(int healthyAgeIndex) {
            this.healthyAgeIndex = healthyAgeIndex;
        }
    }

    /**
     * Metrics for one report, identified by a String sleepId, with the report date and end time
     * kept as strings. Several int metrics pair with an Index field that is stored separately.
     */
    public static class IndexReport {

        /**
         * An int rather than a boolean, so any value can be stored. This class gives no meaning to
         * particular values.
         */
        private int isExample;
        private String lastReportDate;
        private String lastReportEndTime;
        private int maxBdyRankLevel;
        /**
         * Has no matching Index field. spo2Index below, in turn, has no matching value field, and
         * no code here links the two.
         */
        private int minSop2;
        private int score;
        private int scoreIndex;
        private int sleepBpm;
        private int sleepBpmIndex;
        private String sleepId;
        /**
         * An int, so only whole numbers are held. The unit is not fixed here.
         */
        private int sleepLength;
        private int sleepLengthIndex;
        private int snore;
        private int snoreIndex;
        private int spo2Index;
        private int turnOverCount;
        private int turnOverCountIndex;

        public String getLastReportEndTime() {
            return lastReportEndTime;
        }

        public void setLastReportEndTime(String lastReportEndTime) {
            this.lastReportEndTime = lastReportEndTime;
        }

        public int getIsExample() {
            return isExample;
        }

        public void setIsExample(int isExample) {
            this.isExample = isExample;
        }

        public String getLastReportDate() {
            return lastReportDate;
        }

        public void setLastReportDate(String lastReportDate) {
            this.lastReportDate = lastReportDate;
        }

        public int getMaxBdyRankLevel() {
            return maxBdyRankLevel;
        }

        public void setMaxBdyRankLevel(int maxBdyRankLevel) {
            this.maxBdyRankLevel = maxBdyRankLevel;
        }

        public int getMinSop2() {
            return minSop2;
        }

        public void setMinSop2(int minSop2) {
            this.minSop2 = minSop2;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getScoreIndex() {
            return scoreIndex;
        }

        public void setScoreIndex(int scoreIndex) {
            this.scoreIndex = scoreIndex;
        }

        public int getSleepBpm() {
            return sleepBpm;
        }

        public void setSleepBpm(int sleepBpm) {
            this.sleepBpm = sleepBpm;
        }

        public int getSleepBpmIndex() {
            return sleepBpmIndex;
        }

        public void setSleepBpmIndex(int sleepBpmIndex) {
            this.sleepBpmIndex = sleepBpmIndex;
        }

        public String getSleepId() {
            return sleepId;
        }

        public void setSleepId(String sleepId) {
            this.sleepId = sleepId;
        }

        public int getSleepLength() {
            return sleepLength;
        }

        public void setSleepLength(int sleepLength) {
            this.sleepLength = sleepLength;
        }

        public int getSleepLengthIndex() {
            return sleepLengthIndex;
        }

        public void setSleepLengthIndex(int sleepLengthIndex) {
            this.sleepLengthIndex = sleepLengthIndex;
        }

        public int getSnore() {
            return snore;
        }

        public void setSnore(int snore) {
            this.snore = snore;
        }

        public int getSnoreIndex() {
            return snoreIndex;
        }

        public void setSnoreIndex(int snoreIndex) {
            this.snoreIndex = snoreIndex;
        }

        public int getSpo2Index() {
            return spo2Index;
        }

        public void setSpo2Index(int spo2Index) {
            this.spo2Index = spo2Index;
        }

        public int getTurnOverCount() {
            return turnOverCount;
        }

        public void setTurnOverCount(int turnOverCount) {
            this.turnOverCount = turnOverCount;
        }

        public int getTurnOverCountIndex() {
            return turnOverCountIndex;
        }

        public void setTurnOverCountIndex(int turnOverCountIndex) {
            this.turnOverCountIndex = turnOverCountIndex;
        }
    }

    /**
     * Wraps a single list that starts null. The getter returns the stored reference, so callers
     * can change its contents.
     */
    public static class IndexSearchWords {
        private List<String> searchWords;

        public List<String> getSearchWords() {
            return searchWords;
        }

        public void setSearchWords(List<String> searchWords) {
            this.searchWords = searchWords;
        }
    }

    /**
     * User details for the report. Like UserData it has headUrl and nickName, but here status is
     * an int where UserData keeps it as a String, and the balance is called money instead of
     * myUMoney. Nothing converts between the two classes.
     */
    public static class IndexUser {

        private int age;
        /**
         * Held apart from IndexHealthyAge.bmi, and nothing here keeps the two copies equal.
         */
        private float bmi;
        private int bmiIndex;
        private String headUrl;
        private int money;
        private String nickName;
        private int status;

        public int getBmiIndex() {
            return bmiIndex;
        }

        public void setBmiIndex(int bmiIndex) {
            this.bmiIndex = bmiIndex;
        }

        public float getBmi() {
            return bmi;
        }

        public void setBmi(float bmi) {
            this.bmi = bmi;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
