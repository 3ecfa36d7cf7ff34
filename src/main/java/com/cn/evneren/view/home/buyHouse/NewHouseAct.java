/*
 * Shows a paged list of new-development houses fetched over HTTP, and lets the user narrow it with
 * four drop-down filter popups. Every request goes through requestData, which sends a GET built
 * from the shared linkedHashMap of query parameters. On the UI thread, the result either replaces
 * the list (page 0) or is appended to it (later pages). Pull-to-refresh, load-more and each filter
 * broadcast from a popup write into that same map and the shared page counter before calling
 * requestData, so filters chosen earlier stay in later queries. The broadcast receiver is
 * registered in onStart and removed in onDestroy.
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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.evneren.R;
import com.cn.evneren.adapter.BuyNewHouseAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.BuyNewHouseRequest;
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
 * 新房页面
 */
public class NewHouseAct extends BaseActivity implements View.OnClickListener {
    @JFindView(R.id.new_house_back)
    @JFindViewOnClick(R.id.new_house_back)
    private ImageView newHouseBack;
    @JFindView(R.id.new_house_search_tv)
    @JFindViewOnClick(R.id.new_house_search_tv)
    private TextView newHouseSearchTv;
    @JFindView(R.id.new_house_map_tv)
    @JFindViewOnClick(R.id.new_house_map_tv)
    private TextView newHouseMapTv;
    @JFindView(R.id.new_house_message)
    @JFindViewOnClick(R.id.new_house_message)
    private ImageView newHouseMessage;
    /**
     * The four tab layouts open the area, price, layout and more popups in onClick. Their text and
     * arrow views below are recoloured and rotated to mark which tab is open.
     */
    @JFindView(R.id.new_house_area_ll)
    @JFindViewOnClick(R.id.new_house_area_ll)
    private LinearLayout newHouseAreaLl;            //地区最外面的布局
    @JFindView(R.id.new_house_price_ll)
    @JFindViewOnClick(R.id.new_house_price_ll)
    private LinearLayout newHousePriceLl;          //总价最外面的布局
    @JFindView(R.id.new_house_style_ll)
    @JFindViewOnClick(R.id.new_house_style_ll)
    private LinearLayout newHouseStyleLl;          //户型最外面的布局
    @JFindView(R.id.new_house_more_ll)
    @JFindViewOnClick(R.id.new_house_more_ll)
    private LinearLayout newHouseMoreLl;          //更多最外面的布局
    @JFindView(R.id.new_house_area_tv)
    private TextView newHouseAreaTv;                 //地区
    @JFindView(R.id.new_house_price_tv)
    private TextView newHousePriceTv;               //总价
    @JFindView(R.id.new_house_style_tv)
    private TextView newHouseStyleTv;               //户型
    @JFindView(R.id.new_house_more_tv)
    private TextView newHouseMoreTv;                 //更多
    @JFindView(R.id.new_house_area_iv)
    private ImageView newHouseAreaIv;              //地区的箭头
    @JFindView(R.id.new_house_price_iv)
    private ImageView newHousePriceIv;           //总价的箭头
    @JFindView(R.id.new_house_style_iv)
    private ImageView newHouseStyleIv;            //户型的箭头
    @JFindView(R.id.new_house_more_iv)
    private ImageView newHouseMoreIv;                //更多的箭头
    /**
     * All four popups are shown with showAsDropDown anchored to this view, not to the tab that was
     * tapped.
     */
    @JFindView(R.id.new_house_area_tv1)
    private TextView newHouseAreaTv1;                //展示popuwindow的子view

    @JFindView(R.id.buy_new_house_recycler_view)
    private RecyclerView buyNewHouseRV;
    @JFindView(R.id.buy_new_house_refreshLayout)
    private SmartRefreshLayout buyNewHouseRL;
    /**
     * Placeholder that becomes VISIBLE when the first page comes back empty, and GONE whenever a
     * page brings rows.
     */
    @JFindView(R.id.buy_new_house_data)
    private LinearLayout buyNewHouseData;

