/*
 * Boots the Sophix hot-patch runtime before the real application runs. attachBaseContext lets the
 * base class attach, installs MultiDex so classes in secondary dex files can load, and then
 * configures and initializes SophixManager. The nested stub's SophixEntry annotation names
 * AppContext as the application class that Sophix starts.
 */
package com.welnelix.umindsleep;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

import java.util.ArrayList;
import java.util.List;

public class SophixStubApplication extends SophixApplication {
    private final String TAG = "SophixStubApplication";
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(SophixStubApplication.this);
        initSophix();
    }

    /**
     * 热修复
     */
    private void initSophix() {
        String appVersion = "3.6.1";
        List<String> groups = new ArrayList<>();
        groups.add("release");
        groups.add("store");
        // Every setting in this chain is applied before initialize(), which must stay the last
        // call. The tag list holds two groups, and the app version string is reported to Sophix as
        // is.
        SophixManager.getInstance().setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData("YOUR_APP_ID", "YOUR_APP_SECRET",  "YOUR_RSA_PRIVATE_KEY")
                .setEnableDebug(false)
                .setEnableFullLog()
                .setTags(groups)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // The listener only logs the mode, result code, patch version and message
                        // of each load. It takes no action on failure.
                        Log.i(TAG, "onLoad " + mode + " " + code + " " + handlePatchVersion + " " + info);
                    }
                })
                .initialize();

    }

    @SophixEntry(AppContext.class)
    static class RealApplicationStub {

    }


}
