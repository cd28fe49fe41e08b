package com.welnelix.umindsleep.eventbusmsg;

/**
 * A stored order changed. Type 0: the channel order (SortActivity); type 1: the home dashboard
 * order (DashBoardActivity, pref DASHBOARD).
 */
public final class UpdateSortMsg {
    private int type;

    public UpdateSortMsg(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
