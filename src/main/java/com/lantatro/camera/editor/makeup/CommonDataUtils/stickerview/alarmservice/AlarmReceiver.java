/*
 * Posts a reminder notification each time this receiver's broadcast arrives, then schedules the
 * next alarm, so reminders continue as a chain of one-shot alarms. onReceive builds an activity
 * PendingIntent for SplashActivity and posts the notification on the "reminder" channel. It then
 * bumps a stored count through CommonUtils and calls setAlarm. setAlarm and cancelAlarm both get
 * their broadcast PendingIntent from alarmIntent, so cancelAlarm matches exactly the alarm that
 * setAlarm registered.
 */
package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.alarmservice;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lantatro.camera.editor.makeup.Activity.SplashActivity;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.AppConstants;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;
import com.lantatro.camera.editor.makeup.R;

/**
 * Reminder alarm: every ALARM_REPEAT_DAYS days it posts a notification that opens SplashActivity,
 * then sets the next alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "AlarmReceiver";
    private static final String CHANNEL_ID = "reminder";
    /**
     * A fixed id means a new reminder replaces one still showing instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log(TAG, "onReceive");
        Intent open = new Intent(context, SplashActivity.class);
        // Marks this launch as coming from the notification; reading the extra is up to
        // SplashActivity.
        open.putExtra("notify_open", true);
        // NEW_TASK is required because a receiver's context is not an activity; CLEAR_TOP clears
        // anything above an existing SplashActivity.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist only from Android O; creating an existing channel id again does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_message))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());

        // The alarm is set with set(), which fires once, so without this call no further reminder
        // would come.
        CommonUtils.incrementNotificationCount(context);
        setAlarm(context);
    }

    public void setAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at a wall-clock time, which CommonUtils computes from
        // ALARM_REPEAT_DAYS; on newer Android versions set() may deliver late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, CommonUtils.getNextAlarmTime(AppConstants.ALARM_REPEAT_DAYS),
                alarmIntent(context));
    }

    public void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager matches by an equal intent and request code, so a freshly built
        // PendingIntent finds the one that was set.
        alarmManager.cancel(alarmIntent(context));
    }

    private PendingIntent alarmIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
