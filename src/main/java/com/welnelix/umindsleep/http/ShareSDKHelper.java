package com.welnelix.umindsleep.http;

import android.content.Context;

import com.welnelix.umindsleep.entity.ThirdPartyUserInfoEntity;
import com.welnelix.umindsleep.utils.LogUtil;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * WeChat and QQ sign-in through ShareSDK: authorises on the platform and hands the user's id,
 * name, avatar, gender and token over as a ThirdPartyUserInfoEntity.
 */
public class ShareSDKHelper {
    private static final String TAG = "ShareSDKHelper";
    private static volatile ShareSDKHelper instance;

    public interface MobSDKLoginListener {
        /**
         * Signed in on the platform. May run on a worker thread.
         */
        void onSucced(ThirdPartyUserInfoEntity userInfo);

        /**
         * Authorisation failed or was cancelled. May run on a worker thread.
         */
        void onFail();
    }

    private ShareSDKHelper() {
    }

    public static ShareSDKHelper getInstance() {
        if (instance == null) {
            synchronized (ShareSDKHelper.class) {
                if (instance == null) {
                    instance = new ShareSDKHelper();
                }
            }
        }
        return instance;
    }

    public void initShareSDK(Context context) {
        ShareSDK.initSDK(context);
    }

    /**
     * Signs in on the platform named platformName (Wechat.NAME or QQ.NAME). Any earlier
     * authorisation is dropped first, so the user always confirms the account.
     */
    public void login(String platformName, final MobSDKLoginListener listener) {
        final Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            LogUtil.e(TAG, "no platform " + platformName);
            listener.onFail();
            return;
        }
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> hashMap) {
                listener.onSucced(toUserInfo(plat));
            }

            @Override
            public void onError(Platform plat, int action, Throwable throwable) {
                LogUtil.e(TAG, "login onError " + (throwable == null ? "" : throwable.getMessage()));
                listener.onFail();
            }

            @Override
            public void onCancel(Platform plat, int action) {
                LogUtil.i(TAG, "login onCancel");
                listener.onFail();
            }
        });
        platform.showUser(null);
    }

    /**
     * The signed-in user. For WeChat the id is the unionid when the platform gives one (the id
     * the server keys WeChat accounts by), else the openid. The birthdate is not known from the
     * platforms and is sent empty.
     */
    static ThirdPartyUserInfoEntity toUserInfo(Platform platform) {
        PlatformDb db = platform.getDb();
        ThirdPartyUserInfoEntity userInfo = new ThirdPartyUserInfoEntity();
        userInfo.setTypePlatform(platform.getName());
        String userId = db.getUserId();
        if (Wechat.NAME.equalsIgnoreCase(platform.getName())) {
            String unionId = db.get("unionid");
            if (unionId != null && !unionId.isEmpty()) {
                userId = unionId;
            }
        }
        userInfo.setUserId(userId == null ? "" : userId);
        userInfo.setRegCode(userInfo.getUserId());
        userInfo.setUserName(db.getUserName() == null ? "" : db.getUserName());
        userInfo.setUserAvatar(db.getUserIcon() == null ? "" : db.getUserIcon());
        userInfo.setUserToken(db.getToken() == null ? "" : db.getToken());
        userInfo.setUserGender(db.getUserGender());
        userInfo.setUserBirthdate("");
        return userInfo;
    }
}
