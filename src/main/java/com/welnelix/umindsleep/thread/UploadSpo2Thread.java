/*
 * Uploads one SpO2 recording to the server and reports progress and outcome to a progress dialog
 * and an OnUploadListener. init must run before start(): it builds the dialog and registers a
 * device-data listener with the Spo2Ble singleton. run shows the dialog and calls startUpload,
 * which either asks the connected device for the file (the answer arrives in onFileData, which
 * saves an offline JSON copy and uploads it) or uploads an existing offline copy. After the server
 * accepts the upload, the local file is deleted, and for device-fetched data the device copy is
 * deleted as well. Static helpers convert line-per-sample online files to offline JSON, list
 * pending records for the current user, and open the report screen.
 */
package com.welnelix.umindsleep.thread;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.record.SleepReportActivity;
import com.welnelix.umindsleep.activity.setting.AllDayReportActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.data.caldata.BPMData;
import com.welnelix.umindsleep.data.caldata.Spo2Data;
import com.welnelix.umindsleep.dialog.record.ReportProgressDialog;
import com.welnelix.umindsleep.entity.ReportData;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.service.AlphaDataService;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.google.gson.Gson;
import com.syrafen.sm702blesdk.baseble.Spo2Ble;
import com.syrafen.sm702blesdk.bean.Spo2File;
import com.syrafen.sm702blesdk.listener.OnSpo2DataListener;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.syrafen.sm702blesdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadSpo2Thread extends Thread{
    private String TAG = "UploadSpo2Thread";
    private Activity activity;

    private ReportProgressDialog reportDialogSpo2;
    /**
     * Holds the record being handled; init replaces this default, and the upload callback later
     * stores the server's recordId and sleep data in it.
     */
    private Spo2File spo2File = new Spo2File();
    /**
     * Only decides whether run shows the dialog; progress and results are still pushed to the
     * dialog when it is hidden.
     */
    private boolean showDialog = true;
    /**
     * Running sum of the values passed to onFileTrans; startUpload resets it to 0 so a retry
     * counts from zero.
     */
    private int progress = 0;
    /**
     * Registered in init and onRetryUpload, and removed when the dialog is dismissed and in every
     * onResult, so it only hears device data during an active fetch.
     */
    private OnSpo2DataListener onSpo2DataListener = new OnSpo2DataListener() {

        @Override
        public void onFileData(Spo2File spo2File) {
            super.onFileData(spo2File);
            // A null file from the device counts as a failure with code 0.
            if (spo2File == null) {
                onResult(false, 0);
                return;
            }
            LogUtil.i(TAG, "onFileData " + spo2File.getId() + " " + spo2File.getSleepData().getTimestart());
            // The fetched data is written to disk first and the upload reads it back from that
            // path; deleteRecord is true so the device copy is removed once the server accepts it.
            String pathOffline = saveSpo2Offline(spo2File);
            uploadSpo2(pathOffline, true);
        }

        @Override
        public void onFileDelete(int id) {
            super.onFileDelete(id);
        }

        @Override
        public void onFileTrans(int status){
            super.onFileTrans(status);
            // Progress is cumulative and is measured against the size of the field spo2File, not
            // the file passed to onFileData.
            progress += status;
            onProgress(progress, spo2File.getSize());
        }

    };

    /**
     * A no-op default, so onProgress and onResult can call the listener without a null check until
     * setOnUploadListener replaces it.
     */
    private OnUploadListener onUploadListener = new OnUploadListener() {

        @Override
        public void onProgress(Object fileData, int progress, int total) {

        }

        @Override
        public void onResult(Object fileData, boolean result, int status) {

        }

    };


    /**
     * Must be called before start(), because run and startUpload use activity, spo2File and the
     * dialog set here.
     */
    public void init(Activity activity, Spo2File spo2File) {
        this.activity = activity;
        this.spo2File = spo2File;

        reportDialogSpo2 = new ReportProgressDialog(activity);
        reportDialogSpo2.setOnResultListener(new ReportProgressDialog.OnResultListener() {
            @Override
            public void onRetryUpload() {
                if (reportDialogSpo2 != null) {
                    // A retry resets the dialog to zero, then runs startUpload on the calling
                    // thread.
                    onProgress(0, spo2File.getSize());
                }
                // Registered again because the previous onResult removed the listener.
                Spo2Ble.getInstance().addOnSpo2DataListener(onSpo2DataListener);
                startUpload();
            }

            @Override
            public void onViewReport() {
                if (reportDialogSpo2 != null) reportDialogSpo2.dismiss();

                // Opens the all-day report on tab 1.
                Intent intent = new Intent(activity, AllDayReportActivity.class);
                intent.putExtra("tab", 1);
                IntentUtil.startActivity(activity, intent);
            }
        });
        reportDialogSpo2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Once the dialog closes, device data that arrives later is no longer handled by
                // this thread.
                Spo2Ble.getInstance().removeOnSpo2DataListener(onSpo2DataListener);
            }
        });
        reportDialogSpo2.create();

        Spo2Ble.getInstance().addOnSpo2DataListener(onSpo2DataListener);
    }

    public ReportProgressDialog getReportDialogSpo2() {
        return reportDialogSpo2;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    @Override
    public void run() {
        super.run();
        // The dialog work is posted to the UI thread first, and startUpload posts its own step
        // after it, so the dialog is shown and reset before the fetch or upload starts.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (reportDialogSpo2 != null) {
                    if (!reportDialogSpo2.isShowing() && isShowDialog()) {
                        reportDialogSpo2.show();
                    }
                    onProgress(0, spo2File.getSize());
                }
            }
        });
        startUpload();
    }

    private void startUpload() {
        LogUtil.i(TAG, "startUpload " + spo2File.getSize());
        progress = 0;
        // The connected device is read on the calling thread and captured by the runnable below.
        SleepDevice sleepDevice = Spo2Ble.getInstance().getConnectedDevice();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No offline copy yet: fetch the file from the connected device first
                if (spo2File.getPathOffline().isEmpty()) {
                    // With no connected device the attempt fails with code 0; otherwise
                    // getFileData's result comes back through onFileData.
                    if (sleepDevice == null) {
                        onResult(false, 0);
                    } else {
                        Spo2Ble.getInstance().getFileData(spo2File);
                    }
                } else {
                    // An existing offline copy is uploaded with deleteRecord false, so nothing is
                    // deleted from the device.
                    uploadSpo2(spo2File.getPathOffline(), false);
                }
            }
        });
    }

    /**
     * Parses the JSON saved at path into a Spo2File and posts it with its MAC and exception type;
     * results are reported as code 2 on network failure, 0 when OkhttpHelper rejects the body, and
     * -1 on success.
     */
    private void uploadSpo2(String path, boolean deleteRecord) {
        String res = new String(FileUtil.getData(path));

        Gson gson = new Gson();
        final Spo2File spo2Data = gson.fromJson(res, Spo2File.class);

        OkhttpUtils.uploadSpo2(spo2Data.getMac(), spo2Data.getExceptionType(), spo2Data, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onResult(false, 2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the OkHttp callback thread, so the UI runnable only
                // handles the string.
                final String body = response.body().string();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(TAG, "onResponse " + body);
                        if (OkhttpHelper.isCorrect(activity, body)) {
                            try {
                                // A JSONException while reading recordId is only printed; the
                                // upload still counts as successful and the local file is still
                                // deleted.
                                JSONObject response = new JSONObject(body);
                                JSONObject data = response.getJSONObject("data");
                                String recordId = data.getString("recordId");
                                spo2File.setRecordId(recordId);
                                spo2File.setSleepData(spo2Data.getSleepData());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The local copy is removed only after the server has accepted the
                            // upload, so a failed attempt leaves it on disk for a retry.
                            FileUtil.deleteFile(path);

                            if (deleteRecord) {
                                Spo2Ble.getInstance().deleteFile(spo2File.getId());
                            }

                            onResult(true, -1);
                        } else {
                            onResult(false, 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a path from the user id, the formatted start date and the colon-free MAC through
     * AlphaDataService.getSleepId, so saving the same session again targets the same file.
     */
    private String saveSpo2Offline(Spo2File spo2File) {
        Gson gson = new Gson();

        String spo2Json = gson.toJson(spo2File);
        // timestart is in seconds and is multiplied by 1000 for TimeUtils; a MAC of
        // AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF.
        long time = spo2File.getSleepData().getTimestart() * 1000L;
        String mac = spo2File.getMac().replace(":", "");

        String startDate = TimeUtils.getTime(time, ReportUtil.DATE_FORMAT_UPLOAD);
        String sleepId = AlphaDataService.getSleepId(String.valueOf(UserInfoManager.getUserId()), startDate, mac);
        String path = Constants.SPO2_RECORD + File.separator + sleepId + Constants.SPO2_OFFLINE;

        LogUtil.i(TAG, "saveSpo2File " + path);
        // Anything already at the path is removed before the new JSON is saved.
        FileUtil.deleteFileAll(new File(path));
        FileUtil.save2Path(path, spo2Json);

        return path;
    }

    /**
     * Each line is a JSON object with string fields hr, spo2 and time in milliseconds; the samples
     * go into the lists, and max, min, average and start and end times go into sleepData.
     */
    public static String online2Offline(String path) {
        Spo2File spo2File = new Spo2File();

        List<String> list = FileUtil.getLine(path);

        Spo2File.SleepData sleepData = spo2File.getSleepData();
        sleepData.setSleepType(1);

        int timestart = 0, timeend = 0;
        if (list.size() > 0) {
            // These locals only hold values for comparison; the running max and min live in
            // sleepData.
            int hrMax, hrMin, hrSum = 0, hrNum = 0;
            int spo2Max, spo2Min, spo2Sum = 0, spo2Num = 0;
            for (int index = 0; index < list.size(); index++) {
                String line = list.get(index);
                try {
                    JSONObject jsonObject = new JSONObject(line);

                    int hr = Integer.parseInt(jsonObject.getString("hr"));
                    // Out-of-range readings are replaced by the default value before they are
                    // stored or counted toward the statistics.
                    if (hr < BPMData.min || hr > BPMData.max) {
                        hr = BPMData.def;
                    }

                    spo2File.getListHr().add(hr);

                    int spo2 = Integer.parseInt(jsonObject.getString("spo2"));
                    if (spo2 < Spo2Data.min || spo2 > Spo2Data.max) {
                        spo2 = Spo2Data.def;
                    }

                    spo2File.getListSpo2().add(spo2);

                    // The first parsed sample seeds both max and min.
                    if (hrNum == 0) {
                        hrMax = hrMin = hr;
                        sleepData.setPr_max(hrMax);
                        sleepData.setPr_min(hrMin);
                    } else {
                        hrMax = sleepData.getPr_max();
                        if (hr > hrMax) {
                            sleepData.setPr_max(hr);
                        }

                        hrMin = sleepData.getPr_min();
                        if (hr < hrMin) {
                            sleepData.setPr_min(hr);
                        }
                    }
                    hrNum++;

                    hrSum += hr;
                    // Integer average recomputed after each sample: hr 60 then 61 gives sum 121
                    // over 2 samples, so 60.
                    int pr_avg = hrNum > 0 ? hrSum / hrNum : 0;
                    sleepData.setPr_avg(pr_avg);

                    if (spo2Num == 0) {
                        spo2Max = spo2Min = spo2;
                        sleepData.setMaxSpo2(spo2Max);
                        sleepData.setLowSpo2(spo2Min);
                    } else {
                        spo2Max = sleepData.getMaxSpo2();
                        if (spo2 > spo2Max) {
                            sleepData.setMaxSpo2(spo2);
                        }

                        spo2Min = sleepData.getLowSpo2();
                        if (spo2 < spo2Min) {
                            sleepData.setLowSpo2(spo2);
                        }
                    }
                    spo2Num++;

                    spo2Sum += spo2;
                    int spo2_avg = spo2Num > 0 ? spo2Sum / spo2Num : 0;
                    sleepData.setAvgSpo2(spo2_avg);

                    String key_time = jsonObject.getString("time");
                    // Milliseconds become seconds: "12345678" gives 12345.
                    int timeT = (int) (Long.parseLong(key_time) / 1000L);
                    // Start and end come from line index 0 and the last index, so if either of
                    // those lines throws a JSONException, that time stays 0, and getUploadList
                    // then classes the record as short.
                    if (index == 0) {
                        timestart = timeT;
                        sleepData.setTimestart(timestart);
                    }

                    if (index == list.size() - 1) {
                        timeend = timeT;
                        sleepData.setTimeend(timeend);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        File file = new File(path);
        String oldName = file.getName();
        String[] data = oldName.split(("_"));
        // The MAC is the fourth underscore-separated field of the file name, the same layout
        // getUploadList parses, and it has no colons.
        if (data.length >= 4) {
            String mac = data[3];
            spo2File.setMac(mac);
        }

        spo2File.setIsOnline(Spo2File.LINE_ON);
        // The offline path swaps the online suffix for the offline one; the online source is
        // deleted once the JSON has been saved.
        String newPath = path.replace(Constants.SPO2_ONLINE, Constants.SPO2_OFFLINE);

        Gson gson = new Gson();
        String record = gson.toJson(spo2File);

        FileUtil.deleteFile(newPath);
        FileUtil.save2Path(newPath, record);

        FileUtil.deleteFile(path);

        return newPath;
    }

    /**
     * Scans SPO2_RECORD for the current user's files that start with a_ and end in either suffix,
     * converting online files to offline ones along the way, and adds one DataBean per file to
     * list. It returns only the count of records that are not short.
     */
    public static int getUploadList(List<ReportData.DataBean> list) {
        int size = 0;
        File spo2Dir = new File(Constants.SPO2_RECORD);
        if (!spo2Dir.exists() || !spo2Dir.isDirectory()) {
            return size;
        }

        File[] files = spo2Dir.listFiles();
        Gson gson = new Gson();
        for (File recordFile : files) {
            String fileName = recordFile.getName();
            // Directories and files without the a_ prefix are skipped.
            if (!recordFile.isFile() || !fileName.startsWith("a_")) {
                continue;
            }

            if (!(fileName.endsWith(Constants.SPO2_OFFLINE) || fileName.endsWith(Constants.SPO2_ONLINE))) {
                continue;
            }

            // File name layout: a_<userId>_<date>_<mac>...
            String[] name = fileName.split("_");
            if (name.length < 4) {
                continue;
            }

            String userId = name[1];
            String date = name[2];
            String mac = name[3];

            if (!userId.equals(String.valueOf(UserInfoManager.getUserId()))) {
                continue;
            }

            ReportData.DataBean dataBean = new ReportData.DataBean();
            String path = recordFile.getAbsolutePath();
            // After this conversion, the bean points to the new offline file.
            if (fileName.endsWith(Constants.SPO2_ONLINE)) {
                path = online2Offline(recordFile.getAbsolutePath());
            }

            String spo2Json = new String(FileUtil.getData(path));
            Spo2File spo2File = gson.fromJson(spo2Json, Spo2File.class);

            dataBean.setSleepType(spo2File.getSleepData().getSleepType());

            int sleepEndTime = spo2File.getSleepData().getTimeend();
            dataBean.setEndTime(TimeUtils.getTime(sleepEndTime * 1000L));

            int sleepStartTime = spo2File.getSleepData().getTimestart();
            dataBean.setStartTime(TimeUtils.getTime(sleepStartTime * 1000L));

            // A record is short when either time is 0 or it lasts under 60 seconds: start 1000 and
            // end 1059 is short, while 1000 to 1060 is marked TYPE_FAILED and counted.
            if (sleepStartTime == 0 || sleepEndTime == 0 || sleepEndTime - sleepStartTime < 60) {
                dataBean.setType(ReportData.TYPE_SHORT);
            } else {
                dataBean.setType(ReportData.TYPE_FAILED);
                size++;
            }

            dataBean.setFilePath(path);
            list.add(dataBean);
        }

        return size;
    }

    public static void startSpo2Report(Activity activity, String sleepId, int type, String startTime, String endTime) {
        Intent intent = new Intent(activity, SleepReportActivity.class);
        // A type of 2 selects the sleep label; any other value selects the day label.
        String module = activity.getString(type == 2 ? R.string.share_report_sleep : R.string.share_report_day);
        intent.putExtra("module", module);
        String url = Constants.URL_REPORT_SPO2 + "?recordId=" + sleepId;
        intent.putExtra("url", url);
        // The time extra shows the start time, a tilde and a line break, then the end time.
        String strTime = startTime + "~\n" + endTime;
        intent.putExtra("time", strTime);
        DBManager.getInstance().queryUserInfoByUserId(UserInfoManager.getUserId()).getNickname();
        intent.putExtra("sleepId", sleepId);
        intent.putExtra("isSpo2", true);
        IntentUtil.startActivity(activity, intent);
    }

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    /**
     * The listener is told first, then the dialog's progress is set.
     */
    private void onProgress(int progress, int total) {
        LogUtil.i(TAG, "onProgress " + progress + "/" + total);
        onUploadListener.onProgress(spo2File, progress, total);
        if (reportDialogSpo2 != null) {
            reportDialogSpo2.setProgress(progress);
        }
    }

    /**
     * Error codes are 0 for no device, a null file or a body rejected by OkhttpHelper, 2 for a
     * network failure, and -1 for success. The listener is called on the caller's thread, while
     * the dialog update is posted to the UI thread.
     */
    private void onResult(final boolean isOk, int error) {
        onUploadListener.onResult(spo2File, isOk, error);
        if (activity != null && reportDialogSpo2 != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reportDialogSpo2.setResult(isOk, isOk ? activity.getString(R.string.upload_ok) : activity.getString(R.string.upload_fail));
                }
            });
        }
        // Each result unregisters the data listener, so any retry must register it again, as
        // onRetryUpload does.
        Spo2Ble.getInstance().removeOnSpo2DataListener(onSpo2DataListener);
    }

}
