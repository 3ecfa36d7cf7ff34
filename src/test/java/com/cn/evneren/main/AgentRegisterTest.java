/*
 * Drives a full agent sign-up across two screens and then checks the backend. On RegisterAct the
 * second radio button, a fresh phone number, an SMS code and a twice-typed password lead to
 * AgentRegisterAct. On that form, photos are taken for all five slots, the text fields are typed
 * and the region is picked from a dialog before submitting. The case ends by requiring both
 * screens to be finishing, then checking through Api that the login, the public broker list and
 * the stored first photo match what was entered.
 */
package com.cn.evneren.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.main.AgentRegisterAct;
import com.cn.evneren.uiView.main.RegisterAct;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** An agent registers: the phone and password, then five photos and their data. */
public class AgentRegisterTest extends BackendTestCase {

    @Test
    public void anAgentRegistersWithTheirPhotosAndData() throws IOException {
        String phone = newPhone();
        RegisterAct register = Screens.launch(RegisterAct.class);
        // The second radio button selects the path whose next screen is asserted below to be
        // AgentRegisterAct.
        register.findViewById(R.id.register_radio_button2).performClick();
        Screens.type(register, R.id.register_phone_et, phone);
        // RegisterTest.smsCode taps the get-code button and returns the code, so the code field is
        // filled before submitting.
        Screens.type(register, R.id.register_code_et, RegisterTest.smsCode(register, R.id.register_get_code));
        Screens.type(register, R.id.register_password_et, "abc123");
        Screens.type(register, R.id.register_confirm_password_et, "abc123");
        register.findViewById(R.id.register_btn).performClick();
        // Robolectric does not start the next activity by itself, so its Intent is taken here and
        // launched by hand.
        Intent next = Screens.nextScreen(register);
        assertEquals(AgentRegisterAct.class.getName(), next.getComponent().getClassName());

        // Camera permission is granted on the application before the form launches, since the
        // photo steps below use the camera.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AgentRegisterAct data = (AgentRegisterAct) Screens.launch(next);
        // Submitting before any photo exists must be refused with the toast asserted next.
        data.findViewById(R.id.agent_register_btn).performClick();
        assertEquals("请您补全相关证件照", Seen.nextToast());
        // Only the first photo's bytes are kept; they are compared at the end with the file the
        // backend serves as formalWear.
        byte[] formalWear = Camera.takePhoto(data, R.id.agent_register_iv1);
        Camera.takePhoto(data, R.id.agent_register_iv2);
        Camera.takePhoto(data, R.id.agent_register_iv3);
        Camera.takePhoto(data, R.id.agent_register_iv4);
        Camera.takePhoto(data, R.id.agent_register_handIdCard_iv);
        Screens.type(data, R.id.agent_register_et1, "王强");
        Screens.type(data, R.id.agent_register_et2, "京城置业");
        data.findViewById(R.id.agent_register_et3).performClick();
        // The region field opens a picker dialog; once it shows, confirming without changing
        // anything must leave the text asserted below.
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Seen.clickInDialog("确定");
        assertEquals("北京市东城区", Seen.text(data, R.id.agent_register_et3));
        Screens.type(data, R.id.agent_register_et4, "朝阳公园小区");
        Screens.type(data, R.id.agent_register_et5, "3");
        data.findViewById(R.id.agent_register_btn).performClick();
        // The submission result arrives asynchronously, so the case polls until a dialog message
        // exists before reading it.
        assertTrue(Screens.await(() -> Seen.dialogMessage() != null));
        assertEquals("您的经纪人注册资料已提交，我司会尽快审核", Seen.dialogMessage());
        Seen.confirm();
        assertTrue(data.isFinishing());
        assertTrue(register.isFinishing());

        // The same phone and password must log in, and isBroker must read "1".
        assertEquals("1", Api.login(phone, "abc123").user.get("isBroker").getAsString());
        // The guest list for 北京市, page 0, is expected to have the new agent as its first entry.
        JsonObject agent = Api.guest().get("/users/getRegisterBrokerInfoList?page=0&serviceZone=北京市").getAsJsonArray()
                .get(0).getAsJsonObject();
        assertEquals("王强", agent.get("realName").getAsString());
        assertEquals("北京市东城区", agent.get("serviceZone").getAsString());
        assertArrayEquals(formalWear, Api.guest().bytes(agent.get("formalWear").getAsString()));
    }
}
