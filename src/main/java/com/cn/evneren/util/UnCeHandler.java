/*
 * Handles an uncaught exception by logging it, scheduling WelcomeAct to open about one second
 * later through AlarmManager, and killing the current process, so the app restarts from its
 * welcome screen.
 */
package com.cn.evneren.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cn.evneren.com.CYMFApplication;
import com.cn.evneren.uiView.main.WelcomeAct;

public class UnCeHandler implements Thread.UncaughtExceptionHandler {

    private CYMFApplication application;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public UnCeHandler(CYMFApplication application) {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.application = application;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("UnCeHandler", "Uncaught exception in thread " + thread.getName(), throwable);
        // 一秒后重新启动应用，并结束当前进程
        Intent mStartActivity = new Intent(application.getApplicationContext(), WelcomeAct.class);
        // NEW_TASK is needed because the activity is launched from the application context through
        // the alarm, not from an activity.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        int mPendingIntentId = 0;
        PendingIntent mPendingIntent = PendingIntent.getActivity(application.getApplicationContext(), mPendingIntentId, mStartActivity, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        // The alarm must be set before killProcess, since nothing in this process runs afterwards.
        // RTC does not wake a sleeping device, so the restart waits until the device is awake.
        mgr.set(
                android.app.AlarmManager.RTC, System.currentTimeMillis() + 1000, mPendingIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
