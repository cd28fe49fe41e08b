/*
 * Watches for offline sleep data on the device and walks the user through turning it into a
 * report. checkDeviceData looks up the device's owner over HTTP, then remindUser posts a confirm
 * dialog to the main thread. Cancelling stops sync and reopens the live data stream. Confirming
 * starts the download, shows an eight-step progress dialog and registers one BLE listener, whose
 * result drives SysDeviceData and then updateSysProgress. All state is static and shared across
 * calls: the context, the isShow guard, the progress dialog and the active listener.
 * checkDeviceData must therefore run first, because the dialog code reads the mContext it stores.
 */
package com.welnelix.umindsleep.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.record.RecordActivity;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.dialog.record.RecordDialog;
import com.welnelix.umindsleep.dialog.record.ReportProgressDialog;
import com.welnelix.umindsleep.entity.SYS_DEVICE_TYPE;
import com.welnelix.umindsleep.entity.UserByEegDevNo;
import com.welnelix.umindsleep.eventbusmsg.EnterRecordViewMsg;
import com.welnelix.umindsleep.utils.DeviceHttpUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.Utils;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.listener.OnConnectListener;
import com.syrafen.sm702blesdk.util.OrderUtils;

import org.greenrobot.eventbus.EventBus;

public class CheckAndSysUtils {
    private static String TAG = CheckAndSysUtils.class.getSimpleName();
    /**
     * Bound to the main looper, so every dialog is built and every progress update is applied on
     * the UI thread, whichever thread delivers the HTTP or BLE callback.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced on each checkDeviceData call that gets past the isShow guard; every later dialog
     * and string lookup uses it.
     */
    private static Context mContext;
    /**
     * Set while a lookup or prompt is pending, so repeated calls return at once. It is cleared on
     * lookup failure, on either dialog button, or when the device reports no data.
     */
    private static boolean isShow;
    /**
     * Holds the latest progress dialog, recreated on each confirm. It stays null until the first
     * confirm, which is why updateSysProgress and destroyProgressDialog check for null.
     */
    private static ReportProgressDialog progress;
    /**
     * Kept so the previous listener can be removed before a new one is added; this class then has
     * at most one listener registered.
     */
    private static OnConnectListener activeSysListener;

    /**
     * The device number is read before the guard, so it is fetched even when the call returns
     * early.
     */
    public static void checkDeviceData(Context context, boolean hasData) {
        LogUtil.s(TAG, "数据 " + hasData + " 显示 " + isShow);
        String deviceNo = Utils.deviceNo();
        if (isShow) return;

        mContext = context;

        if (hasData) {
            isShow = true;
            DeviceHttpUtils.getUserByEegDevNo(deviceNo, new DeviceHttpUtils.GetUserByEegDevNoCallBack() {
                @Override
                public void isSucceed(boolean succeed, UserByEegDevNo userByEegDevNo) {
                    LogUtil.s(TAG, "获取用户 " + succeed);

                    // The prompt needs a non-null data payload, because remindUser reads the owner
                    // id and nickname from it. Otherwise the guard is cleared so a later call can
                    // retry, and the data stream is reopened.
                    if (succeed && userByEegDevNo != null && userByEegDevNo.getData() != null) {
                        LogUtil.s(TAG, "用户昵称 " + userByEegDevNo.getData().getNickName());
                        remindUser(userByEegDevNo);
                    } else {
                        isShow = false;
                        OrderUtils.openDatas();
                        LogUtil.s(TAG, "打开脑电 ");
                    }
                }
            });
        } else {
            isShow = false;
        }
    }

    /**
     * The stored user_id is read as a long (default 0) and cast to int before comparing with the
     * owner id. A match picks the "current user" texts; otherwise the owner's nickname replaces
     * the {*} placeholder in both texts.
     */
    private static void remindUser(UserByEegDevNo netData) {
        int userId = (int) SPHelper.getLong("user_id", 0);
        boolean isCurrentUser = userId == netData.getData().getUserId();

        String remindTitle = isCurrentUser ?
                mContext.getString(R.string.cur_remind_generate) :
                mContext.getString(R.string.remind_generate).replace("{*}", netData.getData().getNickName());
        String uploadingText = isCurrentUser ?
                mContext.getString(R.string.cur_uploading) :
                mContext.getString(R.string.upload_someone_report).replace("{*}", netData.getData().getNickName());

        LogUtil.s(TAG, "提示标题 " + remindTitle);
        // Posted because this runs inside the HTTP callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                new ConfirmDialog.Builder(mContext).setMsg(remindTitle).setCancelable(false).setOnClickListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void clickLeft() {
                        LogUtil.s(TAG, "点击取消 ");
                        isShow = false;
                        // Sync is stopped and, after a 50 ms pause, the data stream is reopened,
                        // so the two device commands are sent in that order with a gap between
                        // them.
                        OrderUtils.stopSys();

                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        OrderUtils.openDatas();
                        LogUtil.s(TAG, "打开脑电");
                    }

