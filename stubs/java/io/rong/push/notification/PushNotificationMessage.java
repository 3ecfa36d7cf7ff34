// Stand-in for the RongCloud IM SDK's push part (io.rong.push.notification.PushNotificationMessage),
// which no registry here serves: one push, read from the broadcast PushMessageReceiver gets.
package io.rong.push.notification;

import com.google.gson.Gson;

public class PushNotificationMessage {
    private final String targetId;
    private final String pushContent;
    private final String pushData;

    public PushNotificationMessage(String targetId, String pushContent, String pushData) {
        this.targetId = targetId;
        this.pushContent = pushContent;
        this.pushData = pushData;
    }

    public String getPushContent() {
        return pushContent;
    }

    /** JSON with the keys "targetId", "pushContent" and "pushData" (a null one is left out). */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
