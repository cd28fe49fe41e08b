package com.welnelix.umindsleep.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes every uncaught exception, with app and phone details, to a file under
 * CRASH_FILE_PATH, then hands the exception to the previous handler (which ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    /**
     * The folder of crash files; initPath moves it under the app's storage root.
     */
    public static String CRASH_FILE_PATH = "";

    private static volatile CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Installs this as the default handler. A second call keeps the first previous handler, so
     * the chain never points back at itself.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /**
     * Crash files go to root/crash.
     */
    public void initPath(String root) {
        CRASH_FILE_PATH = root + File.separator + "crash";
        File dir = new File(CRASH_FILE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            saveCrashInfo(thread, ex);
        } catch (Throwable t) {
            LogUtil.e(TAG, "saveCrashInfo " + t.getMessage());
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Writes crash-<time>.txt and returns its path, or null when no folder is set.
     */
    public String saveCrashInfo(Thread thread, Throwable ex) {
        if (CRASH_FILE_PATH == null || CRASH_FILE_PATH.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        builder.append("time=").append(time).append('\n');
        builder.append("thread=").append(thread == null ? "" : thread.getName()).append('\n');
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                builder.append("versionName=").append(info.versionName).append('\n');
                builder.append("versionCode=").append(info.versionCode).append('\n');
            } catch (PackageManager.NameNotFoundException e) {
                // Version unknown.
            }
        }
        builder.append("model=").append(Build.MODEL).append('\n');
        builder.append("brand=").append(Build.BRAND).append('\n');
        builder.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        builder.append(writer);

        File dir = new File(CRASH_FILE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(new Date())
                + "-" + System.currentTimeMillis() % 1000 + ".txt";
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(builder.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil.e(TAG, "write " + e.getMessage());
            return null;
        }
        return file.getAbsolutePath();
    }
}
