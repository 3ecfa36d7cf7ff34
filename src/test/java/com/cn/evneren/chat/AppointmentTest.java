/*
 * Drives the house-viewing appointment from start to end on one Robolectric device, against the
 * backend and the IM service. Helpers sign users in, publish a house, connect each user to IM
 * through MainActivity and open the private chat, and each test chains them in a fixed order. The
 * four fields hold the publisher's and the viewer's phone and id: publishHouse, viewerAsks or a
 * test fill them, and later steps read them to log the other party back in with the password
 * abc123 and to target the right chat. Only one user is signed in at a time, so each change of
 * party goes through logInAndOpenChat. Checks wait through Screens.await because IM and backend
 * answers arrive asynchronously.
 */
package com.cn.evneren.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.main.MainActivity;
import com.cn.evneren.uiView.main.PayAct;
import com.cn.evneren.uiView.weChat.ConversationAct;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import io.rong.imlib.model.Conversation;

/**
 * The viewing appointment between a viewer and the publisher of a house for sale (both log in on this
 * device in turn): the publisher proposes a time, the viewer agrees or refuses, both pay the deposit.
 */
public class AppointmentTest extends BackendTestCase {

    /**
     * Read by publisherProposes and the deposit test to log the publisher back in once the viewer
     * has used the device.
     */
    private String publisherPhone;
    /**
     * The viewer's chat target and the publisherId of every house card sent here.
     */
    private String publisherId;
    /**
     * Set when the viewer signs in; viewerSeesTheInvitation logs in with it again.
     */
    private String viewerPhone;
    /**
     * The publisher's chat target; the backend's appointment list names it as toUserId.
     */
    private String viewerId;

    /** A new user publishes a flat for sale, with a meeting place for viewings. */
    private String publishHouse() throws IOException {
        // The id is read right away because any later signIn or logIn changes the user that
        // Api.signedIn() returns.
        publisherPhone = signIn();
        publisherId = Api.signedIn().id;
        // The reply is the new house's id. The body also has the layout, the room counts and
        // meetingAddr, which the first test leaves out to get the dialog asking for missing
        // appointment info.
        return Api.signedIn().post("/house/houseSale/forMy", "{\"title\":\"滨海两房\",\"totalPrice\":\"300\",\"layout\":\"2\","
                + "\"livingRoomCount\":\"1\",\"bathroomCount\":\"1\",\"city\":\"广东省深圳市南山区\","
                + "\"detailAddress\":\"滨海花园\",\"meetingAddr\":\"滨海花园南门\"}").getAsString();
    }

    /** A new user opens the chat about the house and asks to see it (the job of ConversationTest). */
    private void viewerAsks() throws IOException {
        // Publishing first leaves the publisher's fields set; the next signIn then moves the
        // device to a new viewer.
        String houseId = publishHouse();
        viewerPhone = signIn();
        viewerId = Api.signedIn().id;
        // The IM connection has to come first, since sendHouseCard sends through the IM client as
        // the signed-in viewer.
        MainActivity main = Chats.connect();
        // The card gives the chat its house; openChat waits until the header shows it.
        Chats.sendHouseCard(publisherId, houseId, "滨海两房");
        // The header waited for in openChat shows the reservation button clicked next.
        ConversationAct chat = openChat(main, publisherId);
        chat.findViewById(R.id.conversation_reservation).performClick();
        // The request is sent only once the explanation dialog is confirmed.
        Chats.dialog("您可以在此向房东提出预约看房申请，待房东与您发起看房预约").findViewById(R.id.dialog_positive).performClick();
        // The request reaches the chat as a message, so the wait ends when the message list shows
        // the viewer's note of it.
        assertTrue(Screens.await(() -> Chats.messages(chat).contains("我方已提出预约看房邀约，待对方发起预约")));
    }

    /** The user logs in on this device and opens the chat with the other user once its card has loaded. */
    private ConversationAct logInAndOpenChat(String phone, String password, String otherId) {
        // logIn changes the backend user; Chats.connect then logs the earlier IM user out and
        // opens a new MainActivity for this one.
        logIn(phone, password);
        return openChat(Chats.connect(), otherId);
    }

    /**
     * Starts the chat as the app does and waits for the house card text, which loads
     * asynchronously; every caller reads or clicks the header afterwards.
     */
    private static ConversationAct openChat(MainActivity main, String otherId) {
        ConversationAct chat = Chats.open(main, Conversation.ConversationType.PRIVATE, otherId, ConversationAct.class);
        TextView card = chat.findViewById(R.id.conversation_house_message);
        assertTrue(Screens.await(() -> card.getText().length() > 0));
        return chat;
    }

