/*
 * Covers the deposit list of the 我的 tab: refunding by code, deleting a finished record, sending an
 * appeal, refunding from the invited side, and a refund the server refuses. Most tests create an
 * appointment with appointment(), then report a payment to the backend. Console.code runs that
 * report and returns the refund code it yields. Every UI refund goes through refund(), which acts
 * on the first row, and deposit() reads the first server-side deposit to check its fields
 * afterwards.
 */
package com.cn.evneren.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.Console;
import com.cn.evneren.Phone;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.my.AppealAct;
import com.cn.evneren.uiView.my.CashPledgeAct;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 我的保证金: refunding a paid deposit with its code, deleting the record, and an appeal. */
public class CashPledgeTest extends BackendTestCase {

    @Test
    public void aPaidDepositIsRefundedWithItsCodeThenDeleted() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        // Books the appointment 24 hours ahead; its id is the orderId of the payment report below.
        String id = appointment(me, 24);
        // The app reports the paid deposit; the refund code goes to the agent, who hands it over.
        String code = Console.code("退款解押码", () -> me.post("/alipay/saveHouseAppointmentAlipay",
                "{\"orderId\":\"" + id + "\",\"state\":\"3\",\"isFrom\":\"1\"}"));
        CashPledgeAct deposits = MyTab.show().open(R.id.my_iv4);
        RecyclerView list = deposits.findViewById(R.id.cash_pledge_recycler_view);
        assertTrue(Screens.await(() -> Ui.rows(list) == 1, 5));

        // Before a refund the record cannot be deleted, and the row answers with a toast instead
        // of a dialog.
        Ui.row(list, 0).findViewById(R.id.cash_pledge_delete).performClick();
        assertEquals("该订单未完成，无法删除", ShadowToast.getTextOfLatestToast());

        // A wrong code is tried first. The server rejects it with a toast, and the same row is
        // then refunded with the real code.
        refund(list, "12345x");
        assertTrue(Screens.await(() -> "验证码错误，请输入正确的退款验证码".equals(ShadowToast.getTextOfLatestToast()), 5));
        refund(list, code);
        assertTrue(Screens.await(() -> "退款申请已提交，我们会尽快安排退款事宜".equals(Seen.dialogMessage()), 5));
        Seen.confirm();
        // After the user's refund, the server record's state reads "5" and the row's button is
        // awaited until it reads 已退款.
        assertEquals("5", deposit(me).get("state").getAsString());
        assertTrue(Screens.await(() -> "已退款".equals(Seen.text(Ui.row(list, 0), R.id.cash_pledge_refund)), 5));

