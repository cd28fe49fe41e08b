package com.syvelix;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;
import net.lingala.zip4j.progress.ProgressMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 压缩工具: packs files into one password-protected zip (AES-256, through zip4j).
 */
public class ZipManager {

    private static final long PROGRESS_POLL_MS = 100;

    /**
     * Zips the files into zipFilePath, each stored under its own name at the archive root. Runs on
     * the calling thread and reports to callback there: onStart, onProgress (0 to 100, only when
     * the percentage changes) and onFinish. An empty password gives an archive without
     * encryption. Missing or empty input, or any failure, ends with onFinish(false) and leaves no
     * partial archive behind.
     */
    public static void zip(List<File> files, String zipFilePath, String password, IZipCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        boolean success = false;
        File target = new File(zipFilePath);
        boolean existedBefore = target.exists();
        if (files != null && !files.isEmpty()) {
            ZipParameters parameters = new ZipParameters();
            char[] pass = null;
            if (password != null && !password.isEmpty()) {
                parameters.setEncryptFiles(true);
                parameters.setEncryptionMethod(EncryptionMethod.AES);
                parameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
                pass = password.toCharArray();
            }
            File parent = target.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (ZipFile zipFile = new ZipFile(target, pass)) {
                zipFile.setRunInThread(true);
                ProgressMonitor monitor = zipFile.getProgressMonitor();
                zipFile.addFiles(new ArrayList<>(files), parameters);
                int lastPercent = -1;
                while (monitor.getState() == ProgressMonitor.State.BUSY) {
                    lastPercent = report(callback, monitor.getPercentDone(), lastPercent);
                    Thread.sleep(PROGRESS_POLL_MS);
                }
                success = monitor.getResult() == ProgressMonitor.Result.SUCCESS;
                if (success) {
                    report(callback, 100, lastPercent);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                success = false;
            }
        }
        if (!success && !existedBefore && target.exists()) {
            target.delete();
        }
        if (callback != null) {
            callback.onFinish(success);
        }
    }

    private static int report(IZipCallback callback, int percent, int lastPercent) {
        if (callback != null && percent != lastPercent) {
            callback.onProgress(percent);
        }
        return percent;
    }
}
