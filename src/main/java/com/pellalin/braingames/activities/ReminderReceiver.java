/*
 * Posts the training reminder notification each time this receiver gets a broadcast; the intent
 * and its extras are not read. On Android O and later it first registers the reminder channel,
 * then builds a tap action that opens SplashActivity and posts the notification under a fixed id.
 */
package com.pellalin.braingames.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pellalin.braingames.R;

/**
 * Receives the weekly training reminder alarms that ParentActivity.setReminders schedules and
 * posts the reminder notification. Tapping the notification opens the app at SplashActivity.
 */
public class ReminderReceiver extends BroadcastReceiver {
    /** The Calendar weekday the alarm was set for. */
    public static final String EXTRA_DAY = "reminderDay";
    /**
     * The builder posts to this same id, and on Android O and later a notification shows only on a
     * channel that has been registered.
     */
    public static final String CHANNEL_ID = "training_reminders";
    /**
     * Because the id is fixed, a new reminder replaces one that is still showing rather than
     * stacking.
     */
    public static final int NOTIFICATION_ID = 7001;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no notification service there is nothing to post to, so the broadcast is dropped.
        if (notificationManager == null) {
            return;
        }

        // Channels exist only from API 26. Calling this again with the same id does not add a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        Intent openApp = new Intent(context, SplashActivity.class);
        // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TASK drops the
        // app's existing task, so the tap starts fresh at the splash screen.
        openApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists from API 23, and newer platforms require a mutability flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openApp, flags);

        // setAutoCancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
