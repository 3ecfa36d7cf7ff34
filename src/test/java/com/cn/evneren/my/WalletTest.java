/*
 * Drives the wallet screen WalletAct, whose pages (recharge, details, accounts, passwords,
 * withdrawal) are found through the one activity. For that reason Ui.settle runs after each page
 * change. Tests either reach a state through the UI or set it up directly through Api (binding an
 * account, funding, buying a membership). They then check both the balance shown on screen and
 * walletInfo from the backend. The withdrawal tests share withdrawing30, which opens the
 * withdrawal page with 30 typed, and withdraw, which submits the password dialog.
 */
package com.cn.evneren.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.Console;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.my.WalletAct;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** 我的钱包: recharge, details, binding an account, the withdrawal password, withdrawing. */
public class WalletTest extends BackendTestCase {

    @Test
    public void anAlipayRechargeRaisesTheBalanceAndIsListed() throws IOException {
        // The phone from signIn is used for an Api login, so the test can query the backend wallet
        // directly.
        Api me = Api.login(signIn(), "abc123");
        WalletAct wallet = MyTab.show().open(R.id.my_wallet_ll);
        // The balance is compared as text; the screen shows amounts with one decimal, for example
        // 0.0 and 100.0.
        assertTrue(Screens.await(() -> "0.0".equals(balance(wallet)), 5));
        wallet.findViewById(R.id.wallet_recharge).performClick();
        Ui.settle();
        ((EditText) wallet.findViewById(R.id.wallet_recharge_sum)).setText("100");
        // alipayPays is called before the button is tapped, so whatever it arranges is in place
        // when the recharge starts its payment.
        alipayPays();
        wallet.findViewById(R.id.wallet_recharge_btn).performClick();
        assertTrue(Screens.await(() -> "充值成功".equals(Seen.dialogMessage()), 5));
        Seen.confirm();
        assertTrue(Screens.await(() -> "100.0".equals(balance(wallet)), 5));
        // A delta of 0 demands that the backend balance be exactly 100.0.
        assertEquals(100.0, walletInfo(me).get("money").getAsDouble(), 0);

        wallet.findViewById(R.id.wallet_income_and_expenditure_details).performClick();
        Ui.settle();
        RecyclerView details = wallet.findViewById(R.id.income_and_expenditure_recycler_view);
        // One recharge gives one row in the details list.
        assertTrue(Screens.await(() -> Ui.rows(details) == 1, 5));
    }

    @Test
    public void anAccountIsBoundAndAWithdrawalPasswordSet() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        WalletAct wallet = MyTab.show().open(R.id.my_wallet_ll);
        assertTrue(Screens.await(() -> "0.0".equals(balance(wallet)), 5));
        wallet.findViewById(R.id.wallet_withdraw).performClick();
        // Withdrawing before any account is bound is stopped with a dialog.
        assertEquals("您还未绑定任何提现账户", Seen.dialogMessage());
        Seen.confirm();

        wallet.findViewById(R.id.wallet_bind_account).performClick();
        Ui.settle();
        // The account screen asks for the wallet.
        Screens.letRepliesArrive();
        wallet.findViewById(R.id.add_wallet_account).performClick();
        Ui.settle();
        ((EditText) wallet.findViewById(R.id.add_wallet_account_real_name)).setText("王五");
        ((EditText) wallet.findViewById(R.id.add_wallet_account_name)).setText("wangwu@example.com");
        wallet.findViewById(R.id.add_wallet_account_btn).performClick();
        // Binding succeeds with a dialog; after confirming, the bound account name must appear on
        // the page.
        assertTrue(Screens.await(() -> "操作成功".equals(Seen.dialogMessage()), 5));
        Seen.confirm();
        Ui.settle();
        TextView bound = wallet.findViewById(R.id.add_wallet_account_ali_name);
        assertTrue(Screens.await(() -> "wangwu@example.com".equals(bound.getText().toString()), 5));

