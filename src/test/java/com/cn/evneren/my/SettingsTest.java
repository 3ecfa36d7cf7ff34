/*
 * Drives the settings screen SiteAct under Robolectric against the test backend. Each test signs
 * in, reaches SiteAct through the My tab or launches it directly, and taps its views. It then
 * checks what the user would see (dialogs, toasts, popups, the next started activity) and, where
 * it matters, what the backend kept, by logging in again or calling it through Api. The update
 * tests first write the newest version and its download URL into userInfo(), so SiteAct must be
 * launched after that write. Replies that come later are waited for with Screens.await, and its
 * result is asserted, so a condition that never comes true fails the test.
 */
package com.cn.evneren.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.main.LoginAct;
import com.cn.evneren.uiView.my.SiteAct;
import com.cn.evneren.view.my.AboutUsAct;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** 设置: the switches, about us, feedback, the update, sign-out and destroying the account. */
public class SettingsTest extends BackendTestCase {

    @Test
    public void theSwitchesAreStoredWithTheAccount() throws IOException {
        // The phone returned by signIn is kept so that a second, separate login can read the
        // account as the backend stores it.
        String phone = signIn();
        SiteAct site = MyTab.show().open(R.id.my_iv9);
        ((Switch) site.findViewById(R.id.switch_bar_01)).setChecked(true);
        ((Switch) site.findViewById(R.id.switch_bar_02)).setChecked(true);
        // Both switches must reach the local userInfo preferences as "1". Waiting on both in one
        // condition keeps the second from being checked before its reply has arrived.
        assertTrue(Screens.await(() -> "1".equals(userInfo().getString("houseLookStatus", ""))
                && "1".equals(userInfo().getString("houseLikeStatus", "")), 5));
        // A fresh login proves the values were saved on the backend, not only in local
        // preferences.
        Api again = Api.login(phone, "abc123");
        assertEquals("1", again.user.get("houseLookStatus").getAsString());
        assertEquals("1", again.user.get("houseLikeStatus").getAsString());
    }

