/*
 * Holds one diary entry as four strings: the environment, the items chosen before and after, and a
 * remark. Each is null until set. The class implements Serializable so an entry can pass through
 * Java serialization, and it keeps each group of selected items as one string rather than a list.
 */
package com.welnelix.umindsleep.model.report;

import java.io.Serializable;

public class SleepDiaryStr implements Serializable {

    private String environment;
    /**
     * Holds whatever single String is set. No list structure, splitting or joining is done in this
     * class.
     */
    private String selectAfterItems;
    private String selectBeforeItems;
    private String remark;

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getSelectAfterItems() {
        return selectAfterItems;
    }

    public void setSelectAfterItems(String selectAfterItems) {
        this.selectAfterItems = selectAfterItems;
    }

    public String getSelectBeforeItems() {
        return selectBeforeItems;
    }

    public void setSelectBeforeItems(String selectBeforeItems) {
        this.selectBeforeItems = selectBeforeItems;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
