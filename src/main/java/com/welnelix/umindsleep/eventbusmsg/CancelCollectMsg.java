/*
 * Message with no data; receiving an instance of this type is the whole signal.
 */
package com.welnelix.umindsleep.eventbusmsg;

/**
 * 取消收藏
 */

public final class CancelCollectMsg {
    public CancelCollectMsg() {
    }

}
