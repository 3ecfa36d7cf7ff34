/*
 * Shows a paged list of buy-house demand records fetched by HTTP GET, and lets the user narrow it
 * through four dropdown filter popups. Every query is built from one shared LinkedHashMap of
 * parameters plus the page counter. onCreate and pull-to-refresh start at page 0, load-more raises
 * the page, and each filter broadcast merges its values into the map and restarts at page 0.
 * requestData sends the call off the main thread and hands results back to the UI thread, where
 * page 0 replaces the list and later pages are appended to it. Filter choices only take effect
 * while the broadcast receiver is registered, between onStart and onStop.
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
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.evneren.R;
import com.cn.evneren.adapter.BuyHouseDemandAdapter;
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
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements View.OnClickListener; the fields marked with JFindViewOnClick are the views whose ids
 * onClick handles.
 */
public class BuyHouseDemandAct extends BaseActivity implements View.OnClickListener {
    /**
     * These view fields are filled in by Jet.bind in onCreate, so none of them may be used before
     * that call.
     */
    @JFindView(R.id.buy_house_demand_back)
    @JFindViewOnClick(R.id.buy_house_demand_back)
    private ImageView buyHouseDemandBack;
    @JFindView(R.id.buy_house_demand_search_tv)
    @JFindViewOnClick(R.id.buy_house_demand_search_tv)
    private TextView buyHouseDemandSearchTv;
    @JFindView(R.id.buy_house_demand_message)
    @JFindViewOnClick(R.id.buy_house_demand_message)
    private ImageView buyHouseDemandMessage;
    /**
     * Gets its layout manager and adapter only when a successful reply arrives: always on page 0,
     * or on a later page if no adapter exists yet.
     */
    @JFindView(R.id.buy_house_demand_recycler_view)
    private RecyclerView buyHouseDemandRV;
    /**
     * Empty-state view, made visible when page 0 returns no rows and hidden whenever rows are
     * shown.
     */
    @JFindView(R.id.buy_house_demand_data)
    private LinearLayout buyHouseDemandData;
    @JFindView(R.id.buy_house_demand_refreshLayout)
    private SmartRefreshLayout buyHouseDemandRL;
    @JFindView(R.id.buy_house_demand_map_tv)
    @JFindViewOnClick(R.id.buy_house_demand_map_tv)
    private TextView buyHouseDemandMapTv;
    @JFindView(R.id.buy_house_demand_more_ll)
    @JFindViewOnClick(R.id.buy_house_demand_more_ll)
    private LinearLayout buyHouseDemandMoreLl;
    /**
     * Each filter tab has a text and an arrow icon. onClick recolours every text and swaps every
     * icon so that only the tapped tab is highlighted.
     */
    @JFindView(R.id.buy_house_demand_more_iv)
    private ImageView buyHouseDemandMoreIv;
    @JFindView(R.id.buy_house_demand_more_tv)
    private TextView buyHouseDemandMoreTv;
    @JFindView(R.id.buy_house_demand_style_ll)
    @JFindViewOnClick(R.id.buy_house_demand_style_ll)
    private LinearLayout buyHouseDemandStyleLl;
    @JFindView(R.id.buy_house_demand_style_iv)
    private ImageView buyHouseDemandStyleIv;
    @JFindView(R.id.buy_house_demand_style_tv)
    private TextView buyHouseDemandStyleTv;
    @JFindView(R.id.buy_house_demand_price_ll)
    @JFindViewOnClick(R.id.buy_house_demand_price_ll)
    private LinearLayout buyHouseDemandPriceLl;
    @JFindView(R.id.buy_house_demand_price_iv)
    private ImageView buyHouseDemandPriceIv;
    @JFindView(R.id.buy_house_demand_price_tv)
    private TextView buyHouseDemandPriceTv;
    @JFindView(R.id.buy_house_demand_area_ll)
    @JFindViewOnClick(R.id.buy_house_demand_area_ll)
    private LinearLayout buyHouseDemandAreaLl;
    @JFindView(R.id.buy_house_demand_area_iv)
    private ImageView buyHouseDemandAreaIv;
    @JFindView(R.id.buy_house_demand_area_tv)
    private TextView buyHouseDemandAreaTv;
    /**
     * Shared anchor: all four popups drop down beneath this view.
     */
    @JFindView(R.id.buy_house_demand_area_tv1)
    private TextView buyHouseDemandAreaTv1;
    /**
     * Passed unchanged to every popup constructor.
     */
    private String tag = "buy_house_demand";
    /**
     * Read from the launching intent's city_name extra and given only to the area popup. It is
     * null if the extra is absent.
     */
    private String cityName = "";
    /**
     * Rebuilt by showLeftAnim before each use, and null until the first filter tab is tapped;
     * RightRotate is likewise rebuilt by showRightAnim.
     */
    private RotateAnimation LeftRotate;
    private RotateAnimation RightRotate;
    /**
     * Rows currently shown. A page-0 reply replaces it, and later pages are appended to it.
     */
    private List<DemandRequest.DemandResult> demandResult = new ArrayList<>();
    /**
     * Holds only the most recent non-zero page. Its size tells how many rows were just appended.
     */
    private List<DemandRequest.DemandResult> loadMoreDataList = new ArrayList<>();
    private BuyHouseDemandAdapter buyHouseDemandAdapter;
    private BuyHouseDemandBroadCastReceiver buyHouseDemandBroadCastReceiver = new BuyHouseDemandBroadCastReceiver();
    private ShowNewHouseAreaPW buyHouseDemandAreaPW;
    private ShowNewHousePricePW buyHouseDemandPricePW;
    private ShowNewHouseStylePW buyHouseDemandStylePW;
    private ShowNewHouseMorePW buyHouseDemandMorePW;
    /**
     * Zero-based page of the latest request. Refresh and filter changes reset it to 0, load-more
     * raises it, and it is lowered again when a load-more cannot be sent or fails.
     */
    private int page;
    private String GetUrl;
    /**
     * Query parameters shared by every request. Entries stay once set, so a new filter choice
     * keeps earlier filters and only overwrites its own keys and page. LinkedHashMap iterates in
     * insertion order, so keys come out in the order they were first added.
     */
    private LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
    /**
     * One client reused for every request from this screen.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_house_demand_layout);
        // Must come before initData and initRefresh, which use the bound refresh layout and list
        // views.
        Jet.bind(this);
        cityName = getIntent().getStringExtra("city_name");
        initData();
        initRefresh();
    }

    /**
     * Registered here and removed in onStop, so filter broadcasts sent while the activity is
     * stopped are not handled. The four action strings must match the ones the senders use.
     */
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BUY_HOUSE_DEMAND_AREA_NEARBY");
        intentFilter.addAction("BUY_HOUSE_DEMAND_PRICE");
        intentFilter.addAction("BUY_HOUSE_DEMAND_STYLE");
        intentFilter.addAction("BUY_HOUSE_DEMAND_MORE");
        LocalBroadcastManager.getInstance(this).registerReceiver(buyHouseDemandBroadCastReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(buyHouseDemandBroadCastReceiver);
    }

