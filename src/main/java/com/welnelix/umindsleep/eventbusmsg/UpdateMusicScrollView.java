/*
 * Message carrying one public flag about whether to show an animation.
 */
package com.welnelix.umindsleep.eventbusmsg;

/**
 * 用于更新ScrollView
 */

public final class UpdateMusicScrollView {
    /**
     * The false initializer is always overwritten, because the only constructor assigns the field.
     */
    public boolean shouldShowAnime = false;

    public UpdateMusicScrollView(boolean shouldShowAnime) {
        this.shouldShowAnime = shouldShowAnime;
    }
}
