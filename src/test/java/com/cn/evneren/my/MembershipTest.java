/*
 * Tests buying member cards from the member badge on the 我的 tab. The flow goes from a tip dialog
 * to the offer, then the pay dialog, and ends at the result; each is a dialog fragment found by
 * its tag. Payment is by Alipay, by wallet with a password, or by red packet, and afterwards the
 * server's member record and the badge's mipmap are checked. The private helpers chain these
 * steps: userOffer opens the offer, payOfferingTheRedPacket submits it and waits for the packet
 * count, chooseTheRedPacket picks the first packet, and paid waits for the result. Expiry dates
 * are compared as yyyy-MM-dd strings that inMonths builds from today.
 */
package com.cn.evneren.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.uiView.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** 会员: the silver/gold card for users and the black-gold card for agents, paid by Alipay, wallet or red packet. */
public class MembershipTest extends BackendTestCase {

    @Test
    public void aSilverCardIsBoughtByAlipayAndTheTabShowsIt() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        MyTab tab = MyTab.show();
        View offer = userOffer(tab.main);
        TextView expiry = offer.findViewById(R.id.recharge_to_user_expiration_time);
        // The offer starts on a package whose expiry is one month away. The text is awaited
        // because it is set asynchronously.
        assertTrue(Screens.await(() -> expiry.getText().toString().contains(inMonths(1)), 5));
        // Choosing row 4 of the package list moves the expiry to twelve months ahead.
        Ui.row(offer.findViewById(R.id.recharge_to_user_rv), 4).performClick();
        assertTrue(expiry.getText().toString().contains(inMonths(12)));
        // To the gold card and back: the package is the first one again, and so is the expiry.
        ((ViewPager) offer.findViewById(R.id.recharge_to_user_vp)).setCurrentItem(1);
        ((ViewPager) offer.findViewById(R.id.recharge_to_user_vp)).setCurrentItem(0);
        assertTrue(expiry.getText().toString().contains(inMonths(1)));
        offer.findViewById(R.id.recharge_to_user_submit).performClick();

