/*
 * Shows a paged, filterable list of rent-wanted entries fetched from a house API: pull-down
 * reloads page 0 and pull-up appends the next page. The filter bar opens four dropdown popups
 * (area/nearby, price, layout, more), and their choices come back as local broadcasts with four
 * actions, which the inner receiver writes into the shared parameter map before resetting page to
 * 0 and calling requestData. requestData sends the GET through OkHttp, parses the reply with Gson
 * and, on the UI thread, rebuilds the list for page 0 or appends rows for later pages. The page
 * field and the parameter map are shared by the refresh listeners, the receiver and the request
 * callbacks, so every request carries all filters chosen so far.
 */
package com.cn.evneren.view.home.landlord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.evneren.R;
import com.cn.evneren.adapter.RentDemandAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.DemandRequest;
import com.cn.evneren.popupwindow.home.ShowNewHouseAreaPW;
import com.cn.evneren.popupwindow.home.ShowNewHouseMorePW;
import com.cn.evneren.popupwindow.home.ShowNewHousePricePW;
import com.cn.evneren.popupwindow.home.ShowNewHouseStylePW;
import com.cn.evneren.util.DataConversionByShen;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.HttpUrlUtils;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.view.home.MapAct;
import com.cn.evneren.view.view.SearchAct;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 求租需求页面
 */
public class DemandForRentAct extends BaseActivity implements View.OnClickListener {

    // 通用加载Tag
    private String tag = "rent_demand";

    //城市名称
    private String cityName = "";

    // 创建区域/附近PopupWindow
    private ShowNewHouseAreaPW rentDemandAreaPW;

    // 创建价格PopupWindow
    private ShowNewHousePricePW rentDemandPricePW;

    // 创建户型PopupWindow
    private ShowNewHouseStylePW rentDemandStylePW;

    // 创建更多PopupWindow
    private ShowNewHouseMorePW rentDemandMorePW;

    //接收RecyclerView内容数据
    private List<DemandRequest.DemandResult> demandResult = new ArrayList<>();

    //接收RecyclerView后来加载更多的内容数据
    private List<DemandRequest.DemandResult> loadMoreDataList = new ArrayList<>();

    //设置求租需求RecyclerView适配器
    private RentDemandAdapter rentDemandAdapter;

    // 设置页面顶部返回图标
    @JFindView(R.id.rent_demand_back)
    @JFindViewOnClick(R.id.rent_demand_back)
    private ImageView rentDemandBack;

    // 设置页面附近/区域文本
    @JFindView(R.id.rent_demand_area_tv)
    private TextView rentDemandAreaTv;

    // 设置页面附近/区域文本1
    @JFindView(R.id.rent_demand_area_tv1)
    private TextView rentDemandAreaTv1;

    // 设置页面附近/区域下拉
    @JFindView(R.id.rent_demand_area_iv)
    private ImageView rentDemandAreaIv;

    // 设置页面附近/区域下拉父布局
    @JFindView(R.id.rent_demand_area_ll)
    @JFindViewOnClick(R.id.rent_demand_area_ll)
    private LinearLayout rentDemandAreaLl;

    // 设置页面价格文本
    @JFindView(R.id.rent_demand_price_tv)
    private TextView rentDemandPriceTv;

    // 设置页面价格下拉
    @JFindView(R.id.rent_demand_price_iv)
    private ImageView rentDemandPriceIv;

    // 设置页面价格下拉父布局
    @JFindView(R.id.rent_demand_price_ll)
    @JFindViewOnClick(R.id.rent_demand_price_ll)
    private LinearLayout rentDemandPriceLl;

    // 设置页面户型文本
    @JFindView(R.id.rent_demand_style_tv)
    private TextView rentDemandStyleTv;

    // 设置页面户型下拉
    @JFindView(R.id.rent_demand_style_iv)
    private ImageView rentDemandStyleIv;

    // 设置页面户型下拉父布局
    @JFindView(R.id.rent_demand_style_ll)
    @JFindViewOnClick(R.id.rent_demand_style_ll)
    private LinearLayout rentDemandStyleLl;

    // 设置页面更多文本
    @JFindView(R.id.rent_demand_more_tv)
    private TextView rentDemandMoreTv;

