/*
 * Immutable message that pairs a channel id with an article. Both are fixed by the constructor,
 * neither is checked for null, and the getters return the same references they were given.
 */
package com.welnelix.umindsleep.eventbusmsg;

import com.welnelix.umindsleep.model.ArticlesDetail;

public class MsgArticle {
    private ArticlesDetail shouldUpdateArticle;
    private String channelId;

    public MsgArticle(String channelId, ArticlesDetail shouldUpdateArticle) {
        this.channelId = channelId;
        this.shouldUpdateArticle = shouldUpdateArticle;
    }

    public ArticlesDetail getShouldUpdateArticle() {
        return shouldUpdateArticle;
    }

    public String getChannelId() {
        return channelId;
    }
}