        wallet.getOnBackPressedDispatcher().onBackPressed();
        Ui.settle();
        // The wallet screen asks for the wallet again.
        Screens.letRepliesArrive();
        wallet.findViewById(R.id.wallet_withdraw).performClick();
        // With an account bound, the next block is the missing withdrawal password.
        assertEquals("您还未设置提现密码", Seen.dialogMessage());
        Seen.confirm();
        wallet.findViewById(R.id.wallet_password_management).performClick();
        Ui.settle();
        wallet.findViewById(R.id.password_management_tv1).performClick();
        Ui.settle();
        Ui.typePassword(wallet.findViewById(R.id.password_setting_or_modify_ppet1), "123456");
        Ui.typePassword(wallet.findViewById(R.id.password_setting_or_modify_ppet2), "654321");
        wallet.findViewById(R.id.password_setting_or_modify).performClick();
        // Mismatched entries are refused on the device with a toast, and no dialog appears.
        assertEquals("提现密码与确认密码请保持一致", ShadowToast.getTextOfLatestToast());
        Ui.typePassword(wallet.findViewById(R.id.password_setting_or_modify_ppet2), "123456");
        wallet.findViewById(R.id.password_setting_or_modify).performClick();
        assertTrue(Screens.await(() -> "密码设置成功".equals(Seen.dialogMessage()), 5));
        Seen.confirm();

