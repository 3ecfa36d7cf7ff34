/*
 * Shows a paged list of new-development homes fetched from "/house/newDevelopHouse" and narrows it
 * with four filter bars: area or distance, price, layout or years, and type or decoration. Tapping
 * a bar highlights it and opens its drop-down popup. Filter choices arrive as broadcasts named by
 * action, and the receiver writes them into the shared hashMap, sets page back to 0 and requests
 * again. Pull-to-refresh and load-more reuse the same map and change only "page", so every request
 * carries every filter set so far. A page-0 response rebuilds the adapter; later pages are
 * appended to the same list.
 */
package com.cn.evneren.uiView.home.buyHouse;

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
import com.cn.evneren.adapter.BuyNewHouseAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.BuyNewHouseRequest;
import com.cn.evneren.popupwindow.ShowNewHouseAreaPW;
import com.cn.evneren.popupwindow.ShowNewHouseMorePW;
import com.cn.evneren.popupwindow.ShowNewHousePricePW;
import com.cn.evneren.popupwindow.ShowNewHouseStylePW;
import com.cn.evneren.uiView.home.MapAct;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FunctionByPersonal;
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
import java.util.Objects;

/****************
 * 新房
 */
public class NewHouseAct extends BaseActivity implements View.OnClickListener {
    @JFindViewOnClick(R.id.base_search_bar_back)
    private ImageView baseSearchBarBack;
    @JFindViewOnClick(R.id.base_search_bar_map)
    private TextView baseSearchBarMap;
    @JFindViewOnClick(R.id.base_search_bar_map_iv)
    private ImageView baseSearchBarMapIv;
    @JFindViewOnClick(R.id.base_search_bar_tv)
    private TextView baseSearchBarTv;
    @JFindView(R.id.new_house_area_tv)
    private TextView newHouseAreaTv;
    @JFindView(R.id.new_house_area_tv1)
    private TextView newHouseAreaTv1;
    @JFindViewOnClick(R.id.new_house_area_ll)
    private LinearLayout newHouseAreaLl;
    @JFindView(R.id.new_house_area_iv)
    private ImageView newHouseAreaIv;
    @JFindViewOnClick(R.id.new_house_price_ll)
    private LinearLayout newHousePriceLl;
    @JFindView(R.id.new_house_price_tv)
    private TextView newHousePriceTv;
    @JFindView(R.id.new_house_price_iv)
    private ImageView newHousePriceIv;
    @JFindViewOnClick(R.id.new_house_style_ll)
    private LinearLayout newHouseStyleLl;
    @JFindView(R.id.new_house_style_tv)
    private TextView newHouseStyleTv;
    @JFindView(R.id.new_house_style_iv)
    private ImageView newHouseStyleIv;
    @JFindViewOnClick(R.id.new_house_more_ll)
    private LinearLayout newHouseMoreLl;
    @JFindView(R.id.new_house_more_tv)
    private TextView newHouseMoreTv;
    @JFindView(R.id.new_house_more_iv)
    private ImageView newHouseMoreIv;
    @JFindView(R.id.buy_new_house_recycler_view)
    private RecyclerView buyNewHouseRV;
    @JFindView(R.id.buy_new_house_refreshLayout)
    private SmartRefreshLayout buyNewHouseRL;
    @JFindView(R.id.buy_new_house_data)
    private LinearLayout buyNewHouseData;

    /**
     * Passed to every adapter built here and to the area popup.
     */
    private String cityName;
    /**
     * Longitude and latitude are copied into the map only by the broadcast receiver, so requests
     * from initData, refresh and load-more carry them only after some filter has been applied.
     */
    private String locationLongitude;
    private String locationLantitude = "";

    /**
     * Last page asked for; requestData compares it with the page captured at send time to drop
     * late load-more results and to roll back a failed one.
     */
    private int page;
    /**
     * Backs the adapter: page 0 replaces the reference, and later pages add to it in place; the
     * search bar click checks it for emptiness.
     */
    private List<BuyNewHouseRequest.BuyNewHouseResult> buyNewHouseResult = new ArrayList<>();
    private BuyNewHouseAdapter buyNewHouseAdapter; //定义适配器
    /**
     * Holds only the latest non-first page, which is appended to buyNewHouseResult.
     */
    private List<BuyNewHouseRequest.BuyNewHouseResult> loadMoreDataList = new ArrayList<>();  //加载更多数据

