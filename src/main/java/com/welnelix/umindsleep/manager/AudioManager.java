package com.welnelix.umindsleep.manager;

import android.media.MediaRecorder;

import com.welnelix.umindsleep.utils.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the user's own alarm rings: prepareAudio starts a new AAC file (.m4a) in the folder,
 * release stops and closes it. The newest file in the folder is the last recording.
 */
public class AudioManager {
    private static final String TAG = "AudioManager";
    private static AudioManager mInstance;

    private MediaRecorder mMediaRecorder;
    private String mDir;
    private String mCurrentFilePath;
    private boolean isPrepared;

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
     * Starts recording into a new file named by the current time. A recording already running is
     * stopped first.
     */
    public synchronized void prepareAudio() {
        release();
        try {
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".m4a";
            File file = new File(dir, name);
            mCurrentFilePath = file.getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isPrepared = true;
        } catch (Exception e) {
            LogUtil.e(TAG, "prepareAudio " + e.getMessage());
            releaseRecorder();
        }
    }

    /**
     * Stops and closes the running recording; the file stays.
     */
    public synchronized void release() {
        if (mMediaRecorder != null && isPrepared) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // Stopped right after start: the file holds no audio.
                LogUtil.e(TAG, "stop " + e.getMessage());
            }
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        isPrepared = false;
    }
}
