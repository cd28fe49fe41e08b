/*
 * Collects readings from a Bluetooth sleep device, a Bluetooth oximeter, the phone's gyroscope and
 * screen broadcasts. Each reading goes to the database and log file while isSaveDataToDb is set,
 * and into per-record buffers while isStartRecord is set. saveEegData drains those buffers every
 * 30 × 256 EEG samples: it computes per-second FFTs, joins them with body movement, position and
 * the strongest phone event, passes them to DisturbValue.newNativeCalRawFft and posts
 * RECORD_UPDATE. The buffers and flags are static, so the static device listener, uploadLocal's
 * file replay and the service instance all share one state. onCreate attaches every listener and
 * onDestroy detaches them and clears both flags.
 */
package com.welnelix.umindsleep.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.welnelix.algosdk.AIHelper;
import com.welnelix.algosdk.Complex;
import com.welnelix.algosdk.DisturbValue;
import com.welnelix.algosdk.MathUtils;
import com.welnelix.databaselib.util.StorageData2Db;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.data.DataPool;
import com.welnelix.umindsleep.data.caldata.BPMData;
import com.welnelix.umindsleep.data.caldata.BodyPosition;
import com.welnelix.umindsleep.data.caldata.MoveData;
import com.welnelix.umindsleep.data.caldata.Spo2BPMSignalData;
import com.welnelix.umindsleep.data.caldata.Spo2Data;
import com.welnelix.umindsleep.data.caldata.Temperature;
import com.welnelix.umindsleep.entity.USER_FEELING_TYPE;
import com.welnelix.umindsleep.eventbusmsg.EventApp;
import com.welnelix.umindsleep.eventbusmsg.EventMusic;
import com.welnelix.umindsleep.eventbusmsg.EventRecord;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.PlayTimeSetEnum;
import com.welnelix.umindsleep.utils.PreUtils;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.viewlibs.model.PosModel;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.baseble.Spo2Ble;
import com.syrafen.sm702blesdk.listener.OnConnectListener;
import com.syrafen.sm702blesdk.listener.OnDataListener;
import com.syrafen.sm702blesdk.listener.OnSpo2DataListener;
import com.syrafen.sm702blesdk.model.BatteryStatus;
import com.syrafen.sm702blesdk.record.OverRecordState;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.syrafen.sm702blesdk.util.DataParseUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state is static so the static onDataListener and the static helpers (saveLog, saveEegData,
 * checkFreeze, uploadLocal) can reach it without a service instance.
 */
public class AlphaDataService extends BaseService {

    /**
     * Used only by uploadLocal's logging; saveLog logs under a fixed tag instead.
     */
    private static String TAG = AlphaDataService.class.getSimpleName();

    /**
     * Set in initUtils and null-checked in onDestroy before the gyroscope listener is removed.
     */
    private static SensorManager sensorManager;

    /**
     * 当前用户睡眠状态
     */
    public static USER_FEELING_TYPE mUserFeeling = USER_FEELING_TYPE.AWAKE;

    /**
     * 【注意】是否本地上传
     */
    public static boolean uploadLocal = false;

    /**
     * Phone events waiting for the next signal-quality callback. Both the add in savePhone and the
     * copy-and-clear in onSignalQuality lock on this list, so an event is never lost between the
     * copy and the clear.
     */
    private static List<PosModel> listPhone = new ArrayList<PosModel>();

    /**
     * 转动时间
     */
    private static long timePhoneLast = 0;

    /**
     * 设备佩戴状态
     */
    private static int wear = 200;
    /**
     * 设备的电量
     */
    private static int battery = 100;

