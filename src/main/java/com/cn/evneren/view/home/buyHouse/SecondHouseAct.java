/*
 * Shows a paged list of second-hand houses fetched over HTTP and lets the user narrow it with four
 * drop-down filters. One LinkedHashMap of query parameters is shared by every request. The first
 * load, pull-to-refresh, load-more and each filter broadcast write their keys into it, rebuild the
 * GET URL and call requestData. requestData runs the call on OkHttp and parses the JSON with Gson.
 * Back on the main thread it either replaces the list (page 0) or appends to it. Filter popups
 * open from the tab bar in onClick, and filter choices arrive as local broadcasts with the four
 * actions registered in onStart, each of which resets to page 0 and refetches.
 */
package com.cn.evneren.view.home.buyHouse;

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
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.evneren.R;
import com.cn.evneren.adapter.BuySecondHouseAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.BuySecondHouseRequest;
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
 * Second-hand house list with area, price, layout and more filters
 */
public class SecondHouseAct extends BaseActivity implements View.OnClickListener {

    /**
     * Jet.bind in onCreate fills these fields, and the ones also marked JFindViewOnClick are wired
     * to onClick, so none of them may be used before that call.
     */
    @JFindView(R.id.second_house_back)
    @JFindViewOnClick(R.id.second_house_back)
    private ImageView secondHouseBack;
    @JFindView(R.id.second_house_message)
    @JFindViewOnClick(R.id.second_house_message)
    private ImageView secondHouseMessage;
    @JFindView(R.id.second_house_search_tv)
    @JFindViewOnClick(R.id.second_house_search_tv)
    private TextView secondHouseSearchTv;
    @JFindView(R.id.second_house_map_tv)
    @JFindViewOnClick(R.id.second_house_map_tv)
    private TextView secondHouseMapTv;
    /**
     * Has no click handler here; every filter popup in onClick drops down from this view, so all
     * four open at the same place.
     */
    @JFindView(R.id.second_house_area_tv1)
    private TextView secondHouseAreaTv1;

    /**
     * The four filter tabs; tapping one highlights it and opens its popup.
     */
    @JFindView(R.id.second_house_area_ll)
    @JFindViewOnClick(R.id.second_house_area_ll)
    private LinearLayout secondHouseAreaLl;
    @JFindView(R.id.second_house_price_ll)
    @JFindViewOnClick(R.id.second_house_price_ll)
    private LinearLayout secondHousePriceLl;
    @JFindView(R.id.second_house_style_ll)
    @JFindViewOnClick(R.id.second_house_style_ll)
    private LinearLayout secondHouseStyleLl;
    @JFindView(R.id.second_house_more_ll)
    @JFindViewOnClick(R.id.second_house_more_ll)
    private LinearLayout secondHouseMoreLl;

    /**
     * Text and arrow pairs for the tabs: onClick paints the tapped tab yellow with up_01 and
     * resets the other three to black with up_02.
     */
    @JFindView(R.id.second_house_area_tv)
    private TextView secondHouseAreaTv;
    @JFindView(R.id.second_house_area_iv)
    private ImageView secondHouseAreaIv;
    @JFindView(R.id.second_house_price_tv)
    private TextView secondHousePriceTv;
    @JFindView(R.id.second_house_price_iv)
    private ImageView secondHousePriceIv;
    @JFindView(R.id.second_house_style_tv)
    private TextView secondHouseStyleTv;
    @JFindView(R.id.second_house_style_iv)
    private ImageView secondHouseStyleIv;
    @JFindView(R.id.second_house_more_tv)
    private TextView secondHouseMoreTv;
    @JFindView(R.id.second_house_more_iv)
    private ImageView secondHouseMoreIv;

    /**
     * Both rotations are built anew by showLeftAnim and showRightAnim just before each use, so
     * they stay null until the first tab tap.
     */
    private RotateAnimation LeftRotate;//箭头旋转180度
    private RotateAnimation RightRotate;//箭头转回原位

    /**
     * The same tag value is passed to the constructor of each of the four popups.
     */
    private String tag = "second_house";
    /**
     * Set from the "city_name" extra in onCreate (null if the extra is absent) and handed only to
     * the area popup.
     */
    private String cityName = "";
    /**
     * Each popup is built on the first tap of its tab and reused afterwards; the receiver
     * dismisses them through these fields.
     */
    private ShowNewHouseAreaPW showSecondHouseAreaPW;
    private ShowNewHousePricePW showSecondHousePricePW;
    private ShowNewHouseStylePW showSecondHouseStylePW;
    private ShowNewHouseMorePW showSecondHouseMorePW;

