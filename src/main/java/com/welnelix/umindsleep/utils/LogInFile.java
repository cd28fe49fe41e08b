/*
 * Appends timestamped lines to a per-day text file on background threads, through one lazily
 * created instance. getLogger builds it, fixing the file name from the date at that moment. init
 * sets the log directory and creates it and the file. Each logging call queues a WriteLogRunnable
 * that opens the file in append mode, writes one line and closes it. i, d, w and e only queue a
 * write while writeFile is set; s always queues one.
 */
package com.welnelix.umindsleep.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * log记录单例
 */
public final class LogInFile {

    private static final String TAG = "ESApp";
    /**
     * The default directory is on external storage. init replaces it, and writers read it when
     * they run, so a write queued before init uses whatever value is set at run time.
     */
    public static String LOG_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "UMindSleep" + File.separator + "logs";
    private static volatile LogInFile instance;
    private static boolean writeFile;

    /**
     * Set once as the creation date plus ".txt", so the process keeps writing to that day's file
     * past midnight.
     */
    private String fileName;

    private ThreadPoolExecutor executorPool;
    private static final int CORE_POOL_SIZE = 1;

    private static final int MAX_POOL_SIZE = 3;
    private static final long KEEP_ALIVE_TIME = 2;

    private static final int BLOCK_SIZE = 5;

    /**
     * Overrides AbortPolicy so that a rejected write is only reported to logcat and dropped,
     * instead of throwing RejectedExecutionException into the logging caller.
     */
    private ThreadPoolExecutor.AbortPolicy mRejectHandle = new ThreadPoolExecutor.AbortPolicy() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            Log.d(TAG, "log记录器队列已满");
        }
    };

    /**
     * 初始化线程池
     */
    private void initThreadPool() {
        // With core 1, queue 5 and max 3, one thread runs and up to five writes wait. Extra
        // threads start only once the queue is full. A write arriving while three threads are busy
        // and the queue is full is dropped.
        executorPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(BLOCK_SIZE), Executors.defaultThreadFactory(), mRejectHandle);
        // Even the single core thread exits after 2 idle seconds, so no thread is kept alive while
        // nothing is logged.
        executorPool.allowCoreThreadTimeOut(true);
    }

    private LogInFile() {
        fileName = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + ".txt";
        initThreadPool();
    }

    public void init(String path) {
        // "logs" is appended to the given path, so init(path) leads to files at
        // path/logs/<date>.txt.
        LOG_FILE_PATH = path + File.separator + "logs";
        File dir = new File(LOG_FILE_PATH);
        if (!dir.exists()) {
            Log.d(TAG, "make dir " + dir.mkdirs());
        }
        File file = new File(LOG_FILE_PATH + File.separator + fileName);
        if (!file.exists()) {
            try {
                Log.d(TAG, "new log file " + file.createNewFile());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static LogInFile getLogger() {
        // Double-checked locking: the volatile field makes a fully built logger visible to other
        // threads, and the lock is taken only while it is still null.
        if (instance == null) {
            synchronized (LogInFile.class) {
                if (instance == null) {
                    instance = new LogInFile();
                }
            }
        }
        return instance;
    }

    public void i(String msg) {
        if (writeFile)
            executorPool.execute(new WriteLogRunnable("INFO ", msg));
    }

    public void d(String msg) {
        if (writeFile)
            executorPool.execute(new WriteLogRunnable("DEBUG ", msg));
    }

    public void w(String msg) {
        if (writeFile)
            executorPool.execute(new WriteLogRunnable(" WARN ", msg));
    }

    public void e(String msg) {
        if (writeFile)
            executorPool.execute(new WriteLogRunnable(" ERROR ", msg));
    }

    public void s(String msg) {
        executorPool.execute(new WriteLogRunnable(" SAVE ", msg));
    }

    class WriteLogRunnable implements Runnable {

        String describe, content;

        WriteLogRunnable(String describe, String content) {
            this.content = content;
            this.describe = describe;
        }

        @Override
        public void run() {
            StringBuilder log = new StringBuilder();
            // The time is taken when the runnable runs, not when the message was logged, so lines
            // that waited in the queue show the later time.
            String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(new Date());
            log.append(time).append(describe).append(content).append("\n");
            try {
                File file = new File(LOG_FILE_PATH + File.separator + fileName);
                // Append mode creates a missing file but not a missing directory, so until the
                // directory exists each write only prints a stack trace.
                FileOutputStream fos = new FileOutputStream(file, true);
                fos.write(log.toString().getBytes());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
