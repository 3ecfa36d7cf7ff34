/*
 * Checks 我的发布 and 我的足迹 with data made through the backend client. Releases are listed, re-edited
 * through the release screen, and cancelled one by one down to the empty view. It also covers a
 * refused cancel, a refused list, a list that reloads when the screen comes back, and a visited
 * house listed and opened from the browsing screen.
 */
package com.cn.evneren.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.home.details.PreferRentHouseDetailsAct;
import com.cn.evneren.uiView.home.renting.ForRentReleaseAct;
import com.cn.evneren.uiView.my.MyBrowsingAct;
import com.cn.evneren.uiView.my.MyReleaseAct;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** 我的发布 (edit, cancel) and 我的足迹. */
public class ReleasesAndBrowsingTest extends BackendTestCase {

    @Test
    public void releasesAreEditedAndCancelled() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        // Two releases, a rent request and then a buy request; the list shows the later one first.
        me.post("/house/houseSeekRent/forMy", "{\"title\":\"求租两房\",\"priceRegion\":\"3000-5000\"}");
        me.post("/house/houseBuy/forMy", "{\"title\":\"求购三房\",\"priceRegion\":\"300-500\"}");
        MyReleaseAct releases = MyTab.show().open(R.id.my_iv1);
        RecyclerView list = releases.findViewById(R.id.my_release_recycler_view);
        assertTrue(Screens.await(() -> Ui.rows(list) == 2, 5));
        assertEquals("求购三房", ((TextView) Ui.row(list, 0).findViewById(R.id.my_release_title)).getText().toString());

        // Row 1 is the rent request, so confirming the edit opens the rent release screen.
        Ui.row(list, 1).findViewById(R.id.my_release_type2).performClick();
        assertEquals("确定要重新编辑您所发布的房源信息吗？", Seen.dialogMessage());
        Seen.confirm();
        Intent edit = shadowOf(releases).getNextStartedActivity();
        assertEquals(ForRentReleaseAct.class.getName(), edit.getComponent().getClassName());

        // Cancelling row 0 removes the buy request both on the backend and in the list.
        Ui.row(list, 0).findViewById(R.id.my_release_type3).performClick();
        assertEquals("确定要取消您所发布的房源信息吗？", Seen.dialogMessage());
        Seen.confirm();
        assertTrue(Screens.await(() -> Ui.rows(list) == 1, 5));
        assertEquals(1, me.get("/usersInfo/public/forMy").getAsJsonArray().size());
        assertEquals("求租两房", ((TextView) Ui.row(list, 0).findViewById(R.id.my_release_title)).getText().toString());
        // The edit intent carried the id of the rent request, the one still on the backend.
        assertEquals(edit.getStringExtra("MY_RELEASE_HOUSE_ID"),
                me.get("/usersInfo/public/forMy").getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString());

        Ui.row(list, 0).findViewById(R.id.my_release_type3).performClick();
        Seen.confirm();
        View empty = releases.findViewById(R.id.my_release_data);
        // Once the last release is cancelled, the empty view shows.
        assertTrue(Screens.await(() -> empty.getVisibility() == View.VISIBLE, 5));
        assertEquals(0, me.get("/usersInfo/public/forMy").getAsJsonArray().size());
    }

    @Test
    public void aRefusedCancelAndARefusedListSayWhy() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        me.post("/house/houseBuy/forMy", "{\"title\":\"求购三房\",\"priceRegion\":\"300-500\"}");
        MyReleaseAct releases = MyTab.show().open(R.id.my_iv1);
        RecyclerView list = releases.findViewById(R.id.my_release_recycler_view);
        assertTrue(Screens.await(() -> Ui.rows(list) == 1, 5));
        // The release is cancelled on another phone; cancelling it here too is refused.
        me.post("/house/houseCancel/forMy?id=" + me.get("/usersInfo/public/forMy").getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString(), "{}");
        Ui.row(list, 0).findViewById(R.id.my_release_type3).performClick();
        // Reset before the confirm, so the next toast is the one the refused cancel shows.
        ShadowToast.reset();
        Seen.confirm();
        assertEquals("房源不存在", Seen.nextToast());
        // The session ends elsewhere; the list is then refused.
        Api.signedIn().post("/users/logout/forMy", "{}");
        Screens.launch(MyReleaseAct.class, new Intent(app(), MyReleaseAct.class));
        // A new list screen opened after the session has ended gets 请先登录 and does not leave its
        // spinner showing.
        assertEquals("请先登录", Seen.nextToast());
        assertFalse(Seen.loading());
    }

    @Test
    public void aReleasePublishedFromAnEmptyListShowsOnReturn() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        ActivityController<MyReleaseAct> screen = Screens.start(MyReleaseAct.class, new Intent(app(), MyReleaseAct.class));
        View empty = screen.get().findViewById(R.id.my_release_data);
        assertTrue(Screens.await(() -> empty.getVisibility() == View.VISIBLE, 5));
        // The user leaves for a release screen, publishes there and comes back.
        screen.pause().stop();
        me.post("/house/houseBuy/forMy", "{\"title\":\"求购三房\",\"priceRegion\":\"300-500\"}");
        // Restarting makes the screen load its list again; the list now holds the new release, and
        // the empty view is hidden.
        screen.restart().resume();
        RecyclerView list = screen.get().findViewById(R.id.my_release_recycler_view);
        assertTrue(Screens.await(() -> Ui.rows(list) == 1, 5));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void viewedHousesAreListedAndOpen() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        // Opening a house's details records the visit.
        me.get("/house/house/42?userId=" + me.id);
        MyBrowsingAct browsing = MyTab.show().open(R.id.my_iv3);
        RecyclerView list = browsing.findViewById(R.id.my_browsing_recycler_view);
        assertTrue(Screens.await(() -> Ui.rows(list) == 1, 5));
        assertEquals("福田中心区两房出租", ((TextView) Ui.row(list, 0).findViewById(R.id.my_focus_house_title)).getText().toString());
        Ui.row(list, 0).performClick();
        Intent details = shadowOf(browsing).getNextStartedActivity();
        assertEquals(PreferRentHouseDetailsAct.class.getName(), details.getComponent().getClassName());
        // Tapping the row opens the rent details screen for house 42.
        assertEquals("42", details.getStringExtra("PREFER_RENT_HOUSE_ID"));
    }
}
