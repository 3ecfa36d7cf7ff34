/*
 * Sets up process-wide state when the application starts. It first stores the application context
 * in a static field, then installs a crash handler, then configures the Rong IM kit. The IM setup
 * runs in order: init with the app key, register the custom message classes so messages of those
 * types can be decoded, route the conversation screen to ConversationAct, then add the providers
 * that draw the two custom messages. getContext returns null until onCreate has run.
 */
package com.cn.evneren.com;

import android.app.Application;
import android.content.Context;

import com.cn.evneren.R;
import com.cn.evneren.RCMessageContent.AgentMessage;
import com.cn.evneren.RCMessageContent.AgentProvider;
import com.cn.evneren.RCMessageContent.AppointmentHeaderMessage;
import com.cn.evneren.RCMessageContent.AppointmentProvider;
import com.cn.evneren.uiView.weChat.ConversationAct;
import com.cn.evneren.util.UnCeHandler;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;

/**
 * The application class (registered in the manifest). It keeps the application context for the
 * helpers that are called without one (ToastUtil, HttpRequestManager.getUrl).
 */
public class CYMFApplication extends Application {

    /**
     * Static, so helpers reach it without a reference; it is null before onCreate assigns it.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        // 崩溃后一秒重新启动应用
        Thread.setDefaultUncaughtExceptionHandler(new UnCeHandler(this));

        // 融云 IM：初始化，注册自定义消息类型，以 ConversationAct 为会话界面
        RongIM.init(this, getString(R.string.rong_app_key));
        // Both custom content classes are gathered so one registration call covers them.
        List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();
        messageTypes.add(AgentMessage.class);
        messageTypes.add(AppointmentHeaderMessage.class);
        RongIMClient.registerMessageType(messageTypes);
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, ConversationAct.class);
        // 融云 IM：自定义消息（经纪人卡片、预约卡片）的展示
        RongConfigCenter.conversationConfig().addMessageProvider(new AgentProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new AppointmentProvider());
    }

    public static Context getContext() {
        return context;
    }
}
