/*
 * Screen with no state whose six clickable views each start another screen or open the shop.
 * onClick branches on the clicked id: llConnect and rlQuick start activities without extras,
 * rlScale and tvKnow start screens with a tab index or introduction URL, tvBuy opens a fixed shop
 * path, and tvDemo opens the day record screen with a fixed sample record and member.
 */
package com.welnelix.umindsleep.activity.evaluate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.activity.better.BetterActivity;
import com.welnelix.umindsleep.activity.better.IntroduceActivity;
import com.welnelix.umindsleep.activity.record.ConnectDeviceActivity;
import com.welnelix.umindsleep.activity.record.RecordDayActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.webview.MJavascriptInterface;

public class EvaluateSmartActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_smart);
    }

    @Override
    @OnClick({R.id.llConnect, R.id.tvBuy, R.id.rlScale, R.id.rlQuick, R.id.tvKnow, R.id.tvDemo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llConnect:
                IntentUtil.startActivity(getActivity(), ConnectDeviceActivity.class);
                break;
            case R.id.tvBuy:
                MJavascriptInterface mJavascriptInterface = new MJavascriptInterface(getActivity());
                // A fixed goods path is passed to gotoMarket, unlike the no-argument call used on
                // the feature screen.
                mJavascriptInterface.gotoMarket("/packages/goods/detail/index?alias=2fveus1pyctsqv2");
                break;
            case R.id.rlQuick:
                IntentUtil.startActivity(getActivity(), QuickStartActivity.class);
                break;
            case R.id.rlScale:
                Intent scaleIntent = new Intent(getActivity(), BetterActivity.class);
                // BetterActivity is opened on tab 2 here; the feature screen uses tabs 0 and 3.
                scaleIntent.putExtra("tab", 2);
                IntentUtil.startActivity(getActivity(), scaleIntent);
                break;
            case R.id.tvKnow:
                Intent introduceIntent = new Intent(getActivity(), IntroduceActivity.class);
                introduceIntent.putExtra("url", Constants.URL_HTML_INTRODUCE);
                IntentUtil.startActivity(getActivity(), introduceIntent);
                break;
            case R.id.tvDemo:
                // type 2, the fixed sleepId and the member extras are sent together under the keys
                // RecordDayActivity receives.
                Intent demoIntent = new Intent(getActivity(), RecordDayActivity.class);
                demoIntent.putExtra("type", 2);
                demoIntent.putExtra("sleepId", "i_496_20220306-235000001_H12111HP32");
                demoIntent.putExtra("memberId", 9999);
                demoIntent.putExtra("memberName", "示例用户");
                demoIntent.putExtra("memberAvatar", "http://headpic-img.example/ums-heard001.jpg");
                IntentUtil.startActivity(getActivity(), demoIntent);
                break;
        }
    }
}