    /**
     * First load: at creation the map holds only the page key, so no filters are applied.
     */
    private void initData() {
        page = 0;
        linkedHashMap.put("page", String.valueOf(page));
        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/buyHouse", linkedHashMap);
        requestData(GetUrl);
    }

    /**
     * Wires pull-to-refresh and load-more to the same URL-building and requestData path, differing
     * only in how page changes.
     */
    private void initRefresh() {
        buyHouseDemandRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always restarts at page 0 and keeps all current filters in the map.
                page = 0;
                linkedHashMap.put("page", String.valueOf(page));
                GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/buyHouse", linkedHashMap);
                requestData(GetUrl);
                // Closes the header after a fixed 600 ms, whether or not the reply has arrived.
                // The loading dialog from requestData stays until a reply or failure.
                refreshlayout.finishRefresh(600);
            }
        });
        buyHouseDemandRL.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advances page before building the URL. For example, after page 0 is shown, the
                // first load-more asks for page 1.
                page = ++page;
                linkedHashMap.put("page", String.valueOf(page));
                GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/buyHouse", linkedHashMap);
                requestData(GetUrl);
                // Like the refresh header, the footer closes on a fixed delay rather than on the
                // reply.
                refreshlayout.finishLoadmore(800);
            }
        });
    }

    /**
     * Sends one GET for url and applies the reply according to the page it was sent for. There are
     * three outcomes: a transport failure shows a toast and may roll page back; an unparseable or
     * unsuccessful body shows a toast; a successful body replaces the list on page 0 or appends to
     * it otherwise.
     */
    private void requestData(final String url) {
        // Captures page at send time, because refresh, filters or further load-mores may change
        // page before the asynchronous reply arrives. Each callback compares against this value.
        final int requestPage = page;
        int netWorkState = NetUtil.getInstance().getNetWorkState(this);
        // -1 means no network connection
        if (netWorkState != -1) {
            // Shown before enqueueing and dismissed in each of the three UI-thread outcomes below.
            DialogForLoading.getInstance().show(this);
            final Request request = new Request.Builder().url(url).build();
            // enqueue runs the call off the main thread, and its callbacks arrive on an OkHttp
            // worker thread. That is why every view change below is wrapped in runOnUiThread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();
                            // Undoes a failed load-more only if nothing has moved page since. For
                            // example, if page 2 fails while page is still 2, page drops to 1 and
                            // the next load-more asks for 2 again. A failed page-0 request leaves
                            // page at 0.
                            if (requestPage > 0 && requestPage == page) {
                                --page;
                            }
                            Toast.makeText(BuyHouseDemandAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reads the whole body as text on the worker thread. OkHttp allows string() to
                    // be called only once per response.
                    final String jsonStr = response.body().string();
                    Gson gson = new Gson();
                    DemandRequest parsed;
                    // A body that is not valid JSON makes Gson throw JsonParseException. That
                    // case, like a parsed reply whose success flag is false, takes the toast
                    // branch.
                    try {
                        parsed = gson.fromJson(jsonStr, DemandRequest.class);
                    } catch (JsonParseException e) {
                        parsed = null;      // 错误页等不是JSON的回复
                    }
                    // Copied into a final local so the anonymous Runnable can capture it.
                    final DemandRequest demandRequest = parsed;
                    if (demandRequest != null && demandRequest.isSuccess()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Dismissed before the stale check, so a dropped reply still
                                // closes the dialog.
                                DialogForLoading.getInstance().dismiss();
                                // A later page arriving after page was reset belongs to an
                                // earlier query and is dropped.
                                if (requestPage > page) {
                                    return;
                                }
                                // A page-0 reply rebuilds the list from scratch with a new
                                // adapter, discarding rows from any earlier query.
                                if (requestPage == 0) {
                                    // Turns load-more back on in case an earlier empty page
                                    // switched it off.
                                    buyHouseDemandRL.setLoadmoreFinished(false);
                                    demandResult = demandRequest.getResult();
                                    if (demandResult != null && !demandResult.isEmpty()) {
                                        buyHouseDemandData.setVisibility(View.GONE);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(BuyHouseDemandAct.this);
                                        buyHouseDemandRV.setLayoutManager(layoutManager);
                                        buyHouseDemandAdapter = new BuyHouseDemandAdapter(BuyHouseDemandAct.this, demandResult);
                                        buyHouseDemandRV.setAdapter(buyHouseDemandAdapter);
                                    } else {
                                        // A null or empty result still installs an adapter over a
                                        // new empty list, so a later append has both a list and an
                                        // adapter. The empty-state view is then shown over it.
                                        demandResult = new ArrayList<>();
                                        buyHouseDemandRV.setLayoutManager(new LinearLayoutManager(BuyHouseDemandAct.this));
                                        buyHouseDemandAdapter = new BuyHouseDemandAdapter(BuyHouseDemandAct.this, demandResult);
                                        buyHouseDemandRV.setAdapter(buyHouseDemandAdapter);
                                        buyHouseDemandData.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    loadMoreDataList = demandRequest.getResult();
                                    if (loadMoreDataList != null && !loadMoreDataList.isEmpty()) {
                                        buyHouseDemandData.setVisibility(View.GONE);
                                        // Covers a later page succeeding when no page-0 reply ever
                                        // created the adapter.
                                        if (buyHouseDemandAdapter == null) {
                                            buyHouseDemandRV.setLayoutManager(new LinearLayoutManager(BuyHouseDemandAct.this));
                                            buyHouseDemandAdapter = new BuyHouseDemandAdapter(BuyHouseDemandAct.this, demandResult);
                                            buyHouseDemandRV.setAdapter(buyHouseDemandAdapter);
                                        }
                                        // Appends to demandResult, the list that was handed to the
                                        // adapter, and then notifies the adapter of the change.
                                        demandResult.addAll(loadMoreDataList);
                                        buyHouseDemandAdapter.notifyDataSetChanged();
                                        // Scrolls to the first appended row. With 10 rows shown
                                        // and 10 arriving, the count becomes 20, so the position
                                        // is 20 - 10 = 10.
                                        buyHouseDemandRV.scrollToPosition(buyHouseDemandAdapter.getItemCount() - loadMoreDataList.size());
                                    } else {
                                        // An empty later page marks the end. The layout stops
                                        // offering load-more until the next successful page-0
                                        // reply clears the flag.
                                        buyHouseDemandRL.setLoadmoreFinished(true);
                                    }
                                }
                            }
                        });
                    } else {
                        // Covers both a body that failed to parse and one whose success flag is
                        // false.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                Toast.makeText(BuyHouseDemandAct.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        } else if (page > 0) {
            // No request was sent, so this undoes the increment made by onLoadmore. At page 0
            // there is nothing to undo.
            --page;
        }
    }

    @Override
    public void onClick(View view) {
        // Back finishes the activity, and search and map open other activities. Each filter tab
        // highlights itself, un-highlights the other three, and opens its own popup.
        switch (view.getId()) {
            case R.id.buy_house_demand_back:
                finish();
                break;
            case R.id.buy_house_demand_search_tv:
                startActivity(new Intent(this, SearchAct.class));
                break;
            case R.id.buy_house_demand_map_tv:
                startActivity(new Intent(this, MapAct.class));
                break;
            case R.id.buy_house_demand_area_ll:
                // The tapped tab gets yellow text and the up_01 icon, and the other three get
                // black text and up_02, so only one tab appears active at a time.
                buyHouseDemandAreaTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                buyHouseDemandAreaIv.setImageResource(R.mipmap.up_01);
                buyHouseDemandPriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandPriceIv.setImageResource(R.mipmap.up_02);
                buyHouseDemandStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandStyleIv.setImageResource(R.mipmap.up_02);
                buyHouseDemandMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandMoreIv.setImageResource(R.mipmap.up_02);
                // Each popup is created on its first tap and reused afterwards. The receiver
                // dismisses these same instances, so a filter broadcast expects its popup to have
                // been opened here first.
                if (buyHouseDemandAreaPW == null)
                    buyHouseDemandAreaPW = new ShowNewHouseAreaPW(BuyHouseDemandAct.this, cityName, tag);
                // Must run before startAnimation, because LeftRotate is null until the first call.
                // A fresh instance is built for each tap.
                showLeftAnim();
                // Dims the window to 0.8 alpha while the popup is open. The dismiss listener
                // restores it to 1.
                DataConversionByShen.backgroundAlpha(this, 0.8f);
                buyHouseDemandAreaIv.startAnimation(LeftRotate);
                buyHouseDemandAreaPW.showAsDropDown(buyHouseDemandAreaTv1);
                // Set again after every show, replacing the previous listener. On close it rotates
                // the arrow back and restores full window alpha.
                buyHouseDemandAreaPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        buyHouseDemandAreaIv.startAnimation(RightRotate);
                        DataConversionByShen.backgroundAlpha(BuyHouseDemandAct.this, 1f);
                    }
                });
                break;
            // Same sequence as the area tab, but for the price popup and price arrow.
            case R.id.buy_house_demand_price_ll:
                buyHouseDemandAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandAreaIv.setImageResource(R.mipmap.up_02);
                buyHouseDemandPriceTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                buyHouseDemandPriceIv.setImageResource(R.mipmap.up_01);
                buyHouseDemandStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandStyleIv.setImageResource(R.mipmap.up_02);
                buyHouseDemandMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandMoreIv.setImageResource(R.mipmap.up_02);
                if (buyHouseDemandPricePW == null)
                    buyHouseDemandPricePW = new ShowNewHousePricePW(this, tag);
                showLeftAnim();
                DataConversionByShen.backgroundAlpha(this, 0.8f);
                buyHouseDemandPriceIv.startAnimation(LeftRotate);
                buyHouseDemandPricePW.showAsDropDown(buyHouseDemandAreaTv1);
                buyHouseDemandPricePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        buyHouseDemandPriceIv.startAnimation(RightRotate);
                        DataConversionByShen.backgroundAlpha(BuyHouseDemandAct.this, 1f);
                    }
                });
                break;
            // Same sequence for the layout-style popup.
            case R.id.buy_house_demand_style_ll:
                buyHouseDemandAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandAreaIv.setImageResource(R.mipmap.up_02);
                buyHouseDemandPriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandPriceIv.setImageResource(R.mipmap.up_02);
                buyHouseDemandStyleTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                buyHouseDemandStyleIv.setImageResource(R.mipmap.up_01);
                buyHouseDemandMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandMoreIv.setImageResource(R.mipmap.up_02);
                if (buyHouseDemandStylePW == null)
                    buyHouseDemandStylePW = new ShowNewHouseStylePW(this, tag);
                showLeftAnim();
                DataConversionByShen.backgroundAlpha(this, 0.8f);
                buyHouseDemandStyleIv.startAnimation(LeftRotate);
                buyHouseDemandStylePW.showAsDropDown(buyHouseDemandAreaTv1);
                buyHouseDemandStylePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        buyHouseDemandStyleIv.startAnimation(RightRotate);
                        DataConversionByShen.backgroundAlpha(BuyHouseDemandAct.this, 1f);
                    }
                });
                break;
            // Same sequence for the popup holding the remaining filters.
            case R.id.buy_house_demand_more_ll:
                buyHouseDemandAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandAreaIv.setImageResource(R.mipmap.up_02);
                buyHouseDemandPriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandPriceIv.setImageResource(R.mipmap.up_02);
                buyHouseDemandStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandStyleIv.setImageResource(R.mipmap.up_02);
                buyHouseDemandMoreTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                buyHouseDemandMoreIv.setImageResource(R.mipmap.up_01);
                if (buyHouseDemandMorePW == null)
                    buyHouseDemandMorePW = new ShowNewHouseMorePW(this, tag);
                showLeftAnim();
                DataConversionByShen.backgroundAlpha(this, 0.8f);
                buyHouseDemandMoreIv.startAnimation(LeftRotate);
                buyHouseDemandMorePW.showAsDropDown(buyHouseDemandAreaTv1);
                buyHouseDemandMorePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        buyHouseDemandMoreIv.startAnimation(RightRotate);
                        DataConversionByShen.backgroundAlpha(BuyHouseDemandAct.this, 1f);
                    }
                });
                break;
        }
    }

    /**
     * Builds a 0 to 180 degree rotation about the view's centre, lasting 400 ms. setFillAfter
     * keeps the arrow flipped after the animation ends.
     */
    private void showLeftAnim() {
        LeftRotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LeftRotate.setDuration(400);
        LeftRotate.setFillAfter(true);
    }

    /**
     * Mirror of showLeftAnim: rotates from 180 back to 0 degrees over 400 ms and keeps the final
     * state.
     */
    private void showRightAnim() {
        RightRotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        RightRotate.setDuration(400);
        RightRotate.setFillAfter(true);
    }

    /**
     * Each action dismisses its matching popup, merges the chosen extras into linkedHashMap,
     * resets page to 0 and re-queries, so the list always restarts for a new filter. Each case
     * dereferences its popup field, which onClick must already have created.
     */
    private class BuyHouseDemandBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "BUY_HOUSE_DEMAND_AREA_NEARBY":
                    buyHouseDemandAreaPW.dismiss();
                    String nearbyString = intent.getStringExtra("buy_house_demand_nearby_data");
                    String areaString = intent.getStringExtra("buy_house_demand_area_data");
                    // A 不限 nearby choice becomes an empty string, so the distance parameter is
                    // sent blank.
                    if (TextUtils.equals("不限", nearbyString))
                        nearbyString = "";
                    if (TextUtils.equals("不限", nearbyString) && TextUtils.isEmpty(areaString)) {
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("distance", nearbyString);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/buyHouse", linkedHashMap);
                        requestData(GetUrl);
                    } else if (TextUtils.isEmpty(nearbyString) && !TextUtils.isEmpty(areaString)) {
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("distance", "");
                        linkedHashMap.put("area", areaString);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/buyHouse", linkedHashMap);
                        requestData(GetUrl);
                    } else {
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("distance", nearbyString);
                        linkedHashMap.put("area", areaString);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/buyHouse", linkedHashMap);
                        requestData(GetUrl);
                    }
                    break;
                case "BUY_HOUSE_DEMAND_PRICE":
                    // Price choice: the receiver dismisses the price popup before reading the two
                    // bounds.
                    buyHouseDemandPricePW.dismiss();
                    String minPrice = intent.getStringExtra("min_price_buy_house_demand");
                    String maxPrice = intent.getStringExtra("max_price_buy_house_demand");
                    // When both bounds are 不限, both keys are cleared to empty strings. For
                    // example, 不限 with 不限 gives minPrice = "" and maxPrice = "".
                    if (TextUtils.equals("不限", minPrice) && TextUtils.equals("不限", maxPrice)) {
                        minPrice = "";
                        maxPrice = "";
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("minPrice", minPrice);
                        linkedHashMap.put("maxPrice", maxPrice);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/buyHouse", linkedHashMap);
                        requestData(GetUrl);
                    } else {
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("minPrice", minPrice);
                        linkedHashMap.put("maxPrice", maxPrice);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/buyHouse", linkedHashMap);
                        requestData(GetUrl);
                    }
                    break;
                case "BUY_HOUSE_DEMAND_STYLE":
                    // Layout choice follows the same pattern as price, using the minLayout and
                    // maxLayout keys.
                    buyHouseDemandStylePW.dismiss();
                    String minLayout = intent.getStringExtra("min_layout_buy_house_demand");
                    String maxLayout = intent.getStringExtra("max_layout_buy_house_demand");
                    // When both bounds are 不限, both layout keys are cleared to empty strings;
                    // otherwise both are stored as received.
                    if (TextUtils.equals("不限", minLayout) && TextUtils.equals("不限", maxLayout)) {
                        minLayout = "";
                        maxLayout = "";
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("minLayout", minLayout);
                        linkedHashMap.put("maxLayout", maxLayout);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/buyHouse", linkedHashMap);
                        requestData(GetUrl);
                    } else {
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("minLayout", minLayout);
                        linkedHashMap.put("maxLayout", maxLayout);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/buyHouse", linkedHashMap);
                        requestData(GetUrl);
                    }
                    break;
                case "BUY_HOUSE_DEMAND_MORE":
                    // The remaining filters: five extras are stored without any conversion, each
                    // overwriting its previous value, and the query restarts at page 0.
                    buyHouseDemandMorePW.dismiss();
                    String moreStyle = intent.getStringExtra("more_style_buy_house_demand");
                    String moreSizeMin = intent.getStringExtra("more_size_min_buy_house_demand");
                    String moreSizeMax = intent.getStringExtra("more_size_max_buy_house_demand");
                    String moreDecoration = intent.getStringExtra("more_decoration_buy_house_demand");
                    String moreElevator = intent.getStringExtra("more_elevator_buy_house_demand");
                    page = 0;
                    linkedHashMap.put("page", String.valueOf(page));
                    linkedHashMap.put("houseType", moreStyle);
                    linkedHashMap.put("minAcreage", moreSizeMin);
                    linkedHashMap.put("maxAcreage", moreSizeMax);
                    linkedHashMap.put("renovationType", moreDecoration);
                    linkedHashMap.put("hasElevator", moreElevator);
                    GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/buyHouse", linkedHashMap);
                    requestData(GetUrl);
                    break;
            }
        }
    }

}
