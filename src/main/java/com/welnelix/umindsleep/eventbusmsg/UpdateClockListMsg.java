/*
 * Message with no data; receiving an instance of this type is the whole signal.
 */
package com.welnelix.umindsleep.eventbusmsg;

/**
 * 更新闹钟列表
 */
public final class UpdateClockListMsg {
    public UpdateClockListMsg() {
    }
}