    /**
     * Static so uploadLocal can call its methods directly to replay a file. Each callback tests
     * isSaveDataToDb (database) and isStartRecord (current record) separately, so either, both or
     * neither path may run.
     */
    private static OnDataListener onDataListener = new OnDataListener() {
        /**
         * 设备的佩戴状态
         * @param signal 信号质量
         */
        @Override
        public void onSignalQuality(int signal) {

            if (AlphaDataService.isSaveDataToDb) {
                StorageData2Db.getInstance().saveBodyFeel(signal);
            }

            // 状态改变
            if (signal != wear) {
                // Logs only transitions. Because wear starts at 200, the first reading is logged
                // unless it is exactly 200.
                saveLog("设备佩戴改变", signal + "");
                wear = signal;
            }

            // 手机动作
            List<PosModel> listPhoneCopy;
            // The lock is held only for the swap; the CSV text and the stage list are built from
            // the private copy.
            synchronized (listPhone) {
                listPhoneCopy = new ArrayList(listPhone);
                listPhone.clear();
            }

            // 上传入库
            if (isSaveDataToDb) {
                // Each event becomes "time,countEeg,type\n", so a phone event can be matched to
                // the EEG sample count at which it happened. An empty queue still saves an empty
                // string.
                StringBuilder sb = new StringBuilder();
                for (PosModel mod : listPhoneCopy) {
                    sb.append(mod.getTime()).append(",").append(mod.getValue())
                            .append(",").append(mod.getType()).append("\n");
                }
                StorageData2Db.getInstance().savePhoneMove(sb.toString());
            }

            // 本次记录
            if (isStartRecord) {
                // listPhoneStage collects events for the current 30-second epoch; saveEegData
                // reads its highest type and then clears it.
                listPhoneStage.addAll(listPhoneCopy);
            }

        }

        @Override
        public void onEegdata(int[] eegdata) {

            // EEG脑电数据
            if (isSaveDataToDb) {
                StorageData2Db.getInstance().saveEegdata(UserInfoManager.getUserId(), eegdata);
            }
            if (isStartRecord) {
                // Feeds AIHelper and the epoch buffer, and advances countEeg only while a record
                // runs.
                saveEegData(eegdata);
            }
        }

        @Override
        public void onBodyMove(String move, int position, int degree) {

            // 身体体位 和 体动
            if (isSaveDataToDb) {

                // The database call takes degree before position, the reverse of this callback's
                // order. The move string is not used.
                StorageData2Db.getInstance().saveMoveAndPosi(UserInfoManager.getUserId(), degree, position);
            }
            if (isStartRecord) {

                // 体动
                AlphaDataService.moveList.add(degree);
                // moveList and positionList grow together here and are cleared together in
                // saveEegData, so they normally stay the same length.
                AlphaDataService.positionList.add(position);

                // 存储原始数据
                BodyPosition.saveBodyPositionData(position);
                MoveData.saveMoveData(degree);
                DataPool.getInstance().savePositionOriginalData(position);
                DataPool.getInstance().saveDegreeOriginalData(degree);

            }

        }

        // Shares saveSpo2 with the oximeter listener, so both sources reach the same database row
        // type and record stores.
        @Override
        public void onHeartSpo2(int bpm, int spo2, int pi, int pr, int signal) {

            // 心率和血氧等等数据
            saveSpo2(bpm, spo2, pi, pr, signal);

        }

        @Override
        public void onBodyAmbientTemp(float tempBody, float tempAmbient) {

            // 体温和环境温度等等数据
            if (isSaveDataToDb) {
                StorageData2Db.getInstance().saveBodyAmbientTemp(UserInfoManager.getUserId(), tempBody, tempAmbient);
            }

            // 体温计算深睡分
            if (isStartRecord) {
                Temperature.saveTemperatureData(tempBody);
            }

        }

        // Per-minute values go only to the database and never into the record.
        @Override
        public void onHrSpo2Data(int heartrateMin, int bloodOxygenMin) {

            if (isSaveDataToDb) {
                StorageData2Db.getInstance().saveHrSpo2Data(UserInfoManager.getUserId(), heartrateMin, bloodOxygenMin);
            }

        }

        // The float parameter battery shadows the static field, which is why the field is written
        // as AlphaDataService.battery.
        @Override
        public void onBattery(BatteryStatus state, float battery, float voltage) {

            // 电池状态
            if (isSaveDataToDb) {
                StorageData2Db.getInstance().saveDeviceBattery(battery, voltage);
            }

            // 记录本次电池状态
            int now = (int) battery;
            if (now != AlphaDataService.battery) {
                // Every change is stored, but only multiples of 5 are logged. Example: 87→86
                // stores 86 silently, and a later 86→85 logs "85%".
                if (now % 5 == 0) {
                    saveLog("设备电量改变", now + "%");
                }
                AlphaDataService.battery = now;
            }

        }

        @Override
        public void onMicData(int y1, int y2, int y3) {


            // Microphone, gyro, fall-detection and distance readings are stored only and never
            // enter the record.
            if (isSaveDataToDb) {
                StorageData2Db.getInstance().saveMic(y1, y2, y3);
            }
        }

        @Override
        public void onGyro(int ax, int ay, int az, int gx, int gy, int gz) {
            if (isSaveDataToDb) {
                StorageData2Db.getInstance().saveGyro(ax, ay, az, gx, gy, gz);
            }
        }

        @Override
        public void onFallDetect(int[] result) {
            if (isSaveDataToDb) {
                StorageData2Db.getInstance().saveWearAlgo(UserInfoManager.getUserId(), result);
            }
        }

        @Override
        public void onDistance(float distance, int label, int proximity) {
            if(isSaveDataToDb){
                StorageData2Db.getInstance().saveDistance(UserInfoManager.getUserId(),distance,label,proximity);
            }

        }
    };