        // The backend must hold the password, the account and its real name exactly as typed.
        JsonObject info = walletInfo(me);
        assertEquals("123456", info.get("pwd").getAsString());
        assertEquals("wangwu@example.com", info.get("alipay_account").getAsString());
        assertEquals("王五", info.get("alipay_account_name").getAsString());
    }

    @Test
    public void aWithdrawalTakesTheRightPassword() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        // withdrawing30 leaves the wallet on the withdrawal page with 100 in it and 30 typed.
        WalletAct wallet = withdrawing30(me);

        withdraw(wallet, "111111");
        // A wrong password is answered with a dialog; the lines below use its buttons.
        assertTrue(Screens.await(() -> "提现密码错误，请重试".equals(Seen.dialogMessage()), 5));
        Seen.confirm();
        // 重新输入, then 确定 without typing.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the reopened password dialog's submit run, so its toast appears.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入提现密码", ShadowToast.getTextOfLatestToast());

        withdraw(wallet, "123456");
        assertTrue(Screens.await(() -> "提现申请已提交".equals(Seen.dialogMessage()), 5));
        Seen.confirm();
        // 100 minus the 30 withdrawn leaves 70.0, both on screen and on the backend.
        assertTrue(Screens.await(() -> "70.0".equals(balance(wallet)), 5));
        assertEquals(70.0, walletInfo(me).get("money").getAsDouble(), 0);
    }

    @Test
    public void aForgottenWithdrawalPasswordIsResetWithTheSmsCode() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        WalletAct wallet = withdrawing30(me);
        withdraw(wallet, "111111");
        assertTrue(Screens.await(() -> "提现密码错误，请重试".equals(Seen.dialogMessage()), 5));
        // 忘记密码 leads to the password page, where the password is reset with an SMS code.
        Seen.clickInDialog("忘记密码");
        Ui.settle();
        Ui.typePassword(wallet.findViewById(R.id.password_setting_or_modify_ppet1), "654321");
        Ui.typePassword(wallet.findViewById(R.id.password_setting_or_modify_ppet2), "654321");
        // Console.code captures the code printed under 验证码 while the send-code tap and its reply
        // run.
        String code = Console.code("验证码", () -> {
            wallet.findViewById(R.id.password_setting_or_modify_bt1).performClick();
            Screens.letRepliesArrive();
        });
        EditText codeField = wallet.findViewById(R.id.password_setting_or_modify_et1);
        // The wrong code is chosen so it can never equal the real one: 000001 if the real code is
        // 000000, otherwise 000000.
        codeField.setText(code.equals("000000") ? "000001" : "000000");
        wallet.findViewById(R.id.password_setting_or_modify).performClick();
        assertTrue(Screens.await(() -> "验证码错误".equals(Seen.dialogMessage()), 5));
        Seen.confirm();
        codeField.setText(code);
        wallet.findViewById(R.id.password_setting_or_modify).performClick();
        assertTrue(Screens.await(() -> "密码修改完成".equals(Seen.dialogMessage()), 5));
        // Only the right code changes the stored password to 654321.
        assertEquals("654321", walletInfo(me).get("pwd").getAsString());
    }

    @Test
    public void aMembershipPaidFromTheWalletIsListedAsMoneyOut() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        me.fundWallet(100);
        // The membership order is paid from the wallet (payType 3), which lowers the balance from
        // 100 to 90.
        me.post("/member/memberOrder?memberId=2&month=1&payType=3&walledPwd=123456", "{}");
        WalletAct wallet = MyTab.show().open(R.id.my_wallet_ll);
        assertTrue(Screens.await(() -> "90.0".equals(balance(wallet)), 5));
        wallet.findViewById(R.id.wallet_income_and_expenditure_details).performClick();
        Ui.settle();
        RecyclerView details = wallet.findViewById(R.id.income_and_expenditure_recycler_view);
        // Two rows are expected: the funding and the membership.
        assertTrue(Screens.await(() -> Ui.rows(details) == 2, 5));
        // Row 0 is the membership, the later of the two entries, shown as money out with a minus
        // sign.
        assertEquals("开通VIP会员", Seen.text(Ui.row(details, 0), R.id.income_and_expenditure_title));
        assertEquals("-10.0", Seen.text(Ui.row(details, 0), R.id.income_and_expenditure_price));
    }

    @Test
    public void aRefusedWalletLeavesWithdrawAndPasswordsClosed() throws IOException {
        signIn();
        MyTab tab = MyTab.show();
        // The session ends elsewhere; the wallet is then refused.
        Api.signedIn().post("/users/logout/forMy", "{}");
        WalletAct wallet = tab.open(R.id.my_wallet_ll);
        // The wallet's refused reply must arrive before the taps, so they act on the refused
        // state.
        Screens.letRepliesArrive();
        wallet.findViewById(R.id.wallet_withdraw).performClick();
        wallet.findViewById(R.id.wallet_password_management).performClick();
        Ui.settle();
        // The wallet page is still shown, so neither the withdrawal page nor the password page
        // opened.
        assertNotNull(wallet.findViewById(R.id.wallet_amount));
    }

    /** With an Alipay account bound and 100 in the wallet (password 123456), opens 提现 and types 30. */
    private static WalletAct withdrawing30(Api me) throws IOException {
        // The account is bound and funded through the backend, which skips the UI steps that other
        // tests cover.
        me.post("/Wallet/addAccount/forMy?name=王五&accountName=wangwu@example.com&accountType=1", "{}");
        me.fundWallet(100);
        WalletAct wallet = MyTab.show().open(R.id.my_wallet_ll);
        assertTrue(Screens.await(() -> "100.0".equals(balance(wallet)), 5));
        wallet.findViewById(R.id.wallet_withdraw).performClick();
        Ui.settle();
        ((EditText) wallet.findViewById(R.id.wallet_withdraw_sum)).setText("30");
        return wallet;
    }

    /** Taps 提现 and enters the password in the dialog. */
    private static void withdraw(WalletAct wallet, String password) {
        wallet.findViewById(R.id.wallet_withdraw_btn).performClick();
        // The latest dialog after the tap is the password dialog, and its ppet_dg1 view takes the
        // digits.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Ui.typePassword(dialog.findViewById(R.id.ppet_dg1), password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String balance(WalletAct wallet) {
        TextView amount = wallet.findViewById(R.id.wallet_amount);
        // Returns null when the wallet page is not shown, so await conditions keep waiting instead
        // of throwing.
        return amount == null ? null : amount.getText().toString();
    }

    private static JsonObject walletInfo(Api me) throws IOException {
        // Posts to the wallet query and returns the backend's answer as a JSON object.
        return me.post("/Wallet/queryWalletInfo/forMy", "{}").getAsJsonObject();
    }
}
