/*
 * Lays out where one sleep recording is stored on disk: a base folder, a subfolder named after the
 * sleep id, and file names built from that id plus a data-kind label. All of this lives in static
 * fields that every caller shares through a lazily created singleton. startTrackRecord sets the id
 * and subfolder and then calls initFileName, and getCalcFilePath and getAIFilePathList join that
 * subfolder with the names. Until startTrackRecord has run, FILE_PATH and the names are null, so
 * the joined paths contain the text "null". Calling init before startTrackRecord redirects the
 * base folder.
 */
package com.syrafen.sm702blesdk.bean;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件内容怎么命名
 */
public class AlphaData2File {

    /**
     * 睡眠id
     */
    public static String SLEEP_ID;
    /**
     * 文件存储目录
     */
    public static String FILE_DIR = Environment.getExternalStorageDirectory()
            + File.separator + "UmsSdk" + File.separator + "esCalc";

    private final String TAG= "AlphaData2File";

    /**
     * Suffix for the binary data files; the AI noise, AI result and snore algorithm files use
     * ".csv" instead, and SOUND_FILE has no extension.
     */
    public static final String FILE_SUFFIX = ".bin";

    /**
     * Labels that become the middle part of each file name; the private ones reach callers only
     * through the names derived from them.
     */
    private static final String EEG_DATE = "eegData";
    public static final String FFT_DATE = "fftData";
    private static final String AI_RESULT = "aiResult";
    public static final String SLEEP_STATE = "sleepState";
    public static final String NOISE_DATA = "noiseData";
    public static final String TEMPERATURE_DATA = "temperatureData";
    public static final String BPM_DATA = "bpmData";
    public static final String SPO2_DATA = "spo2Data";
    public static final String SPO2_BMP_SIGNAL = "spo2BMPSignal";
    public static final String BODY_POSITION_DATA = "bodyPositionData";
    public static final String BODY_MOVE_DATA = "bodyMoveData";
    public static final String PHONE_MOVE_DATA = "phoneMoveData";
    public static final String SNORE_DATA = "snoreData";
    public static final String SNORE_ALGO = "snoreAlgo";
    public static final String DREAM_DATA = "dreamData";
    public static final String BG_NOISE_DATA = "sgnoiseData";
    public static final String POSITION_DATA = "positionOriData";
    private static final String AI_NOISE = "aiNoise";
    public static final String DEGREE_DATA = "degreeOriData";
    public static final String AI_FEATURE_FILE = "aiFeature";
    public static final String AI_FEATURE_CE_FILE = "aiFeatureCe";

    /**
     * 文件夹全路径
     */
    public static String FILE_PATH;
    public static String TIMESTAMP;

    /**
     * Full file names for the current sleep id, filled by initFileName and null before it first
     * runs.
     */
    public static String EEG_DATE_FILE;
    public static String FFT_DATE_FILE;
    public static String SLEEP_STATE_FILE;
    public static String NOISE_DATA_FILE;
    public static String TEMPERATURE_DATA_FILE;
    public static String BPM_DATA_FILE;
    public static String SPO2_DATA_FILE;
    public static String SPO2_BMP_SIGNAL_DATA_FILE;
    public static String BODY_POSITION_DATA_FILE;
    public static String BODY_MOVE_DATA_FILE;
    public static String PHONE_MOVE_DATA_FILE;
    public static String SNORE_DATA_FILE;
    public static String DREAM_DATA_FILE;
    public static String BG_NOISE_DATA_FILE;
    public static String POSITION_ORIGINAL_DATA_FILE;
    public static String DEGREE_ORIGINAL_DATA_FILE;
    /**
     * Private AI file names; callers read them through the static getters at the end of the class.
     */
    private static String aiFeatureFilename;
    private static String aiFeatureCeFilename;
    private static String aiNoiseFilename;
    private static String aiSleepResultFilename;
    //录音文件
    public static String SOUND_FILE;

    /**
     * Joined with "_" rather than "-", unlike the other names.
     */
    public static String SNORE_ALGO_FILE;

    /**
     * Only signalPath is used: it replaces the base folder, which is then created. A FILE_PATH
     * computed earlier keeps the old base until startTrackRecord runs again.
     */
    public void init(String resultPath, String signalPath) {
        FILE_DIR = signalPath;
        initFolder();
    }

    /**
     * Private, so getInstance is the only way in; the first call creates the default
     * external-storage folder.
     */
    private AlphaData2File() {
        initFolder();
    }

    /**
     * volatile so that, under the double-checked lock below, other threads never see a half-built
     * instance.
     */
    private static volatile AlphaData2File alphaData2File;

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads from both constructing it.
     */
    public static AlphaData2File getInstance() {
        if (alphaData2File == null) {
            synchronized (AlphaData2File.class) {
                if (alphaData2File == null) {
                    alphaData2File = new AlphaData2File();
                }
            }
        }
        return alphaData2File;
    }

    /**
     * A failed mkdirs throws nothing; it only shows up in the log as false.
     */
    private void initFolder() {
        File folder = new File(FILE_DIR);
        if (!folder.exists()) {
            boolean mkdirs = folder.mkdirs();
            Log.d(TAG, "initFolder create folder " + mkdirs + "  " + folder.getAbsolutePath());
        }
        Log.d(TAG, "initFolder has Folder: " + folder.exists());
    }

    /**
     * With id "123", FILE_PATH becomes FILE_DIR + separator + "123"; the folder is created if
     * missing and the file names are rebuilt for that id.
     */
    public void startTrackRecord(String id) {
        SLEEP_ID = id;
        FILE_PATH = FILE_DIR + File.separator + SLEEP_ID;
        File folder = new File(FILE_PATH);
        if(!folder.exists()){
            boolean mkdirs = folder.mkdirs();
            Log.d(TAG, "startTrackRecord create folder " + mkdirs + "  " + folder.getAbsolutePath());
        }
        Log.d(TAG, "startTrackRecord has Folder: " + folder.exists());
        initFileName();
    }

