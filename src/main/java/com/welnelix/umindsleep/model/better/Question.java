/*
 * Carries one question of the quick assessment as a mutable bean. It holds what is asked (type,
 * title, the data, score and label lists, def, and a start/end/interval range with a unit) and
 * what was answered or worked out (check, focus, focus2, error, scoreResult, labelResult). Every
 * field goes through a plain getter and setter with no checks. The list getters hand back the
 * stored lists themselves, so changes made through them change this question.
 */
package com.welnelix.umindsleep.model.better;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速评估的一道题
 */
public class Question {
    private int id;
    private String type; //radio check list range time_point time_length
    private String title;
    /**
     * data, score and label have no default and stay null until set, unlike check and labelResult.
     */
    private List<String> data;
    private List<Integer> score;
    private List<String> label;
    /**
     * Starts as an empty list so a new question can be read without a null check.
     */
    private List<Integer> check = new ArrayList<>();
    /**
     * focus, focus2 and unit start as empty strings, not null.
     */
    private String focus = "";
    private String focus2 = "";
    private boolean error;
    private int scoreResult;
    private List<String> labelResult = new ArrayList<>();
    private String def;
    /**
     * start, end and interval default to 0 and are taken exactly as set.
     */
    private int start;
    private int end;
    private int interval;
    private String unit = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public List<Integer> getScore() {
        return score;
    }

    public void setScore(List<Integer> score) {
        this.score = score;
    }

    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public List<Integer> getCheck() {
        return check;
    }

    public void setCheck(List<Integer> check) {
        // Keeps the caller's list itself; passing null replaces the empty default with null.
        this.check = check;
    }

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public String getFocus2() {
        return focus2;
    }

    public void setFocus2(String focus2) {
        this.focus2 = focus2;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public int getScoreResult() {
        return scoreResult;
    }

    public void setScoreResult(int scoreResult) {
        this.scoreResult = scoreResult;
    }

    public List<String> getLabelResult() {
        return labelResult;
    }

    public void setLabelResult(List<String> labelResult) {
        this.labelResult = labelResult;
    }

    public String getDef() {
        return def;
    }

    public void setDef(String def) {
        this.def = def;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
