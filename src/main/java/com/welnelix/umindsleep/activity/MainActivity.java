/*
 * Hosts the app's three bottom tabs and runs the main screen's setup and teardown. onCreate starts
 * and binds the playback and device-data services. It registers the BLE, network, battery, alarm
 * and headset listeners, fetches user info and server config, seeds default clocks on a worker
 * thread and retries stored failed report uploads; onDestroy undoes these registrations and stops
 * both services. All three fragments stay added, and tab changes only swap their visibility
 * through mCurrIndex and mLastIndex. EventBus events drive the floating music widget, the service
 * notification and the firmware upgrade dialog, and a guide-video overlay steps through three
 * clips. Shared state lives mostly in the AppContext singleton and in SPHelper keys, several of
 * them suffixed with the user id.
 */
package com.welnelix.umindsleep.activity;

import android.app.Activity;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.welnelix.databaselib.bean.ClockBean;
import com.welnelix.databaselib.bean.FailBean;
import com.welnelix.databaselib.bean.UserInfoBean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.better.MusicPlayingActivity;
import com.welnelix.umindsleep.activity.clock.AlarmActivity;
import com.welnelix.umindsleep.activity.record.FirmwareActivity;
import com.welnelix.umindsleep.check.CheckAppVersion;
import com.welnelix.umindsleep.check.CheckFirmwareVersion;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.data.CheckAndSysUtils;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.dialog.record.OfflineModeDialog;
import com.welnelix.umindsleep.entity.music.MusicInfo;
import com.welnelix.umindsleep.eventbusmsg.EventApp;
import com.welnelix.umindsleep.eventbusmsg.EventCoin;
import com.welnelix.umindsleep.eventbusmsg.EventMusic;
import com.welnelix.umindsleep.eventbusmsg.EventRed;
import com.welnelix.umindsleep.fragment.BetterFragment;
import com.welnelix.umindsleep.fragment.MineFragment;
import com.welnelix.umindsleep.fragment.ReportFragment;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.manager.MediaManager;
import com.welnelix.umindsleep.manager.SleepTrainAudioPlayerCenter;
import com.welnelix.umindsleep.model.user.SystemConfig;
import com.welnelix.umindsleep.receiver.HeadSetReceiver;
import com.welnelix.umindsleep.receiver.RemoteControlReceiver;
import com.welnelix.umindsleep.service.AlphaDataService;
import com.welnelix.umindsleep.service.BaseService;
import com.welnelix.umindsleep.service.PlayService;
import com.welnelix.umindsleep.thread.CheckPhoneSpaceThread;
import com.welnelix.umindsleep.thread.SendHandMsgThread;
import com.welnelix.umindsleep.thread.UploadReportThread;
import com.welnelix.umindsleep.utils.ActManager;
import com.welnelix.umindsleep.utils.AlarmManagerUtil;
import com.welnelix.umindsleep.utils.DeviceHttpUtils;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.FontsUtils;
import com.welnelix.umindsleep.utils.GlideUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.PlayerUtils;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.utils.statusbar.StatusBarUtil;
import com.welnelix.umindsleep.widget.VideoPlayerView;
import com.google.gson.Gson;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.baseble.Spo2Ble;
import com.syrafen.sm702blesdk.bean.ReportModel;
import com.syrafen.sm702blesdk.bean.Spo2Info;
import com.syrafen.sm702blesdk.check.CheckOrderUtils;
import com.syrafen.sm702blesdk.listener.OnConnectListener;
import com.syrafen.sm702blesdk.listener.OnDataListener;
import com.syrafen.sm702blesdk.listener.OnSpo2DataListener;
import com.syrafen.sm702blesdk.record.OverRecordState;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.syrafen.sm702blesdk.util.DataParseUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "ESAppMainActivity";
    /**
     * Broadcast action handled by this activity's receiver. The sender puts the tab to show in the
     * "index" extra, and only values from MAIN_FRAG_INDEX to MINE_FRAG_INDEX are acted on.
     */
    public final static String SHOW_FRAGMENT = "SHOW_FRAGMENT";

    // index of current fragment
    public static final int MAIN_FRAG_INDEX = 0;
    public static final int HELP_FRAG_INDEX = 1;
    public static final int MINE_FRAG_INDEX = 2;

    /**
     * Bundle key under which onSaveInstanceState stores mCurrIndex and initData reads it back.
     */
    public static final String CURR_INDEX = "mCurrIndex";

    /**
     * Each static tab icon is paired with a Lottie view for the same tab. switchTab(int) keeps
     * exactly one member of each pair visible.
     */
    @BindView(R.id.ivUms)       ImageView ivUms;
    @BindView(R.id.ivBetter)    ImageView ivBetter;
    @BindView(R.id.ivMine)      ImageView ivMine;
    @BindView(R.id.lavUms)      LottieAnimationView lavUms;
    @BindView(R.id.lavBetter)   LottieAnimationView lavBetter;
    @BindView(R.id.lavMine)     LottieAnimationView lavMine;

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * only warn, because the current time is far more than 2000 ms past zero.
     */
    private long mExitTime = 0;
    private FragmentManager mFragmentManager;

    /**
     * index of each fragment current
     */
    public int mCurrIndex = MAIN_FRAG_INDEX;
    /**
     * Tags are read only by hideSavedFragment, which looks up a fragment restored from saved state
     * at the saved index.
     */
    private ArrayList<String> mFragmentTags = new ArrayList<>();
    public RadioGroup mRadioGroup;
    public View redView;

    /**
     * Views of the guide-video overlay. Each clip has a tab text, an underline and a panel, and
     * onClick/selectVideo keep exactly one panel visible.
     */
    @BindView(R.id.flGuideVideo)            FrameLayout flGuideVideo;
    @BindView(R.id.vvOperation)     VideoPlayerView vvOperation;
    @BindView(R.id.vvBackground)    VideoPlayerView vvBackground;
    @BindView(R.id.vvWatch)         VideoPlayerView vvWatch;

    @BindView(R.id.tvTabOperation)  TextView tvTabOperation;
    @BindView(R.id.tvTabBackground) TextView tvTabBackground;
    @BindView(R.id.tvTabWatch)      TextView tvTabWatch;
    @BindView(R.id.ivLineOperation) ImageView ivLineOperation;
    @BindView(R.id.ivLineBackground) ImageView ivLineBackground;
    @BindView(R.id.ivLineWatch)     ImageView ivLineWatch;
    @BindView(R.id.rlOperation)     RelativeLayout rlOperation;
    @BindView(R.id.rlBackground)    RelativeLayout rlBackground;
    @BindView(R.id.rlWatch)         RelativeLayout rlWatch;
    @BindView(R.id.tvClose)         TextView tvClose;

    /**
     * Created during field initialisation, so it posts to the main thread. It carries the delayed
     * PlayService bind, and onDestroy clears it first so that bind cannot run after teardown.
     */
    private Handler mHandler = new Handler();
    private CheckPhoneSpaceThread checkPhoneSpaceThread;
    /**
     * Kept so that a later FIRMWARE_SLEEP event can dismiss the dialog already on screen before
     * showing a new one.
     */
    private ConfirmDialog confirmDialogFirmware;

    // 默认铃声名称
    private String defaultRingName;

    /**
     * Worker thread started in initSendHandMsg and interrupted and cleared in destroySendHandMsg.
     */
    private SendHandMsgThread sendHandMsgThread;
    private HeadSetReceiver mReceiver;
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Last connection state announced for the sleep device. A toast appears only when a callback
     * flips it, so repeated statuses stay silent, and the first non-16 status after launch shows
     * nothing.
     */
    private boolean isConnectSleep = false;
    private OnConnectListener onConnectListener = new OnConnectListener() {
        @Override
        public void onConnectStatus(String address, int connectState) {
            // Every status change, whatever its value, marks the data link down first.
            // OnDataListener.onDataConnect sets it again once data flows.
            AppContext.getInstance().setDateConnect(false);

            // Status 17 clears the firmware-update flag. This is the same reset onDestroy
            // performs.
            if (connectState == 17) {
                CheckFirmwareVersion.setIsNeedUpdate(null, false);
            }
            // Only status 16 counts as connected; every other value is treated as not connected.
            boolean isConnect = connectState == 16;
            if (isConnect != isConnectSleep) {
                String tip = getString(R.string.connect_ums) + " " + getString(isConnect ? R.string.connect_succeed : R.string.connect_fail);
                ToastUtil.showShort(getActivity(), tip);
                isConnectSleep = isConnect;
            }
        }

        @Override
        public void onWriteCharaDiscovered() {
        }
    };

    /**
     * Same change-only toast logic as isConnectSleep, kept separately for the SpO2 device's own
     * connection.
     */
    private boolean isConnectSpo2 = false;
    private OnConnectListener onConnectListenerSpo2 = new OnConnectListener() {
        @Override
        public void onConnectStatus(String address, int connectState) {
            boolean isConnect = connectState == 16;
            if (isConnect != isConnectSpo2) {
                String tip = getString(R.string.connect_spo2) + " " + getString(isConnect ? R.string.connect_succeed : R.string.connect_fail);
                ToastUtil.showShort(getActivity(), tip);
                isConnectSpo2 = isConnect;
            }
        }
    };

    /**
     * Keeps the SpO2 device's two alert switches in line with the per-user values saved in
     * SPHelper.
     */
    private OnSpo2DataListener onSpo2DataListener = new OnSpo2DataListener() {
        @Override
        public void onParam(int code, boolean isSet, Spo2Info spo2Info) {
            super.onParam(code, isSet, spo2Info);
            LogUtil.i(TAG, "onParam " + code + " " + isSet + " " + spo2Info);
            // Only parameter code 2 triggers the sync. The device object is updated in memory
            // every time, but it is written back only when a value differs. For example, stored
            // heart alert true against a device value of false gives shouldSet true and calls
            // setSpo2Info.
            if (code == 2) {
                boolean alertHeart = SPHelper.getBoolean("SPO2_ALERT_HEART" + UserInfoManager.getUserId(), false);
                boolean alertSpo2 = SPHelper.getBoolean("SPO2_ALERT_SPO2" + UserInfoManager.getUserId(), false);

                Spo2Info info = Spo2Ble.getInstance().getSpo2Info();
                boolean shouldSet = alertHeart != info.isAlarmHeart() || alertSpo2 != info.isAlarmSpo2();

                info.setAlarmHeart(alertHeart);
                info.setAlarmSpo2(alertSpo2);

                if (shouldSet) {
                    Spo2Ble.getInstance().setSpo2Info(info);
                }
            }
        }
    };

    /**
     * Receives parsed data events from the sleep device.
     */
    private OnDataListener onDataListener = new OnDataListener() {
        @Override
        public void onDataConnect(boolean isConnect) {
            // Stores whether data is flowing. When the connected device reports isS1, a per-user
            // flag is set; nothing here ever clears it.
            AppContext.getInstance().setDateConnect(isConnect);
            SleepDevice device = AndroidBle.getInstance().getConnectedDevice();
            if (device != null && device.isS1()) {
                SPHelper.putBoolean("CONNECT_S1" + UserInfoManager.getUserId(), true);
            }
        }

        @Override
        public void onDeviceVersion(String version) {
            SleepDevice device = AndroidBle.getInstance().getConnectedDevice();
            if (device != null) {
                String model = device.getModel();
                // Drops the first character of the reported version before the firmware check, so
                // "V1.2" is sent as "1.2". It does nothing when no device is connected.
                CheckFirmwareVersion.checkFirmwareRequest(MainActivity.this, version.substring(1), model);
            }
        }

        @Override
        public void onCheckDeviceData(boolean hasData) {
            // Routes the device-data check to whichever activity is in front, falling back to this
            // one when AppContext has none recorded.
            Activity activity = AppContext.getInstance().activityCurrent;
            CheckAndSysUtils.checkDeviceData(activity == null ? MainActivity.this : activity, hasData);
        }
    };

    /**
     * Parser reused by checkKill to read stored fail-report JSON.
     */
    private Gson gson = new Gson();
    /**
     * Each fragment is created once per activity instance and added by initView. instantFragment
     * maps tab indexes onto these three instances.
     */
    private ReportFragment reportFragment = new ReportFragment();
    private BetterFragment betterFragment = new BetterFragment();
    private MineFragment mineFragment = new MineFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.setColorNoTranslucent(this, parseColor(R.color.cloud));
        // Registered before any setup step so that events posted during setup reach the @Subscribe
        // methods; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mFragmentManager = getSupportFragmentManager();
        defaultRingName = getString(R.string.ring_default);

        PushAgent.getInstance(this).onAppStart();

        // Must follow the mFragmentManager assignment, because hideSavedFragment uses it when
        // state is being restored.
        initData(savedInstanceState);
        initView();
        initServices();
        // Runs after defaultRingName is set, since the worker thread's initFirstClocks passes it
        // to every default clock.
        prepareTools();

        getServerInfo();

        initListener();
        checkKill();

        checkFailData();

        initCheck();
    }

    /**
     * Starts three independent network requests; each reports back through its own callback and
     * none waits on another.
     */
    private void getServerInfo() {
        getUserDetailInfo();//获取用户信息
        getSystemConfig();//系统版本配置
        CheckAppVersion.checkVersionRequest(this);//新版本检测
    }

    /**
     * Each start here has a matching stop in onDestroy. That covers the two threads, network
     * callback, receivers and the three BLE/SpO2 listener objects.
     */
    private void initListener() {
        initSendHandMsg();
        initNetwork();
        initCheckSpace();
        initBatteryBroadcast();
        initHeadSet();

        DataParseUtil.getInstance().addOnDataListener(onDataListener);
        AndroidBle.getInstance().addOnConnectListener(onConnectListener);
        Spo2Ble.getInstance().addOnSpo2DataListener(onSpo2DataListener);
        Spo2Ble.getInstance().addOnConnectListener(onConnectListenerSpo2);
    }

    /**
     * Watches for any network through a default NetworkRequest and turns the blocking progress
     * dialog on when it is lost and off when one becomes available.
     */
    private void initNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // When the service is unavailable, networkCallback stays null, and onDestroy's null check
        // then skips unregistering.
        if (cm != null) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    LogUtil.i(TAG, "onAvailable " + network.toString());
                    showProgress(false);
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    LogUtil.i(TAG, "onLost ");
                    showProgress(true, getString(R.string.check_network));
                }
            };
            // requestNetwork keeps the callback registered until onDestroy unregisters it.
            cm.requestNetwork(builder.build(), networkCallback);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is reused rather than recreated here, so the only effect of a new intent is
        // the slide transition.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Static so other screens can refresh the user profile. OkHttp runs the callback on a worker
     * thread, so only AppContext, the database and further requests are touched there.
     */
    public static void getUserDetailInfo() {
        OkhttpUtils.getUserInfo(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppContext.getInstance().setDataBean(null);
                LogUtil.i(TAG, "getUserInfo onFailure ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in a string for both logging and
                // parsing.
                String string = response.body().string();
                LogUtil.i(TAG, "getUserInfo onResponse " + string);
                UserInfoBean userInfoBean = new Gson().fromJson(string, UserInfoBean.class);
                // Code 0 with data stores the profile in the database and AppContext, downloads
                // the avatar and derives the age from the birth date. Code 0 with null data
                // returns and leaves the previous profile in place.
                if (userInfoBean.getCode() == 0) {
                    UserInfoBean.DataBean data = userInfoBean.getData();
                    if (data == null) return;
                    DBManager.getInstance().insertUserInfoData(data);
                    AppContext.getInstance().setDataBean(data);
                    OkhttpUtils.downloadAvatar(data.getUid(), data.getHeadPath());
                    AppContext.getInstance().setAge(TimeUtils.getAge(data.getBirthdate()));
                } else {
                    // Any non-zero code, like a network failure, clears the cached profile.
                    AppContext.getInstance().setDataBean(null);
                }
            }
        });
    }

    //系统版本
    private void getSystemConfig() {
        OkhttpUtils.getSystemConfig(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OkhttpHelper.runMap(getActivity(), response, SystemConfig.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object bean) {
                        SystemConfig result = (SystemConfig) bean;
                        // Caches the parsed config as JSON under "SYSTEM_CONFIG". A failed request
                        // leaves the earlier cached value untouched.
                        SPHelper.putString("SYSTEM_CONFIG", new Gson().toJson(result));
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    //创建音频文件夹
    private void prepareTools() {
        // Clock seeding and directory creation touch the database and storage, so they run on a
        // separate thread instead of the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initFirstClocks();
                createVoiceDir();
            }
        }).start();
    }

    /**
     * Offers the offline-mode dialog when the app was killed during a recording. The
     * "app_killed_exit" flag is cleared only when that dialog is dismissed, so every early return
     * keeps the check active for the next launch.
     */
    private void checkKill() {
        if (!SPHelper.getBoolean("app_killed_exit", false)) return;
        long userId = UserInfoManager.getUserId();
        List<FailBean> beanList = DBManager.getInstance().getFailReports(userId);
        if (beanList.isEmpty()) return;
        // Only the first stored fail report for the current user is inspected.
        FailBean bean = beanList.get(0);
        ReportModel reportModel = gson.fromJson(bean.getContent(), ReportModel.class);
        // Only exception type 6, recorded for a device that supports offline mode, leads to the
        // dialog.
        if (reportModel.getExceptionType() != 6) return;
        SleepDevice device = new SleepDevice(reportModel.getSleepDeviceNo());
        if (!device.haveOffline()) return;
        new OfflineModeDialog(getActivity())
                .showDialog()
                .setReason(getString(R.string.stop_app_kill))
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        SPHelper.putBoolean("app_killed_exit", false);
                    }
                });
    }

    /**
     * Called on the prepareTools worker thread.
     */
    private void createVoiceDir() {
        File f = new File(Constants.SNORE);
        File fD = new File(Constants.DAYDREAM);
        // The parent is created with mkdirs so the single-level mkdir calls below have a directory
        // to create into.
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        if (!f.exists()) {
            f.mkdir();
        }
        if (!fD.exists()) {
            fD.mkdir();
        }
        // Copies the bundled "ring" assets into the ring directory, where the default clocks' ring
        // path is expected.
        FileUtil.copyFilesAssets(this, "ring", Constants.RING);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current tab index so that initData can read it back after recreation.
        outState.putInt(CURR_INDEX, mCurrIndex);
    }

    @Override
    protected void onDestroy() {
        // Dropping pending callbacks first stops the delayed PlayService bind from firing on a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        AppContext.getInstance().reset();
        DeviceHttpUtils.disConnectHttp();
        // Unbinds the shared connection and stops both services started by initServices.
        stopServices();
        EventBus.getDefault().unregister(this);
        sendBroadcast(new Intent("action_exit_app"));
        destroyBatteryBroadcast();
        destroyCheckSpace();
        destroySendHandMsg();
        destroyHeadSet();
        // networkCallback is null when the ConnectivityManager was missing at start, and it is
        // nulled here so it is never unregistered twice.
        if (networkCallback != null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            cm.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        CheckFirmwareVersion.setIsNeedUpdate(null, false);

        PlayerUtils.releasePlayer();
        MediaManager.release();
        SleepTrainAudioPlayerCenter.getCenter().destroyAll();
        CheckAndSysUtils.destroyProgressDialog();
        CheckOrderUtils.destroyHandler();
        DataParseUtil.getInstance().removeOnDataListener(onDataListener);
        AndroidBle.getInstance().removeOnConnectListener(onConnectListener);

        Spo2Ble.getInstance().removeOnSpo2DataListener(onSpo2DataListener);
        Spo2Ble.getInstance().removeOnConnectListener(onConnectListenerSpo2);

        // Turning reconnection off on both BLE singletons keeps them from reconnecting after the
        // main screen is gone.
        AndroidBle.getInstance().setShouldReconnect(false);
        Spo2Ble.getInstance().setShouldReconnect(false);
        // super.onDestroy runs last, so every cleanup step above still has a live activity to work
        // with.
        super.onDestroy();
    }

    /**
     * Tag order matches the index constants: 0 main, 1 help, 2 mine.
     */
    private void initData(Bundle savedInstanceState) {
        String[] tags = {"MainFragment", "HelpFragment", "MineFragment"};
        mFragmentTags = new ArrayList<>(Arrays.asList(tags));
        mCurrIndex = MAIN_FRAG_INDEX;
        if (savedInstanceState != null) {
            // A recreated activity resumes from the saved index, and the fragment restored under
            // that index's tag is hidden.
            mCurrIndex = savedInstanceState.getInt(CURR_INDEX);
            hideSavedFragment();
        }
    }

    private void initServices() {
        startPlayService();
        startDeviceService();
    }

    /**
     * On Android O and later the service has to be started as a foreground service. Binding uses
     * the same connection object as PlayService, and onServiceConnected tells the two apart by
     * class name.
     */
    private void startDeviceService() {
        final Intent intent = new Intent(getApplicationContext(), AlphaDataService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }

        bindService(intent, mPlayServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Set once AlphaDataService binds and cleared on disconnect. onEventApp checks it for null
     * before use.
     */
    public AlphaDataService alphaDataService;
    /**
     * Shared by both service bindings and dispatched on the component's class name. Names other
     * than the two service classes are ignored.
     */
    private ServiceConnection mPlayServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            String className = name.getClassName();
            LogUtil.i(TAG, "PlayService onServiceConnected " + className);
            if (className.equals(PlayService.class.getName())) {
                PlayService playService = ((PlayService.PlayBinder) service).getService();
                AppContext.getInstance().setPlayService(playService);
                // The report fragment's music setup and the floating player both need the
                // PlayService, so they run only once it is bound.
                reportFragment.initMusic();
                initFloat();
            } else if (className.equals(AlphaDataService.class.getName())) {
                // AlphaDataService hands out a BaseService.BaseBinder, whose service is cast to
                // AlphaDataService.
                alphaDataService = (AlphaDataService) ((BaseService.BaseBinder) service).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            String className = name.getClassName();
            LogUtil.e(TAG, "PlayService onServiceDisconnected " + className);
            // Clearing the AppContext reference makes updateFloat return early until PlayService
            // binds again.
            if (className.equals(PlayService.class.getName())) {
                AppContext.getInstance().setPlayService(null);
            } else if (className.equals(AlphaDataService.class.getName())) {
                alphaDataService = null;
            }
        }
    };

    /**
     * Does nothing when no fragment carries the tag for the saved index.
     */
    private void hideSavedFragment() {
        Fragment fragment = mFragmentManager.findFragmentByTag(mFragmentTags.get(mCurrIndex));
        if (fragment != null) {
            mFragmentManager.beginTransaction().hide(fragment).commit();
        }
    }

    private void initView() {
        // Records the screen width in AppContext before any fragment is added.
        AppContext.getInstance().setScreenWidth(this);

        redView = findViewById(R.id.redView);
        mRadioGroup = (RadioGroup) findViewById(R.id.group);
        // All three fragments are added in one transaction with only reportFragment left visible.
        // This matches mLastIndex starting at MAIN_FRAG_INDEX. commitAllowingStateLoss lets the
        // commit go through even if state has already been saved.
        mFragmentManager.beginTransaction()
                .add(R.id.fragment_container, betterFragment).hide(betterFragment)
                .add(R.id.fragment_container, mineFragment).hide(mineFragment)
                .add(R.id.fragment_container, reportFragment).commitAllowingStateLoss();//报告
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                clickRadio(checkedId);
            }
        });


        // Applies the main tab's icons and status bar colour. showFragment then returns early
        // because both indexes are already 0.
        clickRadio(R.id.firstPageRb);
    }

    /**
     * Runs once PlayService is bound. The floating player starts hidden, and updateFloat shows it
     * only while music is preparing or playing.
     */
    private void initFloat() {
        FloatingMagnetView floatingMagnetView = FloatingView.get().add().getView();
        floatingMagnetView.setVisibility(View.GONE);

        ImageView ivCloseLeft = floatingMagnetView.findViewById(R.id.ivCloseLeft);
        ImageView ivCloseRight = floatingMagnetView.findViewById(R.id.ivCloseRight);
        LinearLayout rlBorder = floatingMagnetView.findViewById(R.id.rlBorder);

        // Both close buttons share this handler: it pauses playback when the service is present
        // and writes a log entry either way.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayService playService = AppContext.getInstance().getPlayService();
                if (playService != null) {
                    playService.pause();
                }
                AlphaDataService.saveLog("播放停止", "点击浮窗关闭按钮");
            }
        };
        ivCloseLeft.setOnClickListener(clickListener);
        ivCloseRight.setOnClickListener(clickListener);

        floatingMagnetView.setMagnetViewListener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {
            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                Intent intent = new Intent(getActivity(), MusicPlayingActivity.class);
                IntentUtil.startActivity(getActivity(), intent);
            }

            @Override
            public void onMoveEdge(FloatingMagnetView magnetView, boolean isLeftEdge) {
                // When the view snaps to the right edge, it uses the right-hand background and
                // shows only the right close button; the left edge mirrors this.
                if (!isLeftEdge) {
                    rlBorder.setBackgroundResource(R.drawable.music_float_right);
                    ivCloseLeft.setVisibility(View.GONE);
                    ivCloseRight.setVisibility(View.VISIBLE);
                } else {
                    rlBorder.setBackgroundResource(R.drawable.music_float_left);
                    ivCloseLeft.setVisibility(View.VISIBLE);
                    ivCloseRight.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Maps the checked radio id to a tab index and status bar colour, then switches icons and
     * fragments. Any id it does not list falls through to the main tab.
     */
    public void clickRadio(int hasCheckedId) {
        switch (hasCheckedId) {
            case R.id.recordRb:
                mCurrIndex = HELP_FRAG_INDEX;
                getWindow().setStatusBarColor(parseColor(R.color.background));
                switchTab(mCurrIndex);
                break;
            case R.id.mineRb:
                mCurrIndex = MINE_FRAG_INDEX;
                getWindow().setStatusBarColor(parseColor(R.color.colorAccent));
                switchTab(mCurrIndex);
                break;
            case R.id.firstPageRb:
            default:
                mCurrIndex = MAIN_FRAG_INDEX;
                getWindow().setStatusBarColor(parseColor(R.color.cloud));
                switchTab(mCurrIndex);
        }
        showFragment(true);
    }

    /**
     * Every icon is first reset to its normal image and every animation hidden. The selected tab
     * then swaps its icon for the playing Lottie view. INVISIBLE is used instead of GONE, so the
     * bar's layout never shifts.
     */
    private void switchTab(int index) {
        ivUms.setImageResource(R.drawable.footer_first_page_normal);
        ivUms.setVisibility(View.VISIBLE);
        ivBetter.setImageResource(R.drawable.footer_record_normal);
        ivBetter.setVisibility(View.VISIBLE);
        ivMine.setImageResource(R.drawable.footer_mine_normal);
        ivMine.setVisibility(View.VISIBLE);

        lavUms.setVisibility(View.INVISIBLE);
        lavBetter.setVisibility(View.INVISIBLE);
        lavMine.setVisibility(View.INVISIBLE);

        if (index == MAIN_FRAG_INDEX) {
            lavUms.playAnimation();
            lavUms.setVisibility(View.VISIBLE);
            ivUms.setVisibility(View.INVISIBLE);
        }
        if (index == HELP_FRAG_INDEX) {
            lavBetter.playAnimation();
            lavBetter.setVisibility(View.VISIBLE);
            ivBetter.setVisibility(View.INVISIBLE);
        }
        if (index == MINE_FRAG_INDEX) {
            lavMine.playAnimation();
            lavMine.setVisibility(View.VISIBLE);
            ivMine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Index of the fragment currently shown. showFragment compares it with mCurrIndex and updates
     * it after each swap.
     */
    public int mLastIndex = MAIN_FRAG_INDEX;

    /**
     * show the specified fragment by index
     */
    public void showFragment(boolean hasAnim) {
        // Returns without a transaction when the target is already shown. Moving from 0 to 2 shows
        // mineFragment, hides reportFragment and sets mLastIndex to 2.
        if (mLastIndex == mCurrIndex) {
            return;
        }

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.show(instantFragment(mCurrIndex));
        fragmentTransaction.hide(instantFragment(mLastIndex));

        // commitAllowingStateLoss lets the SHOW_FRAGMENT broadcast switch tabs even after state
        // has been saved.
        fragmentTransaction.commitAllowingStateLoss();
        mLastIndex = mCurrIndex;
    }

    /**
     * HELP_FRAG_INDEX maps to betterFragment. Any index outside the three constants falls back to
     * reportFragment.
     */
    private Fragment instantFragment(int index) {
        Fragment fragment;
        switch (index) {
            case MINE_FRAG_INDEX:
                fragment = mineFragment;
                break;
            case HELP_FRAG_INDEX:
                fragment = betterFragment;
                break;
            case MAIN_FRAG_INDEX:
            default:
                fragment = reportFragment;
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // A zoomed guide video takes priority: back performs a click on that player's zoom button
        // instead of leaving.
        if (vvOperation.isZoom) {
            vvOperation.ivZoom.performClick();
        } else if (vvBackground.isZoom) {
            vvBackground.ivZoom.performClick();
        } else if (vvWatch.isZoom) {
            vvWatch.ivZoom.performClick();
        } else {
            long curTime = System.currentTimeMillis();
            // Two presses within 2000 ms exit the app. A press at 10 000 ms warns; one at 11 500
            // ms exits because 1 500 is not more than 2 000; one at 12 500 ms would warn again.
            if ((curTime - mExitTime) > 2000) {
                ToastUtil.showShort(getActivity(), getString(R.string.click_once_more_to_exit));
                mExitTime = curTime;
            } else {
                // Notifies the analytics agent and finishes every tracked activity before
                // System.exit ends the process.
                MobclickAgent.onKillProcess(getActivity());
                ActManager.getAppManager().finishAllActivity();
                System.exit(0);
            }
        }
    }

    /**
     * Runs on the prepareTools worker thread. getAndOpenClock is called on every launch, while the
     * defaults are inserted only once.
     */
    private void initFirstClocks() {
        AlarmManagerUtil.getAndOpenClock(this);
        boolean isFirstIn = SPHelper.getBoolean("first_init_clock", true);
        if (isFirstIn) {
            // The three default clocks differ only in their second and third arguments (7,0;
            // 12,30; 22,0), and all of them use the default ring name and path.
            ClockBean morningClock = new ClockBean(UserInfoManager.getUserId(), 7, 0,
                    1, 1, 1, 1, 1, 1, 1, 0, defaultRingName, Constants.DEFAULT_RING_PATH, 1);
            ClockBean noonClock = new ClockBean(UserInfoManager.getUserId(), 12, 30,
                    1, 1, 1, 1, 1, 1, 1, 0, defaultRingName, Constants.DEFAULT_RING_PATH, 1);
            ClockBean nightClock = new ClockBean(UserInfoManager.getUserId(), 22, 0,
                    1, 1, 1, 1, 1, 1, 1, 0, defaultRingName, Constants.DEFAULT_RING_PATH, 1);
            DBManager.getInstance().insertNewClock(morningClock);
            DBManager.getInstance().insertNewClock(noonClock);
            DBManager.getInstance().insertNewClock(nightClock);
            // The first-run flag is written only after all three inserts, so a failure partway
            // through repeats the seeding on the next launch.
            SPHelper.putBoolean("first_init_clock", false);
        }
    }

    /**
     * Delivered on the main thread by EventBus. Only NOTIFICATION is handled, and every other type
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventApp(EventApp event) {
        switch (event.getType()) {
            case NOTIFICATION:
                String contentText = (String) event.getValue();
                String title = (String) event.getExtra();

                // The update is dropped when AlphaDataService has not bound yet.
                if (alphaDataService != null) {
                    alphaDataService.updateNotification(contentText, title);
                }
                break;
            default:
        }
    }

    /**
     * One receiver handles battery changes, the SHOW_FRAGMENT broadcast and the clock alarm.
     * onDestroy unregisters it.
     */
    private void initBatteryBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(SHOW_FRAGMENT);
        intentFilter.addAction(AlarmManagerUtil.ALARM_ACTION);
        // On Android 13 and later it is registered as not exported, so only broadcasts from this
        // app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    private void destroyBatteryBroadcast() {
        unregisterReceiver(receiver);
    }

    //接收手机电池信息
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        // Dispatches on the action, and a null action is ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case Intent.ACTION_BATTERY_CHANGED:
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                            BatteryManager.BATTERY_STATUS_UNKNOWN);
                    // Both CHARGING and FULL count as charging.
                    boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                            status == BatteryManager.BATTERY_STATUS_FULL;

                    AppContext.getInstance().setCharging(isCharging);
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                    // The level is scaled to a percentage: level 45 on scale 50 gives 90.0.
                    float batteryF = ((level * 100f) / scale);
                    AppContext.getInstance().setBattery(batteryF);
                    // Below 3 percent, not charging and with a recording running, the recording is
                    // ended by posting OverRecordState(2) and a log entry is saved.
                    if (batteryF < 3 && !isCharging && AppContext.getInstance().getIsStartRecord()) {
                        AlphaDataService.saveLog("手机低电量", batteryF + "");
                        EventBus.getDefault().post(new OverRecordState(2));
                    }
                    break;
                case SHOW_FRAGMENT:
                    int showIndex = intent.getIntExtra("index", 0);
                    // Out-of-range indexes are ignored, for example 5. Valid ones change only the
                    // shown fragment; the tab icons and status bar colour stay as they were.
                    if (showIndex < MAIN_FRAG_INDEX || showIndex > MINE_FRAG_INDEX) {
                        break;
                    }
                    mCurrIndex = showIndex;
                    showFragment(false);
                    break;

                case AlarmManagerUtil.ALARM_ACTION:
                    String msg = intent.getStringExtra("msg");
                    // The alarm message must end in a digit, otherwise the whole alarm is ignored.
                    // This also covers a null or empty message.
                    if (msg == null || msg.isEmpty()
                            || !Character.isDigit(msg.charAt(msg.length() - 1))) {
                        break;
                    }
                    // the last character of msg carries the ring/vibrate flag
                    String substring = msg.substring(msg.length() - 1);
                    // The trailing digit is split off the text: "Wake up1" becomes message "Wake
                    // up" with ringOrVib 1.
                    int ringOrVib = Integer.parseInt(substring);
                    msg = msg.substring(0, msg.length() - 1);

                    int hours = intent.getIntExtra("hour", 0);
                    int minutes = intent.getIntExtra("minute", 0);

                    // Hour and minute default to 0 when the extras are missing, and they are
                    // passed on to AlarmActivity with the trimmed message.
                    Intent incomingIntent = new Intent(getActivity(), AlarmActivity.class);
                    incomingIntent.putExtra("msg", msg);
                    incomingIntent.putExtra("ringOrVib", ringOrVib);
                    incomingIntent.putExtra("hour", hours);
                    incomingIntent.putExtra("minute", minutes);
                    IntentUtil.startActivity(getActivity(), incomingIntent);

                    LogUtil.i("alarm", "AlarmReceiver " + hours + ":" + minutes);
                    break;
            }
        }
    };

    /**
     * The thread is started with this activity as its context, then interrupted and dropped in
     * destroyCheckSpace.
     */
    private void initCheckSpace() {
        checkPhoneSpaceThread = new CheckPhoneSpaceThread(getActivity());
        checkPhoneSpaceThread.start();
    }

    private void destroyCheckSpace() {
        if (checkPhoneSpaceThread != null) {
            checkPhoneSpaceThread.interrupt();
            checkPhoneSpaceThread = null;
        }
    }

    /**
     * The bind is posted 1000 ms after the start, through mHandler, so onDestroy can cancel it if
     * it has not run yet.
     */
    private void startPlayService() {
        final Intent intent = new Intent(this, PlayService.class);
        startService(intent);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bindService(intent, mPlayServiceConnection, BIND_AUTO_CREATE);
            }
        }, 1000);
    }

    /**
     * Unbinding the shared connection releases both bindings before the services are stopped.
     */
    private void stopServices() {
        unbindService(mPlayServiceConnection);
        stopService(new Intent(getActivity(), PlayService.class));
        stopService(new Intent(getActivity(), AlphaDataService.class));
    }

    private void initSendHandMsg() {
        sendHandMsgThread = new SendHandMsgThread();
        sendHandMsgThread.start();
    }

    private void destroySendHandMsg() {
        if (sendHandMsgThread != null) {
            sendHandMsgThread.interrupt();
            sendHandMsgThread = null;
        }
    }

    /**
     * HeadSetReceiver watches wired plug and Bluetooth headset connection changes; rcr separately
     * receives media button intents. destroyHeadSet unregisters both.
     */
    private void initHeadSet() {
        mReceiver = new HeadSetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(mReceiver, filter);

        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(Intent.ACTION_MEDIA_BUTTON);
        registerReceiver(rcr, filter1);
    }

    private void destroyHeadSet() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        unregisterReceiver(rcr);
    }

    private RemoteControlReceiver rcr = new RemoteControlReceiver();

    /**
     * The user id is read straight from the "user_id" preference, with 0 when absent. Every stored
     * report whose sleep state is 3 gets its own upload thread, which also uploads raw data.
     */
    private void checkFailData() {
        List<FailBean> beanList = DBManager.getInstance().getFailReports(SPHelper.getLong("user_id", 0));
        for (FailBean bean : beanList) {//上传异常 重新上传
            ReportModel model = new Gson().fromJson(bean.getContent(), ReportModel.class);
            // The content is parsed for every report, but only those in state 3 are uploaded.
            if (bean.getHadSleepState() == 3) {
                UploadReportThread thread = new UploadReportThread();
                thread.init(bean, model.getOverType());
                thread.isUploadRaw = true;
                thread.start();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so pending uploads are retried each time the screen comes back.
        checkKss();
    }

    /**
     * "KSS_SLEEP_ID" holds space-separated sleep ids, and each id's content is stored under
     * "KSS_SLEEP_" plus the id. Empty ids, and ids with no stored content, are skipped.
     */
    private void checkKss() {
        String kssIds = SPHelper.getString("KSS_SLEEP_ID");
        String[] idArray = kssIds.split(" ");

        for (String sleepId : idArray) {
            if (sleepId.isEmpty()) continue;
            String kssKey = "KSS_SLEEP_" + sleepId;
            String sleepContent = SPHelper.getString(kssKey);
            if (sleepContent.isEmpty()) continue;
            String[] arrayTemp = sleepId.split("_");
            // The device number is the fourth underscore-separated field: "a_b_c_DEV" gives "DEV",
            // while an id with fewer than four fields sends an empty string.
            String deviceNo = arrayTemp.length >= 4 ? arrayTemp[3] : "";
            OkhttpUtils.setReportOther(sleepId, "D01", deviceNo, sleepContent, new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    OkhttpHelper.runMap(getActivity(), response, String.class, new OkhttpHelper.RunOnUi() {
                        @Override
                        public void run(Object bean) {
                            ToastUtil.showShort(getActivity(), R.string.upload_succeed);
                            // On success the id is removed from the list string captured at the
                            // start of this pass and its content key is deleted. A failure changes
                            // nothing, so the id is retried on the next resume.
                            SPHelper.putString("KSS_SLEEP_ID", kssIds.replace(sleepId, ""));
                            SPHelper.remove(kssKey);
                        }
                    });
                }

                @Override
                public void onFailure(Call call, IOException e) {
                }
            });
        }
    }

    /**
     * Both playback-state and track changes refresh the floating player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusic(EventMusic event) {
        if (event.getType() == EventMusic.TYPE.PLAY_STATE_CHANGE) {
            updateFloat();
        }
        if (event.getType() == EventMusic.TYPE.MUSIC_CHANGE) {
            updateFloat();
        }
    }

    /**
     * Does nothing until PlayService is bound.
     */
    private void updateFloat() {
        PlayService playService = AppContext.getInstance().getPlayService();
        if (playService == null) return;

        // Preparing counts as playing, so the widget appears while a track loads.
        boolean playing = playService.isPreparing() || playService.isPlaying();
        if (!playing) {
            LogUtil.i(TAG, "updateFloat isStop ");
            FloatingView.get().setShow(false).getView().setVisibility(View.GONE);
        } else {
            Activity activity = AppContext.getInstance().activityCurrent;
            // When inHideFloat reports the front activity's class, the method returns without
            // touching the widget.
            if (inHideFloat(activity.getClass())) {
                return;
            }
            FloatingMagnetView floatingMagnetView = FloatingView.get().setShow(true).getView();
            floatingMagnetView.setVisibility(View.VISIBLE);

            MusicInfo musicInfo = playService.getPlayingMusic();
            if (musicInfo != null) {
                // The cover image is loaded only when a track is available.
                ImageView ivCover = FloatingView.get().add().getView().findViewById(R.id.ivCover);
                GlideUtils.load(getActivity(), musicInfo.getCoverUrl(), ivCover);
            }
        }
    }

    /**
     * Handles only FIRMWARE_SLEEP. Any dialog already open is dismissed first, so at most one
     * upgrade prompt is on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRed(EventRed event) {
        if (event.getType() == EventRed.TYPE.FIRMWARE_SLEEP) {

            if (confirmDialogFirmware != null && confirmDialogFirmware.isShowing()) {
                confirmDialogFirmware.dismiss();
            }
            if (event.getIsNeed()) {
                // The update is forced when the firmware data's update status equals 0x02. That
                // status drives the red-highlighted message, the hidden left button and the dialog
                // that cannot be cancelled or auto-dismissed.
                final boolean hasForceUpdate = AppContext.getInstance()
                        .getFirmwareData().getData().getUpdateStatus() == 0x02;

                Activity activity = AppContext.getInstance().activityCurrent;
                String message = getString(R.string.upgrade_suggestion);
                SpannableString msg = new SpannableString(message);
                if (hasForceUpdate) {
                    msg = new SpannableString(getString(R.string.upgrade_force_1) + getString(R.string.upgrade_force_2));
                    FontsUtils.setTextSpan(msg, getString(R.string.upgrade_force_2),
                            ContextCompat.getColor(getActivity(), R.color.common_text_red), 16);
                }
                // The dialog is built on the activity currently in front, not necessarily this
                // one.
                confirmDialogFirmware = new ConfirmDialog.Builder(activity)
                        .setTitle(getString(R.string.download_firmware))// 显示标题
                        .setMsg(msg)
                        .setHasLeft(!hasForceUpdate)// 是否显示第一个按钮
                        .setCancelable(!hasForceUpdate)
                        .setAutoDismiss(!hasForceUpdate)
                        .setOnClickListener(new ConfirmDialog.OnClickListener() {
                            @Override
                            public void clickLeft() {
                                // The left button acts only when the update is forced: it drops
                                // the device connection without reconnecting and closes the
                                // dialog.
                                if (hasForceUpdate) {
                                    AndroidBle.getInstance().disConnectAndNotReconnect();
                                    confirmDialogFirmware.dismiss();
                                }
                            }

                            @Override
                            public void clickRight() {
                                // Opens the firmware screen and passes along whether the update is
                                // forced.
                                Intent intent = new Intent(getActivity(), FirmwareActivity.class);
                                intent.putExtra("force", hasForceUpdate);
                                IntentUtil.startActivity(getActivity(), intent);
                            }
                        }).create();
                confirmDialogFirmware.showDialog();
            }
        }
    }

    @Override
    @OnClick({R.id.tvClose, R.id.tvTabOperation, R.id.tvTabBackground, R.id.tvTabWatch})
    public void onClick(View v) {
        // A tab click selects its clip. The button reads "close" on the background tab and "next"
        // on the other two.
        switch (v.getId()) {
            case R.id.tvTabOperation:
            case R.id.tvTabBackground:
            case R.id.tvTabWatch:
                selectVideo(v.getId());
                tvClose.setText(getString(v.getId() == R.id.tvTabBackground ? R.string.close : R.string.next));
                break;
            case R.id.tvClose:
                // The button steps through the clips in the order operation, then watch, then
                // background. From background it pauses all three, hides the overlay and records
                // per user that the guide was seen.
                if (ivLineOperation.getVisibility() == View.VISIBLE) {
                    onClick(tvTabWatch);
                } else if (ivLineWatch.getVisibility() == View.VISIBLE) {
                    onClick(tvTabBackground);
                } else {
                    vvBackground.pause();
                    vvOperation.pause();
                    vvWatch.pause();
                    showGuideVideo(false);
                    SPHelper.putBoolean("SHOW_VIDEO_GUIDE" + UserInfoManager.getUserId(), true);
                }
                break;
        }
    }

    /**
     * Styles all three tabs, shows only the selected panel and pauses every player, so switching
     * never leaves a clip playing out of view.
     */
    private void selectVideo(int viewID) {
        switchTab(viewID, tvTabOperation, ivLineOperation);
        switchTab(viewID, tvTabBackground, ivLineBackground);
        switchTab(viewID, tvTabWatch, ivLineWatch);
        rlOperation.setVisibility(viewID == R.id.tvTabOperation ? View.VISIBLE : View.GONE);
        rlBackground.setVisibility(viewID == R.id.tvTabBackground ? View.VISIBLE : View.GONE);
        rlWatch.setVisibility(viewID == R.id.tvTabWatch ? View.VISIBLE : View.GONE);

        vvOperation.pause();
        vvBackground.pause();
        vvWatch.pause();
    }

    /**
     * Each call resets the URLs, covers and completion listeners of all three players. Finishing a
     * clip reports its id, from V001 to V003, to the server.
     */
    public void showGuideVideo(boolean show) {
        flGuideVideo.setVisibility(show ? View.VISIBLE : View.GONE);

        vvOperation.setUrl("http://video.example/UMS_%E6%93%8D%E4%BD%9C%E8%A7%86%E9%A2%91.mp4?t="
                + (System.currentTimeMillis() / 86400L));
        vvBackground.setUrl("http://video.example/UMS_%E5%AE%89%E5%8D%93%E5%90%8E%E5%8F%B0%E8%AE%BE%E7%BD%AE%E8%A7%86%E9%A2%91.m4v?t="
                + (System.currentTimeMillis() / 86400L));
        vvWatch.setUrl("http://video.example/UMS_%E5%B0%8A%E4%BA%AB%E7%89%88%E6%93%8D%E4%BD%9C.mp4?t="
                + (System.currentTimeMillis() / 86400L));

        vvOperation.setCover(R.mipmap.cover_operation);
        vvWatch.setCover(R.mipmap.cover_watch);
        vvBackground.setCover(R.mipmap.cover_background);

        vvOperation.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completeVideo("V001");
            }
        });
        vvBackground.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completeVideo("V002");
            }
        });
        vvWatch.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completeVideo("V003");
            }
        });
    }

    /**
     * The selected tab gets the dark colour, 13 dp text and a visible underline; the others get
     * grey, 12 dp text and an INVISIBLE underline that keeps its space.
     */
    private void switchTab(int viewID, TextView tvTab, ImageView ivLine) {
        boolean isSelected = viewID == tvTab.getId();
        tvTab.setTextColor(parseColor(isSelected ? R.color.common_text_color : R.color.common_text_gray));
        tvTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isSelected ? 13 : 12);
        ivLine.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A correct server reply posts EventCoin(true) so other screens can react. Failures and
     * incorrect replies are dropped without a retry.
     */
    private void completeVideo(String videoId) {
        OkhttpUtils.watchGuideVideo(videoId, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                if (OkhttpHelper.isCorrect(getActivity(), json)) {
                    EventBus.getDefault().post(new EventCoin(true));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }
}
