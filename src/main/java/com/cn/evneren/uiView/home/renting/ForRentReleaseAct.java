/*
 * Activity for writing or editing a request to rent a home: title, wanted area with an optional
 * alternative area in the same city, rent type, orientation, room-count range, floor-area range,
 * price range, renovation styles and a remark. On create it reads session and location values from
 * the "user_info" preferences; when the intent carries a house id it fetches that record and fills
 * every control, otherwise it preselects defaults. Picking an area runs the city picker, resolves
 * an area code through AreaCode, searches sub-districts with the AMap DistrictSearch and offers
 * them in a wheel dialog. Submit runs a validation chain and opens a confirmation popup, and only
 * that popup's confirm button posts the JSON payload. Orientation and renovation choices are kept
 * both as view selected states and in list fields, and the orientation label is rebuilt through a
 * Handler message.
 */
package com.cn.evneren.uiView.home.renting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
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
 * The ids handled in onClick are those of the fields annotated with JFindViewOnClick plus the two
 * popup buttons, which showRemindPW wires by hand. Fields annotated with JFindView or
 * JFindViewOnClick are null until Jet.bind runs in onCreate.
 */
public class ForRentReleaseAct extends BaseActivity implements View.OnClickListener {


    @JFindViewOnClick(R.id.for_rent_house_release_tv1)
    private TextView forRentHouseReleaseTv1;
    @JFindViewOnClick(R.id.for_rent_house_release_tv2)
    private TextView forRentHouseReleaseTv2;
    @JFindViewOnClick(R.id.for_rent_house_release_tv3)
    private TextView forRentHouseReleaseTv3;
    @JFindViewOnClick(R.id.for_rent_house_release_tv4)
    private TextView forRentHouseReleaseTv4;
    @JFindView(R.id.for_rent_house_release_wv1)
    private WheelView forRentHouseReleaseWv1;
    @JFindView(R.id.for_rent_house_release_wv2)
    private WheelView forRentHouseReleaseWv2;
    @JFindView(R.id.for_rent_house_release_sb_tv)
    private TextView forRentHouseReleaseSbTv;
    @JFindViewOnClick(R.id.for_rent_house_release_type1)
    private TextView forRentHouseReleaseType1;
    @JFindViewOnClick(R.id.for_rent_house_release_type2)
    private TextView forRentHouseReleaseType2;
    @JFindViewOnClick(R.id.for_rent_house_release_type3)
    private TextView forRentHouseReleaseType3;
    @JFindViewOnClick(R.id.for_rent_house_release_type4)
    private TextView forRentHouseReleaseType4;
    @JFindViewOnClick(R.id.for_rent_house_release_type5)
    private TextView forRentHouseReleaseType5;
    @JFindViewOnClick(R.id.for_rent_house_release_type6)
    private TextView forRentHouseReleaseType6;
    @JFindViewOnClick(R.id.for_rent_house_release_btn)
    private Button forRentHouseReleaseBtn;
    @JFindViewOnClick(R.id.for_rent_house_release_back)
    private ImageView forRentHouseReleaseBack;
    @JFindViewOnClick(R.id.for_rent_house_release_top_bar_back)
    private ImageView forRentHouseReleaseTopBarBack;
    @JFindView(R.id.for_rent_house_release_seek_bar)
    private RangeSeekBar forRentHouseReleaseSeekBar;
    @JFindViewOnClick(R.id.for_rent_house_release_title)
    private EditText forRentHouseReleaseTitle;
    @JFindViewOnClick(R.id.for_rent_house_release_city)
    private TextView forRentHouseReleaseCity;
    @JFindViewOnClick(R.id.for_rent_house_release_city_alternative)
    private TextView forRentHouseReleaseCityAlternative;
    @JFindView(R.id.for_rent_house_release_orientation)
    private TextView forRentHouseReleaseOrientation;
    @JFindView(R.id.for_rent_house_release_max_price)
    private EditText forRentHouseReleaseMaxPrice;
    @JFindView(R.id.for_rent_house_release_min_price)
    private EditText forRentHouseReleaseMinPrice;
    @JFindView(R.id.for_rent_house_release_remark)
    private EditText forRentHouseReleaseRemark;
    @JFindView(R.id.for_rent_house_release_sc)
    private NestedScrollView forRentHouseReleaseSc;
    @JFindView(R.id.for_rent_house_release_top_bar)
    private ConstraintLayout forRentHouseReleaseTopBar;
    /**
     * Sub-district names from the latest district search; cleared and refilled on each non-empty
     * result and handed to the street wheel dialog.
     */
    private final List<String> streets = new ArrayList<>();
    /**
     * Codes of the chosen orientations, newest first: tv2 is "1", tv3 "2", tv4 "3", tv1 "4". Its
     * string form is what ForRentReleaseHandler parses; submit reads the orientation from the
     * label text instead.
     */
    private final List<String> houseOrientationList = new ArrayList<>();
    /**
     * Set only by collectHouseDecoration from the type1 selected state: whole rent when type1 is
     * selected, shared rent otherwise. It stays empty until the submit button is pressed.
     */
    private String RentType = "";
    /**
     * Rebuilt from the type3 to type6 selected states on each submit press; submit sends its
     * string form with the brackets removed, so a list of two items becomes "a, b".
     */
    private final List<String> renovationTypeList = new ArrayList<>();
    /**
     * Pattern "0" prints a float with no decimal places, so a thumb value of 20.4 is shown and
     * stored as "20".
     */
    private final DecimalFormat df = new DecimalFormat("0");
    /**
     * Replaced by a new window on every showRemindPW call; while it shows, dispatchTouchEvent
     * drops touches to the activity window.
     */
    private PopupWindow remindPW;
    /**
     * Room counts offered by both range wheels, so a wheel's selected item always parses as an int
     * from 1 to 5.
     */
    private final String[] rentData1 = new String[]{"1", "2", "3", "4", "5"};
    private final List<String> rentList1 = new ArrayList<>();
    /**
     * city is the picked city name from the picker or the loaded record, area and otherArea are
     * area codes for the main and alternative pick, city1 to city3 are the last picked province,
     * city and district, and areaStr and otherAreaStr are the names sent to the area-code lookup.
     */
    private String city, area, otherArea, city1, city2, city3, areaStr, otherAreaStr;
    /**
     * City, district and street of the main pick, and the same three for the alternative pick;
     * submit sends all six as they stand.
     */
    private String firstArea, secondArea, thirdArea, firstAreaOther, secondAreaOther, thirdAreaOther;
    /**
     * One picker instance for the whole activity; initCityData replaces its config and its
     * selection listener on every open.
     */
    private final CityPickerView cityPickerView = new CityPickerView();
    /**
     * Display texts of the two area fields, sent as sellCity and sellPreCity. Submit refreshes
     * them from the text views when those are not blank.
     */
    private String firstAddress, secondAddress;
    /**
     * "1" while the main area is being picked, "2" for the alternative area. setDialog's confirm
     * button reads this field, not a captured copy, to decide which street field to fill.
     */
    private String tag = "";
    /**
     * minAcreage and maxAcreage start at the bar's shown 20 and 140 and change when the user drags
     * the bar or a loaded record sets them. Submit refuses "0" as "no minimum chosen".
     */
    private String minAcreage = "20", maxAcreage = "140";
    /**
     * Session values authenticate the submit URL; provinceString, cityString and districtString
     * give the picker its starting position before any pick has been made.
     */
    private String uid, sessionId, soleId, provinceString, cityString, districtString;
    private DialogByOneButton dialog;
    /**
     * Query parameters for the detail request; only userId is put into it.
     */
    private final HashMap<String, String> hashMap = new HashMap<>();
    /**
     * A non-empty houseId means edit mode: the payload gets an "id" property, the popup button and
     * the success message change wording. message holds the success text chosen at submit time.
     */
    private String houseId, message;
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResult;
    /**
     * Built while the activity is constructed, so it is bound to that thread's looper and
     * handleMessage runs there, where it may touch views.
     */
    private final ForRentReleaseHandler forRentReleaseHandler = new ForRentReleaseHandler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_rent_release_layout);
        // Must follow setContentView so the annotated views exist, and must precede initData,
        // which uses them.
        Jet.bind(this);
        // The top bar starts fully transparent; the scroll listener in initData raises its alpha.
        forRentHouseReleaseTopBar.setAlpha(0);
        // Content is laid out behind the status bar, which the next line makes transparent, so the
        // header image can run up to the top edge.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
        sessionId = sharedPreferences.getString("sessionId", "");
        soleId = sharedPreferences.getString("soleId", "");
        uid = sharedPreferences.getString("uid", "");
        provinceString = sharedPreferences.getString("province", "");
        cityString = sharedPreferences.getString("city", "");
        districtString = sharedPreferences.getString("district", "");
        // initData has to run before initHouseData because the loaded record selects wheel
        // positions and seek-bar values that initData sets up.
        initData();
        Intent intent = getIntent();
        String nameLocal = intent.getStringExtra("LOCAL_CLASS_NAME");
        // TextUtils.equals("", null) is false, so a missing extra still enters this block; only an
        // extra that is exactly "" skips both the record load and the defaults.
        if (!TextUtils.equals("", nameLocal)) {
            houseId = intent.getStringExtra("MY_RELEASE_HOUSE_ID");
            // With an id the form is filled from the server; without one it becomes a new request
            // with defaults.
            if (!TextUtils.isEmpty(houseId)) {
                initHouseData(houseId);
            } else {
                // Defaults for a new request: whole rent and all four renovation styles selected,
                // and the label saying any orientation is accepted.
                forRentHouseReleaseOrientation.setText("（不选即接受任何朝向）");
                forRentHouseReleaseType1.setSelected(true);
                forRentHouseReleaseType3.setSelected(true);
                forRentHouseReleaseType4.setSelected(true);
                forRentHouseReleaseType5.setSelected(true);
                forRentHouseReleaseType6.setSelected(true);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both wheels get the same values 1 to 5; the scroll listener attached here keeps the
        // second wheel from going below the first.
        initWheelViewData(forRentHouseReleaseWv1, rentData1, rentList1);
        initWheelViewData(forRentHouseReleaseWv2, rentData1, rentList1);

        forRentHouseReleaseSbTv.setText("20㎡ - 140㎡");
        // The bar spans 0 to 300 with thumbs at 20 and 140, matching the label set above and the
        // initial minAcreage and maxAcreage.
        forRentHouseReleaseSeekBar.setRange(0, 300);
        forRentHouseReleaseSeekBar.setValue(20, 140);
        forRentHouseReleaseSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Only drags by the user update the fields here; initAcreageRegion sets the fields
                // itself after its programmatic setValue.
                if (isFromUser) {
                    forRentHouseReleaseSbTv.setText(df.format(leftValue) + "㎡ - " + df.format(rightValue) + "㎡");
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
        forRentHouseReleaseSc.setOnTouchListener((view, motionEvent) -> {
            // A touch on the scroll view lets ancestors intercept touches again, undoing the
            // requestDisallowInterceptTouchEvent(true) that the wheels send when touched.
            forRentHouseReleaseSc.getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        });
        // View.setOnScrollChangeListener exists from API 23; on older devices the top bar keeps
        // alpha 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            forRentHouseReleaseSc.setOnScrollChangeListener((View.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                float alpha = 0f;
                // Top bar fades in with scroll: scrollY 140 gives 140/200 = 0.7 alpha, and 200 or
                // more gives full opacity.
                if (scrollY >= 200) {
                    alpha = 1f;
                } else {
                    alpha = scrollY / 200f;
                }
                forRentHouseReleaseTopBar.setAlpha(alpha);
            });
        }
        // Picker data is loaded on the main thread so it is fully set up before the first
        // showCityPicker.
        cityPickerView.init(ForRentReleaseAct.this);
    }

    /**
     * Fetches one request record by id with the user id as form parameter and fills the form from
     * it. When the device is offline nothing is sent and no message is shown, so in edit mode the
     * form stays blank.
     */
    private void initHouseData(String houseId) {
        boolean connected = NetUtil.getInstance().isConnected(this);
        if (connected) {
            DialogForLoading.getInstance().show(this);
            hashMap.put("userId", uid);
            HttpRequestManager.getInstance(this).GetWithForm("/house/house/" + houseId, hashMap, new HttpRequestCallBack<Object>() {
                @Override
                public void onRequestSuccess(Object result) {

                    // The callback result is turned back into text and parsed by Gson; the loading
                    // dialog is dismissed on both the success and failure branches.
                    HouseDetailsRequest houseDetailsRequest = Gsons.getInstance().fromJson(result.toString(), HouseDetailsRequest.class);
                    boolean success = houseDetailsRequest.isSuccess();
                    if (success) {
                        DialogForLoading.getInstance().dismiss();
                        houseDetailsResult = houseDetailsRequest.getResult();
                        // Keeping the record's area codes makes submit skip the AreaCode lookups,
                        // since those run only when area or otherArea is empty.
                        city = houseDetailsResult.getCity();
                        area = houseDetailsResult.getArea();
                        otherArea = houseDetailsResult.getOtherArea();
                        // String.valueOf turns a null field into the text "null". The two setText
                        // calls below test for that text and fall back to the area detail strings;
                        // a missing alternative area stays empty and is not sent back.
                        firstAddress = String.valueOf(houseDetailsResult.getSellCity());
                        secondAddress = String.valueOf(houseDetailsResult.getSellPreCity());
                        firstArea = String.valueOf(houseDetailsResult.getFirstArea());
                        secondArea = String.valueOf(houseDetailsResult.getSecondArea());
                        thirdArea = String.valueOf(houseDetailsResult.getThirdArea());
                        // Objects.toString with a null default keeps a missing alternative value
                        // null instead of turning it into the text "null".
                        firstAreaOther = Objects.toString(houseDetailsResult.getFirstAreaOther(), null);
                        secondAreaOther = Objects.toString(houseDetailsResult.getSecondAreaOther(), null);
                        thirdAreaOther = Objects.toString(houseDetailsResult.getThirdAreaOther(), null);
                        forRentHouseReleaseTitle.setText(houseDetailsResult.getTitle());
                        forRentHouseReleaseCity.setText(TextUtils.equals("null", firstAddress) ? String.valueOf(houseDetailsResult.getAreaDetail()) : firstAddress);
                        forRentHouseReleaseCityAlternative.setText(TextUtils.equals("null", secondAddress) ? Objects.toString(houseDetailsResult.getOtherAreaDetail(), null) : secondAddress);
                        // A rent type other than the two known values leaves both type buttons
                        // unselected.
                        initRentType(String.valueOf(houseDetailsResult.getRentType()));
                        // The region fields below come back as formatted strings; each parser
                        // accepts the same format that submit builds.
                        initHouseOrientation(houseDetailsResult.getOrientation());
                        initLayoutRegion(houseDetailsResult.getLayoutRegion());
                        initAcreageRegion(houseDetailsResult.getAcreageRegion());
                        initPriceRegion(houseDetailsResult.getPriceRegion());
                        initRenovationType(houseDetailsResult.getRenovationType());
                        forRentHouseReleaseRemark.setText(houseDetailsResult.getRemark());

                    } else {
                        DialogForLoading.getInstance().dismiss();
                        ToastUtil.showShortToast("加载失败");
                    }
                }

                @Override
                public void onRequestFailed(String errorMsg) {
                    DialogForLoading.getInstance().dismiss();
                    ToastUtil.showShortToast(errorMsg);
                }
            });
        }
    }

    /**
     * Marks the button matching the stored rent type; collectHouseDecoration later reads type1 to
     * rebuild RentType.
     */
    private void initRentType(String type) {
        if (TextUtils.equals(type, "整租")) {
            forRentHouseReleaseType1.setSelected(true);
        } else if (TextUtils.equals(type, "合租")) {
            forRentHouseReleaseType2.setSelected(true);
        }
    }

    /**
     * Restores orientation buttons and codes from stored text, which is shown as it stands in
     * parentheses; the handler is not used here. "全开" selects all four; otherwise each compass
     * character present selects its button. For "东南" tv2 and tv3 become selected and the list
     * becomes ["2", "1"]. It adds without checking for duplicates, so it relies on the list still
     * being empty.
     */
    private void initHouseOrientation(String houseOrientation) {
        if (!TextUtils.isEmpty(houseOrientation)) {
            forRentHouseReleaseOrientation.setText("(" + houseOrientation + ")");
            if (TextUtils.equals("全开", houseOrientation)) {
                forRentHouseReleaseTv1.setSelected(true);
                forRentHouseReleaseTv2.setSelected(true);
                forRentHouseReleaseTv3.setSelected(true);
                forRentHouseReleaseTv4.setSelected(true);
                houseOrientationList.add(0, "1");
                houseOrientationList.add(0, "2");
                houseOrientationList.add(0, "3");
                houseOrientationList.add(0, "4");
            } else {
                if (houseOrientation.contains("北")) {
                    forRentHouseReleaseTv1.setSelected(true);
                    houseOrientationList.add(0, "4");
                }
                if (houseOrientation.contains("东")) {
                    forRentHouseReleaseTv2.setSelected(true);
                    houseOrientationList.add(0, "1");
                }
                if (houseOrientation.contains("南")) {
                    forRentHouseReleaseTv3.setSelected(true);
                    houseOrientationList.add(0, "2");
                }
                if (houseOrientation.contains("西")) {
                    forRentHouseReleaseTv4.setSelected(true);
                    houseOrientationList.add(0, "3");
                }
            }
        }
    }

    private void initLayoutRegion(String layout) {
        // The stored form is built by submit as "2居室至3居室": 至 becomes "-" giving "2居室-3居室", every
        // CJK character is then removed giving "2-3", and the wheels move to positions 1 and 2,
        // which hold "2" and "3". Any text that does not split into exactly two parts leaves the
        // wheels where they were.
        String layoutRegion = layout.replaceAll("至", "-").replaceAll("[\\u4e00-\\u9fa5]", "");
        String[] split = layoutRegion.split("[-]");
        if (split.length == 2) {
            int num1 = Integer.parseInt(split[0]);
            int num2 = Integer.parseInt(split[1]);
            forRentHouseReleaseWv1.setSelectedPosition(num1 - 1);
            forRentHouseReleaseWv2.setSelectedPosition(num2 - 1);
        }
    }

    private void initAcreageRegion(String acreageRegion) {
        // Removes the square-metre sign before splitting, so both "20-140" and "20㎡-140㎡" yield 20
        // and 140. The thumbs, the two fields and the label are all updated together.
        String replacing = acreageRegion.replaceAll("[\u33A1]", "");
        String[] splitting = replacing.split("[-]");
        if (splitting.length == 2) {
            forRentHouseReleaseSeekBar.setValue(Integer.parseInt(splitting[0]), Integer.parseInt(splitting[1]));
            minAcreage = splitting[0];
            maxAcreage = splitting[1];
            forRentHouseReleaseSbTv.setText(minAcreage + "㎡ - " + maxAcreage + "㎡");
        }
    }

    private void initPriceRegion(String priceRegion) {
        // The character class strips each of 元, / and 月 separately, so "1000-2000元/月" becomes
        // "1000-2000" and the two price boxes receive 1000 and 2000.
        String replacing = priceRegion.replaceAll("[元/月]", "");
        String[] splitting = replacing.split("[-]");
        if (splitting.length == 2) {
            forRentHouseReleaseMinPrice.setText(splitting[0]);
            forRentHouseReleaseMaxPrice.setText(splitting[1]);
        }
    }

    /**
     * Each style is matched by substring, so the order in the stored text does not matter. Only
     * the selected states persist, because collectHouseDecoration rebuilds the list from them on
     * submit.
     */
    private void initRenovationType(String decorationType) {
        if (!TextUtils.isEmpty(decorationType)) {
            if (decorationType.contains("毛坯房")) {
                forRentHouseReleaseType3.setSelected(true);
                renovationTypeList.add(0, "毛坯房");
            }
            if (decorationType.contains("简单装修")) {
                forRentHouseReleaseType4.setSelected(true);
                renovationTypeList.add(0, "简单装修");
            }
            if (decorationType.contains("精装修")) {
                forRentHouseReleaseType5.setSelected(true);
                renovationTypeList.add(0, "精装修");
            }
            if (decorationType.contains("豪华装修")) {
                forRentHouseReleaseType6.setSelected(true);
                renovationTypeList.add(0, "豪华装修");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case handles one of the views bound in onCreate or one of the two buttons inside
        // the confirmation popup.
        switch (v.getId()) {
            case R.id.for_rent_house_release_city:
                tag = "1";
                initCityData(tag);
                break;
            case R.id.for_rent_house_release_city_alternative:
                // The alternative area may be picked only after the main one, because its city is
                // compared with the main pick's city.
                if (TextUtils.isEmpty(forRentHouseReleaseCity.getText().toString().trim())) {
                    ToastUtil.showShortToast("请先选择您想租房的城市");
                } else {
                    tag = "2";
                    initCityData(tag);
                }
                break;
            case R.id.for_rent_house_release_tv1:
                // The view's selected state and the list entry flip together, so they stay in step
                // as long as they started in step. The message carries the list's string form, for
                // example "[2, 1]", which the handler turns into the label "(东南向)".
                onTvClick(v);
                if (!houseOrientationList.contains("4")) {
                    houseOrientationList.add(0, "4");
                    forRentReleaseHandler.sendMessage(forRentReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("4");
                    forRentReleaseHandler.sendMessage(forRentReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            case R.id.for_rent_house_release_tv2:
                onTvClick(v);
                if (!houseOrientationList.contains("1")) {
                    houseOrientationList.add(0, "1");
                    forRentReleaseHandler.sendMessage(forRentReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("1");
                    forRentReleaseHandler.sendMessage(forRentReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            case R.id.for_rent_house_release_tv3:
                onTvClick(v);
                if (!houseOrientationList.contains("2")) {
                    houseOrientationList.add(0, "2");
                    forRentReleaseHandler.sendMessage(forRentReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("2");
                    forRentReleaseHandler.sendMessage(forRentReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            case R.id.for_rent_house_release_tv4:
                onTvClick(v);
                if (!houseOrientationList.contains("3")) {
                    houseOrientationList.add(0, "3");
                    forRentReleaseHandler.sendMessage(forRentReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("3");
                    forRentReleaseHandler.sendMessage(forRentReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            case R.id.for_rent_house_release_type1:
                // type1 and type2 act as a pair of radio buttons: after either click exactly one
                // of them is selected.
                forRentHouseReleaseType1.setSelected(true);
                forRentHouseReleaseType2.setSelected(false);
                break;
            case R.id.for_rent_house_release_type2:
                forRentHouseReleaseType1.setSelected(false);
                forRentHouseReleaseType2.setSelected(true);
                break;
            case R.id.for_rent_house_release_type3:
                // Renovation buttons only flip their view state here; the list is rebuilt from
                // those states when the user submits.
                onTvClick(v);
                break;
            case R.id.for_rent_house_release_type4:
                onTvClick(v);
                break;
            case R.id.for_rent_house_release_type5:
                onTvClick(v);
                break;
            case R.id.for_rent_house_release_type6:
                onTvClick(v);
                break;
            case R.id.for_rent_house_release_back:
                finish();
                break;
            case R.id.for_rent_house_release_top_bar_back:
                finish();
                break;
            case R.id.for_rent_house_release_btn:
                // Runs first so RentType and renovationTypeList reflect the buttons before the
                // checks and the payload read them.
                collectHouseDecoration();
                if (!TextUtils.isEmpty(forRentHouseReleaseCity.getText().toString().trim())) {
                    firstAddress = forRentHouseReleaseCity.getText().toString().trim();
                }
                if (!TextUtils.isEmpty(forRentHouseReleaseCityAlternative.getText().toString().trim())) {
                    secondAddress = forRentHouseReleaseCityAlternative.getText().toString().trim();
                }
                if (TextUtils.isEmpty(area)) {
                    // Requests the code for the stored area name when none is known yet; the
                    // callback assigns the field.
                    AreaCode.getDefault().getAreaCode(areaStr, area -> ForRentReleaseAct.this.area = area);
                }
                if (TextUtils.isEmpty(otherArea)) {
                    AreaCode.getDefault().getAreaCode(otherAreaStr, otherArea -> ForRentReleaseAct.this.otherArea = otherArea);
                }
                // Checks run in order and the first failure shows a toast and stops. The title
                // must be unchanged by stringFilter, so "Hi!" becomes "Hi", differs, and is
                // rejected; it may also be at most 20 characters after trimming.
                if (TextUtils.isEmpty(forRentHouseReleaseTitle.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入标题栏内容");
                } else if (!TextUtils.equals(forRentHouseReleaseTitle.getText().toString().trim(), stringFilter(forRentHouseReleaseTitle.getText().toString().trim()))) {
                    ToastUtil.showShortToast("标题内容只能为文字或英文字母");
                } else if (forRentHouseReleaseTitle.getText().toString().trim().length() > 20) {
                    ToastUtil.showShortToast("标题内容不能超过20位数");
                } else if (TextUtils.isEmpty(forRentHouseReleaseCity.getText().toString().trim())) {
                    ToastUtil.showShortToast("请选择要租房的城市");
                } else if (TextUtils.isEmpty(forRentHouseReleaseOrientation.getText().toString().trim())) {
                    ToastUtil.showShortToast("请选择房屋的朝向");
                } else if (TextUtils.isEmpty(forRentHouseReleaseOrientation.getText().toString().trim())) {
                    ToastUtil.showShortToast("请选择房屋的朝向");
                } else if (Integer.parseInt(forRentHouseReleaseWv1.getSelectedItem()) > Integer.parseInt(forRentHouseReleaseWv2.getSelectedItem())) {
                    ToastUtil.showShortToast("最大户型不能小于最小户型");
                } else if (TextUtils.equals("0", minAcreage)) {
                    ToastUtil.showShortToast("请选择租房的最小面积");
                } else if (TextUtils.equals("", forRentHouseReleaseMinPrice.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入租房的最低价");
                } else if (TextUtils.equals("", forRentHouseReleaseMaxPrice.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入租房的最高价");
                } else if (Float.parseFloat(forRentHouseReleaseMinPrice.getText().toString().trim()) > Float.parseFloat(forRentHouseReleaseMaxPrice.getText().toString().trim())) {
                    ToastUtil.showShortToast("最高价不能低于最低价");
                } else if (renovationTypeList.size() == 0) {
                    ToastUtil.showShortToast("请选择房屋的装修");
                } else if (!TextUtils.equals(forRentHouseReleaseRemark.getText().toString().trim(), GlobalConstant.stringFilter(forRentHouseReleaseRemark.getText().toString().trim()))) {
                    ToastUtil.showShortToast("其他说明的内容只能为文字或英文字母");
                } else {
                    // Passing every check only opens the confirmation popup; nothing is sent until
                    // its confirm button is pressed.
                    showRemindPW();
                }
                break;
            case R.id.remind_pw_determine:
                // The popup goes away before the request starts, and the loading dialog is
                // dismissed on every callback path.
                remindPW.dismiss();
                DialogForLoading.getInstance().show(this);
                JsonObject jsonObject = new JsonObject();
                if (!TextUtils.isEmpty(houseId)) {
                    jsonObject.addProperty("id", houseId);
                    message = "求租需求修改成功，待审核";
                } else {
                    message = "求租需求提交成功，待审核";
                }
                // Sent without unit, for example "20-140", the form initAcreageRegion reads back.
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
                // Built as "2居室至3居室", the form initLayoutRegion parses; minLayout and maxLayout
                // below carry the bare numbers.
                jsonObject.addProperty("layoutRegion", forRentHouseReleaseWv1.getSelectedItem() + "居室至" + forRentHouseReleaseWv2.getSelectedItem() + "居室");
                // Keeps only CJK characters of the label: "(东南向)" gives "东南向", and the full-width
                // parentheses of the default label are stripped too.
                jsonObject.addProperty("orientation", forRentHouseReleaseOrientation.getText().toString().trim().replaceAll("[^\\u4e00-\\u9fa5]", ""));
                jsonObject.addProperty("priceRegion", forRentHouseReleaseMinPrice.getText().toString().trim() + "-" + forRentHouseReleaseMaxPrice.getText().toString().trim() + "元/月");
                jsonObject.addProperty("remark", forRentHouseReleaseRemark.getText().toString());
                // String form of the list without brackets, for example "精装修, 毛坯房".
                jsonObject.addProperty("renovationType", String.valueOf(renovationTypeList).replaceAll("[\\[\\]]", ""));
                jsonObject.addProperty("rentType", RentType);
                jsonObject.addProperty("minTotalPrice", forRentHouseReleaseMinPrice.getText().toString().trim());
                jsonObject.addProperty("maxTotalPrice", forRentHouseReleaseMaxPrice.getText().toString().trim());
                jsonObject.addProperty("minLayout", forRentHouseReleaseWv1.getSelectedItem());
                jsonObject.addProperty("maxLayout", forRentHouseReleaseWv2.getSelectedItem());
                jsonObject.addProperty("title", forRentHouseReleaseTitle.getText().toString().trim());
                // Session id and soleId travel in the query string. On success a one-button dialog
                // shows the chosen message and finishes the activity when confirmed; on failure a
                // toast is shown and the form stays open.
                HttpRequestManager.getInstance(this).PostWithJson("/house/houseSeekRent/forMy?jsessionid=" + sessionId + "&soleId=" + soleId, jsonObject, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        ReleaseRequest releaseRequest = Gsons.getInstance().fromJson(result.toString(), ReleaseRequest.class);
                        boolean success = releaseRequest.isSuccess();
                        if (success) {
                            DialogForLoading.getInstance().dismiss();
                            dialog = new DialogByOneButton(ForRentReleaseAct.this, "提示", message, "确定");
                            dialog.show();
                            dialog.setClickListener(() -> {
                                dialog.dismiss();
                                finish();
                            });
                        } else {
                            DialogForLoading.getInstance().dismiss();
                            ToastUtil.showShortToast("提交失败");
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorMsg) {
                        DialogForLoading.getInstance().dismiss();
                        ToastUtil.showShortToast(errorMsg);
                    }
                });

                break;
            case R.id.remind_pw_cancel:
                remindPW.dismiss();
                break;
        }
    }

    /**
     * The popup is nine tenths of the screen wide using integer division: a 1080-pixel screen
     * gives 108 * 9 = 972. The activity is dimmed to alpha 0.5 while it shows, and the checkbox
     * enables the confirm button when checked and disables it when unchecked; its state before any
     * change comes from the layout.
     */
    private void showRemindPW() {
        View view = View.inflate(this, R.layout.remind_pw, null);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screen = screenWidth / 10;
        remindPW = new PopupWindow(view, screen * 9, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        FunctionByPersonal.backgroundAlpha(this, 0.5f);
        TextView close = view.findViewById(R.id.remind_pw_cancel);
        TextView submit = view.findViewById(R.id.remind_pw_determine);
        CheckBox cb = view.findViewById(R.id.remind_pw_cb);
        if (!TextUtils.isEmpty(houseId)) {
            submit.setText("确定修改");
        }
        cb.setOnCheckedChangeListener((compoundButton, isSelect) -> {
            if (isSelect) {
                submit.setEnabled(true);
                submit.setTextColor(ContextCompat.getColor(ForRentReleaseAct.this, R.color.yellow));
            } else {
                submit.setEnabled(false);
                submit.setTextColor(ContextCompat.getColor(ForRentReleaseAct.this, R.color.text_un_check));
            }
        });
        // Both buttons send their clicks to onClick, where the remind_pw cases handle them.
        close.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Outside touches do not close the popup, so only its two buttons dismiss it.
        remindPW.setOutsideTouchable(false);
        remindPW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        remindPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        remindPW.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Restores full brightness however the popup is dismissed.
        remindPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(this, 1.0f));
    }

    /**
     * 收集装修风格
     */
    private void collectHouseDecoration() {
        // The list is cleared and rebuilt from the four button states. Each add goes to index 0,
        // so with all four selected it ends as 豪华装修, 精装修, 简单装修, 毛坯房.
        renovationTypeList.clear();
        if (forRentHouseReleaseType3.isSelected()) {
            renovationTypeList.add(0, "毛坯房");
        } else if (!forRentHouseReleaseType3.isSelected()) {
            renovationTypeList.remove("毛坯房");
        }
        if (forRentHouseReleaseType4.isSelected()) {
            renovationTypeList.add(0, "简单装修");
        } else if (!forRentHouseReleaseType4.isSelected()) {
            renovationTypeList.remove("简单装修");
        }
        if (forRentHouseReleaseType5.isSelected()) {
            renovationTypeList.add(0, "精装修");
        } else if (!forRentHouseReleaseType5.isSelected()) {
            renovationTypeList.remove("精装修");
        }
        if (forRentHouseReleaseType6.isSelected()) {
            renovationTypeList.add(0, "豪华装修");
        } else if (!forRentHouseReleaseType6.isSelected()) {
            renovationTypeList.remove("豪华装修");
        }
        // Rent type follows type1 alone: whole rent when it is selected, shared rent otherwise.
        if (forRentHouseReleaseType1.isSelected()) {
            RentType = "整租";
        } else {
            RentType = "合租";
        }

    }

    /**
     * Opens the city picker for the main area (tag "1") or the alternative area (tag "2"). The
     * starting position is the last pick, then the stored location; a selection then fills the
     * label and starts the area-code lookup and street search.
     */
    private void initCityData(final String tag) {
        CityConfig config = new CityConfig.Builder().build();
        if (TextUtils.isEmpty(city1) && TextUtils.isEmpty(city2) && TextUtils.isEmpty(city3)) {
            // With no previous pick and no stored province and city, the picker gets a default
            // config.
            if (!TextUtils.isEmpty(provinceString) && !TextUtils.isEmpty(cityString)) {
                config = new CityConfig.Builder()
                        .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                        .title("请选择城市")
                        .titleBackgroundColor("#F8B551")
                        .titleTextColor("#FFFFFF")
                        .titleTextSize(18)
                        .cancelTextColor("#FFFFFF")
                        .cancelTextSize(16)
                        .confirTextColor("#FFFFFF")
                        .confirmTextSize(16)
                        .province(provinceString)
                        .city(cityString)
                        .district(districtString)
                        .visibleItemsCount(5)//显示item个数
                        .provinceCyclic(false)
                        .cityCyclic(false)
                        .districtCyclic(false)
                        .setCustomItemLayout(R.layout.item_city)//自定义item的布局
                        .setCustomItemTextViewId(R.id.item_city_name_tv)
                        .setLineColor("#A1918C")//中间线的颜色
                        .setLineHeigh(1)//中间线高度
                        .build();
            }
        } else {
            // After any pick, the picker reopens on the last province, city and district chosen,
            // whichever field that pick was for.
            config = new CityConfig.Builder()
                    .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                    .title("请选择城市")
                    .titleBackgroundColor("#F8B551")
                    .titleTextColor("#FFFFFF")
                    .titleTextSize(18)
                    .cancelTextColor("#FFFFFF")
                    .cancelTextSize(16)
                    .confirTextColor("#FFFFFF")
                    .confirmTextSize(16)
                    .province(city1)
                    .city(city2)
                    .district(city3)
                    .visibleItemsCount(5)//显示item个数
                    .provinceCyclic(false)
                    .cityCyclic(false)
                    .districtCyclic(false)
                    .setCustomItemLayout(R.layout.item_city)//自定义item的布局
                    .setCustomItemTextViewId(R.id.item_city_name_tv)
                    .setLineColor("#A1918C")//中间线的颜色
                    .setLineHeigh(1)//中间线高度
                    .build();
        }
        // The listener is replaced on every open, so the selection callback works with this call's
        // tag.
        cityPickerView.setConfig(config);
        cityPickerView.showCityPicker();
        cityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The last pick is recorded before the tag check, so a rejected alternative pick
                // still becomes the picker's next starting position.
                city1 = province.getName();
                city2 = city.getName();
                city3 = district.getName();
                if (TextUtils.equals("1", tag)) {
                    // Main pick: city and firstArea take the city name and secondArea the
                    // district; the province is not stored.
                    ForRentReleaseAct.this.city = city2;
                    firstArea = ForRentReleaseAct.this.city2;
                    secondArea = city3;
                    // For these four province names the label shows only city and district; every
                    // other province is shown in front of them.
                    if (TextUtils.equals("北京市", city1) || TextUtils.equals("上海市", city1) || TextUtils.equals("天津市", city1) || TextUtils.equals("重庆市", city1)) {
                        forRentHouseReleaseCity.setText(city2 + city3);
                    } else {
                        forRentHouseReleaseCity.setText(city1 + city2 + city3);
                    }
                    DialogForLoading.getInstance().show(ForRentReleaseAct.this);
                    // The lookup name is the district alone, except "西湖区", which is prefixed with
                    // the city name, so a pick of 杭州市 with 西湖区 looks up "杭州市西湖区".
                    areaStr = TextUtils.equals(city3, "西湖区") ? city2 + city3 : city3;
                    AreaCode.getDefault().getAreaCode(areaStr, code -> {
                        area = code;
                        // The first six characters of the returned code are the keyword for the
                        // street search.
                        getStreetsData(tag, code.substring(0, 6));
                    });
                } else if (TextUtils.equals("2", tag)) {
                    // The alternative pick must have the same city as the main pick; otherwise a
                    // dialog explains this and no field changes.
                    if (!TextUtils.equals(city2, ForRentReleaseAct.this.city)) {
                        dialog = new DialogByOneButton(ForRentReleaseAct.this, "提示", "备选区域的城市名称必须要与初始的城市名称保持一致", "确定");
                        dialog.show();
                        dialog.setClickListener(() -> dialog.dismiss());
                    } else {
                        firstAreaOther = ForRentReleaseAct.this.city2;
                        secondAreaOther = city3;
                        if (TextUtils.equals("北京市", city1) || TextUtils.equals("上海市", city1) || TextUtils.equals("天津市", city1) || TextUtils.equals("重庆市", city1)) {
                            forRentHouseReleaseCityAlternative.setText(city2 + city3);
                        } else {
                            forRentHouseReleaseCityAlternative.setText(city1 + city2 + city3);
                        }
                        DialogForLoading.getInstance().show(ForRentReleaseAct.this);
                        otherAreaStr = TextUtils.equals(city3, "西湖区") ? city2 + city3 : city3;
                        AreaCode.getDefault().getAreaCode(otherAreaStr, code -> {
                            otherArea = code;
                            getStreetsData(tag, code.substring(0, 6));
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
     * Searches AMap for the districts under the six-character code and, on a non-empty result,
     * refills streets and opens the street dialog for the field matching the tag. The loading
     * dialog shown by the picker callback is dismissed first; an empty result only shows a toast
     * and leaves streets unchanged.
     */
    private void getStreetsData(final String tag, String adCode) {
        DistrictSearch search = new DistrictSearch(ForRentReleaseAct.this);
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords(adCode);
        query.setShowBoundary(true);
        search.setQuery(query);
        search.searchDistrictAsyn();
        search.setOnDistrictSearchListener(districtResult -> {
            DialogForLoading.getInstance().dismiss();
            if (districtResult.getDistrict().size() != 0) {
                streets.clear();
                List<DistrictItem> district = new ArrayList<>(districtResult.getDistrict());
                // The item list's string form is reduced by FunctionByPersonal.interceptingChinese
                // and then split on commas into street names.
                String filter = FunctionByPersonal.interceptingChinese(String.valueOf(district));
                String[] strings = filter.split(",");
                streets.addAll(Arrays.asList(strings));
                if (TextUtils.equals("1", tag)) {
                    setDialog(forRentHouseReleaseCity, forRentHouseReleaseCity.getText().toString().trim(), "请选择买房的街道", streets);
                } else {
                    setDialog(forRentHouseReleaseCityAlternative, forRentHouseReleaseCityAlternative.getText().toString().trim(), "请选择还能接受的买房街道", streets);
                }
            } else {
                ToastUtil.showShortToast("请选择最新的行政区域");
            }
        });
    }


    /**
     * Shows the streets in a wheel inside a dialog that cannot be cancelled by back or outside
     * touch. Cancel puts back the label text captured at call time, and the street fields keep
     * their earlier values.
     */
    private void setDialog(final TextView textView, final String before, String title, List<String> list) {
        View view = LayoutInflater.from(this).inflate(R.layout.wv_layout, null);
        WheelView wv = view.findViewById(R.id.wheel_view_wv);
        wv.setItems(list);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(view)
                .setCancelable(false)
                .setNegativeButton("取消", (dialogInterface, i) -> textView.setText(before))
                .setPositiveButton("确定", (dialogInterface, i) -> {
                    // The tag field picks the target, so it must still hold the value of the pick
                    // that opened this dialog.
                    if (TextUtils.equals("1", tag)) {
                        thirdArea = wv.getSelectedItem();
                    } else {
                        thirdAreaOther = wv.getSelectedItem();
                    }
                    // The chosen street is appended to the label unless it equals the last picked
                    // district, in which case the label stays as it was.
                    String content = !TextUtils.equals(city3, wv.getSelectedItem()) ? before + wv.getSelectedItem() : before;
                    textView.setText(content);
                }).show();
    }

    /**
     * Flips the selected state; every toggle button in the form uses this.
     */
    private void onTvClick(View v) {
        if (v.isSelected()) {
            v.setSelected(false);
        } else {
            v.setSelected(true);
        }
    }

    private void initWheelViewData(final WheelView wheelView, String[] data, List<String> list) {
        // Touching a wheel stops ancestors such as the scroll view from intercepting, so vertical
        // drags move the wheel instead of the page.
        wheelView.setOnTouchListener((view, motionEvent) -> {
            wheelView.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
        list = Arrays.asList(data);
        wheelView.setOffset(1);//设置 上下偏移
        wheelView.setItems(list);
        // Only the second wheel is corrected: with the first on "3" and the second moved to "2", a
        // toast is shown and the second snaps to index 2, which holds "3". Moving the first wheel
        // above the second is caught by the submit check instead.
        wheelView.setScrollListener((selectedItem, selectedIndex, oldSelect, selectedIndexX) -> {
            if (wheelView.getId() == forRentHouseReleaseWv2.getId() && Integer.parseInt(forRentHouseReleaseWv1.getSelectedItem()) > Integer.parseInt(forRentHouseReleaseWv2.getSelectedItem())) {
                ToastUtil.showShortToast("不能小于起始户型");
                forRentHouseReleaseWv2.setSelectedPosition(forRentHouseReleaseWv1.getSelectedIndex());
            }
        });
    }

    /**
     * 字符串过滤
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\"]"; // 清除掉所有特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @SuppressLint("HandlerLeak")
    private class ForRentReleaseHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String rest = String.valueOf(msg.obj).replaceAll("\\D+", "");
            String sort = sort(rest);
            if (TextUtils.isEmpty(sort)) {
                forRentHouseReleaseOrientation.setText("（不选即接受任何朝向）");
            } else if (TextUtils.equals("1", sort)) {
                forRentHouseReleaseOrientation.setText("(东向)");
            } else if (TextUtils.equals("2", sort)) {
                forRentHouseReleaseOrientation.setText("(南向)");
            } else if (TextUtils.equals("3", sort)) {
                forRentHouseReleaseOrientation.setText("(西向)");
            } else if (TextUtils.equals("4", sort)) {
                forRentHouseReleaseOrientation.setText("(北向)");
            } else if (TextUtils.equals("12", sort)) {
                forRentHouseReleaseOrientation.setText("(东南向)");
            } else if (TextUtils.equals("123", sort)) {
                forRentHouseReleaseOrientation.setText("(东南西向)");
            } else if (TextUtils.equals("1234", sort)) {
                forRentHouseReleaseOrientation.setText("(全开)");
            } else if (TextUtils.equals("124", sort)) {
                forRentHouseReleaseOrientation.setText("(东南北向)");
            } else if (TextUtils.equals("134", sort)) {
                forRentHouseReleaseOrientation.setText("(东西北向)");
            } else if (TextUtils.equals("234", sort)) {
                forRentHouseReleaseOrientation.setText("(南西北向)");
            } else if (TextUtils.equals("13", sort)) {
                forRentHouseReleaseOrientation.setText("(东西向)");
            } else if (TextUtils.equals("14", sort)) {
                forRentHouseReleaseOrientation.setText("(东北向)");
            } else if (TextUtils.equals("23", sort)) {
                forRentHouseReleaseOrientation.setText("(南西向)");
            } else if (TextUtils.equals("24", sort)) {
                forRentHouseReleaseOrientation.setText("(南北向)");
            } else if (TextUtils.equals("34", sort)) {
                forRentHouseReleaseOrientation.setText("(西北向)");
            }
        }
    }

    /**
     * Sorts characters ascending so the label does not depend on click order: "321" becomes "123".
     */
    public String sort(String str) {
        char[] ch = str.toCharArray();
        Arrays.sort(ch);
        return String.valueOf(ch);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the confirmation popup shows, every touch to the activity window is dropped; the
        // popup has its own window, so its buttons and checkbox still respond.
        if (remindPW != null && remindPW.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
