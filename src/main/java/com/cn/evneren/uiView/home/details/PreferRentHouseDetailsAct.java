/*
 * Shows one rental listing fetched by id from the server, then lets a logged-in user favorite it,
 * submit a price offer or open a chat with the publisher. initData issues the detail request, and
 * its success callback fills the text views, amenity grid, photo banner and floor text, then
 * geocodes the address to place a map marker. The loaded result, targetId and isLike are shared
 * state that onClick reads, so favorite, offer and chat do nothing useful until the load succeeds.
 * Chat runs as a chain: confirm popup, membership check, permission check, custom house message,
 * and only then the conversation screen.
 */
package com.cn.evneren.uiView.home.details;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.cn.evneren.R;
import com.cn.evneren.RCMessageContent.AppointmentHeaderMessage;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.HouseDetailsRequest;
import com.cn.evneren.util.AMapUtil;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HouseConfigGridView;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.MapContainer;
import com.cn.evneren.util.MyScrollview;
import com.cn.evneren.util.NetImageLoadHolder;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.PhotoViewAct;
import com.cn.evneren.util.ScreenUtils;
import com.cn.evneren.util.ToastUtil;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.JsonObject;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity is its own click listener, and the popup buttons are wired to it too, so every tap
 * arrives in the one onClick switch keyed by view id. It also receives the EasyPermissions result
 * for the chat permission request.
 */
