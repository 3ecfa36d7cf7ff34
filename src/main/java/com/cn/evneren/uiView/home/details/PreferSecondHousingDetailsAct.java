/*
 * Shows one listing's detail page and lets the user act on it by saving it as a favourite, posting
 * a price quote or opening a chat with the poster. onCreate reads the cached login fields, and
 * initData fetches the listing, fills the views and image banner and then calls initMapData to
 * geocode the address onto the map. Buttons in the page and in its two popups all go to onClick.
 * The chat path is a chain of calls: messageJudge, then chatQuanXian, then the permission
 * callback, then sendCustomMessage, and only then does the conversation open.
 */
package com.cn.evneren.uiView.home.details;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import java.util.regex.Pattern;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements OnClickListener for its own buttons and for the buttons inside both popups, and
 * PermissionCallbacks so that a permission request made from chatQuanXian can resume the chat
 * flow.
 */
public class PreferSecondHousingDetailsAct extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks{
    @JFindViewOnClick(R.id.second_house_details_back)
    private ImageView secondHouseDetailsBack;
    @JFindViewOnClick(R.id.second_house_details_attention)
    private ImageView secondHouseDetailsAttention;
    @JFindView(R.id.second_house_details_cl)
    private ConstraintLayout secondHouseDetailsCl;
    @JFindView(R.id.second_house_details_sc)
    private MyScrollview secondHouseDetailsSc;
    @JFindView(R.id.second_house_details_banner)
    private ConvenientBanner<String> secondHouseDetailsBanner;
    @JFindView(R.id.second_house_details_title)
    private TextView secondHouseDetailsTitle;
    @JFindView(R.id.second_house_details_tv1)
    private TextView secondHouseDetailsTv1;
    @JFindView(R.id.second_house_details_tv2)
    private TextView secondHouseDetailsTv2;
    @JFindView(R.id.second_house_details_tv3)
    private TextView secondHouseDetailsTv3;
    @JFindView(R.id.second_house_details_tv6)
    private TextView secondHouseDetailsTv6;
    @JFindView(R.id.second_house_details_tv8)
    private TextView secondHouseDetailsTv8;
    @JFindView(R.id.second_house_details_tv10)
    private TextView secondHouseDetailsTv10;
    @JFindView(R.id.second_house_details_tv12)
    private TextView secondHouseDetailsTv12;
    @JFindView(R.id.second_house_details_tv14)
    private TextView secondHouseDetailsTv14;
    @JFindView(R.id.second_house_details_tv16)
    private TextView secondHouseDetailsTv16;
    @JFindView(R.id.second_house_details_tv18)
    private TextView secondHouseDetailsTv18;  //房屋产权登记情况
    @JFindView(R.id.second_house_details_tv20)
    private TextView secondHouseDetailsTv20;
    @JFindView(R.id.second_house_details_tv22)
    private TextView secondHouseDetailsTv22;
    @JFindView(R.id.second_house_details_tv24)
    private TextView secondHouseDetailsTv24;
    @JFindView(R.id.second_house_details_tv26)
    private TextView secondHouseDetailsTv26;
    @JFindView(R.id.second_house_details_tv29)
    private TextView secondHouseDetailsTv29;
    @JFindView(R.id.second_house_details_head)
    private ShapeableImageView secondHouseDetailsHead;
    @JFindView(R.id.second_house_details_name)
    private TextView secondHouseDetailsName;
    @JFindView(R.id.second_house_details_address)
    private TextView secondHouseDetailsAddress;
    @JFindView(R.id.second_house_details_map_view)
    private MapView secondHouseDetailsMapView;
    @JFindViewOnClick(R.id.second_house_details_position)
    private ImageView secondHouseDetailsPosition;
    @JFindView(R.id.second_house_details_bottom_bar)
    private TextView secondHouseDetailsBottomBar;
    @JFindViewOnClick(R.id.second_house_details_offer)
    private TextView secondHouseDetailsOffer;
    @JFindViewOnClick(R.id.second_house_details_we_chat)
    private TextView secondHouseDetailsWeChat;
    /**
     * Stays null until a geocode search succeeds, so the re-centre button does nothing before
     * that.
     */
    private LatLng latLng;
    /**
     * Created once on the first initMapData call, together with houseMarker, so a repeated call
     * moves the same marker rather than adding another.
     */
    private AMap houseMap;
    private Marker houseMarker;
    /**
     * A new popup object is built each time showOfferPW or showWeChatPW runs, and these fields
     * always point to the latest one.
     */
    private PopupWindow offerPW;
    private PopupWindow weChatPW;
    /**
     * Belongs to the offer popup that is showing now; onClick reads it when the confirm button is
     * tapped.
     */
    private EditText offerPwEt;
    /**
     * Holds the price text from secondHouseDetailsTv1, such as "120万", but only for a type 2
     * listing; otherwise it stays "" when passed into the chat header message.
     */
    private String housePrice = "";
    private String oldHouseId = "";
    /**
     * Null until the detail request succeeds. The offer button and sendCustomMessage both check
     * for null before they use it.
     */
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResults;
    //缓存用户信息
    private String sessionId;
    /**
     * soleId and sessionId are added straight into the query strings of the favourite, unfavourite
     * and chat-check requests.
     */
    private String soleId;
    private String uid;
    private String nickName;
    private String userType;
    private String phone;
    private String houseId;
    private String city;//房屋城市
    private String houseAddress;   //房屋地址
    /**
     * "" until the details load, then "0" (not saved) or "1" (saved). Only those two values make
     * the favourite button do anything.
     */
    private String isLike = "";
    /**
     * Empty until the details load. While it is empty, the checks that stop users from acting on
     * their own listing are skipped.
     */
    private String targetId; //融云用户id，对方id
    /**
     * Collects the room image URLs, each followed by a comma. initData runs once, so the buffer
     * starts empty when it is filled.
     */
    private final StringBuffer stringBuffer = new StringBuffer();
    /**
     * Shared form parameters. initData puts userId here and houseAttention later adds id, so the
     * favourite POST also carries userId.
     */
    private final HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Title line for the chat header message, built in initData, for example "Garden Court
     * 3室2厅1卫".
     */
    private String address;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_house_details_layout);
        Jet.bind(this);
        //内容延伸到状态栏下方，状态栏透明
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        sessionId = sp.getString("sessionId", "");
        soleId = sp.getString("soleId", "");
        uid = sp.getString("uid", "");
        userType = sp.getString("type", "");
        nickName = sp.getString("nickName", "");
        phone = sp.getString("phone", "");
        Intent intent = getIntent();
        String secondHouseTag = intent.getStringExtra("SECOND_HOUSE_TAG_BY_DETAILS");
        houseId = intent.getStringExtra("SECOND_HOUSE_ID_BY_DETAILS");
        // A null tag fails both checks, so the contact, offer and chat controls stay visible
        // unless the tag matches the listing-only label exactly.
        if (!TextUtils.equals("", secondHouseTag)) {
            if (TextUtils.equals("二手房详情", secondHouseTag)){
                secondHouseDetailsBottomBar.setVisibility(View.GONE);   //隐藏底部信息展示
                secondHouseDetailsHead.setVisibility(View.GONE);
                secondHouseDetailsName.setVisibility(View.GONE);
                secondHouseDetailsOffer.setVisibility(View.GONE);          //不显示在线报价按钮
                secondHouseDetailsWeChat.setVisibility(View.GONE);
            }
        }
        //在scrollview中嵌套地图，解决联动无反应，地图始终加载中的问题
        MapContainer mapContainer = secondHouseDetailsSc.findViewById(R.id.second_house_details_map_container);
        mapContainer.setScrollView(secondHouseDetailsSc);
        // initData only starts the request. The map is set up later, from its callback, after
        // MapView.onCreate below has already run.
        initData();
        secondHouseDetailsMapView.onCreate(savedInstanceState);
        //监听滚动距离，改变顶部导航栏背景色
        secondHouseDetailsSc.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            // Compares the previous offset oldy, not y, with 400. The bar turns translucent once
            // the page has scrolled past that point and clear again when it scrolls back.
            if (oldy > 400) {
                secondHouseDetailsCl.setBackgroundColor(ContextCompat.getColor(PreferSecondHousingDetailsAct.this, R.color.translucent));
            } else {
                secondHouseDetailsCl.setBackgroundColor(ContextCompat.getColor(PreferSecondHousingDetailsAct.this, R.color.transparent));
            }
        });
    }

    /**
     * With no connection it returns without a request, a toast or a loading dialog, and the page
     * stays empty.
     */
    private void initData() {
        if (NetUtil.getInstance().isConnected(PreferSecondHousingDetailsAct.this)) {
            //二手房/出租房详情
            DialogForLoading.getInstance().show(PreferSecondHousingDetailsAct.this);
            hashMap.put("userId", uid);
            // The house id is part of the path and userId goes in the form. userId appears to be
            // what lets the server return the isLike flag checked later.
            HttpRequestManager.getInstance(PreferSecondHousingDetailsAct.this).GetWithForm("/house/house/" + houseId, hashMap, new HttpRequestCallBack<Object>() {
                @Override
                public void onRequestSuccess(Object o) {
                    HouseDetailsRequest houseDetailsRequest = Gsons.getInstance().fromJson(o.toString(), HouseDetailsRequest.class);
                    if (houseDetailsRequest.isSuccess()) {
                        DialogForLoading.getInstance().dismiss();
                        houseDetailsResults = houseDetailsRequest.getResult();
                        //房屋城市
                        city = houseDetailsResults.getCity();
                        //房屋地址
                        houseAddress = houseDetailsResults.getDetailAddress() + "";
                        // Release type "2" shows a fixed label and sets targetId to the constant
                        // "110". Any other value uses the poster's nickname, or "普通用户" if it is
                        // empty, and the poster's user id.
                        if (TextUtils.equals("2", houseDetailsResults.getReleaseType())) {
                            secondHouseDetailsName.setText("平台代发房源");
                            targetId = "110";
                        } else {
                            secondHouseDetailsName.setText(TextUtils.isEmpty(houseDetailsResults.getNickName()) ? "普通用户" : houseDetailsResults.getNickName());
                            targetId = String.valueOf(houseDetailsResults.getUserId());
                        }
                        //主卧室图片
                        if (houseDetailsResults.getMasterBrImg() != null && !(houseDetailsResults.getMasterBrImg() + "").isEmpty()) {
                            stringBuffer.append(houseDetailsResults.getMasterBrImg()).append(",");
                        }
                        //次卧室图片
                        if (houseDetailsResults.getSencondBrImg() != null && !(houseDetailsResults.getSencondBrImg() + "").isEmpty()) {
                            stringBuffer.append(houseDetailsResults.getSencondBrImg()).append(",");
                        }
                        //客厅图片
                        if (houseDetailsResults.getLivingRoomImg() != null && !(houseDetailsResults.getLivingRoomImg() + "").isEmpty()) {
                            stringBuffer.append(houseDetailsResults.getLivingRoomImg()).append(",");
                        }
                        //厨房图片
                        if (houseDetailsResults.getKitchenImg() != null && !(houseDetailsResults.getKitchenImg() + "").isEmpty()) {
                            stringBuffer.append(houseDetailsResults.getKitchenImg()).append(",");
                        }
                        //卫生间图片
                        if (houseDetailsResults.getToiletImg() != null && !(houseDetailsResults.getToiletImg() + "").isEmpty()) {
                            stringBuffer.append(houseDetailsResults.getToiletImg()).append(",");
                        }
                        //其他房间图片
                        if (houseDetailsResults.getOtherRoomImg() != null && !(houseDetailsResults.getOtherRoomImg() + "").isEmpty()) {
                            stringBuffer.append(houseDetailsResults.getOtherRoomImg()).append(",");
                        }
                        //房屋价格,去掉小数点
                        String houseTotalPrice = (houseDetailsResults.getTotalPrice() + "").replaceAll("\\.0$", "");
                        // Removes every ".0" in the string, so a count such as "3.0" becomes "3"
                        // and the text reads like "3室2厅1卫".
                        String layout = (houseDetailsResults.getLayout() + "").replaceAll("\\.0", "");
                        String livingRoomCount = (houseDetailsResults.getLivingRoomCount() + "").replaceAll("\\.0", "");
                        String bathRoomCount = (houseDetailsResults.getBathroomCount() + "").replaceAll("\\.0", "");
                        String houseArea = houseDetailsResults.getAcreage() + "";
                        String hasElevator = houseDetailsResults.getHasElevator() + "";
                        secondHouseDetailsTitle.setText(houseDetailsResults.getTitle());
                        secondHouseDetailsTv1.setText(houseTotalPrice + "万");
                        secondHouseDetailsTv2.setText(layout + "室" + livingRoomCount + "厅" + bathRoomCount + "卫");
                        // Adds the ㎡ unit only if the server value does not already include it, so
                        // "89" becomes "89㎡" and "89㎡" stays unchanged.
                        secondHouseDetailsTv3.setText(!houseArea.contains("㎡") ? houseArea + "㎡" : houseArea);
                        //房屋朝向
                        secondHouseDetailsTv8.setText(houseDetailsResults.getOrientation());
                        //房屋类型
                        secondHouseDetailsTv10.setText(houseDetailsResults.getHouseType());
                        //装修状况
                        secondHouseDetailsTv12.setText(houseDetailsResults.getRenovationType());
                        //是否有电梯
                        secondHouseDetailsTv14.setText(TextUtils.equals("1.0", hasElevator) ? "无" : "有");
                        //建筑年代
                        secondHouseDetailsTv16.setText(houseDetailsResults.getYearsCreate() + "");
                        secondHouseDetailsTv18.setText(houseDetailsResults.getOwnership());
                        //产权年限
                        secondHouseDetailsTv20.setText(houseDetailsResults.getRemainingYear());
                        //发布时间
                        secondHouseDetailsTv22.setText(houseDetailsResults.getPublicTime().substring(0, 10));
                        //小区名
                        secondHouseDetailsTv24.setText(houseDetailsResults.getDetailAddress() + "");
                        secondHouseDetailsTv26.setText(houseDetailsResults.getCity() + "");
                        String houseLayout = (houseDetailsResults.getLayout() + "").replaceAll("\\.0", "");
                        String livingRoomCounts = (houseDetailsResults.getLivingRoomCount() + "").replaceAll("\\.0", "");
                        String bathRoomCounts = (houseDetailsResults.getBathroomCount() + "").replaceAll("\\.0", "");
                        // Uses the same stripping as the layout line above, with houseAddress, two
                        // spaces and the room counts, for example "Garden Court  3室2厅1卫".
                        address = houseAddress + "  " + houseLayout + "室" + livingRoomCounts + "厅" + bathRoomCounts + "卫";
                        //房源描述
                        secondHouseDetailsTv29.setText(TextUtils.isEmpty(houseDetailsResults.getRemark())?"暂无房源描述":houseDetailsResults.getRemark());
                        //房源地址
                        secondHouseDetailsAddress.setText(houseDetailsResults.getCity() + houseDetailsResults.getDetailAddress());
                        // Only a value that prints as exactly "0" counts as not saved. Any other
                        // value, including null, shows the filled star and sets isLike to "1".
                        if (TextUtils.equals("0", String.valueOf(houseDetailsResults.getIsLike()))) {
                            //图钉未收藏
                            secondHouseDetailsAttention.setImageResource(R.mipmap.star2);
                            isLike = "0";
                        } else {
                            //图钉已收藏
                            secondHouseDetailsAttention.setImageResource(R.mipmap.star1);
                            isLike = "1";
                        }
                        // 联系主人头像
                        if (TextUtils.isEmpty(houseDetailsResults.getHeadImg())) {
                            secondHouseDetailsHead.setImageResource(R.mipmap.icon);
                        } else {
                            if (Util.isOnMainThread()) {
                                Glide.with(getApplicationContext()).load(houseDetailsResults.getHeadImg()).into(secondHouseDetailsHead);
                            }
                        }
                        // Only type 2 listings copy the price into housePrice. For type 3 it stays
                        // "".
                        if (houseDetailsResults.getType() == 2) {
                            housePrice = secondHouseDetailsTv1.getText().toString().trim();
                        }
                        // Removes the last comma before building the list, so "a.jpg,b.jpg,"
                        // becomes "a.jpg,b.jpg". With no images the banner is never set up.
                        if (stringBuffer.length() > 0) {
                            initBanner(FunctionByPersonal.StringToList(stringBuffer.toString().substring(0, stringBuffer.length() - 1)));
                        }
                        //楼层数据处理
                        String totalFloor = (houseDetailsResults.getTotalFloor() + "").replaceAll("[\u4e00-\u9fa5]", "");
                        initHouseFloor(houseDetailsResults.getFloor(), totalFloor);
                        initMapData();
                    } else {
                        DialogForLoading.getInstance().dismiss();
                        ToastUtil.showShortToast(houseDetailsRequest.getMessage());
                    }
                }

                @Override
                public void onRequestFailed(String s) {
                    DialogForLoading.getInstance().dismiss();
                    ToastUtil.showShortToast(s);
                }
            });
        }
    }
    /**
     * Builds the floor text. Named floors such as "中" or "高层" are shown as given, and numeric
     * floors are put into bands: 1–3 low, 4–6 middle, 7–9 mid-high and 10 and above high.
     */
    private void initHouseFloor(Object floor, Object totalFloor) {
        if (Pattern.compile("[\u4e00-\u9fa5]").matcher(floor.toString()).find()) {
            // A total with three or more characters, such as "100", is replaced by the fixed text
            // "共24层以上". A total of "33" gives "(共33层)".
            if (totalFloor.toString().length() > 2) {
                // Adds "层" only if the floor does not already contain it, so "中" gives
                // "位于中层(共33层)" and "高层" gives "位于高层(共33层)".
                if (floor.toString().contains("层")) {
                    secondHouseDetailsTv6.setText("位于" + floor + "(共24层以上)");
                } else {
                    secondHouseDetailsTv6.setText("位于" + floor + "层(共24层以上)");
                }
            } else {
                if (floor.toString().contains("层")) {
                    secondHouseDetailsTv6.setText("位于" + floor + "(共" + totalFloor + "层)");
                } else {
                    secondHouseDetailsTv6.setText("位于" + floor + "层(共" + totalFloor + "层)");
                }
            }

        } else {
            // What is left after removing Chinese characters must parse as an int, so "5" works
            // but "5.0" makes parseInt throw NumberFormatException.
            int i = Integer.parseInt(String.valueOf(floor).replaceAll("[\u4e00-\u9fa5]", ""));
            // Example: floor 5 with total "18" gives "位于中层(共18层)". Floor 10 or above always gives
            // the high band.
            if (i <= 3) {
                secondHouseDetailsTv6.setText("位于低层" + "(共" + totalFloor + "层)");
            } else if (i <= 6) {
                secondHouseDetailsTv6.setText("位于中层" + "(共" + totalFloor + "层)");
            } else if (i <= 9) {
                secondHouseDetailsTv6.setText("位于中高层" + "(共" + totalFloor + "层)");
            } else {
                secondHouseDetailsTv6.setText("位于高层" + "(共" + totalFloor + "层)");
            }
        }
    }
    private void initBanner(List<String> houseImgArray) {
        //开始自动翻页
        secondHouseDetailsBanner.startTurning(3000);
        secondHouseDetailsBanner.setPages(() -> new NetImageLoadHolder(), houseImgArray)
                //设置指示器图标与位置
                .setPageIndicator(new int[]{R.mipmap.point1, R.mipmap.point0})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                //设置点击事件
                .setOnItemClickListener(position -> {
                    Intent intent = new Intent(PreferSecondHousingDetailsAct.this, PhotoViewAct.class);
                    // Tapping any page opens the photo viewer with the whole list, not only the
                    // tapped image. The cast expects the list returned by StringToList to be an
                    // ArrayList.
                    intent.putStringArrayListExtra("PHOTO_LIST", (ArrayList<String>) houseImgArray);
                    startActivity(intent);
                })
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }

                    @Override
                    public void onPageSelected(int i) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
    }
    /**
     * Runs on each successful details load. Map settings and the marker are created only the first
     * time, and the geocode search then moves the camera and the marker.
     */
    private void initMapData() {
        // 初始化地图
        if (houseMap == null) {
            houseMap = secondHouseDetailsMapView.getMap();
            houseMap.getUiSettings().setLogoPosition(2);//设置logo显示位置
            houseMap.getUiSettings().setCompassEnabled(true);//指南针
            houseMap.getUiSettings().setZoomControlsEnabled(false);//不显示缩放按钮
            houseMap.getUiSettings().setRotateGesturesEnabled(false);//禁止旋转
            // 设置中心点图标
            houseMarker = houseMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point)));
        }
        // 第二个参数为查询所在城市
        GeocodeQuery geocodeQuery = new GeocodeQuery(city + houseAddress, city);
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.getFromLocationNameAsyn(geocodeQuery);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            }
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                DialogForLoading.getInstance().dismiss();
                // 1000 表示查询成功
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

    @Override
    public void onClick(View v) {
        // Handles the page buttons and also the confirm and cancel buttons of both popups, which
        // register this activity as their listener.
        switch (v.getId()) {
            case R.id.second_house_details_back:
                finish();
                break;
            case R.id.second_house_details_attention:
                //房源收藏
                if (TextUtils.isEmpty(uid)) {
                    ToastUtil.showShortToast("请先登录账号或注册");
                } else if (!TextUtils.isEmpty(targetId) && TextUtils.equals(uid, targetId)) {
                    ToastUtil.showShortToast("无法收藏自己发布的房源");
                } else if (TextUtils.equals("0", isLike)) {
                    //图钉未收藏，点击收藏
                    houseAttention();
                } else if (TextUtils.equals("1", isLike)) {
                    houseUnAttention();
                }
                break;
            case R.id.second_house_details_position:
                //定位到房源
                if (houseMap != null && latLng != null) {
                    houseMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                }
                break;
            case R.id.second_house_details_offer://在线报价
                if (TextUtils.isEmpty(uid)) {
                    ToastUtil.showShortToast("请先登录账号或注册");
                } else if (!TextUtils.isEmpty(targetId) && TextUtils.equals(uid, targetId)) {
                    ToastUtil.showShortToast("无法对自己的房源进行报价");
                } else if (houseDetailsResults != null) {
                    showOfferPW();
                }
                break;
            case R.id.offer_pw_cancel:
                offerPW.dismiss();
                break;
            case R.id.offer_pw_determine:
                // Only a non-blank entry is posted, and the popup stays open until the server
                // reports success.
                if (!offerPwEt.getText().toString().trim().isEmpty()) {
                    DialogForLoading.getInstance().show(PreferSecondHousingDetailsAct.this);
                    JsonObject bodyObject = new JsonObject();
                    bodyObject.addProperty("houseId",String.valueOf(houseDetailsResults.getId()));//房源id
                    // Appends zeros to the typed number before sending, as the quote lists read
                    // it back: six for a sale in 万元 ("120" is posted as "120000000"), two for a
                    // rent in 元/月 ("3500" is posted as "350000").
                    bodyObject.addProperty("price",offerPwEt.getText().toString().trim()+(houseDetailsResults.getType() == 3 ? "00" : "000000"));//报价
                    bodyObject.addProperty("userId", uid);//报价人ID
                    bodyObject.addProperty("userName", nickName);//报价人昵称
                    bodyObject.addProperty("userType", userType);//报价人类型
                    bodyObject.addProperty("ownerId", houseDetailsResults.getUserId()+"");//房主id
                    bodyObject.addProperty("ownerName", houseDetailsResults.getNickName());//房主昵称

                    HttpRequestManager.getInstance(PreferSecondHousingDetailsAct.this).PostWithJson("/quote/add", bodyObject, new HttpRequestCallBack<Object>() {
                        @Override
                        public void onRequestSuccess(Object o) {
                            BaseRequest request = Gsons.getInstance().fromJson(o.toString(), BaseRequest.class);
                            DialogForLoading.getInstance().dismiss();
                            // On a failed result the loading dialog closes, but the popup stays
                            // open and no message is shown.
                            if(request.isSuccess()){
                                offerPW.dismiss();
                                DialogByOneButton dialog = new DialogByOneButton(PreferSecondHousingDetailsAct.this,"提示","您的报价已提交成功","确定");
                                dialog.show();
                                dialog.setClickListener(() -> dialog.dismiss());
                            }
                        }

                        @Override
                        public void onRequestFailed(String s) {
                            DialogForLoading.getInstance().dismiss();
                            ToastUtil.showShortToast(s);
                        }
                    });
                }else {
                    ToastUtil.showShortToast("请输入您的报价");
                }
                break;
            case R.id.second_house_details_we_chat:
                if (TextUtils.isEmpty(uid)) {
                    ToastUtil.showShortToast("请先登录账号或注册");
                } else if (!TextUtils.isEmpty(targetId) && TextUtils.equals(uid, targetId)) {
                    ToastUtil.showShortToast("无法与自己聊天");
                } else {
                    showWeChatPW();
                }
                break;
            case R.id.we_chat_cancel:
                weChatPW.dismiss();
                break;
            case R.id.we_chat_determine:
                weChatPW.dismiss();
                //聊天前确定是否还有聊天资格
                messageJudge();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the offer popup centred on screen. It is focusable so the EditText can take input, and
     * the page behind is dimmed until dismissal.
     */
    private void showOfferPW() {
        View offerPwView = View.inflate(this, R.layout.offer_pw, null);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Divides before multiplying, so the width is rounded down to a tenth of the screen first:
        // 1085 px gives 108 × 9 = 972 px.
        int pwWidth = (screenWidth / 10) * 9;
        offerPW = new PopupWindow(offerPwView, pwWidth,
                ConstraintLayout.LayoutParams.WRAP_CONTENT, true);
        FunctionByPersonal.backgroundAlpha(this, 0.5f);
        offerPW.setOutsideTouchable(true);
        offerPW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        offerPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        offerPW.showAtLocation(offerPwView, Gravity.CENTER, 0, 0);
        offerPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(PreferSecondHousingDetailsAct.this, 1.0f));
        offerPwEt = offerPwView.findViewById(R.id.offer_pw_et);
        TextView offerTvType = offerPwView.findViewById(R.id.offer_tv_type);
        TextView offerTvDetermine = offerPwView.findViewById(R.id.offer_pw_determine);
        TextView offerTvCancel = offerPwView.findViewById(R.id.offer_pw_cancel);
        // Type 2 gets the 万元 label and type 3 gets 元/月. Any other type keeps the label from the
        // layout.
        if (houseDetailsResults.getType() == 2) {
            offerTvType.setText("万元");
        } else if (houseDetailsResults.getType() == 3) {
            offerTvType.setText("元/月");
        }
        offerTvDetermine.setOnClickListener(this);
        offerTvCancel.setOnClickListener(this);
    }

    /**
     * Saves the listing as a favourite. The star and isLike change only after the server confirms,
     * so a failed call leaves the current state as it is.
     */
    private void houseAttention() {
        // Adds id to the shared map that already holds userId from initData.
        hashMap.put("id", houseId);
        HttpRequestManager.getInstance(PreferSecondHousingDetailsAct.this).PostWithForm("/house/houseLike/forMy?jsessionid=" + sessionId + "&soleId=" + soleId, hashMap, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object o) {
                BaseRequest baseRequest = Gsons.getInstance().fromJson(o.toString(), BaseRequest.class);
                if (baseRequest.isSuccess()) {
                    isLike = "1";
                    ToastUtil.showShortToast("房源关注成功");
                    secondHouseDetailsAttention.setImageResource(R.mipmap.star1);
                }
            }

            @Override
            public void onRequestFailed(String s) {
                ToastUtil.showShortToast(s);
            }
        });
    }

    private void houseUnAttention() {
        // Removes the favourite with a PUT that carries the house id as the ids query value. On
        // success it switches back to the empty star and isLike "0".
        HttpRequestManager.getInstance(PreferSecondHousingDetailsAct.this).Put("/house/houseCancelLike/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "&ids=" + houseId, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object o) {
                BaseRequest baseRequest = Gsons.getInstance().fromJson(o.toString(), BaseRequest.class);
                if (baseRequest.isSuccess()) {
                    ToastUtil.showShortToast("房源取消关注");
                    secondHouseDetailsAttention.setImageResource(R.mipmap.star2);
                    isLike = "0";
                }
            }

            @Override
            public void onRequestFailed(String s) {
                ToastUtil.showShortToast(s);
            }
        });
    }

    /**
     * Opens the chat consent popup. The confirm button changes between enabled and disabled as the
     * checkbox is ticked, and it calls messageJudge through onClick.
     */
    private void showWeChatPW() {
        View pwView = View.inflate(this, R.layout.we_chat_pw, null);
        /*
         设置PopupWindow的View
         设置PopupWindow弹窗体的宽和高
         最后一个参数设置PopupWindow是否获取焦点
         */
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int pwWidth = (screenWidth / 10) * 9;
        // Not focusable and not closed by outside taps, so only the two buttons or onDestroy close
        // it. dispatchTouchEvent also blocks the page while it is showing.
        weChatPW = new PopupWindow(pwView, pwWidth,
                ConstraintLayout.LayoutParams.WRAP_CONTENT, false);
        FunctionByPersonal.backgroundAlpha(this, 0.8f);
        TextView wcCancel = pwView.findViewById(R.id.we_chat_cancel);
        TextView wcDetermine = pwView.findViewById(R.id.we_chat_determine);
        CheckBox wcCb = pwView.findViewById(R.id.we_chat_cb);
        // Ticking the box enables confirm and colours it yellow, and unticking disables it and
        // greys it out.
        wcCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                wcDetermine.setEnabled(true);
                wcDetermine.setTextColor(ContextCompat.getColor(PreferSecondHousingDetailsAct.this, R.color.yellow));
            } else {
                wcDetermine.setEnabled(false);
                wcDetermine.setTextColor(ContextCompat.getColor(PreferSecondHousingDetailsAct.this, R.color.text_un_check));
            }
        });
        wcCancel.setOnClickListener(this);
        wcDetermine.setOnClickListener(this);
        weChatPW.setOutsideTouchable(false);
        weChatPW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        weChatPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        //设置PopupWindow显示位置
        weChatPW.showAtLocation(pwView, Gravity.CENTER, 0, 0);
        weChatPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(PreferSecondHousingDetailsAct.this, 1.0f));
    }

    private void messageJudge() {
        // A true result goes on to the permission check. A false result or onRequestFailed means
        // the chat allowance has run out.
        HttpRequestManager.getInstance(PreferSecondHousingDetailsAct.this).Get("/member/checkChat?jsessionid=" + sessionId + "&soleId=" + soleId, new HttpRequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String s) {
                BaseRequest baseRequest = Gsons.getInstance().fromJson(s, BaseRequest.class);
                Log.e("---------------","--------1---------"+s);
                // The result is cast to Boolean, so the response result must be a JSON boolean.
                if (baseRequest.isSuccess() && (Boolean) baseRequest.getResult()) {
                    PreferSecondHousingDetailsAct.this.chatQuanXian();
                } else {
                    ToastUtil.showShortToast("当前聊天天数已到期，请前往开通会员或续费");
                }
            }

            @Override
            public void onRequestFailed(String s) {
                ToastUtil.showShortToast("当前聊天天数已到期，请前往开通会员或续费");
            }
        });
    }

    /**
     * Builds a header message about the listing and sends it to targetId as a private message. It
     * uses the first master-bedroom image, the address line, the publish date text and housePrice.
     */
    private void sendCustomMessage() {  //向我的新朋友发送自定义消息
        if (houseDetailsResults == null) {
            ToastUtil.showShortToast("详情加载失败，请稍后重试");
            return;
        }
        // Only the master-bedroom field is used here, and its first entry becomes the image in the
        // message.
        List<String> houseImgArray = FunctionByPersonal.StringToList(String.valueOf(houseDetailsResults.getMasterBrImg()));
        //进入会话界面先发送综合视图自定义消息
        AppointmentHeaderMessage appointHeaderMessage = AppointmentHeaderMessage.obtain(houseDetailsResults.getTitle(),
                "0", uid, targetId,
                null, null,
                null, phone, String.valueOf(houseId), houseDetailsResults.getReleaseType(),
                null, null, null,
                houseImgArray.get(0), houseDetailsResults.getTitle(), address,
                secondHouseDetailsTv22.getText().toString().trim(), housePrice);
        // The two "发起微聊" strings are the push content and push data passed to sendMessage.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, appointHeaderMessage, "发起微聊", "发起微聊", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                // The conversation opens only after the header message has been sent. On an error,
                // nothing opens and a toast says so.
                RongIM.getInstance().startConversation(PreferSecondHousingDetailsAct.this, Conversation.ConversationType.PRIVATE, targetId, "");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                ToastUtil.showShortToast("发起微聊失败，请稍后重试");
            }
        });
    }
    /*
    触发屏幕事件时调用
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        /*
        PopupWindow显示时，不再分发触摸事件
         */
        if (weChatPW != null && weChatPW.isShowing()) {
            // While the chat popup is showing, the activity takes no touches. The popup has its
            // own window, so its buttons still respond.
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /*
    MapView的生命周期与activity绑定
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's saved state is stored in the same Bundle that onCreate later passes to
        // MapView.onCreate.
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
        // Closes the chat popup before the activity is torn down so its window is not left
        // attached.
        if (weChatPW != null && weChatPW.isShowing()) {
            weChatPW.dismiss();
        }
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        secondHouseDetailsMapView.onDestroy();
        // Pauses Glide requests only when the activity is being destroyed without finishing.
        if (Util.isOnMainThread() && !this.isFinishing()) {
            //禁止界面后台时让Glide处理数据以免造成内存溢出
            Glide.with(getApplicationContext()).pauseRequests();
        }
    }

    /**
     * Sends the chat message at once if all three permissions are already granted. Otherwise it
     * explains why they are needed and asks only after 确定 is tapped.
     */
    private void chatQuanXian(){
        String[] perms = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // 已经得到授权
        if (EasyPermissions.hasPermissions(this, perms)) {
            sendCustomMessage();
        } else {
            // 还没有授权，现在请求授权
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提醒");
            builder.setMessage("需要获取录音功能权限，用来发送语音消息，请授权以获取更好的服务\n" +
                    "需要获取访问相册功能权限，用来与对方收发图片文件等，请授权以获取更好的服务");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Request code 0 must match the check in onPermissionsGranted, or a grant will
                    // not continue on to sendCustomMessage.
                    EasyPermissions.requestPermissions(PreferSecondHousingDetailsAct.this,
                            "需要获取录音功能权限，用来发送语音消息，请授权以获取更好的服务\n" +
                                    "需要获取访问相册功能权限，用来与对方收发图片文件等，请授权以获取更好的服务",
                            0, perms);
                }
            });
            // Cancel only closes the dialog, so the chat does not start.
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            // 显示
            builder.show();
        }
    }
    /*
     * 权限请求结果由 EasyPermissions 回调到下面的方法
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 重新判断一次权限，全部授权后进入会话界面
        if (requestCode == 0) {
            // Checks all three permissions again because this callback can also run when only some
            // of them were granted. The chat continues only once every one is held.
            String[] perm = {Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            //判断是否有权限
            if (EasyPermissions.hasPermissions(this, perm)) {
                sendCustomMessage();
            }
        }
    }

    /**
     * When a permission is refused, nothing further happens and the chat does not start.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

}
