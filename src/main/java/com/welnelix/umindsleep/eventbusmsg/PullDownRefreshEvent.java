package com.welnelix.umindsleep.eventbusmsg;

/**
 * Asks the list of one channel (tab) to refresh, e.g. after its tab was tapped again.
 */
public final class PullDownRefreshEvent {
    private String channelId = "";

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
