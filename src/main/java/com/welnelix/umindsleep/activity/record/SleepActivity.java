/*
 * Runs the sleep-recording screen: a two-page YViewPager (settings on page 0, live data on page 1)
 * under a status strip with connection, wear and battery icons for two devices, the sleep device
 * (AndroidBle plus DataParseUtil) and the SpO2 device (Spo2Ble). initEvents registers listeners on
 * these SDK singletons, and onDestroy removes them. The listeners move view updates onto the UI
 * thread. While a recording is active they count consecutive bad readings, then show an alert
 * screen or post an OverRecordState on EventBus. The counters live in fields, some of them static,
 * and resetAlertValue clears them. An EnterRecordViewMsg hands control to RecordActivity.
 */
package com.welnelix.umindsleep.activity.record;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.youngkaaa.yviewpager.YFragmentPagerAdapter;
import cn.youngkaaa.yviewpager.YViewPager;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.dialog.record.CheckStateDialog;
import com.welnelix.umindsleep.entity.CheckState;
import com.welnelix.umindsleep.eventbusmsg.EnterRecordViewMsg;
import com.welnelix.umindsleep.eventbusmsg.ResetRealTimeData;
import com.welnelix.umindsleep.fragment.record.SleepRealTimeFragment;
import com.welnelix.umindsleep.fragment.record.SleepSettingFragment;
import com.welnelix.umindsleep.service.AlphaDataService;
import com.welnelix.umindsleep.utils.DeviceHttpUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogTrace;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.utils.statusbar.StatusBarUtil;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.baseble.Spo2Ble;
import com.syrafen.sm702blesdk.listener.OnConnectListener;
import com.syrafen.sm702blesdk.listener.OnDataListener;
import com.syrafen.sm702blesdk.listener.OnSpo2DataListener;
import com.syrafen.sm702blesdk.model.BatteryStatus;
import com.syrafen.sm702blesdk.record.OverRecordState;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.syrafen.sm702blesdk.util.DataParseUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SleepActivity extends BaseActivity implements ViewPager.OnPageChangeListener, YViewPager.OnPageChangeListener {

    /**
     * Page indices; they must match the order in which initFragment adds the fragments to
     * mFragments.
     */
    public static final int INDEX_SLEEP_SETTING = 0;
    public static final int INDEX_SLEEP_REAL_TIME = 1;

    @BindView(R.id.sleepLayout)
    View sleepLayout;
    @BindView(R.id.viewpager)
    YViewPager viewpager;
    @BindView(R.id.llSleep)
    RelativeLayout llSleep;
    @BindView(R.id.ivSleepConnect)
    ImageView ivSleepConnect;
    @BindView(R.id.ivSleepWear)
    ImageView ivSleepWear;
    @BindView(R.id.ivSleepBattery)
    ImageView ivSleepBattery;
    @BindView(R.id.llSpo2)
    RelativeLayout llSpo2;
    @BindView(R.id.ivSpo2Connect)
    ImageView ivSpo2Connect;
    @BindView(R.id.ivSpo2Wear)
    ImageView ivSpo2Wear;
    @BindView(R.id.ivSpo2Battery)
    ImageView ivSpo2Battery;

    @BindView(R.id.ivSleepArrowConnect)
    ImageView ivSleepArrowConnect;
    @BindView(R.id.ivSleepArrowBattery)
    ImageView ivSleepArrowBattery;
    @BindView(R.id.ivSpo2ArrowConnect)
    ImageView ivSpo2ArrowConnect;
    @BindView(R.id.ivSpo2ArrowWear)
    ImageView ivSpo2ArrowWear;
    @BindView(R.id.ivSpo2ArrowBattery)
    ImageView ivSpo2ArrowBattery;
    @BindView(R.id.tvSleepPopup)
    TextView tvSleepPopup;
    @BindView(R.id.tvSpo2Popup)
    TextView tvSpo2Popup;

    /**
     * Backs FragmentAdapter; initFragment rebuilds it, and the adapter reads it live for getItem
     * and getCount.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tracks whether the last sleep battery report was charging, so the charging animation starts
     * only on the transition into charging; updateSleepConnect clears it on disconnect.
     */
    private boolean mIsCharging = false;
    /**
     * Non-null only while an SpO2 disconnect countdown is pending; checkSpo2Connect uses this to
     * avoid starting a second timer.
     */
    private CountDownTimer countDownTimerSpo2;
    /**
     * Main-looper handler that drives the once-a-second unConnectRunnable chain and the delayed
     * checkStateWarn; onDestroy clears every callback on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Static, so the current page index outlives this instance and can be read without a reference
     * to it; onPageSelected writes it.
     */
    public static int position = 0;

    private OnConnectListener onConnectListener = new OnConnectListener() {
        @Override
        public void onConnectStatus(String mac, int status) {
            // Any connection change resets noise to 200, which is neither 0 nor 20, so heart
            // alerts and the good-signal note stay off until onSignalQuality reports again.
            noise = 200;
            // SDK callbacks may arrive off the main thread, so view updates are marshalled through
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateSleepConnect();
                }
            });
            EventBus.getDefault().post(new ResetRealTimeData());
            // 17: disconnected, 16: connected
            if (status == 17) {
                // The 300-second disconnect watchdog starts only during a recording and only if it
                // is not already counting. removeCallbacks before post keeps a repeated disconnect
                // from starting two chains while the first tick is still queued.
                if (unConnectTimes == 0 && AppContext.getInstance().getIsStartRecord()) {
                    handler.removeCallbacks(unConnectRunnable);
                    handler.post(unConnectRunnable);
                }
            } else if (status == 16) {
                // A reconnect clears the count and stops the watchdog, so the 300 seconds must be
                // consecutive.
                unConnectTimes = 0;
                handler.removeCallbacks(unConnectRunnable);
            }

        }
    };

    /**
     * Static counter that resetAlertValue zeroes; nothing else in the shown code reads or changes
     * it.
     */
    public static int reConnectCount = 0;
    private int countLowBattery = 0;
    private int countCharging = 0;
    /**
     * Last signal quality from onSignalQuality. Only 0 and 20 count as usable, both for heart
     * alerts and for the wear note in onClick.
     */
    private int noise = 200;
    private OnDataListener onDataListener = new OnDataListener() {
        @Override
        public void onSignalQuality(int quality) {
            noise = quality;
        }

        @Override
        public void onHeartSpo2(int heartRate, int spo2, int value1, int value2, int value3) {
            // Precedence matters here: && binds tighter than ||. Processing continues only when
            // noise is 0 or 20, recording is on, the heart-rate alert preference is set for this
            // user, and the rate is abnormal, meaning below 35 but not 0, or above 100 but not
            // 255. For example 30 and 120 pass, while 0, 70 and 255 return. Every early return
            // clears both streaks.
            if (noise != 0 && noise != 20 || !AlphaDataService.isStartRecord || (heartRate >= 35 || heartRate == 0) && (heartRate <= 100 || heartRate == 255) || !SPHelper.getBoolean("heart_rate_alert" + UserInfoManager.getUserId(), false)) {
                lowHeartCount = 0;
                highHeartCount = 0;
                return;
            }

            // The low and high streaks exclude each other, so switching from slow to fast restarts
            // counting.
            if (heartRate < 35) {
                highHeartCount = 0;
                lowHeartCount++;
            } else {
                lowHeartCount = 0;
                highHeartCount++;
            }
            // Needs more than HEART_TIMES consecutive abnormal readings, so with 60 the 61st
            // triggers. The static hasPopupHeart then allows one alert until resetAlertValue runs.
            if (lowHeartCount > HEART_TIMES || highHeartCount > HEART_TIMES) {
                lowHeartCount = 0;
                highHeartCount = 0;
                if (!hasPopupHeart) {
                    hasPopupHeart = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new HeartAlertActivity(getActivity()).setHeartRate(heartRate).show();
                        }
                    });
                }
            }
        }

        @Override
        public void onBodyAmbientTemp(float bodyTemp, float ambientTemp) {
            // A fever needs a body temperature of at least 37.5, an active recording, and the
            // per-user temperature alert preference. Any other reading breaks the streak.
            if (bodyTemp >= 37.5f && AlphaDataService.isStartRecord && SPHelper.getBoolean("temp_alert" + UserInfoManager.getUserId(), false)) {
                feverCount++;
                // Triggers on the 13th consecutive qualifying reading when FEVER_TIMES is 12.
                // isFever stays 1 and hasPopupFever limits the alert screen to one until the
                // fields are reset.
                if (feverCount > FEVER_TIMES) {
                    feverCount = 0;
                    isFever = 1;
                    if (!hasPopupFever) {
                        hasPopupFever = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertActivity alertActivity = new AlertActivity(getActivity());
                                alertActivity.setTemp(bodyTemp).show();
                            }
                        });
                    }
                }
            } else {
                feverCount = 0;
            }
        }

        @Override
        public void onBattery(final BatteryStatus batteryStatus, final float batteryCapacity, float batteryVoltage) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateSleepBattery(batteryStatus, batteryCapacity, batteryVoltage);
                }
            });
        }

        @Override
        public void onDeviceSN(String sn) {
            // Passes the device serial number straight to DeviceHttpUtils.
            DeviceHttpUtils.connectHttp(sn);
        }

        @Override
        public void onPowerOff(int result) {
            // Power-off reports are ignored outside a recording. Inside one the reason is logged,
            // and only result 1 ends the recording.
            if (!AppContext.getInstance().getIsStartRecord()) {
                return;
            }
            AlphaDataService.saveLog("设备关机", "原因 " + result);
            if (result == 1) {
                EventBus.getDefault().post(new OverRecordState(9));
            }
        }

        @Override
        public void onDataConnect(boolean connect) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateSleepConnect();
                }
            });
        }
    };

    private OnConnectListener onConnectListenerSpo2 = new OnConnectListener() {
        @Override
        public void onConnectStatus(String mac, int status) {
            // isSpo2Wear is cleared on every connection change, so the wear note reads as unworn
            // until fresh SpO2 data arrives.
            super.onConnectStatus(mac, status);
            isSpo2Wear = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateSpo2Connect();
                    EventBus.getDefault().post(new ResetRealTimeData());
                    // Runs inside the UI runnable, so any CountDownTimer it builds gets its
                    // callbacks on the main looper.
                    checkSpo2Connect(status);
                }
            });
        }
    };

    private OnSpo2DataListener onSpo2DataListener = new OnSpo2DataListener() {
        @Override
        public void onData(int heartRate, int spo2, int pi, int battery, int version, int testMinutes, int testType) {
            // Each SpO2 sample refreshes wear, battery and hint in that order, so updateSpo2Hint
            // sees the icons already updated.
            super.onData(heartRate, spo2, pi, battery, version, testMinutes, testType);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateSpo2Wear(spo2);
                    updateSpo2Battery(battery);
                    updateSpo2Hint();
                }
            });
        }
    };

    private SleepRealTimeFragment sleepRealTimeFragment = new SleepRealTimeFragment();
    private SleepSettingFragment sleepSettingFragment = new SleepSettingFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);

        // Colours the status bar to match the screen header; the alpha of 0 is passed through to
        // StatusBarUtil.
        StatusBarUtil.setColor(this, Color.parseColor("#FF2F94C9"), 0);

        initEvents();
    }

    @Override
    public void onBackPressed() {
        // While a recording runs, Back only shows an info dialog with a single button and does not
        // close the screen.
        if (AppContext.getInstance().getIsStartRecord()) {
            new ConfirmDialog.Builder(getActivity()).setHasLeft(false).setRightButtonText(getString(R.string.i_known))
                    .setMsg(getString(R.string.record_exit)).show();
        } else {
            super.onBackPressed();
        }
    }

    protected void initEvents() {
        // Registration order: EventBus, then the pager, then the SDK listeners. onDestroy undoes
        // each registration, because the singletons would otherwise keep these anonymous listeners
        // and, through them, the activity.
        EventBus.getDefault().register(this);

        initFragment();
        viewpager.addOnPageChangeListener(this);

        AndroidBle.getInstance().addOnConnectListener(onConnectListener);
        DataParseUtil.getInstance().addOnDataListener(onDataListener);
        Spo2Ble.getInstance().addOnSpo2DataListener(onSpo2DataListener);
        Spo2Ble.getInstance().addOnConnectListener(onConnectListenerSpo2);
        initCheck();
        // The state check runs one second later instead of right away; onDestroy's
        // removeCallbacksAndMessages cancels it if the screen closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkStateWarn();
            }
        }, 1000);
    }

    private void startDevice() {
        Intent intent = new Intent(getActivity(), ConnectDeviceActivity.class);
        // Both device strips open the same connection screen with this flag set.
        intent.putExtra("startFromMine", true);
        IntentUtil.startActivity(this, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AndroidBle.getInstance().removeOnConnectListener(onConnectListener);
        DataParseUtil.getInstance().removeOnDataListener(onDataListener);
        Spo2Ble.getInstance().removeOnConnectListener(onConnectListenerSpo2);
        Spo2Ble.getInstance().removeOnSpo2DataListener(onSpo2DataListener);
        // Stops any pending unConnectRunnable tick and the delayed checkStateWarn, so neither
        // touches views after destruction.
        handler.removeCallbacksAndMessages(null);
        if (countDownTimerSpo2 != null) {
            countDownTimerSpo2.cancel();
            countDownTimerSpo2 = null;
        }
        // Clears the alert counters and popup flags, including the static ones, so a new instance
        // can alert again.
        resetAlertValue();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws both status strips from the SDKs' current connected devices, covering changes
        // that happened while the screen was in the background.
        updateSleepConnect();
        updateSpo2Connect();

        boolean connectSpo2 = SPHelper.getBoolean("CONNECT_SPO2" + UserInfoManager.getUserId(), false);
        // INVISIBLE rather than GONE, so the sleep strip keeps its position when the SpO2 strip is
        // hidden.
        llSpo2.setVisibility(connectSpo2 ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateSleepConnect() {
        // Disconnected means no connected device. The wear and battery icons fall back to the off
        // state and mIsCharging is cleared, so a later charging report restarts the animation.
        if (AndroidBle.getInstance().getConnectedDevice() == null) {
            ivSleepConnect.setImageResource(R.mipmap.connect_off);
            ivSleepWear.setImageResource(R.mipmap.connect_sleep_fall);
            ivSleepBattery.setBackgroundResource(R.mipmap.icon_battery_0);
            mIsCharging = false;
        } else {
            ivSleepConnect.setImageResource(R.mipmap.connect_on);
        }
        updateSleepState();
    }

    private void updateSpo2Connect() {
        if (Spo2Ble.getInstance().getConnectedDevice() == null) {
            ivSpo2Connect.setImageResource(R.mipmap.connect_off);
            ivSpo2Wear.setImageResource(R.mipmap.connect_spo2_fall);
            ivSpo2Battery.setBackgroundResource(R.mipmap.icon_battery_0);
        } else {
            ivSpo2Connect.setImageResource(R.mipmap.connect_on);
        }
        updateSpo2Hint();
    }

    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // The list order defines the page numbers: index 0 is settings, index 1 is real-time.
        mFragments = new ArrayList<>();
        mFragments.add(sleepSettingFragment);
        mFragments.add(sleepRealTimeFragment);

        FragmentAdapter adapter = new FragmentAdapter(fragmentManager);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(INDEX_SLEEP_SETTING);

        // Each fragment's arrow button scrolls the pager to the other page, with animation.
        sleepSettingFragment.setOnFragmentClickListener(new SleepSettingFragment.OnFragmentClickListener() {
            @Override
            public void onUpButtonClicked() {
                viewpager.setCurrentItem(INDEX_SLEEP_REAL_TIME, true);
            }
        });

        sleepRealTimeFragment.setOnFragmentClickListener(new SleepRealTimeFragment.OnFragmentClickListener() {
            @Override
            public void onDownButtonClicked() {
                viewpager.setCurrentItem(INDEX_SLEEP_SETTING, true);
            }
        });

        // Setting the limit to the page count keeps both fragments alive, so the real-time page
        // keeps its state while the settings page is shown.
        viewpager.setOffscreenPageLimit(mFragments.size());
    }


    @OnClick({R.id.llSleep, R.id.llSpo2, R.id.ivClose, R.id.ivSpo2Battery, R.id.ivSpo2Wear, R.id.ivSleepWear, R.id.ivSleepBattery, R.id.tvSleepPopup})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                onBackPressed();
                break;
            case R.id.llSleep:
                LogTrace.onEvent("Bluetooth_connectivity", "Sleep");
                startDevice();
                break;
            case R.id.llSpo2:
                LogTrace.onEvent("Bluetooth_connectivity", "Spo2");
                startDevice();
                break;
            case R.id.ivSleepWear: {
                int level = 0;
                // The dialog shows the second note only when noise is 0 or 20, the same values the
                // heart-alert filter accepts; any other value, including the reset value 200,
                // shows the first note.
                if (noise == 0 || noise == 20) {
                    level = 1;
                }
                String msg = getString(level == 0 ? R.string.signal_note1 : R.string.signal_note2);
                new ConfirmDialog.Builder(getActivity(), msg).setHasLeft(false).show();
            }
            break;
            case R.id.ivSleepBattery: {
                SleepDevice device = AndroidBle.getInstance().getConnectedDevice();
                String content = "";
                if (device != null) {
                    // The sleep device battery is shown as a percentage, truncated to an int, for
                    // example 63.8 gives "63%". With no device the text is empty.
                    content = ((int) device.getBattery()) + "%";
                }
                String msg = String.format(getString(R.string.device_power_note), content);
                new ConfirmDialog.Builder(getActivity(), msg).setHasLeft(false).show();
            }
            break;
            case R.id.ivSpo2Wear: {
                String msg = getString(isSpo2Wear ? R.string.signal_note2 : R.string.signal_note3);
                new ConfirmDialog.Builder(getActivity(), msg).setHasLeft(false).show();
            }
            break;
            case R.id.ivSpo2Battery: {
                SleepDevice device = Spo2Ble.getInstance().getConnectedDevice();
                String content = "";
                if (device != null) {
                    // The SpO2 battery is a level, not a percentage. The cast applies before the
                    // multiply, so level 3 shows "75%".
                    content = ((int) device.getBattery() * 25) + "%";
                }
                String msg = String.format(getString(R.string.device_power_note), content);
                new ConfirmDialog.Builder(getActivity(), msg).setHasLeft(false).show();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        // Assigns the static field through this instance.
        this.position = position;
        if (position == 1) {
            LogTrace.onEvent("Up_Sleeprecording", "");
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

    private class FragmentAdapter extends YFragmentPagerAdapter {

        /**
         * The adapter holds no data of its own; it reads the enclosing mFragments list.
         */
        private FragmentAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    private void updateSpo2Battery(int batteryStatus) {
        // SpO2 levels 4 to 1 map to icons with as many bars. Any other value, such as 0, also
        // shows one bar.
        if (batteryStatus == 4) {
            ivSpo2Battery.setBackgroundResource(R.drawable.icon_battery_white_4);
        } else if (batteryStatus == 3) {
            ivSpo2Battery.setBackgroundResource(R.drawable.icon_battery_white_3);
        } else if (batteryStatus == 2) {
            ivSpo2Battery.setBackgroundResource(R.drawable.icon_battery_white_2);
        } else if (batteryStatus == 1) {
            ivSpo2Battery.setBackgroundResource(R.drawable.icon_battery_white_1);
        } else {
            //电量
            ivSpo2Battery.setBackgroundResource(R.drawable.icon_battery_white_1);
            // A value outside 1 to 4 during a recording posts an end state tagged with the SpO2
            // device and logs the level. Nothing counts these, so every such sample posts again.
            if (AppContext.getInstance().getIsStartRecord()) {
                EventBus.getDefault().post(new OverRecordState(1).setDevice("RECORD_SPO2"));
                AlphaDataService.saveLog("血氧仪低电量", batteryStatus + "格");
            }
        }
    }

    /**
     * Set from the latest SpO2 reading and read by the wear-note dialog in onClick.
     */
    private boolean isSpo2Wear = false;
    /**
     * Consecutive unworn SpO2 samples seen during an SpO2 recording.
     */
    private int countWearSpo2 = 0;

    private void updateSpo2Wear(int spo2) {
        // A reading of 100 or less counts as worn; anything above it shows the fall icon.
        isSpo2Wear = spo2 <= 100;
        ivSpo2Wear.setImageResource(isSpo2Wear ? R.mipmap.connect_spo2_wear : R.mipmap.connect_spo2_fall);
        String recordDevice = AppContext.getInstance().getRecordDevice();
        if (AppContext.getInstance().getIsStartRecord() && recordDevice.equals("RECORD_SPO2")) {
            if (isSpo2Wear) {
                countWearSpo2 = 0;
            } else {
                countWearSpo2++;
                AlphaDataService.saveLog("血氧仪脱落", "" + countWearSpo2);
                // The 30th consecutive unworn sample ends the recording and restarts the count.
                // Any worn sample in between resets it to 0.
                if (countWearSpo2 >= 30) {
                    EventBus.getDefault().post(new OverRecordState(5).setDevice("RECORD_SPO2"));
                    countWearSpo2 = 0;
                }
            }
        }
    }

    private void updateSpo2Hint() {
        // All SpO2 hints are hidden first, then at most one is shown. The priority is connect,
        // then wear, then charge.
        ivSpo2ArrowConnect.setVisibility(View.INVISIBLE);
        ivSpo2ArrowWear.setVisibility(View.INVISIBLE);
        ivSpo2ArrowBattery.setVisibility(View.INVISIBLE);
        tvSpo2Popup.setVisibility(View.INVISIBLE);
        SleepDevice device = Spo2Ble.getInstance().getConnectedDevice();
        if (device == null) {
            ivSpo2ArrowConnect.setVisibility(View.VISIBLE);
            tvSpo2Popup.setVisibility(View.VISIBLE);
            tvSpo2Popup.setText(R.string.connect_click_spo2);
        } else if (device.getWear() != 0) {
            ivSpo2ArrowWear.setVisibility(View.VISIBLE);
            tvSpo2Popup.setVisibility(View.VISIBLE);
            tvSpo2Popup.setText(R.string.connect_wear_spo2);
        } else if (device.getBattery() < 3) {
            ivSpo2ArrowBattery.setVisibility(View.VISIBLE);
            tvSpo2Popup.setVisibility(View.VISIBLE);
            tvSpo2Popup.setText(R.string.connect_charge_spo2);
        }
    }

    private void checkSpo2Connect(int status) {
        String recordDevice = AppContext.getInstance().getRecordDevice();
        // The countdown applies only to a recording that uses the SpO2 device.
        if (!AppContext.getInstance().getIsStartRecord() || !recordDevice.equals("RECORD_SPO2")) {
            return;
        }

        // 17: disconnected
        if (status == 17) {
            if (countDownTimerSpo2 == null) {
                // Thirty seconds in total with a log tick every three seconds. If no other status
                // arrives first, onFinish ends the recording.
                countDownTimerSpo2 = new CountDownTimer(30000, 3000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        LogUtil.d(TAG, "countDownTimerSpo2 onTick " + millisUntilFinished / 1000);
                    }

                    @Override
                    public void onFinish() {
                        AlphaDataService.saveLog("血氧仪自动断连", "30");
                        EventBus.getDefault().post(new OverRecordState(4).setDevice("RECORD_SPO2"));
                    }
                };
                countDownTimerSpo2.start();
            }
        } else {
            // Any status other than 17 cancels a pending countdown and clears the field, so the
            // next disconnect starts a fresh 30 seconds.
            if (countDownTimerSpo2 != null) {
                countDownTimerSpo2.cancel();
                countDownTimerSpo2 = null;
            }
        }
    }

    private void updateSleepBattery(final BatteryStatus batteryStatus, final float batteryCapacity, float batteryVoltage) {

        // Both charging states, full and not full, count as charging.
        boolean isCharging = BatteryStatus.CHARGING_FULL.equals(batteryStatus)
                || BatteryStatus.CHARGING_NOT_FULL.equals(batteryStatus);

        if (!isCharging) {
            //显示电量
            if (batteryCapacity >= 75f) {
                ivSleepBattery.setBackgroundResource(R.drawable.icon_battery_white_4);
            } else if (batteryCapacity >= 50f) {
                ivSleepBattery.setBackgroundResource(R.drawable.icon_battery_white_3);
            } else if (batteryCapacity >= 25f) {
                ivSleepBattery.setBackgroundResource(R.drawable.icon_battery_white_2);
            } else {
                ivSleepBattery.setBackgroundResource(R.drawable.icon_battery_white_1);
            }
        } else {
            //充电动画
            ivSleepBattery.setBackgroundResource(R.drawable.anime_list_charging_green);
            // Casting the freshly set background is valid because the charging resource is an
            // animation list.
            AnimationDrawable animationDrawable = (AnimationDrawable) ivSleepBattery.getBackground();
            if (!mIsCharging) {
                // 防抖 充电时只在开始充电时调用 start
                animationDrawable.start();
            }
        }
        // Updated only after the check above, so the comparison saw the previous report's state.
        mIsCharging = isCharging;
        updateSleepState();
        if (AppContext.getInstance().getIsStartRecord()) {
            if (isCharging) {
                countCharging++;
                AlphaDataService.saveLog("设备充电", "" + batteryCapacity + " " + countCharging);
                // Uses == 5 rather than >=, so a charging streak posts its end state once, on the
                // fifth consecutive charging report.
                if (countCharging == 5) {
                    EventBus.getDefault().post(new OverRecordState(8));
                }
            } else {
                countCharging = 0;
            }
            // Ten consecutive reports below 3.0 post the low-battery end state once. Any higher
            // reading resets the streak.
            if (batteryCapacity < 3.0f) {
                countLowBattery++;
                AlphaDataService.saveLog("设备低电量", "" + batteryCapacity + " " + countLowBattery);
                if (countLowBattery == 10) {
                    EventBus.getDefault().post(new OverRecordState(1));
                }
            } else {
                countLowBattery = 0;
            }
        }
    }

    /**
     * Public fever state. isFever stays 1 after the first confirmed fever until resetAlertValue.
     */
    public int isFever = 0;
    public boolean hasPopupFever = false;
    public int feverCount = 0;
    private int FEVER_TIMES = 12;
    /**
     * Static heart-alert state is shared across SleepActivity instances until resetAlertValue.
     */
    public static boolean hasPopupHeart = false;
    public static int lowHeartCount = 0;
    public static int highHeartCount = 0;
    private int HEART_TIMES = 60;

    public void resetAlertValue() {
        reConnectCount = 0;
        isFever = 0;
        feverCount = 0;
        hasPopupFever = false;
        lowHeartCount = 0;
        highHeartCount = 0;
        hasPopupHeart = false;
    }

    private void updateSleepState() {
        // Sleep hints follow the same hide-then-pick pattern. No device shows the connect hint,
        // below 50 shows the charge hint, otherwise none is shown.
        ivSleepArrowConnect.setVisibility(View.INVISIBLE);
        ivSleepArrowBattery.setVisibility(View.INVISIBLE);
        tvSleepPopup.setVisibility(View.INVISIBLE);
        SleepDevice device = AndroidBle.getInstance().getConnectedDevice();
        if (device == null) {
            ivSleepArrowConnect.setVisibility(View.VISIBLE);
            tvSleepPopup.setVisibility(View.VISIBLE);
            tvSleepPopup.setText(R.string.connect_click_sleep);
        } else if (device.getBattery() < 50) {
            ivSleepArrowBattery.setVisibility(View.VISIBLE);
            tvSleepPopup.setVisibility(View.VISIBLE);
            tvSleepPopup.setText(R.string.connect_charge_sleep);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterRecordViewMsg(EnterRecordViewMsg enterRecordViewMsg) {
        // Only a true flag switches screens: RecordActivity starts and this one finishes.
        if (enterRecordViewMsg.getIsEnterRecordView()) {
            startActivity(new Intent(getActivity(), RecordActivity.class));
            if (getActivity() != null) {
                finish();
            }
        }
    }

    private void checkStateWarn() {
        List<CheckState> list = new ArrayList<>();
        // The snore item appears when snore recording is enabled and AppContext does not report
        // charging; the pref key here is not tied to the user.
        boolean bSnore = SPHelper.getBoolean("enable_record_snore", false);
        boolean isCharging = AppContext.getInstance().getCharging();
        LogUtil.i(TAG, "bSnore " + bSnore + " " + isCharging);
        if (bSnore && !isCharging) {
            CheckState checkState = new CheckState();
            checkState.setIconId(R.mipmap.check_snore);
            checkState.setTitle(getString(R.string.snore_record));
            checkState.setValue(getString(R.string.snore_record_value));
            checkState.setHint(getString(R.string.snore_record_hint));
            list.add(checkState);
        }
        SleepDevice sleepDevice = AndroidBle.getInstance().getConnectedDevice();
        if (sleepDevice != null) {
            float percent = sleepDevice.getBattery();
            LogUtil.i(TAG, "sleepDevice battery " + percent);
            // The sleep device is flagged below 50, the same threshold updateSleepState uses, and
            // the SpO2 device below level 3, matching updateSpo2Hint.
            if (percent < 50) {
                CheckState checkState = new CheckState();
                checkState.setIconId(R.mipmap.check_device_battery);
                checkState.setTitle(getString(R.string.dev_battery));
                checkState.setValue("50%");
                checkState.setHint(getString(R.string.device_battery_hint));
                list.add(checkState);
            }
        }
        SleepDevice spo2Device = Spo2Ble.getInstance().getConnectedDevice();
        if (spo2Device != null) {
            LogUtil.i(TAG, "spo2Device battery " + spo2Device.getBattery());
            if (spo2Device.getBattery() < 3) {
                CheckState checkState = new CheckState();
                checkState.setIconId(R.mipmap.check_ws20a);
                checkState.setTitle(getString(R.string.ws20a_battery));
                checkState.setValue("3 " + getString(R.string.ws20a_battery_value));
                checkState.setHint(getString(R.string.ws20a_battery_hint));
                list.add(checkState);
            }
        }
        // The dialog appears only when at least one check failed; it is shown first and then given
        // the list.
        if (list.size() > 0) {
            CheckStateDialog dialog = new CheckStateDialog(getActivity());
            dialog.show();
            dialog.setList(list);
        }
    }

    /**
     * Seconds counted since the sleep device dropped during a recording; zero means no watchdog is
     * running.
     */
    private int unConnectTimes = 0;
    private Runnable unConnectRunnable = new Runnable() {
        @Override
        public void run() {
            // The count advances only while a recording is active, but the chain keeps re-posting
            // until a reconnect, onDestroy, or the limit stops it.
            if (AppContext.getInstance().getIsStartRecord()) {
                unConnectTimes++;
                LogUtil.i(TAG, "unConnectTimes " + unConnectTimes);
            }
            // At 300 ticks of one second, about five minutes without a reconnect, it logs, resets
            // the count, posts the disconnect end state and stops re-posting.
            if (unConnectTimes >= 300) {
                AlphaDataService.saveLog("设备自动断连", "" + unConnectTimes);
                unConnectTimes = 0;
                EventBus.getDefault().post(new OverRecordState(4));
            } else {
                handler.postDelayed(unConnectRunnable, 1000);
            }
        }
    };
}
