/*
 * Checks the ConversationAct chat screen against the backend's seed data and the IM service. Most
 * tests use openHouseChat, where a new user sends the house card for house 41 to seed agent 31 and
 * opens that private chat, so the header has a house to show. The tests then press the header's
 * buttons and check the intents, dialogs, popups and messages that follow. One test uses a group
 * chat, and another changes users to deliver a card from another chat. Waits go through
 * Screens.await because the header and messages fill in asynchronously.
 */
package com.cn.evneren.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.home.details.PreferSecondHousingDetailsAct;
import com.cn.evneren.uiView.main.GuideAct;
import com.cn.evneren.uiView.main.MainActivity;
import com.cn.evneren.uiView.weChat.ConversationAct;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import io.rong.imlib.model.Conversation;

/** A chat between two users about a house: the card, asking to see the house, and the screen's other buttons. */
public class ConversationTest extends BackendTestCase {

    /** A new user opens the chat with the publisher of house 41 (seed agent 31), as the house's details screen does. */
    private ConversationAct openHouseChat() throws IOException {
        // A new user each time, so the chat with 31 starts without an appointment.
        signIn();
        MainActivity main = Chats.connect();
        // Sent before the chat opens, as the details screen does, so the header has a house to
        // show.
        Chats.sendHouseCard("31", "41", "南山花园精装三房");
        ConversationAct chat = Chats.open(main, Conversation.ConversationType.PRIVATE, "31", ConversationAct.class);
        TextView card = chat.findViewById(R.id.conversation_house_message);
        // The card text comes in asynchronously; tests read the header only after it is filled.
        assertTrue(Screens.await(() -> card.getText().length() > 0));
        return chat;
    }

