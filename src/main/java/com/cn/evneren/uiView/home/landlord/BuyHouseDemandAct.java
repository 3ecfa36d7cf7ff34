/*
 * Shows a paged list of buy-house requests for one city, fetched from "/house/buyHouse", with four
 * filter tabs above it. onCreate reads the city and coordinates from the starting Intent and loads
 * page 0. Pull-down reloads page 0 and pull-up asks for the next page, both through requestData.
 * Each tab opens a popup that is built on first use and dropped below a shared anchor. Filter
 * choices come back as broadcasts, which the inner receiver merges into the one shared parameter
 * map before reloading from page 0. The response callback replaces the list for page 0 and appends
 * for later pages, judged by the page number its request was sent with.
 */
package com.cn.evneren.uiView.home.landlord;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.BuyHouseDemandAdapter;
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

/*求购页面*/
public class BuyHouseDemandAct extends BaseActivity implements View.OnClickListener {

    @JFindViewOnClick(R.id.base_search_bar_back)
    private ImageView baseSearchBarBack;//返回
    /**
     * Tapping this text opens SearchAct with the city name and an "index" extra of "0"; it does
     * not search on this screen.
     */
    @JFindViewOnClick(R.id.base_search_bar_tv)
    private TextView baseSearchBarTv;//搜索框
    /**
     * Opens MapAct and passes only the city name, not the coordinates.
     */
    @JFindViewOnClick(R.id.base_search_bar_map)
    private TextView baseSearchBarMap;//地图显示
    /**
     * Not clickable; every filter popup, including price, style and more, drops down below this
     * view.
     */
    @JFindView(R.id.buy_house_demand_area_tv1)
    private TextView buyHouseDemandAreaTv1;//popupwindow锚点
    /*区域布局*/
    @JFindView(R.id.buy_house_demand_area_ll)
    @JFindViewOnClick(R.id.buy_house_demand_area_ll)
    private LinearLayout buyHouseDemandAreaLl;
    /**
     * The area tab icon: onClick swaps it to up_01 and rotates it when this tab is picked, and
     * swaps it to up_02 when another tab is picked.
     */
    @JFindView(R.id.buy_house_demand_area_iv)
    private ImageView buyHouseDemandAreaIv;
    @JFindView(R.id.buy_house_demand_area_tv)
    private TextView buyHouseDemandAreaTv;
    /*价格布局*/
    @JFindView(R.id.buy_house_demand_price_ll)
    @JFindViewOnClick(R.id.buy_house_demand_price_ll)
    private LinearLayout buyHouseDemandPriceLl;
    @JFindView(R.id.buy_house_demand_price_iv)
    private ImageView buyHouseDemandPriceIv;
    @JFindView(R.id.buy_house_demand_price_tv)
    private TextView buyHouseDemandPriceTv;
    /*样式布局*/
    @JFindView(R.id.buy_house_demand_style_ll)
    @JFindViewOnClick(R.id.buy_house_demand_style_ll)
    private LinearLayout buyHouseDemandStyleLl;
    @JFindView(R.id.buy_house_demand_style_iv)
    private ImageView buyHouseDemandStyleIv;
    @JFindView(R.id.buy_house_demand_style_tv)
    private TextView buyHouseDemandStyleTv;
    /*更多布局*/
    @JFindView(R.id.buy_house_demand_more_ll)
    @JFindViewOnClick(R.id.buy_house_demand_more_ll)
    private LinearLayout buyHouseDemandMoreLl;
    @JFindView(R.id.buy_house_demand_more_iv)
    private ImageView buyHouseDemandMoreIv;
    @JFindView(R.id.buy_house_demand_more_tv)
    private TextView buyHouseDemandMoreTv;
    /*数据页面*/
    @JFindView(R.id.buy_house_demand_recycler_view)
    private RecyclerView buyHouseDemandRV;
    /**
     * requestData ends the refresh or load-more spinner on every response path. Load-more is
     * switched off after an empty later page and switched back on by each page-0 response.
     */
    @JFindView(R.id.buy_house_demand_refreshLayout)
    private SmartRefreshLayout buyHouseDemandRL;
    /**
     * Made visible only when a page-0 response has no rows, and hidden again once rows arrive.
     */
    @JFindView(R.id.buy_house_demand_data)
    private LinearLayout buyHouseDemandData;

