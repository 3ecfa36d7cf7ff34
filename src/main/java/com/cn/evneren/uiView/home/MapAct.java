/*
 * Shows house listings for one city on a map, drawing a marker with a count for each region
 * returned by "/house/houseByMap". The city and a fixed longitude and latitude come from the
 * launching intent. A one-second timer geocodes the city and centres the camera at zoom 10, and
 * keeps retrying until a finished camera move leaves zoomInt non-zero. Tab changes, filter
 * broadcasts from the four popups, and camera stops at zoom 10, 12 or 14 all write into one shared
 * query map and call requestData. Each response replaces every marker, and tapping a marker opens
 * the list screen that matches the current type.
 */
package com.cn.evneren.uiView.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.MapRequest;
import com.cn.evneren.popupwindow.ShowNewHouseAreaPW;
import com.cn.evneren.popupwindow.ShowNewHouseMorePW;
import com.cn.evneren.popupwindow.ShowNewHousePricePW;
import com.cn.evneren.popupwindow.ShowNewHouseStylePW;
import com.cn.evneren.uiView.home.buyHouse.SecondHouseAct;
import com.cn.evneren.uiView.home.landlord.BuyHouseDemandAct;
import com.cn.evneren.uiView.home.landlord.DemandForRentAct;
import com.cn.evneren.uiView.home.renting.RentHouseAct;
import com.cn.evneren.util.AMapUtil;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.GetLocationMessage;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.LocationManagerUtil;
import com.cn.evneren.util.ToastUtil;
import com.google.gson.JsonObject;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 地图找房
 **/
public class MapAct extends BaseActivity implements View.OnClickListener, AMap.OnCameraChangeListener, AMapGestureListener {


