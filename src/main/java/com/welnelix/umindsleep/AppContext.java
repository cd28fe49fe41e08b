/*
 * Application object that starts the app's SDKs and holds process-wide session state. onCreate
 * installs the crash handler and pre-initialises analytics; only if the stored consent flag is set
 * does it set storage paths, query hot patches, initialise analytics with push registration and
 * start the Pgyer SDK. It then builds the HTTP header from saved login data, replaces the VM
 * policy, registers activity tracking and opens the databases. The activity callbacks count
 * started and created activities to announce entry to the foreground and to end the process after
 * the last activity is destroyed. The rest is a static singleton accessor and plain getters and
 * setters.
 */
package com.welnelix.umindsleep;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;

import com.welnelix.databaselib.bean.ClockBean;
import com.welnelix.databaselib.bean.UserInfoBean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.databaselib.util.StorageData2Db;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.db.RecordRingDB;
import com.welnelix.umindsleep.db.UserOperationDB;
import com.welnelix.umindsleep.dialog.AdjustDialog;
import com.welnelix.umindsleep.entity.FirmwareData;
import com.welnelix.umindsleep.entity.HttpHeader;
import com.welnelix.umindsleep.entity.family.FamilyInfo;
import com.welnelix.umindsleep.eventbusmsg.EventApp;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.service.PlayService;
import com.welnelix.umindsleep.upgrade.FileSys;
import com.welnelix.umindsleep.utils.CrashHandler;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.LogInFile;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.mob.MobSDK;
import com.pgyer.pgyersdk.PgyerSDKManager;
import com.syrafen.sm702blesdk.bean.AlphaData2File;
import com.syrafen.sm702blesdk.record.OverRecordState;
import com.syrafen.sm702blesdk.util.BleUtil;
import com.taobao.sophix.SophixManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AppContext extends Application {
    private static final String TAG = "ESApp";
    /**
     * Set by the constructor, so it refers to the instance the framework creates for the process.
     */
    private static AppContext app;
    /**
     * Created when the class is initialised, so it is bound to the looper of that thread;
     * getUIThreadHandler hands out this single instance.
     */
    private static Handler mUIThreadHandler = new Handler();

    public boolean isEs()
    {
        return false;
    }

    private int mScreenHeight = 0;
    private int mScreenWidth = 0;
    private HttpHeader httpHeader;
    private int age = 1;
    private boolean isStartRecord = false;
    private String recordDevice = OverRecordState.RECORD_SLEEP;
    private String sleepId = null;
    private boolean isAppNeedUpdate = false;
    private boolean isFirmwareNeedUpdate = false;
    private FirmwareData firmwareData = null;
    public Activity activityCurrent;
    private PlayService mPlayService;
    private int webSize = AdjustDialog.NORMAL_TYPE;
    private FamilyInfo familyInfo = null;
    private ArrayList<FamilyInfo> familyInfoList;
    private boolean isSleepPoint = false;
    private UserInfoBean.DataBean dataBean;
    private ClockBean mClockBean = null;
    private int lightSleepResult = 0;
    private String oderNumber;
    private boolean isCharging = false;
    private float battery = 100;
    /**
     * -1 until setHttpHeader copies the stored user id (0 when none is saved), and again after
     * reset.
     */
    private long userId = -1;
    private boolean isDateConnect = false;

    /**
     * Double-checked lazy accessor. Normally the framework has already constructed the application
     * and the constructor stored it; only a call before that builds a new AppContext here, which
     * has no base context attached.
     */
    public static AppContext getInstance() {
        if (app == null) {
            synchronized (AppContext.class) {
                if (app == null) {
                    app = new AppContext();
                }
            }
        }
        return app;
    }

    /**
     * Each construction replaces the shared reference with the new instance.
     */
    public AppContext() {
        app = this;
    }

    /**
     * preInit runs before checkAgree, which may call UMConfigure.init. The databases are opened
     * last and regardless of consent, while the file paths are set only inside checkAgree when
     * consent was given.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "onCreate");
        CrashHandler.getInstance().init(this);

        UMConfigure.setLogEnabled(false);
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", BuildConfig.FLAVOR);
        checkAgree();

        setHttpHeader();
        initCamera();

        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        DBManager.getInstance().initDatabase(getApplicationContext());
        UserOperationDB.initDao(getApplicationContext());
        RecordRingDB.initDao(getApplicationContext());
    }

    /**
     * Reads the stored AGREE_LOGIN flag (false when never saved) and reports it to both SDKs;
     * storage, patch, analytics and Pgyer setup run only when it is true. Being public, it can be
     * called again after the flag changes, which repeats that setup.
     */
    public void checkAgree() {
        boolean isAgree = SPHelper.getBoolean("AGREE_LOGIN", false);
        LogUtil.d(TAG, "checkAgree " + isAgree);
        MobSDK.submitPolicyGrantResult(isAgree);
        UMConfigure.submitPolicyGrantResult(this, isAgree);
        if (isAgree) {
            initStorage();
            queryPatch();
            initUMeng();

            new PgyerSDKManager.Init()
                    .setContext(this)
                    .start();
        }
    }

    public void queryPatch() {
        // Throttles patch queries: 72 * 60 * 1000 is 4,320,000 ms, 72 minutes. With a last query
        // at 1,000,000, a call at 5,320,001 queries and stores the new time while a call at
        // 5,000,000 does nothing. The stored time defaults to 0, so the first call always queries.
        long lastTime = SPHelper.getLong("HOTFIX_TIME", 0);
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastTime > 72 * 60 * 1000) {
            SophixManager.getInstance().queryAndLoadNewPatch();
            SPHelper.putLong("HOTFIX_TIME", nowTime);
        }
    }

    public void initUMeng() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", BuildConfig.FLAVOR,
                1, "YOUR_UMENG_PUSH_SECRET");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        // Registering for push yields a device token that is uploaded to the server; both outcomes
        // of the upload are only logged, with no retry.
        PushAgent.getInstance(this).register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.i(TAG, "PushAgent onSuccess " + deviceToken);
                OkhttpUtils.uploadPushToken(deviceToken, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.e(TAG, "uploadPushToken onFailure " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // string() reads the whole body, so the response body is consumed here.
                        LogUtil.i(TAG, "uploadPushToken onResponse " + response.body().string());
                    }
                });
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                LogUtil.e(TAG, "PushAgent onFailure " + errCode + " " + errDesc);
            }
        });
    }

    /**
     * Picks the data root: the internal files directory unless external storage is mounted and the
     * app's external files directory exists or can be created. For example, a mounted card whose
     * directory fails mkdirs keeps the internal path. The chosen root is then copied into static
     * path fields of several helpers and libraries so they all write under one directory.
     */
    private void initStorage() {
        String root = getFilesDir().getAbsolutePath();
        //获取手机可用储存位置
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File myFile = getExternalFilesDir("");
            if (myFile != null) {
                if (!myFile.exists()) {
                    if (myFile.mkdirs()) {
                        root = myFile.getAbsolutePath();
                    } else {
                        LogUtil.i(TAG, "root not mkdirs");
                    }
                } else {
                    root = myFile.getAbsolutePath();
                }
            } else {
                LogUtil.i(TAG, "root = null");
            }
        }
        LogUtil.i(TAG, "root " + root);

        // DATA_DIR is assigned before Constants.initPath() runs.
        Constants.DATA_DIR = root;
        Constants.initPath();
        FileSys.SD_PATH = root + File.separator;

        FileUtil.DATA_DIR = root;

        AlphaData2File.getInstance().init(root, Constants.ESCALC);
        CrashHandler.getInstance().initPath(root);
        StorageData2Db.getInstance().init(root);
        LogInFile.getLogger().init(root);
        BleUtil.DATA_DIR = root;
        BleUtil.SYS_DEVICE_DATA_PATH = root + File.separator + "Bluetooth";
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            countActivity++;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // countStarted rises on start and falls on stop, so reaching 1 means the first visible
            // activity after none: a launch or a return from the background posts APP_ENTER.
            countStarted++;
            if (countStarted == 1) {
                EventApp event = new EventApp(EventApp.TYPE.APP_ENTER);
                EventBus.getDefault().post(event);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Last resumed activity; it is not cleared when that activity pauses or is destroyed.
            activityCurrent = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            countStarted--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            countActivity--;
            // Destroying the last activity, other than for a configuration change, ends the whole
            // process, services included.
            if (countActivity == 0 && !activity.isChangingConfigurations()) {
                System.exit(0);
            }
        }
    };

    /**
     * Counters for the callbacks above, which Android delivers on the main thread.
     */
    private int countStarted = 0;
    private int countActivity = 0;

    /**
     * Installs a VM policy built with no detections, replacing whatever VM policy was in place.
     */
    private void initCamera() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    /**
     * Clears only user-session values: text size, clock, light-sleep result, user id and the
     * data-connection flag; every other field keeps its value.
     */
    public void reset() {
        webSize = AdjustDialog.NORMAL_TYPE;
        mClockBean = null;
        lightSleepResult = 0;
        userId = -1;
        isDateConnect = false;
    }

    public Handler getUIThreadHandler() {
        return mUIThreadHandler;
    }

    /**
     * Builds a 15-character id: the prefix 35, then 13 single digits, each the length of a Build
     * field (or the count of supported ABIs) modulo 10. Because the expression starts with a
     * String, each + appends a digit rather than summing. A 6-letter brand contributes 6 and a
     * 12-letter model 2. The id stays the same while those Build values stay the same.
     */
    public String getDeviceID() {
        return "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.SUPPORTED_ABIS.length % 10 + Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                Build.USER.length() % 10; //13 digits
    }

    /**
     * Rebuilds the header from SharedPreferences each time: client type 3, the computed device id,
     * the stored token, user id and login id (empty or 0 when absent) and this build's version. A
     * stored login type of 9 is sent as 1, while 2 stays 2. The header's user id is also cached in
     * userId.
     */
    private void setHttpHeader() {
        httpHeader = new HttpHeader();
        httpHeader.setSmClientType(3);
        httpHeader.setSmDeviceNo(getDeviceID());
        httpHeader.setSmToken(SPHelper.getString("user_token", ""));
        httpHeader.setSmUserId(SPHelper.getLong("user_id", 0));
        httpHeader.setSmVersionCode(BuildConfig.VERSION_CODE);
        httpHeader.setSmVersionName(BuildConfig.VERSION_NAME);
        int type = SPHelper.getInt("user_login_type", 0);
        if (type == 9) {
            type = 1;
        }
        httpHeader.setLoginType(type);
        httpHeader.setLoginId(SPHelper.getString("user_login_id", ""));

        setUserId(httpHeader.getSmUserId());
    }

    /**
     * Call after login data in SharedPreferences changes; it creates a new header object rather
     * than editing the old one, so references obtained earlier from getHttpHeader keep the old
     * values.
     */
    public void updateHttpHeader() {
        setHttpHeader();
    }

    public HttpHeader getHttpHeader() {
        return httpHeader;
    }

    public int getmScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    /**
     * Records both width and height, in pixels, of the given activity's default display.
     */
    public void setScreenWidth(Activity mActivity) {
        DisplayMetrics metric = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels; // 宽度（PX）
        mScreenHeight = metric.heightPixels; // 高度（PX）
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAge() {
        return this.age;
    }

    public void setIsStartRecord(boolean isStartRecord) {
        this.isStartRecord = isStartRecord;
    }

    public boolean getIsStartRecord() {
        return isStartRecord;
    }

    public void setSleepId(String sleepId) {
        this.sleepId = sleepId;
    }

    public String getSleepId() {
        return sleepId;
    }

    public void setAppNeedUpdate(boolean appNeedUpdate) {
        isAppNeedUpdate = appNeedUpdate;
    }

    public boolean getAppNeedUpdate() {
        return isAppNeedUpdate;
    }

    public void setFirmwareNeedUpdate(boolean firmwareNeedUpdate) {
        isFirmwareNeedUpdate = firmwareNeedUpdate;
    }

    public boolean getFirmwareNeedUpdate() {
        return isFirmwareNeedUpdate;
    }

    public void setFirmwareData(FirmwareData firmwareData) {
        this.firmwareData = firmwareData;
    }

    public FirmwareData getFirmwareData() {
        return firmwareData;
    }

    /**
     * Goes through getInstance, which is the same object as this once the framework has created
     * the application.
     */
    public PlayService getPlayService() {
        return getInstance().mPlayService;
    }

    public void setPlayService(PlayService playService) {
        getInstance().mPlayService = playService;
    }

    public void setWebSize(int webSize) {
        this.webSize = webSize;
    }

    public int getWebSize() {
        return this.webSize;
    }

    public void setFamilyInfoList(ArrayList<FamilyInfo> familyInfoList) {
        this.familyInfoList = familyInfoList;
    }

    public ArrayList<FamilyInfo> getFamilyInfoList() {
        return this.familyInfoList;
    }

    public void setFamilyInfo(FamilyInfo familyInfo) {
        this.familyInfo = familyInfo;
    }

    public FamilyInfo getFamilyInfo() {
        return this.familyInfo;
    }

    public void setIsSleepPoint(boolean isSleepPoint) {
        this.isSleepPoint = isSleepPoint;
    }

    public boolean getIsSleepPoint() {
        return this.isSleepPoint;
    }

    public void setDataBean(UserInfoBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public UserInfoBean.DataBean getDataBean() {
        return this.dataBean;
    }

    public void setClockBean(ClockBean clockBean) {
        this.mClockBean = clockBean;
    }

    public ClockBean getClockBean() {
        return this.mClockBean;
    }

    public void setLightSleepResult(int lightSleepResult) {
        this.lightSleepResult = lightSleepResult;
    }

    public int getLightSleepResult() {
        return this.lightSleepResult;
    }

    public void setOderNumber(String orderNum) {
        this.oderNumber = orderNum;
    }

    public String getOderNumber() {
        return this.oderNumber;
    }

    public void setCharging(boolean charging)
    {
        this.isCharging = charging;
    }

    public boolean getCharging()
    {
        return isCharging;
    }

    public long getUserIdLong()
    {
        return userId;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public boolean isDateConnect()
    {
        return isDateConnect;
    }

    public void setDateConnect(boolean dataConnect)
    {
        this.isDateConnect = dataConnect;
    }

    public float getBattery()
    {
        return battery;
    }

    public void setBattery(float battery)
    {
        this.battery = battery;
    }

    public String getRecordDevice()
    {
        return recordDevice;
    }

    public void setRecordDevice(String recordDevice)
    {
        this.recordDevice = recordDevice;
    }
}
