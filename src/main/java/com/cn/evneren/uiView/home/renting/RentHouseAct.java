/*
 * Shows a paged list of rental listings fetched from /house/rentHouse, with four filter tabs that
 * each open a drop-down popup. Every request sends the one shared hashMap, so the location keys
 * from the launching intent and any filter keys set later stay in it and go with each refresh,
 * load-more and later filter. Filter choices arrive as broadcasts under four action names, handled
 * by a receiver that onStart registers and onStop removes; each action dismisses its popup, writes
 * its keys, resets page to 0 and calls requestData. requestData records the page it asked for,
 * then on reply either rebuilds the list for page 0 or appends a later page.
 */
package com.cn.evneren.uiView.home.renting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.RentHouseAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.HouseRequest;
import com.cn.evneren.popupwindow.ShowNewHouseAreaPW;
import com.cn.evneren.popupwindow.ShowNewHouseMorePW;
import com.cn.evneren.popupwindow.ShowNewHousePricePW;
import com.cn.evneren.popupwindow.ShowNewHouseStylePW;
import com.cn.evneren.uiView.home.MapAct;
import com.cn.evneren.uiView.main.SearchAct;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.GetLocationMessage;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 租房页面
 */
public class RentHouseAct extends BaseActivity implements View.OnClickListener {

