package com.welnelix.umindsleep.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.utils.LogUtil;

/**
 * Plays short app sounds and ring files. The raw sounds (R.raw.coin, R.raw.alert) are loaded into
 * a SoundPool by initSound; a ring file plays on one shared MediaPlayer, which every new ring
 * replaces.
 */
public class MediaManager {
    private static final String TAG = "MediaManager";

    private static MediaPlayer mMediaPlayer;
    private static boolean isPause;

    private static SoundPool soundPool;
    /**
     * Raw resource id to SoundPool sound id, and to the stream id last started.
     */
    private static final SparseIntArray soundIds = new SparseIntArray();
    private static final SparseIntArray streamIds = new SparseIntArray();

    /**
     * Loads the raw sounds once; later calls do nothing.
     */
    public static synchronized void initSound(Context context) {
        if (soundPool != null) {
            return;
        }
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(attributes).build();
        soundIds.put(R.raw.coin, soundPool.load(context, R.raw.coin, 1));
        soundIds.put(R.raw.alert, soundPool.load(context, R.raw.alert, 1));
    }

    /**
     * Plays a loaded raw sound once.
     */
    public static void playSound(int rawId) {
        playSound(rawId, 0);
    }

    /**
     * Plays a loaded raw sound, repeated loop more times (-1 repeats until stopSound). Nothing
     * plays before initSound.
     */
    public static synchronized void playSound(int rawId, int loop) {
        if (soundPool == null || soundIds.indexOfKey(rawId) < 0) {
            LogUtil.e(TAG, "sound not loaded " + rawId);
            return;
        }
        int streamId = soundPool.play(soundIds.get(rawId), 1f, 1f, 1, loop, 1f);
        streamIds.put(rawId, streamId);
    }

    /**
     * Stops the raw sound last started with playSound.
     */
    public static synchronized void stopSound(int rawId) {
        if (soundPool == null || streamIds.indexOfKey(rawId) < 0) {
            return;
        }
        soundPool.stop(streamIds.get(rawId));
        streamIds.delete(rawId);
    }

    /**
     * Plays the audio file at filePath on the shared player, looping when isLooping (an alarm
     * rings until stopped; onCompletion is then never called). A file that can't be played is
     * logged and skipped.
     */
    public static synchronized void playSound(String filePath, boolean isLooping,
                                              MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.reset();
                    return false;
                }
            });
        } else {
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.setLooping(isLooping);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            isPause = false;
        } catch (Exception e) {
            LogUtil.e(TAG, "playSound " + filePath + " " + e.getMessage());
        }
    }

    public static synchronized boolean isPlaying() {
        try {
            return mMediaPlayer != null && mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Pauses the ring file, if one plays.
     */
    public static synchronized void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    /**
     * Stops the ring file and frees the player.
     */
    public static synchronized void release() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                // Not started.
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPause = false;
    }
}
