/*
 * Runs MainActivity on its Home tab, with the phone's position set by Phone.locate and geocoding
 * shadowed through the Config annotation, and checks what Home shows and what it stores in
 * userInfo. Before each launch, tests write is_first and privacy_agreement into userInfo: is_first
 * with no agreement stored brings up the consent dialog. locatedHome stores consent, places the
 * phone in Nanshan and waits for the city label, and most tests start from it. Listings arrive
 * from the backend, so list checks poll with Screens.await until the expected row appears.
 * homeWithACertifiedSale first creates and certifies a listing through Api, then opens Home so
 * that the listing can show.
 */
package com.cn.evneren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.Phone;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.home.MapAct;
import com.cn.evneren.uiView.home.ScanAct;
import com.cn.evneren.uiView.home.buyHouse.NewHouseAct;
import com.cn.evneren.uiView.main.AgentAct;
import com.cn.evneren.uiView.main.CityPickerListAct;
import com.cn.evneren.uiView.main.GuideAct;
import com.cn.evneren.uiView.main.HouseNewsAct;
import com.cn.evneren.uiView.main.MainActivity;
import com.cn.evneren.uiView.main.SearchAct;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** The Home tab: privacy consent, the located city and its listings, the red packet, the city picker, entries. */
@Config(shadows = Phone.Geocoding.class)
public class HomeTest extends BackendTestCase {

    @Test
    public void afterConsentHomeShowsTheLocatedCityAndItsListings() {
        // is_first set with no privacy_agreement stored makes MainActivity show the dialog tagged
        // privacy_agreement_dialog.
        userInfo().edit().putString("is_first", "true").commit();
        inNanshan();
        MainActivity main = Screens.launch(MainActivity.class);
        DialogFragment privacy = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("privacy_agreement_dialog");
        assertNotNull("no privacy consent asked", privacy);
        privacy.requireView().findViewById(R.id.privacy_agreement_submit).performClick();
        // Accepting stores privacy_agreement as "1", the same value locatedHome writes so that the
        // dialog is skipped.
        assertEquals("1", userInfo().getString("privacy_agreement", ""));

        View home = MainTabsTest.shown(main).requireView();
        // The label fills only after location and geocoding answer, so this wait passes the longer
        // limit of 8; the list waits use the overload without one.
        assertTrue(Screens.await(() -> "深圳市".equals(Seen.text(home, R.id.home_search_tv1)), 8));
        // Each list is filled by its own request, so each is awaited separately; Lists.rows reads
        // every adapter item, whether laid out or not.
        assertTrue(Screens.await(() -> Lists.rows(home.findViewById(R.id.prefer_second_house_rv), R.id.prefer_second_house_title).contains("南山花园精装三房")));
        assertTrue(Screens.await(() -> Lists.rows(home.findViewById(R.id.prefer_rent_house_rv), R.id.prefer_rent_house_title).contains("福田中心区两房出租")));
        assertTrue(Screens.await(() -> Lists.rows(home.findViewById(R.id.prefer_seek_rent_house_rv), R.id.prefer_seek_rent_title).contains("求租南山一房")));
        // With no buyers' demands in the city, Home shows home_no_data_iv2 in place of that list.
        assertTrue("no buyers' demands in the city, yet no empty sign",
                Screens.await(() -> home.findViewById(R.id.home_no_data_iv2).getVisibility() == View.VISIBLE));
        assertEquals("深圳市", userInfo().getString("city", ""));
    }

    @Test
    public void aHouseForSaleAtADecimalPriceShowsAmongTheChosenOnes() throws IOException {
        // The body is the listing JSON as the backend takes it; the decimal totalPrice 318.5 must
        // reach the row unchanged as 318.5万元.
        View home = homeWithACertifiedSale("{\"title\":\"蛇口半山两房\",\"firstArea\":\"深圳市\","
                + "\"city\":\"广东省深圳市南山区\",\"acreage\":\"70\",\"totalPrice\":\"318.5\",\"layout\":2}");
        assertTrue(Screens.await(() -> Lists.rows(home.findViewById(R.id.prefer_second_house_rv), R.id.prefer_second_house_total_price).contains("318.5万元")));
    }