        Ui.row(list, 0).findViewById(R.id.cash_pledge_delete).performClick();
        Seen.confirm();
        // The success dialog is found by its message and closed with its own positive button
        // rather than Seen.confirm.
        Seen.dialogSaying("预约押金记录删除成功").findViewById(R.id.dialog_positive).performClick();
        assertTrue(Screens.await(() -> Ui.rows(list) == 0, 5));
        assertEquals(0, me.get("/deposit/getDepositList/forMy").getAsJsonArray().size());
    }

    @Test
    public void anAppealWithAPhotoIsSentAfterTheAppointment() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        // A negative count puts the appointment two hours in the past, before the appeal is sent.
        appointment(me, -2);
        CashPledgeAct deposits = MyTab.show().open(R.id.my_iv4);
        RecyclerView list = deposits.findViewById(R.id.cash_pledge_recycler_view);
        assertTrue(Screens.await(() -> Ui.rows(list) == 1, 5));
        Ui.row(list, 0).findViewById(R.id.appeal_ll).performClick();
        AppealAct appeal = (AppealAct) Screens.launch(shadowOf(deposits).getNextStartedActivity());

        ((EditText) appeal.findViewById(R.id.appeal_email_et)).setText("user@example.com");
        ((EditText) appeal.findViewById(R.id.appeal_content_et)).setText("对方没有按时到场");
        appeal.findViewById(R.id.appeal_btn).performClick();
        // Without a photo, submitting only raises this toast.
        assertEquals("请拍摄预约看房的地址详情相关照片", ShadowToast.getTextOfLatestToast());
        Ui.cameraReady();
        appeal.findViewById(R.id.appeal_iv).performClick();
        Seen.popup().findViewById(R.id.real_location_camera).performClick();
        Phone.takePhoto(appeal);
        assertTrue(Screens.await(() -> !Seen.loading(), 5));
        appeal.findViewById(R.id.appeal_btn).performClick();
        // The message is checked by its prefix, and it is null-checked first because no dialog may
        // be showing yet.
        assertTrue(Screens.await(() -> Seen.dialogMessage() != null && Seen.dialogMessage().startsWith("您的申述已提交成功"), 5));
        Seen.confirm();
        assertTrue(appeal.isFinishing());
        // The server's deposit record shows the appeal through isSubmitFrom, which reads "1".
        assertEquals("1", deposit(me).get("isSubmitFrom").getAsString());
    }

    @Test
    public void theInvitedSidesRefundReadsRefunded() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        String id = appointment(me, 24);
        // The agent pays its side; the code goes to the user, who hands it over.
        String code = Console.code("退款解押码", () -> Api.agent().post("/alipay/saveHouseAppointmentAlipay",
                "{\"orderId\":\"" + id + "\",\"state\":\"3\",\"isFrom\":\"2\"}"));
        // The agent's client reports its side with isFrom "2", then the app signs in as the agent
        // to refund with the code.
        logIn("13800000001", "agent001");
        CashPledgeAct deposits = MyTab.show().open(R.id.my_iv4);
        RecyclerView list = deposits.findViewById(R.id.cash_pledge_recycler_view);
        // Only a non-empty list is required here, and refund() acts on row 0.
        assertTrue(Screens.await(() -> Ui.rows(list) > 0, 5));
        refund(list, code);
        assertTrue(Screens.await(() -> "退款申请已提交，我们会尽快安排退款事宜".equals(Seen.dialogMessage()), 5));
        Seen.confirm();
        // The invited side's refund shows in toState, which reads "7", not in state.
        assertEquals("7", deposit(me).get("toState").getAsString());
        assertTrue(Screens.await(() -> "已退款".equals(Seen.text(Ui.row(list, 0), R.id.cash_pledge_refund)), 5));
    }

    @Test
    public void aRefundTheServerRefusesIsTold() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        String id = appointment(me, 24);
        String code = Console.code("退款解押码", () -> me.post("/alipay/saveHouseAppointmentAlipay",
                "{\"orderId\":\"" + id + "\",\"state\":\"3\",\"isFrom\":\"1\"}"));
        CashPledgeAct deposits = MyTab.show().open(R.id.my_iv4);
        RecyclerView list = deposits.findViewById(R.id.cash_pledge_recycler_view);
        assertTrue(Screens.await(() -> Ui.rows(list) == 1, 5));
        // Meanwhile the deposit is refunded from another phone; the list here still shows it paid.
        me.post("/deposit/refund", "{\"orderId\":\"" + id + "\",\"isUser\":\"1\",\"refundCode\":\"" + code + "\"}");
        // The list here still shows the deposit as paid, so the refund is tried again and the
        // server's refusal comes back as the toast below.
        refund(list, code);
        assertTrue(Screens.await(() -> "押金未支付，无法退款".equals(ShadowToast.getTextOfLatestToast()), 5));
    }

    /** Taps the row's refund button, confirms the hint and enters the code. */
    private static void refund(RecyclerView list, String code) {
        Ui.row(list, 0).findViewById(R.id.cash_pledge_refund).performClick();
        // The refund button first shows a hint dialog. The popup with the code field appears only
        // after that hint is confirmed.
        Seen.confirm();
        View popup = Seen.popup();
        ((EditText) popup.findViewById(R.id.cash_pledge_pw_et)).setText(code);
        popup.findViewById(R.id.cash_pledge_pw_determine).performClick();
    }

    /** The user invites the seed agent to view house 41, some hours from now; returns the appointment id. */
    static String appointment(Api me, int hours) throws IOException {
        // hours * 3600_000L is computed as a long, so negative or large offsets cannot overflow
        // int; 24 gives 86,400,000 ms. The result is formatted the way appointTime is posted.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() + hours * 3600_000L));
        // The new appointment's id is read from the JSON object the insert returns.
        return me.post("/appointment/insert/forMy", "{\"houseId\":\"41\",\"toUserId\":\"31\",\"appointTime\":\"" + time + "\"}")
                .getAsJsonObject().get("id").getAsString();
    }

    private static JsonObject deposit(Api me) throws IOException {
        // Reads index 0, so the account's first deposit is the one under test. An empty list makes
        // get(0) throw.
        return me.get("/deposit/getDepositList/forMy").getAsJsonArray().get(0).getAsJsonObject();
    }
}