    /**
     * The result list, its pull-to-refresh wrapper and the empty-state layout shown when a first
     * page has no results.
     */
    @JFindView(R.id.buy_second_house_recycler_view)
    private RecyclerView buySecondHouseRV;
    @JFindView(R.id.buy_second_house_refreshLayout)
    private SmartRefreshLayout buySecondHouseRL;
    @JFindView(R.id.buy_second_house_data)
    private LinearLayout buySecondHouseData;
    /**
     * Zero-based page index sent as "page". The response handler uses the page its request was
     * sent for: 0 replaces the list and any other value appends to it. A load-more that fails or
     * is not sent steps it back.
     */
    private int page;
    /**
     * Replaced on every page-0 answer, and built lazily by a load-more answer that arrives before
     * any first page.
     */
    private BuySecondHouseAdapter buySecondHouseAdapter;
    /**
     * The list the current adapter was built with; load-more appends into it in place, and
     * notifyDataSetChanged then makes the adapter show the new rows.
     */
    private List<BuySecondHouseRequest.BuySecondHouseResult> buySecondHouseResult = new ArrayList<>();
    /**
     * Holds only the latest later page, used both to append and to compute the scroll position
     * after appending.
     */
    private List<BuySecondHouseRequest.BuySecondHouseResult> loadMoreDataList = new ArrayList<>();
    /**
     * A single instance, so the object registered in onStart is the same one unregistered in
     * onStop.
     */
    private BuySecondHouseBroadCastReceiver buySecondHouseBroadCastReceiver = new BuySecondHouseBroadCastReceiver();
    /**
     * Last request URL; each request path rebuilds it from linkedHashMap immediately before
     * calling requestData.
     */
    private String GetUrl;
    /**
     * Query parameters shared by all requests. A filter only overwrites its own keys, so earlier
     * choices stay in force across other filters, refreshes and pages; LinkedHashMap keeps keys in
     * the order they were first added.
     */
    private LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
    /**
     * One client reused for every request this screen sends.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();


    /**
     * Jet.bind must come before initData and initRefresh: initRefresh uses the bound refresh
     * layout, and the first response fills bound views.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_house_layout);
        Jet.bind(this);
        cityName = getIntent().getStringExtra("city_name");
        initData();
        initRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered here and removed in onStop.
        IntentFilter intentFilter = new IntentFilter();
        // These four actions must match the cases in BuySecondHouseBroadCastReceiver.onReceive; a
        // new filter action has to be added in both places.
        intentFilter.addAction("AREA_NEARBY_SECOND");
        intentFilter.addAction("PRICE_SECOND");
        intentFilter.addAction("STYLE_SECOND");
        intentFilter.addAction("MORE_SECOND");
        LocalBroadcastManager.getInstance(this).registerReceiver(buySecondHouseBroadCastReceiver, intentFilter);
    }

    /**
     * Because of this, filter broadcasts sent while the screen is stopped are not received.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(buySecondHouseBroadCastReceiver);
    }

    /**
     * First load: page 0 with no filter keys yet, so the URL carries only "page".
     */
    private void initData() {

        page = 0;
        linkedHashMap.put("page", String.valueOf(page));
        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/secondHandHouse", linkedHashMap);
        requestData(GetUrl);
    }


