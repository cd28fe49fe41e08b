package com.welnelix.umindsleep.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.ToastUtil;

/**
 * Hands requests to the WeChat app: a payment already signed by the server (the answer of the
 * prepay call) and the opening of the shop's mini program. The result of a payment comes back to
 * WXPayEntryActivity.
 */
public class WXPayUtils {
    private static final String TAG = "WXPayUtils";
    /**
     * The app's WeChat id (as in WXPayEntryActivity) and the original id of the shop's mini
     * program, filled in for a release build.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String YOUZAN_MINI_PROGRAM_ID = "YOUR_YOUZAN_MINI_PROGRAM_ID";

    private final WXPayBuilder builder;

    private WXPayUtils(WXPayBuilder builder) {
        this.builder = builder;
    }

    /**
     * Sends the pay request with the server's signature to WeChat, registered under appId. False
     * when WeChat is not installed (the user is told)
     * or refuses the request.
     */
    public boolean toWXPayNotSign(Context context, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showShort(context, R.string.wx_not_install);
            return false;
        }
        api.registerApp(appId);
        PayReq request = new PayReq();
        request.appId = builder.appId;
        request.partnerId = builder.partnerId;
        request.prepayId = builder.prepayId;
        request.packageValue = builder.packageValue;
        request.nonceStr = builder.nonceStr;
        request.timeStamp = builder.timeStamp;
        request.sign = builder.sign;
        boolean sent = api.sendReq(request);
        LogUtil.i(TAG, "toWXPayNotSign sent " + sent);
        return sent;
    }

    /**
     * Opens the shop's mini program in WeChat at path. False, and the user is told, when WeChat is
     * not installed.
     */
    public boolean jumpYouzanPath(Context context, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showShort(context, R.string.wx_not_install);
            return false;
        }
        WXLaunchMiniProgram.Req request = new WXLaunchMiniProgram.Req();
        request.userName = YOUZAN_MINI_PROGRAM_ID;
        request.path = path;
        request.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        boolean sent = api.sendReq(request);
        LogUtil.i(TAG, "jumpYouzanPath sent " + sent);
        return sent;
    }

    /**
     * The fields of a WeChat pay request, as the prepay answer gives them.
     */
    public static class WXPayBuilder {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public WXPayUtils build() {
            return new WXPayUtils(this);
        }

        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public WXPayBuilder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public WXPayBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }
    }
}