    /**
     * None of these view fields is assigned anywhere in this class; onCreate calls Jet.bind(this)
     * right after setContentView, before any of them is used.
     */
    @JFindViewOnClick(R.id.base_search_bar_back)
    private ImageView baseSearchBarBack;
    @JFindViewOnClick(R.id.base_search_bar_tv)
    private TextView baseSearchBarTv;
    @JFindViewOnClick(R.id.base_search_bar_map)
    private TextView baseSearchBarMap;
    @JFindView(R.id.rent_house_area_tv)
    private TextView rentHouseAreaTv;
    @JFindView(R.id.rent_house_area_iv)
    private ImageView rentHouseAreaIv;
    @JFindViewOnClick(R.id.rent_house_area_ll)
    private LinearLayout rentHouseAreaLl;
    @JFindViewOnClick(R.id.rent_house_price_ll)
    private LinearLayout rentHousePriceLl;
    @JFindView(R.id.rent_house_price_tv)
    private TextView rentHousePriceTv;
    @JFindView(R.id.rent_house_price_iv)
    private ImageView rentHousePriceIv;
    @JFindViewOnClick(R.id.rent_house_style_ll)
    private LinearLayout rentHouseStyleLl;
    @JFindView(R.id.rent_house_style_tv)
    private TextView rentHouseStyleTv;
    @JFindView(R.id.rent_house_style_iv)
    private ImageView rentHouseStyleIv;
    @JFindViewOnClick(R.id.rent_house_more_ll)
    private LinearLayout rentHouseMoreLl;
    @JFindView(R.id.rent_house_more_tv)
    private TextView rentHouseMoreTv;
    @JFindView(R.id.rent_house_more_iv)
    private ImageView rentHouseMoreIv;
    /**
     * Used only as the anchor that every filter popup drops down from.
     */
    @JFindView(R.id.rent_house_area_tv1)
    private TextView rentHouseAreaTv1;
    /**
     * Pull-to-refresh calls onRefresh, which asks for page 0; pulling up at the end calls
     * onLoadmore, which asks for the next page.
     */
    @JFindView(R.id.rent_house_refreshLayout)
    private SmartRefreshLayout rentHouseRL;
    @JFindView(R.id.rent_house_recycler_view)
    private RecyclerView rentHouseRV;
    /**
     * Made visible only when page 0 comes back null or empty, and hidden again once rows arrive.
     */
    @JFindView(R.id.rent_house_data)
    private LinearLayout rentHouseData;
    private RentHouseAdapter rentHouseAdapter;
    /**
     * Each popup is created on its first tab click and then reused; the receiver dismisses the
     * matching one when its broadcast arrives.
     */
    private ShowNewHouseAreaPW showRentHouseAreaPW;
    private ShowNewHousePricePW showRentHousePricePW;
    private ShowNewHouseStylePW showRentHouseStylePW;
    private ShowNewHouseMorePW showRentHouseMorePW;
    /**
     * Zero-based page number of the newest request; requestData copies it so a reply can be
     * matched to the page it asked for.
     */
    private int page;
    /**
     * Null until showLeftAnim or showRightAnim first builds them, and rebuilt on every open and
     * dismiss.
     */
    private RotateAnimation LeftRotate, RightRotate;
    /**
     * Only mapLevel starts as an empty string; all five are overwritten from the intent extras in
     * onCreate and onRestart, and the coordinates also by the area filter.
     */
    private String cityName, areaDetail, longitude, lantitude, mapLevel = "";
    /**
     * The rows on screen. A page 0 reply replaces this list and a later page is appended to it, so
     * it must never stay null after a page 0 reply.
     */
    private List<HouseRequest.HouseResult> houseResult = new ArrayList<>();
    /**
     * Holds only the rows of the most recent later page; its size sets where the list scrolls
     * after appending.
     */
    private List<HouseRequest.HouseResult> loadMoreDataList = new ArrayList<>();
    private final RentHouseBroadCastReceiver rentHouseBroadCastReceiver = new RentHouseBroadCastReceiver();
    /**
     * Keys are only ever overwritten, never removed, so a filter picked once stays in force for
     * refresh, load-more and other filters until a new pick overwrites it.
     */
    private final HashMap<String, String> hashMap = new HashMap<>();//网络请求需要添加的数据，避免加载更多的时候重复写数据

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_rent_house_layout);
        Jet.bind(this);
        // The same five extras are read again in onRestart.
        Intent intent = getIntent();
        areaDetail = intent.getStringExtra("area_detail");
        cityName = intent.getStringExtra("city_name");
        longitude = intent.getStringExtra("longitude");
        lantitude = intent.getStringExtra("lantitude");
        mapLevel = intent.getStringExtra("map_level");
        //初始化数据
        initData();
        //refreshLayout 刷新控件
        initRefresh();

    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AREA_NEARBY_RENT");
        intentFilter.addAction("PRICE_RENT");
        intentFilter.addAction("STYLE_RENT");
        intentFilter.addAction("MORE_RENT");
        // RECEIVER_NOT_EXPORTED blocks broadcasts from other apps. Registering here and removing
        // in onStop means broadcasts sent while the screen is stopped are not received.
        ContextCompat.registerReceiver(this, rentHouseBroadCastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the screen restores location values from the launching intent, which
        // drops any coordinates the area filter put in the fields, and reloads page 0 with the
        // filter keys still in hashMap.
        Intent intent = getIntent();
        areaDetail = intent.getStringExtra("area_detail");
        cityName = intent.getStringExtra("city_name");
        longitude = intent.getStringExtra("longitude");
        lantitude = intent.getStringExtra("lantitude");
        mapLevel = intent.getStringExtra("map_level");
        //初始化数据
        initData();
    }

    //广播
    private class RentHouseBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "AREA_NEARBY_RENT":// 区域的广播
                    //区域，附近
                    showRentHouseAreaPW.dismiss();
                    String nearbyDataRent = intent.getStringExtra("nearby_data_rent");//附近
                    String areaDataRent = intent.getStringExtra("area_data_rent");//区域
                    // A non-empty result is read as longitude at index 0 and latitude at index 1;
                    // an empty one keeps the current coordinate fields.
                    List<String> address = GetLocationMessage.getDefault().getAddress(RentHouseAct.this);
                    if (!address.isEmpty()) {
                        longitude = address.get(0);
                        lantitude = address.get(1);
                    }
                    // The popup's "不限" choice for distance is sent as an empty string, so the
                    // server gets no distance limit.
                    if (TextUtils.equals("不限", nearbyDataRent)) {
                        nearbyDataRent = "";
                    }
                    if (TextUtils.equals("不限", nearbyDataRent) && TextUtils.isEmpty(areaDataRent)) {
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("distance", "");
                        hashMap.put("longitude", longitude);
                        hashMap.put("latitude", lantitude);
                        requestData(hashMap);
                    } else if (TextUtils.isEmpty(nearbyDataRent) && !TextUtils.isEmpty(areaDataRent)) {//依据区域查找
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("distance", "");
                        hashMap.put("area", areaDataRent);
                        requestData(hashMap);
                    } else {
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("distance", nearbyDataRent);
                        hashMap.put("longitude", longitude);
                        hashMap.put("latitude", lantitude);
                        hashMap.put("area", areaDataRent);
                        requestData(hashMap);
                    }
                    break;
                case "PRICE_RENT":
                    //价格
                    showRentHousePricePW.dismiss();
                    String minPriceRent = intent.getStringExtra("min_price_rent");
                    String maxPriceRent = intent.getStringExtra("max_price_rent");
                    // Only when both ends are "不限" are both price keys cleared; otherwise both
                    // received values are sent as they are.
                    if (TextUtils.equals("不限", minPriceRent) && TextUtils.equals("不限", maxPriceRent)) {
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("minPrice", "");
                        hashMap.put("maxPrice", "");
                        requestData(hashMap);
                    } else {
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("minPrice", minPriceRent);
                        hashMap.put("maxPrice", maxPriceRent);
                        requestData(hashMap);
                    }
                    break;
                case "MORE_RENT":
                    //更多
                    showRentHouseMorePW.dismiss();
                    String houseType = intent.getStringExtra("more_style_rent");//户型
                    String minSize = intent.getStringExtra("more_size_min_rent");//最小面积
                    String maxSize = intent.getStringExtra("more_size_max_rent");//最大面积
                    String indoorCondition = intent.getStringExtra("more_decoration_rent");//装修
                    String hasElevator = intent.getStringExtra("more_elevator_rent");//电梯
                    String rentType = intent.getStringExtra("more_methods_rent");//出租方式
                    String rentRequire = intent.getStringExtra("more_claim_rent");//出租要求
                    String onLineDay1 = intent.getStringExtra("more_tag1_rent");//上线时间
                    String browseCount2 = intent.getStringExtra("more_tag2_rent");//浏览人数
                    String browseCount3 = intent.getStringExtra("more_tag3_rent");//访问人数
                    String releaseType = intent.getStringExtra("more_release_type_rent");//发布类型
                    // Only these three tag values are turned from null into empty strings; the
                    // other extras go into the map as received.
                    if (TextUtils.isEmpty(onLineDay1)) {
                        onLineDay1 = "";
                    }
                    if (TextUtils.isEmpty(browseCount2)) {
                        browseCount2 = "";
                    }
                    if (TextUtils.isEmpty(browseCount3)) {
                        browseCount3 = "";
                    }
                    // Like every other filter, this starts again from page 0 so the reply replaces
                    // the list rather than being appended.
                    page = 0;
                    hashMap.put("page", String.valueOf(page));
                    hashMap.put("houseType", houseType);
                    hashMap.put("minAcreage", minSize);
                    hashMap.put("maxAcreage", maxSize);
                    hashMap.put("renovationType", indoorCondition);
                    hashMap.put("hasElevator", hasElevator);
                    hashMap.put("rentType", rentType);
                    hashMap.put("rentRequire", rentRequire);
                    hashMap.put("onlineDay", onLineDay1);
                    hashMap.put("publicCount", browseCount2);
                    hashMap.put("meetCount", browseCount3);
                    hashMap.put("releaseType", releaseType);
                    requestData(hashMap);
                    break;
                case "STYLE_RENT":
                    //户型
                    showRentHouseStylePW.dismiss();
                    String minLayout = intent.getStringExtra("min_layout_rent");
                    String maxLayout = intent.getStringExtra("max_layout_rent");
                    // Same rule as price: both ends "不限" clears both layout keys, anything else is
                    // sent as received.
                    if (TextUtils.equals("不限", minLayout) && TextUtils.equals("不限", maxLayout)) {
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("minLayout", "");
                        hashMap.put("maxLayout", "");
                        requestData(hashMap);
                    } else {
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("minLayout", minLayout);
                        hashMap.put("maxLayout", maxLayout);
                        requestData(hashMap);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Used for the first load and again on onRestart.
        page = 0;
        hashMap.put("areaDetail",areaDetail);
        hashMap.put("cityName",cityName);
        // A null or empty map level sends "1"; for example a map_level extra of "3" sends "3".
        hashMap.put("cityLevel", TextUtils.isEmpty(mapLevel)?"1":mapLevel);
        hashMap.put("page",String.valueOf(page));
        requestData(hashMap);
    }

    /**
     * refreshLayout 刷新控件
     */
    private void initRefresh() {
        rentHouseRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Repeats initData so a pull-to-refresh reloads page 0 with the current location
                // and the filter keys already in hashMap.
                page = 0;
                hashMap.put("areaDetail",areaDetail);
                hashMap.put("cityName",cityName);
                hashMap.put("cityLevel", TextUtils.isEmpty(mapLevel)?"1":mapLevel);
                hashMap.put("page",String.valueOf(page));
                requestData(hashMap);
            }
        });
        rentHouseRL.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Net effect is page plus one: from page 0 this sends "1", then "2" on the next
                // pull.
                page = ++page;
                hashMap.put("areaDetail",areaDetail);
                hashMap.put("cityName",cityName);
                hashMap.put("cityLevel", TextUtils.isEmpty(mapLevel)?"1":mapLevel);
                hashMap.put("page",String.valueOf(page));
                requestData(hashMap);
            }
        });
    }

    /**
     * 网络请求获取数据，刷新适配器
     */
    private void requestData(HashMap hashMap) {
        // Copied before the async call, because page may be changed by a refresh, filter or
        // failure before this reply comes back.
        final int requestPage = page;
        // The loading dialog closes on failure and on every response.
        DialogForLoading.getInstance().show(this);
        // hashMap goes by reference, so the call sends the map as it is at this moment with all
        // keys gathered so far.
        HttpRequestManager.getInstance(this).GetWithForm("/house/rentHouse", hashMap, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                // The reply is turned into text and parsed as a HouseRequest; isSuccess picks
                // between the list update and showing the server message.
                HouseRequest houseRequestResult = Gsons.getInstance().fromJson(result.toString(), HouseRequest.class);
                if (houseRequestResult.isSuccess()) {
                    DialogForLoading.getInstance().dismiss();
                    // The branch follows the page value that was sent with the request. A later
                    // page asked for before the list was loaded again from page 0 is dropped.
                    if (requestPage == 0) {
                        // Ends the refresh spinner and turns load-more back on, which an earlier
                        // empty later page may have turned off.
                        rentHouseRL.finishRefresh();
                        rentHouseRL.setLoadmoreFinished(false);
                        houseResult = houseRequestResult.getResult();
                        // A null or empty first page shows the no-data view over an emptied
                        // list.
                        if (houseResult == null || houseResult.isEmpty()) {
                            rentHouseData.setVisibility(View.VISIBLE);
                            // A fresh list stands in for a null reply so a later page can be
                            // appended to it with addAll.
                            houseResult = new ArrayList<>();
                            // A new layout manager and adapter are built on every page 0 reply, so
                            // the list starts again from the top.
                            rentHouseRV.setLayoutManager(new LinearLayoutManager(RentHouseAct.this));
                            rentHouseAdapter = new RentHouseAdapter(RentHouseAct.this, houseResult);
                            rentHouseRV.setAdapter(rentHouseAdapter);
                        } else {
                            rentHouseData.setVisibility(View.GONE);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(RentHouseAct.this);
                            rentHouseRV.setLayoutManager(mLayoutManager);
                            rentHouseAdapter = new RentHouseAdapter(RentHouseAct.this, houseResult);
                            rentHouseRV.setAdapter(rentHouseAdapter);
                        }
                    } else {
                        rentHouseRL.finishLoadmore();
                        // For example, a load-more for page 2 is in flight when a refresh sets
                        // page to 0; its reply has requestPage 2 greater than page 0 and is
                        // dropped.
                        if (requestPage > page) {
                            return;
                        }
                        loadMoreDataList = houseRequestResult.getResult();
                        // A null or empty later page leaves the list and adapter unchanged and
                        // ends load-more until the list is loaded again from page 0.
                        if (loadMoreDataList != null && !loadMoreDataList.isEmpty()) {
                            rentHouseData.setVisibility(View.GONE);
                            // If no page 0 reply has built an adapter yet, one is made over
                            // houseResult so the append below has somewhere to go.
                            if (rentHouseAdapter == null) {
                                rentHouseRV.setLayoutManager(new LinearLayoutManager(RentHouseAct.this));
                                rentHouseAdapter = new RentHouseAdapter(RentHouseAct.this, houseResult);
                                rentHouseRV.setAdapter(rentHouseAdapter);
                            }
                            // The new rows are appended to houseResult, the list the adapter was
                            // built with, and the adapter is then told to redraw.
                            houseResult.addAll(loadMoreDataList);
                            rentHouseAdapter.notifyDataSetChanged();
                            // Scrolls to the last row that was there before the append: with 10
                            // old and 10 new rows, itemCount is 20 and the position is 20 - 10 - 1
                            // = 9.
                            rentHouseRV.scrollToPosition(rentHouseAdapter.getItemCount() - loadMoreDataList.size() - 1);
                        } else {
                            rentHouseRL.setLoadmoreFinished(true);
                        }
                    }
                } else {
                    // When the server reports no success, the dialog and both spinners are closed
                    // and its message is shown; the list and page stay as they are.
                    DialogForLoading.getInstance().dismiss();
                    rentHouseRL.finishRefresh();
                    rentHouseRL.finishLoadmore();
                    ToastUtil.showShortToast(houseRequestResult.getMessage());
                }
            }

            @Override
            public void onRequestFailed(String s) {
                // On failure the dialog and both spinners are closed, a failed later page is
                // stepped back, and the returned message is shown.
                DialogForLoading.getInstance().dismiss();
                rentHouseRL.finishRefresh();
                rentHouseRL.finishLoadmore();
                // Only a later page that is still current is stepped back: if page 1 fails while
                // page is 1, page goes to 0 so the next pull asks for page 1 again. A failed page
                // 0, or a page replaced by a refresh, leaves page alone.
                if (requestPage > 0 && requestPage == page) {
                    page--;
                }
                ToastUtil.showShortToast(s);
            }
        });
    }

    /**
     * 点击事件
     *
     * @param v 被点击的view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_search_bar_back:
                finish();
                break;
            case R.id.base_search_bar_map:
                //地图
                Intent intent = new Intent(RentHouseAct.this, MapAct.class);
                // The map screen gets areaDetail under the "city_name" key, together with the
                // current coordinates.
                intent.putExtra("city_name", areaDetail);
                intent.putExtra("longitude", longitude);
                intent.putExtra("lantitude", lantitude);
                startActivity(intent);
                break;
            case R.id.base_search_bar_tv:
                //搜索
                Intent areaIntent = new Intent(RentHouseAct.this, SearchAct.class);
                areaIntent.putExtra("city_name", areaDetail);
                // Search gets areaDetail as "city_name" plus a fixed "index" of "2".
                areaIntent.putExtra("index", "2");
                startActivity(areaIntent);
                break;
            case R.id.rent_house_area_ll:
                //筛选按钮的点击事件
                rentHouseAreaTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                rentHouseAreaIv.setImageResource(R.mipmap.up_01);
                rentHousePriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentHousePriceIv.setImageResource(R.mipmap.up_02);
                rentHouseStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentHouseStyleIv.setImageResource(R.mipmap.up_02);
                rentHouseMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentHouseMoreIv.setImageResource(R.mipmap.up_02);
                //区域
                if (showRentHouseAreaPW == null) {
                    showRentHouseAreaPW = new ShowNewHouseAreaPW(RentHouseAct.this, cityName, "rent_house");
                }
                // Must run before startAnimation, since LeftRotate is null until this builds it.
                showLeftAnim();
                // Dims the screen behind the popup; the dismiss listener sets it back to 1.0.
                FunctionByPersonal.backgroundAlpha(RentHouseAct.this, 0.8f);//设置屏幕透明度0.0-1.0 1表示完全不透明
                rentHouseAreaIv.startAnimation(LeftRotate);
                showRentHouseAreaPW.showAsDropDown(rentHouseAreaTv1);
                // Set on each open: on dismiss the arrow turns back and full opacity returns,
                // whether closed by the user or by the receiver after a pick.
                showRentHouseAreaPW.setOnDismissListener(new PopupWindow.OnDismissListener() {//popwindow消失监听方法
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        rentHouseAreaIv.startAnimation(RightRotate);
                        FunctionByPersonal.backgroundAlpha(RentHouseAct.this, 1.0f);//设置屏幕透明度恢复
                    }
                });
                break;
            case R.id.rent_house_price_ll:
                //筛选按钮的点击事件
                rentHouseAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentHouseAreaIv.setImageResource(R.mipmap.up_02);
                rentHousePriceTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                rentHousePriceIv.setImageResource(R.mipmap.up_01);
                rentHouseStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentHouseStyleIv.setImageResource(R.mipmap.up_02);
                rentHouseMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentHouseMoreIv.setImageResource(R.mipmap.up_02);
                // Built on first click and reused, like the area popup; the dismiss handling below
                // matches the area tab.
                if (showRentHousePricePW == null) {
                    showRentHousePricePW = new ShowNewHousePricePW(RentHouseAct.this, "rent_house");
                }
                showLeftAnim();
                FunctionByPersonal.backgroundAlpha(RentHouseAct.this, 0.8f);//设置屏幕透明度0.0-1.0 1表示完全不透明
                rentHousePriceIv.startAnimation(LeftRotate);
                showRentHousePricePW.showAsDropDown(rentHouseAreaTv1);
                showRentHousePricePW.setOnDismissListener(new PopupWindow.OnDismissListener() {//popwindow消失监听方法
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        rentHousePriceIv.startAnimation(RightRotate);
                        FunctionByPersonal.backgroundAlpha(RentHouseAct.this, 1.0f);//设置屏幕透明度恢复
                    }
                });
                break;
            case R.id.rent_house_style_ll:
                //筛选按钮的点击事件
                rentHouseAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentHouseAreaIv.setImageResource(R.mipmap.up_02);
                rentHousePriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentHousePriceIv.setImageResource(R.mipmap.up_02);
                rentHouseStyleTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                rentHouseStyleIv.setImageResource(R.mipmap.up_01);
                rentHouseMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentHouseMoreIv.setImageResource(R.mipmap.up_02);
                // Built on first click and reused; on dismiss the arrow turns back and the screen
                // opacity returns to 1.0.
                if (showRentHouseStylePW == null) {
                    showRentHouseStylePW = new ShowNewHouseStylePW(RentHouseAct.this, "rent_house");
                }
                showLeftAnim();
                FunctionByPersonal.backgroundAlpha(RentHouseAct.this, 0.8f);//设置屏幕透明度0.0-1.0 1表示完全不透明
                rentHouseStyleIv.startAnimation(LeftRotate);
                showRentHouseStylePW.showAsDropDown(rentHouseAreaTv1);
                showRentHouseStylePW.setOnDismissListener(new PopupWindow.OnDismissListener() {//popwindow消失监听方法
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        rentHouseStyleIv.startAnimation(RightRotate);
                        FunctionByPersonal.backgroundAlpha(RentHouseAct.this, 1.0f);//设置屏幕透明度恢复
                    }
                });
                break;
            case R.id.rent_house_more_ll:
                //筛选按钮的点击事件
                rentHouseAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentHouseAreaIv.setImageResource(R.mipmap.up_02);
                rentHousePriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentHousePriceIv.setImageResource(R.mipmap.up_02);
                rentHouseStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentHouseStyleIv.setImageResource(R.mipmap.up_02);
                rentHouseMoreTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                rentHouseMoreIv.setImageResource(R.mipmap.up_01);
                // Built on first click and reused; on dismiss the arrow turns back and the screen
                // opacity returns to 1.0.
                if (showRentHouseMorePW == null) {
                    showRentHouseMorePW = new ShowNewHouseMorePW(RentHouseAct.this, "rent_house");
                }
                showLeftAnim();
                FunctionByPersonal.backgroundAlpha(RentHouseAct.this, 0.8f);//设置屏幕透明度0.0-1.0 1表示完全不透明
                rentHouseMoreIv.startAnimation(LeftRotate);
                showRentHouseMorePW.showAsDropDown(rentHouseAreaTv1);
                showRentHouseMorePW.setOnDismissListener(new PopupWindow.OnDismissListener() {//popwindow消失监听方法
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        rentHouseMoreIv.startAnimation(RightRotate);
                        FunctionByPersonal.backgroundAlpha(RentHouseAct.this, 1.0f);//设置屏幕透明度恢复
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 向左旋转动画
     */
    private void showLeftAnim() {
        // Half a turn, 0 to 180 degrees, about the view's center; a new object is made on every
        // open.
        LeftRotate = new RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LeftRotate.setDuration(400);
        // Keeps the arrow at 180 degrees after the 400 ms turn, until the reverse turn plays on
        // dismiss.
        LeftRotate.setFillAfter(true);
    }

    /**
     * 向右旋转动画
     */
    private void showRightAnim() {
        // The reverse half turn, 180 back to 0 degrees about the center, also 400 ms and held at
        // its end.
        RightRotate = new RotateAnimation(180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        RightRotate.setDuration(400);
        RightRotate.setFillAfter(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so each start registers the receiver once and
        // each stop removes it.
        unregisterReceiver(rentHouseBroadCastReceiver);
    }
}
