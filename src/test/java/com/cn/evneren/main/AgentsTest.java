/*
 * Exercises AgentAct opened for 深圳市 against the backend: the agent list, an agent's details with
 * its follow toggle and house list, the work-date page, and the chat entry. agents() builds the
 * launch intent, and open() waits for the named row, taps it and waits until the details fragment
 * shows that name. GuideTest.top returns the fragment on top after each tap. Some cases first
 * change backend state through Api, such as a new house or a rest day. The house case withdraws
 * its house at the end, so the seeded houses show again for the other cases.
 */
package com.cn.evneren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.chat.Chats;
import com.cn.evneren.fragment.agent.AgentDetailsFragment;
import com.cn.evneren.fragment.agent.AgentWorkDateShowFragment;
import com.cn.evneren.uiView.main.AgentAct;
import com.cn.evneren.uiView.weChat.ConversationAct;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The agents of a city, an agent's details (follow, chat), their rest days. */
public class AgentsTest extends BackendTestCase {

    @Test
    public void aUserFindsAnAgentOfTheCityAndFollowsThem() throws IOException {
        signIn();
        AgentAct agents = agents();
        View details = open(agents, "张明");
        assertEquals("深圳市", Seen.text(details, R.id.agent_service_area));
        assertEquals("南山花园", Seen.text(details, R.id.agent_service_community));
        assertEquals("未关注", Seen.text(details, R.id.agent_focus_tv));
        // The house list loads separately from the agent's name, so the case polls until the
        // seeded title appears.
        assertTrue(Screens.await(() -> Lists.rows(details, R.id.agent_release_house_recycler_view, R.id.agent_release_title).contains("南山花园精装三房")));

        // Following is a toggle: the first tap must flip the label and add the agent to the
        // signed-in user's followed list, and the second tap must flip it back and leave that list
        // empty.
        details.findViewById(R.id.agent_focus).performClick();
        assertTrue(Screens.await(() -> "已关注".equals(Seen.text(details, R.id.agent_focus_tv))));
        // The check reads only the first entry, so the user is expected to follow no other agent.
        JsonArray followed = Api.signedIn().get("/users/getMyRegisterBrokerInfoList?page=0").getAsJsonArray();
        assertEquals("张明", followed.get(0).getAsJsonObject().get("realName").getAsString());
        details.findViewById(R.id.agent_focus).performClick();
        assertTrue(Screens.await(() -> "未关注".equals(Seen.text(details, R.id.agent_focus_tv))));
        assertEquals(0, Api.signedIn().get("/users/getMyRegisterBrokerInfoList?page=0").getAsJsonArray().size());
    }

    @Test
    public void anAgentsHouseShowsItsPriceWithAZeroAfterThePoint() throws IOException {
        Api agent = Api.agent();
        // The agent posts a house priced 150.05; the reply is the new house's id as a string,
        // which is used for the certificate and for the withdrawal.
        String id = agent.post("/house/houseSale/forMy", "{\"title\":\"蛇口海景两房\",\"firstArea\":\"深圳市\","
                + "\"city\":\"广东省深圳市南山区\",\"acreage\":\"70\",\"totalPrice\":\"150.05\",\"layout\":2}").getAsString();
        Api.guest().post("/certificate/submit", "{\"houseId\":\"" + id + "\"}");
        signIn();
        View details = open(agents(), "张明");
        // The price must keep both decimals, so 150.05 shows as "150.05万" and not as "150.5万".
        assertTrue(Screens.await(() -> Lists.rows(details, R.id.agent_release_house_recycler_view, R.id.agent_release_price).contains("150.05万")));
        // The details show the agent's two newest houses: the seed's two come back for the other cases.
        agent.post("/house/houseCancel/forMy?id=" + id, "{}");
    }

