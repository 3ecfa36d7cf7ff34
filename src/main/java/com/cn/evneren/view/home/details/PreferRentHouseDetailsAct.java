/*
 * Shows the details of one rental listing: it picks the listing id from the launching intent,
 * fetches the listing as JSON over HTTP, and fills text views, amenity rows, a photo banner and a
 * map marker placed by geocoding the address. The fields filled by that load are shared state. The
 * like toggle uses houseId and isLike, and the chat flow uses targetId, houseDetailsResults and
 * the rendered text. A like is toggled with a POST or a PUT whose answer flips the star icon. Chat
 * opens only after a consent popup. It then checks the last custom header message in the private
 * conversation before opening it or sending a new header first.
 */
package com.cn.evneren.view.home.details;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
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
import com.cn.evneren.R;
import com.cn.evneren.RCMessageContent.AppointmentHeaderMessage;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.HouseDetailsRequest;
import com.cn.evneren.entity.RegisterRequest;
import com.cn.evneren.util.AMapUtil;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.GlobalConsts;
import com.cn.evneren.util.MapContainer;
import com.cn.evneren.util.NetImageLoadHolder;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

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

/**
 * Views and click listeners are injected by Jet from the annotations, so the annotated fields are
 * null until Jet.bind runs in onCreate. Clicks on the annotated views and on the popup's two
 * buttons all arrive in onClick.
 */
public class PreferRentHouseDetailsAct extends BaseActivity implements View.OnClickListener {

