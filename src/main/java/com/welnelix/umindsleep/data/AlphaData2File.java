/*
 * Writes one sleep session's sensor streams to files under a per-session folder and hands out the
 * resulting paths. A single lazily created instance owns a small thread pool. Most save methods
 * wrap the value in a task for that pool, while sleep state, noise and snore values go straight to
 * static savers on the caller's thread. startTrackRecord must run before paths are asked for: it
 * sets the session id, creates FILE_DIR/id and fills the static file-name fields that the path
 * getters read. addSpo2Raw turns a heart and SpO2 CSV named from the user info into a session SpO2
 * file and appends its path to a given path array.
 */
package com.welnelix.umindsleep.data;

import android.util.Log;

import com.welnelix.databaselib.util.StorageData2Db;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.data.runable.SaveBPMDataRunnable;
import com.welnelix.umindsleep.data.runable.SaveBgNoiseDataRunnable;
import com.welnelix.umindsleep.data.runable.SaveBodyMoveDataRunnable;
import com.welnelix.umindsleep.data.runable.SaveBodyPositionDataRunnable;
import com.welnelix.umindsleep.data.runable.SaveBodyTempRunnable;
import com.welnelix.umindsleep.data.runable.SaveDegreeOriginalDataRunnable;
import com.welnelix.umindsleep.data.runable.SaveEegDataRunnable;
import com.welnelix.umindsleep.data.runable.SaveFFTDataRunnable;
import com.welnelix.umindsleep.data.runable.SaveNoiseData;
import com.welnelix.umindsleep.data.runable.SavePosOriginalDataRunnable;
import com.welnelix.umindsleep.data.runable.SaveSleepData;
import com.welnelix.umindsleep.data.runable.SaveSnoreData;
import com.welnelix.umindsleep.data.runable.SaveSpo2BMPSignalDataRunnable;
import com.welnelix.umindsleep.data.runable.SaveSpo2DataRunnable;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AlphaData2File {

    /**
     * 脑电
     */
    public static final String EEG_DATE = "eegData";
    /**
     * FFT
     */
    public static final String FFT_DATE = "fftData";

    /**
     * 睡眠状态
     */
    public static final String SLEEP_STATE = "sleepState";
    /**
     * 环境噪声
     */
    public static final String NOISE_DATA = "noiseData";

    /**
     * 体温
     */
    public static final String TEMPERATURE_DATA = "temperatureData";

    /**
     * 心率
     */
    public static final String BPM_DATA = "bpmData";

    /**
     * 血氧
     */
    public static final String SPO2_DATA = "spo2Data";

    /**
     * 血氧波形图
     */
    public static final String SPO2_BMP_SIGNAL = "spo2BMPSignal";

    /**
     * 体位
     */
    public static final String BODY_POSITION_DATA = "bodyPositionData";

    /**
     * 打呼噜
     */
    public static final String SNORE_DATA = "snoreData";

    /**
     * 梦话
     */
    public static final String DREAM_DATA = "dreamData";

    /**
     * 环境噪声
     */
    public static final String BG_NOISE_DATA = "sgnoiseData";

    /**
     * 角度值原始数据
     */
    public static final String POSITION_DATA = "positionOriData";

    /**
     * 活动量原始数据
     */
    public static final String DEGREE_DATA = "degreeOriData";
    /**
     * 睡眠报告AI分析结果
     */
    public static final String AI_FEATURE_FILE = "aiFeature";
    /**
     * 拓展功能AI分析结果
     */
    public static final String AI_FEATURE_CE_FILE = "aiFeatureCe";

    /**
     * 体动体位
     */
    public static final String BODY_MOVE_DATA = "bodyMoveData";

    /**
     * 呼噜音（包括阻塞）
     */
    private static final String SOUND_DATA = "snoreDreamSoundFile";

    private static final String AI_NOISE = "aiNoise";

    private static final String AI_RESULT = "aiResult";
    private final String TAG = AlphaData2File.class.getSimpleName();

    // If an additional thread is generated, it is killed after this time (in seconds).
    private static final long KEEP_ALIVE_TIME = 2;
    // The maximum number of threads allowed in the pool.
    private static final int MAX_POOL_SIZE = 10;
    // Sets the initial threadpool size to 2
    private static final int CORE_POOL_SIZE = 2;
    // BlockingQueue 当前缓冲队列，采用固定20，如果后面有更多数据进来，这里要做相应改动
    private static final int BLOCK_SIZE = 20;
    /**
     * Used by initFileName for the session files; addSpo2Raw swaps it for FILE_SUFFIX_CSV to
     * derive the converted SpO2 path.
     */
    public static final String FILE_SUFFIX = ".bin";
    public static final String FILE_SUFFIX_CSV = ".csv";
    /**
     * SLEEP_ID and the path fields below are static, so the whole process shares them; they hold
     * null until startTrackRecord and initFileName set them, and are overwritten when the next
     * session starts.
     */
    public static String SLEEP_ID;
    /**
     * Default root; init replaces it, and only sessions started afterwards build their FILE_PATH
     * under the new root.
     */
    public static String FILE_DIR = Constants.ESCALC;
    /**
     * 记录数据文件
     */
    public static String FILE_PATH;
    public static String EEG_DATE_FILE;
    public static String FFT_DATE_FILE;
    public static String TIMESTAMP;
    public static String SLEEP_STATE_FILE;
    public static String NOISE_DATA_FILE;
    public static String TEMPERATURE_DATA_FILE;
    public static String BPM_DATA_FILE;
    public static String SPO2_DATA_FILE;
    public static String SPO2_BMP_SIGNAL_DATA_FILE;
    public static String BODY_POSITION_DATA_FILE;
    public static String SNORE_DATA_FILE;
    public static String DREAM_DATA_FILE;
    public static String BG_NOISE_DATA_FILE;
    public static String POSITION_ORIGINAL_DATA_FILE;
    public static String DEGREE_ORIGINAL_DATA_FILE;
    public static String BODY_MOVE_DATA_FILE;

    /**
     * These names are reached only through the static getters; the two AI result names end in
     * .csv, not .bin.
     */
    private static String aiFeatureFilename;
    private static String aiFeatureCeFilename;

    private static String aiNoiseFilename;
    private static String aiSleepResultFilename;
    public static String WEAR_ALGO;
    public static String SOUND_FILE;

    private ThreadPoolExecutor mPoolExecutor;
    /**
     * volatile so the double-checked getInstance never hands another thread a half-built instance.
     */
    private static volatile AlphaData2File alphaData2File;

    /**
     * 初始化线程池 拒绝策略，如果队里里面任务过多，直接将任务抛弃。rejectedExecution
     */
    ThreadPoolExecutor.AbortPolicy mRejectHandle = new ThreadPoolExecutor.AbortPolicy() {
        // Overriding rejectedExecution replaces AbortPolicy's exception with a log line. A save
        // task rejected when 10 threads are busy and 20 tasks wait in the queue is dropped, and
        // the caller's execute call returns normally.
        @Override
        public void rejectedExecution(final Runnable r, final ThreadPoolExecutor executor) {
            LogUtil.e(TAG, "rejectedExecution" + executor.getActiveCount());
        }
    };

    private AlphaData2File() {
        // Runs once, through getInstance. The folder is made under the default FILE_DIR because
        // init can only be called on an instance that already exists.
        initThreadPool();
        initFolder();
    }

    public void init(String path) {
        // Creates the new root at once, but FILE_PATH for a session already started keeps pointing
        // under the old root until startTrackRecord runs again.
        FILE_DIR = path;
        initFolder();
    }

    public static AlphaData2File getInstance() {
        // The first check skips the lock once the instance exists. The second, inside the lock,
        // stops two threads that both saw null from building two instances and two pools.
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
     * 初始化线程池，避免频繁创建线程
     */
    private void initThreadPool() {
        // With 2 core threads and a bounded queue of 20, the pool queues tasks once 2 threads are
        // busy. It adds threads, up to 10, only when the queue is full, and rejects beyond that,
        // so at most 30 tasks are held at once. Tasks may run on different threads, so the pool
        // itself keeps no order between them.
        mPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(BLOCK_SIZE), Executors.defaultThreadFactory(), mRejectHandle);

        // Idle threads of either kind then end after the 2-second keep-alive, so the pool can
        // shrink to zero threads between saves.
        mPoolExecutor.allowCoreThreadTimeOut(true);//允许核心线程超时关闭，不然一直占着资源
    }

    /**
     * 初始化ESCALC文件夹
     */
    private void initFolder() {
        File file = new File(FILE_DIR);
        if (!file.exists()) {
            // mkdirs also creates missing parent folders; a false result is only logged, and
            // nothing here stops the caller when creation fails.
            boolean isSuccess = file.mkdirs();
            Log.d(TAG, "initFolder create folder " + isSuccess + "  " + file.getAbsolutePath());
        }
        Log.d(TAG, "initFolder has Folder: " + file.exists());
    }

    /**
     * 开始追踪并记录睡眠效果，在escalc文件夹下创建以id命名的文件夹
     *
     * @param id 睡眠id
     */
    public void startTrackRecord(String id) {
        // The shared id is set first because both FILE_PATH below and initFileName read it.
        SLEEP_ID = id;
        // For example, a root of /x and an id of s1 give /x/s1.
        FILE_PATH = FILE_DIR + File.separator + SLEEP_ID;

        File file = new File(FILE_PATH);
        if (!file.exists()) {
            boolean isSuccess = file.mkdirs();
            Log.d(TAG, "startTrackRecord create folder " + isSuccess + "  " + file.getAbsolutePath());
        }
        Log.d(TAG, "startTrackRecord has Folder: " + file.exists());

        // Names are rebuilt on every call, so starting a new session points all later path lookups
        // at the new id.
        initFileName();
    }


    /**
     * 初始化各数据源文件名字
     */
    public void initFileName() {
        //全部命名为SLEEP_ID-XXX.bin
        String template = SLEEP_ID + "-" + "{*}" + FILE_SUFFIX;

        // Each name swaps the {*} placeholder for a stream key: with SLEEP_ID s1 this gives
        // s1-eegData.bin. A null SLEEP_ID becomes the text null, as in null-eegData.bin.
        EEG_DATE_FILE = template.replace("{*}", EEG_DATE);
        FFT_DATE_FILE = template.replace("{*}", FFT_DATE);
        SLEEP_STATE_FILE = template.replace("{*}", SLEEP_STATE);
        NOISE_DATA_FILE = template.replace("{*}", NOISE_DATA);
        TEMPERATURE_DATA_FILE = template.replace("{*}", TEMPERATURE_DATA);
        BPM_DATA_FILE = template.replace("{*}", BPM_DATA);
        SPO2_DATA_FILE = template.replace("{*}", SPO2_DATA);
        SPO2_BMP_SIGNAL_DATA_FILE = template.replace("{*}", SPO2_BMP_SIGNAL);
        BODY_POSITION_DATA_FILE = template.replace("{*}", BODY_POSITION_DATA);
        BODY_MOVE_DATA_FILE = template.replace("{*}", BODY_MOVE_DATA);
        SNORE_DATA_FILE = template.replace("{*}", SNORE_DATA);
        DREAM_DATA_FILE = template.replace("{*}", DREAM_DATA);
        BG_NOISE_DATA_FILE = template.replace("{*}", BG_NOISE_DATA);

        POSITION_ORIGINAL_DATA_FILE = template.replace("{*}", POSITION_DATA);
        DEGREE_ORIGINAL_DATA_FILE = template.replace("{*}", DEGREE_DATA);
        aiFeatureFilename = template.replace("{*}", AI_FEATURE_FILE);
        aiFeatureCeFilename = template.replace("{*}", AI_FEATURE_CE_FILE);
        // The two AI result names bypass the template to get the .csv suffix, for example
        // s1-aiNoise.csv.
        aiNoiseFilename = SLEEP_ID + "-" + AI_NOISE + FILE_SUFFIX_CSV;
        aiSleepResultFilename = SLEEP_ID + "-" + AI_RESULT + FILE_SUFFIX_CSV;
        // SOUND_FILE uses the snoreData key and gets no suffix, giving s1-snoreData.
        SOUND_FILE = SLEEP_ID + "-" + SNORE_DATA;
    }

    /**
     * Builds fifteen full paths from FILE_PATH and the current names at call time, leaving out the
     * EEG, FFT and original position and degree streams. If it is called before startTrackRecord,
     * every entry starts with null.
     */
    public String[] getCalcFilePath() {
        String[] filePathList = {FILE_PATH + File.separator + SLEEP_STATE_FILE,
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
                FILE_PATH + File.separator + BODY_MOVE_DATA_FILE
        };
        return filePathList;

    }

    /**
     * Returns only the two CSV AI result paths, noise first and then the sleep result.
     */
    public List<String> getAIFilePathList() {
        List<String> list = new ArrayList<>();
        list.add(FILE_PATH + File.separator + aiNoiseFilename);
        list.add(FILE_PATH + File.separator + aiSleepResultFilename);
        return list;
    }


    /**
     * 向escalc里面添加数据
     *
     * @param data EEG数据
     */
    public void saveEegData(LinkedList<Integer> data) {
        // Returns once the task is queued or rejected; the write happens later on a pool thread.
        mPoolExecutor.execute(new SaveEegDataRunnable(data));

    }

    /**
     * 向escalc里面添加数据
     *
     * @param data FFT 数据
     */
    public void saveFftData(float[] data) {
        mPoolExecutor.execute(new SaveFFTDataRunnable(data));
    }

    /**
     * 向escalc里面添加数据
     *
     * @param sleepState 睡眠状态
     */
    public void saveSleepState(int sleepState) {
        // Runs SaveSleepData on the caller's thread instead of submitting a task to the pool.
        SaveSleepData.saveData(sleepState);
    }

    /**
     * 向escalc里面添加数据
     *
     * @param noise 环境噪声
     */
    public void saveNoise(int noise) {
        // Like saveSleepState, this runs directly on the caller's thread.
        SaveNoiseData.saveData(noise);
    }

    /**
     * 向escalc里面添加数据
     *
     * @param temperature 体温
     */
    public void saveTemperature(float temperature) {
        mPoolExecutor.execute(new SaveBodyTempRunnable(temperature));
    }


    /**
     * 向escalc里面添加数据
     *
     * @param bpm 心率
     */
    public void saveBPMData(int bpm) {
        mPoolExecutor.execute(new SaveBPMDataRunnable(bpm));
    }

    /**
     * 向escalc里面添加数据
     *
     * @param spo2 血氧
     */
    public void saveSpo2Data(int spo2) {
        mPoolExecutor.execute(new SaveSpo2DataRunnable(spo2));
    }

    /**
     * 向escalc里面添加数据
     *
     * @param signal 血氧
     */
    public void saveSignal(int signal) {
        mPoolExecutor.execute(new SaveSpo2BMPSignalDataRunnable(signal));
    }

    /**
     * 向escalc里面添加数据
     *
     * @param position 体位
     */
    public void saveBodyPositionData(int position) {
        mPoolExecutor.execute(new SaveBodyPositionDataRunnable(position));
    }

    /**
     * 向escalc里面添加数据
     *
     * @param moveData 体动
     */
    public void saveBodyMoveData(int moveData) {
        mPoolExecutor.execute(new SaveBodyMoveDataRunnable(moveData));
    }

    /**
     * 向escalc里面添加数据
     *
     * @param position 体位原始信号
     */
    public void savePositionOriginalData(int position) {
        mPoolExecutor.execute(new SavePosOriginalDataRunnable(position));
    }

    /**
     * 向escalc里面添加数据
     *
     * @param degree 体位角度原始信号
     */
    public void saveDegreeOriginalData(int degree) {
        mPoolExecutor.execute(new SaveDegreeOriginalDataRunnable(degree));
    }

    public void saveSnoreData(float snoreValue) {
        // Also runs directly on the caller's thread, not through the pool.
        SaveSnoreData.saveData(snoreValue);
    }

    public void saveBgNoiseData(float bgNoiseValue) {
        mPoolExecutor.execute(new SaveBgNoiseDataRunnable(bgNoiseValue));
    }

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

    public static String[] addSpo2Raw(String[] filePathList, Map<String, String> synotiDataMap) {
        // The source CSV path is TRACK_PATH followed by the user info and _HeartAndSpo2.csv.
        // spo2RawNew starts equal to it so the check below can tell whether any SpO2 path was
        // found.
        String spo2Raw = StorageData2Db.TRACK_PATH + StorageData2Db.getInstance().getUserInfo() + "_HeartAndSpo2.csv";
        String spo2RawNew = spo2Raw;
        for (String path : filePathList) {
            // "spo2BMPSignal" does not contain "spo2Data", so only the SpO2 value file matches; if
            // several paths match, the last one wins. For example ".../s1-spo2Data.bin" becomes
            // ".../s1-spo2Data.csv". If none matches, the array comes back unchanged.
            if (path.contains(AlphaData2File.SPO2_DATA)) {
                spo2RawNew = path.replace(FILE_SUFFIX, FILE_SUFFIX_CSV);
            }
        }
        // No change means no path contained spo2Data, so nothing is converted and the array comes
        // back as it was.
        if (spo2RawNew.equals(spo2Raw)) {
            return filePathList;
        }

        File spo2File = new File(spo2Raw);
        // A missing source file also leaves the array untouched and writes nothing.
        if (!spo2File.exists()) {
            return filePathList;
        }

        try {
            BufferedReader br = new BufferedReader(new FileReader(spo2Raw));
            String s = null;
            StringBuilder stringBuilder = new StringBuilder();
            // Keeps the second comma-separated field of each line and ends it with a comma and a
            // newline, so 1000,97,80 becomes "97,". Lines with fewer than two fields, blank lines
            // included, are skipped.
            while ((s = br.readLine()) != null) {
                String[] split = s.split(",");
                if (split.length >= 2) {
                    String spo2Value = split[1];
                    stringBuilder.append(spo2Value);
                    stringBuilder.append(",");
                    stringBuilder.append("\n");
                }
            }
            br.close();
            // The whole output is built in memory, then written in one call to the .csv path
            // derived from the session's spo2Data file.
            FileUtil.save2Path(spo2RawNew, stringBuilder.toString());

        } catch (IOException e) {
            // The exception is only printed, so the path is still appended below even when reading
            // or saving threw.
            e.printStackTrace();
        }
        // Copies the input and puts the csv path last, so the fifteen paths from getCalcFilePath
        // become sixteen.
        String[] newPathList = new String[filePathList.length + 1];
        System.arraycopy(filePathList, 0, newPathList, 0, filePathList.length);
        newPathList[newPathList.length - 1] = spo2RawNew;
        return newPathList;
    }
}
