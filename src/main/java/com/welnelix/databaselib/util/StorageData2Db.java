/*
 * Collects sensor readings for one recording in per-kind in-memory lists and, when a list reaches
 * its batch size, hands a copy of that batch to a save runnable on a small thread pool. A lazily
 * created singleton owns the pool, the buffers and the static directory paths. init may point the
 * root folder elsewhere, and startTrackRecord should run before any save so that userInfo and
 * TRACK_PATH name the per-user folder and the buffers start empty. getTrackRecordFilePathArray
 * builds the expected file names from the same path and suffix constants.
 */
package com.welnelix.databaselib.util;

import android.os.Environment;
import android.util.Log;

import com.welnelix.databaselib.bean.BatteryBean;
import com.welnelix.databaselib.bean.BodyAmbientTempBean;
import com.welnelix.databaselib.bean.GyroBean;
import com.welnelix.databaselib.bean.HeartAndSpo2Bean;
import com.welnelix.databaselib.bean.HrSpo2Bean;
import com.welnelix.databaselib.bean.MicBean;
import com.welnelix.databaselib.bean.MoveAndPosiBean;
import com.welnelix.databaselib.runnable.saveBatteryRunnable;
import com.welnelix.databaselib.runnable.saveBodyFeelRunnable;
import com.welnelix.databaselib.runnable.saveBodyMoveAndPosiRunnable;
import com.welnelix.databaselib.runnable.saveBodyTempRunnable;
import com.welnelix.databaselib.runnable.saveDistanceRunnable;
import com.welnelix.databaselib.runnable.saveEegDataRunnable;
import com.welnelix.databaselib.runnable.saveGyroDataRunnable;
import com.welnelix.databaselib.runnable.saveHeartAndSpo2Runnable;
import com.welnelix.databaselib.runnable.saveHrSpo2DataRunnable;
import com.welnelix.databaselib.runnable.saveMicDataRunnable;
import com.welnelix.databaselib.runnable.savePhoneMoveRunnable;
import com.welnelix.databaselib.runnable.saveSpeechRunnable;
import com.welnelix.databaselib.runnable.saveWearAlgoRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class StorageData2Db {

    private final String TAG = "StorageData2Db";

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance to another thread.
     */
    private volatile static StorageData2Db storageData2Db;

    private static final int CORE_POOL_SIZE = 2;//初始化核心线程数量 只要工作就不会被回收
    private static final int MAX_POOL_SIZE = 10;// 当前使用的最大线程数量
    private static final int BLOCK_SIZE = 20;//阻塞队列 大小
    private static final long KEEP_ALIVE_TIME = 2L;// 超过核心之外的线程存活时间 超时处理
    private ThreadPoolExecutor mPoolExecutor;
    private ThreadPoolExecutor.AbortPolicy mRejectHandle;

    private String userInfo;
    /**
     * Static and reassigned by init and startTrackRecord, so every caller sees the most recent
     * path.
     */
    public static String FILE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AlphaSleep" + File.separator + "esRecord";

    /**
     * The "android_" prefix only lasts until init or startTrackRecord replaces TRACK_PATH.
     */
    public static String TRACK_PATH = FILE_DIR + File.separator + "android_";
    /**
     * Each suffix is joined as TRACK_PATH + userInfo + suffix + extension in
     * getTrackRecordFilePathArray.
     */
    public static final String EEGDATA = "_Eegdata";
    public static final String SPO2DATA = "_RedAndIr";
    public static final String YY_SPO2_BMP = "_YY_Spo2_Bmp";
    public static final String BODYTEMP = "_Temperature";
    public static final String BODYFEEL = "_Feel";
    public static final String MOVE_POSITION = "_MoveAndPosi";
    public static final String HEART_SPO2 = "_HeartAndSpo2";
    public static final String MOTION_RAW_DATA = "_MotionRawData";
    public static final String PHONE_MOVE_DATE = "_PhoneMoveData";
    public static final String BATTERY_DATE = "_Battery";
    public static final String MIC_DATE = "_Mic";
    public static final String GYRO_DATE = "_Gyro";
    public static final String SPEECH_REC_DATE = "_SpeechRec";
    public static final String LOG_DATE = "_Log";
    public static final String WEAR_ALGO = "_dielectric";
    public static final String EVENT = "_event";
    public static final String DISTANCE_DEGREE = "_distance";


    /**
     * Plain ArrayLists that only the save methods touch; only copies of them are passed into the
     * pool.
     */
    private ArrayList<HrSpo2Bean> hrSpo2List = new ArrayList<>();
    private ArrayList<HeartAndSpo2Bean> heartAndSpo2List = new ArrayList<>();
    private ArrayList<Integer> wearAlgoBeanList = new ArrayList<>();
    private ArrayList<Float> distanceList = new ArrayList<>();
    private ArrayList<Integer> eventList = new ArrayList<>();
    private ArrayList<MoveAndPosiBean> moveAndPosiList = new ArrayList<>();
    private ArrayList<MicBean> micList = new ArrayList<>();
    private ArrayList<GyroBean> gyroList = new ArrayList<>();
    private ArrayList<int[]> eegDataList = new ArrayList<>();
    private ArrayList<BodyAmbientTempBean> bodyAmbientTempList = new ArrayList<>();
    private ArrayList<BatteryBean> batteryList = new ArrayList<>();


    /**
     * The rejection handler is built first because initThreadPool passes it to the executor.
     */
    private StorageData2Db() {
        mRejectHandle = new ThreadPoolExecutor.AbortPolicy() {

            // Overriding rejectedExecution replaces AbortPolicy's exception with a log line, so a
            // task refused by a full pool is dropped together with its batch.
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                LogUtil.loge(TAG, "rejectedExecution " + e.getActiveCount());
            }
        };
        initThreadPool();
        initFolder();
    }

    /**
     * With path "/sd/app", FILE_DIR becomes "/sd/app/esRecord" and TRACK_PATH becomes
     * "/sd/app/esRecord/", without the default "android_" prefix.
     */
    public void init(String path) {
        FILE_DIR = path + File.separator + "esRecord";
        TRACK_PATH = FILE_DIR + File.separator;
        initFolder();
    }

    public static StorageData2Db getInstance() {
        if (storageData2Db == null) {
            synchronized (StorageData2Db.class) {
                if (storageData2Db == null) {
                    storageData2Db = new StorageData2Db();
                }
            }
        }
        return storageData2Db;
    }

    private void initThreadPool() {
        // Up to 2 threads start first, then up to 20 tasks queue, then extra threads start up to
        // 10; once all 10 are busy and the queue is full, the task goes to the rejection handler.
        mPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(BLOCK_SIZE), Executors.defaultThreadFactory(), mRejectHandle);
        // Core threads also exit after 2 idle seconds, so an idle pool holds no threads.
        mPoolExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * mkdirs also creates missing parents; a failure is only logged, never thrown.
     */
    private void initFolder() {
        File file = new File(FILE_DIR);
        if (!file.exists()) {
            boolean b = file.mkdirs();
            Log.d(TAG, "create folder " + b + "  " + file.getAbsolutePath());
        }
        Log.d(TAG, "has Folder: " + file.exists());
    }

    /**
     * For FILE_DIR "/r/esRecord" and userInfo "u1", TRACK_PATH becomes "/r/esRecord/u1/", and the
     * EEG file is "/r/esRecord/u1/u1_Eegdata.bin". mkdir creates only the last level, so FILE_DIR
     * must already exist.
     */
    public void startTrackRecord(String userInfo) {
        this.userInfo = userInfo;
        TRACK_PATH = FILE_DIR + File.separator + this.userInfo;
        File file = new File(TRACK_PATH);
        if (!file.exists()) {
            file.mkdir();
        }
        TRACK_PATH = TRACK_PATH + File.separator;

        // Partial batches left over from the previous recording are discarded, not saved.
        resetList();
    }

    private void resetList() {
        hrSpo2List.clear();
        heartAndSpo2List.clear();
        moveAndPosiList.clear();
        micList.clear();
        gyroList.clear();
        eegDataList.clear();
        bodyAmbientTempList.clear();
        batteryList.clear();
        wearAlgoBeanList.clear();
    }

    public String getUserInfo() {
        return userInfo;
    }

    /**
     * Only the name passed to later runnables changes; TRACK_PATH keeps the folder set by
     * startTrackRecord.
     */
    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Callers may read entries by index, so the order of this array matters. EEG uses .bin and
     * speech uses .txt; all other entries are .csv.
     */
    public String[] getTrackRecordFilePathArray() {
        return new String[]{
                TRACK_PATH + userInfo + EEGDATA + ".bin", //eegdata保存路径
                TRACK_PATH + userInfo + SPO2DATA + ".csv", //红光和ir保存路径
                TRACK_PATH + userInfo + BODYTEMP + ".csv", //体温保存路径
                TRACK_PATH + userInfo + MOVE_POSITION + ".csv", //移动和姿势保存路径
                TRACK_PATH + userInfo + HEART_SPO2 + ".csv", //心率和血氧保存路径
                TRACK_PATH + userInfo + BODYFEEL + ".csv", //体感数据保存路径
                TRACK_PATH + userInfo + MOTION_RAW_DATA + ".csv", //加速度计数据保存路径
                TRACK_PATH + userInfo + PHONE_MOVE_DATE + ".csv", //手机侧震动数据保存路径
                TRACK_PATH + userInfo + BATTERY_DATE + ".csv", //电池和电压
                TRACK_PATH + userInfo + MIC_DATE + ".csv",
                TRACK_PATH + userInfo + YY_SPO2_BMP + ".csv",
                TRACK_PATH + userInfo + GYRO_DATE + ".csv",
                TRACK_PATH + userInfo + SPEECH_REC_DATE + ".txt",
                TRACK_PATH + userInfo + LOG_DATE + ".csv",
                TRACK_PATH + userInfo + WEAR_ALGO + ".csv",
                TRACK_PATH + userInfo + EVENT + ".csv",
                TRACK_PATH + userInfo + DISTANCE_DEGREE + ".csv",
        };
    }

    /**
     * Flushes every 16 frames. The timestamp sent is the one from the call that completed the
     * batch. The list is copied before it is cleared so the runnable owns its own list.
     */
    public void saveEegdata(long timestamp, int[] eegData) {
        eegDataList.add(eegData);
        if (eegDataList.size() >= 16) {
            ArrayList<int[]> list = new ArrayList<>(eegDataList);
            eegDataList.clear();
            mPoolExecutor.execute(new saveEegDataRunnable(timestamp, userInfo, list));
        }
    }

    /**
     * Not buffered; each call submits its own task.
     */
    public void saveBodyFeel(int feel) {
        mPoolExecutor.execute(new saveBodyFeelRunnable(userInfo, feel));
    }

    /**
     * Flushes every 6 body/ambient pairs.
     */
    public void saveBodyAmbientTemp(long timestamp, float bodyTemp, float ambientTemp) {
        bodyAmbientTempList.add(new BodyAmbientTempBean(bodyTemp, ambientTemp));
        if (bodyAmbientTempList.size() >= 6) {
            ArrayList<BodyAmbientTempBean> list = new ArrayList<>(bodyAmbientTempList);
            bodyAmbientTempList.clear();
            mPoolExecutor.execute(new saveBodyTempRunnable(timestamp, userInfo, list));
        }
    }

    /**
     * 15 * 2 = 30 samples per batch.
     */
    public void saveHeartAndSpo2(long timestamp, int heartRate, int spo2, int spo2Pi, int recognize, int status) {
        heartAndSpo2List.add(new HeartAndSpo2Bean(heartRate, spo2, spo2Pi, recognize, status));
        if (heartAndSpo2List.size() >= 15 * 2) {
            ArrayList<HeartAndSpo2Bean> list = new ArrayList<>(heartAndSpo2List);
            heartAndSpo2List.clear();
            mPoolExecutor.execute(new saveHeartAndSpo2Runnable(timestamp, userInfo, list));
        }
    }

    /**
     * The threshold counts elements, not calls, so a batch can go past 50. For example, 48
     * buffered plus a 4-element array flushes 52 together. A null array throws
     * NullPointerException in the loop.
     */
    public void saveWearAlgo(long timestamp, int[] wearAlgo) {
        for (int j : wearAlgo) {
            wearAlgoBeanList.add(j);
        }
        if (wearAlgoBeanList.size() >= 5 * 10) {
            ArrayList<Integer> list = new ArrayList<>(wearAlgoBeanList);
            wearAlgoBeanList.clear();
            mPoolExecutor.execute(new saveWearAlgoRunnable(timestamp, userInfo, list));
        }
    }

    /**
     * Nothing is kept between calls: each call submits a new list [distance, alpha, offset], with
     * the two ints widened to float.
     */
    public void saveDistance(long timestamp, float distance, int alpha, int offset) {
        distanceList.add(distance);
        distanceList.add((float) alpha);
        distanceList.add((float) offset);
        ArrayList<Float> list = new ArrayList<>(distanceList);
        distanceList.clear();
        mPoolExecutor.execute(new saveDistanceRunnable(timestamp, userInfo, list));
    }

    /**
     * 30 * 2 = 60 samples per batch.
     */
    public void saveMoveAndPosi(long timestamp, int moveValue, int posi) {
        moveAndPosiList.add(new MoveAndPosiBean(moveValue, posi));
        if (moveAndPosiList.size() >= 30 * 2) {
            ArrayList<MoveAndPosiBean> list = new ArrayList<>(moveAndPosiList);
            moveAndPosiList.clear();
            mPoolExecutor.execute(new saveBodyMoveAndPosiRunnable(timestamp, userInfo, list));
        }
    }

    /**
     * 50 * 30 = 1500 red/IR pairs per batch.
     */
    public void saveHrSpo2Data(long timestamp, int red, int ir) {
        hrSpo2List.add(new HrSpo2Bean(red, ir));
        if (hrSpo2List.size() >= 50 * 30) {
            ArrayList<HrSpo2Bean> list = new ArrayList<>(hrSpo2List);
            hrSpo2List.clear();
            mPoolExecutor.execute(new saveHrSpo2DataRunnable(timestamp, userInfo, list));
        }
    }

    /**
     * 6 * 5 = 30 readings per batch. No timestamp is passed to this runnable.
     */
    public void saveDeviceBattery(float electric, float voltage) {
        batteryList.add(new BatteryBean(electric, voltage));
        if (batteryList.size() >= 6 * 5) {
            ArrayList<BatteryBean> list = new ArrayList<>(batteryList);
            batteryList.clear();
            mPoolExecutor.execute(new saveBatteryRunnable(userInfo, list));
        }
    }

    public void saveSpeechRec(String speechResultJson) {
        mPoolExecutor.execute(new saveSpeechRunnable(userInfo, speechResultJson));
    }

    /**
     * A threshold of 1 means every call flushes a one-element list right away.
     */
    public void saveMic(int snoreCount, int snoreFlag, int enNoise) {
        LogUtil.logi(TAG, "saveMic " + snoreCount + " " + snoreFlag + " " + enNoise);
        micList.add(new MicBean(snoreCount, snoreFlag, enNoise));
        if (micList.size() >= (1)) {
            ArrayList<MicBean> list = new ArrayList<>(micList);
            micList.clear();
            mPoolExecutor.execute(new saveMicDataRunnable(userInfo, list));
        }
    }

    /**
     * 15 * 4 = 60 accelerometer/gyro samples per batch.
     */
    public void saveGyro(int accelX, int accelY, int accelZ, int gyroX, int gyroY, int gyroZ) {
        gyroList.add(new GyroBean(accelX, accelY, accelZ, gyroX, gyroY, gyroZ));
        if (gyroList.size() >= 15 * 4) {
            ArrayList<GyroBean> list = new ArrayList<>(gyroList);
            gyroList.clear();
            mPoolExecutor.execute(new saveGyroDataRunnable(userInfo, list));
        }
    }

    /**
     * Empty strings are skipped; a null value throws NullPointerException on isEmpty.
     */
    public void savePhoneMove(String phoneMoveValue) {
        if (!phoneMoveValue.isEmpty()) {
            LogUtil.logd(TAG, "savePhoneMove " + phoneMoveValue);
            mPoolExecutor.execute(new savePhoneMoveRunnable(userInfo, phoneMoveValue));
        }
    }


}
