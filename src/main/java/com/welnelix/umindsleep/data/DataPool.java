/*
 * Runs sensor-data saving off the caller's thread through one shared thread pool. Each save method
 * wraps its value in a runnable tied to one of the AlphaData2File file constants and submits it
 * without waiting. addSpo2Raw is different: it runs on the caller's thread. It extracts the second
 * column of the heart-rate/SpO2 csv into its own file and adds that path to an upload file list.
 * The pool is created once, when getInstance first builds the singleton.
 */
package com.welnelix.umindsleep.data;

import com.welnelix.databaselib.util.StorageData2Db;
import com.welnelix.umindsleep.data.runable.SaveEegDataRunnable;
import com.welnelix.umindsleep.data.runable.SaveFFTDataRunnable;
import com.welnelix.umindsleep.data.runable.SaveFloatRunnable;
import com.welnelix.umindsleep.data.runable.SaveIntArrayRunnable;
import com.welnelix.umindsleep.data.runable.SaveIntegerRunnable;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.syrafen.sm702blesdk.bean.AlphaData2File;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * description: 数据保存线程池
 */
public class DataPool {
    /**
     * 线程池核心线程数
     */
    private static final int CORE_POOL_SIZE = 5;

    /**
     * 线程池最大线程数
     */
    private static final int MAX_POOL_SIZE = 10;

    /**
     * 队列大小
     */
    private static final int BLOCK_SIZE = 20;

    /**
     * 线程保持存活时间, 单位 S
     */
    private static final long KEEP_ALIVE_TIME = 2;

    private final String TAG = getClass().getSimpleName();
    private ThreadPoolExecutor mPoolExecutor;
    private static volatile DataPool dataPool;

