package com.welnelix.umindsleep.snore.record;

import com.welnelix.umindsleep.utils.LogUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Feeds a recorded 16 kHz PCM file to the speech recogniser, which calls create16kStream by
 * reflection (the "infile" parameter of asr.start).
 */
public class InFileStream {
    private static final String TAG = "InFileStream";
    private static String fileName;
    private static InputStream inputStream;

    /**
     * Forgets the file and stream of the last recognition.
     */
    public static void reset() {
        fileName = null;
        inputStream = null;
    }

    public static void setFileName(String name) {
        fileName = name;
    }

    /**
     * The stream of the file set by setFileName, opened once; null when none is set or it can't
     * be opened.
     */
    public static InputStream create16kStream() {
        if (inputStream == null && fileName != null) {
            try {
                inputStream = new FileInputStream(fileName);
            } catch (FileNotFoundException e) {
                LogUtil.e(TAG, "create16kStream " + e.getMessage());
            }
        }
        return inputStream;
    }
}