    /**
     * Volatile because the flags are read inside device, sensor and broadcast callbacks and
     * written elsewhere; onDestroy resets both to false.
     */
    public static volatile boolean isStartRecord;
    public static volatile boolean isSaveDataToDb;

    /**
     * Raw EEG waiting for a full 7680-sample epoch.
     */
    private static LinkedList<Integer> eegDataList = new LinkedList<>();
    private static LinkedList<Integer> moveList = new LinkedList<>();
    private static LinkedList<Integer> positionList = new LinkedList<>();
    private static List<PosModel> listPhoneStage = new LinkedList<>();

    /**
     * Running total of EEG samples passed to saveEegData. Divided by 256 it gives recorded seconds
     * for checkFreeze, and it stamps phone events.
     */
    public static int countEeg = 0;

    /**
     * 佩戴的状态
     */

    public static int EVENT_WEAR_NO = 0;
    public static int EVENT_WEAR_YES = 1;
    public static int eventWear = 0;

    /**
     * At 256 samples per second, one epoch is 30 × 256 = 7680 samples; FFT_SIZE is how many
     * leading spectrum values are kept per second.
     */
    private static final int SECONDS = 30;
    private static final int EEG_SIZE = 256;
    private static final int FFT_SIZE = 128;
    /**
     * Movement and position arrays passed to the native call are never shorter than this; missing
     * entries stay 0.
     */
    private static final int MOVE_MIN_SIZE = 20;

    private DataParseUtil mDataParseUtil = DataParseUtil.getInstance();

    private AndroidBle mSleepDevice = AndroidBle.getInstance();

    private OnConnectListener onConnectListener = new OnConnectListener() {
        @Override
        public void onConnectStatus(String address, int status) {
            // Only logs the status; reconnection happens in the Bluetooth broadcast handler.
            AlphaDataService.saveLog("睡眠仪蓝牙连接", address + " " + status);
        }
    };
    private OnConnectListener onConnectListenerSpo2 = new OnConnectListener() {
        @Override
        public void onConnectStatus(String address, int status) {
            super.onConnectStatus(address, status);
            AlphaDataService.saveLog("血氧仪蓝牙连接", address + " " + status);
        }
    };

