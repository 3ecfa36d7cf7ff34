/*
 * Drives the map screen and the scan screen in Robolectric against the backend of BackendTestCase,
 * and checks which screen each tap or scan starts and what that screen then shows. A map tap is
 * built by turning a latitude and longitude into view pixels from the map's visible region, then
 * sending a down/up pair of touch events. Markers may not be drawn on the first try, so map tests
 * repeat the tap up to 20 times and stop at the first screen started. Scans skip the camera: the
 * screen's private barcode callback is read by reflection and handed a decoded QR result. The PC
 * login test runs a local HTTP server that answers at the url carried in the scanned code.
 */
package com.cn.evneren.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.VisibleRegion;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.Phone;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.home.MapAct;
import com.cn.evneren.uiView.home.ScanAct;
import com.cn.evneren.uiView.home.buyHouse.SecondHouseAct;
import com.cn.evneren.uiView.home.details.PreferSecondHousingDetailsAct;
import com.cn.evneren.uiView.home.renting.RentHouseAct;
import com.cn.evneren.uiView.main.LoginAct;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Houses by map, and the QR scan of a house or of a PC login. */
@Config(shadows = Phone.Geocoding.class)
public class MapAndScanTest extends BackendTestCase {

    /** Taps the map just above the point (a marker stands on its point), as a finger would; answers the screen opened. */
    private static Intent tapOnMap(Activity screen, MapView map, LatLng point) {
        tap(map, point);
        return Screens.nextScreen(screen);
    }

    /** Whether a tap just above the point opens nothing once the map has taken it (no marker there). */
    private static boolean nothingAt(Activity screen, MapView map, LatLng point) {
        tap(map, point);
        // Runs a full second of queued and delayed main-thread work, so any screen the tap would
        // start has been started before the check; a null next activity then means the tap hit no
        // marker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(screen).getNextStartedActivity() == null;
    }

