/*
 * onCreate sets the layout and the title and then calls initView. initView loads seven switches
 * from SPHelper and only afterwards registers this activity as their change listener. Each later
 * toggle reaches onCheckedChanged, which writes the new state back under the same key it was read
 * from; only the recommend switch also posts an EventApp. Row and logout clicks come through the
 * @OnClick binding into onClick, which starts one screen per row or, for logout, shows a confirm
 * dialog.
 */
package com.welnelix.umindsleep.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.activity.SortActivity;
import com.welnelix.umindsleep.activity.user.ChangePasswordActivity;
import com.welnelix.umindsleep.activity.user.SecurityActivity;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.eventbusmsg.EventApp;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.UserInfoManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings page, opened from the Mine tab and from the home page's recommendation hint. Its rows
 * lead to the setting screens (account security, password, smart call, SpO2 ring, space, home card
 * and channel order, about, user protocol, function list), its switches store the local
 * preferences that recording and the home page read, and the last button logs out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * The seven switches are read in initView and written in onCheckedChanged, and each maps to
     * exactly one SPHelper key.
     */
    @BindView(R.id.sRecommend)
    Switch sRecommend;
    @BindView(R.id.sSnoreRecord)
    Switch sSnoreRecord;
    @BindView(R.id.sDiaryWindow)
    Switch sDiaryWindow;
    @BindView(R.id.sAutoShutdown)
    Switch sAutoShutdown;
    @BindView(R.id.sPlayMusic)
    Switch sPlayMusic;
    @BindView(R.id.sHeartAlert)
    Switch sHeartAlert;
    @BindView(R.id.sTempAlert)
    Switch sTempAlert;

    /**
     * initView uses the switch fields, so it runs after the layout is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        tblTitle.setMiddleText(getString(R.string.setting_title));
        initView();
    }

    private void initView() {
        // The defaults are the ones the readers use, so an untouched switch shows what the app
        // already does. The states are restored before the listeners are attached, so loading
        // writes nothing.
        sRecommend.setChecked(SPHelper.getBoolean("CUSTOM_RECOMMEND", true));
        sSnoreRecord.setChecked(SPHelper.getBoolean("enable_record_snore", false));
        sDiaryWindow.setChecked(SPHelper.getBoolean("display_diary_window", true));
        sAutoShutdown.setChecked(SPHelper.getBoolean("AUTO_SHUTDOWN", false));
        sPlayMusic.setChecked(SPHelper.getBoolean("key_play_current_music_list_when_sleep_record_start", true));
        // The two alerts are kept per user, as SleepActivity reads them.
        sHeartAlert.setChecked(SPHelper.getBoolean("heart_rate_alert" + UserInfoManager.getUserId(), false));
        sTempAlert.setChecked(SPHelper.getBoolean("temp_alert" + UserInfoManager.getUserId(), false));
        // Each switch reports to this activity, so onCheckedChanged has to tell them apart by id.
        sRecommend.setOnCheckedChangeListener(this);
        sSnoreRecord.setOnCheckedChangeListener(this);
        sDiaryWindow.setOnCheckedChangeListener(this);
        sAutoShutdown.setOnCheckedChangeListener(this);
        sPlayMusic.setOnCheckedChangeListener(this);
        sHeartAlert.setOnCheckedChangeListener(this);
        sTempAlert.setOnCheckedChangeListener(this);
    }

    /**
     * Each key here must match its key in initView exactly, or a switch would show one stored
     * value and save to another. Any setChecked call made after initView also lands here and
     * writes.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isCheck) {
        // Unknown ids fall into the default branch and store nothing.
        switch (button.getId()) {
            case R.id.sRecommend:
                SPHelper.putBoolean("CUSTOM_RECOMMEND", isCheck);
                // The home page shows or hides its recommendations on this event.
                EventBus.getDefault().post(new EventApp(EventApp.TYPE.CUSTOM_RECOMMEND));
                break;
            case R.id.sSnoreRecord:
                // This key, and the diary, shutdown and music keys below, are global and shared by
                // every account on the device.
                SPHelper.putBoolean("enable_record_snore", isCheck);
                break;
            case R.id.sDiaryWindow:
                SPHelper.putBoolean("display_diary_window", isCheck);
                break;
            case R.id.sAutoShutdown:
                SPHelper.putBoolean("AUTO_SHUTDOWN", isCheck);
                break;
            case R.id.sPlayMusic:
                SPHelper.putBoolean("key_play_current_music_list_when_sleep_record_start", isCheck);
                break;
            case R.id.sHeartAlert:
                // The user id is looked up again at toggle time, so the state is saved for whoever
                // is signed in now.
                SPHelper.putBoolean("heart_rate_alert" + UserInfoManager.getUserId(), isCheck);
                break;
            case R.id.sTempAlert:
                SPHelper.putBoolean("temp_alert" + UserInfoManager.getUserId(), isCheck);
                break;
            default:
                break;
        }
    }

    @Override
    @OnClick({R.id.rlSecurity, R.id.rlChangePassword, R.id.rlSmartCall, R.id.rlSpo2Setting,
            R.id.rlSpace, R.id.rlDashBoard, R.id.rlSort, R.id.rlAbout, R.id.rlProtocol,
            R.id.rlFunctionList, R.id.bLogout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlSecurity:
                IntentUtil.startActivity(getActivity(), SecurityActivity.class);
                break;
            case R.id.rlChangePassword:
                IntentUtil.startActivity(getActivity(), ChangePasswordActivity.class);
                break;
            case R.id.rlSmartCall:
                IntentUtil.startActivity(getActivity(), SmartCallSettingActivity.class);
                break;
            case R.id.rlSpo2Setting:
                IntentUtil.startActivity(getActivity(), Spo2SettingActivity.class);
                break;
            case R.id.rlSpace:
                IntentUtil.startActivity(getActivity(), SpaceActivity.class);
                break;
            case R.id.rlDashBoard:
                IntentUtil.startActivity(getActivity(), DashBoardActivity.class);
                break;
            case R.id.rlSort:
                IntentUtil.startActivity(getActivity(), SortActivity.class);
                break;
            case R.id.rlAbout:
                IntentUtil.startActivity(getActivity(), AboutActivity.class);
                break;
            case R.id.rlProtocol:
                IntentUtil.startActivity(getActivity(), UserProtocolActivity.class);
                break;
            case R.id.rlFunctionList:
                IntentUtil.startActivity(getActivity(), FunctionListActivity.class);
                break;
            case R.id.bLogout:
                // Nothing is logged out here; that waits for the dialog's right button.
                logoutConfirm();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a two-button dialog with an empty title, cancel on the left and yes on the right.
     */
    private void logoutConfirm() {
        new ConfirmDialog.Builder(getActivity())
                .setTitle("")
                .setMsg(getString(R.string.setting_logout_confirm))
                .setLeftButtonText(getString(R.string.cancel))
                .setRightButtonText(getString(R.string.yes))
                .setOnClickListener(new ConfirmDialog.OnClickListener() {
                    // Cancel takes no action in this activity.
                    @Override
                    public void clickLeft() {
                    }

                    @Override
                    public void clickRight() {
                        // Tells the server, clears the stored account and opens the login page.
                        logoutAction();
                    }
                })
                .show();
    }
}
