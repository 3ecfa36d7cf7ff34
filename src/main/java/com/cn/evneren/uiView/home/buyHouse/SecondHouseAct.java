/*
 * Lists second-hand houses from the "/house/secondHandHouse" endpoint, narrowed by location and by
 * four drop-down filter panels. All requests share one query HashMap: initData seeds it with area,
 * city and city level, and each filter broadcast adds or overwrites its own keys and resets page
 * to 0. Pull-to-refresh and load-more rewrite the location keys and page before calling
 * requestData. Filter choices arrive as broadcasts that are accepted only between onStart and
 * onStop. requestData's callback replaces the list for page 0, appends for later pages, and steps
 * the page counter back when a load-more request fails.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.BuySecondHouseAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Each filter header click opens a panel, and the panel's choice comes back through the receiver.
 * Because the query map is never cleared, earlier filters stay in effect when a later one is
 * applied.
 */
public class SecondHouseAct extends BaseActivity implements View.OnClickListener{

    @JFindViewOnClick(R.id.base_search_bar_back)
    private ImageView baseSearchBarBack;
    @JFindViewOnClick(R.id.base_search_bar_tv)
    private TextView baseSearchBarTv;  //标题搜索框
    @JFindViewOnClick(R.id.base_search_bar_map)
    private TextView baseSearchBarMap;  //地图模式
    private String areaDetail;  //当前地区
    private String cityName; //城市名称
    /**
     * Starts as "", but onCreate and onRestart overwrite it with the intent extra, which may be
     * null. Every reader goes through TextUtils.isEmpty, so both null and "" fall back to city
     * level "1".
     */
    private String mapLevel = ""; //地图级别

    @JFindViewOnClick(R.id.second_house_area_ll)
    private LinearLayout secondHouseAreaLl; //区域ll
    @JFindView(R.id.second_house_area_iv)
    private ImageView secondHouseAreaIv;    //区域iv
    @JFindView(R.id.second_house_area_tv)
    private TextView secondHouseAreaTv; //区域tv
    @JFindView(R.id.second_house_area_tv1)
    private TextView secondHouseAreaTv1;    //区域tv1

    @JFindViewOnClick(R.id.second_house_price_ll)
    private LinearLayout secondHousePriceLl; //均价ll
    @JFindView(R.id.second_house_price_iv)
    private ImageView secondHousePriceIv;   //均价iv
    @JFindView(R.id.second_house_price_tv)
    private TextView secondHousePriceTv;    //均价tv


    @JFindViewOnClick(R.id.second_house_style_ll)
    private LinearLayout secondHouseStyleLl; //户型ll
    @JFindView(R.id.second_house_style_iv)
    private ImageView secondHouseStyleIv; //户型iv
    @JFindView(R.id.second_house_style_tv)
    private TextView secondHouseStyleTv; //户型tv


    @JFindViewOnClick(R.id.second_house_more_ll)
    private LinearLayout secondHouseMoreLl; //更多ll
    @JFindView(R.id.second_house_more_iv)
    private ImageView secondHouseMoreIv; //更多iv
    @JFindView(R.id.second_house_more_tv)
    private TextView secondHouseMoreTv; //更多tv

    private ShowNewHouseAreaPW showSecondHouseAreaPW;
    private ShowNewHousePricePW showSecondHousePricePW;
    private ShowNewHouseStylePW showSecondHouseStylePW;
    private ShowNewHouseMorePW showSecondHouseMorePW;

    /**
     * Both animations are rebuilt by showLeftAnim and showRightAnim right before each use. They
     * stay null until a filter header is first clicked.
     */
    private RotateAnimation LeftRotate, RightRotate;

    /**
     * Taken first from the launch intent, then overwritten by the device location whenever an area
     * filter arrives. The map button passes them on to MapAct.
     */
    private String longitude;
    private String lantitude;
    /**
     * The rows shown in the list. A page-0 response replaces this reference and builds a new
     * adapter over it, and later pages addAll into it.
     */
    private List<HouseRequest.HouseResult> houseResult = new ArrayList<>();

