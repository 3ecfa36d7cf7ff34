/*
 * Lets a signed-in user publish a request to rent a home, or edit an existing one, and sends it as
 * JSON to the house API. onCreate binds the views and reads the session values. When it gets a
 * house id, it loads the saved request and fills every widget from it. Taps on the orientation and
 * decoration labels toggle a selected state. Orientation codes go to a Handler that builds the
 * combined label. The city pickers fill the street wheels from a district search and look up area
 * codes. The submit button validates the form, opens a confirmation popup, and that popup's
 * confirm button sends a POST for a new request or a PUT for an edited one.
 */
package com.cn.evneren.view.home.renting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.HouseDetailsRequest;
import com.cn.evneren.entity.ReleaseRequest;
import com.cn.evneren.util.DataConversionByShen;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.GetCityName;
import com.cn.evneren.util.GlobalConsts;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.ScreenUtils;
import com.cn.evneren.util.WheelView;
import com.google.gson.Gson;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.citywheel.CityPickerView;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity acts as the click listener for the annotated views and for the two popup buttons.
 * That is why onClick also handles remind_pw_cancel and remind_pw_determine, which live in a
 * layout inflated later.
 */
public class ForRentReleaseAct extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "test";
    @JFindViewOnClick(R.id.for_rent_release_back)
    @JFindView(R.id.for_rent_release_back)
    private ImageView forRentReleaseBack;//返回键
    @JFindViewOnClick(R.id.for_rent_release_city)//城市
    @JFindView(R.id.for_rent_release_city)
    private TextView forRentReleaseCity;
    @JFindView(R.id.for_rent_release_alternative_city)//备选城市
    @JFindViewOnClick(R.id.for_rent_release_alternative_city)
    private TextView forRentReleaseAlternativeCity;
    @JFindViewOnClick(R.id.for_rent_release_tv1)//北
    @JFindView(R.id.for_rent_release_tv1)
    private TextView froRentReleaseTv1;
    @JFindViewOnClick(R.id.for_rent_release_tv2)//东
    @JFindView(R.id.for_rent_release_tv2)
    private TextView froRentReleaseTv2;
    @JFindViewOnClick(R.id.for_rent_release_tv3)//南
    @JFindView(R.id.for_rent_release_tv3)
    private TextView froRentReleaseTv3;
    @JFindViewOnClick(R.id.for_rent_release_tv4)//西
    @JFindView(R.id.for_rent_release_tv4)
    private TextView froRentReleaseTv4;
    /**
     * Shows the combined orientation label in parentheses, such as "(东南向)". Submit validation
     * checks that it is not empty, and the JSON orientation field is built from it after stripping
     * everything but CJK characters.
     */
    @JFindView(R.id.for_rent_release_tv5)//方向
    private TextView froRentReleaseTv5;
    @JFindViewOnClick(R.id.rent_release_tv6)//毛坯房
    @JFindView(R.id.rent_release_tv6)
    private TextView rentReleaseTv6;
    @JFindViewOnClick(R.id.rent_release_tv7)//简单装修
    @JFindView(R.id.rent_release_tv7)
    private TextView rentReleaseTv7;
    @JFindViewOnClick(R.id.rent_release_tv8)//精装修
    @JFindView(R.id.rent_release_tv8)
    private TextView rentReleaseTv8;
    @JFindViewOnClick(R.id.rent_release_tv9)//豪华装修
    @JFindView(R.id.rent_release_tv9)
    private TextView rentReleaseTv9;
    @JFindView(R.id.rent_rg)
    private RadioGroup rentRg;
    @JFindView(R.id.rent_rb1)
    private RadioButton rentRB1;
    @JFindView(R.id.rent_rb2)
    private RadioButton rentRB2;
    @JFindView(R.id.rent_rb1)
    private RadioButton rentRb1;
    @JFindView(R.id.rent_rb1)
    private RadioButton rentRb2;
    /**
     * Holds the lower bound of the room-count range. Its items are rentData4, so the selected
     * index is always the value minus one.
     */
    @JFindView(R.id.rent_wv7)//起始居室
    private WheelView rentWv7;
    @JFindView(R.id.rent_wv8)//终止居室
    private WheelView rentWv8;
    @JFindView(R.id.for_rent_release_title_et) //标题栏
    @JFindViewOnClick(R.id.for_rent_release_title_et)
    private EditText forRentReleaseTitleEt;
    @JFindViewOnClick(R.id.for_rent_release_sb_tv1)//最小面积
    @JFindView(R.id.for_rent_release_sb_tv1)
    private TextView rentSeekBarByTv1;
    @JFindViewOnClick(R.id.for_rent_release_sb_tv2)//最大面积
    @JFindView(R.id.for_rent_release_sb_tv2)
    private TextView rentSeekBarByTv2;
    @JFindViewOnClick(R.id.for_rent_release_sb1)
    @JFindView(R.id.for_rent_release_sb1)
    private SeekBar forRentReleaseSb1;
    @JFindViewOnClick(R.id.for_rent_release_sb2)
    @JFindView(R.id.for_rent_release_sb2)
    private SeekBar forRentReleaseSb2;
    @JFindView(R.id.for_rent_release_min_price)//最低价
    private EditText forRentReleaseMinPrice;
    @JFindView(R.id.for_rent_release_max_price)//最高价
    private EditText forRentReleaseMaxPrice;
    @JFindView(R.id.for_rent_release_content)//其他说明
    private EditText forRentReleaseContent;
    @JFindViewOnClick(R.id.for_rent_release_btn)//确定
    @JFindView(R.id.for_rent_release_btn)
    private Button forRentReleaseBtn;
    @JFindView(R.id.rent_wv1) //行政区域
    private WheelView rentWv1;
    @JFindView(R.id.rent_wv2)
    private WheelView rentWv2;
    /**
     * The confirmation popup. It is created anew by each showRemindPW call, and dispatchTouchEvent
     * checks it to block touches on the activity while it is showing.
     */
    private PopupWindow remindPW;
    private View remindView;
    /**
     * area and otherArea hold the area codes that are sent to the server. areaStr and otherAreaStr
     * hold the district names picked, which are used to look those codes up. city is set from the
     * loaded request or from the last city chosen in the picker.
     */
    private String sessionId, soleId, uid, area, otherArea, otherAreaStr, areaStr, city;
    /**
     * Set only by collectHouseDecoration just before validation. It is "合租" when the first radio
     * button is checked and "整租" otherwise.
     */
    private String RentType = "";
    /**
     * Street names for the main city, rebuilt on each district search and shown in rentWv1.
     * streets2 does the same for the alternative city in rentWv2.
     */
    private List<String> streets1 = new ArrayList<>();
    private List<String> streets2 = new ArrayList<>();
    @JFindView(R.id.rent_city)
    private WheelView rentCity;
    @JFindView(R.id.rent_alternative_city)
    private WheelView rentAlternativeCity;
    @JFindView(R.id.for_rent_release_rl)
    private RelativeLayout froRentReleaseRl;
    @JFindView(R.id.for_rent_release_sc)
    private ScrollView forRentReleaseSc;
    private List<String> rentList2 = new ArrayList<>();//城市
    private List<String> rentList3 = new ArrayList<>();//备选城市
    private List<String> rentList4 = new ArrayList<>();//户型
    /**
     * Single placeholder items shown in the city wheels until a district search replaces them with
     * streets.
     */
    private String[] rentData2 = {"请先选择您要租房的城市"};
    private String[] rentData3 = {"请先选择租房的备选城市"};
    /**
     * The room counts 1 to 5 offered by both layout wheels. initLayoutRegion depends on value
     * minus one matching the index.
     */
    private String[] rentData4 = {"1", "2", "3", "4", "5",};
    private CityConfig cityConfig;
    /**
     * Remembered parts of the main city pick: province, city and district. initCityData uses them
     * to preset the picker. city1 is assigned only for picks outside 直辖市, and city2 is also set
     * from the loaded request.
     */
    private String city1, city2, city3;//城市,省份，城市，区
    /**
     * Orientation codes as strings, with 1 for east, 2 for south, 3 for west and 4 for north. Each
     * is inserted at the front of the list, so the Handler sorts the digits before matching.
     */
    private List<String> houseOrientationList = new ArrayList<>();//房屋朝向数据集合
    /**
     * Decoration types sent as renovationType. collectHouseDecoration clears and rebuilds it from
     * the label states on every submit tap.
     */
    private List<String> renovationTypeList = new ArrayList<>();//装修类型
    /**
     * "1" means the main city picker is open and "2" means the alternative city picker. The value
     * is passed into initCityData so the async callbacks know which widgets to fill.
     */
    private String tag = "";//区分城市和备选城市
    private int count1, count2;
    /**
     * Size of the last street list for each city. setStreetData reads it before it is updated, so
     * it still holds the previous search's count.
     */
    private int total1, total2 = 0;
    private String houseId;//房屋ID
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResult;
    private DialogByOneButton dialog;//单按钮自定义Dialog
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled on
     * the main thread. That lets handleMessage update froRentReleaseTv5 directly.
     */
    private final ForRentReleaseHandler forRentReleaseHandler = new ForRentReleaseHandler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before Jet.bind, because binding looks up the annotated view ids
        // in it and wires their click listeners to this activity.
        setContentView(R.layout.activity_for_rent_release_layout);
        Jet.bind(this);
        // Session values come from the "user_info" preferences and default to empty strings when
        // missing. sessionId and soleId go into the submit URL, and uid goes into the house detail
        // query.
        SharedPreferences spf = getSharedPreferences("user_info", MODE_PRIVATE);
        sessionId = spf.getString("sessionId", "");
        soleId = spf.getString("soleId", "");
        uid = spf.getString("uid", "");

        Intent intent = getIntent();
        // Edit mode needs both a non-empty LOCAL_CLASS_NAME extra and a non-empty
        // MY_RELEASE_HOUSE_ID. Otherwise houseId stays null and the confirm button later takes the
        // publish (POST) path.
        if (!TextUtils.isEmpty(intent.getStringExtra("LOCAL_CLASS_NAME"))) {//获取类名
            houseId = intent.getStringExtra("MY_RELEASE_HOUSE_ID");//获取房屋Id
            if (!TextUtils.isEmpty(houseId)) {
                initHouseData(houseId);//请求数据
            }
        }
        // Each bar's listener moves its TextView label and rewrites it as progress plus "㎡". The
        // submit checks read these labels, not the bars.
        initSeekBarProgress(forRentReleaseSb1, rentSeekBarByTv1);//初始化Seekbar拖动到textView显示
        initSeekBarProgress(forRentReleaseSb2, rentSeekBarByTv2);
        // Returning false lets the ScrollView go on handling the touch. Asking its parent not to
        // block interception undoes any earlier request made by a wheel view.
        forRentReleaseSc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewParent parent = findViewById(R.id.for_rent_release_sc).getParent();
                parent.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        // The city wheels start with a one-line placeholder, and both layout wheels share
        // rentData4. rentWv8 also gets the listener that keeps its value at or above rentWv7.
        initWheelViewData(rentCity, rentData2, rentList2);
        initWheelViewData(rentAlternativeCity, rentData3, rentList3);
        initWheelViewData(rentWv7, rentData4, rentList4);
        initWheelViewData(rentWv8, rentData4, rentList4);
    }

    /**
     * Loads a saved request for editing. It runs only when NetUtil.getNetWorkState does not return
     * -1. The loading dialog shown here is dismissed in onFailure and on a successful response.
     */
    private void initHouseData(String houseId) {//修改租房需求时请求数据
        //联网判断
        int state = NetUtil.getInstance().getNetWorkState(this);
        if (state != -1) {
            DialogForLoading.getInstance().show(this);
            Request request = new Request.Builder()
                    .url("http://203.0.113.10:8080/house-api/house/house/" + houseId + "?userId=" + uid)
                    .build();
            // OkHttp runs these callbacks on a background thread, so every widget change is posted
            // with runOnUiThread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    //如果请求失败
                    ForRentReleaseAct.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();
                            Toast.makeText(ForRentReleaseAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reads the whole body as a string and maps it with Gson into
                    // HouseDetailsRequest. Widgets are filled only when isSuccess() is true.
                    String responseString = response.body().string();
                    Gson gson = new Gson();
                    final HouseDetailsRequest houseDetailsRequest = gson.fromJson(responseString, HouseDetailsRequest.class);
                    if (houseDetailsRequest.isSuccess()) {
                        ForRentReleaseAct.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                houseDetailsResult = houseDetailsRequest.getResult();
                                city = houseDetailsResult.getCity();
                                // Keeping the saved area codes here means the submit branch skips
                                // the name-to-code lookups for them, since those lookups run only
                                // when the codes are empty.
                                area = houseDetailsResult.getArea();
                                otherArea = houseDetailsResult.getOtherArea();
                                //标题
                                forRentReleaseTitleEt.setText(houseDetailsResult.getTitle());
                                //城市
                                forRentReleaseCity.setText(houseDetailsResult.getCity());
                                //备选城市
                                if (!TextUtils.isEmpty(otherArea)) {
                                    // The alternative area is stored as a code. Its display name
                                    // comes from an async lookup, which posts back to the UI
                                    // thread before setting the text.
                                    GetCityName.getDefault().getCityName(otherArea, new GetCityName.onGetCityNameListener() {
                                        @Override
                                        public void onSuccess(final String cityName) {
                                            ForRentReleaseAct.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    forRentReleaseAlternativeCity.setText(cityName);
                                                }
                                            });
                                        }
                                    });
                                }
                                // Removes every "市" character from the saved city so city2 can
                                // later be passed to the city picker as a preset.
                                city2 = String.valueOf(houseDetailsResult.getCity()).replaceAll("[市]", "");
                                //租房类型
                                initRentType(String.valueOf(houseDetailsResult.getRentType()));
                                //朝向
                                initHouseOrientation(houseDetailsResult.getOrientation());
                                //户型
                                initLayoutRegion(houseDetailsResult.getLayoutRegion());
                                //面积
                                initAcreageRegion(houseDetailsResult.getAcreageRegion());
                                //价格
                                initPriceRegion(houseDetailsResult.getPriceRegion());
                                //装修类型
                                initRenovationType(houseDetailsResult.getRenovationType());
                                //其它说明
                                forRentReleaseContent.setText(houseDetailsResult.getRemark());
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Only the exact strings "合租" and "整租" change the radio group. Any other value leaves the
     * current check as it was.
     */
    private void initRentType(String rentType) {//租房类型
        if (TextUtils.equals(rentType, "合租")) {
            rentRg.check(R.id.rent_rb1);
        } else if (TextUtils.equals(rentType, "整租")) {
            rentRg.check(R.id.rent_rb2);
        }
    }

    /**
     * Rebuilds the selection from the saved label, such as "东南向". It selects the matching
     * TextViews and adds their codes to houseOrientationList, so later taps toggle from the loaded
     * state.
     */
    private void initHouseOrientation(String houseOrientation) {//房屋朝向
        if (!TextUtils.isEmpty(houseOrientation)) {
            // Wraps the saved value in parentheses to match what the Handler writes, for example
            // "(东南向)".
            froRentReleaseTv5.setText("(" + houseOrientation + ")");
            // "全开" contains no direction character, so it has to be matched on its own. It turns
            // on all four labels and codes 1 to 4.
            if (TextUtils.equals("全开", houseOrientation)) {
                froRentReleaseTv1.setSelected(true);
                froRentReleaseTv2.setSelected(true);
                froRentReleaseTv3.setSelected(true);
                froRentReleaseTv4.setSelected(true);
                houseOrientationList.add(0, "1");
                houseOrientationList.add(0, "2");
                houseOrientationList.add(0, "3");
                houseOrientationList.add(0, "4");
            } else {
                // The checks are independent, so a value such as "南北向" selects both 南 and 北 and
                // adds codes 2 and 4.
                if (houseOrientation.contains("北")) {
                    froRentReleaseTv1.setSelected(true);
                    houseOrientationList.add(0, "4");
                }
                if (houseOrientation.contains("东")) {
                    froRentReleaseTv2.setSelected(true);
                    houseOrientationList.add(0, "1");
                }
                if (houseOrientation.contains("南")) {
                    froRentReleaseTv3.setSelected(true);
                    houseOrientationList.add(0, "2");
                }
                if (houseOrientation.contains("西")) {
                    froRentReleaseTv4.setSelected(true);
                    houseOrientationList.add(0, "3");
                }
            }
        }
    }

    /**
     * Strips every CJK character and then splits on "-". For example, "2-3居" becomes "2-3", and
     * the wheels are set to index 1 and index 2, which show "2" and "3".
     */
    private void initLayoutRegion(String layoutRegion) {//户型范围
        String data = layoutRegion.replaceAll("[\u4E00-\u9FA5]", "");
        String[] s = data.split("[-]");
        // Values that don't split into exactly two parts leave the wheels untouched. Non-numeric
        // parts would make Integer.parseInt throw.
        if (s.length == 2) {
            String start = s[0];
            String end = s[1];
            int start_i = Integer.parseInt(start);
            int end_i = Integer.parseInt(end);
            rentWv7.setSelectedPosition(start_i - 1);
            rentWv8.setSelectedPosition(end_i - 1);
        }
    }


    /**
     * Removes "㎡" and splits on "-". For example, "30㎡-80㎡" sets the bars to 30 and 80, and each
     * bar's change listener then rewrites its label as "30㎡" and "80㎡".
     */
    private void initAcreageRegion(String acreageRegion) {//面积
        String data = acreageRegion.replaceAll("[㎡]", "");
        String[] s = data.split("[-]");
        if (s.length == 2) {
            String start = s[0];
            String end = s[1];
            int start_i = Integer.parseInt(start);
            int end_i = Integer.parseInt(end);
            forRentReleaseSb1.setProgress(start_i);
            forRentReleaseSb2.setProgress(end_i);
        }
    }

    /**
     * The bracket pattern is a character class, so it removes each 元, / and 月 character wherever
     * it appears. For example, "800-1500元/月" becomes "800" and "1500" in the two price boxes.
     */
    private void initPriceRegion(String priceRegion) {//价钱
        String data = priceRegion.replaceAll("[元/月]", "");
        String[] s = data.split("[-]");
        if (s.length == 2) {
            String start = s[0];
            String end = s[1];
            forRentReleaseMinPrice.setText(start);
            forRentReleaseMaxPrice.setText(end);
        }
    }

    /**
     * Matching uses contains on the joined saved string, such as "精装修, 简单装修". Every type named in
     * it is selected and pushed into renovationTypeList.
     */
    private void initRenovationType(String houseDecorationType) {//房屋装修类型
        if (!TextUtils.isEmpty(houseDecorationType)) {
            if (houseDecorationType.contains("毛坯房")) {
                rentReleaseTv6.setSelected(true);
                renovationTypeList.add(0, "毛坯房");
            }
            if (houseDecorationType.contains("简单装修")) {
                rentReleaseTv7.setSelected(true);
                renovationTypeList.add(0, "简单装修");
            }
            if (houseDecorationType.contains("精装修")) {
                rentReleaseTv8.setSelected(true);
                renovationTypeList.add(0, "精装修");
            }
            if (houseDecorationType.contains("豪华装修")) {
                rentReleaseTv9.setSelected(true);
                renovationTypeList.add(0, "豪华装修");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for every bound clickable view and for the popup's two buttons.
        switch (v.getId()) {
            case R.id.for_rent_release_back:
                finish();
                break;
            case R.id.for_rent_release_city:
                tag = "1";
                initCityData(tag);
                break;
            case R.id.for_rent_release_alternative_city:
                tag = "2";
                initCityData(tag);
                break;
            // Each direction tap toggles the label's selected state and then adds or removes its
            // code. It then sends the list's toString, for example "[4, 1]", to the Handler to
            // rebuild the combined label.
            case R.id.for_rent_release_tv1://北
                onTvClick(v);
                if (!houseOrientationList.contains("4")) {//判断是否含有该朝向
                    houseOrientationList.add(0, "4");
                    forRentReleaseHandler.sendMessage(forRentReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("4");
                    forRentReleaseHandler.sendMessage(forRentReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            case R.id.for_rent_release_tv2://东
                onTvClick(v);
                if (!houseOrientationList.contains("1")) {
                    houseOrientationList.add(0, "1");
                    forRentReleaseHandler.sendMessage(forRentReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("1");
                    forRentReleaseHandler.sendMessage(forRentReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            case R.id.for_rent_release_tv3://南
                onTvClick(v);
                if (!houseOrientationList.contains("2")) {
                    houseOrientationList.add(0, "2");
                    forRentReleaseHandler.sendMessage(forRentReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("2");
                    forRentReleaseHandler.sendMessage(forRentReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            case R.id.for_rent_release_tv4://西
                onTvClick(v);
                if (!houseOrientationList.contains("3")) {
                    houseOrientationList.add(0, "3");
                    forRentReleaseHandler.sendMessage(forRentReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("3");
                    forRentReleaseHandler.sendMessage(forRentReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            // Decoration taps only toggle the selected state. renovationTypeList is rebuilt from
            // these states when the submit button is pressed.
            case R.id.rent_release_tv6://毛坯房
                onTvClick(v);
                break;
            case R.id.rent_release_tv7://简单装修
                onTvClick(v);
                break;
            case R.id.rent_release_tv8://精装修
                onTvClick(v);
                break;
            case R.id.rent_release_tv9://豪华装修
                onTvClick(v);
                break;
            case R.id.for_rent_release_btn:
                // Must run before validation, because the decoration check reads
                // renovationTypeList and RentType is set here for the JSON that follows.
                collectHouseDecoration();//收集装修类型
                //房源编码赋值
                if (TextUtils.isEmpty(area)) {
                    // The lookup is async and only assigns area when its callback fires. The value
                    // used in the JSON is whatever area holds when confirm is pressed.
                    GetCityName.getDefault().getAreaCode(areaStr, new GetCityName.onGetAreaCodeListener() {
                        @Override
                        public void onSuccess(String areaCode) {
                            area = areaCode;
                        }
                    });
                }
                if (TextUtils.isEmpty(otherArea)) { //备选区域地址编码
                    GetCityName.getDefault().getAreaCode(otherAreaStr, new GetCityName.onGetAreaCodeListener() {
                        @Override
                        public void onSuccess(String areaCode) {
                            otherArea = areaCode;
                        }
                    });
                }
                // The checks run in order and only the first failure shows a toast. The title must
                // contain only letters, digits, CJK characters or double quotes, because any other
                // character makes stringFilter's result differ. For example, "两室 一厅" fails because
                // of the space. The title is also limited to 20 characters, and a max area label
                // of "0㎡" counts as not chosen. Prices are compared as floats, so "800" and "1500"
                // pass. At least one decoration type must be picked.
                if (TextUtils.isEmpty(forRentReleaseTitleEt.getText().toString().trim())) {
                    Toast.makeText(this, "请输入标题栏内容", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.equals(forRentReleaseTitleEt.getText().toString().trim(), stringFilter(forRentReleaseTitleEt.getText().toString().trim()))) {
                    Toast.makeText(this, "标题内容只能为文字或英文字母", Toast.LENGTH_SHORT).show();
                } else if (forRentReleaseTitleEt.getText().toString().trim().length() > 20) {
                    Toast.makeText(this, "标题内容不能超过20位数", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(forRentReleaseCity.getText().toString().trim())) {
                    Toast.makeText(this, "请选择要租房的城市", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(froRentReleaseTv5.getText().toString().trim())) {
                    Toast.makeText(this, "请选择房屋的朝向", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(froRentReleaseTv5.getText().toString().trim())) {
                    Toast.makeText(this, "请选择房屋的朝向", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(rentWv7.getSelectedItem()) > Integer.parseInt(rentWv8.getSelectedItem())) {
                    Toast.makeText(this, "最大户型不能小于最小户型", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("0㎡", rentSeekBarByTv2.getText().toString().trim())) {
                    Toast.makeText(this, "请选租房的最大面积", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt((String) rentSeekBarByTv1.getText().subSequence(0, rentSeekBarByTv1.length() - 2)) > Integer.parseInt((String) rentSeekBarByTv2.getText().subSequence(0, rentSeekBarByTv2.length() - 2))) {
                    Toast.makeText(this, "最小面积不能低于最大面积", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("", forRentReleaseMinPrice.getText().toString().trim())) {
                    Toast.makeText(this, "请输入租房的最低价", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("", forRentReleaseMaxPrice.getText().toString().trim())) {
                    Toast.makeText(this, "请输入租房的最高价", Toast.LENGTH_SHORT).show();
                } else if (Float.parseFloat(forRentReleaseMinPrice.getText().toString().trim()) > Float.parseFloat(forRentReleaseMaxPrice.getText().toString().trim())) {
                    Toast.makeText(this, "最高价不能低于最低价", Toast.LENGTH_SHORT).show();
                } else if (renovationTypeList.size() == 0) {
                    Toast.makeText(this, "请选择房屋的装修", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.equals(forRentReleaseContent.getText().toString().trim(), GlobalConsts.stringFilter(forRentReleaseContent.getText().toString().trim()))) {
                    Toast.makeText(this, "其他说明的内容只能为文字或英文字母", Toast.LENGTH_SHORT).show();
                } else {
                    // Passing every check only opens the confirmation popup. Sending happens in
                    // the remind_pw_determine case.
                    showRemindPW();//显示租房需求确定弹框
                }
                break;
            case R.id.remind_pw_cancel://取消
                remindPW.dismiss();
                break;
            // An empty houseId means a new request and is sent by POST. Otherwise the same fields
            // plus "id" are sent by PUT to the same URL.
            case R.id.remind_pw_determine://确定
                remindPW.dismiss();
                if (TextUtils.isEmpty(houseId)) {//租房需求发布 确定按钮
                    DialogForLoading.getInstance().show(this);
                    JSONObject rentReleaseObj = null;
                    try {
                        // acreageRegion joins the two labels, for example "30㎡-80㎡". layoutRegion
                        // becomes "2-3居". orientation drops the parentheses and any other non-CJK
                        // characters. renovationType is the list's toString without brackets, for
                        // example "精装修, 简单装修".
                        rentReleaseObj = new JSONObject().put("acreageRegion", rentSeekBarByTv1.getText().toString() + "-" + rentSeekBarByTv2.getText().toString())
                                .put("area", area)
                                .put("city", forRentReleaseCity.getText().toString().trim())
                                .put("layoutRegion", rentWv7.getSelectedItem() + "-" + rentWv8.getSelectedItem() + "居")
                                .put("orientation", froRentReleaseTv5.getText().toString().trim().replaceAll("[^\u4E00-\u9FA5]", ""))
                                .put("otherArea", otherArea)
                                .put("priceRegion", forRentReleaseMinPrice.getText().toString().trim() + "-" + forRentReleaseMaxPrice.getText().toString().trim() + "元/月")
                                .put("remark", forRentReleaseContent.getText().toString())
                                .put("renovationType", String.valueOf(renovationTypeList).replaceAll("\\[|\\]", ""))
                                .put("rentType", RentType)
                                .put("minTotalPrice", forRentReleaseMinPrice.getText().toString().trim())
                                .put("maxTotalPrice", forRentReleaseMaxPrice.getText().toString().trim())
                                .put("minLayout", rentWv7.getSelectedItem())
                                .put("maxLayout", rentWv8.getSelectedItem())
                                .put("title", forRentReleaseTitleEt.getText().toString().trim());
                    } catch (JSONException e) {
                        // When a put fails, rentReleaseObj keeps whatever was assigned before. If
                        // the builder chain never finished, it is still null, and String.valueOf
                        // turns that into the text "null" for the body.
                        e.printStackTrace();
                    }
                    // The session id and soleId travel as query parameters, and the form travels
                    // as a JSON body with GlobalConsts.JSON as its media type.
                    RequestBody requestBody = RequestBody.create(GlobalConsts.JSON, String.valueOf(rentReleaseObj));
                    Request request = new Request.Builder()
                            .url("http://203.0.113.10:8080/house-api/house/houseSeekRent/forMy?jsessionid=" + sessionId + "&soleId=" + soleId)
                            .post(requestBody)
                            .build();
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            //如果请求失败
                            ForRentReleaseAct.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogForLoading.getInstance().dismiss();
                                    Toast.makeText(ForRentReleaseAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String responseString = response.body().string();
                            Gson gson = new Gson();
                            // Only a response whose isSuccess() is true dismisses the loading
                            // dialog and shows the one-button dialog. Pressing that dialog's
                            // button closes the activity.
                            final ReleaseRequest releaseRequest = gson.fromJson(responseString, ReleaseRequest.class);
                            if (releaseRequest.isSuccess()) {
                                ForRentReleaseAct.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogForLoading.getInstance().dismiss();
                                        dialog = new DialogByOneButton(ForRentReleaseAct.this, "提示", "求租需求发布成功", "确定");
                                        dialog.show();
                                        dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                            @Override
                                            public void doPositive() {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                } else {//租房需求修改 确定按钮
                    DialogForLoading.getInstance().show(this);
                    JSONObject rentReleaseObj = null;
                    try {
                        // Same fields as the publish body plus "id", so the server knows which
                        // saved request the PUT replaces.
                        rentReleaseObj = new JSONObject()
                                .put("acreageRegion", rentSeekBarByTv1.getText().toString() + "-" + rentSeekBarByTv2.getText().toString())
                                .put("area", area)
                                .put("city", forRentReleaseCity.getText().toString().trim())
                                .put("id", houseId)//修改房屋ID
                                .put("layoutRegion", rentWv7.getSelectedItem().toString() + "-" + rentWv8.getSelectedItem().toString() + "居")
                                .put("orientation", froRentReleaseTv5.getText().toString().trim().replaceAll("[^\u4E00-\u9FA5]", ""))
                                .put("otherArea", otherArea)
                                .put("priceRegion", forRentReleaseMinPrice.getText().toString().trim() + "-" + forRentReleaseMaxPrice.getText().toString().trim() + "元/月")
                                .put("remark", forRentReleaseContent.getText().toString())
                                .put("renovationType", String.valueOf(renovationTypeList).replaceAll("\\[|\\]", ""))
                                .put("rentType", RentType)
                                .put("minTotalPrice", forRentReleaseMinPrice.getText().toString().trim())
                                .put("maxTotalPrice", forRentReleaseMaxPrice.getText().toString().trim())
                                .put("minLayout", rentWv7.getSelectedItem())
                                .put("maxLayout", rentWv8.getSelectedItem())
                                .put("title", forRentReleaseTitleEt.getText().toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RequestBody requestBody = RequestBody.create(GlobalConsts.JSON, String.valueOf(rentReleaseObj));
                    // The edit is sent with PUT, while a new request uses POST on the same path.
                    Request request = new Request.Builder()
                            .url("http://203.0.113.10:8080/house-api/house/houseSeekRent/forMy?jsessionid=" + sessionId + "&soleId=" + soleId)
                            .put(requestBody)
                            .build();
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            //如果请求失败
                            ForRentReleaseAct.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogForLoading.getInstance().dismiss();
                                    Toast.makeText(ForRentReleaseAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String responseString = response.body().string();
                            Gson gson = new Gson();
                            final ReleaseRequest releaseRequest = gson.fromJson(responseString, ReleaseRequest.class);
                            if (releaseRequest.isSuccess()) {
                                ForRentReleaseAct.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogForLoading.getInstance().dismiss();
                                        // The success text differs from the publish path, and the
                                        // dialog's button likewise closes the activity.
                                        dialog = new DialogByOneButton(ForRentReleaseAct.this, "提示", "求租需求修改成功", "确定");
                                        dialog.show();
                                        dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                            @Override
                                            public void doPositive() {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh popup on each call, sized to nine tenths of the screen width with integer
     * division. For example, 1080 / 10 * 9 gives 972 pixels.
     */
    private void showRemindPW() {//显示弹框
        remindView = View.inflate(this, R.layout.remind_pw, null);
        int width = ScreenUtils.getScreenWidth(this);
        width = width / 10 * 9;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        remindPW = new PopupWindow(remindView, width, height);
        // Dims the activity window to half opacity. The dismiss listener restores it to 1.0.
        backgroundAlpha(0.5f);
        TextView remindCancel = (TextView) remindView.findViewById(R.id.remind_pw_cancel);
        final TextView remindDetermine = (TextView) remindView.findViewById(R.id.remind_pw_determine);
        CheckBox remindCb = (CheckBox) remindView.findViewById(R.id.remind_pw_cb);
        //判断是发布还是修改
        if (!TextUtils.isEmpty(houseId)) {
            remindDetermine.setText("确定修改");
        }
        // Ticking the checkbox enables the confirm button and colors it yellow. Unticking disables
        // it again, so a request can be sent only with the box ticked.
        remindCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    remindDetermine.setEnabled(true);
                    remindDetermine.setTextColor(ContextCompat.getColor(ForRentReleaseAct.this, R.color.yellow));
                } else {
                    remindDetermine.setEnabled(false);
                    remindDetermine.setTextColor(ContextCompat.getColor(ForRentReleaseAct.this, R.color.text_un_check));
                }
            }
        });
        // Both popup buttons route through this activity's onClick, which dismisses the popup
        // before doing anything else.
        remindCancel.setOnClickListener(this);
        remindDetermine.setOnClickListener(this);
        // With no focus and no outside touches, the popup is closed only by its own buttons.
        // dispatchTouchEvent meanwhile drops touches on the activity.
        remindPW.setFocusable(false);
        remindPW.setOutsideTouchable(false);
        remindPW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        remindPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        remindPW.showAtLocation(remindView, Gravity.CENTER, 0, 0);
        remindPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //在dismiss中恢复透明度
                backgroundAlpha(1.0f);
            }
        });
    }

    /**
     * Because the list is cleared first, the remove branches never find anything to remove. Each
     * selected type is inserted at the front, so with all four chosen the order is 豪华装修, 精装修,
     * 简单装修, 毛坯房.
     */
    private void collectHouseDecoration() {//收集装修类型
        renovationTypeList.clear();
        if (rentReleaseTv6.isSelected()) {
            renovationTypeList.add(0, "毛坯房");
        } else if (!rentReleaseTv6.isSelected()) {
            renovationTypeList.remove("毛坯房");
        }
        if (rentReleaseTv7.isSelected()) {
            renovationTypeList.add(0, "简单装修");
        } else if (!rentReleaseTv7.isSelected()) {
            renovationTypeList.remove("简单装修");
        }
        if (rentReleaseTv8.isSelected()) {
            renovationTypeList.add(0, "精装修");
        } else if (!rentReleaseTv8.isSelected()) {
            renovationTypeList.remove("精装修");
        }
        if (rentReleaseTv9.isSelected()) {
            renovationTypeList.add(0, "豪华装修");
        } else if (!rentReleaseTv9.isSelected()) {
            renovationTypeList.remove("豪华装修");
        }
        // Falls back to "整租" whenever the first button is not checked, including when neither
        // button is checked.
        if (rentRB1.isChecked()) {//是否是第一个Button
            RentType = "合租";
        } else {
            RentType = "整租";
        }
    }

    /**
     * Opens the province, city and district picker. The tag decides whether the result fills the
     * main or the alternative city and which street wheel the district search fills.
     */
    private void initCityData(final String tag) {
        //配置
        if (TextUtils.equals("", city1) || TextUtils.equals("", city2) || TextUtils.equals("", city3)) {
            // Uses the fixed preset 直辖市, 北京, 东城区 when any remembered part equals the empty string.
            // Otherwise it presets the picker with city1, city2 and city3 as they stand.
            cityConfig = new CityConfig.Builder(ForRentReleaseAct.this)
                    .setCityInfoType(CityConfig.CityInfoType.BASE)//显示类型
                    .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)//显示省市区
                    .title("请选择区域")
                    .titleTextColor("#FFA500")
                    .cancelTextColor("#000000")
                    .confirTextColor("#000000")
                    .textColor("#FFA500")
                    .textSize(18)
                    .province("直辖市")
                    .city("北京")
                    .district("东城区")
                    .visibleItemsCount(5)
                    .provinceCyclic(false)//省份滚轮是否可以循环滚动
                    .cityCyclic(false)//城市滚轮是否可以循环滚动
                    .districtCyclic(false)//区县滚轮是否循环滚动
                    .itemPadding(5)//条目间距
                    .build();
        } else {
            cityConfig = new CityConfig.Builder(ForRentReleaseAct.this)
                    .setCityInfoType(CityConfig.CityInfoType.BASE)//显示类型
                    .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)//显示省市区
                    .title("请选择区域")
                    .titleTextColor("#FFA500")
                    .cancelTextColor("#000000")
                    .confirTextColor("#000000")
                    .textColor("#FFA500")
                    .textSize(18)
                    .province(city1)
                    .city(city2)
                    .district(city3)
                    .visibleItemsCount(5)
                    .provinceCyclic(false)//省份滚轮是否可以循环滚动
                    .cityCyclic(false)//城市滚轮是否可以循环滚动
                    .districtCyclic(false)//区县滚轮是否循环滚动
                    .itemPadding(5)//条目间距
                    .build();
        }
        // show() is called before the listener is attached. The listener only matters once the
        // user confirms a choice.
        CityPickerView cityPickerView = new CityPickerView(cityConfig);
        cityPickerView.show();
        //监听选择点击事件及返回结果
        cityPickerView.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // For the main city, it stores the district name, starts the async area-code
                // lookup and writes the display text. For 直辖市 the province name is left out, so 北京
                // and 东城区 give "北京市东城区". Other provinces give province + "省" + city + "市" +
                // district.
                if (TextUtils.equals("1", tag)) {//城市
                    areaStr = district.getName();
                    GetCityName.getDefault().getAreaCode(areaStr, new GetCityName.onGetAreaCodeListener() {
                        @Override
                        public void onSuccess(String areaCode) {
                            area = areaCode;
                        }
                    });
                    if (TextUtils.equals("直辖市", province.getName())) {
                        forRentReleaseCity.setText(city.getName() + "市" + district.getName());
                        city2 = city.getName();
                        city3 = district.getName();
                    } else {
                        forRentReleaseCity.setText(province.getName() + "省" + city.getName() + "市" + district.getName());
                        city1 = province.getName();
                        city2 = city.getName();
                        city3 = district.getName();
                    }
                } else {//备选城市
                    // The alternative city gets the same treatment, but it writes to otherArea and
                    // its own TextView and does not update city1, city2 or city3.
                    otherAreaStr = district.getName();
                    GetCityName.getDefault().getAreaCode(otherAreaStr, new GetCityName.onGetAreaCodeListener() {
                        @Override
                        public void onSuccess(String areaCode) {
                            otherArea = areaCode;
                        }
                    });
                    if (TextUtils.equals("直辖市", province.getName())) {
                        forRentReleaseAlternativeCity.setText(city.getName() + "市" + district.getName());
                    } else {
                        forRentReleaseAlternativeCity.setText(province.getName() + "省" + city.getName() + "市" + district.getName());
                    }
                }
                // Runs for both tags, so the city field ends up as the city of whichever picker
                // was confirmed last.
                ForRentReleaseAct.this.city = city.getName() + "市";
                // Searches AMap's district service by the district name, with boundaries included.
                // The result arrives asynchronously in the listener below.
                DistrictSearch search = new DistrictSearch(ForRentReleaseAct.this);
                DistrictSearchQuery query = new DistrictSearchQuery();
                query.setKeywords(district.getName());
                query.setShowBoundary(true);
                search.setQuery(query);
                search.searchDistrictAsyn();     // 异步搜索
                //填充街道信息到WheelView控件上
                search.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
                    @Override
                    public void onDistrictSearched(DistrictResult districtResult) {
                        // An empty district list means the name is no longer a current district,
                        // so the wheels are left unchanged and only a toast is shown.
                        if (districtResult.getDistrict().size() == 0) {
                            Toast.makeText(ForRentReleaseAct.this, "该行政区域已取消，请选择最新的行政区域", Toast.LENGTH_SHORT).show();
                        } else {
                            if (TextUtils.equals("1", tag)) {//城市
                                streets1.clear();
                                count1 = streets1.size();
                                // Turns the returned DistrictItem list into its string form and
                                // keeps the Chinese text through
                                // DataConversionByShen.interceptingChinese. It then splits on
                                // commas, and each piece becomes one street entry.
                                List<DistrictItem> streetList1 = new ArrayList<>();
                                streetList1.addAll(districtResult.getDistrict());
                                String s1 = String.valueOf(streetList1);
                                String s2 = DataConversionByShen.interceptingChinese(s1);
                                String[] split = s2.split(",");
                                for (String s : split) {
                                    streets1.add(s);
                                }
                                // Hides the placeholder city wheel so that the street wheel shows
                                // in its place.
                                rentCity.setVisibility(View.GONE);
                                setStreetData(rentWv1, streets1);
                                // Recorded after setStreetData, so the next search positions its
                                // wheel using this search's size.
                                total1 = streets1.size();
                            } else {//备选城市
                                streets2.clear();
                                count2 = streets2.size();
                                List<DistrictItem> streetList2 = new ArrayList<>();
                                streetList2.addAll(districtResult.getDistrict());
                                String s1 = String.valueOf(streetList2);
                                String s2 = DataConversionByShen.interceptingChinese(s1);
                                String[] split = s2.split(",");
                                for (String s : split) {
                                    streets2.add(s);
                                }
                                rentAlternativeCity.setVisibility(View.GONE);
                                setStreetData(rentWv2, streets2);
                                total2 = streets2.size();
                            }
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Loads the street names into a wheel and chooses the initial selection. The touch listener
     * asks the ancestors not to intercept, so dragging the wheel doesn't scroll the page.
     */
    private void setStreetData(final WheelView wheelView, final List<String> streets) {
        wheelView.setOffset(1);
        wheelView.setItems(streets);
        wheelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                wheelView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // total1 and total2 still hold the previous search's size here. The first search starts at
        // position 0, while a later one selects previous size + 2. For example, an earlier 12
        // streets gives position 14.
        if (wheelView.getId() == rentWv1.getId()) {
            if (total1 == 0) {
                wheelView.setSelectedPosition(0);
            } else {
                wheelView.setSelectedPosition(total1 + 2);
            }
        }
        if (wheelView.getId() == rentWv2.getId()) {
            if (total2 == 0) {
                wheelView.setSelectedPosition(0);
            } else {
                wheelView.setSelectedPosition(total2 + 2);
            }
        }
    }

    /**
     * Flips the view's selected state. That state is what collectHouseDecoration reads and what
     * drives the labels' selected look.
     */
    private void onTvClick(View v) {//TextView单击事件
        if (v.isSelected()) {
            v.setSelected(false);
        } else {
            v.setSelected(true);
        }
    }

    /**
     * Fills a wheel with one item per array entry and an offset of 1, and blocks parent
     * interception while it is touched. The listStr argument is not read.
     */
    private void initWheelViewData(final WheelView wheelView, String[] strings, final List<String> listStr) {
        wheelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                wheelView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        List<String> list = Arrays.asList(strings);//转集合
        //设置Wheelview的数据
        wheelView.setOffset(1);//设置偏移量，上下偏1
        wheelView.setItems(list);
        // Only the upper layout wheel checks the range. Whenever it scrolls below rentWv7, it
        // shows a toast and jumps to rentWv7's index. For example, a start of 3 and an end of 2
        // snaps the end back to 3.
        if (wheelView.getId() == rentWv8.getId()) {
            wheelView.setScrollListener(new WheelView.ScrollListener() {
                @Override
                public void scrollOrientation(int firstVisibleItem, int flag, int visibleItemCount, int totalItemCount) {
                    int rent_wv7_i = Integer.parseInt(rentWv7.getSelectedItem());
                    int rent_wv8_i = Integer.parseInt(rentWv8.getSelectedItem());
                    if (rent_wv7_i > rent_wv8_i) {
                        Toast.makeText(ForRentReleaseAct.this, "不能小于起始户型", Toast.LENGTH_SHORT).show();
                        rentWv8.setSelectedPosition(rentWv7.getSelectedIndex());
                    }
                }
            });
        }
    }

    /**
     * 动态设置提示框
     *
     * @param seekBar
     * @param valueShow
     */
    private void initSeekBarProgress(SeekBar seekBar, final TextView valueShow) {
        // Moves the value label along the bar so it follows the thumb, and rewrites its text on
        // every progress change, whether from the user or from initAcreageRegion.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //测量TextView自己的宽度
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                // Measures the label with unspecified specs so getMeasuredWidth gives its natural
                // width before it is placed.
                valueShow.measure(w, h);
                int width = valueShow.getMeasuredWidth();
                int w2 = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h2 = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                valueShow.measure(w2, h2);
                //SeekBar的实际宽度
                int sbWidth = seekBar.getMeasuredWidth();
                int max = seekBar.getMax();// 获取最大进度
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) valueShow
                        .getLayoutParams();
                // The margin grows with the bar's width minus the label's width, so the label
                // stays inside the bar. With a bar 600 wide, a label 60 wide, a max of 100 and
                // progress 50: 600 × 0.5 − 60 × 0.5 = 270.
                double percent = (double) progress / max;
                params.leftMargin = (int) ((sbWidth * percent) - (width * percent));
                valueShow.setLayoutParams(params);
                // Submit checks and the JSON acreageRegion read this text, so its "㎡" suffix is
                // part of the format the server receives.
                valueShow.setText(progress + "㎡");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Removes every character that is not an ASCII letter, a digit, a CJK character in the range
     * 4E00 to 9FA5 or a double quote, then trims. Validation uses it to detect any other character
     * in the title.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除字母、数字、汉字和双引号以外的字符
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\"]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Changes the alpha of this activity's whole window, not the popup's window, and adds
     * FLAG_DIM_BEHIND.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 弹框显示时屏蔽触摸事件
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops every touch on the activity while the confirmation popup is
        // showing. The popup's own window still takes its touches.
        if (remindPW != null && remindPW.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Turns the orientation list's string form into the bracketed label in froRentReleaseTv5.
     */
    private class ForRentReleaseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String s = String.valueOf(msg.obj);
            // Keeps only the digits from the list's toString, so "[4, 1]" becomes "41". Sorting
            // then gives "14", which maps to "(东北向)".
            String s1 = s.replaceAll("\\D+", "");
            String string = sort(s1);
            // An empty string means no direction is selected, so the label is cleared and
            // validation will then ask for an orientation.
            if (TextUtils.isEmpty(string)) {
                froRentReleaseTv5.setText("");
            } else if (TextUtils.equals("1", string)) {
                froRentReleaseTv5.setText("(东向)");
            } else if (TextUtils.equals("2", string)) {
                froRentReleaseTv5.setText("(南向)");
            } else if (TextUtils.equals("3", string)) {
                froRentReleaseTv5.setText("(西向)");
            } else if (TextUtils.equals("4", string)) {
                froRentReleaseTv5.setText("(北向)");
            } else if (TextUtils.equals("12", string)) {
                froRentReleaseTv5.setText("(东南向)");
            } else if (TextUtils.equals("123", string)) {
                froRentReleaseTv5.setText("(东南西向)");
            } else if (TextUtils.equals("1234", string)) {
                // All four codes give "(全开)". With the parentheses stripped, this matches the "全开"
                // case in initHouseOrientation when the request is edited later.
                froRentReleaseTv5.setText("(全开)");
            } else if (TextUtils.equals("124", string)) {
                froRentReleaseTv5.setText("(东南北向)");
            } else if (TextUtils.equals("134", string)) {
                froRentReleaseTv5.setText("(东西北向)");
            } else if (TextUtils.equals("234", string)) {
                froRentReleaseTv5.setText("(南西北向)");
            } else if (TextUtils.equals("13", string)) {
                froRentReleaseTv5.setText("(东西向)");
            } else if (TextUtils.equals("14", string)) {
                froRentReleaseTv5.setText("(东北向)");
            } else if (TextUtils.equals("23", string)) {
                froRentReleaseTv5.setText("(南西向)");
            } else if (TextUtils.equals("24", string)) {
                froRentReleaseTv5.setText("(南北向)");
            } else if (TextUtils.equals("34", string)) {
                froRentReleaseTv5.setText("(西北向)");
            }
        }
    }

    /**
     * Returns the string's characters in ascending order, so "421" becomes "124". That makes the
     * orientation label independent of the order in which directions were tapped.
     */
    public String sort(String s) {
        char[] c = s.toCharArray();//将字符串转换成char数组
        Arrays.sort(c);//调用自带的排序算法
        String str = String.valueOf(c);//将数组转换成字符串
        return str;
    }
}