    @Test
    public void aHouseForSaleWithAFractionalAreaShowsItsUnitPrice() throws IOException {
        View home = homeWithACertifiedSale("{\"title\":\"蛇口半山一房\",\"firstArea\":\"深圳市\","
                + "\"city\":\"广东省深圳市南山区\",\"acreage\":\"89.5\",\"totalPrice\":\"300\",\"layout\":1}");
        // Unit price is total over area: 300 / 89.5 = 3.352…, shown with two decimals as 3.35.
        assertTrue(Screens.await(() -> Lists.rows(home.findViewById(R.id.prefer_second_house_rv), R.id.prefer_second_house_unit_price).contains("单价：3.35万元/㎡")));
    }

    @Test
    public void quittingTheConsentClosesTheApp() {
        userInfo().edit().putString("is_first", "true").commit();
        MainActivity main = Screens.launch(MainActivity.class);
        DialogFragment privacy = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("privacy_agreement_dialog");
        privacy.requireView().findViewById(R.id.privacy_agreement_quit).performClick();
        assertTrue(main.isFinishing());
        // Quitting finishes MainActivity and stores no consent, so privacy_agreement is still
        // absent.
        assertEquals("", userInfo().getString("privacy_agreement", ""));
    }

    @Test
    public void aUserReceivesTheRedPacketOfTheirCity() throws IOException {
        signIn();
        inNanshan();
        Screens.launch(MainActivity.class);
        // The condition checks Seen.popup for null first, because no popup may be showing yet
        // while the red packet request is under way.
        assertTrue(Screens.await(() -> Seen.popup() != null && Seen.popup().findViewById(R.id.wallet_logo) != null, 8));
        Seen.popup().findViewById(R.id.wallet_logo).performClick();
        assertTrue(Screens.await(() -> Seen.popup() == null));
        // Receipt is checked on the backend: the user's first effective red packet is the new-user
        // one.
        assertEquals("新用户会员红包", Api.signedIn().get("/userRedPacket/getEffective").getAsJsonArray().get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void aPickedCityReplacesTheListingsAndItsProvinceIsLookedUp() {
        MainActivity main = locatedHome();
        View home = MainTabsTest.shown(main).requireView();
        home.findViewById(R.id.home_search_tv1).performClick();
        // Screens.nextScreen answers the intent MainActivity started; the picker is handed the
        // located city as location_city.
        Intent picker = Screens.nextScreen(main);
        assertEquals(CityPickerListAct.class.getName(), picker.getComponent().getClassName());
        assertEquals("深圳市", picker.getStringExtra("location_city"));

        // receiveResult delivers the picker's answer as if the user had picked 杭州市; the label
        // changes at once, but the province comes from a later lookup, hence the wait.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_city_name", "杭州市"));
        assertEquals("杭州市", Seen.text(home, R.id.home_search_tv1));
        assertTrue(Screens.await(() -> "浙江省".equals(userInfo().getString("province", ""))));
        assertEquals("杭州市", userInfo().getString("city", ""));

        home.findViewById(R.id.home_search_tv1).performClick();
        // A second pick, of 北京市, whose stored province is checked below to be 北京市 as well.
        shadowOf(main).receiveResult(Screens.nextScreen(main), Activity.RESULT_OK, new Intent().putExtra("select_city_name", "北京市"));
        RecyclerView second = home.findViewById(R.id.prefer_second_house_rv);
        assertTrue(Screens.await(() -> Lists.rows(second, R.id.prefer_second_house_title).contains("朝阳公园南向两居")));
        // The buyers' demand list, empty in Shenzhen, now has a row for the new city.
        assertTrue(Screens.await(() -> Lists.rows(home.findViewById(R.id.prefer_buy_house_rv), R.id.prefer_buy_house_title).contains("求购海淀学区两居")));
        assertEquals("北京市", userInfo().getString("province", ""));
    }

    @Test
    public void entriesOpenTheirScreensAndPublishingNeedsALogin() throws IOException {
        MainActivity main = locatedHome();
        View home = MainTabsTest.shown(main).requireView();
        // As a guest, the publishing entry only toasts a request to log in.
        home.findViewById(R.id.home_landlord_tv1).performClick();
        assertEquals("如要发布房源信息及需求，请先登录账号", Seen.nextToast());
        home.findViewById(R.id.home_buy_house_tv1).performClick();
        Intent newHouses = Screens.nextScreen(main);
        assertEquals(NewHouseAct.class.getName(), newHouses.getComponent().getClassName());
        // The new-house screen receives the located city as city_name.
        assertEquals("深圳市", newHouses.getStringExtra("city_name"));
        home.findViewById(R.id.home_search_cl).performClick();
        Intent search = Screens.nextScreen(main);
        assertEquals(SearchAct.class.getName(), search.getComponent().getClassName());
        assertEquals("0", search.getStringExtra("index"));
        home.findViewById(R.id.home_news_cl).performClick();
        assertEquals(HouseNewsAct.class.getName(), Screens.nextScreen(main).getComponent().getClassName());
        home.findViewById(R.id.home_search_tv4).performClick();
        Intent map = Screens.nextScreen(main);
        assertEquals(MapAct.class.getName(), map.getComponent().getClassName());
        // The map receives, as a string, the longitude set by inNanshan.
        assertEquals("113.9304", map.getStringExtra("longitude"));
        // The camera permission is granted before the tap, so the scan entry starts ScanAct.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.home_search_iv2).performClick();
        assertEquals(ScanAct.class.getName(), Screens.nextScreen(main).getComponent().getClassName());
        home.findViewById(R.id.main_side_bar).performClick();
        // As a guest, the side bar's agent entry toasts and closes the popup, which the null check
        // below confirms.
        Seen.popup().findViewById(R.id.agent_ll1).performClick();
        assertEquals("请先登录或注册账号", Seen.nextToast());
        assertNull(Seen.popup());
        home.findViewById(R.id.main_side_bar).performClick();
        Seen.popup().findViewById(R.id.using_help_ll).performClick();
        assertEquals(GuideAct.class.getName(), Screens.nextScreen(main).getComponent().getClassName());

        // signIn changes the stored user, so the signed-in part launches a new located Home
        // instead of reusing the guest one.
        signIn();
        main = locatedHome();
        View userHome = MainTabsTest.shown(main).requireView();
        userHome.findViewById(R.id.main_side_bar).performClick();
        Seen.popup().findViewById(R.id.agent_ll1).performClick();
        Intent agents = Screens.nextScreen(main);
        assertEquals(AgentAct.class.getName(), agents.getComponent().getClassName());
        // Signed in, the agent entry starts AgentAct with the located city.
        assertEquals("深圳市", agents.getStringExtra("location_city"));
    }

    @Test
    public void closingTheAppRightAfterHomeOpensLeavesNothingRunning() {
        userInfo().edit().putString("is_first", "true").putString("privacy_agreement", "1").commit();
        inNanshan();
        ActivityController<MainActivity> main = Screens.start(MainActivity.class, new Intent(app(), MainActivity.class));
        // The screen is finished and destroyed at once, before backend replies come; letting them
        // arrive afterwards must throw nothing.
        main.get().finish();
        main.pause().stop().destroy();
        Screens.letRepliesArrive();
    }

    /** The phone stands in Shenzhen's Nanshan district (广东省 深圳市 南山区). */
    private static void inNanshan() {
        // Longitude, latitude, then province, city, district and street, as geocoding reports
        // them.
        Phone.locate(113.9304, 22.5332, "广东省", "深圳市", "南山区", "粤海街道");
    }

    /** A new user's house for sale (the given body), certified; returns the located Home's view. */
    private static View homeWithACertifiedSale(String house) throws IOException {
        String phone = newPhone();
        register(phone, "abc123");
        // The listing is created as the new user; the answer is its id, which the certification
        // request then names.
        String id = Api.login(phone, "abc123").post("/house/houseSale/forMy", house).getAsString();
        Api.guest().post("/certificate/submit", "{\"houseId\":\"" + id + "\"}");
        // The listing exists before Home launches, so Home's first request can already return it.
        return MainTabsTest.shown(locatedHome()).requireView();
    }

    /** MainActivity on Home (consent given, located in Nanshan) once it shows the city. */
    private static MainActivity locatedHome() {
        // Consent is stored in advance, so no dialog covers Home.
        userInfo().edit().putString("is_first", "true").putString("privacy_agreement", "1").commit();
        inNanshan();
        MainActivity main = Screens.launch(MainActivity.class);
        View home = MainTabsTest.shown(main).requireView();
        // Returning only once the city shows means callers start with location and geocoding done.
        assertTrue(Screens.await(() -> "深圳市".equals(Seen.text(home, R.id.home_search_tv1)), 8));
        return main;
    }
}
