/*
 * Receives WeChat Pay results. On creation and on each new intent it hands the intent to the
 * WeChat API object, which calls back onResp. For a pay response it reports the outcome, posts an
 * EventBuy on the default EventBus and closes itself. Success also finishes the pay and
 * sleep-training screens. Cancel, error or any other code asks the server to cancel the order.
 */
package com.welnelix.umindsleep.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.activity.better.SleepTrainActivity;
import com.welnelix.umindsleep.activity.better.SleepTrainVideoActivity;
import com.welnelix.umindsleep.activity.setting.PayActivity;
import com.welnelix.umindsleep.eventbusmsg.EventBuy;
import com.welnelix.umindsleep.utils.ActManager;
import com.welnelix.umindsleep.utils.OrderHttpUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	private IWXAPI api;

    private String TAG = "WXPayEntryActivity";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// The API object must exist before handleIntent runs, and onNewIntent reuses it, so it is
    	// created once here.
    	api = WXAPIFactory.createWXAPI(this, WXPayUtils.WX_APP_ID);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent returning the latest pay result rather than the intent that
		// first started the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are handled; other response types leave the activity open.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			Log.e(TAG, "resp.errCode = " + resp.errCode);
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Toast.makeText(this, getString(R.string.pay_ok), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new EventBuy(EventBuy.BUY_SUCCEED));
                    // Finishes the purchase-flow screens by class through the app's activity
                    // manager.
                    ActManager.getAppManager().finishActivity(PayActivity.class);
                    ActManager.getAppManager().finishActivity(SleepTrainActivity.class);
                    ActManager.getAppManager().finishActivity(SleepTrainVideoActivity.class);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new EventBuy(EventBuy.BUY_CANCEL));
                    OrderHttpUtils.cancelOrderHttp();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    Toast.makeText(this, getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new EventBuy(EventBuy.BUY_FAILURE));
                    OrderHttpUtils.cancelOrderHttp();
                    finish();
                    break;
                // Any other error code shows no toast and posts no event, but it still cancels the
                // pending order and closes.
                default:
                    OrderHttpUtils.cancelOrderHttp();
                    finish();
                    break;
            }
		}
	}
}