    /**
     * Each popup is created on the first tap of its tab and then reused. The receiver dismisses
     * popups through these fields, so it depends on the matching popup having been opened at least
     * once.
     */
    private ShowNewHouseAreaPW showNewHouseAreaPW;             //地区popuwindow
    private ShowNewHousePricePW showNewHousePricePW;           //总价popuwindow
    private ShowNewHouseStylePW showNewHouseStylePW;           //户型popuwindow
    private ShowNewHouseMorePW showNewHouseMorePW;             //更多popuwindow
    /**
     * Rebuilt by showLeftAnim each time a popup opens, and by showRightAnim each time one is
     * dismissed.
     */
    private RotateAnimation LeftRotate, RightRotate;      //箭头的左右旋转

    /**
     * Passed to every popup constructor along with this activity.
     */
    private String tag = "new_house";

    /**
     * Taken from the city_name extra, so it is null if the launching intent did not supply it. It
     * is passed to the area popup and to each adapter.
     */
    private String cityName = "";

    private BuyNewHouseAdapter buyNewHouseAdapter;
    /**
     * Rows backing the list: replaced on a page-0 response and extended by addAll on later pages.
     */
    private List<BuyNewHouseRequest.BuyNewHouseResult> buyNewHouseResult = new ArrayList<>();
    /**
     * Holds only the rows of the most recent later-page response; its size gives the scroll target
     * after appending.
     */
    private List<BuyNewHouseRequest.BuyNewHouseResult> loadMoreDataList = new ArrayList<>();
    /**
     * Created with the activity, so onDestroy unregisters the same instance that onStart
     * registered.
     */
    private BuyNewHouseBroadCastReceiver buyNewHouseBroadCastReceiver = new BuyNewHouseBroadCastReceiver();

