/*
 * Drives the 我的订单 screens against a live backend: each test places orders through the Api client
 * as the signed-in user, has the agent accept them where needed, opens the order screen from the
 * My tab, and acts on rows, dialogs and popups. It then checks what the rows show and the order as
 * the backend returns it. Robolectric does not route a started screen's result back by itself, so
 * the tests hand the pay screen's result to the order list. The private helpers share one order
 * body (house 41, fee 200) and one lookup by id.
 */
package com.cn.evneren.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.fragment.order.AgentOrderPayAct;
import com.cn.evneren.fragment.order.OrderEvaluationAct;
import com.cn.evneren.uiView.my.MyOrderAct;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** 我的订单: orders to agents, paying the fee, confirming, rating, cancelling, and the three lists. */
public class OrderTest extends BackendTestCase {

    @Test
    public void anAcceptedOrderIsPaidConfirmedAndRated() throws IOException {
        // The phone number returned by signIn is logged into the backend client with the same
        // password, so the app and the test act as one user.
        Api me = Api.login(signIn(), "abc123");
        String id = order(me);
        // The agent has accepted at a fee of 180, and the all-orders list holds exactly this one
        // row before anything is tapped.
        MyOrderAct orders = accepted(id);
        RecyclerView all = orders.findViewById(R.id.order_rv);
        assertEquals("经纪人已接单", Seen.text(Ui.row(all, 0), R.id.order_status));

        Ui.row(all, 0).findViewById(R.id.order_pay).performClick();
        // Kept so that the pay screen's result can later be delivered against this same intent.
        Intent pay = shadowOf(orders).getNextStartedActivity();
        AgentOrderPayAct payScreen = (AgentOrderPayAct) Screens.launch(pay);
        // The fee shown is the agent's 180, not the 200 the order was placed with; the expected
        // text keeps the view's two trailing spaces.
        assertEquals("180  ", ((TextView) payScreen.findViewById(R.id.agent_order_pay_money)).getText().toString());
        alipayPays();
        payScreen.findViewById(R.id.agent_order_pay_way_ali_iv).performClick();
        payScreen.findViewById(R.id.agent_order_pay_way_btn).performClick();
        // The payment outcome popup appears asynchronously, so the test polls for up to five
        // seconds before tapping it.
        assertTrue(Screens.await(() -> Seen.popup() != null, 5));
        Seen.popup().findViewById(R.id.pay_success_btn).performClick();
        // After the success button, the backend already reports status 5 for the order.
        assertEquals("5", order(me, id).get("orderStatus").getAsString());
        // Hands the pay screen's result code and intent to the order list, which then refreshes
        // the row; without this, the status text would never change.
        shadowOf(orders).receiveResult(pay, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        assertTrue(Screens.await(() -> "已支付订单服务费".equals(Seen.text(Ui.row(all, 0), R.id.order_status)), 5));

        // Confirming completion goes through two dialogs: the first asks, the second reports
        // 订单已完成, and confirming that one starts the rating screen.
        Ui.row(all, 0).findViewById(R.id.order_confirmation_completed).performClick();
        Seen.confirm();
        assertTrue(Screens.await(() -> "订单已完成".equals(Seen.dialogMessage()), 5));
        Seen.confirm();
        Intent rate = shadowOf(orders).getNextStartedActivity();
        OrderEvaluationAct rating = (OrderEvaluationAct) Screens.launch(rate);
        assertEquals("张经纪", ((TextView) rating.findViewById(R.id.order_evaluation_name)).getText().toString());
        ((RatingBar) rating.findViewById(R.id.rating_bar1)).setRating(5);
        rating.findViewById(R.id.order_evaluation_submit).performClick();
        // With only one of the three bars rated, submitting is refused by a toast.
        assertEquals("请选择 “预约服务” 的评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) rating.findViewById(R.id.rating_bar2)).setRating(4);
        ((RatingBar) rating.findViewById(R.id.rating_bar3)).setRating(3);
        rating.findViewById(R.id.order_evaluation_submit).performClick();
        assertTrue(Screens.await(() -> "评价成功".equals(Seen.dialogMessage()), 5));
        Seen.confirm();
        // Confirming the success dialog closes the rating screen.
        assertTrue(rating.isFinishing());
        // The backend averages the three ratings: (5 + 4 + 3) / 3 = 4.0, and it then reports the
        // order at status 4.
        assertEquals("4.0", order(me, id).get("average").getAsString());
        assertEquals("4", order(me, id).get("orderStatus").getAsString());
    }

    @Test
    public void aCancelledPaymentLeavesTheFeeUnpaid() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        String id = order(me);
        MyOrderAct orders = accepted(id);
        RecyclerView all = orders.findViewById(R.id.order_rv);
        Ui.row(all, 0).findViewById(R.id.order_pay).performClick();
        AgentOrderPayAct payScreen = (AgentOrderPayAct) Screens.launch(shadowOf(orders).getNextStartedActivity());
        payScreen.findViewById(R.id.agent_order_pay_way_btn).performClick();
        // Paying with no method chosen only shows a toast; choosing Alipay is what lets the button
        // start a payment.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        payScreen.findViewById(R.id.agent_order_pay_way_ali_iv).performClick();
        payScreen.findViewById(R.id.agent_order_pay_way_btn).performClick();
        assertTrue(Screens.await(() -> Seen.popup() != null, 5));
        Seen.popup().findViewById(R.id.pay_failure_btn).performClick();
        // The failure button leaves the order at status 6 on the backend.
        assertEquals("6", order(me, id).get("orderStatus").getAsString());
        payScreen.findViewById(R.id.base_top_bar_back).performClick();
        assertEquals("您还未完成支付，如取消则该经纪人无法完成您委托的订单需求", Seen.dialogMessage());
        Seen.confirm();
        // After the warning on the way back is confirmed, the pay screen's result marks the order
        // as failure.
        assertEquals("failure", shadowOf(payScreen).getResultIntent().getStringExtra("ORDER_STATUS"));
    }

    @Test
    public void anOpenOrderIsCancelledAndTheListsFollow() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        // Placed first, so in the newest-first list it ends up in the second row.
        String open = order(me);
        // An earlier order, finished and rated.
        String done = order(me);
        // Finished with status 4 and rated 5, 5 and 2 through the backend alone, so it belongs to
        // the completed list and not the open one.
        me.post("/house/houseOrderFinish?id=" + done + "&status=4", "{}");
        me.post("/house/houseOrderEvaluate?id=" + done + "&attitude=5&reservationService=5&mobileService=2", "{}");
        MyOrderAct orders = MyTab.show().open(R.id.my_iv8);
        RecyclerView all = orders.findViewById(R.id.order_rv);
        RecyclerView incomplete = orders.findViewById(R.id.incomplete_order_rv);
        assertTrue(Screens.await(() -> Ui.rows(all) == 2 && Ui.rows(incomplete) == 1, 5));
        ((ViewPager) orders.findViewById(R.id.order_view_pager)).setCurrentItem(2);
        // Draining the main looper lets the pager build the completed page before its list is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView completed = orders.findViewById(R.id.completed_order_rv);
        assertTrue(Screens.await(() -> Ui.rows(completed) == 1, 5));
        // The score is the average of 5, 5 and 2: 12 / 3 = 4, shown as 4分.
        assertEquals("4分", Seen.text(Ui.row(completed, 0), R.id.completed_order_score));

        ((ViewPager) orders.findViewById(R.id.order_view_pager)).setCurrentItem(1);
        Ui.row(incomplete, 0).findViewById(R.id.incomplete_order_cancel).performClick();
        assertEquals("确定取消该订单的吗？", Seen.dialogMessage());
        Seen.confirm();
        assertTrue(Screens.await(() -> "订单已取消".equals(Seen.dialogMessage()), 5));
        Seen.confirm();
        // Cancelling leaves the order at status 2 on the backend.
        assertEquals("2", order(me, open).get("orderStatus").getAsString());
        // The list shows the newest order first.
        assertTrue(Screens.await(() -> "订单已取消".equals(((TextView) Ui.row(all, 1).findViewById(R.id.order_status)).getText().toString()), 5));
        // The cancelled order was the only open one: the open list empties.
        assertTrue(Screens.await(() -> Ui.rows(incomplete) == 0, 5));
    }

