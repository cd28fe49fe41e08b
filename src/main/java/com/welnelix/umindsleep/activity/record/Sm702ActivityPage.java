/*
 * Shows live readings from a connected sleep device and a second oximeter source on one screen,
 * and lets the user switch device features on and off. onCreate binds views, registers with
 * EventBus and attaches listeners to three shared singletons: the device data parser, the BLE
 * connection manager and the oximeter parser. onDestroy removes each of them, so the two calls
 * must stay paired. Device callbacks update views either through UIUtils.setText, which is given
 * the activity, or through runOnUiThread. Checkbox changes send open or close commands through
 * OrderUtils and update static flags; the offline switch is only persisted with SPHelper.
 */
package com.welnelix.umindsleep.activity.record;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.entity.USER_FEELING_TYPE;
import com.welnelix.umindsleep.eventbusmsg.DeviceConnectMsg;
import com.welnelix.umindsleep.eventbusmsg.EventApp;
import com.welnelix.umindsleep.service.AlphaDataService;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.UIUtils;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.view.chart.LineChartView;
import com.welnelix.umindsleep.yuyue.YConnectActivity;
import com.welnelix.umindsleep.yuyue.YDataParseUtil;
import com.welnelix.umindsleep.yuyue.YOnDataListener;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.listener.OnConnectListener;
import com.syrafen.sm702blesdk.listener.OnDataListener;
import com.syrafen.sm702blesdk.model.BatteryStatus;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.syrafen.sm702blesdk.util.DataParseUtil;
import com.syrafen.sm702blesdk.util.OrderUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 设备实时数据
public class Sm702ActivityPage extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.tv_disturb)
    TextView tvDisturb;
    @BindView(R.id.tv_body_posi)
    TextView tvBodyPosi;
    @BindView(R.id.tv_body_move)
    TextView tvBodyMove;
    @BindView(R.id.tv_heart_rate)
    TextView tvHeartRate;
    @BindView(R.id.tv_hr_spo2)
    TextView tvHrSpo2;
    @BindView(R.id.tv_hrv)
    TextView tv_hrv;
    @BindView(R.id.tv_noise)
    TextView tvNoise;
    @BindView(R.id.tv_snore)
    TextView tvSnore;
    @BindView(R.id.switchSpo2)
    CheckBox switchSpo2;
    @BindView(R.id.switchFall)
    CheckBox switchFall;
    @BindView(R.id.tv_body_temp)
    TextView tvBodyTemp;
    @BindView(R.id.esDeviceBatTv)
    TextView esDeviceBatTv;
    @BindView(R.id.esDeviceNameTv)
    TextView esDeviceNameTv;
    @BindView(R.id.rawDataChart)
    LineChartView rawDataChart;
    @BindView(R.id.lcvObject)
    LineChartView lcvObject;
    @BindView(R.id.tvWearObject)
    TextView tvWearObject;
    @BindView(R.id.tvWearEeg)
    TextView tvWearEeg;
    @BindView(R.id.switchOffline)
    Switch switchOffline;

    @BindView(R.id.clockTv)
    TextView clockTv;
    @BindView(R.id.userNameTv)
    TextView userNameTv;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.tv_hypo)
    TextView tv_hypo;
    //宇悦实时数据
    @BindView(R.id.yuyuebpmTv)
    TextView yuyuebpmTv;
    @BindView(R.id.yuyuespo2Tv)
    TextView yuyuespo2Tv;
    //是、否入睡
    @BindView(R.id.SleepYetTag)
    TextView sleepYetTag;
    @BindView(R.id.readyToSleepTag)
    TextView readyToSleepTag;
    @BindView(R.id.tv_losepac)
    TextView tvLosepac;
    @BindView(R.id.tv_connect)
    TextView tv_connect;
    @BindView(R.id.rgWear)
    RadioGroup rgWear;

    /**
     * Static, so the fall and SpO2 switch states outlive this activity and are restored in
     * initView. isOpenObject is also the default for the hasFall extra.
     */
    public static boolean isOpenObject = false;
    public static boolean isOpenSpo2Data = true;

    /**
     * Read once in onCreate and may be null when nothing is connected, which is why initView and
     * onWriteCharaDiscovered check it.
     */
    private SleepDevice device;

    /**
     * Registered with DataParseUtil in onCreate and removed in onDestroy; its callbacks never
     * touch views directly except through UIUtils.setText or runOnUiThread.
     */
    private OnDataListener onDataListener = new OnDataListener() {
        @Override
        public void onSignalQuality(final int level) {
            UIUtils.setText((Activity) getActivity(), tvNoise, String.valueOf(level));
        }

        @Override
        public void onPacketLoss(int count) {
            UIUtils.setText((Activity) getActivity(), tvLosepac, "丢包 " + count);
        }


        @Override
        public void onEegdata(final int[] data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The received array is handed to the chart as is, without copying or scaling.
                    rawDataChart.addData(data);
                }
            });

        }

        @Override
        public void onDisturb(final int disturb) {
            UIUtils.setText((Activity) getActivity(), tvDisturb, String.valueOf(disturb));
        }

        @Override
        public void onBodyMove(String posture, int position, final int move) {
            UIUtils.setText((Activity) getActivity(), tvBodyPosi, String.valueOf(posture));
            UIUtils.setText((Activity) getActivity(), tvBodyMove, String.valueOf(move));
        }

        @Override
        public void onHeartSpo2(int heart, int spo2, int hrv, int hypo,int save) {
            String rateStr = "检测中";
            String spo2Str = "检测中";
            // A heart value of 0 or 255 keeps "检测中" for both heart rate and SpO2; for example
            // heart=255 and spo2=97 shows 检测中 twice. Otherwise heart=72 and spo2=97 show "72bpm"
            // and "97%". hrv, hypo and save are shown unchanged in every case.
            if (heart == 0 | heart == 255) {
                //脱扣或未安戴
            } else {
                rateStr = heart + "bpm";
                spo2Str = spo2 + "%";
            }

            UIUtils.setText((Activity) getActivity(), tvHeartRate, String.valueOf(rateStr));
            UIUtils.setText((Activity) getActivity(), tvHrSpo2, String.valueOf(spo2Str));
            UIUtils.setText((Activity) getActivity(), tv_hrv, String.valueOf(hrv));
            UIUtils.setText((Activity) getActivity(), tv_hypo, String.valueOf(hypo));
            UIUtils.setText((Activity) getActivity(), tv_save, String.valueOf(save));

        }

        @Override
        public void onBodyAmbientTemp(float object, float env) {
            UIUtils.setText((Activity) getActivity(), tvBodyTemp, String.valueOf(object));

        }

        @Override
        public void onBattery(BatteryStatus bat, float lev, float vol) {
            // Both charging states count as charging; for example lev=80.0 while charging shows
            // "80.0% ☀", and when not charging it shows "80.0% ".
            boolean charge = bat == BatteryStatus.CHARGING_NOT_FULL
                    || bat == BatteryStatus.CHARGING_FULL;
            UIUtils.setText((Activity) getActivity(), esDeviceBatTv, String.valueOf(lev) + "% " + (charge ? "☀" : ""));
        }


        @Override
        public void onDistance(final float distance, final int raw, final int degree) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Keeps a window of 20 on each side of the latest value; for example distance
                    // 35.5 sets the range 15.5 to 55.5. The plotted point is cast to int (35),
                    // while the text shows 35.5.
                    lcvObject.setyMax(distance + 20);
                    lcvObject.setyMin(distance - 20);
                    lcvObject.addData((int)distance);

                    tvWearObject.setText(String.valueOf( distance));
                    tvWearEeg.setText(String.valueOf(raw) + "^" + degree);
                }
            });

        }
    };

    private OnConnectListener onConnectListener = new OnConnectListener() {
        @Override
        public void onConnectStatus(String mac, int status) {
            // Only status 0x11 changes the label, to the reconnecting text; all other statuses are
            // ignored here.
            if (status == 0x11) {
                UIUtils.setText((Activity) getActivity(), esDeviceNameTv, "设备重连中");
            }
        }

        @Override
        public void onWriteCharaDiscovered() {
            if (device != null) {
                // Once the write characteristic is found, the label changes from the device name
                // set in initView to its serial number.
                UIUtils.setText((Activity) getActivity(), esDeviceNameTv, device.getSn());
            }

        }

    };

    // 鱼跃血氧仪的数据
    private YOnDataListener yOnDataListener = (spo2, bpm) -> runOnUiThread(() -> {
        // Both values are written on the UI thread. The listener is installed with
        // setOnDataListener, so it replaces whatever listener that parser held before.
        yuyuespo2Tv.setText("鱼跃spo2： " + spo2);
        yuyuebpmTv.setText("鱼跃bpm： " + bpm);
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm702_page);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Must be read before initView, which shows the device name from it.
        device = AndroidBle.getInstance().getConnectedDevice();
        DataParseUtil.getInstance().addOnDataListener(onDataListener);
        AndroidBle.getInstance().addOnConnectListener(onConnectListener);
        YDataParseUtil.getInstance().setOnDataListener(yOnDataListener);
        initView();
        // refreshTagUI reads the feeling from the static AlphaDataService.mUserFeeling, so the
        // tags show whatever state another screen left there.
        refreshTagUI();
        // initData must come after initView, which attaches the checkbox listeners it depends on.
        initData();
    }

    private void initView() {
        userNameTv.setText(UserInfoManager.getUserPhone());
        if (device != null) {
            esDeviceNameTv.setText(device.getName());
        }


        if (AlphaDataService.isSaveDataToDb){
            clockTv.setText("正在录制中");
        }else {
            clockTv.setText("未开始录制");
        }


        // The saved state is applied before the listeners are attached, so restoring a switch does
        // not resend its open or close command.
        switchSpo2.setChecked(isOpenSpo2Data);
        switchFall.setChecked(isOpenObject);
        switchSpo2.setOnCheckedChangeListener(this);
        switchFall.setOnCheckedChangeListener(this);

        // Starts from the parser's loss count and SleepActivity's static reconnect count;
        // onPacketLoss and onDeviceConnectMsg update these labels later.
        tvLosepac.setText("丢包: " + DataParseUtil.getInstance().getLosePackCount());
        tv_connect.setText("重连: " + SleepActivity.reConnectCount);
        lcvObject.setMaxPoint(6);

        // Selects the first child by its id.
        rgWear.check(rgWear.getChildAt(0).getId());

        // The value is false when the key has never been stored; onCheckedChanged writes it back
        // under the same key.
        boolean makeOffline = SPHelper.getBoolean("MAKE_OFFLINE", false);
        switchOffline.setChecked(makeOffline);
        switchOffline.setOnCheckedChangeListener(this);
    }

    /**
     * Scans the children in order and returns the position of the first one whose id equals
     * checkedId, or -1 if none matches; for example the third child's id gives 2.
     */
    private int indexOf(RadioGroup rgAddress, int checkedId) {
        int result = -1;
        for (int i  = 0; i < rgAddress.getChildCount(); i++) {
            if (rgAddress.getChildAt(i).getId() == checkedId) {
                result = i;
                break;
            }
        }
        return result;
    }

    private void initData() {
        // This runs after the fall listener is attached. If the extra (default isOpenObject) differs from
        // isOpenObject, onCheckedChanged fires: it sends the fall command and posts SWITCH_FALL.
        boolean hasFall = getIntent().getBooleanExtra("hasFall",isOpenObject);
        switchFall.setChecked(hasFall);
    }

    /**
     * 刷新 是否入睡UI
     */
    private void refreshTagUI() {

        // Exactly one tag is bold when the feeling is SLEEP or AWAKE; any other value leaves both
        // tags plain.
        sleepYetTag.setBackgroundResource(AlphaDataService.mUserFeeling.equals(USER_FEELING_TYPE.SLEEP) ?
                R.drawable.shape_square_bg2_bold : R.drawable.shape_square_bg2);

        readyToSleepTag.setBackgroundResource(AlphaDataService.mUserFeeling.equals(USER_FEELING_TYPE.AWAKE) ?
                R.drawable.shape_square_bg1_bold : R.drawable.shape_square_bg1);
    }

    /**
     * connectYYTv and llDevice open other screens. The two tags write the shared static feeling
     * and then redraw both tags.
     */
    @OnClick({R.id.connectYYTv, R.id.SleepYetTag, R.id.readyToSleepTag, R.id.llDevice})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.connectYYTv:
                IntentUtil.startActivity(Sm702ActivityPage.this, YConnectActivity.class);
                break;
            case R.id.SleepYetTag:
                AlphaDataService.mUserFeeling = USER_FEELING_TYPE.SLEEP;
                refreshTagUI();
                break;
            case R.id.readyToSleepTag:
                AlphaDataService.mUserFeeling = USER_FEELING_TYPE.AWAKE;
                refreshTagUI();
                break;
            case R.id.llDevice:
                IntentUtil.startActivity(getActivity(),ConnectDeviceActivity.class);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each listener is removed so the shared singletons stop calling into this activity's
        // views after it is destroyed.
        DataParseUtil.getInstance().removeOnDataListener(onDataListener);
        AndroidBle.getInstance().removeOnConnectListener(onConnectListener);
        YDataParseUtil.getInstance().removeOnDataListener(yOnDataListener);
        EventBus.getDefault().unregister(this);
    }


    //重连次数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceConnectMsg(DeviceConnectMsg msg) {
        // ThreadMode.MAIN delivers this on the main thread; the count comes from the message, not
        // from SleepActivity.reConnectCount.
        UIUtils.setText((Activity) getActivity(), tv_connect, "重连: " + msg.getConnectTimes());
    }

    //跌倒、离线、血氧开关
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs for user taps and also for setChecked calls made after the listeners are attached,
        // such as the one in initData.
        switch (buttonView.getId()) {
            case R.id.switchFall:
                isOpenObject = isChecked;
                if (isOpenObject) {
                    OrderUtils.openFall();
                } else {
                    OrderUtils.closeFall();
                }
                // Posts the new fall state as a SWITCH_FALL event so other subscribers can follow
                // the switch.
                EventBus.getDefault().post(new EventApp(EventApp.TYPE.SWITCH_FALL, isOpenObject));
                break;
            case R.id.switchOffline:
                // Only stored; no device command is sent, and initView reads the value the next
                // time the screen opens.
                SPHelper.putBoolean("MAKE_OFFLINE", isChecked);
                break;

            case R.id.switchSpo2:
                isOpenSpo2Data = isChecked;
                if (isOpenSpo2Data) {
                    // The static flag is updated before the command is sent, so a recreated
                    // activity restores the state just chosen.
                    OrderUtils.openSpo2Data();
                } else {
                    OrderUtils.closeSpo2Data();
                }
                break;
        }

    }
}
