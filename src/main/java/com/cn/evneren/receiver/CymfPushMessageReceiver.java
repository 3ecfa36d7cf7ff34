/*
 * Handles push notifications from the io.rong push library: each arriving message is re-posted as
 * a local notification with a fixed title and the message's push content, and a click on one is
 * parsed from its string form into a PushResult.
 */
package com.cn.evneren.receiver;

import android.content.Context;

import com.cn.evneren.entity.PushResult;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.NotificationUtils;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class CymfPushMessageReceiver extends PushMessageReceiver{

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        new NotificationUtils(context).sendNotification("示例家园-消息通知", pushNotificationMessage.getPushContent());
        return true;
    }
    
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        PushResult result = Gsons.getInstance().fromJson(pushNotificationMessage.toString(), PushResult.class);
        return true;
    }

}
