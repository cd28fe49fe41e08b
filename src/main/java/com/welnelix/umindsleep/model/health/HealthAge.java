/*
 * Bundles three groups of health values, each in its own static nested class, under one outer
 * object. The outer field initializers create one empty instance of each group, so the three
 * getters return non-null objects until a setter replaces one, possibly with null. Every field is
 * a plain value with an accessor pair; nothing here computes, clamps or cross-checks values, so
 * totals and their parts can disagree. A read goes through a group getter and then a field, e.g.
 * getSleepScore().getTotalSleepScore(), which yields 0 on a fresh instance.
 */
package com.welnelix.umindsleep.model.health;

public class HealthAge {
    /**
     * Created eagerly, so getHealthyAgeInfo on a new instance returns an object whose int fields
     * are 0 and whose two Strings are null.
     */
    private HealthyAgeInfo healthyAgeInfo = new HealthyAgeInfo();
    private MotionScore motionScore = new MotionScore();
    private SleepScore sleepScore = new SleepScore();

    /**
     * Returns the stored nested object itself, so setters called on the result change this
     * HealthAge's data directly.
     */
    public HealthyAgeInfo getHealthyAgeInfo() {
        return healthyAgeInfo;
    }

    /**
     * Stores the given reference as is; passing null makes getHealthyAgeInfo return null, and the
     * caller's object stays shared with this one.
     */
    public void setHealthyAgeInfo(HealthyAgeInfo healthyAgeInfo) {
        this.healthyAgeInfo = healthyAgeInfo;
    }

    public MotionScore getMotionScore() {
        return motionScore;
    }

    /**
     * Replaces the whole MotionScore group at once; no field is copied, so later changes through
     * the caller's reference show up here.
     */
    public void setMotionScore(MotionScore motionScore) {
        this.motionScore = motionScore;
    }

    public SleepScore getSleepScore() {
        return sleepScore;
    }

    /**
     * Same reference handling as the other group setters; after setting null, getSleepScore()
     * returns null and a chained call on it throws NullPointerException.
     */
    public void setSleepScore(SleepScore sleepScore) {
        this.sleepScore = sleepScore;
    }

    /**
     * Static, so instances can be built without an outer HealthAge, e.g. new
     * HealthAge.HealthyAgeInfo(), and then assigned through the outer setter.
     */
    public static class HealthyAgeInfo {
        /**
         * Held apart from healthyAge; neither setter touches the other, and nothing here relates
         * the two values.
         */
        private int age;
        /**
         * Plain String with no URL parsing or check; null until set.
         */
        private String headUrl;
        private int healthyAge;
        /**
         * Index and level are two separate ints with no mapping between them in this class; each
         * is stored exactly as set.
         */
        private int healthyAgeIndex;
        private int healthyAgeLevel;
        /**
         * Like headUrl, null on a new instance, because HealthyAgeInfo has no field initializers.
         */
        private String nickName;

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

        public int getHealthyAge() {
            return healthyAge;
        }

        /**
         * Stored as given with no range check; negative values and values above age are both
         * accepted.
         */
        public void setHealthyAge(int healthyAge) {
            this.healthyAge = healthyAge;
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

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }

    /**
     * Groups BMI and motion values as Index and Score ints plus a total, all plain fields with no
     * arithmetic between them.
     */
    public static class MotionScore {
        /**
         * The only float in this group; it keeps fractional values such as 22.5 as set, within
         * float precision of about seven significant digits, while every other field here is an
         * int.
         */
        private float bmi;
        private int bmiIndex;
        private int bmiScore;
        private int motionDegreeIndex;
        private int motionDegreeScore;
        private int motionFrequencyIndex;
        private int motionFrequencyScore;
        private int motionLengthIndex;
        private int motionLengthScore;
        /**
         * Not derived from bmiScore or the three motion scores; it holds whatever was last stored,
         * 0 on a new instance.
         */
        private int motionTotalScore;

        public float getBmi() {
            return bmi;
        }

        /**
         * No range check, so NaN, negative or infinite values are stored as given.
         */
        public void setBmi(float bmi) {
            this.bmi = bmi;
        }

        public int getBmiIndex() {
            return bmiIndex;
        }

        public void setBmiIndex(int bmiIndex) {
            this.bmiIndex = bmiIndex;
        }

        public int getBmiScore() {
            return bmiScore;
        }

        public void setBmiScore(int bmiScore) {
            this.bmiScore = bmiScore;
        }

        public int getMotionDegreeIndex() {
            return motionDegreeIndex;
        }

        public void setMotionDegreeIndex(int motionDegreeIndex) {
            this.motionDegreeIndex = motionDegreeIndex;
        }

        public int getMotionDegreeScore() {
            return motionDegreeScore;
        }

        public void setMotionDegreeScore(int motionDegreeScore) {
            this.motionDegreeScore = motionDegreeScore;
        }

        public int getMotionFrequencyIndex() {
            return motionFrequencyIndex;
        }

        public void setMotionFrequencyIndex(int motionFrequencyIndex) {
            this.motionFrequencyIndex = motionFrequencyIndex;
        }

