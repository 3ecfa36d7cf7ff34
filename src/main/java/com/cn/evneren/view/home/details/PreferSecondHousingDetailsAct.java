/*
 * Shows the details of one second-hand house listing and lets the user like it or open a chat with
 * its publisher. onCreate reads session values from the "user_info" preferences and picks the
 * house id from the intent extra that matches the tag. initData then fetches the listing with
 * OkHttp and, on the UI thread, fills the views, builds the image banner and geocodes the address
 * onto an AMap map. The star toggles the like state through POST and PUT calls, tracked in the
 * isLike string. The chat path reads fields that only the detail load fills, such as
 * houseDetailsResults, targetId, address and housePrice, and it then uses RongCloud messages to
 * decide whether to send a new appointment header before opening the private conversation.
 */
package com.cn.evneren.view.home.details;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.cn.evneren.R;
import com.cn.evneren.RCMessageContent.AppointmentHeaderMessage;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.HouseDetailsRequest;
import com.cn.evneren.entity.RegisterRequest;
import com.cn.evneren.util.AMapUtil;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.GlobalConsts;
import com.cn.evneren.util.MapContainer;
import com.cn.evneren.util.MyScrollview;
import com.cn.evneren.util.NetImageLoadHolder;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

/**
 * 优选二手房详情界面
 */

public class PreferSecondHousingDetailsAct extends BaseActivity implements View.OnClickListener {

    /**
     * Jet.bind(this) in onCreate fills every view field marked this way. The ids also marked for
     * clicks are the ones that onClick handles.
     */
    @JFindView(R.id.second_house_details_back)
    @JFindViewOnClick(R.id.second_house_details_back)
    private ImageView secondHouseDetailsBack;
    @JFindView(R.id.second_house_details_banner)
    private ConvenientBanner secondHouseDetailsBanner;
    @JFindView(R.id.second_house_details_picture_type)
    private TextView secondHouseDetailsPictureType;
    @JFindView(R.id.second_house_details_attention)
    @JFindViewOnClick(R.id.second_house_details_attention)
    private ImageView secondHouseDetailsAttention;
    @JFindView(R.id.second_house_details_tv1)
    private TextView secondHouseDetailsTv1;
    /**
     * These three views show the online days, the publish count and the meeting count, even though
     * their ids use the style_0x names.
     */
    @JFindView(R.id.buy_second_house_style_01)
    private TextView secondHouseDetailsTv2;
    @JFindView(R.id.buy_second_house_style_02)
    private TextView secondHouseDetailsTv3;
    @JFindView(R.id.buy_second_house_style_03)
    private TextView secondHouseDetailsTv4;
    @JFindView(R.id.second_house_details_tv6)
    private TextView secondHouseDetailsTv6;
    @JFindView(R.id.second_house_details_tv8)
    private TextView secondHouseDetailsTv8;
    @JFindView(R.id.second_house_details_tv10)
    private TextView secondHouseDetailsTv10;
    @JFindView(R.id.second_house_details_tv)
    private TextView secondHouseDetailsTv;
    @JFindView(R.id.second_house_details_map_view)
    private MapView secondHouseDetailsMapView;
    @JFindView(R.id.second_house_details_address)
    private TextView secondHouseDetailsAddress;
    @JFindView(R.id.second_house_details_head)
    private ImageView secondHouseDetailsHead;
    @JFindView(R.id.second_house_details_name)
    private TextView secondHouseDetailsName;
    @JFindView(R.id.second_house_details_we_chat)
    @JFindViewOnClick(R.id.second_house_details_we_chat)
    private TextView secondHouseDetailsWeChat;
    @JFindView(R.id.second_house_info_tv2)
    private TextView secondHouseInfoTv2;
    @JFindView(R.id.second_house_info_tv4)
    private TextView secondHouseInfoTv4;
    @JFindView(R.id.second_house_info_tv6)
    private TextView secondHouseInfoTv6;
    @JFindView(R.id.second_house_info_tv8)
    private TextView secondHouseInfoTv8;
    @JFindView(R.id.second_house_info_tv10)
    private TextView secondHouseInfoTv10;
    @JFindView(R.id.second_house_info_tv12)
    private TextView secondHouseInfoTv12;
    @JFindView(R.id.second_house_info_tv14)
    private TextView secondHouseInfoTv14;
    @JFindView(R.id.second_house_info_tv16)
    private TextView secondHouseInfoTv16;
    @JFindView(R.id.second_house_info_tv18)
    private TextView secondHouseInfoTv18;
    @JFindView(R.id.second_house_info_tv20)
    private TextView secondHouseInfoTv20;
    @JFindView(R.id.second_house_info_tv22)
    private TextView secondHouseInfoTv22;
    @JFindView(R.id.second_house_details_sc)
    private MyScrollview secondHouseDetailsSc;
    /**
     * This field has no binding annotation. onCreate looks it up inside the scroll view and hands
     * the scroll view to it.
     */
    private MapContainer secondHouseDetailsMapContainer;
    @JFindView(R.id.second_house_details_top_bar)
    private RelativeLayout secondHouseDetailsTopBar;
    @JFindView(R.id.second_house_details_chat_ll)
    private LinearLayout secondHouseDetailsChatLL;