    @JFindView(R.id.buy_second_house_data)
    private LinearLayout buySecondHouseData;

    @JFindView(R.id.buy_second_house_refreshLayout)
    private SmartRefreshLayout buySecondHouseRL; //下拉刷新布局
    @JFindView(R.id.buy_second_house_recycler_view)
    private RecyclerView buySecondHouseRV; //列表
    private BuySecondHouseAdapter buySecondHouseAdapter;

    /**
     * Zero-based index of the most recently requested page. requestData snapshots it so each
     * response can tell whether it is still current.
     */
    private int page;
    private List<HouseRequest.HouseResult> loadMoreDataList = new ArrayList<>();

    /**
     * One final instance, so the receiver registered in onStart is the same object that onStop
     * unregisters.
     */
    private final BuySecondHouseBroadCastReceiver buySecondHouseBroadCastReceiver = new BuySecondHouseBroadCastReceiver();

    /**
     * Each action dismisses the panel that sent it, writes that panel's keys into hashMap, sets
     * page to 0 and reloads. The response then takes the replace path in requestData.
     */
    private class BuySecondHouseBroadCastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Throws a NullPointerException if an intent carries no action. The filter registered
            // in onStart only admits the four actions handled below.
            switch (Objects.requireNonNull(intent.getAction())){
                case "AREA_NEARBY_SECOND":{

                    showSecondHouseAreaPW.dismiss();
                    String distance = intent.getStringExtra("nearby_data_second");
                    String areaData = intent.getStringExtra("area_data_second");
                    // When the location list is not empty, index 0 is read as longitude and index
                    // 1 as latitude, so a non-empty list must hold at least two entries. When it
                    // is empty, the previous coordinates are kept.
                    List<String> addList = GetLocationMessage.getDefault().getAddress(SecondHouseAct.this);
                    if (!addList.isEmpty()){
                        longitude = addList.get(0);
                        lantitude = addList.get(1);
                    }

                    // The 不限 choice is sent as an empty distance, so it falls into the first two
                    // branches below.
                    if (TextUtils.equals("不限", distance)){
                        distance = "";
                    }
                    // Both empty clears area and sends the current coordinates. An area with no
                    // distance sends that area and leaves any coordinates already in the map
                    // untouched. Otherwise distance, coordinates and area are all sent; for
                    // example, a distance with an empty area takes the last branch and sets area
                    // to "".
                    if (TextUtils.isEmpty(distance) && TextUtils.isEmpty(areaData)){
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("distance", distance);
                        hashMap.put("longitude", longitude);
                        hashMap.put("latitude", lantitude);
                        hashMap.put("area", "");
                        requestData(hashMap);
                    }else if (TextUtils.isEmpty(distance) && !TextUtils.isEmpty(areaData)){
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("distance", "");
                        hashMap.put("area", areaData);
                        requestData(hashMap);
                    }else {
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("distance", distance);
                        hashMap.put("longitude", longitude);
                        hashMap.put("latitude", lantitude);
                        hashMap.put("area", areaData);
                        requestData(hashMap);
                    }

                } break;
                case "PRICE_SECOND":{
                    showSecondHousePricePW.dismiss();
                    String min = intent.getStringExtra("min_price_second");
                    String max = intent.getStringExtra("max_price_second");
                    // Both values are cleared only when both are 不限. A mix, such as 不限 for min
                    // with a number for max, takes the else branch and passes both extras through
                    // unchanged.
                    if (TextUtils.equals("不限", min) && TextUtils.equals("不限", max)){
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("minPrice", "");
                        hashMap.put("maxPrice", "");
                        requestData(hashMap);
                    }else {
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("minPrice", min);
                        hashMap.put("maxPrice", max);
                        requestData(hashMap);
                    }
                } break;
                case "STYLE_SECOND":{
                    showSecondHouseStylePW.dismiss();
                    String min = intent.getStringExtra("min_layout_second");
                    String max = intent.getStringExtra("max_layout_second");
                    // Same rule as price: only a double 不限 clears both layout bounds, and any
                    // other pair is sent as received.
                    if (TextUtils.equals("不限", min) && TextUtils.equals("不限", max)){
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("minLayout", "");
                        hashMap.put("maxLayout", "");
                        requestData(hashMap);
                    }else {
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("minLayout", min);
                        hashMap.put("maxLayout", max);
                        requestData(hashMap);
                    }

                } break;
                case "MORE_SECOND":{
                    showSecondHouseMorePW.dismiss();

                    String style = intent.getStringExtra("more_style_second");
                    String size_min = intent.getStringExtra("more_size_min_second");
                    String size_max = intent.getStringExtra("more_size_max_second");
                    String decoration = intent.getStringExtra("more_decoration_second");
                    String elevator = intent.getStringExtra("more_elevator_second");
                    String tag1 = intent.getStringExtra("more_tag1_second");
                    String tag2 = intent.getStringExtra("more_tag2_second");
                    String tag3 = intent.getStringExtra("more_tag3_second");
                    String release_type = intent.getStringExtra("more_release_type_second");

                    // TextUtils.isEmpty is true for both null and "", so a missing tag extra is
                    // sent as an empty string. The other extras in this branch are put into the
                    // map exactly as received, including null.
                    if (TextUtils.isEmpty(tag1)){
                        tag1 = "";
                    }
                    if (TextUtils.isEmpty(tag2)){
                        tag2 = "";
                    }
                    if (TextUtils.isEmpty(tag3)){
                        tag3 = "";
                    }

                    // Resetting page before requestData makes the response replace the list
                    // instead of appending to it.
                    page = 0;
                    hashMap.put("page", String.valueOf(page));
                    hashMap.put("houseType", style);
                    hashMap.put("minAcreage", size_min);
                    hashMap.put("maxAcreage", size_max);
                    hashMap.put("renovationType", decoration);
                    hashMap.put("hasElevator", elevator);
                    hashMap.put("onlineDay", tag1);
                    hashMap.put("publicCount", tag2);
                    hashMap.put("meetCount", tag3);
                    hashMap.put("releaseType", release_type);
                    requestData(hashMap);

                } break;
                default:break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("AREA_NEARBY_SECOND");
        filter.addAction("PRICE_SECOND");
        filter.addAction("STYLE_SECOND");
        filter.addAction("MORE_SECOND");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Registration lasts
        // only until onStop, so a filter broadcast sent while the activity is stopped is not seen.
        ContextCompat.registerReceiver(this, buySecondHouseBroadCastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    @Override
    protected void onRestart() {
        // Runs when the activity returns from MapAct or SearchAct. It rereads the extras from
        // getIntent() and reloads page 0, while filter keys already in hashMap remain in effect.
        super.onRestart();
        Intent intent = getIntent();
        areaDetail = intent.getStringExtra("area_detail");
        cityName = intent.getStringExtra("city_name");
        mapLevel = intent.getStringExtra("map_level");
        longitude = intent.getStringExtra("longitude");
        lantitude = intent.getStringExtra("lantitude");
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart. Without it the receiver would leak past the
        // visible lifetime and still drive requests.
        unregisterReceiver(buySecondHouseBroadCastReceiver);
    }

    /**
     * The single query map for every request. Keys are only ever put, never removed, so a filter
     * stays applied until its own panel overwrites it.
     */
    private final HashMap<String, String> hashMap = new HashMap<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_house_layout);
        Jet.bind(this);

        Intent intent = getIntent();
        areaDetail = intent.getStringExtra("area_detail");
        cityName = intent.getStringExtra("city_name");
        mapLevel = intent.getStringExtra("map_level");
        longitude = intent.getStringExtra("longitude");
        lantitude = intent.getStringExtra("lantitude");

        initData();
        initRefresh();
    }