    /**
     * Put into hashMap as "areaDetail" by initData and both refresh listeners, so it rides along
     * on every request. It is also passed to the search screen, the map screen and the area popup.
     */
    private String cityName;
    /**
     * Filled from the "lantitude" Intent extra, and later from the device location when an area
     * filter arrives. Only the area filter sends it, under the "latitude" key.
     */
    private String lantitude = "";
    /**
     * Same sources as lantitude, but taken from the first element of the location list.
     */
    private String longitude;
    /**
     * Rebuilt by showLeftAnim before each tab opens, so every tap starts a fresh 0-to-180 degree
     * turn on the tab icon.
     */
    private RotateAnimation LeftRotate;
    /**
     * Rebuilt by showRightAnim inside each popup's dismiss listener to turn the icon back.
     */
    private RotateAnimation RightRotate;
    /**
     * Page index sent as "page"; 0 is the first page. The response callback takes the value its
     * request was sent with to decide between replacing the list and appending to it.
     */
    private int page;//页码
    /*弹出框*/
    private ShowNewHouseAreaPW buyHouseDemandAreaPW;
    private ShowNewHousePricePW buyHouseDemandPricePW;
    private ShowNewHouseStylePW buyHouseDemandStylePW;
    private ShowNewHouseMorePW buyHouseDemandMorePW;
    /*适配器*/
    private BuyHouseDemandAdapter buyHouseDemandAdapter;
    /**
     * The rows on screen. Each page-0 response replaces this list; later pages grow it with
     * addAll, and then the adapter is notified.
     */
    private List<HouseRequest.HouseResult> demandResult = new ArrayList<>();//数据
    /**
     * Holds only the rows of the latest later-page response.
     */
    private List<HouseRequest.HouseResult> loadMoreDataList = new ArrayList<>();//数据
    /**
     * A single instance is registered in onStart and unregistered in onStop, so filter broadcasts
     * sent while the screen is stopped are not received.
     */
    private final BuyHouseDemandBroadCastReceiver buyHouseDemandBroadCastReceiver = new BuyHouseDemandBroadCastReceiver();
    /**
     * The one query map for all requests. It is never cleared, so each filter overwrites only its
     * own keys and earlier choices stay in effect. For example, a price filter followed by a style
     * filter sends minPrice, maxPrice, minLayout and maxLayout together.
     */
    private final HashMap<String, String> hashMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_house_demand_layout);
        // Jet.bind comes after setContentView, which inflates the layout that the annotated view
        // ids refer to.
        Jet.bind(this);
        /*接受参数*/
        Intent intent = getIntent();
        // The extras are read before initData because cityName goes into the first request. A
        // missing extra leaves its field null, and the initial empty string of lantitude is
        // replaced even then.
        cityName = intent.getStringExtra("city_name");
        longitude = intent.getStringExtra("longitude");
        lantitude = intent.getStringExtra("lantitude");
        /*初始化数据*/
        initData();
        /*初始化刷新*/
        initRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        /*注册广播*/
        IntentFilter filter = new IntentFilter();
        // There is one action per filter tab, and the receiver switches on the same four strings.
        filter.addAction("BUY_HOUSE_DEMAND_AREA_NEARBY");
        filter.addAction("BUY_HOUSE_DEMAND_PRICE");
        filter.addAction("BUY_HOUSE_DEMAND_STYLE");
        filter.addAction("BUY_HOUSE_DEMAND_MORE");
        // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps, so only senders inside this
        // app reach the receiver.
        ContextCompat.registerReceiver(this, buyHouseDemandBroadCastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        /*销毁广播*/
        unregisterReceiver(buyHouseDemandBroadCastReceiver);
    }

    /*初始化数据*/
    private void initData() {
        // The first load sends only areaDetail and page. Distance, price and the other keys are
        // added later by filters.
        page = 0;
        hashMap.put("areaDetail", cityName);
        hashMap.put("page", String.valueOf(page));
        requestData(hashMap);
    }

    /*上下拉刷新*/
    private void initRefresh() {
        /*下拉刷新*/
        buyHouseDemandRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down always restarts at page 0, which makes the response replace the list
                // and switch load-more back on. Filters stay in hashMap, so the reload keeps them.
                page = 0;
                hashMap.put("areaDetail", cityName);
                hashMap.put("page", String.valueOf(page));
                requestData(hashMap);
            }
        });
        /*上拉加载*/
        buyHouseDemandRL.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advances page by one before sending; after page 0, for example, this asks for
                // page 1. If the request fails, onRequestFailed steps page back.
                page = ++page;
                hashMap.put("areaDetail", cityName);
                hashMap.put("page", String.valueOf(page));
                requestData(hashMap);
            }
        });
    }

    /*请求数据*/
    private void requestData(HashMap hashMap) {
        // Captures the page this request is for. page can change before the response arrives,
        // through a refresh, a filter or another load-more.
        final int requestPage = page;
        // The loading dialog appears for every request, including pull-down and pull-up ones.
        DialogForLoading.getInstance().show(this);
        // The shared map is passed as it stands, so every key set so far is sent.
        HttpRequestManager.getInstance(this).GetWithForm("/house/buyHouse", hashMap, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                // The raw result is turned into text and parsed with Gson into HouseRequest before
                // any check.
                HouseRequest request = Gsons.getInstance().fromJson(result.toString(), HouseRequest.class);
                // The loading dialog is dismissed for every response, successful or not.
                DialogForLoading.getInstance().dismiss();
                if (request.isSuccess()) {
                    // Page 0 means a fresh list, coming from initData, a pull-down or a filter.
                    if (requestPage == 0) {
                        buyHouseDemandRL.finishRefresh();
                        // Re-enables load-more in case an earlier empty page had switched it off.
                        buyHouseDemandRL.setLoadmoreFinished(false);
                        demandResult = request.getResult();
                        if (demandResult != null && !demandResult.isEmpty()) {
                            buyHouseDemandData.setVisibility(View.GONE);
                            // Each page-0 response sets a new layout manager and a new adapter
                            // instead of notifying the old adapter.
                            LinearLayoutManager manager = new LinearLayoutManager(BuyHouseDemandAct.this);
                            buyHouseDemandRV.setLayoutManager(manager);
                            buyHouseDemandAdapter = new BuyHouseDemandAdapter(BuyHouseDemandAct.this, demandResult);
                            buyHouseDemandRV.setAdapter(buyHouseDemandAdapter);
                        } else {
                            buyHouseDemandData.setVisibility(View.VISIBLE);
                            // An empty list replaces null so that later appends through addAll
                            // have a list to grow.
                            demandResult = new ArrayList<>();
                            buyHouseDemandRV.setLayoutManager(new LinearLayoutManager(BuyHouseDemandAct.this));
                            buyHouseDemandAdapter = new BuyHouseDemandAdapter(BuyHouseDemandAct.this, demandResult);
                            buyHouseDemandRV.setAdapter(buyHouseDemandAdapter);
                        }
                    } else {
                        // finishLoadmore runs before the stale check, so the spinner also stops
                        // for a response that is dropped. Example: page 2 is loading, the user
                        // pulls down so page becomes 0, then the page-2 response arrives; 2 > 0,
                        // so it is ignored.
                        buyHouseDemandRL.finishLoadmore();
                        // A later page asked for before the list was loaded again from page 0
                        // belongs to the earlier list.
                        if (requestPage > page) {
                            return;
                        }
                        loadMoreDataList = request.getResult();
                        // A null or empty load-more page changes no rows and ends load-more
                        // until the list is loaded again from page 0.
                        if (loadMoreDataList != null && !loadMoreDataList.isEmpty()) {
                            buyHouseDemandData.setVisibility(View.GONE);
                            // The adapter can still be null here if no page-0 response has built
                            // one yet, for example after the first load failed. In that case one
                            // is built over demandResult before appending.
                            if (buyHouseDemandAdapter == null) {
                                buyHouseDemandRV.setLayoutManager(new LinearLayoutManager(BuyHouseDemandAct.this));
                                buyHouseDemandAdapter = new BuyHouseDemandAdapter(BuyHouseDemandAct.this, demandResult);
                                buyHouseDemandRV.setAdapter(buyHouseDemandAdapter);
                            }
                            // Rows are appended to demandResult, the list the adapter was built
                            // with, and then the whole adapter is redrawn.
                            demandResult.addAll(loadMoreDataList);
                            buyHouseDemandAdapter.notifyDataSetChanged();
                            // Scrolls to the row just before the new ones. If the adapter counts
                            // one row per item, 10 old rows plus 10 new make 20, and 20 - 10 - 1 =
                            // 9, the last of the old rows.
                            buyHouseDemandRV.scrollToPosition(buyHouseDemandAdapter.getItemCount() - loadMoreDataList.size() - 1);
                        } else {
                            buyHouseDemandRL.setLoadmoreFinished(true);
                        }
                    }
                } else {
                    // When the server marks a response unsuccessful, both spinners end and its
                    // message is shown. page is not stepped back on this path.
                    buyHouseDemandRL.finishRefresh();
                    buyHouseDemandRL.finishLoadmore();
                    ToastUtil.showShortToast(request.getMessage());
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                // On failure the dialog is dismissed and the refresh and load-more states end. A
                // failed load-more steps page back. The error text is shown as a toast.
                DialogForLoading.getInstance().dismiss();
                buyHouseDemandRL.finishRefresh();
                buyHouseDemandRL.finishLoadmore();
                // Only a later page that is still the current one is undone. Example: page 3 fails
                // while page is 3, so page becomes 2 and the next pull-up asks for 3 again. If a
                // refresh had already reset page to 0, page is left alone.
                if (requestPage > 0 && requestPage == page) {
                    page--;
                }
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    /*点击事件*/
    @Override
    public void onClick(View v) {
        // Each case handles one of the views that the annotations wire to this listener.
        switch (v.getId()) {
            /*返回*/
            case R.id.base_search_bar_back:
                finish();
                break;
            /*搜索*/
            case R.id.base_search_bar_tv:
                Intent intent = new Intent(BuyHouseDemandAct.this, SearchAct.class);
                intent.putExtra("city_name", cityName);
                intent.putExtra("index", "0");
                startActivity(intent);
                break;
            /*地图*/
            case R.id.base_search_bar_map:
                Intent intent1 = new Intent(BuyHouseDemandAct.this, MapAct.class);
                intent1.putExtra("city_name", cityName);
                startActivity(intent1);
                break;
            /*区域*/
            case R.id.buy_house_demand_area_ll:
                // Picking a tab colours its label yellow and gives it the up_01 icon, and sets the
                // other three tabs to black with up_02, so only one tab looks active.
                buyHouseDemandAreaTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                buyHouseDemandAreaIv.setImageResource(R.mipmap.up_01);
                buyHouseDemandPriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandPriceIv.setImageResource(R.mipmap.up_02);
                buyHouseDemandStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandStyleIv.setImageResource(R.mipmap.up_02);
                buyHouseDemandMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandMoreIv.setImageResource(R.mipmap.up_02);
                // Built once with the city name and the "buy_house_demand" tag, then reused, so
                // later opens show the same popup instance.
                if (buyHouseDemandAreaPW == null) {
                    buyHouseDemandAreaPW = new ShowNewHouseAreaPW(BuyHouseDemandAct.this, cityName, "buy_house_demand");
                }
                // showLeftAnim must run before startAnimation; otherwise LeftRotate would be null
                // on the first tap, and calling it first also gives a new animation each time.
                showLeftAnim();
                // Dims the window to 0.8 while the popup is open; the dismiss listener restores it
                // to 1.
                FunctionByPersonal.backgroundAlpha(this, 0.8f);
                buyHouseDemandAreaIv.startAnimation(LeftRotate);
                buyHouseDemandAreaPW.showAsDropDown(buyHouseDemandAreaTv1);
                // The listener is set again on each open and replaces the previous one. It turns
                // the icon back and undims the window however the popup closes, including when the
                // receiver dismisses it.
                buyHouseDemandAreaPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        buyHouseDemandAreaIv.startAnimation(RightRotate);
                        FunctionByPersonal.backgroundAlpha(BuyHouseDemandAct.this, 1f);
                    }
                });
                break;
            /*价格*/
            case R.id.buy_house_demand_price_ll:
                buyHouseDemandAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandAreaIv.setImageResource(R.mipmap.up_02);
                buyHouseDemandPriceTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                buyHouseDemandPriceIv.setImageResource(R.mipmap.up_01);
                buyHouseDemandStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandStyleIv.setImageResource(R.mipmap.up_02);
                buyHouseDemandMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandMoreIv.setImageResource(R.mipmap.up_02);
                if (buyHouseDemandPricePW == null) {
                    // Unlike the area popup, the price popup gets no city name, only the tag.
                    buyHouseDemandPricePW = new ShowNewHousePricePW(BuyHouseDemandAct.this, "buy_house_demand");
                }
                showLeftAnim();
                FunctionByPersonal.backgroundAlpha(this, 0.8f);
                buyHouseDemandPriceIv.startAnimation(LeftRotate);
                buyHouseDemandPricePW.showAsDropDown(buyHouseDemandAreaTv1);
                buyHouseDemandPricePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        buyHouseDemandPriceIv.startAnimation(RightRotate);
                        FunctionByPersonal.backgroundAlpha(BuyHouseDemandAct.this, 1f);
                    }
                });
                break;
            /*样式*/
            case R.id.buy_house_demand_style_ll:
                buyHouseDemandAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandAreaIv.setImageResource(R.mipmap.up_02);
                buyHouseDemandPriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandPriceIv.setImageResource(R.mipmap.up_02);
                buyHouseDemandStyleTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                buyHouseDemandStyleIv.setImageResource(R.mipmap.up_01);
                buyHouseDemandMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandMoreIv.setImageResource(R.mipmap.up_02);
                if (buyHouseDemandStylePW == null) {
                    buyHouseDemandStylePW = new ShowNewHouseStylePW(BuyHouseDemandAct.this, "buy_house_demand");
                }
                showLeftAnim();
                FunctionByPersonal.backgroundAlpha(this, 0.8f);
                buyHouseDemandStyleIv.startAnimation(LeftRotate);
                buyHouseDemandStylePW.showAsDropDown(buyHouseDemandAreaTv1);
                buyHouseDemandStylePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        buyHouseDemandStyleIv.startAnimation(RightRotate);
                        FunctionByPersonal.backgroundAlpha(BuyHouseDemandAct.this, 1f);
                    }
                });
                break;
            /*更多*/
            case R.id.buy_house_demand_more_ll:
                buyHouseDemandAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandAreaIv.setImageResource(R.mipmap.up_02);
                buyHouseDemandPriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandPriceIv.setImageResource(R.mipmap.up_02);
                buyHouseDemandStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                buyHouseDemandStyleIv.setImageResource(R.mipmap.up_02);
                buyHouseDemandMoreTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                buyHouseDemandMoreIv.setImageResource(R.mipmap.up_01);
                if (buyHouseDemandMorePW == null) {
                    buyHouseDemandMorePW = new ShowNewHouseMorePW(BuyHouseDemandAct.this, "buy_house_demand");
                }
                showLeftAnim();
                FunctionByPersonal.backgroundAlpha(this, 0.8f);
                buyHouseDemandMoreIv.startAnimation(LeftRotate);
                buyHouseDemandMorePW.showAsDropDown(buyHouseDemandAreaTv1);
                buyHouseDemandMorePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        buyHouseDemandMoreIv.startAnimation(RightRotate);
                        FunctionByPersonal.backgroundAlpha(BuyHouseDemandAct.this, 1f);
                    }
                });
                break;
        }
    }

    /*向左旋转*/
    private void showLeftAnim() {
        // Turns the icon about its own centre (0.5, 0.5 relative to self) from 0 to 180 degrees
        // over 400 ms. setFillAfter keeps it at 180 after the animation ends instead of snapping
        // back.
        LeftRotate = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        LeftRotate.setDuration(400);//动画持续时间
        LeftRotate.setFillAfter(true);
    }

    /*向右旋转*/
    private void showRightAnim() {
        // The reverse turn, from 180 back to 0 degrees, with the same centre and duration;
        // setFillAfter leaves the icon at 0.
        RightRotate = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        RightRotate.setDuration(400);//动画持续时间
        RightRotate.setFillAfter(true);
    }


    /*广播接收器*/
    private class BuyHouseDemandBroadCastReceiver extends BroadcastReceiver {
        /**
         * Each action closes its popup, writes its values into hashMap, resets page to 0 and
         * reloads, so the response replaces the list.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "BUY_HOUSE_DEMAND_AREA_NEARBY":
                    // Closing the popup here fires its dismiss listener, which turns the tab icon
                    // back and undims the window.
                    buyHouseDemandAreaPW.dismiss();
                    String nearbyData = intent.getStringExtra("buy_house_demand_nearby_data");
                    String areaData = intent.getStringExtra("buy_house_demand_area_data");
                    // The first element of the location list is taken as longitude and the second
                    // as latitude. An empty list keeps the previous coordinates.
                    List<String> address = GetLocationMessage.getDefault().getAddress(BuyHouseDemandAct.this);
                    if (!address.isEmpty()) {
                        longitude = address.get(0);
                        lantitude = address.get(1);
                    }
                    // The "不限" nearby choice is turned into an empty string, so no distance value
                    // is sent for it.
                    if (TextUtils.equals("不限", nearbyData)) {
                        nearbyData = "";
                    }
                    if (TextUtils.equals("不限", nearbyData) && TextUtils.isEmpty(areaData)) {
                        /*不限级别*/
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("distance", nearbyData);
                        hashMap.put("longitude", longitude);
                        hashMap.put("latitude", lantitude);
                        requestData(hashMap);
                    } else if (TextUtils.isEmpty(nearbyData) && !TextUtils.isEmpty(areaData)) {
                        /*只有区域*/
                        page = 0;
                        // Area only: distance is cleared and the area is sent, while coordinates
                        // put by an earlier area filter stay in the map. Example: nearby "不限" with
                        // area set becomes an empty nearby value, so this branch runs.
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("distance", "");
                        hashMap.put("area", areaData);
                        requestData(hashMap);
                    } else {
                        /*都有*/
                        page = 0;
                        // Any other mix sends distance, both coordinates and area together. For
                        // example, a distance with no area sends that distance, the current
                        // coordinates and the area value as received.
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("distance", nearbyData);
                        hashMap.put("longitude", longitude);
                        hashMap.put("latitude", lantitude);
                        hashMap.put("area", areaData);
                        requestData(hashMap);
                    }
                    break;
                case "BUY_HOUSE_DEMAND_PRICE":
                    buyHouseDemandPricePW.dismiss();
                    String minPrice = intent.getStringExtra("min_price_buy_house_demand");
                    String maxPrice = intent.getStringExtra("max_price_buy_house_demand");
                    // When both bounds are "不限", the price keys are cleared to empty strings;
                    // otherwise both values are sent as received.
                    if (TextUtils.equals("不限", minPrice) && TextUtils.equals("不限", maxPrice)) {
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("minPrice", "");
                        hashMap.put("maxPrice", "");
                        requestData(hashMap);
                    } else {
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("minPrice", minPrice);
                        hashMap.put("maxPrice", maxPrice);
                        requestData(hashMap);
                    }
                    break;
                case "BUY_HOUSE_DEMAND_STYLE":
                    buyHouseDemandStylePW.dismiss();
                    String minLayout = intent.getStringExtra("min_layout_buy_house_demand");
                    String maxLayout = intent.getStringExtra("max_layout_buy_house_demand");
                    // Same rule as price: two "不限" bounds clear both layout keys, and any other
                    // pair is sent as received.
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
                case "BUY_HOUSE_DEMAND_MORE":
                    buyHouseDemandMorePW.dismiss();
                    String more_style_buy_house_demand = intent.getStringExtra("more_style_buy_house_demand");
                    String more_size_min_buy_house_demand = intent.getStringExtra("more_size_min_buy_house_demand");
                    String more_size_max_buy_house_demand = intent.getStringExtra("more_size_max_buy_house_demand");
                    String more_decoration_buy_house_demand = intent.getStringExtra("more_decoration_buy_house_demand");
                    String more_elevator_buy_house_demand = intent.getStringExtra("more_elevator_buy_house_demand");
                    String more_tag1_buy_house_demand = intent.getStringExtra("more_tag1_buy_house_demand");
                    String more_tag2_buy_house_demand = intent.getStringExtra("more_tag2_buy_house_demand");
                    String more_tag3_buy_house_demand = intent.getStringExtra("more_tag3_buy_house_demand");
                    // Missing or empty tags become empty strings. The other more-filter values are
                    // sent as received, and getStringExtra gives null for any that are missing.
                    if (TextUtils.isEmpty(more_tag1_buy_house_demand)) {
                        more_tag1_buy_house_demand = "";
                    }
                    if (TextUtils.isEmpty(more_tag2_buy_house_demand)) {
                        more_tag2_buy_house_demand = "";
                    }
                    if (TextUtils.isEmpty(more_tag3_buy_house_demand)) {
                        more_tag3_buy_house_demand = "";
                    }
                    // All eight more-filter keys are overwritten together, so a new choice
                    // replaces the whole previous more-filter set.
                    page = 0;
                    hashMap.put("page", String.valueOf(page));
                    hashMap.put("houseType", more_style_buy_house_demand);
                    hashMap.put("minAcreage", more_size_min_buy_house_demand);
                    hashMap.put("maxAcreage", more_size_max_buy_house_demand);
                    hashMap.put("renovationType", more_decoration_buy_house_demand);
                    hashMap.put("hasElevator", more_elevator_buy_house_demand);
                    hashMap.put("onlineDay", more_tag1_buy_house_demand);
                    hashMap.put("publicCount", more_tag2_buy_house_demand);
                    hashMap.put("meetCount", more_tag3_buy_house_demand);
                    requestData(hashMap);
                    break;
            }
        }
    }
}
