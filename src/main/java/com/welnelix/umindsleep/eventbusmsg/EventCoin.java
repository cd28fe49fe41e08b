package com.welnelix.umindsleep.eventbusmsg;

/**
 * U-coin change. update asks the receiver to refetch or show the balance; value is the change
 * to add to the shown balance (0 when only a refetch is wanted).
 */
public final class EventCoin {
    private boolean update;
    private int value;

    public EventCoin() {
    }

    public EventCoin(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
