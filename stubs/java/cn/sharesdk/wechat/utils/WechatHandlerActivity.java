// Stand-in for ShareSDK's WeChat part (cn.sharesdk.wechat.utils), which no registry serves: the activity
// WeChat opens to hand a message to the app. No WeChat client exists here to send one, so it closes at once.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Receives messages from WeChat; subclasses handle them in the two callbacks.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /**
     * WeChat asks the app to open with msg.
     */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /**
     * WeChat asks the app to show msg.
     */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