    /**
     * Dispatches the four actions registered in makeServiceIF.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            switch (action) {
                // 蓝牙状态变化
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // An intent without the extra is treated as STATE_OFF, so it triggers no
                    // reconnect.
                    int status = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                    saveLog("蓝牙开关", String.valueOf(status));
                    EventBus.getDefault().post(new EventApp(EventApp.TYPE.BLUETOOTH_ADAPTER, status));
                    // When the adapter turns on, the last saved sleep-device address is
                    // reconnected; an empty address skips it.
                    if (status == BluetoothAdapter.STATE_ON) { // 蓝牙打开 自动连接蓝牙
                        String address = AndroidBle.getInstance().getAddressLast(context);
                        if (!address.isEmpty()) {
                            AndroidBle.getInstance().connect(AlphaDataService.this, address);
                        }
                    }
                    break;
                case "action_exit_app":
                    // Stopping the service runs onDestroy, which detaches every listener and
                    // clears both flags.
                    stopSelf();
                    break;
                case Intent.ACTION_SCREEN_ON:
                    saveLog("屏幕点亮", String.valueOf(countEeg));
                    // Phone-event type 1 is screen on; type 3 below is unlock, 2 is rotation and 4
                    // is app foreground.
                    savePhone(1);
                    break;
                case Intent.ACTION_USER_PRESENT:
                    saveLog("屏幕解锁", String.valueOf(countEeg));
                    savePhone(3);
                    break;

            }
        }
    };

    private DecimalFormat decimalFormat = new DecimalFormat("0.0000");

    /**
     * 手机转动监听(陀螺仪)
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {

            // Other sensor types are ignored, though only the gyroscope is registered.
            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {

                float[] values = event.values;
                boolean isMove = false;

                // Each axis is checked only if present. A rate of at least about 0.785 rad/s on
                // any axis counts as movement.
                if (values.length >= 1) {
                    if (Math.abs(values[0]) >= 0.7853981633974483) {
                        isMove = true;
                    }
                }
                if (values.length >= 2) {
                    if (Math.abs(values[1]) >= 0.7853981633974483) {
                        isMove = true;
                    }
                }
                if (values.length >= 3) {
                    if (Math.abs(values[2]) >= 0.7853981633974483) {
                        isMove = true;
                    }
                }

                // 移动事件 + 时间间隔
                long timeCurrent = System.currentTimeMillis();
                // The timer resets on the first event after a gap of more than one second, moving
                // or not. So at most one rotation is recorded per gap, and only when the event
                // that closes the gap exceeds the threshold.
                boolean isTime = timeCurrent - timePhoneLast > 1000;
                if (isTime) {
                    timePhoneLast = timeCurrent;
                }

                if (isMove && isTime) {
                    saveLog("手机转动", String.valueOf(countEeg));
                    savePhone(2);
                }

            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private OnSpo2DataListener onSpo2DataListener = new OnSpo2DataListener() {
        @Override
        public void onData(int heartRate, int spo2, int pi, int batteryLevel, int version, int testMinutes, int testType) {
            super.onData(heartRate, spo2, pi, batteryLevel, version, testMinutes, testType);

            // The record-device setting decides whether oximeter readings feed the record at all.
            String record = AppContext.getInstance().getRecordDevice();

            // 专业记录
            if (record.equals("RECORD_SPO2")) {
                int signalSpo2 = 0;
                if (spo2 > 100) {
                    signalSpo2 = 0;
                } else {
                    signalSpo2 = 10;
                }
                saveSpo2(heartRate, spo2, 0, 0, signalSpo2);
            }
            // 前台记录
            else if (record.equals("RECORD_SLEEP_SPO2")) {
                // 睡眠仪是否连接
                SleepDevice sleepDevice = AndroidBle.getInstance().getConnectedDevice();
                // In combined mode the oximeter is a fallback, used only when no sleep device is
                // connected or lostHs() reports true. Otherwise the sleep device's onHeartSpo2
                // supplies these values.
                if (sleepDevice == null || sleepDevice.lostHs()) {
                    int signalSpo2 = 0;
                    if (spo2 > 100) {
                        signalSpo2 = 0;
                    } else {
                        signalSpo2 = 10;
                    }
                    saveSpo2(heartRate, spo2, 0, 0, signalSpo2);
                }
            }

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // All registrations happen once here and are undone in onDestroy.
        initUtils();
    }

    private void initUtils() {
        EventBus.getDefault().register(this);
        // From Android 13 a runtime receiver must declare whether it is exported; the custom exit
        // action is meant to come from inside this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, makeServiceIF(), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, makeServiceIF());
        }
        AIHelper.addOnCalListener(mOnCalListener);
        AndroidBle.getInstance().addOnConnectListener(onConnectListener);
        // In local-upload mode the live device stream is not attached, so only uploadLocal's
        // replay feeds onDataListener. onDestroy tests the same flag, so it must keep its value
        // between create and destroy.
        if (!uploadLocal) {
            mDataParseUtil.addOnDataListener(onDataListener);
        }
        Spo2Ble.getInstance().addOnSpo2DataListener(onSpo2DataListener);
        Spo2Ble.getInstance().addOnConnectListener(onConnectListenerSpo2);

        //陀螺仪
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The gyroscope drives the rotation events in sensorEventListener.
        sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);

    }

    @Override
    public void onDestroy() {
        // Flags are cleared before the receiver and device are torn down, so callbacks that still
        // arrive write nothing to the database or buffers.
        EventBus.getDefault().unregister(this);
        AIHelper.removeOnCalListener(mOnCalListener);
        AndroidBle.getInstance().removeOnConnectListener(onConnectListener);

        // 前台服务被销毁，后台服务应该停止运行
        isStartRecord = false;
        isSaveDataToDb = false;
        // Drops EEG samples AIHelper had buffered from inputRawData.
        AIHelper.clearRawDataList();

        unregisterReceiver(mReceiver);
        mSleepDevice.disConnect();

        // Mirrors the conditional registration in initUtils.
        if (!uploadLocal) {
            mDataParseUtil.removeOnDataListener(onDataListener);
        }
        Spo2Ble.getInstance().removeOnSpo2DataListener(onSpo2DataListener);
        Spo2Ble.getInstance().removeOnConnectListener(onConnectListenerSpo2);
        //移除陀螺仪
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
        super.onDestroy();
    }

    /**
     * RECORD_LOG writes a device and phone snapshot to the log; APP_ENTER records phone event 4.
     */
    @Subscribe
    public void onEventApp(EventApp event) {
        switch (event.getType()) {
            case RECORD_LOG:
                savePhoneDevice();
                break;
            case APP_ENTER:
                saveLog("进入前台", String.valueOf(countEeg));
                savePhone(4);
                break;
        }
    }