    /**
     * 当线程数量已达最大而队列已满时，继续提交任务，将触发 RejectedExecutionHandler.
     */
    ThreadPoolExecutor.AbortPolicy mRejectHandle = new ThreadPoolExecutor.AbortPolicy() {
        // Replaces AbortPolicy's exception with a log line. A task rejected when 10 threads are
        // busy and 20 are queued is dropped, execute returns normally, and that value is never
        // written.
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            LogUtil.e(TAG, "rejectedExecution" + executor.getActiveCount());
        }
    };

    /**
     * SingletonThreadPool,只用初始化一次线程池，所有的任务执行使用的都是同一组线程
     */
    private void initThreadPool() {

        // Runs up to 5 threads and grows to 10 only once the 20-slot queue is full.
        // allowCoreThreadTimeOut lets even core threads exit after 2 idle seconds.
        mPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(BLOCK_SIZE), Executors.defaultThreadFactory(), mRejectHandle);
        mPoolExecutor.allowCoreThreadTimeOut(true);
    }

    private DataPool() {
        initThreadPool();
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static DataPool getInstance() {
        if (dataPool == null) {
            synchronized (DataPool.class) {
                if (dataPool == null) {
                    dataPool = new DataPool();
                }
            }
        }
        return dataPool;
    }

    /**
     * 原始数据保存
     */
    public void saveEegData(LinkedList<Integer> data) {
        // Tasks run asynchronously on several threads, so saves of different kinds, or of the same
        // kind, may finish in any order.
        mPoolExecutor.execute(new SaveEegDataRunnable(data));
    }

    /**
     * fft_data 保存
     */
    public void saveFftData(float[] fftData) {
        mPoolExecutor.execute(new SaveFFTDataRunnable(fftData));
    }

    /**
     * 保存状态
     */
    public void saveSleepState(int[] sleepStates) {
        mPoolExecutor.execute(new SaveIntArrayRunnable(sleepStates, AlphaData2File.SLEEP_STATE_FILE));
    }

    /**
     * 保存噪声
     */
    public void saveNoise(int[] noise) {
        mPoolExecutor.execute(new SaveIntArrayRunnable(noise, AlphaData2File.NOISE_DATA_FILE));
    }

    /**
     * 保存温度
     */
    public void saveTemperature(float temperature) {
        mPoolExecutor.execute(new SaveFloatRunnable(temperature, AlphaData2File.TEMPERATURE_DATA_FILE));
    }

    /**
     * 保存心率
     */
    public void saveBPMData(int bpm) {
        mPoolExecutor.execute(new SaveIntegerRunnable(bpm, AlphaData2File.BPM_DATA_FILE));
    }

    /**
     * 保存血氧
     */
    public void saveSpo2Data(int spo2) {
        mPoolExecutor.execute(new SaveIntegerRunnable(spo2, AlphaData2File.SPO2_DATA_FILE));
    }

    /**
     * 保存血氧信号
     */
    public void saveSignal(int signal) {
        mPoolExecutor.execute(new SaveIntegerRunnable(signal, AlphaData2File.SPO2_BMP_SIGNAL_DATA_FILE));
    }

    /**
     * 保存体位
     */
    public void saveBodyPositionData(int bodyPosition) {
        mPoolExecutor.execute(new SaveIntegerRunnable(bodyPosition, AlphaData2File.BODY_POSITION_DATA_FILE));
    }

    /**
     * 保存体动
     */
    public void saveBodyMoveData(int bodyMove) {
        mPoolExecutor.execute(new SaveIntegerRunnable(bodyMove, AlphaData2File.BODY_MOVE_DATA_FILE));
    }

    /**
     * 保存体位原始数据
     */
    public void savePositionOriginalData(int positionTimes) {
        mPoolExecutor.execute(new SaveIntegerRunnable(positionTimes, AlphaData2File.POSITION_ORIGINAL_DATA_FILE));
    }

    /**
     * 保存角度原始数据
     */
    public void saveDegreeOriginalData(int degreeTimes) {
        mPoolExecutor.execute(new SaveIntegerRunnable(degreeTimes, AlphaData2File.DEGREE_ORIGINAL_DATA_FILE));
    }

    /**
     * 保存打鼾数据
     */
    public void saveSnoreData(float snoreValue) {
        mPoolExecutor.execute(new SaveFloatRunnable(snoreValue, AlphaData2File.SNORE_DATA_FILE));
    }

    /**
     * 保存背景噪声数据
     */
    public void saveBgNoiseData(float bgNoiseValue) {
        mPoolExecutor.execute(new SaveFloatRunnable(bgNoiseValue, AlphaData2File.BG_NOISE_DATA_FILE));
    }

    /**
     * 保存手机体动数据
     */
    public void savePhoneMoveData(int phoneMove) {
        mPoolExecutor.execute(new SaveIntegerRunnable(phoneMove, AlphaData2File.PHONE_MOVE_DATA_FILE));
    }

    /**
     * 从心率血氧csv中取出血氧列，保存为csv并加入文件列表
     */
    public String[] addSpo2Raw(String[] usefulDataLists, Map<String, String> filePathMap) {
        // The column is written to the entry containing spo2Data, with .bin changed to .csv; the
        // last such entry wins. With no such entry, the input array itself is returned and the
        // source csv is left untouched.
        String heartSpo2Path = StorageData2Db.TRACK_PATH + StorageData2Db.getInstance().getUserInfo() + "_HeartAndSpo2.csv";
        // Starts equal to heartSpo2Path as a sentinel; still equal after the loop means no
        // spo2Data entry was found.
        String spo2RawPath = heartSpo2Path;
        for (String str : usefulDataLists) {
            if (str.contains("spo2Data")) {
                spo2RawPath = str.replace(".bin", ".csv");
            }
        }
        if (spo2RawPath.equals(heartSpo2Path)) {
            return usefulDataLists;
        }
        File file = new File(heartSpo2Path);
        if (!file.exists()) {
            return usefulDataLists;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(heartSpo2Path));
            StringBuilder spo2s = new StringBuilder();
            String line;
            // Each line is split on commas, and lines with fewer than two fields are skipped. For
            // example, the line "72,97" writes "97," and a newline.
            while ((line = reader.readLine()) != null) {
                String[] array = line.split(",");
                if (array.length >= 2) {
                    spo2s.append(array[1]).append(",").append("\n");
                }
            }
            reader.close();
            FileUtil.save2Path(spo2RawPath, spo2s.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns a new array one longer, with spo2RawPath last, so the list holds both the .bin
        // entry and its .csv twin.
        String[] newLists = new String[usefulDataLists.length + 1];
        System.arraycopy(usefulDataLists, 0, newLists, 0, usefulDataLists.length);
        newLists[newLists.length-1] = spo2RawPath;
        return newLists;
    }
}
