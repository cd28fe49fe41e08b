/*
 * Runs the About screen, showing the app version, the version reported by the connected sleep
 * device and a badge when firmware needs updating. displayUpdateInfo reads the device from the
 * AndroidBle singleton and the update flag from AppContext. It runs on every resume and whenever a
 * firmware EventRed arrives, so both values are re-read rather than cached. Clicks on the bound
 * rows open the firmware screen (only with a device connected), a market search, the function
 * list, or the user-protocol screen in privacy or service mode.
 */
package com.welnelix.umindsleep.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.activity.record.FirmwareActivity;
import com.welnelix.umindsleep.eventbusmsg.EventRed;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.Utils;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.scanner.SleepDevice;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.firmwareVersionLayout)
    View firmwareVersionLayout;
    @BindView(R.id.gradeLayout)
    View mGradeLayout;
    @BindView(R.id.functionLayout)
    View mFunctionLayout;
    @BindView(R.id.ivUpgrade)
    ImageView ivUpgrade;
    @BindView(R.id.tvVersionDevice)
    TextView tvVersionDevice;
    @BindView(R.id.tvVersionApp)
    TextView tvVersionApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        tvVersionApp.setText(Utils.getAPPVersionName(this));
    }

    /**
     * Makes the upgrade badge INVISIBLE rather than GONE, so it keeps its space in the layout.
     * With no connected device the text is cleared, so a version from an earlier connection is not
     * left showing.
     */
    private void displayUpdateInfo() {
        SleepDevice connectedDevice = AndroidBle.getInstance().getConnectedDevice();
        boolean isNeedUpdate = AppContext.getInstance().getFirmwareNeedUpdate();
        ivUpgrade.setVisibility(isNeedUpdate?View.VISIBLE:View.INVISIBLE);
        if(connectedDevice!=null){
            String version = connectedDevice.getVersionSoft();
            tvVersionDevice.setText(version);
        }else{
            tvVersionDevice.setText("");
        }
    }


    private void startMarket() {
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://search?q="+ getString(R.string.app_name)));
            IntentUtil.startActivity(getActivity(), intent);
        }catch (Exception e){
            ToastUtil.showShort(this, getString(R.string.not_install_market));
        }
    }

    /**
     * Re-reads device and update state each time the screen returns to the front. This shows
     * changes made while another screen, such as the firmware screen, was open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        displayUpdateInfo();
    }


    /**
     * All five bound views share this handler and are told apart by id. The connection check for
     * the firmware row happens at click time, so a device that dropped since the screen opened
     * gives a toast instead.
     */
    @OnClick({R.id.firmwareVersionLayout,R.id.gradeLayout,R.id.functionLayout,R.id.tvPrivacy,R.id.serviceTv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.firmwareVersionLayout:
                SleepDevice connectedDevice = AndroidBle.getInstance().getConnectedDevice();
                if (connectedDevice!=null) {
                    IntentUtil.startActivity(this, FirmwareActivity.class);
                } else {
                    ToastUtil.showShort(this, getString(R.string.not_connect_device));
                }
                break;
            case R.id.gradeLayout:
                startMarket();
                break;
            case R.id.functionLayout:
                IntentUtil.startActivity(this, FunctionListActivity.class);
                break;
            case R.id.tvPrivacy:
                // Both the privacy and service rows open UserProtocolActivity. Only this one adds
                // the "privacy" extra set to true, which is what separates the two entries.
                Intent intent = new Intent(this, UserProtocolActivity.class);
                intent.putExtra("privacy", true);
                IntentUtil.startActivity(getActivity(), intent);
                break;
            case R.id.serviceTv:
                IntentUtil.startActivity(this, UserProtocolActivity.class);
                break;
            default:
                break;

        }
    }

    /**
     * Delivered on the main thread, so the views can be updated directly. Events of any type other
     * than FIRMWARE_SLEEP are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPointNeedUpdate(EventRed eventRed){
        if(eventRed.getType() == EventRed.TYPE.FIRMWARE_SLEEP){
            displayUpdateInfo();
        }
    }



}