                    @Override
                    public void clickRight() {
                        LogUtil.s(TAG, "点击确定");
                        isShow = false;
                        // The download starts before the progress dialog exists; the dialog is
                        // posted below and opens at step 1.
                        OrderUtils.startSys(0);
                        LogUtil.s(TAG, "开始下载");

                        CheckAndSysUtils.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showProgressDialog(uploadingText);
                                updateSysProgress(SYS_DEVICE_TYPE.Type.DATA_START_SYS);
                                // Retry restarts sync and resets the dialog to step 1. The
                                // listener registered below stays in place, so its next
                                // OnSysDevice handles the retried download.
                                progress.setOnResultListener(new ReportProgressDialog.OnResultListener() {
                                    @Override
                                    public void onRetryUpload() {
                                        OrderUtils.startSys(0);
                                        updateSysProgress(SYS_DEVICE_TYPE.Type.DATA_START_SYS);
                                    }

                                    @Override
                                    public void onViewReport() {
                                        IntentUtil.startActivity(mContext, RecordActivity.class);
                                    }
                                });
                            }
                        });

                        // The old listener is removed first, so confirming again does not leave
                        // two listeners each handling the same sync result.
                        AndroidBle.getInstance().removeOnConnectListener(activeSysListener);
                        activeSysListener = new OnConnectListener() {
                            @Override
                            public void OnSysDevice(boolean succeed) {
                                LogUtil.s(TAG, "下载数据结果 " + succeed);
                                if (succeed) {
                                    // A fresh SysDeviceData is created for each successful
                                    // download. Its callback reports each step; a failure at any
                                    // step shows the failure result.
                                    SysDeviceData sysDeviceData = new SysDeviceData();
                                    sysDeviceData.setSysDeviceDataCallBack(new SysDeviceData.SysDeviceDataCallBack() {
                                        @Override
                                        public void CallBack(boolean isSucceed, SYS_DEVICE_TYPE.Type step) {
                                            CheckAndSysUtils.mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (isSucceed) {
                                                        updateSysProgress(step);
                                                        // Success is shown only at DATA_SYS_OVER; earlier
                                                        // steps just advance the bar.
                                                        if (step == SYS_DEVICE_TYPE.Type.DATA_SYS_OVER) {
                                                            progress.setResult(true, mContext.getString(R.string.upload_ok));
                                                        }
                                                    } else {
                                                        progress.setResult(false, mContext.getString(R.string.upload_fail));
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    sysDeviceData.getUnZipFile(netData);
                                } else {
                                    // A failed download skips processing and marks the dialog
                                    // failed straight away.
                                    CheckAndSysUtils.mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progress.setResult(false, mContext.getString(R.string.upload_fail));
                                        }
                                    });
                                }
                            }
                        };
                        AndroidBle.getInstance().addOnConnectListener(activeSysListener);
                    }
                }).show();
            }
        });
    }

    /**
     * The maximum of 8 matches the eight step values set in updateSysProgress. The dialog cannot
     * be cancelled, and it replaces any earlier dialog held in progress.
     */
    private static void showProgressDialog(String appends) {
        progress = new ReportProgressDialog(mContext, 0);
        progress.setCancelAble(false);
        progress.setRemindTv(appends);
        progress.setMax(8);
        progress.show();
    }

    /**
     * Dismisses the dialog but keeps the reference, so later progress updates still reach it.
     */
    public static void destroyProgressDialog() {
        if (null != progress) {
            progress.dismiss();
        }
    }

    /**
     * Maps a step to a position from 1 to 8 and a label. For example, DATA_UPLOAD_TO_QINIU gives 6
     * of 8. Any type not listed keeps the defaults: position 1 and the create_report string. It
     * does nothing before the first dialog is shown.
     */
    private static void updateSysProgress(SYS_DEVICE_TYPE.Type type) {
        if (null != progress) {
            int updateProgress = 1;
            String remind = mContext.getString(R.string.create_report);
            switch (type) {
                case DATA_START_SYS:
                    remind = "下载离线数据";
                    updateProgress = 1;
                    break;
                case DATA_START_UNZIP:
                    remind = "解压离线数据";
                    updateProgress = 2;
                    break;
                case DATA_START_PARSE_DATA:
                    remind = "解析离线数据";
                    updateProgress = 3;
                    break;
                case DATA_START_ZIP_FILE:
                    remind = "压缩报告数据";
                    updateProgress = 4;
                    break;
                case DATA_GET_QINIU_TOKEN:
                    remind = "获取上传凭证";
                    updateProgress = 5;
                    break;
                case DATA_UPLOAD_TO_QINIU:
                    remind = "上传报告数据";
                    updateProgress = 6;
                    break;
                case DATA_UPLOAD_TO_SERVICE:
                    remind = "上传报告结果";
                    updateProgress = 7;
                    break;
                case DATA_SYS_OVER:
                    remind = "生成报告完成";
                    updateProgress = 8;
                    break;
            }
            progress.setProgress(updateProgress);
            progress.setRemindTv(remind);
            LogUtil.s(TAG, "生成进度 " + type + " " + remind);
        }
    }

    /**
     * Shows a result dialog with an image, text and button. On dismiss it posts EnterRecordViewMsg
     * only when msg equals the upload_succeed string.
     */
    private static void succeedFailDialog(int img, String msg, String btText, boolean isCallBack) {
        new RecordDialog.Builder(mContext).setOutsideCancelable(false)
                .setResourceId(img).setStrMessage(msg).setBtText(btText).setIsNeedCallback(isCallBack)
                .setCallBack(new RecordDialog.CallBack() {
                    @Override
                    public void dismissCallBack() {
                        if (msg.equals(mContext.getString(R.string.upload_succeed))) {
                            EventBus.getDefault().post(new EnterRecordViewMsg(true));
                        }
                    }
                }).show();
    }
}
