/*
 * Runs the screen where a user creates or edits a request to buy a house, and submits it to the
 * server as JSON. onCreate reads the session and default location from shared preferences and
 * fills the wheels and range bar through initData. When a house id arrives in the intent, it loads
 * that request and each init* method parses one stored text back into widget state. Picking a city
 * chains several steps: the city picker, then an AreaCode lookup, then an AMap district search,
 * then a street dialog. Pressing submit rebuilds the type lists, validates in a fixed order, asks
 * for confirmation in a popup and then posts. Orientation toggles are kept as codes "1"-"4" in
 * houseOrientationList, and a Handler turns them into the orientation label.
 */
package com.cn.evneren.uiView.home.buyHouse;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.cn.evneren.R;
import com.cn.evneren.entity.HouseDetailsRequest;
import com.cn.evneren.entity.ReleaseRequest;
import com.cn.evneren.util.AreaCode;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.GlobalConstant;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.ScreenUtils;
import com.cn.evneren.util.ToastUtil;
import com.cn.evneren.util.WheelView;
import com.google.gson.JsonObject;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 功能描述：买房需求发布
 */
public class BuyHouseReleaseAct extends AppCompatActivity implements View.OnClickListener {

    /**
     * Jet.bind in onCreate fills these view fields. Every id that onClick handles from the form
     * belongs to a field marked JFindViewOnClick.
     */
    @JFindView(R.id.buy_house_release_sc)
    private NestedScrollView buyHouseReleaseSc;
    @JFindView(R.id.buy_house_release_top_bar)
    private ConstraintLayout buyHouseReleaseTopBar;
    @JFindViewOnClick(R.id.buy_house_release_top_bar_back)
    private ImageView buyHouseReleaseTopBarBack;
    @JFindViewOnClick(R.id.buy_house_release_back)
    private ImageView buyHouseReleaseBack;
    @JFindView(R.id.buy_house_release_title)
    private EditText buyHouseReleaseTitle;
    /**
     * The six wheels work in start/end pairs. wv1/wv2 hold the elevator floor range over
     * areaData1, wv3/wv4 the stair floor range over areaData2, and wv5/wv6 the room-count range
     * over areaData3.
     */
    @JFindView(R.id.buy_house_release_wv1)
    private WheelView buyHouseReleaseWv1;
    @JFindView(R.id.buy_house_release_wv2)
    private WheelView buyHouseReleaseWv2;
    @JFindView(R.id.buy_house_release_wv3)
    private WheelView buyHouseReleaseWv3;
    @JFindView(R.id.buy_house_release_wv4)
    private WheelView buyHouseReleaseWv4;
    @JFindView(R.id.buy_house_release_wv5)
    private WheelView buyHouseReleaseWv5;
    @JFindView(R.id.buy_house_release_wv6)
    private WheelView buyHouseReleaseWv6;
    /**
     * Area range bar. initData sets its range to 0-300, and its values are mirrored as text into
     * minAcreage, maxAcreage and seekBarTv.
     */
    @JFindView(R.id.buy_house_release_seek_bar)
    private RangeSeekBar rangeSeekBar;
    @JFindView(R.id.buy_house_release_sb_tv)
    private TextView seekBarTv;
    @JFindView(R.id.buy_house_release_min_price)
    private EditText buyHouseReleaseMinPrice;
    @JFindView(R.id.buy_house_release_max_price)
    private EditText buyHouseReleaseMaxPrice;
    @JFindView(R.id.buy_house_release_remark)
    private EditText buyHouseReleaseRemark;
    @JFindViewOnClick(R.id.buy_house_release_btn)
    private Button buyHouseReleaseBtn;
    @JFindViewOnClick(R.id.buy_house_release_city)
    private TextView buyHouseReleaseCity;
    @JFindViewOnClick(R.id.buy_house_release_city_alternative)
    private TextView buyHouseReleaseCityAlternative;
    /**
     * This label is both display and data. At submit every non-CJK character is stripped from it
     * and the rest is sent as orientation, so "(南北向)" is sent as "南北向".
     */
    @JFindView(R.id.buy_house_release_orientation)
    private TextView buyHouseReleaseOrientation;
    /**
     * tv1 to tv4 toggle north, east, south and west, which map to the codes "4", "1", "2" and "3"
     * in houseOrientationList.
     */
    @JFindViewOnClick(R.id.buy_house_release_tv1)
    private TextView buyHouseReleaseTv1;
    @JFindViewOnClick(R.id.buy_house_release_tv2)
    private TextView buyHouseReleaseTv2;
    @JFindViewOnClick(R.id.buy_house_release_tv3)
    private TextView buyHouseReleaseTv3;
    @JFindViewOnClick(R.id.buy_house_release_tv4)
    private TextView buyHouseReleaseTv4;
    /**
     * The type_tv1-5 buttons are house types and type_tv7-10 are renovation types. Only their
     * selected state counts, and collectHouseDecoration reads it at submit.
     */
    @JFindViewOnClick(R.id.buy_house_release_type_tv1)
    private TextView buyHouseReleaseTypeTv1;
    @JFindViewOnClick(R.id.buy_house_release_type_tv2)
    private TextView buyHouseReleaseTypeTv2;
    @JFindViewOnClick(R.id.buy_house_release_type_tv3)
    private TextView buyHouseReleaseTypeTv3;
    @JFindViewOnClick(R.id.buy_house_release_type_tv4)
    private TextView buyHouseReleaseTypeTv4;
    @JFindViewOnClick(R.id.buy_house_release_type_tv5)
    private TextView buyHouseReleaseTypeTv5;
    @JFindViewOnClick(R.id.buy_house_release_type_tv7)
    private TextView buyHouseReleaseTypeTv7;
    @JFindViewOnClick(R.id.buy_house_release_type_tv8)
    private TextView buyHouseReleaseTypeTv8;
    @JFindViewOnClick(R.id.buy_house_release_type_tv9)
    private TextView buyHouseReleaseTypeTv9;
    @JFindViewOnClick(R.id.buy_house_release_type_tv10)
    private TextView buyHouseReleaseTypeTv10;

