/*
 * Maps playback-duration settings to integer values and back. valueof turns any unrecognized
 * integer into FOREVER, so DEF_TIME (FOREVER's value, 100) maps back to FOREVER.
 */
package com.welnelix.umindsleep.utils;

/**
 * 播放时间设置
 */

public enum PlayTimeSetEnum {

    TEN(10), TWENTY(20), THIRTY(30), HOUR(60), FOREVER(100);

    public static final int DEF_TIME = PlayTimeSetEnum.FOREVER.value;

    private int value;

    PlayTimeSetEnum(int value) {
        this.value = value;
    }


    /**
     * Only 10, 20, 30 and 60 map to their own constants; every other value, 100 included, falls
     * through to FOREVER.
     */
    public static PlayTimeSetEnum valueof(int value) {
        switch (value) {
            case 10:
                return TEN;
            case 20:
                return TWENTY;
            case 30:
                return THIRTY;
            case 60:
                return HOUR;
            default:
                return FOREVER;
        }
    }

    public int value() {
        return this.value;
    }


}
