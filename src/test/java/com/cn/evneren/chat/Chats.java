package com.cn.evneren.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.Api;
import com.cn.evneren.RCMessageContent.AppointmentHeaderMessage;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.main.MainActivity;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/** Test steps of the chat area: the IM connection MainActivity makes, the chats users open, what they show. */
public final class Chats {

    private Chats() {
    }

    /**
     * Opens MainActivity for the signed-in user, as the login does, and waits until it has connected
     * the user to IM (the user of an earlier login is signed out first, as the app's logout does).
     */
    public static MainActivity connect() {
        RongIM.getInstance().logout();
        MainActivity main = Screens.launch(MainActivity.class);
        assertTrue("IM not connected", Screens.await(Chats::connected));
        return main;
    }

    /** Whether a user is connected to IM. */
    private static boolean connected() {
        Boolean[] connected = new Boolean[1];
        RongIMClient.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                connected[0] = true;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                connected[0] = false;
            }
        }, Conversation.ConversationType.PRIVATE);
        shadowOf(Looper.getMainLooper()).idle();
        return Boolean.TRUE.equals(connected[0]);
    }

    /** Opens a chat as the app does with RongIM.startConversation, and the screen it starts. */
    static <T extends Activity> T open(Activity from, Conversation.ConversationType type, String targetId, Class<T> screen) {
        return openScreen(from, type, targetId, screen).get();
    }

    /** As open(), keeping the screen's controller, so that the test can close the screen as the user does. */
    static <T extends Activity> ActivityController<T> openScreen(Activity from, Conversation.ConversationType type,
                                                                String targetId, Class<T> screen) {
        RongIM.getInstance().startConversation(from, type, targetId, "");
        return Screens.start(screen, Screens.nextScreen(from));
    }

    /** The user leaves the screen (its back button): it finishes and is destroyed. */
    static void close(ActivityController<? extends Activity> screen) {
        screen.get().finish();
        screen.pause().stop().destroy();
    }

    /** Sends the house card a house's details screen sends before it opens the chat with the publisher. */
    static void sendHouseCard(String publisherId, String houseId, String title) {
        sendHouseCard(publisherId, houseId, title, "0", null);
    }

    /** Sends a house card in the appointment state (with the appointment time of states from "1" on). */
    static void sendHouseCard(String publisherId, String houseId, String title, String state, String appointmentTime) {
        send(publisherId, AppointmentHeaderMessage.obtain(title, state, Api.signedIn().id, publisherId, null, null, null, null,
                houseId, "1", appointmentTime, null, null, null, title, null, null, null));
    }

    private static void send(String targetId, MessageContent content) {
        boolean[] sent = new boolean[1];
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, content, "发起微聊", "发起微聊",
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        sent[0] = true;
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    }
                });
        assertTrue("card not sent", Screens.await(() -> sent[0]));
    }

    /** The texts of the rows a list shows, each row's texts joined, top to bottom. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (View row : Seen.rows(list)) {
            rows.add(texts(row));
        }
        return rows;
    }

    /** The messages a chat screen shows, as their texts. */
    static List<String> messages(Activity chat) {
        return rows(Seen.find(chat.getWindow().getDecorView(), RecyclerView.class));
    }

    /** The texts the view shows (hidden views show none), joined with spaces. */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = texts(((ViewGroup) view).getChildAt(i));
                if (!child.isEmpty()) {
                    text.append(text.length() == 0 ? "" : " ").append(child);
                }
            }
        }
        return text.toString();
    }

    /** Clicks the first view in the tree that shows the text. */
    static void click(View root, String text) {
        View view = Seen.withText(root, text);
        assertTrue("no view shows " + text, view != null);
        view.performClick();
    }

    /** The dialog showing the message, once it shows (other screens' dialogs may show above it). */
    static Dialog dialog(String message) {
        Dialog dialog = Seen.dialogSaying(message);
        assertTrue("no dialog says " + message + "; the last toast: " + ShadowToast.getTextOfLatestToast(), dialog != null);
        return dialog;
    }

    /** The popup window's view of the id, once a popup holding it shows. */
    static View inPopup(int id) {
        View[] view = new View[1];
        assertTrue("no popup", Screens.await(() -> Seen.popup() != null && (view[0] = Seen.popup().findViewById(id)) != null));
        return view[0];
    }
}
