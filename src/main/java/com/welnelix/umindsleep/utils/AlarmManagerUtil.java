/*
 * Schedules local alarms through AlarmManager and keeps clock and ring records in step with a
 * server through OkhttpUtils. getAndOpenClock loads the user's open clocks and passes each to
 * setOpenClock. setOpenClock maps the selected weekdays to numbers 1 to 7 with Monday as 1, picks
 * a day and calls setAlarm. setAlarm builds today's time and lets calMethod shift it onto that
 * weekday. The server methods share local state: addRing saves the server's ring number in
 * RecordRingDB, where getRingNo later finds it by name, and addAlarm stores the server clock
 * number that updateAlarm and deleteAlarm send back.
 */
package com.welnelix.umindsleep.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;

import com.welnelix.databaselib.bean.ClockBean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.db.RecordRingDB;
import com.welnelix.umindsleep.db.entity.RecordRing;
import com.welnelix.umindsleep.entity.AddAlarmData;
import com.welnelix.umindsleep.entity.AddRingData;
import com.welnelix.umindsleep.eventbusmsg.UpdateClockListMsg;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.receiver.AlarmReceiver;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AlarmManagerUtil {
    private static String TAG = "AlarmManagerUtil";
    /**
     * setAlarm always uses this action; to cancel one of its alarms, pass this action and the same
     * id to cancelAlarm.
     */
    public static final String ALARM_ACTION = "com.welnelix.alphasleep.alarm.clock";

    public static void cancelAlarm(Context context, String action, int id) {
        Intent intent = new Intent(action);
        intent.setClass(context, AlarmReceiver.class);
        // AlarmManager.cancel removes any alarm whose intent matches this one by action, receiver
        // class and request code. Extras play no part in the match, so action and id must equal
        // those used when scheduling.
        PendingIntent sender = PendingIntent.getBroadcast(context
                , id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    /**
     * 设置alarm
     *
     * @param context
     * @param type
     * @param hour
     * @param min
     * @param id
     */
    public static void setAlarm(Context context, int type, int hour, int min, int id, int weekflag, String msg, int svibrator) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Seconds are fixed at 10. Milliseconds keep their current value because set does not
        // clear them.
        c.set(year, month, day, hour, min, 10);

        long intervalMillis = 0;
        // Type 0 is one-shot, 1 daily and 2 weekly, and any other value leaves 0. The system alarm
        // itself is a single setExact. The interval travels only as an intent extra.
        switch (type) {
            case 0://单次的闹钟
                intervalMillis = 0;
                break;
            case 1:
                intervalMillis = AlarmManager.INTERVAL_DAY;
                break;
            case 2:
                intervalMillis = DateUtils.WEEK_IN_MILLIS;
                break;
        }

        Intent intent = new Intent(ALARM_ACTION);
        // Named receiver: an implicit broadcast reaches no manifest receiver (API 26+).
        intent.setClass(context, AlarmReceiver.class);
        // These extras go to AlarmReceiver with the broadcast.
        intent.putExtra("intervalMillis", intervalMillis);
        intent.putExtra("msg", msg);
        intent.putExtra("id", id);
        intent.putExtra("soundOrVibrator", svibrator);
        intent.putExtra("hour", hour);
        intent.putExtra("minute", min);

        // The request code is the clock id, so scheduling the same id again cancels and replaces
        // its earlier pending intent. Android 12 and later require a mutability flag.
        PendingIntent sender = PendingIntent.getBroadcast(
                context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (am != null) {
            // calMethod moves today's hour and minute to the chosen weekday, or to tomorrow,
            // before the exact wake-up alarm is set.
            long time = calMethod(weekflag, c.getTimeInMillis());
            am.setExact(AlarmManager.RTC_WAKEUP, time, sender);
            LogUtil.i("alarm", "setExact " + hour + ":" + min + " " + time);
        }
    }

    /**
     * weekFlag 0 means the next occurrence of the time; 1 to 7 means Monday to Sunday. Calendar's
     * Sunday=1 to Saturday=7 is remapped first. Example: on a Wednesday today becomes 3. weekFlag
     * 5 adds 2 days, and weekFlag 1 adds 1-3+7 = 5 days.
     */
    private static long calMethod(int weekFlag, long time) {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        Log.e("", "weekflag =+= " + weekFlag);

        if (weekFlag != 0) {
            if (1 == today) {
                today = 7;
            } else if (2 == today) {
                today = 1;
            } else if (3 == today) {
                today = 2;
            } else if (4 == today) {
                today = 3;
            } else if (5 == today) {
                today = 4;
            } else if (6 == today) {
                today = 5;
            } else if (7 == today) {
                today = 6;
            }

            if (weekFlag == today) {
                // On the target day itself, a time already past moves forward one day, not one
                // week.
                if (time <= System.currentTimeMillis()) {
                    time = time + android.app.AlarmManager.INTERVAL_DAY;
                }
            } else if (weekFlag > today) {
                int dif = weekFlag - today;
                // The product is int arithmetic, and its largest value, 6 days = 518,400,000 ms,
                // fits in an int.
                time = time + dif * 24 * 3600 * 1000;
            } else if (weekFlag < today) {
                int dif = weekFlag - today + 7;
                time = time + dif * 24 * 3600 * 1000;
            } else {
                time = 0;
            }
        } else {
            // With no weekday, a time already past today moves to the same time tomorrow.
            if (time <= System.currentTimeMillis()) {
                time = time + android.app.AlarmManager.INTERVAL_DAY;
            }
        }
        Log.e("", "time =+= " + time);

        return time;
    }


    /**
     * A null list does nothing. Each clock is sent to the server separately. bean and ringNo are
     * captured so each response updates its own clock.
     */
    public static void addAlarm(List<ClockBean> clockList) {
        if (clockList == null) {
            return;
        }
        for (int i = 0; i < clockList.size(); i++) {
            final ClockBean bean = clockList.get(i);
            String clockTime = getClockTime(bean.getClockHour(), bean.getClockMinute());
            // The ring number is looked up locally before the request and is empty when no
            // recorded ring has this name.
            final String ringNo = getRingNo(bean.getClockRing());
            int openClock = getEnableStatus(bean.getOpenClock());
            int type = getRingType(bean.getClockPath());
            int vibration = getShakeEnable(bean.getVibration());
            String cyclePeriod = getCyclePeriod(bean);
            Callback callBack = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseBody = response.body().string();
                    Log.e(TAG, "addAlarm = " + responseBody);

                    AddAlarmData data;
                    try {
                        data = new Gson().fromJson(responseBody, AddAlarmData.class);
                    } catch (JsonParseException e) {
                        Log.e(TAG, "addAlarm parse failed", e);
                        return;
                    }

                    // Only code 0 with data stores the server's clock number and the ring number,
                    // saves the bean and posts UpdateClockListMsg. Any other result, and any
                    // network failure, is silently ignored.
                    if (data != null && data.getCode() == 0 && data.getData() != null) {
                        bean.setClockNo(data.getData().getClockNo());
                        bean.setRingNo(ringNo);
                        DBManager.getInstance().updateClock(bean);
                        EventBus.getDefault().post(new UpdateClockListMsg());
                    }
                }
            };
            OkhttpUtils.addAlarm(clockTime, ringNo, bean.getClockRing(), type, openClock, vibration, cyclePeriod, callBack);
        }
    }

    /**
     * Zero-pads both parts: hour 7 and minute 5 give "07:05".
     */
    private static String getClockTime(int hour, int min) {
        StringBuffer sb = new StringBuffer();
        String strHour = null, strMin = null;
        if (hour < 10) {
            strHour = "0" + hour;
        } else {
            strHour = String.valueOf(hour);
        }
        if (min < 10) {
            strMin = "0" + min;
        } else {
            strMin = String.valueOf(min);
        }
        sb.append(strHour)
                .append(":")
                .append(strMin);
        return sb.toString();
    }

    /**
     * 获取ring type(app ringtone 1, user ringtone 2)
     *
     * @param clockPath
     * @return
     */
    private static int getRingType(String clockPath) {
        // Returns 1 only for the default ring path; null or any other path counts as a user
        // ringtone, 2.
        if (clockPath == null || !clockPath.equals(Constants.DEFAULT_RING_PATH)) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * 获取cycle period(周一到周日，每天一位，1开启 0关闭)
     *
     * @param clockBean
     * @return
     */
    private static String getCyclePeriod(ClockBean clockBean) {
        // Seven characters, Monday first, where any value other than 1 counts as 0. Monday,
        // Wednesday and Friday on give "1010100".
        StringBuilder sb = new StringBuilder();
        if (clockBean.getMonday() == 1) {
            sb.append(1);
        } else {
            sb.append(0);
        }
        if (clockBean.getTuesday() == 1) {
            sb.append(1);
        } else {
            sb.append(0);
        }
        if (clockBean.getWednesday() == 1) {
            sb.append(1);
        } else {
            sb.append(0);
        }
        if (clockBean.getThursday() == 1) {
            sb.append(1);
        } else {
            sb.append(0);
        }
        if (clockBean.getFriday() == 1) {
            sb.append(1);
        } else {
            sb.append(0);
        }
        if (clockBean.getSaturday() == 1) {
            sb.append(1);
        } else {
            sb.append(0);
        }
        if (clockBean.getSunday() == 1) {
            sb.append(1);
        } else {
            sb.append(0);
        }
        return sb.toString();
    }

    /**
     * Matches the user's stored clocks by hour and minute only and takes the first match. Two
     * clocks at the same time resolve to the same number. Returns "" when none match.
     */
    private static String getClockNo(ClockBean clockBean) {
        List<ClockBean> clockList = DBManager.getInstance().queryClocks(UserInfoManager.getUserId());
        if (clockList != null) {
            for (int i = 0; i < clockList.size(); i++) {
                if (clockBean.getClockHour() == clockList.get(i).getClockHour()
                        && clockBean.getClockMinute() == clockList.get(i).getClockMinute()) {
                    return clockList.get(i).getClockNo();
                }
            }
        }
        return "";
    }

    private static String getRingNo(String ringName) {
        // The ring is looked up under the stored user id, or under 0 when no id is saved.
        RecordRing recordRing = RecordRingDB.getRingByName(SPHelper.getLong("user_id", 0), ringName);
        if (recordRing != null) {
            return recordRing.getRingNo();
        } else {
            return "";
        }
    }

    public static void enableAlarm(ClockBean clockBean) {
        // The number comes from the time-based lookup, not from the bean's own clockNo.
        String clockNo = getClockNo(clockBean);
        int enable = getEnableStatus(clockBean.getOpenClock());
        Callback callBack = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                Log.e(TAG, "enableAlarm result = " + responseBody);
            }
        };
        OkhttpUtils.enableAlarm(clockNo, enable, callBack);
    }

    /**
     * Any value other than 1 maps to 0.
     */
    private static int getEnableStatus(int openClock) {
        if (1 == openClock)
            return 1;
        else {
            return 0;
        }
    }

    public static void updateAlarm(ClockBean clockBean) {
        // Uses the number stored on the bean, which addAlarm sets after a successful create.
        String clockNo = clockBean.getClockNo();
        String clockTime = getClockTime(clockBean.getClockHour(), clockBean.getClockMinute());
        String ringNo = getRingNo(clockBean.getClockRing());
        int type = getRingType(clockBean.getClockPath());
        int vibration = getShakeEnable(clockBean.getVibration());
        String cyclePeriod = getCyclePeriod(clockBean);
        OkhttpUtils.updateAlarm(clockNo, clockTime, ringNo, clockBean.getClockRing(), type, vibration, cyclePeriod, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                Log.e(TAG, "updateAlarm result = " + responseBody);
            }
        });
    }

    /**
     * 获取轻震动开关值
     *
     * @return
     */
    private static int getShakeEnable(int vibration) {
        if (1 == vibration) {
            return 1;
        } else {
            return 0;
        }
    }

    public static void deleteAlarm(ClockBean clockBean) {
        String clockNo = clockBean.getClockNo();
        OkhttpUtils.deleteAlarm(clockNo, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                Log.e(TAG, "deleteAlarm result = " + responseBody);
            }
        });
    }

    /**
     * On code 0 the server's ring number is saved locally with name, path and length, so getRingNo
     * and deleteRing can later find it by name.
     */
    public static void addRing(final String ringName, final String playPath, final int recordingTime) {
        final String ringTime = String.valueOf(recordingTime);
        OkhttpUtils.addRingbell(ringName, playPath, ringTime, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                Log.e(TAG, "addRing result = " + responseBody);
                AddRingData data = new Gson().fromJson(responseBody, AddRingData.class);

                if (data.getCode() == 0) {
                    RecordRingDB.insertOrUpdateRing(SPHelper.getLong("user_id", 0),
                            data.getData().getRingNo(), ringName, playPath, ringTime);
                }
            }
        });
    }

    public static void deleteRing(String ringName) {
        // An unknown ring name gives "", and the delete request is still sent.
        String ringNo = getRingNo(ringName);
        OkhttpUtils.deleteRingbell(ringNo, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                Log.e(TAG, "deleteRing result = " + responseBody);
            }
        });
    }

    public static void getAndOpenClock(Context context) {
        // Only the current user's clocks with an open flag of 1 are scheduled.
        List<ClockBean> clockList = DBManager.getInstance().queryOpenClocks(UserInfoManager.getUserId(), 1);
        if (clockList != null) {
            for (int i = 0; i < clockList.size(); i++) {
                setOpenClock(context, clockList.get(i));
            }
        }
    }

    private static void setOpenClock(Context context, ClockBean clock) {
        int hour = clock.getClockHour();
        int min = clock.getClockMinute();
        List<Integer> weeks = new ArrayList<>();
        if (clock.getMonday() == 1) {
            weeks.add(1);
        }
        if (clock.getTuesday() == 1) {
            weeks.add(2);
        }
        if (clock.getWednesday() == 1) {
            weeks.add(3);
        }
        if (clock.getThursday() == 1) {
            weeks.add(4);
        }
        if (clock.getFriday() == 1) {
            weeks.add(5);
        }
        if (clock.getSaturday() == 1) {
            weeks.add(6);
        }
        if (clock.getSunday() == 1) {
            weeks.add(7);
        }
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.DAY_OF_WEEK);
        if (1 == today) {
            today = 7;
        } else if (2 == today) {
            today = 1;
        } else if (3 == today) {
            today = 2;
        } else if (4 == today) {
            today = 3;
        } else if (5 == today) {
            today = 4;
        } else if (6 == today) {
            today = 5;
        } else if (7 == today) {
            today = 6;
        }
        // The database id becomes the request code, so rescheduling a clock replaces its previous
        // pending intent.
        int requestCode = clock.getId();
        String alarmMsg = clock.getClockPath();
        String recordedRingPath = Constants.MRING + File.separator + clock.getClockRing();
        if (clock.getVibration() == 1) {
            // With no clock path, the recorded ring file under MRING named after the clock's ring
            // is used instead.
            if (alarmMsg == null) {
                alarmMsg = recordedRingPath;
            }
            // A 2 is appended when vibration is on, or a 1 when it is off, giving the path
            // followed by that digit. A vibration value other than 0 or 1 schedules nothing.
            alarmMsg = alarmMsg + 2;
            if (today == 7) {

                for (int i = 0; i < weeks.size(); i++) {
                    // On Sunday only Sunday, or else Monday, is scheduled; if neither is selected,
                    // no alarm is set.
                    if (weeks.get(i) == (weeks.contains(7) ? 7 : 1)) {
                        setAlarm(context, 2, hour, min, requestCode, weeks.get(i)
                                , alarmMsg, 2);
                        break;
                    }
                }
            } else {

                // only today or tomorrow is scheduled
                for (int i = 0; i < weeks.size(); i++) {
                    // weeks is ascending, so the first day from today on decides: today if
                    // selected, else tomorrow. Example: on Tuesday (2) with weeks [1,4], 4 is
                    // neither today nor tomorrow, so nothing is scheduled.
                    if (weeks.get(i) >= today) {
                        if (weeks.get(i) == today) {
                            setAlarm(context, 2, hour, min, requestCode, weeks.get(i)
                                    , alarmMsg, 2);
                            break;
                        } else if (weeks.get(i) - today == 1) {
                            setAlarm(context, 2, hour, min, requestCode, weeks.get(i)
                                    , alarmMsg, 2);
                            break;
                        }
                    }
                }
            }
        } else if (clock.getVibration() == 0) {
            if (alarmMsg == null) {
                alarmMsg = recordedRingPath;
            }
            alarmMsg = alarmMsg + 1;
            if (today == 7) {

                for (int i = 0; i < weeks.size(); i++) {
                    if (weeks.get(i) == (weeks.contains(7) ? 7 : 1)) {
                        setAlarm(context, 2, hour, min, requestCode, weeks.get(i)
                                , alarmMsg, 2);
                        break;
                    }
                }
            } else {

                // only today or tomorrow is scheduled
                for (int i = 0; i < weeks.size(); i++) {
                    if (weeks.get(i) >= today) {
                        if (weeks.get(i) == today) {
                            setAlarm(context, 2, hour, min, requestCode, weeks.get(i)
                                    , alarmMsg, 2);
                            break;
                        } else if (weeks.get(i) - today == 1) {
                            setAlarm(context, 2, hour, min, requestCode, weeks.get(i)
                                    , alarmMsg, 2);
                            break;
                        }
                    }
                }
            }
        }
    }
}
