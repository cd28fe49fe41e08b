/*
 * Runs one sleep-recording session from a two-state switch. Starting runs phone and device checks,
 * an optional press check and a signal-check dialog, or starts on its own after a long run of good
 * signal. It then saves the start time, picks the recording mode from the connected devices, and
 * starts device, snore and clock-tick work. Stopping weighs elapsed time and the stored end
 * reason, then shows a too-short or offline dialog, or an optional diary and a report upload whose
 * progress returns as EventBus messages. Timestamps, OVER_RECORD_TYPE, noise and the check flags
 * are shared by UI callbacks, device listeners and event handlers.
 */
package com.welnelix.umindsleep.fragment.record;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.algosdk.AIHelper;
import com.welnelix.algosdk.DisturbValue;
import com.welnelix.databaselib.bean.ClockBean;
import com.welnelix.databaselib.bean.FailBean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.databaselib.util.StorageData2Db;
import com.welnelix.noise.CheckUtil;
import com.welnelix.noise.PressDevice;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.better.MusicPlayingActivity;
import com.welnelix.umindsleep.activity.clock.ClockListActivity;
import com.welnelix.umindsleep.activity.record.RecordActivity;
import com.welnelix.umindsleep.activity.record.SleepActivity;
import com.welnelix.umindsleep.activity.record.SleepResultActivity;
import com.welnelix.umindsleep.activity.setting.SpaceActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.data.caldata.BPMData;
import com.welnelix.umindsleep.data.caldata.BodyPosition;
import com.welnelix.umindsleep.data.caldata.ResetDate;
import com.welnelix.umindsleep.data.caldata.Spo2Data;
import com.welnelix.umindsleep.data.caldata.Temperature;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.dialog.record.CheckSignalFrag;
import com.welnelix.umindsleep.dialog.record.CheckStateDialog;
import com.welnelix.umindsleep.dialog.record.KssAlertDialog;
import com.welnelix.umindsleep.dialog.record.KssTimerDialog;
import com.welnelix.umindsleep.dialog.record.NoSleepDialog;
import com.welnelix.umindsleep.dialog.record.OfflineModeDialog;
import com.welnelix.umindsleep.dialog.record.PressDeviceDialog;
import com.welnelix.umindsleep.dialog.record.RecordDialog;
import com.welnelix.umindsleep.dialog.record.ReportProgressDialog;
import com.welnelix.umindsleep.dialog.record.SleepAnimDialog;
import com.welnelix.umindsleep.entity.CheckState;
import com.welnelix.umindsleep.entity.SleepRandomMusicModel;
import com.welnelix.umindsleep.entity.UpdateClockView;
import com.welnelix.umindsleep.entity.music.MusicInfo;
import com.welnelix.umindsleep.eventbusmsg.EnterRecordViewMsg;
import com.welnelix.umindsleep.eventbusmsg.EventApp;
import com.welnelix.umindsleep.eventbusmsg.EventMusic;
import com.welnelix.umindsleep.eventbusmsg.EventRecord;
import com.welnelix.umindsleep.eventbusmsg.EventUpload;
import com.welnelix.umindsleep.eventbusmsg.ResetRealTimeData;
import com.welnelix.umindsleep.eventbusmsg.UploadDataState;
import com.welnelix.umindsleep.fragment.BaseFragment;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.report.RecordDreamModel;
import com.welnelix.umindsleep.model.report.RecordSnoreModel;
import com.welnelix.umindsleep.model.report.SleepDiaryModel;
import com.welnelix.umindsleep.model.report.SleepDiaryStr;
import com.welnelix.umindsleep.model.user.DeviceInfo;
import com.welnelix.umindsleep.service.AlphaDataService;
import com.welnelix.umindsleep.service.PlayService;
import com.welnelix.umindsleep.service.QuitTimer;
import com.welnelix.umindsleep.snore.record.RecordSnore;
import com.welnelix.umindsleep.thread.CheckSmartCallThread;
import com.welnelix.umindsleep.thread.UploadReportThread;
import com.welnelix.umindsleep.thread.UploadSpo2Thread;
import com.welnelix.umindsleep.utils.AnimUtils;
import com.welnelix.umindsleep.utils.CheckPermission;
import com.welnelix.umindsleep.utils.DeviceHttpUtils;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogTrace;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.MemorySpaceCheck;
import com.welnelix.umindsleep.utils.RemindTextUtils;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.SmartCallUtils;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.utils.Utils;
import com.welnelix.umindsleep.view.chart.LineChartView;
import com.welnelix.umindsleep.view.switchview.SwitchView;
import com.welnelix.viewlibs.util.DateUtil;
import com.fastaccess.permission.base.PermissionFragmentHelper;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.baseble.Spo2Ble;
import com.syrafen.sm702blesdk.bean.AlphaData2File;
import com.syrafen.sm702blesdk.bean.ReportModel;
import com.syrafen.sm702blesdk.bean.Spo2File;
import com.syrafen.sm702blesdk.listener.OnConnectListener;
import com.syrafen.sm702blesdk.listener.OnDataListener;
import com.syrafen.sm702blesdk.listener.OnSpo2DataListener;
import com.syrafen.sm702blesdk.record.BgNoiseDataBean;
import com.syrafen.sm702blesdk.record.DreamDataBean;
import com.syrafen.sm702blesdk.record.OverRecordState;
import com.syrafen.sm702blesdk.record.SnoreDataBean;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.syrafen.sm702blesdk.util.DataParseUtil;
import com.syrafen.sm702blesdk.util.OrderUtils;
import com.syrafen.sm702blesdk.util.ReportUtil;
import com.xiaweizi.marquee.MarqueeTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the switch's start/stop listener, receives the track duration from the play service and
 * gets permission results from the permission helper; it must be hosted by SleepActivity, because
 * startRecordSleep and genReportModel cast getActivity() to it.
 */
public class SleepSettingFragment extends BaseFragment implements SwitchView.OnSwitchStateChangeListener, PlayService.DurationCallback, OnPermissionCallback {

    private final String TAG = "ESAppSleepSettingFrag";
    @BindView(R.id.tvClock)
    TextView tvClock;
    @BindView(R.id.llClock)
    LinearLayout llClock;
    @BindView(R.id.lcvEeg)
    LineChartView lcvEeg;
    @BindView(R.id.rlEeg)
    RelativeLayout rlEeg;
    @BindView(R.id.ivUp)
    ImageView ivUp;
    @BindView(R.id.switchView)
    SwitchView switchView;
    @BindView(R.id.tvShowEeg)
    TextView tvShowEeg;
    @BindView(R.id.tvHideEeg)
    TextView tvHideEeg;
    @BindView(R.id.tvSleepTime)
    TextView tvSleepTime;
    @BindView(R.id.ivSignal)
    ImageView ivSignal;
    @BindView(R.id.tvWearHint)
    TextView tvWearHint;
    @BindView(R.id.sleepSettingIv)
    ImageView sleepSettingIv;
    @BindView(R.id.musicInfoTv)
    MarqueeTextView musicInfoTv;//播放内容
    @BindView(R.id.playStopIv)
    ImageView playStopIv;
    @BindView(R.id.tvHintAuto)
    TextView tvHintAuto;
    @BindView(R.id.tvHintCheck)
    TextView tvHintCheck;
    @BindView(R.id.musicLayout)
    View musicLayout;

    /**
     * tickHandler only carries tickRunnable. mHandler is replaced with a main-looper handler in
     * initEvents, so the upload dialog that normalFinishSleepRecord posts to it is built on the UI
     * thread even when the caller is not.
     */
    private Handler tickHandler = new Handler();
    private Handler mHandler = new Handler();
    /**
     * -1 in both fields means no upcoming alarm; every display path checks clockHour >= 0 before
     * formatting clockHour and clockMinute.
     */
    private int clockHour = -1;
    private int clockMinute = -1;
    /**
     * The alarm chosen by updateTimeClockView; initSmartCall hands it to AppContext, and it is
     * null whenever no alarm applies.
     */
    private ClockBean clockBean;
    /**
     * Created by uploadingDialog and set back to null by dismiss(); the upload event handlers and
     * the countdown callbacks check it for null because they can arrive after it is gone.
     */
    private ReportProgressDialog progressDialog = null;
    //诊疗报告时长过短部分，上传数据模块。
    private CountDownTimer countDownTimerShutdown;//数据上传完成，关机倒计时
    /**
     * Both hold epoch milliseconds. endT - startT decides every duration rule when a record stops.
     * endT is moved forward by RECORD_UPDATE events and by the stop path, or set from a
     * local-upload result when AlphaDataService.uploadLocal is on.
     */
    private long startT = 0;
    public long endT = 0;
    private View mView;

    /**
     * Request code that onActivityResult matches on when the alarm list screen returns.
     */
    private int GO_TO_CLOCK_LIST = 2;//进入闹钟界面
    /**
     * startRecord sets this to OVER_APP_KILL, onOverRecordState overwrites it with the end reason,
     * and checkStopRecord turns a leftover OVER_APP_KILL into OVER_NORMAL. A declined permission
     * sets it to -1.
     */
    private int OVER_RECORD_TYPE = OverRecordState.OVER_NORMAL;//异常，离线（为什么离线），正常
    private OnFragmentClickListener mListener;
    private SleepRandomMusicModel mModel = null;
    private PlayService playService;
    private CheckSmartCallThread checkSmartCallThread;
    /**
     * Exists only between startRecordSnore and destroyRecordSnore; snoreDreamData reads its snore
     * and dream results before it is destroyed.
     */
    private RecordSnore recordSnore = null;     //录鼾
    private SnoreDataBean snoreModel = null;
    private String[] snorePath = null;
    private DreamDataBean dreamModel = null;
    private String[] dreamPath = null;
    /**
     * Joined from snorePath and dreamPath in snoreDreamData, then written comma-separated into the
     * failure record by updateSleepState.
     */
    private String[] snoreDreamPath = null; //需上传的梦话/鼾声文件路径
    private BgNoiseDataBean bgNoiseDataBean = null;
    /**
     * Passed by reference to the snore filters and the report model, so whatever those calls leave
     * in it goes into the report.
     */
    private ArrayList<Integer> sleepState = new ArrayList<>(); //中间（因APP被杀）上传文件求小睡眠时用到
    private ArrayList<Integer> signalList = new ArrayList<>(); //0/1代表大起大伏
    private CheckSignalFrag checkSignalFrag;
    private PressDeviceDialog pressDeviceDialog;
    /**
     * Reset at the start of each press check; onFall stores the measured wear value on it.
     */
    public PressDevice pressDevice = new PressDevice();
    /**
     * Recomputed from endT - startT in checkStopSleep and again in genReportModel, with three
     * hours (10,800,000 ms) as the line between short and long.
     */
    private int shortSleepType;
    /**
     * Set only when snore data is gathered at stop; otherwise it keeps its earlier value, or stays
     * null, when updateSleepState writes it.
     */
    private String zipSnoreFileName;    //用于压缩包上传

