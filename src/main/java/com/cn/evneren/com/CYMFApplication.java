package com.cn.evneren.com;

import android.app.Application;
import android.content.Context;

import com.cn.evneren.RCMessageContent.AgentProvider;
import com.cn.evneren.RCMessageContent.AppointmentProvider;
import com.cn.evneren.util.UnCeHandler;

import io.rong.imkit.config.RongConfigCenter;

/**
 * The application class (registered in the manifest). It keeps the application context for the
 * helpers that are called without one (ToastUtil, HttpRequestManager.getUrl).
 */
public class CYMFApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        // 崩溃后一秒重新启动应用
        Thread.setDefaultUncaughtExceptionHandler(new UnCeHandler(this));

        // 融云 IM：自定义消息（经纪人卡片、预约卡片）的展示
        RongConfigCenter.conversationConfig().addMessageProvider(new AgentProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new AppointmentProvider());
    }

    public static Context getContext() {
        return context;
    }
}