    /** In the reservation popup: agrees to the terms, takes the time the picker offers and sends it. */
    private static void proposeATime(ConversationAct chat) {
        ((CheckBox) Chats.inPopup(R.id.reservation_pw_cb)).setChecked(true);
        // Pressed after the terms checkbox is ticked; the time picker opens next.
        Chats.inPopup(R.id.reservation_pw_determine).performClick();
        // The one-element array lets the waiting lambda hand back the picker it finds under the
        // fragment tag ALL.
        DialogFragment[] timePicker = new DialogFragment[1];
        assertTrue(Screens.await(() -> (timePicker[0] = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("ALL")) != null));
        // Confirms the time the picker starts on, so the proposed time is whatever it offers by
        // default.
        Chats.click(timePicker[0].getDialog().getWindow().getDecorView(), "确定");
        // A second popup confirms the chosen time and sends the proposal.
        Chats.inPopup(R.id.reservation_time_pw_determine).performClick();
    }

    /** The publisher answers the viewer's request with a viewing time. */
    private ConversationAct publisherProposes() {
        // Back as the publisher; the chat with the viewer now holds the viewer's request.
        ConversationAct chat = logInAndOpenChat(publisherPhone, "abc123", viewerId);
        chat.findViewById(R.id.conversation_reservation).performClick();
        // This dialog shows only because the viewer has asked; confirming it opens the reservation
        // popup.
        Chats.dialog("对方向您发送看房邀约，是否发起预约？").findViewById(R.id.dialog_positive).performClick();
        proposeATime(chat);
        TextView title = chat.findViewById(R.id.appointment_title);
        // The header title changes only after the proposal has been sent.
        assertTrue(Screens.await(() -> "已发送预约邀请".equals(title.getText().toString())));
        return chat;
    }

    /** The viewer logs in again and opens the chat, which shows the publisher's invitation. */
    private ConversationAct viewerSeesTheInvitation() {
        // Logging back in as the viewer loads the invitation into the chat header.
        ConversationAct chat = logInAndOpenChat(viewerPhone, "abc123", publisherId);
        TextView title = chat.findViewById(R.id.appointment_title);
        assertTrue(Screens.await(() -> "对方发来预约邀请".equals(title.getText().toString())));
        return chat;
    }

    /**
     * Accepts the invitation; the popup's checkbox must be ticked before its confirm button, and
     * the pay button turning visible shows that the agreement took effect.
     */
    private static void agree(ConversationAct chat) {
        // Only shown after viewerSeesTheInvitation found the invitation in the header.
        chat.findViewById(R.id.appointment_agree).performClick();
        ((CheckBox) Chats.inPopup(R.id.reservation_pw_cb1)).setChecked(true);
        Chats.inPopup(R.id.reservation_pw_determine1).performClick();
        assertTrue(Screens.await(() -> chat.findViewById(R.id.conversation_house_pay).getVisibility() == View.VISIBLE));
    }

    /** A new user opens the chat with the publisher from the house's card; the publisher then opens it too. */
    private ConversationAct publisherOpensTheViewersChat(String houseId) throws IOException {
        // This viewer only sends the card and never asks, so the publisher starts the reservation
        // without a request.
        viewerPhone = signIn();
        viewerId = Api.signedIn().id;
        // Only the IM connection is needed here, so the returned MainActivity is not kept.
        Chats.connect();
        Chats.sendHouseCard(publisherId, houseId, "滨海两房");
        return logInAndOpenChat(publisherPhone, "abc123", viewerId);
    }

    @Test
    public void aPublisherWhoseHouseHasNoMeetingPlaceIsAskedForItFirst() throws IOException {
        publisherPhone = signIn();
        publisherId = Api.signedIn().id;
        // Unlike publishHouse, the body has no layout, room counts or meetingAddr.
        String houseId = Api.signedIn().post("/house/houseSale/forMy", "{\"title\":\"滨海两房\",\"totalPrice\":\"300\","
                + "\"city\":\"广东省深圳市南山区\",\"detailAddress\":\"滨海花园\"}").getAsString();
        ConversationAct chat = publisherOpensTheViewersChat(houseId);
        chat.findViewById(R.id.conversation_reservation).performClick();
        // Chats.dialog fails the test unless the dialog asking to complete the appointment info
        // shows.
        Chats.dialog("当前房源的预约信息未完善，请先完善预约信息");
    }

    @Test
    public void aViewingProposedForAWithdrawnHouseIsReportedAndFreesTheChat() throws IOException {
        String houseId = publishHouse();
        ConversationAct chat = publisherOpensTheViewersChat(houseId);
        // The publisher withdraws the house from his releases while the chat stays open.
        Api.signedIn().post("/house/houseCancel/forMy", "{\"id\":\"" + houseId + "\"}");
        // The reservation is started after the house was withdrawn, so the backend receives a
        // proposal for a house no longer listed.
        chat.findViewById(R.id.conversation_reservation).performClick();
        proposeATime(chat);

        // The assertion message is the latest toast, so a failure shows what the app said instead.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                Screens.await(() -> "预约提交失败，请重试".equals(ShadowToast.getTextOfLatestToast())));
        // Besides the toast, the loading dialog shown for the submission must be gone.
        assertFalse("the loading dialog stays over the chat", Seen.loading());
    }