    private OkHttpClient okHttpClient;
    /**
     * This stays null until the detail request succeeds. sendCustomMessage dereferences it, so the
     * chat flow depends on a finished load.
     */
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResults;

    /**
     * The tag decides which intent extra key holds the house id. An unmatched tag leaves houseId
     * null.
     */
    private String houseTag;
    private String houseId;
    private String houseAddress;
    /**
     * uid, sessionId, soleId and phone come from preferences and default to "" when absent.
     */
    private String uid;
    private String sessionId;
    private String soleId;
    private String city;
    /**
     * This is the detail address, two spaces, then the room text, for example the address followed
     * by "3室2厅1卫". It is sent as part of the chat header message.
     */
    private String address;
    private GeocodeSearch houseGeocodeSearch;
    private AMap houseMap;
    private Marker houseMarker;
    /**
     * "" before the load, "0" when the listing is not liked and "1" when it is liked. While it is
     * "", clicking the star does nothing.
     */
    private String isLike = "";
    private List<String> bannerList;
    private View weChatView;
    private PopupWindow weChatPW;
    /**
     * This is the publisher's user id as text and the target of the private conversation. Because
     * it comes from String.valueOf, a missing id becomes "null" rather than empty.
     */
    private String targetId;
    /**
     * This holds the appointment state and house id from the latest appointment header message
     * found in the conversation. messageJudge compares them with the current listing.
     */
    private String oldStatus;
    private String phone;
    /**
     * This stays "" unless the listing's type is 2. When it is 2, it holds the displayed total
     * price text, such as "350万".
     */
    private String housePrice = "";
    private String oldHouseId;
    private DialogByTwoButton dialog2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_house_details_layout);
        Jet.bind(this);

        // This clears any appointment state left over before any history lookup.
        oldStatus = "";
        bannerList = new ArrayList<>();
        okHttpClient = new OkHttpClient();
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        sessionId = sp.getString("sessionId", "");
        soleId = sp.getString("soleId", "");
        uid = sp.getString("uid", "");
        phone = sp.getString("phone", "");
        Intent intent = getIntent();
        // Each branch reads a different extra key. Only the "我的发布_卖房" source also hides the chat
        // bar, since that listing is the user's own.
        houseTag = intent.getStringExtra("PREFER_SECOND_HOUSE_TAG");
        if (TextUtils.equals("优选二手房数据一", houseTag)) {
            houseId = intent.getStringExtra("PREFER_SECOND_HOUSE_ID1");
        } else if (TextUtils.equals("优选二手房数据二", houseTag)) {
            houseId = intent.getStringExtra("PREFER_SECOND_HOUSE_ID2");
        }
        //二手房列表跳转
        else if (TextUtils.equals("二手房", houseTag)) {
            houseId = intent.getStringExtra("BUY_SECOND_HOUSE_LIST_POSITION");
        }
        //推荐二手房列表跳转
        else if (TextUtils.equals("推荐二手房", houseTag)) {
            houseId = intent.getStringExtra("RECOMMEND_SECOND_HOUSE_LIST_POSITION");
        }
        //我的足迹二手房跳转
        else if (TextUtils.equals("我的足迹_卖房", houseTag)) {
            houseId = intent.getStringExtra("MY_FOCUS_HOUSE_ID");
        }
        //我的发布二手房跳转
        else if (TextUtils.equals("我的发布_卖房", houseTag)) {
            houseId = intent.getStringExtra("MY_RELEASE_HOUSE_ID");
            secondHouseDetailsChatLL.setVisibility(View.GONE);
        }
        //我的关注二手房跳转
        else if (TextUtils.equals("我的关注", houseTag)) {
            houseId = intent.getStringExtra("HOUSE_ID");
        }

        // The container is found through the scroll view and linked to it. It needs the scroll
        // view to cooperate with touches on the embedded map.
        secondHouseDetailsMapContainer = (MapContainer) secondHouseDetailsSc.findViewById(R.id.second_house_details_map_container);
        secondHouseDetailsMapContainer.setScrollView(secondHouseDetailsSc);

        // The map view is created after initData starts, which is still in time. The map is first
        // used in initMapData, and that only runs from the network callback after onCreate has
        // returned.
        initData();
        secondHouseDetailsMapView.onCreate(savedInstanceState);
    }

    private void initData() {
        // A state of -1 skips the request entirely, with no loading dialog and no message.
        int netWorkState = NetUtil.getInstance().getNetWorkState(PreferSecondHousingDetailsAct.this);
        if (netWorkState != -1) {
            DialogForLoading.getInstance().show(PreferSecondHousingDetailsAct.this);
            // The house id is part of the path and uid is sent as userId. The isLike field of the
            // answer drives the star.
            Request request = new Request.Builder().url("http://203.0.113.10:8080/house-api/house/house/" + houseId + "?userId=" + uid).build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure runs on OkHttp's worker thread, so the dialog and toast
                    // are posted to the UI thread by showLoadFailed.
                    showLoadFailed();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read and parsed off the main thread. Views are touched only
                    // inside runOnUiThread, and a null parse or an unsuccessful flag shows the
                    // failure toast.
                    final HouseDetailsRequest houseDetailsRequest = parseOrNull(response.body().string(), HouseDetailsRequest.class);
                    if (houseDetailsRequest != null && houseDetailsRequest.isSuccess()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                houseDetailsResults = houseDetailsRequest.getResult();

                                targetId = String.valueOf(houseDetailsResults.getUserId());

                                city = houseDetailsResults.getCity();
                                houseAddress = String.valueOf(houseDetailsResults.getDetailAddress());

                                // Each image is prepended, so adding in reverse yields the order
                                // master bedroom, second bedroom, living room, kitchen, toilet,
                                // other. That matches indices 0 to 5 in onPageSelected. The list
                                // only starts empty because initData is called once, from
                                // onCreate.
                                bannerList.add(0, String.valueOf(houseDetailsResults.getOtherRoomImg()));
                                bannerList.add(0, String.valueOf(houseDetailsResults.getToiletImg()));
                                bannerList.add(0, String.valueOf(houseDetailsResults.getKitchenImg()));
                                bannerList.add(0, String.valueOf(houseDetailsResults.getLivingRoomImg()));
                                bannerList.add(0, String.valueOf(houseDetailsResults.getSencondBrImg()));
                                bannerList.add(0, String.valueOf(houseDetailsResults.getMasterBrImg()));
                                // A price that prints as 350.0 becomes 350, while 350.5 keeps its
                                // decimals because the pattern is anchored at the end. The room
                                // counts below remove each ".0" occurrence, so 3.0 shows as 3.
                                String houseTotalPrice = String.valueOf(houseDetailsResults.getTotalPrice()).replaceAll("\\.0$", "");
                                String houseLayout = String.valueOf(houseDetailsResults.getLayout()).replaceAll("\\.0", "");
                                String houseLivingRoom = String.valueOf(houseDetailsResults.getLivingRoomCount()).replaceAll("\\.0", "");
                                String houseBathroom = String.valueOf(houseDetailsResults.getBathroomCount()).replaceAll("\\.0", "");
                                // Only the exact text "1.0" later shows "有". Any other text,
                                // including "null", shows "无".
                                String hasElevator = String.valueOf(houseDetailsResults.getHasElevator());
                                secondHouseDetailsTv1.setText(houseDetailsResults.getTitle());
                                secondHouseDetailsTv2.setText("在线：" + String.valueOf(houseDetailsResults.getOnlineDay()) + "天");
                                secondHouseDetailsTv3.setText("发布：" + String.valueOf(houseDetailsResults.getPublicCount()) + "条");
                                secondHouseDetailsTv4.setText("约看：" + String.valueOf(houseDetailsResults.getMeetCount()) + "次");
                                secondHouseDetailsTv6.setText(houseTotalPrice + "万");
                                secondHouseDetailsTv8.setText(houseLayout + "室" + houseLivingRoom + "厅" + houseBathroom + "卫");
                                secondHouseDetailsTv10.setText(String.valueOf(houseDetailsResults.getAcreage()));

                                secondHouseInfoTv2.setText(houseDetailsResults.getFloor() + " (" + houseDetailsResults.getTotalFloor() + ")");
                                secondHouseInfoTv4.setText(houseDetailsResults.getHouseType());
                                secondHouseInfoTv6.setText(String.valueOf(houseDetailsResults.getYearsCreate()));
                                secondHouseInfoTv8.setText(String.valueOf(houseDetailsResults.getDetailAddress()));
                                secondHouseInfoTv10.setText(houseDetailsResults.getRemainingYear());
                                secondHouseInfoTv12.setText(String.valueOf(houseDetailsResults.getCity()));
                                secondHouseInfoTv14.setText(houseDetailsResults.getOrientation());
                                secondHouseInfoTv16.setText(houseDetailsResults.getRenovationType());
                                //只截取了日期部分
                                secondHouseInfoTv18.setText(houseDetailsResults.getPublicTime().substring(0, 11));
                                secondHouseInfoTv20.setText(houseDetailsResults.getOwnership());

                                // These recompute the same room texts as above to build the
                                // summary line stored in address for the chat header.
                                houseLayout = String.valueOf(houseDetailsResults.getLayout()).replaceAll("\\.0", "");
                                houseLivingRoom = String.valueOf(houseDetailsResults.getLivingRoomCount()).replaceAll("\\.0", "");
                                houseBathroom = String.valueOf(houseDetailsResults.getBathroomCount()).replaceAll("\\.0", "");
                                address = houseAddress + "  " + houseLayout + "室" + houseLivingRoom + "厅" + houseBathroom + "卫";
                                if (TextUtils.equals("1.0", hasElevator)) {
                                    secondHouseInfoTv22.setText("有");
                                } else {
                                    secondHouseInfoTv22.setText("无");
                                }

                                // Any value other than "0", including a null that prints as
                                // "null", counts as liked and sets isLike to "1".
                                if (TextUtils.equals("0", String.valueOf(houseDetailsResults.getIsLike()))) {
                                    secondHouseDetailsAttention.setImageResource(R.mipmap.star2);
                                    isLike = "0";
                                } else {
                                    secondHouseDetailsAttention.setImageResource(R.mipmap.star1);
                                    isLike = "1";
                                }

                                secondHouseDetailsTv.setText(houseDetailsResults.getRemark());
                                secondHouseDetailsAddress.setText("" + houseDetailsResults.getCity() + houseDetailsResults.getDetailAddress());
                                // An empty or null head image URL falls back to the bundled icon.
                                // Otherwise Glide loads it, and this runnable is already on the
                                // main thread.
                                if (TextUtils.isEmpty(houseDetailsResults.getHeadImg())) {
                                    secondHouseDetailsHead.setImageResource(R.mipmap.icon);
                                } else {
                                    if (Util.isOnMainThread()) {
                                        Glide.with(PreferSecondHousingDetailsAct.this).load(houseDetailsResults.getHeadImg()).into(secondHouseDetailsHead);
                                    }
                                }

                                if (houseDetailsResults.getType() == 2) {
                                    // The price is copied from the view after it was set above, so
                                    // it carries the "万" suffix.
                                    housePrice = secondHouseDetailsTv6.getText().toString().trim();
                                }

                                secondHouseDetailsName.setText(houseDetailsResults.getNickName());

                                // The banner and map are built only after the data arrived,
                                // because both need bannerList, city and houseAddress.
                                initBanner();
                                initMapData();
                            }
                        });
                    } else {
                        showLoadFailed();
                    }
                }
            });
        }
    }

    /** The body read as the given answer; null for a body that is not such JSON (an error page). */
    private static <T> T parseOrNull(String body, Class<T> type) {
        try {
            // Gson signals malformed JSON with JsonParseException or a subclass, which is caught
            // here. Other exceptions still propagate to the OkHttp callback.
            return new Gson().fromJson(body, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private void showLoadFailed() {
        // Callers run on OkHttp's worker thread, so dismissing the dialog and showing the toast
        // are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogForLoading.getInstance().dismiss();
                Toast.makeText(PreferSecondHousingDetailsAct.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //初始化轮播图
    private void initBanner() {
        // The banner advances every 3000 ms over the six image URLs in bannerList. The indicator
        // uses the two point images.
        secondHouseDetailsBanner.startTurning(3000);
        secondHouseDetailsBanner.setPages(new CBViewHolderCreator<NetImageLoadHolder>() {
            @Override
            public NetImageLoadHolder createHolder() {
                return new NetImageLoadHolder();
            }
        }, bannerList).setPageIndicator(new int[]{R.mipmap.point1,
                R.mipmap.point0}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The position follows the order bannerList was built in: 0 is 主卧, 1 is
                        // 次卧, and so on up to 5, 其他. The label only changes when a page is
                        // selected.
                        switch (position) {
                            case 0:
                                secondHouseDetailsPictureType.setText("主卧");
                                break;
                            case 1:
                                secondHouseDetailsPictureType.setText("次卧");
                                break;
                            case 2:
                                secondHouseDetailsPictureType.setText("客厅");
                                break;
                            case 3:
                                secondHouseDetailsPictureType.setText("厨房");
                                break;
                            case 4:
                                secondHouseDetailsPictureType.setText("卫生间");
                                break;
                            case 5:
                                secondHouseDetailsPictureType.setText("其他");
                                break;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
    }

    private void initMapData() {
        // The map settings and the centre-anchored marker are set up once. Later calls reuse the
        // same map and marker.
        if (houseMap == null) {
            houseMap = secondHouseDetailsMapView.getMap();
            houseMap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
            houseMap.getUiSettings().setZoomControlsEnabled(false);
            houseMap.getUiSettings().setCompassEnabled(true);
            houseMap.getUiSettings().setRotateGesturesEnabled(false);
            houseMarker = houseMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point)));
        }

        // The query text joins city and detail address, and the city is passed as the search city.
        GeocodeQuery query = new GeocodeQuery(city + houseAddress, city);
        houseGeocodeSearch = new GeocodeSearch(this);
        houseGeocodeSearch.getFromLocationNameAsyn(query);
        houseGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                // The loading dialog is dismissed again here. Repeating it has no visible effect
                // if it is already hidden.
                DialogForLoading.getInstance().dismiss();
                // The map only moves when the code is 1000 and at least one address came back. The
                // first match is used at zoom 15. Otherwise the marker stays where it was added.
                if (i == 1000 && geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                    GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                    houseMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
                    houseMarker.setPosition(AMapUtil.convertToLatLng(address.getLatLonPoint()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.second_house_details_back:
                finish();
                break;
            case R.id.second_house_details_attention:
                // While isLike is still "" before the load, neither request is sent.
                if (TextUtils.equals("0", isLike)) {
                    houseAttention();
                } else if (TextUtils.equals("1", isLike)) {
                    houseUnAttention();
                }
                break;
            case R.id.second_house_details_we_chat:
                // Before the load targetId is null, which counts as empty, so the popup still
                // opens. Only a loaded publisher id equal to uid is refused.
                if (TextUtils.isEmpty(targetId) || !TextUtils.equals(uid, targetId)) {
                    showWeChatPW();
                } else {
                    Toast.makeText(this, "无法与自己聊天", Toast.LENGTH_SHORT).show();
                }
                break;
            // The popup's cancel and confirm buttons share this listener, set in showWeChatPW.
            case R.id.we_chat_cancel:
                weChatPW.dismiss();
                break;
            case R.id.we_chat_determine:
                weChatPW.dismiss();
                messageJudge();
                break;
        }
    }

    //关注房源
    private void houseAttention() {
        // The house id goes in the form body and the session values in the query. Failures are
        // silent because onFailure is empty.
        FormBody body = new FormBody.Builder().add("id", houseId).build();
        Request request = new Request.Builder().url("http://203.0.113.10:8080/house-api/house/houseLike/forMy?jsessionid=" + sessionId + "&soleId=" + soleId).post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final RegisterRequest attentionRequest = parseOrNull(response.body().string(), RegisterRequest.class);
                // The star and isLike change only after a successful answer, so a failed call
                // leaves the old state.
                if (attentionRequest != null && attentionRequest.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PreferSecondHousingDetailsAct.this, "房源关注成功", Toast.LENGTH_SHORT).show();
                            secondHouseDetailsAttention.setImageResource(R.mipmap.star1);
                            isLike = "1";
                        }
                    });
                }
            }
        });
    }

    //取消关注
    private void houseUnAttention() {
        //PUT 请求需要请求体，这里传空内容
        RequestBody body = RequestBody.create(GlobalConsts.JSON, "");
        // Unlike the like call, the house id is sent as the ids query parameter.
        Request request = new Request.Builder().url("http://203.0.113.10:8080/house-api/house/houseCancelLike/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "&ids=" + houseId).put(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final RegisterRequest attentionRequest = parseOrNull(response.body().string(), RegisterRequest.class);
                if (attentionRequest != null && attentionRequest.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PreferSecondHousingDetailsAct.this, "房源取消关注", Toast.LENGTH_SHORT).show();
                            secondHouseDetailsAttention.setImageResource(R.mipmap.star2);
                            isLike = "0";
                        }
                    });
                }
            }
        });
    }

    //发起微聊
    private void showWeChatPW() {
        // A new view and popup are inflated on each click, and weChatPW always points to the
        // latest one.
        weChatView = View.inflate(this, R.layout.we_chat_pw, null);
        //获取屏幕宽度
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Integer division happens first. A 1080 px screen gives 1080 / 10 * 9 = 972, and 1085 px
        // also gives 972.
        int popWidth = screenWidth / 10 * 9;
        weChatPW = new PopupWindow(weChatView, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window is dimmed to 0.8 while the popup shows. The dismiss listener restores 1.0.
        backgroundAlpha(0.8f);
        TextView cancel = (TextView) weChatView.findViewById(R.id.we_chat_cancel);
        final TextView determine = (TextView) weChatView.findViewById(R.id.we_chat_determine);
        CheckBox cb = (CheckBox) weChatView.findViewById(R.id.we_chat_cb);

        // Confirm is enabled and turns yellow only while the checkbox is checked. Its state before
        // the first toggle comes from the layout.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    determine.setEnabled(true);
                    determine.setTextColor(ContextCompat.getColor(PreferSecondHousingDetailsAct.this, R.color.yellow));
                } else {
                    determine.setEnabled(false);
                    determine.setTextColor(ContextCompat.getColor(PreferSecondHousingDetailsAct.this, R.color.text_un_check));
                }
            }
        });

        cancel.setOnClickListener(this);
        determine.setOnClickListener(this);

        // The popup does not take focus or close on outside touches. Together with
        // dispatchTouchEvent, this leaves its buttons as the only way out.
        weChatPW.setFocusable(false);
        weChatPW.setOutsideTouchable(false);
        weChatPW.setBackgroundDrawable(new ColorDrawable(0));
        weChatPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        weChatPW.showAtLocation(weChatView, Gravity.CENTER, 0, 0);
        weChatPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    private void messageJudge() {
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        // This asks for one message with the object name "msg:AppointmentHeaderMessage" from the
        // private conversation with targetId.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, "msg:AppointmentHeaderMessage", -1, 1, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                if (messages != null && !messages.isEmpty()) {
                    // Each content is cast to AppointmentHeaderMessage. With count 1, the loop
                    // keeps the values of that single message.
                    for (io.rong.imlib.model.Message m : messages) {
                        MessageContent messageContent = m.getContent();
                        oldHouseId = ((AppointmentHeaderMessage) messageContent).getHouseId();
                        oldStatus = ((AppointmentHeaderMessage) messageContent).getAppointmentState();
                    }
                    // For example, houseId "15", oldHouseId "9" and oldStatus "2" show the dialog.
                    // The same ids, or a state of "0" or "6", open the existing conversation
                    // directly. An empty history sends a fresh header.
                    if (!TextUtils.equals(String.valueOf(houseId), oldHouseId)) {
                        if (!TextUtils.equals("0", oldStatus) && !TextUtils.equals("6", oldStatus)) {
                            // Confirming sends a new header for this listing, which also opens the
                            // conversation once the send succeeds. Cancelling does nothing.
                            dialog2 = new DialogByTwoButton(PreferSecondHousingDetailsAct.this, "提示", "您与当前需求发布者还有未完成的预约会话，是否针对该出售需求开启新的聊天会话", "取消", "确定");
                            dialog2.show();
                            dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                                @Override
                                public void doNegative() {
                                    dialog2.dismiss();
                                }

                                @Override
                                public void doPositive() throws JSONException {
                                    dialog2.dismiss();
                                    sendCustomMessage();
                                }
                            });
                        } else {
                            RongIM.getInstance().startConversation(PreferSecondHousingDetailsAct.this, Conversation.ConversationType.PRIVATE, targetId, "");
                        }
                    } else if (TextUtils.equals(String.valueOf(houseId), oldHouseId)) {
                        RongIM.getInstance().startConversation(PreferSecondHousingDetailsAct.this, Conversation.ConversationType.PRIVATE, targetId, "");
                    }
                } else {
                    sendCustomMessage();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                Toast.makeText(PreferSecondHousingDetailsAct.this, "发起聊天失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendCustomMessage() {
        // The header carries state "0", both user ids, the phone number, the house id, the master
        // bedroom image, title, address, the publish date from the view, and housePrice, which may
        // be "".
        AppointmentHeaderMessage appointmentHeaderMessage = AppointmentHeaderMessage.obtain("已发起聊天", "0", uid, targetId, null, null, null, phone, String.valueOf(houseId), null, null, String.valueOf(houseDetailsResults.getMasterBrImg()), houseDetailsResults.getTitle(), address, secondHouseInfoTv18.getText().toString().trim(), housePrice);
        // The two "发起微聊" strings are the push content and push data. The conversation opens only
        // in onSuccess, and onError shows a toast.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, appointmentHeaderMessage, "发起微聊", "发起微聊", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {

            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                RongIM.getInstance().startConversation(PreferSecondHousingDetailsAct.this, Conversation.ConversationType.PRIVATE, targetId, "");
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                Toast.makeText(PreferSecondHousingDetailsAct.this, "发起聊天失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * This sets the alpha of the whole activity window. 1.0 is fully opaque and 0.8 is the dim
     * used while the popup shows.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //使外部不可用
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the popup shows, every touch on the activity window is dropped. The popup has its
        // own window, so its buttons still receive touches.
        if (weChatPW != null && weChatPW.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // AMap's MapView needs each activity lifecycle call forwarded to it. The same holds for
        // resume, pause and destroy below.
        secondHouseDetailsMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        secondHouseDetailsMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        secondHouseDetailsMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        secondHouseDetailsMapView.onDestroy();
        // Glide requests tied to this activity are paused only on the main thread, and only when
        // the activity is not finishing and not destroyed.
        if (Util.isOnMainThread() && !this.isFinishing() && !this.isDestroyed()) {
            Glide.with(this).pauseRequests();
        }
    }
}
