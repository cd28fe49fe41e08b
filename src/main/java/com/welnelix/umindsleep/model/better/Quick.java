/*
 * One page of the quick assessment: a page number and its questions, with questions null until
 * setQuestions is called.
 */
package com.welnelix.umindsleep.model.better;

import java.util.List;

/**
 * 快速评估的一页
 */
public class Quick {
    private int page;
    private List<Question> questions;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }
}
