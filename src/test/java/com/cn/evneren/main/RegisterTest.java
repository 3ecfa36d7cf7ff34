/*
 * Drives registration and the forgotten-password flow through RegisterAct, ForgetPassWordAct and
 * ChangePasswordAct, reading each SMS code through smsCode. smsCode taps the get-code button and
 * waits until the activity's private cookie field is set. On RegisterAct it then waits 2 s more,
 * so the next click is not taken as a double click. The password tests start from
 * codeTakenForANewPassword, which registers the phone and submits the right code, and then launch
 * the ChangePasswordAct intent that ForgetPassWordAct started. Each test checks the outcome on the
 * backend by logging in with the old or the new password.
 */
package com.cn.evneren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.Console;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.main.ChangePasswordAct;
import com.cn.evneren.uiView.main.ForgetPassWordAct;
import com.cn.evneren.uiView.main.RegisterAct;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

/** Registration with an SMS code, and a new password after a forgotten one. */
public class RegisterTest extends BackendTestCase {

    @Test
    public void aUserRegistersWithTheSmsCode() throws IOException {
        String phone = newPhone();
        RegisterAct register = Screens.launch(RegisterAct.class);
        Screens.type(register, R.id.register_phone_et, phone);
        // The phone is typed before the code is requested, since the code is sent for the phone in
        // the field.
        Screens.type(register, R.id.register_code_et, smsCode(register, R.id.register_get_code));
        Screens.type(register, R.id.register_password_et, "abc123");
        Screens.type(register, R.id.register_confirm_password_et, "abc123");
        register.findViewById(R.id.register_btn).performClick();
        // Registration answers through a dialog once the backend replies, so the dialog is
        // awaited.
        Screens.await(() -> Seen.dialogMessage() != null);
        assertEquals("该手机号注册成功", Seen.dialogMessage());
        Seen.confirm();
        assertTrue(register.isFinishing());
        // Logging in with the chosen password and reading the phone back shows the account exists
        // on the backend.
        assertEquals(phone, Api.login(phone, "abc123").user.get("phone").getAsString());
    }

    @Test
    public void registrationRefusesAWrongCodeUnequalPasswordsAndAKnownPhone() throws IOException {
        RegisterAct register = Screens.launch(RegisterAct.class);
        Screens.type(register, R.id.register_phone_et, newPhone());
        String code = smsCode(register, R.id.register_get_code);
        // Picks a code sure to be wrong: "000000", or "000001" when the real code is itself
        // "000000".
        Screens.type(register, R.id.register_code_et, code.equals("000000") ? "000001" : "000000");
        Screens.type(register, R.id.register_password_et, "abc123");
        Screens.type(register, R.id.register_confirm_password_et, "abc123");
        register.findViewById(R.id.register_btn).performClick();
        Screens.await(() -> Seen.dialogMessage() != null);
        assertEquals("验证码错误", Seen.dialogMessage());
        Seen.confirm();
        // The wait keeps the next register click out of RegisterAct's double-click window after
        // the failed attempt.
        readingIt();
        Screens.type(register, R.id.register_code_et, code);
        Screens.type(register, R.id.register_confirm_password_et, "abc124");
        register.findViewById(R.id.register_btn).performClick();
        // With the right code but unequal passwords, the screen refuses with a toast instead of a
        // dialog.
        assertEquals("新密码与确认密码请保持一致", Seen.nextToast());

        String known = newPhone();
        register(known, "abc123");
        Screens.type(register, R.id.register_phone_et, known);
        // A phone that is already registered is refused when the code is requested, before any
        // registration is sent.
        register.findViewById(R.id.register_get_code).performClick();
        Screens.await(() -> Seen.dialogMessage() != null);
        assertEquals("该手机号已注册", Seen.dialogMessage());
    }

    @Test
    public void aUserSetsANewPasswordWithAnSmsCode() throws IOException {
        String phone = newPhone();
        ForgetPassWordAct forget = codeTakenForANewPassword(phone);
        // ForgetPassWordAct starts ChangePasswordAct after the code is entered; the test launches
        // that intent itself.
        ChangePasswordAct change = (ChangePasswordAct) Screens.launch(Screens.nextScreen(forget));
        Screens.type(change, R.id.change_password_et, "xyz789");
        Screens.type(change, R.id.confirm_password_et, "xyz789");
        change.findViewById(R.id.change_password_btn).performClick();
        Screens.await(() -> Seen.dialogMessage() != null);
        assertEquals("密码修改成功", Seen.dialogMessage());
        Seen.confirm();
        assertTrue(change.isFinishing());
        // Both screens must finish once the password is changed, so the user does not return to
        // the forgot screen.
        assertTrue(forget.isFinishing());
        // The new password must also be written into stored user info.
        assertEquals("xyz789", userInfo().getString("password", ""));
        Api.login(phone, "xyz789");
        // The old password must now fail: Api.login throws an IOException whose message ends with
        // the backend's error text.
        try {
            Api.login(phone, "abc123");
            fail("the old password still logs in");
        } catch (IOException refused) {
            assertTrue(refused.getMessage().endsWith("用户名或密码错误"));
        }
    }

