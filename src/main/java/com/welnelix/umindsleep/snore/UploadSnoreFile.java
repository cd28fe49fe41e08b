package com.welnelix.umindsleep.snore;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.welnelix.umindsleep.entity.GetUploadTokenResultsData;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.LogUtil;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Packs a night's snore and dream clips into one archive and uploads it to the file storage. The
 * clips sit in the archive under a folder of the archive's name, because the report reads them
 * back by unzipping into Constants.REPORT and looking in REPORT/<name>/.
 */
public class UploadSnoreFile {
    private static final String TAG = "UploadSnoreFile";
    /**
     * The upload token type for report files.
     */
    private static final int BUCKET_TYPE = 2;

    public interface CallBack {
        /**
         * result true: fileName is the url of the uploaded archive. Runs on a network thread.
         */
        void setResult(boolean result, String fileName);
    }

    /**
     * Zips the existing files among paths as name.zip (next to the first file), then uploads it.
     * Empty entries (the stored list ends with a comma) and missing files are skipped; with no
     * file left the result is false.
     */
    public static void zipAndUploadFile(String[] paths, String name, final CallBack callBack) {
        File zip;
        try {
            zip = zip(paths, name);
        } catch (IOException e) {
            LogUtil.e(TAG, "zip " + e.getMessage());
            zip = null;
        }
        if (zip == null) {
            callBack.setResult(false, "");
            return;
        }
        final File zipFile = zip;
        OkhttpUtils.getUploadToken("", BUCKET_TYPE, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "getUploadToken " + e.getMessage());
                callBack.setResult(false, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                GetUploadTokenResultsData data = null;
                try {
                    data = new Gson().fromJson(response.body().string(), GetUploadTokenResultsData.class);
                } catch (RuntimeException e) {
                    LogUtil.e(TAG, "token parse " + e.getMessage());
                }
                if (data == null || data.getCode() != 0 || data.getData() == null) {
                    callBack.setResult(false, "");
                    return;
                }
                upload(zipFile, data.getData(), callBack);
            }
        });
    }

    private static void upload(final File zipFile, final GetUploadTokenResultsData.DataBean data, final CallBack callBack) {
        new UploadManager().put(zipFile, zipFile.getName(), data.getQiniuToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // An archive uploaded before (a retried report) counts as uploaded.
                if (info.isOK() || "file exists".equals(info.error)) {
                    FileUtil.deleteFile(zipFile);
                    callBack.setResult(true, data.getQiniuFileHost() + File.separator + key);
                } else {
                    LogUtil.e(TAG, "upload " + info.error);
                    callBack.setResult(false, "");
                }
            }
        }, null);
    }

    /**
     * Writes name.zip holding name/<file> for each existing file; null when none exists.
     */
    static File zip(String[] paths, String name) throws IOException {
        if (paths == null || name == null || name.isEmpty()) {
            return null;
        }
        File first = null;
        for (String path : paths) {
            if (path != null && !path.isEmpty() && new File(path).isFile()) {
                first = new File(path);
                break;
            }
        }
        if (first == null) {
            return null;
        }
        File zipFile = new File(first.getParentFile(), name + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)))) {
            for (String path : paths) {
                if (path == null || path.isEmpty()) {
                    continue;
                }
                File file = new File(path);
                if (!file.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(name + "/" + file.getName()));
                try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        }
        return zipFile;
    }
}