    private void initRefresh() {
        // Pull-to-refresh goes back to page 0 but keeps every filter key, so it refetches the
        // current filtered query from the top.
        buySecondHouseRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                linkedHashMap.put("page", String.valueOf(page));
                GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/secondHandHouse", linkedHashMap);
                requestData(GetUrl);

                // The header closes after a fixed 600 ms, not when the answer arrives; the loading
                // dialog follows the real request.
                refreshlayout.finishRefresh(600);
            }
        });
        // Load-more asks for the page after the current one with the same filters.
        buySecondHouseRL.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Leaves page one higher, e.g. 0 becomes 1, so the request asks for the second
                // page.
                page = ++page;
                linkedHashMap.put("page", String.valueOf(page));
                GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/secondHandHouse", linkedHashMap);
                requestData(GetUrl);

                // Closes the footer after a fixed 800 ms, independent of the request.
                refreshlayout.finishLoadmore(800);
            }

        });
    }

    /**
     * Sends one GET when a network is reported. The page index is captured as requestPage at send
     * time, so callbacks judge the answer by the page it asked for, not by page when it arrives.
     */
    private void requestData(String url) {
        final int requestPage = page;
        // A network state of -1 sends nothing and falls through to the branch at the end.
        if (NetUtil.getInstance().getNetWorkState(SecondHouseAct.this) != -1) {

            // The dialog is shown for each sent request, and each callback branch below dismisses
            // it on the main thread.
            DialogForLoading.getInstance().show(SecondHouseAct.this);
            Request request = new Request.Builder().url(url).build();
            // enqueue returns at once and its callbacks run off the main thread, so every view or
            // field change is posted through runOnUiThread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();
                            // Steps back only for a load-more that is still the current page. For
                            // example, a failed page-2 request with page still 2 sets page to 1,
                            // so the next load-more asks for 2 again; if a refresh reset page to 0
                            // meanwhile, 2 != 0 and page stays.
                            if (requestPage > 0 && requestPage == page) {
                                --page;
                            }
                            Toast.makeText(SecondHouseAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();

                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read and parsed on the OkHttp thread before switching to the
                    // main thread. An empty body or one that is not JSON (an error page) counts
                    // as a failed answer.
                    BuySecondHouseRequest parsed;
                    try {
                        parsed = new Gson().fromJson(response.body().string(), BuySecondHouseRequest.class);
                    } catch (JsonParseException e) {
                        parsed = null;
                    }
                    final BuySecondHouseRequest buySecondHouseRequest = parsed;
                    // Only a parsed object whose isSuccess is true updates the list; anything else
                    // ends in the failure toast below.
                    if (buySecondHouseRequest != null && buySecondHouseRequest.isSuccess() == true) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                // The branch follows the page the request was sent for. A later
                                // page arriving after page was reset belongs to an earlier query
                                // and is dropped.
                                if (requestPage > page) {
                                    // For example, a load-more for page 3 is in flight when a
                                    // filter resets page to 0: its answer arrives with 3 > 0 and
                                    // is ignored, while the page-0 answer (0 > 0 is false) is
                                    // shown.
                                    return;
                                }
                                if (requestPage == 0) {//下拉刷新
                                    // Clearing the finished flag lets load-more run again after an
                                    // earlier empty later page ended it, because a new first page
                                    // starts a new sequence.
                                    buySecondHouseRL.setLoadmoreFinished(false);
                                    buySecondHouseResult = buySecondHouseRequest.getResult();
                                    // A null or empty first page shows the empty-state layout
                                    // over an empty list.
                                    if (buySecondHouseResult == null || buySecondHouseResult.isEmpty()) {
                                        // An empty list replaces a null result so that a later
                                        // load-more has a list to append into.
                                        buySecondHouseResult = new ArrayList<>();
                                        // A fresh layout manager and adapter are bound to the new
                                        // list on every first page, rather than notifying the
                                        // previous adapter.
                                        buySecondHouseRV.setLayoutManager(new LinearLayoutManager(SecondHouseAct.this));
                                        buySecondHouseAdapter = new BuySecondHouseAdapter(SecondHouseAct.this, buySecondHouseResult);
                                        buySecondHouseRV.setAdapter(buySecondHouseAdapter);
                                        buySecondHouseData.setVisibility(View.VISIBLE);
                                    } else {
                                        // Hides the empty-state layout that an earlier empty first
                                        // page may have shown.
                                        buySecondHouseData.setVisibility(View.GONE);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(SecondHouseAct.this);
                                        buySecondHouseRV.setLayoutManager(layoutManager);
                                        buySecondHouseAdapter = new BuySecondHouseAdapter(SecondHouseAct.this, buySecondHouseResult);
                                        buySecondHouseRV.setAdapter(buySecondHouseAdapter);

                                        Log.d("test", "刷新的数据源---------" + buySecondHouseResult.size());
                                    }
                                } else {//上拉加载
                                    // Holds only this answer's rows and is not merged into the
                                    // list until the append below.
                                    loadMoreDataList = buySecondHouseRequest.getResult();
                                    // An empty later page leaves the shown list unchanged and
                                    // ends loading more.
                                    if (loadMoreDataList == null || loadMoreDataList.isEmpty()) {
                                        // Stops further load-more requests until a page-0 answer
                                        // clears the flag in the branch above.
                                        buySecondHouseRL.setLoadmoreFinished(true);
                                    } else {
                                        buySecondHouseData.setVisibility(View.GONE);
                                        // Load-more appends into buySecondHouseResult, the list
                                        // handed to the adapter on the last first page (or here,
                                        // when no first page came), then notifies the adapter.
                                        if (buySecondHouseAdapter == null) {
                                            // Binds an adapter to buySecondHouseResult so the
                                            // append below has something to notify.
                                            buySecondHouseRV.setLayoutManager(new LinearLayoutManager(SecondHouseAct.this));
                                            buySecondHouseAdapter = new BuySecondHouseAdapter(SecondHouseAct.this, buySecondHouseResult);
                                            buySecondHouseRV.setAdapter(buySecondHouseAdapter);
                                        }
                                        buySecondHouseResult.addAll(loadMoreDataList);
                                        buySecondHouseAdapter.notifyDataSetChanged();
                                        // For example, with 10 rows shown and 10 appended, if the
                                        // adapter counts one row per result this scrolls to 20 −
                                        // 10 = 10, the index of the first new row.
                                        buySecondHouseRV.scrollToPosition(buySecondHouseAdapter.getItemCount() - loadMoreDataList.size());

                                        Log.d("test", "第二页的数据---------" + loadMoreDataList.size());
                                        Log.d("test", "加载更多的数据源---------" + buySecondHouseResult.size());
                                    }
                                }
                            }
                        });
                    } else {
                        // Covers a non-success flag, an unparseable body and a null parse result.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                Toast.makeText(SecondHouseAct.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }
            });
        } else if (page > 0) {
            // A load-more that could not be sent steps back, e.g. 1 to 0, so the next pull asks
            // for the same page again; at page 0 nothing changes.
            --page;
        }
    }

    /**
     * Back finishes the screen, while search and map open their screens. Each tab case highlights
     * the tapped tab, builds its popup once, dims the window, turns the arrow and shows the popup;
     * the dismiss listener undoes the dimming and the rotation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.second_house_back:
                finish();
                break;
            case R.id.second_house_search_tv:
                startActivity(new Intent(SecondHouseAct.this, SearchAct.class));
                break;
            case R.id.second_house_map_tv:
                startActivity(new Intent(SecondHouseAct.this, MapAct.class));
                break;
            case R.id.second_house_area_ll:
                secondHouseAreaTv.setTextColor(ContextCompat.getColor(SecondHouseAct.this, R.color.yellow));
                secondHouseAreaIv.setImageResource(R.mipmap.up_01);
                secondHousePriceTv.setTextColor(ContextCompat.getColor(SecondHouseAct.this, R.color.black));
                secondHousePriceIv.setImageResource(R.mipmap.up_02);
                secondHouseStyleTv.setTextColor(ContextCompat.getColor(SecondHouseAct.this, R.color.black));
                secondHouseStyleIv.setImageResource(R.mipmap.up_02);
                secondHouseMoreTv.setTextColor(ContextCompat.getColor(SecondHouseAct.this, R.color.black));
                secondHouseMoreIv.setImageResource(R.mipmap.up_02);
                // Only the area popup receives cityName; the other three take the activity and
                // tag.
                if (null == showSecondHouseAreaPW) {
                    showSecondHouseAreaPW = new ShowNewHouseAreaPW(SecondHouseAct.this, cityName, tag);
                }
                // Must run before startAnimation below, which needs LeftRotate to exist.
                showLeftAnim();
                // Passes 0.8f to backgroundAlpha while the popup shows; the dismiss listener
                // passes 1.0f to restore it.
                DataConversionByShen.backgroundAlpha(SecondHouseAct.this, 0.8f);
                secondHouseAreaIv.startAnimation(LeftRotate);
                showSecondHouseAreaPW.showAsDropDown(secondHouseAreaTv1);
                // Set again on each opening, and it fires on any dismissal, including the one the
                // receiver performs after a choice.
                showSecondHouseAreaPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Builds RightRotate before it is started on the next line.
                        showRightAnim();
                        secondHouseAreaIv.startAnimation(RightRotate);
                        DataConversionByShen.backgroundAlpha(SecondHouseAct.this, 1.0f);
                    }
                });
                break;
            case R.id.second_house_price_ll:
                secondHouseAreaTv.setTextColor(ContextCompat.getColor(SecondHouseAct.this, R.color.black));
                secondHouseAreaIv.setImageResource(R.mipmap.up_02);
                secondHousePriceTv.setTextColor(ContextCompat.getColor(SecondHouseAct.this, R.color.yellow));
                secondHousePriceIv.setImageResource(R.mipmap.up_01);
                secondHouseStyleTv.setTextColor(ContextCompat.getColor(SecondHouseAct.this, R.color.black));
                secondHouseStyleIv.setImageResource(R.mipmap.up_02);
                secondHouseMoreTv.setTextColor(ContextCompat.getColor(SecondHouseAct.this, R.color.black));
                secondHouseMoreIv.setImageResource(R.mipmap.up_02);
                // Same steps as the area tab, applied to the price tab and popup.
                if (null == showSecondHousePricePW) {
                    showSecondHousePricePW = new ShowNewHousePricePW(SecondHouseAct.this, tag);
                }
                showLeftAnim();
                DataConversionByShen.backgroundAlpha(SecondHouseAct.this, 0.8f);
                secondHousePriceIv.startAnimation(LeftRotate);
                showSecondHousePricePW.showAsDropDown(secondHouseAreaTv1);
                showSecondHousePricePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        secondHousePriceIv.startAnimation(RightRotate);
                        DataConversionByShen.backgroundAlpha(SecondHouseAct.this, 1.0f);
                    }
                });
                break;
            case R.id.second_house_style_ll:
                secondHouseAreaTv.setTextColor(ContextCompat.getColor(SecondHouseAct.this, R.color.black));
                secondHouseAreaIv.setImageResource(R.mipmap.up_02);
                secondHousePriceTv.setTextColor(ContextCompat.getColor(SecondHouseAct.this, R.color.black));
                secondHousePriceIv.setImageResource(R.mipmap.up_02);
                secondHouseStyleTv.setTextColor(ContextCompat.getColor(SecondHouseAct.this, R.color.yellow));
                secondHouseStyleIv.setImageResource(R.mipmap.up_01);
                secondHouseMoreTv.setTextColor(ContextCompat.getColor(SecondHouseAct.this, R.color.black));
                secondHouseMoreIv.setImageResource(R.mipmap.up_02);
                // Same steps as the area tab, applied to the layout tab and popup.
                if (null == showSecondHouseStylePW) {
                    showSecondHouseStylePW = new ShowNewHouseStylePW(SecondHouseAct.this, tag);
                }
                showLeftAnim();
                DataConversionByShen.backgroundAlpha(SecondHouseAct.this, 0.8f);
                secondHouseStyleIv.startAnimation(LeftRotate);
                showSecondHouseStylePW.showAsDropDown(secondHouseAreaTv1);
                showSecondHouseStylePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        secondHouseStyleIv.startAnimation(RightRotate);
                        DataConversionByShen.backgroundAlpha(SecondHouseAct.this, 1.0f);
                    }
                });
                break;
            case R.id.second_house_more_ll:
                secondHouseAreaTv.setTextColor(ContextCompat.getColor(SecondHouseAct.this, R.color.black));
                secondHouseAreaIv.setImageResource(R.mipmap.up_02);
                secondHousePriceTv.setTextColor(ContextCompat.getColor(SecondHouseAct.this, R.color.black));
                secondHousePriceIv.setImageResource(R.mipmap.up_02);
                secondHouseStyleTv.setTextColor(ContextCompat.getColor(SecondHouseAct.this, R.color.black));
                secondHouseStyleIv.setImageResource(R.mipmap.up_02);
                secondHouseMoreTv.setTextColor(ContextCompat.getColor(SecondHouseAct.this, R.color.yellow));
                secondHouseMoreIv.setImageResource(R.mipmap.up_01);
                // Same steps as the area tab, applied to the more tab and popup.
                if(null==showSecondHouseMorePW){
                    showSecondHouseMorePW=new ShowNewHouseMorePW(SecondHouseAct.this,tag);
                }
                showLeftAnim();
                DataConversionByShen.backgroundAlpha(SecondHouseAct.this, 0.8f);
                secondHouseMoreIv.startAnimation(LeftRotate);
                showSecondHouseMorePW.showAsDropDown(secondHouseAreaTv1);
                showSecondHouseMorePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        secondHouseMoreIv.startAnimation(RightRotate);
                        DataConversionByShen.backgroundAlpha(SecondHouseAct.this, 1.0f);
                    }
                });
                break;
        }
    }

    private void showLeftAnim() {
        // Rotates 0 to 180 degrees around the view's centre (0.5 of its width and height).
        LeftRotate = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF
                , 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LeftRotate.setDuration(400);
        // fillAfter keeps the arrow flipped after the 400 ms animation ends instead of snapping
        // back.
        LeftRotate.setFillAfter(true);
    }

    private void showRightAnim() {
        // The reverse turn, 180 back to 0, played when a popup is dismissed.
        RightRotate = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF
                , 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        RightRotate.setDuration(400);
        RightRotate.setFillAfter(true);
    }

    /**
     * For each action it dismisses the matching popup, copies the extras into linkedHashMap,
     * resets page to 0 and refetches, so a filter change always starts again from the first page.
     */
    private class BuySecondHouseBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "AREA_NEARBY_SECOND":
                    // Expects the area popup to exist, since the field is only set in onClick;
                    // dismissing it runs the listener that restores the arrow and the window
                    // alpha.
                    showSecondHouseAreaPW.dismiss();
                    String nearbyString = intent.getStringExtra("nearby_data_second");
                    String areaString = intent.getStringExtra("area_data_second");


                    // "不限" for the nearby choice is sent as an empty distance.
                    if(TextUtils.equals("不限",nearbyString)){
                        nearbyString="";
                    }
                    if (TextUtils.equals("不限", nearbyString) && TextUtils.isEmpty(areaString)) {
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("distance", nearbyString);

                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/secondHandHouse", linkedHashMap);
                        requestData(GetUrl);
                    } else if (TextUtils.isEmpty(nearbyString) && !TextUtils.isEmpty(areaString)) {
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("area", areaString);

                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/secondHandHouse", linkedHashMap);
                        requestData(GetUrl);
                    } else {
                        // Any other combination writes both keys, e.g. distance "" and the area as
                        // received.
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("distance", nearbyString);
                        linkedHashMap.put("area", areaString);

                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/secondHandHouse", linkedHashMap);
                        requestData(GetUrl);
                    }
                    break;
                case "PRICE_SECOND":
                    showSecondHousePricePW.dismiss();
                    String minPrice = intent.getStringExtra("min_price_second");
                    String maxPrice = intent.getStringExtra("max_price_second");
                    // Only when both ends are "不限" are they replaced by empty strings. A one-sided
                    // choice such as "不限" with a maximum is sent exactly as received.
                    if(TextUtils.equals("不限",minPrice)&&TextUtils.equals("不限",maxPrice)){
                        minPrice="";
                        maxPrice="";
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("minPrice", minPrice);
                        linkedHashMap.put("maxPrice", maxPrice);

                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/secondHandHouse", linkedHashMap);
                        requestData(GetUrl);
                    }else {
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("minPrice", minPrice);
                        linkedHashMap.put("maxPrice", maxPrice);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/secondHandHouse", linkedHashMap);
                        requestData(GetUrl);
                    }
                    break;
                case "STYLE_SECOND":
                    showSecondHouseStylePW.dismiss();
                    String minLayout = intent.getStringExtra("min_layout_second");
                    String maxLayout = intent.getStringExtra("max_layout_second");
                    // Same rule as price: both ends "不限" become empty strings, and any other pair
                    // is sent as received.
                    if(TextUtils.equals("不限",minLayout)&&TextUtils.equals("不限",maxLayout)){
                        minLayout="";
                        maxLayout="";
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("minLayout", minLayout);
                        linkedHashMap.put("maxLayout", maxLayout);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/secondHandHouse", linkedHashMap);
                        requestData(GetUrl);
                    }else {
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("minLayout", minLayout);
                        linkedHashMap.put("maxLayout", maxLayout);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/secondHandHouse", linkedHashMap);
                        requestData(GetUrl);
                    }
                    break;
                case "MORE_SECOND":
                    // Writes its five keys straight from the extras, without the "不限" mapping used
                    // by the other filters.
                    showSecondHouseMorePW.dismiss();
                    String moreStyle=intent.getStringExtra("more_style_second");
                    String moreSizeMin=intent.getStringExtra("more_size_min_second");
                    String moreSizeMax=intent.getStringExtra("more_size_max_second");
                    String moreDecoration=intent.getStringExtra("more_decoration_second");
                    String moreElevator=intent.getStringExtra("more_elevator_second");
                    // Page resets here too, so the more filter also starts from the first page.
                    page = 0;
                    linkedHashMap.put("page", String.valueOf(page));
                    linkedHashMap.put("houseType", moreStyle);
                    linkedHashMap.put("minAcreage", moreSizeMin);
                    linkedHashMap.put("maxAcreage", moreSizeMax);
                    linkedHashMap.put("renovationType", moreDecoration);
                    linkedHashMap.put("hasElevator", moreElevator);
                    GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/secondHandHouse", linkedHashMap);
                    requestData(GetUrl);
                    break;
            }
        }
    }
}
