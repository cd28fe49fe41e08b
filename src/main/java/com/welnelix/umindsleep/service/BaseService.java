/*
 * Base Android service that, on creation, posts a notification and starts itself in the
 * foreground. Subclasses inherit a binder that returns the service instance, logging of lifecycle
 * calls, and updateNotification for changing the shown title and text. The notification id is
 * derived from the concrete class name. It is set in onCreate, and updateNotification reuses that
 * id so the same notification is replaced instead of a new one being added.
 */
package com.welnelix.umindsleep.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.utils.LogUtil;

public class BaseService extends Service {
    /**
     * Uses the concrete subclass's simple name, so each subclass logs under its own tag.
     */
    public String TAG = getClass().getSimpleName();

    private NotificationManager notificationManager;
    /**
     * Stays 0 until onCreate assigns the real id.
     */
    public int notifyId = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is made on each bind call; every binder returns this same service instance.
        return new BaseBinder();
    }

    public class BaseBinder extends Binder {
        public BaseService getService() {
            return BaseService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "onCreate");

        //通知
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = createNotification(getString(R.string.app_name), getString(R.string.app_slogan));
        //前台服务（告知系统，最好别杀后台）
        notifyId = getClass().getSimpleName().length();
        startForeground(notifyId, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        // Passing true also removes the foreground notification.
        stopForeground(true);//取消前台服务
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.i(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.i(TAG, "onRebind");
        super.onRebind(intent);
    }

    private Notification createNotification(String title, String content) {
        // The channel id is the package name, so all subclasses post into one shared channel; only
        // the name and description come from the concrete class.
        final String CHANNEL_NAME = getClass().getSimpleName();
        final String CHANNEL_ID = getPackageName();

        // Channels exist only from Android O; on older versions the builder's channel id is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(CHANNEL_NAME);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder building = new NotificationCompat.Builder(this, CHANNEL_ID);
        building.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        building.setSmallIcon(R.mipmap.ic_launcher);
        building.setContentTitle(title);
        building.setContentText(content);
        building.setWhen(System.currentTimeMillis());
        // Makes repeated updateNotification calls replace the content without alerting again.
        building.setOnlyAlertOnce(true);

        Intent intent = new Intent(this, MainActivity.class);
        // These flags bring an existing MainActivity to the front instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        int requestCode = notifyId;
        // FLAG_UPDATE_CURRENT reuses a pending intent with the same request code and updates it
        // instead of creating a second one.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        building.setContentIntent(pendingIntent);

        return building.build();
    }

    /**
     * 更新通知
     */
    public void updateNotification(String title, String content) {
        // If onCreate has not run yet, the manager is null and the update is skipped.
        if (notificationManager == null) {
            return;
        }
        final Notification notification = createNotification(title, content);
        // Posting under notifyId replaces the notification that startForeground showed.
        notificationManager.notify(notifyId, notification);
    }

}
