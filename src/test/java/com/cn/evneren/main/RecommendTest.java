package com.cn.evneren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/** J11 the Recommend tab: recommended second-hand, new and rented houses of the user's city. */
public class RecommendTest extends BackendTestCase {

    @Test
    public void theTabsListTheRecommendedHousesOfTheCity() throws IOException {
        ownersSecondHandHouse();
        signIn();
        userInfo().edit().putString("city", "深圳市").commit();
        MainActivity main = Screens.launch(MainActivity.class);
        MainTabsTest.select(main, R.id.recommendFragment);
        View recommend = MainTabsTest.shown(main).requireView();

        assertTrue(Screens.await(() -> Lists.rows(recommend, R.id.recommend_1_recycler_view, R.id.buy_new_or_second_house_title).contains("南山花园精装三房")));
        RecyclerView second = recommend.findViewById(R.id.recommend_1_recycler_view);
        assertFalse("a house nobody recommended", Lists.rows(second, R.id.buy_new_or_second_house_title).contains("蛇口海景一房"));
        Lists.row(second, 0).performClick();
        Intent details = Screens.nextScreen(main);
        assertEquals(PreferSecondHousingDetailsAct.class.getName(), details.getComponent().getClassName());
        assertFalse(details.getStringExtra("SECOND_HOUSE_ID_BY_DETAILS").isEmpty());

        ViewPager pager = recommend.findViewById(R.id.recommend_view_pager);
        pager.setCurrentItem(1, false);
        assertTrue(Screens.await(() -> Lists.rows(recommend, R.id.recommend_2_recycler_view, R.id.buy_new_house_name).contains("前海湾新城")));
        RecyclerView newHouses = recommend.findViewById(R.id.recommend_2_recycler_view);
        Lists.row(newHouses, 0).performClick();
        Intent newHouse = Screens.nextScreen(main);
        assertEquals(PreferNewHousingDetailsAct.class.getName(), newHouse.getComponent().getClassName());
        assertEquals("深圳市", newHouse.getStringExtra("BUY_NEW_HOUSE_CITY_NAME"));

        pager.setCurrentItem(2, false);
        assertTrue(Screens.await(() -> Lists.rows(recommend, R.id.recommend_3_recycler_view, R.id.rent_demand_title).contains("福田中心区两房出租")));
        RecyclerView rented = recommend.findViewById(R.id.recommend_3_recycler_view);
        Lists.row(rented, 0).performClick();
        assertEquals(PreferRentHouseDetailsAct.class.getName(), Screens.nextScreen(main).getComponent().getClassName());
    }

    /** An owner in Shenzhen releases a second-hand house with its certificate; nobody recommends it. */
    private static void ownersSecondHandHouse() throws IOException {
        String phone = newPhone();
        register(phone, "abc123");
        String id = Api.login(phone, "abc123").post("/house/houseSale/forMy", "{\"title\":\"蛇口海景一房\","
                + "\"firstArea\":\"深圳市\",\"secondArea\":\"南山区\",\"city\":\"广东省深圳市南山区\",\"acreage\":\"50\","
                + "\"totalPrice\":300,\"layout\":1,\"livingRoomCount\":1,\"bathroomCount\":1,\"orientation\":\"南\"}").getAsString();
        Api.guest().post("/certificate/submit", "{\"houseId\":\"" + id + "\"}");
    }
}