    @Test
    public void thePublisherProposesAViewingTime() throws IOException {
        viewerAsks();
        ConversationAct chat = publisherProposes();

        // The appointment panel is shown in the publisher's header after proposing.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.appointment_cl).getVisibility());
        assertTrue(Chats.messages(chat).contains("已发起预约看房需求"));
        // The publisher is new, so index 0 of the backend's list is expected to be the appointment
        // just proposed.
        JsonObject appointment = Api.signedIn().get("/appointment/getAppointmentSuccessList/forMy").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("滨海两房", appointment.get("title").getAsString());
        assertEquals(viewerId, appointment.get("toUserId").getAsString());
    }

    @Test
    public void theViewerAgreesAndMayPayTheDeposit() throws IOException {
        viewerAsks();
        publisherProposes();
        ConversationAct chat = viewerSeesTheInvitation();
        agree(chat);

        // After agreeing, the house card stays visible together with the pay button that agree
        // waited for.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.conversation_house_cl).getVisibility());
        assertTrue(Chats.messages(chat).contains("已同意预约看房需求，待我方先支付押金"));
    }

    @Test
    public void theViewerMayRefuse() throws IOException {
        viewerAsks();
        publisherProposes();
        ConversationAct chat = viewerSeesTheInvitation();
        // Refusing needs no popup, unlike agreeing.
        chat.findViewById(R.id.appointment_refuse).performClick();

        assertTrue(Screens.await(() -> Chats.messages(chat).contains("已拒绝预约看房需求，可再次接收对方发起的预约")));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.conversation_house_cl).getVisibility());
        // The pay button stays hidden after a refusal.
        assertEquals(View.GONE, chat.findViewById(R.id.conversation_house_pay).getVisibility());
    }

    @Test
    public void theViewerPaysTheDepositThenThePublisher() throws IOException {
        viewerAsks();
        publisherProposes();
        ConversationAct chat = viewerSeesTheInvitation();
        agree(chat);

        // Readies the Alipay payment before the chat's pay button opens PayAct.
        alipayPays();
        chat.findViewById(R.id.conversation_house_pay).performClick();
        // The intent the chat started; the same intent is later passed to receiveResult so the
        // chat matches the result to its request.
        Intent payIntent = Screens.nextScreen(chat);
        // Screens.start keeps the controller so the pay screen can be paused, stopped and
        // destroyed after the result.
        ActivityController<PayAct> payScreen = Screens.start(PayAct.class, payIntent);
        PayAct pay = payScreen.get();
        pay.findViewById(R.id.pay_way_ali_iv).performClick();
        pay.findViewById(R.id.pay_way_btn).performClick();
        Chats.inPopup(R.id.pay_success_btn).performClick();
        // Robolectric does not pass results between activities, so the pay screen's result intent
        // is delivered to the chat as the result for the intent it started.
        shadowOf(chat).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        // The pay screen goes through its closing lifecycle, as if it had finished.
        payScreen.pause().stop().destroy();
        assertTrue(Screens.await(() -> Chats.messages(chat).contains(
                "我方押金支付成功，待对方也支付押金。如对方在10分钟之内未支付押金，则此次预约看房失败，我方支付的押金将返还")));

        // Still signed in as the viewer, so the list is the viewer's and its first entry is this
        // appointment.
        JsonObject appointment = Api.signedIn().get("/appointment/getAppointmentSuccessList/forMy").getAsJsonArray().get(0).getAsJsonObject();
        // The viewer's entry is expected at state "3" once the viewer's deposit is paid.
        assertEquals("3", appointment.get("toState").getAsString());

        // Switching to the publisher; the wait below gives the chat time to load the publisher's
        // pay button.
        ConversationAct publisher = logInAndOpenChat(publisherPhone, "abc123", viewerId);
        View publisherPay = publisher.findViewById(R.id.conversation_house_pay);
        assertTrue(Screens.await(() -> publisherPay.getVisibility() == View.VISIBLE));
        // Readies the WeChat payment before the publisher's pay screen opens.
        weChatPays();
        publisherPay.performClick();
        payIntent = Screens.nextScreen(publisher);
        // Launched without a controller; the chat gets its result through receiveResult below.
        PayAct weChatPay = Screens.launch(PayAct.class, payIntent);
        weChatPay.findViewById(R.id.pay_way_we_chat_iv).performClick();
        weChatPay.findViewById(R.id.pay_way_btn).performClick();
        Screens.launch(Screens.nextScreen(weChatPay));   // WeChat answers to WXPayEntryActivity
        Chats.inPopup(R.id.pay_success_btn).performClick();
        // Hands the publisher's chat the pay screen's result, as was done for the viewer.
        shadowOf(publisher).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(weChatPay).getResultIntent());
        TextView schedule = publisher.findViewById(R.id.conversation_schedule);
        // Once both deposits are paid, the publisher's schedule shows a successful appointment.
        assertTrue(Screens.await(() -> "预约成功".equals(schedule.getText().toString())));
        assertTrue(Chats.messages(publisher).contains("此次预约看房成功，您可在 “我的-预约记录” 里查看此次预约的时间和地点"));
    }
}
