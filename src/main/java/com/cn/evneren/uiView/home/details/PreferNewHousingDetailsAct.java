/*
 * Shows the details of one new housing development and lets the user follow it or call a service
 * line. onCreate reads the session values saved under "user_info" and the house id and city name
 * passed in the Intent. When a house id is present, it starts the map view and calls initData.
 * initData runs a GET and fills the texts, label chips, image banner, building picture and a
 * horizontal list of house types, then geocodes the sales office onto the map. Follow and unfollow
 * requests share the isLike field with the star icon, and onClick reads isLike to choose which
 * request to send.
 */
package com.cn.evneren.uiView.home.details;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.cn.evneren.adapter.NewHouseTypeAdapter;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.NewHouseRequest;
import com.cn.evneren.util.AMapUtil;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.MapContainer;
import com.cn.evneren.util.MyScrollview;
import com.cn.evneren.util.NetImageLoadHolder;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.PhotoViewAct;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @Description: 购房-新房-房源详情
 */
public class PreferNewHousingDetailsAct extends AppCompatActivity implements View.OnClickListener {
    //传递过来的楼盘id
    private String houseId;
    //sessionId
    private String sessionId;
    //soleId
    private String soleId;
    //传递过来的城市名称
    private String cityName;
    //uid
    private String uid;
    //置业顾问id
    private String targetId;
    //轮播图图片地址
    private final List<String> bannerList = new ArrayList<>();
    //请求参数
    private final HashMap<String, String> hashMap = new HashMap<>();
    //是否关注
    private String isLike = "";
    //房源的实体类对象
    private NewHouseRequest.NewHouseResult newHouseResults;
    //高德地图
    private AMap houseMap;
    /**
     * Map of the sales office. Its onCreate is forwarded only when a house id arrived, but
     * onResume, onPause, onSaveInstanceState and onDestroy are forwarded every time, because
     * AMap's MapView is driven by its host's lifecycle calls.
     */
    @JFindView(R.id.new_house_details_map_view)
    private MapView newHouseDetailsMapView;
    //视差滑动的父控件
    @JFindView(R.id.new_house_details_sc)
    private MyScrollview myScrollview;
    //返回 关注 楼盘信息图
    @JFindViewOnClick(R.id.new_house_details_back)
    private ImageView back;
    /**
     * Follow star. star1 means followed (isLike is "1") and star2 means anything else; a click
     * sends the follow or unfollow request that isLike selects.
     */
    @JFindViewOnClick(R.id.new_house_details_attention)
    private ImageView attention;
    /**
     * Building information picture, loaded by Glide from the URL in the details result.
     */
    @JFindView(R.id.new_house_details_building_info)
    private ImageView buildingInfo;
    //更多
    @JFindViewOnClick(R.id.new_house_details_more)
    private TextView houseMore;
    //楼盘状态
    @JFindView(R.id.new_house_details_status)
    private TextView newHouseStatus;
    //楼盘标题
    @JFindView(R.id.new_house_details_title)
    private TextView newHouseTitle;
    //楼盘价格
    @JFindView(R.id.new_house_details_price)
    private TextView newHouseMoney;
    //楼盘地址
    @JFindView(R.id.new_house_details_address)
    private TextView newHouseAddress;
    //楼盘开业时间 交通 动态
    @JFindView(R.id.new_house_details_open_time)
    private TextView newHouseOpenTime;
    @JFindView(R.id.new_house_details_traffic)
    private TextView newHouseTraffic;
    @JFindView(R.id.new_house_details_dynamic)
    private TextView carouselDynamic;
    @JFindView(R.id.new_house_details_dynamic_tv)
    private TextView dynamicContent;
    @JFindView(R.id.new_house_details_dynamic_time)
    private TextView dynamicTime;
    //楼盘户型列表
    @JFindView(R.id.new_house_details_recycler_view)
    private RecyclerView newHouseRV;
    //实体类数据
    private List<NewHouseRequest.NewHouseResult.NewHouseResultData> newHouseResultDatas = new ArrayList<>();
    //列表适配器
    private NewHouseTypeAdapter newHouseTypeAdapter;
    //拨打客服电话
    @JFindViewOnClick(R.id.new_house_details_we_chat)
    private TextView chart;
    //顶部标签
    @JFindView(R.id.new_house_details_add_view)
    private LinearLayout dynamicTv;
    //楼盘图片轮播图
    @JFindView(R.id.new_house_details_banner)
    private ConvenientBanner houseBanner;
    //点击定位按钮
    @JFindViewOnClick(R.id.new_house_details_position)
    private ImageView position;
    //当前楼盘的坐标 用来定位使用
    private LatLng latLng;
    //创建地图标点
    private Marker houseMarker;
    /**
     * Label strings split from the result's houseLabel. The list is appended to and never cleared,
     * and dynamicAddView adds a chip for every entry it holds.
     */
    private final List<String> typeList = new ArrayList<>();
    /**
     * Top bar; the scroll listener set in onCreate switches its background between translucent and
     * transparent.
     */
    @JFindView(R.id.new_house_details_cl)
    private ConstraintLayout cl;
    //拨打电话dialog
    private DialogByTwoButton dialog2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_house_details_layout);
        // The annotated view fields are never assigned anywhere else in this class, so this
        // binding call must set them before any use below.
        Jet.bind(this);
        //透明状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        //获取sp里的键值对
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        // Missing keys read as empty strings; onClick treats an empty uid as a user who is not
        // logged in.
        sessionId = sp.getString("sessionId", "");
        soleId = sp.getString("soleId", "");
        uid = sp.getString("uid", "");
        //获取Intent
        Intent intent = getIntent();
        //获取楼盘id
        houseId = intent.getStringExtra("BUY_NEW_HOUSE_LIST_POSITION");
        //获取城市名称
        cityName = intent.getStringExtra("BUY_NEW_HOUSE_CITY_NAME");
        //楼盘id不为空时初始化地图和数据
        if (!TextUtils.isEmpty(houseId)) {
            //地图
            newHouseDetailsMapView.onCreate(savedInstanceState);
            //初始化数据
            initData(houseId);
        }
        MapContainer mapContainer = myScrollview.findViewById(R.id.new_house_details_map_container);
        mapContainer.setScrollView(myScrollview);
        //获取MyScrollview滑动距离
        myScrollview.setScrollViewListener((scrollview, scrollx, scrollY, scrollOldx, scrollOldy) ->
                //切换ConstraintLayout的背景色
                 {
                     // The colour depends on the previous vertical offset. For example, an event
                     // moving from 410 to 430 picks translucent, and one moving from 400 to 380
                     // picks transparent, because 400 is not above 400.
                     if (scrollOldy > 400) {
                         cl.setBackgroundColor(ContextCompat.getColor(PreferNewHousingDetailsAct.this, R.color.translucent));
                     } else {
                         cl.setBackgroundColor(ContextCompat.getColor(PreferNewHousingDetailsAct.this, R.color.transparent));
                     }
                 }
        );
    }

    /**
     * 初始化数据
     */
    private void initData(String houseId) {
        // When offline, nothing is requested and no loading dialog or message appears, so the
        // screen keeps its layout defaults.
        if (NetUtil.getInstance().isConnected(this)) {
            //在执行的同时出现一个dialog
            DialogForLoading.getInstance().show(this);
            // userId goes with the GET and is an empty string when logged out. The same map later
            // carries the follow parameters, so that POST also sends userId.
            hashMap.put("userId", uid);
            HttpRequestManager.getInstance(PreferNewHousingDetailsAct.this).GetWithForm("/house/newDevelopHouse/" + houseId, hashMap, new HttpRequestCallBack<Object>() {
                //成功
                @Override
                public void onRequestSuccess(Object result) {
                    // The raw result is turned back into text and parsed into NewHouseRequest. The
                    // loading dialog is closed on both the success and rejection branches and on
                    // failure.
                    NewHouseRequest newHouseRequest = Gsons.getInstance().fromJson(result.toString(), NewHouseRequest.class);
                    if (newHouseRequest.isSuccess()) {
                        //取消dialog
                        DialogForLoading.getInstance().dismiss();
                        newHouseResults = newHouseRequest.getResult();
                        // If the response succeeds but has no result object, the dialog is already
                        // closed and every view keeps its default.
                        if (newHouseResults != null) {
                            //获取标签
                            String labels = newHouseResults.getHouseLabel();
                            //给顶部添加TextView
                            dynamicAddView(labels);
                            //获取是否关注
                            isLike = String.valueOf(newHouseResults.getIsLike());
                            //置业顾问id
                            targetId = String.valueOf(newHouseResults.getUserId());
                            //盘源详情内图片集合
                            String houseImage = newHouseResults.getHouseImage();
                            //以,拆分结果
                            String[] imageLits = houseImage.split("[,]");
                            // Images are split on ASCII commas, so "a.jpg,b.jpg" gives two banner
                            // pages; bannerList is appended to, not replaced.
                            bannerList.addAll(Arrays.asList(imageLits));
                            // getIsLike is turned into text, so only exactly "1" shows the
                            // followed star; onClick later acts only on "0" or "1".
                            if (TextUtils.equals("1", isLike)) {
                                attention.setImageResource(R.mipmap.star1);
                            } else {
                                attention.setImageResource(R.mipmap.star2);
                            }
                            //楼盘状态
                            if (TextUtils.equals("1", String.valueOf(newHouseResults.getSellType()))) {
                                // sellType 1 shows 待售 and 2 shows 预售; any other value falls
                                // through to 在售.
                                newHouseStatus.setText("待售");
                            } else if (TextUtils.equals("2", String.valueOf(newHouseResults.getSellType()))) {
                                newHouseStatus.setText("预售");
                            } else {
                                newHouseStatus.setText("在售");
                            }
                            //房源标题
                            newHouseTitle.setText(newHouseResults.getHeadline());
                            //房源价格
                            newHouseMoney.setText(newHouseResults.getNegotiable() + "元/㎡");
                            //房源地址
                            newHouseAddress.setText(newHouseResults.getHousesSite());
                            //开盘时间，短于十个字符或没有时照原样显示
                            String openTime = newHouseResults.getOpeningNew();
                            // At most the first ten characters are kept: a 19-character value
                            // shows its first 10, a 7-character one shows in full, and null leaves
                            // the view empty.
                            newHouseOpenTime.setText(openTime != null && openTime.length() >= 10 ? openTime.substring(0, 10) : openTime);
                            //楼盘交通
                            newHouseTraffic.setText(newHouseResults.getRail());
                            //动态
                            carouselDynamic.setText(String.valueOf(newHouseResults.getDynamicTitles()));
                            dynamicContent.setText(String.valueOf(newHouseResults.getDynamicContent()));
                            dynamicTime.setText(String.valueOf(newHouseResults.getDynamicDate()));
                            // The building image is loaded only when this runs on the main thread
                            // and the screen is not destroyed yet (Glide refuses a destroyed
                            // activity); otherwise buildingInfo keeps its layout default.
                            if (Util.isOnMainThread() && !isDestroyed()) {
                                //楼盘信息图
                                Glide.with(PreferNewHousingDetailsAct.this).load(newHouseResults.getBuildingInfo()).into(buildingInfo);
                            }
                            //创建轮播图
                            initBanner(bannerList);
                            //定位地图数据
                            initMapData(newHouseResults.getSellSite());
                            //获取房源详情内户型种类
                            newHouseResultDatas = newHouseResults.getExtList();
                            // The house-type entries and the city name go to NewHouseTypeAdapter,
                            // shown in a row that scrolls horizontally.
                            newHouseTypeAdapter = new NewHouseTypeAdapter(PreferNewHousingDetailsAct.this, newHouseResultDatas, cityName);
                            LinearLayoutManager typelM = new LinearLayoutManager(PreferNewHousingDetailsAct.this);
                            typelM.setOrientation(LinearLayoutManager.HORIZONTAL);
                            newHouseRV.setLayoutManager(typelM);
                            newHouseRV.setAdapter(newHouseTypeAdapter);
                        }
                    } else {
                        // The server rejected the request, so the dialog is closed and the
                        // server's message is shown.
                        DialogForLoading.getInstance().dismiss();
                        ToastUtil.showShortToast(newHouseRequest.getMessage());
                    }
                }

                //失败
                @Override
                public void onRequestFailed(String errorMsg) {
                    // On a network or server failure, the dialog is closed and the error text is
                    // shown as a toast.
                    DialogForLoading.getInstance().dismiss();
                    ToastUtil.showShortToast(errorMsg);
                }
            });
        }
    }

    /**
     * 添加楼盘标签
     *
     * @param labels 标签
     */
    private void dynamicAddView(String labels) {
        // Labels are split only on the full-width comma, so "A，B，C" gives three chips, while an
        // ASCII comma stays inside a single label.
        String[] typeResult;
        //以，拆分
        typeResult = labels.split("[，]");
        //集合
        typeList.addAll(Arrays.asList(typeResult));
        for (String s : typeList) {
            //创建TextView
            TextView dynamic = new TextView(this);
            dynamic.setText(s);
            // Each chip is 12sp text with 8 by 3 pixel padding and a 20 pixel right margin, so
            // chips sit side by side with gaps.
            dynamic.setTextSize(12);
            dynamic.setPadding(8, 3, 8, 3);
            dynamic.setBackgroundResource(R.drawable.button_background_shape_10);
            //设置TextView属性
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 20, 0);
            dynamic.setLayoutParams(layoutParams);
            //添加TextView
            dynamicTv.addView(dynamic);
        }
    }

    /**
     * 创建轮播图
     */
    private void initBanner(final List imageBanner) {
        // Pages advance on their own every 3000 ms.
        houseBanner.startTurning(3000);
        // Each URL becomes a page through NetImageLoadHolder. Tapping any page opens PhotoViewAct
        // with the whole list under PHOTO_LIST; the ArrayList cast holds because the caller passes
        // bannerList.
        houseBanner.setPages(NetImageLoadHolder::new, imageBanner)
                .setPageIndicator(new int[]{R.mipmap.point1, R.mipmap.point0})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(position -> {
                    Intent intent = new Intent(PreferNewHousingDetailsAct.this, PhotoViewAct.class);
                    intent.putStringArrayListExtra("PHOTO_LIST", (ArrayList) imageBanner);
                    startActivity(intent);
                }).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // All three page-change callbacks are left empty.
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
     * 地图定位数据
     *
     * @param sells 需要定位的售楼处地址
     */
    private void initMapData(String sells) {
        // The map settings and the marker are created once; later calls reuse them and only start
        // a new geocode. The marker is moved to the sales office by a successful geocode.
        if (houseMap == null) {
            //创建地图
            houseMap = newHouseDetailsMapView.getMap();
            //设置高德地图的logo Position
            houseMap.getUiSettings().setLogoPosition(2);
            //隐藏缩放控件
            houseMap.getUiSettings().setZoomControlsEnabled(false);
            //指南针
            houseMap.getUiSettings().setCompassEnabled(true);
            //地图手势
            houseMap.getUiSettings().setRotateGesturesEnabled(false);
            //创建标点对象
            houseMarker = houseMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point)));
        }
        //Geocoder地址编码 第一个参数表示地址第二个参数表示查询城市
        GeocodeQuery geocodeQuery = new GeocodeQuery(cityName + sells, cityName);
        // The search text is cityName followed by the sales office address, limited to cityName.
        // For example, city "X" and address "Y Road" search "XY Road" within X.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        // The search runs asynchronously, and its answer goes to the listener set on the next
        // line.
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            //地理编码查询回调
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                // The loading dialog is dismissed again here, whatever the result code.
                DialogForLoading.getInstance().dismiss();
                //获取第一个地址的经纬度
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    // Only a success code with at least one address moves the map. A failure or an
                    // empty list leaves the camera and marker unchanged, and after a first search
                    // latLng stays null.
                    if (result != null && result.getGeocodeAddressList() != null
                            && result.getGeocodeAddressList().size() > 0) {
                        //获取第一个地址对象
                        GeocodeAddress address = result.getGeocodeAddressList().get(0);
                        // The first address is used: its point is converted by AMapUtil, kept in
                        // latLng for the locate button, and shown at zoom 15 with the marker on
                        // it.
                        latLng = AMapUtil.convertToLatLng(address.getLatLonPoint());
                        //地图中点移动到该地址
                        houseMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                        //改变地图标点位置
                        houseMarker.setPosition(latLng);
                    }
                }
            }

            // No reverse geocoding is requested, so this callback is empty.
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            }
        });
    }

    /**
     * 监听
     */
    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id across five cases; any other id does nothing.
        switch (v.getId()) {
            //返回
            case R.id.new_house_details_back:
                finish();
                break;
            //关注
            case R.id.new_house_details_attention:
                //用户没有登录
                if (TextUtils.equals("", uid)) {
                    // An empty uid counts as logged out, so no request is sent.
                    ToastUtil.showShortToast("请先登录账号或注册");
                } else {
                    //关注
                    if (TextUtils.equals("0", isLike)) {
                        //关注结果
                        houseAttention();
                    }
                    //取消关注
                    else if (TextUtils.equals("1", isLike)) {
                        //取消关注结果
                        houseUnAttention();
                    }
                }
                break;
            //拨打客服电话
            case R.id.new_house_details_we_chat:
                //判断是否有拨打电话权限
                if (!EasyPermissions.hasPermissions(PreferNewHousingDetailsAct.this, Manifest.permission.CALL_PHONE)) {
                    //提出弹框告知。选择决定
                    AlertDialog.Builder builder = new AlertDialog.Builder(PreferNewHousingDetailsAct.this);
                    builder.setTitle("提醒");
                    builder.setMessage("需要获取拨打电话的功能权限，用来拨打电话联系对方，请授权以获取更好的服务");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // This asks for CALL_PHONE with request code 0; nothing in this branch
                            // places a call.
                            EasyPermissions.requestPermissions(PreferNewHousingDetailsAct.this, "需要获取拨打电话的功能权限，用来拨打电话联系对方，请授权以获取更好的服务", 0, Manifest.permission.CALL_PHONE);
                        }
                    });
                    // Cancel only closes the dialog.
                    builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.show();
                }
                //已经有权限手动拨打电话
                else {
                    // When the permission is already held, the call is placed only through the
                    // confirm button of this two-button dialog.
                    dialog2 = new DialogByTwoButton(PreferNewHousingDetailsAct.this, "提示", "是否呼叫客服电话？", "取消", "确定");
                    dialog2.show();
                    dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                        //取消
                        @Override
                        public void doNegative() {
                            dialog2.dismiss();
                        }

                        //确定
                        @Override
                        public void doPositive() {
                            dialog2.dismiss();
                            //直接拨打电话
                            Intent callIntent = new Intent();
                            // ACTION_CALL dials straight away without the dialer's own
                            // confirmation, which is why CALL_PHONE is checked before reaching
                            // here.
                            callIntent.setAction("android.intent.action.CALL");
                            callIntent.setData(Uri.parse("tel:" + "000" + "-" + "00000000"));
                            startActivity(callIntent);
                        }
                    });
                }
                break;
            //更多
            case R.id.new_house_details_more:
                // Opens the more-details screen with the same house id, which is null if the
                // Intent carried none.
                Intent intent = new Intent(PreferNewHousingDetailsAct.this, PreferNewHouseDetailsMoreAct.class);
                intent.putExtra("BUY_NEW_HOUSE_TO_ID", houseId);
                startActivity(intent);
                break;
            //定位
            case R.id.new_house_details_position:
                // Does nothing until the map has been created (houseId non-empty) and latLng set by
                // a successful geocode.
                if (houseMap != null && latLng != null) {
                    houseMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                }
                break;
        }
    }

    //关注结果
    private void houseAttention() {
        // These keys are added to the shared hashMap, which still holds userId from initData, so
        // the POST carries all four fields.
        hashMap.put("jsessionid", sessionId);
        hashMap.put("soleId", soleId);
        hashMap.put("id", houseId);
        HttpRequestManager.getInstance(PreferNewHousingDetailsAct.this).PostWithForm("/house/houseNewLike/forMy", hashMap, new HttpRequestCallBack<Object>() {
            //成功
            @Override
            public void onRequestSuccess(Object result) {
                BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                // Only a successful response sets isLike to "1" and shows the followed star; a
                // rejected response changes nothing and shows no message.
                if (baseRequest.isSuccess()) {
                    ToastUtil.showShortToast("房源关注成功");
                    attention.setImageResource(R.mipmap.star1);
                    isLike = "1";
                }
            }

            //失败
            @Override
            public void onRequestFailed(String errorMsg) {
                // On failure, the star and isLike stay as they were.
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    //取消关注结果
    private void houseUnAttention() {
        // Unfollow sends its parameters in the PUT query string, with the house id under ids, and
        // does not use hashMap.
        HttpRequestManager.getInstance(PreferNewHousingDetailsAct.this).Put("/house/houseNewCancelLike/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "&ids=" + houseId, new HttpRequestCallBack<Object>() {
            //成功
            @Override
            public void onRequestSuccess(Object result) {
                BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                // Success sets isLike to "0", so the next tap on the star sends a follow request.
                if (baseRequest.isSuccess()) {
                    ToastUtil.showShortToast("房源取消关注");
                    attention.setImageResource(R.mipmap.star2);
                    isLike = "0";
                }
            }

            //失败
            @Override
            public void onRequestFailed(String errorMsg) {
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map saves its own state into the same bundle.
        newHouseDetailsMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is resumed and paused together with the activity.
        newHouseDetailsMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        newHouseDetailsMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed after the activity's own teardown.
        newHouseDetailsMapView.onDestroy();
    }
}
