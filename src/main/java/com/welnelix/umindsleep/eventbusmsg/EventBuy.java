package com.welnelix.umindsleep.eventbusmsg;

/**
 * 购买状态EventBus
 */
public final class EventBuy {
    /**
     * Stored exactly as passed in; nothing limits it to the three constants 0, 1 and 2 below.
     */
    private int buyState;
    public static int BUY_SUCCEED=0;
    public static int BUY_FAILURE=1;
    public static int BUY_CANCEL=2;

    public EventBuy(int buyState) {
        this.buyState = buyState;
    }

    public int getBuyState() {
        return buyState;
    }
}
