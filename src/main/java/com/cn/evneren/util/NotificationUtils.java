/*
 * Posts high-priority system notifications on a single channel. The constructor registers that
 * channel on Android 8.0 and later, so an instance must exist before anything is sent.
 * sendNotification then builds each message, links a tap to the app's launch activity and posts it
 * under a new id. The id counter is static, so all instances share it.
 */
package com.cn.evneren.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cn.evneren.R;

/**
 * 系统通知栏消息
 */
public class NotificationUtils {
    private static final String CHANNEL_ID = "push_message";
    private static final String CHANNEL_NAME = "消息通知";
    // Each message gets its own id, so a new one does not replace the earlier ones.
    private static int notificationId = 0;
    private final Context context;
    private final NotificationManager notificationManager;

    public NotificationUtils(Context context) {
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists adds no second channel, so each new
            // instance may run this again.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 发送通知，点击后打开应用
     */
    public void sendNotification(String title, String content) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        // Null when the package has no launcher activity; the notification is then posted without
        // a tap action.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // FLAG_IMMUTABLE exists only from API 23, so older versions pass FLAG_UPDATE_CURRENT
            // alone.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            // Every notification uses request code 0 and the same intent, so they share one
            // PendingIntent, which FLAG_UPDATE_CURRENT refreshes.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, flags));
        }
        int id;
        // Locks on the class because the counter is static and shared by all instances; the first
        // id given out is 1.
        synchronized (NotificationUtils.class) {
            id = ++notificationId;
        }
        notificationManager.notify(id, builder.build());
    }
}