    @Test
    public void aboutUsCallsTheServicePhone() throws IOException {
        signIn();
        SiteAct site = MyTab.show().open(R.id.my_iv9);
        site.findViewById(R.id.site_tv4).performClick();
        Intent next = shadowOf(site).getNextStartedActivity();
        assertEquals(AboutUsAct.class.getName(), next.getComponent().getClassName());
        Activity about = Screens.launch(next);
        // CALL_PHONE is granted before the tap, so the test can expect the confirm dialog and then
        // an ACTION_CALL intent carrying the service number.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        about.findViewById(R.id.service_phone).performClick();
        assertEquals("是否呼叫客服电话？", Seen.dialogMessage());
        Seen.confirm();
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:000-00000000", call.getDataString());
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws IOException {
        signIn();
        SiteAct site = MyTab.show().open(R.id.my_iv9);
        site.findViewById(R.id.site_tv7).performClick();
        // Idling the main looper lets the navigation to the feedback page finish, so its fields
        // exist when they are looked up on the activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) site.findViewById(R.id.feed_back_email_et)).setText("user@example.com");
        ((EditText) site.findViewById(R.id.feed_back_content_et)).setText("希望增加更多房源");
        site.findViewById(R.id.feed_back_radio_button3).performClick();
        site.findViewById(R.id.feed_back_submit).performClick();
        assertTrue(Screens.await(() -> Seen.dialogMessage() != null, 5));
        // Only the start of the message is fixed, so the rest of the text may vary without
        // breaking the test.
        assertTrue(Seen.dialogMessage().startsWith("已收到您的意见反馈"));
        Seen.confirm();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After confirming, the nav host must be back on siteFragment; this is how the test checks
        // that the feedback page closed.
        assertEquals(R.id.siteFragment, Navigation.findNavController(site, R.id.site_nav_host).getCurrentDestination().getId());
    }

    @Test
    public void feedbackNeedsAValidEmailAndPlainText() throws IOException {
        signIn();
        SiteAct site = MyTab.show().open(R.id.my_iv9);
        site.findViewById(R.id.site_tv7).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EditText email = site.findViewById(R.id.feed_back_email_et);
        EditText content = site.findViewById(R.id.feed_back_content_et);
        content.setText("很好");
        site.findViewById(R.id.feed_back_submit).performClick();
        // The checks run in order: an empty email is refused first, then an email without a dotted
        // domain, then content with characters other than text or letters. Each refusal shows only
        // a toast.
        assertEquals("请输入联系邮箱", ShadowToast.getTextOfLatestToast());
        email.setText("user@example");
        site.findViewById(R.id.feed_back_submit).performClick();
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        email.setText("user@example.com");
        content.setText("<script>");
        site.findViewById(R.id.feed_back_submit).performClick();
        assertEquals("意见内容只能为文字或英文字母", ShadowToast.getTextOfLatestToast());
        // The loading indicator stays off, so none of the three refused submissions started a
        // request.
        assertFalse(Seen.loading());
    }

    @Test
    public void aNewVersionIsDownloadedAndHandedToTheInstaller() throws IOException {
        signIn();
        // The newest version as MainActivity stores it from the backend.
        userInfo().edit().putString("new_version_number", "9.9")
                .putString("apk_url", "http://127.0.0.1:8080/image/house1.png").commit();
        // SiteAct is launched only after the commit above, so the screen reads version 9.9 and the
        // URL.
        SiteAct site = Screens.launch(SiteAct.class);
        // With installs allowed, the download starts at once instead of asking for the permission,
        // as the next test does.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        site.findViewById(R.id.site_tv5).performClick();
        View update = Seen.popup();
        assertTrue(((TextView) update.findViewById(R.id.updated_version_number)).getText().toString()
                .endsWith("新版本为V:9.9"));
        update.findViewById(R.id.define_updated).performClick();
        // A one-element array lets the lambda keep the intent. getNextStartedActivity removes each
        // intent it returns, so a second call after the await would get null.
        Intent[] install = new Intent[1];
        assertTrue(Screens.await(() -> (install[0] = shadowOf(site).getNextStartedActivity()) != null, 5));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // Accepting the update dismisses the popup.
        assertNull(Seen.popup());
    }

    @Test
    public void theUpdateAsksForTheInstallPermissionAndSurvivesAFailedDownload() throws IOException {
        signIn();
        userInfo().edit().putString("new_version_number", "9.9")
                .putString("apk_url", "http://127.0.0.1:8080/download/no-such.apk").commit();
        SiteAct site = Screens.launch(SiteAct.class);
        // First pass: installs are refused, so confirming the dialog must open the system page for
        // unknown app sources.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(false);
        site.findViewById(R.id.site_tv5).performClick();
        Seen.popup().findViewById(R.id.define_updated).performClick();
        Seen.confirm();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(site).getNextStartedActivity().getAction());

        // Second pass: installs are allowed, so the download starts and its progress popup
        // appears. The URL names a file the backend does not have, so the download fails.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        site.findViewById(R.id.site_tv5).performClick();
        Seen.popup().findViewById(R.id.define_updated).performClick();
        PopupWindow progress = shadowOf(app()).getLatestPopupWindow();
        assertTrue(progress.isShowing());
        // The failure must close the progress popup and show the toast, rather than leave the
        // progress on screen.
        assertTrue("a failed download closes the progress", Screens.await(() -> !progress.isShowing(), 5));
        assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSwitchAndTheUpdateStillLandAfterTheUserLeaves() throws IOException {
        signIn();
        // Port 0 lets the system pick a free port. The socket acts as a download server that
        // answers only when the test writes to it.
        try (ServerSocket slowDownload = new ServerSocket(0)) {
            // accept gives up after 10 000 ms, so a download that never starts fails the test
            // instead of hanging it.
            slowDownload.setSoTimeout(10_000);
            userInfo().edit().putString("new_version_number", "9.9")
                    .putString("apk_url", "http://127.0.0.1:" + slowDownload.getLocalPort() + "/evneren.apk").commit();
            shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
            ActivityController<SiteAct> controller = Screens.start(SiteAct.class, new Intent(app(), SiteAct.class));
            SiteAct site = controller.get();
            site.findViewById(R.id.site_tv5).performClick();
            Seen.popup().findViewById(R.id.define_updated).performClick();
            // accept returns once the app has connected for the download, which lets the test hold
            // the response back until the activity is gone.
            try (Socket download = slowDownload.accept()) {
                ((Switch) site.findViewById(R.id.switch_bar_01)).setChecked(true);
                // The user leaves before the switch's answer and the download have come.
                site.finish();
                // Moving the controller through pause, stop and destroy ends the activity's
                // lifecycle as leaving the screen would.
                controller.pause().stop().destroy();
                // A minimal HTTP response whose Content-Length of 3 matches the three-byte body
                // "apk", so the download can complete.
                download.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 3\r\n\r\napk".getBytes(StandardCharsets.US_ASCII));
            }
            // The switch's reply must still be stored although the activity was destroyed before
            // it came.
            assertTrue(Screens.await(() -> "1".equals(userInfo().getString("houseLookStatus", "")), 5));
            // The finished download must still be handed to the installer even though its screen
            // has been destroyed.
            Intent install = Screens.nextScreen(site);
            assertNotNull("the download was not handed to the installer", install);
            assertEquals("application/vnd.android.package-archive", install.getType());
        }
    }

    @Test
    public void aRefusedSignOutSaysWhy() throws IOException {
        signIn();
        // The session ends elsewhere; signing out here is then refused.
        Api.signedIn().post("/users/logout/forMy", "{}");
        SiteAct site = Screens.launch(SiteAct.class);
        site.findViewById(R.id.sign_out_btn).performClick();
        Seen.popup().findViewById(R.id.exit_login_btn).performClick();
        // The refusal reaches the user as a toast. The loading indicator must be off and the
        // screen must stay open.
        assertEquals("请先登录", Seen.nextToast());
        assertFalse(Seen.loading());
        assertFalse(site.isFinishing());
    }

    @Test
    public void signingOutEndsTheSessionAndTheTabAsksForLogin() throws IOException {
        signIn();
        // The session is captured before signing out, so the test can later show that it no longer
        // works.
        Api session = Api.signedIn();
        MyTab tab = MyTab.show();
        SiteAct site = tab.open(R.id.my_iv9);
        site.findViewById(R.id.sign_out_btn).performClick();
        Seen.popup().findViewById(R.id.exit_login_btn).performClick();
        assertTrue(Screens.await(site::isFinishing, 5));
        // The uid key must be gone from userInfo once the sign-out succeeds.
        assertFalse(userInfo().contains("uid"));
        // receiveResult hands SiteAct's result back to the tab. The tab then shows an empty name,
        // and a tap on my_iv1 leads to LoginAct.
        tab.receiveResult(site);
        assertEquals("", ((TextView) tab.main.findViewById(R.id.my_name)).getText().toString());
        tab.main.findViewById(R.id.my_iv1).performClick();
        assertEquals(LoginAct.class.getName(), shadowOf(tab.main).getNextStartedActivity().getComponent().getClassName());
        try {
            // The old session's request must fail with an IOException whose message ends with
            // 请先登录.
            session.post("/users/logout/forMy", "{}");
            fail("the old session still works");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().endsWith("请先登录"));
        }
    }

