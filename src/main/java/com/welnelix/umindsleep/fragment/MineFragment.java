/*
 * Drives the profile tab. It shows the user's avatar, nickname, state icon, coin balance and
 * connected sleep device, and its buttons open the report, family, settings, help and purchase
 * screens. initEvents registers with EventBus and the BLE connection listener, then fetches the
 * server profile, checks for pending uploads and asks for new family notices; onDestroyView undoes
 * both registrations. The upload and notice checks do not set their red dots themselves: they post
 * EventRed events, and onEventRed handles them on the main thread, keeping one flag per dot in
 * redFlags. A coin change found by parseUserData is held in eventCoinAnimate and is only shown
 * when the fragment becomes visible again, through animateCoin.
 */
package com.welnelix.umindsleep.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.welnelix.databaselib.bean.UserInfoEntity;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BuyCourseActivity;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.family.FamilyActivity;
import com.welnelix.umindsleep.activity.record.ConnectDeviceActivity;
import com.welnelix.umindsleep.activity.setting.AllDayReportActivity;
import com.welnelix.umindsleep.activity.setting.CheckActivity;
import com.welnelix.umindsleep.activity.setting.CollectActivity;
import com.welnelix.umindsleep.activity.setting.FeedbackActivity;
import com.welnelix.umindsleep.activity.setting.GuideVideoActivity;
import com.welnelix.umindsleep.activity.setting.HelpActivity;
import com.welnelix.umindsleep.activity.setting.InfoActivity;
import com.welnelix.umindsleep.activity.setting.RechargeActivity;
import com.welnelix.umindsleep.activity.setting.SettingActivity;
import com.welnelix.umindsleep.activity.user.PersonalInfoActivity;
import com.welnelix.umindsleep.activity.user.StateActivity;
import com.welnelix.umindsleep.entity.FetchNewNotice;
import com.welnelix.umindsleep.eventbusmsg.EventCoin;
import com.welnelix.umindsleep.eventbusmsg.EventRed;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.manager.MediaManager;
import com.welnelix.umindsleep.model.health.UserData;
import com.welnelix.umindsleep.thread.UploadReportThread;
import com.welnelix.umindsleep.thread.UploadSpo2Thread;
import com.welnelix.umindsleep.utils.GlideUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogTrace;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ScoreUtils;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.view.imageview.RoundImageView;
import com.welnelix.umindsleep.webview.MJavascriptInterface;
import com.google.gson.Gson;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.listener.OnConnectListener;
import com.syrafen.sm702blesdk.scanner.SleepDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {
    @BindView(R.id.civAvatar)
    RoundImageView civAvatar;
    @BindView(R.id.ivState)
    ImageView ivState;
    @BindView(R.id.tvCoin)
    TextView tvCoin;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.tvDeviceName)
    TextView tvDeviceName;

    @BindView(R.id.lavCoin)
    LottieAnimationView lavCoin;

    @BindView(R.id.rlControlGuide)
    View mControlGuideView;
    @BindView(R.id.rlCheckSignal)
    View mCheckDeviceView;
    @BindView(R.id.rlBuyCourse)
    View mBuyCourseView;
    @BindView(R.id.rlFamily)
    View mFamilyView;
    @BindView(R.id.redView)
    View redView;

    @BindView(R.id.vReportRed)
    View vReportRed;

    @BindView(R.id.infoRedIv)
    ImageView infoRedIv;

    @BindView(R.id.familyRedView)
    View familyRedView;

    @BindView(R.id.rlMarket)
    View rlMarket;

    /**
     * Holds the id of the first entry in the last non-empty notice list from fetchNewNotice. It
     * stays 0 until such a list arrives, and it is handed to FamilyActivity together with whether
     * the family dot is showing.
     */
    private int maxId = 0;

    /**
     * Request codes for StateActivity and RechargeActivity. onActivityResult treats both the same
     * way and fetches the profile again on RESULT_OK.
     */
    private final int REQUEST_CODE_STATE = 0;
    private final int REQUEST_CODE_COIN = 1;

    /**
     * Replaced by each successful profile fetch in parseUserData. onClick reads its status for
     * StateActivity and passes the whole object to RechargeActivity.
     */
    private UserData userData = new UserData();
    /**
     * Pending coin change: update marks that the balance differs from what tvCoin shows, and value
     * holds the difference still to add. Both are cleared once the new number is written into
     * tvCoin.
     */
    private EventCoin eventCoinAnimate = new EventCoin();
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    private OnConnectListener onConnectListener = new OnConnectListener() {
        @Override
        public void onWriteCharaDiscovered() {

        }

        @Override
        public void onConnectStatus(final String address, final int connectStatus) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateDevice();
                }
            });
        }
    };

    @Override
    protected void initEvents(View rootView) {
        // Registration comes before checkAppKilled and fetchNewNotice because both report through
        // EventBus, and EventBus only delivers a post to subscribers that are already registered.
        EventBus.getDefault().register(this);

        AndroidBle.getInstance().addOnConnectListener(onConnectListener);

        getUserData();

        checkAppKilled();

        fetchNewNotice();
    }

    public void fetchNewNotice() {
        // The last seen id is stored per user, under the key prefix followed by the user id, and
        // defaults to 0 when nothing is saved.
        OkhttpUtils.fetchNewNotice(SPHelper.getInt("new_notice_last_max_id" + UserInfoManager.getUserId(), 0), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure hides the family dot instead of leaving it in its previous
                // state.
                displayFamilyRedPoint(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs inside the HTTP callback, so views are not touched here.
                // displayFamilyRedPoint posts an EventRed, and onEventRed receives it on the main
                // thread.
                String json = response.body().string();

                FetchNewNotice bean = new Gson().fromJson(json, FetchNewNotice.class);
                if (bean.getCode() == 0) {//成功
                    List<FetchNewNotice.DataBean> list = bean.getData();
                    if (list != null && list.size() > 0) {//新消息
                        // Only the first entry's id is kept; the rlFamily click passes it on to
                        // FamilyActivity.
                        maxId = list.get(0).getId();

                        displayFamilyRedPoint(true);
                    } else {//没有新消息
                        displayFamilyRedPoint(false);
                    }
                } else {//失败
                    displayFamilyRedPoint(false);
                }
            }
        });
    }

    private void displayFamilyRedPoint(boolean isDisplay) {
        EventBus.getDefault().post(new EventRed(EventRed.TYPE.FAMILY_NOTICE, isDisplay));
    }

    /**
     * Shows the connected device's name, or clears the text when no device is connected. It runs
     * on every resume and on every connection status change.
     */
    private void updateDevice() {
        SleepDevice sleepDevice = AndroidBle.getInstance().getConnectedDevice();
        LogUtil.i(TAG, "sleepDevice " + sleepDevice);
        if (sleepDevice != null) {
            tvDeviceName.setText(sleepDevice.getName());
        } else {
            tvDeviceName.setText("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Undoes both registrations from initEvents, so no event or BLE callback reaches this
        // fragment's released views.
        EventBus.getDefault().unregister(this);

        AndroidBle.getInstance().removeOnConnectListener(onConnectListener);
    }

    @OnClick({R.id.llState, R.id.llReport, R.id.llVideo, R.id.lavCoin, R.id.tvCoin, R.id.civAvatar, R.id.ivEdit, R.id.tvNickname, R.id.tvCollect, R.id.infoIv
            , R.id.rlControlGuide, R.id.rlCheckSignal, R.id.rlFamily, R.id.rlHelp, R.id.rlSetting, R.id.rlFeedBack, R.id.rlBuyCourse, R.id.rlMarket})
    protected void onClick(View view) {
        // Every listed view opens a screen except rlMarket, which hands off to
        // MJavascriptInterface.gotoMarket. The avatar, edit icon and nickname share one target,
        // and so do the coin animation and the coin text.
        switch (view.getId()) {
            case R.id.infoIv: {
                IntentUtil.startActivity(getActivity(), InfoActivity.class);
                break;
            }
            case R.id.civAvatar:
            case R.id.ivEdit:
            case R.id.tvNickname: //个人信息
                IntentUtil.startActivity(mActivity, PersonalInfoActivity.class);
                break;
            case R.id.tvCollect: //收藏
                IntentUtil.startActivity(getActivity(), CollectActivity.class);
                break;
            case R.id.llState: //状态
                Intent intent = new Intent(getActivity(), StateActivity.class);
                // The status must be a numeric string, because it is parsed with Integer.parseInt;
                // the same rule holds in parseUserData.
                intent.putExtra("state", Integer.parseInt(userData.getStatus()));
                IntentUtil.startFragmentForResult(this, intent, REQUEST_CODE_STATE);
                break;
            case R.id.llReport: //报告
                LogTrace.onEvent("My_report", "");
                IntentUtil.startActivity(getActivity(), AllDayReportActivity.class);
                break;
            case R.id.rlCheckSignal: //设备信号
                IntentUtil.startActivity(getActivity(), CheckActivity.class);
                break;
            case R.id.rlControlGuide: //控制指南
                Intent intentGuide = new Intent(getActivity(), ConnectDeviceActivity.class);
                intentGuide.putExtra("startFromMine", true);
                IntentUtil.startActivity(getActivity(), intentGuide);
                break;
            case R.id.rlFamily: //家人
                Intent intentFamily = new Intent(getActivity(), FamilyActivity.class);
                // FamilyActivity learns whether a new notice was found from the dot's visibility,
                // and onEventRed is the only code here that sets it.
                intentFamily.putExtra("red", familyRedView.getVisibility() == View.VISIBLE);
                intentFamily.putExtra("maxId", maxId);
                IntentUtil.startActivity(getActivity(), intentFamily);
                break;
            case R.id.rlHelp: //帮助
                IntentUtil.startActivity(mActivity, HelpActivity.class);
                break;
            case R.id.rlSetting: //设置
                IntentUtil.startActivity(getActivity(), SettingActivity.class);
                break;
            case R.id.rlFeedBack: //反馈
                IntentUtil.startActivity(getActivity(), FeedbackActivity.class);
                break;
            case R.id.rlBuyCourse:
                IntentUtil.startActivity(getActivity(), BuyCourseActivity.class);
                break;
            case R.id.rlMarket:
                new MJavascriptInterface(getContext()).gotoMarket();
                break;

            case R.id.lavCoin:
            case R.id.tvCoin:
                Intent intentRecharge = new Intent(getActivity(), RechargeActivity.class);
                // RechargeActivity gets the last fetched profile. Returning RESULT_OK under
                // REQUEST_CODE_COIN triggers a new fetch of the balance.
                intentRecharge.putExtra("userData", userData);
                IntentUtil.startFragmentForResult(this, intentRecharge, REQUEST_CODE_COIN);
                break;
            case R.id.llVideo:
                IntentUtil.startActivity(getActivity(), GuideVideoActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, and any other request code, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_STATE:
                case REQUEST_CODE_COIN:
                    getUserData();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The device name and the nickname and avatar are read again on every resume, so changes
        // made in the opened screens show on return. The server profile is not fetched again here.
        updateDevice();

        updateUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The pending coin change is played only when the fragment becomes visible again; hiding
        // it does nothing.
        if (!hidden) {
            animateCoin();
        }
    }

    private void getUserData() {
        OkhttpUtils.getUserData(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // On failure nothing changes: userData, the state icon and any pending coin change
                // keep their old values.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OkhttpHelper.runMap(getActivity(), response, UserData.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object result) {
                        UserData data = (UserData) result;
                        parseUserData(data);
                    }
                });
            }
        });
    }

    /**
     * Compares the new balance with the number on screen, not with the previous userData. For
     * example, if tvCoin shows 120 and the server returns 150, update is set and value becomes 30.
     * Equal numbers leave any earlier pending change as it was. Nothing is animated here;
     * animateCoin applies the change later.
     */
    private void parseUserData(UserData userData) {
        this.userData = userData;
        ivState.setImageResource(ScoreUtils.getStateStroke(Integer.parseInt(userData.getStatus())));
        int coinValue = Integer.parseInt(tvCoin.getText().toString());
        int value = userData.getMyUMoney();
        if (value != coinValue) {
            eventCoinAnimate.setUpdate(true);
            eventCoinAnimate.setValue(value - coinValue);
        }
    }

    private void updateUserInfo() {
        UserInfoEntity userInfo = DBManager.getInstance().queryUserInfoByUserId(UserInfoManager.getUserId());
        // With no local record for the user, the nickname and avatar stay as they are.
        if (userInfo != null) {
            String nickname = userInfo.getNickname();
            tvNickname.setText(nickname);

            String headPath = userInfo.getHeadPath();
            // Without a stored avatar path, a default picture is chosen by sex: 1 selects the man
            // image, 2 the woman image, and any other value leaves the current image in place.
            if (headPath == null || headPath.isEmpty()) {
                int sex = userInfo.getSex();
                if (sex == 1) {
                    civAvatar.setImageResource(R.mipmap.default_man);
                } else if (sex == 2) {
                    civAvatar.setImageResource(R.mipmap.default_woman);
                }
            } else {
                GlideUtils.loadAvatar(getActivity(), headPath, civAvatar);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCoin(EventCoin event) {
        LogUtil.i(TAG, "onEventCoin " + event.isUpdate());
        if (event.isUpdate()) {
            getUserData();
        }
    }

    /**
     * True until the first pending change has been shown. That first time, the number is written
     * straight into tvCoin without animation.
     */
    private boolean isFirstCoin = true;

    private void animateCoin() {//在onHiddenChanged里调用
        LogUtil.i(TAG, "animateCoin " + eventCoinAnimate.isUpdate());
        if (eventCoinAnimate.isUpdate()) {
            if (isFirstCoin) {
                // On this first pass, the pending value itself becomes the balance text and is not
                // added to the number on screen. With tvCoin at 0 and a balance of 150, value is
                // 150, so the text becomes 150.
                tvCoin.setText(String.valueOf(eventCoinAnimate.getValue()));
                eventCoinAnimate.setUpdate(false);
                eventCoinAnimate.setValue(0);

                isFirstCoin = false;
            } else {
                // Removing the listener before adding it keeps at most one copy attached, since
                // animateCoin can run many times. Cancelling stops any animation already running
                // before the restart.
                lavCoin.removeUpdateListener(animatorUpdateListener);
                lavCoin.addAnimatorUpdateListener(animatorUpdateListener);
                lavCoin.cancelAnimation();

                // The animation and the coin sound start one second later. The balance text
                // changes partway through the animation, in animatorUpdateListener.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lavCoin.playAnimation();
                        MediaManager.playSound(R.raw.coin);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Adds the pending difference to the displayed balance once the animated value reaches 0.5,
     * then clears update so later frames of the same run add nothing. For example, the text 120
     * with a value of 30 becomes 150 on the first frame at or past 0.5.
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            float animatedValue = (float) animation.getAnimatedValue();
            if (animatedValue >= 0.5 && eventCoinAnimate.isUpdate()) {
                int coinValue = Integer.parseInt(tvCoin.getText().toString());
                tvCoin.setText(String.valueOf(coinValue + eventCoinAnimate.getValue()));
                eventCoinAnimate.setUpdate(false);
                eventCoinAnimate.setValue(0);
            }
        }
    };

    /**
     * Counts data still waiting for upload: all-day reports through UploadReportThread and SpO2
     * records through UploadSpo2Thread, each given fresh lists that are not used afterwards. Any
     * non-zero count shows the report dot; otherwise the dot is hidden.
     */
    private void checkAppKilled() {
        int allDayCount = UploadReportThread.getUploadList(new ArrayList<>(), new ArrayList<>());

        int spo2Count = UploadSpo2Thread.getUploadList(new ArrayList<>());

        if (allDayCount > 0 || spo2Count > 0) {
            EventBus.getDefault().post(new EventRed(EventRed.TYPE.REPORT_UPLOAD, true));
        } else {
            EventBus.getDefault().post(new EventRed(EventRed.TYPE.REPORT_UPLOAD, false));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRed(EventRed event) {
        LogUtil.i(TAG, "onEventRed " + event.getType() + " " + event.getIsNeed());

        if (event.getType() == EventRed.TYPE.REPORT_UPLOAD) {
            vReportRed.setVisibility(event.getIsNeed() ? View.VISIBLE : View.INVISIBLE);
            redFlags[0] = event.getIsNeed();
        } else if (event.getType() == EventRed.TYPE.FAMILY_NOTICE) {
            familyRedView.setVisibility(event.getIsNeed() ? View.VISIBLE : View.INVISIBLE);
            redFlags[1] = event.getIsNeed();
        } else if (event.getType() == EventRed.TYPE.FIRMWARE_SLEEP) {
            redView.setVisibility(event.getIsNeed() ? View.VISIBLE : View.INVISIBLE);
            redFlags[2] = event.getIsNeed();
        }
        checkRed();
    }

    /**
     * The main activity's dot is the OR of all three flags: it shows if any one is true and is set
     * to GONE only when none is. Nothing happens when the host is not a MainActivity.
     */
    private void checkRed() {
        boolean isRed = false;
        for (boolean b : redFlags) {
            if (b) {
                isRed = true;
                break;
            }
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).redView.setVisibility(isRed ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * All three flags start false, so no dot counts until its event arrives. Which index means
     * which dot is fixed in onEventRed.
     */
    private boolean[] redFlags = new boolean[3];

}
