/*
 * Drives a form for publishing or editing a rental listing: it gathers the title, location,
 * layout, orientation, floor, area, price, payment and house features, checks them, and passes
 * them to RentalReleaseNextAct in Intent extras. When the Intent carries a listing id, onCreate
 * fetches that listing over HTTP and the init* methods map each server value back onto the wheels,
 * radios and text fields. The community text and the city picker feed AMap geocoding and district
 * search, which move the map marker and fill the street wheel. Orientation taps build a shared
 * list of digit codes, and a main-thread Handler turns that list into the orientation label.
 */
package com.cn.evneren.view.home.landlord.rentalRelease;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.HouseDetailsRequest;
import com.cn.evneren.util.AMapUtil;
import com.cn.evneren.util.AppManager;
import com.cn.evneren.util.DataConversionByShen;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.GetCityName;
import com.cn.evneren.util.MapContainer;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.WheelView;
import com.google.gson.Gson;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.citywheel.CityPickerView;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RentalReleaseAct extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "test";
    /**
     * Jet.bind(this) in onCreate fills every field marked JFindView. The ids that also carry
     * JFindViewOnClick are the ones the onClick switch handles.
     */
    @JFindView(R.id.rental_release_sc)
    private ScrollView rentalReleaseSc;
    @JFindView(R.id.rental_release_back)
    @JFindViewOnClick(R.id.rental_release_back)
    private ImageView rentalReleaseBack;
    @JFindView(R.id.rental_title)
    private EditText rentalTitle;
    @JFindView(R.id.rental_city_tv)
    @JFindViewOnClick(R.id.rental_city_tv)
    private TextView rentalCityTv;
    @JFindView(R.id.rental_community)
    private EditText rentalCommunity;
    @JFindView(R.id.rental_release_map_view)
    private MapView rentalReleasedMapView;
    @JFindView(R.id.rental_wv1)
    private WheelView rentalWv1;
    @JFindView(R.id.rental_wv2)
    private WheelView rentalWv2;
    @JFindView(R.id.rental_wv3)
    private WheelView rentalWv3;
    @JFindView(R.id.rental_wv4)
    private WheelView rentalWv4;
    @JFindView(R.id.rental_city)
    private WheelView rentalCity;
    @JFindView(R.id.rental_wv5)
    private WheelView rentalWv5;
    @JFindView(R.id.rental_wv6)
    private WheelView rentalWv6;
    @JFindView(R.id.rental_method_rg)
    private RadioGroup rentalMethodRg;
    @JFindView(R.id.rental_method_rb1)
    @JFindViewOnClick(R.id.rental_method_rb1)
    private RadioButton rentalMethodRb1;
    @JFindView(R.id.rental_method_rb2)
    @JFindViewOnClick(R.id.rental_method_rb2)
    private RadioButton rentalMethodRb2;
    @JFindView(R.id.rental_method_ll)
    private LinearLayout rentalMethodLl;
    @JFindView(R.id.rental_method_tv)
    private TextView rentalMethodTv;
    @JFindView(R.id.rental_release_tv1)
    @JFindViewOnClick(R.id.rental_release_tv1)
    private TextView rentalReleaseTv1;
    @JFindView(R.id.rental_release_tv2)
    @JFindViewOnClick(R.id.rental_release_tv2)
    private TextView rentalReleaseTv2;
    @JFindView(R.id.rental_release_tv3)
    @JFindViewOnClick(R.id.rental_release_tv3)
    private TextView rentalReleaseTv3;
    @JFindView(R.id.rental_release_tv4)
    @JFindViewOnClick(R.id.rental_release_tv4)
    private TextView rentalReleaseTv4;
    @JFindView(R.id.rental_release_tv5)
    private TextView rentalReleaseTv5;
    @JFindView(R.id.rental_wv7)
    private WheelView rentalWv7;
    @JFindView(R.id.rental_wv8)
    private WheelView rentalWv8;
    @JFindView(R.id.rental_release_sb1)
    private SeekBar rentalReleaseSb1;
    @JFindView(R.id.rental_release_sb_tv1)
    private TextView rentalReleaseSbTv1;
    @JFindView(R.id.rental_price)
    private EditText rentalPrice;
    @JFindView(R.id.rental_wv9)
    private WheelView rentalWv9;
    @JFindView(R.id.rental_wv10)
    private WheelView rentalWv10;
    @JFindView(R.id.rental_wv11)
    private WheelView rentalWv11;
    @JFindView(R.id.rental_wv12)
    private WheelView rentalWv12;
    @JFindView(R.id.rental_elevator_rg)
    private RadioGroup rentalElevatorRg;
    @JFindView(R.id.rental_elevator_rb1)
    @JFindViewOnClick(R.id.rental_elevator_rb1)
    private RadioButton rentalElevatorRb1;
    @JFindView(R.id.rental_elevator_rb2)
    @JFindViewOnClick(R.id.rental_elevator_rb2)
    private RadioButton rentalElevatorRb2;
    @JFindView(R.id.rental_subway_rg)
    private RadioGroup rentalSubwayRg;
    @JFindView(R.id.rental_subway_rb1)
    @JFindViewOnClick(R.id.rental_subway_rb1)
    private RadioButton rentalSubwayRb1;
    @JFindView(R.id.rental_subway_rb2)
    @JFindViewOnClick(R.id.rental_subway_rb2)
    private RadioButton rentalSubwayRb2;
    @JFindView(R.id.rental_requirements_rg)
    private RadioGroup rentalRequirementsRg;
    @JFindView(R.id.rental_requirements_rb1)
    @JFindViewOnClick(R.id.rental_requirements_rb1)
    private RadioButton rentalRequirementsRb1;
    @JFindView(R.id.rental_requirements_rb2)
    @JFindViewOnClick(R.id.rental_requirements_rb2)
    private RadioButton rentalRequirementsRb2;
    @JFindView(R.id.rental_requirements_rb3)
    @JFindViewOnClick(R.id.rental_requirements_rb3)
    private RadioButton rentalRequirementsRb3;
    @JFindView(R.id.rental_requirements_rb4)
    @JFindViewOnClick(R.id.rental_requirements_rb4)
    private RadioButton rentalRequirementsRb4;
    @JFindView(R.id.rental_wv13)
    private WheelView rentalWv13;
    @JFindView(R.id.rental_release_rl)
    private RelativeLayout rentalReleaseRl;
    @JFindView(R.id.rental_release_btn)
    @JFindViewOnClick(R.id.rental_release_btn)
    private Button rentalReleaseBtn;
    /**
     * Found inside the ScrollView in onCreate and handed the ScrollView, so the map and the page
     * scroll can share touch input.
     */
    private MapContainer rentalReleaseMapContainer;
    /**
     * Rebuilt on every city-picker opening, using either the default preset or the last choice
     * held in city1 to city3.
     */
    private CityConfig cityConfig;
    /**
     * Replaced by a new instance on each initMapData call; only the latest instance is kept.
     */
    private GeocodeSearch rentalGeocodeSearch;
    /**
     * Stays null until the first initMapData call, which fetches it from the MapView and adds the
     * single marker.
     */
    private AMap rentalMap;
    private Marker rentalMarker;
    /**
     * Passed to initWheelViewData next to each data array; the wheels take their items from the
     * arrays.
     */
    private List<String> rentalReleaseList1 = new ArrayList<>();
    private List<String> rentalReleaseList2 = new ArrayList<>();
    private List<String> rentalReleaseList3 = new ArrayList<>();
    private List<String> rentalReleaseList4 = new ArrayList<>();
    private List<String> rentalReleaseList5 = new ArrayList<>();
    private List<String> rentalReleaseList6 = new ArrayList<>();
    private List<String> rentalReleaseList7 = new ArrayList<>();
    /**
     * One-item placeholder shown on the rentalCity wheel until a district search returns streets,
     * when that wheel is hidden.
     */
    private String[] rentalReleaseData1 = {"请先选择您要卖房的房源城市"};
    /**
     * Years 1960 to 2018 in order, so index = year - 1960; initHouseBuildYear and the default
     * position of 50 ("2010年") both rely on this.
     */
    private String[] rentalReleaseData2 = {"1960年", "1961年", "1962年", "1963年", "1964年", "1965年", "1966年", "1967年", "1968年", "1969年", "1970年", "1971年", "1972年", "1973年", "1974年", "1975年", "1976年", "1977年", "1978年", "1979年", "1980年", "1981年", "1982年", "1983年", "1984年", "1985年", "1986年", "1987年", "1988年", "1989年", "1990年", "1991年", "1992年", "1993年", "1994年", "1995年", "1996年", "1997年", "1998年", "1999年", "2000年", "2001年", "2002年", "2003年", "2004年", "2005年", "2006年", "2007年", "2008年", "2009年", "2010年", "2011年", "2012年", "2013年", "2014年", "2015年", "2016年", "2017年", "2018年"};
    /**
     * Counts 0 to 5, where index equals value; this lets the layout, room-count and deposit wheels
     * be set straight from the parsed number.
     */
    private String[] rentalReleaseData3 = {"0", "1", "2", "3", "4", "5"};
    /**
     * Months 1 to 12 for the pay-period wheel, so index = value - 1; initHousePayType subtracts 1
     * for this reason.
     */
    private String[] rentalReleaseData4 = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    /**
     * Floors 1 to 25 shared by the floor and total-floor wheels, so index = floor - 1 and equal
     * indexes mean equal floors.
     */
    private String[] rentalReleaseData5 = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25"};
    /**
     * The order here matches the positions 0 to 3 chosen in initRenovationType.
     */
    private String[] rentalReleaseData6 = {"毛坯房", "简单装修", "精装修", "豪华装修"};
    private String[] rentalReleaseData7 = {"无", "月付", "季付", "半年付", "年付"};
    /**
     * Province, city and district chosen in the city picker, used as the preset the next time it
     * opens; city2 is also filled from a loaded listing with "市" removed.
     */
    private String city1, city2, city3;
    private String uid;
    /**
     * city is the city name with "市" appended and also serves as the geocode city; area holds the
     * code GetCityName returns for the district name kept in areaStr.
     */
    private String city, area, areaStr;
    private int count;
    /**
     * Listing id from the Intent, passed back as the "house_id" extra; it stays "" for a new
     * listing unless the Intent supplies one.
     */
    private String houseId = "";
    /**
     * Number of streets from the previous district search; setStreetData reads it before it is
     * updated.
     */
    private int total = 0;
    private List<String> streets = new ArrayList<>();
    /**
     * Orientation digit codes: "4" north (rentalReleaseTv1), "1" east (Tv2), "2" south (Tv3), "3"
     * west (Tv4). New codes go to the front, so order does not matter; the Handler sorts the
     * digits.
     */
    private List<String> houseOrientationList = new ArrayList<>();
    private List<String> orientationList = new ArrayList<>();
    /**
     * Filled by collectHouseOrientation just before validation, then copied into the Intent
     * extras.
     */
    private String rentType = "";
    private String rentTypeStr1 = "";
    private String rentTypeStr2 = "";
    private String rentElevator = "";
    private String rentSubway = "";
    private String rentRequire = "";
    /**
     * Last listing loaded from the server; it is set on the UI thread inside the success callback.
     */
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResult;
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Created in a field initializer while the activity is built on the main thread, so its
     * no-argument constructor binds to the main looper and handleMessage can touch views.
     */
    private RentalReleaseHandler rentalReleaseHandler = new RentalReleaseHandler();

    //字符串排序
    public String sort(String str) {
        // Sorts characters by char value, so the digit codes become order-free: "31" and "13" both
        // come out as "13".
        char[] c = str.toCharArray();
        Arrays.sort(c);
        return String.valueOf(c);
    }

    /**
     * Rewrites the orientation label from msg.obj, which holds houseOrientationList as a string
     * such as "[4, 1]". Messages are posted, so the label changes after the click handler has
     * returned.
     */
    private final class RentalReleaseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Strips the brackets, commas and spaces and then sorts. Example: "[3, 1]" → "31" →
            // "13", which selects "(东西向)".
            String houseOrientation = sort(String.valueOf(msg.obj).replaceAll("\\D+", ""));
            // An empty list clears the label, and onClick's orientation check then treats the
            // orientation as unset. The branches below cover all fifteen non-empty sets of the
            // digits 1 to 4; a string with a repeated digit matches none and leaves the label as
            // it was.
            if (TextUtils.isEmpty(houseOrientation)) {
                rentalReleaseTv5.setText("");
            } else if (TextUtils.equals("1", houseOrientation)) {
                rentalReleaseTv5.setText("(东向)");
            } else if (TextUtils.equals("2", houseOrientation)) {
                rentalReleaseTv5.setText("(南向)");
            } else if (TextUtils.equals("3", houseOrientation)) {
                rentalReleaseTv5.setText("(西向)");
            } else if (TextUtils.equals("4", houseOrientation)) {
                rentalReleaseTv5.setText("(北向)");
            } else if (TextUtils.equals("12", houseOrientation)) {
                rentalReleaseTv5.setText("(东南向)");
            } else if (TextUtils.equals("123", houseOrientation)) {
                rentalReleaseTv5.setText("(东南西向)");
            } else if (TextUtils.equals("1234", houseOrientation)) {
                rentalReleaseTv5.setText("(全开)");
            } else if (TextUtils.equals("124", houseOrientation)) {
                rentalReleaseTv5.setText("(东南北向)");
            } else if (TextUtils.equals("134", houseOrientation)) {
                rentalReleaseTv5.setText("(东西北向)");
            } else if (TextUtils.equals("234", houseOrientation)) {
                rentalReleaseTv5.setText("(南西北向)");
            } else if (TextUtils.equals("13", houseOrientation)) {
                rentalReleaseTv5.setText("(东西向)");
            } else if (TextUtils.equals("14", houseOrientation)) {
                rentalReleaseTv5.setText("(东北向)");
            } else if (TextUtils.equals("23", houseOrientation)) {
                rentalReleaseTv5.setText("(南西向)");
            } else if (TextUtils.equals("24", houseOrientation)) {
                rentalReleaseTv5.setText("(南北向)");
            } else if (TextUtils.equals("34", houseOrientation)) {
                rentalReleaseTv5.setText("(西北向)");
            }
        }
    }

    //onCreate()方法
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rental_release_layout);
        // Must run after setContentView so the annotated views exist; every view field used below
        // depends on it.
        Jet.bind(this);
        // The stored user id is appended to the listing-details request and defaults to "" when
        // absent.
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        uid = sp.getString("uid", "");
        AppManager.getAppManager().addActivity(this);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing, and TextUtils.equals("", null) is
        // false, so this block runs unless the extra is exactly "". A null or empty listing id
        // then skips loading.
        if(!TextUtils.equals("", intent.getStringExtra("LOCAL_CLASS_NAME"))){
            houseId = intent.getStringExtra("MY_RELEASE_HOUSE_ID");
            if(!TextUtils.isEmpty(houseId)){
                initHouseDetails(houseId);
            }
        }
        // Attached before any listing is loaded, so the setProgress call in the details callback
        // also moves and updates the area label.
        initSeekBarProgress(rentalReleaseSb1, rentalReleaseSbTv1);
        // On each touch the ScrollView re-allows its parent to intercept and returns false, so its
        // own scrolling continues normally.
        rentalReleaseSc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewParent parent = findViewById(R.id.rental_release_sc).getParent();
                parent.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        //地图容器关联ScrollView，处理地图与ScrollView的触摸冲突
        rentalReleaseMapContainer = (MapContainer) rentalReleaseSc.findViewById(R.id.rental_release_map_container);
        rentalReleaseMapContainer.setScrollView(rentalReleaseSc);
        // AMap's MapView needs its lifecycle calls forwarded; onCreate gets the saved state here,
        // and the overrides at the end of the class forward the rest.
        rentalReleasedMapView.onCreate(savedInstanceState);
        // Every wheel below gets offset 1, its items, a touch hook and a default position; the
        // choices for each wheel are made inside initWheelViewData by comparing view ids.
        initWheelViewData(rentalCity, rentalReleaseData1, rentalReleaseList1);
        initWheelViewData(rentalWv2, rentalReleaseData3, rentalReleaseList3);
        initWheelViewData(rentalWv3, rentalReleaseData3, rentalReleaseList3);
        initWheelViewData(rentalWv4, rentalReleaseData3, rentalReleaseList3);
        initWheelViewData(rentalWv5, rentalReleaseData3, rentalReleaseList3);
        initWheelViewData(rentalWv6, rentalReleaseData3, rentalReleaseList3);
        // The total-floor wheel gets its guard listener here, since initWheelViewData attaches a
        // scroll listener only to rentalWv8.
        initWheelViewData(rentalWv7, rentalReleaseData5, rentalReleaseList5);
        initWheelViewData(rentalWv8, rentalReleaseData5, rentalReleaseList5);
        initWheelViewData(rentalWv9, rentalReleaseData3, rentalReleaseList3);
        initWheelViewData(rentalWv10, rentalReleaseData4, rentalReleaseList4);
        initWheelViewData(rentalWv11, rentalReleaseData2, rentalReleaseList2);
        initWheelViewData(rentalWv12, rentalReleaseData6, rentalReleaseList6);
        initWheelViewData(rentalWv13, rentalReleaseData7, rentalReleaseList7);
        // Each edit to the community name re-geocodes it, so the map follows the typed address.
        rentalCommunity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Geocodes only when the text equals its filtered form, which means it holds just
                // letters, digits, CJK characters or double quotes. Example: "阳光 花园" filters to
                // "阳光花园", fails the comparison and sends no query; an empty field passes.
                if(TextUtils.equals(String.valueOf(s),stringFilter(String.valueOf(s)))){
                    initMapData(String.valueOf(s));
                }
            }
        });
    }

    /**
     * Loads one listing by id and fills the whole form from it. A failed request toasts; a
     * successful parse whose success flag is false changes nothing.
     */
    private void initHouseDetails(String houseId) {
        // A network state of -1 returns with no request and no message, leaving the form blank.
        switch (NetUtil.getInstance().getNetWorkState(this)) {
            case -1:
                return;
            default:
                DialogForLoading.getInstance().show(RentalReleaseAct.this);
                Request request = new Request.Builder()
                        .url("http://203.0.113.10:8080/house-api/house/house/" + houseId + "?userId=" + uid)
                        .build();
                // OkHttp runs these callbacks on a background thread, so every view update is
                // wrapped in runOnUiThread.
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                Toast.makeText(RentalReleaseAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final Gson gson = new Gson();
                        // The body is read as a string, which consumes it, and parsed once with
                        // Gson into HouseDetailsRequest.
                        final HouseDetailsRequest houseDetailsRequest = gson.fromJson(response.body().string(), HouseDetailsRequest.class);
                        if (houseDetailsRequest.isSuccess()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogForLoading.getInstance().dismiss();
                                    // The fields are filled in this order on the UI thread; each
                                    // init* method parses its value with Integer.parseInt, so a
                                    // value in an unexpected format throws a NumberFormatException
                                    // here.
                                    houseDetailsResult = houseDetailsRequest.getResult();
                                    rentalTitle.setText(houseDetailsResult.getTitle());
                                    rentalCityTv.setText(houseDetailsResult.getCity());
                                    city = houseDetailsResult.getCity();
                                    area = houseDetailsResult.getArea();
                                    // Example: "杭州市" becomes "杭州", matching the form the picker
                                    // stores in city2.
                                    city2 = houseDetailsResult.getCity().replaceAll("[市]", "");
                                    rentalCommunity.setText(String.valueOf(houseDetailsResult.getDetailAddress()));
                                    // Called after city is set, because the geocode query uses the
                                    // city field as its city restriction.
                                    initMapData(String.valueOf(houseDetailsResult.getDetailAddress()));
                                    // Numeric server fields arrive as strings such as "2.0", which
                                    // is why several init* helpers test for and strip ".0".
                                    initHouseLayout(String.valueOf(houseDetailsResult.getLayout()), String.valueOf(houseDetailsResult.getLivingRoomCount()), String.valueOf(houseDetailsResult.getBathroomCount()));
                                    initHouseType(houseDetailsResult.getHouseType());
                                    initHouseNumber(String.valueOf(houseDetailsResult.getMasterBrCount()), String.valueOf(houseDetailsResult.getSecondBrCount()));
                                    initHouseOrientation(houseDetailsResult.getOrientation());
                                    initHouseFloor(String.valueOf(houseDetailsResult.getFloor()), String.valueOf(houseDetailsResult.getTotalFloor()));
                                    // Example: "90㎡" → 90 as progress; the SeekBar listener then
                                    // sets the label to "90㎡".
                                    rentalReleaseSb1.setProgress(Integer.parseInt(String.valueOf(houseDetailsResult.getAcreage()).replaceAll("[㎡]", "")));
                                    initTotalPrice(String.valueOf(houseDetailsResult.getTotalPrice()));
                                    initHousePayType(String.valueOf(houseDetailsResult.getPayType()));
                                    initHouseBuildYear(String.valueOf(houseDetailsResult.getYearsCreate()));
                                    initRenovationType(houseDetailsResult.getRenovationType());
                                    initIsSubwayHouse(String.valueOf(houseDetailsResult.getIsSubwayHouse()));
                                    initHasElevator(String.valueOf(houseDetailsResult.getHasElevator()));
                                    initRentalRequest(String.valueOf(houseDetailsResult.getRentRequire()));
                                }
                            });
                        }
                    }
                });
                break;
        }
    }

    /**
     * Positions equal values because the 0 to 5 wheels use index = value. Example: "3.0", "1.0",
     * "1.0" select 3, 1, 1. All three are parsed when any one of them contains ".0".
     */
    private void initHouseLayout(String houseLayout, String houseLiving, String houseWc) {
        if (houseLayout.contains(".0") || houseLiving.contains(".0") || houseWc.contains(".0")) {
            rentalWv2.setSelectedPosition(Integer.parseInt(houseLayout.replace(".0", "")));
            rentalWv3.setSelectedPosition(Integer.parseInt(houseLiving.replace(".0", "")));
            rentalWv4.setSelectedPosition(Integer.parseInt(houseWc.replace(".0", "")));
        }
    }

    /**
     * Any type other than "整租" checks the shared-rent button. Calling check() does not fire the
     * click handler, so the room-count section keeps its current visibility.
     */
    private void initHouseType(String houseType) {
        if (TextUtils.equals("整租", houseType)) {
            rentalMethodRg.check(R.id.rental_method_rb1);
        } else {
            rentalMethodRg.check(R.id.rental_method_rb2);
        }
    }

    /**
     * Room counts arrive as plain integers; "1" selects position 1, which reads "1" on the 0 to 5
     * wheel.
     */
    private void initHouseNumber(String masterNumber, String secondaryNumber) {
        rentalWv5.setSelectedPosition(Integer.parseInt(masterNumber));
        rentalWv6.setSelectedPosition(Integer.parseInt(secondaryNumber));
    }

    /**
     * Shows the server text in parentheses directly instead of going through the Handler, then
     * marks the matching buttons and seeds houseOrientationList with the same digit codes onClick
     * uses.
     */
    private void initHouseOrientation(String houseOrientation) {
        rentalReleaseTv5.setText  ("(" + houseOrientation + ")");
        // "全开" stands for all four directions and selects every button and code.
        if (TextUtils.equals("全开", houseOrientation)) {
            rentalReleaseTv1.setSelected(true);
            rentalReleaseTv2.setSelected(true);
            rentalReleaseTv3.setSelected(true);
            rentalReleaseTv4.setSelected(true);
            houseOrientationList.add(0, "1");
            houseOrientationList.add(0, "2");
            houseOrientationList.add(0, "3");
            houseOrientationList.add(0, "4");
        } else {
            // Each direction is tested on its own, so "东南" marks Tv2 and Tv3 and leaves the list
            // as ["2", "1"]. Codes are added without a contains check.
            if (houseOrientation.contains("北")) {
                rentalReleaseTv1.setSelected(true);
                houseOrientationList.add(0, "4");
            }
            if (houseOrientation.contains("东")) {
                rentalReleaseTv2.setSelected(true);
                houseOrientationList.add(0, "1");
            }

            if (houseOrientation.contains("南")) {
                rentalReleaseTv3.setSelected(true);
                houseOrientationList.add(0, "2");
            }
            if (houseOrientation.contains("西")) {
                rentalReleaseTv4.setSelected(true);
                houseOrientationList.add(0, "3");
            }
        }
    }

    private void initHouseFloor(String houseFloor, String totalFloor) {
        // Removes CJK characters before parsing. Example: "5层" → "5" → position 4, which reads "5"
        // on the 1 to 25 wheel.
        String floor = houseFloor.replaceAll("[\u4E00-\u9FA5]","");
        String  floorTotal= totalFloor.replaceAll("[\u4E00-\u9FA5]","");
        rentalWv7.setSelectedPosition(Integer.parseInt(floor) - 1);
        rentalWv8.setSelectedPosition(Integer.parseInt(floorTotal) - 1);
    }

    /**
     * Fills the price only when the value contains ".0". Example: "3000.0" → "3000"; other forms
     * leave the field as it is.
     */
    private void initTotalPrice(String houseTotalPrice) {
        if (houseTotalPrice.contains(".0")) {
            rentalPrice.setText(houseTotalPrice.replace(".0", ""));
        }
    }

    /**
     * Parses the same "押X付Y" format that onClick builds. Example: "押1付3" → "1付3" → "1-3" → ["1",
     * "3"]; the deposit wheel gets position 1 and the month wheel gets 3 - 1 = 2, which reads "3".
     */
    private void initHousePayType(String housePayType) {
        String[] str = housePayType.replace("押", "").replace("付", "-").split("[-]");
        rentalWv9.setSelectedPosition(Integer.parseInt(str[0]));
        rentalWv10.setSelectedPosition(Integer.parseInt(str[1]) - 1);
    }

    /**
     * Example: "2005年" → 2005 - 1960 = 45, which is "2005年" in the year array. Values without "年"
     * leave the default position.
     */
    private void initHouseBuildYear(String houseYearsCreate) {
        if (houseYearsCreate.contains("年")) {
            rentalWv11.setSelectedPosition(Integer.parseInt(houseYearsCreate.replace("年", "")) - 1960);
        }
    }

    /**
     * Positions follow the renovation array order; an unknown value keeps the current selection.
     */
    private void initRenovationType(String houseRenovationType) {
        if (TextUtils.equals("毛坯房", houseRenovationType)) {
            rentalWv12.setSelectedPosition(0);
        } else if (TextUtils.equals("简单装修", houseRenovationType)) {
            rentalWv12.setSelectedPosition(1);
        } else if (TextUtils.equals("精装修", houseRenovationType)) {
            rentalWv12.setSelectedPosition(2);
        } else if (TextUtils.equals("豪华装修", houseRenovationType)) {
            rentalWv12.setSelectedPosition(3);
        }
    }

    /**
     * "0.0" checks the second button and any other ".0" value checks the first;
     * collectHouseOrientation maps the first button back to "1", so a loaded value survives a
     * round trip.
     */
    private void initIsSubwayHouse(String houseIsSubwayHouse) {
        if (houseIsSubwayHouse.contains(".0")) {
            if (TextUtils.equals("0", houseIsSubwayHouse.replace(".0", ""))) {
                rentalSubwayRg.check(R.id.rental_subway_rb2);
            } else {
                rentalSubwayRg.check(R.id.rental_subway_rb1);
            }
        }
    }

    /**
     * Same mapping as the subway flag: "0.0" picks the second radio, and other ".0" values pick
     * the first, which is sent back as "1".
     */
    private void initHasElevator(String houseHasElevator) {
        if (houseHasElevator.contains(".0")) {
            if (TextUtils.equals("0", houseHasElevator.replace(".0", ""))) {
                rentalElevatorRg.check(R.id.rental_elevator_rb2);
            } else {
                rentalElevatorRg.check(R.id.rental_elevator_rb1);
            }
        }
    }

    /**
     * Any text other than the three restrictions checks the fourth radio, the same default that
     * collectHouseOrientation sends as "不限".
     */
    private void initRentalRequest(String housePayRequest) {
        if (TextUtils.equals("限夫妻", housePayRequest)) {
            rentalRequirementsRg.check(R.id.rental_requirements_rb1);
        } else if (TextUtils.equals("限女生", housePayRequest)) {
            rentalRequirementsRg.check(R.id.rental_requirements_rb2);
        } else if (TextUtils.equals("限男生", housePayRequest)) {
            rentalRequirementsRg.check(R.id.rental_requirements_rb3);
        } else {
            rentalRequirementsRg.check(R.id.rental_requirements_rb4);
        }
    }

    /**
     * Geocodes the picker's city text plus the given address and moves the single marker there.
     * Loading and typing both call it, and it also dismisses the loading dialog when a result
     * arrives.
     */
    private void initMapData(String address) {
        // The map and marker are set up only once, so later calls reuse the same marker.
        if (rentalMap == null) {
            rentalMap = rentalReleasedMapView.getMap();
            rentalMap.getUiSettings().setLogoPosition(2);
            rentalMap.getUiSettings().setZoomControlsEnabled(false);
            rentalMap.getUiSettings().setCompassEnabled(true);
            rentalMap.getUiSettings().setRotateGesturesEnabled(false);
            rentalMarker = rentalMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point)));
        }
        //初始化 GeocodeSearch 对象，并通过 setOnGeocodeSearchListener(OnGeocodeSearchListener listener) 方法设置查询返回监听
        GeocodeQuery query = new GeocodeQuery(rentalCityTv.getText().toString().trim() + address, city);
        // The query joins the displayed city label with the address and restricts it to the city
        // field. A fresh GeocodeSearch is created for each call.
        rentalGeocodeSearch = new GeocodeSearch(this);
        rentalGeocodeSearch.getFromLocationNameAsyn(query);
        rentalGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                // The dialog is dismissed whatever the result, which also ends the loading dialog
                // opened by initHouseDetails.
                DialogForLoading.getInstance().dismiss();
                // Only a 1000 result code with at least one address moves the view; other results
                // leave the map unchanged.
                if (rCode == 1000) {
                    if (result != null && result.getGeocodeAddressList() != null
                            && result.getGeocodeAddressList().size() > 0) {
                        // Only the first match is used. The camera zooms to level 17 on it and the
                        // marker moves to the same point.
                        GeocodeAddress address = result.getGeocodeAddressList().get(0);
                        rentalMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 17));
                        rentalMarker.setPosition(AMapUtil.convertToLatLng(address.getLatLonPoint()));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rental_release_back:
                finish();
                break;
            case R.id.rental_city_tv:
                initCityData();
                break;
            // Whole-rent hides the master and secondary room-count section; shared-rent shows it
            // again.
            case R.id.rental_method_rb1:
                rentalMethodTv.setVisibility(View.GONE);
                rentalMethodLl.setVisibility(View.GONE);
                break;
            case R.id.rental_method_rb2:
                rentalMethodTv.setVisibility(View.VISIBLE);
                rentalMethodLl.setVisibility(View.VISIBLE);
                break;
            // Each direction button toggles its selected state and its digit code separately, then
            // posts the list to the Handler. Its code is added at the front if absent and removed
            // if present.
            case R.id.rental_release_tv1:
                onTvClick(rentalReleaseTv1);
                if (!houseOrientationList.contains("4")) {
                    houseOrientationList.add(0, "4");
                    rentalReleaseHandler.sendMessage(rentalReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("4");
                    rentalReleaseHandler.sendMessage(rentalReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            case R.id.rental_release_tv2:
                onTvClick(rentalReleaseTv2);
                if (!houseOrientationList.contains("1")) {
                    houseOrientationList.add(0, "1");
                    rentalReleaseHandler.sendMessage(rentalReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("1");
                    rentalReleaseHandler.sendMessage(rentalReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            case R.id.rental_release_tv3:
                onTvClick(rentalReleaseTv3);
                if (!houseOrientationList.contains("2")) {
                    houseOrientationList.add(0, "2");
                    rentalReleaseHandler.sendMessage(rentalReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("2");
                    rentalReleaseHandler.sendMessage(rentalReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            case R.id.rental_release_tv4:
                onTvClick(rentalReleaseTv4);
                if (!houseOrientationList.contains("3")) {
                    houseOrientationList.add(0, "3");
                    rentalReleaseHandler.sendMessage(rentalReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("3");
                    rentalReleaseHandler.sendMessage(rentalReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            // Collects the radio-based values first so the Intent below carries the current
            // choices.
            case R.id.rental_release_btn:
                collectHouseOrientation();
                // Requests the area code again from the stored district name when area is exactly
                // "".
                if(TextUtils.equals("", area)){
                    GetCityName.getDefault().getAreaCode(areaStr, new GetCityName.onGetAreaCodeListener() {
                        @Override
                        public void onSuccess(String str) {
                            area = str;
                        }
                    });
                }
                // Checks run in this order and only the first failure is toasted. The title must
                // be non-empty, contain only characters stringFilter keeps, and be at most 20
                // characters after trimming.
                if (TextUtils.equals("", rentalTitle.getText().toString().toString())) {
                    Toast.makeText(this, "请输入标题内容", Toast.LENGTH_SHORT).show();
                }else if (!TextUtils.equals(rentalTitle.getText().toString().trim(),stringFilter(rentalTitle.getText().toString().trim()))) {
                    Toast.makeText(this, "标题内容只能为文字或英文字母", Toast.LENGTH_SHORT).show();
                }else if(rentalTitle.getText().toString().trim().length()>20){
                    Toast.makeText(this, "标题内容不能超过20位数", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("", city)) {
                    Toast.makeText(this, "请选择出租房源的城市", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.equals("", rentalCommunity.getText().toString().trim())) {
                    Toast.makeText(this, "请输入您的小区名称", Toast.LENGTH_SHORT).show();
                }else if (!TextUtils.equals(rentalCommunity.getText().toString().trim(),stringFilter(rentalCommunity.getText().toString().trim()))) {
                    Toast.makeText(this, "小区名称只能为文字或英文字母", Toast.LENGTH_SHORT).show();
                }else if (rentalMethodRb2.isChecked() && TextUtils.equals("0", rentalWv5.getSelectedItem()) && TextUtils.equals("0", rentalWv6.getSelectedItem())) {
                    Toast.makeText(this, "请设置主卧或者次卧的出租间数", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(rentalReleaseTv5.getText().toString().trim())) {
                    Toast.makeText(this, "请选择房源的朝向", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(rentalWv7.getSelectedItem()) > Integer.parseInt(rentalWv8.getSelectedItem())) {
                    Toast.makeText(this, "房屋所在楼层不能低于房源的总楼层", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.equals("0㎡", rentalReleaseSbTv1.getText().toString())) {
                    Toast.makeText(this, "请选择房源的面积", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.equals("", rentalPrice.getText().toString().trim())) {
                    Toast.makeText(this, "请输入房源出租的价格", Toast.LENGTH_SHORT).show();
                } else {
                    // All values travel as String extras, and the room counts come from
                    // rentTypeStr1 and rentTypeStr2 rather than straight from the wheels.
                    Intent intent = new Intent(this, RentalReleaseNextAct.class);
                    intent.putExtra("house_id", houseId);
                    intent.putExtra("rental_title", rentalTitle.getText().toString().trim());
                    intent.putExtra("rental_city", rentalCityTv.getText().toString().trim());
                    intent.putExtra("rental_area", area);
                    intent.putExtra("rental_address", rentalCommunity.getText().toString().trim());
                    intent.putExtra("rental_style1", rentalWv2.getSelectedItem());
                    intent.putExtra("rental_style2", rentalWv3.getSelectedItem());
                    intent.putExtra("rental_style3", rentalWv4.getSelectedItem());
                    intent.putExtra("rental_type", rentType);
                    intent.putExtra("rental_type1", rentTypeStr1);
                    intent.putExtra("rental_type2", rentTypeStr2);
                    // Keeps only CJK characters. Example: "(东南向)" → "东南向".
                    intent.putExtra("rental_orientation", rentalReleaseTv5.getText().toString().trim().replaceAll("[^\u4e00-\u9fa5]", ""));
                    intent.putExtra("rental_floor", rentalWv7.getSelectedItem());
                    intent.putExtra("rental_total_floor", rentalWv8.getSelectedItem());
                    intent.putExtra("rental_acreage", rentalReleaseSbTv1.getText().toString());
                    intent.putExtra("rental_price", rentalPrice.getText().toString());
                    // Example: deposit "1" and months "3" give "押1付3", the format initHousePayType
                    // parses.
                    intent.putExtra("rental_pay_type", "押" + rentalWv9.getSelectedItem() + "付" + rentalWv10.getSelectedItem());
                    intent.putExtra("rental_create_year", rentalWv11.getSelectedItem());
                    intent.putExtra("rental_renovation_type", rentalWv12.getSelectedItem());
                    intent.putExtra("rental_elevator", rentElevator);
                    intent.putExtra("rental_subway", rentSubway);
                    intent.putExtra("rental_require", rentRequire);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Turns radio state into the strings sent forward: rent type with room counts, elevator and
     * subway as "1" or "0", and the tenant requirement. Whole-rent always sends "0" for both room
     * counts.
     */
    private void collectHouseOrientation() {
        if (rentalMethodRb1.isChecked()) {
            rentType = "整租";
            rentTypeStr1 = "0";
            rentTypeStr2 = "0";
        } else {
            rentType = "合租";
            rentTypeStr1 = rentalWv5.getSelectedItem();
            rentTypeStr2 = rentalWv6.getSelectedItem();
        }
        if (rentalElevatorRb1.isChecked()) {
            rentElevator = "1";
        } else {
            rentElevator = "0";
        }
        if (rentalSubwayRb1.isChecked()) {
            rentSubway = "1";
        } else {
            rentSubway = "0";
        }
        if (rentalRequirementsRb1.isChecked()) {
            rentRequire = "限夫妻";
        } else if (rentalRequirementsRb2.isChecked()) {
            rentRequire = "限女生";
        } else if (rentalRequirementsRb3.isChecked()) {
            rentRequire = "限男生";
        } else {
            rentRequire = "不限";
        }
    }

    /**
     * Sets up one wheel. The default position and the floor guard are chosen by comparing wv's id
     * with the fields, so the wheel fields must be bound before this runs.
     */
    private void initWheelViewData(WheelView wv, String[] dataStr, List<String> list) {
        List<String> dataList = Arrays.asList(dataStr);
        wv.setOffset(1);
        wv.setItems(dataList);
        // Stops the ScrollView and other ancestors from intercepting the gesture so the wheel
        // keeps it; returning false lets the wheel still process the touch.
        wv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                wv.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Only the total-floor wheel gets this guard. After each scroll, a total below the chosen
        // floor toasts and snaps back to the floor wheel's index; both wheels share the same
        // array, so the values match. Example: floor "8" and total scrolled to "5" → reset to "8".
        if (wv.getId() == rentalWv8.getId()) {
            wv.setScrollListener(new WheelView.ScrollListener() {
                @Override
                public void scrollOrientation(int oldOrientation, int orientation, int oldScroll, int scroll) {
                    int floor = Integer.parseInt(rentalWv7.getSelectedItem());
                    int totalFloor = Integer.parseInt(rentalWv8.getSelectedItem());
                    if (floor > totalFloor) {
                        Toast.makeText(RentalReleaseAct.this, "不能低于起始楼层", Toast.LENGTH_SHORT).show();
                        rentalWv8.setSelectedPosition(rentalWv7.getSelectedIndex());
                    }
                }
            });
        }
        // Defaults: both floor wheels "1", months "3", payment "无", year index 50 = "2010年". Every
        // other wheel takes position 1, such as "1" on the 0 to 5 wheels and "简单装修" on the
        // renovation wheel.
        if (wv.getId() == rentalWv7.getId()) {
            wv.setSelectedPosition(0);
        } else if (wv.getId() == rentalWv8.getId()) {
            wv.setSelectedPosition(0);
        } else if (wv.getId() == rentalWv10.getId()) {
            wv.setSelectedPosition(2);
        } else if (wv.getId() == rentalWv13.getId()) {
            wv.setSelectedPosition(0);
        } else if (wv.getId()==rentalWv11.getId()){
            wv.setSelectedPosition(50);
        }else {
            wv.setSelectedPosition(1);
        }
    }

    /**
     * Opens a province, city and district picker. Choosing one updates the label, the city and
     * area fields and the preset, then starts a street search for the district.
     */
    private void initCityData() {
        // The Beijing preset is used only when one of city1 to city3 holds exactly "". While they
        // are still null, TextUtils.equals returns false and the second builder is used with those
        // values.
        if (TextUtils.equals("", city1) || TextUtils.equals("", city2) || TextUtils.equals("", city3)) {
            cityConfig = new CityConfig.Builder(this)
                    .setCityInfoType(CityConfig.CityInfoType.BASE)
                    .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                    .title("请选择区域")
                    .titleTextColor("#FFA500")
                    .cancelTextColor("#000000")
                    .confirTextColor("#000000")
                    .textColor("#FFA500")
                    .textSize(18)
                    .province("直辖市")
                    .city("北京")
                    .district("东城区")
                    .visibleItemsCount(5)
                    .provinceCyclic(false)
                    .cityCyclic(false)
                    .districtCyclic(false)
                    .itemPadding(5)
                    .build();
        } else {
            cityConfig = new CityConfig.Builder(this)
                    .setCityInfoType(CityConfig.CityInfoType.BASE)
                    .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                    .title("请选择区域")
                    .titleTextColor("#FFA500")
                    .cancelTextColor("#000000")
                    .confirTextColor("#000000")
                    .textColor("#FFA500")
                    .textSize(18)
                    .province(city1)
                    .city(city2)
                    .district(city3)
                    .visibleItemsCount(5)
                    .provinceCyclic(false)
                    .cityCyclic(false)
                    .districtCyclic(false)
                    .itemPadding(5)
                    .build();
        }
        CityPickerView cityPickerView = new CityPickerView(cityConfig);
        cityPickerView.show();
        // The listener is attached after show(), which leaves it in place before the user can
        // confirm.
        cityPickerView.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The district name is kept in areaStr so the release button can ask for the code
                // again if area is still "".
                areaStr = district.getName();
                GetCityName.getDefault().getAreaCode(areaStr, new GetCityName.onGetAreaCodeListener() {
                    @Override
                    public void onSuccess(String str) {
                        area = str;
                    }
                });
                // A municipality label skips the province, for example "北京市东城区"; otherwise it
                // reads province + "省" + city + "市" + district. city1 is updated only in the
                // second case.
                if (TextUtils.equals("直辖市", province.getName())) {
                    rentalCityTv.setText(city.getName() + "市" + district.getName());
                    city2 = city.getName();
                    city3 = district.getName();
                } else {
                    rentalCityTv.setText(province.getName() + "省" + city.getName() + "市" + district.getName());
                    city1 = province.getName();
                    city2 = city.getName();
                    city3 = district.getName();
                }
                // The city field gets the "市" suffix and is used as the geocode city and for the
                // release check.
                RentalReleaseAct.this.city = city.getName()  + "市";
                //初始化 DistrictSearch 对象，查询所选区县下的街道
                DistrictSearch districtSearch = new DistrictSearch(RentalReleaseAct.this);
                // Searches by the district name alone, and the callback turns the result into the
                // list of street names.
                DistrictSearchQuery query = new DistrictSearchQuery();
                query.setKeywords(district.getName());
                query.setShowBoundary(true);
                districtSearch.setQuery(query);
                districtSearch.searchDistrictAsyn();
                districtSearch.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
                    @Override
                    public void onDistrictSearched(DistrictResult districtResult) {
                        if (districtResult.getDistrict().size() != 0) {
                            // streets is cleared and refilled in place, so the list handed to the
                            // wheel is this same shared object.
                            streets.clear();
                            count = streets.size();
                            List<DistrictItem> list = new ArrayList<>();
                            list.addAll(districtResult.getDistrict());
                            // The result list's text form goes through interceptingChinese and is
                            // split on commas, and each piece becomes a street entry.
                            String[] str = DataConversionByShen.interceptingChinese(String.valueOf(list)).split(",");
                            for (String string : str) {
                                streets.add(string);
                            }
                            // Once streets are available, the placeholder wheel is hidden and the
                            // street wheel shows them.
                            rentalCity.setVisibility(View.GONE);
                            setStreetData(rentalWv1, streets);
                            // total is updated only after setStreetData has run, so that call
                            // still sees the count from the previous search.
                            total = streets.size();
                        } else {
                            Toast.makeText(RentalReleaseAct.this, "该行政区域已取消，请选择最新的行政区域", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Fills the street wheel with the same offset and touch handling as the other wheels, then
     * picks a starting position.
     */
    private void setStreetData(WheelView wv1, List<String> streets) {
        wv1.setOffset(1);
        wv1.setItems(streets);
        wv1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                wv1.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        if (wv1.getId() == rentalWv1.getId()) {
            if (total == 0) {
                wv1.setSelectedPosition(0);
            } else {
                // The position comes from the previous search's count. Example: the first search
                // has total 0, giving position 0; after a search that gave 5 streets, the next one
                // selects position 7.
                wv1.setSelectedPosition(total + 2);
            }
        }
    }

    /**
     * Moves the area label along the bar and writes "N㎡" into it. The label's parent must be a
     * LinearLayout, because its layout params are cast to LinearLayout.LayoutParams.
     */
    private void initSeekBarProgress(SeekBar sb, final TextView tv) {
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int mTvSsNo = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                tv.measure(mTvSsNo, mTvSsNo);
                int mTvW = tv.getMeasuredWidth();

                int mSbSsNo = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                tv.measure(mSbSsNo, mSbSsNo);
                // The bar's width comes from its last layout pass; only the label is re-measured.
                int mSbW = seekBar.getMeasuredWidth();

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
                // The margin equals progress/max × (bar width − label width), so the label runs
                // from 0 to the bar's right edge. Example: width 600, label 100, max 100, progress
                // 50 → 300 − 50 = 250.
                params.leftMargin = (int) ((double) progress / seekBar.getMax() * mSbW
                        - (double) mTvW * progress / seekBar.getMax());
                tv.setLayoutParams(params);
                tv.setText(progress + "㎡");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Flips only the selected state; onClick keeps the orientation list in step separately.
     */
    private void onTvClick(View v) {
        if (v.isSelected()) {
            v.setSelected(false);
        } else {
            v.setSelected(true);
        }
    }

    /**
     * The remaining lifecycle calls are forwarded to the MapView, as the AMap map view needs.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        rentalReleasedMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        rentalReleasedMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        rentalReleasedMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rentalReleasedMapView.onDestroy();
    }

    /**
     * 只允许字母、数字和汉字
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Deletes every character that is not an ASCII letter, digit, CJK ideograph in U+4E00 to
        // U+9FA5, or double quote, then trims. Callers compare input with this result to decide
        // whether it is valid.
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\"]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