    public void initFileName() {
        // Template "{*}.bin": for id "123" and label "eegData", "123-{*}.bin" becomes
        // "123-eegData.bin".
        String suffix = "{*}" + FILE_SUFFIX;
        EEG_DATE_FILE = (SLEEP_ID + "-" + suffix).replace("{*}", EEG_DATE);
        FFT_DATE_FILE = (SLEEP_ID + "-" + suffix).replace("{*}", FFT_DATE);
        SLEEP_STATE_FILE = (SLEEP_ID + "-" + suffix).replace("{*}", SLEEP_STATE);
        NOISE_DATA_FILE = (SLEEP_ID + "-" + suffix).replace("{*}", NOISE_DATA);
        TEMPERATURE_DATA_FILE = (SLEEP_ID + "-"  + suffix).replace("{*}", TEMPERATURE_DATA);
        BPM_DATA_FILE = (SLEEP_ID + "-" + suffix).replace("{*}", BPM_DATA);
        SPO2_DATA_FILE = (SLEEP_ID + "-" + suffix).replace("{*}", SPO2_DATA);
        SPO2_BMP_SIGNAL_DATA_FILE = (SLEEP_ID + "-" + suffix).replace("{*}", SPO2_BMP_SIGNAL);
        BODY_POSITION_DATA_FILE = (SLEEP_ID + "-" + suffix).replace("{*}", BODY_POSITION_DATA);
        BODY_MOVE_DATA_FILE = (SLEEP_ID + "-" + suffix).replace("{*}", BODY_MOVE_DATA);
        SNORE_DATA_FILE = (SLEEP_ID + "-" + suffix).replace("{*}", SNORE_DATA);
        DREAM_DATA_FILE = (SLEEP_ID + "-" + suffix).replace("{*}", DREAM_DATA);
        BG_NOISE_DATA_FILE = (SLEEP_ID + "-" + suffix).replace("{*}", BG_NOISE_DATA);
        POSITION_ORIGINAL_DATA_FILE = (SLEEP_ID + "-" + suffix).replace("{*}", POSITION_DATA);
        DEGREE_ORIGINAL_DATA_FILE = (SLEEP_ID + "-" + suffix).replace("{*}", DEGREE_DATA);
        PHONE_MOVE_DATA_FILE = (SLEEP_ID + "-" + suffix).replace("{*}", PHONE_MOVE_DATA);
        aiFeatureFilename = (SLEEP_ID + "-" + suffix).replace("{*}", AI_FEATURE_FILE);
        aiFeatureCeFilename = (SLEEP_ID + "-" + suffix).replace("{*}", AI_FEATURE_CE_FILE);
        // The CSV names are built directly, without the template, so they don't take FILE_SUFFIX.
        aiNoiseFilename = SLEEP_ID + "-" + AI_NOISE + ".csv";
        aiSleepResultFilename = SLEEP_ID + "-" + AI_RESULT + ".csv";
        SOUND_FILE = SLEEP_ID + "-" + SNORE_DATA;
        SNORE_ALGO_FILE = SLEEP_ID + "_" + SNORE_ALGO +".csv";
    }

    /**
     * Builds a new array of 17 paths in this fixed order on each call. The eeg, fft,
     * position-original and degree-original files are not included.
     */
    public String[] getCalcFilePath() {
        String[] paths = {
                FILE_PATH + File.separator + SLEEP_STATE_FILE,
                FILE_PATH + File.separator + NOISE_DATA_FILE,
                FILE_PATH + File.separator + TEMPERATURE_DATA_FILE,
                FILE_PATH + File.separator + BPM_DATA_FILE,
                FILE_PATH + File.separator + SPO2_DATA_FILE,
                FILE_PATH + File.separator + SPO2_BMP_SIGNAL_DATA_FILE,
                FILE_PATH + File.separator + BODY_POSITION_DATA_FILE,
                FILE_PATH + File.separator + SNORE_DATA_FILE,
                FILE_PATH + File.separator + BG_NOISE_DATA_FILE,
                FILE_PATH + File.separator + DREAM_DATA_FILE,
                FILE_PATH + File.separator + aiFeatureFilename,
                FILE_PATH + File.separator + aiFeatureCeFilename,
                FILE_PATH + File.separator + aiNoiseFilename,
                FILE_PATH + File.separator + aiSleepResultFilename,
                FILE_PATH + File.separator + BODY_MOVE_DATA_FILE,
                FILE_PATH + File.separator + SNORE_ALGO_FILE,
                FILE_PATH + File.separator + PHONE_MOVE_DATA_FILE
        };
        return paths;
    }

    /**
     * 获取AI的文件路径
     */
    public List<String> getAIFilePathList(){
        // Lists only the two CSV outputs, the AI noise file and then the AI sleep result.
        List<String> aiPaths = new ArrayList<>();
        aiPaths.add(FILE_PATH + File.separator + aiNoiseFilename);
        aiPaths.add(FILE_PATH + File.separator + aiSleepResultFilename);
        return aiPaths;
    }

    /**
     * Static, so it is null until startTrackRecord has run on the instance.
     */
    public static String getFilePath() {
        return FILE_PATH;
    }

    public static String getAiFeatureFilename() {
        return aiFeatureFilename;
    }

    public static String getAiFeatureCeFilename() {
        return aiFeatureCeFilename;
    }

    public static String getAiNoiseFilename() {
        return aiNoiseFilename;
    }

    public static String getAiSleepResultFilename() {
        return aiSleepResultFilename;
    }
}