        View pay = Ui.dialogFragment(tab.main, "recharge_to_pay_fragment");
        pay.findViewById(R.id.recharge_to_pay_submit).performClick();
        // Submitting with no payment type ticked only raises a toast.
        assertEquals("请选择支付类型", ShadowToast.getTextOfLatestToast());
        ((CheckBox) pay.findViewById(R.id.recharge_to_pay_ali)).setChecked(true);
        alipayPays();
        pay.findViewById(R.id.recharge_to_pay_submit).performClick();
        View result = paid(tab.main);
        assertEquals("开通VIP银卡成功", ((TextView) result.findViewById(R.id.recharge_result_content)).getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.recharge_result_tv1)).getText().toString().contains(inMonths(1)));
        result.findViewById(R.id.recharge_result_btn1).performClick();

        JsonObject member = me.get("/member/userMemberInfo").getAsJsonObject();
        // After the silver card, the server's memberTypeId reads "2" and its expiry starts with
        // the date one month ahead. The badge is awaited until it shows my_type3.
        assertEquals("2", member.get("memberTypeId").getAsString());
        assertTrue(member.get("expireTime").getAsString().startsWith(inMonths(1)));
        assertTrue(Screens.await(() -> badge(tab.main) == R.mipmap.my_type3, 5));
        // After the result button is pressed, the offer dialog is no longer found either.
        assertNull(Ui.dialogFragment(tab.main, "recharge_to_user_fragment"));
    }

    @Test
    public void anAgentPaysTheBlackGoldCardFromTheWallet() throws IOException {
        Api agent = Api.agent();
        // The wallet is funded with 50 before the app signs in as the agent, and the pay dialog's
        // balance is awaited until it shows 50.0.
        agent.fundWallet(50);
        logIn("13800000001", "agent001");
        MyTab tab = MyTab.show();
        // The tab learns that this is an agent (the badge of an agent without a card).
        assertTrue(Screens.await(() -> badge(tab.main) == R.mipmap.my_type2, 5));
        tab.main.findViewById(R.id.my_type).performClick();
        Ui.dialogFragment(tab.main, "recharge_to_agent_tip_fragment").findViewById(R.id.recharge_to_agent_iv1).performClick();
        View offer = Ui.dialogFragment(tab.main, "recharge_to_user_fragment");
        offer.findViewById(R.id.recharge_to_agent_submit).performClick();

        View pay = Ui.dialogFragment(tab.main, "recharge_to_pay_fragment");
        TextView balance = pay.findViewById(R.id.recharge_to_pay_tv5);
        assertTrue(Screens.await(() -> balance.getText().toString().contains("50.0"), 5));
        ((CheckBox) pay.findViewById(R.id.recharge_to_pay_wallet)).setChecked(true);
        pay.findViewById(R.id.recharge_to_pay_submit).performClick();
        // A wallet payment asks for the wallet password in an AlertDialog, which is taken as the
        // latest dialog shown.
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        Ui.typePassword(password.findViewById(R.id.ppet_dg1), "123456");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button posted before the result fragment is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        View result = paid(tab.main);
        assertEquals("开通VIP黑金卡成功", ((TextView) result.findViewById(R.id.recharge_result_content)).getText().toString());
        result.findViewById(R.id.recharge_result_btn2).performClick();

        assertEquals("4", agent.get("/member/userMemberInfo").getAsJsonObject().get("memberTypeId").getAsString());
        // 50 was funded and 20.0 remains, so the black-gold card took 30 from the wallet.
        assertEquals(20.0, agent.post("/Wallet/queryWalletInfo/forMy", "{}").getAsJsonObject().get("money").getAsDouble(), 0);
        assertTrue(Screens.await(() -> badge(tab.main) == R.mipmap.my_type5, 5));
    }

    @Test
    public void aRedPacketPaysTheWholeCardAndTheRecordIsListed() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        // Receiving red packet 61 gives the user the one usable packet that the pay dialog's label
        // counts.
        me.post("/userRedPacket/receive?redPacketId=61", "{}");
        MyTab tab = MyTab.show();
        View pay = payOfferingTheRedPacket(tab.main);
        chooseTheRedPacket(tab.main, pay);
        // The packet covers the whole price, so the final price shows 0 and the submit succeeds
        // with no payment type ticked.
        assertEquals("0", ((TextView) pay.findViewById(R.id.recharge_to_pay_final_price)).getText().toString());
        pay.findViewById(R.id.recharge_to_pay_submit).performClick();
        paid(tab.main).findViewById(R.id.recharge_result_btn1).performClick();

        // The packet is spent, so no effective packets remain on the server.
        assertEquals(0, me.get("/userRedPacket/getEffective").getAsJsonArray().size());
        View offer = userOffer(tab.main);
        // The offer's record button lists purchases, and the single card bought shows as one row.
        offer.findViewById(R.id.recharge_to_user_btn).performClick();
        RecyclerView records = Ui.dialogFragment(tab.main, "recharge_records_fragment").findViewById(R.id.recharge_record_recycler_view);
        assertTrue(Screens.await(() -> Ui.rows(records) == 1, 5));
    }

    @Test
    public void aRedPacketChosenAfterAPaymentMethodStillPaysTheWholeCard() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        me.post("/userRedPacket/receive?redPacketId=61", "{}");
        MyTab tab = MyTab.show();
        View pay = payOfferingTheRedPacket(tab.main);
        ((CheckBox) pay.findViewById(R.id.recharge_to_pay_ali)).setChecked(true);
        chooseTheRedPacket(tab.main, pay);
        pay.findViewById(R.id.recharge_to_pay_submit).performClick();
        paid(tab.main);
        assertEquals("2", me.get("/member/userMemberInfo").getAsJsonObject().get("memberTypeId").getAsString());
    }

    @Test
    public void anExpiredSessionStillReachesThePayment() throws IOException {
        signIn();
        MyTab tab = MyTab.show();
        // The session ends elsewhere; the member info is then refused.
        Api.signedIn().post("/users/logout/forMy", "{}");
        View offer = userOffer(tab.main);
        // Lets the refused member-info reply arrive before submitting, so the pay dialog opens
        // after that failure.
        Screens.letRepliesArrive();
        offer.findViewById(R.id.recharge_to_user_submit).performClick();
        View pay = Ui.dialogFragment(tab.main, "recharge_to_pay_fragment");
        // Even so, the pay dialog shows the package price of "10".
        assertEquals("10", ((TextView) pay.findViewById(R.id.recharge_to_pay_final_price)).getText().toString());
    }

    /** Taps the tab's member badge and, in the tip, the user offer; returns the offer's view. */
    private static View userOffer(MainActivity main) {
        main.findViewById(R.id.my_type).performClick();
        Ui.dialogFragment(main, "recharge_to_user_tip_fragment").findViewById(R.id.recharge_to_user_iv1).performClick();
        return Ui.dialogFragment(main, "recharge_to_user_fragment");
    }

    /** Submits the user offer; returns the pay dialog once it offers the user's one red packet. */
    private static View payOfferingTheRedPacket(MainActivity main) {
        userOffer(main).findViewById(R.id.recharge_to_user_submit).performClick();
        View pay = Ui.dialogFragment(main, "recharge_to_pay_fragment");
        TextView packets = pay.findViewById(R.id.recharge_to_pay_encourage_and_reward);
        // The label is awaited because the number of usable packets appears only after the dialog
        // has loaded it.
        assertTrue(Screens.await(() -> "平台红包（可用1个）".equals(packets.getText().toString()), 5));
        return pay;
    }

    /** Chooses the first red packet of the pay dialog's list. */
    private static void chooseTheRedPacket(MainActivity main, View pay) {
        pay.findViewById(R.id.recharge_to_pay_encourage_and_reward).performClick();
        View list = Ui.dialogFragment(main, "red_packet_list_fragment");
        Ui.row(list.findViewById(R.id.red_packet_list_recycler_view), 0).performClick();
        list.findViewById(R.id.red_packet_list_btn).performClick();
        // Idling lets the pay dialog apply the chosen packet before the caller reads the price or
        // submits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The payment result screen, once it shows. */
    private static View paid(MainActivity main) {
        // A one-element array holds the view because the lambda can only capture effectively final
        // locals. The assignment inside the condition keeps the fragment found on the successful
        // poll.
        View[] result = new View[1];
        assertTrue(Screens.await(() -> (result[0] = Ui.dialogFragment(main, "recharge_result_fragment")) != null, 5));
        return result[0];
    }

    /** The mipmap the tab's member badge shows. */
    private static int badge(MainActivity main) {
        // Robolectric's drawable shadow gives the resource id the background was created from, so
        // the badge is compared by mipmap id.
        return shadowOf(main.findViewById(R.id.my_type).getBackground()).getCreatedFromResId();
    }

    /** The date some months from today, as the app shows it. */
    private static String inMonths(int months) {
        Calendar day = Calendar.getInstance();
        // Calendar.add clamps the day when the target month is shorter; for example, the 31st plus
        // one month into a 30-day month gives the 30th.
        day.add(Calendar.MONTH, months);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }
}
