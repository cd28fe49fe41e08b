package com.welnelix.umindsleep.utils;

import android.content.Context;
import android.content.res.AssetManager;


import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * File helpers for the app's data folders: reading and appending, deleting, zipping and unzipping,
 * assets. Text is UTF-8. Missing parent folders are created on writing.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * The app's storage root, set by AppContext.initStorage. save2Data writes its logs under it.
     */
    public static String DATA_DIR = "";

    /**
     * The whole file, or null when it is missing or can't be read.
     */
    public static byte[] getData(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            LogUtil.e(TAG, "getData " + path + " " + e.getMessage());
            return null;
        }
    }

    /**
     * The file's lines without line ends; empty when the file is missing.
     */
    public static List<String> getLine(String path) {
        List<String> lines = new ArrayList<>();
        if (path == null || !new File(path).isFile()) {
            return lines;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "getLine " + path + " " + e.getMessage());
        }
        return lines;
    }

    /**
     * Reads a raw EEG file as written by the data service: 16-bit signed little-endian samples.
     * A trailing odd byte is ignored; a missing file gives an empty list.
     */
    public static List<Integer> getEegByFile(String path) {
        List<Integer> list = new ArrayList<>();
        byte[] data = getData(path);
        if (data == null) {
            return list;
        }
        for (int i = 0; i + 1 < data.length; i += 2) {
            list.add((int) (short) ((data[i] & 0xFF) | (data[i + 1] << 8)));
        }
        return list;
    }

    /**
     * Appends the text to the file, creating it and its folders.
     */
    public static boolean save2Path(String path, String content) {
        if (path == null || content == null) {
            return false;
        }
        File file = new File(path);
        makeParent(file);
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "save2Path " + path + " " + e.getMessage());
            return false;
        }
    }

    /**
     * Appends a log line to DATA_DIR/logs/<name>.txt.
     */
    public static boolean save2Data(String name, String content) {
        return save2Path(DATA_DIR + File.separator + "logs" + File.separator + name + ".txt", content);
    }

    /**
     * Writes the bytes as the whole file, replacing any old content.
     */
    public static boolean saveByte2File(byte[] data, String path) {
        try {
            saveFile(data, path);
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "saveByte2File " + path + " " + e.getMessage());
            return false;
        }
    }

    /**
     * Like saveByte2File, but a failure is thrown to the caller.
     */
    public static void saveFile(byte[] data, String path) throws IOException {
        if (data == null || path == null) {
            throw new IOException("nothing to save to " + path);
        }
        File file = new File(path);
        makeParent(file);
        try (OutputStream out = new FileOutputStream(file, false)) {
            out.write(data);
        }
    }

    /**
     * One value a line, e.g. the sleep stages of a night.
     */
    public static boolean saveDataCsv(List<Integer> data, String path) {
        if (data == null) {
            return false;
        }
        StringBuilder builder = new StringBuilder();
        for (Integer value : data) {
            builder.append(value).append("\n");
        }
        deleteFile(path);
        return save2Path(path, builder.toString());
    }

    /**
     * Deletes the file if it exists and creates it again empty.
     */
    public static boolean recreateFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        makeParent(file);
        try {
            return file.createNewFile();
        } catch (IOException e) {
            LogUtil.e(TAG, "recreateFile " + path + " " + e.getMessage());
            return false;
        }
    }

    public static boolean isFileExit(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Size in bytes of a file, or of everything under a folder; 0 when missing.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes a single file; a folder or a missing path is left alone.
     */
    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        return file != null && file.isFile() && file.delete();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFileAll(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFileAll(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Deletes every file under the folder but keeps the folders themselves, so paths that the app
     * built at start stay valid. A plain file is deleted.
     */
    public static void deleteFileNotFolder(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileNotFolder(child);
            }
        }
    }

    /**
     * The folder at path, created when missing.
     */
    public static File getAppDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The name of the most recently modified file in the folder, or "" when it holds none.
     */
    public static String lastestFile(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        File latest = null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && (latest == null || file.lastModified() >= latest.lastModified())) {
                    latest = file;
                }
            }
        }
        return latest == null ? "" : latest.getName();
    }

    /**
     * Copies the file at srcPath into destDir under destName; false when the source is missing.
     */
    public static boolean copyFile(String srcPath, String destDir, String destName) {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        File dest = new File(getAppDir(destDir), destName);
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "copyFile " + srcPath + " " + e.getMessage());
            return false;
        }
    }

    /**
     * The asset's text.
     */
    public static String openAssetsFile(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    /**
     * Copies the asset folder assetDir (recursively) into destDir. Files already there are kept.
     */
    public static void copyFilesAssets(Context context, String assetDir, String destDir) {
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(assetDir);
            if (names == null || names.length == 0) {
                // A plain file, or an empty or missing folder.
                File dest = new File(destDir);
                if (dest.exists()) {
                    return;
                }
                try (InputStream in = assets.open(assetDir)) {
                    makeParent(dest);
                    try (OutputStream out = new FileOutputStream(dest)) {
                        copy(in, out);
                    } catch (IOException e) {
                        dest.delete();
                        LogUtil.e(TAG, "copyFilesAssets " + assetDir + " " + e.getMessage());
                    }
                } catch (IOException e) {
                    // Nothing to copy.
                }
                return;
            }
            getAppDir(destDir);
            for (String name : names) {
                copyFilesAssets(context, assetDir + "/" + name, destDir + File.separator + name);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "copyFilesAssets " + assetDir + " " + e.getMessage());
        }
    }

    /**
     * Zips the given files into zipPath, under a folder named after the archive without its
     * extension (the report reads REPORT/abc.zip back from REPORT/abc/). Missing files are skipped.
     */
    public static void zipFile(String[] paths, String zipPath) throws IOException {
        File zip = new File(zipPath);
        String folder = zip.getName().contains(".") ? zip.getName().substring(0, zip.getName().lastIndexOf('.')) : zip.getName();
        makeParent(zip);
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip)))) {
            if (paths == null) {
                return;
            }
            for (String path : paths) {
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                if (!file.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(folder + "/" + file.getName()));
                try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                    copy(in, out);
                }
                out.closeEntry();
            }
        }
    }

    /**
     * Unpacks the zip into destDir. An entry that would land outside destDir is refused.
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        File dir = getAppDir(destDir);
        String dirPath = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(dirPath)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    makeParent(out);
                    try (OutputStream os = new FileOutputStream(out)) {
                        copy(in, os);
                    }
                }
                in.closeEntry();
            }
        }
    }

    private static void makeParent(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8 * 1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
