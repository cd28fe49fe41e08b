/*
 * Calls OkhttpUtils.sendHandMsg every 20 minutes and records in the static isTokenOk flag whether
 * the server accepted the request. A reply with code 0 sets the flag true. A network failure, a
 * missing or unparseable body, or any other code sets it false, appends a line to the SendHandMsg
 * data file and calls AutoLoginUtils.autoLogin().
 */
package com.welnelix.umindsleep.thread;

import com.welnelix.umindsleep.entity.SendHandMsg;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.AutoLoginUtils;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SendHandMsgThread extends Thread {
    /**
     * Static, so every instance shares it and other classes can read it; construction sets it true
     * before any reply arrives, and interrupt() sets it false.
     */
    public static boolean isTokenOk = false;
    private boolean running = true;
    private static String TAG="SendHandMsgThread";

    public SendHandMsgThread(){
        isTokenOk=true;
    }

    @Override
    public void interrupt() {
        running = false;
        isTokenOk=false;
        super.interrupt();
    }

    @Override
    public void run() {
        while (!this.isInterrupted() && running) {
            try {
                // The first request goes out only after a full 20-minute wait, and an interrupt
                // during any wait ends the thread.
                Thread.sleep(1000L * 60 * 20);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }

            OkhttpUtils.sendHandMsg(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    isTokenOk = false;
                    FileUtil.save2Data("SendHandMsg", TimeUtils.getCurrentTimeInString() + " : parseAddData onFailure"+e.getMessage()+"\n");
                    AutoLoginUtils.autoLogin();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // An OkHttp response body can be read only once, so it is read here and passed
                    // on as a string.
                    String strResults = response.body().string();
                    parseAddData(strResults);
                }
            });
        }
    }


    private void parseAddData(String strResults) {

        if (null == strResults){
            isTokenOk = false;
            FileUtil.save2Data("SendHandMsg", TimeUtils.getCurrentTimeInString() + " : parseAddData Fail null == strResults\n");
            AutoLoginUtils.autoLogin();
            return;
        }

        Gson gson = new Gson();
        SendHandMsg data = null;
        try {
            data = gson.fromJson(strResults, SendHandMsg.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // A null result also covers a body that Gson could not map, because the parse exception is
        // caught above and leaves data null.
        if (null == data){
            isTokenOk = false;
            FileUtil.save2Data("SendHandMsg", TimeUtils.getCurrentTimeInString() + " : parseAddData Fail unparseable body\n");
            AutoLoginUtils.autoLogin();
            return;
        }
        int code = data.getCode();
        if (0 == code){
            isTokenOk = true;
            FileUtil.save2Data("SendHandMsg", TimeUtils.getCurrentTimeInString() + " : parseAddData OK\n");
        }else{
            isTokenOk = false;
            FileUtil.save2Data("SendHandMsg", TimeUtils.getCurrentTimeInString() + " : parseAddData Fail code = +"+code+"\n");
            AutoLoginUtils.autoLogin();
        }
    }

}
