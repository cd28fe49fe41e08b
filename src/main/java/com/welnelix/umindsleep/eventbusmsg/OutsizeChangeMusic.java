/*
 * Immutable message carrying one direction flag, isLeft, set only through the constructor.
 */
package com.welnelix.umindsleep.eventbusmsg;

public final class OutsizeChangeMusic {
    private boolean isLeft;

    public OutsizeChangeMusic(boolean isLeft) {
        this.isLeft = isLeft;
    }

    public boolean getIsLeft() {
        return isLeft;
    }
}