    private static void tap(MapView map, LatLng point) {
        // The visible region's near-left and far-right corners give the map's edges in degrees;
        // the pixel position of the point is its fraction of the way between them.
        VisibleRegion region = map.getMap().getProjection().getVisibleRegion();
        // Longitude maps linearly onto the width: a point halfway between the two edge longitudes
        // lands at x = width / 2, for example 540 on a 1080-pixel map.
        float x = (float) (map.getWidth() * (point.longitude - region.nearLeft.longitude) / (region.farRight.longitude - region.nearLeft.longitude));
        double top = mercator(region.farRight.latitude);
        // Latitude is not linear on screen, so the point and both edges go through mercator first;
        // the fraction of the way down from the top edge scales the height, and 3 pixels are taken
        // off so the tap lands just above the point, where a marker standing on it is drawn.
        float y = (float) (map.getHeight() * (top - mercator(point.latitude)) / (top - mercator(region.nearLeft.latitude))) - 3;
        // Down and up share one down time, sit at the same spot and are 50 ms apart, so the map
        // receives a short tap and no movement.
        long time = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static double mercator(double latitude) {
        double rad = Math.toRadians(latitude);
        // Mercator y is ln(tan φ + 1 / cos φ); at 0° it is ln(0 + 1) = 0, and it grows faster
        // towards the poles, which is why equal steps of latitude cover more pixels further north.
        return Math.log(Math.tan(rad) + 1 / Math.cos(rad));
    }

    /**
     * The point that the map tests tap to reach 南山区's marker; LatLng takes latitude first, then
     * longitude.
     */
    private static final LatLng NANSHAN = new LatLng(22.5332, 113.9304);

    private static Intent mapFromHome(String city) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MapAct.class);
        intent.putExtra("city_name", city);
        // The centre is sent as strings under these keys, including the spelling "lantitude"; a
        // key spelled differently would be a different extra.
        intent.putExtra("longitude", "113.93");
        intent.putExtra("lantitude", "22.53");
        return intent;
    }

    @Test
    public void mapShowsHousesByDistrictAndOpensTheDistrictsList() {
        MapAct map = Screens.launch(MapAct.class, mapFromHome("深圳市"));
        MapView mapView = map.findViewById(R.id.house_map_view);
        // 南山区's marker stands at its lowest house (南山花园).
        Intent list = null;
        // Each try that starts no screen returns null, so the loop ends either at the first screen
        // started or after 20 tries with list still null.
        for (int i = 0; i < 20 && list == null; i++) {
            list = tapOnMap(map, mapView, NANSHAN);
        }
        assertNotNull("no marker for 南山区", list);
        assertEquals(SecondHouseAct.class.getName(), list.getComponent().getClassName());
        assertEquals("南山区", list.getStringExtra("city_name"));
        // The list is opened at district level, passed as the string "2".
        assertEquals("2", list.getStringExtra("map_level"));
        SecondHouseAct district = (SecondHouseAct) Screens.launch(list);
        androidx.recyclerview.widget.RecyclerView rows = district.findViewById(R.id.buy_second_house_recycler_view);
        assertTrue(Screens.await(() -> Ui.row(rows, "南山花园精装三房") != null));
        // The list must be filtered to the district: a house of 宝安区 must not appear in 南山区's rows.
        assertTrue("宝安区's house in 南山区", Ui.row(rows, "宝安中心区四房") == null);

        // map_rb3 switches the map to its rent tab; the tap then aims at a 福田区 point and must
        // start RentHouseAct instead of the sale list.
        map.findViewById(R.id.map_rb3).performClick();
        Intent rent = null;
        for (int i = 0; i < 20 && rent == null; i++) {
            rent = tapOnMap(map, mapView, new LatLng(22.5215, 114.0550));
        }
        assertNotNull("no marker for 福田区's rent", rent);
        assertEquals(RentHouseAct.class.getName(), rent.getComponent().getClassName());
        assertEquals("福田区", rent.getStringExtra("city_name"));
    }

    /** The map of Shenzhen once its first markers are drawn (南山区's stands at 南山花园). */
    private static MapAct shenzhenMap() {
        MapAct map = Screens.launch(MapAct.class, mapFromHome("深圳市"));
        MapView mapView = map.findViewById(R.id.house_map_view);
        Intent list = null;
        // The same up-to-20 tries as in the district test, used here only to wait until markers
        // are drawn; the screen started is dropped and only the map is returned.
        for (int i = 0; i < 20 && list == null; i++) {
            list = tapOnMap(map, mapView, NANSHAN);
        }
        assertNotNull("no marker for 南山区", list);
        return map;
    }

    /** Chooses a price range (in 万) in the map's price popup. */
    private static void priceBetween(MapAct map, String min, String max) {
        // The popup's two fields take plain text in 万, so "1" and "2" mean 10,000 to 20,000 yuan.
        map.findViewById(R.id.map_price_ll).performClick();
        View price = Seen.popup();
        ((EditText) price.findViewById(R.id.new_house_price_et1)).setText(min);
        ((EditText) price.findViewById(R.id.new_house_price_et2)).setText(max);
        price.findViewById(R.id.new_house_price_btn).performClick();
    }

    @Test
    public void aFilterThatFindsNothingLeavesNoMarkers() {
        MapAct map = shenzhenMap();
        // With a 1 to 2万 range 南山区's marker must go away; await repeats nothingAt until a tap
        // there starts no screen.
        priceBetween(map, "1", "2");
        assertTrue("南山区's marker stays", Screens.await(() -> nothingAt(map, map.findViewById(R.id.house_map_view), NANSHAN)));
    }

    @Test
    public void theRentTabAsksWithoutTheSalePriceFilter() {
        MapAct map = shenzhenMap();
        MapView mapView = map.findViewById(R.id.house_map_view);
        // A sale range of 700 to 1000万 leaves out the 650万 house, so 南山区's marker must vanish from
        // the sale tab.
        priceBetween(map, "700", "1000");
        assertTrue("南山区's house of 650万 stays", Screens.await(() -> nothingAt(map, mapView, NANSHAN)));

        // On the rent tab the sale price filter must not apply, or the 5200元 rent in 福田区 would be
        // filtered out too.
        map.findViewById(R.id.map_rb3).performClick();
        Intent rent = null;
        for (int i = 0; i < 20 && rent == null; i++) {
            rent = tapOnMap(map, mapView, new LatLng(22.5215, 114.0550));
        }
        assertNotNull("no marker for 福田区's rent of 5200元", rent);
    }

    @Test
    public void theLocateButtonOffersTheUsersOwnCity() {
        // The phone is placed in 广州市 while the map shows 深圳市, so the locate button must offer a
        // switch back to the user's city.
        Phone.locate(113.33, 23.13, "广东省", "广州市", "天河区", "");
        MapAct map = Screens.launch(MapAct.class, mapFromHome("深圳市"));
        map.findViewById(R.id.house_map_view_position).performClick();
        assertNotNull(String.valueOf(Seen.texts(Seen.dialogView())), Seen.dialogSaying("当前选择的城市为：深圳市，确定切换回您当前所在城市：广州市吗？"));
        Seen.clickInDialog("确定");

        // Second case: the phone is in the city that is shown, so the same button must show no
        // dialog at all.
        Phone.locate(114.06, 22.54, "广东省", "深圳市", "福田区", "");
        MapAct home = Screens.launch(MapAct.class, mapFromHome("深圳市"));
        home.findViewById(R.id.house_map_view_position).performClick();
        assertTrue("the user is in the city shown", Seen.dialogView() == null);
    }

    @Test
    public void theMapOpenedWithoutACityTakesATypeTab() {
        // The new-house list opens the map with no city.
        MapAct map = Screens.launch(MapAct.class);
        map.findViewById(R.id.map_rb3).performClick();
        Screens.letRepliesArrive();
        // After the rent tab is taken and replies have arrived, the price label reads 租金 even
        // though no city was passed in.
        assertEquals("租金", ((android.widget.TextView) map.findViewById(R.id.map_price_tv)).getText().toString());
    }

    /** Hands the scan screen a decoded QR code, as its camera decoder does. */
    private static ScanAct scan(String text) throws ReflectiveOperationException {
        // Camera permission is granted before launch, so the screen does not stop at a missing
        // permission.
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(android.Manifest.permission.CAMERA);
        ScanAct scan = Screens.launch(ScanAct.class);
        // The decoder's callback is the private field barcodeCallback; renaming it makes this
        // helper throw NoSuchFieldException.
        Field callback = ScanAct.class.getDeclaredField("barcodeCallback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(scan)).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        return scan;
    }

    @Test
    public void scanningAHouseCodeOpensItsDetailsWithoutChat() throws ReflectiveOperationException {
        // A JSON code with type 2 and an id is read as a house: id 41 opens 南山花园精装三房 and the scan
        // screen finishes.
        ScanAct scan = scan("{\"type\":2,\"id\":\"41\"}");
        Intent details = Screens.nextScreen(scan);
        assertEquals(PreferSecondHousingDetailsAct.class.getName(), details.getComponent().getClassName());
        assertTrue(scan.isFinishing());
        PreferSecondHousingDetailsAct house = (PreferSecondHousingDetailsAct) Screens.launch(details);
        assertTrue(Screens.await(() -> "南山花园精装三房".contentEquals(((android.widget.TextView) house.findViewById(R.id.second_house_details_title)).getText())));
        assertEquals(View.GONE, house.findViewById(R.id.second_house_details_we_chat).getVisibility());

        // Any text that is not such a code gets a toast and starts no screen.
        ScanAct other = scan("not a house code");
        assertEquals("请扫描正确的二维码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void scanningAPcLoginCodeAuthorisesThePcForTheLoggedInUser() throws Exception {
        // The PC page that shows the code hands out its login key at the code's url.
        HttpServer pc = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request to /login/key gets the same success JSON holding a login key; the body
        // length goes in the headers before the body is written and the stream is closed.
        pc.createContext("/login/key", exchange -> {
            byte[] body = "{\"success\":true,\"result\":{\"lk\":\"pc-key-1\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        pc.start();
        String code = "{\"url\":\"http://127.0.0.1:" + pc.getAddress().getPort() + "/login/key\"}";
        try {
            // The first scan happens as a guest: the screen asks for a login, and 确定 opens
            // LoginAct with INSIDE set to "YES".
            ScanAct guest = scan(code);
            assertNotNull(Seen.dialogSaying("请先登录或注册账号"));
            Seen.clickInDialog("确定");
            Intent login = Screens.nextScreen(guest);
            assertEquals(LoginAct.class.getName(), login.getComponent().getClassName());
            assertEquals("YES", login.getStringExtra("INSIDE"));

            // Once signed in, scanning the same code ends in the success dialog for the PC login.
            signIn();
            scan(code);
            assertNotNull(Seen.dialogSaying("授权PC端登录成功"));
        } finally {
            // Stopping in finally, with no wait, frees the port even when an assertion fails.
            pc.stop(0);
        }
    }
}
