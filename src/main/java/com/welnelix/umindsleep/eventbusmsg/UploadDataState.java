/*
 * Upload result message that holds a success flag and a message text, both fixed by the
 * constructor. It also holds a zero-reason code that is changed only through setZeroReason after
 * construction.
 */
package com.welnelix.umindsleep.eventbusmsg;

/**
 * 上传数据的状态
 */
public final class UploadDataState {
    private boolean isSucceed;
    private String msg;

    public static int REASON_NONE = 0;
    public static int REASON_WAKE = 1;
    public static int REASON_SIGNAL = 2;

    /**
     * Starts as REASON_NONE (0). The constructor cannot set it, and the setter accepts any int,
     * not just 0 to 2.
     */
    private int zeroReason = REASON_NONE;

    public UploadDataState(boolean isSucceed, String msg) {
        this.isSucceed = isSucceed;
        this.msg = msg;
    }

    public boolean getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public int getZeroReason() {
        return zeroReason;
    }

    public void setZeroReason(int zeroReason) {
        this.zeroReason = zeroReason;
    }
}