    /**
     * 手机动作记录数据库
     *
     * @param type
     */
    private void savePhone(int type) {
        // Events are queued only while saving to the database. They reach the epoch's phone-event
        // maximum only if isStartRecord is also set when onSignalQuality drains them.
        if (isSaveDataToDb) {
            // The value field is countEeg, placing the event on the EEG timeline.
            PosModel mod = new PosModel(TimeUtils.getTime(System.currentTimeMillis()), countEeg, type);
            synchronized (listPhone) {
                listPhone.add(mod);
            }
        }
    }

    /**
     * Every line goes through saveLog, so nothing reaches the file unless isSaveDataToDb is set.
     */
    public void savePhoneDevice() {
        saveLog("手机品牌", Build.BRAND);
        saveLog("手机型号", Build.MODEL);
        saveLog("手机系统", Build.VERSION.RELEASE);
        saveLog("手机电量", AppContext.getInstance().getBattery() + "%");

        saveLog("应用版本名", "3.6.1");
        saveLog("应用版本号", "140601");
        saveLog("应用渠道", "store");
        saveLog("应用调试", "false");

        // Device details are written only for devices connected at this moment.
        SleepDevice device = AndroidBle.getInstance().getConnectedDevice();
        if (device != null) {
            saveLog("设备名称", device.getName());
            saveLog("设备地址", device.getAddress());
            saveLog("设备序列号", device.getSn());
            saveLog("设备软件版本", device.getVersionSoft());
            saveLog("设备硬件版本", device.getVersionHard());
            saveLog("设备电量", device.getBattery() + "%");
            saveLog("设备RSSI", device.getRssi() + "dbm");
        }

        SleepDevice deviceSpo2 = Spo2Ble.getInstance().getConnectedDevice();
        if (deviceSpo2 != null) {
            saveLog("血氧仪名称", deviceSpo2.getName());
            saveLog("血氧仪地址", deviceSpo2.getAddress());
            saveLog("血氧仪电量", deviceSpo2.getBattery() + "格");
            saveLog("血氧仪版本", deviceSpo2.getVersionSoft());
        }

    }

    /**
     * Always logs to logcat. The CSV line "time,name,value" is appended to the user's _Log.csv
     * file only while isSaveDataToDb is set.
     */
    public static void saveLog(String name, String value) {
        LogUtil.i("DataService", "saveLog " + name + "," + value);
        if (isSaveDataToDb) {
            FileUtil.save2Path(StorageData2Db.TRACK_PATH + StorageData2Db.getInstance().getUserInfo()
                    + "_Log.csv", TimeUtils.getCurrentTimeInString() + "," + name + "," + value + "\n");
        }
    }

