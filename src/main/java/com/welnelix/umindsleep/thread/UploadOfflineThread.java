/*
 * Drives the upload of one offline sleep report from the BLE device. init() must run before
 * start() so that the connect listener and SysDeviceData callback are in place when run() sends
 * the startSys command for the report id. A successful device sync builds a request with the user
 * id and age and hands it to SysDeviceData.getUnZipFile. Its stage callbacks advance progress
 * until DATA_SYS_OVER stores the sleep id, deletes the report on the device and reports success.
 * Progress and results go to the OnUploadListener with the report as sender, and any result
 * detaches every listener.
 */
package com.welnelix.umindsleep.thread;

import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.data.SysDeviceData;
import com.welnelix.umindsleep.entity.SYS_DEVICE_TYPE;
import com.welnelix.umindsleep.entity.UserByEegDevNo;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.bean.SleepReport;
import com.syrafen.sm702blesdk.listener.OnConnectListener;
import com.syrafen.sm702blesdk.util.OrderUtils;

import java.util.Calendar;

public class UploadOfflineThread extends Thread {

    private final String TAG = this.getClass().getSimpleName();

    private SysDeviceData sysDeviceData = new SysDeviceData();
    private SleepReport sleepReport = new SleepReport();
    /**
     * Running progress count, seeded from the device's current value and raised once per
     * successful processing stage.
     */
    private int progressTotal = 0;
    private int maxTotal = 0;

    public void init(SleepReport sleepReport) {
        this.sleepReport = sleepReport;
        AndroidBle.getInstance().addOnConnectListener(onConnectListener);
        sysDeviceData.setSysDeviceDataCallBack(sysDeviceDataCallBack);
    }

    @Override
    public void run() {
        super.run();
        OrderUtils.startSys(sleepReport.getId());
    }

    private OnConnectListener onConnectListener = new OnConnectListener() {
        @Override
        public void OnSysDevice(boolean isSuccess) {
            super.OnSysDevice(isSuccess);
            LogUtil.s(TAG, "OnSysDevice " + isSuccess);
            if (isSuccess) {
                UserByEegDevNo userByEegDevNo = new UserByEegDevNo();
                int userId = (int) UserInfoManager.getUserId();
                userByEegDevNo.getData().setUserId(userId);
                String userBirthday = DBManager.getInstance().queryUserInfoByUserId(userId).getBirthday();
                int nowYear = Calendar.getInstance().get(Calendar.YEAR);
                // Age uses only the year field before the first '-', so months and days are
                // ignored and the value can be one above the exact age.
                int userYear = Integer.parseInt(userBirthday.split("-")[0]);
                userByEegDevNo.getData().setAge(nowYear - userYear);

                sysDeviceData.getUnZipFile(userByEegDevNo);
            } else {
                // Code 5 means the device sync itself failed.
                onResult(false, 5);
            }
        }

        @Override
        public void OnSysProgress(int current, int total) {
            super.OnSysProgress(current, total);
            progressTotal = current;
            // The denominator adds one step per SYS_DEVICE_TYPE.Type constant to the device's
            // total, so the later processing stages share one progress scale with the transfer.
            maxTotal = total + SYS_DEVICE_TYPE.Type.values().length;
            onProgress(current, maxTotal);
        }
    };

    private SysDeviceData.SysDeviceDataCallBack sysDeviceDataCallBack = new SysDeviceData.SysDeviceDataCallBack() {
        @Override
        public void CallBack(boolean success, SYS_DEVICE_TYPE.Type type) {
            LogUtil.s(TAG, "OnCallBack " + success + " " + type);
            if (success) {
                if (type == SYS_DEVICE_TYPE.Type.DATA_SYS_OVER) {
                    sleepReport.setSleepId(sysDeviceData.getSleepId());
                    OrderUtils.deleteReport(sleepReport.getId());
                    onResult(true, -1);
                } else {
                    // The post-increment reports the count from before this stage and then
                    // advances it.
                    onProgress(progressTotal++, maxTotal);
                }
            } else {
                // Failure codes: 1 for the sync, unzip, parse and zip stages, 2 for the Qiniu
                // token and both upload stages, and 0 for any other stage; success uses -1.
                switch (type) {
                    case DATA_START_SYS:
                    case DATA_START_UNZIP:
                    case DATA_START_PARSE_DATA:
                    case DATA_START_ZIP_FILE:
                        onResult(false, 1);
                        break;
                    case DATA_GET_QINIU_TOKEN:
                    case DATA_UPLOAD_TO_QINIU:
                    case DATA_UPLOAD_TO_SERVICE:
                        onResult(false, 2);
                        break;
                    default:
                        onResult(false, 0);
                        break;
                }
            }
        }
    };

    /**
     * The default listener's overrides only call the empty base methods, so progress and results
     * go nowhere until setOnUploadListener supplies a listener.
     */
    private OnUploadListener onUploadListener = new OnUploadListener() {
        @Override
        public void onProgress(Object sender, int progress, int total) {
            super.onProgress(sender, progress, total);
        }

        @Override
        public void onResult(Object sender, boolean result, int code) {
            super.onResult(sender, result, code);
        }
    };

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    private void onProgress(int progress, int maxTotal) {
        if (onUploadListener != null) onUploadListener.onProgress(sleepReport, progress, maxTotal);
    }

    private void onResult(boolean result, int code) {
        if (onUploadListener != null) onUploadListener.onResult(sleepReport, result, code);
        // Every result, success or failure, ends the upload by detaching all callbacks, so later
        // device or data events no longer reach this object.
        removeListener();
    }

    private void removeListener() {
        setOnUploadListener(null);
        AndroidBle.getInstance().removeOnConnectListener(onConnectListener);
        sysDeviceData.setSysDeviceDataCallBack(null);
        this.interrupt();
    }
}
