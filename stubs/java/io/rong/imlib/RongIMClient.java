// Stand-in for the RongCloud IM SDK (io.rong.imlib.RongIMClient) and its server, which no registry
// here serves: an in-memory IM service. Every user's conversations, history, blacklist and
// undelivered messages live in one static store, and one user at a time is connected, since this
// process is one device. A token is what the backend stand-in issues from /im/getToken,
// "token-<userId>". Messages go only in the content types known here: the SDK's own (text) and
// those the app registered. Results go to the callbacks on the main thread, after the call has
// returned.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class RongIMClient {
    private static final String TOKEN_PREFIX = "token-";
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, UserData> USERS = new HashMap<>();
    private static final List<Runnable> CHANGE_LISTENERS = new ArrayList<>();
    /** The content types a receiver can decode, by their @MessageTag value. */
    private static final Map<String, Class<? extends MessageContent>> MESSAGE_TYPES = new HashMap<>();
    /** The key of the app the SDK was started for; null until init. */
    private static String appKey;
    private static String currentUserId;
    private static int lastMessageId;

    public enum ErrorCode {
        NOT_CONNECTED,
        /** No conversation type or target, or a content type not registered, or one without a public (byte[]) constructor. */
        PARAMETER_ERROR,
        /** The receiver has put the sender in their blacklist. */
        REJECTED_BY_BLACKLIST
    }

    public enum ConnectionErrorCode {
        TOKEN_INCORRECT
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST(0),
        NOT_IN_BLACK_LIST(1);

        private final int value;

        BlacklistStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /** What the store keeps for one user. */
    private static final class UserData {
        /** Listed conversations by key(type, targetId). */
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        /** Stored messages by key(type, targetId), oldest first; kept when a conversation is removed. */
        final Map<String, List<Message>> history = new HashMap<>();
        final Map<String, Conversation.ConversationNotificationStatus> notificationStatus = new HashMap<>();
        final Set<String> blacklist = new HashSet<>();
        /** Messages received while this user was not connected, handed to the listeners on connect. */
        final List<Message> pending = new ArrayList<>();
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK for the app of that key (the kit's init calls it); the SDK's own content types are known from here on. */
    public static synchronized void init(Context context, String appKey) {
        RongIMClient.appKey = appKey;
        MESSAGE_TYPES.put(TextMessage.class.getAnnotation(MessageTag.class).value(), TextMessage.class);
    }

    /** The app's own content types, each with @MessageTag and a public (byte[]) constructor that receivers decode with. */
    public static synchronized void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> type : types) {
            MESSAGE_TYPES.put(type.getAnnotation(MessageTag.class).value(), type);
        }
    }

    /**
     * Connects the user named by the token, in place of any user connected before, then hands the
     * receive listeners the messages that user got while not connected. A token holds for the app
     * key the SDK was started with, so before init none does.
     */
    public static void connect(String token, ConnectCallback callback) {
        final String userId;
        synchronized (RongIMClient.class) {
            userId = appKey != null && token != null && token.startsWith(TOKEN_PREFIX) ? token.substring(TOKEN_PREFIX.length()) : "";
        }
        if (userId.isEmpty()) {
            post(() -> callback.onError(ConnectionErrorCode.TOKEN_INCORRECT));
            return;
        }
        final List<Message> offline;
        synchronized (RongIMClient.class) {
            currentUserId = userId;
            UserData data = user(userId);
            offline = new ArrayList<>(data.pending);
            data.pending.clear();
        }
        post(() -> {
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(userId);
            for (Message message : offline) {
                RongCoreClient.dispatch(message);
            }
        });
        notifyConversationChanged();
    }

    public void disconnect() {
        synchronized (RongIMClient.class) {
            currentUserId = null;
        }
        notifyConversationChanged();
    }

    /**
     * Sends as the connected user. The sender keeps the content given; each receiver gets its own
     * copy, decoded from encode() by the (byte[]) constructor of the type registered under the
     * content's @MessageTag value. Receivers are never the connected user (the sender), so their
     * copies wait for their connect. pushContent and pushData are what the server would push to an
     * offline receiver's device; this process is the sender's device, so nothing is pushed.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        final Message message;
        ErrorCode error = null;
        synchronized (RongIMClient.class) {
            String senderId = currentUserId;
            message = new Message(++lastMessageId, type, targetId, Message.MessageDirection.SEND, content,
                    System.currentTimeMillis());
            MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
            if (senderId == null) {
                error = ErrorCode.NOT_CONNECTED;
            } else if (tag == null || !MESSAGE_TYPES.containsKey(tag.value()) || type == null || TextUtils.isEmpty(targetId)) {
                error = ErrorCode.PARAMETER_ERROR;
            } else if (type == Conversation.ConversationType.PRIVATE && user(targetId).blacklist.contains(senderId)) {
                error = ErrorCode.REJECTED_BY_BLACKLIST;
            } else {
                Map<String, MessageContent> copies = new LinkedHashMap<>();
                for (String receiverId : receivers(type, targetId, senderId)) {
                    MessageContent copy = decode(tag, content);
                    if (copy == null) {
                        error = ErrorCode.PARAMETER_ERROR;
                        break;
                    }
                    copies.put(receiverId, copy);
                }
                if (error == null) {
                    store(user(senderId), message, tag.flag(), false);
                    String peerId = type == Conversation.ConversationType.PRIVATE ? senderId : targetId;
                    for (Map.Entry<String, MessageContent> entry : copies.entrySet()) {
                        Message received = new Message(++lastMessageId, type, peerId,
                                Message.MessageDirection.RECEIVE, entry.getValue(), message.getSentTime());
                        UserData receiver = user(entry.getKey());
                        store(receiver, received, tag.flag(), true);
                        receiver.pending.add(received);
                    }
                }
            }
        }
        final ErrorCode errorCode = error;
        post(() -> {
            callback.onAttached(message);
            if (errorCode == null) {
                callback.onSuccess(message);
            } else {
                callback.onError(message, errorCode);
            }
        });
        if (errorCode == null) {
            notifyConversationChanged();
        }
    }

    /**
     * The connected user's stored messages of one conversation, newest first.
     *
     * @param objectName      only contents of this @MessageTag value; null for every type
     * @param oldestMessageId only messages older than this one; -1 to start at the newest
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName,
                                   int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        List<Message> result = null;
        synchronized (RongIMClient.class) {
            UserData data = current();
            if (data != null) {
                result = new ArrayList<>();
                List<Message> all = data.history.getOrDefault(key(type, targetId), Collections.emptyList());
                for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
                    Message message = all.get(i);
                    if ((oldestMessageId < 0 || message.getMessageId() < oldestMessageId)
                            && (objectName == null || objectName.equals(message.getObjectName()))) {
                        result.add(message);
                    }
                }
            }
        }
        answer(callback, result);
    }

    /** The connected user's conversations, pinned ones first, then the newest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Conversation> result = null;
        synchronized (RongIMClient.class) {
            UserData data = current();
            if (data != null) {
                result = new ArrayList<>(data.conversations.values());
                result.sort((a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
                        : Long.compare(sentTime(b), sentTime(a)));
            }
        }
        answer(callback, result);
    }

    /** Unread messages in the connected user's conversations of the given types. */
    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        Integer count = null;
        synchronized (RongIMClient.class) {
            UserData data = current();
            if (data != null) {
                count = 0;
                for (Conversation conversation : data.conversations.values()) {
                    if (Arrays.asList(types).contains(conversation.getConversationType())) {
                        count += conversation.getUnreadMessageCount();
                    }
                }
            }
        }
        answer(callback, count);
    }

    /** Unread messages in one of the connected user's conversations. */
    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        Integer count = null;
        synchronized (RongIMClient.class) {
            UserData data = current();
            if (data != null) {
                Conversation conversation = data.conversations.get(key(type, targetId));
                count = conversation == null ? 0 : conversation.getUnreadMessageCount();
            }
        }
        answer(callback, count);
    }

    /** Marks one of the connected user's conversations read; tells the change listeners if it had unread messages. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        boolean cleared = false;
        synchronized (RongIMClient.class) {
            UserData data = current();
            Conversation conversation = data == null ? null : data.conversations.get(key(type, targetId));
            if (conversation != null && conversation.getUnreadMessageCount() > 0) {
                conversation.setUnreadMessageCount(0);
                cleared = true;
            }
        }
        if (cleared) {
            notifyConversationChanged();
        }
    }

    /** Takes the conversation off the list; its messages stay, and a new message lists it again. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Boolean removed = null;
        synchronized (RongIMClient.class) {
            UserData data = current();
            if (data != null) {
                removed = data.conversations.remove(key(type, targetId)) != null;
            }
        }
        answer(callback, removed);
        notifyConversationChanged();
    }

    /** @param needCreate lists the conversation, empty, when it is not listed yet; otherwise the answer is false */
    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     boolean needCreate, ResultCallback<Boolean> callback) {
        Boolean done = null;
        synchronized (RongIMClient.class) {
            UserData data = current();
            if (data != null) {
                String key = key(type, targetId);
                Conversation conversation = data.conversations.get(key);
                if (conversation == null && needCreate) {
                    conversation = new Conversation(type, targetId);
                    data.conversations.put(key, conversation);
                }
                if (conversation != null) {
                    conversation.setTop(isTop);
                }
                done = conversation != null;
            }
        }
        answer(callback, done);
        notifyConversationChanged();
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus status = null;
        synchronized (RongIMClient.class) {
            UserData data = current();
            if (data != null) {
                status = data.notificationStatus.getOrDefault(key(type, targetId),
                        Conversation.ConversationNotificationStatus.NOTIFY);
            }
        }
        answer(callback, status);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        boolean connected;
        synchronized (RongIMClient.class) {
            UserData data = current();
            connected = data != null;
            if (connected) {
                data.notificationStatus.put(key(type, targetId), status);
            }
        }
        answer(callback, connected ? status : null);
    }

    /** The user's messages to the connected user are refused from now on. */
    public void addToBlacklist(String userId, OperationCallback callback) {
        boolean connected;
        synchronized (RongIMClient.class) {
            UserData data = current();
            connected = data != null;
            if (connected) {
                data.blacklist.add(userId);
            }
        }
        answer(callback, connected);
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        boolean connected;
        synchronized (RongIMClient.class) {
            UserData data = current();
            connected = data != null;
            if (connected) {
                data.blacklist.remove(userId);
            }
        }
        answer(callback, connected);
    }

    public void getBlacklistStatus(String userId, ResultCallback<BlacklistStatus> callback) {
        BlacklistStatus status = null;
        synchronized (RongIMClient.class) {
            UserData data = current();
            if (data != null) {
                status = data.blacklist.contains(userId) ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST;
            }
        }
        answer(callback, status);
    }

    /** For the imkit stand-in's screens: run on the main thread after any change to what the connected user sees. */
    public static synchronized void addConversationChangeListener(Runnable listener) {
        CHANGE_LISTENERS.add(listener);
    }

    public static synchronized void removeConversationChangeListener(Runnable listener) {
        CHANGE_LISTENERS.remove(listener);
    }

    /** Runs the change listeners on the main thread; the imkit stand-in calls it when names change. */
    public static void notifyConversationChanged() {
        post(() -> {
            List<Runnable> listeners;
            synchronized (RongIMClient.class) {
                listeners = new ArrayList<>(CHANGE_LISTENERS);
            }
            for (Runnable listener : listeners) {
                listener.run();
            }
        });
    }

    /**
     * The service keeps no member lists (the app's backend owns groups), so a group's members are
     * the users who have a message in it.
     */
    private static List<String> receivers(Conversation.ConversationType type, String targetId, String senderId) {
        List<String> receivers = new ArrayList<>();
        if (type == Conversation.ConversationType.PRIVATE) {
            if (!targetId.equals(senderId)) {
                receivers.add(targetId);
            }
        } else {
            String key = key(type, targetId);
            for (Map.Entry<String, UserData> entry : USERS.entrySet()) {
                if (!entry.getKey().equals(senderId) && entry.getValue().history.containsKey(key)) {
                    receivers.add(entry.getKey());
                }
            }
        }
        return receivers;
    }

    /** Keeps the message when its flag says so; a counted incoming one adds to the unread count. */
    private static void store(UserData data, Message message, int flag, boolean incoming) {
        if ((flag & MessageTag.ISPERSISTED) == 0) {
            return;
        }
        String key = key(message.getConversationType(), message.getTargetId());
        data.history.computeIfAbsent(key, k -> new ArrayList<>()).add(message);
        Conversation conversation = data.conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
            data.conversations.put(key, conversation);
        }
        conversation.setLatestMessage(message);
        if (incoming && (flag & MessageTag.ISCOUNTED) != 0) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
    }

    /** A copy of the content decoded as a receiver decodes it, or null when the registered type cannot be made from bytes. */
    private static MessageContent decode(MessageTag tag, MessageContent content) {
        try {
            return MESSAGE_TYPES.get(tag.value()).getConstructor(byte[].class).newInstance((Object) content.encode());
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static long sentTime(Conversation conversation) {
        return conversation.getLatestMessage() == null ? 0 : conversation.getLatestMessage().getSentTime();
    }

    private static UserData user(String userId) {
        return USERS.computeIfAbsent(userId, id -> new UserData());
    }

    /** The connected user's data, or null when nobody is connected. */
    private static UserData current() {
        return currentUserId == null ? null : user(currentUserId);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    /** A null result means nobody is connected. */
    private static <T> void answer(ResultCallback<T> callback, T result) {
        post(() -> {
            if (result == null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
            } else {
                callback.onSuccess(result);
            }
        });
    }

    private static void answer(OperationCallback callback, boolean connected) {
        post(() -> {
            if (connected) {
                callback.onSuccess();
            } else {
                callback.onError(ErrorCode.NOT_CONNECTED);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