public class PreferRentHouseDetailsAct extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Jet.bind in onCreate resolves these annotations, so the fields and click registrations exist
     * only after that call.
     */
    @JFindView(R.id.prefer_rent_house_details_back)
    @JFindViewOnClick(R.id.prefer_rent_house_details_back)
    private ImageView preferRentHouseDetailsBack;
    @JFindView(R.id.prefer_rent_house_details_collection)
    @JFindViewOnClick(R.id.prefer_rent_house_details_collection)
    private ImageView preferRentHouseDetailsCollection;
    @JFindView(R.id.prefer_rent_house_details_position)
    @JFindViewOnClick(R.id.prefer_rent_house_details_position)
    private ImageView preferRentHouseDetailsPosition;
    /**
     * Title bar container whose background is switched between transparent and translucent by the
     * scroll listener in onCreate.
     */
    @JFindView(R.id.prefer_rent_house_details_cl)
    private ConstraintLayout preferRentHouseDetailsCL;
    @JFindView(R.id.prefer_rent_house_details_we_chat)
    @JFindViewOnClick(R.id.prefer_rent_house_details_offer)
    private TextView preferRentHouseDetailsOffer;
    /**
     * Photo carousel, filled by initBanner only when at least one room image URL came back.
     */
    @JFindView(R.id.prefer_rent_house_details_banner)
    private ConvenientBanner preferRentHouseDetailsBanner;
    @JFindView(R.id.prefer_rent_house_details_title)
    private TextView preferRentHouseDetailsTitle;
    @JFindView(R.id.prefer_rent_house_details_monthly_rent)
    private TextView preferRentHouseDetailsMonthlyRent;
    @JFindView(R.id.prefer_rent_house_details_type)
    private TextView preferRentHouseDetailsType;
    @JFindView(R.id.prefer_rent_house_details_tv1)
    private TextView preferRentHouseDetailsTv1;
    @JFindView(R.id.prefer_rent_house_details_tv2)
    private TextView preferRentHouseDetailsTv2;
    @JFindView(R.id.prefer_rent_house_details_tv3)
    private TextView preferRentHouseDetailsTv3;
    @JFindView(R.id.prefer_rent_house_details_tv6)
    private TextView preferRentHouseDetailsTv6;
    @JFindView(R.id.prefer_rent_house_details_tv8)
    private TextView preferRentHouseDetailsTv8;
    @JFindView(R.id.prefer_rent_house_details_tv10)
    private TextView preferRentHouseDetailsTv10;
    @JFindView(R.id.prefer_rent_house_details_tv12)
    private TextView preferRentHouseDetailsTv12;
    @JFindView(R.id.prefer_rent_house_details_tv14)
    private TextView preferRentHouseDetailsTv14;
    @JFindView(R.id.prefer_rent_house_details_tv16)
    private TextView preferRentHouseDetailsTv16;
    @JFindView(R.id.prefer_rent_house_details_tv18)
    private TextView preferRentHouseDetailsTv18;
    @JFindView(R.id.prefer_rent_house_details_tv20)
    private TextView preferRentHouseDetailsTv20;
    @JFindView(R.id.prefer_rent_house_details_tv22)
    private TextView preferRentHouseDetailsTv22;
    @JFindView(R.id.prefer_rent_house_details_tv24)
    private TextView preferRentHouseDetailsTv24;
    @JFindView(R.id.prefer_rent_house_details_tv27)
    private TextView preferRentHouseDetailsTv27;
    @JFindView(R.id.prefer_rent_house_details_head)
    private ShapeableImageView preferRentHouseDetailsHead;
    @JFindView(R.id.prefer_rent_house_details_name)
    private TextView preferRentHouseDetailsName;
    /**
     * Amenity grid, backed by dataList through a SimpleAdapter built in initHouseConfig.
     */
    @JFindView(R.id.house_details_grid_view)
    private HouseConfigGridView houseDetailsGridView;
    /**
     * Its lifecycle is forwarded by hand from onCreate, onResume, onPause, onSaveInstanceState and
     * onDestroy, because the map view needs those calls to run.
     */
    @JFindView(R.id.prefer_rent_house_details_map_view)
    private MapView preferRentHouseDetailsMapView;
    /**
     * Scroll view that reports offsets to the title bar listener and is handed to the map
     * container in onCreate.
     */
    @JFindView(R.id.prefer_rent_house_details_sc)
    private MyScrollview preferRentHouseDetailsSc;
    @JFindView(R.id.prefer_rent_house_details_address)
    private TextView preferRentHouseDetailsAddress;
    @JFindView(R.id.prefer_rent_house_details_bottom_bar)
    private TextView preferRentHouseDetailsBottomBar;
    @JFindViewOnClick(R.id.prefer_rent_house_details_we_chat)
    private TextView preferRentHouseDetailsWeChat;

    /**
     * Created anew on each chat tap; dispatchTouchEvent checks it to block page touches while it
     * shows.
     */
    private PopupWindow weChatPW;
    /**
     * Created anew on each offer tap; the offer confirm and cancel branches in onClick dismiss it.
     */
    private PopupWindow offerPW;
    /**
     * Obtained lazily from the map view on the first initMapData call, so it stays null until the
     * detail load succeeds.
     */
    private AMap houseMap;
    /**
     * Added once without a position; the geocode callback moves it to the found coordinates.
     */
    private Marker houseMarker;
    /**
     * First geocode hit for the address; stays null if geocoding fails, and the locate button then
     * does nothing.
     */
    private LatLng latLng;

    /**
     * Null until the detail request succeeds; offer, chat message building and the offer post all
     * read it.
     */
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResults;
    /**
     * Rows of the amenity grid, each holding an icon under "image" and a label under "text". It is
     * appended to and never cleared.
     */
    private List<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Collects room image URLs, each followed by a comma, e.g. "a.jpg,b.jpg,"; the trailing comma
     * is cut before the list goes to the banner.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    /**
     * targetId is the chat and self-check partner id set from the loaded house. isLike holds "0"
     * or "1" once loaded and "" before. uid is "" when no user is stored, which onClick treats as
     * not logged in.
     */
    private String targetId, sessionId, soleId, houseId, address, houseAddress, city, houseRentConfig, isLike,
            uid, phone, nickName, userType;
    /**
     * Points at the input of the offer popup currently shown, so it is valid only after
     * showOfferPW has run.
     */
    private EditText offerPwEt;
    /**
     * Shared form map: initData puts userId into it, and houseAttention later adds id, so the
     * favorite post carries both keys.
     */
    private HashMap<String, String> hashMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prefer_rent_house_details_layout);
        Jet.bind(this);
        // Lets content draw under a transparent status bar; the scroll listener then gives the
        // title bar a background once the page scrolls.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Empty strings rather than null, so the equality checks in onClick and sendCustomMessage
        // work before any load.
        address = "";
        isLike = "";
        // Every value defaults to "", so a missing login leaves uid empty and the login toasts in
        // onClick fire.
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sessionId = sharedPreferences.getString("sessionId", "");
        soleId = sharedPreferences.getString("soleId", "");
        uid = sharedPreferences.getString("uid", "");
        userType = sharedPreferences.getString("type", "");
        nickName = sharedPreferences.getString("nickName", "");
        phone = sharedPreferences.getString("phone", "");
        Intent intent = getIntent();
        String TAG = intent.getStringExtra("PREFER_RENT_HOUSE_TAG");
        houseId = intent.getStringExtra("PREFER_RENT_HOUSE_ID");
        // Opening with this tag hides the publisher head, name, bottom bar and chat entry, leaving
        // a read-only view of the listing.
        if (TextUtils.equals("租房详情", TAG)) {
            preferRentHouseDetailsBottomBar.setVisibility(View.GONE);
            preferRentHouseDetailsHead.setVisibility(View.GONE);
            preferRentHouseDetailsName.setVisibility(View.GONE);
            preferRentHouseDetailsWeChat.setVisibility(View.GONE);
        }
        // The map container gets the scroll view so that the two can coordinate touch handling
        // between scrolling and map gestures.
        MapContainer mapContainer = preferRentHouseDetailsSc.findViewById(R.id.prefer_rent_house_details_map_container);
        mapContainer.setScrollView(preferRentHouseDetailsSc);
        // Only starts the request; initMapData, which calls getMap, runs later from its callback.
        initData();
        preferRentHouseDetailsMapView.onCreate(savedInstanceState);

        //滚动超过400时标题栏改为半透明背景
        preferRentHouseDetailsSc.setScrollViewListener((scrollView, x, y, oldX, oldY) -> {
            // It compares the previous offset, so the colour switch follows the scroll one event
            // behind.
            if (oldY > 400) {
                preferRentHouseDetailsCL.setBackgroundColor(ContextCompat.getColor(PreferRentHouseDetailsAct.this, R.color.translucent));
            } else {
                preferRentHouseDetailsCL.setBackgroundColor(ContextCompat.getColor(PreferRentHouseDetailsAct.this, R.color.transparent));
            }
        });
    }

    /**
     * Loads the house by id and fills the whole page in the success callback. When offline nothing
     * is sent and no message is shown, so the page stays empty and the favorite, offer and chat
     * taps find no loaded state. The loading dialog is shown before the request and dismissed on
     * every outcome.
     */
    @SuppressLint("SetTextI18n")
    private void initData() {
        boolean network = NetUtil.getInstance().isConnected(this);
        if (network) {
            DialogForLoading.getInstance().show(this);
            // userId is sent with the detail request, presumably so the server can answer with
            // this user's favorite state in isLike.
            hashMap.put("userId", uid);
            HttpRequestManager.getInstance(this).GetWithForm("/house/house/" + houseId, hashMap, new HttpRequestCallBack<Object>() {
                @Override
                public void onRequestSuccess(@NonNull Object result) {
                    // The raw result is turned back into text and parsed into the detail model; a
                    // success flag of false shows the server message instead.
                    HouseDetailsRequest houseDetailsRequest = Gsons.getInstance().fromJson(result.toString(),
                            HouseDetailsRequest.class);
                    if (houseDetailsRequest.isSuccess()) {
                        DialogForLoading.getInstance().dismiss();
                        houseDetailsResults = houseDetailsRequest.getResult();
                        // Release type "2" shows a platform label and sets a fixed target id
                        // instead of the publisher's user id, so chat and the self-check use that
                        // id.
                        if (TextUtils.equals("2", houseDetailsResults.getReleaseType())) {
                            preferRentHouseDetailsName.setText("平台代发房源");
                            targetId = "110";
                        } else {
                            // An empty nickname falls back to a generic user label.
                            preferRentHouseDetailsName.setText(TextUtils.isEmpty(houseDetailsResults.getNickName()) ?
                                    "普通用户" : houseDetailsResults.getNickName());
                            targetId = String.valueOf(houseDetailsResults.getUserId());
                        }
                        city = houseDetailsResults.getCity();
                        // String.valueOf turns a null config or address into the text "null",
                        // which matches none of the amenity keywords.
                        houseRentConfig = String.valueOf(houseDetailsResults.getRentConfig());
                        houseAddress = String.valueOf(houseDetailsResults.getDetailAddress());
                        // Each room image is appended only when non-null and non-empty, in the
                        // order master bedroom, second bedroom, living room, kitchen, toilet,
                        // other; the banner shows them in this order.
                        if (houseDetailsResults.getMasterBrImg() != null && !String.valueOf(houseDetailsResults.getMasterBrImg()).isEmpty()) {
                            stringBuffer.append(houseDetailsResults.getMasterBrImg()).append(",");
                        }
                        if (houseDetailsResults.getSencondBrImg() != null && !String.valueOf(houseDetailsResults.getSencondBrImg()).isEmpty()) {
                            stringBuffer.append(houseDetailsResults.getSencondBrImg()).append(",");
                        }
                        if (houseDetailsResults.getLivingRoomImg() != null && !String.valueOf(houseDetailsResults.getLivingRoomImg()).isEmpty()) {
                            stringBuffer.append(houseDetailsResults.getLivingRoomImg()).append(",");
                        }
                        if (houseDetailsResults.getKitchenImg() != null && !String.valueOf(houseDetailsResults.getKitchenImg()).isEmpty()) {
                            stringBuffer.append(houseDetailsResults.getKitchenImg()).append(",");
                        }
                        if (houseDetailsResults.getToiletImg() != null && !String.valueOf(houseDetailsResults.getToiletImg()).isEmpty()) {
                            stringBuffer.append(houseDetailsResults.getToiletImg()).append(",");
                        }
                        if (houseDetailsResults.getOtherRoomImg() != null && !String.valueOf(houseDetailsResults.getOtherRoomImg()).isEmpty()) {
                            stringBuffer.append(houseDetailsResults.getOtherRoomImg()).append(",");
                        }
                        // The anchored pattern strips only a final ".0": 3500.0 gives "3500",
                        // while 3500.5 stays as it is. A null price becomes "null", which is shown
                        // as no offer yet.
                        String rent = String.valueOf(houseDetailsResults.getTotalPrice()).replaceAll("\\.0$", "");
                        // This pattern has no anchor and removes every ".0", so 2.0 becomes "2"
                        // for the room, hall and bath counts.
                        String BR = String.valueOf(houseDetailsResults.getLayout()).replaceAll("\\.0", "");
                        String RR = String.valueOf(houseDetailsResults.getLivingRoomCount()).replaceAll("\\.0", "");
                        String TR = String.valueOf(houseDetailsResults.getBathroomCount()).replaceAll("\\.0", "");
                        String elevator = String.valueOf(houseDetailsResults.getHasElevator());
                        String rentStartTime = String.valueOf(houseDetailsResults.getRentStartTime());
                        String rentEndTime = String.valueOf(houseDetailsResults.getRentEndTime());
                        String acreage = String.valueOf(houseDetailsResults.getAcreage());
                        String headImg = houseDetailsResults.getHeadImg();
                        preferRentHouseDetailsTitle.setText(houseDetailsResults.getTitle());
                        // Shows e.g. "3500元/月", or the no-offer text when the price was null.
                        preferRentHouseDetailsMonthlyRent.setText(TextUtils.equals("null", rent) ?
                                "暂无报价" : rent + "元/月");
                        preferRentHouseDetailsType.setText("(" + houseDetailsResults.getPayType() + ")");
                        // Builds text like "2室1厅1卫" from the three cleaned counts.
                        preferRentHouseDetailsTv1.setText(BR + "室" + RR + "厅" + TR + "卫");
                        // The square-metre sign is added only when the acreage text lacks it, so
                        // "80" and "80㎡" both show "80㎡".
                        preferRentHouseDetailsTv2.setText(acreage.contains("㎡") ? acreage : acreage + "㎡");
                        preferRentHouseDetailsTv3.setText(houseDetailsResults.getRenovationType());
                        preferRentHouseDetailsTv6.setText(city);
                        preferRentHouseDetailsTv8.setText(String.valueOf(houseDetailsResults.getDetailAddress()));
                        preferRentHouseDetailsTv10.setText(String.valueOf(houseDetailsResults.getOrientation()));
                        // Only a value that prints as "0.0" shows 有; anything else, including
                        // "null", shows 无.
                        preferRentHouseDetailsTv14.setText(TextUtils.equals("0.0", elevator) ? "有" : "无");
                        // Keeps the first ten characters, the date part of the publish time; the
                        // value must be non-null and at least ten characters long, or this throws.
                        preferRentHouseDetailsTv16.setText(houseDetailsResults.getPublicTime().substring(0, 10));
                        preferRentHouseDetailsTv18.setText(String.valueOf(houseDetailsResults.getRentType()));
                        preferRentHouseDetailsTv20.setText(String.valueOf(houseDetailsResults.getRentRequire()));
                        // Rent start and end dates show 无 when absent, otherwise their first ten
                        // characters.
                        preferRentHouseDetailsTv22.setText(TextUtils.equals("null", rentStartTime) ?
                                "无" : rentStartTime.substring(0, 10));
                        preferRentHouseDetailsTv24.setText(TextUtils.equals("null", rentEndTime) ?
                                "无" : rentEndTime.substring(0, 10));
                        preferRentHouseDetailsTv27.setText(TextUtils.isEmpty(houseDetailsResults.getRemark()) ?
                                "暂无房源描述" : houseDetailsResults.getRemark());
                        preferRentHouseDetailsAddress.setText(city + houseAddress);
                        // Stored for the chat message as address, two spaces, then the city text,
                        // e.g. "某路1号  北京".
                        address = houseAddress + "  " + preferRentHouseDetailsTv6.getText().toString().trim();
                        // With no head image URL the app icon is shown; Glide is skipped off the
                        // main thread, leaving the view unchanged.
                        if (TextUtils.isEmpty(headImg)) {
                            preferRentHouseDetailsHead.setImageResource(R.mipmap.icon);
                        } else {
                            if (Util.isOnMainThread()) {
                                Glide.with(getApplicationContext()).load(houseDetailsResults.getHeadImg()).into(preferRentHouseDetailsHead);
                            }
                        }
                        // isLike mirrors the icon: "0" is not favorited and "1" is, which decides
                        // whether onClick adds or removes the favorite.
                        if (TextUtils.equals("0", String.valueOf(houseDetailsResults.getIsLike()))) {
                            preferRentHouseDetailsCollection.setImageResource(R.mipmap.star2);
                            isLike = "0";
                        } else {
                            preferRentHouseDetailsCollection.setImageResource(R.mipmap.star1);
                            isLike = "1";
                        }
                        initHouseConfig(houseRentConfig);
                        // The banner is set up only when at least one image was collected; the
                        // substring drops the trailing comma before the list is built.
                        if (stringBuffer.length() > 0) {
                            initBanner(FunctionByPersonal.StringToList(stringBuffer.toString().substring
                                    (0, stringBuffer.length() - 1)));
                        }
                        // Chinese characters are stripped from the total floor, so "18层" passes as
                        // "18".
                        initHouseFloor(houseDetailsResults.getFloor(), String.valueOf(houseDetailsResults.getTotalFloor())
                                .replaceAll("[\u4e00-\u9fa5]", ""));
                        // Runs last, after city and houseAddress are set, because the geocode
                        // query is built from them.
                        initMapData();
                    } else {
                        DialogForLoading.getInstance().dismiss();
                        ToastUtil.showShortToast(houseDetailsRequest.getMessage());
                    }
                }

                // Transport failure shows the error text; the page stays unfilled and no retry is
                // made.
                @Override
                public void onRequestFailed(@NonNull String errorMsg) {
                    DialogForLoading.getInstance().dismiss();
                    ToastUtil.showShortToast(errorMsg);
                }
            });
        }
    }

    /**
     * Turns the comma-free config text into grid rows by substring search, one row per keyword
     * found. Each hit is inserted at index 0, so the grid order is the reverse of the checks: for
     * "床,空调" the rows come out as 空调 then 床.
     */
    private void initHouseConfig(String houseRentConfig) {
        List<Integer> images = new ArrayList<>();
        List<String> str = new ArrayList<>();
        // An empty config still builds the adapter, leaving the grid showing whatever dataList
        // already holds.
        if (!TextUtils.isEmpty(houseRentConfig)) {
            // contains means any occurrence counts, e.g. a config mentioning "双人床" still matches
            // 床.
            if (houseRentConfig.contains("床")) {
                images.add(0, R.mipmap.rent_house_details_c);
                str.add(0, "床");
            }
            if (houseRentConfig.contains("衣柜")) {
                images.add(0, R.mipmap.rent_house_details_yg);
                str.add(0, "衣柜");
            }
            if (houseRentConfig.contains("沙发")) {
                images.add(0, R.mipmap.rent_house_details_sf);
                str.add(0, "沙发");
            }
            if (houseRentConfig.contains("电视")) {
                images.add(0, R.mipmap.rent_house_details_ds);
                str.add(0, "电视");
            }
            if (houseRentConfig.contains("空调")) {
                images.add(0, R.mipmap.rent_house_details_kt);
                str.add(0, "空调");
            }
            if (houseRentConfig.contains("洗衣机")) {
                images.add(0, R.mipmap.rent_house_details_xyj);
                str.add(0, "洗衣机");
            }
            if (houseRentConfig.contains("宽带")) {
                images.add(0, R.mipmap.rent_house_details_kd);
                str.add(0, "宽带");
            }
            if (houseRentConfig.contains("独卫")) {
                images.add(0, R.mipmap.rent_house_details_rsq);
                str.add(0, "独卫");
            }
            if (houseRentConfig.contains("暖气")) {
                images.add(0, R.mipmap.rent_house_details_nq);
                str.add(0, "暖气");
            }
            if (houseRentConfig.contains("阳台")) {
                images.add(0, R.mipmap.rent_house_details_yt);
                str.add(0, "阳台");
            }
            if (houseRentConfig.contains("厨房")) {
                images.add(0, R.mipmap.rent_house_details_cf);
                str.add(0, "厨房");
            }
            if (houseRentConfig.contains("卫浴")) {
                images.add(0, R.mipmap.rent_house_details_wy);
                str.add(0, "卫浴");
            }
            // images and str receive the same inserts in the same order, so index i pairs an icon
            // with its label.
            for (int i = 0; i < images.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("image", images.get(i));
                map.put("text", str.get(i));
                dataList.add(map);
            }
        }
        // Maps the "image" and "text" keys of each row onto the icon and label views of the item
        // layout.
        String[] formString = new String[]{"image", "text"};
        int[] formInt = new int[]{R.id.house_config_image, R.id.house_config_text};
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, dataList, R.layout.adapter_grid_view_item_layout,
                formString, formInt);
        houseDetailsGridView.setAdapter(simpleAdapter);
    }

    /**
     * Builds the floor line from the floor and the CJK-stripped total. A floor text with Chinese
     * characters, such as "中层", is shown as given. A numeric floor is turned into a band: 24 and
     * above is high, 10 to 23 mid-high, 7 to 9 middle, 6 and below low.
     */
    @SuppressLint("SetTextI18n")
    private void initHouseFloor(Object houseFloor, Object houseTotalFloor) {
        if (Pattern.compile("[\u4e00-\u9fa5]").matcher(houseFloor.toString()).find()) {
            //查找字符串是否包含汉字层
            if (houseTotalFloor.toString().length() > 2) {
                //汉字层总楼层大于两位的
                if (houseFloor.toString().contains("层")) {
                    preferRentHouseDetailsTv12.setText("位于" + houseFloor + "(共" + "24层以上" + ")");
                } else {
                    preferRentHouseDetailsTv12.setText("位于" + houseFloor + "层(共" + "24层以上" + ")");
                }
            } else {
                //汉字层总楼层小于两位的
                if (houseFloor.toString().contains("层")) {
                    preferRentHouseDetailsTv12.setText("位于" + houseFloor + "(共" + houseTotalFloor + "层)");
                } else {
                    preferRentHouseDetailsTv12.setText("位于" + houseFloor + "层(共" + houseTotalFloor + "层)");
                }
            }
        } else {
            //数字层判断一下是高层还是低层还是中层
            int floor = Integer.parseInt(String.valueOf(houseFloor).replaceAll("[\u4e00-\u9fa5]", ""));
            // The numeric branch needs a floor that parses as an int, or parseInt throws. For
            // example, 12 with a total of 30 gives "位于中高层(共30层)", and 5 gives the low band.
            if (floor > 23) {
                //高层
                preferRentHouseDetailsTv12.setText("位于高层(共" + houseTotalFloor + "层)");
            } else if (floor > 9) {
                //中高层
                preferRentHouseDetailsTv12.setText("位于中高层(共" + houseTotalFloor + "层)");
            } else if (floor > 6) {
                //中层
                preferRentHouseDetailsTv12.setText("位于中层(共" + houseTotalFloor + "层)");
            } else {
                //低层
                preferRentHouseDetailsTv12.setText("位于低层(共" + houseTotalFloor + "层)");
            }
        }
    }

    /**
     * Starts auto-paging, binds the URL list to network image holders, and opens the full-screen
     * viewer on tap. The clicked position is not passed, so the viewer receives the whole list.
     */
    private void initBanner(final List<String> list) {
        //设置轮播时间
        preferRentHouseDetailsBanner.startTurning(3000);
        // Two indicator drawables, one for the selected dot and one for the rest, centred under
        // the images.
        preferRentHouseDetailsBanner.setPages(() -> new NetImageLoadHolder(), list)
                .setPageIndicator(new int[]{R.mipmap.point1, R.mipmap.point0})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(position -> {
                    Intent intent = new Intent(PreferRentHouseDetailsAct.this, PhotoViewAct.class);
                    // The list is passed as an ArrayList extra, so it must be an ArrayList at run
                    // time.
                    intent.putStringArrayListExtra("PHOTO_LIST", (ArrayList<String>) list);
                    startActivity(intent);
                })
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
    }

    /**
     * Geocodes the city plus street address and, on success, centres the map at zoom 16 on the
     * first hit and moves the marker there. The null check on houseMap keeps setup and the marker
     * to one instance when this runs again.
     */
    private void initMapData() {
        if (houseMap == null) {
            houseMap = preferRentHouseDetailsMapView.getMap();
            houseMap.getUiSettings().setLogoPosition(2);
            houseMap.getUiSettings().setZoomControlsEnabled(false);
            houseMap.getUiSettings().setCompassEnabled(true);
            houseMap.getUiSettings().setRotateGesturesEnabled(false);
            // Anchor 0.5, 0.5 centres the marker icon on the coordinate.
            houseMarker = houseMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).
                    icon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point)));
        }
        //设置当前所在位置和标志点
        GeocodeQuery geocodeQuery = new GeocodeQuery(city + houseAddress, city);
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        // The search is asynchronous; the listener set below receives the answer.
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
        //监听地理编码后的结果
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                // Closes the loading dialog whatever rCode says.
                DialogForLoading.getInstance().dismiss();
                // A failed search or an empty list leaves latLng null and the marker where it was.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                        latLng = AMapUtil.convertToLatLng(geocodeAddress.getLatLonPoint());
                        houseMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                        houseMarker.setPosition(latLng);
                    }
                }
            }
        });
    }

    /**
     * Handles page taps and the popup buttons. Collection, chat and offer all block a user with no
     * stored uid, then block the publisher acting on their own listing. The own-listing check
     * applies only once targetId is loaded.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.prefer_rent_house_details_back:
                finish();
                break;
            case R.id.prefer_rent_house_details_collection:
                if (TextUtils.equals("", uid)) {
                    ToastUtil.showShortToast("请先登录账号或注册");
                } else {
                    // targetId is the fixed platform id for platform-released houses, so a user
                    // never matches it on those listings.
                    if (!TextUtils.isEmpty(targetId) && TextUtils.equals(uid, targetId)) {
                        ToastUtil.showShortToast("无法收藏自己发布的房源");
                    } else {
                        // Before the load isLike is "", so neither branch runs and the tap is
                        // ignored.
                        if (TextUtils.equals("0", isLike)) {
                            houseAttention();
                        } else if (TextUtils.equals("1", isLike)) {
                            houseUnAttention();
                        }
                    }
                }
                break;
            case R.id.prefer_rent_house_details_position:
                // Recentres on the geocoded point; does nothing until geocoding has succeeded.
                if (houseMap != null && latLng != null) {
                    houseMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                }
                break;
            case R.id.prefer_rent_house_details_we_chat:
                if (TextUtils.equals("", uid)) {
                    ToastUtil.showShortToast("请先登录账号或注册");
                } else {
                    if (!TextUtils.isEmpty(targetId) && TextUtils.equals(uid, targetId)) {
                        ToastUtil.showShortToast("无法与自己聊天");
                    } else {
                        showWeChatPW();
                    }
                }
                break;
            // we_chat_cancel and we_chat_determine are the buttons of the chat popup, registered
            // to this listener in showWeChatPW.
            case R.id.we_chat_cancel:
                weChatPW.dismiss();
                break;
            case R.id.we_chat_determine:
                // The popup closes before the membership check so that its touch block in
                // dispatchTouchEvent ends.
                weChatPW.dismiss();
                //点击确认聊天调用接口
                messageJudge();
                break;
            case R.id.prefer_rent_house_details_offer:
                if (TextUtils.equals("", uid)) {
                    ToastUtil.showShortToast("请先登录账号或注册");
                } else {
                    if (!TextUtils.isEmpty(targetId) && TextUtils.equals(uid, targetId)) {
                        ToastUtil.showShortToast("无法对自己的房源进行报价");
                    } else if (houseDetailsResults != null) {
                        showOfferPW();
                    }
                }
                break;
            case R.id.offer_pw_cancel:
                offerPW.dismiss();
                break;
            case R.id.offer_pw_determine:
                // Blank input only shows a prompt; the post needs non-empty text.
                if (!offerPwEt.getText().toString().trim().isEmpty()) {
                    DialogForLoading.getInstance().show(this);
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("houseId", String.valueOf(houseDetailsResults.getId()));
                    // Two zeros are appended to the typed text, so an input of "35" is sent as
                    // "3500".
                    jsonObject.addProperty("price", offerPwEt.getText().toString().trim() + "00");
                    jsonObject.addProperty("userId", uid);
                    jsonObject.addProperty("userName", nickName);
                    jsonObject.addProperty("userType", userType);
                    // The owner is the publisher's user id and nickname, taken even for
                    // platform-released houses.
                    jsonObject.addProperty("ownerId", String.valueOf(houseDetailsResults.getUserId()));
                    jsonObject.addProperty("ownerName", houseDetailsResults.getNickName());
                    HttpRequestManager.getInstance(this).PostWithJson("/quote/add", jsonObject, new HttpRequestCallBack<Object>() {
                        @Override
                        public void onRequestSuccess(@NonNull Object result) {
                            BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                            // On success the loading dialog and popup close and a one-button
                            // notice confirms; on a false success flag only the loading dialog
                            // closes and no message is shown.
                            if (baseRequest.isSuccess()) {
                                DialogForLoading.getInstance().dismiss();
                                offerPW.dismiss();
                                DialogByOneButton dialogByOneButton = new DialogByOneButton(
                                        PreferRentHouseDetailsAct.this, "提示",
                                        "您的报价已提交成功", "确定");
                                dialogByOneButton.show();
                                dialogByOneButton.setClickListener(dialogByOneButton::dismiss);
                            } else {
                                DialogForLoading.getInstance().dismiss();
                            }
                        }

                        @Override
                        public void onRequestFailed(@NonNull String errorMsg) {
                            DialogForLoading.getInstance().dismiss();
                            ToastUtil.showShortToast(errorMsg);
                        }
                    });
                } else {
                    ToastUtil.showShortToast("请输入您的报价");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the offer popup at 90% of the screen width with a dimmed page behind it. Dismissing it
     * restores full brightness.
     */
    private void showOfferPW() {
        View contentView = View.inflate(this, R.layout.offer_pw, null);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Integer arithmetic divides before multiplying: 1080 gives 108 × 9 = 972, and 1085 also
        // gives 972.
        int pop_width = (screenWidth / 10 * 9);
        // Focusable, so the input can receive the keyboard and outside touches can dismiss it.
        offerPW = new PopupWindow(contentView, pop_width, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // 设置窗口后面的阴影部分
        FunctionByPersonal.backgroundAlpha(this, 0.5f);
        // Together with the background drawable this lets a tap outside close the popup.
        offerPW.setOutsideTouchable(true);
//        设置pop透明效果
        offerPW.setBackgroundDrawable(new ColorDrawable(0x0000));
//        设置pop出入动画
        offerPW.setAnimationStyle(android.R.style.Animation_InputMethod);
//        设置popView布局相对于父布局的显示位置
        offerPW.showAtLocation(contentView, Gravity.CENTER, 0, 0);
//        设置popWindow的消失监听
        offerPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(this, 1.0f));
//        设置popView中的控件
        offerPwEt = contentView.findViewById(R.id.offer_pw_et);
        TextView offerPwType = contentView.findViewById(R.id.offer_tv_type);
        TextView determine = contentView.findViewById(R.id.offer_pw_determine);
        TextView cancel = contentView.findViewById(R.id.offer_pw_cancel);
        // Type 2 labels the input 万元 and type 3 labels it 元/月; any other type keeps the layout's
        // own label.
        if (houseDetailsResults.getType() == 2) {
            offerPwType.setText("万元");
        } else if (houseDetailsResults.getType() == 3) {
            offerPwType.setText("元/月");
        }
        // Both buttons go to onClick, where offer_pw_determine posts the offer and offer_pw_cancel
        // closes the popup.
        determine.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * Posts a favorite for this house with session and device ids in the query string. Only a
     * success flag flips the star and sets isLike to "1"; a false flag changes nothing silently.
     */
    private void houseAttention() {
        // Adds to the shared map, which still holds userId from initData.
        hashMap.put("id", houseId);
        HttpRequestManager.getInstance(this).PostWithForm("/house/houseLike/forMy?jsessionid=" + sessionId + "&soleId=" + soleId, hashMap, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(@NonNull Object result) {
                BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                if (baseRequest.isSuccess()) {
                    ToastUtil.showShortToast("房源关注成功");
                    preferRentHouseDetailsCollection.setImageResource(R.mipmap.star1);
                    isLike = "1";
                }
            }

            @Override
            public void onRequestFailed(@NonNull String errorMsg) {
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    /**
     * Removes the favorite with a PUT that carries the house id as ids in the query string. On
     * success the star goes back to empty and isLike to "0".
     */
    private void houseUnAttention() {
        HttpRequestManager.getInstance(this).Put("/house/houseCancelLike/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "&ids=" + houseId, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(@NonNull Object result) {
                BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                if (baseRequest.isSuccess()) {
                    ToastUtil.showShortToast("房源取消关注");
                    preferRentHouseDetailsCollection.setImageResource(R.mipmap.star2);
                    isLike = "0";
                }
            }

            @Override
            public void onRequestFailed(@NonNull String errorMsg) {
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    /**
     * Shows the chat consent popup, whose confirm button follows the checkbox state. The popup is
     * not focusable, so page touches are blocked in dispatchTouchEvent instead.
     */
    private void showWeChatPW() {
        View contentView = View.inflate(this, R.layout.we_chat_pw, null);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int pop_width = (screenWidth / 10 * 9);
        // Not focusable, which leaves touches behind it reaching the activity unless
        // dispatchTouchEvent blocks them.
        weChatPW = new PopupWindow(contentView, pop_width, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        // 设置窗口后面的阴影部分
        FunctionByPersonal.backgroundAlpha(this, 0.6f);
        TextView cancel = contentView.findViewById(R.id.we_chat_cancel);
        TextView determine = contentView.findViewById(R.id.we_chat_determine);
        CheckBox checkBox = contentView.findViewById(R.id.we_chat_cb);
        // Checking enables confirm and colours it yellow; unchecking disables and greys it. The
        // starting state comes from the layout.
        checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                determine.setEnabled(true);
                determine.setTextColor(ContextCompat.getColor(PreferRentHouseDetailsAct.this, R.color.yellow));
            } else {
                determine.setEnabled(false);
                determine.setTextColor(ContextCompat.getColor(PreferRentHouseDetailsAct.this, R.color.text_un_check));
            }
        });
        cancel.setOnClickListener(this);
        determine.setOnClickListener(this);
        // Outside taps do not close it; only cancel or confirm do.
        weChatPW.setOutsideTouchable(false);
        weChatPW.setBackgroundDrawable(new ColorDrawable(0x0000));
        weChatPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        weChatPW.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        weChatPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(this, 1.0f));
    }

    private void messageJudge() {
        // A null body, a false success flag, a false result and a request failure all show the
        // same expiry message. The chat flow continues only on a true result.
        HttpRequestManager.getInstance(this).Get("/member/checkChat?jsessionid=" + sessionId + "&soleId=" + soleId, new HttpRequestCallBack<String>() {
            @Override
            public void onRequestSuccess(@NonNull String result) {
                BaseRequest baseRequest = Gsons.getInstance().fromJson(result, BaseRequest.class);
                if (baseRequest != null && baseRequest.isSuccess() && (Boolean) baseRequest.getResult()) {
                    chatQuanXian();
                } else {
                    ToastUtil.showShortToast("当前免费聊天天数已到期，请前往开通会员或续费");
                }
            }

            @Override
            public void onRequestFailed(@NonNull String errorMsg) {
                ToastUtil.showShortToast("当前免费聊天天数已到期，请前往开通会员或续费");
            }
        });
    }

    /**
     * Checks the audio and storage permissions needed in chat. With all three granted it sends the
     * house message at once. Otherwise it shows an explanation and, on confirm, requests them with
     * code 0, and onPermissionsGranted continues from there.
     */
    private void chatQuanXian() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提醒");
            builder.setMessage("需要获取录音功能权限，用来发送语音消息，请授权以获取更好的服务\n需要获取访问相册功能权限，用来与对方收发图片文件等，请授权以获取更好的服务");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EasyPermissions.requestPermissions(PreferRentHouseDetailsAct.this,
                            "需要获取录音功能权限，用来发送语音消息，请授权以获取更好的服务\n需要获取访问相册功能权限，用来与对方收发图片文件等，请授权以获取更好的服务",
                            0, Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            });
            // Cancel only closes the dialog, which ends the chat flow.
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        } else {
            //有权限先发送房源消息再进入会话
            sendCustomMessage();
        }
    }

    //用户同意权限时执行
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Request code 0 is the one used in chatQuanXian.
        if (requestCode == 0) {
            // This callback can report a partial grant, so all three are checked again before
            // sending.
            if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                //权限齐全后发送房源消息再进入会话
                sendCustomMessage();
            }
        }
    }

    /**
     * Denial ends the chat flow with no message.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    //定制发送自定义消息
    private void sendCustomMessage() {
        // Guards against a chat started before the details loaded.
        if (houseDetailsResults == null) {
            ToastUtil.showShortToast("详情加载失败，请稍后重试");
            return;
        }
        // The card cover is the first entry of the master bedroom image list.
        String curCover = FunctionByPersonal.StringToList(String.valueOf(houseDetailsResults.getMasterBrImg())).get(0);
        // Several card fields are read back from views that initData filled, namely the publish
        // date and the rent text, together with address, which it built.
        AppointmentHeaderMessage headerMessage = AppointmentHeaderMessage.obtain(houseDetailsResults.getTitle(),
                "0", uid, targetId, null, null, null, phone,
                String.valueOf(houseId), houseDetailsResults.getReleaseType(), null, null,
                null, curCover, houseDetailsResults.getTitle(), address,
                preferRentHouseDetailsTv16.getText().toString().trim(),
                preferRentHouseDetailsMonthlyRent.getText().toString().trim());
        // The same text is passed for both string arguments of the send call.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, headerMessage, "发起微聊", "发起微聊", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                // The conversation opens only after the custom message is sent. On error a toast
                // says so.
                RongIM.getInstance().startConversation(PreferRentHouseDetailsAct.this, Conversation.ConversationType.PRIVATE,
                        targetId, "");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                ToastUtil.showShortToast("发起微聊失败，请稍后重试");
            }
        });
    }

    /**
     * While the chat popup shows, every touch on the page is refused by returning false. The popup
     * has its own window, so its buttons still work.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //解决 PopupWindwow 背后的页面touch事件无效应的问题
        if (weChatPW != null) {
            if (weChatPW.isShowing()) {
                return false;
            } else return super.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its own state with the activity.
        preferRentHouseDetailsMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the map view with the activity.
        preferRentHouseDetailsMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the map view with the activity.
        preferRentHouseDetailsMapView.onPause();
    }

    /**
     * Closes a visible chat popup before the activity goes, so its window is not left attached. It
     * then destroys the map view and pauses Glide when not finishing.
     */
    @Override
    protected void onDestroy() {
        if (weChatPW != null && weChatPW.isShowing()) {
            weChatPW.dismiss();
        }
        super.onDestroy();
        preferRentHouseDetailsMapView.onDestroy();
        // Glide requests are paused only on the main thread and when the activity is not
        // finishing.
        if (Util.isOnMainThread() && !isFinishing()) {
            //暂停图片加载请求
            Glide.with(getApplicationContext()).pauseRequests();
        }
    }
}
