package com.welnelix.umindsleep.utils;

/**
 * 播放模式
 */
public enum PlayModeEnum {
    /**
     * LOOP stores 0, the default returned by valueOf for any unknown value.
     */
    LOOP(0), SHUFFLE(1), SINGLE(2);

    private int value;

    PlayModeEnum(int value) {
        this.value = value;
    }

    /**
     * Maps a stored value back to its mode; unknown values read as LOOP.
     */
    public static PlayModeEnum valueOf(int value) {
        switch (value) {
            case 1:
                return SHUFFLE;
            case 2:
                return SINGLE;
            case 0:
            default:
                return LOOP;
        }
    }

    public int value() {
        return value;
    }
}
