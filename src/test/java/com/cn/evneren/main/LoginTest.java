/*
 * Logs in through LoginAct and checks what the app stores in userInfo, and that each kind of
 * invalid input ends in a toast. Most tests register a new account under a fresh phone number
 * before logging in, so tests share no account; register, logIn and newPhone come from
 * BackendTestCase. tryLogIn fills the form and returns the next toast, so one LoginAct serves
 * several attempts in turn.
 */
package com.cn.evneren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.main.LoginAct;

import org.junit.Test;

import java.io.IOException;

/** Login: a user logs in and the app keeps the session; wrong input is refused. */
public class LoginTest extends BackendTestCase {

    @Test
    public void aUserLogsInAndTheAppKeepsTheSession() throws IOException {
        // A fresh number per run lets registration succeed each time.
        String phone = newPhone();
        register(phone, "abc123");
        logIn(phone, "abc123");
        assertEquals(phone, userInfo().getString("phone", ""));
        assertFalse(userInfo().getString("uid", "").isEmpty());
        assertFalse(userInfo().getString("sessionId", "").isEmpty());
        // An ordinary user is stored with type "0"; the broker test expects "1".
        assertEquals("0", userInfo().getString("type", ""));
    }

    @Test
    public void wrongInputIsRefused() throws IOException {
        String phone = newPhone();
        register(phone, "abc123");
        LoginAct login = Screens.launch(LoginAct.class);
        // The format is valid, so this wrong password is refused by the backend.
        assertEquals("用户名或密码错误", tryLogIn(login, phone, "abc124", true));
        // Replacing the first two digits with 12 gives a number the form refuses as a phone.
        assertEquals("请输入正确的手机号", tryLogIn(login, "12" + phone.substring(2), "abc123", true));
        // The ! is neither a letter nor a digit.
        assertEquals("密码格式只能由字母或数字组合而成", tryLogIn(login, phone, "abc12!", true));
        assertEquals("请先阅读用户协议并勾选同意", tryLogIn(login, phone, "abc123", false));
        // None of the four attempts started another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aBrokerLoggingInAfterAnotherUserGetsTheirOwnAgentStatus() {
        // A stale agent_status left by an earlier user must be replaced by this account's own
        // status.
        userInfo().edit().putString("agent_status", "2").commit();
        logIn("13800000001", "agent001");
        assertEquals("1", userInfo().getString("type", ""));
        assertEquals("1", userInfo().getString("agent_status", ""));
    }

    @Test
    public void backFromALoginOpenedInsideTheAppReturnsAtOnce() {
        Intent inside = new Intent(ApplicationProvider.getApplicationContext(), LoginAct.class).putExtra("INSIDE", "YES");
        LoginAct login = Screens.launch(LoginAct.class, inside);
        // Back is sent through onKeyDown, the path the INSIDE extra changes.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }

    /** Fills the form and presses login; answers the toast the user then sees. */
    private static String tryLogIn(LoginAct login, String phone, String password, boolean agree) {
        ((EditText) login.findViewById(R.id.login_user_name_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        ((CheckBox) login.findViewById(R.id.register_cb)).setChecked(agree);
        // A local check can fail before any request, so every outcome ends in a toast read right
        // after.
        login.findViewById(R.id.login_btn).performClick();
        return Seen.nextToast();
    }
}
