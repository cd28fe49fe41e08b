package com.welnelix.umindsleep.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.syrafen.sm702blesdk.bean.AlphaData2File;
import com.syrafen.sm702blesdk.bean.ReportModel;
import com.syrafen.sm702blesdk.util.CalcPerSleepDate;
import com.qiniu.android.storage.UploadManager;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.account.Accounts;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.entity.CommonResult;
import com.welnelix.umindsleep.entity.GetUploadTokenResultsData;
import com.welnelix.umindsleep.eventbusmsg.UploadDataState;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Report jobs' setup: a logged-in app, and nights uploaded through the app's own upload path (the
 * chart files a recording leaves, zipped by FileUtil, the upload token and Qiniu upload, then
 * URL_UPLOAD_SLEEP_DATA with the map CalcPerSleepDate computes), as UploadReportThread does.
 */
public final class Nights {
    private Nights() {
    }

    /** Registers an account (profile filled), logs in through the login screen; the main screen. */
    static MainActivity login(Ui ui) throws Exception {
        String phone = Ui.newPhone();
        Accounts.registerOnServer(phone, "secret1", true);
        Accounts.consent(ui);
        ui.click(com.welnelix.umindsleep.R.id.tvLoginPassword);
        Accounts.passwordLogin(ui, phone, "secret1");
        return ui.waitFor(MainActivity.class);
    }

    /** Lays out a screen at a phone's size, so lists make their rows. */
    static void layout(android.app.Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Ui.idle();
    }

