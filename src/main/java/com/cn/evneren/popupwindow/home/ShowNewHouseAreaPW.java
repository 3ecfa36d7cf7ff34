/*
 * A popup that lets the user filter houses either by a radius around them or by an area fetched
 * from the server, then broadcasts the choice locally when confirm is pressed. The constructor
 * inflates the layout, wires every clickable view to onClick and starts an area lookup. That
 * lookup is a chain of OkHttp requests whose results pass through the handler. The city name is
 * turned into an area code (message 1), which fetches its child areas (message 2), and for four
 * listed names one more level is fetched (message 3) before the list fills the RecyclerView.
 * onClick, reset and confirm share the fields nearbyString, areaString, isSelect and p, which hold
 * the current choice until it is broadcast.
 */
package com.cn.evneren.popupwindow.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.cn.evneren.R;
import com.cn.evneren.adapter.AreaAdapter;
import com.cn.evneren.entity.AreaRequest;
import com.cn.evneren.entity.CityRequest;
import com.cn.evneren.util.GetLocationMessage;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 显示区域相关信息
 */

public class ShowNewHouseAreaPW extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View newHouseAreaView;                                                                               //展示界面
    /**
     * Holds the name sent to the server lookup; when empty, initAreaData replaces it with a name
     * from the location helper.
     */
    private String cityName;                                                                                     //省份
    /**
     * Picks the broadcast action and extra keys used on confirm; a value matching none of the
     * listed tags means confirm sends nothing.
     */
    private String tag;
    private TextView newHouseAreaPwNearby;                                                                       //附近
    private TextView newHouseAreaPwArea;                                                                         //区域
    private RelativeLayout newHouseAreaPwRl;                                                                     //附近区域布局
    private RelativeLayout newHouseAreaPwNearbyRl;                                                               //附近1千2千3千
    private RelativeLayout newHouseAreaPwAreaRl;                                                                 //区域data
    private Button newHouseAreaResetBtn;                                                                         //重置
    private Button newHouseAreaBtn;                                                                              //确定
    /**
     * Empty when no radius is chosen, otherwise "不限", "1000", "2000" or "3000", set by the four
     * radius options.
     */
    private String nearbyString = "";                                                                            //附近1,2,3千
    /**
     * Area code of the last clicked list row, or empty after reset or before any row click; it is
     * kept independently of nearbyString, so both can be sent together.
     */
    private String areaString = "";                                                                              //区域
    private TextView newHouseAreaPwNearbyTv1;                                                                    //不限
    private TextView newHouseAreaPwNearbyTv2;                                                                    //1千
    private TextView newHouseAreaPwNearbyTv3;                                                                    //2千
    private TextView newHouseAreaPwNearbyTv4;                                                                    //3千
    private RecyclerView newHouseAreaRV;
    private AreaAdapter areaAdapter;
    /**
     * One Intent object is reused for every confirm press, with its action and extras overwritten
     * each time.
     */
    private Intent areaIntent = new Intent();
    /**
     * Replaced by each successful area response, and row clicks index into whichever list is
     * current.
     */
    private List<AreaRequest.AreaResult> areaResult = new ArrayList<>();
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Created with the instance, so handleMessage runs on the looper of the thread that built the
     * popup; OkHttp callbacks run on background threads, and routing results through this handler
     * lets the RecyclerView be touched on that thread.
     */
    private ShowNewHouseAreaHandler showNewHouseAreaHandler = new ShowNewHouseAreaHandler();
    /**
     * Adapter position of the last clicked area row; reset reads it only when isSelect is true.
     */
    private int p;
    /**
     * Becomes true once any area row is clicked, which tells reset that there is a row view to
     * deselect.
     */
    private boolean isSelect;                                                                                    //点击状态

    /**
     * Order matters: initView must fill the view fields before initListener and the setSelected
     * call use them, while initAreaData only starts asynchronous requests whose results arrive
     * after the constructor returns.
     */
    public ShowNewHouseAreaPW(Context context, String cityName, String tag) {
        super(context);
        this.context = context;
        this.cityName = cityName;
        this.tag = tag;
        Log.d("test", "ShowNewHouseAreaPW: " + tag);
        // Inflated with a null parent because the view becomes the popup's content view further
        // down.
        newHouseAreaView = LayoutInflater.from(context).inflate(R.layout.new_house_area_pw_layout, null);
        initView();
        initListener();
        initAreaData();
        //刚进入时默认选中附近
        newHouseAreaPwNearby.setSelected(true);
        //设置PopupWindow的View
        this.setContentView(newHouseAreaView);
        //设置PopupWindow显示的宽
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        //设置PopupWindow显示的高
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow可获取焦点
        this.setFocusable(true);
        //设置PopupWindow可点击外部
        this.setOutsideTouchable(true);
        //设置PopupWindow的动画
        this.setAnimationStyle(R.style.AnimationTopFade);
        //设置PopupWindow的背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //设置PopupWindow刷新显示
        this.update();
    }

    private void initView() {
        //附近区域布局
        newHouseAreaPwRl = (RelativeLayout) newHouseAreaView.findViewById(R.id.new_house_area_pw_rl);
        //附近
        newHouseAreaPwNearby = (TextView) newHouseAreaView.findViewById(R.id.new_house_area_pw_nearby);
        //区域
        newHouseAreaPwArea = (TextView) newHouseAreaView.findViewById(R.id.new_house_area_pw_area);
        //附近1千2千3千
        newHouseAreaPwNearbyRl = (RelativeLayout) newHouseAreaView.findViewById(R.id.new_house_area_pw_nearby_rl);
        // These four options must be children of the radius layout, because nearByTvClick and
        // reset loop over that layout's children to change selection.
        newHouseAreaPwNearbyTv1 = (TextView) newHouseAreaView.findViewById(R.id.new_house_area_pw_nearby_tv1);
        newHouseAreaPwNearbyTv2 = (TextView) newHouseAreaView.findViewById(R.id.new_house_area_pw_nearby_tv2);
        newHouseAreaPwNearbyTv3 = (TextView) newHouseAreaView.findViewById(R.id.new_house_area_pw_nearby_tv3);
        newHouseAreaPwNearbyTv4 = (TextView) newHouseAreaView.findViewById(R.id.new_house_area_pw_nearby_tv4);
        //区域data
        newHouseAreaPwAreaRl = (RelativeLayout) newHouseAreaView.findViewById(R.id.new_house_area_pw_area_rl);
        //recyclerView
        newHouseAreaRV = (RecyclerView) newHouseAreaView.findViewById(R.id.new_house_area_pw_recycler_view);
        //重置
        newHouseAreaResetBtn = (Button) newHouseAreaView.findViewById(R.id.new_house_area_reset_btn);
        //确定
        newHouseAreaBtn = (Button) newHouseAreaView.findViewById(R.id.new_house_area_btn);
    }

    /**
     * Every registered view reports to this class's onClick, which dispatches on the view id.
     */
    private void initListener() {
        newHouseAreaPwNearby.setOnClickListener(this);
        newHouseAreaPwArea.setOnClickListener(this);
        newHouseAreaPwNearbyTv1.setOnClickListener(this);
        newHouseAreaPwNearbyTv2.setOnClickListener(this);
        newHouseAreaPwNearbyTv3.setOnClickListener(this);
        newHouseAreaPwNearbyTv4.setOnClickListener(this);
        newHouseAreaPwAreaRl.setOnClickListener(this);
        newHouseAreaResetBtn.setOnClickListener(this);
        newHouseAreaBtn.setOnClickListener(this);
    }

    /**
     * 获取区域信息
     */
    private void initAreaData() {
        // For these three names no request is made, so the list stays empty and areaString can
        // only be empty on confirm.
        if (TextUtils.equals("香港特别行政区", cityName) || TextUtils.equals("澳门特别行政区", cityName) || TextUtils.equals("台湾省", cityName)) {

        } else {
            //未传入城市时使用定位城市
            if (TextUtils.isEmpty(cityName)) {
                // Uses the element at index 3 of the list returned by the location helper as the
                // city name.
                cityName = (String) GetLocationMessage.getDefault().getAddress(context).get(3);
            }
            //通过城市信息匹配codeNumber
            Request cityRequest = new Request.Builder().url("http://203.0.113.10:8080/house-api/region/getByName?name=" + cityName).build();
            // enqueue returns at once; the callback runs on an OkHttp worker thread, so the parsed
            // result is handed to the handler as message 1 instead of being used here.
            okHttpClient.newCall(cityRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Gson cityGson = new Gson();
                    // Gson returns null for an empty body, and handler case 1 ignores a null
                    // result.
                    CityRequest cityRequest = cityGson.fromJson(response.body().string(), CityRequest.class);
                    // obtain takes a Message from the shared pool rather than allocating a new
                    // one.
                    Message cityMessage = Message.obtain();
                    cityMessage.what = 1;
                    cityMessage.obj = cityRequest;
                    showNewHouseAreaHandler.sendMessage(cityMessage);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two tabs switch between the radius options and the area list; nearByClick
            // highlights the tab that was tapped.
            case R.id.new_house_area_pw_nearby:
                nearByClick(v);
                newHouseAreaPwNearbyRl.setVisibility(View.VISIBLE);
                newHouseAreaPwAreaRl.setVisibility(View.GONE);
                break;
            case R.id.new_house_area_pw_area:
                nearByClick(v);
                newHouseAreaPwNearbyRl.setVisibility(View.GONE);
                newHouseAreaPwAreaRl.setVisibility(View.VISIBLE);
                break;
            // nearByTvClick has just marked the tapped option selected and cleared its siblings,
            // so when the option sits in the radius layout the first branch runs; for example,
            // tapping the third option leaves only it selected and sets nearbyString to "2000".
            case R.id.new_house_area_pw_nearby_tv1:
                nearByTvClick(v);
                if (newHouseAreaPwNearbyTv1.isSelected()) {
                    nearbyString = "不限";
                } else if (!newHouseAreaPwNearbyTv1.isSelected()) {
                    nearbyString = "";
                }
                break;
            case R.id.new_house_area_pw_nearby_tv2:
                nearByTvClick(v);
                if (newHouseAreaPwNearbyTv2.isSelected()) {
                    nearbyString = "1000";
                } else if (!newHouseAreaPwNearbyTv2.isSelected()) {
                    nearbyString = "";
                }
                break;
            case R.id.new_house_area_pw_nearby_tv3:
                nearByTvClick(v);
                if (newHouseAreaPwNearbyTv3.isSelected()) {
                    nearbyString = "2000";
                } else if (!newHouseAreaPwNearbyTv3.isSelected())
                    nearbyString = "";
                break;
            case R.id.new_house_area_pw_nearby_tv4:
                nearByTvClick(v);
                if (newHouseAreaPwNearbyTv4.isSelected()) {
                    nearbyString = "3000";
                } else if (!newHouseAreaPwNearbyTv4.isSelected()) {
                    nearbyString = "";
                }
                break;
            //点击重置的时候，就将点击状态置为返回初始状态 － 未选择
            case R.id.new_house_area_reset_btn:
                nearbyString = "";
                areaString = "";
                if (isSelect) {
                    // findViewByPosition returns null for a position with no bound view, which is
                    // the case the check below guards.
                    RecyclerView.LayoutManager layoutMgr = newHouseAreaRV.getLayoutManager();
                    View elmtView = layoutMgr.findViewByPosition(p);
                    //选中项滑出屏幕时没有对应的View
                    if (elmtView != null) {
                        elmtView.findViewById(R.id.area).setSelected(false);
                    }
                }
                // Clears every child of the radius layout, whichever one was selected.
                for (int i = 0; i < newHouseAreaPwNearbyRl.getChildCount(); i++) {
                    newHouseAreaPwNearbyRl.getChildAt(i).setSelected(false);
                }
                break;
            // Tag decides the action and key names; for example, tag "second_house" after tapping
            // the second radius option sends action AREA_NEARBY_SECOND with nearby_data_second
            // "1000" and area_data_second set to the current areaString.
            case R.id.new_house_area_btn:
                //点击确定按钮后，发送广播
                if (TextUtils.equals("new_house", tag)) {
                    areaIntent.setAction("AREA_NEARBY");
                    areaIntent.putExtra("nearby_data", nearbyString);
                    areaIntent.putExtra("area_data", areaString);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(areaIntent);
                } else if (TextUtils.equals("second_house", tag)) {
                    areaIntent.setAction("AREA_NEARBY_SECOND");
                    areaIntent.putExtra("nearby_data_second", nearbyString);
                    areaIntent.putExtra("area_data_second", areaString);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(areaIntent);
                } else if (TextUtils.equals("rent_house", tag)) {
                    areaIntent.setAction("AREA_NEARBY_RENT");
                    areaIntent.putExtra("nearby_data_rent", nearbyString);
                    areaIntent.putExtra("area_data_rent", areaString);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(areaIntent);
                } else if (TextUtils.equals("buy_house_demand", tag)) {
                    areaIntent.setAction("BUY_HOUSE_DEMAND_AREA_NEARBY");
                    areaIntent.putExtra("buy_house_demand_nearby_data", nearbyString);
                    areaIntent.putExtra("buy_house_demand_area_data", areaString);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(areaIntent);
                } else if (TextUtils.equals("rent_demand", tag)) {
                    areaIntent.setAction("RENT_DEMAND_AREA_NEARBY");
                    areaIntent.putExtra("rent_demand_nearby_data", nearbyString);
                    areaIntent.putExtra("rent_demand_area_data", areaString);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(areaIntent);
                } else if (TextUtils.equals("map_view", tag) || TextUtils.equals("map_view_rent", tag)) {
                    areaIntent.setAction("MAP_VIEW_AREA_NEARBY");
                    areaIntent.putExtra("map_view_nearby_data", nearbyString);
                    areaIntent.putExtra("map_view_area_data", areaString);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(areaIntent);
                }
                break;
        }
    }

    //附近和区域点击事件
    private void nearByClick(View view) {
        //新房附近区域
        int newHouseAreaCount = newHouseAreaPwRl.getChildCount();
        // Selects only the child that is the tapped view, so just one tab stays highlighted; a
        // view outside this layout would clear every tab.
        for (int i = 0; i < newHouseAreaCount; i++) {
            if (view == newHouseAreaPwRl.getChildAt(i)) {
                newHouseAreaPwRl.getChildAt(i).setSelected(true);
            } else {
                newHouseAreaPwRl.getChildAt(i).setSelected(false);
            }
        }
    }

    //附近子项点击事件
    private void nearByTvClick(View view) {

        int newHouseAreaPwNearbyCount = newHouseAreaPwNearbyRl.getChildCount();
        // Same single-selection rule applied to the radius options, which keeps nearbyString
        // matching the one highlighted option.
        for (int i = 0; i < newHouseAreaPwNearbyCount; i++) {
            if (view == newHouseAreaPwNearbyRl.getChildAt(i)) {
                newHouseAreaPwNearbyRl.getChildAt(i).setSelected(true);
            } else {
                newHouseAreaPwNearbyRl.getChildAt(i).setSelected(false);
            }
        }
    }

    private void areaTvClick(List<AreaRequest.AreaResult> area, final int p) {

    }

    /**
     * Runs the later steps of the lookup chain: message 1 carries the city record, message 2 the
     * first area list, and message 3 the deeper list used for the four listed names.
     */
    private class ShowNewHouseAreaHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    CityRequest cityRequest = (CityRequest) msg.obj;
                    // A null result or one whose isSuccess is false ends the chain here, so the
                    // list stays empty.
                    if (cityRequest != null && cityRequest.isSuccess()) {
                        CityRequest.CityResult cityResult = cityRequest.getResult();
                        // This code is the key for the child-area request below, whose result
                        // returns as message 2.
                        String areaCode = cityResult.getAreaCode();
                        //通过城市信息匹配
                        Request areaRequest = new Request.Builder().url("http://203.0.113.10:8080/house-api/region/getByAreaCode?areaCode=" + areaCode).build();
                        okHttpClient.newCall(areaRequest).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                Gson req = new Gson();
                                AreaRequest areaRequest = req.fromJson(response.body().string(), AreaRequest.class);
                                Message cityMessages = Message.obtain();
                                cityMessages.what = 2;
                                cityMessages.obj = areaRequest;
                                showNewHouseAreaHandler.sendMessage(cityMessages);
                            }
                        });
                    }
                    break;
                // Stores the list first, so areaResult holds this level even when a deeper request
                // follows.
                case 2:
                    AreaRequest areaRequest = (AreaRequest) msg.obj;
                    if (areaRequest != null && areaRequest.isSuccess()) {
                        areaResult = areaRequest.getResult();
                        // For these four names this level is not shown: the first entry's code is
                        // requested again and the reply arrives as message 3.
                        if ((TextUtils.equals("北京市", cityName) || TextUtils.equals("上海市", cityName) || TextUtils.equals("天津市", cityName) || TextUtils.equals("重庆市", cityName)) && null != areaResult && !areaResult.isEmpty()) {
                            //直辖市再查询下一级区域
                            String areaCode = areaResult.get(0).getAreaCode();
                            Request areaRequest1 = new Request.Builder().url("http://203.0.113.10:8080/house-api/region/getByAreaCode?areaCode=" + areaCode).build();
                            okHttpClient.newCall(areaRequest1).enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {

                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    Gson req = new Gson();
                                    AreaRequest areaRequest1 = req.fromJson(response.body().string(), AreaRequest.class);
                                    Message cityMessages = Message.obtain();
                                    cityMessages.what = 3;
                                    cityMessages.obj = areaRequest1;
                                    showNewHouseAreaHandler.sendMessage(cityMessages);
                                }
                            });
                        } else {
                            // Any other name shows this level directly; an empty or null list
                            // leaves the RecyclerView without an adapter.
                            if (null != areaResult && !areaResult.isEmpty()) {
                                LinearLayoutManager layoutMgr = new LinearLayoutManager(context);
                                newHouseAreaRV.setLayoutManager(layoutMgr);
                                areaAdapter = new AreaAdapter(context, areaResult);
                                newHouseAreaRV.setAdapter(areaAdapter);
                                // A row click records its position for reset and its area code for
                                // confirm; for example, clicking row 2 sets p to 2 and areaString
                                // to areaResult.get(2)'s code.
                                areaAdapter.AreaClick(new AreaAdapter.AreaClick() {
                                    @Override
                                    public void onClick(int po, List<AreaRequest.AreaResult> areaData) {
                                        isSelect = true;
                                        p = po;
                                        areaString = areaResult.get(po).getAreaCode();
                                    }
                                });
                            }
                        }
                    }
                    break;
                // Shows the deeper list fetched for the four listed names, with the same row-click
                // handling as message 2.
                case 3:
                    AreaRequest areaRequests = (AreaRequest) msg.obj;
                    if (areaRequests != null && areaRequests.isSuccess()) {
                        areaResult = areaRequests.getResult();
                        if (null != areaResult && !areaResult.isEmpty()) {
                            LinearLayoutManager layoutMgr = new LinearLayoutManager(context);

                            newHouseAreaRV.setLayoutManager(layoutMgr);
                            areaAdapter = new AreaAdapter(context, areaResult);
                            newHouseAreaRV.setAdapter(areaAdapter);
                            areaAdapter.AreaClick(new AreaAdapter.AreaClick() {
                                @Override
                                public void onClick(int po, List<AreaRequest.AreaResult> areaData) {
                                    isSelect = true;
                                    p = po;
                                    areaString = areaResult.get(po).getAreaCode();
                                }
                            });
                        }
                    }
                    break;
            }
        }
    }
}
