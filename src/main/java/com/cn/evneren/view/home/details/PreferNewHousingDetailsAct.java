/*
 * Shows the details of one new-development house listing. onCreate reads the session values from
 * the user_info preferences and the house id and city name from the starting intent. initData then
 * fetches the listing on an OkHttp worker thread and switches to the UI thread to fill the labels,
 * banner, map and house-type list. The map step geocodes the sale address with the city name in
 * front and moves a single marker there. The isLike string links the loaded listing to the star
 * button: onClick picks follow or unfollow from it, and each successful request flips it.
 */
package com.cn.evneren.view.home.details;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.cn.evneren.R;
import com.cn.evneren.adapter.NewHouseTypeAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.NewHouseRequest;
import com.cn.evneren.entity.RegisterRequest;
import com.cn.evneren.util.AMapUtil;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.GlobalConsts;
import com.cn.evneren.util.MapContainer;
import com.cn.evneren.util.MyScrollview;
import com.cn.evneren.util.NetImageLoadHolder;
import com.cn.evneren.util.NetUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

/*
    本类为新房详情
 */
public class PreferNewHousingDetailsAct extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "test";
    @JFindView(R.id.new_house_details_sc)
    private MyScrollview newHouseDetailsSc;
    @JFindView(R.id.new_house_details_top_bar)
    private RelativeLayout newHouseDetailsTopBar;
    @JFindView(R.id.new_house_details_back)
    @JFindViewOnClick(R.id.new_house_details_back)
    private ImageView newHouseDetailsBack;
    @JFindView(R.id.new_house_details_banner)
    private ConvenientBanner newHouseDetailsBanner;
    @JFindView(R.id.new_house_details_attention)
    @JFindViewOnClick(R.id.new_house_details_attention)
    private ImageView newHouseDetailsAttention;
    @JFindView(R.id.new_house_details_title)
    private TextView newHouseDetailsTitle;//房源信息
    @JFindView(R.id.new_house_details_add_view)
    private LinearLayout newHouseDetailsAddView;//房源描述
    @JFindView(R.id.new_house_details_price)
    private TextView newHouseDetailsPrice;//房源价格
    @JFindView(R.id.new_house_details_address)
    private TextView newHouseDetailsAddress;//房源地址
    @JFindView(R.id.new_house_details_open_time)
    private TextView newHouseDetailsOpenTime;//开盘时间
    @JFindView(R.id.new_house_details_status)
    private TextView newHouseDetailsStatus;//售卖状态
    @JFindView(R.id.new_house_details_traffic)
    private TextView newHouseDetailsTraffic;//交通条件
    @JFindView(R.id.new_house_details_dynamic_time)
    private TextView newHouseDetailsDynamicTime;//尊享咨询时间
    @JFindView(R.id.new_house_details_dynamic)
    private TextView newHouseDetailsDynamic;//尊享咨询标题
    @JFindView(R.id.new_house_details_dynamic_tv)
    private TextView newHouseDetailsDynamicTv;//尊享资讯内容
    @JFindView(R.id.new_house_details_recycler_view)
    private RecyclerView newHouseDetailsRV;//房型
    /**
     * Created anew on each successful load with the listing's extList and the city name.
     */
    private NewHouseTypeAdapter newHouseTypeAdapter;
    @JFindView(R.id.new_house_details_map_view)
    private MapView newHouseDetailsMapView;//房源位置
    /**
     * Not annotated, so it is looked up by id at the end of onCreate and then told which scroll
     * view encloses it.
     */
    private MapContainer newHouseDetailsMapContainer;//嵌套地图控件
    @JFindView(R.id.new_house_details_building_info)
    private ImageView newHouseDetailsBuildingInfo;//内楼layout详情
    @JFindView(R.id.new_house_details_we_chat)
    @JFindViewOnClick(R.id.new_house_details_we_chat)
    private TextView newHouseDetailsWeChat;//微聊
    @JFindView(R.id.new_house_details_more)
    @JFindViewOnClick(R.id.new_house_details_more)
    private TextView newHouseDetailsMore;//更多详情信息
    /**
     * Image addresses split from the listing's comma-separated houseImage value and handed to the
     * banner as its page data.
     */
    private List<String> bannerList = new ArrayList<>();
    /**
     * Follow state as text, where "1" means followed and "0" means not followed; it stays empty
     * until the listing loads, and onClick ignores the star while it holds any other value.
     */
    private String isLike = "";
    /**
     * This and the next two values come from the user_info preferences and fall back to an empty
     * string when the key is absent.
     */
    private String sessionId;//用户会话id
    private String soleId;//唯一id
    private String uid;//用户id
    private String targetId;//目标(好友)id
    private String cityName;//城市名称
    /**
     * Taken from the MapView the first time initMapData runs and reused after that.
     */
    private AMap houseMap;//房源地图
    private GeocodeSearch houseGeocodeSearch;//地图根据城市名称和地址获取地理坐标
    /**
     * Added once without a position; only a successful geocode places it.
     */
    private Marker houseMarker;//房源标识
    /**
     * One client shared by the load, follow and unfollow requests.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();//访问客户端
    private String houseId;//房源ID
    private NewHouseRequest.NewHouseResult newHouseResults;
    private List<NewHouseRequest.NewHouseResult.NewHouseResultData> newHouseResultDatas = new ArrayList<>();
    /**
     * Label texts gathered by dynamicAddView; every entry becomes one chip.
     */
    private List<String> typeList = new ArrayList<>();
    /**
     * Rebuilt on every tap of the chat button once the call permission is held.
     */
    private DialogByTwoButton dialog2;//联系客服功能


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_house_details_layout);
        // Must run after setContentView so the annotated ids exist in the inflated layout.
        Jet.bind(this);
        // The AMap MapView must get the saved bundle here, before getMap is used, so it can
        // restore its state.
        newHouseDetailsMapView.onCreate(savedInstanceState);
        SharedPreferences spf = getSharedPreferences("user_info", MODE_PRIVATE);
        sessionId = spf.getString("sessionId", "");
        soleId = spf.getString("soleId", "");
        uid = spf.getString("uid", "");
        Intent intent = getIntent();
        houseId = intent.getStringExtra("BUY_NEW_HOUSE_LIST_POSITION");
        cityName = intent.getStringExtra("BUY_NEW_HOUSE_CITY_NAME");
        // Without a house id no request is made and the page keeps its empty layout.
        if (!TextUtils.isEmpty(houseId)) {
            initData(houseId);
        }
        // initData only enqueues the request, so this lookup still runs before any result is
        // applied to the views.
        newHouseDetailsMapContainer = (MapContainer) newHouseDetailsSc.findViewById(R.id.new_house_details_map_container);
        newHouseDetailsMapContainer.setScrollView(newHouseDetailsSc);
    }

    /**
     * Loads one listing by id and fills the page on success; every failure path ends in
     * showLoadFailed.
     */
    private void initData(final String houseId) {

        // A state of -1 is treated as offline; then nothing is requested and no loading dialog or
        // message appears.
        if (NetUtil.getInstance().getNetWorkState(PreferNewHousingDetailsAct.this) != -1) {
            // Closed on the UI thread by the success branch or by showLoadFailed, and again by the
            // geocode callback.
            DialogForLoading.getInstance().show(this);
            // The house id goes into the path and the user id into the query string.
            Request request = new Request.Builder().url("http://203.0.113.10:8080/house-api/house/newDevelopHouse/" + houseId + "?userId=" + uid).build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    showLoadFailed();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Read and parsed on the OkHttp worker thread; only the view updates are
                    // posted to the UI thread.
                    String string = response.body().string();
                    final NewHouseRequest newHouseRequest = parseOrNull(string, NewHouseRequest.class);
                    // A body that is not valid JSON gives null, so it takes the same failure toast
                    // as a reply whose success flag is false.
                    if (newHouseRequest != null && newHouseRequest.isSuccess()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                newHouseResults = newHouseRequest.getResult();
                                if (newHouseResults != null) {
                                    dynamicAddView(newHouseResults.getHouseLabel());//获取所有房源描述并加载到LinearLayout
                                    // Appending "" turns the value into text, so a numeric 1
                                    // becomes "1" for the star check and for onClick.
                                    isLike = newHouseResults.getIsLike() + "";//获取人们是否点击关注
                                    targetId = newHouseResults.getUserId() + "";//获取房源业主id
                                    String houseImage = newHouseResults.getHouseImage();
                                    // Splits on an ASCII comma, so "a.jpg,b.jpg" gives two banner
                                    // pages.
                                    String[] split = houseImage.split("[,]");
                                    for (String s : split) {
                                        bannerList.add(s);
                                    }
                                    // The star icon mirrors isLike: star1 for "1", star2 for
                                    // anything else.
                                    if (TextUtils.equals("1", isLike)) {
                                        newHouseDetailsAttention.setImageResource(R.mipmap.star1);
                                    } else {
                                        newHouseDetailsAttention.setImageResource(R.mipmap.star2);
                                    }
                                    // A sell type of 1 shows 待售 and 2 shows 预售; any other value,
                                    // including null written as "null", shows 在售.
                                    if (TextUtils.equals("1", newHouseResults.getSellType() + "")) {
                                        newHouseDetailsStatus.setText("待售");
                                    } else if (TextUtils.equals("2", newHouseResults.getSellType() + "")) {
                                        newHouseDetailsStatus.setText("预售");
                                    } else {
                                        newHouseDetailsStatus.setText("在售");
                                    }
                                    newHouseDetailsTitle.setText(newHouseResults.getHeadline());
                                    newHouseDetailsPrice.setText(newHouseResults.getNegotiable() + "㎡");
                                    newHouseDetailsAddress.setText(newHouseResults.getHousesSite());
                                    // Only the first ten characters of the opening value are
                                    // shown.
                                    newHouseDetailsOpenTime.setText(newHouseResults.getOpeningNew().substring(0, 10));
                                    newHouseDetailsTraffic.setText(newHouseResults.getRail());
                                    newHouseDetailsDynamic.setText(newHouseResults.getDynamicTitles() + "");
                                    newHouseDetailsDynamicTv.setText(newHouseResults.getDynamicContent() + "");
                                    newHouseDetailsDynamicTime.setText(newHouseResults.getDynamicDate() + "");
                                    // Glide.with rejects an activity that is already destroyed,
                                    // and this runnable can arrive after the page has closed.
                                    if (!isDestroyed()) {
                                        Glide.with(PreferNewHousingDetailsAct.this).load(newHouseResults.getBuildingInfo()).into(newHouseDetailsBuildingInfo);
                                    }

                                    // Runs after the split loop, so the banner gets the complete
                                    // list.
                                    initBanner(bannerList);//初始化房源轮播图加载数据
                                    // The map geocodes sellSite, which is a different field from
                                    // the housesSite shown as the address text.
                                    initMapData(newHouseResults.getSellSite());
                                    newHouseResultDatas = newHouseResults.getExtList();
                                    newHouseTypeAdapter = new NewHouseTypeAdapter(PreferNewHousingDetailsAct.this, newHouseResultDatas, cityName);
                                    LinearLayoutManager manager = new LinearLayoutManager(PreferNewHousingDetailsAct.this);
                                    // House types scroll sideways in a single row.
                                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                    newHouseDetailsRV.setLayoutManager(manager);
                                    newHouseDetailsRV.setAdapter(newHouseTypeAdapter);
                                }
                            }
                        });
                    } else {
                        showLoadFailed();
                    }
                }
            });
        }
    }

    /** The body read as the given answer; null for a body that is not such JSON (an error page). */
    private static <T> T parseOrNull(String body, Class<T> type) {
        try {
            // fromJson also returns null for an empty body, so callers check for null in both
            // cases.
            return new Gson().fromJson(body, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Called from OkHttp callbacks, so the dialog and the toast are posted to the UI thread.
     */
    private void showLoadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogForLoading.getInstance().dismiss();
                Toast.makeText(PreferNewHousingDetailsAct.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns the listing's label string into one bordered TextView chip per label inside the
     * description row.
     */
    private void dynamicAddView(String houseLabel) {
        // Splits on the full-width comma "，", not the ASCII one, so "近地铁，精装" gives two chips.
        String[] split = houseLabel.split("[，]");
        for (String s : split) {
            typeList.add(s);
        }
        // Walks the whole typeList, not just the pieces split in this call.
        for (String string : typeList) {
            TextView textView = new TextView(this);
            textView.setText(string);
            textView.setTextSize(12);
            textView.setPadding(8, 3, 8, 3);
            textView.setBackgroundResource(R.drawable.button_background_shape_10);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 20 px right margin keeps adjacent chips apart.
            lp.setMargins(0, 0, 20, 0);
            textView.setLayoutParams(lp);
            newHouseDetailsAddView.addView(textView);
        }
    }

    /**
     * Sets up automatic paging every 3000 ms, using NetImageLoadHolder to load each page's image
     * and two indicator images for the dots.
     */
    private void initBanner(final List bannerList) {
        //设置图片集合
        newHouseDetailsBanner.startTurning(3000);//设置轮播和轮播间隔
        // Each banner page gets its own NetImageLoadHolder from this factory.
        newHouseDetailsBanner.setPages(new CBViewHolderCreator<NetImageLoadHolder>() {
            @Override
            public NetImageLoadHolder createHolder() {
                return new NetImageLoadHolder();
            }
        }, bannerList).setPageIndicator(new int[]{R.mipmap.point1, R.mipmap.point0}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
    }

    private void initMapData(String address) {
        // Map settings and the marker are set up only once; later calls just run a new geocode.
        if (houseMap == null) {
            houseMap = newHouseDetailsMapView.getMap();
            UiSettings uiSettings = houseMap.getUiSettings();
            uiSettings.setLogoPosition(2);//设置地图logo显示在右边
            uiSettings.setZoomControlsEnabled(false);//设置地图默认的Zoom控制按钮是否显示
            uiSettings.setCompassEnabled(true);//设置地图默认的指南针是否显示
            uiSettings.setRotateGesturesEnabled(false);//设置地图是否可以手动旋转
            // Anchored at its centre so the icon sits over the geocoded point.
            houseMarker = houseMap.addMarker(new MarkerOptions().
                    anchor(0.5f, 0.5f).
                    icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.gps_point)));
        }

        // The query text is the city followed by the address, with the city also passed as the
        // search area; for example city "X" and address "Y路1号" become "XY路1号".
        GeocodeQuery houseQuery = new GeocodeQuery(cityName + address, cityName);//定位查询地址
        houseGeocodeSearch = new GeocodeSearch(this);
        houseGeocodeSearch.getFromLocationNameAsyn(houseQuery);
        houseGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                // Closes the loading dialog whatever the result code is.
                DialogForLoading.getInstance().dismiss();
                //得到编码地址点集合
                if (i == 1000) {
                    // Only code 1000 with a non-empty address list moves the map; otherwise the
                    // camera and marker stay where they were.
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {

                        // Only the first match is used when several are returned.
                        GeocodeAddress houseAddress = geocodeResult.getGeocodeAddressList().get(0);

                        // The camera moves to zoom level 15, and the marker is then placed on the
                        // same point.
                        houseMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(houseAddress
                                .getLatLonPoint()), 15));

                        houseMarker.setPosition(AMapUtil.convertToLatLng(houseAddress
                                .getLatLonPoint()));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_house_details_back:
                finish();
                break;
            case R.id.new_house_details_attention:
                // Follow when isLike is "0", unfollow when it is "1"; before loading, or with any
                // other value, the tap does nothing.
                if (TextUtils.equals("0", isLike)) {
                    houseAttention();
                } else if (TextUtils.equals("1", isLike)) {
                    houseUnAttention();
                }
                break;
            case R.id.new_house_details_we_chat:
                // ACTION_CALL needs CALL_PHONE, so without it the tap only asks for the permission
                // (request code 0); the call dialog appears on a later tap once it is granted.
                if (!EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
                    EasyPermissions.requestPermissions(this, "需要获取拨打电话的功能权限，请授权以获取更好的服务", 0, Manifest.permission.CALL_PHONE);
                } else {
                    dialog2 = new DialogByTwoButton(PreferNewHousingDetailsAct.this, "提示", "是否呼叫客服电话？", "取消", "确定");
                    dialog2.show();
                    dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                        @Override
                        public void doNegative() {
                            dialog2.dismiss();

                        }

                        @Override
                        public void doPositive() throws JSONException {
                            dialog2.dismiss();
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:010-00000000"));
                            startActivity(intent);
                        }
                    });
                }
                break;
            case R.id.new_house_details_more:
                // The details page receives the same house id under its own extra key.
                Intent intent = new Intent(PreferNewHousingDetailsAct.this, PreferNewHouseDetailsMoreAct.class);
                intent.putExtra("BUY_NEW_HOUSE_TO_ID", houseId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts the house id as a form field, with the session id and soleId in the query string; the
     * UI changes only on a successful reply.
     */
    private void houseAttention() {
        FormBody body = new FormBody.Builder().add("id", houseId).build();
        Request request = new Request.Builder().url("http://203.0.113.10:8080/house-api/house/houseNewLike/forMy" + "?jsessionid="
                + sessionId + "&soleId=" + soleId).post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                final RegisterRequest attentionRequest = parseOrNull(string, RegisterRequest.class);
                if (attentionRequest != null && attentionRequest.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PreferNewHousingDetailsAct.this, "房源关注成功", Toast.LENGTH_SHORT).show();
                            newHouseDetailsAttention.setImageResource(R.mipmap.star1);
                            // Marks the house as followed so the next star tap unfollows it.
                            isLike = "1";
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends a PUT with an empty JSON body and passes the house id as the ids query value; like
     * following, it updates the star only on success.
     */
    private void houseUnAttention() {

        RequestBody body = RequestBody.create(GlobalConsts.JSON, "");
        Request request = new Request.Builder().url("http://203.0.113.10:8080/house-api/house/houseNewCancelLike/forMy" + "?jsessionid=" + sessionId + "&soleId=" + soleId + "&ids=" + houseId).put(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                final RegisterRequest attentionRequest = parseOrNull(string, RegisterRequest.class);
                if (attentionRequest != null && attentionRequest.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PreferNewHousingDetailsAct.this, "房源取消关注", Toast.LENGTH_SHORT).show();
                            newHouseDetailsAttention.setImageResource(R.mipmap.star2);
                            // Marks the house as not followed so the next star tap follows it
                            // again.
                            isLike = "0";
                        }
                    });
                }
            }
        });
    }

    //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，保存地图当前的状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map save its state into the same bundle that onCreate later passes to
        // MapView.onCreate.
        newHouseDetailsMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume and pause calls forwarded so the map matches the
        // activity's state.
        newHouseDetailsMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        newHouseDetailsMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        newHouseDetailsMapView.onDestroy();
        // Requests are paused only on the main thread and only while the activity is neither
        // finishing nor destroyed, because Glide.with rejects destroyed activities.
        if (!Util.isOnMainThread()) {
            return;
        } else if (this.isFinishing() || this.isDestroyed()) {
            return;
        }
        Glide.with(this).
                pauseRequests();
    }
}
