/*
 * Measures storage on the volume behind Environment.getExternalStorageDirectory(): total and free
 * bytes, a recursive byte count for a directory tree, a readable size string and a whole-MB
 * threshold test. spaceLow holds a default warning level in MB, the same unit isMore compares in.
 */
package com.welnelix.umindsleep.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MemorySpaceCheck {
    /**
     * 剩余空间预警数 单位MB
     */
    public static int spaceLow = 100;

    /**
     * 获取手机内部总的存储空间
     *
     * @return 返回手机内部总的存储空间
     */
    public static long getTotalInternalMemorySize() {
        // 获取内部存储状态
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // 获取单个数据块大小（byte）
        long blockSize = stat.getBlockSizeLong();
        // 获取所有数据块数
        long totalBlocks = stat.getBlockCountLong();
        // Both factors are long, so the product does not overflow for large volumes.
        return totalBlocks * blockSize;
    }

    /**
     * 获取手机内部可用存储空间
     *
     * @return 返回手机内部可用存储空间
     */
    public static long getAvailableInternalMemorySize() {
        // 获取内部存储状态
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // 获取单个数据块大小（byte）
        long blockSize = stat.getBlockSizeLong();
        // 空闲的数据块的数量
        long availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize;
    }

    /**
     * 转换文件大小
     *
     * @param fileByteSize byte size
     */
    public static String getPrintSize(long fileByteSize) {
        // Each unit step divides by 1024 with truncation, so B and KB results are whole numbers
        // rounded down.
        if (fileByteSize < 1024) {
            return String.valueOf(fileByteSize) + "B";
        } else {
            long fileKByteSize = fileByteSize / 1024;
            if (fileKByteSize < 1024) {
                return String.valueOf(fileKByteSize) + "KB";
            } else {
                long fileMByteSize = fileKByteSize / 1024;
                if (fileMByteSize < 1024) {
                    // This computes hundredths of an MB from KB, then adds 9 and divides by 10,
                    // which rounds up to tenths. For example, 1600 KB gives 160000/1024 = 156,
                    // then 165/10 = 16, so the result is "1.6MB".
                    fileMByteSize = (fileKByteSize * 100 / 1024 + 9) / 10;
                    return String.valueOf((fileMByteSize / 10))
                            + "." + String.valueOf((fileMByteSize % 10))
                            + "MB";
                } else {
                    // The GB figure starts from whole MB that were already truncated. For example,
                    // 1536 MB gives 150, then 159/10 = 15, so the result is "1.5GB".
                    fileMByteSize = (fileMByteSize * 100 / 1024 + 9) / 10;
                    return String.valueOf((fileMByteSize / 10))
                            + "." + String.valueOf((fileMByteSize % 10))
                            + "GB";
                }
            }
        }
    }

    /**
     * 是否占用过大
     *
     * @param thresholdMb de size, MB
     * @return 是 或 否
     */
    public static boolean isMore(int thresholdMb, long availableBytes) {
        // Anything under 1 MB is false even when thresholdMb is 0. At or above the threshold is
        // true: 150 MB against 100 gives true.
        if (availableBytes < 1024) {
            return false;
        } else {
            long fileKByteSize = availableBytes / 1024;
            if (fileKByteSize < 1024) {
                return false;
            } else {
                long fileMByteSize = fileKByteSize / 1024;
                if (fileMByteSize < thresholdMb) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * 取得文件夹大小
     *
     * @param f f目录
     * @return 文件夹大小
     */
    public static long getFileSizes(File f) {
        long size = 0;
        // Null, missing and unlistable paths all count as 0. This includes a plain file, for which
        // listFiles returns null.
        if (f == null) {
            return 0;
        }
        if (!f.exists()) {
            return 0;
        }
        File list1[] = f.listFiles();
        if (list1 == null) {
            return 0;
        }
        for (int i = 0; i < list1.length; i++) {
            // 如果下面还有文件
            if (list1[i].isDirectory()) {
                size = size + getFileSizes(list1[i]);
            } else {
                size = size + getFileSize(list1[i]);
            }
        }
        return size;
    }


    private static long getFileSize(File f) {
        long size = 0;
        FileInputStream fis = null;
        try {
            if (f.exists()) {
                fis = new FileInputStream(f);
                // The size comes from available() on a freshly opened stream. A file that cannot
                // be opened adds 0.
                size = fis.available();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }
}
