/*
 * Asks the server whether the device firmware needs an update and, when it does, starts
 * downloading the image. checkFirmwareRequest sends the version parts and the firmware type, and
 * parseData reads the reply. setIsNeedUpdate stores the outcome in AppContext and posts an
 * EventRed so subscribers learn the new flag.
 */
package com.welnelix.umindsleep.check;

import android.app.Activity;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.entity.FirmwareData;
import com.welnelix.umindsleep.eventbusmsg.EventRed;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.upgrade.DownLoadManager;
import com.welnelix.umindsleep.upgrade.FileSys;
import com.welnelix.umindsleep.utils.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CheckFirmwareVersion {
    private static String TAG = "CheckFirmwareVersion";
    public static void checkFirmwareRequest(final Activity activity, String firmwareVersion,String fwType){
        String[] strFirmware = firmwareVersion.split("\\.");
        if(strFirmware.length<=0){
            return;
        }
        // Missing parts default to "0": "2.5" sends 2, 5, 0, and parts after the third are
        // dropped.
        String firmwareMajor = strFirmware[0];
        String firmwareMinor = "0";
        String firmwarePatch = "0";
        if(strFirmware.length>=2){
            firmwareMinor = strFirmware[1];
            if(strFirmware.length>=3){
                firmwarePatch = strFirmware[2];
            }
        }

        OkhttpUtils.newCheckFirmwareVersion(firmwareMajor, firmwareMinor, firmwarePatch, fwType, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                setIsNeedUpdate(null,false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                LogUtil.i(TAG,"strResults " + strResults);
                parseData(strResults);
            }
        });
    }

    /**
     * The flag becomes true only when the code is 0, data exists, the status is non-zero and a
     * non-empty download address is given; any other reply reports no update.
     */
    private static void parseData(String strResults) {
        boolean bNeedUpdate = false;
        if(strResults==null){
            setIsNeedUpdate(null,bNeedUpdate);
            return;
        }
        Gson gson = new Gson();
        FirmwareData firmwareData = gson.fromJson(strResults,FirmwareData.class);
        if(firmwareData.getCode() == 0){
            FirmwareData.DataBean dataBean = firmwareData.getData();
            if(dataBean!=null){
                if(dataBean.getUpdateStatus() != 0){
                    String downUrl = dataBean.getDownUrl();
                    if(downUrl!=null && !downUrl.equals("")) {
                        // The file name is the text after the last slash, so a/b/fw.bin is saved
                        // as fw.bin under FileSys.BIN_PATH.
                        String fileName = downUrl.substring(downUrl.lastIndexOf("/") + 1);
                        DownLoadManager.downloadFile(downUrl, FileSys.BIN_PATH, fileName);
                        bNeedUpdate = true;
                    }
                }
            }
        }
        // The parsed data is stored even when its code is non-zero, while network failures store
        // null.
        setIsNeedUpdate(firmwareData,bNeedUpdate);
    }

    public static void setIsNeedUpdate(FirmwareData firmwareData,boolean bNeedUpdate){
        LogUtil.i(TAG,"setIsNeedUpdate " + bNeedUpdate);
        AppContext.getInstance().setFirmwareData(firmwareData);
        AppContext.getInstance().setFirmwareNeedUpdate(bNeedUpdate);
        EventRed eventRed = new EventRed(bNeedUpdate);
        EventBus.getDefault().post(eventRed);
    }

}