    /**
     * Loads the first page. A missing or empty map level is sent as cityLevel "1".
     */
    private void initData() {
        page = 0;
        hashMap.put("areaDetail", areaDetail);
        hashMap.put("cityName", cityName);
        hashMap.put("cityLevel", TextUtils.isEmpty(mapLevel)?"1":mapLevel);
        hashMap.put("page", String.valueOf(page));
        requestData(hashMap);
    }

    /**
     * Refresh sets page to 0 so the response replaces the list. Load-more increments page first;
     * for example, after page 2 it requests page 3, and requestData's failure path returns it to
     * 2.
     */
    private void initRefresh(){
        buySecondHouseRL.setOnRefreshListener(refreshLayout -> {
            page = 0;
            hashMap.put("areaDetail", areaDetail);
            hashMap.put("cityName", cityName);
            hashMap.put("cityLevel", TextUtils.isEmpty(mapLevel)?"1":mapLevel);
            hashMap.put("page", String.valueOf(page));
            requestData(hashMap);
        });
        buySecondHouseRL.setOnLoadmoreListener(refreshLayout -> {
            page = page + 1;
            hashMap.put("areaDetail", areaDetail);
            hashMap.put("cityName", cityName);
            hashMap.put("cityLevel", TextUtils.isEmpty(mapLevel)?"1":mapLevel);
            hashMap.put("page", String.valueOf(page));
            requestData(hashMap);
        });
    }

