/*
 * Fires the app's next scheduled alarm and checks the reminder it produces. It expects one
 * notification with the configured message, a counter preference raised to 1, exactly one alarm
 * scheduled again, and a content intent that opens SplashActivity. Starting SplashActivity with a
 * different intent first leaves notification_open at 0; only the notification's own intent sets it
 * to 1.
 */
package com.lantatro.camera.editor.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lantatro.camera.editor.makeup.Activity.SplashActivity;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

public class ReminderTest extends OnDevice {

    @Test
    public void alarmPostsNotificationThatOpensSplashAndIsRecorded() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // An alarm must already be scheduled when the test begins; peekNextScheduledAlarm picks
        // the earliest one.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.notification_message),
                shadowOf(posted.get(0)).getContentText().toString());
        assertEquals(1, CommonUtils.getIntPref(app, "notification_generate_count", 0));
        // One alarm is still scheduled after the fired one, so handling the reminder sets up the
        // next.
        assertEquals(1, alarms.getScheduledAlarms().size());

        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        // A launch carrying only an "other" extra must not count as opened from the notification.
        // The -1 default tells "never written" apart from the 0 it must store.
        start(SplashActivity.class, new Intent(app, SplashActivity.class).putExtra("other", 1));
        assertEquals(0, CommonUtils.getIntPref(app, "notification_open", -1));
        start(SplashActivity.class, open);
        assertEquals(1, CommonUtils.getIntPref(app, "notification_open", -1));
    }
}
