package com.cn.evneren.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.uiView.my.AppealAct;
import com.cn.evneren.uiView.my.CashPledgeAct;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 我的保证金: refunding a paid deposit with its code, deleting the record, and an appeal. */
public class CashPledgeTest extends BackendTestCase {

    @Test
    public void aPaidDepositIsRefundedWithItsCodeThenDeleted() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        String id = appointment(me, 24);
        // The app reports the paid deposit; the refund code goes to the agent, who hands it over.
        String code = Console.code("退款解押码", () -> me.post("/alipay/saveHouseAppointmentAlipay",
                "{\"orderId\":\"" + id + "\",\"state\":\"3\",\"isFrom\":\"1\"}"));
        CashPledgeAct deposits = MyTab.show().open(R.id.my_iv4);
        RecyclerView list = deposits.findViewById(R.id.cash_pledge_recycler_view);
        assertTrue(Ui.await(() -> Ui.rows(list) == 1));

        Ui.row(list, 0).findViewById(R.id.cash_pledge_delete).performClick();
        assertEquals("该订单未完成，无法删除", Ui.toast());

        refund(list, "12345x");
        assertTrue(Ui.await(() -> "验证码错误，请输入正确的退款验证码".equals(Ui.toast())));
        refund(list, code);
        assertTrue(Ui.await(() -> "退款申请已提交，我们会尽快安排退款事宜".equals(Ui.dialogMessage())));
        Ui.confirm();
        assertEquals("5", deposit(me).get("state").getAsString());
        assertTrue(Ui.await(() -> "已退款".equals(text(list, R.id.cash_pledge_refund))));

        Ui.row(list, 0).findViewById(R.id.cash_pledge_delete).performClick();
        Ui.confirm();
        assertTrue(Ui.await(() -> "预约押金记录删除成功".equals(Ui.dialogMessage())));
        Ui.confirm();
        assertTrue(Ui.await(() -> Ui.rows(list) == 0));
        assertEquals(0, me.get("/deposit/getDepositList/forMy").getAsJsonArray().size());
    }

    @Test
    public void anAppealWithAPhotoIsSentAfterTheAppointment() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        appointment(me, -2);
        CashPledgeAct deposits = MyTab.show().open(R.id.my_iv4);
        RecyclerView list = deposits.findViewById(R.id.cash_pledge_recycler_view);
        assertTrue(Ui.await(() -> Ui.rows(list) == 1));
        Ui.row(list, 0).findViewById(R.id.appeal_ll).performClick();
        AppealAct appeal = (AppealAct) Screens.launch(shadowOf(deposits).getNextStartedActivity());

        ((EditText) appeal.findViewById(R.id.appeal_email_et)).setText("user@example.com");
        ((EditText) appeal.findViewById(R.id.appeal_content_et)).setText("对方没有按时到场");
        appeal.findViewById(R.id.appeal_btn).performClick();
        assertEquals("请拍摄预约看房的地址详情相关照片", Ui.toast());
        Ui.cameraReady();
        appeal.findViewById(R.id.appeal_iv).performClick();
        Ui.popup().getContentView().findViewById(R.id.real_location_camera).performClick();
        Ui.photoTaken(appeal);
        appeal.findViewById(R.id.appeal_btn).performClick();
        assertTrue(Ui.await(() -> Ui.dialogMessage() != null && Ui.dialogMessage().startsWith("您的申述已提交成功")));
        Ui.confirm();
        assertTrue(appeal.isFinishing());
        assertEquals("1", deposit(me).get("isSubmitFrom").getAsString());
    }

    /** Taps the row's refund button, confirms the hint and enters the code. */
    private static void refund(RecyclerView list, String code) {
        Ui.row(list, 0).findViewById(R.id.cash_pledge_refund).performClick();
        Ui.confirm();
        PopupWindow popup = Ui.popup();
        ((EditText) popup.getContentView().findViewById(R.id.cash_pledge_pw_et)).setText(code);
        popup.getContentView().findViewById(R.id.cash_pledge_pw_determine).performClick();
    }

    /** The user invites the seed agent to view house 41, some hours from now; returns the appointment id. */
    static String appointment(Api me, int hours) throws IOException {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() + hours * 3600_000L));
        return me.post("/appointment/insert/forMy", "{\"houseId\":\"41\",\"toUserId\":\"31\",\"appointTime\":\"" + time + "\"}")
                .getAsJsonObject().get("id").getAsString();
    }

    private static JsonObject deposit(Api me) throws IOException {
        return me.get("/deposit/getDepositList/forMy").getAsJsonArray().get(0).getAsJsonObject();
    }

    private static String text(RecyclerView list, int id) {
        View row = Ui.row(list, 0);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