    // 设置页面更多下拉
    @JFindView(R.id.rent_demand_more_iv)
    private ImageView rentDemandMoreIv;

    // 设置页面更多下拉父布局
    @JFindView(R.id.rent_demand_more_ll)
    @JFindViewOnClick(R.id.rent_demand_more_ll)
    private LinearLayout rentDemandMoreLl;

    // 设置页面搜索
    @JFindView(R.id.rent_demand_search_tv)
    @JFindViewOnClick(R.id.rent_demand_search_tv)
    private TextView rentDemandSearchTv;

    // 设置页面地图模式
    @JFindView(R.id.rent_demand_map_tv)
    @JFindViewOnClick(R.id.rent_demand_map_tv)
    private TextView rentDemandMapTv;

    // 设置页面消息
    @JFindView(R.id.rent_demand_message)
    @JFindViewOnClick(R.id.rent_demand_message)
    private ImageView rentDemandMessage;

    //设置求租需求页面无数据布局
    @JFindView(R.id.rent_demand_data)
    private LinearLayout rentDemandData;

    // 设置求租需求页面智能刷新Layout
    @JFindView(R.id.rent_demand_refreshLayout)
    private SmartRefreshLayout rentDemandRL;

    //接收RecyclerView
    @JFindView(R.id.rent_demand_recycler_view)
    private RecyclerView buyHouseDemandRV;

    //请求地址
    private String GetUrl;

    //设置OkHttpClient,用于网络请求获取数据
    private OkHttpClient okHttpClient = new OkHttpClient();

    //设置LinkedHashMap内容体
    private LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();

    //请求页数
    private int page;

    //设置创建上拉、下拉动画LeftRotate   RightRotate
    private RotateAnimation LeftRotate;
    /**
     * Both rotations stay null until showLeftAnim or showRightAnim first runs, and each run
     * replaces the field with a new animation object, so the show method must be called before the
     * matching startAnimation.
     */
    private RotateAnimation RightRotate;

    //设置创建自定义广播
    private RentDemandBroadCastReceiver rentDemandBroadCastReceiver = new RentDemandBroadCastReceiver();

    /**
     * Runs the first load straight away with page 0 and no filters, then wires the pull-down and
     * pull-up listeners.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_for_rent_layout);

        // Fills every field marked @JFindView and hooks the @JFindViewOnClick ones to onClick, so
        // it needs the layout set just above and must come before initRefresh, which uses
        // rentDemandRL. cityName may be null when the starting intent carries no "city_name"
        // extra; it is only passed on to the area popup.
        Jet.bind(this);

        //获取城市名称
        cityName = getIntent().getStringExtra("city_name");

        //设置内容数据
        initData();

        //设置刷新
        initRefresh();

    }

    /**
     * Registering here and unregistering in onStop means filter broadcasts are handled only while
     * the screen is started; a choice broadcast while stopped is not received and triggers no
     * reload.
     */
    @Override
    protected void onStart() {
        super.onStart();

        //创建广播
        //创建IntentFilter对象
        IntentFilter intentFilter = new IntentFilter();
        //添加广播Action
        intentFilter.addAction("RENT_DEMAND_AREA_NEARBY");
        intentFilter.addAction("RENT_DEMAND_PRICE");
        intentFilter.addAction("RENT_DEMAND_STYLE");
        intentFilter.addAction("RENT_DEMAND_MORE");

        // The receiver is one instance created with the activity, so register and unregister
        // always act on the same object and each start/stop pair leaves nothing registered.
        LocalBroadcastManager.getInstance(this).registerReceiver(rentDemandBroadCastReceiver, intentFilter);
    }

    /**
     * Paired with onStart so the receiver is never registered twice across repeated start/stop
     * cycles.
     */
    @Override
    protected void onStop() {
        super.onStop();

        //注销广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(rentDemandBroadCastReceiver);
    }

    //加载内容数据
    private void initData() {

        //进入页面默认第一页
        page = 0;
        // The page key is overwritten in place rather than added, so the map holds one page value
        // alongside whatever filter keys were put earlier.
        linkedHashMap.put("page", String.valueOf(page));

        //附加请求参数
        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/seekRentHouse", linkedHashMap);

        //请求网络,并显示数据
        requestData(GetUrl);

    }

