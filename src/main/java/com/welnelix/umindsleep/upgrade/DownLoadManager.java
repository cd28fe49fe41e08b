package com.welnelix.umindsleep.upgrade;

import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Downloads update files (the headband firmware) into the app's storage, where FileSys reads
 * them: SD_PATH + path + fileName.
 */
public class DownLoadManager {
    private static final String TAG = "DownLoadManager";

    /**
     * Fetches url in the background and stores it as path + fileName under FileSys.SD_PATH
     * (path ends with "/", e.g. FileSys.BIN_PATH). A file already there is kept and not fetched
     * again.
     */
    public static void downloadFile(String url, final String path, final String fileName) {
        File target = new File(FileSys.SD_PATH + path + fileName);
        if (target.isFile() && target.length() > 0) {
            LogUtil.i(TAG, "exists " + target);
            return;
        }
        OkhttpHelper.getInstance().get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "downloadFile " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    LogUtil.e(TAG, "downloadFile code " + response.code());
                    return;
                }
                // Written under a temporary name first, so a broken download never looks like a
                // complete firmware file.
                String tempName = fileName + ".part";
                try (InputStream in = response.body().byteStream()) {
                    File file = new FileSys().write2SDFromInput(path, tempName, in);
                    if (file != null && file.length() > 0) {
                        File done = new File(FileSys.SD_PATH + path + fileName);
                        if (!file.renameTo(done)) {
                            LogUtil.e(TAG, "rename " + done);
                        }
                    }
                }
            }
        });
    }
}
