/*
 * Drives agent ordering against the backend from start to finish. A client publishes a rental,
 * reaches agent 31's chat through the agents list, then fills in an order (demand, service dates,
 * remarks) and submits it. On the same device the agent then logs in, opens the client's chat, and
 * accepts with a discount or refuses. clientId and clientChat carry the client's side into the
 * agent's steps, so clientOrders must run before agentLooksAtTheOrder. Other tests check the fee
 * derived from a house's price and the calendar's minimum span.
 */
package com.cn.evneren.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.main.AgentAct;
import com.cn.evneren.uiView.weChat.AgentOrderAct;
import com.cn.evneren.uiView.weChat.ConversationAct;
import com.cn.evneren.util.CalendarPickerAct;
import com.cn.evneren.util.WheelView;
import com.google.gson.JsonObject;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import io.rong.imlib.model.Conversation;

/** A user orders seed agent 31 from the agent's chat; the agent accepts with a discount or refuses. */
public class AgentOrderTest extends BackendTestCase {

    /**
     * The seeded agent's backend id: the direct order screen receives it as the AGENT_ID extra,
     * and the stored order names it as toUserId.
     */
    private static final String AGENT = "31";

    /**
     * Set by clientOpensAgentChat; the agent later opens the private conversation with this id.
     */
    private String clientId;
    /**
     * Kept so agentLooksAtTheOrder can end the client's chat through its controller before the
     * agent logs in.
     */
    private ActivityController<ConversationAct> clientChat;

    /**
     * A user with a flat to let (3000 元/月), who allows the chat's permissions, finds the agent (张明) among the
     * city's agents, as Home's side bar opens them, and taps 微聊 on the agent's details: the agent's card goes
     * first, then the chat opens.
     */
    private ConversationAct clientOpensAgentChat() throws IOException {
        signIn();
        clientId = Api.signedIn().id;
        // This rental is the new user's only house, so it is the first row of the order screen's
        // demand list; its 3000 rent gives the expected 1500元 fee.
        Api.signedIn().post("/house/houseRent/forMy", "{\"title\":\"粤海一房\",\"totalPrice\":\"3000\",\"firstArea\":\"深圳市\","
                + "\"secondArea\":\"南山区\",\"thirdArea\":\"粤海街道\",\"layout\":\"1\",\"livingRoomCount\":\"1\"}");
        Chats.connect();
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        AgentAct agents = Screens.launch(AgentAct.class, new Intent(app(), AgentAct.class).putExtra("location_city", "深圳市"));
        View[] agent = new View[1];
        // The agents list fills from the backend, so the row is looked for again on each round
        // until it appears.
        assertTrue(Screens.await(() -> (agent[0] = agentRow(agents, "张明")) != null));
        agent[0].performClick();
        // The details show inside the same activity; waiting until agent_name reads 张明 means they
        // have loaded before 微聊 is tapped.
        assertTrue(Screens.await(() -> agents.findViewById(R.id.agent_name) != null && "张明".equals(Seen.text(agents, R.id.agent_name))));
        agents.findViewById(R.id.agent_we_chat).performClick();
        ((CheckBox) Seen.popup().findViewById(R.id.we_chat_cb)).setChecked(true);
        Seen.popup().findViewById(R.id.we_chat_determine).performClick();
        // The intent is started through a controller rather than Screens.launch, so Chats.close
        // can later end this chat as the system would.
        clientChat = withAgentCard(Screens.start(ConversationAct.class, Screens.nextScreen(agents)));
        return clientChat.get();
    }

    /** The row of the agents list that shows the name, or null. */
    private static View agentRow(AgentAct agents, String name) {
        RecyclerView list = agents.findViewById(R.id.agent_list_recycler_view);
        // Seen.rows lays out every row, so a name far down the list is still found; the answer is
        // null while the list is not yet in the layout.
        return list == null ? null : Seen.rows(list).stream().filter(row -> Chats.texts(row).contains(name)).findFirst().orElse(null);
    }

    /** The agent's chat once it shows the agent's card, whose 在线下单 orders the agent. */
    private static ActivityController<ConversationAct> withAgentCard(ActivityController<ConversationAct> chat) {
        TextView reservation = chat.get().findViewById(R.id.conversation_reservation);
        // Taps on the card are held until the reservation button reads 在线下单.
        assertTrue(Screens.await(() -> "在线下单".equals(reservation.getText().toString())));
        return chat;
    }