        public int getMotionFrequencyScore() {
            return motionFrequencyScore;
        }

        public void setMotionFrequencyScore(int motionFrequencyScore) {
            this.motionFrequencyScore = motionFrequencyScore;
        }

        public int getMotionLengthIndex() {
            return motionLengthIndex;
        }

        public void setMotionLengthIndex(int motionLengthIndex) {
            this.motionLengthIndex = motionLengthIndex;
        }

        public int getMotionLengthScore() {
            return motionLengthScore;
        }

        public void setMotionLengthScore(int motionLengthScore) {
            this.motionLengthScore = motionLengthScore;
        }

        /**
         * Returns the stored total only; after setBmiScore(20) on a new instance it still returns
         * 0.
         */
        public int getMotionTotalScore() {
            return motionTotalScore;
        }

        public void setMotionTotalScore(int motionTotalScore) {
            this.motionTotalScore = motionTotalScore;
        }
    }

    /**
     * Holds thirty-three int fields, all 0 on a new instance: sixteen ending in Index, sixteen
     * others ending in Score, and totalSleepScore; each field is independent, so setting an index
     * never changes any score.
     */
    public static class SleepScore {
        private int awakeCountsIndex;
        private int awakeCountsScore;
        private int awakeTimeIndex;
        private int awakeTimeScore;
        private int bodyPostIndex;
        private int bodyRankIndex;
        private int deepSleepIndex;
        private int deepSleepScore;
        /**
         * The field name itself begins with get, so its accessors are getGetBodyPostScore and
         * setGetBodyPostScore and the bean property they expose is named getBodyPostScore;
         * renaming the field or its accessors changes that property name.
         */
        private int getBodyPostScore;
        /**
         * Follows the same naming pattern as the field above, giving the accessors
         * getGetBodyRankScore and setGetBodyRankScore.
         */
        private int getBodyRankScore;
        private int lightSleepIndex;
        private int lightSleepScore;
        /**
         * remIncubateTimes and sleepIncubateTimes are two separate Index and Score sets; neither
         * is derived from the other.
         */
        private int remIncubateTimesIndex;
        private int remIncubateTimesScore;
        private int sleepBpmIndex;
        private int sleepBpmScore;
        private int sleepEffectRatioIndex;
        private int sleepEffectRatioScore;
        private int sleepIncubateTimesIndex;
        private int sleepIncubateTimesScore;
        private int sleepKeepRatioIndex;
        private int sleepKeepRatioScore;
        private int sleepLengthIndex;
        private int sleepLengthScore;
        private int snoreIndex;
        private int snoreScore;
        /**
         * As an int it cannot hold a fractional value; a caller with 96.5 must convert it before
         * calling the setter, and a cast to int would store 96.
         */
        private int spo2Index;
        private int spo2Score;
        private int startSleepTimeIndex;
        private int startSleepTimeScore;
        /**
         * Independent of all the other fields; no setter here recomputes it, so it keeps its last
         * stored value, 0 until set.
         */
        private int totalSleepScore;
        /**
         * Declared last although its accessors come first in the class; member order has no effect
         * in Java.
         */
        private int ewIndex;
        private int ewScore;

        public int getEwIndex() {
            return ewIndex;
        }

        public void setEwIndex(int ewIndex) {
            this.ewIndex = ewIndex;
        }

        public int getEwScore() {
            return ewScore;
        }

        public void setEwScore(int ewScore) {
            this.ewScore = ewScore;
        }

        public int getAwakeCountsIndex() {
            return awakeCountsIndex;
        }

        public void setAwakeCountsIndex(int awakeCountsIndex) {
            this.awakeCountsIndex = awakeCountsIndex;
        }

        public int getAwakeCountsScore() {
            return awakeCountsScore;
        }

        public void setAwakeCountsScore(int awakeCountsScore) {
            this.awakeCountsScore = awakeCountsScore;
        }

        public int getAwakeTimeIndex() {
            return awakeTimeIndex;
        }

        public void setAwakeTimeIndex(int awakeTimeIndex) {
            this.awakeTimeIndex = awakeTimeIndex;
        }

        public int getAwakeTimeScore() {
            return awakeTimeScore;
        }

        public void setAwakeTimeScore(int awakeTimeScore) {
            this.awakeTimeScore = awakeTimeScore;
        }

        public int getBodyPostIndex() {
            return bodyPostIndex;
        }

        public void setBodyPostIndex(int bodyPostIndex) {
            this.bodyPostIndex = bodyPostIndex;
        }

        public int getBodyRankIndex() {
            return bodyRankIndex;
        }

        public void setBodyRankIndex(int bodyRankIndex) {
            this.bodyRankIndex = bodyRankIndex;
        }

        public int getDeepSleepIndex() {
            return deepSleepIndex;
        }

        public void setDeepSleepIndex(int deepSleepIndex) {
            this.deepSleepIndex = deepSleepIndex;
        }

        public int getDeepSleepScore() {
            return deepSleepScore;
        }

        public void setDeepSleepScore(int deepSleepScore) {
            this.deepSleepScore = deepSleepScore;
        }