    @Test
    public void destroyingTheAccountRemovesIt() throws IOException {
        String phone = signIn();
        MyTab tab = MyTab.show();
        SiteAct site = tab.open(R.id.my_iv9);
        site.findViewById(R.id.site_tv6).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Destroying the account takes two dialogs: a confirmation, then the notice that the
        // account's data was destroyed. Each one is awaited because each follows a backend reply.
        site.findViewById(R.id.destroy_account_btn).performClick();
        assertTrue(Screens.await(() -> Seen.dialogMessage() != null, 5));
        Seen.confirm();
        assertTrue(Screens.await(() -> "当前登录账号的信息已全部销毁，请使用其他账号登录".equals(Seen.dialogMessage()), 5));
        Seen.confirm();
        assertTrue(site.isFinishing());
        // The activity finishes with a result intent whose REQUEST_CODE extra is 4.
        assertEquals(4, shadowOf(site).getResultIntent().getIntExtra("REQUEST_CODE", 0));
        try {
            // Logging in with the old phone must now fail with the not-registered message.
            Api.login(phone, "abc123");
            fail("the account still logs in");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().endsWith("该手机号尚未注册"));
        }
    }

    @Test
    public void anOpenOrderKeepsTheAccount() throws IOException {
        String phone = signIn();
        Api me = Api.login(phone, "abc123");
        // An order is placed through the backend for this user, so the account has an open order
        // when its destruction is asked for.
        me.post("/house/houseOrder", "{\"houseId\":\"41\",\"type\":\"2\",\"fromUserId\":\"" + me.id + "\",\"toUserId\":\"31\"}");
        SiteAct site = MyTab.show().open(R.id.my_iv9);
        site.findViewById(R.id.site_tv6).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        site.findViewById(R.id.destroy_account_btn).performClick();
        // The refusal comes as a toast, and no confirmation dialog is shown.
        assertTrue(Screens.await(() -> "您还有未完成的订单，暂时无法注销账号".equals(ShadowToast.getTextOfLatestToast()), 5));
        assertEquals(null, Seen.dialogMessage());
        // The account still logs in with the same phone.
        assertEquals(phone, Api.login(phone, "abc123").user.get("phone").getAsString());
    }
}
