/*
 * Immutable wrapper around one FoundSleepTrain. The getter returns the same object that was passed
 * in, so later changes to that object are visible through the message.
 */
package com.welnelix.umindsleep.eventbusmsg;

import com.welnelix.umindsleep.model.FoundSleepTrain;

/**
 * 更新发现页面的条目
 */
public final class UpdateFoundTrainItem {
    private FoundSleepTrain foundSleepTrain;

    public UpdateFoundTrainItem(FoundSleepTrain foundSleepTrain) {
        this.foundSleepTrain = foundSleepTrain;
    }

    public FoundSleepTrain getFoundSleepTrain() {
        return foundSleepTrain;
    }
}
