package com.welnelix.umindsleep.manager;

import com.welnelix.umindsleep.snore.record.WavRecordManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the user's own alarm rings from the microphone: prepareAudio starts a new WAV file in
 * the folder (named by the current time), release stops and closes it. The newest file in the
 * folder is the last recording.
 */
public class AudioManager {
    private static AudioManager mInstance;

    private final WavRecordManager recorder = new WavRecordManager();
    private String mDir;
    private String mCurrentFilePath;

    private AudioManager(String dir) {
        mDir = dir;
    }

    /**
     * The recorder of the folder dir. The first call fixes the folder; a later call with another
     * folder switches to it.
     */
    public static synchronized AudioManager getInstance(String dir) {
        if (mInstance == null) {
            mInstance = new AudioManager(dir);
        } else if (dir != null && !dir.equals(mInstance.mDir)) {
            mInstance.mDir = dir;
        }
        return mInstance;
    }

    /**
     * Starts recording into a new file. A recording already running is finished first.
     */
    public synchronized void prepareAudio() {
        release();
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".wav";
        mCurrentFilePath = new File(mDir, name).getAbsolutePath();
        recorder.startRecord(mCurrentFilePath);
    }

    /**
     * Stops the running recording; its WAV file stays, the raw samples beside it are removed.
     */
    public synchronized void release() {
        if (mCurrentFilePath == null) {
            return;
        }
        recorder.stopRecord();
        new File(mCurrentFilePath.replace(".wav", ".pcm")).delete();
        mCurrentFilePath = null;
    }
}
