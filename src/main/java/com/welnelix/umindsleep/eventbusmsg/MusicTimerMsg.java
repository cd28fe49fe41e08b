/*
 * Message telling whether the music timer triggered. The constructor builds one with false, and
 * musicTimer() builds one with true.
 */
package com.welnelix.umindsleep.eventbusmsg;

/**
 * 定时停止播放
 */
public class MusicTimerMsg {
    /**
     * Public and mutable, so any holder of the message can change it after construction.
     */
    public boolean isMusicTimer;

    public MusicTimerMsg() {
        isMusicTimer=false;
    }

    public static MusicTimerMsg musicTimer() {
        MusicTimerMsg msg = new MusicTimerMsg();
        msg.isMusicTimer = true;
        return msg;
    }
}