    //设置刷新
    private void initRefresh() {

        //下拉
        rentDemandRL.setOnRefreshListener(new OnRefreshListener() {
            // Pull-down always restarts from page 0 with the current filters kept in the map, so a
            // refresh shows the first page of the same query rather than clearing filters.
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                //每次下拉需求是第一页
                page = 0;
                // Setting page before building the URL matters: requestData captures the field's
                // value as the page this request belongs to.
                linkedHashMap.put("page", String.valueOf(page));
                // The URL is rebuilt from the whole map each time, so any filter put by the
                // receiver earlier is sent again here.
                GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/seekRentHouse", linkedHashMap);

                //请求网络,并显示数据
                requestData(GetUrl);

                //设置0.6秒后刷新布局结束
                refreshlayout.finishRefresh(600);
            }
        });

        //上拉
        rentDemandRL.setOnLoadmoreListener(new OnLoadmoreListener() {
            // Pull-up asks for the page after the last one loaded, e.g. with pages 0 and 1 shown,
            // page becomes 2 and the request asks for page 2; requestData steps it back if the
            // request cannot be sent or fails.
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                //每次上拉需求后添加页数
                page = ++page;
                // The increment happens before the URL is built, so the map's page value and the
                // field agree when requestData reads the field.
                linkedHashMap.put("page", String.valueOf(page));
                GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/seekRentHouse", linkedHashMap);

                //请求网络,并显示数据
                requestData(GetUrl);

                //设置0.8秒后刷新布局结束
                refreshlayout.finishLoadmore(800);
            }
        });
    }

    //请求网络,并显示数据
    private void requestData(String getUrl) {
        // The page is captured before the asynchronous call so the callbacks can tell whether a
        // reset or another pull-up has changed the field since this request was sent.
        final int requestPage = page;

        //判断当前网络状态
        if (NetUtil.getInstance().getNetWorkState(this) != -1) {

            //显示加载对话框
            DialogForLoading.getInstance().show(this);

            // Nothing here runs when getNetWorkState returns -1: no dialog, no request, no toast.
            // A load-more's page is then stepped back.
            final Request request = new Request.Builder()
                    .url(getUrl)
                    .build();

            // OkHttp calls both callbacks on a background thread, so every view change and dialog
            // dismissal is posted with runOnUiThread.
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    // The loading dialog shown before enqueueing is dismissed here so it does not
                    // stay up when the call fails.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //隐藏加载对话框
                            DialogForLoading.getInstance().dismiss();
                            // Only a later page that is still the current one is rolled back, e.g.
                            // a failed page 3 while page is 3 sets page to 2 so the next pull-up
                            // asks for 3 again. A failed page 0 or a failure for a page already
                            // superseded by a reset leaves page as it is.
                            if (requestPage > 0 && requestPage == page) {
                                --page;
                            }
                            Toast.makeText(DemandForRentAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                // Reads the body once as a string and parses it; a reply that is not JSON becomes
                // null and goes to the failure toast below, as does a parsed reply whose isSuccess
                // is false.
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //解析返回内容
                    DemandRequest parsed;
                    try {
                        // The body string can only be read once, so the parse works on this single
                        // read.
                        parsed = new Gson().fromJson(response.body().string(), DemandRequest.class);
                    } catch (JsonParseException e) {
                        parsed = null;      // 错误页等不是JSON的回复
                    }
                    final DemandRequest demandRequest = parsed;

                    // Only a parsed, successful reply touches the list; the final copy lets the UI
                    // runnable use the parse result.
                    if (demandRequest != null && demandRequest.isSuccess()) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                //隐藏加载对话框
                                DialogForLoading.getInstance().dismiss();

                                // The branch follows the page the request was sent for. A later
                                // page arriving after page was reset belongs to an earlier query
                                // and is dropped.
                                if (requestPage > page) {
                                    return;
                                }
                                // Page 0 replaces the whole list and adapter; any later page goes
                                // to the append branch. setLoadmoreFinished(false) turns pull-up
                                // back on after an earlier empty page had ended it.
                                if (requestPage == 0) {
                                    rentDemandRL.setLoadmoreFinished(false);
                                    // The list from the reply becomes the working list that later
                                    // pages are appended to, so it is replaced here and not
                                    // merged.
                                    demandResult = demandRequest.getResult();

                                    // A null or empty first page shows the no-data layout over an
                                    // empty list. The layout manager and adapter are created again
                                    // on every first page.
                                    if (demandResult == null || demandResult.isEmpty()) {
                                        // A fresh empty list is used in place of null so later
                                        // appends have a list to add to.
                                        demandResult = new ArrayList<>();
                                        buyHouseDemandRV.setLayoutManager(new LinearLayoutManager(DemandForRentAct.this));
                                        rentDemandAdapter = new RentDemandAdapter(DemandForRentAct.this, "", demandResult);
                                        buyHouseDemandRV.setAdapter(rentDemandAdapter);

                                        //显示无数据布局
                                        rentDemandData.setVisibility(View.VISIBLE);

                                    } else {

                                        //隐藏无数据布局
                                        rentDemandData.setVisibility(View.GONE);

                                        //布局管理RecyclerView
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(DemandForRentAct.this);
                                        buyHouseDemandRV.setLayoutManager(layoutManager);

                                        //为适配器提供数据
                                        rentDemandAdapter = new RentDemandAdapter(DemandForRentAct.this, "", demandResult);
                                        buyHouseDemandRV.setAdapter(rentDemandAdapter);

                                    }
                                } else {
                                    // The reply's rows are kept in their own field so the scroll
                                    // position below can be worked out from their count after they
                                    // are appended.
                                    loadMoreDataList = demandRequest.getResult();

                                    // A null or empty later page leaves the current list and
                                    // adapter unchanged and ends loading more.
                                    if (loadMoreDataList == null || loadMoreDataList.isEmpty()) {
                                        // Once a later page comes back empty, pull-up stays off
                                        // until a page-0 reply turns it back on.
                                        rentDemandRL.setLoadmoreFinished(true);
                                    } else {

                                        //隐藏无数据布局
                                        rentDemandData.setVisibility(View.GONE);

                                        // The list appended to is the one handed to the adapter
                                        // when page 0 loaded (or here, when no first page came).
                                        // notifyDataSetChanged must follow addAll so the adapter
                                        // redraws with the new rows.
                                        if (rentDemandAdapter == null) {
                                            buyHouseDemandRV.setLayoutManager(new LinearLayoutManager(DemandForRentAct.this));
                                            // This covers a later page arriving before any page-0
                                            // reply; the field's list, empty at start, then
                                            // receives the appended rows.
                                            rentDemandAdapter = new RentDemandAdapter(DemandForRentAct.this, "", demandResult);
                                            buyHouseDemandRV.setAdapter(rentDemandAdapter);
                                        }
                                        demandResult.addAll(loadMoreDataList);
                                        rentDemandAdapter.notifyDataSetChanged();
                                        // Scrolls to the first appended row by taking the new row
                                        // count from the adapter's total, e.g. 20 rows shown, 10
                                        // appended, total 30, position 30 − 10 = 20.
                                        buyHouseDemandRV.scrollToPosition(rentDemandAdapter.getItemCount() - loadMoreDataList.size());
                                    }
                                }
                            }
                        });
                    } else {
                        // A reply that is not JSON or not successful only closes the dialog and
                        // shows a toast; the list and page are left as they are.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                Toast.makeText(DemandForRentAct.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        } else if (page > 0) {
            // Without a network nothing is sent, so a pull-up's page is stepped back at once, e.g.
            // page 2 returns to 1 and the next pull-up asks for 2 again; page 0 stays 0.
            --page;
        }
    }

    //点击弹出popupWindow时文本左动画
    private void showLeftAnim() {

        // Turns the arrow from 0 to 180 degrees about its own centre over 400 ms; setFillAfter
        // keeps it at 180 after the animation ends instead of snapping back.
        LeftRotate = new RotateAnimation(0, 180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LeftRotate.setDuration(400);
        LeftRotate.setFillAfter(true);
    }

    //消失popupWindow时文本右动画
    private void showRightAnim() {
        // Rotates from 180 back to 0 with the same centre and duration, undoing the turn kept by
        // the left animation when its popup closes.
        RightRotate = new RotateAnimation(180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        RightRotate.setDuration(400);
        RightRotate.setFillAfter(true);
    }

    /**
     * Back, search and map act directly; each of the four filter cases highlights its own label
     * and arrow, resets the other three, opens its popup under the same anchor and dims the window
     * until it closes.
     */
    @Override
    public void onClick(View v) {

        // Only ids registered through @JFindViewOnClick reach this switch; the click-only views
        // here are the back icon, search, map, message and the four filter bars, and the message
        // icon has no case so its click does nothing.
        switch (v.getId()) {

            // 点击页面顶部返回图标
            case R.id.rent_demand_back:
                finish();
                break;

            // 点击搜索
            case R.id.rent_demand_search_tv:

                //跳转到快速搜索页面
                startActivity(new Intent(this, SearchAct.class));
                break;

            // 点击地图模式
            case R.id.rent_demand_map_tv:

                //跳转到地图页面
                startActivity(new Intent(this, MapAct.class));
                break;

            // 点击附近/区域下拉
            case R.id.rent_demand_area_ll:

                // Yellow text with up_01 marks the chosen filter and black with up_02 marks the
                // rest, so opening any popup leaves exactly one filter highlighted.
                rentDemandAreaTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                rentDemandAreaIv.setImageResource(R.mipmap.up_01);

                rentDemandPriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandPriceIv.setImageResource(R.mipmap.up_02);

                rentDemandStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandStyleIv.setImageResource(R.mipmap.up_02);

                rentDemandMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandMoreIv.setImageResource(R.mipmap.up_02);

                // Each popup is built once on first click and reused, so its own state lasts
                // across openings. The city name and the shared tag are passed in only when it is
                // first built.
                if (rentDemandAreaPW == null) {
                    rentDemandAreaPW = new ShowNewHouseAreaPW(this, cityName, tag);
                }

                // showLeftAnim must run before startAnimation below, since LeftRotate is null
                // until it has been called once.
                showLeftAnim();

                // 设置背景色变暗
                DataConversionByShen.backgroundAlpha(this, 0.8f);

                rentDemandAreaIv.startAnimation(LeftRotate);
                // All four popups drop down below rentDemandAreaTv1, so they open at the same
                // place whichever filter bar was clicked.
                rentDemandAreaPW.showAsDropDown(rentDemandAreaTv1);

                // The listener is set again on each opening, replacing the previous one; on close
                // it turns the arrow back and restores full window alpha, undoing the 0.8 dim set
                // before showing.
                rentDemandAreaPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                        showRightAnim();

                        rentDemandAreaIv.startAnimation(RightRotate);

                        // 设置背景色变正常
                        DataConversionByShen.backgroundAlpha(DemandForRentAct.this, 1f);
                    }
                });
                break;

            // 点击价格下拉
            case R.id.rent_demand_price_ll:

                rentDemandAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandAreaIv.setImageResource(R.mipmap.up_02);

                rentDemandPriceTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                rentDemandPriceIv.setImageResource(R.mipmap.up_01);

                rentDemandStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandStyleIv.setImageResource(R.mipmap.up_02);

                rentDemandMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandMoreIv.setImageResource(R.mipmap.up_02);

                // Built once and reused; unlike the area popup it takes only the tag.
                if (rentDemandPricePW == null) {
                    rentDemandPricePW = new ShowNewHousePricePW(this, tag);
                }

                showLeftAnim();

                // 设置背景色变暗
                DataConversionByShen.backgroundAlpha(this, 0.8f);

                rentDemandPriceIv.startAnimation(LeftRotate);
                // Anchored to the area text like the other popups so every dropdown lines up under
                // the same bar.
                rentDemandPricePW.showAsDropDown(rentDemandAreaTv1);

                rentDemandPricePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                        showRightAnim();

                        rentDemandPriceIv.startAnimation(RightRotate);

                        // 设置背景色变正常
                        DataConversionByShen.backgroundAlpha(DemandForRentAct.this, 1f);
                    }
                });
                break;

            // 点击户型下拉
            case R.id.rent_demand_style_ll:

                rentDemandAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandAreaIv.setImageResource(R.mipmap.up_02);

                rentDemandPriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandPriceIv.setImageResource(R.mipmap.up_02);

                rentDemandStyleTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                rentDemandStyleIv.setImageResource(R.mipmap.up_01);

                rentDemandMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandMoreIv.setImageResource(R.mipmap.up_02);

                // Created on first use only; later clicks reopen the same instance.
                if (rentDemandStylePW == null) {
                    rentDemandStylePW = new ShowNewHouseStylePW(this, tag);
                }

                showLeftAnim();

                // 设置背景色变暗
                DataConversionByShen.backgroundAlpha(this, 0.8f);

                rentDemandStyleIv.startAnimation(LeftRotate);
                rentDemandStylePW.showAsDropDown(rentDemandAreaTv1);

                rentDemandStylePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                        showRightAnim();

                        rentDemandStyleIv.startAnimation(RightRotate);

                        // 设置背景色变正常
                        DataConversionByShen.backgroundAlpha(DemandForRentAct.this, 1f);
                    }
                });
                break;

            // 点击更多下拉
            case R.id.rent_demand_more_ll:

                rentDemandAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandAreaIv.setImageResource(R.mipmap.up_02);

                rentDemandPriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandPriceIv.setImageResource(R.mipmap.up_02);

                rentDemandStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandStyleIv.setImageResource(R.mipmap.up_02);

                rentDemandMoreTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                rentDemandMoreIv.setImageResource(R.mipmap.up_01);

                // Created on first use only; the receiver dismisses this field, so a "more"
                // broadcast is only handled once it exists.
                if (rentDemandMorePW == null) {
                    rentDemandMorePW = new ShowNewHouseMorePW(this, tag);
                }

                showLeftAnim();

                // 设置背景色变暗
                DataConversionByShen.backgroundAlpha(this, 0.8f);

                rentDemandMoreIv.startAnimation(LeftRotate);
                rentDemandMorePW.showAsDropDown(rentDemandAreaTv1);

                rentDemandMorePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                        showRightAnim();

                        rentDemandMoreIv.startAnimation(RightRotate);

                        // 设置背景色变正常
                        DataConversionByShen.backgroundAlpha(DemandForRentAct.this, 1f);

                    }
                });
                break;

        }
    }

    //创建广播内部类
    private class RentDemandBroadCastReceiver extends BroadcastReceiver {

        /**
         * Each action first closes the popup that sent the choice, then writes that filter's keys
         * into the shared map, resets page to 0 and requests the first page again. Keys for the
         * other filters stay in the map, so choices add up across popups.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the four actions added in onStart are registered, so each arriving intent
            // matches one case.
            switch (intent.getAction()) {
                case "RENT_DEMAND_AREA_NEARBY":

                    //关闭附近区域PopupWindow
                    rentDemandAreaPW.dismiss();

                    //获取附近/区域PopupWindow的数据
                    String nearbyString = intent.getStringExtra("rent_demand_nearby_data");
                    String areaString = intent.getStringExtra("rent_demand_area_data");

                    // The no-limit choice ("不限") for nearby is turned into an empty string so it
                    // clears the distance filter instead of being sent as text.
                    if (TextUtils.equals("不限", nearbyString)) {
                        nearbyString = "";
                    }

                    //如果附近和区域都不限
                    if (TextUtils.equals("不限", nearbyString) && TextUtils.isEmpty(areaString)) {
                        nearbyString = "";

                        //每次条件改变都从第一页开始请求
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));

                        //清空之前数据
                        linkedHashMap.put("distance", nearbyString);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/seekRentHouse", linkedHashMap);
                        requestData(GetUrl);
                    } else if (TextUtils.isEmpty(nearbyString) && !TextUtils.isEmpty(areaString)) {
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("area", areaString);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/seekRentHouse", linkedHashMap);
                        requestData(GetUrl);
                    } else {
                        // Here both keys are written, so a named area together with a nearby value
                        // sends both; an empty nearby value clears distance.
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("distance", nearbyString);
                        linkedHashMap.put("area", areaString);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/seekRentHouse", linkedHashMap);
                        requestData(GetUrl);
                    }

                    break;
                case "RENT_DEMAND_PRICE":

                    //关闭价格PopupWindow
                    rentDemandPricePW.dismiss();

                    //获取价格PopupWindow的数据
                    String minPrice = intent.getStringExtra("min_price_rent_demand");
                    String maxPrice = intent.getStringExtra("max_price_rent_demand");

                    // Only when both ends are "不限" are they turned into empty strings, clearing
                    // the price range in the map.
                    if (TextUtils.equals("不限", minPrice) && TextUtils.equals("不限", maxPrice)) {
                        minPrice = "";
                        maxPrice = "";

                        //每次条件改变都从第一页开始请求
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));

                        //清空之前数据
                        linkedHashMap.put("minPrice", minPrice);
                        linkedHashMap.put("maxPrice", maxPrice);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/seekRentHouse", linkedHashMap);
                        requestData(GetUrl);
                    } else {
                        // Any other pair is stored as received, e.g. a chosen minimum and maximum
                        // go in as the popup sent them.
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("minPrice", minPrice);
                        linkedHashMap.put("maxPrice", maxPrice);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/seekRentHouse", linkedHashMap);
                        requestData(GetUrl);
                    }
                    break;
                case "RENT_DEMAND_STYLE":

                    //关闭户型PopupWindow
                    rentDemandStylePW.dismiss();

                    //获取户型PopupWindow数据
                    String minLayout = intent.getStringExtra("min_layout_rent_demand");
                    String maxLayout = intent.getStringExtra("max_layout_rent_demand");

                    // Only when both ends are "不限" are they turned into empty strings, clearing
                    // the layout range.
                    if (TextUtils.equals("不限", minLayout) && TextUtils.equals("不限", maxLayout)) {
                        minLayout = "";
                        maxLayout = "";

                        //每次条件改变都从第一页开始请求
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));

                        //清空之前数据
                        linkedHashMap.put("minLayout", minLayout);
                        linkedHashMap.put("maxLayout", maxLayout);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/seekRentHouse", linkedHashMap);
                        requestData(GetUrl);
                    } else {
                        // Any other pair is stored as received and the list reloads from page 0.
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("minLayout", minLayout);
                        linkedHashMap.put("maxLayout", maxLayout);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/seekRentHouse", linkedHashMap);
                        requestData(GetUrl);
                    }

                    break;
                case "RENT_DEMAND_MORE":

                    //关闭更多PopupWindow
                    rentDemandMorePW.dismiss();

                    //获取更多PopupWindow的数据
                    String moreStyle = intent.getStringExtra("more_style_rent_demand");
                    String moreSizeMin = intent.getStringExtra("more_size_min_rent_demand");
                    String moreSizeMax = intent.getStringExtra("more_size_max_rent_demand");
                    String moreDecoration = intent.getStringExtra("more_decoration_rent_demand");
                    String moreElevator = intent.getStringExtra("more_elevator_rent_demand");
                    String moreMethods = intent.getStringExtra("more_methods_rent_demand");
                    String moreClaim = intent.getStringExtra("more_claim_rent_demand");

                    //从第一页重新请求
                    page = 0;
                    // Unlike the other actions, the seven "more" values are stored exactly as the
                    // extras hold them, with no "不限" mapping, and all seven keys are rewritten on
                    // every choice.
                    linkedHashMap.put("page", String.valueOf(page));

                    //更新筛选条件
                    linkedHashMap.put("houseType", moreStyle);
                    // Size bounds go in as two keys, so a reply is filtered on both ends at once;
                    // any value left unset by the popup is stored as whatever the extra holds.
                    linkedHashMap.put("minAcreage", moreSizeMin);
                    linkedHashMap.put("maxAcreage", moreSizeMax);
                    linkedHashMap.put("renovationType", moreDecoration);
                    linkedHashMap.put("hasElevator", moreElevator);
                    linkedHashMap.put("rentType", moreMethods);
                    linkedHashMap.put("rentRequire", moreClaim);
                    GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/seekRentHouse", linkedHashMap);
                    requestData(GetUrl);

                    break;
            }
        }
    }
}
