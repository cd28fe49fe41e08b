/*
 * Checkout screen for the PayModel passed in the intent under "payModel". It shows the product
 * name and price, lets the user pick WeChat or Alipay, and asks the server for a prepay order. The
 * reply goes to the matching WeChat or Alipay helper, and the order number is stored in
 * AppContext. FOCUS_TYPE is the shared state: setFocus turns it into the icons and payMethod, and
 * parseData reads it again to decide how to parse the reply. Tapping a pay row selects it and
 * starts the request at once. The confirm button starts the request for the current choice.
 */
package com.welnelix.umindsleep.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.alipay.AliPayUtils;
import com.welnelix.umindsleep.entity.AirPayData;
import com.welnelix.umindsleep.entity.WeChatData;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.PayModel;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UIUtils;
import com.welnelix.umindsleep.utils.Utils;
import com.welnelix.umindsleep.utils.statusbar.StatusBarUtil;
import com.welnelix.umindsleep.view.TitleBarLayout;
import com.welnelix.umindsleep.wxapi.WXPayUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.utils.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.mTitleBar)
    TitleBarLayout mTitleBar;
    @BindView(R.id.commodityNameTv)
    TextView commodityNameTv;
    @BindView(R.id.commodityPriceTv)
    TextView commodityPriceTv;
    @BindView(R.id.focusWeChatPayIv)
    ImageView weChatPayIv;
    @BindView(R.id.focusAirPayIv)
    ImageView airPayIv;
    @BindView(R.id.confirmPriceTv)
    TextView confirmPriceTv;
    @BindView(R.id.weChatPayLayout)
    RelativeLayout weChatPayLayout;
    @BindView(R.id.airPayLayout)
    RelativeLayout airPayLayout;

    /**
     * FOCUS_TYPE holds one of these two values and starts on WeChat.
     */
    private int WECHAT_TYPE = 0;
    private int AIRPAY_TYPE = 1;
    private int FOCUS_TYPE = 0;

    private PayModel payModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_layout);
        StatusBarUtil.setColor(this, parseColor(R.color.colorAccent), 150);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The extra must be present, because every later step reads payModel without a null check.
        payModel = (PayModel) getIntent().getSerializableExtra("payModel");
        commodityNameTv.setText(payModel.getProductName());
        setPriceTextView();
        setFocus();
        // The WeChat row is shown only when Utils.isAvalible reports the com.tencent.mm package.
        weChatPayLayout.setVisibility(Utils.isAvalible(this, "com.tencent.mm") ? View.VISIBLE : View.GONE);
    }

    private void setPriceTextView() {
        commodityPriceTv.setText(Utils.getPrice(payModel.getPrice()));

        Spannable WordtoSpan1 = new SpannableString(commodityPriceTv.getText());
        // Only character 0 is enlarged, to 20 dp converted to pixels. The price text must be at
        // least one character long, or setSpan throws.
        WordtoSpan1.setSpan(new AbsoluteSizeSpan(UIUtils.dip2Px(20)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        commodityPriceTv.setText(WordtoSpan1);

        Spannable WordtoSpan2 = new SpannableString(getString(R.string.confirm_pay) + Utils.getPrice(payModel.getPrice()));
        // Enlarges the first five characters of the label plus price. The combined text must have
        // at least five characters, or setSpan throws.
        WordtoSpan2.setSpan(new AbsoluteSizeSpan(UIUtils.dip2Px(20)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        confirmPriceTv.setText(WordtoSpan2);
    }

    private void setFocus() {
        // Must run after every change to FOCUS_TYPE and before prePay, because it also sets the
        // payMethod that prePay sends.
        weChatPayIv.setBackgroundResource(FOCUS_TYPE == WECHAT_TYPE ? R.mipmap.focus_pay : R.mipmap.unfocus_pay);
        airPayIv.setBackgroundResource(FOCUS_TYPE == AIRPAY_TYPE ? R.mipmap.focus_pay : R.mipmap.unfocus_pay);
        // Pay method sent to the server: 1 = Alipay, 2 = WeChat
        payModel.setPayMethod(FOCUS_TYPE == AIRPAY_TYPE ? 1 : 2);
    }

    private void prePay() {
        // userId is narrowed to int for the request. A network failure shows nothing and leaves
        // the screen as it is.
        OkhttpUtils.prePay(payModel.getPayMethod(), payModel.getProductType(), payModel.getProductId(), (int) payModel.getUserId(), payModel.getPrice(), payModel.getAmount(), 0, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                parseData(result);
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Runs on OkHttp's callback thread, so error toasts go through showToast. FOCUS_TYPE is read
     * when the reply arrives, not when the request was sent.
     */
    private void parseData(String data) {
        Log.e("prePay", "result = " + data);
        Gson gson = new Gson();
        if (FOCUS_TYPE == WECHAT_TYPE) {
            WeChatData weChatData = gson.fromJson(data, WeChatData.class);
            if (weChatData.getCode() == 0) {
                WeChatData.DataBean dataBean = weChatData.getData();
                WXPayUtils.WXPayBuilder mPayBuilder = new WXPayUtils.WXPayBuilder();
                mPayBuilder.setAppId(dataBean.getAppid())
                        .setPartnerId(dataBean.getMch_id())
                        .setPrepayId(dataBean.getPrepay_id())
                        .setPackageValue("Sign=WXPay")
                        .setNonceStr(dataBean.getNonce_str())
                        .setTimeStamp(String.valueOf(dataBean.getTimestamp()))
                        .setSign(dataBean.getSign())
                        .build().toWXPayNotSign(this, dataBean.getAppid());
                // Stored only after the WeChat helper has been called with the prepay data.
                AppContext.getInstance().setOderNumber(dataBean.getOrderNo());
            } else {
                showToast(weChatData.getMsg());
            }
        } else {
            AirPayData airPayData = gson.fromJson(data, AirPayData.class);
            if (airPayData.getCode() == 0) {
                // Alipay takes the server's orderInfo string as it is, and its order number is
                // then stored the same way.
                new AliPayUtils.AliPayBuilder().build().toALiPay(this, airPayData.getData().getOrderInfo());
                AppContext.getInstance().setOderNumber(airPayData.getData().getOrderNo());
            } else {
                showToast(airPayData.getMsg());
            }
        }
    }

    private void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(PayActivity.this, msg);
            }
        });
    }

    @Override
    @OnClick({R.id.bReturn, R.id.confirmPriceTv, R.id.weChatPayLayout, R.id.airPayLayout})

    public void onClick(View v) {
        // The ids match the four views bound in PayActivity_ViewBinding, and any other view does
        // nothing.
        switch (v.getId()) {
            case R.id.weChatPayLayout:
                FOCUS_TYPE = WECHAT_TYPE;
                setFocus();
                prePay();
                break;
            case R.id.airPayLayout:
                FOCUS_TYPE = AIRPAY_TYPE;
                setFocus();
                prePay();
                break;
            case R.id.bReturn:
                IntentUtil.finishOut(this);
                break;
            case R.id.confirmPriceTv:
                // Only WeChat is checked for installation here, so an Alipay choice always goes on
                // to prePay.
                if (FOCUS_TYPE == WECHAT_TYPE && !Utils.isAvalible(this, "com.tencent.mm")) {
                    ToastUtil.showShort(this, getString(R.string.wx_not_install));
                } else {
                    prePay();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds nothing to the superclass behaviour.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
