/*
 * Shows whether the account is linked to WeChat and QQ and lets the user link or unlink each. On
 * create it fetches binding records, and parseData sets the two flags and restyles the matching
 * buttons. A click first checks the platform's client package, then either unlinks or runs a
 * third-party login whose user id is sent to bindAccount. Unlinking the platform the user logged
 * in with asks for confirmation and afterwards calls logoutAction. Any other successful bind or
 * unbind re-fetches the records.
 */
package com.welnelix.umindsleep.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.entity.ThirdPartyUserInfoEntity;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.http.ShareSDKHelper;
import com.welnelix.umindsleep.model.user.BindDetail;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.Utils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 账号与安全
 *
 */

public class SecurityActivity extends BaseActivity {
    @BindView(R.id.bBindWechat)
    Button bBindWechat;

    @BindView(R.id.bBindQQ)
    Button bBindQQ;

    /**
     * Both flags stay false until the first fetch succeeds, so an early click is treated as
     * unbound and starts a login.
     */
    private boolean isBindWechat = false;
    private boolean isBindQQ = false;

    /**
     * Type codes that are matched against BindDetail.getType and passed to the bind and unbind
     * requests: "0" for WeChat and "1" for QQ.
     */
    private String TYPE_WECHAT = "0";
    private String TYPE_QQ = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);

        initData();
    }

    private void initData(){
        getBindAccount();
    }

    private void getBindAccount(){
        // A network failure is ignored, so the flags and buttons keep their previous state.
        OkhttpUtils.getBindAccount(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // runList receives BindDetail.class and hands back an Object, which the cast turns
                // into the record list.
                OkhttpHelper.runList(getActivity(), response, BindDetail.class, new OkhttpHelper.RunOnUi() {

                    @Override
                    public void run(Object bean) {
                        List<BindDetail> data = (List<BindDetail>) bean;
                        parseData(data);
                    }
                });
            }
        });
    }

    /**
     * Records whose type is neither code are skipped. When two records share a type, the later one
     * decides. isBinding "1" means bound, and any other value means unbound.
     */
    private void parseData(List<BindDetail> data){
        for(BindDetail bind: data){
            if(bind.getType().equals(TYPE_WECHAT)){
                isBindWechat = bind.getIsBinding().equals("1");
                switchBind(bBindWechat, isBindWechat);
            }

            if(bind.getType().equals(TYPE_QQ)){
                isBindQQ = bind.getIsBinding().equals("1");
                switchBind(bBindQQ, isBindQQ);
            }
        }
    }

    private void switchBind(final Button button, boolean isbind){
        // A bound account gets a gray outline with the unbind label; an unbound one gets solid
        // cyan with the bind label.
        button.setBackgroundResource(isbind ? R.drawable.shape_stroke_gray_small : R.drawable.shape_solid_cyan_small);
        button.setText(isbind ? R.string.account_unbind : R.string.account_bind);
        button.setTextColor(parseColor(isbind ? R.color.common_text_gray : R.color.common_text_white));
    }

    @OnClick({R.id.tvUnregister, R.id.bBindWechat, R.id.bBindQQ})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tvUnregister:
                IntentUtil.startActivity(getActivity(), UnregisterActivity.class);
                break;

            case R.id.bBindWechat:
                // If the check on the WeChat package fails, only the toast is shown and neither
                // bind nor unbind runs.
                if (!Utils.isAvalible(this, "com.tencent.mm")) {
                    ToastUtil.showShort(getActivity(), R.string.wx_not_install);
                    return;
                }

                if (isBindWechat) {
                    prepareUnbind(TYPE_WECHAT);
                } else {
                    thirdPartyLogin(Wechat.NAME);
                }
                break;

            case R.id.bBindQQ:
                // Same check as above, against the QQ package.
                if (!Utils.isAvalible(this, "com.tencent.mobileqq")) {
                    ToastUtil.showShort(getActivity(), R.string.qq_not_install);
                    return;
                }

                if (isBindQQ) {
                    prepareUnbind(TYPE_QQ);
                } else {
                    thirdPartyLogin(QQ.NAME);
                }
                break;
        }
    }

    /**
     * On success the third-party user id is stored under user_third_party_code before the bind
     * request is sent, so isNeedLogout sees it even if binding later fails.
     */
    private void thirdPartyLogin(final String platformName) {
        ShareSDKHelper.getInstance().login(platformName,
                new ShareSDKHelper.MobSDKLoginListener() {

                    @Override
                    public void onSucced(ThirdPartyUserInfoEntity loginEntity) {
                        SPHelper.putString("user_third_party_code", loginEntity.getUserId());
                        LogUtil.i(TAG, "onSucced " + loginEntity.getUserName() + " " + loginEntity.getUserId());
                        bindAccount(loginEntity.getUserId(), platformName);
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.showShort(getActivity(), R.string.account_auth_failed);
                    }
                }
        );
    }

    /**
     * Asks for confirmation only when unbinding would require logout. The right button proceeds,
     * and the left button dismisses without doing anything.
     */
    private void prepareUnbind(final String type){
        if (isNeedLogout(type)) {
            new ConfirmDialog.Builder(getActivity())
                    .setTitle(getString(R.string.account_unbind))
                    .setMsg(getString(R.string.unbind_logout))
                    .setOnClickListener(new ConfirmDialog.OnClickListener() {

                        @Override
                        public void clickRight() {
                            unbindAccount(type);
                        }

                        @Override
                        public void clickLeft() {
                            return;
                        }
                    })
                    .show();
        } else {
            unbindAccount(type);
        }
    }

    /**
     * Maps the ShareSDK platform name to a type code. Any other name returns without sending a
     * request.
     */
    private void bindAccount(String thirdPartyUserId, String platformName){
        String type;

        if (platformName.equals(Wechat.NAME)) {
            type = TYPE_WECHAT;
        } else if (platformName.equals(QQ.NAME)) {
            type = TYPE_QQ;
        } else {
            return;
        }

        OkhttpUtils.bindAccount(thirdPartyUserId, type, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for isCorrect. The
                // toast and refresh are posted with runOnUiThread because the callback may run off
                // the main thread.
                String res = response.body().string();
                if(OkhttpHelper.isCorrect(getActivity(), res)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(getActivity(), R.string.bind_success);
                            getBindAccount();
                        }
                    });
                }
            }
        });
    }

    /**
     * Nothing is done on network failure. Success is judged by OkhttpHelper.isCorrect on the body
     * text.
     */
    private void unbindAccount(final String type){
        OkhttpUtils.unbindAccount(type, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();

                if(OkhttpHelper.isCorrect(getActivity(), res)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(getActivity(), R.string.unbind_success);

                            // Re-evaluated after the request with the same stored values. For the
                            // login platform this calls logoutAction instead of refreshing the
                            // list.
                            if (isNeedLogout(type)) {
                                logoutAction();
                            } else {
                                getBindAccount();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns true only when phone or password is empty, a third-party code is stored, and the
     * login type matches the platform. Example: phone "", code "abc", login type 4 and type "0"
     * gives true, while type "1" gives false. If phone and password are both present, or the login
     * type is the default 0, the result is always false.
     */
    private boolean isNeedLogout(String type){
        String phone = SPHelper.getString("user_phone", "");
        String password = SPHelper.getString("user_password", "");
        String unionid = SPHelper.getString("user_third_party_code","");
        int login_type = SPHelper.getInt("user_login_type", 0);

        //登录方式 4:微信 5:QQ
        if((password.equals("") || phone.equals("")) && !unionid.equals("")){
            if (login_type == 4 && type.equals(TYPE_WECHAT)
                    || login_type == 5 && type.equals(TYPE_QQ)) {
                return true;
            }
        }

        return false;
    }
}
