/*
 * Checks the Recommend tab of the main screen, whose ViewPager holds three lists: second-hand, new
 * and rented houses for the city in stored user info. The first test seeds a second-hand house
 * that nobody recommends and asserts that it stays out of the list. It then opens each tab's first
 * row and checks which details screen the click starts and with what extras. The second test loads
 * all three tabs for one city, then switches the stored city to one with no recommended houses and
 * pulls each tab down to refresh. Each refreshed tab must show its empty view and no rows left
 * from the first city.
 */
package com.cn.evneren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.uiView.home.details.PreferNewHousingDetailsAct;
import com.cn.evneren.uiView.home.details.PreferRentHouseDetailsAct;
import com.cn.evneren.uiView.home.details.PreferSecondHousingDetailsAct;
import com.cn.evneren.uiView.main.MainActivity;

import org.junit.Test;

import java.io.IOException;

/** The Recommend tab: recommended second-hand, new and rented houses of the user's city. */
public class RecommendTest extends BackendTestCase {

    @Test
    public void theTabsListTheRecommendedHousesOfTheCity() throws IOException {
        // The house is seeded before signIn, because the helper registers and logs in its own
        // owner account.
        ownersSecondHandHouse();
        signIn();
        // commit stores the city before the main screen is launched and reads it.
        userInfo().edit().putString("city", "深圳市").commit();
        MainActivity main = Screens.launch(MainActivity.class);
        MainTabsTest.select(main, R.id.recommendFragment);
        View recommend = MainTabsTest.shown(main).requireView();

        // contains rather than equals, since the backend may hold other recommended houses in this
        // city.
        assertTrue(Screens.await(() -> Lists.rows(recommend, R.id.recommend_1_recycler_view, R.id.buy_new_or_second_house_title).contains("南山花园精装三房")));
        RecyclerView second = recommend.findViewById(R.id.recommend_1_recycler_view);
        // The seeded house has a certificate but no recommendation, so it must be missing while
        // the recommended house is listed.
        assertFalse("a house nobody recommended", Lists.rows(second, R.id.buy_new_or_second_house_title).contains("蛇口海景一房"));
        Lists.row(second, 0).performClick();
        Intent details = Screens.nextScreen(main);
        assertEquals(PreferSecondHousingDetailsAct.class.getName(), details.getComponent().getClassName());
        // The details intent must carry a non-empty house id.
        assertFalse(details.getStringExtra("SECOND_HOUSE_ID_BY_DETAILS").isEmpty());

        ViewPager pager = recommend.findViewById(R.id.recommend_view_pager);
        pager.setCurrentItem(1, false);
        assertTrue(Screens.await(() -> Lists.rows(recommend, R.id.recommend_2_recycler_view, R.id.buy_new_house_name).contains("前海湾新城")));
        RecyclerView newHouses = recommend.findViewById(R.id.recommend_2_recycler_view);
        Lists.row(newHouses, 0).performClick();
        Intent newHouse = Screens.nextScreen(main);
        assertEquals(PreferNewHousingDetailsAct.class.getName(), newHouse.getComponent().getClassName());
        // The new-house details intent must also carry the city name taken from stored user info.
        assertEquals("深圳市", newHouse.getStringExtra("BUY_NEW_HOUSE_CITY_NAME"));

        pager.setCurrentItem(2, false);
        assertTrue(Screens.await(() -> Lists.rows(recommend, R.id.recommend_3_recycler_view, R.id.rent_demand_title).contains("福田中心区两房出租")));
        RecyclerView rented = recommend.findViewById(R.id.recommend_3_recycler_view);
        Lists.row(rented, 0).performClick();
        assertEquals(PreferRentHouseDetailsAct.class.getName(), Screens.nextScreen(main).getComponent().getClassName());
    }

    @Test
    public void pullingDownInACityWithoutRecommendedHousesLeavesNoRowsOfTheLastCity() throws IOException {
        signIn();
        userInfo().edit().putString("city", "深圳市").commit();
        MainActivity main = Screens.launch(MainActivity.class);
        MainTabsTest.select(main, R.id.recommendFragment);
        View recommend = MainTabsTest.shown(main).requireView();
        ViewPager pager = recommend.findViewById(R.id.recommend_view_pager);
        // Each row holds a tab's refresh layout, recycler view, title view used to read rows and
        // empty-data view, used below as tab[0] to tab[3].
        int[][] tabs = {{R.id.recommend_1_refreshLayout, R.id.recommend_1_recycler_view, R.id.buy_new_or_second_house_title, R.id.recommend_data_1},
                {R.id.recommend_2_refreshLayout, R.id.recommend_2_recycler_view, R.id.buy_new_house_name, R.id.recommend_data_2},
                {R.id.recommend_3_refreshLayout, R.id.recommend_3_recycler_view, R.id.rent_demand_title, R.id.recommend_data_3}};
        for (int i = 0; i < tabs.length; i++) {
            int[] tab = tabs[i];
            pager.setCurrentItem(i, false);
            // The first pass loads every tab for Shenzhen, so each list holds rows before the city
            // changes.
            assertTrue(Screens.await(() -> !Lists.rows(recommend, tab[1], tab[2]).isEmpty()));
        }

        // Only stored user info changes while the fragments stay in place, so each refresh must
        // clear the previous city's rows itself.
        userInfo().edit().putString("city", "广州市").commit();
        for (int i = 0; i < tabs.length; i++) {
            int[] tab = tabs[i];
            pager.setCurrentItem(i, false);
            // The pull triggers the reload for the new city; the screen is not relaunched.
            pullDown(recommend.findViewById(tab[0]));
            assertTrue(Screens.await(() -> recommend.findViewById(tab[3]).getVisibility() == View.VISIBLE));
            // Any rows still present under the empty view would be Shenzhen's, so the count must
            // be zero.
            assertEquals("Shenzhen's rows under 暂无数据 in tab " + i, 0, Lists.rows(recommend, tab[1], tab[2]).size());
        }
    }

    /** Drags the finger down over a refresh layout, as at the top of a list to refresh it. */
    private static void pullDown(View refreshLayout) {
        // Idling the main looper first runs pending layout, so the width and height read below are
        // not zero.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The drag starts at mid-width and a fifth of the height; for example, a 1080 by 1920
        // layout gives x 540 and y 384.
        float x = refreshLayout.getWidth() / 2f;
        float y = refreshLayout.getHeight() * 0.2f;
        long time = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 40 px, 10 ms apart, drag the finger 400 px down; the up event at time + 120
        // ends at y + 400, where the last move left it.
        for (int step = 1; step <= 10; step++) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y + step * 40, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, y + 400, 0));
    }

    /** An owner in Shenzhen releases a second-hand house with its certificate; nobody recommends it. */
    private static void ownersSecondHandHouse() throws IOException {
        String phone = newPhone();
        register(phone, "abc123");
        // The owner's post returns the new house's id as a JSON string.
        String id = Api.login(phone, "abc123").post("/house/houseSale/forMy", "{\"title\":\"蛇口海景一房\","
                + "\"firstArea\":\"深圳市\",\"secondArea\":\"南山区\",\"city\":\"广东省深圳市南山区\",\"acreage\":\"50\","
                + "\"totalPrice\":300,\"layout\":1,\"livingRoomCount\":1,\"bathroomCount\":1,\"orientation\":\"南\"}").getAsString();
        // The certificate is submitted through the guest API with only the house id returned
        // above.
        Api.guest().post("/certificate/submit", "{\"houseId\":\"" + id + "\"}");
    }
}
