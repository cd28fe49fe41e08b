/*
 * Holds only the chosen MusicInfo, with no code or msg field, unlike the other replies here.
 */
package com.welnelix.umindsleep.entity;

import com.welnelix.umindsleep.entity.music.MusicInfo;

/**
 * The music picked for falling asleep.
 */
public class SleepRandomMusicModel {
    /**
     * Stays null until setData runs.
     */
    private MusicInfo data;

    public MusicInfo getData() {
        return data;
    }

    public void setData(MusicInfo data) {
        this.data = data;
    }
}
