package com.syrafen.sm702blesdk.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Helpers for building a report from a synced offline file: times as text, the files of a
 * folder, and unzipping.
 */
public class ReportUtil {
    /**
     * Time part of a sleep id. It holds no "_", because sleep ids are split on "_".
     */
    public static final SimpleDateFormat DATE_FORMAT_UPLOAD = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    private static final SimpleDateFormat DATE_FORMAT_REPORT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Epoch milliseconds as local "yyyy-MM-dd HH:mm:ss", the form the report fields use.
     */
    public static String getTime(long timeMillis) {
        synchronized (DATE_FORMAT_REPORT) {
            return DATE_FORMAT_REPORT.format(new Date(timeMillis));
        }
    }

    /**
     * Absolute paths of the plain files directly in the folder, sorted by name. Returns null when
     * the folder does not exist or cannot be listed.
     */
    public static List<String> getFiles(String dirPath) {
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (File file : files) {
            if (file.isFile()) {
                list.add(file.getAbsolutePath());
            }
        }
        java.util.Collections.sort(list);
        return list;
    }

    /**
     * Unpacks every entry of the zip into the folder, keeping the entries' folders. An entry whose
     * path would leave the folder is refused.
     */
    public static void unZip(File zipFile, String outDir) throws IOException {
        File root = new File(outDir);
        String rootPath = root.getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(root, entry.getName());
                if (!out.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = zip.getInputStream(entry);
                     FileOutputStream os = new FileOutputStream(out)) {
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        os.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
