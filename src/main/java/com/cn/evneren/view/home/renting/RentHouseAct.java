/*
 * Shows a paged list of rental houses fetched by HTTP GET, and lets the user narrow it with four
 * filter popups. Every query path writes into the shared linkedHashMap of query parameters and the
 * shared page counter, rebuilds GetUrl and hands it to requestData; these paths are the first
 * load, pull-to-refresh, load-more and each filter broadcast. requestData sends the call through
 * OkHttp, parses the JSON on the callback thread and then, on the UI thread, either replaces the
 * list (page 0) or appends to it. The popups report a chosen filter by local broadcast, which the
 * inner receiver hears only between onStart and onStop; it closes the popup, resets page to 0 and
 * queries again. Filter keys stay in the map once set, so each query combines the latest value of
 * every filter chosen so far.
 */
package com.cn.evneren.view.home.renting;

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
import com.cn.evneren.adapter.RentHouseAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.RentHouseRequest;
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

public class RentHouseAct extends BaseActivity implements View.OnClickListener {

    @JFindView(R.id.rent_house_back)
    @JFindViewOnClick(R.id.rent_house_back)
    private ImageView rentHouseBack;
    @JFindView(R.id.rent_house_search_tv)
    @JFindViewOnClick(R.id.rent_house_search_tv)
    private TextView rentHouseSearchTv;
    @JFindView(R.id.rent_house_message)
    @JFindViewOnClick(R.id.rent_house_message)
    private ImageView rentHouseMessage;
    @JFindView(R.id.rent_house_map_tv)
    @JFindViewOnClick(R.id.rent_house_map_tv)
    private TextView rentHouseMapTv;
    /**
     * The four tab labels: the tab whose popup is open is colored yellow and the other three
     * black.
     */
    @JFindView(R.id.rent_house_area_tv)
    private TextView rentHouseAreaTv;
    @JFindView(R.id.rent_house_price_tv)
    private TextView rentHousePriceTv;
    @JFindView(R.id.rent_house_style_tv)
    private TextView rentHouseStyleTv;
    @JFindView(R.id.rent_house_more_tv)
    private TextView rentHouseMoreTv;
    @JFindView(R.id.rent_house_area_ll)
    @JFindViewOnClick(R.id.rent_house_area_ll)
    private LinearLayout rentHouseAreaLl;
    @JFindView(R.id.rent_house_price_ll)
    @JFindViewOnClick(R.id.rent_house_price_ll)
    private LinearLayout rentHousePriceLl;
    @JFindView(R.id.rent_house_style_ll)
    @JFindViewOnClick(R.id.rent_house_style_ll)
    private LinearLayout rentHouseStyleLl;
    @JFindView(R.id.rent_house_more_ll)
    @JFindViewOnClick(R.id.rent_house_more_ll)
    private LinearLayout rentHouseMoreLl;
    /**
     * Arrow icons of the four tabs: the open tab's arrow gets up_01 and is rotated while its popup
     * shows, and the others get up_02.
     */
    @JFindView(R.id.rent_house_area_iv)
    private ImageView rentHouseAreaIv;
    @JFindView(R.id.rent_house_price_iv)
    private ImageView rentHousePriceIv;
    @JFindView(R.id.rent_house_style_iv)
    private ImageView rentHouseStyleIv;
    @JFindView(R.id.rent_house_more_iv)
    private ImageView rentHouseMoreIv;
    /**
     * Anchor for every filter popup: all four drop down below this view, whichever tab opened
     * them.
     */
    @JFindView(R.id.rent_house_area_tv1)
    private TextView rentHouseAreaTv1;
    /**
     * Empty-state view, shown when the first page has no rows and hidden as soon as any page
     * brings rows.
     */
    @JFindView(R.id.rent_house_data)
    private LinearLayout rentHouseData;
    @JFindView(R.id.rent_house_recycler_view)
    private RecyclerView rentHouseRV;
    @JFindView(R.id.rent_house_refreshLayout)
    private SmartRefreshLayout rentHouseRL;
    /**
     * Passed to every popup constructor.
     */
    private String tag = "rent_house";
    /**
     * Rebuilt by showLeftAnim and showRightAnim before each use, so these stay null until the
     * first tab click and the first dismiss.
     */
    private RotateAnimation LeftRotate;
    private RotateAnimation RightRotate;
    /**
     * Each popup is created on the first click of its tab and reused afterwards, so it keeps
     * whatever state it holds between openings; the receiver calls dismiss on these instances.
     */
    private ShowNewHouseAreaPW showRentHouseAreaPW;
    private ShowNewHousePricePW showRentHousePricePW;
    private ShowNewHouseStylePW showRentHouseStylePW;
    private ShowNewHouseMorePW showRentHouseMorePW;
    private RentHouseAdapter rentHouseAdapter;
    /**
     * Read from the "city_name" extra in onCreate and passed only to the area popup; it is null
     * when the extra is missing.
     */
    private String cityName = "";
    /**
     * The list given to the adapter: a page-0 response replaces it, and later pages are added to
     * this same object so that notifyDataSetChanged sees them.
     */
    private List<RentHouseRequest.RentHouseResult> rentHouseResult = new ArrayList<>();
    /**
     * Holds only the rows of the most recent later page; its size is used to scroll to the first
     * new row.
     */
    private List<RentHouseRequest.RentHouseResult> loadMoreDataList = new ArrayList<>();
    /**
     * A single instance, registered in onStart and unregistered in onStop.
     */
    private RentHouseBroadCastReceiver rentHouseBroadCastReceiver = new RentHouseBroadCastReceiver();
    /**
     * 0 means the response replaces the list; a value above 0 means it is appended. A load-more
     * that fails or is not sent steps it back.
     */
    private int page;
    /**
     * Query parameters shared by all requests. put overwrites only its own key, so a filter set
     * earlier stays in later queries until its own broadcast replaces it, and a re-put key keeps
     * its first position in iteration order.
     */
    private LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
    /**
     * One client is shared by every request this screen sends.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Rebuilt from linkedHashMap just before each requestData call and used only as its argument.
     */
    private String GetUrl;//get请求需要的完整的地址

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_house_layout);
        // The @JFindView fields are used as bound views only after this call, so it must follow
        // setContentView and come before initRefresh, which touches rentHouseRL.
        Jet.bind(this);
        cityName = getIntent().getStringExtra("city_name");
        // The first request is sent before the refresh listeners exist; its response is handled
        // through the same page-0 path as a refresh.
        initData();
        initRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        // These four action strings are exactly the cases handled in
        // RentHouseBroadCastReceiver.onReceive.
        intentFilter.addAction("AREA_NEARBY_RENT");
        intentFilter.addAction("PRICE_RENT");
        intentFilter.addAction("STYLE_RENT");
        intentFilter.addAction("MORE_RENT");
        LocalBroadcastManager.getInstance(this).registerReceiver(rentHouseBroadCastReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the registration in onStart: a filter broadcast sent while the screen is
        // stopped is not received.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(rentHouseBroadCastReceiver);
    }

    //初始化数据
    private void initData() {
        // Starts at page 0, so the response goes down the path that builds the adapter; on this
        // first load the map holds only the page key.
        page = 0;
        linkedHashMap.put("page", String.valueOf(page));
        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/rentHouse", linkedHashMap);
        requestData(GetUrl);
    }

    //初始化刷新和加载
    private void initRefresh() {
        rentHouseRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh keeps every filter in linkedHashMap and only moves back to page 0, so
                // the response replaces the list.
                page = 0;
                linkedHashMap.put("page", String.valueOf(page));
                GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/rentHouse", linkedHashMap);
                requestData(GetUrl);
                // The header is closed after 600 ms on a timer, whether or not the response has
                // arrived.
                refreshlayout.finishRefresh(600);
            }
        });
        rentHouseRL.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Moves page forward by one, for example from 2 to 3; if the call cannot be sent
                // or fails, requestData steps it back to 2 so the next load-more asks for 3 again.
                page = ++page;
                linkedHashMap.put("page", String.valueOf(page));
                GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/rentHouse", linkedHashMap);
                requestData(GetUrl);
                // Like the refresh header, the footer closes after 800 ms, independent of the
                // request.
                refreshlayout.finishLoadmore(800);
            }
        });
    }

    //初始化网络请求
    private void requestData(String url) {
        // Snapshot of the page this request is for; the callbacks compare it with page, which a
        // refresh, load-more or filter can change while the call is in flight.
        final int requestPage = page;
        int netWorkState = NetUtil.getInstance().getNetWorkState(RentHouseAct.this);
        // -1 is the only state treated as offline; any other value sends the request.
        if (netWorkState != -1) {
            //有网络
            DialogForLoading.getInstance().show(RentHouseAct.this);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp runs its callbacks off the UI thread, so the dialog, toast and page
                    // change are all posted through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();
                            // Steps back only a failed load-more that is still the current page:
                            // if page 3 fails while page is 3, page returns to 2. A failure of
                            // page 0, or of a page that a reset has already replaced, leaves page
                            // alone.
                            if (requestPage > 0 && requestPage == page) {
                                --page;
                            }
                            Toast.makeText(RentHouseAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read and parsed on the background thread, before switching to
                    // the UI thread. An empty body or one that is not JSON counts as a failure.
                    RentHouseRequest parsed;
                    try {
                        // Gson's JsonSyntaxException extends JsonParseException, so malformed JSON
                        // is caught here and ends in the else branch below.
                        parsed = new Gson().fromJson(response.body().string(), RentHouseRequest.class);
                    } catch (JsonParseException e) {
                        parsed = null;
                    }
                    final RentHouseRequest rentHouseRequest = parsed;
                    // Only a parsed body whose isSuccess() is true reaches the list update; an
                    // unparsed or unsuccessful one goes to the else branch.
                    if (rentHouseRequest != null && rentHouseRequest.isSuccess()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                // The branch follows the page the request was sent for: page 0
                                // replaces the list and builds a new adapter; any other page
                                // appends. A later page arriving after page was reset belongs to
                                // an earlier query and is dropped.
                                if (requestPage > page) {
                                    return;
                                }
                                if (requestPage == 0) {
                                    // Turns load-more back on, since an empty later page of an
                                    // earlier query may have ended it.
                                    rentHouseRL.setLoadmoreFinished(false);
                                    rentHouseResult = rentHouseRequest.getResult();
                                    // A non-empty result becomes the adapter's list directly, and
                                    // a fresh layout manager and adapter replace the old ones.
                                    if (rentHouseResult != null && !rentHouseResult.isEmpty()) {
                                        rentHouseData.setVisibility(View.GONE);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(RentHouseAct.this);
                                        rentHouseRV.setLayoutManager(layoutManager);
                                        rentHouseAdapter = new RentHouseAdapter(RentHouseAct.this, rentHouseResult);
                                        rentHouseRV.setAdapter(rentHouseAdapter);
                                    } else {
                                        // A null or empty result is swapped for a new ArrayList,
                                        // so a later page still has a list to add to and the
                                        // adapter shows no rows.
                                        rentHouseResult = new ArrayList<>();
                                        rentHouseRV.setLayoutManager(new LinearLayoutManager(RentHouseAct.this));
                                        rentHouseAdapter = new RentHouseAdapter(RentHouseAct.this, rentHouseResult);
                                        rentHouseRV.setAdapter(rentHouseAdapter);
                                        rentHouseData.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Rows from any page above 0 that was not dropped by the check
                                    // above.
                                    loadMoreDataList = rentHouseRequest.getResult();
                                    if (loadMoreDataList != null && !loadMoreDataList.isEmpty()) {
                                        rentHouseData.setVisibility(View.GONE);
                                        // The new rows are added to rentHouseResult, the same list
                                        // that was handed to the adapter on page 0 (or here, when
                                        // no first page came), and then the adapter is notified.
                                        if (rentHouseAdapter == null) {
                                            // Covers a later page arriving when no adapter exists
                                            // yet, for example after the page-0 response was
                                            // unsuccessful; the adapter is then built around the
                                            // current rentHouseResult.
                                            rentHouseRV.setLayoutManager(new LinearLayoutManager(RentHouseAct.this));
                                            rentHouseAdapter = new RentHouseAdapter(RentHouseAct.this, rentHouseResult);
                                            rentHouseRV.setAdapter(rentHouseAdapter);
                                        }
                                        rentHouseResult.addAll(loadMoreDataList);
                                        rentHouseAdapter.notifyDataSetChanged();
                                        // Scrolls to the first new row: with 10 rows shown and 10
                                        // added, an adapter that counts one item per row reports
                                        // 20, and 20 - 10 scrolls to position 10.
                                        rentHouseRV.scrollToPosition(rentHouseAdapter.getItemCount() - loadMoreDataList.size());
                                    } else {
                                        // An empty later page leaves the list unchanged and ends
                                        // loading more.
                                        rentHouseRL.setLoadmoreFinished(true);
                                    }
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the dialog is closed here; page, the list and the load-more
                                // state are left as they were.
                                DialogForLoading.getInstance().dismiss();
                            }
                        });
                    }
                }
            });
        } else if (page > 0) {
            // No request and no dialog when offline; a load-more that was not sent is stepped
            // back, so page 3 returns to 2, while page 0 stays 0.
            --page;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the ids bound with @JFindViewOnClick; an id with no case here does
        // nothing.
        switch (v.getId()) {
            case R.id.rent_house_back:
                // Closes this screen; the receiver is unregistered in onStop as usual.
                finish();
                break;
            case R.id.rent_house_search_tv:
                // Search and map open as separate activities on top of this one, and nothing comes
                // back from them.
                startActivity(new Intent(RentHouseAct.this, SearchAct.class));
                break;
            case R.id.rent_house_map_tv:
                startActivity(new Intent(RentHouseAct.this, MapAct.class));
                break;
            case R.id.rent_house_area_ll:
                // Each tab case first resets all four tabs, then marks its own label yellow with
                // the up_01 arrow, so only one tab looks selected at a time.
                rentHouseAreaTv.setTextColor(ContextCompat.getColor(RentHouseAct.this, R.color.yellow));
                rentHouseAreaIv.setImageResource(R.mipmap.up_01);
                rentHousePriceTv.setTextColor(ContextCompat.getColor(RentHouseAct.this, R.color.black));
                rentHousePriceIv.setImageResource(R.mipmap.up_02);
                rentHouseStyleTv.setTextColor(ContextCompat.getColor(RentHouseAct.this, R.color.black));
                rentHouseStyleIv.setImageResource(R.mipmap.up_02);
                rentHouseMoreTv.setTextColor(ContextCompat.getColor(RentHouseAct.this, R.color.black));
                rentHouseMoreIv.setImageResource(R.mipmap.up_02);
                // Created once; cityName is read at that moment, so later clicks reuse the popup
                // built with the first value.
                if (showRentHouseAreaPW == null) {
                    showRentHouseAreaPW = new ShowNewHouseAreaPW(this, cityName, tag);
                }
                // Must run before startAnimation, because it creates the LeftRotate object that
                // the next line plays.
                showLeftAnim();
                // The window is dimmed to 0.8 while the popup is open; the dismiss listener
                // restores it to 1.
                DataConversionByShen.backgroundAlpha(this, 0.8f);
                rentHouseAreaIv.startAnimation(LeftRotate);
                // Every popup uses the same anchor, so all four filters open in the same place.
                showRentHouseAreaPW.showAsDropDown(rentHouseAreaTv1);
                // A new listener replaces the previous one on each click; on dismiss it rebuilds
                // RightRotate, turns the arrow back and undims the window.
                showRentHouseAreaPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        rentHouseAreaIv.startAnimation(RightRotate);
                        DataConversionByShen.backgroundAlpha(RentHouseAct.this, 1f);
                    }
                });
                break;
            case R.id.rent_house_price_ll:
                // Same pattern as the area tab, with the price popup and its arrow.
                rentHouseAreaTv.setTextColor(ContextCompat.getColor(RentHouseAct.this, R.color.black));
                rentHouseAreaIv.setImageResource(R.mipmap.up_02);
                rentHousePriceTv.setTextColor(ContextCompat.getColor(RentHouseAct.this, R.color.yellow));
                rentHousePriceIv.setImageResource(R.mipmap.up_01);
                rentHouseStyleTv.setTextColor(ContextCompat.getColor(RentHouseAct.this, R.color.black));
                rentHouseStyleIv.setImageResource(R.mipmap.up_02);
                rentHouseMoreTv.setTextColor(ContextCompat.getColor(RentHouseAct.this, R.color.black));
                rentHouseMoreIv.setImageResource(R.mipmap.up_02);
                if (showRentHousePricePW == null) {
                    // Unlike the area popup, this one takes no city name.
                    showRentHousePricePW = new ShowNewHousePricePW(this, tag);
                }
                showLeftAnim();
                DataConversionByShen.backgroundAlpha(this, 0.8f);
                rentHousePriceIv.startAnimation(LeftRotate);
                showRentHousePricePW.showAsDropDown(rentHouseAreaTv1);
                showRentHousePricePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        rentHousePriceIv.startAnimation(RightRotate);
                        DataConversionByShen.backgroundAlpha(RentHouseAct.this, 1f);
                    }
                });
                break;
            // Same pattern for the style tab.
            case R.id.rent_house_style_ll:
                rentHouseAreaTv.setTextColor(ContextCompat.getColor(RentHouseAct.this, R.color.black));
                rentHouseAreaIv.setImageResource(R.mipmap.up_02);
                rentHousePriceTv.setTextColor(ContextCompat.getColor(RentHouseAct.this, R.color.black));
                rentHousePriceIv.setImageResource(R.mipmap.up_02);
                rentHouseStyleTv.setTextColor(ContextCompat.getColor(RentHouseAct.this, R.color.yellow));
                rentHouseStyleIv.setImageResource(R.mipmap.up_01);
                rentHouseMoreTv.setTextColor(ContextCompat.getColor(RentHouseAct.this, R.color.black));
                rentHouseMoreIv.setImageResource(R.mipmap.up_02);
                if (showRentHouseStylePW == null) {
                    showRentHouseStylePW = new ShowNewHouseStylePW(this, tag);
                }
                showLeftAnim();
                DataConversionByShen.backgroundAlpha(this, 0.8f);
                rentHouseStyleIv.startAnimation(LeftRotate);
                showRentHouseStylePW.showAsDropDown(rentHouseAreaTv1);
                showRentHouseStylePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        rentHouseStyleIv.startAnimation(RightRotate);
                        DataConversionByShen.backgroundAlpha(RentHouseAct.this, 1f);
                    }
                });
                break;
            // Same pattern for the more tab, whose popup sends seven filter values at once.
            case R.id.rent_house_more_ll:
                rentHouseAreaTv.setTextColor(ContextCompat.getColor(RentHouseAct.this, R.color.black));
                rentHouseAreaIv.setImageResource(R.mipmap.up_02);
                rentHousePriceTv.setTextColor(ContextCompat.getColor(RentHouseAct.this, R.color.black));
                rentHousePriceIv.setImageResource(R.mipmap.up_02);
                rentHouseStyleTv.setTextColor(ContextCompat.getColor(RentHouseAct.this, R.color.black));
                rentHouseStyleIv.setImageResource(R.mipmap.up_02);
                rentHouseMoreTv.setTextColor(ContextCompat.getColor(RentHouseAct.this, R.color.yellow));
                rentHouseMoreIv.setImageResource(R.mipmap.up_01);
                if (showRentHouseMorePW == null) {
                    showRentHouseMorePW = new ShowNewHouseMorePW(this, tag);
                }
                showLeftAnim();
                DataConversionByShen.backgroundAlpha(this, 0.8f);
                rentHouseMoreIv.startAnimation(LeftRotate);
                showRentHouseMorePW.showAsDropDown(rentHouseAreaTv1);
                showRentHouseMorePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        rentHouseMoreIv.startAnimation(RightRotate);
                        DataConversionByShen.backgroundAlpha(RentHouseAct.this, 1f);
                    }
                });
                break;
        }
    }

    /**
     * Half turn from 0 to 180 degrees about the view's center over 400 ms; fillAfter keeps the
     * arrow flipped after the animation ends.
     */
    private void showLeftAnim() {
        LeftRotate = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LeftRotate.setDuration(400);
        LeftRotate.setFillAfter(true);
    }

    /**
     * The reverse half turn, from 180 back to 0, with the same pivot, duration and fillAfter.
     */
    private void showRightAnim() {
        RightRotate = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        RightRotate.setDuration(400);
        RightRotate.setFillAfter(true);
    }

    /**
     * Turns a filter chosen in a popup into a new page-0 query: it closes the popup named by the
     * action, writes the values into linkedHashMap and calls requestData.
     */
    private class RentHouseBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "AREA_NEARBY_RENT":
                    // dismiss is called on the popup field, so this case expects the area popup to
                    // have been opened before its broadcast arrives.
                    showRentHouseAreaPW.dismiss();
                    String nearbyString = intent.getStringExtra("nearby_data_rent");
                    String areaString = intent.getStringExtra("area_data_rent");
                    // A nearby value of 不限 is sent as an empty distance.
                    if (TextUtils.equals("不限", nearbyString)) {
                        nearbyString = "";
                    }
                    if (TextUtils.equals("不限", nearbyString) && TextUtils.isEmpty(areaString)) {
                        nearbyString = "";
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("distance", nearbyString);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/rentHouse", linkedHashMap);
                        requestData(GetUrl);
                    } else if (TextUtils.isEmpty(nearbyString) && !TextUtils.isEmpty(areaString)) {
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("distance", "");
                        linkedHashMap.put("area", areaString);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/rentHouse", linkedHashMap);
                        requestData(GetUrl);
                    } else {
                        // Otherwise distance and area are both stored as received, after the 不限
                        // mapping above.
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("distance", nearbyString);
                        linkedHashMap.put("area", areaString);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/rentHouse", linkedHashMap);
                        requestData(GetUrl);
                    }
                    break;
                case "PRICE_RENT":
                    // Every filter case resets page to 0, so the response replaces the list rather
                    // than appending.
                    showRentHousePricePW.dismiss();
                    String minPrice = intent.getStringExtra("min_price_rent");
                    String maxPrice = intent.getStringExtra("max_price_rent");
                    // 不限 on both ends clears both price bounds.
                    if (TextUtils.equals("不限", minPrice) && TextUtils.equals("不限", maxPrice)) {
                        minPrice = "";
                        maxPrice = "";
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("minPrice", minPrice);
                        linkedHashMap.put("maxPrice", maxPrice);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/rentHouse", linkedHashMap);
                        requestData(GetUrl);
                    } else {
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("minPrice", minPrice);
                        linkedHashMap.put("maxPrice", maxPrice);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/rentHouse", linkedHashMap);
                        requestData(GetUrl);
                    }
                    break;
                case "STYLE_RENT":
                    showRentHouseStylePW.dismiss();
                    String minLayout = intent.getStringExtra("min_layout_rent");
                    String maxLayout = intent.getStringExtra("max_layout_rent");
                    // Same rule for the layout bounds: 不限 on both ends clears them, and anything
                    // else is sent as received.
                    if (TextUtils.equals("不限", minLayout) && TextUtils.equals("不限", maxLayout)) {
                        minLayout = "";
                        maxLayout = "";
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("minLayout", minLayout);
                        linkedHashMap.put("maxLayout", maxLayout);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/rentHouse", linkedHashMap);
                        requestData(GetUrl);
                    } else {
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("minLayout", minLayout);
                        linkedHashMap.put("maxLayout", maxLayout);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/rentHouse", linkedHashMap);
                        requestData(GetUrl);
                    }
                    break;
                case "MORE_RENT":
                    showRentHouseMorePW.dismiss();
                    // All seven values are stored as received, with no 不限 mapping, each under its
                    // own query key.
                    String moreStyle = intent.getStringExtra("more_style_rent");
                    String moreSizeMin = intent.getStringExtra("more_size_min_rent");
                    String moreSizeMax = intent.getStringExtra("more_size_max_rent");
                    String moreDecoration = intent.getStringExtra("more_decoration_rent");
                    String moreElevator = intent.getStringExtra("more_elevator_rent");
                    String moreMethods = intent.getStringExtra("more_methods_rent");
                    String moreClaim = intent.getStringExtra("more_claim_rent");
                    page = 0;
                    linkedHashMap.put("page", String.valueOf(page));
                    linkedHashMap.put("houseType", moreStyle);
                    linkedHashMap.put("minAcreage", moreSizeMin);
                    linkedHashMap.put("maxAcreage", moreSizeMax);
                    linkedHashMap.put("renovationType", moreDecoration);
                    linkedHashMap.put("hasElevator", moreElevator);
                    linkedHashMap.put("rentType", moreMethods);
                    linkedHashMap.put("rentRequire", moreClaim);
                    GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/rentHouse", linkedHashMap);
                    requestData(GetUrl);
                    break;
            }
        }
    }
}
