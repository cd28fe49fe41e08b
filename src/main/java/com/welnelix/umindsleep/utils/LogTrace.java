/*
 * Sends analytics events through MobclickAgent and mirrors each one into the saved log through
 * LogUtil.s. It also builds a summary of the time, app build, user id, connected device serial and
 * sleep id for warning reports.
 */
package com.welnelix.umindsleep.utils;

import com.welnelix.umindsleep.AppContext;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 数据采集
 */

public class LogTrace {
    private static String TAG = "LogTrace";
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyMMdd_HHmmss", Locale.CHINA);

    /**
     * label must not be null. An empty label sends the event id alone; otherwise the id and label
     * are sent together.
     */
    public static void onEvent(String eventId, String label) {

        if (label.isEmpty()) {
            MobclickAgent.onEvent(AppContext.getInstance().getApplicationContext(), eventId);
        } else {
            MobclickAgent.onEvent(AppContext.getInstance().getApplicationContext(), eventId, label);
        }
        LogUtil.s(TAG, "onEvent " + eventId + " " + label);
    }

    public static void onWarningMsg(String msg) {
        AppContext context = AppContext.getInstance();

        // 基本信息
        getCommonInfo(context);
    }

    private static Map<String, String> getCommonInfo(AppContext context) {
        Map<String, String> map = new HashMap<>();
        String time = DATE_FORMAT.format(System.currentTimeMillis());
        map.put("time", time);
        map.put("appInfo", "3.6.1, build:260708-1016");
        String dsn = "";
        // With no connected device, the serial stays an empty string instead of failing.
        if (AndroidBle.getInstance().getConnectedDevice() != null) {
            dsn = AndroidBle.getInstance().getConnectedDevice().getSn();
        }
        // %7d pads the user id on the left to at least seven characters.
        map.put("userInfo", String.format(Locale.CHINA, "uid:%7d; device SN: %s; sId: %s",
                context.getUserIdLong(), dsn, context.getSleepId()));
        return map;
    }

    private static String getBasicInfo(AppContext context) {
        // %-7d and %-10s pad these fields on the right to fixed widths, so that successive lines
        // line up.
        return String.format(Locale.CHINA, "%s; v%s; apkTime:%s; uid:%-7d; dsn: %-10s; sId: %-10s",
                DATE_FORMAT.format(System.currentTimeMillis()),
                "3.6.1",
                "260708-1016",
                context.getUserIdLong(),
                AndroidBle.getInstance().getConnectedDevice().getSn(),
                context.getSleepId());
    }
}
