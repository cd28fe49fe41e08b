/*
 * Bottom-anchored share sheet that sends a ShareModel to the Wechat, WechatMoments, QQ or QZone
 * platforms through ShareSDK, or copies its URL to the clipboard. On first attach it inflates
 * share_layout, hides the QQ or WeChat entries whose apps are found missing, and asks the server
 * how many coin rewards remain so it can show them. A platform click builds ShareParams in
 * updateParams, starts the share, reports it through submitCount and dismisses. Each report the
 * server accepts posts an EventCoin on EventBus while coinLeft lasts. setShareModel, and
 * setShareType if needed, must be called before the user taps an entry.
 */
package com.welnelix.umindsleep.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.eventbusmsg.EventCoin;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.ShareModel;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareFragment extends BaseDialogFragment {

    private LinearLayout wxFriends;
    private LinearLayout wxFriend;
    private LinearLayout qqFriend;
    private LinearLayout qqQzone;
    private LinearLayout copyUrl;
    private TextView cancelShare;
    private TextView tvShare;
    private ImageView ivCoin;

    /**
     * These callbacks only show toasts about the share result. The isAdded() guards keep getString
     * from being called on a detached fragment, because results can arrive after dismiss().
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            LogUtil.i(TAG, "onComplete " + platform.getName());
            if (isAdded()) {
                ToastUtil.showShort(getActivity(), getString(R.string.share_ok));
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            LogUtil.i(TAG, "onError " + platform.getName() + " " + action + " " + throwable.getMessage());
            if (isAdded()) {
                ToastUtil.showShort(getActivity(), getString(R.string.share_fail));
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            LogUtil.i(TAG, "onCancel " + platform.getName());
            if (isAdded()) {
                ToastUtil.showShort(getActivity(), getString(R.string.cancel_share));
            }
        }
    };
    /**
     * Declared after the listener but read only when its callbacks run, and by then it has been
     * set.
     */
    private String TAG = ShareFragment.class.getSimpleName();
    private ShareModel mShareModel;
    /**
     * REPORT applies unless setShareType is called. The type decides between image and webpage
     * sharing and which code submitCount sends.
     */
    private SHARE mShareType = SHARE.REPORT;

    // package names used to check whether QQ and WeChat are installed
    private String CHECK_QQ = "com.tencent.mobileqq";
    private String CHECK_WX = "com.tencent.mm";

    private View.OnClickListener SHARE_LISTENER = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wx_friends_label://wechat moments
                    Platform.ShareParams momentsParams = new Platform.ShareParams();
                    // Replaces the model's title with the long title before the params are built.
                    // The change stays on the ShareModel object, so anything that reads its title
                    // afterwards sees the long one.
                    mShareModel.setTitle(mShareModel.getTitleLong());
                    updateParams(mShareModel, momentsParams);
                    Platform momentsPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
                    // If ShareSDK has no such platform, the click returns without sharing,
                    // reporting or dismissing, and the sheet stays open. The other platform
                    // branches behave the same way.
                    if (null == momentsPlatform) {
                        return;
                    }
                    momentsPlatform.setPlatformActionListener(platformActionListener);
                    momentsPlatform.share(momentsParams);
                    // The share is reported as soon as share() is called, not in onComplete, so
                    // cancelled or failed shares are still counted.
                    submitCount();
                    dismiss();
                    break;
                case R.id.wx_friend_label://wechat
                    Platform.ShareParams wechatParams = new Platform.ShareParams();
                    updateParams(mShareModel, wechatParams);
                    Platform wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
                    if (null == wechatPlatform) {
                        return;
                    }
                    wechatPlatform.setPlatformActionListener(platformActionListener);
                    wechatPlatform.share(wechatParams);
                    submitCount();
                    dismiss();
                    break;
                case R.id.qq_friend_label://qq
                    Platform.ShareParams qqParams = new Platform.ShareParams();
                    updateParams(mShareModel, qqParams);
                    Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
                    if (null == qqPlatform) {
                        return;
                    }
                    qqPlatform.setPlatformActionListener(platformActionListener);
                    qqPlatform.share(qqParams);
                    submitCount();
                    dismiss();
                    break;
                case R.id.qq_qzone_label://qzone
                    Platform.ShareParams qzoneParams = new Platform.ShareParams();
                    updateParams(mShareModel, qzoneParams);
                    Platform qzonePlatform = ShareSDK.getPlatform(QZone.NAME);
                    if (null == qzonePlatform) {
                        return;
                    }
                    qzonePlatform.setPlatformActionListener(platformActionListener);
                    qzonePlatform.share(qzoneParams);
                    submitCount();
                    dismiss();
                    break;
                case R.id.copy_link_label:
                    // Copy link sends no server report, so it never earns a coin. The clip is
                    // labelled with the title and holds the URL.
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cmb != null) {
                        ClipData clipData = ClipData.newPlainText(mShareModel.getTitle(), mShareModel.getUrl());
                        cmb.setPrimaryClip(clipData);
                        Toast.makeText(activity, getString(R.string.copy_ok), Toast.LENGTH_SHORT).show();
                    }
                    dismiss();
                    break;
                case R.id.cancel_share:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Copies every text and URL field from the model. The image URL and image path are set only
     * when non-empty, and both getters must return non-null because isEmpty() is called on them.
     */
    private void updateParams(ShareModel shareModel, Platform.ShareParams shareParams) {
        // AGE is the only type shared as an image. Every other type, including the default REPORT,
        // is shared as a webpage.
        if (mShareType == SHARE.AGE){
            shareParams.setShareType(Platform.SHARE_IMAGE);
        }else {
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
        }
        shareParams.setTitle(shareModel.getTitle());
        shareParams.setTitleUrl(shareModel.getTitleUrl());
        shareParams.setText(shareModel.getText());
        shareParams.setSiteUrl(shareModel.getSiteUrl());
        shareParams.setSite(shareModel.getSite());
        shareParams.setUrl(shareModel.getUrl());
        if (!shareModel.getImageUrl().isEmpty()) {
            shareParams.setImageUrl(shareModel.getImageUrl());
        }
        if (!shareModel.getImagePath().isEmpty()) {
            shareParams.setImagePath(shareModel.getImagePath());
        }
    }

    public enum SHARE {
        REPORT,
        SCALE,
        ARTICLE,
        ACTIVITY,
        MUSIC_MENU,
        MUSIC_SINGLE,
        INTRODUCE,
        AGE,
        REPORT_SPO2,
        QUICK_REPORT,

        /**
         * MEDITATION, COURSE and GOODS have no branch in submitCount, so sharing them sends no
         * server report and earns no coin.
         */
        MEDITATION,
        COURSE,
        GOODS;
    }

    public void setShareType(SHARE share) {
        mShareType = share;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.share_layout, null, false);
            wxFriends = (LinearLayout) rootView.findViewById(R.id.wx_friends_label);
            wxFriend = (LinearLayout) rootView.findViewById(R.id.wx_friend_label);
            qqQzone = (LinearLayout) rootView.findViewById(R.id.qq_qzone_label);
            qqFriend = (LinearLayout) rootView.findViewById(R.id.qq_friend_label);
            copyUrl = (LinearLayout) rootView.findViewById(R.id.copy_link_label);
            cancelShare = (TextView) rootView.findViewById(R.id.cancel_share);
            tvShare = (TextView) rootView.findViewById(R.id.tvShare);
            ivCoin = (ImageView) rootView.findViewById(R.id.ivCoin);

            // Each app check hides both of its platform's entries together. When neither app is
            // found, only copy link and cancel remain.
            if (!Utils.isAvalible(activity, CHECK_QQ)) {
                qqQzone.setVisibility(View.GONE);
                qqFriend.setVisibility(View.GONE);
            }
            if (!Utils.isAvalible(activity, CHECK_WX)) {
                wxFriends.setVisibility(View.GONE);
                wxFriend.setVisibility(View.GONE);
            }
            wxFriends.setOnClickListener(SHARE_LISTENER);
            wxFriend.setOnClickListener(SHARE_LISTENER);
            qqFriend.setOnClickListener(SHARE_LISTENER);
            qqQzone.setOnClickListener(SHARE_LISTENER);
            copyUrl.setOnClickListener(SHARE_LISTENER);
            cancelShare.setOnClickListener(SHARE_LISTENER);

            // Fetched once per inflate. Until the reply arrives, coinLeft keeps its default of 10.
            getShareCount();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setWidth(1.0f);
        setGravity(Gravity.BOTTOM);
        // Set on every start, once the dialog exists, so both back press and outside taps close
        // the sheet.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    public void setShareModel(ShareModel shareModel) {
        mShareModel = shareModel;
    }

    /**
     * Coin rewards still available. It starts at 10, is replaced by the server's count in
     * getShareCount, and postCoin decrements it down to 0.
     */
    private int coinLeft = 10;

    private void submitCount() {
        // Maps the share type to the numeric type sent to the server, for example ARTICLE sends 0,
        // REPORT sends 4 and REPORT_SPO2 sends 8. The checks are separate ifs, but mShareType
        // holds a single value, so at most one branch runs.
        if (mShareType == SHARE.ARTICLE) {
            submitShareCommon(0, mShareModel.getId());
        }
        if (mShareType == SHARE.ACTIVITY) {
            submitShareCommon(1, mShareModel.getId());
        }
        if (mShareType == SHARE.SCALE) {
            submitShareCommon(2, mShareModel.getId());
        }
        if (mShareType == SHARE.MUSIC_MENU) {
            submitShareCommon(3, mShareModel.getId());
        }
        if (mShareType == SHARE.REPORT) {
            submitShareCommon(4, mShareModel.getId());
        }
        if (mShareType == SHARE.MUSIC_SINGLE) {
            submitShareCommon(5, mShareModel.getId());
        }
        if (mShareType == SHARE.INTRODUCE) {
            submitShareCommon(6, mShareModel.getId());
        }
        if (mShareType == SHARE.AGE) {
            submitShareCommon(7, mShareModel.getId());
        }
        if (mShareType == SHARE.REPORT_SPO2) {
            submitShareCommon(8, mShareModel.getId());
        }
        if (mShareType == SHARE.QUICK_REPORT) {
            // QUICK_REPORT sends two requests. Each accepted one posts a coin, so one share can
            // use 2 of coinLeft.
            submitShareCommon(9, mShareModel.getId());
            submitShareOperate("S001", "share", mShareModel.getId());
        }
    }

    /**
     * synchronized so the check and the decrement happen as one step when two responses arrive
     * together. For example, with coinLeft at 1 and both QUICK_REPORT requests accepted, only the
     * first posts an EventCoin of value 1, and the second finds 0 and posts nothing.
     */
    private synchronized void postCoin() {
        LogUtil.i(TAG, "postCoin " + coinLeft);
        if (coinLeft > 0) {
            EventCoin eventCoin = new EventCoin();
            eventCoin.setUpdate(true);
            eventCoin.setValue(1);
            EventBus.getDefault().post(eventCoin);
            coinLeft--;
        }
    }

    /**
     * Failures are ignored. A coin is only posted when the server accepts the submission.
     */
    private void submitShareCommon(int type, String id) {
        // The model's id is passed for both id arguments.
        OkhttpUtils.submitCommonShare(UserInfoManager.getUserId(), type, id, id, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and consumes the whole body, so it can only be read once per
                // response.
                String data = response.body().string();
                LogUtil.i(TAG, "submitCommonShare onResponse " + data);
                if (OkhttpHelper.isCorrect(getActivity(), data, false)) {
                    postCoin();
                }
            }
        });
    }

    private void submitShareOperate(String type, String funcType, String goodsId) {
        // Uses the same accept-then-postCoin pattern as submitShareCommon, but calls getUCoin with
        // the fixed codes passed from the QUICK_REPORT branch.
        OkhttpUtils.getUCoin(type, funcType, goodsId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                LogUtil.i(TAG, "submitShareOperate onResponse " + data);
                if (OkhttpHelper.isCorrect(getActivity(), data, false)) {
                    postCoin();
                }
            }
        });
    }

    private void getShareCount() {
        OkhttpUtils.getShareCount(UserInfoManager.getUserId(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                LogUtil.i(TAG, "getShareCount onResponse " + data);
                // Read once, so the null check and the runOnUiThread call use the same Activity
                // even if the fragment detaches in the meantime.
                final Activity act = getActivity();
                if (act != null && OkhttpHelper.isCorrect(act, data)) {
                    try {
                        JSONObject ob = new JSONObject(data);
                        // A missing or non-integer "data" field throws JSONException before this
                        // assignment, which leaves coinLeft and the view unchanged.
                        coinLeft = ob.getInt("data");
                        // Views must be changed on the UI thread, hence the switch to it. The
                        // isAdded() check drops the update if the sheet was dismissed before the
                        // Runnable ran.
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    return;
                                }
                                ivCoin.setVisibility(View.VISIBLE);
                                // share_count serves as a format string, with coinLeft as its
                                // argument and the device's default locale.
                                tvShare.setText(String.format(Locale.getDefault(),
                                        getString(R.string.share_count), coinLeft));
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
