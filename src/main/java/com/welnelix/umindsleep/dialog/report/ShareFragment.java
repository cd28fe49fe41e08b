/*
 * Bottom-sheet share dialog. On attach it inflates its layout, hides the QQ and WeChat entries
 * when Utils.isAvalible reports their packages missing, and asks the server for the user's share
 * count. A tap on a platform entry copies the ShareModel fields into ShareSDK share parameters,
 * starts the share, reports it to the server under a numeric code chosen by mShareType, and
 * dismisses; copy link puts the URL on the clipboard instead. Accepted server reports post
 * EventCoin messages on EventBus, limited by coinLeft. setShareModel and setShareType must be
 * called before any entry is tapped, since both are read at tap time.
 */
package com.welnelix.umindsleep.dialog.report;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import com.welnelix.umindsleep.dialog.BaseDialogFragment;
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
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareFragment extends BaseDialogFragment {
    private LinearLayout wxFriends;
    private LinearLayout wxFriend;
    private LinearLayout qqQzone;
    private LinearLayout qqFriend;
    private LinearLayout copyUrl;
    private TextView cancelShare;
    private TextView tvShare;
    private ImageView ivCoin;
    /**
     * One listener is shared by all four platforms. ShareSDK may report back after the dialog has
     * closed, so each toast is guarded by isAdded, because getString needs an attached fragment.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform plat, int action, HashMap<String, Object> hashMap) {
            LogUtil.i(TAG, "onComplete " + plat.getName());
            if (isAdded()) {
                ToastUtil.showShort(getActivity(), getString(R.string.share_ok));
            }
        }

        @Override
        public void onError(Platform plat, int action, Throwable throwable) {
            LogUtil.i(TAG, "onError " + plat.getName() + " " + action + " " + throwable.getMessage());
            if (isAdded()) {
                ToastUtil.showShort(getActivity(), getString(R.string.share_fail));
            }
        }

        @Override
        public void onCancel(Platform plat, int action) {
            LogUtil.i(TAG, "onCancel " + plat.getName());
            if (isAdded()) {
                ToastUtil.showShort(getActivity(), getString(R.string.cancel_share));
            }
        }
    };
    private String TAG = "ShareFragment";
    private ShareModel mShareModel;
    /**
     * Defaults to REPORT, so a caller that never calls setShareType is counted with code 4.
     */
    private SHARE mShareType = SHARE.REPORT;
    /**
     * Package names passed to Utils.isAvalible in onAttach to decide whether the QQ and WeChat
     * entries are shown.
     */
    private String CHECK_QQ = "com.tencent.mobileqq";
    private String CHECK_WX = "com.tencent.mm";
    private View.OnClickListener SHARE_LISTENER = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The four platform ids share one path: the inner switch only picks the ShareSDK
                // platform, while the listener, share, count submission and dismiss are common to
                // all of them.
                case R.id.wx_friends_label:
                case R.id.wx_friend_label:
                case R.id.qq_friend_label:
                case R.id.qq_qzone_label:
                    Platform.ShareParams sp = new Platform.ShareParams();
                    Platform platform = null;

                    switch (v.getId()) {
                        case R.id.wx_friends_label:
                            sp = new Platform.ShareParams();
                            // Moments uses the long title, and it is written into the caller's own
                            // ShareModel, so that object keeps the long title after this dialog
                            // closes.
                            mShareModel.setTitle(mShareModel.getTitleLong());
                            updateParams(mShareModel, sp);
                            platform = ShareSDK.getPlatform(WechatMoments.NAME);
                            break;
                        case R.id.wx_friend_label:
                            sp = new Platform.ShareParams();
                            updateParams(mShareModel, sp);
                            platform = ShareSDK.getPlatform(Wechat.NAME);
                            break;
                        case R.id.qq_friend_label:
                            sp = new Platform.ShareParams();
                            updateParams(mShareModel, sp);
                            platform = ShareSDK.getPlatform(QQ.NAME);
                            break;
                        case R.id.qq_qzone_label:
                            sp = new Platform.ShareParams();
                            updateParams(mShareModel, sp);
                            platform = ShareSDK.getPlatform(QZone.NAME);
                            break;
                    }
                    // Reached only if no inner case matched; the dialog then stays open and
                    // nothing is counted.
                    if (platform == null) {
                        return;
                    }
                    platform.setPlatformActionListener(platformActionListener);
                    platform.share(sp);
                    // The count is submitted as soon as the share starts, before
                    // platformActionListener learns whether it completed, failed or was cancelled.
                    submitCount();
                    dismiss();
                    break;
                case R.id.copy_link_label:
                    // The clip uses the model's title as its label and the URL as its text; the
                    // dialog closes whether or not a clipboard service was obtained.
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        ClipData mClipData = ClipData.newPlainText(mShareModel.getTitle(), mShareModel.getUrl());
                        cm.setPrimaryClip(mClipData);
                        Toast.makeText(activity, getString(R.string.copy_ok), Toast.LENGTH_SHORT).show();
                    }
                    dismiss();
                    break;
                case R.id.cancel_share:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fills sp from the shareModel argument rather than the field. AGE shares go out as an image
     * and every other type as a web page. Empty image URL or image path fields are left unset on
     * sp.
     */
    private void updateParams(ShareModel shareModel, Platform.ShareParams sp) {
        if (mShareType == SHARE.AGE) {
            sp.setShareType(Platform.SHARE_IMAGE);
        } else {
            sp.setShareType(Platform.SHARE_WEBPAGE);
        }
        sp.setTitle(shareModel.getTitle());
        sp.setTitleUrl(shareModel.getTitleUrl());
        sp.setText(shareModel.getText());
        sp.setSiteUrl(shareModel.getSiteUrl());
        sp.setSite(shareModel.getSite());
        sp.setUrl(shareModel.getUrl());
        if (!shareModel.getImageUrl().isEmpty()) {
            sp.setImageUrl(shareModel.getImageUrl());
        }
        if (!shareModel.getImagePath().isEmpty()) {
            sp.setImagePath(shareModel.getImagePath());
        }
    }

    public void setShareType(SHARE shareType) {
        mShareType = shareType;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The views are built once per instance; a later attach keeps them and does not request
        // the share count again.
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

            // Requested here so the coin count can arrive while the user is still choosing a
            // target.
            getShareCount();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setWidth(1f);
        setGravity(Gravity.BOTTOM);
        // Lets the user close the sheet with back or a touch outside it, as well as with the
        // cancel entry.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    public void setShareModel(ShareModel shareModel) {
        mShareModel = shareModel;
    }


    /**
     * Maps the share type to the server's numeric code, which is not the enum ordinal: REPORT is
     * ordinal 0 but code 4, and AGE is code 7. MEDITATION, COURSE and GOODS match no branch, so
     * nothing is submitted and no coin can follow.
     */
    private void submitCount() {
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
            submitShareCommon(9, mShareModel.getId());
            // Only QUICK_REPORT sends a second request, so one share of it can post up to two
            // coins.
            submitShareOperate("S001", "share", mShareModel.getId());
        }
    }

    public enum SHARE {
        REPORT, SCALE, ARTICLE, ACTIVITY, MUSIC_MENU, MUSIC_SINGLE, INTRODUCE, AGE, REPORT_SPO2, QUICK_REPORT,
        MEDITATION, COURSE, GOODS
    }

    /**
     * Upper bound on EventCoin posts for this dialog. It is 10 until getShareCount replaces it
     * with the server's "data" value, and it stays 10 if that request fails or the JSON cannot be
     * parsed.
     */
    private int coinLeft = 10;

    /**
     * Synchronized because the check and decrement can be reached from separate response
     * callbacks. With coinLeft at 2 and three accepted replies, the first two each post a coin of
     * value 1 and the third posts nothing; zero or negative counts post none.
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
     * The id is passed twice to submitCommonShare. A network failure is ignored, so no coin and no
     * message follow.
     */
    private void submitShareCommon(int type, String id) {
        OkhttpUtils.submitCommonShare(UserInfoManager.getUserId(), type, id, id, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.i(TAG, "submitCommonShare onResponse " + result);
                // A coin is only posted when the server accepts the submission.
                if (OkhttpHelper.isCorrect(getActivity(), result, false)) {
                    postCoin();
                }
            }
        });
    }

    /**
     * Reports the share under an operation code and action name, with the same coin rule and
     * silent failure as submitShareCommon.
     */
    private void submitShareOperate(String code, String action, String id) {
        OkhttpUtils.getUCoin(code, action, id, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.i(TAG, "submitShareOperate onResponse " + result);
                if (OkhttpHelper.isCorrect(getActivity(), result, false)) {
                    postCoin();
                }
            }
        });
    }

    private void getShareCount() {
        OkhttpUtils.getShareCount(UserInfoManager.getUserId(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.i(TAG, "getShareCount onResponse " + result);
                final Activity host = getActivity();
                // The last argument is true only when a host activity is present, unlike the false
                // passed by the two submit calls.
                if (OkhttpHelper.isCorrect(host, result, host != null)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Stored before the null-host check, so the limit applies to later
                        // postCoin calls even when the text cannot be updated.
                        coinLeft = object.getInt("data");
                        // the dialog may already be closed when the response arrives
                        if (host == null) {
                            return;
                        }
                        host.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may be detached by the time the runnable executes,
                                // and getString and the coin views need it to be attached.
                                if (!isAdded()) {
                                    return;
                                }
                                ivCoin.setVisibility(View.VISIBLE);
                                tvShare.setText(String.format(Locale.getDefault(), getString(R.string.share_count), coinLeft));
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