    /** Picks a service range of the given days, starting tomorrow, and confirms with the back arrow. */
    private static CalendarPickerAct pickDays(Intent intent, int days) {
        CalendarPickerAct calendar = Screens.launch(CalendarPickerAct.class, intent);
        CalendarPickerView picker = calendar.findViewById(R.id.calendar_picker_view);
        Calendar day = Calendar.getInstance();
        // Tomorrow is the first day. For days = 3 the second date is two days later: with today
        // the 10th, the range is the 11th to the 13th.
        day.add(Calendar.DAY_OF_MONTH, 1);
        picker.selectDate(day.getTime());
        if (days > 1) {
            day.add(Calendar.DAY_OF_MONTH, days - 1);
            picker.selectDate(day.getTime());
        }
        // The back arrow confirms the range. The picker either sets its result or refuses a range
        // under three days with a toast, as the last test checks.
        calendar.findViewById(R.id.base_top_bar_back).performClick();
        return calendar;
    }

    /** The client orders the agent for the flat and is back in the chat. */
    private ConversationAct clientOrders() throws IOException {
        ConversationAct chat = clientOpensAgentChat();
        chat.findViewById(R.id.conversation_reservation).performClick();
        Intent orderIntent = Screens.nextScreen(chat);
        AgentOrderAct order = Screens.launch(AgentOrderAct.class, orderIntent);
        // Choosing a demand waits until the loading spinner is gone.
        assertTrue("still loading", Screens.await(() -> !Seen.loading()));

        order.findViewById(R.id.agent_order_choose).performClick();
        RecyclerView demands = (RecyclerView) Chats.inPopup(R.id.agent_remand_rv);
        // Picking the first demand, the published flat, fills in its price and a fee of half the
        // monthly rent: 3000 gives 1500.
        Seen.rows(demands).get(0).performClick();
        assertEquals("3000元/月", ((TextView) order.findViewById(R.id.agent_order_price)).getText().toString());
        assertEquals("1500元", ((TextView) order.findViewById(R.id.agent_order_service_price)).getText().toString());

        order.findViewById(R.id.agent_order_service_date).performClick();
        Intent calendarIntent = Screens.nextScreen(order);
        CalendarPickerAct calendar = pickDays(calendarIntent, 3);
        // The calendar ran as its own activity, so its result is handed to the order screen by
        // hand, as the system would do on return.
        shadowOf(order).receiveResult(calendarIntent, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        ((EditText) order.findViewById(R.id.agent_order_remarks)).setText("周末带看");
        order.findViewById(R.id.agent_order_submit).performClick();
        // After the success dialog is confirmed, the order screen's result code and intent are
        // passed back to the chat in the same way.
        Chats.dialog("已向该经纪人下单成功，待对方确认").findViewById(R.id.dialog_positive).performClick();
        shadowOf(chat).receiveResult(orderIntent, shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());
        // The notice is matched by its 我方在 prefix and the fixed text that follows it, since the
        // part in between varies.
        assertTrue(Screens.await(() -> Chats.messages(chat).stream().anyMatch(m -> m.startsWith("我方在")
                && m.contains("给该经纪人提出关于：深圳市南山区粤海街道 “出租” 的订单需求，等待对方确认。"))));
        return chat;
    }

    /** The agent logs in on this device, opens the client's chat and taps the order's "查看详情". */
    private ConversationAct agentLooksAtTheOrder() {
        // Only one user is signed in on the device at a time, so the client's chat is ended before
        // the agent logs in.
        Chats.close(clientChat);
        logIn("13800000001", "agent001");
        ConversationAct chat = withAgentCard(Chats.openScreen(Chats.connect(), Conversation.ConversationType.PRIVATE, clientId,
                ConversationAct.class)).get();
        RecyclerView messages = Seen.find(chat.findViewById(R.id.conversation), RecyclerView.class);
        List<String> rows = Chats.rows(messages);
        // Walks back from the last row to the newest order notice, which the agent sees as 对方用户在…;
        // any earlier rows of that kind sit above it.
        int newest = rows.size() - 1;
        while (!rows.get(newest).startsWith("对方用户在")) {
            newest--;
        }
        // The notice's first TextView opens the order popup. Only the fee's digits are compared,
        // so 1500 matches however it is labelled.
        Seen.find(messages.getChildAt(newest), TextView.class).performClick();
        assertEquals("1500", ((TextView) Chats.inPopup(R.id.agent_order_pw_service_price)).getText().toString()
                .replaceAll("[^0-9]", ""));
        return chat;
    }

    /** The signed-in user's newest order, as the backend holds it. */
    private static JsonObject theOrder() {
        try {
            // The first element of the status=1 list is taken as the newest order.
            return Api.signedIn().get("/house/houseOrderInfoList/forMy?status=1").getAsJsonArray().get(0).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aUserOrdersTheAgentFromTheChat() throws IOException {
        ConversationAct chat = clientOrders();
        assertEquals("经纪人：张明", ((TextView) chat.findViewById(R.id.conversation_house_announcer)).getText().toString());
        JsonObject order = theOrder();
        // The stored order has status 1, agent 31 as receiver, the 1500 fee, and a site made of
        // the three area levels joined together.
        assertEquals("1", order.get("orderStatus").getAsString());
        assertEquals(AGENT, order.get("toUserId").getAsString());
        assertEquals("1500", order.get("entrust").getAsString());
        assertEquals("深圳市南山区粤海街道", order.get("site").getAsString());
    }

    @Test
    public void theAgentAcceptsWithADiscount() throws IOException {
        clientOrders();
        ConversationAct chat = agentLooksAtTheOrder();
        Chats.inPopup(R.id.agent_order_pw_accept).performClick();
        Chats.inPopup(R.id.agent_discount_pw_tv).performClick();
        AlertDialog wheel = (AlertDialog) Chats.dialog("请选择折扣");
        ((WheelView) wheel.findViewById(R.id.wheel_view_wv)).setSelectedPosition(4);
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView discount = (TextView) Chats.inPopup(R.id.agent_discount_pw_tv);
        assertTrue(Screens.await(() -> "8折".equals(discount.getText().toString())));
        Chats.inPopup(R.id.agent_discount_pw_submit).performClick();

        assertTrue(Screens.await(() -> Chats.messages(chat).contains("我方已接收该委托订单，待对方支付此次委托需求的服务费后，我方可根据此订单进行对应的服务。")));
        // The backend status is polled because it changes asynchronously: 3 after acceptance here,
        // 7 after refusal below.
        assertTrue(Screens.await(() -> "3".equals(theOrder().get("orderStatus").getAsString())));
        assertEquals("1200", theOrder().get("discount").getAsString());
    }

    @Test
    public void theAgentMayRefuseButNotOrderAnAgent() throws IOException {
        clientOrders();
        ConversationAct chat = agentLooksAtTheOrder();
        Chats.inPopup(R.id.agent_order_pw_refuse).performClick();
        assertTrue(Screens.await(() -> Chats.messages(chat).contains("我方已拒绝此次委托订单")));
        assertTrue(Screens.await(() -> "7".equals(theOrder().get("orderStatus").getAsString())));

        // While signed in as the agent, tapping 在线下单 shows a dialog saying an agent cannot place
        // an order.
        chat.findViewById(R.id.conversation_reservation).performClick();
        Chats.dialog("经纪人无法在线下单");
    }

    @Test
    public void aHouseForSaleAtADecimalPriceGetsItsFee() throws IOException {
        AgentOrderAct order = orderForMyOnlyRelease("/house/houseSale/forMy", "{\"title\":\"滨海两房\",\"totalPrice\":\"150.05\",\"city\":\"深圳市\"}");
        assertEquals("150.05万", ((TextView) order.findViewById(R.id.agent_order_price)).getText().toString());
        // A sale price is in 万, and the fee is 0.5% of it: 150.05 × 10000 × 0.005 = 7502.5元, with
        // the half yuan kept.
        assertEquals("7502.5元", ((TextView) order.findViewById(R.id.agent_order_service_price)).getText().toString());
    }

    @Test
    public void aHouseForRentWithCentsInItsRentGetsItsFee() throws IOException {
        AgentOrderAct order = orderForMyOnlyRelease("/house/houseRent/forMy", "{\"title\":\"福田一房\",\"totalPrice\":\"5200.05\",\"firstArea\":\"深圳市\"}");
        assertEquals("5200.05元/月", ((TextView) order.findViewById(R.id.agent_order_price)).getText().toString());
        // The fee is half the rent, with all three decimals kept: 5200.05 / 2 = 2600.025元.
        assertEquals("2600.025元", ((TextView) order.findViewById(R.id.agent_order_service_price)).getText().toString());
    }

    /** A new user publishes one house at the given path, then opens the agent order and picks that house. */
    private static AgentOrderAct orderForMyOnlyRelease(String path, String house) throws IOException {
        signIn();
        Api.signedIn().post(path, house);
        // Opened directly with AGENT_ID, skipping the agents list and the chat.
        AgentOrderAct order = Screens.launch(AgentOrderAct.class, new Intent(app(), AgentOrderAct.class).putExtra("AGENT_ID", AGENT));
        assertTrue("still loading", Screens.await(() -> !Seen.loading()));
        order.findViewById(R.id.agent_order_choose).performClick();
        Seen.rows((RecyclerView) Chats.inPopup(R.id.agent_remand_rv)).get(0).performClick();
        return order;
    }

    @Test
    public void theServiceDatesSpanThreeDaysAtLeast() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CalendarPickerAct.class);
        CalendarPickerAct twoDays = pickDays(intent, 2);
        // A two-day range is refused: a toast explains why, and the picker stays open.
        assertEquals("为了更好的服务，服务日期不能少于三天", ShadowToast.getTextOfLatestToast());
        assertFalse(twoDays.isFinishing());

        // With no date picked, the back arrow closes the picker and sets no result intent.
        CalendarPickerAct none = Screens.launch(CalendarPickerAct.class, intent);
        none.findViewById(R.id.base_top_bar_back).performClick();
        assertTrue(none.isFinishing());
        assertNull(shadowOf(none).getResultIntent());
    }
}
