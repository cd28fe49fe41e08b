/*
 * Runs a once-a-minute smart wake-up check. When SmartCallUtils.isSatisfy() holds, the light-sleep
 * result is 1 and the current time falls between the smart wake-up time and the alarm time, it
 * opens AlarmActivity with the clock's sound path and ring or vibrate mode. The isStart latch
 * makes the activity open only once per stay inside that window, and it is cleared whenever a
 * check fails.
 */
package com.welnelix.umindsleep.thread;

import android.content.Context;
import android.content.Intent;

import com.welnelix.databaselib.bean.ClockBean;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.activity.clock.AlarmActivity;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SmartCallUtils;

import java.util.Calendar;

public class CheckSmartCallThread extends Thread {
    private Context mContext;
    private boolean running = true;
    private boolean isStart = false;

    public CheckSmartCallThread(Context context) {
        mContext = context;
    }

    @Override
    public void interrupt() {
        running = false;
        isStart = false;
        super.interrupt();
    }

    @Override
    public void run() {
        while (!isInterrupted() && running) {
            try {
                Thread.sleep(1000L * 60);
            } catch (InterruptedException e) {
                // An interrupt during the sleep is only logged here; the loop still ends at its
                // next test because the overridden interrupt() has already cleared running.
                e.printStackTrace();
            }

            //智能唤醒的设置
            //当前时间是否大于智能唤醒时间并且原时间（响铃时间）没有开启当前响铃；
            //且当前睡眠结果为浅睡阶段的时候
            if (SmartCallUtils.isSatisfy()) {
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                int awakeHour = SmartCallUtils.getSmartCallHour();
                int awakeMinute = SmartCallUtils.getSmartCallMinute();
                ClockBean clockBean = AppContext.getInstance().getClockBean();
                int alarmHour = clockBean.getClockHour();
                int alarmMinute = clockBean.getClockMinute();

                LogUtil.i("alarm", "thread " + isStart + " " + hour + ":" + minute + "," + awakeHour + ":" + awakeMinute + "," + alarmHour + ":" + alarmMinute);
                int lightSleepResult = AppContext.getInstance().getLightSleepResult();

                // Times are compared as minutes since midnight, with both bounds inclusive: with
                // wake-up 6:30 (390) and alarm 7:00 (420), a check at 6:45 (405) fires.
                if (1 == lightSleepResult && (hour * 60 + minute) >= (awakeHour * 60 + awakeMinute) && (hour * 60 + minute) <= (alarmHour * 60 + alarmMinute)) {
                    if (!isStart) {
                        isStart = true;
                        Intent intent = new Intent(mContext, AlarmActivity.class);
                        intent.putExtra("msg", clockBean.getClockPath());
                        // A vibration flag of 1 maps to ringOrVib 2, and any other value maps to
                        // 1.
                        intent.putExtra("ringOrVib", (clockBean.getVibration() == 1) ? 2 : 1);
                        intent.putExtra("hour", hour);
                        intent.putExtra("minute", minute);
                        IntentUtil.startActivity(mContext, intent);
                    }
                } else {
                    isStart = false;
                }
            } else {
                isStart = false;
            }

        }
    }
}