        public int getGetBodyPostScore() {
            return getBodyPostScore;
        }

        public void setGetBodyPostScore(int getBodyPostScore) {
            this.getBodyPostScore = getBodyPostScore;
        }

        public int getGetBodyRankScore() {
            return getBodyRankScore;
        }

        public void setGetBodyRankScore(int getBodyRankScore) {
            this.getBodyRankScore = getBodyRankScore;
        }

        public int getLightSleepIndex() {
            return lightSleepIndex;
        }

        public void setLightSleepIndex(int lightSleepIndex) {
            this.lightSleepIndex = lightSleepIndex;
        }

        public int getLightSleepScore() {
            return lightSleepScore;
        }

        public void setLightSleepScore(int lightSleepScore) {
            this.lightSleepScore = lightSleepScore;
        }

        public int getRemIncubateTimesIndex() {
            return remIncubateTimesIndex;
        }

        public void setRemIncubateTimesIndex(int remIncubateTimesIndex) {
            this.remIncubateTimesIndex = remIncubateTimesIndex;
        }

        public int getRemIncubateTimesScore() {
            return remIncubateTimesScore;
        }

        public void setRemIncubateTimesScore(int remIncubateTimesScore) {
            this.remIncubateTimesScore = remIncubateTimesScore;
        }

        public int getSleepBpmIndex() {
            return sleepBpmIndex;
        }

        public void setSleepBpmIndex(int sleepBpmIndex) {
            this.sleepBpmIndex = sleepBpmIndex;
        }

        public int getSleepBpmScore() {
            return sleepBpmScore;
        }

        public void setSleepBpmScore(int sleepBpmScore) {
            this.sleepBpmScore = sleepBpmScore;
        }

        public int getSleepEffectRatioIndex() {
            return sleepEffectRatioIndex;
        }

        public void setSleepEffectRatioIndex(int sleepEffectRatioIndex) {
            this.sleepEffectRatioIndex = sleepEffectRatioIndex;
        }

        public int getSleepEffectRatioScore() {
            return sleepEffectRatioScore;
        }

        public void setSleepEffectRatioScore(int sleepEffectRatioScore) {
            this.sleepEffectRatioScore = sleepEffectRatioScore;
        }

        public int getSleepIncubateTimesIndex() {
            return sleepIncubateTimesIndex;
        }

        public void setSleepIncubateTimesIndex(int sleepIncubateTimesIndex) {
            this.sleepIncubateTimesIndex = sleepIncubateTimesIndex;
        }

        public int getSleepIncubateTimesScore() {
            return sleepIncubateTimesScore;
        }

        public void setSleepIncubateTimesScore(int sleepIncubateTimesScore) {
            this.sleepIncubateTimesScore = sleepIncubateTimesScore;
        }

        public int getSleepKeepRatioIndex() {
            return sleepKeepRatioIndex;
        }

        public void setSleepKeepRatioIndex(int sleepKeepRatioIndex) {
            this.sleepKeepRatioIndex = sleepKeepRatioIndex;
        }

        public int getSleepKeepRatioScore() {
            return sleepKeepRatioScore;
        }

        public void setSleepKeepRatioScore(int sleepKeepRatioScore) {
            this.sleepKeepRatioScore = sleepKeepRatioScore;
        }

        public int getSleepLengthIndex() {
            return sleepLengthIndex;
        }

        public void setSleepLengthIndex(int sleepLengthIndex) {
            this.sleepLengthIndex = sleepLengthIndex;
        }

        public int getSleepLengthScore() {
            return sleepLengthScore;
        }

        public void setSleepLengthScore(int sleepLengthScore) {
            this.sleepLengthScore = sleepLengthScore;
        }

        public int getSnoreIndex() {
            return snoreIndex;
        }

        public void setSnoreIndex(int snoreIndex) {
            this.snoreIndex = snoreIndex;
        }

        public int getSnoreScore() {
            return snoreScore;
        }

        public void setSnoreScore(int snoreScore) {
            this.snoreScore = snoreScore;
        }

        public int getSpo2Index() {
            return spo2Index;
        }

        public void setSpo2Index(int spo2Index) {
            this.spo2Index = spo2Index;
        }

        public int getSpo2Score() {
            return spo2Score;
        }

        public void setSpo2Score(int spo2Score) {
            this.spo2Score = spo2Score;
        }

        public int getStartSleepTimeIndex() {
            return startSleepTimeIndex;
        }

        public void setStartSleepTimeIndex(int startSleepTimeIndex) {
            this.startSleepTimeIndex = startSleepTimeIndex;
        }

        public int getStartSleepTimeScore() {
            return startSleepTimeScore;
        }

        public void setStartSleepTimeScore(int startSleepTimeScore) {
            this.startSleepTimeScore = startSleepTimeScore;
        }

        /**
         * Returns only the stored total and does not sum the Score fields, so setting
         * awakeCountsScore to 10 on a new instance still leaves this returning 0.
         */
        public int getTotalSleepScore() {
            return totalSleepScore;
        }

        public void setTotalSleepScore(int totalSleepScore) {
            this.totalSleepScore = totalSleepScore;
        }
    }
}
