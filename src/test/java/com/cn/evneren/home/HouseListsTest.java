/*
 * Tests the home page's five list screens against the test backend. Each is opened with the intent
 * Home sends, and the tests check its rows by their text through Ui.row. They also open the filter
 * popups and press their options and buttons, and pull the list up to load the next page.
 * publishCertified, publishedInLuohu and publishedIn add houses as new owners, so a test has known
 * rows. From the paging tests, 11 houses fill a first page of 10 rows, and the second page adds
 * the 11th. A filter is expected to replace the rows and leave an empty view when nothing matches,
 * without touching another open list.
 */
package com.cn.evneren.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.home.buyHouse.NewHouseAct;
import com.cn.evneren.uiView.home.buyHouse.SecondHouseAct;
import com.cn.evneren.uiView.home.details.PreferBuyHouseDetailsAct;
import com.cn.evneren.uiView.home.details.PreferNewHousingDetailsAct;
import com.cn.evneren.uiView.home.details.PreferSeekRentDetailsAct;
import com.cn.evneren.uiView.home.landlord.BuyHouseDemandAct;
import com.cn.evneren.uiView.home.landlord.DemandForRentAct;
import com.cn.evneren.uiView.home.renting.RentHouseAct;
import com.cn.evneren.uiView.home.details.PreferSecondHousingDetailsAct;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.BackendServer;

/** The house lists of the home page, their filter popups and their paging. */
public class HouseListsTest extends BackendTestCase {

