/*
 * Two switches turn heart-rate and SpO2 alarms on or off. Each choice is saved per user in
 * SPHelper, under a fixed prefix plus the user id, and is sent to the connected device through the
 * Spo2Ble singleton. A listener added to Spo2Ble in onCreate and removed in onDestroy turns the
 * device's reply into a success or failure toast.
 */
package com.welnelix.umindsleep.activity.setting;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.syrafen.sm702blesdk.baseble.Spo2Ble;
import com.syrafen.sm702blesdk.bean.Spo2Info;
import com.syrafen.sm702blesdk.listener.OnSpo2DataListener;
import com.syrafen.sm702blesdk.scanner.SleepDevice;

public class Spo2SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.sHeart)
    Switch sHeart;
    @BindView(R.id.sSpo2)
    Switch sSpo2;

    /**
     * Only event 0 gets a toast, chosen by the success flag; other event values get nothing here.
     */
    private OnSpo2DataListener onSpo2DataListener = new OnSpo2DataListener() {
        @Override
        public void onParam(int event, boolean success, Spo2Info spo2Info) {
            super.onParam(event, success, spo2Info);
            if (event == 0) {
                ToastUtil.showShort(Spo2SettingActivity.this.getActivity(),
                        Spo2SettingActivity.this.getString(success ? R.string.change_success : R.string.change_failure));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spo2_setting);
        ButterKnife.bind(this);
        initView();
        // Added once the views are set up. onDestroy removes this same instance, so the singleton
        // stops calling into the finished activity.
        Spo2Ble.getInstance().addOnSpo2DataListener(onSpo2DataListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Spo2Ble.getInstance().removeOnSpo2DataListener(onSpo2DataListener);
    }

    private void initView() {
        // The keys end with the user id, so each account keeps its own alarm choices. Both
        // switches are restored before their listener is attached, so this does not send anything
        // to the device.
        sHeart.setChecked(SPHelper.getBoolean("SPO2_ALERT_HEART" + UserInfoManager.getUserId(), false));
        sSpo2.setChecked(SPHelper.getBoolean("SPO2_ALERT_SPO2" + UserInfoManager.getUserId(), false));
        sHeart.setOnCheckedChangeListener(this);
        sSpo2.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isCheck) {
        // The connection is checked only after saving. With no device connected the choice is
        // still stored, and only the device update is skipped, with a toast.
        SleepDevice device = Spo2Ble.getInstance().getConnectedDevice();
        switch (button.getId()) {
            case R.id.sHeart:
                SPHelper.putBoolean("SPO2_ALERT_HEART" + UserInfoManager.getUserId(), isCheck);
                if (device == null) {
                    ToastUtil.showShort(getActivity(), getString(R.string.not_connect_device));
                    return;
                }
                // Read, change, write back: only the heart alarm flag is changed, and the other
                // fields keep the values getSpo2Info returned.
                Spo2Info spo2Info1 = Spo2Ble.getInstance().getSpo2Info();
                spo2Info1.setAlarmHeart(isCheck);
                Spo2Ble.getInstance().setSpo2Info(spo2Info1);
                break;
            case R.id.sSpo2:
                SPHelper.putBoolean("SPO2_ALERT_SPO2" + UserInfoManager.getUserId(), isCheck);
                if (device == null) {
                    ToastUtil.showShort(getActivity(), getString(R.string.not_connect_device));
                    return;
                }
                // Same pattern as for the heart alarm, changing only the SpO2 alarm flag.
                Spo2Info spo2Info2 = Spo2Ble.getInstance().getSpo2Info();
                spo2Info2.setAlarmSpo2(isCheck);
                Spo2Ble.getInstance().setSpo2Info(spo2Info2);
                break;
            default:
        }
    }
}