    @Test
    public void aNewPasswordNeedsAKnownPhoneAndTheRightCode() throws IOException {
        ForgetPassWordAct forget = Screens.launch(ForgetPassWordAct.class);
        Screens.type(forget, R.id.forget_phone_et, newPhone());
        forget.findViewById(R.id.forget_get_code).performClick();
        Screens.await(() -> Seen.dialogMessage() != null);
        assertEquals("该手机号尚未注册", Seen.dialogMessage());
        Seen.confirm();

        String phone = newPhone();
        register(phone, "abc123");
        Screens.type(forget, R.id.forget_phone_et, phone);
        String code = smsCode(forget, R.id.forget_get_code);
        // Same rule as in registration: a code sure to differ from the real one.
        Screens.type(forget, R.id.forget_code_et, code.equals("000000") ? "000001" : "000000");
        forget.findViewById(R.id.forget_btn).performClick();
        // ChangePasswordAct still opens with the wrong code; the code is refused only when the new
        // password is sent, hence the toast there.
        ChangePasswordAct change = (ChangePasswordAct) Screens.launch(Screens.nextScreen(forget));
        Screens.type(change, R.id.change_password_et, "xyz789");
        Screens.type(change, R.id.confirm_password_et, "xyz789");
        change.findViewById(R.id.change_password_btn).performClick();
        assertEquals("验证码错误", Seen.nextToast());
        // The unchanged password still logs in, so nothing was changed on the backend.
        Api.login(phone, "abc123");
    }

    @Test
    public void theGetCodeButtonStaysOffThroughTheCountdownWhenThePhoneIsTypedAgain() throws IOException {
        String phone = newPhone();
        RegisterAct register = Screens.launch(RegisterAct.class);
        Screens.type(register, R.id.register_phone_et, phone);
        smsCode(register, R.id.register_get_code);
        // Deleting a digit and typing the full phone again edits the field twice during the
        // countdown; the button must stay disabled through both.
        Screens.type(register, R.id.register_phone_et, phone.substring(0, 10));
        Screens.type(register, R.id.register_phone_et, phone);
        assertFalse(register.findViewById(R.id.register_get_code).isEnabled());

        String known = newPhone();
        register(known, "abc123");
        // The same check on ForgetPassWordAct needs a registered phone, since that screen sends a
        // code only for a known phone.
        ForgetPassWordAct forget = Screens.launch(ForgetPassWordAct.class);
        Screens.type(forget, R.id.forget_phone_et, known);
        smsCode(forget, R.id.forget_get_code);
        Screens.type(forget, R.id.forget_phone_et, known.substring(0, 10));
        Screens.type(forget, R.id.forget_phone_et, known);
        assertFalse(forget.findViewById(R.id.forget_get_code).isEnabled());
    }

    @Test
    public void aNewPasswordRefusedForAnExpiredCodeTellsTheUserWhy() throws IOException {
        String phone = newPhone();
        ForgetPassWordAct forget = codeTakenForANewPassword(phone);
        // The code's session has expired on the server by the time the new password is sent.
        Intent expired = Screens.nextScreen(forget).putExtra("cookie", "JSESSIONID=expired");
        ChangePasswordAct change = (ChangePasswordAct) Screens.launch(expired);
        Screens.type(change, R.id.change_password_et, "xyz789");
        Screens.type(change, R.id.confirm_password_et, "xyz789");
        change.findViewById(R.id.change_password_btn).performClick();
        assertEquals("请先获取验证码", Seen.nextToast());
        // The loading indicator must be gone after the refusal.
        assertFalse(Seen.loading());
        // The old password still logs in, so the refused change left the account as it was.
        Api.login(phone, "abc123");
    }

    /** Registers the phone, then asks for a new password's SMS code on ForgetPassWordAct and enters it. */
    private static ForgetPassWordAct codeTakenForANewPassword(String phone) throws IOException {
        register(phone, "abc123");
        ForgetPassWordAct forget = Screens.launch(ForgetPassWordAct.class);
        Screens.type(forget, R.id.forget_phone_et, phone);
        Screens.type(forget, R.id.forget_code_et, smsCode(forget, R.id.forget_get_code));
        // The click starts ChangePasswordAct; callers read that intent with Screens.nextScreen.
        forget.findViewById(R.id.forget_btn).performClick();
        return forget;
    }

    /** The user takes a moment to read the SMS: RegisterAct takes clicks within 2 s (real time) of the last one as a double click. */
    private static void readingIt() {
        try {
            // A real sleep, because the double-click check uses real time; an interruption is
            // passed on by setting the thread's flag again.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Taps the screen's get-code button and answers the SMS code, as the user reads it: the backend stand-in has no
     * SMS gateway and prints it; waits until the app holds the code's session cookie.
     */
    static String smsCode(Activity activity, int getCodeButton) throws IOException {
        // Console.code runs the tap and the wait, then returns the code printed under the given
        // label.
        String code = Console.code("验证码", () -> {
            activity.findViewById(getCodeButton).performClick();
            // The private cookie field is read by reflection; once it is set, the code request has
            // returned and the session the later requests need is held.
            Screens.await(() -> ReflectionHelpers.getField(activity, "cookie") != null);
        });
        // Only RegisterAct applies the 2 s double-click rule, so only it gets the wait.
        if (activity instanceof RegisterAct) {
            readingIt();
        }
        return code;
    }
}