    @Test
    public void aViewerOpensTheHouseChatAndAsksToSeeTheHouse() throws IOException {
        ConversationAct chat = openHouseChat();
        // The header shows the seed house's title and price.
        assertEquals("出售：南山花园精装三房", ((TextView) chat.findViewById(R.id.conversation_house_message)).getText().toString());
        assertEquals("650万", ((TextView) chat.findViewById(R.id.conversation_house_price)).getText().toString());
        // No appointment has been made in this chat yet.
        assertEquals("暂无预约", ((TextView) chat.findViewById(R.id.conversation_schedule)).getText().toString());

        TextView reservation = chat.findViewById(R.id.conversation_reservation);
        assertEquals("预约", reservation.getText().toString());
        reservation.performClick();
        // The request goes out only after the explanation dialog is confirmed.
        Chats.dialog("您可以在此向房东提出预约看房申请，待房东与您发起看房预约").findViewById(R.id.dialog_positive).performClick();

        assertTrue(Screens.await(() -> Chats.messages(chat).contains("我方已提出预约看房邀约，待对方发起预约")));
        // A second press after the request does not ask again; it only shows a toast.
        reservation.performClick();
        assertEquals("已向对方发起看房邀约", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChatOutlivesARotation() throws IOException {
        signIn();
        MainActivity main = Chats.connect();
        Chats.sendHouseCard("31", "41", "南山花园精装三房");
        // openScreen keeps the controller so that the activity can be recreated.
        ActivityController<ConversationAct> chat = Chats.openScreen(main, Conversation.ConversationType.PRIVATE, "31", ConversationAct.class);
        // Recreating the activity is what a rotation does.
        chat.recreate();
        // The view is read from chat.get() after recreate, since recreate replaces the activity
        // instance.
        TextView card = chat.get().findViewById(R.id.conversation_house_message);
        // The recreated screen has to load the house again.
        assertTrue(Screens.await(() -> "出售：南山花园精装三房".equals(card.getText().toString())));
    }

    @Test
    public void theButtonsOpenTheHouseTheGuideOfAppointmentsAndTheReport() throws IOException {
        ConversationAct chat = openHouseChat();
        // The card opens the house's details with house 41 in the extras.
        chat.findViewById(R.id.conversation_house_cl).performClick();
        // getNextStartedActivity removes the intent it returns, so each check below sees only the
        // screen its click started.
        Intent details = shadowOf(chat).getNextStartedActivity();
        assertEquals(PreferSecondHousingDetailsAct.class.getName(), details.getComponent().getClassName());
        assertEquals("41", details.getStringExtra("SECOND_HOUSE_ID_BY_DETAILS"));

        chat.findViewById(R.id.conversation_tip).performClick();
        Intent guide = shadowOf(chat).getNextStartedActivity();
        assertEquals(GuideAct.class.getName(), guide.getComponent().getClassName());
        assertEquals("普通预约", guide.getStringExtra("CONVERSATION"));

        chat.findViewById(R.id.conversation_report).performClick();
        // The report dialog is added as a fragment under the tag accuse_fragment and may show a
        // moment after the click.
        Screens.await(() -> chat.getSupportFragmentManager().findFragmentByTag("accuse_fragment") != null);
        DialogFragment report = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("accuse_fragment");
        assertEquals("举报", ((TextView) report.getDialog().findViewById(R.id.base_top_bar_tv)).getText().toString());
        report.getDialog().findViewById(R.id.accuse_submit).performClick();
        // Submitting closes the report dialog.
        assertFalse(report.getDialog().isShowing());
    }

    @Test
    public void theProgressShowsTheStepReached() throws IOException {
        ConversationAct chat = openHouseChat();
        // The progress popup marks reached steps in black.
        chat.findViewById(R.id.conversation_schedule).performClick();

        TextView first = (TextView) Chats.inPopup(R.id.schedule_pw_bg_tv1);
        TextView second = (TextView) Seen.popup().findViewById(R.id.schedule_pw_bg_tv2);
        // Only the first step counts as reached while there is no appointment, so the second is
        // not black.
        assertEquals(chat.getColor(R.color.black), first.getCurrentTextColor());
        assertNotEquals(chat.getColor(R.color.black), second.getCurrentTextColor());
    }

    /** House 46 is posted by the platform for its owner, seed agent 31; its viewers meet in the group "house-46". */
    @Test
    public void aGroupMemberAsksTheOwnerForAnAppointmentInPrivate() throws IOException {
        signIn();
        MainActivity main = Chats.connect();
        // House 46's group chat; its header and button come from the group's house.
        ConversationAct group = Chats.open(main, Conversation.ConversationType.GROUP, "house-46", ConversationAct.class);
        TextView reservation = group.findViewById(R.id.conversation_reservation);
        // The button shows once the group's house has loaded.
        assertTrue(Screens.await(() -> reservation.getVisibility() == View.VISIBLE));
        assertEquals("发起预约", reservation.getText().toString());
        assertEquals("出售：宝安中心区四房", ((TextView) group.findViewById(R.id.conversation_house_message)).getText().toString());

        reservation.performClick();
        // The button first asks for permissions, as customer service does on the chat tab.
        AlertDialog ask = (AlertDialog) Chats.dialog("需要获取录音功能权限");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.await(() -> shadowOf(group).getLastRequestedPermission() != null));
        ShadowActivity.PermissionsRequest request = shadowOf(group).getLastRequestedPermission();
        shadowOf(group.getApplication()).grantPermissions(request.requestedPermissions);
        // All zeros, each equal to PackageManager.PERMISSION_GRANTED.
        int[] granted = new int[request.requestedPermissions.length];
        group.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        // After the grant, the group screen starts a private chat with the owner, 31.
        Intent chat = Screens.nextScreen(group);
        assertEquals(ConversationAct.class.getName(), chat.getComponent().getClassName());
        assertEquals("31", chat.getStringExtra("targetId"));
        ConversationAct owner = Screens.launch(ConversationAct.class, chat);
        TextView card = owner.findViewById(R.id.conversation_house_message);
        // The private chat shows the same house as the group.
        assertTrue(Screens.await(() -> "出售：宝安中心区四房".equals(card.getText().toString())));
    }

    /** A card of another chat (here another publisher's invitation) arrives while this chat is open. */
    @Test
    public void anotherChatsAppointmentLeavesThisChatAlone() throws IOException {
        ConversationAct chat = openHouseChat();
        // The first user's phone and id are kept before signIn replaces that user.
        String viewerPhone = userInfo().getString("phone", "");
        String viewerId = Api.signedIn().id;
        // A second new user sends the first one a card for house 43 in state "1", with an
        // appointment time.
        signIn();
        Chats.connect();
        Chats.sendHouseCard(viewerId, "43", "朝阳公园南向两居", "1", "2030-01-01 10:00:00");

        // Back as the first user, whose reconnected IM session receives that card while the chat
        // with 31 is still open.
        logIn(viewerPhone, "abc123");
        Chats.connect();
        // The card belongs to another chat, so this chat's appointment panel stays hidden and its
        // schedule unchanged.
        assertEquals(View.GONE, chat.findViewById(R.id.appointment_cl).getVisibility());
        assertEquals("暂无预约", ((TextView) chat.findViewById(R.id.conversation_schedule)).getText().toString());
    }
}
