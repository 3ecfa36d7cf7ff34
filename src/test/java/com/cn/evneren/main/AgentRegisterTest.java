package com.cn.evneren.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.uiView.main.AgentRegisterAct;
import com.cn.evneren.uiView.main.RegisterAct;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** J4/J5 an agent registers: the phone and password, then five photos and their data. */
public class AgentRegisterTest extends BackendTestCase {

    @Test
    public void anAgentRegistersWithTheirPhotosAndData() throws IOException {
        String phone = newPhone();
        RegisterAct register = Screens.launch(RegisterAct.class);
        register.findViewById(R.id.register_radio_button2).performClick();
        RegisterTest.type(register, R.id.register_phone_et, phone);
        register.findViewById(R.id.register_get_code).performClick();
        RegisterTest.type(register, R.id.register_code_et, RegisterTest.smsCode(register));
        RegisterTest.type(register, R.id.register_password_et, "abc123");
        RegisterTest.type(register, R.id.register_confirm_password_et, "abc123");
        register.findViewById(R.id.register_btn).performClick();
        Intent next = Screens.nextScreen(register);
        assertEquals(AgentRegisterAct.class.getName(), next.getComponent().getClassName());

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AgentRegisterAct data = (AgentRegisterAct) Screens.launch(next);
        data.findViewById(R.id.agent_register_btn).performClick();
        assertEquals("请您补全相关证件照", Seen.nextToast());
        byte[] formalWear = Camera.takePhoto(data, R.id.agent_register_iv1);
        Camera.takePhoto(data, R.id.agent_register_iv2);
        Camera.takePhoto(data, R.id.agent_register_iv3);
        Camera.takePhoto(data, R.id.agent_register_iv4);
        Camera.takePhoto(data, R.id.agent_register_handIdCard_iv);
        RegisterTest.type(data, R.id.agent_register_et1, "王强");
        RegisterTest.type(data, R.id.agent_register_et2, "京城置业");
        data.findViewById(R.id.agent_register_et3).performClick();
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("北京市东城区", Seen.text(data, R.id.agent_register_et3));
        RegisterTest.type(data, R.id.agent_register_et4, "朝阳公园小区");
        RegisterTest.type(data, R.id.agent_register_et5, "3");
        data.findViewById(R.id.agent_register_btn).performClick();
        assertTrue(Screens.await(() -> Seen.dialog() != null));
        assertEquals("您的经纪人注册资料已提交，我司会尽快审核", Seen.dialog());
        Seen.confirm();
        assertTrue(data.isFinishing());
        assertTrue(register.isFinishing());

        assertEquals("1", Backend.login(phone, "abc123").get("isBroker").getAsString());
        JsonObject agent = Backend.get("/users/getRegisterBrokerInfoList?page=0&serviceZone=北京市").getAsJsonArray()
                .get(0).getAsJsonObject();
        assertEquals("王强", agent.get("realName").getAsString());
        assertEquals("北京市东城区", agent.get("serviceZone").getAsString());
        assertArrayEquals(formalWear, Backend.bytes(agent.get("formalWear").getAsString()));
    }

    /** Presses the view that reads so, under root. */
    private static void press(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                press(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
