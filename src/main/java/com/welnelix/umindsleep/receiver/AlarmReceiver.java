/*
 * Turns an alarm broadcast into a launch of the alarm screen, forwarding the message, the
 * ring-or-vibrate flag and the time.
 */
package com.welnelix.umindsleep.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welnelix.umindsleep.activity.clock.AlarmActivity;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // the last character of "msg" carries the ring/vibrate flag
        String msg = intent.getStringExtra("msg");
        // For msg "Wake up1" this gives flag 1 and msg "Wake up"; a last character that is not a
        // digit throws NumberFormatException.
        int flag = Integer.parseInt(msg.substring(msg.length() - 1));
        msg = msg.substring(0, msg.length() - 1);
        // Hour and minute read as 0 if absent.
        int hour = intent.getIntExtra("hour", 0);
        int minute = intent.getIntExtra("minute", 0);
        Log.e("AlarmReceiver", "闹钟时间到");
        Log.e("eeeeee", "=======flag====" + flag);
        Log.e("eeeeee", "=======msg===" + msg);
        Intent it = new Intent(context, AlarmActivity.class);
        it.putExtra("msg", msg);
        it.putExtra("ringOrVib", flag);
        it.putExtra("hour", hour);
        it.putExtra("minute", minute);
        // Starting an activity from a receiver's non-Activity Context requires this flag.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);

    }
}
