/*
 * Checks the followed-houses and followed-agents pages of the focus screen. Follows are seeded
 * through the Api client, the screen is opened from the tab, and each page's list is awaited.
 * Opening a row is checked by the intent or fragment it shows. Unfollowing goes through edit mode,
 * a row checkbox and the page's button, and then both the list and the server are checked.
 */
package com.cn.evneren.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.uiView.home.details.PreferSecondHousingDetailsAct;
import com.cn.evneren.uiView.my.MyFocusAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** 我的关注: followed houses and agents, opening them and unfollowing. */
public class FocusTest extends BackendTestCase {

    @Test
    public void followedHousesOpenAndAreUnfollowed() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        // Houses 41 and 42 are followed in that order, and the list shows 41 at row 1, as the
        // detail check below confirms.
        me.post("/house/houseLike/forMy?id=41", "{}");
        me.post("/house/houseLike/forMy?id=42", "{}");
        MyFocusAct focus = MyTab.show().open(R.id.my_iv2);
        RecyclerView list = focus.findViewById(R.id.focus_by_house_recycler_view);
        assertTrue(Screens.await(() -> Ui.rows(list) == 2, 5));

        // Tapping the row opens the second-hand house detail screen with the house id as a string
        // extra.
        Ui.row(list, 1).findViewById(R.id.my_focus_cl).performClick();
        Intent details = shadowOf(focus).getNextStartedActivity();
        assertEquals(PreferSecondHousingDetailsAct.class.getName(), details.getComponent().getClassName());
        assertEquals("41", details.getStringExtra("SECOND_HOUSE_ID_BY_DETAILS"));

        // Edit mode lets rows be ticked; only row 1, house 41, is ticked here.
        focus.findViewById(R.id.focus_by_house_edit).performClick();
        Ui.row(list, 1).findViewById(R.id.my_focus_cb).performClick();
        Ui.row(list, 0);
        focus.findViewById(R.id.focus_by_house_btn).performClick();
        // Only house 42 remains, both in the list and in the server's like record.
        assertTrue(Screens.await(() -> Ui.rows(list) == 1, 5));
        assertEquals(1, me.get("/usersInfo/likeRecord/forMy").getAsJsonArray().size());
        assertEquals("42", me.get("/usersInfo/likeRecord/forMy").getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString());
        // Nothing is selected now.
        Ui.row(list, 0);
        // With nothing ticked, the button only shows this toast.
        focus.findViewById(R.id.focus_by_house_btn).performClick();
        assertEquals("请选择要取消关注的房源", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followedAgentsOpenAndAreUnfollowed() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        me.post("/users/brokerLike/forMy?id=31&status=1", "{}");
        MyFocusAct focus = MyTab.show().open(R.id.my_iv2);
        ((ViewPager) focus.findViewById(R.id.focus_view_pager)).setCurrentItem(1);
        RecyclerView list = focus.findViewById(R.id.focus_by_agent_recycler_view);
        assertTrue(Screens.await(() -> Ui.rows(list) == 1, 5));
        assertEquals("张明", ((TextView) Ui.row(list, 0).findViewById(R.id.agent_focus_list_name)).getText().toString());

        // The row opens agent details as a fragment in the screen's container, not as a new
        // activity. Idling the main looper lets the fragment transaction run.
        Ui.row(list, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AgentDetailsFragment", focus.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_layout_container).getClass().getSimpleName());
        // Back is pressed and the looper idled, so the agent list can be used again for the
        // unfollow steps.
        focus.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        focus.findViewById(R.id.focus_by_agent_edit).performClick();
        Ui.row(list, 0).findViewById(R.id.agent_focus_list_cb).performClick();
        Ui.row(list, 0);
        focus.findViewById(R.id.focus_by_agent_btn).performClick();
        assertTrue(Screens.await(() -> Ui.rows(list) == 0, 5));
        // The server's registered-broker list for page 0 is empty after the unfollow.
        assertEquals(0, me.get("/users/getMyRegisterBrokerInfoList?page=0").getAsJsonArray().size());
    }
}
