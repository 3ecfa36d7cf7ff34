package com.cn.evneren.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cn.evneren.RCMessageContent.AppointmentHeaderMessage;
import com.cn.evneren.Screens;
import com.cn.evneren.com.AppStatusManager;
import com.cn.evneren.uiView.main.MainActivity;
import com.wang.avi.AVLoadingIndicatorView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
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
final class Chats {

    private Chats() {
    }

    /**
     * Opens MainActivity for the signed-in user, as the login does, and waits until it has connected
     * the user to IM (the user of an earlier login is signed out first, as the app's logout does).
     */
    static MainActivity connect() {
        RongIM.getInstance().logout();
        MainActivity main = Screens.launch(MainActivity.class);
        assertTrue("IM not connected", Screens.await(Chats::connected));
        return main;
    }

    /** The signed-in user's id. */
    static String uid() {
        return ApplicationProvider.getApplicationContext()
                .getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("uid", "");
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
        return start(screen, Screens.nextScreen(from));
    }

    /** The user leaves the screen (its back button): it finishes and is destroyed. */
    static void close(ActivityController<? extends Activity> screen) {
        screen.get().finish();
        screen.pause().stop().destroy();
    }

    /**
     * Starts a screen as Screens.launch does, keeping its controller, so that the test can end it as
     * the system does once it has finished (the controller's pause, stop, destroy).
     */
    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        AppStatusManager.getInstance().setAppStatus(1);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Sends the house card a house's details screen sends before it opens the chat with the publisher. */
    static void sendHouseCard(String publisherId, String houseId, String title) {
        sendHouseCard(publisherId, houseId, title, "0", null);
    }

    /** Sends a house card in the appointment state (with the appointment time of states from "1" on). */
    static void sendHouseCard(String publisherId, String houseId, String title, String state, String appointmentTime) {
        send(publisherId, AppointmentHeaderMessage.obtain(title, state, uid(), publisherId, null, null, null, null,
                houseId, "1", appointmentTime, null, null, null, title, null, null, null));
    }

    /** Sends the agent card an agent's details screen sends before it opens the chat with the agent. */
    static void sendAgentCard(String agentId, String name, String area, String years) {
        send(agentId, AppointmentHeaderMessage.obtain("经纪人", "0", uid(), agentId, null, null, null, null,
                null, null, null, null, null, null, name, area, years, null));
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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** The messages a chat screen shows, as their texts. */
    static List<String> messages(Activity chat) {
        return rows(find(chat.getWindow().getDecorView(), RecyclerView.class));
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
        View view = withText(root, text);
        assertTrue("no view shows " + text, view != null);
        view.performClick();
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog showing the message, once it shows (other screens' dialogs may show above it). */
    static Dialog dialog(String message) {
        Dialog[] dialog = new Dialog[1];
        boolean shown = Screens.await(() -> {
            for (Dialog shownDialog : ShadowDialog.getShownDialogs()) {
                if (shownDialog.isShowing() && texts(shownDialog.getWindow().getDecorView()).contains(message)) {
                    dialog[0] = shownDialog;
                }
            }
            return dialog[0] != null;
        });
        assertTrue("no dialog says " + message + "; the last toast: " + ShadowToast.getTextOfLatestToast(), shown);
        return dialog[0];
    }

    /** Waits until no loading dialog (DialogForLoading) shows any more. */
    static void awaitLoaded() {
        assertTrue("still loading", Screens.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()
                && find(d.getWindow().getDecorView(), AVLoadingIndicatorView.class) != null)));
    }

    /** Lets the backend answer the screen's requests, as a user takes a moment before the next tap. */
    static void pause() {
        long end = System.currentTimeMillis() + 300;
        Screens.await(() -> System.currentTimeMillis() > end);
    }

    /** The content of the popup window shown last, while it shows; null otherwise. */
    static View popup() {
        PopupWindow popup = shadowOf(ApplicationProvider.<Application>getApplicationContext()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    /** The popup window's view of the id, once a popup holding it shows. */
    static View inPopup(int id) {
        View[] view = new View[1];
        assertTrue("no popup", Screens.await(() -> popup() != null && (view[0] = popup().findViewById(id)) != null));
        return view[0];
    }

    /** The first view of the type in the tree, depth first. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