    @Test
    public void aWaitingOrderShowsTheFeeItWasPlacedWith() throws IOException {
        order(Api.login(signIn(), "abc123"));
        MyOrderAct orders = MyTab.show().open(R.id.my_iv8);
        RecyclerView incomplete = orders.findViewById(R.id.incomplete_order_rv);
        assertTrue(Screens.await(() -> Ui.rows(incomplete) == 1, 5));
        // Before any agent accepts, the row shows the fee from the order's entrust field, 200.
        assertEquals("本单服务费：200元", Seen.text(Ui.row(incomplete, 0), R.id.incomplete_order_service_price));
    }

    @Test
    public void aPaidOrderWaitsAmongTheIncompleteUntilConfirmed() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        String id = order(me);
        // Accepted at 180, then recorded as paid through the Alipay endpoint with state 5.
        Api.agent().post("/house/houseOrderEdit/forMy?id=" + id + "&status=3&discount=180", "{}");
        me.get("/alipay/saveHouseOrderAlipay?id=" + id + "&state=5&transaction=T5");
        MyOrderAct orders = MyTab.show().open(R.id.my_iv8);
        RecyclerView incomplete = orders.findViewById(R.id.incomplete_order_rv);
        assertTrue(Screens.await(() -> Ui.rows(incomplete) == 1, 5));
        assertEquals("已支付订单服务费", Seen.text(Ui.row(incomplete, 0), R.id.incomplete_order_status));
        ((ViewPager) orders.findViewById(R.id.order_view_pager)).setCurrentItem(2);
        // Waiting for a count of zero could pass before the reply lands, so the page's replies are
        // let in first and only then counted.
        Screens.letRepliesArrive();
        assertEquals(0, Ui.rows(orders.findViewById(R.id.completed_order_rv)));
    }

    @Test
    public void anOrderWithoutAnEndDateIsListed() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        // Same body as order(Api) but without endTime; the row must still be listed, with status
        // 待接单.
        me.post("/house/houseOrder", "{\"houseId\":\"41\",\"type\":\"2\",\"fromUserId\":\"" + me.id
                + "\",\"toUserId\":\"31\",\"site\":\"南山区\",\"expectedPrice\":\"650万\",\"entrust\":\"200\","
                + "\"startTime\":\"2024-03-01 00:00:00\"}");
        MyOrderAct orders = MyTab.show().open(R.id.my_iv8);
        RecyclerView incomplete = orders.findViewById(R.id.incomplete_order_rv);
        assertTrue(Screens.await(() -> Ui.rows(incomplete) == 1, 5));
        assertEquals("待接单", Seen.text(Ui.row(incomplete, 0), R.id.incomplete_order_status));
    }

    /** The user sends the seed agent an order to sell house 41, as the agent's page does; returns its id. */
    private static String order(Api me) throws IOException {
        // Sent as the agent's page sends it: house 41, type 2, from this user to user 31, a fee of
        // 200, and a start and end date.
        JsonObject placed = me.post("/house/houseOrder", "{\"houseId\":\"41\",\"type\":\"2\",\"fromUserId\":\"" + me.id
                + "\",\"toUserId\":\"31\",\"site\":\"南山区\",\"expectedPrice\":\"650万\",\"entrust\":\"200\","
                + "\"startTime\":\"2024-03-01 00:00:00\",\"endTime\":\"2024-06-01 00:00:00\"}").getAsJsonObject();
        // The new order's id sits under result.id in the reply.
        return placed.getAsJsonObject("result").get("id").getAsString();
    }

    /** The seed agent accepts the order with a fee of 180; the user opens 我的订单 and sees it among all orders. */
    private static MyOrderAct accepted(String id) throws IOException {
        // Status 3 with discount 180 accepts the order and sets the fee the pay screen later
        // shows.
        Api.agent().post("/house/houseOrderEdit/forMy?id=" + id + "&status=3&discount=180", "{}");
        MyOrderAct orders = MyTab.show().open(R.id.my_iv8);
        // Waits until the list has loaded this single order, so callers can take row 0 at once.
        assertTrue(Screens.await(() -> Ui.rows(orders.findViewById(R.id.order_rv)) == 1, 5));
        return orders;
    }

    /** The order as the backend holds it. */
    private static JsonObject order(Api me, String id) throws IOException {
        // Fetches the whole list with status=1 and scans it for the id; the tests read orders in
        // several states through it, so they rely on this listing including them.
        for (com.google.gson.JsonElement e : me.get("/house/houseOrderInfoList/forMy?status=1").getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        // An unknown id fails the test instead of returning null.
        throw new AssertionError("no order " + id);
    }
}
