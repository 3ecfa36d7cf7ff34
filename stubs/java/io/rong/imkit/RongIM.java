// Stand-in for the RongCloud IM SDK's UI kit (io.rong.imkit.RongIM), which no registry here serves:
// the kit's entry point. It starts the IM service, keeps the user and group names the screens
// show, the app's list listener and group info provider, hands the conversation operations to
// RongIMClient, and opens the conversation screen the app registered with RouteUtils.
package io.rong.imkit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static final Map<String, UserInfo> USER_INFO = new HashMap<>();
    private static final Map<String, Group> GROUP_INFO = new HashMap<>();
    /** Groups whose provider has been asked once already. */
    private static final Set<String> ASKED_GROUPS = new HashSet<>();
    private static ConversationListBehaviorListener conversationListBehaviorListener;
    private static GroupInfoProvider groupInfoProvider;
    private static boolean cacheGroupInfo;
    private static boolean unreadMessageIconEnabled;

    public interface GroupInfoProvider {
        /** Null when the name is not known yet; refreshGroupInfoCache can bring it later. */
        Group getGroupInfo(String groupId);
    }

    /** Starts the kit and its IM service, once, in the app's Application. The service here takes any key. */
    public static void init(Application application, String appKey) {
        RongIMClient.init(application, appKey);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static synchronized void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    /** @param cache keep the groups the provider answers, so it is not asked again */
    public static synchronized void setGroupInfoProvider(GroupInfoProvider provider, boolean cache) {
        groupInfoProvider = provider;
        cacheGroupInfo = cache;
        ASKED_GROUPS.clear();
    }

    /** The listener the app set, or null. */
    public static synchronized ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    /**
     * Opens the conversation screen the app registered, with the extras "targetId" and
     * "ConversationType" (the type in lower case). The title is not passed: the screen draws its own
     * header. The kit's own conversation screen is not part of this stand-in, so without a
     * registered one nothing can open.
     */
    public void startConversation(Context context, Conversation.ConversationType conversationType,
                                  String targetId, String title) {
        Class<? extends Activity> screen = RouteUtils.getActivity(RouteUtils.RongActivityType.ConversationActivity);
        if (screen == null) {
            throw new IllegalStateException("no conversation activity registered with RouteUtils");
        }
        Intent intent = new Intent(context, screen);
        intent.putExtra("targetId", targetId);
        intent.putExtra("ConversationType", conversationType.name().toLowerCase(Locale.ROOT));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sending the sender's info with each message lets a receiver on another device show it. Here
     * every user's info is in this process's one cache already, so there is nothing to attach.
     */
    public void setMessageAttachedUserInfo(boolean state) {
    }

    /** With it on, the conversation screen says how many messages were unread when it opened. */
    public synchronized void enableUnreadMessageIcon(boolean state) {
        unreadMessageIconEnabled = state;
    }

    public synchronized boolean isUnreadMessageIconEnabled() {
        return unreadMessageIconEnabled;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        refreshUserInfoCache(userInfo);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (RongIM.class) {
            USER_INFO.put(userInfo.getUserId(), userInfo);
        }
        RongIMClient.notifyConversationChanged();
    }

    public void refreshGroupInfoCache(Group group) {
        synchronized (RongIM.class) {
            GROUP_INFO.put(group.getId(), group);
        }
        RongIMClient.notifyConversationChanged();
    }

    /**
     * The name the screens show for a conversation: the cached user or group name, else the target
     * id. An unknown group is asked of the group info provider once.
     */
    public String getConversationTitle(Conversation.ConversationType type, String targetId) {
        String name = null;
        GroupInfoProvider provider = null;
        synchronized (RongIM.class) {
            if (type == Conversation.ConversationType.GROUP) {
                Group group = GROUP_INFO.get(targetId);
                if (group != null) {
                    name = group.getName();
                } else if (groupInfoProvider != null && ASKED_GROUPS.add(targetId)) {
                    provider = groupInfoProvider;
                }
            } else {
                UserInfo userInfo = USER_INFO.get(targetId);
                name = userInfo == null ? null : userInfo.getName();
            }
        }
        if (provider != null) {
            Group group = provider.getGroupInfo(targetId);
            if (group != null) {
                name = group.getName();
                if (cacheGroupInfo) {
                    synchronized (RongIM.class) {
                        GROUP_INFO.put(targetId, group);
                    }
                } else {
                    synchronized (RongIM.class) {
                        ASKED_GROUPS.remove(targetId);
                    }
                }
            }
        }
        return TextUtils.isEmpty(name) ? targetId : name;
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, callback);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     boolean needCreate, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, needCreate, callback);
    }

    public void getBlacklistStatus(String userId, RongIMClient.ResultCallback<RongIMClient.BlacklistStatus> callback) {
        RongIMClient.getInstance().getBlacklistStatus(userId, callback);
    }

    public void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().addToBlacklist(userId, callback);
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    /** Disconnects and forgets the names cached for the signed-out account's screens. */
    public void logout() {
        synchronized (RongIM.class) {
            USER_INFO.clear();
            GROUP_INFO.clear();
            ASKED_GROUPS.clear();
        }
        RongIMClient.getInstance().disconnect();
    }
}