    @JFindView(R.id.prefer_rent_house_details_we_chat)
    @JFindViewOnClick(R.id.prefer_rent_house_details_we_chat)
    private TextView preferRentHouseDetailsWeChat;
    @JFindView(R.id.prefer_rent_house_details_collection)
    @JFindViewOnClick(R.id.prefer_rent_house_details_collection)
    private ImageView preferRentHouseDetailsCollection;
    @JFindView(R.id.prefer_rent_house_details_back)
    @JFindViewOnClick(R.id.prefer_rent_house_details_back)
    private ImageView preferRentHouseDetailsBack;
    @JFindView(R.id.prefer_rent_house_details_picture_type)
    private TextView preferRentHouseDetailsPictureType;
    @JFindView(R.id.prefer_rent_house_details_banner)
    private ConvenientBanner preferRentHouseDetailsBanner;
    @JFindView(R.id.prefer_rent_house_details_type)
    private TextView preferRentHouseDetailsType;
    @JFindView(R.id.prefer_rent_house_details_tv1)
    private TextView preferRentHouseDetailsTv1;
    @JFindView(R.id.prefer_rent_house_details_tv2)
    private TextView preferRentHouseDetailsTv2;
    @JFindView(R.id.prefer_rent_house_details_tv3)
    private TextView preferRentHouseDetailsTv3;
    @JFindView(R.id.prefer_rent_house_details_tv4)
    private TextView preferRentHouseDetailsTv4;
    @JFindView(R.id.prefer_rent_house_details_monthly_rent)
    private TextView preferRentHouseDetailsMonthlyRent;
    @JFindView(R.id.prefer_rent_house_details_tv6)
    private TextView preferRentHouseDetailsTv6;
    @JFindView(R.id.prefer_rent_house_details_tv8)
    private TextView preferRentHouseDetailsTv8;
    @JFindView(R.id.prefer_rent_house_details_tv10)
    private TextView preferRentHouseDetailsTv10;
    @JFindView(R.id.prefer_rent_house_details_info_tv2)
    private TextView preferRentHouseDetailsInfoTv2;
    @JFindView(R.id.prefer_rent_house_details_info_tv4)
    private TextView preferRentHouseDetailsInfoTv4;
    @JFindView(R.id.prefer_rent_house_details_info_tv6)
    private TextView preferRentHouseDetailsInfoTv6;
    @JFindView(R.id.prefer_rent_house_details_info_tv8)
    private TextView preferRentHouseDetailsInfoTv8;
    @JFindView(R.id.prefer_rent_house_details_info_tv10)
    private TextView preferRentHouseDetailsInfoTv10;
    @JFindView(R.id.prefer_rent_house_details_address)
    private TextView preferRentHouseDetailsAddress;
    @JFindView(R.id.prefer_rent_house_details_info_tv14)
    private TextView preferRentHouseDetailsInfoTv14;
    @JFindView(R.id.prefer_rent_house_details_info_tv16)
    private TextView preferRentHouseDetailsInfoTv16;
    @JFindView(R.id.prefer_rent_house_details_info_tv18)
    private TextView preferRentHouseDetailsInfoTv18;
    @JFindView(R.id.prefer_rent_house_details_info_tv20)
    private TextView preferRentHouseDetailsInfoTv20;
    @JFindView(R.id.prefer_rent_house_details_info_tv22)
    private TextView preferRentHouseDetailsInfoTv22;
    @JFindView(R.id.prefer_rent_house_description_tv1)
    private TextView preferRentHouseDescriptionTv1;
    @JFindView(R.id.prefer_rent_house_details_head)
    private ImageView preferRentHouseDetailsHead;
    @JFindView(R.id.prefer_rent_house_details_name)
    private TextView preferRentHouseDetailsName;
    /**
     * One client per activity instance, shared by the detail load, the like call and the unlike
     * call.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Read from a different intent extra depending on houseTag, and stays null when the tag
     * matches none of the known values.
     */
    private String houseId;
    private String uid;
    private String sessionId;
    private String soleId;
    private PopupWindow weChatPW;
    /**
     * Id of the user who published the listing, filled on load, and used both to block chatting
     * with oneself and as the chat peer.
     */
    private String targetId;
    @JFindView(R.id.prefer_rent_house_details_config1)
    private LinearLayout preferRentHouseDetailsConfig1;
    @JFindView(R.id.prefer_rent_house_details_config2)
    private LinearLayout preferRentHouseDetailsConfig2;
    @JFindView(R.id.prefer_rent_house_details_config3)
    private LinearLayout preferRentHouseDetailsConfig3;
    @JFindView(R.id.prefer_rent_house_details_config4)
    private LinearLayout preferRentHouseDetailsConfig4;
    @JFindView(R.id.prefer_rent_house_details_config5)
    private LinearLayout preferRentHouseDetailsConfig5;
    @JFindView(R.id.prefer_rent_house_details_config6)
    private LinearLayout preferRentHouseDetailsConfig6;
    @JFindView(R.id.prefer_rent_house_details_config7)
    private LinearLayout preferRentHouseDetailsConfig7;
    @JFindView(R.id.prefer_rent_house_details_config8)
    private LinearLayout preferRentHouseDetailsConfig8;
    @JFindView(R.id.prefer_rent_house_details_config9)
    private LinearLayout preferRentHouseDetailsConfig9;
    @JFindView(R.id.prefer_rent_house_details_config10)
    private LinearLayout preferRentHouseDetailsConfig10;
    /**
     * Text form of the listing's amenities; initHouseConfig shows a row for each known amenity
     * word it contains.
     */
    private String houseRentConfig;
    @JFindView(R.id.prefer_rent_house_details_map_view)
    private MapView preferRentHouseDetailsMapView;
    private AMap houseMap;
    private GeocodeSearch houseGeocodeSearch;
    private String houseAddress;
    private String city;
    private Marker houseMarker;
    /**
     * Identifies the screen that opened this activity and decides which intent extra holds the
     * house id.
     */
    private String houseTag;
    @JFindView(R.id.prefer_rent_house_details_sc)
    private ScrollView preferRentHouseDetailsSc;
    /**
     * Wraps the map inside the scroll view; it is given the scroll view in onCreate.
     */
    private MapContainer qualityRentalDetailsMapContainer;
    private DialogByTwoButton dialog2;
    /**
     * The house id and appointment state read from the newest custom header message in the chat
     * history with the publisher.
     */
    private String oldHouseId;
    private String oldStatus = "";
    private String phone;
    /**
     * Address plus room layout text, built after load and sent inside the chat header message.
     */
    private String address = "";
    /**
     * Filled once per successful load with six image URLs in room order, matching the page titles
     * chosen in onPageSelected.
     */
    private List<String> bannerList = new ArrayList<>();
    @JFindView(R.id.prefer_rent_house_details_chat_ll)
    private LinearLayout preferRentHouseDetailsChatLL;
    /**
     * "0" means not liked and "1" means liked; it stays empty until the load finishes, so star
     * clicks before then do nothing.
     */
    private String isLike = "";
    /**
     * The parsed listing, read later by sendCustomMessage; it is null until the detail request
     * succeeds.
     */
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResults;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prefer_rent_house_details_layout);
        // Must run before any annotated view field is touched, including the chat bar hidden just
        // below.
        Jet.bind(this);

        // Session, user and phone values saved at login; missing keys fall back to empty strings,
        // so a logged-out user sends empty values in the query strings.
        SharedPreferences spf = getSharedPreferences("user_info", 0);
        sessionId = spf.getString("sessionId", "");
        soleId = spf.getString("soleId", "");
        uid = spf.getString("uid", "");
        phone = spf.getString("phone", "");

        Intent intent = this.getIntent();
        // Each caller stores the id under its own extra key, so the tag is compared to pick the
        // key. An unknown or missing tag leaves houseId null.
        houseTag = intent.getStringExtra("PREFER_RENT_HOUSE_TAG");
        if (TextUtils.equals("优选出租数据一", houseTag)) {
            houseId = intent.getStringExtra("PREFER_RENT_HOUSE_ID1");
        } else if (TextUtils.equals("优选出租数据二", houseTag)) {
            houseId = intent.getStringExtra("PREFER_RENT_HOUSE_ID2");
        } else if (TextUtils.equals("租房", houseTag)) {
            houseId = intent.getStringExtra("PREFER_RENT_HOUSE_ID");
        } else if (TextUtils.equals("租房推荐", houseTag)) {
            houseId = intent.getStringExtra("RECOMMEND_RENT_HOUSE_ID");
        } else if (TextUtils.equals("我的足迹_租房", houseTag)) {
            houseId = intent.getStringExtra("MY_FOCUS_HOUSE_ID");
        } else if (TextUtils.equals("我的发布_租房", houseTag)) {
            houseId = intent.getStringExtra("MY_RELEASE_HOUSE_ID");
            // When the listing is opened from the user's own published list, the chat bar is
            // hidden, since it is their own listing.
            preferRentHouseDetailsChatLL.setVisibility(View.GONE);
        } else if (TextUtils.equals("我的关注", houseTag)) {
            houseId = intent.getStringExtra("HOUSE_ID");
        }

        qualityRentalDetailsMapContainer = (MapContainer) preferRentHouseDetailsSc.findViewById(R.id.prefer_rent_house_details_map_container);
        qualityRentalDetailsMapContainer.setScrollView(preferRentHouseDetailsSc);

        // The request is asynchronous. The map is only used later, in the UI-thread callback,
        // after MapView.onCreate on the next line has already run.
        initData();
        preferRentHouseDetailsMapView.onCreate(savedInstanceState);
    }

    private void initData() {
        // A state of -1 means no network. Then nothing is requested and no message is shown, so
        // the page stays empty.
        int netWorkState = NetUtil.getInstance().getNetWorkState(PreferRentHouseDetailsAct.this);
        if (netWorkState != -1) {
            //加载提示框打开
            DialogForLoading.getInstance().show(PreferRentHouseDetailsAct.this);
            Request request = new Request.Builder()
                    .url("http://203.0.113.10:8080/house-api/house/house/" + houseId + "?userId=" + uid)
                    .build();
            // OkHttp calls back on a background thread, so every view update below is posted with
            // runOnUiThread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The loading dialog is closed here as well, since the geocode callback that
                    // would otherwise close it is never reached.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //加载提示框关闭
                            DialogForLoading.getInstance().dismiss();
                            Toast.makeText(PreferRentHouseDetailsAct.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body string can be read only once. A body that is not valid JSON for
                    // HouseDetailsRequest becomes null and takes the failure branch.
                    final HouseDetailsRequest houseDetailsRequest = parseOrNull(response.body().string(), HouseDetailsRequest.class);
                    if (houseDetailsRequest != null && houseDetailsRequest.isSuccess()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //加载提示框关闭
                                DialogForLoading.getInstance().dismiss();

                                houseDetailsResults = houseDetailsRequest.getResult();
                                city = houseDetailsResults.getCity();
                                //房源发布者id(为了发起微聊)
                                targetId = String.valueOf(houseDetailsResults.getUserId());
                                //房源配置
                                houseRentConfig = String.valueOf(houseDetailsResults.getRentConfig());
                                //房源地址
                                houseAddress = String.valueOf(houseDetailsResults.getDetailAddress());

                                // Each image is inserted at index 0, so the last insert ends up
                                // first. The final order is master bedroom, second bedroom, living
                                // room, kitchen, toilet, other, which is what onPageSelected
                                // expects for pages 0 to 5.
                                bannerList.add(0, String.valueOf(houseDetailsResults.getOtherRoomImg()));
                                bannerList.add(0, String.valueOf(houseDetailsResults.getToiletImg()));
                                bannerList.add(0, String.valueOf(houseDetailsResults.getKitchenImg()));
                                bannerList.add(0, String.valueOf(houseDetailsResults.getLivingRoomImg()));
                                bannerList.add(0, String.valueOf(houseDetailsResults.getSencondBrImg()));
                                bannerList.add(0, String.valueOf(houseDetailsResults.getMasterBrImg()));

                                // Only a trailing ".0" is cut, so 3500.0 becomes 3500 while 3500.5
                                // stays as it is. A null price becomes the text "null", which is
                                // checked below.
                                String totalPrice = String.valueOf(houseDetailsResults.getTotalPrice()).replaceAll("\\.0$", "");
                                // Every ".0" is removed, so a count printed as 2.0 becomes 2,
                                // giving text such as 2室1厅1卫 on the layout line.
                                String houseLayout1 = String.valueOf(houseDetailsResults.getLayout()).replaceAll("\\.0", "");
                                String houseLayout2 = String.valueOf(houseDetailsResults.getLivingRoomCount()).replaceAll("\\.0", "");
                                String houseLayout3 = String.valueOf(houseDetailsResults.getBathroomCount()).replaceAll("\\.0", "");
                                // Compared later as text, so only a value printed exactly as 1.0
                                // shows that an elevator exists.
                                String hasElevator = String.valueOf(houseDetailsResults.getHasElevator());
                                // String.valueOf turns a null time into the text "null", which is
                                // why the checks below compare against that word instead of
                                // testing for null.
                                String time1 = String.valueOf(houseDetailsResults.getRentStartTime());
                                String time2 = String.valueOf(houseDetailsResults.getRentEndTime());

                                preferRentHouseDetailsTv1.setText(houseDetailsResults.getTitle());
                                // The day count is joined with its unit before valueOf runs, so a
                                // null count prints as "null".
                                preferRentHouseDetailsTv2.setText("在线" + String.valueOf(houseDetailsResults.getOnlineDay() + "天"));
                                preferRentHouseDetailsTv3.setText("发布" + String.valueOf(houseDetailsResults.getPublicCount()) + "条");
                                preferRentHouseDetailsTv4.setText("约看：" + String.valueOf(houseDetailsResults.getMeetCount()) + "次");
                                preferRentHouseDetailsType.setText("(" + houseDetailsResults.getPayType() + ")");
                                preferRentHouseDetailsTv6.setText(houseLayout1 + "室" + houseLayout2 + "厅" + houseLayout3 + "卫");
                                preferRentHouseDetailsTv8.setText(String.valueOf(houseDetailsResults.getAcreage()));
                                preferRentHouseDetailsTv10.setText(houseDetailsResults.getRenovationType());
                                preferRentHouseDetailsInfoTv2.setText(String.valueOf(houseDetailsResults.getOrientation()));
                                preferRentHouseDetailsInfoTv4.setText(String.valueOf(houseDetailsResults.getDetailAddress()));
                                preferRentHouseDetailsInfoTv6.setText(String.valueOf(houseDetailsResults.getRentType()));
                                preferRentHouseDetailsInfoTv8.setText(String.valueOf(houseDetailsResults.getRentRequire()));
                                preferRentHouseDetailsInfoTv10.setText(city);
                                preferRentHouseDetailsInfoTv14.setText(houseDetailsResults.getFloor() + "层 (共" + houseDetailsResults.getTotalFloor() + "层)");
                                // Keeps only the first eleven characters of the publish time. This
                                // assumes the server text is at least that long.
                                preferRentHouseDetailsInfoTv18.setText(houseDetailsResults.getPublicTime().substring(0, 11));
                                preferRentHouseDescriptionTv1.setText(houseDetailsResults.getRemark());
                                preferRentHouseDetailsAddress.setText(city + houseAddress);
                                // Built from the layout text just set on tv6, so this line must
                                // stay after that setText call.
                                address = houseAddress + "  " + preferRentHouseDetailsTv6.getText().toString().trim();

                                //头像
                                String headImage = houseDetailsResults.getHeadImg();
                                // An empty or null head image URL falls back to the bundled app
                                // icon instead of loading through Glide.
                                if (TextUtils.isEmpty(headImage)) {
                                    preferRentHouseDetailsHead.setImageResource(R.mipmap.icon);
                                } else {
                                    Glide.with(PreferRentHouseDetailsAct.this).load(houseDetailsResults.getHeadImg()).into(preferRentHouseDetailsHead);
                                }
                                preferRentHouseDetailsName.setText(houseDetailsResults.getNickName());

                                // Any value other than "0", including null, is treated as liked
                                // and shows the filled star.
                                if (TextUtils.equals("0", String.valueOf(houseDetailsResults.getIsLike()))) {
                                    preferRentHouseDetailsCollection.setImageResource(R.mipmap.star2);
                                    isLike = "0";
                                } else {
                                    preferRentHouseDetailsCollection.setImageResource(R.mipmap.star1);
                                    isLike = "1";
                                }

                                if (TextUtils.equals("null", time1)) {
                                    preferRentHouseDetailsInfoTv20.setText("无");
                                } else {
                                    preferRentHouseDetailsInfoTv20.setText(time1.substring(0, 11));
                                }
                                if (TextUtils.equals("null", time2)) {
                                    preferRentHouseDetailsInfoTv22.setText("无");
                                } else {
                                    preferRentHouseDetailsInfoTv22.setText(time2.substring(0, 11));
                                }

                                if (TextUtils.equals("null", totalPrice)) {
                                    preferRentHouseDetailsMonthlyRent.setText("暂无报价");
                                } else {
                                    preferRentHouseDetailsMonthlyRent.setText(totalPrice + "元/月");
                                }

                                if (TextUtils.equals("1.0", hasElevator)) {
                                    preferRentHouseDetailsInfoTv16.setText("有");
                                } else {
                                    preferRentHouseDetailsInfoTv16.setText("无");
                                }

                                // These three calls need the fields set above: the config string,
                                // the filled bannerList, and the city and address used for
                                // geocoding.
                                initHouseConfig(houseRentConfig);

                                initBanner();


                                initMapData();
                            }
                        });
                    } else {
                        // Reached both for an unparsable body and for a response whose success
                        // flag is false.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //加载提示框关闭
                                DialogForLoading.getInstance().dismiss();
                                Toast.makeText(PreferRentHouseDetailsAct.this, "房源信息获取失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        }
    }

    /** The body read as the given answer; null for a body that is not such JSON (an error page). */
    private static <T> T parseOrNull(String body, Class<T> type) {
        try {
            // Gson returns null for an empty body, so callers handle an empty answer and an error
            // page the same way.
            return new Gson().fromJson(body, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * An empty string shows no rows, and a null config arrives here as the text "null". Each check
     * is independent, so a config naming several amenities shows several rows. The match is on
     * substrings, so any text containing a word counts.
     */
    private void initHouseConfig(String houseRentConfig) {
        // 房源配置
        if (!TextUtils.equals("", houseRentConfig)) {
            if (houseRentConfig.contains("床")) {
                preferRentHouseDetailsConfig1.setVisibility(View.VISIBLE);
            }
            if (houseRentConfig.contains("电视")) {
                preferRentHouseDetailsConfig2.setVisibility(View.VISIBLE);
            }
            if (houseRentConfig.contains("冰箱")) {
                preferRentHouseDetailsConfig3.setVisibility(View.VISIBLE);
            }
            if (houseRentConfig.contains("洗衣机")) {
                preferRentHouseDetailsConfig4.setVisibility(View.VISIBLE);
            }
            if (houseRentConfig.contains("空调")) {
                preferRentHouseDetailsConfig5.setVisibility(View.VISIBLE);
            }
            if (houseRentConfig.contains("宽带")) {
                preferRentHouseDetailsConfig6.setVisibility(View.VISIBLE);
            }
            if (houseRentConfig.contains("独立卫生间")) {
                preferRentHouseDetailsConfig7.setVisibility(View.VISIBLE);
            }
            if (houseRentConfig.contains("阳台")) {
                preferRentHouseDetailsConfig8.setVisibility(View.VISIBLE);
            }
            if (houseRentConfig.contains("衣柜")) {
                preferRentHouseDetailsConfig9.setVisibility(View.VISIBLE);
            }
            if (houseRentConfig.contains("沙发")) {
                preferRentHouseDetailsConfig10.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化Banner
     */
    private void initBanner() {
        // Auto-turns the pages every 3000 ms, over the page list set on the next call.
        preferRentHouseDetailsBanner.startTurning(3000);
        preferRentHouseDetailsBanner.setPages(
                new CBViewHolderCreator<NetImageLoadHolder>() {
                    @Override
                    public NetImageLoadHolder createHolder() {
                        return new NetImageLoadHolder();
                    }
                }, bannerList)
                .setPageIndicator(new int[]{R.mipmap.point1, R.mipmap.point0})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The position indexes bannerList, whose order is fixed by the inserts in
                        // the load callback. Positions beyond 5 leave the label unchanged.
                        switch (position) {
                            case 0:
                                preferRentHouseDetailsPictureType.setText("主卧");
                                break;
                            case 1:
                                preferRentHouseDetailsPictureType.setText("次卧");
                                break;
                            case 2:
                                preferRentHouseDetailsPictureType.setText("客厅");
                                break;
                            case 3:
                                preferRentHouseDetailsPictureType.setText("厨房");
                                break;
                            case 4:
                                preferRentHouseDetailsPictureType.setText("卫生间");
                                break;
                            case 5:
                                preferRentHouseDetailsPictureType.setText("其他");
                                break;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
    }

    /**
     * 地图数据
     */
    private void initMapData() {

        // The map settings and the single marker are created only once, so calling this again just
        // repeats the geocode and moves the same marker.
        if (houseMap == null) {
            houseMap = preferRentHouseDetailsMapView.getMap();
            //设置logo显示位置
            houseMap.getUiSettings().setLogoPosition(2);
            //隐藏缩放按钮
            houseMap.getUiSettings().setZoomControlsEnabled(false);
            //显示指南针
            houseMap.getUiSettings().setCompassEnabled(true);
            //禁止地图的旋转
            houseMap.getUiSettings().setRotateGesturesEnabled(false);
            //初始化一个点Marker
            MarkerOptions markerOption = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
            houseMarker = houseMap.addMarker(markerOption);
        }

        // The query combines city and street address and also limits the search to that city. For
        // example, a city plus a street address yields one query text searched within that city.
        GeocodeQuery query = new GeocodeQuery(city + houseAddress, city);
        houseGeocodeSearch = new GeocodeSearch(PreferRentHouseDetailsAct.this);
        houseGeocodeSearch.getFromLocationNameAsyn(query);
        // The listener is attached right after the asynchronous search starts, and only forward
        // geocoding is handled.
        houseGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                //加载提示框关闭
                DialogForLoading.getInstance().dismiss();

                // 1000 is the success code of the AMap search service. On any other code, or when
                // no address is found, the camera and marker stay where they were.
                if (rCode == 1000) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                        // The first geocode match is used. The camera animates to it at zoom 15,
                        // and the centre-anchored marker moves to the same point.
                        houseMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(geocodeAddress.getLatLonPoint()), 15.0f));
                        houseMarker.setPosition(AMapUtil.convertToLatLng(geocodeAddress.getLatLonPoint()));
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prefer_rent_house_details_back:
                finish();
                break;
            case R.id.prefer_rent_house_details_we_chat:
                // Chat is refused only when the publisher id is known and equals the current user.
                // Before the load finishes, targetId is still null and the popup opens anyway.
                if (!TextUtils.isEmpty(targetId) && TextUtils.equals(uid, targetId)) {
                    Toast.makeText(this, "无法与自己聊天", Toast.LENGTH_SHORT).show();
                } else {
                    showWeChatPW();
                }
                break;
            case R.id.prefer_rent_house_details_collection:
                // The choice follows isLike. Each request flips isLike only after the server
                // reports success, so repeated taps before an answer send the same request again.
                if (TextUtils.equals("0", isLike)) {
                    houseAttention();
                } else if (TextUtils.equals("1", isLike)) {
                    houseUnAttention();
                }
                break;
            // These two ids belong to the popup's buttons, which showWeChatPW registers with this
            // listener. weChatPW is therefore set whenever these cases run.
            case R.id.we_chat_cancel:
                weChatPW.dismiss();
                break;
            case R.id.we_chat_determine:
                weChatPW.dismiss();
                messageJudge();
                break;
        }
    }

    /**
     * 关注房源
     */
    private void houseAttention() {
        // Likes use a POST form carrying the house id, with the session and sole id in the query
        // string.
        FormBody formBody = new FormBody.Builder()
                .add("id", houseId)
                .build();
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8080/house-api/house/houseLike/forMy?jsessionid=" + sessionId + "&soleId=" + soleId)
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PreferRentHouseDetailsAct.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                RegisterRequest attentionRequest = parseOrNull(response.body().string(), RegisterRequest.class);
                // A failed or unparsable answer shows nothing and leaves the star and isLike
                // unchanged.
                if (attentionRequest != null && attentionRequest.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PreferRentHouseDetailsAct.this, "房源关注成功", Toast.LENGTH_SHORT).show();
                            preferRentHouseDetailsCollection.setImageResource(R.mipmap.star1);
                            isLike = "1";
                        }
                    });
                }
            }
        });
    }

    /**
     * 取消关注房源
     */
    private void houseUnAttention() {
        // Unlike uses a PUT with an empty JSON body, and the house id goes in the ids query
        // parameter instead.
        RequestBody body = RequestBody.create(GlobalConsts.JSON, "");
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8080/house-api/house/houseCancelLike/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "&ids=" + houseId)
                .put(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PreferRentHouseDetailsAct.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                RegisterRequest attentionRequest = parseOrNull(response.body().string(), RegisterRequest.class);
                // As with liking, only a successful answer turns the star back to empty and sets
                // isLike to "0".
                if (attentionRequest != null && attentionRequest.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PreferRentHouseDetailsAct.this, "房源取消关注", Toast.LENGTH_SHORT).show();
                            preferRentHouseDetailsCollection.setImageResource(R.mipmap.star2);
                            isLike = "0";
                        }
                    });
                }
            }
        });
    }

    /**
     * A new popup is built on every call and replaces the weChatPW reference, which onClick and
     * dispatchTouchEvent then use.
     */
    private void showWeChatPW() {
        View weChatView = View.inflate(this, R.layout.we_chat_pw, null);

        //声明宽度
        int width = ScreenUtils.getScreenWidth(this) / 10 * 9;
        weChatPW = new PopupWindow(weChatView, width, ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置屏幕透明度
        backgroundAlpha(0.6f);

        // 创建弹窗的监听
        final TextView weChatCancel = (TextView) weChatView.findViewById(R.id.we_chat_cancel);
        final TextView weChatDetermine = (TextView) weChatView.findViewById(R.id.we_chat_determine);
        final CheckBox weChatCb = (CheckBox) weChatView.findViewById(R.id.we_chat_cb);

        // The confirm button is enabled and shown in the active colour only while the consent box
        // is checked. Unchecking it disables the button again.
        weChatCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    weChatDetermine.setEnabled(true);
                    weChatDetermine.setTextColor(ContextCompat.getColor(PreferRentHouseDetailsAct.this, R.color.yellow));
                } else {
                    weChatDetermine.setEnabled(false);
                    weChatDetermine.setTextColor(ContextCompat.getColor(PreferRentHouseDetailsAct.this, R.color.text_un_check));
                }
            }
        });

        weChatCancel.setOnClickListener(this);
        weChatDetermine.setOnClickListener(this);

        //点击弹窗以外的地方弹窗不消失
        weChatPW.setFocusable(false);
        weChatPW.setOutsideTouchable(false);
        //如果这个一不设置的话，那么背景就是平常所看到的那种灰色背景
        weChatPW.setBackgroundDrawable(new ColorDrawable(0));
        weChatPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        weChatPW.showAtLocation(weChatView, Gravity.CENTER, 0, 0);
        weChatPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 知晓了后点击进入微聊操作
     */
    private void messageJudge() {
        // Asks the chat library to attach the current user's info to the messages it sends.
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        // Queries the private conversation with the publisher, filtered by the custom header
        // message type, and asks for one message.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, "msg:AppointmentHeaderMessage", -1, 1, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages != null && !messages.isEmpty()) {
                    // If several messages come back, the last one's values win. Each entry is cast
                    // to AppointmentHeaderMessage, so the filter must keep out other message
                    // types.
                    for (Message m : messages) {
                        MessageContent messageContent = m.getContent();
                        oldHouseId = ((AppointmentHeaderMessage) messageContent).getHouseId();
                        oldStatus = ((AppointmentHeaderMessage) messageContent).getAppointmentState();
                    }

                    // houseId goes through valueOf, so a null id compares as the text "null".
                    if (!TextUtils.equals(String.valueOf(houseId), oldHouseId)) {
                        //两者发送的租房id和表头的租房id不一致，判断是否开启新的会话
                        if (TextUtils.equals("0", oldStatus) || TextUtils.equals("6", oldStatus)) {
                            RongIM.getInstance().startConversation(PreferRentHouseDetailsAct.this, Conversation.ConversationType.PRIVATE, targetId, "");
                        } else {
                            dialog2 = new DialogByTwoButton(PreferRentHouseDetailsAct.this, "提示", "您与当前需求发布者还有未完成的预约会话，是否针对该出租需求开启新的聊天会话", "取消", "确定");
                            dialog2.show();
                            dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                                @Override
                                public void doNegative() {
                                    dialog2.dismiss();
                                }

                                @Override
                                public void doPositive() throws JSONException {
                                    dialog2.dismiss();
                                    // Confirming sends a fresh header for this listing. The
                                    // conversation opens only after that send succeeds.
                                    sendCustomMessage();
                                }
                            });
                        }
                    } else if (TextUtils.equals(String.valueOf(houseId), oldHouseId)) {
                        //两者发送的租房id和表头的租房id一致，直接进入微聊页面
                        RongIM.getInstance().startConversation(PreferRentHouseDetailsAct.this, Conversation.ConversationType.PRIVATE, targetId, "");
                    }
                } else {
                    // With no earlier header in the history, a header for this listing is always
                    // sent before the chat opens.
                    sendCustomMessage();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // A history error stops the flow here, so no message is sent and no chat opens.
                Toast.makeText(PreferRentHouseDetailsAct.this, "获取聊天记录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 发送自定义消息
     */
    private void sendCustomMessage() {
        // Relies on the load having finished. houseDetailsResults and the publish date and rent
        // text views must already be filled, or the master bedroom image lookup throws on null.
        AppointmentHeaderMessage appointmentHeaderMessage = AppointmentHeaderMessage.obtain(
                "已发起聊天", "0", uid, targetId, null, null, null, phone, String.valueOf(houseId), null, null,
                String.valueOf(houseDetailsResults.getMasterBrImg()), houseDetailsResults.getTitle(), address, preferRentHouseDetailsInfoTv18.getText().toString().trim(),
                preferRentHouseDetailsMonthlyRent.getText().toString().trim());
        // The two text arguments are the push content and push data of the message, and both are
        // set to the same fixed text.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, appointmentHeaderMessage, "发起微聊", "发起微聊", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                // The conversation opens only after the header is stored, so the peer sees it as
                // the first entry of the chat.
                RongIM.getInstance().startConversation(PreferRentHouseDetailsAct.this, Conversation.ConversationType.PRIVATE, targetId, "");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Toast.makeText(PreferRentHouseDetailsAct.this, "发起微聊失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置遮盖
     *
     * @param bgAlpha 窗口透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the activity's own window, which dims everything behind the popup.
        // Values range from 0, fully clear, to 1, fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //拦截事件
        if (weChatPW != null && weChatPW.isShowing()) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView keeps its own state and needs each lifecycle call forwarded. Here and below,
        // each host lifecycle method passes its call on to the map.
        preferRentHouseDetailsMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        preferRentHouseDetailsMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        preferRentHouseDetailsMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the map's resources after the activity is torn down. Nothing here cancels the
        // pending HTTP or geocode callbacks.
        preferRentHouseDetailsMapView.onDestroy();
    }
}
