/*
 * Checks for a newer app version from two sources and offers the update in a dialog.
 * checkVersionRequest sends the installed version to the app's server, while checkPgyerApp asks
 * the Pgyer SDK and turns a newer build into the same result object. Both feed
 * parseCheckVersionResultsData, which picks a live activity and shows the dialog on its UI thread.
 * AppContext's update flag is set false when the server check fails or returns a non-zero code,
 * and true when the user dismisses the dialog.
 */
package com.welnelix.umindsleep.check;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.dialog.UpdateDialog;
import com.welnelix.umindsleep.entity.CheckVersionResultsData;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.Utils;
import com.google.gson.Gson;
import com.pgyer.pgyersdk.PgyerSDKManager;
import com.pgyer.pgyersdk.callback.CheckoutVersionCallBack;
import com.pgyer.pgyersdk.model.CheckSoftModel;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CheckAppVersion {
    /**
     * Last dialog created; a new one is built only when this is null or no longer showing, so
     * repeated checks do not stack dialogs.
     */
    private static UpdateDialog updateDialog;
    public static String TAG = "CheckAppVersion";
    public static void checkVersionRequest(final Activity activity){

        String versionName = Utils.getAPPVersionName(activity);
        String[] strings = versionName.split("\\.");
        if(strings.length<=0){
            return;
        }
        String versionMajor = "0";
        String versionMinor = "0";
        String versionPatch = "0";
        if(strings.length >= 3) {
            versionMajor = strings[0];
            versionMinor = strings[1];
            versionPatch = strings[2];
        }else if(strings.length < 2){
            versionMajor = strings[0];
        }else {
            versionMajor = strings[0];
            versionMinor = strings[1];
        }
        OkhttpUtils.newCheckVersion(versionMajor, versionMinor, versionPatch, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppContext.getInstance().setAppNeedUpdate(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once and parsed with Gson; this callback is still off the main
                // thread, so the UI work is handed to runOnUiThread later.
                String body = response.body().string();
                Gson gson = new Gson();
                CheckVersionResultsData checkVersionResultsData = gson.fromJson(body, CheckVersionResultsData.class);
                parseCheckVersionResultsData(activity,checkVersionResultsData);
            }
        });
    }

    private static void parseCheckVersionResultsData(Activity activity, CheckVersionResultsData checkVersionResultsData) {
        if(checkVersionResultsData.getCode() == 0){
            CheckVersionResultsData.DataBean dataBean = checkVersionResultsData.getData();
            boolean bForce = false;
            // Status 2 makes the dialog non-cancelable and status 1 makes it optional; any other
            // status shows nothing and leaves the flag unchanged.
            if(dataBean.getUpdateStatus() == 2){
                bForce = true;
            }
            // 优先使用当前仍在前台的Activity
            Activity activityCurrent = AppContext.getInstance().activityCurrent;
            // The activity that started the request may be gone by the time the reply arrives, so
            // the current foreground activity is preferred whenever it exists and is not
            // finishing.
            final Activity activityFinal = (activityCurrent != null && !activityCurrent.isFinishing()) ? activityCurrent : activity;
            final boolean bForceFinal = bForce;
            activityFinal.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(dataBean.getUpdateStatus() ==1 || dataBean.getUpdateStatus() ==2){
                        updateDialog(dataBean.getDownUrl(), dataBean.getRemark(),activityFinal,bForceFinal);
                    }
                }
            });
        }else{
            AppContext.getInstance().setAppNeedUpdate(false);
        }
    }

    private static void updateDialog(final String uri, String msg, final Activity activity, boolean bForce) {
        // Skips when a dialog is already showing, so a second reply does not open another one.
        if(updateDialog==null || updateDialog.isShowing()==false){
            updateDialog =
                    new UpdateDialog.Builder(activity).setMsg(msg).setCancelable(!bForce).setOnClickListener(new UpdateDialog.OnClickListener() {

                        @Override
                        public void cancel() {

                            // Dismissing the dialog records that an update is still pending.
                            AppContext.getInstance().setAppNeedUpdate(true);
                        }

                        @Override
                        public void confirm() {
                            // Hands the download address to whatever app handles ACTION_VIEW; the
                            // dialog itself starts no download.
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(uri));
                            IntentUtil.startActivity(activity, intent);
                        }
                    }).show();
        }
    }

    public static void checkPgyerApp(final Activity activity){
        PgyerSDKManager.checkSoftwareUpdate(activity, new CheckoutVersionCallBack() {
            @Override
            public void onSuccess(CheckSoftModel model) {

                LogUtil.i(TAG,"onSuccess " + model.toString());
                String newVersion = model.getBuildVersion();
                String[] strVersionNew = newVersion.split("\\.");
                // Both versions become comparable integers over four parts: a new 1.3.0 gives
                // 1030000 and a current 1.2.9 gives 1020900, so an update is offered.
                int versionNew = getVersionCode(strVersionNew,4);


                String currentVersion = Utils.getAPPVersionName(activity);
                String[] strVersionCurrent = currentVersion.split("\\.");
                int versionCurrent = getVersionCode(strVersionCurrent,4);

                boolean bNeedUpdate = versionNew > versionCurrent;
                if(bNeedUpdate){
                    // Builds the same shape the server returns, with code 0 and status 2 when
                    // Pgyer requires a forced update or 1 otherwise, so the server path's dialog
                    // logic is reused.
                    CheckVersionResultsData checkVersionResultsData = new CheckVersionResultsData();
                    checkVersionResultsData.setCode(0);
                    CheckVersionResultsData.DataBean dataBean = new CheckVersionResultsData.DataBean();
                    dataBean.setDownUrl(model.getDownloadURL());
                    dataBean.setVersionCode(Integer.parseInt(model.getBuildVersionNo()));
                    dataBean.setVersionName(model.getBuildVersion());
                    dataBean.setUpdateStatus(model.isNeedForceUpdate() ? 2 : 1);
                    dataBean.setRemark(model.getBuildUpdateDescription());
                    checkVersionResultsData.setData(dataBean);
                    parseCheckVersionResultsData(activity,checkVersionResultsData);
                }
            }

            @Override
            public void onFail(String err) {
                LogUtil.i(TAG,"onFail " + err);
            }
        });
    }

    /**
     * Weights part i by 100 raised to versionLenMax-1-i, so each part fills two decimal digits.
     * Parts past versionLenMax are ignored and missing trailing parts count as zero, so 1.2 equals
     * 1.2.0. Math.pow yields a double, and += narrows the sum back to int.
     */
    public static int getVersionCode(String[] strVersion,int versionLenMax){
        int res = 0;
        for (int i=0;i<versionLenMax && i<strVersion.length;i++){
            int value = Integer.parseInt(strVersion[i]);
            res += value*Math.pow(100, (versionLenMax - 1 - i));
        }
        return res;
    }
}