    /** The intent Home's list buttons send (startActivityWithName(false, ...)) for a user in the city. */
    private static Intent fromHome(Class<?> screen, String city, String longitude, String latitude) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), screen);
        // The city fills both the area and city extras.
        intent.putExtra("area_detail", city);
        intent.putExtra("city_name", city);
        intent.putExtra("longitude", longitude);
        // "lantitude" is the key as the screens read it. Null coordinates stand for a user with no
        // known location.
        intent.putExtra("lantitude", latitude);
        return intent;
    }

    /** A house published by the user ("houseSale", "houseRent", ...) and certified; answers its id. */
    private static String publishCertified(Api user, String kind, JsonObject house) throws IOException {
        // The publish call answers the new house's id as a plain JSON string.
        String id = user.post("/house/" + kind + "/forMy", house.toString()).getAsString();
        JsonObject certificate = new JsonObject();
        // The certificate names the house by its id and is submitted through the guest Api, with
        // no sign-in.
        certificate.addProperty("houseId", id);
        certificate.addProperty("estate", "小区");
        Api.guest().post("/certificate/submit", certificate.toString());
        return id;
    }

    /** A house in Shenzhen's 罗湖区 of a new owner, published and certified, with one field as the release forms store it. */
    private static void publishedInLuohu(String kind, String title, String field, String value) throws IOException {
        // A fresh phone each time registers a new owner, so repeated calls never collide.
        String owner = newPhone();
        register(owner, "abc123");
        JsonObject house = new JsonObject();
        house.addProperty("title", title);
        house.addProperty("city", "广东省深圳市罗湖区");
        house.addProperty("firstArea", "深圳市");
        house.addProperty("secondArea", "罗湖区");
        house.addProperty("acreage", "60");
        house.addProperty("layout", "2");
        house.addProperty("livingRoomCount", "1");
        house.addProperty("orientation", "南向");
        house.addProperty("totalPrice", "300");
        // The one field under test is added last. It names a key the house does not set above (the
        // callers pass renovationType or rentRequire), so it is added rather than replacing a
        // value.
        house.addProperty(field, value);
        publishCertified(Api.login(owner, "abc123"), kind, house);
    }

    /** n houses of a new owner in a district of a city, titled prefix + 1..n, at 201..200+n 万, published in that order. */
    private static void publishedIn(String kind, String province, String city, String district, String prefix, int n)
            throws IOException {
        String owner = newPhone();
        register(owner, "abc123");
        Api user = Api.login(owner, "abc123");
        // Worked: prefix "西湖小区" and n = 11 give titles 西湖小区1号 to 西湖小区11号 at prices 201 to 211 万,
        // published in that order.
        for (int i = 1; i <= n; i++) {
            JsonObject house = new JsonObject();
            house.addProperty("title", prefix + i + "号");
            house.addProperty("city", province + city + district);
            house.addProperty("firstArea", city);
            house.addProperty("secondArea", district);
            house.addProperty("acreage", "80");
            house.addProperty("layout", "2");
            house.addProperty("livingRoomCount", "1");
            house.addProperty("orientation", "南向");
            house.addProperty("totalPrice", String.valueOf(200 + i));
            publishCertified(user, kind, house);
        }
    }

    @Test
    public void secondHandListFiltersByPriceAndOpensDetails() {
        // The user's coordinates are given, but the list is checked before any distance filter is
        // chosen.
        SecondHouseAct list = Screens.launch(SecondHouseAct.class, fromHome(SecondHouseAct.class, "深圳市", "113.93", "22.53"));
        RecyclerView rows = list.findViewById(R.id.buy_second_house_recycler_view);
        // The rows load asynchronously, so both houses are awaited before any filter.
        assertTrue(Screens.await(() -> Ui.row(rows, "南山花园精装三房") != null && Ui.row(rows, "宝安中心区四房") != null));
        assertNotNull(Ui.row(rows, "650万"));
        // The list holds only the chosen city's houses.
        assertFalse("a Beijing house in the Shenzhen list", Seen.shows(rows, "朝阳公园南向两居"));

        // The price popup takes a minimum and maximum in 万. Worked: 600 to 700 keeps the 650万
        // house and drops 宝安中心区四房.
        list.findViewById(R.id.second_house_price_ll).performClick();
        View price = Seen.popup();
        ((EditText) price.findViewById(R.id.new_house_price_et1)).setText("600");
        ((EditText) price.findViewById(R.id.new_house_price_et2)).setText("700");
        price.findViewById(R.id.new_house_price_btn).performClick();
        assertTrue(Screens.await(() -> Ui.row(rows, "宝安中心区四房") == null));
        View row = Ui.row(rows, "南山花园精装三房");
        assertNotNull(row);

        row.performClick();
        Intent details = Screens.nextScreen(list);
        assertEquals(PreferSecondHousingDetailsAct.class.getName(), details.getComponent().getClassName());
        // The row opens the second-hand details with the house id as the extra.
        assertEquals("41", details.getStringExtra("SECOND_HOUSE_ID_BY_DETAILS"));
    }

    @Test
    public void aFilterThatFindsNothingEmptiesTheSecondHandList() {
        // Null coordinates: the list must load without a location.
        SecondHouseAct list = Screens.launch(SecondHouseAct.class, fromHome(SecondHouseAct.class, "深圳市", null, null));
        RecyclerView rows = list.findViewById(R.id.buy_second_house_recycler_view);
        View empty = list.findViewById(R.id.buy_second_house_data);
        assertTrue(Screens.await(() -> Ui.row(rows, "南山花园精装三房") != null));

        list.findViewById(R.id.second_house_price_ll).performClick();
        View price = Seen.popup();
        ((EditText) price.findViewById(R.id.new_house_price_et1)).setText("1");
        ((EditText) price.findViewById(R.id.new_house_price_et2)).setText("2");
        price.findViewById(R.id.new_house_price_btn).performClick();
        // Both conditions are awaited together, so the empty view alone does not pass the test.
        assertTrue("the old rows stay under the empty view",
                Screens.await(() -> empty.getVisibility() == View.VISIBLE && Ui.row(rows, "南山花园精装三房") == null));
    }

    @Test
    public void secondHandListLoadsTheNextPageWhenPulledUp() throws IOException {
        String owner = newPhone();
        register(owner, "abc123");
        Api seller = Api.login(owner, "abc123");
        // Eleven houses in a city no other data uses, priced 201 to 211 万, so the first page holds
        // exactly 10 rows.
        for (int i = 1; i <= 11; i++) {
            JsonObject house = new JsonObject();
            house.addProperty("title", "鼓楼小区" + i + "号");
            house.addProperty("city", "江苏省南京市鼓楼区");
            house.addProperty("firstArea", "南京市");
            house.addProperty("secondArea", "鼓楼区");
            house.addProperty("acreage", "80");
            house.addProperty("layout", "2");
            house.addProperty("livingRoomCount", "1");
            house.addProperty("orientation", "南向");
            house.addProperty("totalPrice", String.valueOf(200 + i));
            publishCertified(seller, "houseSale", house);
        }
        SecondHouseAct list = Screens.launch(SecondHouseAct.class, fromHome(SecondHouseAct.class, "南京市", null, null));
        RecyclerView rows = list.findViewById(R.id.buy_second_house_recycler_view);
        assertTrue(Screens.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10));

        // Scrolling to the last row and idling the looper lets the list settle at its end before
        // the pull.
        rows.scrollToPosition(9);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Screens.pullUp(list.findViewById(R.id.buy_second_house_refreshLayout));
        // The pull-up adds the one remaining house, for 11 rows in all.
        assertTrue(Screens.await(() -> rows.getAdapter().getItemCount() == 11));
        assertNotNull(Ui.row(rows, "鼓楼小区1号"));
    }

    @Test
    public void newHouseListShowsOnlyHousesNearTheUser() {
        // The coordinates place the user near 前海湾新城; 望京新园 lies in another city.
        NewHouseAct list = Screens.launch(NewHouseAct.class, fromHome(NewHouseAct.class, "深圳市", "113.896", "22.521"));
        RecyclerView rows = list.findViewById(R.id.buy_new_house_recycler_view);
        assertTrue(Screens.await(() -> Ui.row(rows, "前海湾新城") != null && Ui.row(rows, "望京新园") != null));

        list.findViewById(R.id.new_house_area_ll).performClick();
        View area = Seen.popup();
        // A distance option, then the confirm button, applies the nearby filter.
        area.findViewById(R.id.new_house_area_pw_nearby_tv2).performClick();
        area.findViewById(R.id.new_house_area_btn).performClick();
        assertTrue("望京新园 is far from the user", Screens.await(() -> Ui.row(rows, "望京新园") == null));
        View row = Ui.row(rows, "前海湾新城");
        assertNotNull(row);

        row.performClick();
        Intent details = Screens.nextScreen(list);
        assertEquals(PreferNewHousingDetailsAct.class.getName(), details.getComponent().getClassName());
        assertEquals("51", details.getStringExtra("BUY_NEW_HOUSE_LIST_POSITION"));
    }

    @Test
    public void rentListFiltersByRentAndByLeasingMethod() {
        RentHouseAct list = Screens.launch(RentHouseAct.class, fromHome(RentHouseAct.class, "深圳市", null, null));
        RecyclerView rows = list.findViewById(R.id.rent_house_recycler_view);
        View empty = list.findViewById(R.id.rent_house_data);
        assertTrue(Screens.await(() -> Ui.row(rows, "福田中心区两房出租") != null));
        assertNotNull(Ui.row(rows, "5200元/月"));

        list.findViewById(R.id.rent_house_price_ll).performClick();
        View price = Seen.popup();
        // This preset range (4000 to 5000, by the assertion) applies at once, without the button,
        // so the 5200 rental leaves.
        price.findViewById(R.id.new_house_price_tv12).performClick();
        assertTrue("5200 is above 4000-5000", Screens.await(() -> empty.getVisibility() == View.VISIBLE));
        ((EditText) price.findViewById(R.id.new_house_price_et3)).setText("6000");
        ((EditText) price.findViewById(R.id.new_house_price_et4)).setText("5000");
        // The hand-typed minimum 6000 is above the maximum 5000, so the filter is refused with a
        // toast and the rows stay as they were.
        price.findViewById(R.id.new_house_price_btn).performClick();
        assertEquals("最低价不能高于最高价", ShadowToast.getTextOfLatestToast());
        // Another preset brings the 5200 rental back and hides the empty view.
        price.findViewById(R.id.new_house_price_tv13).performClick();
        assertTrue(Screens.await(() -> empty.getVisibility() == View.GONE && Ui.row(rows, "福田中心区两房出租") != null));

        list.findViewById(R.id.rent_house_more_ll).performClick();
        View more = Seen.popup();
        // The second leasing method is not 整租, so the whole-let rental leaves.
        more.findViewById(R.id.new_house_more_leasing_methods_tv2).performClick();
        more.findViewById(R.id.new_house_more_btn).performClick();
        assertTrue("the house is let whole (整租), not shared", Screens.await(() -> empty.getVisibility() == View.VISIBLE));
    }

    @Test
    public void rentListFindsTheDistrictChosenAfterADistance() {
        RentHouseAct list = Screens.launch(RentHouseAct.class, fromHome(RentHouseAct.class, "深圳市", "113.896", "22.521"));
        RecyclerView rows = list.findViewById(R.id.rent_house_recycler_view);
        View empty = list.findViewById(R.id.rent_house_data);
        assertTrue(Screens.await(() -> Ui.row(rows, "福田中心区两房出租") != null));

        list.findViewById(R.id.rent_house_area_ll).performClick();
        View area = Seen.popup();
        // The second distance option leaves the Futian rental out of reach.
        area.findViewById(R.id.new_house_area_pw_nearby_tv2).performClick();
        area.findViewById(R.id.new_house_area_btn).performClick();
        assertTrue("福田 is far from the user", Screens.await(() -> empty.getVisibility() == View.VISIBLE));

        // The popup reopens on the same view, so the area view found before is reused.
        list.findViewById(R.id.rent_house_area_ll).performClick();
        // After the reset, picking 福田区 from the city's districts must find the rental again.
        area.findViewById(R.id.new_house_area_reset_btn).performClick();
        area.findViewById(R.id.new_house_area_pw_area).performClick();
        RecyclerView districts = area.findViewById(R.id.new_house_area_pw_recycler_view);
        assertTrue(Screens.await(() -> Ui.row(districts, "福田区") != null));
        Ui.row(districts, "福田区").performClick();
        area.findViewById(R.id.new_house_area_btn).performClick();
        assertTrue("the distance chosen before still filters", Screens.await(() -> empty.getVisibility() == View.GONE
                && Ui.row(rows, "福田中心区两房出租") != null));
    }

    @Test
    public void moreFindsTheHousesTheFormsStoreAsSimplyDecorated() throws IOException {
        // The house is stored with the release forms' wording for simple decoration.
        publishedInLuohu("houseSale", "罗湖简装两房", "renovationType", "简单装修");
        SecondHouseAct list = Screens.launch(SecondHouseAct.class, fromHome(SecondHouseAct.class, "深圳市", null, null));
        RecyclerView rows = list.findViewById(R.id.buy_second_house_recycler_view);
        assertTrue(Screens.await(() -> Ui.row(rows, "罗湖简装两房") != null && Ui.row(rows, "南山花园精装三房") != null));

        list.findViewById(R.id.second_house_more_ll).performClick();
        View more = Seen.popup();
        // The second decoration option must match that wording.
        more.findViewById(R.id.new_house_more_decoration_tv2).performClick();
        more.findViewById(R.id.new_house_more_btn).performClick();
        assertTrue("简装 finds no simply decorated house", Screens.await(() -> Ui.row(rows, "南山花园精装三房") == null
                && list.findViewById(R.id.buy_second_house_data).getVisibility() == View.GONE));
        assertNotNull(Ui.row(rows, "罗湖简装两房"));
    }

    @Test
    public void moreFindsTheRentalsTheFormStoresAsForWomenOnly() throws IOException {
        // The rental is stored with the release form's wording for a women-only requirement.
        publishedInLuohu("houseRent", "罗湖女生合租单间", "rentRequire", "限女性");
        RentHouseAct list = Screens.launch(RentHouseAct.class, fromHome(RentHouseAct.class, "深圳市", null, null));
        RecyclerView rows = list.findViewById(R.id.rent_house_recycler_view);
        assertTrue(Screens.await(() -> Ui.row(rows, "罗湖女生合租单间") != null && Ui.row(rows, "福田中心区两房出租") != null));

        list.findViewById(R.id.rent_house_more_ll).performClick();
        View more = Seen.popup();
        // The first requirement option must match that wording.
        more.findViewById(R.id.new_house_more_leasing_claim_tv1).performClick();
        more.findViewById(R.id.new_house_more_btn).performClick();
        assertTrue("限女生 finds no rental for women", Screens.await(() -> Ui.row(rows, "福田中心区两房出租") == null
                && list.findViewById(R.id.rent_house_data).getVisibility() == View.GONE));
        assertNotNull(Ui.row(rows, "罗湖女生合租单间"));
    }

    @Test
    public void buyDemandListFiltersByRooms() {
        BuyHouseDemandAct list = Screens.launch(BuyHouseDemandAct.class, fromHome(BuyHouseDemandAct.class, "北京市", null, null));
        RecyclerView rows = list.findViewById(R.id.buy_house_demand_recycler_view);
        View empty = list.findViewById(R.id.buy_house_demand_data);
        assertTrue(Screens.await(() -> Ui.row(rows, "求购海淀学区两居") != null));

        list.findViewById(R.id.buy_house_demand_style_ll).performClick();
        View style = Seen.popup();
        // The second room option excludes the two-room demand, while the third option includes it.
        style.findViewById(R.id.new_house_style_tv2).performClick();
        assertTrue("one room is not 2-3", Screens.await(() -> empty.getVisibility() == View.VISIBLE));
        style.findViewById(R.id.new_house_style_tv3).performClick();
        assertTrue(Screens.await(() -> empty.getVisibility() == View.GONE && Ui.row(rows, "求购海淀学区两居") != null));

        Ui.row(rows, "求购海淀学区两居").performClick();
        Intent details = Screens.nextScreen(list);
        assertEquals(PreferBuyHouseDetailsAct.class.getName(), details.getComponent().getClassName());
        assertEquals("44", details.getStringExtra("PREFER_BUY_HOUSE_ID"));
    }

    @Test
    public void seekRentListFiltersByTheDistrictPickedFromTheCitysDistricts() {
        DemandForRentAct list = Screens.launch(DemandForRentAct.class, fromHome(DemandForRentAct.class, "深圳市", null, null));
        RecyclerView rows = list.findViewById(R.id.rent_demand_recycler_view);
        View empty = list.findViewById(R.id.rent_demand_data);
        assertTrue(Screens.await(() -> Ui.row(rows, "求租南山一房") != null));

        list.findViewById(R.id.rent_demand_area_ll).performClick();
        View area = Seen.popup();
        // The district list comes from the city's districts and loads asynchronously, so it is
        // awaited.
        area.findViewById(R.id.new_house_area_pw_area).performClick();
        RecyclerView districts = area.findViewById(R.id.new_house_area_pw_recycler_view);
        assertTrue(Screens.await(() -> Ui.row(districts, "福田区") != null && Ui.row(districts, "南山区") != null));
        Ui.row(districts, "福田区").performClick();
        area.findViewById(R.id.new_house_area_btn).performClick();
        assertTrue(Screens.await(() -> empty.getVisibility() == View.VISIBLE));

        list.findViewById(R.id.rent_demand_area_ll).performClick();
        // The popup reuses its district list, so the rows found before can be clicked again.
        Ui.row(districts, "南山区").performClick();
        area.findViewById(R.id.new_house_area_btn).performClick();
        assertTrue(Screens.await(() -> empty.getVisibility() == View.GONE && Ui.row(rows, "求租南山一房") != null));

        Ui.row(rows, "求租南山一房").performClick();
        Intent details = Screens.nextScreen(list);
        assertEquals(PreferSeekRentDetailsAct.class.getName(), details.getComponent().getClassName());
        assertEquals("45", details.getStringExtra("PREFER_SEEK_RENT_HOUSE_ID"));
    }

    @Test
    public void aFilterChosenInASecondListLeavesTheFirstListAlone() {
        // The first list stays below, stopped, while the user opens the same list again (as from its map).
        ActivityController<SecondHouseAct> first = Robolectric.buildActivity(SecondHouseAct.class,
                fromHome(SecondHouseAct.class, "深圳市", null, null)).setup();
        // The first list is paused and stopped, as it would be under a newly opened screen.
        first.pause().stop();
        SecondHouseAct second = Screens.launch(SecondHouseAct.class, fromHome(SecondHouseAct.class, "深圳市", null, null));
        RecyclerView rows = second.findViewById(R.id.buy_second_house_recycler_view);
        assertTrue(Screens.await(() -> Ui.row(rows, "宝安中心区四房") != null));

        second.findViewById(R.id.second_house_price_ll).performClick();
        View price = Seen.popup();
        ((EditText) price.findViewById(R.id.new_house_price_et1)).setText("600");
        ((EditText) price.findViewById(R.id.new_house_price_et2)).setText("700");
        price.findViewById(R.id.new_house_price_btn).performClick();
        // The filter has applied in the second list.
        assertTrue(Screens.await(() -> Ui.row(rows, "宝安中心区四房") == null));
        // When the first list comes back, it must still show the unfiltered row.
        first.start().resume();
        assertTrue(Screens.await(() -> Ui.row(first.get().findViewById(R.id.buy_second_house_recycler_view), "宝安中心区四房") != null));
    }

    @Test
    public void rowsPulledUpAfterAFailedFirstLoadAreShown() throws IOException {
        RentHouseAct list;
        // the first page cannot be loaded: the server is out of reach
        backend.stop();
        // The server is restarted in finally, so later tests find it even when an assertion fails
        // here.
        try {
            list = Screens.launch(RentHouseAct.class, fromHome(RentHouseAct.class, "杭州市", null, null));
            assertEquals("当前网络不可用，请检查你的网络设置", Seen.nextToast());
        } finally {
            // The new server replaces the inherited backend field, on port 8080.
            backend = BackendServer.start(8080);
        }
        // The rentals are published only after the failed load, in a city the list was opened on.
        publishedIn("houseRent", "浙江省", "杭州市", "西湖区", "西湖小区", 11);
        RecyclerView rows = list.findViewById(R.id.rent_house_recycler_view);

        // The pull-up loads the page after the first. With 11 rentals and pages of 10, that page
        // holds one row, the only one expected to show.
        Screens.pullUp(list.findViewById(R.id.rent_house_refreshLayout));
        assertTrue(Screens.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
    }

    @Test
    public void aListPulledUpBeforeAFilterHasAnsweredShowsOnlyTheFilteredHouses() throws IOException {
        // Eleven houses priced 201 to 211 万.
        publishedIn("houseSale", "江苏省", "苏州市", "姑苏区", "姑苏小区", 11);
        SecondHouseAct list = Screens.launch(SecondHouseAct.class, fromHome(SecondHouseAct.class, "苏州市", null, null));
        RecyclerView rows = list.findViewById(R.id.buy_second_house_recycler_view);
        assertTrue(Screens.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10));
        assertNotNull(Ui.row(rows, "姑苏小区2号"));
        // The list is scrolled to its end and settled, ready for a pull-up.
        rows.scrollToPosition(9);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        list.findViewById(R.id.second_house_price_ll).performClick();
        View price = Seen.popup();
        ((EditText) price.findViewById(R.id.new_house_price_et1)).setText("205");
        ((EditText) price.findViewById(R.id.new_house_price_et2)).setText("300");
        // Idling lets the typed range settle before the confirm button is pressed.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        price.findViewById(R.id.new_house_price_btn).performClick();
        // the filter asks for its first page; the user pulls up before it has come
        org.robolectric.shadows.ShadowLooper.runMainLooperOneTask();
        // Running one main-looper task after the confirm closes the popup while the filter's reply
        // is still pending.
        assertNull(Seen.popup());
        // pullUpAtOnce starts the load at once, so the pull races the pending filter reply.
        Screens.pullUpAtOnce(list.findViewById(R.id.buy_second_house_refreshLayout));
        // Houses 205 to 211 万 are in range: 7 rows, with 11号 at 211 among them.
        assertTrue("houses under 205万 stay", Screens.await(() -> rows.getAdapter().getItemCount() == 7
                && Ui.row(rows, "姑苏小区11号") != null));
        // After every pending reply has arrived, the count stays at 7 and 2号 (202 万) stays out.
        Screens.letRepliesArrive();
        assertEquals(7, rows.getAdapter().getItemCount());
        assertNull(Ui.row(rows, "姑苏小区2号"));
    }

    @Test
    public void newHouseListFindsTheDistrictChosenWithNoDistanceLimit() {
        NewHouseAct list = Screens.launch(NewHouseAct.class, fromHome(NewHouseAct.class, "深圳市", "113.896", "22.521"));
        RecyclerView rows = list.findViewById(R.id.buy_new_house_recycler_view);
        assertTrue(Screens.await(() -> Ui.row(rows, "前海湾新城") != null && Ui.row(rows, "望京新园") != null));

        list.findViewById(R.id.new_house_area_ll).performClick();
        View area = Seen.popup();
        // The first distance option sets no distance limit, before a district is chosen.
        area.findViewById(R.id.new_house_area_pw_nearby_tv1).performClick();
        area.findViewById(R.id.new_house_area_pw_area).performClick();
        RecyclerView districts = area.findViewById(R.id.new_house_area_pw_recycler_view);
        assertTrue(Screens.await(() -> Ui.row(districts, "南山区") != null));
        // Choosing 南山区 must drop the Beijing house and keep 前海湾新城.
        Ui.row(districts, "南山区").performClick();
        area.findViewById(R.id.new_house_area_btn).performClick();
        assertTrue("不限 filters by no distance", Screens.await(() -> Ui.row(rows, "望京新园") == null
                && Ui.row(rows, "前海湾新城") != null));
    }
}
