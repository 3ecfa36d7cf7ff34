/*
 * Shows a paged list of rental demand listings for the city passed in by the launching intent,
 * with four filter popups (area, price, layout, more) above the list. Each popup reports its
 * choice as a local broadcast. The receiver writes the choice into one shared query map, resets
 * the page to 0 and calls RequestData again. RequestData sends the map to "/house/seekRentHouse"
 * and, when the response arrives, either rebuilds the list (page 0) or appends to it (later
 * pages). The page counter is shared by pull-to-refresh, load-more, the filters and the callbacks,
 * so a response is checked against the page value it was sent with.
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
import com.cn.evneren.adapter.RentDemandAdapter;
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

/**
 * 用户 -- 首页 -- 出租求租
 */

public class DemandForRentAct extends BaseActivity implements View.OnClickListener {

    /**
     * The seven ids annotated with JFindViewOnClick are exactly the ids that onClick switches on;
     * the JFindView fields are only read or updated.
     */
    @JFindViewOnClick(R.id.base_search_bar_back)
    private ImageView baseSearchBarBack;
    @JFindViewOnClick(R.id.base_search_bar_tv)
    private TextView baseSearchBarTv;
    @JFindViewOnClick(R.id.base_search_bar_map)
    private TextView baseSearchBarMap;
    @JFindViewOnClick(R.id.rent_demand_area_ll)
    private LinearLayout rentDemandAreaLl;
    @JFindView(R.id.rent_demand_area_tv)
    private TextView rentDemandAreaTv;
    @JFindView(R.id.rent_demand_area_tv1)
    private TextView rentDemandAreaTv1;
    @JFindView(R.id.rent_demand_area_iv)
    private ImageView rentDemandAreaIv;
    @JFindViewOnClick(R.id.rent_demand_price_ll)
    private LinearLayout rentDemandPriceLl;
    @JFindView(R.id.rent_demand_price_tv)
    private TextView rentDemandPriceTv;
    @JFindView(R.id.rent_demand_price_iv)
    private ImageView rentDemandPriceIv;
    @JFindViewOnClick(R.id.rent_demand_style_ll)
    private LinearLayout rentDemandStyleLl;
    @JFindView(R.id.rent_demand_style_tv)
    private TextView rentDemandStyleTv;
    @JFindView(R.id.rent_demand_style_iv)
    private ImageView rentDemandStyleIv;
    @JFindViewOnClick(R.id.rent_demand_more_ll)
    private LinearLayout rentDemandMoreLl;
    @JFindView(R.id.rent_demand_more_tv)
    private TextView rentDemandMoreTv;
    @JFindView(R.id.rent_demand_more_iv)
    private ImageView rentDemandMoreIv;
    @JFindView(R.id.rent_demand_recycler_view)
    private RecyclerView buyHouseDemandRV;
    @JFindView(R.id.rent_demand_refreshLayout)
    private SmartRefreshLayout rentDemandRL;
    @JFindView(R.id.rent_demand_data)
    private LinearLayout rentDemandData;
    /**
     * Coordinates start as the intent extras and are replaced with the device location from
     * GetLocationMessage whenever an area choice is broadcast.
     */
    private String cityName, longitude, lantitude = "";
    /**
     * Both rotations are rebuilt by ShowLeftAnim and ShowRightAnim on every use, so these fields
     * only hold the latest instance.
     */
    private RotateAnimation LeftRotate,RightRotate;
    /**
     * Each popup is created on its first tap in onClick and reused after that; the receiver
     * dismisses the matching popup before it reads the extras.
     */
    private ShowNewHouseAreaPW rentDemandAreaPW;
    private ShowNewHousePricePW rentDemandPricePW;
    private ShowNewHouseStylePW rentDemandStylePW;
    private ShowNewHouseMorePW rentDemandMorePW;
    private RentDemandAdapter rentDemandAdapter;
    /**
     * Backing list for the adapter: replaced by each successful page-0 response and grown by
     * addAll for later pages.
     */
    private List<HouseRequest.HouseResult> demandResult = new ArrayList<>();
    /**
     * Holds only the items of the most recent load-more page; its size is used to work out the
     * scroll position after the append.
     */
    private List<HouseRequest.HouseResult> loadMoreDataList = new ArrayList<>();
    /**
     * Registered in onStart and unregistered in onStop, so filter broadcasts sent while the screen
     * is stopped are not handled.
     */
    private final RentDemandBroadCastReceiver rentDemandBroadCastReceiver = new RentDemandBroadCastReceiver();
    /**
     * Query parameters shared by every request. Keys are only ever overwritten, never removed, so
     * a price filter stays in place when the layout filter changes later, and so on for the other
     * filters.
     */
    private final HashMap<String,String> hashMap = new HashMap<>();
    /**
     * Zero-based index of the page most recently asked for; load-more increments it, and refresh
     * and every filter reset it to 0.
     */
    private int page;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_for_rent_layout);
        // Runs after setContentView so the annotated ids can be looked up in the layout that was
        // just set.
        Jet.bind(this);
        Intent intent = getIntent();
        // The city name is read before initData because initData sends it as "areaDetail"; it is
        // also passed on to the search and map screens.
        cityName = intent.getStringExtra("city_name");
        longitude = intent.getStringExtra("longitude");
        lantitude = intent.getStringExtra("lantitude");
        initData();
        initRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The four actions match the four cases of RentDemandBroadCastReceiver, one for each
        // filter popup.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RENT_DEMAND_AREA_NEARBY");
        intentFilter.addAction("RENT_DEMAND_PRICE");
        intentFilter.addAction("RENT_DEMAND_STYLE");
        intentFilter.addAction("RENT_DEMAND_MORE");
        // RECEIVER_NOT_EXPORTED means broadcasts from other apps are not delivered to this
        // receiver.
        ContextCompat.registerReceiver(this, rentDemandBroadCastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(rentDemandBroadCastReceiver);
    }

    /**
     * First load: page 0 together with the city, so the response goes through the rebuild branch
     * of RequestData.
     */
    private void initData() {
        page = 0;
        hashMap.put("areaDetail",cityName);
        hashMap.put("page",String.valueOf(page));
        RequestData(hashMap);
    }

    private void initRefresh() {
        // Pull-to-refresh repeats the first load but keeps every filter key already in hashMap.
        rentDemandRL.setOnRefreshListener(refreshLayout -> {
            page = 0;
            hashMap.put("areaDetail",cityName);
            hashMap.put("page",String.valueOf(page));
            RequestData(hashMap);
        });
        // Load-more increments page before sending. From page 0 the request asks for page 1, and
        // the callback compares that 1 with the current page value.
        rentDemandRL.setOnLoadmoreListener(refreshLayout -> {
            page++;
            hashMap.put("areaDetail",cityName);
            hashMap.put("page",String.valueOf(page));
            RequestData(hashMap);
        });
    }

    /**
     * Every path in this class sends the same shared map. The callback runs later, when page may
     * already have been changed by another refresh, load-more or filter.
     */
    private void RequestData(HashMap hashMap) {
        // The page is captured here so the callback knows which page this response belongs to,
        // even if the field has moved on.
        final int requestPage = page;
        // A loading dialog is shown for every request. It is dismissed when a response arrives
        // and on failure.
        DialogForLoading.getInstance().show(DemandForRentAct.this);
        HttpRequestManager.getInstance(this).GetWithForm("/house/seekRentHouse",hashMap, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object object) {
                // The raw response object is turned back into a string and parsed into
                // HouseRequest, whose success flag picks between the list update and the error
                // toast below.
                HouseRequest houseRequest = Gsons.getInstance().fromJson(object.toString(),HouseRequest.class);
                DialogForLoading.getInstance().dismiss();
                if(houseRequest.isSuccess()){
                    // The branch follows the page value that was sent. Zero means the list is
                    // rebuilt; anything else means the new items are appended, unless the list
                    // was asked for again from page 0 since.
                    if(requestPage == 0){
                        rentDemandRL.finishRefresh();
                        // Undoes setLoadmoreFinished(true) from an earlier empty page, so loading
                        // more works again after a refresh or a filter change.
                        rentDemandRL.setLoadmoreFinished(false);
                        // Load-more pages are appended to this list with addAll. The list
                        // comes from a page-0 response, or is created when a later page
                        // arrives first.
                        demandResult = houseRequest.getResult();
                        if(demandResult != null && !demandResult.isEmpty()){
                            // The empty-state view is hidden when the first page has items and
                            // shown, over an emptied list, when it has none.
                            rentDemandData.setVisibility(View.GONE);
                            // A new layout manager and adapter are attached on every page-0
                            // success, so the list starts again from the first item.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DemandForRentAct.this);
                            buyHouseDemandRV.setLayoutManager(linearLayoutManager);
                            rentDemandAdapter = new RentDemandAdapter(DemandForRentAct.this,"",demandResult);
                            buyHouseDemandRV.setAdapter(rentDemandAdapter);
                        }else{
                            rentDemandData.setVisibility(View.VISIBLE);
                            demandResult = new ArrayList<>();
                            buyHouseDemandRV.setLayoutManager(new LinearLayoutManager(DemandForRentAct.this));
                            rentDemandAdapter = new RentDemandAdapter(DemandForRentAct.this,"",demandResult);
                            buyHouseDemandRV.setAdapter(rentDemandAdapter);
                        }

                    }else {
                        // Called before the stale check so the load-more spinner also stops for a
                        // response that is then dropped.
                        rentDemandRL.finishLoadmore();
                        // Example: a request for page 2 is still in flight when a filter sets page
                        // to 0; its response has 2 > 0 and is dropped, so it never lands in the
                        // new list.
                        if(requestPage > page){
                            return;
                        }
                        loadMoreDataList = houseRequest.getResult();
                        if(loadMoreDataList != null && !loadMoreDataList.isEmpty()){
                            rentDemandData.setVisibility(View.GONE);
                            // The adapter is still null only when no page-0 response has succeeded
                            // yet; an empty list and adapter are set up here so the addAll below
                            // has a target.
                            if(rentDemandAdapter == null){
                                demandResult = new ArrayList<>();
                                buyHouseDemandRV.setLayoutManager(new LinearLayoutManager(DemandForRentAct.this));
                                rentDemandAdapter = new RentDemandAdapter(DemandForRentAct.this,"",demandResult);
                                buyHouseDemandRV.setAdapter(rentDemandAdapter);
                            }
                            demandResult.addAll(loadMoreDataList);
                            rentDemandAdapter.notifyDataSetChanged();
                            // Scrolls to the last item that was there before the append. Example:
                            // 10 items plus 10 new ones gives 20 - 10 - 1 = 9.
                            buyHouseDemandRV.scrollToPosition(rentDemandAdapter.getItemCount() - loadMoreDataList.size() - 1);
                        }else{
                            // An empty or null later page marks the end of the data, so the layout
                            // stops offering load-more until a page-0 success clears this.
                            rentDemandRL.setLoadmoreFinished(true);
                        }
                    }
                }else{
                    // A response that parses but reports failure stops both spinners, since either
                    // gesture may have started it, and shows the server message.
                    rentDemandRL.finishRefresh();
                    rentDemandRL.finishLoadmore();
                    ToastUtil.showShortToast(houseRequest.getMessage());
                }
            }

            @Override
            public void onRequestFailed(String msg) {
                // Dismissing the dialog first keeps it from staying on screen after a failed
                // request.
                DialogForLoading.getInstance().dismiss();
                rentDemandRL.finishRefresh();
                rentDemandRL.finishLoadmore();
                // Rolls back a failed load-more so the next attempt asks for the same page.
                // Example: page 3 fails while page is still 3, so page becomes 2 and the next
                // load-more sends 3 again. A failure for page 0, or a request already superseded,
                // leaves page alone.
                if(requestPage > 0 && requestPage == page){
                    page--;
                }
                ToastUtil.showShortToast(msg);
            }
        });
    }

    /**
     * Half-turn from 0 to 180 degrees about the icon's centre over 400 ms. setFillAfter keeps the
     * arrow turned while the popup is open.
     */
    private void ShowLeftAnim(){
        LeftRotate = new RotateAnimation(0,180, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        LeftRotate.setDuration(400);
        LeftRotate.setFillAfter(true);
    }
    /**
     * Reverse half-turn from 180 back to 0, played from each popup's dismiss listener so the arrow
     * returns to its resting position.
     */
    private void ShowRightAnim(){
        RightRotate = new RotateAnimation(180,0, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        RightRotate.setDuration(400);
        RightRotate.setFillAfter(true);
    }

    @Override
    public void onClick(View v) {
        // The back, search and map cases leave this screen; the four filter cases all follow the
        // same steps for their own tab and popup.
        switch (v.getId()){
            case R.id.base_search_bar_back:
                finish();
                break;
            case R.id.base_search_bar_tv :
                Intent intent = new Intent(DemandForRentAct.this, SearchAct.class);
                // The city is passed along so the search and map screens use the same city as this
                // list.
                intent.putExtra("city_name",cityName);
                intent.putExtra("index","3");
                startActivity(intent);
                break;
            case R.id.base_search_bar_map :
                Intent intent1 = new Intent(DemandForRentAct.this,MapAct.class);
                intent1.putExtra("city_name",cityName);
                startActivity(intent1);
                break;
            // The tapped tab is shown in yellow with the up_01 icon, and the other three in black
            // with up_02, so only one tab looks active at a time.
            case R.id.rent_demand_area_ll :
                rentDemandAreaTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                rentDemandAreaIv.setImageResource(R.mipmap.up_01);
                rentDemandPriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandPriceIv.setImageResource(R.mipmap.up_02);
                rentDemandStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandStyleIv.setImageResource(R.mipmap.up_02);
                rentDemandMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandMoreIv.setImageResource(R.mipmap.up_02);
                if(rentDemandAreaPW == null){
                    // The area popup is the only one that is given the city name.
                    rentDemandAreaPW = new ShowNewHouseAreaPW(DemandForRentAct.this,cityName,"rent_demand");
                }
                ShowLeftAnim();
                // The window is dimmed to 0.8 alpha while a popup is open; the dismiss listener
                // sets it back to 1.
                FunctionByPersonal.backgroundAlpha(DemandForRentAct.this,0.8f);
                rentDemandAreaIv.startAnimation(LeftRotate);
                // Every popup, this one and the other three, opens below rentDemandAreaTv1, so
                // they all drop from the same spot under the tab row.
                rentDemandAreaPW.showAsDropDown(rentDemandAreaTv1);
                // PopupWindow holds a single dismiss listener, so setting it on each tap replaces
                // the previous one rather than adding another.
                rentDemandAreaPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ShowRightAnim();
                        rentDemandAreaIv.startAnimation(RightRotate);
                        FunctionByPersonal.backgroundAlpha(DemandForRentAct.this,1f);
                    }
                });
                break;
            // Same steps as the area case, with the price tab highlighted and the price popup
            // shown.
            case R.id.rent_demand_price_ll :
                rentDemandAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandAreaIv.setImageResource(R.mipmap.up_02);
                rentDemandPriceTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                rentDemandPriceIv.setImageResource(R.mipmap.up_01);
                rentDemandStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandStyleIv.setImageResource(R.mipmap.up_02);
                rentDemandMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandMoreIv.setImageResource(R.mipmap.up_02);
                if(rentDemandPricePW == null){
                    rentDemandPricePW = new ShowNewHousePricePW(DemandForRentAct.this,"rent_demand");
                }
                ShowLeftAnim();
                FunctionByPersonal.backgroundAlpha(DemandForRentAct.this,0.8f);
                rentDemandPriceIv.startAnimation(LeftRotate);
                rentDemandPricePW.showAsDropDown(rentDemandAreaTv1);
                rentDemandPricePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ShowRightAnim();
                        rentDemandPriceIv.startAnimation(RightRotate);
                        FunctionByPersonal.backgroundAlpha(DemandForRentAct.this,1f);
                    }
                });
                break;
            // Same steps for the layout tab and its popup.
            case R.id.rent_demand_style_ll:
                rentDemandAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandAreaIv.setImageResource(R.mipmap.up_02);
                rentDemandPriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandPriceIv.setImageResource(R.mipmap.up_02);
                rentDemandStyleTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                rentDemandStyleIv.setImageResource(R.mipmap.up_01);
                rentDemandMoreTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandMoreIv.setImageResource(R.mipmap.up_02);
                if(rentDemandStylePW == null){
                    rentDemandStylePW = new ShowNewHouseStylePW(DemandForRentAct.this,"rent_demand");
                }
                ShowLeftAnim();
                FunctionByPersonal.backgroundAlpha(DemandForRentAct.this,0.8f);
                rentDemandStyleIv.startAnimation(LeftRotate);
                rentDemandStylePW.showAsDropDown(rentDemandAreaTv1);
                rentDemandStylePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ShowRightAnim();
                        rentDemandStyleIv.startAnimation(RightRotate);
                        FunctionByPersonal.backgroundAlpha(DemandForRentAct.this,1f);
                    }
                });
                break;
            // Same steps for the more tab, whose popup reports ten values at once.
            case R.id.rent_demand_more_ll:
                rentDemandAreaTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandAreaIv.setImageResource(R.mipmap.up_02);
                rentDemandPriceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandPriceIv.setImageResource(R.mipmap.up_02);
                rentDemandStyleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
                rentDemandStyleIv.setImageResource(R.mipmap.up_02);
                rentDemandMoreTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                rentDemandMoreIv.setImageResource(R.mipmap.up_01);
                if(rentDemandMorePW == null){
                    rentDemandMorePW = new ShowNewHouseMorePW(DemandForRentAct.this,"rent_demand");
                }
                ShowLeftAnim();
                FunctionByPersonal.backgroundAlpha(DemandForRentAct.this,0.8f);
                rentDemandMoreIv.startAnimation(LeftRotate);
                rentDemandMorePW.showAsDropDown(rentDemandAreaTv1);
                rentDemandMorePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ShowRightAnim();
                        rentDemandMoreIv.startAnimation(RightRotate);
                        FunctionByPersonal.backgroundAlpha(DemandForRentAct.this,1f);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Turns each popup's broadcast into query parameters in hashMap, resets page to 0 and reloads,
     * so the response is handled as a fresh first page.
     */
    private class RentDemandBroadCastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action){
                case "RENT_DEMAND_AREA_NEARBY" :
                    // The popup is dismissed first, which also runs its dismiss listener and
                    // restores the arrow and the window alpha.
                    rentDemandAreaPW.dismiss();
                    String nearbyData = intent.getStringExtra("rent_demand_nearby_data");
                    String areaData = intent.getStringExtra("rent_demand_area_data");
                    // A non-empty location list is read as longitude at index 0 and latitude at
                    // index 1; an empty list keeps the previous coordinates.
                    List<String> addLocation = GetLocationMessage.getDefault().getAddress(DemandForRentAct.this);
                    if (!addLocation.isEmpty()){
                        longitude = addLocation.get(0);
                        lantitude = addLocation.get(1);
                    }
                    // The "不限" choice for distance is sent as an empty string.
                    if(TextUtils.equals("不限",nearbyData)){
                        nearbyData = "";
                    }
                    if(TextUtils.equals("不限",nearbyData) && TextUtils.isEmpty(areaData)){
                        page = 0;
                        hashMap.put("page",String.valueOf(page));
                        hashMap.put("distance","");
                        hashMap.put("longitude",longitude);
                        hashMap.put("latitude",lantitude);
                        RequestData(hashMap);
                    }else if(TextUtils.isEmpty(nearbyData) && !TextUtils.isEmpty(areaData)){
                        page = 0;
                        hashMap.put("page",String.valueOf(page));
                        hashMap.put("distance","");
                        hashMap.put("area",areaData);
                        RequestData(hashMap);
                    }else{
                        page = 0;
                        hashMap.put("page",String.valueOf(page));
                        hashMap.put("distance",nearbyData);
                        hashMap.put("longitude",longitude);
                        hashMap.put("latitude",lantitude);
                        hashMap.put("area",areaData);
                        RequestData(hashMap);
                    }
                    break;
                case "RENT_DEMAND_PRICE":
                    rentDemandPricePW.dismiss();
                    String min_price_rent_demand = intent.getStringExtra("min_price_rent_demand");
                    String max_price_rent_demand = intent.getStringExtra("max_price_rent_demand");
                    // Only when both bounds are "不限" are the price keys cleared; otherwise both
                    // values are sent as received.
                    if(TextUtils.equals("不限",min_price_rent_demand) && TextUtils.equals("不限",max_price_rent_demand)){
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("minPrice", "");
                        hashMap.put("maxPrice","");
                        RequestData(hashMap);
                    }else {
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("minPrice", min_price_rent_demand);
                        hashMap.put("maxPrice", max_price_rent_demand);
                        RequestData(hashMap);
                    }
                    break;
                case "RENT_DEMAND_STYLE" :
                    rentDemandStylePW.dismiss();
                    String min_layout_buy_house = intent.getStringExtra("min_layout_rent_demand");
                    String max_layout_buy_house = intent.getStringExtra("max_layout_rent_demand");
                    // Same rule as price, applied to the minLayout and maxLayout keys.
                    if(TextUtils.equals("不限",min_layout_buy_house) && TextUtils.equals("不限",max_layout_buy_house)){
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("minLayout", "");
                        hashMap.put("maxLayout", "");
                        RequestData(hashMap);
                    }else {
                        page = 0;
                        hashMap.put("page", String.valueOf(page));
                        hashMap.put("minLayout", min_layout_buy_house);
                        hashMap.put("maxLayout", max_layout_buy_house);
                        RequestData(hashMap);
                    }
                    break;
                case "RENT_DEMAND_MORE" :
                    rentDemandMorePW.dismiss();
                    String more_style_rent_demand = intent.getStringExtra("more_style_rent_demand");
                    String more_size_min_rent_demand = intent.getStringExtra("more_size_min_rent_demand");
                    String more_size_max_rent_demand = intent.getStringExtra("more_size_max_rent_demand");
                    String more_decoration_rent_demand = intent.getStringExtra("more_decoration_rent_demand");
                    String more_elevator_rent_demand = intent.getStringExtra("more_elevator_rent_demand");
                    String more_methods_rent_demand = intent.getStringExtra("more_methods_rent_demand");
                    String more_claim_rent_demand = intent.getStringExtra("more_claim_rent_demand");
                    String more_tag1_rent_demand = intent.getStringExtra("more_tag1_rent_demand");
                    String more_tag2_rent_demand = intent.getStringExtra("more_tag2_rent_demand");
                    String more_tag3_rent_demand = intent.getStringExtra("more_tag3_rent_demand");
                    // Only the three tag values are turned into "" when missing or empty; the
                    // other seven extras are put into the map as they arrive.
                    if(TextUtils.isEmpty(more_tag1_rent_demand))more_tag1_rent_demand = "";
                    if(TextUtils.isEmpty(more_tag2_rent_demand))more_tag2_rent_demand = "";
                    if(TextUtils.isEmpty(more_tag3_rent_demand))more_tag3_rent_demand = "";
                    // The more popup always replaces all ten of its keys together and restarts
                    // from page 0.
                    page = 0;
                    hashMap.put("page", String.valueOf(page));
                    hashMap.put("houseType", more_style_rent_demand);
                    hashMap.put("minAcreage", more_size_min_rent_demand);
                    hashMap.put("maxAcreage", more_size_max_rent_demand);
                    hashMap.put("renovationType", more_decoration_rent_demand);
                    hashMap.put("hasElevator", more_elevator_rent_demand);
                    hashMap.put("rentType", more_methods_rent_demand);
                    hashMap.put("rentRequire", more_claim_rent_demand);
                    hashMap.put("onlineDay", more_tag1_rent_demand);
                    hashMap.put("publicCount", more_tag2_rent_demand);
                    hashMap.put("meetCount", more_tag3_rent_demand);
                    RequestData(hashMap);
                    break;
                default:
                    break;
            }
        }
    }
}