    @JFindView(R.id.house_map_view)
    private MapView houseMapView;
    /**
     * The views annotated with JFindViewOnClick are the ones whose ids onClick handles: back, the
     * four filter tabs and the locate button.
     */
    @JFindViewOnClick(R.id.house_map_view_position)
    private ImageView houseMapViewPosition;
    @JFindViewOnClick(R.id.map_back)
    private ImageView mapBack;
    @JFindViewOnClick(R.id.map_area_ll)
    private LinearLayout mapAreaLl;
    @JFindView(R.id.map_area_iv)
    private ImageView mapAreaIv;
    @JFindView(R.id.map_area_tv)
    private TextView mapAreaTv;
    @JFindViewOnClick(R.id.map_style_ll)
    private LinearLayout mapStyleLl;
    @JFindView(R.id.map_style_iv)
    private ImageView mapStyleIv;
    @JFindView(R.id.map_style_tv)
    private TextView mapStyleTv;
    @JFindViewOnClick(R.id.map_price_ll)
    private LinearLayout mapPriceLl;
    @JFindView(R.id.map_price_iv)
    private ImageView mapPriceIv;
    @JFindView(R.id.map_price_tv)
    private TextView mapPriceTv;
    @JFindViewOnClick(R.id.map_more_ll)
    private LinearLayout mapMoreLl;
    @JFindView(R.id.map_more_iv)
    private ImageView mapMoreIv;
    @JFindView(R.id.map_more_tv)
    private TextView mapMoreTv;
    /**
     * Its checked-change listener in onCreate switches the listing type and reloads.
     */
    @JFindView(R.id.map_rg)
    private RadioGroup mapRg;
    /**
     * Every filter popup drops down under this view.
     */
    @JFindView(R.id.map_tv)
    private TextView mapTv;
    @JFindView(R.id.map_rb1)
    private RadioButton mapRb1;
    @JFindView(R.id.map_rb2)
    private RadioButton mapRb2;
    @JFindView(R.id.map_rb3)
    private RadioButton mapRb3;
    @JFindView(R.id.map_rb4)
    private RadioButton mapRb4;
    /**
     * Read from the "city_name" extra, and replaced only when the user confirms switching to the
     * located city. It goes out as "cityName" in every query and as the "area_detail" extra on a
     * marker tap.
     */
    private String cityName;
    /**
     * Set only from the "longitude" extra in onCreate and sent unchanged as "longitude". Camera
     * moves never change it, so a null extra stays null in every query.
     */
    private String longitude;
    /**
     * Filled by the locate button. Only element 4 is read, as the current city.
     */
    private List<String> locationCity = new ArrayList<>();
    /**
     * Stays null until the first initMapData call. addMarkerInScreenCenter and clearPw both check
     * it for that reason.
     */
    private AMap houseMap;
    /**
     * The empty start value is overwritten in onCreate by the "lantitude" extra, which may be
     * null. It is sent as the "latitude" key.
     */
    private String lantitude = "";
    /**
     * Each popup is built on its first tab tap with the tag and, for the area popup, the city at
     * that moment. clearPw drops them so they are rebuilt, and the receiver dismisses them.
     */
    private ShowNewHouseAreaPW showMapAreaPW;
    private ShowNewHousePricePW showMapPricePW;
    private ShowNewHouseStylePW showMapStylePW;
    private ShowNewHouseMorePW showMapMorePW;
    /**
     * A new instance is built on each popup open or dismiss by showLeftAnim or showRightAnim, so
     * these fields hold only the latest one.
     */
    private RotateAnimation LeftRotate;
    private RotateAnimation RightRotate;
    /**
     * "map_view" for types 1 and 2 and "map_view_rent" for types 3 and 4. It is passed to each
     * popup constructor.
     */
    private String tag = "map_view";
    /**
     * 1：求购，2：二手房，3：租房，4：求租
     */
    private String type = "2";
    /**
     * Stays "1" until the camera first stops at zoom 10, 12 or 14. After that it is "2", "3" or
     * "4", and any other zoom keeps the last value.
     */
    private String mapLevel = "1";
    /**
     * onScroll sets it to true. onCameraChangeFinish sets it back to false whenever the integer
     * zoom is 10, 12 or 14.
     */
    private boolean isMove = false;
    /**
     * These four corner values are 0.0 until the first camera stop, so an early query sends "0.0"
     * for each.
     */
    private double leftLongitude;
    private double leftLatitude;
    private double rightLongitude;
    private double rightLatitude;
    /**
     * The same field is reassigned for each marker tap before starting the target activity.
     */
    private Intent mapIntent;
    /**
     * The same receiver object is registered in onStart and unregistered in onStop.
     */
    private final MapViewBroadCastReceiver mapViewBroadCastReceiver = new MapViewBroadCastReceiver();
    /**
     * This one map is reused for every request and emptied by clearPw on a type or city switch. A
     * filter put by one popup (area, price, layout, more) stays in every later query of that type
     * until the same key is written again.
     */
    private final HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Created only in onCreate and only when the city name is non-empty. It holds the retry timer
     * and is disposed once the zoom is known or in onDestroy.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Holds the integer part of the last finished camera zoom. While it is 0, the timer keeps
     * calling initMapData.
     */
    private int zoomInt = 0;
    /**
     * Holds the list from the last successful response. A failed or unsuccessful response leaves
     * the previous list in place.
     */
    private List<MapRequest.MapResult> mapResult;
    private static final String TAG = "test";
    /**
     * Kept in a field so the anonymous button listener can dismiss the same dialog it belongs to.
     */
    private DialogByTwoButton dialog2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before Jet.bind and findViewById, because both look views up by
        // id in it.
        setContentView(R.layout.activity_map_view_layout);
        Jet.bind(this);
        //获取地图控件引用
        houseMapView = findViewById(R.id.house_map_view);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        houseMapView.onCreate(savedInstanceState);
        // Any of the three extras may be null. Only the city name is checked before it is used.
        Intent intent = getIntent();
        cityName = intent.getStringExtra("city_name");
        longitude = intent.getStringExtra("longitude");
        lantitude = intent.getStringExtra("lantitude");
        // With an empty or missing city no timer starts and the map object is never fetched. Tab
        // switches still send queries, but addMarkerInScreenCenter returns early until the locate
        // button calls initMapData.
        if (!TextUtils.isEmpty(cityName)) {
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();

                // 每秒重试定位城市，直到地图缩放级别发生变化
                compositeDisposable.add(Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Object>() {

                            @Override
                            public void onNext(Object o) {
                                // Trace: the first tick, after 1 s, calls initMapData. A
                                // successful geocode moves the camera to zoom 10,
                                // onCameraChangeFinish sets zoomInt to 10, and the next tick
                                // disposes the timer. A failed geocode leaves zoomInt at 0, so a
                                // new search starts each second.
                                if (zoomInt == 0) {
                                    initMapData(cityName);
                                } else {
                                    if (compositeDisposable != null) {
                                        // Disposing the composite stops the interval. The field
                                        // stays non-null, so onDestroy disposes it again.
                                        compositeDisposable.dispose();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        }));

            }
        }
        // Each tab first clears the popups, markers and every stored filter. It then sets the
        // price label, type and popup tag and sends a fresh query.
        mapRg.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                //求购
                case R.id.map_rb1:
                    clearPw();
                    mapPriceTv.setText("价格");
                    type = "1";
                    // tag is set after clearPw nulled the popups, so the next tab tap builds them
                    // with this value.
                    tag = "map_view";
                    hashMap.put("type", "1");
                    hashMap.put("cityName", cityName);
                    hashMap.put("longitude", longitude);
                    hashMap.put("latitude", lantitude);
                    hashMap.put("mapLevel", mapLevel);
                    requestData(hashMap);
                    break;
                //二手房
                case R.id.map_rb2:
                    clearPw();
                    mapPriceTv.setText("售价");
                    type = "2";
                    tag = "map_view";
                    hashMap.put("type", "2");
                    hashMap.put("cityName", cityName);
                    hashMap.put("longitude", longitude);
                    hashMap.put("latitude", lantitude);
                    hashMap.put("mapLevel", mapLevel);
                    hashMap.put("leftLongitude", String.valueOf(leftLongitude));
                    hashMap.put("leftLatitude", String.valueOf(leftLatitude));
                    hashMap.put("rightLongitude", String.valueOf(rightLongitude));
                    hashMap.put("rightLatitude", String.valueOf(rightLatitude));
                    requestData(hashMap);
                    break;
                //租房
                case R.id.map_rb3:
                    clearPw();
                    mapPriceTv.setText("租金");
                    type = "3";
                    tag = "map_view_rent";
                    hashMap.put("type", "3");
                    hashMap.put("cityName", cityName);
                    hashMap.put("longitude", longitude);
                    hashMap.put("latitude", lantitude);
                    hashMap.put("mapLevel", mapLevel);
                    hashMap.put("leftLongitude", String.valueOf(leftLongitude));
                    hashMap.put("leftLatitude", String.valueOf(leftLatitude));
                    hashMap.put("rightLongitude", String.valueOf(rightLongitude));
                    hashMap.put("rightLatitude", String.valueOf(rightLatitude));
                    requestData(hashMap);
                    break;
                //求租
                case R.id.map_rb4:
                    clearPw();
                    mapPriceTv.setText("租金");
                    type = "4";
                    tag = "map_view_rent";
                    hashMap.put("type", "4");
                    hashMap.put("cityName", cityName);
                    hashMap.put("longitude", longitude);
                    hashMap.put("latitude", lantitude);
                    hashMap.put("mapLevel", mapLevel);
                    requestData(hashMap);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //返回
            case R.id.map_back:

                finish();
                break;
            //区域
            case R.id.map_area_ll:
                // Each filter tab marks itself yellow with up_01 and resets the other three to
                // black with up_02.
                mapAreaTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                mapAreaIv.setImageResource(R.mipmap.up_01);
                mapPriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                mapPriceIv.setImageResource(R.mipmap.up_02);
                mapStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                mapStyleIv.setImageResource(R.mipmap.up_02);
                mapMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                mapMoreIv.setImageResource(R.mipmap.up_02);
                // The area popup is given the city at build time. Because clearPw nulls it on a
                // city switch, it is rebuilt with the new city.
                if (showMapAreaPW == null) {
                    showMapAreaPW = new ShowNewHouseAreaPW(MapAct.this, cityName, tag);
                }
                // showLeftAnim has to run before the animation is started, because it replaces
                // LeftRotate with a new 0 to 180 degree rotation.
                showLeftAnim();
                mapAreaIv.startAnimation(LeftRotate);
                showMapAreaPW.showAsDropDown(mapTv);
                // The dismiss listener is set again on every open and replaces the earlier one. It
                // rotates the arrow back from 180 to 0 degrees.
                showMapAreaPW.setOnDismissListener(() -> {
                    showRightAnim();
                    mapAreaIv.startAnimation(RightRotate);
                });
                break;
            //价格
            case R.id.map_price_ll:
                mapAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                mapAreaIv.setImageResource(R.mipmap.up_02);
                mapPriceTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                mapPriceIv.setImageResource(R.mipmap.up_01);
                mapStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                mapStyleIv.setImageResource(R.mipmap.up_02);
                mapMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                mapMoreIv.setImageResource(R.mipmap.up_02);
                if (showMapPricePW == null) {
                    showMapPricePW = new ShowNewHousePricePW(MapAct.this, tag);
                }
                showLeftAnim();
                mapPriceIv.startAnimation(LeftRotate);
                showMapPricePW.showAsDropDown(mapTv);
                showMapPricePW.setOnDismissListener(() -> {
                    showRightAnim();
                    mapPriceIv.startAnimation(RightRotate);
                });
                break;
            //户型
            case R.id.map_style_ll:
                mapAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                mapAreaIv.setImageResource(R.mipmap.up_02);
                mapPriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                mapPriceIv.setImageResource(R.mipmap.up_02);
                mapStyleTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                mapStyleIv.setImageResource(R.mipmap.up_01);
                mapMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                mapMoreIv.setImageResource(R.mipmap.up_02);
                if (showMapStylePW == null) {
                    showMapStylePW = new ShowNewHouseStylePW(MapAct.this, tag);
                }
                showLeftAnim();
                mapStyleIv.startAnimation(LeftRotate);
                showMapStylePW.showAsDropDown(mapTv);
                showMapStylePW.setOnDismissListener(() -> {
                    showRightAnim();
                    mapStyleIv.startAnimation(RightRotate);
                });
                break;
            //更多
            case R.id.map_more_ll:
                mapAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                mapAreaIv.setImageResource(R.mipmap.up_02);
                mapPriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                mapPriceIv.setImageResource(R.mipmap.up_02);
                mapStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                mapStyleIv.setImageResource(R.mipmap.up_02);
                mapMoreTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                mapMoreIv.setImageResource(R.mipmap.up_01);
                if (showMapMorePW == null) {
                    showMapMorePW = new ShowNewHouseMorePW(MapAct.this, tag);
                }
                showLeftAnim();
                mapMoreIv.startAnimation(LeftRotate);
                showMapMorePW.showAsDropDown(mapTv);
                showMapMorePW.setOnDismissListener(() -> {
                    showRightAnim();
                    mapMoreIv.startAnimation(RightRotate);
                });
                break;
            // Pressing locate with location services off shows only a toast and leaves the map
            // unchanged.
            case R.id.house_map_view_position:
                if (LocationManagerUtil.getInstance().isLocationOff(MapAct.this)) {
                    ToastUtil.showShortToast("定位需要您开启手机的位置信息功能");
                } else {
                    // Element 4 of this list is read three times below, so the list needs at least
                    // five entries.
                    locationCity = GetLocationMessage.getDefault().getAddress(this);
                    // Element 4 of the list from getAddress is treated as the city name. A
                    // matching city reloads in place, and a different one asks before switching.
                    if (TextUtils.equals(cityName, locationCity.get(4))) {
                        initMapData(locationCity.get(4));
                    } else {
                        // The dialog text names both the selected city and the located one. Cancel
                        // only closes it.
                        dialog2 = new DialogByTwoButton(this, "提示", "当前选择的城市为：" + cityName + "，确定切换回您当前所在城市：" + locationCity.get(4) + "吗？", "取消", "确定");
                        dialog2.show();
                        dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                            @Override
                            public void doNegative() {
                                dialog2.dismiss();
                            }

                            @Override
                            public void doPositive() {
                                dialog2.dismiss();
                                // cityName is set before clearPw and initMapData. That way the
                                // geocode, the queries fired by the resulting camera stop and the
                                // rebuilt area popup all use the new city.
                                cityName = locationCity.get(4);
                                clearPw();
                                initMapData(locationCity.get(4));
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The map view receives the same bundle so its state survives recreation together with the
     * activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        houseMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("MAP_VIEW_AREA_NEARBY");
        filter.addAction("MAP_VIEW_PRICE");
        filter.addAction("MAP_VIEW_STYLE");
        filter.addAction("MAP_VIEW_MORE");
        // The popups report their choices through these four actions. The receiver stays
        // registered until onStop.
        ContextCompat.registerReceiver(this, mapViewBroadCastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行MapView.onResume ()，实现地图生命周期管理
        houseMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行MapView.onPause ()，实现地图生命周期管理
        houseMapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This pairs with the registration in onStart. Popup choices broadcast while the activity
        // is stopped are not received.
        unregisterReceiver(mapViewBroadCastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行MapView.onDestroy()，实现地图生命周期管理
        houseMapView.onDestroy();
        // Disposing here keeps the timer from calling initMapData on a destroyed activity when the
        // zoom was never reached.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    /**
     * The map object and both listeners are set up on the first call only. Every call, including
     * retries and the locate button, starts a new geocode of the given name. The parameter hides
     * the field of the same name.
     */
    private void initMapData(final String cityName) {
        if (houseMap == null) {
            houseMap = houseMapView.getMap();
            //监听手势
            houseMap.setAMapGestureListener(this);
            //监听相机
            houseMap.setOnCameraChangeListener(this);
            houseMap.getUiSettings().setLogoPosition(0);
            //不显示缩放按钮
            houseMap.getUiSettings().setZoomControlsEnabled(false);
            houseMap.getUiSettings().setCompassEnabled(true);
            houseMap.getUiSettings().setRotateGesturesEnabled(false);
        }
        // The city name is passed both as the address and as the city to search in.
        GeocodeQuery query = new GeocodeQuery(cityName, cityName);
        GeocodeSearch search = new GeocodeSearch(this);
        search.getFromLocationNameAsyn(query);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                // Only a success code with at least one address moves the camera. Any other result
                // does nothing, so the timer in onCreate tries again.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {
                        // The first match is used and the rest are ignored.
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        // Zoom 10 is the level that onCameraChangeFinish maps to mapLevel "2". The
                        // camera stop that follows therefore both ends the timer and sends the
                        // first listing query.
                        houseMap.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()),
                                        10));
                        // The centre is posted with type 0 and level 0. Both callbacks are empty,
                        // so the response does not affect the map.
                        JsonObject object = new JsonObject();
                        object.addProperty("name", cityName);
                        object.addProperty("type", 0);
                        object.addProperty("level", 0);
                        object.addProperty("longitude", address.getLatLonPoint().getLongitude());
                        object.addProperty("lantitude", address.getLatLonPoint().getLatitude());
                        HttpRequestManager.getInstance(MapAct.this).PostWithJson("/portal/map/region/center",
                                object, new HttpRequestCallBack<Object>() {
                                    @Override
                                    public void onRequestSuccess(Object result) {

                                    }

                                    @Override
                                    public void onRequestFailed(String errorMsg) {

                                    }
                                });
                    }
                }
            }
        });
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The near-left and far-right corners of the visible region are saved. Every request but the
        // 求购 and 求租 tab switches sends them as the bounding box.
        LatLng nearLeft = houseMap.getProjection().getVisibleRegion().nearLeft;
        leftLongitude = nearLeft.longitude;
        leftLatitude = nearLeft.latitude;
        LatLng farRight = houseMap.getProjection().getVisibleRegion().farRight;
        rightLongitude = farRight.longitude;
        rightLatitude = farRight.latitude;
        // The zoom is cut to its integer part through its string form. For example, 12.7 becomes
        // "12.7", splits to "12" and gives 12, and 9.99 gives 9.
        int zoom = Integer.parseInt(String.valueOf(cameraPosition.zoom).split("[.]")[0]);
        zoomInt = zoom;
        // Only the integer zooms 10, 12 and 14 change the level. A stop at 11 or 13 keeps the
        // previous level and sends no query.
        if (zoom == 10) {
            mapLevel = "2";
            isMove = false;
        } else if (zoom == 12) {
            mapLevel = "3";
            isMove = false;
        } else if (zoom == 14) {
            mapLevel = "4";
            isMove = false;
        }
        // The query carries any filters stored earlier in hashMap along with the new level and the
        // new visible corners.
        if (!isMove && (zoom == 10 || zoom == 12 || zoom == 14)) {
            hashMap.put("type", type);
            hashMap.put("cityName", cityName);
            hashMap.put("longitude", longitude);
            hashMap.put("latitude", lantitude);
            hashMap.put("mapLevel", mapLevel);
            hashMap.put("leftLongitude", String.valueOf(leftLongitude));
            hashMap.put("leftLatitude", String.valueOf(leftLatitude));
            hashMap.put("rightLongitude", String.valueOf(rightLongitude));
            hashMap.put("rightLatitude", String.valueOf(rightLatitude));
            requestData(hashMap);
        }
    }

    @Override
    public void onMapStable() {

    }

    @Override
    public void onDoubleTap(float v, float v1) {

    }

    @Override
    public void onSingleTap(float v, float v1) {

    }

    @Override
    public void onFling(float v, float v1) {
    }

    @Override
    public void onScroll(float v, float v1) {
        // Any drag marks the map as moved until the next stop at zoom 10, 12 or 14.
        isMove = true;
    }

    @Override
    public void onLongPress(float v, float v1) {

    }

    @Override
    public void onDown(float v, float v1) {

    }

    @Override
    public void onUp(float v, float v1) {

    }

    /**
     * As an inner class, the receiver reads and writes the activity's filter map, type, city and
     * corners directly.
     */
    private class MapViewBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every action it can receive is one of the four added to the IntentFilter in onStart.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "MAP_VIEW_AREA_NEARBY":
                    // The popup that sent this action is closed before the query is built, so the
                    // field must still refer to it.
                    showMapAreaPW.dismiss();
                    String nearByData = intent.getStringExtra("map_view_nearby_data");
                    String areaData = intent.getStringExtra("map_view_area_data");
                    // When both "不限" and an empty area arrive, distance and area are blanked. An
                    // empty or "不限" distance with a non-empty area sets area and blanks distance.
                    // Every other combination writes both, including null extras.
                    if (TextUtils.equals("不限", nearByData) && TextUtils.equals("", areaData)) {
                        hashMap.put("distance", "");
                        hashMap.put("area", "");
                        hashMap.put("type", type);
                        hashMap.put("cityName", cityName);
                        hashMap.put("longitude", longitude);
                        hashMap.put("latitude", lantitude);
                        hashMap.put("mapLevel", mapLevel);
                        hashMap.put("leftLongitude", String.valueOf(leftLongitude));
                        hashMap.put("leftLatitude", String.valueOf(leftLatitude));
                        hashMap.put("rightLongitude", String.valueOf(rightLongitude));
                        hashMap.put("rightLatitude", String.valueOf(rightLatitude));
                        requestData(hashMap);
                    } else if (("".equals(nearByData) || "不限".equals(nearByData)) && !TextUtils.equals("", areaData)) {
                        hashMap.put("area", areaData);
                        hashMap.put("distance", "");
                        hashMap.put("type", type);
                        hashMap.put("cityName", cityName);
                        hashMap.put("longitude", longitude);
                        hashMap.put("latitude", lantitude);
                        hashMap.put("mapLevel", mapLevel);
                        hashMap.put("leftLongitude", String.valueOf(leftLongitude));
                        hashMap.put("leftLatitude", String.valueOf(leftLatitude));
                        hashMap.put("rightLongitude", String.valueOf(rightLongitude));
                        hashMap.put("rightLatitude", String.valueOf(rightLatitude));
                        requestData(hashMap);
                    } else {
                        hashMap.put("area", areaData);
                        hashMap.put("distance", nearByData);
                        hashMap.put("type", type);
                        hashMap.put("cityName", cityName);
                        hashMap.put("longitude", longitude);
                        hashMap.put("latitude", lantitude);
                        hashMap.put("mapLevel", mapLevel);
                        hashMap.put("leftLongitude", String.valueOf(leftLongitude));
                        hashMap.put("leftLatitude", String.valueOf(leftLatitude));
                        hashMap.put("rightLongitude", String.valueOf(rightLongitude));
                        hashMap.put("rightLatitude", String.valueOf(rightLatitude));
                        requestData(hashMap);
                    }
                    break;
                // Only a pair where both values are "不限" blanks the price. Any other pair is
                // stored as received; for example, min "不限" and max "300" are sent as those two
                // strings.
                case "MAP_VIEW_PRICE":
                    showMapPricePW.dismiss();
                    String minPrice_mapView = intent.getStringExtra("min_price_map_view");
                    String maxPrice_mapView = intent.getStringExtra("max_price_map_view");
                    if (TextUtils.equals("不限", minPrice_mapView) && TextUtils.equals("不限", maxPrice_mapView)) {
                        hashMap.put("minPrice", "");
                        hashMap.put("maxPrice", "");
                        hashMap.put("type", type);
                        hashMap.put("cityName", cityName);
                        hashMap.put("longitude", longitude);
                        hashMap.put("latitude", lantitude);
                        hashMap.put("mapLevel", mapLevel);
                        hashMap.put("leftLongitude", String.valueOf(leftLongitude));
                        hashMap.put("leftLatitude", String.valueOf(leftLatitude));
                        hashMap.put("rightLongitude", String.valueOf(rightLongitude));
                        hashMap.put("rightLatitude", String.valueOf(rightLatitude));
                        requestData(hashMap);
                    } else {
                        hashMap.put("minPrice", minPrice_mapView);
                        hashMap.put("maxPrice", maxPrice_mapView);
                        hashMap.put("type", type);
                        hashMap.put("cityName", cityName);
                        hashMap.put("longitude", longitude);
                        hashMap.put("latitude", lantitude);
                        hashMap.put("mapLevel", mapLevel);
                        hashMap.put("leftLongitude", String.valueOf(leftLongitude));
                        hashMap.put("leftLatitude", String.valueOf(leftLatitude));
                        hashMap.put("rightLongitude", String.valueOf(rightLongitude));
                        hashMap.put("rightLatitude", String.valueOf(rightLatitude));
                        requestData(hashMap);
                    }
                    break;
                // The layout range follows the same rule: both "不限" blanks the range, and any
                // other pair is stored as received.
                case "MAP_VIEW_STYLE":
                    showMapStylePW.dismiss();
                    String minStyle_map_view = intent.getStringExtra("min_layout_map_view");
                    String maxStyle_map_view = intent.getStringExtra("max_layout_map_view");
                    if (TextUtils.equals("不限", minStyle_map_view) && TextUtils.equals("不限", maxStyle_map_view)) {
                        hashMap.put("minLayout", "");
                        hashMap.put("maxLayout", "");
                        hashMap.put("type", type);
                        hashMap.put("cityName", cityName);
                        hashMap.put("longitude", longitude);
                        hashMap.put("latitude", lantitude);
                        hashMap.put("mapLevel", mapLevel);
                        hashMap.put("leftLongitude", String.valueOf(leftLongitude));
                        hashMap.put("leftLatitude", String.valueOf(leftLatitude));
                        hashMap.put("rightLongitude", String.valueOf(rightLongitude));
                        hashMap.put("rightLatitude", String.valueOf(rightLatitude));
                        requestData(hashMap);
                    } else {
                        hashMap.put("minLayout", minStyle_map_view);
                        hashMap.put("maxLayout", maxStyle_map_view);
                        hashMap.put("type", type);
                        hashMap.put("cityName", cityName);
                        hashMap.put("longitude", longitude);
                        hashMap.put("latitude", lantitude);
                        hashMap.put("mapLevel", mapLevel);
                        hashMap.put("leftLongitude", String.valueOf(leftLongitude));
                        hashMap.put("leftLatitude", String.valueOf(leftLatitude));
                        hashMap.put("rightLongitude", String.valueOf(rightLongitude));
                        hashMap.put("rightLatitude", String.valueOf(rightLatitude));
                        requestData(hashMap);
                    }
                    break;
                // All eight values from the more popup are stored exactly as received. A missing
                // extra is stored as a null value under its key.
                case "MAP_VIEW_MORE":
                    showMapMorePW.dismiss();
                    String type_MV = intent.getStringExtra("more_style_map_view");
                    String size_min_MV = intent.getStringExtra("more_size_min_map_view");
                    String size_max_MV = intent.getStringExtra("more_size_max_map_view");
                    String decoration_MV = intent.getStringExtra("more_decoration_map_view");
                    String elevator_MV = intent.getStringExtra("more_elevator_map_view");
                    String rentWay_MV = intent.getStringExtra("more_methods_map_view");
                    String rentNeed_MV = intent.getStringExtra("more_claim_map_view");
                    String releaseType_MV = intent.getStringExtra("more_release_type_map_view");
                    hashMap.put("houseType", type_MV);
                    hashMap.put("minAcreage", size_min_MV);
                    hashMap.put("maxAcreage", size_max_MV);
                    hashMap.put("renovationType", decoration_MV);
                    hashMap.put("hasElevator", elevator_MV);
                    hashMap.put("rentType", rentWay_MV);
                    hashMap.put("rentRequire", rentNeed_MV);
                    hashMap.put("releaseType", releaseType_MV);
                    // The type and location keys are written again here, so the query is complete
                    // even if a tab switch just emptied the map.
                    hashMap.put("type", type);

                    hashMap.put("cityName", cityName);
                    hashMap.put("longitude", longitude);
                    hashMap.put("latitude", lantitude);
                    hashMap.put("mapLevel", mapLevel);
                    hashMap.put("leftLongitude", String.valueOf(leftLongitude));
                    hashMap.put("leftLatitude", String.valueOf(leftLatitude));
                    hashMap.put("rightLongitude", String.valueOf(rightLongitude));
                    hashMap.put("rightLatitude", String.valueOf(rightLatitude));
                    requestData(hashMap);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends every key in hashMap as form fields. On success the response text is parsed into
     * MapRequest, and the markers are redrawn from the result list (an empty one clears them). On
     * failure the error message is shown as a toast.
     */
    private void requestData(HashMap hashMap) {
        // The raw map is sent as form fields. It is the same object that later filters keep adding
        // to.
        HttpRequestManager.getInstance(MapAct.this).GetWithForm("/house/houseByMap",
                hashMap, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        // The response is parsed from the text of result. When isSuccess is false,
                        // nothing changes and the old markers stay on the map.
                        MapRequest request = Gsons.getInstance().fromJson(result.toString(), MapRequest.class);
                        if (request.isSuccess()) {
                            mapResult = request.getResult();
                            addMarkerInScreenCenter(mapResult);
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorMsg) {
                        ToastUtil.showShortToast(errorMsg);
                    }
                });
    }

    private void addMarkerInScreenCenter(List<MapRequest.MapResult> result) {
        if (houseMap == null) {
            return;
        }
        // Clearing first means the map only ever shows the markers of the latest response.
        houseMap.clear();
        // Each region becomes one marker whose view is drawn to a bitmap. The label reads
        // name：(count套), for example name：(25套) for a count of 25.
        for (int i = 0; i < result.size(); i++) {
            View inflate = View.inflate(this, R.layout.marker_view2, null);
            TextView name_tv = inflate.findViewById(R.id.marker_tv3);
            name_tv.setText(result.get(i).getName() + "：" + "(" + result.get(i).getCount() + "套" + ")");
            // The marker sits at the region's minimum latitude and longitude. Its title is the
            // region name, which a tap sends on as "city_name".
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(result.get(i).getMinLatitude(), result.get(i).getMinLongitude()))
                    .icon(BitmapDescriptorFactory.fromBitmap(AMapUtil.convertViewToBitmap(inflate)))
                    .title(result.get(i).getName());
            houseMap.addMarker(markerOptions);
        }
        // The click listener is set again on every redraw. It reads type and mapLevel when the tap
        // happens, not when the markers were drawn.
        houseMap.setOnMarkerClickListener(marker -> {
                    // An unknown type starts nothing, but the tap is still reported as handled.
                    if (TextUtils.equals("1", type)) {
                        mapIntent = new Intent(MapAct.this, BuyHouseDemandAct.class);
                        mapIntent.putExtra("area_detail", cityName);
                        mapIntent.putExtra("city_name", marker.getTitle());
                        mapIntent.putExtra("map_level", mapLevel);
                        startActivity(mapIntent);
                    } else if (TextUtils.equals("2", type)) {
                        mapIntent = new Intent(MapAct.this, SecondHouseAct.class);
                        mapIntent.putExtra("area_detail", cityName);
                        mapIntent.putExtra("city_name", marker.getTitle());
                        mapIntent.putExtra("map_level", mapLevel);
                        startActivity(mapIntent);
                    } else if (TextUtils.equals("3", type)) {
                        mapIntent = new Intent(MapAct.this, RentHouseAct.class);
                        mapIntent.putExtra("area_detail", cityName);
                        mapIntent.putExtra("city_name", marker.getTitle());
                        mapIntent.putExtra("map_level", mapLevel);
                        startActivity(mapIntent);
                    } else if (TextUtils.equals("4", type)) {
                        mapIntent = new Intent(MapAct.this, DemandForRentAct.class);
                        mapIntent.putExtra("area_detail", cityName);
                        mapIntent.putExtra("city_name", marker.getTitle());
                        mapIntent.putExtra("map_level", mapLevel);
                        startActivity(mapIntent);
                    }
                    // Returning true reports the tap as handled by this listener.
                    return true;
                }
        );
    }

    private void showLeftAnim() {
        // The arrow turns from 0 to 180 degrees around its own centre over 400 ms.
        LeftRotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LeftRotate.setDuration(400);
        //设置动画结束后保持当前的位置（即不返回到动画开始前的位置）
        LeftRotate.setFillAfter(true);
    }

    private void showRightAnim() {
        // This is the reverse turn, from 180 back to 0 degrees, also over 400 ms around the view's
        // centre.
        RightRotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        RightRotate.setDuration(400);
        //设置动画结束后保持当前的位置（即不返回到动画开始前的位置）
        RightRotate.setFillAfter(true);
    }

    /**
     * Setting the popups to null makes the next tab tap rebuild them with the current tag, since
     * tag is read only at construction. Leaving them set would keep the old tag after a type
     * switch. The query's keys go too, so the new type is not asked with the old type's filters.
     */
    private void clearPw() {
        showMapAreaPW = null;
        showMapPricePW = null;
        showMapStylePW = null;
        showMapMorePW = null;
        hashMap.clear();
        // Before the first initMapData call there is no map object and so no markers to remove.
        if (houseMap != null) {
            houseMap.clear();
        }
    }
}
