/*
 * Holds one report's scores and metadata as mutable fields with plain accessors; no method derives
 * or checks one value from another.
 */
package com.welnelix.umindsleep.model.better;

import java.util.List;

public class QuickReport {

    private int cognitiveBehaviorScore;
    private int dailyFunctionsScore;
    private int recordId;
    private String scoreLabel;
    private int sleepMoodScore;
    private int sleepQualityScore;
    private int sleepTimeScore;
    /**
     * Stored independently of the part scores above; setting those does not update it, and nothing
     * here checks that it matches their sum or any other combination.
     */
    private int totalScore;
    private int uid;
    /**
     * Kept as an unparsed String, so no format or time zone is checked or converted here.
     */
    private String uploadTime;
    /**
     * The wildcard type accepts a list of any element type, but through this type its elements
     * read only as Object and only null can be added; the field stays null until set.
     */
    private List<?> labelResult;

    public int getCognitiveBehaviorScore() {
        return cognitiveBehaviorScore;
    }

    public void setCognitiveBehaviorScore(int cognitiveBehaviorScore) {
        this.cognitiveBehaviorScore = cognitiveBehaviorScore;
    }

    public int getDailyFunctionsScore() {
        return dailyFunctionsScore;
    }

    public void setDailyFunctionsScore(int dailyFunctionsScore) {
        this.dailyFunctionsScore = dailyFunctionsScore;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getScoreLabel() {
        return scoreLabel;
    }

    public void setScoreLabel(String scoreLabel) {
        this.scoreLabel = scoreLabel;
    }

    public int getSleepMoodScore() {
        return sleepMoodScore;
    }

    public void setSleepMoodScore(int sleepMoodScore) {
        this.sleepMoodScore = sleepMoodScore;
    }

    public int getSleepQualityScore() {
        return sleepQualityScore;
    }

    public void setSleepQualityScore(int sleepQualityScore) {
        this.sleepQualityScore = sleepQualityScore;
    }

    public int getSleepTimeScore() {
        return sleepTimeScore;
    }

    public void setSleepTimeScore(int sleepTimeScore) {
        this.sleepTimeScore = sleepTimeScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public List<?> getLabelResult() {
        return labelResult;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getLabelResult.
     */
    public void setLabelResult(List<?> labelResult) {
        this.labelResult = labelResult;
    }
}