    /** Midnight of a day some days before today, plus hours (23 = 11 pm). */
    static Date daysAgo(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -days);
        c.add(Calendar.HOUR_OF_DAY, hour);
        return c.getTime();
    }

    /** 11 pm on the day before a day of the week some weeks ago (Monday 0 .. Sunday 6). */
    public static Date eveBefore(int weeksAgo, int weekday) {
        Calendar c = Calendar.getInstance();
        c.setTime(daysAgo(0, 0));
        int fromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -fromMonday - 7 * weeksAgo + weekday - 1);
        c.add(Calendar.HOUR_OF_DAY, 23);
        return c.getTime();
    }

    /** The day after a night's evening: the day the night belongs to. */
    public static String morningAfter(Date eve) {
        return day(new Date(eve.getTime() + 8 * 3600000L));
    }

    static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    /**
     * Uploads a night from start lasting minutes; deep is the share of sleep epochs that are deep
     * (it moves the score). Returns its sleep id.
     */
    public static String upload(Date start, int minutes, double deep) throws Exception {
        return upload(start, minutes, deep, false);
    }

    /**
     * Uploads a night; with db its series are left to the server ("DB" in place of a chart zip,
     * as the nights of devices that sync their data to the server).
     */
    static String upload(Date start, int minutes, double deep, boolean db) throws Exception {
        String sleepId = UserInfoManager.getUserId() + "_" + start.getTime();
        AlphaData2File.SLEEP_ID = sleepId;
        AlphaData2File.FILE_PATH = AlphaData2File.FILE_DIR + File.separator + sleepId;
        AlphaData2File.getInstance().initFileName();
        new File(AlphaData2File.FILE_PATH).mkdirs();

        int epochs = minutes * 2;
        List<Integer> stages = new ArrayList<>();
        List<Integer> signal = new ArrayList<>();
        List<Integer> bpm = new ArrayList<>();
        List<Integer> spo2 = new ArrayList<>();
        List<Float> temp = new ArrayList<>();
        List<Integer> pos = new ArrayList<>();
        for (int i = 0; i < epochs; i++) {
            // Awake for the first 20 minutes and the last 10, sleeping between in 90-minute cycles.
            int stage;
            if (i < 40 || i >= epochs - 20) {
                stage = 4;
            } else {
                double phase = (i % 180) / 180.0;
                stage = phase < deep ? 2 : phase > 0.85 ? 5 : 3;
            }
            stages.add(stage);
            signal.add(2);
            bpm.add(stage == 4 ? 72 : 58 + i % 5);
            spo2.add(95 + i % 3);
            temp.add(36.2f + (i % 20) / 100f);
            pos.add(1 + (i / 120) % 4);
        }
        write(AlphaData2File.SLEEP_STATE_FILE, bytes(stages));
        write(AlphaData2File.NOISE_DATA_FILE, bytes(signal));
        write(AlphaData2File.BPM_DATA_FILE, bytes(bpm));
        write(AlphaData2File.SPO2_BMP_SIGNAL_DATA_FILE, bytes(signal));
        write(AlphaData2File.SPO2_DATA_FILE, bytes(spo2));
        write(AlphaData2File.BODY_POSITION_DATA_FILE, bytes(pos));
        write(AlphaData2File.BODY_MOVE_DATA_FILE, bytes(pos));
        ByteBuffer t = ByteBuffer.allocate(temp.size() * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (float f : temp) {
            t.putFloat(f);
        }
        write(AlphaData2File.TEMPERATURE_DATA_FILE, t.array());
        write(AlphaData2File.SNORE_DATA_FILE, new byte[0]);

        ReportModel model = new ReportModel();
        model.setSleepId(sleepId);
        model.setStartTime(start.getTime());
        model.setEndTime(start.getTime() + minutes * 60000L);
        model.setSleepDeviceNo("SM702");
        model.setUserId(UserInfoManager.getUserId());
        model.setAge(34);
        model.setSleepState(stages);
        model.setSignalList(signal);
        model.setBpmAvgList(bpm);
        model.setSpo2AvgList(spo2);
        model.setTempAvgList(temp);
        model.setPosValues(pos);
        model.setSleepData(AlphaData2File.SLEEP_STATE_FILE);
        model.setSignalData(AlphaData2File.NOISE_DATA_FILE);
        model.setBpmData(AlphaData2File.BPM_DATA_FILE);
        model.setBpmSignalData(AlphaData2File.SPO2_BMP_SIGNAL_DATA_FILE);
        model.setSpo2Data(AlphaData2File.SPO2_DATA_FILE);
        model.setTemperatureData(AlphaData2File.TEMPERATURE_DATA_FILE);
        model.setPositionData(AlphaData2File.BODY_POSITION_DATA_FILE);
        model.setSnoreData(AlphaData2File.SNORE_DATA_FILE);
        model.setSnoreDataBean(null);
        model.setDreamDataBean(null);
        model.setBgNoiseDataBean(null);
        Map<String, String> map = CalcPerSleepDate.calcDrawViewDate(model, 0);
        assertNotNull(map);

        if (db) {
            map.put("gzipFile", "DB");
        } else {
            String zipPath = AlphaData2File.FILE_DIR + File.separator + sleepId + "_chart.zip";
            FileUtil.zipFile(AlphaData2File.getInstance().getCalcFilePath(), zipPath);
            map.put("gzipFile", uploadFile(new File(zipPath)));
        }
        CommonResult result = post(map);
        assertEquals(0, result.getCode());
        // As UploadReportThread does after a stored night: the screens reload.
        EventBus.getDefault().post(new UploadDataState(true, "上传成功！"));
        Ui.idle();
        return sleepId;
    }

    /** Upload token for report files (type 2), then the Qiniu upload; the file's address. */
    static String uploadFile(File zip) throws Exception {
        CompletableFuture<GetUploadTokenResultsData.DataBean> token = new CompletableFuture<>();
        OkhttpUtils.getUploadToken("", 2, callback(body ->
                token.complete(new Gson().fromJson(body, GetUploadTokenResultsData.class).getData()), token));
        GetUploadTokenResultsData.DataBean data = await(token);
        CompletableFuture<String> url = new CompletableFuture<>();
        new UploadManager().put(zip, zip.getName(), data.getQiniuToken(), (key, info, response) -> {
            if (info.isOK()) {
                url.complete(data.getQiniuFileHost() + File.separator + key);
            } else {
                url.completeExceptionally(new AssertionError(info.error));
            }
        }, null);
        return await(url);
    }

    /** The value of a future, running the main looper meanwhile (answers come back on it). */
    static <T> T await(CompletableFuture<T> future) throws Exception {
        Ui.waitUntil(future::isDone, "the server's answer");
        return future.get();
    }

    private static CommonResult post(Map<String, String> map) throws Exception {
        CompletableFuture<CommonResult> result = new CompletableFuture<>();
        OkhttpUtils.postUploadSleepData(map, callback(body ->
                result.complete(new Gson().fromJson(body, CommonResult.class)), result));
        return await(result);
    }

    private static Callback callback(java.util.function.Consumer<String> onBody, CompletableFuture<?> future) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                future.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                onBody.accept(response.body().string());
            }
        };
    }

    private static byte[] bytes(List<Integer> values) {
        byte[] b = new byte[values.size()];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (int) values.get(i);
        }
        return b;
    }

    private static void write(String name, byte[] bytes) throws IOException {
        File f = new File(AlphaData2File.FILE_PATH, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        assertTrue(f.isFile());
    }
}
