/*
 * Runs an Alipay payment for a complete order string and reports the outcome on the main thread.
 * toALiPay remembers the calling activity, then calls the SDK's blocking payV2 on a new thread and
 * posts the result map to mHandler. mHandler reads the status through AliPayResult and shows a
 * toast; on success it also broadcasts an EventBuy and closes PayActivity. Instances come only
 * from AliPayBuilder.build, which hands the builder to the private constructor.
 */
package com.welnelix.umindsleep.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.welnelix.umindsleep.activity.setting.PayActivity;
import com.welnelix.umindsleep.eventbusmsg.EventBuy;
import com.welnelix.umindsleep.utils.ActManager;
import com.welnelix.umindsleep.utils.OrderHttpUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AliPayUtils {

    private AliPayBuilder builder;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Activity used for the toasts; toALiPay sets it before the worker thread starts, so the
     * handler always sees the most recent caller.
     */
    private Activity context;


    private AliPayUtils(AliPayBuilder builder) {
        this.builder = builder;
    }

    /**
     * Bound to the main looper so the toasts and finishing PayActivity happen on the UI thread,
     * even though the result is produced on the worker thread; msg.obj is expected to be the map
     * returned by payV2.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);

            String resultStatus = aliPayResult.getResultStatus();
            /**
             * 如果返回的支付状态是9000，则代表支付成功
             */
            switch ((resultStatus)) {
                case "9000":
                    //支付成功
                    Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    // On success, EventBus subscribers are notified and any open PayActivity is
                    // closed through the activity manager.
                    EventBus.getDefault().post(new EventBuy(EventBuy.BUY_SUCCEED));
                    ActManager.getAppManager().finishActivity(PayActivity.class);
                    break;
                case "8000":
                    //正在处理中
                    Toast.makeText(context, "正在处理中", Toast.LENGTH_SHORT).show();
                    break;
                case "4000":
                    //订单支付失败
                    Toast.makeText(context, "订单支付失败", Toast.LENGTH_SHORT).show();
                    break;
                case "5000":
                    //重复请求
                    Toast.makeText(context, "重复请求", Toast.LENGTH_SHORT).show();
                    break;
                case "6001":
                    //取消
                    Toast.makeText(context, "已取消支付", Toast.LENGTH_SHORT).show();
                    break;
                case "6002":
                    //网络连接出错
                    Toast.makeText(context, "网络连接出错", Toast.LENGTH_SHORT).show();
                    break;
                case "6004":
                    //正在处理中
                    Toast.makeText(context, "正在处理中", Toast.LENGTH_SHORT).show();
                    break;
                // A status not listed above gets a generic failure toast and also cancels the
                // order in the check below.
                default:

                    Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            // Every status except 9000, 8000 and 6004 cancels the order on the server; the two
            // in-progress states leave it open. For example, 6001 shows the cancel toast and then
            // calls cancelOrderHttp.
            if (!aliPayResult.getResultStatus().equals("9000") && !aliPayResult.getResultStatus().equals("8000") && !aliPayResult.getResultStatus().equals("6004")) {
                OrderHttpUtils.cancelOrderHttp();
            }
        }
    };

    /**
     * Returns at once; the payment result arrives later through mHandler, so callers must not
     * expect it when this method returns.
     */
    public void toALiPay(final Activity context, final String orderInfo) {
        this.context = context;
        // payV2 blocks until the payment flow ends, so it has to stay off the main thread; the
        // true argument asks the SDK to show its loading indicator.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(context);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Each setter returns the builder so calls can chain; build passes this builder itself, not a
     * copy, so setter calls made after build still change what the instance holds.
     */
    public static class AliPayBuilder {
        private String rsa2 = "";
        private String rsa = "";
        private String appid;
        private String orderTradeId;
        private String money;
        private String title;
        private String notifyUrl;

        public AliPayUtils build() {
            return new AliPayUtils(this);
        }

        public String getOrderTradeId() {
            return orderTradeId;
        }

        public AliPayBuilder setOrderTradeId(String orderTradeId) {
            this.orderTradeId = orderTradeId;
            return this;
        }

        public String getRsa2() {
            return rsa2;
        }

        public AliPayBuilder setRsa2(String rsa2) {
            this.rsa2 = rsa2;
            return this;
        }

        public String getRsa() {
            return rsa;
        }

        public AliPayBuilder setRsa(String rsa) {
            this.rsa = rsa;
            return this;
        }

        public String getAppid() {
            return appid;
        }

        public AliPayBuilder setAppid(String appid) {
            this.appid = appid;
            return this;
        }

        public String getMoney() {
            return money;
        }

        public AliPayBuilder setMoney(String money) {
            this.money = money;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public AliPayBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public AliPayBuilder setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
            return this;
        }
    }
}