    /**
     * Exactly the actions handled in mReceiver's switch.
     */
    private IntentFilter makeServiceIF() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_exit_app");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        return intentFilter;
    }

    /**
     * 心率和血氧等生理参数
     *
     * @param bpm
     * @param spo2
     * @param pi
     * @param pr
     * @param signal
     */
    private static void saveSpo2(int bpm, int spo2, int pi, int pr, int signal) {

        // The database write and the record stores are gated separately, as in onDataListener.
        if (isSaveDataToDb) {
            StorageData2Db.getInstance().saveHeartAndSpo2(UserInfoManager.getUserId(), bpm,
                    spo2, pi, pr, signal);
        }

        //计算深睡分
        if (isStartRecord) {

            // 心率
            BPMData.saveBPMData(bpm);

            // 血氧
            Spo2Data.saveSpo2Data(spo2);
            // Stored with each reading, for example 0 or 10 from the oximeter path.
            Spo2BPMSignalData.saveSignal(signal);
        }
    }

    /**
     * Each sample goes to AIHelper for sleep staging and to the 7680-sample buffer. When a buffer
     * fills, the epoch is processed as this call runs.
     */
    public static void saveEegData(int[] eegArr) {

        // 睡眠分期
        countEeg += eegArr.length;
        // AIHelper sees every sample, whether or not it completes an epoch.
        for (int i = 0; i < eegArr.length; i++) {
            AIHelper.inputRawData(eegArr[i]);
        }

        // android代码算频谱
        for (int i = 0; i < eegArr.length; i++) {

            // eeg数据 添加到集合尾部
            eegDataList.addLast(eegArr[i]);

            // eeg 达到30s，就进行分析了
            if (eegDataList.size() >= (SECONDS * EEG_SIZE)) {

                // The size is checked after each sample, so epochs split exactly at 7680 even when
                // arrays do not line up. Example: with 7679 buffered, a 256-sample array completes
                // the epoch on its first sample and starts the next with the other 255.
                LinkedList<Integer> eegDataCopy = new LinkedList<>(eegDataList);
                eegDataList.clear();

                // FFT频谱
                int j = 0;
                // 30 × 256 = 7680.
                int size = SECONDS * EEG_SIZE;

                float[] floatFullArr = new float[size];
                // 30 × 128 = 3840 values: the first half of each second's spectrum.
                float[] floatArr = new float[SECONDS * FFT_SIZE];
                // Window k covers samples k*256 up to k*256+255; k=2 covers 512–767.
                for (int k = 0; k < SECONDS; k++) {

                    LinkedList<Integer> splitList = new LinkedList<>();

                    int from = k * EEG_SIZE;
                    int end = from + EEG_SIZE;
                    for (int from2 = from; from2 < end; from2++) {
                        splitList.add(eegDataCopy.get(from2));
                    }
                    //【FFT】
                    Complex[] result = MathUtils.fftResult(splitList);

                    // Stops filling once floatFullArr is full.
                    if (j >= size) {
                        break;
                    }
                    // Magnitudes of all windows are appended back to back; j carries over between
                    // windows.
                    for (int m = 0; m < result.length; m++) {
                        floatFullArr[j] = (float) (result[m].abs());
                        j++;
                    }

                    // 每秒取前FFT_SIZE个频谱值
                    int k1 = k * FFT_SIZE;
                    // Start of window k's magnitudes, correct when every window's FFT has the same
                    // length. With length 256 and k=2, floatArr[256..383] takes
                    // floatFullArr[512..639].
                    int k2 = result.length * k;
                    for (int l = 0; l < FFT_SIZE; l++) {
                        floatArr[k1 + l] = floatFullArr[k2 + l];
                    }
                }

                // Plain int copy of the epoch for the native call.
                int[] eegDataFinal = new int[size];
                for (int k = 0; k < eegDataFinal.length; k++) {
                    eegDataFinal[k] = eegDataCopy.get(k);
                }

                // 存储数据
                DataPool.getInstance().saveEegData(eegDataCopy);
                // DataPool keeps the full spectrum, while the native call gets the halved
                // floatArr.
                DataPool.getInstance().saveFftData(floatFullArr);

                // 最大 或者 最小20
                LinkedList<Integer> tempMoveList = new LinkedList(moveList);
                AlphaDataService.moveList.clear();

                LinkedList<Integer> tempPositionList = new LinkedList(positionList);
                AlphaDataService.positionList.clear();

                int[] moveArr, positionArr;

                // Pairs are matched by index, and padding reaches MOVE_MIN_SIZE. Example: 12 moves
                // and 12 positions give arrays of 20 with the last 8 zero; 35 moves and 34
                // positions give 34, dropping one move.
                int size2 = Math.min(tempMoveList.size(), tempPositionList.size());
                if (size2 < MOVE_MIN_SIZE) {
                    moveArr = new int[MOVE_MIN_SIZE];
                    positionArr = new int[MOVE_MIN_SIZE];
                } else {
                    moveArr = new int[size2];
                    positionArr = new int[size2];
                }
                for (int k = 0; k < size2; k++) {
                    moveArr[k] = tempMoveList.get(k);
                    positionArr[k] = tempPositionList.get(k);
                }

                // Equals the length of both arrays in either branch.
                int len = Math.max(size2, MOVE_MIN_SIZE);

                // 手机转动事件
                int phoneMoveValue = DisturbValue.phoneMoveGetResult();
                // Highest phone-event type in this epoch, or 0 if none. A screen-on (1) followed
                // by an unlock (3) gives 3.
                int maxType = 0;

                // 最大值
                List<PosModel> stageListTmp = new ArrayList<>(listPhoneStage);
                listPhoneStage.clear();
                for (PosModel mod : stageListTmp) {
                    if (mod.getType() > maxType) {
                        maxType = mod.getType();
                    }
                }

                // 保存手机动作
                DataPool.getInstance().savePhoneMoveData(maxType);

                // Lengths passed are 7680, 3840 and len.
                DisturbValue.newNativeCalRawFft(eegDataFinal, eegDataFinal.length, floatArr, floatArr.length,
                        moveArr, positionArr, len, phoneMoveValue);

                // 通知记录更新
                EventBus.getDefault().post(new EventRecord(EventRecord.TYPE.RECORD_UPDATE));

            }
        }
    }

    /**
     * 监测应用是否被冻结
     */
    public static void checkFreeze() {

        // Skipped when no start time is stored or no record is running.
        long timeStart = SPHelper.getLong("start_time", 0L);
        if (timeStart <= 0 || !AppContext.getInstance().getIsStartRecord()) {
            return;
        }

        // 当前时间
        long timeLong = (System.currentTimeMillis() - timeStart) / 1000;
        // 脑电时间
        long eegLong = countEeg / EEG_SIZE;
        // 600 seconds. Example: 3600 s elapsed with countEeg 768000 gives 3000 s of EEG, a lag of
        // 600, which does not trigger; a lag of 601 does.
        long diff = 10 * 60; // 以10分钟为基准

        // 脑电时间 和 当前时间 差别过大
        if ((timeLong - eegLong) > diff) {

            // Ends the record through EventBus with state 7.
            saveLog("应用被冻结", eegLong + "/" + timeLong);

            // 结束记录
            EventBus.getDefault().post(new OverRecordState(7));

        }

    }

    /**
     * Produces "a_<account>_<timeStart>_<deviceNo>", which is also the file name uploadLocal reads.
     */
    public static String getSleepId(String account, String timeStart, String deviceNo) {
        // Example: "u1", "1000", "D9" give "a_u1_1000_D9".
        return "a_" + account + "_" + timeStart + "_" + deviceNo;
    }

    /**
     * 读取本地数据重新计算
     *
     * @param sleepId
     */
    public static int uploadLocal(String sleepId) {

        // Replays a stored record through onDataListener, so isSaveDataToDb and isStartRecord
        // decide what happens to the data, just as with live input. Returns the number of lines
        // read.
        LogUtil.i(TAG, "uploadLocal " + sleepId);

        // 读取本地文件
        String filePath = Constants.IAMGES + File.separator + sleepId;
        List<String> listLine = FileUtil.getLine(filePath);

        // 遍历行 进行EEG分析
        int size = listLine.size();
        for (int i = 0; i < size; i++) {

            // Progress log every 600 lines.
            if ((i % 600) == 0) {
                LogUtil.i(TAG, "uploadLocal " + i + "/" + size);
            }

            try {
                // Each line is one JSON object with comma-separated "eeg", "heart", "oxygen",
                // "signal", "position" and "move" strings.
                JSONObject object = new JSONObject(listLine.get(i));

                // 【脑电】读取一行数据
                String eegStr = object.getString("eeg");
                String[] eegStrArr = eegStr.split(",");
                // Exactly 256 samples per line. Fewer values throw ArrayIndexOutOfBoundsException,
                // which the JSONException handler does not catch; extra values are ignored.
                int[] eegDataArr = new int[256];
                for (int j = 0; j < eegDataArr.length; j++) {
                    eegDataArr[j] = Integer.parseInt(eegStrArr[j]);
                }
                onDataListener.onEegdata(eegDataArr);

                // 【血氧】心率 血氧(氧气) 信号(信号质量)
                String heartStr = object.getString("heart");
                String oxygenStr = object.getString("oxygen");
                String signalStr = object.getString("signal");
                String[] heartStrArr = heartStr.split(",");
                String[] oxygenStrArr = oxygenStr.split(",");
                String[] signalStrArr = signalStr.split(",");
                // heart, oxygen and signal are parallel by index. Empty heart entries (from ",,")
                // are skipped.
                for (int j = 0; j < heartStrArr.length; j++) {
                    if (!heartStrArr[j].isEmpty()) {
                        onDataListener.onHeartSpo2(Integer.parseInt(heartStrArr[j]),
                                Integer.parseInt(oxygenStrArr[j]), 0, 0, Integer.parseInt(signalStrArr[j]));
                    }
                }

                // 【转动】转动位置 和 转动角度
                String positionStr = object.getString("position");
                String moveStr = object.getString("move");
                String[] positionStrArr = positionStr.split(",");
                String[] moveStrArr = moveStr.split(",");
                for (int j = 0; j < positionStrArr.length; j++) {
                    // position and move are parallel by index, and their order is swapped to the
                    // listener's (position, degree).
                    if (!positionStrArr[j].isEmpty()) {
                        onDataListener.onBodyMove("", Integer.parseInt(positionStrArr[j]), Integer.parseInt(moveStrArr[j]));
                    }
                }

            } catch (JSONException e) {
                // A malformed line is skipped; earlier lines stay processed.
                e.printStackTrace();
            }
        }

        // Counts all lines, including skipped ones.
        return listLine.size();
    }

    /**
     * 睡眠仪算法接口
     */
    private AIHelper.OnCalListener mOnCalListener = new AIHelper.OnCalListener() {
        @Override
        public void onSleep(int state, float pointPercent) {

            // Sleep progress is forwarded only while music is playing.
            PlayService service = AppContext.getInstance().getPlayService();
            if (service != null && service.isPlaying()) {
                service.checkSleepPoint(pointPercent);
            }

            // 入睡点 + 浅睡结果
            if (pointPercent == 1F) {
                // A value of exactly 1 marks the sleep point.
                AppContext.getInstance().setIsSleepPoint(true);
            }

            // State 3 is reported as light-sleep result 1, and any other state as 0.
            AppContext.getInstance().setLightSleepResult(state == 3 ? 1 : 0);

            int playTimeSet = PreUtils.getInt("musicPlayTimeSet", PlayTimeSetEnum.DEF_TIME);
            if (pointPercent == 1F && service != null && service.isPlaying()) {
                // Music pauses at the sleep point only under the FOREVER play-time setting; other
                // settings keep playing.
                if (playTimeSet == PlayTimeSetEnum.FOREVER.value()) {
                    AppContext.getInstance().getPlayService().pause();
                    EventBus.getDefault().post(new EventMusic(EventMusic.TYPE.PLAY_STATE_CHANGE));
                    saveLog("播放停止", "入睡=" + state + "/" + pointPercent);
                }
            }

        }
    };

}