    /**
     * The response path follows the page the request was sent for. Page 0 replaces the list and
     * builds a new adapter; any other page appends, unless the list has been asked for again from
     * page 0 since, in which case it belongs to the earlier list and is dropped.
     */
    private void requestData(HashMap<String, String> map){
        // Copied before the call because the callbacks run later, when page may already have
        // moved. The snapshot is compared with the live counter to detect stale responses.
        final int requestPage = page;
        // The loading dialog is dismissed in both callbacks, so a parsed response of either kind
        // closes it.
        DialogForLoading.getInstance().show(this);
        HttpRequestManager.getInstance(this).GetWithForm("/house/secondHandHouse", map, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                // The callback's Object result is parsed from its toString() form into
                // HouseRequest through the shared Gson instance.
                HouseRequest request = Gsons.getInstance().fromJson(result.toString(), HouseRequest.class);
                DialogForLoading.getInstance().dismiss();
                if (request.isSuccess()){
                    if (requestPage==0){
                        buySecondHouseRL.finishRefresh();
                        // Re-enables load-more, which an earlier empty page may have switched off
                        // through setLoadmoreFinished(true).
                        buySecondHouseRL.setLoadmoreFinished(false);
                        houseResult = request.getResult();
                        // A null result becomes an empty list, so the empty-state check, the
                        // adapter and later addAll calls always have a list to work with.
                        if (houseResult == null){
                            houseResult = new ArrayList<>();
                        }
                        // buySecondHouseData is shown only when page 0 comes back empty, and
                        // hidden otherwise.
                        if (houseResult.isEmpty()){
                            buySecondHouseData.setVisibility(View.VISIBLE);
                        }else {
                            buySecondHouseData.setVisibility(View.GONE);
                        }
                        // Each page-0 response gets a fresh layout manager and adapter, so the
                        // list starts again from the top.
                        LinearLayoutManager manager = new LinearLayoutManager(SecondHouseAct.this);
                        buySecondHouseRV.setLayoutManager(manager);
                        buySecondHouseAdapter = new BuySecondHouseAdapter(SecondHouseAct.this, houseResult);
                        buySecondHouseRV.setAdapter(buySecondHouseAdapter);
                    }else {
                        // An empty or null next page leaves the list untouched and ends load-more
                        // until the list is loaded again from page 0.
                        buySecondHouseRL.finishLoadmore();
                        // A stale load-more is dropped after its spinner is finished. For example,
                        // if page 3 was requested and a filter then reset page to 0, the response
                        // arrives with requestPage 3 > 0 and is ignored.
                        if (requestPage > page){
                            return;
                        }
                        loadMoreDataList = request.getResult();
                        if (loadMoreDataList != null && !loadMoreDataList.isEmpty()){
                            buySecondHouseData.setVisibility(View.GONE);
                            // The adapter is still null when no page-0 response has succeeded yet,
                            // for instance after the first load failed. In that case it is built
                            // here over houseResult before appending.
                            if (buySecondHouseAdapter == null){
                                buySecondHouseRV.setLayoutManager(new LinearLayoutManager(SecondHouseAct.this));
                                buySecondHouseAdapter = new BuySecondHouseAdapter(SecondHouseAct.this, houseResult);
                                buySecondHouseRV.setAdapter(buySecondHouseAdapter);
                            }
                            houseResult.addAll(loadMoreDataList);
                            buySecondHouseAdapter.notifyDataSetChanged();
                            // Scrolls to the last row before the new ones. For example, with one
                            // row per item, 20 old rows plus 10 new give 30 - 10 - 1 = 19.
                            buySecondHouseRV.scrollToPosition(buySecondHouseAdapter.getItemCount()-loadMoreDataList.size()-1);
                        }else {
                            buySecondHouseRL.setLoadmoreFinished(true);
                        }
                    }
                }else {
                    // Both spinners are finished because the snapshot alone does not say whether
                    // this was a refresh or a load-more.
                    buySecondHouseRL.finishRefresh();
                    buySecondHouseRL.finishLoadmore();
                    // Only a failed load-more that is still current steps page back, so the next
                    // load-more retries it. For example, if page 3 fails while page is 3, page
                    // returns to 2; page 0 and stale requests leave the counter alone.
                    if (requestPage > 0 && requestPage == page){
                        page = page - 1;
                    }
                    ToastUtil.showShortToast(request.getMessage());
                }
            }
            @Override
            public void onRequestFailed(String errorMsg) {
                DialogForLoading.getInstance().dismiss();
                buySecondHouseRL.finishRefresh();
                buySecondHouseRL.finishLoadmore();
                // Same rollback rule for transport failures, so a failed page is requested again
                // on the next load-more.
                if (requestPage > 0 && requestPage == page){
                    page = page - 1;
                }
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_search_bar_back:{
                finish();
            }break;
            case R.id.base_search_bar_map:{
                Intent intent = new Intent(this, MapAct.class);
                // MapAct receives areaDetail under the "city_name" key, together with the current
                // coordinates.
                intent.putExtra("city_name", areaDetail);
                intent.putExtra("longitude", longitude);
                intent.putExtra("lantitude", lantitude);
                startActivity(intent);
            }break;
            case R.id.base_search_bar_tv:{
                Intent intent = new Intent(this, SearchAct.class);
                intent.putExtra("city_name", areaDetail);
                // Passes index "1" to SearchAct alongside the current area.
                intent.putExtra("index", "1");
                startActivity(intent);
            }break;
            case R.id.second_house_area_ll:{

                // The clicked header turns yellow with icon up_01 and the other three turn black
                // with up_02, so only one header looks active at a time.
                secondHouseAreaTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                secondHouseAreaIv.setImageResource(R.mipmap.up_01);

                secondHousePriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                secondHousePriceIv.setImageResource(R.mipmap.up_02);

                secondHouseStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                secondHouseStyleIv.setImageResource(R.mipmap.up_02);

                secondHouseMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                secondHouseMoreIv.setImageResource(R.mipmap.up_02);

                // The panel is created on first use and reused on later clicks, built with the
                // city name and the "second_house" mode.
                if (showSecondHouseAreaPW == null) {
                    showSecondHouseAreaPW = new ShowNewHouseAreaPW(this, cityName, "second_house");
                }
                // LeftRotate must be built before startAnimation uses it, because it stays null
                // until showLeftAnim first runs.
                showLeftAnim();
                // The window is dimmed to alpha 0.8 while the panel is open, and the dismiss
                // listener restores it to 1.0.
                FunctionByPersonal.backgroundAlpha(this, 0.8F);
                secondHouseAreaIv.startAnimation(LeftRotate);
                // Every panel drops down under secondHouseAreaTv1, so all four open at the same
                // position.
                showSecondHouseAreaPW.showAsDropDown(secondHouseAreaTv1);
                // On dismiss the icon is rotated back and the background restored, whether the
                // panel closed after a choice, which the receiver triggers, or for any other
                // reason.
                showSecondHouseAreaPW.setOnDismissListener(() -> {
                    showRightAnim();
                    secondHouseAreaIv.startAnimation(RightRotate);
                    FunctionByPersonal.backgroundAlpha(this, 1.0F);
                });
            }break;
            case R.id.second_house_price_ll:{

                secondHouseAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                secondHouseAreaIv.setImageResource(R.mipmap.up_02);

                secondHousePriceTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                secondHousePriceIv.setImageResource(R.mipmap.up_01);

                secondHouseStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                secondHouseStyleIv.setImageResource(R.mipmap.up_02);

                secondHouseMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                secondHouseMoreIv.setImageResource(R.mipmap.up_02);

                if (showSecondHousePricePW == null) {
                    // The price, layout and more panels take only the mode string and no city
                    // name.
                    showSecondHousePricePW = new ShowNewHousePricePW(this, "second_house");
                }
                showLeftAnim();
                FunctionByPersonal.backgroundAlpha(this, 0.8F);
                secondHousePriceIv.startAnimation(LeftRotate);
                showSecondHousePricePW.showAsDropDown(secondHouseAreaTv1);
                showSecondHousePricePW.setOnDismissListener(() -> {
                    showRightAnim();
                    secondHousePriceIv.startAnimation(RightRotate);
                    FunctionByPersonal.backgroundAlpha(this, 1.0F);
                });
            }break;
            case R.id.second_house_style_ll:{

                secondHouseAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                secondHouseAreaIv.setImageResource(R.mipmap.up_02);

                secondHousePriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                secondHousePriceIv.setImageResource(R.mipmap.up_02);

                secondHouseStyleTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                secondHouseStyleIv.setImageResource(R.mipmap.up_01);

                secondHouseMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                secondHouseMoreIv.setImageResource(R.mipmap.up_02);

                if (showSecondHouseStylePW == null) {
                    showSecondHouseStylePW = new ShowNewHouseStylePW(this, "second_house");
                }
                showLeftAnim();
                FunctionByPersonal.backgroundAlpha(this, 0.8F);
                secondHouseStyleIv.startAnimation(LeftRotate);
                showSecondHouseStylePW.showAsDropDown(secondHouseAreaTv1);
                showSecondHouseStylePW.setOnDismissListener(() -> {
                    showRightAnim();
                    secondHouseStyleIv.startAnimation(RightRotate);
                    FunctionByPersonal.backgroundAlpha(this, 1.0F);
                });
            }break;
            case R.id.second_house_more_ll:{

                secondHouseAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                secondHouseAreaIv.setImageResource(R.mipmap.up_02);

                secondHousePriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                secondHousePriceIv.setImageResource(R.mipmap.up_02);

                secondHouseStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                secondHouseStyleIv.setImageResource(R.mipmap.up_02);

                secondHouseMoreTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                secondHouseMoreIv.setImageResource(R.mipmap.up_01);

                if (showSecondHouseMorePW == null){
                    showSecondHouseMorePW = new ShowNewHouseMorePW(this, "second_house");
                }

                showLeftAnim();
                FunctionByPersonal.backgroundAlpha(this, 0.8F);
                secondHouseMoreIv.startAnimation(LeftRotate);
                showSecondHouseMorePW.showAsDropDown(secondHouseAreaTv1);
                showSecondHouseMorePW.setOnDismissListener(() -> {
                    showRightAnim();
                    secondHouseMoreIv.startAnimation(RightRotate);
                    FunctionByPersonal.backgroundAlpha(this, 1.0F);
                });
            }break;
            default:break;
        }
    }

    /**
     * Flips the arrow from 0 to 180 degrees about its centre over 400 ms. fillAfter keeps the icon
     * flipped after the animation ends, while the panel stays open.
     */
    private void showLeftAnim() {
        LeftRotate = new RotateAnimation(0.0F, 180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        LeftRotate.setDuration(400);
        LeftRotate.setFillAfter(true);
    }

    /**
     * The reverse turn, from 180 back to 0 degrees, run when a panel is dismissed so the arrow
     * returns to its resting position.
     */
    private void showRightAnim() {
        RightRotate = new RotateAnimation(180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        RightRotate.setDuration(400);
        RightRotate.setFillAfter(true);
    }
}
