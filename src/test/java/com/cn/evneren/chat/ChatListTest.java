/*
 * Checks the chat tab of MainActivity with a live IM service. Each test first has a new user send
 * a house card and one text to seed agent 31, then selects the tab and finds that chat's row. A
 * row is found by its text, which starts with the other user's id, because the list may also hold
 * chats of users from earlier test classes. The field main keeps the MainActivity from that setup,
 * so tests can read the screens it starts and the permissions it requests.
 */
package com.cn.evneren.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.main.MainActivity;
import com.cn.evneren.uiView.weChat.ConversationAct;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.List;

import io.rong.imlib.model.Conversation;

/** The chat tab: the signed-in user's conversations, their long-press actions, and customer service. */
public class ChatListTest extends BackendTestCase {

    /**
     * Set in chatTabAfterWritingToAgent and read by the tests after it returns.
     */
    private MainActivity main;

    /** A new user writes to seed agent 31 about house 41 and goes back to the main screen's chat tab. */
    private RecyclerView chatTabAfterWritingToAgent() throws IOException {
        signIn();
        main = Chats.connect();
        Chats.sendHouseCard("31", "41", "南山花园精装三房");
        ConversationAct chat = Chats.open(main, Conversation.ConversationType.PRIVATE, "31", ConversationAct.class);
        // The input box lives inside the conversation view and has no id of its own, so it is
        // found by its type.
        EditText input = Seen.find(chat.findViewById(R.id.conversation), EditText.class);
        input.setText("请问周末可以看房吗");
        Chats.click(chat.findViewById(R.id.conversation), "发送");
        // Waiting for the input to clear makes sure the message was sent before the chat closes.
        assertTrue(Screens.await(() -> input.getText().length() == 0));
        // Finishing the chat brings the user back to the main screen, where the tab is selected
        // next.
        chat.finish();

        ((BottomNavigationView) main.findViewById(R.id.main_navigation)).setSelectedItemId(R.id.weChatFragment);
        // The tab's fragment builds the list late and IM fills its rows later still, so the wait
        // repeats both lookups and stores the list through the one-element array.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(Screens.await(() -> (list[0] = Seen.find(main.findViewById(R.id.rong_content), RecyclerView.class)) != null
                && row(list[0], "31") != null));
        return list[0];
    }

    /** The row of the chat with the user (the IM service may still hold chats of earlier test classes' users). */
    private static View row(RecyclerView list, String targetId) {
        // The index in Chats.rows is used as the child index of the list, so the texts and the
        // children must come in the same order.
        List<String> rows = Chats.rows(list);
        for (int i = 0; i < rows.size(); i++) {
            // The trailing space keeps ids apart: for target "3", "3 " is not a prefix of the row
            // text "31 请问周末可以看房吗".
            if (rows.get(i).startsWith(targetId + " ")) {
                return list.getChildAt(i);
            }
        }
        // Null while the row has not loaded and after the chat is deleted; the waits in the tests
        // rely on this.
        return null;
    }

    @Test
    public void theChatTabListsTheUsersChatsAndOpensOne() throws IOException {
        RecyclerView list = chatTabAfterWritingToAgent();
        // A row shows the other user's id, then the last message.
        assertEquals("31 请问周末可以看房吗", Chats.texts(row(list, "31")));

        Screens.letRepliesArrive();
        row(list, "31").performClick();
        // Clicking the row starts ConversationAct for the chat with 31.
        Intent chat = Screens.nextScreen(main);
        assertEquals(ConversationAct.class.getName(), chat.getComponent().getClassName());
        assertEquals("31", chat.getStringExtra("targetId"));
    }

    @Test
    public void aLongPressPinsMutesBlocksAndDeletesAChat() throws IOException {
        RecyclerView list = chatTabAfterWritingToAgent();
        // Each long press opens a popup that reflects the chat's current state, as the label of
        // message_top checked below shows.
        row(list, "31").performLongClick();
        TextView top = (TextView) Chats.inPopup(R.id.message_top);
        assertEquals("置顶该会话", top.getText().toString());
        top.performClick();
        // The popup closes after each action, so the next long press reads the updated state.
        assertTrue(Screens.await(() -> Seen.popup() == null));

        row(list, "31").performLongClick();
        // After pinning, the same item offers to unpin.
        assertEquals("取消置顶该会话", ((TextView) Chats.inPopup(R.id.message_top)).getText().toString());
        // The first switch bar is the one later read as mute.
        Chats.inPopup(R.id.message_switch_bar_01).performClick();
        assertTrue(Screens.await(() -> Seen.popup() == null));
        row(list, "31").performLongClick();
        // The second switch bar is the one later read as block.
        Chats.inPopup(R.id.message_switch_bar_02).performClick();
        assertTrue(Screens.await(() -> Seen.popup() == null));

        row(list, "31").performLongClick();
        Switch mute = (Switch) Chats.inPopup(R.id.message_switch_bar_01);
        Switch block = (Switch) Chats.inPopup(R.id.message_switch_bar_02);
        // Both switches must show on once the popup has read the settings, which may come a moment
        // after it opens.
        assertTrue(Screens.await(() -> mute.isChecked() && block.isChecked()));
        Chats.inPopup(R.id.message_delete).performClick();
        // Deleting removes the row, so row returns null.
        assertTrue(Screens.await(() -> row(list, "31") == null));
    }

    @Test
    public void customerServiceOpensAfterThePermissionsAreGranted() throws IOException {
        chatTabAfterWritingToAgent();
        // The customer-service button first asks for permissions in a dialog.
        main.findViewById(R.id.we_chat_customer_service).performClick();
        AlertDialog ask = (AlertDialog) Chats.dialog("需要获取录音功能权限");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Robolectric records the permission request but does not answer it, so the test waits for
        // it, grants it and calls back itself.
        assertTrue(Screens.await(() -> shadowOf(main).getLastRequestedPermission() != null));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        // new int[n] is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so each
        // permission is reported as granted.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);

        Intent intent = Screens.nextScreen(main);
        // The customer-service chat opens with target id 110.
        assertEquals("110", intent.getStringExtra("targetId"));
        ConversationAct chat = Screens.launch(ConversationAct.class, intent);
        // The customer-service chat shows neither the house card nor the reservation button.
        assertEquals(View.GONE, chat.findViewById(R.id.conversation_house_cl).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.conversation_reservation).getVisibility());
    }
}
