// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: hands out the platforms by name.
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Entry point of sharing and sign-in.
 */
public class ShareSDK {

    /**
     * Nothing to set up: the stand-in platforms need no keys.
     */
    public static void initSDK(android.content.Context context) {
    }

    /**
     * A new platform object for name, or null for a platform that is not built in.
     */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        }
        return null;
    }
}
