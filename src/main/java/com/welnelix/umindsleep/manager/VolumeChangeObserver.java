/*
 * Turns the system's volume broadcast into calls on one listener with the new music volume. A
 * caller sets the listener, then calls registerReceiver, which builds a receiver holding this
 * observer weakly and registers it on the given context. Each matching broadcast makes the
 * receiver read the current volume through the audio service and pass it on. unregisterReceiver
 * removes that receiver and clears the listener, so a later registration needs
 * setVolumeChangeListener again.
 */
package com.welnelix.umindsleep.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import java.lang.ref.WeakReference;

/**
 * Reports changes of the music stream volume, from the volume keys or from code, through the
 * system's VOLUME_CHANGED_ACTION broadcast.
 */
public class VolumeChangeObserver {
    /**
     * The system broadcast sent when a stream's volume changes, and its stream extra.
     */
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    /**
     * The stream type arrives as an int extra; onReceive reads it with a default of -1, so a
     * broadcast without it never matches STREAM_MUSIC and is dropped.
     */
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    public interface VolumeChangeListener {
        /**
         * The new music stream volume.
         */
        void onVolumeChanged(int volume);
    }

    private final Context mContext;
    private final AudioManager mAudioManager;
    private VolumeChangeListener mVolumeChangeListener;
    private VolumeBroadcastReceiver mVolumeBroadcastReceiver;
    /**
     * Pairs registerReceiver with unregisterReceiver: a second register call is ignored, so one
     * change never reaches the listener twice, and no unregister is attempted for a receiver the
     * context doesn't hold.
     */
    private boolean mRegistered = false;

    public VolumeChangeObserver(Context context) {
        mContext = context;
        // The audio service comes from the application context, while the receiver is registered
        // on the context passed in.
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The current music stream volume, or -1 without an audio service.
     */
    public int getCurrentMusicVolume() {
        return mAudioManager != null ? mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : -1;
    }

    public VolumeChangeListener getVolumeChangeListener() {
        return mVolumeChangeListener;
    }

    public void setVolumeChangeListener(VolumeChangeListener volumeChangeListener) {
        mVolumeChangeListener = volumeChangeListener;
    }

    public void registerReceiver() {
        if (mRegistered) {
            return;
        }
        mVolumeBroadcastReceiver = new VolumeBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter(VOLUME_CHANGED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 registerReceiver takes an export flag; RECEIVER_EXPORTED lets
            // broadcasts sent from other processes, such as the system's, reach this receiver.
            mContext.registerReceiver(mVolumeBroadcastReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mVolumeBroadcastReceiver, filter);
        }
        mRegistered = true;
    }

    /**
     * Safe to call when not registered.
     */
    public void unregisterReceiver() {
        if (!mRegistered) {
            return;
        }
        try {
            mContext.unregisterReceiver(mVolumeBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            // Already gone.
        }
        // With the listener cleared, a broadcast already being delivered finds no listener and
        // does nothing.
        mVolumeChangeListener = null;
        mRegistered = false;
    }

    /**
     * Holds the observer weakly, so a receiver left registered does not keep the service alive.
     */
    private static class VolumeBroadcastReceiver extends BroadcastReceiver {
        private final WeakReference<VolumeChangeObserver> mObserverWeakReference;

        VolumeBroadcastReceiver(VolumeChangeObserver observer) {
            mObserverWeakReference = new WeakReference<>(observer);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast comes for every stream, so a change of, say, the ring stream carries
            // another type here and is ignored.
            if (!VOLUME_CHANGED_ACTION.equals(intent.getAction())
                    || intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) != AudioManager.STREAM_MUSIC) {
                return;
            }
            VolumeChangeObserver observer = mObserverWeakReference.get();
            if (observer == null) {
                return;
            }
            VolumeChangeListener listener = observer.getVolumeChangeListener();
            if (listener != null) {
                int volume = observer.getCurrentMusicVolume();
                // A volume of -1 means there is no audio service, so no callback is made.
                if (volume >= 0) {
                    listener.onVolumeChanged(volume);
                }
            }
        }
    }
}