    /**
     * Refreshes the clock label to the current time and runs the freeze check, then reposts itself
     * every 60,000 ms. startRun removes any pending copy before posting, so only one chain runs at
     * a time.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            timeChanged();

            AlphaDataService.checkFreeze();

            tickHandler.postDelayed(this, 60000);
        }
    };

    /**
     * Listener for the main device's connection. Any status change clears hasFall and sets noise
     * to 200, which the icon logic shows as the weakest signal, until fresh quality values arrive.
     */
    private OnConnectListener onConnectListener = new OnConnectListener() {
        public void onConnectStatus(String mac, int status) {
            LogUtil.i(TAG, "onConnectStatus statue:" + status);
            runOnUiThread(new Runnable() {
                public void run() {
                    hasFall = false;
                    noise = 200;
                    updateSleepWear();
                    // 17：设备断开连接
                    if (status == 17) {
                        // On disconnect the switch is disabled and every auto-start input is
                        // cleared, so automatic starting needs a new run of 600 good signal
                        // callbacks after reconnecting.
                        switchView.setEnable(false);
                        wearGoodCount = 0;
                        hasRecord = false;
                        bCheckAuto = false;
                        bCheckManual = false;

                        // A disconnect while the shutdown countdown runs is taken as the device
                        // having turned off. The timer is cancelled and the dialog shows the
                        // success text, but the field keeps its reference, so onUploadDataState
                        // reuses that timer next time.
                        if (countDownTimerShutdown != null) {
                            countDownTimerShutdown.cancel();
                            if (progressDialog != null) {
                                String msg = getString(R.string.report_shutdown_success);
                                progressDialog.setShutdown(true, msg);
                            }
                        }
                        // Closing a press-check or signal-check dialog here also puts the switch
                        // back to its off side, so a start cannot go on with no device.
                        if (pressDeviceDialog != null && pressDeviceDialog.isShowing()) {
                            pressDeviceDialog.dismiss();
                            switchCancel();
                        }
                        if (checkSignalFrag != null && checkSignalFrag.isVisible()) {
                            checkSignalFrag.dismiss();
                            switchCancel();
                        }
                    }
                }
            });
        }

        // The switch becomes usable only once this callback arrives after a connection; initView
        // sets its first state from whether a device was connected at that point.
        @Override
        public void onWriteCharaDiscovered() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switchView.setEnable(true);
                }
            });
        }
    };

    /**
     * The pulse-oximeter connection only affects the wear and signal display, so that is all this
     * listener refreshes.
     */
    private OnConnectListener onConnectListenerSpo2 = new OnConnectListener() {
        @Override
        public void onConnectStatus(String address, int status) {
            runOnUiThread(new Runnable() {
                public void run() {
                    updateSleepWear();
                }
            });
        }
    };


    /**
     * In oximeter-only mode each reading is appended here as one JSON line. stopRecordSpo2 deletes
     * the file for short or offline records and converts it for upload otherwise.
     */
    private String pathRecordSpo2 = "";  //纯血氧模式文件路径
    /**
     * Time of the last start. The one-argument startRecordSnore uses it as the snore timestamp,
     * because the snore permission may be granted after startRecord returns.
     */
    private long nowT = 0;  //客户端点击开始按钮时间戳
    private String sn = ""; //设备sn
    private float batteryStart = 0; //开始记录时设备电量
    /**
     * True while a stop or upload flow is in progress. updateAutoRecord refuses to auto-start
     * while it is set, and the dialogs clear it when dismissed.
     */
    private boolean isUpload = false;   //是否已在上传中
    /**
     * Emptied at each start and filled with the diary result JSON in onActivityResult before the
     * report is built.
     */
    private String sleepDiary = "";
    /**
     * Built in startRecord from the user id, the start time and the device number; it keys the KSS
     * answers and the preference entries written during the session.
     */
    private String sleepId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sleep_setting;
    }

    /**
     * EventBus registration comes first so that no messages are missed. playPauseState must run
     * here because it is the only place that assigns the playService field, which the click
     * handlers and changePlayState then use without null checks.
     */
    @Override
    protected void initEvents(View view) {
        mView = view;
        EventBus.getDefault().register(this);
        mHandler = new Handler(Looper.getMainLooper());
        initView();
        initListener();
        updateTimeClockView();
        playPauseState();
    }

    /**
     * Registers the main-device and oximeter connection listeners plus the two data listeners;
     * onDestroy removes all four. The permission helper created here serves
     * onRequestPermissionsResult.
     */
    private void initListener() {
        //设备连接状态改变监听器
        AndroidBle.getInstance().addOnConnectListener(onConnectListener);
        //血氧设备连接状态监听器
        Spo2Ble.getInstance().addOnConnectListener(onConnectListenerSpo2);
        //监听设备测量、录制数据
        DataParseUtil.getInstance().addOnDataListener(onDataListener);
        Spo2Ble.getInstance().addOnSpo2DataListener(onSpo2DataListener);
        //初始化适配6.0权限
        permissionFragmentHelper = PermissionFragmentHelper.getInstance(this);
    }

    /**
     * Pushes the current alarm to AppContext before starting the check thread, so the thread sees
     * the alarm that was in effect when recording began.
     */
    private void initCheckSmart() {
        initSmartCall();
        checkSmartCallThread = new CheckSmartCallThread(getActivity());
        checkSmartCallThread.start();
    }

    /**
     * Interrupts rather than joins, so the thread may still be finishing after the field is
     * cleared.
     */
    private void destroyCheckSmart() {
        if (checkSmartCallThread != null) {
            checkSmartCallThread.interrupt();
            checkSmartCallThread = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the freeze check that tickRunnable runs every minute, so a return to the
        // foreground gets an immediate check.
        AlphaDataService.checkFreeze();
    }

    /**
     * Opens the diary screen with a blank model (four zero single answers, eight zero multiple
     * answers, empty text, address "0") under request code 4. onActivityResult then finishes the
     * record whatever the user does there.
     */
    private void popSleepFeelingDiary() {
        SleepDiaryModel sleepDiaryModel = new SleepDiaryModel();
        sleepDiaryModel.setHasData(true);
        sleepDiaryModel.setSingles(new int[]{0, 0, 0, 0});
        sleepDiaryModel.setMultiples(new int[]{0, 0, 0, 0, 0, 0, 0, 0});
        sleepDiaryModel.setText("");
        sleepDiaryModel.setAddress("0");
        Intent intent = new Intent();
        intent.setClass(getActivity(), SleepResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("sleepDiaryModel", sleepDiaryModel);
        intent.putExtras(bundle);
        startActivityForResult(intent, 4);
    }

    /**
     * Picks the next alarm to show. week runs 0 (Sunday) to 6, list 0 holds today's alarms and
     * list 1 tomorrow's, each sorted by minute of day. Example: at 22:30 (1350) with only a 06:30
     * alarm tomorrow, 90 minutes remain, fewer than 420, so the expected sleep is 90 + 390 = 480
     * minutes, shown as 8 hours 0 minutes. At 15:00, 540 remain, so "no alarm today" is shown.
     */
    private void updateTimeClockView() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int nowHourMinute = hour * 60 + minute;
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;    // 星期XXX 少一天
        List<List<ClockBean>> list = Utils.getAllOpenClock(week);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).size() > 0) {
                Collections.sort(list.get(i), new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        ClockBean bean1 = (ClockBean) o1;
                        ClockBean bean2 = (ClockBean) o2;
                        return new Integer(bean1.getClockHour() * 60 + bean1.getClockMinute()).compareTo(
                                new Integer(bean2.getClockHour() * 60 + bean2.getClockMinute()));
                    }
                });
            }
        }
        List<ClockBean> todayList = list.get(0);
        List<ClockBean> tomorrowList = list.get(1);
        if (todayList.size() > 0) {
            //有今天的闹钟
            for (int i = 0; i < todayList.size(); i++) {
                // The fields are overwritten on every pass, even for alarms already past; each
                // later branch sets them again, so a past alarm never stays selected.
                clockHour = todayList.get(i).getClockHour();
                clockMinute = todayList.get(i).getClockMinute();
                int todayNum = clockHour * 60 + clockMinute;
                if (todayNum > nowHourMinute) {//当前时间是否小于当天的闹钟时间，比较分钟单位
                    tvClock.setText(TimeUtils.getHHMM(clockHour, clockMinute));
                    int expectSleepTime = todayNum - nowHourMinute;
                    tvSleepTime.setText(getString(R.string.sleep_time_expected)
                            + expectSleepTime / 60 + getString(R.string.hour)
                            + expectSleepTime % 60 + getString(R.string.minute));
                    clockBean = todayList.get(i);
                    return;
                }
            }
            // Today's alarms are all past. With at least seven hours left before midnight the code
            // shows no alarm instead of looking at tomorrow.
            if ((24 * 60 - nowHourMinute) >= 7 * 60) {
                tvClock.setText(getString(R.string.default_clock));
                tvSleepTime.setText(getString(R.string.today_not_clock));
                clockHour = -1;
                clockMinute = -1;
                clockBean = null;
            } else {
                if (tomorrowList.size() > 0) {
                    tvClock.setText(getString(R.string.default_clock));
                    clockHour = tomorrowList.get(0).getClockHour();
                    clockMinute = tomorrowList.get(0).getClockMinute();
                    int expectSleepTime = (24 * 60 - nowHourMinute) + clockHour * 60 + clockMinute;
                    tvClock.setText(TimeUtils.getHHMM(clockHour, clockMinute));
                    tvSleepTime.setText(getString(R.string.sleep_time_expected)
                            + expectSleepTime / 60 + getString(R.string.hour)
                            + expectSleepTime % 60 + getString(R.string.minute));
                    clockBean = tomorrowList.get(0);
                } else {
                    tvClock.setText(getString(R.string.default_clock));
                    // Wraps Saturday (6) to Sunday (0) to name tomorrow's weekday.
                    int tomorrowWeek = week + 1 == 7 ? 0 : week + 1;
                    tvSleepTime.setText(DateUtil.weekName[tomorrowWeek] +
                            getString(R.string.not_clock));
                    clockHour = -1;
                    clockMinute = -1;
                    clockBean = null;
                }
            }
        } else {
            // No alarm today. Tomorrow's earliest alarm counts only when fewer than seven hours
            // remain before midnight; otherwise the no-alarm text is shown.
            if (tomorrowList.size() > 0) {
                clockHour = tomorrowList.get(0).getClockHour();
                clockMinute = tomorrowList.get(0).getClockMinute();
                int expectSleepTime = (24 * 60 - nowHourMinute) + clockHour * 60 + clockMinute;
                if ((24 * 60 - nowHourMinute) >= 7 * 60) {
                    tvClock.setText(getString(R.string.default_clock));
                    tvSleepTime.setText(getString(R.string.today_not_clock));
                    clockHour = -1;
                    clockMinute = -1;
                    clockBean = null;
                } else {
                    tvClock.setText(TimeUtils.getHHMM(clockHour, clockMinute));
                    tvSleepTime.setText(getString(R.string.sleep_time_expected)
                            + expectSleepTime / 60 + getString(R.string.hour)
                            + expectSleepTime % 60 + getString(R.string.minute));
                    clockBean = tomorrowList.get(0);
                }
            } else {
                tvClock.setText(getString(R.string.default_clock));
                tvSleepTime.setText(getString(R.string.today_not_clock));
                clockHour = -1;
                clockMinute = -1;
                clockBean = null;
            }
        }
    }

    private void initView() {
        AnimUtils.startUpAnim(ivUp);
        // A long press during a recording in local-upload mode hands the first .json file in the
        // image folder to uploadLocal on a background thread. It takes the returned seconds as the
        // record length, so 3600 gives endT = startT + 3,600,000.
        llClock.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (AppContext.getInstance().getIsStartRecord() && AlphaDataService.uploadLocal) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            File file = new File(Constants.IAMGES);
                            File files[] = file.listFiles();
                            for (File f : files) {
                                if (f.isFile() && f.getName().endsWith(".json")) {
                                    int time = AlphaDataService.uploadLocal(f.getName());
                                    endT = startT + time * 1000;
                                    LogUtil.i(TAG, "uploadLocal " + endT);
                                    break;
                                }
                            }
                        }
                    }).start();
                }
                return true;
            }
        });
        switchView.setText(getString(R.string.start_sleep_record), getString(R.string.end_sleep_record));
        switchView.setOnSwitchStateChangeListener(this);
        // Starts enabled only if the main device is already connected; the connection callbacks
        // change it afterwards.
        switchView.setEnable(AndroidBle.getInstance().getConnectedDevice() != null);
        updateSleepWear();
    }

    /**
     * While recording, the clock label shows the current time instead of the alarm;
     * updateTimeClockView restores the alarm text after a stop.
     */
    private void timeChanged() {
        runOnUiThread(new Runnable() {
            public void run() {
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                tvClock.setText(TimeUtils.getHHMM(hour, minute));
            }
        });
    }

    /**
     * Draws the time at once, then restarts the minute chain from scratch so that repeated starts
     * never stack runnables.
     */
    public void startRun() {
        timeChanged();
        stopRun();
        tickHandler.post(tickRunnable);
    }

    private void stopRun() {
        if (tickHandler != null) {
            tickHandler.removeCallbacks(tickRunnable);
        }
    }

    /**
     * Refuses to toggle when there is neither a playlist nor a current track, or when the list
     * fails checkPlayList. Starting playback flags the quit timer for restart, and pausing stops
     * it, before the state is flipped and the button redrawn.
     */
    private void changePlayState() {
        ArrayList<MusicInfo> musicList = playService.getPlayMusicList();
        MusicInfo musicInfo = playService.getPlayingMusic();
        if (musicList == null || musicList.isEmpty()) {
            if (musicInfo == null) {
                ToastUtil.showShort(getActivity(), getString(R.string.empty_play_list));
                return;
            }
        }
        if (!playService.checkPlayList(playService.getPlayMusicList())) {
            ToastUtil.showShort(getActivity(), getString(R.string.no_publish));
            return;
        }
        if (playService.isIdle() || playService.isPausing()) {
            playService.setNeedRestartTimer(true);
        } else if (playService.isPlaying()) {
            QuitTimer.getInstance().stop();
        }
        playService.revertPlayStatus();

        playPauseState();
        AlphaDataService.saveLog("播放切换", "变为" + playService.mPlayState);
    }

    /**
     * Any earlier recorder is stopped first, so only one timer loop records at a time.
     */
    private void startRecordSnore(String sleepId, long timestamp) {
        destroyRecordSnore();
        recordSnore = new RecordSnore(getActivity(), sleepId, timestamp);
        recordSnore.startTimerLoop();
    }

    private void destroyRecordSnore() {
        if (recordSnore != null) {
            recordSnore.stopTimerLoop();
            recordSnore = null;
        }
    }

    @OnClick({R.id.ivUp, R.id.llClock, R.id.musicLayout,
            R.id.tvShowEeg, R.id.rlEeg, R.id.playStopIv
    })
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivUp:
                // Passes the up-arrow press to the host, which registers through
                // setOnFragmentClickListener.
                if (mListener != null) {
                    mListener.onUpButtonClicked();
                }
                break;
            case R.id.llClock:
                //闹钟，闹钟具体设置
                IntentUtil.startFragmentForResult(this, ClockListActivity.class, GO_TO_CLOCK_LIST);
                // Returns through onActivityResult under GO_TO_CLOCK_LIST, where the alarm display
                // and the smart-call time are recomputed.
                break;
            case R.id.musicLayout:
                // The player screen opens when the list passes checkPlayList, or when the list is
                // empty but a track is loaded.
                if (playService.getPlayMusicList() != null && !playService.getPlayMusicList().isEmpty()) {
                    if (!playService.checkPlayList(playService.getPlayMusicList())) {
                        ToastUtil.showShort(getActivity(), getString(R.string.no_publish));
                        return;
                    }
                } else if (playService.getPlayingMusic() == null) {
                    ToastUtil.showShort(getActivity(), getString(R.string.empty_play_list));
                    return;
                }
                IntentUtil.startActivity(getActivity(), MusicPlayingActivity.class);
                break;
            case R.id.playStopIv:
                boolean isPlay = playService.isPlaying();
                // Sends 0 when playback is about to pause and 1 when it is about to start, reading
                // the state before changePlayState flips it.
                AIHelper.setValueOfReset(isPlay ? 0 : 1);
                changePlayState();
                break;
            case R.id.tvShowEeg:
                // The signal chart can open only with a main device connected, since it is fed
                // from that device's EEG callbacks.
                if (AndroidBle.getInstance().getConnectedDevice() != null) {
                    rlEeg.setVisibility(View.VISIBLE);
                    tvShowEeg.setVisibility(View.INVISIBLE);
                } else {
                    ToastUtil.showShort(getActivity(), getString(R.string.not_connect_device));
                }
                break;
            case R.id.rlEeg:
                // Hiding the chart goes through updateSleepWear, which decides again which
                // show/hide label fits the current signal.
                rlEeg.setVisibility(View.GONE);
                updateSleepWear();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AndroidBle.getInstance().removeOnConnectListener(onConnectListener);
        DataParseUtil.getInstance().removeOnDataListener(onDataListener);
        Spo2Ble.getInstance().removeOnSpo2DataListener(onSpo2DataListener);
        Spo2Ble.getInstance().removeOnConnectListener(onConnectListenerSpo2);
        stopRun();
        destroyRecordSnore();
        destroyCheckSmart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After editing alarms the display is recomputed. During a recording the clock label goes
        // back to the current time and the second line shows the alarm with its prefix;
        // initSmartCall then passes the new alarm on.
        if (requestCode == GO_TO_CLOCK_LIST) {
            updateTimeClockView();
            if (AppContext.getInstance().getIsStartRecord()) {
                timeChanged();
                if (clockHour >= 0) {
                    String hhmm = getString(R.string.clock_dot) +
                            TimeUtils.getHHMM(clockHour, clockMinute);
                    tvSleepTime.setText(hhmm);
                }
            }
            //初始化
            initSmartCall();
        } else if (requestCode == 4) {
            // All three branches finish the record. Only returned data with a result code other
            // than 5 stores the diary JSON, which must be set before normalFinishSleepRecord
            // builds the report model.
            if (resultCode == 5) {
                normalFinishSleepRecord();
            } else if (data != null) {
                SleepDiaryStr sleepDiaryStr = (SleepDiaryStr) data.getSerializableExtra("model");
                sleepDiary = gson.toJson(sleepDiaryStr);
                normalFinishSleepRecord();
            } else {
                normalFinishSleepRecord();
            }
        }
    }

    public void setOnFragmentClickListener(OnFragmentClickListener listener) {
        mListener = listener;
    }

    public interface OnFragmentClickListener {
        void onUpButtonClicked();
    }

    @Override
    public void onStateChange(boolean openState) {
        // Right side starts (with the offline-recording prompt enabled), left side stops.
        if (openState) {
            LogTrace.onEvent("Right_Sleeprecording", "");
            checkStartRecord(true);
        } else {
            LogTrace.onEvent("Left_Sleeprecording", "");
            checkStopRecord();
        }
    }

    private void checkStopRecord() {
        // Returns at once when nothing is recording, so a second stop signal does no harm.
        if (!AppContext.getInstance().getIsStartRecord()) {
            return;
        }
        // Clearing the killed-exit flag first marks this stop as handled in the app.
        SPHelper.putBoolean("app_killed_exit", false);
        AppContext.getInstance().setIsStartRecord(false);
        // No end reason arrived during the session, so it is treated as a normal end.
        if (OVER_RECORD_TYPE == OverRecordState.OVER_APP_KILL) {
            OVER_RECORD_TYPE = OverRecordState.OVER_NORMAL;
        }
        stopRun();
        updateTimeClockView();
        destroyCheckSmart();
        EventBus.getDefault().post(new EventRecord(EventRecord.TYPE.RECORD_STOP));
        tvHintAuto.setVisibility(View.INVISIBLE);
        // Reads the start time back from preferences and removes the saved start and end keys once
        // they have been used.
        startT = SPHelper.getLong("start_time", 0);
        if (startT > 0) {
            SPHelper.remove("start_time");
            SPHelper.remove("end_time");
        }
        // In local-upload mode endT has already been set from the uploaded file's length, so it is
        // kept.
        if (!AlphaDataService.uploadLocal) {
            endT = System.currentTimeMillis();
        }
        String recordDevice = AppContext.getInstance().getRecordDevice();
        AlphaDataService.saveLog("结束录制", recordDevice);
        // The recording mode chosen at start decides which stop path runs; both paths use startT
        // and endT as set above.
        if (recordDevice.equals(OverRecordState.RECORD_SPO2)) {
            stopRecordSpo2();
        } else {
            stopRecordSleep();
        }
        updateSleepWear();
    }

    private void checkStartRecord(boolean showDialog) {
        SleepDevice sleepDevice = AndroidBle.getInstance().getConnectedDevice();
        // The device says it is still recording on its own. The user can disconnect (left) or end
        // that recording with a progress wait (right), and the switch goes back to off either way.
        if (sleepDevice != null && sleepDevice.isRecord()) {
            if (showDialog) {
                new ConfirmDialog.Builder(getActivity())
                        .setTitle(getString(R.string.remind))
                        .setMsg(getString(R.string.offline_recording))
                        .setOnClickListener(new ConfirmDialog.OnClickListener() {
                            @Override
                            public void clickLeft() {
                                AndroidBle.getInstance().disConnectAndNotReconnect();
                            }

                            @Override
                            public void clickRight() {
                                showProgress(true);
                                OrderUtils.stopRecordMake();
                                // If no report state arrives within 60 s, runnableMake hides the
                                // progress. onReportState cancels it earlier when type is 0 and
                                // state is 0 or 1.
                                handler.postDelayed(runnableMake, 60000);
                            }
                        }).show();
            }
            // Putting the switch back is needed because the user's slide already moved it to the
            // recording side.
            switchView.setToRightDir();
            switchView.isOpen = false;
        } else {
            // Any failed phone or device check keeps the switch off; checkStateError shows the
            // list of problems itself.
            if (!checkStateError(true)) {
                switchView.setToRightDir();
                switchView.isOpen = false;
            } else {
                checkRecordDevice();
            }
        }
    }

    @Override
    public void onStateChangeInvalid(int code) {
        // Only code 3 (not enough space) asks for the dismiss callback, which opens the storage
        // screen because the message matches that string.
        if (code == 1) {
            differentDialog(R.mipmap.device_not_connect, getString(R.string.please_connect),
                    getString(R.string.yes), false);
        } else if (code == 3) {
            differentDialog(R.mipmap.phone_space_100, getString(R.string.not_enough_space),
                    getString(R.string.yes), true);
        } else if (code == 4) {
            differentDialog(R.mipmap.device_not_connect, getString(R.string.reset_mind),
                    getString(R.string.yes), false);
        }
    }

    private void startRecordSpo2(String sleepId) {
        // Path is the oximeter record folder, then sleepId plus the online suffix; parent folders
        // are created so that the first appended line succeeds.
        pathRecordSpo2 = Constants.SPO2_RECORD + File.separator + sleepId + Constants.SPO2_ONLINE;
        File file = new File(pathRecordSpo2);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        Spo2Ble.getInstance().setTestType(1);
        // Saves the reason now, while it still reads OVER_APP_KILL, so a session that never
        // reaches stopRecordSpo2 keeps that value; the stop path writes it again.
        SPHelper.putString(sleepId + "_EXCEPTION_TYPE", String.valueOf(OVER_RECORD_TYPE));
    }

    private void startRecordSleep(String sleepId, long timestamp) {
        // Clears the previous session's paths and diary so they cannot leak into this report.
        snorePath = dreamPath = snoreDreamPath = null;
        sleepDiary = "";

        //窗口累计值归零、初始化此次记录设置参数
        DisturbValue.initProfile();
        // Algorithm and disturbance state is reset before the trackers start, so windowed values
        // from the last session are not carried over.
        DisturbValue.initPhoneMoveUserProfile();
        AIHelper.resetAIAlgo();
        AIHelper.setStep(AIHelper.Step.RUNNING);

        // Both trackers take the new sleepId before the save flags are set and the device is told
        // to start, so the first data arrives with somewhere to be written.
        AlphaData2File.getInstance().startTrackRecord(sleepId);
        StorageData2Db.getInstance().startTrackRecord(sleepId);
        AlphaDataService.isSaveDataToDb = true;
        AlphaDataService.isStartRecord = true;
        AlphaDataService.countEeg = 0;
        ResetDate.resetData();
        DataParseUtil.getInstance().resetLosePackCount();
        OrderUtils.startRecord();
        Spo2Ble.getInstance().setTestType(2);

        if (getActivity() != null) {
            // Resets the host activity's alert values; this cast only works while the host is
            // SleepActivity.
            SleepActivity sleepActivity = (SleepActivity) getActivity();
            sleepActivity.resetAlertValue();
        }

        AppContext.getInstance().getPlayService().initVolume();//初始化音量
        AppContext.getInstance().getPlayService().resetPreVolume();//重置previousVolume
        EventBus.getDefault().post(new EventApp(EventApp.TYPE.RECORD_LOG));

        // 开始记录立即播放（每次开始记录都需要）
        boolean isMusicPlayWhenRecording = SPHelper.getBoolean("key_play_current_music_list_when_sleep_record_start", true);
        // The setting defaults to true; playback is only toggled when music is not already
        // playing.
        if (isMusicPlayWhenRecording) {
            //音乐没播放时-播放切换
            if (!playService.isPlaying()) {
                changePlayState();
            }
        }

        //提交设备SN
        sn = Utils.deviceNo();
        // Reports the device serial to the server right after it is read.
        DeviceHttpUtils.submitEegDevNo(sn);
        //诊疗报告部分，开始记录初始化。
        shortSleepType = OverRecordState.IS_SHORT_SLEEP_TYPE;//0:长睡；1:小睡
        // Writes a placeholder failure record with start equal to end and no sleep state, so a row
        // for this sleepId exists from the start; updateSleepState later finds it by user and
        // sleep id and updates it.
        FailBean fail = new FailBean();
        fail.setUserId(UserInfoManager.getUserId());
        fail.setSleepId(AlphaData2File.SLEEP_ID);
        fail.setTimestamp(AlphaData2File.TIMESTAMP);
        fail.setStartTime(timestamp);
        fail.setEndTime(timestamp);
        fail.setPath(AlphaData2File.FILE_DIR);
        fail.setHadSleepState(0);
        fail.setSnoreDreamName("");
        fail.setSnoreDreamPath("");
        // batteryStart must be set before genReportModel runs, since the report reads it.
        batteryStart = Utils.deviceBattery();
        fail.setContent(gson.toJson(genReportModel(), ReportModel.class));
        DBManager.getInstance().insertFailReport(fail);
    }

    private void initSmartCall() {
        // The alarm must be in AppContext before calTime runs, since calTime works from it.
        AppContext.getInstance().setClockBean(clockBean);
        SmartCallUtils.calTime();
    }

    private void stopRecordSpo2() {
        LogUtil.s(TAG, "stopRecordSpo2 " + startT + " " + endT + " " + OVER_RECORD_TYPE);
        destroyRecordSnore();
        isUpload = true;

        long spend = endT - startT;
        // Offline end reasons skip the duration test. Otherwise a record under 60,000 ms (one
        // minute) is discarded with a notice and its file deleted, and a longer one is converted
        // to the offline format and uploaded by UploadSpo2Thread, whose own dialog shows the end
        // reason.
        if (!isOffline(OVER_RECORD_TYPE)) {
            AlphaDataService.saveLog("设备结束录制", "");
            Spo2Ble.getInstance().stopTest();
            if (spend < 60000L) {
                AlphaDataService.saveLog("时间过短", String.valueOf(spend));
                String hintCompleteExitBelow = String.format(getString(R.string.spo2_time_limit), 1L);
                differentDialog(R.mipmap.sleep_less_10, hintCompleteExitBelow,
                        getString(R.string.i_known), false);
                String msg = getString(R.string.total_record_time) + " " + TimeUtils.getHHMM(endT - startT);
                EventBus.getDefault().post(new EventApp(EventApp.TYPE.NOTIFICATION,
                        getString(R.string.un_complete_record), msg));
                FileUtil.deleteFile(pathRecordSpo2);
                isUpload = false;
            } else {
                AlphaDataService.saveLog("正常结束", String.valueOf(sleepId));
                String filePath = UploadSpo2Thread.online2Offline(pathRecordSpo2);
                Spo2File spo2File = new Spo2File();
                spo2File.setPathOffline(filePath);

                UploadSpo2Thread uploadThread = new UploadSpo2Thread();
                uploadThread.init(getActivity(), spo2File);
                ReportProgressDialog dialog = uploadThread.getReportDialogSpo2();
                // The saved reason is updated to the final value before the upload dialog reads
                // it.
                SPHelper.putString(sleepId + "_EXCEPTION_TYPE", String.valueOf(OVER_RECORD_TYPE));
                dialog.setException(OVER_RECORD_TYPE != OverRecordState.OVER_NORMAL, OverRecordState.int2Type(OVER_RECORD_TYPE));

                uploadThread.start();

                isUpload = false;
            }
        } else {
            // In the offline path the reason text is shown both as a notification and in the
            // offline dialog, and the online file is deleted.
            AlphaDataService.saveLog("进入离线", String.valueOf(OVER_RECORD_TYPE));
            String type = RemindTextUtils.getTypeString(getActivity(),
                    OverRecordState.int2Type(OVER_RECORD_TYPE),
                    AppContext.getInstance().getRecordDevice());

            String msg = getString(R.string.total_record_time) + " " + TimeUtils.getHHMM(endT - startT);
            EventBus.getDefault().post(new EventApp(EventApp.TYPE.NOTIFICATION, type, msg));

            if (getActivity() != null) {
                OfflineModeDialog dialog = new OfflineModeDialog(getActivity()).showDialog();
                dialog.setReason(type);
            }
            FileUtil.deleteFile(pathRecordSpo2);

            isUpload = false;
        }
    }

    private void stopRecordSleep() {
        // The save and record flags drop before snore processing, so no new data is written while
        // the session is being closed.
        AppContext.getInstance().setIsSleepPoint(false);
        AlphaDataService.isSaveDataToDb = false;
        AlphaDataService.isStartRecord = false;//关闭录制标志
        if (playService != null) {
            playService.stop();//停止播放音乐
        }

        snoreDreamData();
        checkStopSleep();
    }

    //检测是否需要录鼾（录制时间内）、处理录制数据
    private void snoreDreamData() {
        // Snore and dream entries that don't match the recording window are removed, using endT
        // converted to seconds, before the upload models and file lists are built. The recorder is
        // destroyed only after all of this has been read.
        if (SPHelper.getBoolean("enable_record_snore", false)) {
            if (recordSnore != null) {
                LinkedList<RecordSnoreModel> snoreList = recordSnore.removeUnMatchSnoreModel(sleepState, endT / 1000);                        //删除与录制时间不符合的录鼾数据信息
                snoreModel = recordSnore.genUploadModel(snoreList);
                snorePath = recordSnore.getSnoreFiles(snoreList);

                LinkedList<RecordDreamModel> dreamList = recordSnore.removeUnMatchDreamModel(sleepState, endT / 1000);                        //删除与录制时间不符合的录梦话数据信息
                dreamModel = recordSnore.genDreamUploadModel(dreamList);
                dreamPath = recordSnore.getDreamFiles(dreamList);
                zipSnoreFileName = AlphaData2File.SOUND_FILE;
                destroyRecordSnore();
            }
        }
        // snorePath and dreamPath are still null from startRecordSleep whenever snore recording
        // was off or never started.
        snoreDreamPath = Utils.concat(snorePath, dreamPath);
    }

    private void checkStopSleep() {
        // isUpload is raised at once so automatic starting can't fire during the stop flow.
        LogUtil.s(TAG, "checkSleepTime " + startT + " " + endT + " " + OVER_RECORD_TYPE);
        isUpload = true;

        long spend = endT - startT;
        // The offline path needs a device built from the stored serial that supports offline mode
        // and an end reason that isOffline accepts. It then shows the offline notice and deletes
        // the placeholder failure record.
        SleepDevice device = new SleepDevice(sn);
        if (device.haveOffline() && isOffline(OVER_RECORD_TYPE)) {
            AlphaDataService.saveLog("进入离线", String.valueOf(OVER_RECORD_TYPE));
            String type = RemindTextUtils.getTypeString(getActivity(),
                    OverRecordState.int2Type(OVER_RECORD_TYPE),
                    AppContext.getInstance().getRecordDevice());

            String msg = getString(R.string.total_record_time) + " " + TimeUtils.getHHMM(endT - startT);
            EventBus.getDefault().post(new EventApp(EventApp.TYPE.NOTIFICATION, type, msg));

            if (getActivity() != null) {
                OfflineModeDialog dialog = new OfflineModeDialog(getActivity()).showDialog();
                dialog.setReason(type);
            }
            isUpload = false;
            long userId = SPHelper.getLong("user_id", 0L);
            DBManager.getInstance().deleteFailReport(userId, AlphaData2File.SLEEP_ID);
        } else {
            String recordDevice = AppContext.getInstance().getRecordDevice();
            AlphaDataService.saveLog("设备结束录制", recordDevice);
            // In combined mode the oximeter test is stopped here; the main device is stopped
            // further down.
            if (recordDevice.equals(OverRecordState.RECORD_SLEEP_SPO2)) {
                Spo2Ble.getInstance().stopTest();
            }
            // Under ten minutes the device is stopped, except after a hand disconnect, and a
            // too-short notice is shown. An abnormal end adds its reason text in front, followed
            // by a comma.
            if (spend < 600000L) {        //10min暂结束标准
                if (OVER_RECORD_TYPE != OverRecordState.OVER_DEVICE_HAND_DISCONNECT) {
                    OrderUtils.stopRecord();
                }
                AlphaDataService.saveLog("时间过短", String.valueOf(spend));
                String diff = OVER_RECORD_TYPE != OverRecordState.OVER_NORMAL ?
                        RemindTextUtils.getTypeString(getActivity(), OverRecordState.int2Type(OVER_RECORD_TYPE),
                                AppContext.getInstance().getRecordDevice()) + "，" : "";
                String hintCompleteExitBelow = diff + String.format(getString(R.string.sleep_time_limit),
                        10L);
                differentDialog(R.mipmap.sleep_less_10,
                        hintCompleteExitBelow,
                        getString(R.string.i_known), false);
                String msg = getString(R.string.total_record_time) + " " + TimeUtils.getHHMM(endT - startT);
                EventBus.getDefault().post(new EventApp(EventApp.TYPE.NOTIFICATION,
                        getString(R.string.un_complete_record), msg));
                SPHelper.putBoolean("app_killed_exit", false);
                isUpload = false;
            } else {
                // After a hand disconnect no stop command is sent; otherwise the MAKE_OFFLINE
                // setting picks which stop command is used.
                if (OVER_RECORD_TYPE != OverRecordState.OVER_DEVICE_HAND_DISCONNECT) {
                    if (SPHelper.getBoolean("MAKE_OFFLINE", false)) {
                        OrderUtils.stopRecordMake();
                    } else {
                        OrderUtils.stopRecord();
                    }
                }
                AlphaDataService.saveLog("正常结束", "");
                // A no-signal end moves endT back 300,000 ms (five minutes) before the duration is
                // used.
                if (OVER_RECORD_TYPE == OverRecordState.OVER_DEVICE_NO_SIGNAL) {
                    endT -= 300000L;
                }
                long timeSpend = endT - startT;
                LogUtil.s(TAG, "正常结束", timeSpend);
                // Example: 23:00 to 06:00 is 25,200,000 ms, more than 10,800,000, so not short. A
                // no-signal end at 01:10 after a 23:00 start becomes 2 h 05 min, which counts as
                // short.
                shortSleepType = timeSpend > 10800000L ? OverRecordState.NOT_SHORT_SLEEP_TYPE : OverRecordState.IS_SHORT_SLEEP_TYPE;
                // Only normal and hand-disconnect ends can show the diary (on by default); any
                // other reason goes straight to upload.
                if (OVER_RECORD_TYPE == OverRecordState.OVER_NORMAL || OVER_RECORD_TYPE == OverRecordState.OVER_DEVICE_HAND_DISCONNECT) {//其它表示-异常处理
                    if (SPHelper.getBoolean("display_diary_window", true)) {
                        popSleepFeelingDiary();
                    } else {
                        normalFinishSleepRecord();
                    }
                } else {
                    normalFinishSleepRecord();
                }
            }
        }
    }

    //中途退出且已上传文件模块，需计算睡眠时间，给recordFragment显示。
    public FailBean updateSleepState(boolean isSucceed) {
        // Returns null before the first start, while either time is 0. The paths are joined with a
        // trailing comma, so "a" and "b" give "a,b,". true stores sleep state 0 and false stores
        // 1. onUploadDataState passes the negation of the upload result, so a successful upload
        // writes 1.
        if (startT != 0 && endT != 0) {
            int state = isSucceed ? 0 : 1;
            StringBuilder sb = new StringBuilder();
            if (snoreDreamPath != null) {
                for (String temp : snoreDreamPath) {
                    sb.append(temp).append(",");
                }
            }
            String content = gson.toJson(genReportModel(), ReportModel.class);
            FailBean failModel = new FailBean();
            failModel.setUserId(SPHelper.getLong("user_id", 0));
            failModel.setSleepId(AlphaData2File.SLEEP_ID);
            failModel.setTimestamp(AlphaData2File.TIMESTAMP);
            failModel.setStartTime(startT);
            failModel.setEndTime(endT);
            failModel.setPath(AlphaData2File.FILE_DIR);
            failModel.setContent(content);
            failModel.setHadSleepState(state);
            failModel.setSnoreDreamName(zipSnoreFileName);
            failModel.setSnoreDreamPath(sb.toString());
            // Updates when a row for this user and sleep id exists, which startRecordSleep ensures
            // for sleep records, and inserts otherwise.
            if (DBManager.getInstance().getIsFailReportExist(failModel.getUserId(), failModel.getSleepId())) {
                DBManager.getInstance().updateFailReport(failModel);
            } else {
                DBManager.getInstance().insertFailReport(failModel);
            }
            return failModel;
        }
        return null;
    }

    @Override
    public void Callback(long duration) {
        // Hands the duration reported by the play service back to it as the current track's total
        // length.
        playService.setPlayingMusicTotalDuration(duration);
    }

    private void normalFinishSleepRecord() {
        // isUpload and the killed-exit flag are set before anything else. The dialog and
        // notification are posted to the main handler, while the upload thread starts at once from
        // the calling thread with the failure record that updateSleepState has just written.
        isUpload = true;
        SPHelper.putBoolean("app_killed_exit", false);
        //弹窗生成报告
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                uploadingDialog();
                String message = getString(R.string.total_record_time) + " " +
                        TimeUtils.getHHMM(endT - startT);
                // The notification title is the stop text for a normal end and the reason text
                // otherwise.
                String hintButton = OVER_RECORD_TYPE == OverRecordState.OVER_NORMAL ?
                        getString(R.string.record_stop) :
                        RemindTextUtils.getTypeString(getActivity(),
                                OverRecordState.int2Type(OVER_RECORD_TYPE),
                                AppContext.getInstance().getRecordDevice());
                EventBus.getDefault().post(new EventApp(EventApp.TYPE.NOTIFICATION, hintButton, message));
            }
        });
        UploadReportThread uploadThread = new UploadReportThread();
        FailBean failBean = updateSleepState(true);
        uploadThread.init(failBean, OverRecordState.int2Type(OVER_RECORD_TYPE));
        uploadThread.start();
    }

    /**
     * Maps a sleepId to the KSS answer chosen at start; checkKssEnd needs an entry here to ask the
     * closing question.
     */
    private HashMap<String, String> hmKssStart = new HashMap<>();

    private void checkKssEnd() {
        String tagStart = hmKssStart.get(sleepId);
        // Runs only for normal ends that have a start answer. The entry is removed as soon as the
        // timer dialog opens, so a later upload event for the same session won't open it again.
        if (tagStart != null && !tagStart.isEmpty() && OVER_RECORD_TYPE == OverRecordState.OVER_NORMAL) {
            //返回计时界面
            KssTimerDialog dialog = new KssTimerDialog(getActivity());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    new KssAlertDialog(getActivity()).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String tag = ((RadioButton) view).getTag().toString();
                            uploadKss(tagStart, tag);
                        }
                    }).show();
                }
            });
            dialog.show();
            hmKssStart.remove(sleepId);
        }
    }

    private void uploadKss(String start, String end) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start", start);
            jsonObject.put("end", end);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String kssJson = jsonObject.toString();

        // The sleepId is added to the space-separated pending list, and the JSON is stored before
        // the request, so nothing is lost if the request fails. Success restores the list read
        // before the append (list "a" becomes "a b" and then "a" again) and removes the stored
        // JSON.
        String kssIds = SPHelper.getString("KSS_SLEEP_ID");
        SPHelper.putString("KSS_SLEEP_ID", kssIds + " " + sleepId);
        String key = "KSS_SLEEP_" + sleepId;
        SPHelper.putString(key, kssJson);

        OkhttpUtils.setReportOther(sleepId, "D01", sn, kssJson, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                OkhttpHelper.runMap(getActivity(), response, String.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object object) {
                        ToastUtil.showShort(getActivity(), R.string.upload_succeed);
                        SPHelper.putString("KSS_SLEEP_ID", kssIds);
                        SPHelper.remove(key);
                    }
                });
            }
        });
    }

    public void setBackgroundResource(int id) {
        // Needs initEvents to have run first, since mView is set there.
        mView.setBackgroundResource(id);
    }

    // 上传数据进度条
    private void dismiss() {
        // The field is cleared only when the dialog was showing; a dialog already closed keeps its
        // reference until the next uploadingDialog call.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void uploadingDialog() {
        dismiss();
        if (getActivity() != null) {
            // Any earlier dialog is closed first. The bar starts at 16 steps, which an UPDATE_MAX
            // event can change; the battery note appears below 80, and a retry runs the whole
            // finish flow again, replacing this dialog.
            progressDialog = new ReportProgressDialog(getActivity(), 0);
            progressDialog.show();
            progressDialog.setMax(16);
            progressDialog.setException(OVER_RECORD_TYPE != OverRecordState.OVER_NORMAL,
                    OverRecordState.int2Type(OVER_RECORD_TYPE));
            boolean isConnected = AndroidBle.getInstance().getConnectedDevice() != null;
            boolean showBattery = Utils.deviceBattery() < 80;
            progressDialog.setBattery(showBattery, isConnected, Utils.deviceBattery());
            progressDialog.setOnResultListener(new ReportProgressDialog.OnResultListener() {
                @Override
                public void onRetryUpload() {
                    normalFinishSleepRecord();
                }

                @Override
                public void onViewReport() {
                    IntentUtil.startActivity(getActivity(), RecordActivity.class);
                }
            });
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the dialog, whatever the result, ends the upload state and allows
                    // automatic starts again.
                    isUpload = false;
                }
            });
        }
    }

    private ReportModel genReportModel() {
        // Collects the session state into the upload model. End battery is included only with a
        // device connected and the fever flag only while attached to the activity. shortSleepType
        // is recomputed here from endT - startT, which also updates the field.
        LogUtil.d(TAG, "genReportModel " + sn);

        ReportModel reportModel = new ReportModel();
        reportModel.setSleepDeviceNo(sn);
        reportModel.setBatteryStart(batteryStart);
        SleepDevice sleepDevice = AndroidBle.getInstance().getConnectedDevice();
        if (sleepDevice != null) {
            reportModel.setBatteryEnd(sleepDevice.getBattery());
        }
        reportModel.setSleepId(AlphaData2File.SLEEP_ID);
        reportModel.setGzipFile("http://files.example/" + AlphaData2File.SLEEP_ID + ".zip");
        reportModel.setUserId(SPHelper.getLong("user_id", 0));
        reportModel.setAge(AppContext.getInstance().getAge());
        reportModel.setStartTime(startT);
        reportModel.setSleepDiary(sleepDiary);
        reportModel.setSleepData(AlphaData2File.SLEEP_STATE_FILE);
        reportModel.setSignalData(AlphaData2File.NOISE_DATA_FILE);
        reportModel.setTemperatureData(AlphaData2File.TEMPERATURE_DATA_FILE);
        reportModel.setBpmData(AlphaData2File.BPM_DATA_FILE);
        reportModel.setSpo2Data(AlphaData2File.SPO2_DATA_FILE);
        reportModel.setPositionData(AlphaData2File.BODY_POSITION_DATA_FILE);
        reportModel.setMoveData(AlphaData2File.BODY_MOVE_DATA_FILE);
        reportModel.setSnoreData(AlphaData2File.SNORE_DATA_FILE);
        reportModel.setDreamData(AlphaData2File.DREAM_DATA_FILE);
        reportModel.setSgnoiseData(AlphaData2File.BG_NOISE_DATA_FILE);
        reportModel.setBpmSignalData(AlphaData2File.SPO2_BMP_SIGNAL_DATA_FILE);
        reportModel.setSpo2SignalData(AlphaData2File.SPO2_BMP_SIGNAL_DATA_FILE);
        reportModel.setPhoneMoveData(AlphaData2File.PHONE_MOVE_DATA_FILE);
        reportModel.setEndTime(endT);
        reportModel.setExceptionType(OVER_RECORD_TYPE);
        shortSleepType = (endT - startT) > 10800000L ? OverRecordState.NOT_SHORT_SLEEP_TYPE : OverRecordState.IS_SHORT_SLEEP_TYPE;
        reportModel.setShortSleepType(shortSleepType);
        reportModel.setLossPacketCount(DataParseUtil.getInstance().getLosePackCount());
        reportModel.setBluetoothDisconnCount(SleepActivity.reConnectCount);
        if (getActivity() != null) {
            reportModel.setFever(((SleepActivity) getActivity()).isFever);
        }
        reportModel.setOffData(0);
        reportModel.setOverType(OverRecordState.int2Type(OVER_RECORD_TYPE));
        reportModel.setOverHint(RemindTextUtils.getTypeString(getActivity(),
                OverRecordState.int2Type(OVER_RECORD_TYPE),
                AppContext.getInstance().getRecordDevice()));
        reportModel.setSleepState(sleepState);
        reportModel.setSignalList(signalList);
        reportModel.setTempAvgList(Temperature.tempAvgList);
        reportModel.setBpmAvgList(BPMData.bpmAvgList);
        reportModel.setSpo2AvgList(Spo2Data.spo2AvgList);
        reportModel.setPosValues(BodyPosition.mostValues);
        reportModel.setSnoreDataBean(snoreModel);
        reportModel.setDreamDataBean(dreamModel);
        reportModel.setBgNoiseDataBean(bgNoiseDataBean);

        return reportModel;
    }

    private void differentDialog(int imageResId, String message, String buttonText, boolean needCallback) {
        // The dialog can't be closed by tapping outside. Its callback chooses an action by
        // comparing the message text with two string resources, so callers must pass those strings
        // exactly for the storage screen or record view to open.
        new RecordDialog.Builder(getActivity())
                .setOutsideCancelable(false)
                .setResourceId(imageResId)
                .setStrMessage(message)
                .setBtText(buttonText)
                .setIsNeedCallback(needCallback)
                .setCallBack(new RecordDialog.CallBack() {
                    @Override
                    public void dismissCallBack() {
                        if (message.equals(getString(R.string.not_enough_space))) {
                            IntentUtil.startActivity(getActivity(), SpaceActivity.class);
                        } else if (message.equals(getString(R.string.upload_ok))) {
                            EventBus.getDefault().post(new EnterRecordViewMsg(true));
                        }
                    }
                }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadDataState(UploadDataState msg) {
        LogUtil.i(TAG, "onUploadDataState " + msg.getIsSucceed() + " " + msg.getMsg());
        // Oximeter-only sessions are skipped because their upload is handled by UploadSpo2Thread
        // and its own dialog.
        if (AppContext.getInstance().getRecordDevice().equals(OverRecordState.RECORD_SPO2)) {

            return;
        }
        LogUtil.s(TAG, "生成报告结果", msg.getIsSucceed());
        if (msg.getIsSucceed()) {
            if (progressDialog != null) {
                progressDialog.setResult(true, getString(R.string.upload_ok));
            }
            SleepDevice connectedDevice = AndroidBle.getInstance().getConnectedDevice();
            // With auto-shutdown on and the device connected, the shutdown command is sent and a
            // countdown shows in the dialog; the timer is created once and reused while the field
            // holds it.
            boolean shutdown = SPHelper.getBoolean("AUTO_SHUTDOWN", false);
            LogUtil.s(TAG, "设备关机", connectedDevice, shutdown);
            int reason = msg.getZeroReason();
            if (connectedDevice != null && shutdown) {
                //关机10s时间
                if (countDownTimerShutdown == null) {
                    // Ten seconds in one-second ticks; the label shows whole seconds left, so
                    // 9,500 ms shows 9. Ticks and finish do nothing once the dialog is gone, and
                    // finishing clears the field.
                    countDownTimerShutdown = new CountDownTimer(10000, 1000) {
                        @Override
                        public void onTick(final long millisUntilFinished) {
                            if (progressDialog == null) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String num = " " + (int) (millisUntilFinished / 1000);
                                    String msg = getString(R.string.report_shutdown) + num;
                                    progressDialog.setShutdown(true, msg);
                                }
                            });
                        }

                        @Override
                        public void onFinish() {
                            if (progressDialog == null) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String msg = getString(R.string.report_shutdown_user);
                                    progressDialog.setShutdown(true, msg);
                                }
                            });
                            countDownTimerShutdown = null;
                        }
                    };
                }
                OrderUtils.shutdownDevice();
                countDownTimerShutdown.start();
            }
            String timeInterval = TimeUtils.getTime(startT, TimeUtils.DATE_MDHM) + " ~ " +
                    TimeUtils.getTime(endT, TimeUtils.DATE_MDHM);
            LogUtil.i(TAG, "OnUploadDataState " + reason + " " + timeInterval);
            if (reason == UploadDataState.REASON_NONE) {
                if (countDownTimerShutdown != null) {
                    countDownTimerShutdown.cancel();
                }
            } else {
                // When the server gives a zero reason, the progress dialog gives way to a
                // NoSleepDialog showing the reason and the start-to-end time range; isUpload stays
                // set until that dialog closes.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (getActivity() != null) {
                    NoSleepDialog dialog = new NoSleepDialog(getActivity()).showDialog();
                    dialog.updateReason(reason).updateTime(timeInterval);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isUpload = false;
                        }
                    });
                    isUpload = true;
                }
            }
        } else {
            if (progressDialog != null) {
                progressDialog.setResult(false, getString(R.string.upload_fail));
            }
        }
        // Runs whether the upload worked or not, then the KSS end question follows.
        updateSleepState(!msg.getIsSucceed());
        checkKssEnd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOverRecordState(OverRecordState msg) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String recordDevice = AppContext.getInstance().getRecordDevice();
                LogUtil.i(TAG, "onOverRecordState " + msg.getType() + " " + recordDevice + " " + msg.getDevice());
                // Combined mode is compared as the main device, so device-side reasons from the
                // oximeter are ignored. For example, an oximeter pull posted with the oximeter
                // device during a combined recording returns early here.
                String dev = recordDevice.equals(OverRecordState.RECORD_SLEEP_SPO2) ? OverRecordState.RECORD_SLEEP : recordDevice;
                switch (msg.getType()) {
                    case OverRecordState.OVER_DEVICE_BATTERY:
                    case OverRecordState.OVER_DEVICE_NO_SIGNAL:
                    case OverRecordState.OVER_DEVICE_CHARGING:
                    case OverRecordState.OVER_DEVICE_POWER_OFF:
                    case OverRecordState.OVER_DEVICE_HAND_DISCONNECT:
                    case OverRecordState.OVER_SPO2_PULL:
                        if (!msg.getDevice().equals(dev)) {
                            return;
                        }
                        // Device-side reasons stop every device the current mode uses.
                        if (recordDevice.equals(OverRecordState.RECORD_SLEEP)) {
                            OrderUtils.stopRecord();
                        } else if (recordDevice.equals(OverRecordState.RECORD_SPO2)) {
                            Spo2Ble.getInstance().stopTest();
                        } else if (recordDevice.equals(OverRecordState.RECORD_SLEEP_SPO2)) {
                            OrderUtils.stopRecord();
                            Spo2Ble.getInstance().stopTest();
                        }
                        break;
                    case OverRecordState.OVER_DEVICE_AUTO_DISCONNECT:
                        if (!msg.getDevice().equals(dev)) {
                            return;
                        }
                        // 继续断开设备连接
                    case OverRecordState.OVER_PHONE_BATTERY:
                    // Phone-side reasons and a checked auto disconnect cut every device of the
                    // mode without reconnecting; unknown types change no connection.
                    case OverRecordState.OVER_PHONE_MEMORY:
                    case OverRecordState.OVER_APP_FREEZE:
                        if (recordDevice.equals(OverRecordState.RECORD_SLEEP)) {
                            AndroidBle.getInstance().disConnectAndNotReconnect();
                        } else if (recordDevice.equals(OverRecordState.RECORD_SPO2)) {
                            Spo2Ble.getInstance().disConnectAndNotReconnect();
                        } else if (recordDevice.equals(OverRecordState.RECORD_SLEEP_SPO2)) {
                            AndroidBle.getInstance().disConnectAndNotReconnect();
                            Spo2Ble.getInstance().disConnectAndNotReconnect();
                        }
                        break;
                    default:
                        break;
                }

                // Every case that did not return stores the reason and resets the switch, which
                // the stop path later reads.
                OVER_RECORD_TYPE = msg.getType();
                switchCancel();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadProgressState(EventUpload msg) {
        // Progress updates that arrive after the dialog is gone are ignored.
        if (progressDialog == null) {
            return;
        }
        if (msg.getType() == EventUpload.TYPE.UPDATE_MAX) {
            progressDialog.setMax(msg.getProgress());
        } else {
            progressDialog.setProgress(msg.getProgress());
        }
    }

    //闹钟列表界面，更新闹钟信息。eventBus事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateClockView event) {
        // Only this exact message text triggers a refresh.
        String comment = event.getClockMsg();
        if (comment.equals("update clocks")) {
            updateTimeClockView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusic(EventMusic event) {
        // Track changes show the music bar; a list change hides it only when the list is empty and
        // nothing is playing.
        PlayService service = AppContext.getInstance().getPlayService();
        if (service != null) {
            if (event.getType() == EventMusic.TYPE.PLAY_STATE_CHANGE) {
                playPauseState();
            }
            if (event.getType() == EventMusic.TYPE.MUSIC_CHANGE) {
                musicLayout.setVisibility(View.VISIBLE);
            }
            if (event.getType() == EventMusic.TYPE.MUSIC_LIST_CHANGE) {
                if (service.playMusicListIsEmpty() && !service.isPlaying()) {
                    musicLayout.setVisibility(View.GONE);
                } else {
                    musicLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //音乐播放按钮切换播放的状态
    private void playPauseState() {
        // Refreshes the cached play service each time, then shows the track name and a stop icon
        // with scrolling text while playing or preparing, and the play icon otherwise.
        playService = AppContext.getInstance().getPlayService();
        if (playService != null) {
            MusicInfo musicInfo = playService.getPlayingMusic();
            if (musicInfo != null) {
                musicInfoTv.setText(musicInfo.getSongName());
                if (mModel != null) {
                    mModel.setData(musicInfo);
                }
            }
            if (playService.isPlaying() || playService.isPreparing()) {
                playStopIv.setImageResource(R.mipmap.stop);
                musicInfoTv.startScroll();
            } else {
                playStopIv.setImageResource(R.mipmap.play);
                musicInfoTv.stopScroll();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results must go through the helper for the callbacks below to fire.
        permissionFragmentHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private PermissionFragmentHelper permissionFragmentHelper;

    @Override
    public void onPermissionGranted(@NonNull String[] permissionName) {
        Log.e("FragmentHelper", "Permission(s) " + Arrays.toString(permissionName) + " Granted");
        checkRecordDevice();
    }

    @Override
    public void onPermissionDeclined(@NonNull String[] permissionName) {
        Log.e("FragmentHelper", "Permission(s) " + Arrays.toString(permissionName) + " Declined");
        // A declined permission sets the end type to -1 and puts the switch back.
        OVER_RECORD_TYPE = -1;
        switchCancel();
    }

    @Override
    public void onPermissionPreGranted(@NonNull String permissionsName) {
        Log.e("FragmentHelper", "Permission( " + permissionsName + " ) preGranted");

    }

    @Override
    public void onPermissionNeedExplanation(@NonNull String permissionName) {
        Log.e("FragmentHelper", "Permission( " + permissionName + " ) needs Explanation");
    }

    @Override
    public void onPermissionReallyDeclined(@NonNull String permissionName) {
        Log.e("FragmentHelper", "Permission " + permissionName + " can only be granted from settingsScreen");
    }

    @Override
    public void onNoPermissionNeeded() {
        Log.e("FragmentHelper", "Permission(s) not needed");
        checkRecordDevice();
    }

    private void requestSnorePermissions(final String sleepId) {
        // Asks for the audio permissions under request code 3. Snore recording starts only once
        // they are held, and only if the snore setting is on.
        CheckPermission.checkAndRequestMorePermissions(getActivity(),
                CheckPermission.PERMISSIONS_AUDIO,
                3,
                new CheckPermission.PermissionRequestSuccessCallBack() {
                    @Override
                    public void onHasPermission() {
                        startRecordSnore(sleepId);
                    }
                });
    }

    private void startRecordSnore(String sleepId) {
        if (SPHelper.getBoolean("enable_record_snore", false)) {
            // Uses nowT rather than the current time, so snore timestamps line up with the
            // record's start even when the permission was granted later.
            startRecordSnore(sleepId, nowT);
        }
    }

    private void checkRecordDevice() {
        SleepDevice sleepDevice = AndroidBle.getInstance().getConnectedDevice();
        SleepDevice spo2Device = Spo2Ble.getInstance().getConnectedDevice();
        // The main device takes priority: after a detected fall an HST device gets the press
        // check, otherwise the signal check. With only the oximeter, recording starts at once
        // without a signal check.
        if (sleepDevice != null) {
            LogUtil.i(TAG, "checkRecordDevice " + hasFall + sleepDevice.isHst());
            if (hasFall && sleepDevice.isHst()) {
                startCheckPress();
            } else {
                startCheckSignal();
            }
        } else if (spo2Device != null) {
            startRecord(false);
        } else {
            ToastUtil.showShort(getActivity(), getString(R.string.not_connect_device));
        }
    }

    private void startCheckPress() {
        // onFall clears bCheckManual before calling startCheckSignal, because that method returns
        // early while the flag is set. Closing the dialog resets the switch.
        pressDevice.reset();
        pressDeviceDialog = new PressDeviceDialog(getActivity());
        pressDeviceDialog.setOnPressListener(new PressDevice.OnPressListener() {
            public void onFall(float wear) {
                super.onFall(wear);
                bCheckManual = false;
                pressDevice.setWear(wear);
                pressDeviceDialog.dismiss();
                startCheckSignal();
            }
        });
        pressDeviceDialog.setOnCloseListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                switchCancel();
                bCheckManual = false;
            }
        });
        pressDeviceDialog.show();
        bCheckManual = true;
    }

    private void switchCancel() {
        // Puts the switch back to the off side; it is used wherever a start is abandoned or a
        // record ends on its own.
        switchView.setAutoButtonState(false);
    }

    private void startCheckSignal() {
        // The flag blocks a second check dialog, an auto start during the check, and any check
        // while a record is already running.
        if (bCheckManual || AppContext.getInstance().getIsStartRecord()) {
            return;
        }
        if (getActivity() != null) {
            // Battery optimisation is checked before the signal dialog so that a long record isn't
            // cut by the system.
            CheckPermission.ignoreBattery(getActivity());
        }

        FragmentManager fm = getFragmentManager();
        checkSignalFrag = new CheckSignalFrag();
        checkSignalFrag.show(fm, null);
        checkSignalFrag.setSignalCallBack(new CheckSignalFrag.SignalCallBack() {
            @Override
            public void callBack(boolean isOk) {
                if (isOk) {
                    startRecord(true);
                } else {
                    switchCancel();
                }
            }

            @Override
            public void onDismiss() {
                bCheckManual = false;
            }
        });
        bCheckManual = true;
    }

    public void startRecord(boolean sleep) {
        // start_time, end_time and the killed-exit flag are written before anything else.
        // OVER_APP_KILL stays the end type unless a reason event or a normal stop replaces it.
        nowT = System.currentTimeMillis();
        startT = nowT;
        SPHelper.putLong("start_time", nowT);
        endT = nowT;
        SPHelper.putLong("end_time", nowT);
        EventBus.getDefault().post(new EventRecord(EventRecord.TYPE.RECORD_START));
        SPHelper.putBoolean("app_killed_exit", true);
        OVER_RECORD_TYPE = OverRecordState.OVER_APP_KILL;//正常录制状态。
        startRun();

        // During recording the second line shows the alarm, if one applies, instead of the
        // expected sleep time.
        if (clockHour >= 0) {
            String hhmm = getString(R.string.clock_dot) +
                    TimeUtils.getHHMM(clockHour, clockMinute);
            tvSleepTime.setText(hhmm);
        }
        AppContext.getInstance().setIsStartRecord(true);
        initCheckSmart();
        hasRecord = true;
        switchView.setToLeftDir();
        switchView.isOpen = true;
        switchView.startCircle();
        // The auto-start hint shows only when this start came from the automatic path, because
        // onEegdata clears bCheckAuto after startRecord returns.
        tvHintAuto.setVisibility(bCheckAuto ? View.VISIBLE : View.INVISIBLE);
        String recordTime = getString(R.string.record_time) + " " +
                TimeUtils.getCurrentTimeInString();
        EventBus.getDefault().post(new EventApp(EventApp.TYPE.NOTIFICATION,
                getString(R.string.record_hint_sleep_lite), recordTime));
        String userId = String.valueOf(SPHelper.getLong("user_id", 0));
        String timeStr = TimeUtils.getTime(nowT, ReportUtil.DATE_FORMAT_UPLOAD);
        String deviceNo = "";

        // Oximeter-only mode builds the sleepId from the device address with colons removed
        // ("AA:BB:CC:DD:EE:FF" gives "AABBCCDDEEFF"). Sleep mode uses the device serial, and
        // switches to combined mode when an oximeter is also connected.
        if (!sleep) {
            AppContext.getInstance().setRecordDevice(OverRecordState.RECORD_SPO2);
            SleepDevice spo2Device = Spo2Ble.getInstance().getConnectedDevice();
            if (spo2Device != null) {
                deviceNo = spo2Device.getAddress().replace(":", "");
            }
            sleepId = AlphaDataService.getSleepId(userId, timeStr, deviceNo);
            startRecordSpo2(sleepId);
        } else {
            AppContext.getInstance().setRecordDevice(OverRecordState.RECORD_SLEEP);
            SleepDevice sleepDevice = AndroidBle.getInstance().getConnectedDevice();
            if (sleepDevice != null) {
                deviceNo = sleepDevice.getSn();
            }
            Spo2Ble spo2Ble = Spo2Ble.getInstance();
            if (spo2Ble.getConnectedDevice() != null) {
                AppContext.getInstance().setRecordDevice(OverRecordState.RECORD_SLEEP_SPO2);
            }
            sleepId = AlphaDataService.getSleepId(userId, timeStr, deviceNo);
            startRecordSleep(sleepId, nowT);
        }
        // Snore recording needs the sleepId, so it is requested only after one of the branches
        // above has set it.
        requestSnorePermissions(sleepId);
        updateSleepWear();

        if (getActivity() != null) {
            SleepAnimDialog dialog = new SleepAnimDialog(getActivity());
            dialog.setCancelable(false);
            dialog.show();
        }

        // The KSS check gets the same device number that went into the sleepId.
        checkKssStart(deviceNo);
    }

    private void checkKssStart(String sn) {
        // Reads cached device info for this device number and does nothing when none is stored.
        // The start question appears only for channel code "20" with activation status 1, and its
        // answer is kept under the current sleepId.
        String lineDevInfo = SPHelper.getString("DEVICE_INFO_" + sn);
        LogUtil.d(TAG, "checkKssStart:" + "DEVICE_INFO_" + sn + "=" + lineDevInfo);
        if (lineDevInfo.isEmpty()) {
            return;
        }
        DeviceInfo deviceInfo = gson.fromJson(lineDevInfo, DeviceInfo.class);
        if (deviceInfo.getChannelCode().equals("20") && deviceInfo.getActivationStatus() == 1) {
            new KssAlertDialog(getActivity()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = ((RadioButton) view).getTag().toString();
                    hmKssStart.put(sleepId, tag);
                }
            }).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRecord(EventRecord msg) {
        switch (msg.getType()) {
            case RECORD_UPDATE:
                // Each update event moves endT to now (unless local upload set it) and rewrites
                // the failure record, so the stored end time follows the recording.
                if (!AlphaDataService.uploadLocal) {
                    endT = System.currentTimeMillis();
                }
                updateSleepState(true);
                break;
            default:
                break;
        }
    }

    //检查手机状态-电量、空间、设备连接、设备佩戴
    public boolean checkStateError(boolean showDialog) {
        // Collects every failed check: phone battery under 10 and not charging, free storage not
        // above MemorySpaceCheck.spaceLow, no device connected, or a device reporting wear 200.
        // For the main device, wear is ignored once a fall was detected. Returns true only when
        // attached and nothing failed.
        List<CheckState> list = new ArrayList<>();
        boolean isCharge = AppContext.getInstance().getCharging();
        float batteryPhone = AppContext.getInstance().getBattery();
        LogUtil.i(TAG, "batteryPhone " + batteryPhone + " charge " + isCharge);
        if (!isCharge && batteryPhone < 10.0F) {
            CheckState state = new CheckState();
            state.setIconId(R.mipmap.check_phone_battery);
            state.setTitle(getString(R.string.phone_battery));
            state.setValue("10%");
            state.setHint(getString(R.string.phone_battery_hint));
            list.add(state);
        }
        long space = MemorySpaceCheck.getAvailableInternalMemorySize();
        LogUtil.i(TAG, "space " + space);
        if (!MemorySpaceCheck.isMore(MemorySpaceCheck.spaceLow, space)) {
            CheckState state = new CheckState();
            state.setIconId(R.mipmap.check_phone_space);
            state.setTitle(getString(R.string.phone_space));
            state.setValue("100M");
            state.setHint(getString(R.string.phone_space_hint));
            list.add(state);
        }
        SleepDevice sleepDevice = AndroidBle.getInstance().getConnectedDevice();
        SleepDevice spo2Device = Spo2Ble.getInstance().getConnectedDevice();
        LogUtil.i(TAG, "sleepDevice " + sleepDevice);
        if (sleepDevice == null && spo2Device == null) {
            CheckState state = new CheckState();
            state.setIconId(R.mipmap.check_device_disconnect);
            state.setTitle(getString(R.string.connect_ums));
            state.setValue(getString(R.string.not_connected));
            state.setHint(getString(R.string.please_connect));
            list.add(state);
        }
        if (sleepDevice != null) {
            int wear = sleepDevice.getWear();
            LogUtil.i(TAG, "sleepDevice wear " + wear + " " + hasFall);
            if (!hasFall && wear == 200) {
                CheckState state = new CheckState();
                state.setIconId(R.mipmap.check_wear);
                state.setTitle(getString(R.string.connect_ums));
                state.setValue(getString(R.string.device_wear_value));
                state.setHint(getString(R.string.device_wear_hint));
                list.add(state);
            }
        }
        if (spo2Device != null) {
            int wear = spo2Device.getWear();
            LogUtil.i(TAG, "spo2Device wear " + wear);
            if (wear == 200) {
                CheckState state = new CheckState();
                state.setIconId(R.mipmap.check_wear_spo2);
                state.setTitle(getString(R.string.connect_spo2));
                state.setValue(getString(R.string.device_wear_value));
                state.setHint(getString(R.string.spo2_wear_hint));
                list.add(state);
            }
        }

        // A detached fragment returns false even with no problems, so a start can't go on without
        // an activity.
        if (getActivity() == null) {
            return false;
        }
        if (list.size() > 0) {
            if (showDialog) {
                CheckStateDialog dialog = new CheckStateDialog(getActivity());
                dialog.show();
                dialog.setList(list);
            }
            return false;
        }
        return true;
    }

    private void updateSleepWear() {
        // noise 0 or 20 shows the strongest icon, 200 the weakest, and any other value the middle
        // one.
        if (noise == 0 || noise == 20) {
            ivSignal.setImageResource(R.mipmap.icon_signal_3);
        } else {
            if (noise == 200) {
                ivSignal.setImageResource(R.mipmap.icon_signal_1);
            } else {
                ivSignal.setImageResource(R.mipmap.icon_signal_2);
            }
        }

        SleepDevice sleepDevice = AndroidBle.getInstance().getConnectedDevice();
        boolean isRecord = AppContext.getInstance().getIsStartRecord();
        String recordDevice = AppContext.getInstance().getRecordDevice();

        tvShowEeg.setVisibility(View.INVISIBLE);
        tvHideEeg.setVisibility(View.INVISIBLE);
        tvWearHint.setVisibility(View.INVISIBLE);
        // Before recording the wear hint shows. During a sleep or combined record, the hide-chart
        // label shows for any value other than 0 or 20, and the show-chart label only for 0 or 20
        // with the main device connected.
        if (!isRecord) {
            tvWearHint.setVisibility(View.VISIBLE);
        } else {
            if (!recordDevice.equals(OverRecordState.RECORD_SPO2)) {
                boolean wearGood = noise == 0 || noise == 20;
                if (!wearGood) {
                    tvHideEeg.setVisibility(View.VISIBLE);
                } else if (sleepDevice != null) {
                    tvShowEeg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Counts consecutive signal callbacks that allow an automatic start; bCheckAuto becomes true
     * at 600.
     */
    private int wearGoodCount = 0;//佩戴良好次数
    private boolean hasRecord = false;
    /**
     * hasRecord stops automatic starts after one record until a disconnect clears it; bCheckManual
     * is public and true while a press or signal check dialog is open.
     */
    private boolean bCheckAuto = false;//防重复弹窗参数
    public boolean bCheckManual = false;
    private void updateAutoRecord() {
        // A callback qualifies only when no device-side or app-side record is running, noise is
        // not 200, no check dialog is open, no upload is in progress and no earlier record has
        // run. A single failing callback resets the count and the flag, so 600 must come in a row.
        SleepDevice sleepDevice = AndroidBle.getInstance().getConnectedDevice();
        boolean isRecording = sleepDevice != null ? sleepDevice.isRecord() : false;
        boolean isRecord = AppContext.getInstance().getIsStartRecord();
        boolean wearGood = noise != 200;
        boolean allow = !isRecording && !isRecord && wearGood &&
                !bCheckManual && !isUpload && !hasRecord;
        if (allow) {
            if (++wearGoodCount >= 600) {
                bCheckAuto = true;
            }
        } else {
            wearGoodCount = 0;
            bCheckAuto = false;// 只有再次满足条件才能弹窗，防止重复弹窗
        }
    }

    private int noiseTimes = 0;

    private void updateRecordFall() {
        // Only callbacks at 200 during a recording are counted, and any other value resets the
        // count. On the 300th the counter resets and a no-signal end reason is posted, which
        // onOverRecordState handles.
        if (noise == 200) {
            if (AppContext.getInstance().getIsStartRecord()) {
                noiseTimes++;
            }
            if (noiseTimes >= 300) {
                AlphaDataService.saveLog("设备脱落", noiseTimes + " " + hasFall);
                noiseTimes = 0;
                EventBus.getDefault().post(new OverRecordState(OverRecordState.OVER_DEVICE_NO_SIGNAL));
            }
        } else {
            noiseTimes = 0;
        }
    }

    private boolean isOffline(int type) {
        // The stop paths use this to decide on the offline route; four type codes return true.
        return type == 2 ||
                type == 3 ||
                type == 7 ||
                type == 4;

    }

    private OnSpo2DataListener onSpo2DataListener = new OnSpo2DataListener() {
        @Override
        public void onData(int hr, int spo2, int ar, int battery, int version, int testTime, int testType) {
            super.onData(hr, spo2, ar, battery, version, testTime, testType);
            // Readings are saved only during an oximeter-only record; combined records take
            // oximeter data through the main recording path.
            if (AppContext.getInstance().getIsStartRecord() &&
                    AppContext.getInstance().getRecordDevice().equals(OverRecordState.RECORD_SPO2)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("time", System.currentTimeMillis());
                    jsonObject.put("hr", hr);
                    jsonObject.put("spo2", spo2);
                    jsonObject.put("battery", battery);
                    jsonObject.put("version", version);
                    jsonObject.put("testTime", testTime);
                    jsonObject.put("testType", testType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                FileUtil.save2Path(pathRecordSpo2, jsonObject.toString() + "\n");
            }
        }

        @Override
        public void onTestStop(int code) {
            super.onTestStop(code);
            LogUtil.i(TAG, "onTestStop " + code);
            // Code 0 while recording is logged and reported as an oximeter end with the oximeter
            // as device, and the live data is reset.
            if (AppContext.getInstance().getIsStartRecord() && code == 0) {
                AlphaDataService.saveLog("血氧仪拔插头", "");
                EventBus.getDefault().post(new OverRecordState(OverRecordState.OVER_SPO2_PULL).setDevice(OverRecordState.RECORD_SPO2));
                EventBus.getDefault().post(new ResetRealTimeData());
            }
        }
    };

    /**
     * Runs when the device never confirms the stop command within the wait set in
     * checkStartRecord.
     */
    private Runnable runnableMake = new Runnable() {
        @Override
        public void run() {
            showProgress(false);
        }
    };

    /**
     * Last signal quality from the main device. It is set to 200 on connection changes and read by
     * the icon, auto-start and no-signal logic.
     */
    public int noise = 200;
    /**
     * Set once a distance reading above 1 arrives and cleared on connection change; it triggers
     * the press check and lets checkStateError skip the main device's wear check.
     */
    private boolean hasFall = false;
    private OnDataListener onDataListener = new OnDataListener() {
        public void onSignalQuality(int quality) {
            // The counters are updated on the callback's thread; only the display refresh is
            // posted to the handler.
            noise = quality;
            updateAutoRecord();
            updateRecordFall();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateSleepWear();
                }
            });
        }

        @Override
        public void onDistance(float distance, int label, int proximity) {
            if (distance > 1) {
                hasFall = true;
            }
        }

        @Override
        public void onReportState(int id, int type, int state) {
            // A report with type 0 and state 0 or 1 ends the stop wait early: the timeout is
            // cancelled and the progress hidden.
            if (type == 0 && (state == 0 || state == 1)) {
                handler.removeCallbacks(runnableMake);
                showProgress(false);
            }
        }

        @Override
        public void onEegdata(int[] data) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Samples reach the chart only while it is visible. When an automatic start is
                    // armed, a sample block that checkSignal rates 0 starts a sleep-device record,
                    // and the flag is cleared so that only one start happens.
                    if (lcvEeg.getVisibility() == View.VISIBLE) {
                        lcvEeg.addData(data);
                    }
                    if (bCheckAuto) {
                        int signal = CheckUtil.checkSignal(data);
                        if (signal == 0) {
                            startRecord(true);
                            bCheckAuto = false;
                        }
                    }
                }
            });
        }
    };
}
