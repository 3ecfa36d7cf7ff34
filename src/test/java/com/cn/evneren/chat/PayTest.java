/*
 * Drives the deposit payment screen in Robolectric against the test backend, for a payment that
 * does not go through. payScreen signs in, posts an appointment invitation through Api and keeps
 * its id in orderId. It then launches PayAct with the order's extras. Each test picks a way to pay
 * (or none), presses the pay button and checks the popup, dialog or toast that follows.
 * depositState reads the appointment's state back from the backend, so it needs payScreen to have
 * run first in the same test.
 */
package com.cn.evneren.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.uiView.main.PayAct;
import com.cn.evneren.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * Paying a viewing deposit when the payment does not go through (the payment services answer
 * "cancelled" unless a test says otherwise; AppointmentTest pays both ways).
 */
public class PayTest extends BackendTestCase {

    /**
     * Set by payScreen and read by depositState and the result assertions; each test calls
     * payScreen first, so it always names that test's own invitation.
     */
    private String orderId;

    /** A signed-in user has invited seed agent 31 to view house 41 and opens the deposit payment of the invitation. */
    private PayAct payScreen() throws IOException {
        signIn();
        // The invitation goes from the signed-in user's own id to user 31 for house 41. The
        // answer's id and createTime feed both orderId and the screen's intent.
        JsonObject invitation = Api.signedIn().post("/appointment/insert/forMy", "{\"appointTime\":\"2030-01-01 10:00:00\","
                + "\"fromUserId\":\"" + Api.signedIn().id + "\",\"houseId\":\"41\",\"toUserId\":\"31\"}").getAsJsonObject();
        orderId = invitation.get("id").getAsString();
        // The extras carry the order id, is_from "1", the invitation's creation time and a 50.0
        // amount, under the keys the payment screen is opened with.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PayAct.class)
                .putExtra("order_id", orderId).putExtra("is_from", "1")
                .putExtra("order_time", invitation.get("createTime").getAsString()).putExtra("order_money", "50.0");
        return Screens.launch(PayAct.class, intent);
    }

    private String depositState() throws IOException {
        // The appointment's state as the backend reports it. The tests expect "4" after the Alipay
        // failure button is pressed and "0" when the WeChat failure popup only appears.
        return Api.signedIn().get("/appointment/getAppointmentStatus?id=" + orderId).getAsJsonObject().get("state").getAsString();
    }

    @Test
    public void aCancelledAlipayPaymentIsReportedAndTheUserMayGiveUp() throws IOException {
        PayAct pay = payScreen();
        // A way must be chosen before the pay button; without one, the screen only shows the toast
        // checked at the end of the file.
        pay.findViewById(R.id.pay_way_ali_iv).performClick();
        pay.findViewById(R.id.pay_way_btn).performClick();
        // Pressing the failure popup's button is what the test pairs with state "4".
        Chats.inPopup(R.id.pay_failure_btn).performClick();
        assertEquals("4", depositState());

        // Leaving by the top bar's back asks for confirmation first. The positive button finishes
        // the screen with ORDER_ID and the "failure" ORDER_STATUS as its result.
        pay.findViewById(R.id.base_top_bar_back).performClick();
        Chats.dialog("您还未完成支付，如取消则无法完成当前预约看房").findViewById(R.id.dialog_positive).performClick();
        assertTrue(pay.isFinishing());
        assertEquals(orderId, shadowOf(pay).getResultIntent().getStringExtra("ORDER_ID"));
        assertEquals("failure", shadowOf(pay).getResultIntent().getStringExtra("ORDER_STATUS"));
    }

    @Test
    public void aCancelledWeChatPaymentShowsTheFailure() throws IOException {
        PayAct pay = payScreen();
        pay.findViewById(R.id.pay_way_we_chat_iv).performClick();
        pay.findViewById(R.id.pay_way_btn).performClick();
        // WeChat payment hands off to WXPayEntryActivity. Launching that screen finishes it at
        // once, which is how the cancelled answer reaches the payment screen.
        Intent answer = Screens.nextScreen(pay);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(Screens.launch(answer).isFinishing());

        // The popup's button is only looked up, not clicked, so the state stays "0".
        Chats.inPopup(R.id.pay_failure_btn);
        assertEquals("0", depositState());
    }

    @Test
    public void aPaymentNeedsAWayAndTheDepositIsExplained() throws IOException {
        PayAct pay = payScreen();
        // No way is selected yet, so pressing pay is refused with a toast.
        pay.findViewById(R.id.pay_way_btn).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // The deposit description opens a dialog explaining the deposit; finding it by its text is
        // the assertion.
        pay.findViewById(R.id.margin_description_tv).performClick();
        Chats.dialog("预约保证金旨在双方都同意的情况下，暂时保存在我司平台上");
    }
}