    /**
     * Query parameters shared by all requests. Keys are only ever put, never removed, so a filter
     * stays in force until its own popup overwrites it. Putting an existing key such as page keeps
     * its original place in the insertion order.
     */
    private LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
    /**
     * One client serves every request from this screen.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Zero-based page of the newest request. It is reset to 0 by refresh and by every filter
     * change, incremented by load-more, and may be stepped back when a later-page request cannot
     * be sent or fails.
     */
    private int page;
    /**
     * Last built request URL; requestData receives it as its argument.
     */
    private String GetUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_house_layout);
        // Binding must run after setContentView, because the views it resolves come from that
        // layout, and before initRefresh uses buyNewHouseRL.
        Jet.bind(this);

        cityName = getIntent().getStringExtra("city_name");
        initData();
        initRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // These four actions match the cases of BuyNewHouseBroadCastReceiver.onReceive; any other
        // action would reach its default branch and be ignored.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AREA_NEARBY");
        intentFilter.addAction("PRICE");
        intentFilter.addAction("STYLE");
        intentFilter.addAction("MORE");
        // Removal happens only in onDestroy, so broadcasts sent while the activity is stopped but
        // not yet destroyed are still received.
        LocalBroadcastManager.getInstance(this).registerReceiver(buyNewHouseBroadCastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(buyNewHouseBroadCastReceiver);
    }

    private void initData() {
        //请求后台数据
        page = 0;
        // First load: page 0, with no filter keys in the map yet.
        linkedHashMap.put("page", String.valueOf(page));
        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/newDevelopHouse", linkedHashMap);
        requestData(GetUrl);
    }

    private void initRefresh(){
        // Refresh resets to page 0 but keeps every filter key in the map, so it reloads the
        // currently filtered query from the start.
        buyNewHouseRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                linkedHashMap.put("page", String.valueOf(page));
                GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/newDevelopHouse", linkedHashMap);
                requestData(GetUrl);
                // The header closes on a 600 ms timer regardless of when the request finishes; the
                // loading dialog is what follows the request itself.
                refreshlayout.finishRefresh(600);
            }
        });

        buyNewHouseRL.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request so that requestData captures the new page. For
                // example, page 2 becomes 3 here and returns to 2 if the request cannot be sent or
                // fails.
                ++page;
                linkedHashMap.put("page", String.valueOf(page));
                GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/newDevelopHouse", linkedHashMap);
                requestData(GetUrl);
                // Like refresh, the footer closes on a fixed 800 ms delay rather than on the
                // response.
                refreshlayout.finishLoadmore(800);
            }
        });
    }

    /**
     * Sends one GET for url and applies the result on the UI thread. The branch taken depends on
     * the page captured at call time, not on the URL contents.
     */
    private void requestData(String url) {
        // Snapshot of the page this request is for. The page field may change (through refresh, a
        // filter or further load-more) before the callback runs, and the checks below compare the
        // two values.
        final int requestPage = page;
        // A state of -1 is treated as no connection: nothing is sent, no dialog is shown, and a
        // load-more increment is undone in the else branch.
        if (NetUtil.getInstance().getNetWorkState(this) != -1) {
            // Dismissed in the failure, success and unsuccessful-response paths below, always from
            // the UI thread.
            DialogForLoading.getInstance().show(this);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            // enqueue runs the call asynchronously and invokes the callback on an OkHttp
            // background thread. That is why each path hops to runOnUiThread before touching views
            // or page.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    NewHouseAct.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();
                            // Rolls back only if no newer request has moved page since. For
                            // example, load-more sends page 3 and fails, so page returns to 2; but
                            // if a refresh set page to 0 in between, 3 != 0 and page is left
                            // alone.
                            if (requestPage > 0 && requestPage == page) {
                                --page;
                            }
                            Toast.makeText(NewHouseAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The whole body is read and parsed in one go; an empty body or one that is not
                    // JSON counts as a failure. The result is final so the UI runnable can capture it.
                    BuyNewHouseRequest parsed;
                    try {
                        parsed = new Gson().fromJson(response.body().string(), BuyNewHouseRequest.class);
                    } catch (JsonParseException e) {
                        parsed = null;      // 错误页等不是JSON的回复
                    }
                    final BuyNewHouseRequest buyNewHouseRequest = parsed;
                    // A null parse result, or a response whose isSuccess is false, only dismisses
                    // the dialog and leaves the list as it is.
                    if (buyNewHouseRequest != null && buyNewHouseRequest.isSuccess()) {
                        NewHouseAct.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                // The branch follows the page the request was sent for. A later
                                // page arriving after page was reset belongs to an earlier query
                                // and is dropped.
                                if (requestPage > page) {
                                    // Example: a filter resets page to 0 while page 3 is loading;
                                    // 3 > 0, so the late rows are not appended to the new query's
                                    // list.
                                    return;
                                }
                                // Page 0 replaces the list outright with a new layout manager and
                                // adapter, discarding any earlier rows.
                                if (requestPage == 0) {
                                    // Re-enables load-more, which an earlier empty later page may
                                    // have switched off.
                                    buyNewHouseRL.setLoadmoreFinished(false);
                                    buyNewHouseResult = buyNewHouseRequest.getResult();
                                    if (buyNewHouseResult != null && !buyNewHouseResult.isEmpty()) {
                                        buyNewHouseData.setVisibility(View.GONE);
                                        //创建默认的线性LayoutManager
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(NewHouseAct.this);
                                        buyNewHouseRV.setLayoutManager(layoutManager);
                                        buyNewHouseAdapter = new BuyNewHouseAdapter(NewHouseAct.this, buyNewHouseResult, cityName);
                                        buyNewHouseRV.setAdapter(buyNewHouseAdapter);
                                    } else {
                                        // When the first page is empty the placeholder is shown
                                        // over an empty list.
                                        buyNewHouseResult = new ArrayList<>();
                                        buyNewHouseRV.setLayoutManager(new LinearLayoutManager(NewHouseAct.this));
                                        buyNewHouseAdapter = new BuyNewHouseAdapter(NewHouseAct.this, buyNewHouseResult, cityName);
                                        buyNewHouseRV.setAdapter(buyNewHouseAdapter);
                                        buyNewHouseData.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    // Later page: its rows are appended to the existing list, not
                                    // swapped in.
                                    loadMoreDataList = buyNewHouseRequest.getResult();
                                    if (loadMoreDataList != null && !loadMoreDataList.isEmpty()){
                                        buyNewHouseData.setVisibility(View.GONE);
                                        // Reached when a later page succeeds but no page-0
                                        // response has built an adapter yet, for example after a
                                        // failed first load. The adapter is then built on the
                                        // current buyNewHouseResult before appending.
                                        if (buyNewHouseAdapter == null) {
                                            buyNewHouseRV.setLayoutManager(new LinearLayoutManager(NewHouseAct.this));
                                            buyNewHouseAdapter = new BuyNewHouseAdapter(NewHouseAct.this, buyNewHouseResult, cityName);
                                            buyNewHouseRV.setAdapter(buyNewHouseAdapter);
                                        }
                                        buyNewHouseResult.addAll(loadMoreDataList);
                                        buyNewHouseAdapter.notifyDataSetChanged();
                                        // Scrolls to the first newly added row. If getItemCount()
                                        // returns 20 after 10 rows arrive, the position is 20 - 10
                                        // = 10, the index of the first new row when the count
                                        // matches the list size.
                                        buyNewHouseRV.scrollToPosition(buyNewHouseAdapter.getItemCount() - loadMoreDataList.size());
                                    }else {
                                        // An empty or null later page marks the end. The footer
                                        // stops offering load-more until a page-0 response clears
                                        // the flag.
                                        buyNewHouseRL.setLoadmoreFinished(true);
                                    }
                                }
                            }
                        });
                    } else {
                        NewHouseAct.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                            }
                        });
                    }
                }
            });
        } else if (page > 0) {
            // Without a network, a load-more increment is undone so the next pull asks for the
            // same page; page 0 simply stays at 0.
            --page;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_house_back:
                finish();
                break;
            case R.id.new_house_search_tv:
                startActivity(new Intent(this, SearchAct.class));
                break;
            case R.id.new_house_map_tv:
                startActivity(new Intent(this, MapAct.class));
                break;
            // Each tab case follows the same order. It highlights its own text and arrow (yellow,
            // up_01) and resets the other three (black, up_02), then creates its popup on first
            // use, dims the window to 0.8 and rotates the arrow. Finally it shows the popup and
            // registers a dismiss listener that rotates back and restores alpha 1.
            case R.id.new_house_area_ll:
                newHouseAreaTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                newHouseAreaIv.setImageResource(R.mipmap.up_01);
                newHousePriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                newHousePriceIv.setImageResource(R.mipmap.up_02);
                newHouseStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                newHouseStyleIv.setImageResource(R.mipmap.up_02);
                newHouseMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                newHouseMoreIv.setImageResource(R.mipmap.up_02);
                // Created once and kept; cityName is read only at this first construction, so the
                // area popup keeps the city it was built with.
                if (showNewHouseAreaPW == null) {
                    showNewHouseAreaPW = new ShowNewHouseAreaPW(NewHouseAct.this, cityName, tag);
                }
                // Must come before startAnimation, since LeftRotate stays null until the first
                // call.
                showLeftAnim();
                DataConversionByShen.backgroundAlpha(this, 0.8f);
                newHouseAreaIv.startAnimation(LeftRotate);
                showNewHouseAreaPW.showAsDropDown(newHouseAreaTv1);
                // The listener is set again on every open, replacing the previous one. It builds
                // RightRotate before using it, for the same null reason as LeftRotate.
                showNewHouseAreaPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    //在dismiss中恢复透明度
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        newHouseAreaIv.startAnimation(RightRotate);
                        DataConversionByShen.backgroundAlpha(NewHouseAct.this, 1f);
                    }
                });
                break;
            // Same sequence as the area case, with the price tab highlighted and the price popup
            // created and shown.
            case R.id.new_house_price_ll:
                newHouseAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                newHouseAreaIv.setImageResource(R.mipmap.up_02);
                newHousePriceTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                newHousePriceIv.setImageResource(R.mipmap.up_01);
                newHouseStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                newHouseStyleIv.setImageResource(R.mipmap.up_02);
                newHouseMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                newHouseMoreIv.setImageResource(R.mipmap.up_02);
                if (showNewHousePricePW == null) {
                    showNewHousePricePW = new ShowNewHousePricePW(NewHouseAct.this, tag);
                }
                showLeftAnim();
                DataConversionByShen.backgroundAlpha(this, 0.8f);
                newHousePriceIv.startAnimation(LeftRotate);
                showNewHousePricePW.showAsDropDown(newHouseAreaTv1);
                showNewHousePricePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    //在dismiss中恢复透明度
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        newHousePriceIv.startAnimation(RightRotate);
                        DataConversionByShen.backgroundAlpha(NewHouseAct.this, 1f);
                    }
                });
                break;
            // Same sequence again, for the layout tab and its popup.
            case R.id.new_house_style_ll:
                newHouseAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                newHouseAreaIv.setImageResource(R.mipmap.up_02);
                newHousePriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                newHousePriceIv.setImageResource(R.mipmap.up_02);
                newHouseStyleTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                newHouseStyleIv.setImageResource(R.mipmap.up_01);
                newHouseMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                newHouseMoreIv.setImageResource(R.mipmap.up_02);
                if (showNewHouseStylePW == null) {
                    showNewHouseStylePW = new ShowNewHouseStylePW(NewHouseAct.this, tag);
                }
                showLeftAnim();
                DataConversionByShen.backgroundAlpha(this, 0.8f);
                newHouseStyleIv.startAnimation(LeftRotate);
                showNewHouseStylePW.showAsDropDown(newHouseAreaTv1);
                showNewHouseStylePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    //在dismiss中恢复透明度
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        newHouseStyleIv.startAnimation(RightRotate);
                        DataConversionByShen.backgroundAlpha(NewHouseAct.this, 1f);
                    }
                });
                break;
            // Same sequence again, for the more tab and its popup.
            case R.id.new_house_more_ll:
                newHouseAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                newHouseAreaIv.setImageResource(R.mipmap.up_02);
                newHousePriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                newHousePriceIv.setImageResource(R.mipmap.up_02);
                newHouseStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                newHouseStyleIv.setImageResource(R.mipmap.up_02);
                newHouseMoreTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                newHouseMoreIv.setImageResource(R.mipmap.up_01);
                if (showNewHouseMorePW == null) {
                    showNewHouseMorePW = new ShowNewHouseMorePW(NewHouseAct.this, tag);
                }
                showLeftAnim();
                DataConversionByShen.backgroundAlpha(this, 0.8f);
                newHouseMoreIv.startAnimation(LeftRotate);
                showNewHouseMorePW.showAsDropDown(newHouseAreaTv1);
                showNewHouseMorePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    //在dismiss中恢复透明度
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        newHouseMoreIv.startAnimation(RightRotate);
                        DataConversionByShen.backgroundAlpha(NewHouseAct.this, 1f);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 实现箭头的旋转动画
     */
    private void showLeftAnim() {
        //向左旋转180度
        LeftRotate = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // A 400 ms half turn about the view's centre (pivot 0.5, 0.5 of its own size); fillAfter
        // keeps the arrow turned once the animation ends.
        LeftRotate.setDuration(400);
        LeftRotate.setFillAfter(true);
    }

    /**
     * 实现箭头的旋转动画
     */
    private void showRightAnim() {
        //向右旋转180度
        RightRotate = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Mirror of showLeftAnim: turns from 180° back to 0° over 400 ms and stays in the final
        // state.
        RightRotate.setDuration(400);
        RightRotate.setFillAfter(true);
    }

    //定义广播接收器，获取popuwindow传过来的数据
    private class BuyNewHouseBroadCastReceiver extends BroadcastReceiver {
        /**
         * Each action dismisses its popup, resets page to 0, writes that popup's keys into the
         * shared map and reloads. Keys set by other popups are kept, so the filters combine.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "AREA_NEARBY":
                    // Requires the area popup to exist, which happens only after its tab has been
                    // tapped in onClick.
                    showNewHouseAreaPW.dismiss();
                    String nearbyString = intent.getStringExtra("nearby_data");
                    //附近
                    String areaString = intent.getStringExtra("area_data");
                    //地区
                    if (TextUtils.equals("不限", nearbyString) && TextUtils.equals("", areaString)) {
                        // When nearby is "不限" and no area is chosen, distance is cleared to an
                        // empty string. The area key is not touched, so an area chosen earlier
                        // remains.
                        nearbyString = "";
                        //不限
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("distance", nearbyString);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/newDevelopHouse", linkedHashMap);
                        requestData(GetUrl);
                    } else if (TextUtils.equals("", nearbyString) && !TextUtils.equals("", areaString)) {
                        // Empty nearby with a non-empty area sets only area, leaving any earlier
                        // distance in the map.
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("area", areaString);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/newDevelopHouse", linkedHashMap);
                        requestData(GetUrl);
                    } else {
                        // Any other combination stores both values as received, including "不限"
                        // nearby with a non-empty area. A missing extra compares unequal to "" in
                        // TextUtils.equals, so it lands here and null is stored.
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("area", areaString);
                        linkedHashMap.put("distance", nearbyString);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/newDevelopHouse", linkedHashMap);
                        requestData(GetUrl);
                    }
                    break;
                case "PRICE":
                    // Same precondition as the area case: the price popup must have been opened
                    // before.
                    showNewHousePricePW.dismiss();
                    String minPrice = intent.getStringExtra("min_price");
                    String maxPrice = intent.getStringExtra("max_price");
                    // Both ends are cleared to empty strings only when both are "不限". If just one
                    // end is "不限", the else branch stores it unchanged.
                    if (TextUtils.equals("不限", minPrice) && TextUtils.equals("不限", maxPrice)) {
                        minPrice = "";
                        maxPrice = "";
                        //不限
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("minPrice", minPrice);
                        linkedHashMap.put("maxPrice", maxPrice);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/newDevelopHouse", linkedHashMap);
                        requestData(GetUrl);
                    } else {
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("minPrice", minPrice);
                        linkedHashMap.put("maxPrice", maxPrice);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/newDevelopHouse", linkedHashMap);
                        requestData(GetUrl);
                    }
                    break;
                case "STYLE":
                    // Same precondition: the layout popup must already exist.
                    showNewHouseStylePW.dismiss();
                    String minLayout = intent.getStringExtra("min_layout");
                    String maxLayout = intent.getStringExtra("max_layout");
                    // Same rule as PRICE, applied to minLayout and maxLayout.
                    if (TextUtils.equals("不限", minLayout) && TextUtils.equals("不限", maxLayout)) {
                        minLayout = "";
                        maxLayout = "";
                        //不限
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("minLayout", minLayout);
                        linkedHashMap.put("maxLayout", maxLayout);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/newDevelopHouse", linkedHashMap);
                        requestData(GetUrl);
                    } else {
                        page = 0;
                        linkedHashMap.put("page", String.valueOf(page));
                        linkedHashMap.put("minLayout", minLayout);
                        linkedHashMap.put("maxLayout", maxLayout);
                        GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/newDevelopHouse", linkedHashMap);
                        requestData(GetUrl);
                    }
                    break;
                case "MORE":
                    // No "不限" handling here: all five values are stored as received, including
                    // null for a missing extra, which LinkedHashMap accepts.
                    showNewHouseMorePW.dismiss();
                    String moreStyle = intent.getStringExtra("more_style");
                    String moreSizeMin = intent.getStringExtra("more_size_min");
                    String moreSizeMax = intent.getStringExtra("more_size_max");
                    String moreDecoration = intent.getStringExtra("more_decoration");
                    String moreElevator = intent.getStringExtra("more_elevator");
                    page = 0;
                    linkedHashMap.put("page", String.valueOf(page));
                    linkedHashMap.put("houseType", moreStyle);
                    linkedHashMap.put("minAcreage", moreSizeMin);
                    linkedHashMap.put("maxAcreage", moreSizeMax);
                    linkedHashMap.put("renovationType", moreDecoration);
                    linkedHashMap.put("hasElevator", moreElevator);
                    GetUrl = HttpUrlUtils.attachHttpGetParams("http://203.0.113.10:8080/house-api/house/newDevelopHouse", linkedHashMap);
                    requestData(GetUrl);
                    break;
                default:
                    break;
            }
        }
    }
}
