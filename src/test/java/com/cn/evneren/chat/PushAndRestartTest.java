/*
 * Checks two things the app does with no screen open, using only Robolectric shadows. In the first
 * test, a push-arrival broadcast aimed at the app's own package should leave exactly one
 * notification carrying the push's text. In the second, the app must have installed UnCeHandler as
 * the default uncaught exception handler. Calling that handler should schedule a future alarm
 * whose immutable PendingIntent starts WelcomeAct, and should record a kill of the current
 * process.
 */
package com.cn.evneren.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.cn.evneren.BackendTestCase;
import com.cn.evneren.com.CYMFApplication;
import com.cn.evneren.uiView.main.WelcomeAct;
import com.cn.evneren.util.UnCeHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

/** What the app does outside its screens: a push notification on arrival, a restart after a crash. */
public class PushAndRestartTest extends BackendTestCase {

    @Test
    public void anArrivingPushIsShownAsANotification() {
        Application app = ApplicationProvider.getApplicationContext();
        // setPackage limits delivery to the app's own receivers. targetId and pushContent are the
        // extras the push carries, and pushContent is expected back as the notification text.
        app.sendBroadcast(new Intent("io.rong.push.intent.MESSAGE_ARRIVED").setPackage(app.getPackageName())
                .putExtra("targetId", "31").putExtra("pushContent", "您有一条新的消息"));
        // Broadcasts are delivered on the main looper, so it is idled before the notifications are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The count of exactly one shows the single push produced a single notification.
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("示例家园-消息通知", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有一条新的消息", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aCrashRestartsTheAppASecondLater() {
        CYMFApplication app = ApplicationProvider.getApplicationContext();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UnCeHandler);

        // The handler is called directly rather than by throwing, so the test thread keeps
        // running. ShadowProcess only records the kill instead of ending the test.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The restart is scheduled for later than now, not run at once.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        PendingIntent restart = alarm.operation;
        assertTrue(shadowOf(restart).isActivityIntent());
        assertTrue(restart.isImmutable());
        // The saved intent's component shows the restart goes through WelcomeAct.
        assertEquals(WelcomeAct.class.getName(), shadowOf(restart).getSavedIntent().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
