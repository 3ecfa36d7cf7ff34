/*
 * Tests the keyword search and the city picker against houses seeded in Shenzhen. search opens
 * SearchAct for Shenzhen with a tab index passed as a string extra and waits until the tab layout
 * has that tab selected. The tests then type a keyword, press search and read the result rows. The
 * first test also checks that the keyword is kept as a history entry that searches again in
 * another tab. The last test picks a city through the filter, then checks that the pick is shown
 * on the next launch and that the current-city entry returns the location city.
 */
package com.cn.evneren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.home.details.PreferSecondHousingDetailsAct;
import com.cn.evneren.uiView.home.details.PreferSeekRentDetailsAct;
import com.cn.evneren.uiView.main.CityPickerListAct;
import com.cn.evneren.uiView.main.SearchAct;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Search by keyword in a kind of house, and the city list. */
public class SearchTest extends BackendTestCase {

    @Test
    public void aKeywordFindsTheHousesOfTheTabInTheCityAndIsRemembered() {
        SearchAct search = search("1");
        Screens.type(search, R.id.search_auto, "南山");
        search.findViewById(R.id.search_or_cancel).performClick();
        RecyclerView found = search.findViewById(R.id.search_recycler_view);
        assertTrue(Screens.await(() -> Lists.rows(found, R.id.search_house_title).contains("南山花园精装三房")));
        // The row's type label must name the kind of listing that matched.
        assertEquals("[卖房发布]", Seen.text(Lists.row(found, 0), R.id.search_type));
        // The row's view holder must exist before its image view is read and awaited.
        assertTrue(Screens.await(() -> found.findViewHolderForAdapterPosition(0) != null));
        ImageView cover = Lists.row(found, 0).findViewById(R.id.search_house_image);
        assertTrue("the house's picture does not show", Screens.await(() -> cover.getDrawable() != null, 8));
        // The keyword must be kept as the first history entry.
        assertEquals("南山", Seen.text(search, R.id.search_result_tv1));
        Lists.row(found, 0).performClick();
        Intent details = Screens.nextScreen(search);
        assertEquals(PreferSecondHousingDetailsAct.class.getName(), details.getComponent().getClassName());
        assertEquals("41", details.getStringExtra("SECOND_HOUSE_ID_BY_DETAILS"));

        ((TabLayout) search.findViewById(R.id.search_tab_layout)).getTabAt(3).select();
        search.findViewById(R.id.search_result_tv1).performClick();
        assertTrue(Screens.await(() -> Lists.rows(found, R.id.search_house_title).contains("求租南山一房")));
        Lists.row(found, 0).performClick();
        assertEquals(PreferSeekRentDetailsAct.class.getName(), Screens.nextScreen(search).getComponent().getClassName());
    }

    @Test
    public void symbolsAreRefusedAndNoMatchShowsTheEmptyPage() {
        SearchAct search = search("0");
        // A keyword with punctuation is refused with a toast.
        Screens.type(search, R.id.search_auto, "南山!");
        search.findViewById(R.id.search_or_cancel).performClick();
        assertEquals("请输入中文或英文格式的搜索内容", Seen.nextToast());
        Screens.type(search, R.id.search_auto, "西湖");
        search.findViewById(R.id.search_or_cancel).performClick();
        // A keyword with no match must show the base_data empty view.
        assertTrue(Screens.await(() -> search.findViewById(R.id.base_data).getVisibility() == View.VISIBLE));
    }

    @Test
    public void theCityListFiltersByNameAndRemembersThePickedCity() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CityPickerListAct.class)
                .putExtra("location_city", "深圳市");
        CityPickerListAct picker = Screens.launch(CityPickerListAct.class, intent);
        Screens.type(picker, R.id.cityInputText, "杭州");
        ListView cities = picker.findViewById(R.id.country_lvcountry);
        // An await that is always true only lets pending work run, so the filter has applied
        // before the count is read.
        Screens.await(() -> true);
        // Filtering on the typed name must leave exactly one city.
        assertEquals(1, cities.getAdapter().getCount());
        // Clicking through the list's shadow fires the item click for position 0.
        Shadows.shadowOf(cities).performItemClick(0);
        ShadowActivity shadow = Shadows.shadowOf(picker);
        assertTrue(Screens.await(picker::isFinishing));
        assertEquals("杭州市", shadow.getResultIntent().getStringExtra("select_city_name"));

        // Launching again with the same intent must show the city picked before in the first slot,
        // so the pick was stored.
        CityPickerListAct again = Screens.launch(CityPickerListAct.class, intent);
        assertEquals("杭州市", Seen.text(again, R.id.city_tv1));
        // The current-city entry must return the location_city extra, not the stored pick.
        again.findViewById(R.id.currentCity).performClick();
        assertEquals("深圳市", Shadows.shadowOf(again).getResultIntent().getStringExtra("select_city_name"));
    }

    private static SearchAct search(String tab) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SearchAct.class)
                .putExtra("city_name", "深圳市").putExtra("index", tab);
        SearchAct search = Screens.launch(SearchAct.class, intent);
        TabLayout tabs = search.findViewById(R.id.search_tab_layout);
        // The tab index arrives as a string; the wait makes sure the requested tab is selected
        // before the test types, so the search runs in that tab.
        Screens.await(() -> tabs.getSelectedTabPosition() == Integer.parseInt(tab));
        return search;
    }
}
