package com.welnelix.umindsleep.manager;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio focus for short alert sounds: asks other players to pause (or duck) while the alert
 * plays, and gives the focus back afterwards.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    private AudioManager mAudioManager;
    private boolean hasFocus;

    public AudioFocusManager(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Asks for transient focus on the music stream; true when granted.
     */
    public boolean requestAudioFocus() {
        if (mAudioManager == null) {
            return false;
        }
        int result = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        hasFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        return hasFocus;
    }

    public void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
        hasFocus = false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        hasFocus = focusChange == AudioManager.AUDIOFOCUS_GAIN;
    }
}