    /**
     * Each popup stays null until its bar is first tapped, and is then reused on later taps; the
     * receiver dismisses the popup that matches each action.
     */
    private ShowNewHouseAreaPW showNewHouseAreaPW;
    private ShowNewHousePricePW showNewHousePricePW;
    private ShowNewHouseStylePW showNewHouseStylePW;
    private ShowNewHouseMorePW showNewHouseMorePW;
    /**
     * Rebuilt on every open and dismiss by showLeftAnim and showRightAnim, then started on the
     * arrow of the bar that was tapped.
     */
    private RotateAnimation LeftRotate, RightRotate; // 动画


    /**
     * Registered in onStart and unregistered in onStop, so filter choices take effect only while
     * the screen is visible.
     */
    private final BuyNewHouseBroadCastReceiver buyNewHouseBroadCastReceiver = new BuyNewHouseBroadCastReceiver();
    /**
     * Query parameters shared by all requests; a key stays until it is overwritten, so a price set
     * once is still sent by a later refresh or load-more.
     */
    private final HashMap<String, String> hashMap = new HashMap<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_house_layout);
        // Must follow setContentView so the annotated views can be found and their click listeners
        // attached before any field is read.
        Jet.bind(this);

        // The simple name matches only this exact class, so a subclass keeps the label from its
        // own layout.
        if (TextUtils.equals("NewHouseAct", this.getClass().getSimpleName())) {
            newHouseStyleTv.setText("产权");
        }

        // Extras that are absent come back as null and go into the map as they are.
        Intent intent = getIntent();
        cityName = intent.getStringExtra("city_name");
        locationLongitude = intent.getStringExtra("longitude");
        locationLantitude = intent.getStringExtra("lantitude");

        baseSearchBarMap.setVisibility(View.GONE);
        baseSearchBarMapIv.setVisibility(View.GONE);

        // Sends the first request for page 0; the listeners set up next only handle later
        // gestures.
        initData();
        initRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter buyPropertyIntentFilter = new IntentFilter();
        buyPropertyIntentFilter.addAction("AREA_NEARBY");
        buyPropertyIntentFilter.addAction("PRICE");
        buyPropertyIntentFilter.addAction("STYLE");
        buyPropertyIntentFilter.addAction("MORE");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent by this app.
        ContextCompat.registerReceiver(this, buyNewHouseBroadCastReceiver, buyPropertyIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so each stop and start cycle registers the
        // receiver exactly once.
        unregisterReceiver(buyNewHouseBroadCastReceiver);
    }

    /**
     * Each action dismisses its own popup, reads its extras, resets page to 0 and requests again
     * with the whole accumulated map.
     */
    private class BuyNewHouseBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with no action throws here rather than matching no case.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "AREA_NEARBY":
                    showNewHouseAreaPW.dismiss();
                    String nearbyData = intent.getStringExtra("nearby_data");
                    String areaData = intent.getStringExtra("area_data");

                    // "不限" with no area clears both the distance and any earlier "area" value;
                    // an area with no distance or with "不限" clears the distance.
                    if (TextUtils.equals("不限", nearbyData) && TextUtils.equals("", areaData)) {
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("distance", "");
                        hashMap.put("area", "");
                        hashMap.put("locationLongitude", locationLongitude);
                        hashMap.put("locationLantitude", locationLantitude);
                        requestData(hashMap);
                    } else if ((TextUtils.equals("", nearbyData) || TextUtils.equals("不限", nearbyData)) && !TextUtils.equals("", areaData)) {
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("area", areaData);
                        hashMap.put("distance", "");
                        hashMap.put("locationLongitude", locationLongitude);
                        hashMap.put("locationLantitude", locationLantitude);
                        requestData(hashMap);
                    } else {
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("area", areaData);
                        hashMap.put("locationLongitude", locationLongitude);
                        hashMap.put("locationLantitude", locationLantitude);
                        hashMap.put("distance", nearbyData);
                        requestData(hashMap);
                    }
                    break;

                case "PRICE":
                    showNewHousePricePW.dismiss();
                    String minPrice = intent.getStringExtra("min_price");
                    String maxPrice = intent.getStringExtra("max_price");

                    // Both bounds must be "不限" to clear the range; if only the minimum is "不限",
                    // the else branch sends the literal "不限" as minPrice together with the given
                    // maxPrice.
                    if (TextUtils.equals("不限", minPrice) && TextUtils.equals("不限", maxPrice)) {
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("locationLongitude", locationLongitude);
                        hashMap.put("locationLantitude", locationLantitude);
                        hashMap.put("minPrice", "");
                        hashMap.put("maxPrice", "");
                        requestData(hashMap);
                    } else {
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("locationLongitude", locationLongitude);
                        hashMap.put("locationLantitude", locationLantitude);
                        hashMap.put("minPrice", minPrice);
                        hashMap.put("maxPrice", maxPrice);
                        requestData(hashMap);
                    }
                    break;

                case "STYLE":
                    showNewHouseStylePW.dismiss();
                    String minLayout = intent.getStringExtra("min_layout");
                    String maxLayout = intent.getStringExtra("max_layout");
                    String houseYears = intent.getStringExtra("house_years");

                    // Either field being "不限" clears all three keys, so a layout range chosen
                    // together with "不限" for years is dropped as well.
                    if (TextUtils.equals("不限", minLayout) || TextUtils.equals("不限", houseYears)) {
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("locationLongitude", locationLongitude);
                        hashMap.put("locationLantitude", locationLantitude);
                        hashMap.put("minLayout", "");
                        hashMap.put("maxLayout", "");
                        hashMap.put("houseYears", "");
                        requestData(hashMap);
                    } else {
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("locationLongitude", locationLongitude);
                        hashMap.put("locationLantitude", locationLantitude);
                        hashMap.put("minLayout", minLayout);
                        hashMap.put("maxLayout", maxLayout);
                        hashMap.put("houseYears", houseYears);
                        requestData(hashMap);
                    }
                    break;

                // Only house type and decoration go into the map, with no "不限" test, so whatever
                // values arrive, null included, are sent.
                case "MORE":
                    showNewHouseMorePW.dismiss();
                    String houseType = intent.getStringExtra("more_style");
                    String renovationType = intent.getStringExtra("more_decoration");
                    intent.getStringExtra("more_sales_status");
                    intent.getStringExtra("more_opening_time");

                    page = 0;
                    hashMap.put("page", String.valueOf(page));
                    hashMap.put("locationLongitude", locationLongitude);
                    hashMap.put("locationLantitude", locationLantitude);
                    hashMap.put("houseType", houseType);
                    hashMap.put("renovationType", renovationType);

                    requestData(hashMap);
                    break;
            }
        }
    }

    /**
     * The first load sends only the page, since no filters or coordinates are in the map yet.
     */
    private void initData() {
        page = 0;
        hashMap.put("page", String.valueOf(page));
        requestData(hashMap);
    }

    private void initRefresh() {
        // Refresh starts again from page 0 with the current filters, and its response replaces the
        // list.
        buyNewHouseRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                hashMap.put("page", String.valueOf(page));
                requestData(hashMap);
            }
        });
        buyNewHouseRL.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request is sent; onRequestFailed lowers it again
                // if this is still the latest page.
                page += 1;
                hashMap.put("page", String.valueOf(page));
                requestData(hashMap);
            }
        });
    }

    /**
     * The parameter shadows the field, and every caller passes that field.
     */
    private void requestData(HashMap hashMap) {
        // The page may change before the response arrives, through a refresh, a filter or another
        // load-more, so the value at send time is kept for the checks below.
        final int requestPage = page;
        HttpRequestManager.getInstance(this).GetWithForm("/house/newDevelopHouse", hashMap, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                // The response text is parsed with Gson, and isSuccess picks the success or the
                // server-error path.
                BuyNewHouseRequest buyNewHouseRequest = Gsons.getInstance().fromJson(result.toString(), BuyNewHouseRequest.class);

                if (buyNewHouseRequest.isSuccess()) {
                    DialogForLoading.getInstance().dismiss();

                    // The page the request was sent for: 0 means replace the list and rebuild the
                    // adapter, any other value means append to it, unless the list was asked for
                    // again from page 0 since.
                    if (requestPage == 0) {
                        // Load-more is enabled again because a fresh first page may have more
                        // pages after it.
                        buyNewHouseRL.finishRefresh();
                        buyNewHouseRL.setLoadmoreFinished(false);
                        // A null result becomes an empty list so that the empty-state check and
                        // the adapter below always get a list.
                        buyNewHouseResult = buyNewHouseRequest.getResult();
                        if (buyNewHouseResult == null) {
                            buyNewHouseResult = new ArrayList<>();
                        }

                        // An empty first page shows the empty-state view; the layout manager and
                        // adapter are set on every first page, so an empty one clears the old rows.
                        if (!buyNewHouseResult.isEmpty()) {
                            buyNewHouseData.setVisibility(View.GONE);
                        } else {
                            buyNewHouseData.setVisibility(View.VISIBLE);
                        }
                        // A new layout manager and adapter are set on each first page, and the
                        // adapter is handed the new list.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewHouseAct.this);
                        buyNewHouseRV.setLayoutManager(linearLayoutManager);
                        buyNewHouseAdapter = new BuyNewHouseAdapter(NewHouseAct.this, buyNewHouseResult, cityName);
                        buyNewHouseRV.setAdapter(buyNewHouseAdapter);
                    } else {
                        // The load-more spinner is stopped even when the result is dropped just
                        // below.
                        buyNewHouseRL.finishLoadmore();
                        // Example: page is 2, load-more sends page 3, then a refresh sets page to
                        // 0; the page-3 result arrives with 3 > 0 and is discarded.
                        if (requestPage > page) {
                            return;
                        }
                        loadMoreDataList = buyNewHouseRequest.getResult();

                        // A null or empty page adds nothing, leaves the current list as it is and
                        // ends load-more until the list is loaded again from page 0.
                        if (null != loadMoreDataList && !loadMoreDataList.isEmpty()) {
                            buyNewHouseData.setVisibility(View.GONE);
                            // No adapter exists yet when no page-0 response has succeeded, so one
                            // is built over the current list before appending.
                            if (buyNewHouseAdapter == null) {
                                buyNewHouseRV.setLayoutManager(new LinearLayoutManager(NewHouseAct.this));
                                buyNewHouseAdapter = new BuyNewHouseAdapter(NewHouseAct.this, buyNewHouseResult, cityName);
                                buyNewHouseRV.setAdapter(buyNewHouseAdapter);
                            }
                            buyNewHouseResult.addAll(loadMoreDataList);
                            buyNewHouseAdapter.notifyDataSetChanged();
                            // Keeps the last row from before the append in view: with 10 rows and
                            // 5 added, the count is 15 and the scroll goes to 15 - 5 - 1 = 9.
                            buyNewHouseRV.scrollToPosition(buyNewHouseAdapter.getItemCount() - loadMoreDataList.size() - 1);
                        } else {
                            buyNewHouseRL.setLoadmoreFinished(true);
                        }
                    }
                } else {
                    DialogForLoading.getInstance().dismiss();
                    buyNewHouseRL.finishRefresh();
                    buyNewHouseRL.finishLoadmore();
                    ToastUtil.showShortToast(buyNewHouseRequest.getMessage());
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                DialogForLoading.getInstance().dismiss();
                buyNewHouseRL.finishRefresh();
                buyNewHouseRL.finishLoadmore();
                // Only the latest load-more is rolled back: if page 3 fails while page is still 3,
                // page becomes 2, so the next load-more asks for 3 again; page-0 failures and
                // stale ones leave it alone.
                if (requestPage > 0 && requestPage == page) {
                    page -= 1;
                }
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_search_bar_back:
                finish();
                break;

            // The map views are hidden in onCreate, and a view set to GONE receives no clicks.
            case R.id.base_search_bar_map:
                startActivity(new Intent(this, MapAct.class));
                break;

            // Shows a toast only when the list is empty; otherwise the tap does nothing.
            case R.id.base_search_bar_tv:
                if (buyNewHouseResult.isEmpty()) {
                    ToastUtil.showShortToast("暂无新房数据");
                }
                break;

            // Highlights this bar with yellow text and up_01 and resets the other three to black
            // and up_02; each filter case does the same for its own bar.
            case R.id.new_house_area_ll:
                newHouseAreaTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                newHouseAreaIv.setImageResource(R.mipmap.up_01);
                newHousePriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                newHousePriceIv.setImageResource(R.mipmap.up_02);
                newHouseStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                newHouseStyleIv.setImageResource(R.mipmap.up_02);
                newHouseMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                newHouseMoreIv.setImageResource(R.mipmap.up_02);

                if (showNewHouseAreaPW == null) {
                    showNewHouseAreaPW = new ShowNewHouseAreaPW(this, cityName, "new_house");
                }
                // Builds LeftRotate, which must exist before startAnimation is called on the next
                // lines.
                showLeftAnim();
                // Dims the window while the popup is open; onDismiss sets it back to 1.
                FunctionByPersonal.backgroundAlpha(this, 0.8f);
                newHouseAreaIv.startAnimation(LeftRotate); //开始动画
                // All four popups hang below newHouseAreaTv1, so they open at the same place.
                showNewHouseAreaPW.showAsDropDown(newHouseAreaTv1);
                // The listener is set again on every open, which replaces the one from the last
                // open.
                showNewHouseAreaPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    //在dismiss中恢复透明度
                    @Override
                    public void onDismiss() {
                        // showRightAnim runs first so RightRotate exists before it is started on
                        // the arrow.
                        showRightAnim();
                        newHouseAreaIv.startAnimation(RightRotate); //开始动画
                        FunctionByPersonal.backgroundAlpha(NewHouseAct.this, 1f);
                    }
                });
                break;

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
                    showNewHousePricePW = new ShowNewHousePricePW(this, "new_house");
                }
                showLeftAnim();
                FunctionByPersonal.backgroundAlpha(this, 0.8f);
                newHousePriceIv.startAnimation(LeftRotate); //开始动画
                showNewHousePricePW.showAsDropDown(newHouseAreaTv1);
                showNewHousePricePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        newHousePriceIv.startAnimation(RightRotate); //开始动画
                        FunctionByPersonal.backgroundAlpha(NewHouseAct.this, 1f);
                    }
                });
                break;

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
                    showNewHouseStylePW = new ShowNewHouseStylePW(this, "new_house");
                }
                showLeftAnim();
                FunctionByPersonal.backgroundAlpha(this, 0.8f);
                newHouseStyleIv.startAnimation(LeftRotate); //开始动画
                showNewHouseStylePW.showAsDropDown(newHouseAreaTv1);
                showNewHouseStylePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showRightAnim();
                        newHouseStyleIv.startAnimation(RightRotate); //开始动画
                        FunctionByPersonal.backgroundAlpha(NewHouseAct.this, 1f);
                    }
                });
                break;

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
                    showNewHouseMorePW = new ShowNewHouseMorePW(this, "new_house");
                }
                showLeftAnim();
                FunctionByPersonal.backgroundAlpha(this, 0.8f);
                newHouseMoreIv.startAnimation(LeftRotate); //开始动画
                showNewHouseMorePW.showAsDropDown(newHouseAreaTv1);
                // Same dismiss handling as the other three bars, written as a lambda.
                showNewHouseMorePW.setOnDismissListener(() -> {
                    showRightAnim();
                    newHouseMoreIv.startAnimation(RightRotate); //开始动画
                    FunctionByPersonal.backgroundAlpha(NewHouseAct.this, 1f);
                });
                break;

            default:
                break;
        }
    }

    /**
     * Turns the arrow from 0 to 180 degrees about its centre over 400 ms, and fillAfter keeps it
     * turned once the animation ends.
     */
    private void showLeftAnim() {
        LeftRotate = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LeftRotate.setDuration(400);
        LeftRotate.setFillAfter(true);
    }

    /**
     * Mirrors showLeftAnim, from 180 back to 0 degrees, and runs when a popup closes.
     */
    private void showRightAnim() {
        RightRotate = new RotateAnimation(180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        RightRotate.setDuration(400);
        RightRotate.setFillAfter(true);
    }
}