    /**
     * These come from the "user_info" preferences and default to "". uid is sent as userId when a
     * request is loaded, and sessionId and soleId go into the query of the submit URL.
     */
    private String uid;
    private String sessionId;
    private String soleId;
    /**
     * Default position for the city picker the first time it opens. It is used only when both
     * province and city are non-empty.
     */
    private String provinceString;
    private String cityString;
    private String districtString;
    /**
     * firstArea, secondArea and thirdArea hold the primary city, district and street; the *Other
     * fields hold the same for the alternative area. The picker, the street dialog or a loaded
     * request sets them, and they are sent unchanged.
     */
    private String firstArea;
    private String secondArea;
    private String secondAreaOther;
    /**
     * Set at confirm time to the create or edit wording, then shown in the success dialog.
     */
    private String message;
    private String thirdArea;
    private String thirdAreaOther;
    private String firstAreaOther;
    /**
     * District names last passed to AreaCode for the primary and alternative area. Submit reuses
     * them when area or otherArea is exactly "".
     */
    private String areaStr;
    private String otherAreaStr;
    /**
     * A non-empty value means edit mode. It triggers the load, relabels the confirm button "确定修改"
     * and adds "id" to the JSON.
     */
    private String houseId;
    /**
     * Thirty entries, with floor n at index n-1. The last entry has no plain number: the scroll
     * check strips its CJK to get 29, and initFloorRegionEle replaces it with "30", its 1-based
     * position.
     */
    private final String[] areaData1 = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
            "21", "22", "23", "24", "25", "26", "27", "28", "29", "29层以上"};
    /**
     * Index 0 is the half-basement, so floor n sits at index n. Stair wheel positions are
     * therefore the floor numbers themselves, without the -1 used for areaData1 and areaData3.
     */
    private final String[] areaData2 = {"半地下室", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16"};
    /**
     * Room counts 1-5, with count n at index n-1.
     */
    private final String[] areaData3 = {"1", "2", "3", "4", "5"};
    /**
     * Refilled from each district search result and passed to setDialog as the street choices.
     */
    private final List<String> streets = new ArrayList<>();
    /**
     * houseTypeList and renovationTypeList are rebuilt from button states by
     * collectHouseDecoration before validation. Their toString without brackets is what gets
     * submitted.
     */
    private final List<String> houseTypeList = new ArrayList<>();
    /**
     * Holds codes "1" east, "2" south, "3" west and "4" north. Unlike the two lists above it is
     * never rebuilt, so only the click handlers and initHouseOrientation keep it in step with
     * tv1-tv4.
     */
    private final List<String> houseOrientationList = new ArrayList<>();
    private final List<String> renovationTypeList = new ArrayList<>();
    /**
     * A single picker reused for both areas. It is initialised once in initData, and initCityData
     * replaces its config on every opening.
     */
    private final CityPickerView cityPickerView = new CityPickerView();
    /**
     * Created in onCreate. It receives the text of houseOrientationList after each orientation
     * toggle and rewrites the orientation label.
     */
    private BuyHouseReleaseHandler buyHouseReleaseHandler;
    /**
     * The most recent confirm popup. dispatchTouchEvent checks it, and the popup buttons in
     * onClick dismiss it.
     */
    private PopupWindow remindPW;
    /**
     * Shared by the success dialog and the city-mismatch dialog. Each doPositive dismisses
     * whatever instance the field holds at that moment.
     */
    private DialogByOneButton dialog;
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResult;

    /**
     * The primary area's city name, set by a primary pick or by a loaded request. An alternative
     * pick must have the same city.
     */
    private String city;
    /**
     * Area codes, null until a lookup or a loaded request sets them. The lookups on submit run
     * only when a value is exactly "", not when it is null.
     */
    private String area;
    private String otherArea;
    /**
     * Labels of the primary and alternative areas at submit. secondAddress starts as "", so
     * sellPreCity is sent as "" when no alternative was chosen and nothing was loaded.
     */
    private String firstAddress;
    private String secondAddress = "";

    /**
     * Province, city and district of the last picker selection. While all three are empty the
     * picker opens on the preference defaults.
     */
    private String city1, city2, city3;
    /**
     * "1" means the primary area and "2" the alternative. It is set when a city label is clicked
     * and read again by setDialog when the street is stored.
     */
    private String tag = "";
    /**
     * Pattern "0" drops the fraction and rounds, so a thumb at 139.6 gives "140".
     */
    private DecimalFormat df = new DecimalFormat("0");
    /**
     * These defaults match the initial range bar values 30 and 140. They are sent as acreageRegion
     * in the form "min-max".
     */
    private String minAcreage = "30";
    private String maxAcreage = "140";
    /**
     * Query parameters for the load request; only userId is put into it.
     */
    private HashMap<String, String> hashMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_house_release_layout);
        // Must run before anything else here, because everything below reads the bound view
        // fields.
        Jet.bind(this);
        buyHouseReleaseHandler = new BuyHouseReleaseHandler();
        // The top bar starts transparent to match a scroll position of 0; the scroll listener in
        // initData raises its alpha.
        buyHouseReleaseTopBar.setAlpha(0);

        //设置状态栏颜色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Any missing key reads as "", and the empty value is still used in requests.
        SharedPreferences loginSharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
        sessionId = loginSharedPreferences.getString("sessionId", "");
        soleId = loginSharedPreferences.getString("soleId", "");
        uid = loginSharedPreferences.getString("uid", "");
        provinceString = loginSharedPreferences.getString("province", "");
        cityString = loginSharedPreferences.getString("city", "");
        districtString = loginSharedPreferences.getString("district", "");
        // Runs before the load so the wheels already hold their items when initFloorRegion and the
        // others set positions, and so loaded acreage replaces the 30-140 defaults.
        initData();
        Intent intent = getIntent();
        String localClassName = intent.getStringExtra("LOCAL_CLASS_NAME");
        // TextUtils.equals treats null and "" as different. The block therefore also runs when the
        // extra is absent, and only an explicit empty string skips it.
        if (!TextUtils.equals("", localClassName)) {
            houseId = intent.getStringExtra("MY_RELEASE_HOUSE_ID");
            if (!TextUtils.isEmpty(houseId)) {
                initHouseData(houseId);
            } else {
                // Create mode: the orientation label shows its default text and all four
                // renovation types start selected, while house types and orientation start
                // unselected.
                buyHouseReleaseOrientation.setText("（不选即接受任何朝向）");
                buyHouseReleaseTypeTv7.setSelected(true);
                buyHouseReleaseTypeTv8.setSelected(true);
                buyHouseReleaseTypeTv9.setSelected(true);
                buyHouseReleaseTypeTv10.setSelected(true);
            }
        }
    }

    /**
     * 功能：初始化数据
     */
    private void initData() {
        // Each pair of wheels shares one array, so copying an index from a start wheel to its end
        // wheel lands on the same value.
        initWheelViewData(buyHouseReleaseWv1, areaData1);
        initWheelViewData(buyHouseReleaseWv2, areaData1);
        initWheelViewData(buyHouseReleaseWv3, areaData2);
        initWheelViewData(buyHouseReleaseWv4, areaData2);
        initWheelViewData(buyHouseReleaseWv5, areaData3);
        initWheelViewData(buyHouseReleaseWv6, areaData3);
        // The label is written here to match the setValue below, because programmatic setValue
        // calls do not pass the isFromUser test in the listener.
        seekBarTv.setText("30㎡ - 140㎡");
        rangeSeekBar.setRange(0, 300);
        rangeSeekBar.setValue(30, 140);
        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Only drags update the label and fields. For that reason initAcreageRegion writes
                // all three itself after calling setValue.
                if (isFromUser) {
                    seekBarTv.setText(df.format(leftValue) + "㎡ - " + df.format(rightValue) + "㎡");
                    minAcreage = df.format(leftValue);
                    maxAcreage = df.format(rightValue);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        // Returning false leaves scrolling to the scroll view. Its parent is allowed to intercept
        // again, undoing the block set by a wheel touch.
        buyHouseReleaseSc.setOnTouchListener((v, event) -> {
            //ScrollView触摸事件监听，允许父布局拦截touch事件
            buyHouseReleaseSc.getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        });

        buyHouseReleaseSc.setNestedScrollingEnabled(false);
        buyHouseReleaseSc.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            float alpha;
            // Below 200 px the alpha is scrollY/200 (140 px gives 0.7). From 200 px on, the bar is
            // fully opaque.
            if (scrollY >= 200) {
                alpha = 1f;
            } else {
                alpha = scrollY / 200f;
            }
            buyHouseReleaseTopBar.setAlpha(alpha);
        });

        cityPickerView.init(BuyHouseReleaseAct.this); //在主线程初始化地址数据，首次弹出选择器前已就绪
    }

    /**
     * 功能：如果是修改买房，自动填充房源信息
     */
    private void initHouseData(String houseId) {
        // Offline, nothing is requested and no message appears. The form keeps the initData
        // defaults, and unlike create mode nothing is preselected.
        if (NetUtil.getInstance().isConnected(this)) {
            DialogForLoading.getInstance().show(this);
            hashMap.put("userId", uid);
            // GET /house/house/{id} with userId. The callback parses data.toString() into
            // HouseDetailsRequest with Gson.
            HttpRequestManager.getInstance(BuyHouseReleaseAct.this).GetWithForm("/house/house/" + houseId, hashMap, new HttpRequestCallBack<Object>() {
                @Override
                public void onRequestSuccess(Object data) {
                    HouseDetailsRequest houseRequest = Gsons.getInstance().fromJson(data.toString(), HouseDetailsRequest.class);
                    boolean success = houseRequest.isSuccess();
                    if (success) {
                        // The loading dialog is dismissed on success, on an unsuccessful reply and
                        // on a failed request.
                        DialogForLoading.getInstance().dismiss();
                        houseDetailsResult = houseRequest.getResult();
                        city = houseDetailsResult.getCity();
                        area = houseDetailsResult.getArea();
                        otherArea = houseDetailsResult.getOtherArea();
                        firstAddress = String.valueOf(houseDetailsResult.getSellCity());
                        secondAddress = Objects.toString(houseDetailsResult.getSellPreCity(), null);
                        // String.valueOf turns a null server field into the text "null". That text
                        // is sent back at submit unless a new pick replaces it.
                        firstArea = String.valueOf(houseDetailsResult.getFirstArea());
                        secondArea = String.valueOf(houseDetailsResult.getSecondArea());
                        thirdArea = String.valueOf(houseDetailsResult.getThirdArea());
                        firstAreaOther = Objects.toString(houseDetailsResult.getFirstAreaOther(), null);
                        secondAreaOther = Objects.toString(houseDetailsResult.getSecondAreaOther(), null);
                        thirdAreaOther = Objects.toString(houseDetailsResult.getThirdAreaOther(), null);
                        buyHouseReleaseTitle.setText(houseDetailsResult.getTitle());
                        // For the primary area, String.valueOf turns a null server field into the
                        // text "null", and this test relies on that to fall back to the detail
                        // text. getAreaDetail returns an Object, so valueOf(Object) is taken and a
                        // null detail also prints "null" instead of reaching another overload. The
                        // alternative area keeps null as null, so a missing one leaves its label empty.
                        buyHouseReleaseCity.setText(TextUtils.equals("null", firstAddress) ? String.valueOf(houseDetailsResult.getAreaDetail()) : firstAddress);
                        buyHouseReleaseCityAlternative.setText(TextUtils.isEmpty(secondAddress) ? Objects.toString(houseDetailsResult.getOtherAreaDetail(), null) : secondAddress);
                        // The floor, layout, acreage and price fillers call replace on their
                        // argument, so a null field throws there. The type fillers check for empty
                        // input first.
                        initHouseType(houseDetailsResult.getHouseType());
                        initHouseOrientation(houseDetailsResult.getOrientation());
                        initFloorRegionEle(houseDetailsResult.getFloorRegionEle());
                        initFloorRegion(houseDetailsResult.getFloorRegion());
                        initLayoutRegion(houseDetailsResult.getLayoutRegion());
                        initAcreageRegion(houseDetailsResult.getAcreageRegion());
                        initPriceRegion(houseDetailsResult.getPriceRegion());
                        initRenovationType(houseDetailsResult.getRenovationType());
                        buyHouseReleaseRemark.setText(houseDetailsResult.getRemark());
                    } else {
                        DialogForLoading.getInstance().dismiss();
                        ToastUtil.showShortToast("房源信息加载失败");
                    }
                }

                @Override
                public void onRequestFailed(String cause) {
                    DialogForLoading.getInstance().dismiss();
                    ToastUtil.showShortToast(cause);

                }
            });
        }
    }

    /**
     * 填充房源类型
     *
     * @param houseType 房源类型
     */
    private void initHouseType(String houseType) {
        // Matches by substring, so "普通住宅, 公寓" selects tv3 and tv2. The list additions are replaced
        // at submit; what lasts is the selected state.
        if (!TextUtils.isEmpty(houseType)) {
            if (houseType.contains("四合院")) {
                buyHouseReleaseTypeTv1.setSelected(true);
                houseTypeList.add(0, "四合院");
            }
            if (houseType.contains("公寓")) {
                buyHouseReleaseTypeTv2.setSelected(true);
                houseTypeList.add(0, "公寓");
            }
            if (houseType.contains("普通住宅")) {
                buyHouseReleaseTypeTv3.setSelected(true);
                houseTypeList.add(0, "普通住宅");
            }
            if (houseType.contains("别墅")) {
                buyHouseReleaseTypeTv4.setSelected(true);
                houseTypeList.add(0, "别墅");
            }
            if (houseType.contains("平房")) {
                buyHouseReleaseTypeTv5.setSelected(true);
                houseTypeList.add(0, "平房");
            }
        }
    }

    /**
     * 填充房源朝向
     *
     * @param orientation 房源朝向
     */
    private void initHouseOrientation(String orientation) {
        // Wraps the raw text in ASCII parentheses, so "南北向" becomes "(南北向)", and the submit step
        // strips them again. A null value shows as "(null)" and selects nothing.
        buyHouseReleaseOrientation.setText("(" + orientation + ")");
        if (!TextUtils.isEmpty(orientation)) {
            // "全开" selects all four directions and adds all four codes, so a later click on one
            // direction removes its code.
            if (TextUtils.equals("全开", orientation)) {
                buyHouseReleaseTv1.setSelected(true);
                buyHouseReleaseTv2.setSelected(true);
                buyHouseReleaseTv3.setSelected(true);
                buyHouseReleaseTv4.setSelected(true);
                houseOrientationList.add(0, "1");
                houseOrientationList.add(0, "2");
                houseOrientationList.add(0, "3");
                houseOrientationList.add(0, "4");
            } else {
                // For example "东南向" selects tv2 and tv3 and leaves the list as ["2", "1"], which
                // the handler would sort to "12" and show as "(东南向)".
                if (orientation.contains("北")) {
                    buyHouseReleaseTv1.setSelected(true);
                    houseOrientationList.add(0, "4");
                }
                if (orientation.contains("东")) {
                    buyHouseReleaseTv2.setSelected(true);
                    houseOrientationList.add(0, "1");
                }
                if (orientation.contains("南")) {
                    buyHouseReleaseTv3.setSelected(true);
                    houseOrientationList.add(0, "2");
                }
                if (orientation.contains("西")) {
                    buyHouseReleaseTv4.setSelected(true);
                    houseOrientationList.add(0, "3");
                }
            }
        }
    }

    /**
     * 填充电梯楼层范围
     *
     * @param floorRegionEle 电梯楼层范围
     */
    private void initFloorRegionEle(String floorRegionEle) {
        int firstLayer;
        int lastLayer;
        // Expects a non-null "<n>层至<m>层" string. "3层至12层" becomes "3-12", and the wheel positions
        // are 2 and 11 because areaData1 lists floor 1 at index 0. The last option, 29层以上, is
        // first replaced by 30, so it selects the last position. Any other shape is ignored
        // unless a part is non-numeric, in which case parseInt throws.
        String newFloor1 = floorRegionEle.replace(areaData1[areaData1.length - 1], String.valueOf(areaData1.length)).replaceAll("至", "-");
        String newFloor2 = newFloor1.replaceAll("[\u4e00-\u9fa5]", "");  //[\u4e00-\u9fa5]为中文
        String[] strings2 = newFloor2.split("[-]");
        if (strings2.length == 2) {
            firstLayer = Integer.parseInt(strings2[0]);
            lastLayer = Integer.parseInt(strings2[1]);
            buyHouseReleaseWv1.setSelectedPosition(firstLayer - 1);
            buyHouseReleaseWv2.setSelectedPosition(lastLayer - 1);
        }
    }

    /**
     * 填充楼梯楼层范围
     *
     * @param floorRegion 楼梯楼层范围
     */
    private void initFloorRegion(String floorRegion) {
        int firstLayer;
        int lastLayer;
        // Only "至" is replaced, so each part keeps its CJK until a branch strips it. "半地下室至5层"
        // gives positions 0 and 5, and "2层至8层" gives 2 and 8. Text without "至" leaves both wheels
        // unchanged.
        String newFloor1 = floorRegion.replaceAll("[至]", "-");
        String[] strings = newFloor1.split("[-]");
        if (strings.length == 2) {
            if (strings[0].contains("半地下室") && strings[1].contains("半地下室")) {
                buyHouseReleaseWv3.setSelectedPosition(0);
                buyHouseReleaseWv4.setSelectedPosition(0);
            } else if (strings[0].contains("半地下室") && !strings[1].contains("半地下室")) {
                String newFloor4 = strings[1].replaceAll("[\u4e00-\u9fa5]", "");
                lastLayer = Integer.parseInt(newFloor4);
                buyHouseReleaseWv3.setSelectedPosition(0);
                buyHouseReleaseWv4.setSelectedPosition(lastLayer);
            } else if (!strings[0].contains("半地下室") && strings[1].contains("半地下室")) {
                String newFloor3 = strings[0].replaceAll("[\u4e00-\u9fa5]", "");
                firstLayer = Integer.parseInt(newFloor3);
                buyHouseReleaseWv3.setSelectedPosition(firstLayer);
                buyHouseReleaseWv4.setSelectedPosition(0);
            } else {
                String newFloor3 = strings[0].replaceAll("[\u4e00-\u9fa5]", "");
                String newFloor4 = strings[1].replaceAll("[\u4e00-\u9fa5]", "");
                firstLayer = Integer.parseInt(newFloor3);
                lastLayer = Integer.parseInt(newFloor4);
                buyHouseReleaseWv3.setSelectedPosition(firstLayer);
                buyHouseReleaseWv4.setSelectedPosition(lastLayer);
            }
        }
    }

    /**
     * 填充户型范围
     *
     * @param layoutRegion 户型范围
     */
    private void initLayoutRegion(String layoutRegion) {
        int minLayoutRegion;
        int maxLayoutRegion;
        // Reads the text that submit builds: "2居室至3居室" becomes "2-3" and selects positions 1 and
        // 2.
        String newLayoutRegion = layoutRegion.replaceAll("至", "-");
        String newLayoutRegion2 = newLayoutRegion.replaceAll("[\u4e00-\u9fa5]", "");
        String[] strings = newLayoutRegion2.split("[-]");
        if (strings.length == 2) {
            minLayoutRegion = Integer.parseInt(strings[0]);
            maxLayoutRegion = Integer.parseInt(strings[1]);
            buyHouseReleaseWv5.setSelectedPosition(minLayoutRegion - 1);
            buyHouseReleaseWv6.setSelectedPosition(maxLayoutRegion - 1);
        }
    }

    /**
     * 功能：填充面积范围
     *
     * @param acreageRegion 面积范围
     */
    private void initAcreageRegion(String acreageRegion) {
        int minAcr;
        int maxAcr;
        // Submit sends "30-140" with no unit; stripping ㎡ also accepts "30㎡-140㎡". A decimal part
        // such as "30.5" makes parseInt throw.
        String acr = acreageRegion.replaceAll("[㎡]", "");
        String[] acrStr = acr.split("[-]");
        if (acrStr.length == 2) {
            minAcr = Integer.parseInt(acrStr[0]);
            maxAcr = Integer.parseInt(acrStr[1]);
            rangeSeekBar.setValue(minAcr, maxAcr);
            // The stored strings keep the received text, so the next submit sends the same numbers
            // back unless the user drags.
            minAcreage = acrStr[0];
            maxAcreage = acrStr[1];
            seekBarTv.setText(minAcreage + "㎡ - " + maxAcreage + "㎡");
        }
    }

    /**
     * 功能：填充价格范围
     *
     * @param priceRegion 价格范围
     */
    private void initPriceRegion(String priceRegion) {
        // Submit sends "100-200万", which becomes "100-200" and fills the two fields with "100" and
        // "200". The parts stay text, so a decimal such as "1.5" survives.
        String newPriceRegion = priceRegion.replaceAll("[\u4e00-\u9fa5]", "");
        String[] strings2 = newPriceRegion.split("[-]");
        if (strings2.length == 2) {
            buyHouseReleaseMinPrice.setText(strings2[0]);
            buyHouseReleaseMaxPrice.setText(strings2[1]);
        }
    }

    /**
     * 填充房源装修
     *
     * @param renovationType 房源装修
     */
    private void initRenovationType(String renovationType) {
        // Same substring pattern as initHouseType; no option name is contained in another, so each
        // match selects exactly one button.
        if (!TextUtils.isEmpty(renovationType)) {
            if (renovationType.contains("毛坯房")) {
                buyHouseReleaseTypeTv7.setSelected(true);
                renovationTypeList.add(0, "毛坯房");
            }
            if (renovationType.contains("简单装修")) {
                buyHouseReleaseTypeTv8.setSelected(true);
                renovationTypeList.add(0, "简单装修");
            }
            if (renovationType.contains("精装修")) {
                buyHouseReleaseTypeTv9.setSelected(true);
                renovationTypeList.add(0, "精装修");
            }
            if (renovationType.contains("豪华装修")) {
                buyHouseReleaseTypeTv10.setSelected(true);
                renovationTypeList.add(0, "豪华装修");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The two switches read the same id. The first handles back and the toggles, and the
        // second handles submit, the popup buttons and the city pickers. No id has a non-default
        // case in both.
        switch (v.getId()) {
            //返回
            case R.id.buy_house_release_back:
            case R.id.buy_house_release_top_bar_back:
                finish();
                break;

            // These only flip the selected state; collectHouseDecoration reads it at submit.
            case R.id.buy_house_release_type_tv1:
            case R.id.buy_house_release_type_tv2:
            case R.id.buy_house_release_type_tv3:
            case R.id.buy_house_release_type_tv4:
            case R.id.buy_house_release_type_tv5:
            case R.id.buy_house_release_type_tv7:
            case R.id.buy_house_release_type_tv8:
            case R.id.buy_house_release_type_tv9:
            case R.id.buy_house_release_type_tv10:
                onTvClick(v);
                break;

            // North, code "4": the view is toggled first, then the code is added or removed, and
            // the list text (for example "[4, 1]") is posted. The handler updates the label after
            // this click returns.
            case R.id.buy_house_release_tv1:
                onTvClick(v);
                if (!houseOrientationList.contains("4")) {
                    houseOrientationList.add(0, "4");
                    buyHouseReleaseHandler.sendMessage(buyHouseReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("4");
                    buyHouseReleaseHandler.sendMessage(buyHouseReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            // East ("1"), south ("2") and west ("3") below repeat the north pattern. Each keeps
            // its code and the button state in step only if they matched before the click.
            case R.id.buy_house_release_tv2:
                onTvClick(v);
                if (!houseOrientationList.contains("1")) {
                    houseOrientationList.add(0, "1");
                    buyHouseReleaseHandler.sendMessage(buyHouseReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("1");
                    buyHouseReleaseHandler.sendMessage(buyHouseReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            case R.id.buy_house_release_tv3:
                onTvClick(v);
                if (!houseOrientationList.contains("2")) {
                    houseOrientationList.add(0, "2");
                    buyHouseReleaseHandler.sendMessage(buyHouseReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("2");
                    buyHouseReleaseHandler.sendMessage(buyHouseReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            case R.id.buy_house_release_tv4:
                onTvClick(v);
                if (!houseOrientationList.contains("3")) {
                    houseOrientationList.add(0, "3");
                    buyHouseReleaseHandler.sendMessage(buyHouseReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("3");
                    buyHouseReleaseHandler.sendMessage(buyHouseReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;

            default:
                break;
        }

        switch (v.getId()) {
            case R.id.buy_house_release_btn:
                // Runs first because the checks below test the sizes of both lists.
                collectHouseDecoration();
                //获得选中的首选地点
                if (!TextUtils.isEmpty(buyHouseReleaseCity.getText().toString().trim())) {
                    firstAddress = buyHouseReleaseCity.getText().toString().trim();
                }
                //备选地
                if (!TextUtils.isEmpty(buyHouseReleaseCityAlternative.getText().toString().trim())) {
                    secondAddress = buyHouseReleaseCityAlternative.getText().toString().trim();
                }
                //通过高德API获取areaCode
                if (TextUtils.equals("", area)) {
                    AreaCode.getDefault().getAreaCode(areaStr, area -> this.area = area);
                }
                if (TextUtils.equals("", otherArea)) {
                    AreaCode.getDefault().getAreaCode(otherAreaStr, otherArea -> this.otherArea = otherArea);
                }

                // The checks run in order and the first one that fails shows its toast and stops.
                // Only when all pass does the confirm popup open; nothing is sent here.
                if (TextUtils.equals("", buyHouseReleaseTitle.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入标题栏内容");
                } else if (!TextUtils.equals(buyHouseReleaseTitle.getText().toString().trim(), stringFilter(buyHouseReleaseTitle.getText().toString().trim()))) {
                    ToastUtil.showShortToast("标题内容只能为文字或英文字母");
                } else if (buyHouseReleaseTitle.getText().toString().trim().length() > 20) {
                    ToastUtil.showShortToast("标题内容不能超过20位数");
                } else if (TextUtils.isEmpty(buyHouseReleaseCity.getText().toString().trim())) {
                    ToastUtil.showShortToast("请选择要买房的城市");
                } else if (houseTypeList.size() == 0) {
                    ToastUtil.showShortToast("请选择房屋的类型");
                } else if (TextUtils.isEmpty(buyHouseReleaseOrientation.getText().toString().trim())) {
                    ToastUtil.showShortToast("请选择房屋的朝向");
                } else if (!TextUtils.equals(buyHouseReleaseWv1.getSelectedItem(), "29层以上") && !TextUtils.equals(buyHouseReleaseWv2.getSelectedItem(), "29层以上") &&
                        Integer.parseInt(buyHouseReleaseWv1.getSelectedItem()) > Integer.parseInt(buyHouseReleaseWv2.getSelectedItem())) {
                    ToastUtil.showShortToast("电梯房楼层的起始层不能大于结束层");
                } else if (!TextUtils.equals(buyHouseReleaseWv3.getSelectedItem(), "半地下室") && !TextUtils.equals(buyHouseReleaseWv4.getSelectedItem(), "半地下室") &&
                        Integer.parseInt(buyHouseReleaseWv3.getSelectedItem()) > Integer.parseInt(buyHouseReleaseWv4.getSelectedItem())) {
                    ToastUtil.showShortToast("楼梯房楼层的起始层不能大于结束层");
                } else if (Integer.parseInt(buyHouseReleaseWv5.getSelectedItem()) > Integer.parseInt(buyHouseReleaseWv6.getSelectedItem())) {
                    ToastUtil.showShortToast("户型的最小居室不能大于最大居室");
                } else if (TextUtils.equals("0", minAcreage)) {
                    ToastUtil.showShortToast("请选购房需求的最小面积");
                } else if (TextUtils.equals("", buyHouseReleaseMinPrice.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入购房需求的最低价");
                } else if (TextUtils.equals("", buyHouseReleaseMaxPrice.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入购房需求的最高价");
                } else if (Float.parseFloat(buyHouseReleaseMinPrice.getText().toString().trim()) > Float.parseFloat(buyHouseReleaseMaxPrice.getText().toString().trim())) {
                    ToastUtil.showShortToast("最高价不能低于最低价");
                } else if (renovationTypeList.size() == 0) {
                    ToastUtil.showShortToast("请选择房屋的装修");
                } else if (!TextUtils.equals(buyHouseReleaseRemark.getText().toString().trim(), GlobalConstant.stringFilter(buyHouseReleaseRemark.getText().toString().trim()))) {
                    ToastUtil.showShortToast("其他说明的内容只能为文字或英文字母");
                } else {
                    showRemindPW();
                }
                break;
            case R.id.remind_pw_determine:
                // Reached only from the popup's determine button. Dismissing first triggers the
                // listener that restores the background alpha.
                remindPW.dismiss();
                DialogForLoading.getInstance().show(this);
                JsonObject jsonObject = new JsonObject();
                // The same endpoint serves both cases; the presence of "id" marks an edit.
                if (!TextUtils.isEmpty(houseId)) {
                    jsonObject.addProperty("id", houseId);
                    message = "买房需求修改成功，待审核";
                } else {
                    message = "买房需求提交成功，待审核";
                }
                // Sent as "30-140", the form initAcreageRegion parses back.
                jsonObject.addProperty("acreageRegion", minAcreage + "-" + maxAcreage);
                jsonObject.addProperty("city", city);
                jsonObject.addProperty("sellCity", firstAddress);
                jsonObject.addProperty("sellPreCity", secondAddress);
                jsonObject.addProperty("area", area);
                jsonObject.addProperty("otherArea", otherArea);
                jsonObject.addProperty("firstArea", firstArea);
                jsonObject.addProperty("secondArea", secondArea);
                jsonObject.addProperty("thirdArea", thirdArea);
                jsonObject.addProperty("firstAreaOther", firstAreaOther);
                jsonObject.addProperty("secondAreaOther", secondAreaOther);
                jsonObject.addProperty("thirdAreaOther", thirdAreaOther);
                // Each wheel item gets "层" appended. This yields texts such as "半地下室层至5层" or
                // "3层至29层以上层", which initFloorRegion and initFloorRegionEle still parse.
                jsonObject.addProperty("floorRegion", buyHouseReleaseWv3.getSelectedItem() + "层至" + buyHouseReleaseWv4.getSelectedItem() + "层");
                jsonObject.addProperty("floorRegionEle", buyHouseReleaseWv1.getSelectedItem() + "层至" + buyHouseReleaseWv2.getSelectedItem() + "层");
                // With types tv1 and tv2 selected the list is ["公寓", "四合院"], which is sent as "公寓,
                // 四合院".
                jsonObject.addProperty("houseType", String.valueOf(houseTypeList).replaceAll("[\\[\\]]", ""));
                // The full-width parentheses of the default label are outside the CJK range, so
                // "（不选即接受任何朝向）" is sent as "不选即接受任何朝向".
                jsonObject.addProperty("orientation", buyHouseReleaseOrientation.getText().toString().trim().replaceAll("[^\u4e00-\u9fa5]", ""));
                jsonObject.addProperty("layoutRegion", buyHouseReleaseWv5.getSelectedItem() + "居室至" + buyHouseReleaseWv6.getSelectedItem() + "居室");
                // Sent as "min-max万", while minTotalPrice and maxTotalPrice below carry the two
                // raw numbers.
                jsonObject.addProperty("priceRegion", buyHouseReleaseMinPrice.getText().toString().trim() + "-" + buyHouseReleaseMaxPrice.getText().toString().trim() + "万");
                jsonObject.addProperty("remark", buyHouseReleaseRemark.getText().toString().trim());
                jsonObject.addProperty("renovationType", String.valueOf(renovationTypeList).replaceAll("[\\[\\]]", ""));
                jsonObject.addProperty("minTotalPrice", buyHouseReleaseMinPrice.getText().toString().trim());
                jsonObject.addProperty("maxTotalPrice", buyHouseReleaseMaxPrice.getText().toString().trim());
                jsonObject.addProperty("minLayout", buyHouseReleaseWv5.getSelectedItem());
                jsonObject.addProperty("maxLayout", buyHouseReleaseWv6.getSelectedItem());
                jsonObject.addProperty("title", buyHouseReleaseTitle.getText().toString().trim());
                // jsessionid and soleId travel in the query string; the body is the JSON built
                // above.
                HttpRequestManager.getInstance(BuyHouseReleaseAct.this).PostWithJson("/house/houseBuy/forMy?jsessionid=" + sessionId + "&soleId=" +
                        soleId, jsonObject, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object data) {
                        ReleaseRequest releaseRequest = Gsons.getInstance().fromJson(data.toString(), ReleaseRequest.class);
                        boolean success = releaseRequest.isSuccess();
                        // On success the dialog's button dismisses it and closes the screen. On
                        // failure the form stays open for another try.
                        if (success) {
                            DialogForLoading.getInstance().dismiss();
                            dialog = new DialogByOneButton(BuyHouseReleaseAct.this, "提示", message, "确定");
                            dialog.show();
                            dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                @Override
                                public void doPositive() {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        } else {
                            DialogForLoading.getInstance().dismiss();
                            ToastUtil.showShortToast("提交失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onRequestFailed(String cause) {
                        DialogForLoading.getInstance().dismiss();
                        ToastUtil.showShortToast(cause);
                    }
                });
                break;
            case R.id.remind_pw_cancel:
                // Closes the popup without sending; its dismiss listener restores the background.
                remindPW.dismiss();
                break;

            //选择要买房的城市
            case R.id.buy_house_release_city:
                // The tag is set before the picker opens because the picker callback and setDialog
                // both read it afterwards.
                tag = "1";
                initCityData(tag);
                break;

            //选择备选地
            case R.id.buy_house_release_city_alternative:
                // This only requires a primary label. The picker callback additionally requires
                // the same city as the primary area.
                if (TextUtils.isEmpty(buyHouseReleaseCity.getText().toString().trim())) {
                    ToastUtil.showShortToast("请先选择您想买房的城市");
                } else {
                    tag = "2";
                    initCityData(tag);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the popup shows, the activity's own views receive no touches. The popup is a
        // separate window, so its checkbox and buttons still respond.
        if (remindPW != null && remindPW.isShowing()) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    private class BuyHouseReleaseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // "[4, 1]" strips to "41" and sorts to "14", which shows "(东北向)". An empty list "[]"
            // gives "", which restores the default text.
            String msg2 = String.valueOf(msg.obj).replaceAll("\\D+", "");
            String s = sort(msg2);
            if (TextUtils.isEmpty(s)) {
                buyHouseReleaseOrientation.setText("（不选即接受任何朝向）");
            } else if (TextUtils.equals("1", s)) {
                buyHouseReleaseOrientation.setText("(东向)");
            } else if (TextUtils.equals("2", s)) {
                buyHouseReleaseOrientation.setText("(南向)");
            } else if (TextUtils.equals("3", s)) {
                buyHouseReleaseOrientation.setText("(西向)");
            } else if (TextUtils.equals("4", s)) {
                buyHouseReleaseOrientation.setText("(北向)");
            } else if (TextUtils.equals("12", s)) {
                buyHouseReleaseOrientation.setText("(东南向)");
            } else if (TextUtils.equals("123", s)) {
                buyHouseReleaseOrientation.setText("(东南西向)");
            } else if (TextUtils.equals("1234", s)) {
                buyHouseReleaseOrientation.setText("(全开)");
            } else if (TextUtils.equals("124", s)) {
                buyHouseReleaseOrientation.setText("(东南北向)");
            } else if (TextUtils.equals("134", s)) {
                buyHouseReleaseOrientation.setText("(东西北向)");
            } else if (TextUtils.equals("234", s)) {
                buyHouseReleaseOrientation.setText("(南西北向)");
            } else if (TextUtils.equals("13", s)) {
                buyHouseReleaseOrientation.setText("(东西向)");
            } else if (TextUtils.equals("14", s)) {
                buyHouseReleaseOrientation.setText("(东北向)");
            } else if (TextUtils.equals("23", s)) {
                buyHouseReleaseOrientation.setText("(南西向)");
            } else if (TextUtils.equals("24", s)) {
                buyHouseReleaseOrientation.setText("(南北向)");
            } else if (TextUtils.equals("34", s)) {
                buyHouseReleaseOrientation.setText("(西北向)");
            }
        }
    }

    /**
     * 功能：字符串中的字符排序
     */
    public String sort(String str) {
        // Sorts the characters ascending, so the label does not depend on the order of the clicks.
        char[] c = str.toCharArray();
        Arrays.sort(c);
        return String.valueOf(c);
    }

    /**
     * 功能：弹出提示框
     */
    private void showRemindPW() {
        // 一个自定义的布局，作为显示的内容
        View contentView = View.inflate(this, R.layout.remind_pw, null);
        // A new popup is built from remind_pw on every call. Its width is nine tenths of the
        // screen using integer division: 1080 gives 972, and 1085 also gives 972.
        TextView cancelTv = contentView.findViewById(R.id.remind_pw_cancel);
        TextView determineTv = contentView.findViewById(R.id.remind_pw_determine);
        CheckBox remindPw_cb = contentView.findViewById(R.id.remind_pw_cb);
        // 宽度为屏幕宽度的十分之九
        int width = ScreenUtils.getScreenWidth(this) / 10 * 9;
        // 创建实例
        remindPW = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // 设置背景透明度
        FunctionByPersonal.backgroundAlpha(this, 0.5f);
        //修改
        if (!TextUtils.isEmpty(houseId)) {
            // Edit mode relabels the confirm button; the create wording comes from the layout.
            determineTv.setText("确定修改");
        }
        // Determine is enabled and turns yellow only while the box is checked; its state before
        // the first change comes from the layout.
        remindPw_cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                determineTv.setEnabled(true);
                determineTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
            } else {
                determineTv.setEnabled(false);
                determineTv.setTextColor(ContextCompat.getColor(this, R.color.text_un_check));
            }
        });

        // 点击事件监听
        cancelTv.setOnClickListener(this);
        // Both buttons go to this activity's onClick, into the remind_pw_cancel and
        // remind_pw_determine cases.
        determineTv.setOnClickListener(this);
        //点击窗口外不关闭
        remindPW.setOutsideTouchable(false);
        // 设置背景颜色
        remindPW.setBackgroundDrawable(new ColorDrawable(0x00000000));
        remindPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        // remindPW is assigned before showing, so dispatchTouchEvent already sees the open popup.
        remindPW.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        // Every dismissal, from cancel or from determine, restores alpha 1 after the 0.5 dimming
        // set above.
        remindPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景颜色变回为不透明
                FunctionByPersonal.backgroundAlpha(BuyHouseReleaseAct.this, 1f);
            }
        });
    }

    /**
     * 功能：收集房源类型数据和房源装修类型数据
     */
    private void collectHouseDecoration() {
        //每次确定之前需要先清理数据
        houseTypeList.clear();
        // Clearing first stops repeated submit taps from piling up entries. add(0) puts later
        // buttons first, so tv1 and tv3 give ["普通住宅", "四合院"].
        renovationTypeList.clear();
        //四合院
        if (buyHouseReleaseTypeTv1.isSelected()) {
            houseTypeList.add(0, "四合院");
        } else if (!buyHouseReleaseTypeTv1.isSelected()) {
            houseTypeList.remove("四合院");
        }
        //公寓
        if (buyHouseReleaseTypeTv2.isSelected()) {
            houseTypeList.add(0, "公寓");
        } else if (!buyHouseReleaseTypeTv2.isSelected()) {
            houseTypeList.remove("公寓");
        }
        //普通住宅
        if (buyHouseReleaseTypeTv3.isSelected()) {
            houseTypeList.add(0, "普通住宅");
        } else if (!buyHouseReleaseTypeTv3.isSelected()) {
            houseTypeList.remove("普通住宅");
        }
        //别墅
        if (buyHouseReleaseTypeTv4.isSelected()) {
            houseTypeList.add(0, "别墅");
        } else if (!buyHouseReleaseTypeTv4.isSelected()) {
            houseTypeList.remove("别墅");
        }
        //平房
        if (buyHouseReleaseTypeTv5.isSelected()) {
            houseTypeList.add(0, "平房");
        } else if (!buyHouseReleaseTypeTv5.isSelected()) {
            houseTypeList.remove("平房");
        }
        //毛坯房
        if (buyHouseReleaseTypeTv7.isSelected()) {
            renovationTypeList.add(0, "毛坯房");
        } else if (!buyHouseReleaseTypeTv7.isSelected()) {
            renovationTypeList.remove("毛坯房");
        }
        //简单装修
        if (buyHouseReleaseTypeTv8.isSelected()) {
            renovationTypeList.add(0, "简单装修");
        } else if (!buyHouseReleaseTypeTv8.isSelected()) {
            renovationTypeList.remove("简单装修");
        }
        //精装修
        if (buyHouseReleaseTypeTv9.isSelected()) {
            renovationTypeList.add(0, "精装修");
        } else if (!buyHouseReleaseTypeTv9.isSelected()) {
            renovationTypeList.remove("精装修");
        }
        //豪华装修
        if (buyHouseReleaseTypeTv10.isSelected()) {
            renovationTypeList.add(0, "豪华装修");
        } else if (!buyHouseReleaseTypeTv10.isSelected()) {
            renovationTypeList.remove("豪华装修");
        }
    }

    /**
     * 功能：textview按钮点击事件
     */
    private void onTvClick(View v) {
        //切换选中状态
        v.setSelected(!v.isSelected());
    }

    /**
     * 功能：滚轮滚动选择数据
     */
    private void initWheelViewData(final WheelView wheelView, String[] areaStr) {
        // Blocking interception stops a drag on a wheel from also scrolling the form; returning
        // false still lets the wheel handle the touch.
        wheelView.setOnTouchListener((v, event) -> {
            //滚轮触摸时制止父布局拦截touch事件
            wheelView.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
        List<String> asList = Arrays.asList(areaStr);
        // Items are set after the offset and come from a fixed-size list view of the array.
        wheelView.setOffset(1);
        wheelView.setItems(asList);
        // Registered on every wheel, but it acts only for the end wheels wv2, wv4 and wv6. With
        // wv1 at "8" (index 7) and wv2 scrolled to "5", a toast shows and wv2 snaps back to index
        // 7, which is "8".
        wheelView.setScrollListener((wheel, currentAdapterAxis, oldAdapterAxis, itemAxisDifference) -> {
            if (wheelView.getId() == buyHouseReleaseWv2.getId()) {
                // Stripping CJK lets "29层以上" parse as 29, so wv1 on that entry and wv2 on "29"
                // passes.
                if (Integer.parseInt(buyHouseReleaseWv1.getSelectedItem().replaceAll("[\\u4e00-\\u9fa5]", "")) >
                        Integer.parseInt(buyHouseReleaseWv2.getSelectedItem().replaceAll("[\\u4e00-\\u9fa5]", ""))) {
                    ToastUtil.showShortToast("不能低于起始楼层");
                    buyHouseReleaseWv2.setSelectedPosition(buyHouseReleaseWv1.getSelectedIndex());
                }
            } else if (wheelView.getId() == buyHouseReleaseWv4.getId()) {
                // The compare is skipped when either stair wheel shows the half-basement entry.
                if (!TextUtils.equals("半地下室", buyHouseReleaseWv3.getSelectedItem()) && !TextUtils.equals("半地下室", buyHouseReleaseWv4.getSelectedItem())) {
                    if (Integer.parseInt(buyHouseReleaseWv3.getSelectedItem().replaceAll("[\\u4e00-\\u9fa5]", "")) >
                            Integer.parseInt(buyHouseReleaseWv4.getSelectedItem().replaceAll("[\\u4e00-\\u9fa5]", ""))) {
                        ToastUtil.showShortToast("不能低于起始楼层");
                        buyHouseReleaseWv4.setSelectedPosition(buyHouseReleaseWv3.getSelectedIndex());
                    }
                }
            } else if (wheelView.getId() == buyHouseReleaseWv6.getId()) {
                if (Integer.parseInt(buyHouseReleaseWv5.getSelectedItem()) > Integer.parseInt(buyHouseReleaseWv6.getSelectedItem())) {
                    ToastUtil.showShortToast("不能小于起始户型");
                    buyHouseReleaseWv6.setSelectedPosition(buyHouseReleaseWv5.getSelectedIndex());
                }
            }
        });
    }

    /**
     * 功能：初始化城市地址数据
     *
     * @param tag "1"为首选地，"2"为备选地
     */
    private void initCityData(final String tag) {
        CityConfig cityConfig = null;
        //判断是否首次选择，首次选择没有值，进行默认设置
        if (TextUtils.isEmpty(city1) && TextUtils.isEmpty(city2) && TextUtils.isEmpty(city3)) {
            CityConfig.Builder builder = new CityConfig.Builder()
                    .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS) //设置地址类型（省，市区；省市；省市区）
                    .title("请选择城市") //滚轮上方的标题
                    .titleBackgroundColor("#F8B551") //标题背景颜色
                    .titleTextColor("#FFFFFF") //标题字体颜色（参数为字符串或者颜色）
                    .titleTextSize(18) //标题字体大小
                    .cancelTextColor("#FFFFFF") //取消按钮字体颜色（参数为字符串或者颜色）
                    .cancelTextSize(16) //取消按钮字体大小
                    .confirTextColor("#FFFFFF") //确定按钮字体颜色（参数为字符串或者颜色）
                    .confirmTextSize(16) //确定按钮字体大小
                    .visibleItemsCount(5) //显示item的数量
                    .provinceCyclic(false) //省份滚轮是否可以循环滚动
                    .cityCyclic(false) //城市滚轮是否可以循环滚动
                    .districtCyclic(false) //区县滚轮是否循环滚动
                    .setCustomItemLayout(R.layout.item_city) //自定义item的布局
                    .setCustomItemTextViewId(R.id.item_city_name_tv)
                    .setLineColor("#A1918C") //中间线的颜色（参数为字符串或者颜色）
                    .setLineHeigh(1); //中间线高度
            // Preference defaults apply only when province and city are both non-empty; the
            // district may still be "".
            if (!TextUtils.isEmpty(provinceString) && !TextUtils.isEmpty(cityString)) {
                builder.province(provinceString) //默认设置省份
                        .city(cityString) //默认设置城市
                        .district(districtString); //默认设置区县
            }
            cityConfig = builder.build();
        } else {
            cityConfig = new CityConfig.Builder()
                    .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS) //设置地址类型（省，市区；省市；省市区）
                    .title("请选择城市") //滚轮上方的标题
                    .titleBackgroundColor("#F8B551") //标题背景颜色
                    .titleTextColor("#FFFFFF") //标题字体颜色（参数为字符串或者颜色）
                    .titleTextSize(18) //标题字体大小
                    .cancelTextColor("#FFFFFF") //取消按钮字体颜色（参数为字符串或者颜色）
                    .cancelTextSize(16) //取消按钮字体大小
                    .confirTextColor("#FFFFFF") //确定按钮字体颜色（参数为字符串或者颜色）
                    .confirmTextSize(16) //确定按钮字体大小
                    .province(city1) //默认设置省份
                    .city(city2) //默认设置城市
                    .district(city3) //默认设置区县
                    .visibleItemsCount(5) //显示item的数量
                    .provinceCyclic(false) //省份滚轮是否可以循环滚动
                    .cityCyclic(false) //城市滚轮是否可以循环滚动
                    .districtCyclic(false) //区县滚轮是否循环滚动
                    .setCustomItemLayout(R.layout.item_city) //自定义item的布局
                    .setCustomItemTextViewId(R.id.item_city_name_tv)
                    .setLineColor("#A1918C") //中间线的颜色（参数为字符串或者颜色）
                    .setLineHeigh(1) //中间线高度
                    .build();
        }
        // The config is replaced before showing. The listener below is replaced on each call, so
        // it captures this call's tag.
        cityPickerView.setConfig(cityConfig);
        cityPickerView.showCityPicker();
        //设置选中地址回调
        cityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean provinceBean, CityBean cityBean, DistrictBean districtBean) {
                // Stored before the tag check, so every pick becomes the next default.
                city1 = provinceBean.getName();
                city2 = cityBean.getName();
                city3 = districtBean.getName();
                if (TextUtils.equals("1", tag)) {
                    BuyHouseReleaseAct.this.city = city2;
                    firstArea = city2;
                    secondArea = city3;
                    // For these four provinces the label leaves out the province name; every other
                    // pick shows province, city and district.
                    if (TextUtils.equals("北京市", city1) || TextUtils.equals("上海市", city1) ||
                            TextUtils.equals("天津市", city1) || TextUtils.equals("重庆市", city1)) {
                        buyHouseReleaseCity.setText(city2 + city3);
                    } else {
                        buyHouseReleaseCity.setText(city1 + city2 + city3);
                    }
                    // The loading dialog opened here is dismissed in getStreetsData's search
                    // callback.
                    DialogForLoading.getInstance().show(BuyHouseReleaseAct.this);
                    // Only 西湖区 is looked up with its city name prefixed; every other district is
                    // looked up by its name alone.
                    areaStr = TextUtils.equals(city3, "西湖区") ? (city2 + city3) : city3;
                    AreaCode.getDefault().getAreaCode(areaStr, new AreaCode.onGetAreaCodeListener() {
                        @Override
                        public void onSuccess(String areaCode) {
                            area = areaCode;
                            // The first six characters of the code become the district search
                            // keyword; substring throws on a shorter code.
                            getStreetsData(tag, areaCode.substring(0, 6));
                        }
                    });
                } else if (TextUtils.equals("2", tag)) {
                    // city holds the primary area's city. On a mismatch nothing is stored and the
                    // alternative label stays unchanged.
                    if (!TextUtils.equals(city2, city)) {
                        dialog = new DialogByOneButton(BuyHouseReleaseAct.this, "提示", "备选区域的市区名称必须要与初始的市区名称保持一致", "确定");
                        dialog.show();
                        dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                            @Override
                            public void doPositive() {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        firstAreaOther = city2;
                        secondAreaOther = city3;
                        if (TextUtils.equals("北京市", city1) || TextUtils.equals("上海市", city1) ||
                                TextUtils.equals("天津市", city1) || TextUtils.equals("重庆市", city1)) {
                            buyHouseReleaseCityAlternative.setText(city2 + city3);
                        } else {
                            buyHouseReleaseCityAlternative.setText(city1 + city2 + city3);
                        }
                        DialogForLoading.getInstance().show(BuyHouseReleaseAct.this);
                        otherAreaStr = TextUtils.equals(city3, "西湖区") ? (city2 + city3) : city3;
                        AreaCode.getDefault().getAreaCode(otherAreaStr, new AreaCode.onGetAreaCodeListener() {
                            @Override
                            public void onSuccess(String areaCode) {
                                otherArea = areaCode;
                                getStreetsData(tag, areaCode.substring(0, 6));
                            }
                        });
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 功能：根据areaCode查询街道
     */
    private void getStreetsData(final String tag, String areaCode) {
        // AMap district search with the six-character code as keyword, run asynchronously with
        // boundaries requested.
        DistrictSearch districtSearch = new DistrictSearch(this);
        DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
        districtSearchQuery.setKeywords(areaCode); //设置查询行政区名或级别
        districtSearchQuery.setShowBoundary(true); //是否返回边界值
        districtSearch.setQuery(districtSearchQuery); //设置查询
        districtSearch.searchDistrictAsyn(); //异步查询行政区
        districtSearch.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult districtResult) {
                DialogForLoading.getInstance().dismiss();
                // An empty result shows a toast and opens no street dialog, so the label keeps the
                // district-level text.
                if (districtResult.getDistrict().size() != 0) {
                    streets.clear();
                    // Streets are cleared first so earlier results do not mix in. The result
                    // list's text is passed through interceptingChinese and split on commas.
                    String streetString = String.valueOf(new ArrayList(districtResult.getDistrict()));
                    String s = FunctionByPersonal.interceptingChinese(streetString);
                    String[] split = s.split(",");
                    streets.addAll(Arrays.asList(split));
                    // Picks the label for this tag and passes its current text as the fallback the
                    // dialog restores.
                    if (TextUtils.equals("1", tag)) {
                        setDialog(buyHouseReleaseCity, buyHouseReleaseCity.getText().toString().trim(), "请选择买房的街道", streets);
                    } else {
                        setDialog(buyHouseReleaseCityAlternative, buyHouseReleaseCityAlternative.getText().toString().trim(), "请选择还能接受的买房街道", streets);
                    }
                } else {
                    ToastUtil.showShortToast("请选择最新的行政区域");
                }
            }
        });
    }

    /**
     * 功能：设置数据选择Dialog
     */
    private void setDialog(final TextView textView, final String message, String title, List<String> list) {
        //显示对话框选择
        View wvView = LayoutInflater.from(this).inflate(R.layout.wv_layout, null);
        final WheelView wheelView = wvView.findViewById(R.id.wheel_view_wv);
        // The dialog's wheel shows the given street list.
        wheelView.setItems(list);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(wvView)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel writes back the label text captured before the dialog opened.
                        textView.setText(message);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the activity's tag field, set by the city label click that led
                        // here.
                        if (TextUtils.equals("1", tag)) {
                            thirdArea = wheelView.getSelectedItem();
                        } else {
                            thirdAreaOther = wheelView.getSelectedItem();
                        }
                        // A street equal to the district name leaves the label as is; otherwise it
                        // is appended, so label "XY" with street "Z" becomes "XYZ". The street is
                        // stored in both cases.
                        String message2 = TextUtils.equals(city3, wheelView.getSelectedItem()) ? message : (message + wheelView.getSelectedItem());
                        textView.setText(message2);
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the street list as the screen goes away.
        streets.clear();
    }

    /**
     * 只允许字母、数字、汉字和双引号
     */
    public String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字、汉字和双引号
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\"]";
        // 清除掉所有特殊字符
        Pattern p = Pattern.compile(regEx);
        // Removes every character except ASCII letters, digits, CJK U+4E00-U+9FA5 and the double
        // quote, then trims, so "A-1 " becomes "A1".
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}