    @Test
    public void theWorkDatesShowTheAgentsRestDays() throws IOException {
        Calendar day = Calendar.getInstance();
        // The rest day is set two days after today and sent in yyyy-MM-dd form.
        day.add(Calendar.DAY_OF_MONTH, 2);
        String rest = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
        Api.agent().post("/users/setBrokerTime/forMy", "{\"brokerTime\":\"" + rest + "\"}");
        signIn();
        AgentAct agents = agents();
        View details = open(agents, "张明");
        details.findViewById(R.id.agent_service_date).performClick();
        Fragment dates = GuideTest.top(agents);
        assertTrue(dates instanceof AgentWorkDateShowFragment);
        // Calendar.MONTH is zero-based, hence the +1; a MONTH of 2 and a day of 5 give
        // "休息日期\n3月5日".
        String mark = "休息日期\n" + (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日";
        assertTrue(Screens.await(() -> Seen.withText(dates.requireView(), mark) != null));
    }

    @Test
    public void theWorkDatesWaitForTheAgentsDetails() throws IOException {
        signIn();
        AgentAct agents = agents();
        // open() is not used here because it waits for the details to load, and this case must act
        // before they do.
        View list = GuideTest.top(agents).requireView();
        assertTrue(Screens.await(() -> Lists.rows(list, R.id.agent_list_recycler_view, R.id.agent_list_name).contains("张明")));
        RecyclerView rows = list.findViewById(R.id.agent_list_recycler_view);
        Lists.row(rows, Lists.rows(rows, R.id.agent_list_name).indexOf("张明")).performClick();
        // Running pending transactions commits the details fragment now, so it can be found in the
        // container below.
        agents.getSupportFragmentManager().executePendingTransactions();
        View details = agents.getSupportFragmentManager().findFragmentById(R.id.fragment_layout_container).requireView();
        // The user closes the spinner with the back key before the details arrive.
        ShadowDialog.getLatestDialog().onBackPressed();
        // Tapping the work dates before the details arrive must only show the toast; after the
        // name appears, a second tap must open the work-date fragment.
        details.findViewById(R.id.agent_service_date).performClick();
        assertEquals("经纪人信息未加载，请稍后重试", Seen.nextToast());
        assertTrue(Screens.await(() -> "张明".equals(Seen.text(details, R.id.agent_name))));
        details.findViewById(R.id.agent_service_date).performClick();
        assertTrue(GuideTest.top(agents) instanceof AgentWorkDateShowFragment);
    }

    @Test
    public void aUserStartsAChatWithTheAgentOnceTheyAllowRecordingAndFiles() throws IOException {
        signIn();
        Chats.connect();
        AgentAct agents = agents();
        View details = open(agents, "张明");
        details.findViewById(R.id.agent_we_chat).performClick();
        // The agreement popup needs its checkbox ticked before its confirm button lets the flow go
        // on; the recording-permission alert is then accepted.
        View agreement = Seen.popup();
        ((CheckBox) agreement.findViewById(R.id.we_chat_cb)).setChecked(true);
        agreement.findViewById(R.id.we_chat_determine).performClick();
        ((AlertDialog) Seen.dialogSaying("需要获取录音功能权限")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String[] allowed = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // The permission request is made asynchronously, so the case polls for it, and its request
        // code is reused for the answer.
        assertTrue(Screens.await(() -> shadowOf(agents).getLastRequestedPermission() != null));
        int request = shadowOf(agents).getLastRequestedPermission().requestCode;
        // Robolectric records the system permission screen as a started activity; reading it also
        // removes it from the queue, so nextScreen below returns the conversation Intent.
        assertEquals("the system's permission screen", PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(agents).getNextStartedActivity().getAction());
        // Robolectric does not deliver permission results on its own, so the permissions are
        // granted and the callback is invoked with three grants.
        shadowOf(agents.getApplication()).grantPermissions(allowed);
        agents.onRequestPermissionsResult(request, allowed, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent chat = Screens.nextScreen(agents);
        assertEquals(ConversationAct.class.getName(), chat.getComponent().getClassName());
        assertEquals("31", chat.getStringExtra("targetId"));
    }

    /** The agents list as Home's side bar opens it, for Shenzhen. */
    private static AgentAct agents() {
        // The location_city extra sets the city; every case here expects the agent 张明 in that
        // city's list.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AgentAct.class).putExtra("location_city", "深圳市");
        return Screens.launch(AgentAct.class, intent);
    }

    /** Taps the agent of that name in the list; answers the details page once it shows their name. */
    private static View open(AgentAct agents, String name) {
        View list = GuideTest.top(agents).requireView();
        assertTrue(Screens.await(() -> Lists.rows(list, R.id.agent_list_recycler_view, R.id.agent_list_name).contains(name)));
        RecyclerView rows = list.findViewById(R.id.agent_list_recycler_view);
        // The row to tap is found by the index of the name among the listed names.
        Lists.row(rows, Lists.rows(rows, R.id.agent_list_name).indexOf(name)).performClick();
        Fragment details = GuideTest.top(agents);
        assertTrue(details instanceof AgentDetailsFragment);
        // The details load asynchronously, so the helper returns only once the page shows the
        // tapped agent's name.
        assertTrue(Screens.await(() -> name.equals(Seen.text(details.requireView(), R.id.agent_name))));
        return details.requireView();
    }
}
