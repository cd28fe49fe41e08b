/*
 * Message with no data; receiving an instance of this type is the whole signal.
 */
package com.welnelix.umindsleep.eventbusmsg;

/**
 * 暂停music
 */

public final class PauseMusicMsg {
    public PauseMusicMsg() {
    }
}
