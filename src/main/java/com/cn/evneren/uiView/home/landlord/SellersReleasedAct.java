/*
 * Collects the details of a house for sale, can preload an existing listing, and posts the listing
 * as JSON to the server. When the intent carries a non-empty "LOCAL_CLASS_NAME" and a house id,
 * initHouseDetails fills every control from the server record, and the later submit includes that
 * id. Photos come from a camera or multi-select album launcher, are compressed by Luban and
 * uploaded. The returned URLs are stored in the slot named by viewNumber. Orientation buttons post
 * the selected direction codes to an inner Handler, which turns them into a label and
 * sellersOrientation. Submit checks release quota, validates fields in order, asks for
 * confirmation, posts, then routes to certification dialogs.
 */
package com.cn.evneren.uiView.home.landlord;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.HouseDetailsRequest;
import com.cn.evneren.entity.ReleaseRequest;
import com.cn.evneren.entity.UploadImageRequest;
import com.cn.evneren.uiView.home.houseAttestation.HouseAttestationAct;
import com.cn.evneren.uiView.main.AgentRegisterAct;
import com.cn.evneren.uiView.main.QualificationCertificationAct;
import com.cn.evneren.util.AMapUtil;
import com.cn.evneren.util.ActManager;
import com.cn.evneren.util.AreaCode;
import com.cn.evneren.util.BitmapUtils;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FileProviderUtils;
import com.cn.evneren.util.FileUtil;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.GetLocationMessage;
import com.cn.evneren.util.GlobalConstant;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.LocationManagerUtil;
import com.cn.evneren.util.MapContainer;
import com.cn.evneren.util.MyScrollview;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.PhotoViewAct;
import com.cn.evneren.util.ScreenUtils;
import com.cn.evneren.util.ShowBigImageAct;
import com.cn.evneren.util.ToastUtil;
import com.cn.evneren.util.WheelView;
import com.google.gson.JsonObject;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The activity is its own click listener. Bound views, popup buttons and dialog buttons all meet
 * in onClick, and the popups write viewNumber and the image lists that onClick and upImgFile read
 * later.
 */
@SuppressLint("NonConstantResourceId")
public class SellersReleasedAct extends BaseActivity implements View.OnClickListener {

    /**
     * Jet.bind in onCreate fills the JFindView and JFindViewOnClick fields, so none may be used
     * before that call. The id of every JFindViewOnClick field appears as a case in onClick.
     */
    @JFindViewOnClick(R.id.sellers_released_back)
    private ImageView sellersReleasedBack;
    @JFindViewOnClick(R.id.sellers_released_btn)
    private Button sellersReleasedBtn;
    @JFindView(R.id.sellers_released_title)
    private EditText sellersReleasedTitle;
    @JFindViewOnClick(R.id.sellers_released_city)
    private TextView sellersReleasedCity;
    @JFindView(R.id.sellers_released_community)
    private EditText sellersReleasedCommunity;
    @JFindViewOnClick(R.id.sellers_released_orientation_tv1)
    private TextView sellersReleasedOrientationTv1;
    @JFindViewOnClick(R.id.sellers_released_orientation_tv2)
    private TextView sellersReleasedOrientationTv2;
    @JFindViewOnClick(R.id.sellers_released_orientation_tv3)
    private TextView sellersReleasedOrientationTv3;
    @JFindViewOnClick(R.id.sellers_released_orientation_tv4)
    private TextView sellersReleasedOrientationTv4;
    @JFindViewOnClick(R.id.sellers_released_type1)
    private TextView sellersReleasedType1;
    @JFindViewOnClick(R.id.sellers_released_type2)
    private TextView sellersReleasedType2;
    @JFindViewOnClick(R.id.sellers_released_type3)
    private TextView sellersReleasedType3;
    @JFindViewOnClick(R.id.sellers_released_type4)
    private TextView sellersReleasedType4;
    @JFindViewOnClick(R.id.sellers_released_type5)
    private TextView sellersReleasedType5;
    @JFindViewOnClick(R.id.sellers_renovation_tv1)
    private TextView sellersRenovationTv1;
    @JFindViewOnClick(R.id.sellers_renovation_tv2)
    private TextView sellersRenovationTv2;
    @JFindViewOnClick(R.id.sellers_renovation_tv3)
    private TextView sellersRenovationTv3;
    @JFindViewOnClick(R.id.sellers_renovation_tv4)
    private TextView sellersRenovationTv4;
    @JFindViewOnClick(R.id.sellers_released_elevator_tv1)
    private TextView sellersReleasedElevatorTv1;
    @JFindViewOnClick(R.id.sellers_released_elevator_tv2)
    private TextView sellersReleasedElevatorTv2;
    @JFindViewOnClick(R.id.sellers_released_acreage_add)
    private ImageView sellersReleasedAcreageAdd;
    @JFindViewOnClick(R.id.sellers_released_acreage_minus)
    private ImageView sellersReleasedAcreageMinus;
    @JFindView(R.id.sellers_released_price)
    private EditText sellersReleasedPrice;
    @JFindView(R.id.sellers_released_map_view)
    private MapView sellersReleasedMapView;
    @JFindViewOnClick(R.id.sellers_released_position)
    private ImageView sellersReleasedPosition;
    @JFindViewOnClick(R.id.sellers_released_iv1)
    private ImageView sellersReleasedIv1;
    @JFindViewOnClick(R.id.sellers_released_iv2)
    private ImageView sellersReleasedIv2;
    @JFindViewOnClick(R.id.sellers_released_iv3)
    private ImageView sellersReleasedIv3;
    @JFindViewOnClick(R.id.sellers_released_iv4)
    private ImageView sellersReleasedIv4;
    @JFindViewOnClick(R.id.sellers_released_iv5)
    private ImageView sellersReleasedIv5;
    @JFindViewOnClick(R.id.sellers_released_iv6)
    private ImageView sellersReleasedIv6;
    @JFindView(R.id.sellers_released_acreage_sb)
    private SeekBar sellersReleasedAcreageSb;
    @JFindView(R.id.sellers_released_acreage_tv)
    private TextView sellersReleasedAcreageTv;
    @JFindView(R.id.sellers_released_orientation)
    private TextView sellersReleasedOrientation;
    @JFindView(R.id.sellers_released_reservation_address)
    private TextView sellersReleasedReservationAddress;
    @JFindViewOnClick(R.id.sellers_released_top_bar_back)
    private ImageView sellersReleasedTopBarBack;
    @JFindView(R.id.sellers_released_sc)
    private MyScrollview sellersReleasedSc;
    @JFindView(R.id.sellers_released_top_bar)
    private ConstraintLayout sellersReleasedTopBar;
    @JFindViewOnClick(R.id.sellers_released_location_iv)
    private ImageView sellersReleasedLocationIv;
    @JFindView(R.id.sellers_released_house_address)
    private TextView sellersReleasedHouseAddress;
    /**
     * The eight wheels feed these posted fields in order: floor band, totalFloor, layout,
     * livingRoomCount, bathroomCount, yearsCreate, ownership and remainingYear. The three count
     * wheels share data3.
     */
    @JFindView(R.id.sellers_released_wv1)
    private WheelView sellersReleasedWv1;
    @JFindView(R.id.sellers_released_wv2)
    private WheelView sellersReleasedWv2;
    @JFindView(R.id.sellers_released_wv3)
    private WheelView sellersReleasedWv3;
    @JFindView(R.id.sellers_released_wv4)
    private WheelView sellersReleasedWv4;
    @JFindView(R.id.sellers_released_wv5)
    private WheelView sellersReleasedWv5;
    @JFindView(R.id.sellers_released_wv6)
    private WheelView sellersReleasedWv6;
    @JFindView(R.id.sellers_released_wv7)
    private WheelView sellersReleasedWv7;
    @JFindView(R.id.sellers_released_wv8)
    private WheelView sellersReleasedWv8;
    @JFindView(R.id.sellers_released_type_cl)
    private ConstraintLayout sellersReleasedTypeCl;
    @JFindView(R.id.sellers_released_renovation_cl)
    private ConstraintLayout sellersReleasedRenovationCl;
    /**
     * The three parts are joined on submit with the suffixes "号楼", "单元" and "室", and
     * initHouseNumber splits a stored value back into them.
     */
    @JFindView(R.id.sellers_released_reservation_number1_et)
    private EditText sellersReleasedHouseNumber1Et;
    @JFindView(R.id.sellers_released_reservation_number2_et)
    private EditText sellersReleasedHouseNumber2Et;
    @JFindView(R.id.sellers_released_reservation_number3_et)
    private EditText sellersReleasedHouseNumber3Et;
    @JFindView(R.id.sell_house_remarks)
    private EditText sellHouseRemarks;

    /**
     * Read from the "user_info" preferences in onCreate. sessionId and soleId go into the query
     * string of every server call except the house-detail lookup, which sends uid as "userId".
     */
    private String sessionId, uid, soleId;
    private String type;
    private String authenticationStatus;
    private String agentStatus;
    /**
     * city limits geocode searches. area holds the code returned by AreaCode, and areaStr holds
     * the name it was looked up with. city1, city2 and city3 are the last province, city and
     * district picked. firstArea, secondArea and thirdArea are posted as the three address levels.
     */
    private String city, area, areaStr, city1, city2, city3, provinceString, cityString, districtString,
            message, firstArea, secondArea, thirdArea;
    /**
     * Mirrors the acreage seek bar. The plus and minus buttons change it and push it into the bar,
     * and the bar's listener writes the progress back here.
     */
    private int acreageNumber;
    /**
     * The text values are exactly the strings posted for orientation, type and renovation.
     * viewNumber names the photo slot, "1" to "7", that the next upload fills. meetingImg is the
     * single URL for slot "7".
     */
    private String sellersOrientation, sellersHouseType, sellersHouseRenovation, viewNumber = "",
            meetingImg = "";
    /**
     * image1 to image6 are built from the slot lists only when validation passes, just before the
     * confirmation popup. houseElevator is "0" or "1" when set by the buttons.
     */
    private String image1, image2, image3, image4, image5, image6, houseId, houseElevator;
    /**
     * One URL list per photo slot. Index 0 is the thumbnail shown on the slot. initHouseImage
     * replaces these objects outright, so do not keep references to the old lists.
     */
    private List<String> imageList1 = new ArrayList<>();
    private List<String> imageList2 = new ArrayList<>();
    private List<String> imageList3 = new ArrayList<>();
    private List<String> imageList4 = new ArrayList<>();
    private List<String> imageList5 = new ArrayList<>();
    private List<String> imageList6 = new ArrayList<>();
    /**
     * Filled from GetLocationMessage just before the camera opens. A successful slot "7" upload
     * reads it as longitude, latitude and address at indexes 0, 1 and 2.
     */
    private List<String> locationList = new ArrayList<>();
    /**
     * Location of the meeting photo, posted as longitude, latitude and locationAddress. Each
     * starts empty, so a listing without a meeting photo posts empty strings.
     */
    private String locationAddress="", locationLongitude="", locationLatitude="";
    /**
     * Set only by a successful geocode. The position button re-centers the map on it and does
     * nothing while it is still null.
     */
    private LatLng latLng;
    private AMap sellMap;
    private Marker sellMarker;
    private PopupWindow displayPW;
    private PopupWindow remindPW;
    private PopupWindow replacePW;
    private DialogByOneButton dialog;
    private DialogByTwoButton dialog2;
    /**
     * Target file of the current camera shot. onSaveInstanceState stores its path so that a
     * TakePicture result delivered after recreation can still upload it.
     */
    private File imageFile;
    /**
     * Kept so that initHouseImage can read the photo fields after the detail response is parsed.
     */
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResult;
    /**
     * Wheel items. Code maps a stored value back to an index in these arrays, for example build
     * year index = year − 1960, so 40 is "2000年", and total floor index 24 is "24以上". Reordering
     * any array breaks those mappings and the stored values.
     */
    private final String[] data1 = {"低层(1~3)", "中层(4~6)", "中高层(7~9)", "高层(10层以上)"},
            data2 = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
                    "16", "17", "18", "19", "20", "21", "22", "23", "24", "24以上"},
            data3 = {"0", "1", "2", "3", "4", "5"},
            data4 = {"1960年","1961年","1962年","1963年","1964年","1965年","1966年","1967年","1968年","1969年",
                    "1970年","1971年","1972年","1973年","1974年","1975年","1976年","1977年","1978年","1979年",
                    "1980年","1981年","1982年","1983年","1984年","1985年","1986年","1987年","1988年","1989年",
                    "1990年","1991年","1992年","1993年","1994年","1995年","1996年","1997年","1998年","1999年",
                    "2000年","2001年","2002年","2003年","2004年","2005年","2006年","2007年","2008年","2009年",
                    "2010年","2011年","2012年","2013年","2014年","2015年","2016年","2017年","2018年","2019年",
                    "2020年"},
            data5 = {"40年", "50年", "70年"},
            data6 = {"20年以下", "21-40年", "41-60年", "61年以上"};
    /**
     * Initialised in initData and given a new config each time the city text is tapped.
     */
    private final CityPickerView cityPickerView = new CityPickerView();
    /**
     * Coordinates of the house itself, posted as longitudeHouse and latitudeHouse. houseLongitude
     * starts null and houseLatitude starts empty, and either a successful geocode or the loaded
     * details overwrites both.
     */
    private String houseLongitude, houseLatitude = "";
    /**
     * Street names of the picked district, refilled for each district search and shown in the
     * street wheel.
     */
    private final List<String> streets = new ArrayList<>();
    /**
     * Selected direction codes. "1" is east, "2" south, "3" west and "4" north, matching the
     * Handler's labels. New codes go in at index 0, so the list is in click order; the Handler
     * sorts the digits before matching.
     */
    private final List<String> houseOrientationList = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so its messages and the delayed task in
     * onCreate run on the UI thread after the current event ends.
     */
    private final SellersReleasedHandler sellersReleasedHandler = new SellersReleasedHandler();
    private ActivityResultLauncher<Uri> cameraLauncher;
    private ActivityResultLauncher<String> albumLauncher;
    /**
     * Query parameters of the house-detail request. It holds only "userId".
     */
    private final HashMap<String, String> hashMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. Saved state is restored before views exist, Jet.bind must follow
        // setContentView, the MapView needs its own onCreate before use, and initData registers
        // the result launchers before the activity starts.
        super.onCreate(savedInstanceState);
        // After recreation the camera file and the target slot come back first, so a pending
        // camera result still uploads into the right slot.
        if (savedInstanceState != null) {
            String savedPath = savedInstanceState.getString("imageFilePath");
            if (savedPath != null) {
                imageFile = new File(savedPath);
            }
            viewNumber = savedInstanceState.getString("viewNumber");
        }
        setContentView(R.layout.activity_sellers_released_layout);
        ActManager.getAppManager().addActivity(this);
        Jet.bind(this);
        // The top bar starts fully transparent. The scroll listener in initData fades it in.
        sellersReleasedTopBar.setAlpha(0);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        MapContainer mapContainer = sellersReleasedSc.findViewById(R.id.sellers_released_map_container);
        mapContainer.setScrollView(sellersReleasedSc);
        // Passing the same bundle that MapView.onSaveInstanceState fills in onSaveInstanceState
        // lets the map restore its own state.
        sellersReleasedMapView.onCreate(savedInstanceState);
        // Missing keys read as "". So an unset "type" later matches neither "0" nor "1", and no
        // certification dialog follows a new listing.
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
        sessionId = sharedPreferences.getString("sessionId", "");
        soleId = sharedPreferences.getString("soleId", "");
        uid = sharedPreferences.getString("uid", "");
        provinceString = sharedPreferences.getString("province", "");
        cityString = sharedPreferences.getString("city", "");
        districtString = sharedPreferences.getString("district", "");
        type = sharedPreferences.getString("type", "");
        authenticationStatus = sharedPreferences.getString("authenticationStatus", "");
        agentStatus = sharedPreferences.getString("agent_status", "");
        // initData calls registerForActivityResult, which must run before the activity reaches
        // STARTED. It also wires the listeners that the detail load relies on, such as the seek
        // bar listener.
        initData();
        Intent intent=getIntent();
        // Edit mode needs both a non-empty "LOCAL_CLASS_NAME" extra and a non-empty
        // "MY_RELEASE_HOUSE_ID". With the first but not the second, neither the details nor the
        // default map position load.
        if (!TextUtils.isEmpty(intent.getStringExtra("LOCAL_CLASS_NAME"))){
            houseId = intent.getStringExtra("MY_RELEASE_HOUSE_ID");
            if (!TextUtils.isEmpty(houseId)){
                initHouseDetails(houseId);
            }
        }else{
            // For a new listing the stored city becomes the geocode restriction, and the same name
            // is the search keyword. This centers the map on the user's city after a one-second
            // delay.
            sellersReleasedHandler.postDelayed(()-> {
                city=cityString;
                initMapData(cityString);
            },1000);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initData(){
        initSeekBarProgress(sellersReleasedAcreageSb, sellersReleasedAcreageTv);
        initWheelViewData(sellersReleasedWv1, data1);
        initWheelViewData(sellersReleasedWv2, data2);
        initWheelViewData(sellersReleasedWv3, data3);
        initWheelViewData(sellersReleasedWv4, data3);
        initWheelViewData(sellersReleasedWv5, data3);
        initWheelViewData(sellersReleasedWv6, data4);
        initWheelViewData(sellersReleasedWv7, data5);
        initWheelViewData(sellersReleasedWv8, data6);
        // Wheel views ask their parent not to intercept touches while dragged. A touch that
        // reaches the scroll view asks the scroll view's parent to allow interception again.
        // Returning false leaves normal scrolling untouched.
        sellersReleasedSc.setOnTouchListener((view, motionEvent) -> {
            findViewById(R.id.sellers_released_sc).getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        });
        sellersReleasedSc.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY)
                -> {
            // The top bar fades in with scroll offset scrollY. Below 200 px the alpha is scrollY / 200, so
            // 140 px gives 0.7. From 200 px on, the bar is fully opaque.
            float alphaX = 0.0f;
            if (scrollY >= 200) {
                alphaX = 1.0f;
            } else {
                alphaX = scrollY / 200f;
            }
            sellersReleasedTopBar.setAlpha(alphaX);
        });
        sellersReleasedCommunity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A new geocode request starts on each edit whose text stringFilter leaves
                // unchanged. "阳光小区" is searched. "阳光-小区" and text with a trailing space are
                // skipped, because the filter drops the hyphen and trims.
                if (TextUtils.equals(String.valueOf(editable), stringFilter(String.valueOf(editable)))) {
                    initMapData(String.valueOf(editable));
                }
            }
        });
        cityPickerView.init(SellersReleasedAct.this);
        //拍照
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), result -> {
            // Only a confirmed shot uploads. imageFile is the file set by accessCameraPermissions,
            // or the one restored in onCreate.
            if (result) {
                upImgFile(imageFile);
            }
        });
        //选择图片
        albumLauncher = registerForActivityResult(new ActivityResultContracts.GetMultipleContents(), uris -> {
            // An empty selection, such as a cancelled picker, stops here. Otherwise each URI
            // becomes a file path through FileUtil in the order picked.
            if (uris.isEmpty()) return;
            List<String> pathList = new ArrayList<>();
            uris.forEach(uri -> pathList.add(FileUtil.getPath(SellersReleasedAct.this, uri)));
            // concatMap keeps the picked order while each path is turned into a File on the io
            // scheduler. SellersImageUploadObserver receives the files on the main thread.
            Observable.fromIterable(pathList)
                    .concatMap((Function<String, ObservableSource<File>>) s -> Observable.fromIterable(Collections.singleton(BitmapUtils.getDefault().FilePathConvertToFile(SellersReleasedAct.this, s))))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SellersImageUploadObserver(this));
        });
    }

    /**
     * Does nothing without a network connection. On a response it fills the form and dismisses the
     * loading dialog on both success and failure.
     */
    private void initHouseDetails(String houseId){
        if (NetUtil.getInstance().isConnected(this)){
            DialogForLoading.getInstance().show(this);
            hashMap.put("userId",uid);
            HttpRequestManager.getInstance(this).GetWithForm("/house/house/" + houseId, hashMap, new HttpRequestCallBack<Object>() {
                @Override
                public void onRequestSuccess(Object result) {
                    // The callback result is turned back into text and parsed as
                    // HouseDetailsRequest. A false isSuccess leaves the form empty and shows a
                    // retry toast.
                    HouseDetailsRequest houseDetailsRequest = Gsons.getInstance().fromJson(result.toString(), HouseDetailsRequest.class);
                    if (houseDetailsRequest.isSuccess()){
                        DialogForLoading.getInstance().dismiss();
                        houseDetailsResult = houseDetailsRequest.getResult();
                        sellersReleasedTitle.setText(houseDetailsResult.getTitle());
                        sellersReleasedCity.setText(houseDetailsResult.getCity());
                        city = houseDetailsResult.getCity();
                        // city2 is the city without "市" and becomes the picker's default city.
                        // Because it is now non-empty, initCityData takes its second branch.
                        city2 = houseDetailsResult.getCity().replaceAll("[市]", "");
                        area = houseDetailsResult.getArea();
                        firstArea = String.valueOf(houseDetailsResult.getFirstArea());
                        secondArea = String.valueOf(houseDetailsResult.getSecondArea());
                        thirdArea = String.valueOf(houseDetailsResult.getThirdArea());
                        sellersReleasedCommunity.setText(String.valueOf(houseDetailsResult.getDetailAddress()));
                        // city was assigned just above, so this search is limited to the listing's
                        // city. It runs asynchronously, and on success its callback later
                        // overwrites the two coordinates set on the next lines.
                        initMapData(sellersReleasedCommunity.getText().toString().trim());
                        houseLongitude = String.valueOf(houseDetailsResult.getLongitudeHouse());
                        houseLatitude = String.valueOf(houseDetailsResult.getLatitudeHouse());
                        // Acreage must be a whole number, optionally followed by "㎡". "89㎡" gives
                        // 89, but any other text makes parseInt throw.
                        acreageNumber = Integer.parseInt(String.valueOf(houseDetailsResult.getAcreage()).replaceAll("[㎡]", ""));
                        sellersOrientation = houseDetailsResult.getOrientation();
                        sellersHouseType = houseDetailsResult.getHouseType();
                        sellersHouseRenovation = houseDetailsResult.getRenovationType();
                        // Strips a trailing ".0" from the printed value, so "1.0" becomes "1", the
                        // same string the elevator buttons write.
                        houseElevator = String.valueOf(houseDetailsResult.getHasElevator()).replace(".0","");
                        initHouseOrientation(sellersOrientation);
                        initHouseType(houseDetailsResult.getHouseType());
                        initHouseRenovation(sellersHouseRenovation);
                        initHasElevator(houseElevator);
                        initHouseFloor(String.valueOf(houseDetailsResult.getFloor()), String.valueOf(houseDetailsResult.getTotalFloor()));
                        initHouseLayout(String.valueOf(houseDetailsResult.getLayout()), String.valueOf(houseDetailsResult.getLivingRoomCount()), String.valueOf(houseDetailsResult.getBathroomCount()));
                        // Moving the bar fires its listener, which sets acreageNumber again and
                        // writes the "89㎡"-style label that submit validation checks.
                        sellersReleasedAcreageSb.setProgress(acreageNumber);
                        initTotalPrice(String.valueOf(houseDetailsResult.getTotalPrice()));
                        initHouseBuildYear(String.valueOf(houseDetailsResult.getYearsCreate()));
                        initHouseProperty(String.valueOf(houseDetailsResult.getOwnership()), String.valueOf(houseDetailsResult.getRemainingYear()));
                        initHouseImage();
                        sellHouseRemarks.setText(houseDetailsResult.getRemark());
                        initHouseNumber(String.valueOf(houseDetailsResult.getHouseNumber()));
                        locationAddress = Objects.toString(houseDetailsResult.getLocationAddress(), "");
                        // The label gets the "预约地址：" prefix only when an address exists. Submit
                        // removes the same prefix to form meetingAddr.
                        sellersReleasedReservationAddress.setText(!TextUtils.isEmpty(locationAddress) ? "预约地址：" + locationAddress : "");
                        locationLongitude = Objects.toString(houseDetailsResult.getLongitude(), "");
                        locationLatitude = Objects.toString(houseDetailsResult.getLatitude(), "");
                    } else {
                        DialogForLoading.getInstance().dismiss();
                        ToastUtil.showShortToast("房源信息获取失败，请重试");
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
     * Rebuilds the button state from a stored label such as "南北向". 北 selects tv1 with code "4", 东
     * tv2 with "1", 南 tv3 with "2" and 西 tv4 with "3". "南北向" selects tv1 and tv3 and leaves the
     * list as ["2", "4"], which the Handler sorts to "24".
     */
    private void initHouseOrientation(String orientation) {
        sellersReleasedOrientation.setText("(" + orientation + ")");
        if (TextUtils.equals("全开", orientation)) {
            sellersReleasedOrientationTv1.setSelected(true);
            sellersReleasedOrientationTv2.setSelected(true);
            sellersReleasedOrientationTv3.setSelected(true);
            sellersReleasedOrientationTv4.setSelected(true);
            houseOrientationList.add(0, "1");
            houseOrientationList.add(0, "2");
            houseOrientationList.add(0, "3");
            houseOrientationList.add(0, "4");
        } else {
            if (orientation.contains("北")) {
                sellersReleasedOrientationTv1.setSelected(true);
                houseOrientationList.add(0, "4");
            }
            if (orientation.contains("东")) {
                sellersReleasedOrientationTv2.setSelected(true);
                houseOrientationList.add(0, "1");
            }
            if (orientation.contains("南")) {
                sellersReleasedOrientationTv3.setSelected(true);
                houseOrientationList.add(0, "2");
            }
            if (orientation.contains("西")) {
                sellersReleasedOrientationTv4.setSelected(true);
                houseOrientationList.add(0, "3");
            }
        }
    }

    /**
     * Selects the button whose text matches the stored type. An unknown value selects none, but
     * sellersHouseType still holds it, so validation passes.
     */
    private void initHouseType(String houseType) {
        if (TextUtils.equals("普通住宅", houseType)) {
            sellersReleasedType1.setSelected(true);
        } else if (TextUtils.equals("公寓", houseType)) {
            sellersReleasedType2.setSelected(true);
        } else if (TextUtils.equals("别墅", houseType)) {
            sellersReleasedType3.setSelected(true);
        } else if (TextUtils.equals("四合院", houseType)) {
            sellersReleasedType4.setSelected(true);
        } else if (TextUtils.equals("平房", houseType)) {
            sellersReleasedType5.setSelected(true);
        }
    }

    /**
     * Same matching as initHouseType, for the renovation buttons. An unknown value leaves all four
     * unselected.
     */
    private void initHouseRenovation(String renovation){
        if (TextUtils.equals("毛坯房",renovation)){
            sellersRenovationTv1.setSelected(true);
        }else if (TextUtils.equals("简单装修",renovation)){
            sellersRenovationTv2.setSelected(true);
        }else if (TextUtils.equals("精装修",renovation)){
            sellersRenovationTv3.setSelected(true);
        }else if (TextUtils.equals("豪华装修",renovation)){
            sellersRenovationTv4.setSelected(true);
        }
    }

    /**
     * Maps the stored floor back to a data1 index. Submit posts the band without its bracket, for
     * example "中层", and that comes back as index 1.
     */
    private void initHouseFloor(String floor, String totalFloor){
        // "中高层" must be tested before "高层" because it contains "高层". Swapping the last two
        // branches would put "中高层" at index 3.
        if (floor.contains("低层")){
            sellersReleasedWv1.setSelectedPosition(0);
        }else if (floor.contains("中层")){
            sellersReleasedWv1.setSelectedPosition(1);
        }else if (floor.contains("中高层")){
            sellersReleasedWv1.setSelectedPosition(2);
        }else if (floor.contains("高层")){
            sellersReleasedWv1.setSelectedPosition(3);
        }else{
            // A value with no band word has its ideographs removed and is read as a number, so
            // "5层" gives index 4. With no digits left, index 0 is used.
            String floorCode=floor.replaceAll("[\u4E00-\u9FA5]", "");
            if (!TextUtils.isEmpty(floorCode)){
                sellersReleasedWv1.setSelectedPosition(Integer.parseInt(floorCode) - 1);
            }else {
                sellersReleasedWv1.setSelectedPosition(0);
            }
        }
        // A value longer than two characters, such as "24以上", picks index 24. Shorter values are
        // parsed, so "18" gives 17, whose item is "18".
        if (totalFloor.length() > 2) {
            sellersReleasedWv2.setSelectedPosition(24);
        } else {
            String totalFloorCode = totalFloor.replaceAll("[\u4E00-\u9FA5]", "");
            sellersReleasedWv2.setSelectedPosition(Integer.parseInt(totalFloorCode) - 1);
        }
    }

    /**
     * Counts arrive as printed numbers such as "3.0". Because data3 starts at "0", the count
     * equals the index: "3.0" selects "3". If none of the three contains ".0", the wheels keep
     * their defaults.
     */
    private void initHouseLayout(String layout,String living,String bathroom){
        if (layout.contains(".0") || living.contains(".0") || bathroom.contains(".0")) {
            sellersReleasedWv3.setSelectedPosition(Integer.parseInt(layout.replace(".0","")));
            sellersReleasedWv4.setSelectedPosition(Integer.parseInt(living.replace(".0","")));
            sellersReleasedWv5.setSelectedPosition(Integer.parseInt(bathroom.replace(".0","")));
        }
    }

    /**
     * "150.0" is shown as "150" and "150.05" as it is. A value without ".0" leaves the price box empty.
     */
    private void initTotalPrice(String price){
        if (price.contains(".0")) {
            sellersReleasedPrice.setText(price.replaceAll("\\.0$",""));
        }
    }

    /**
     * "0" selects the first button, the same value that button writes. Anything else, including
     * "null", selects the second.
     */
    private void initHasElevator(String elevator){
        if (TextUtils.equals("0",elevator)){
            sellersReleasedElevatorTv1.setSelected(true);
        }else{
            sellersReleasedElevatorTv2.setSelected(true);
        }
    }

    /**
     * "2005年" gives 2005 − 1960 = 45, which is "2005年" in data4. A value without "年" keeps the
     * default index 40.
     */
    private void initHouseBuildYear(String year){
        if (year.contains("年")){
            sellersReleasedWv6.setSelectedPosition(Integer.parseInt(year.replace("年","")) - 1960);
        }
    }

    /**
     * Runs only when either value has "年". Ownership other than "40年" or "50年" falls to index 2
     * ("70年"). Remaining years other than the first three items fall to index 3, the last item of
     * data6.
     */
    private void initHouseProperty(String ownership,String remainingYear){
        if (ownership.contains("年") || remainingYear.contains("年")){
            if (TextUtils.equals("40年",ownership)){
                sellersReleasedWv7.setSelectedPosition(0);
            }else if (TextUtils.equals("50年",ownership)){
                sellersReleasedWv7.setSelectedPosition(1);
            }else {
                sellersReleasedWv7.setSelectedPosition(2);
            }
            if (TextUtils.equals("20年以下",remainingYear)){
                sellersReleasedWv8.setSelectedPosition(0);
            }else if (TextUtils.equals("21-40年",remainingYear)){
                sellersReleasedWv8.setSelectedPosition(1);
            }else if (TextUtils.equals("41-60年",remainingYear)){
                sellersReleasedWv8.setSelectedPosition(2);
            }else {
                sellersReleasedWv8.setSelectedPosition(3);
            }
        }
    }

    /**
     * Null photo fields become "" before StringToList. Each slot's thumbnail is its first URL, and
     * a slot whose list is empty keeps its layout image.
     */
    private void initHouseImage(){
        imageList1 = FunctionByPersonal.StringToList(Objects.toString(houseDetailsResult.getMasterBrImg(), ""));
        imageList2 = FunctionByPersonal.StringToList(Objects.toString(houseDetailsResult.getSencondBrImg(), ""));
        imageList3 = FunctionByPersonal.StringToList(Objects.toString(houseDetailsResult.getLivingRoomImg(), ""));
        imageList4 = FunctionByPersonal.StringToList(Objects.toString(houseDetailsResult.getKitchenImg(), ""));
        imageList5 = FunctionByPersonal.StringToList(Objects.toString(houseDetailsResult.getToiletImg(), ""));
        imageList6 = FunctionByPersonal.StringToList(Objects.toString(houseDetailsResult.getOtherRoomImg(), ""));
        meetingImg = Objects.toString(houseDetailsResult.getMeetingImg(), "");
        if (!imageList1.isEmpty()) {
            Glide.with(this).load(imageList1.get(0)).into(sellersReleasedIv1);
        }
        if (!imageList2.isEmpty()) {
            Glide.with(this).load(imageList2.get(0)).into(sellersReleasedIv2);
        }
        if (!imageList3.isEmpty()) {
            Glide.with(this).load(imageList3.get(0)).into(sellersReleasedIv3);
        }
        if (!imageList4.isEmpty()) {
            Glide.with(this).load(imageList4.get(0)).into(sellersReleasedIv4);
        }
        if (!imageList5.isEmpty()) {
            Glide.with(this).load(imageList5.get(0)).into(sellersReleasedIv5);
        }
        if (!imageList6.isEmpty()) {
            Glide.with(this).load(imageList6.get(0)).into(sellersReleasedIv6);
        }
        if (!TextUtils.isEmpty(meetingImg)) {
            Glide.with(this).load(meetingImg).into(sellersReleasedLocationIv);
        }
    }

    /**
     * Reverses the posted format. "3号楼2单元501室" becomes "3-2-501", which splits into three parts
     * and fills all three boxes. The string "null" comes from String.valueOf on a missing value
     * and is skipped.
     */
    private void initHouseNumber(String houseNumber){
        if (!TextUtils.equals("null",houseNumber) && !TextUtils.isEmpty(houseNumber)){
            String replaceHouseNumber1=houseNumber.replace("号楼", "-");
            String replaceHouseNumber2=replaceHouseNumber1.replace("单元", "-");
            String replaceHouseNumber3=replaceHouseNumber2.replace("室", "");
            // Only an exact three-part split fills the boxes. A stored "无2单元501室" becomes
            // "无2-501", splits into two parts, and leaves all three boxes as they are.
            String[] replaceHouseNumbers = replaceHouseNumber3.split("[-]");
            if (replaceHouseNumbers.length == 3) {
                sellersReleasedHouseNumber1Et.setText(replaceHouseNumber1.isEmpty() ? "" : replaceHouseNumbers[0]);
                sellersReleasedHouseNumber2Et.setText(replaceHouseNumber2.isEmpty() ? "" : replaceHouseNumbers[1]);
                sellersReleasedHouseNumber3Et.setText(!replaceHouseNumber3.isEmpty() ? replaceHouseNumbers[2] : "");
            }
        }
    }

    /**
     * Each call geocodes the keyword within city and, on success, moves the house coordinates,
     * camera and marker there.
     */
    private void initMapData(String city_keyword) {
        // The map and its single marker are created on the first call only. Later calls move the
        // same marker.
        if (sellMap == null) {
            sellMap = sellersReleasedMapView.getMap();
            sellMap.getUiSettings().setLogoPosition(2);
            sellMap.getUiSettings().setCompassEnabled(false);
            sellMap.getUiSettings().setZoomControlsEnabled(false);
            sellMap.getUiSettings().setRotateGesturesEnabled(false);
            MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point));
            sellMarker = sellMap.addMarker(markerOption);
        }
        // A new GeocodeSearch is made per call, so rapid calls from the community watcher each
        // answer on their own. The last to answer sets the position.
        GeocodeQuery query = new GeocodeQuery(city_keyword, city);
        GeocodeSearch geoCoderSearch = new GeocodeSearch(this);
        geoCoderSearch.getFromLocationNameAsyn(query);
        geoCoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                // Every answer closes the loading dialog, including failures. This is how the
                // dialog from the street picker and detail load closes when the geocode answers
                // last.
                DialogForLoading.getInstance().dismiss();
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                        latLng = AMapUtil.convertToLatLng(geocodeAddress.getLatLonPoint());
                        houseLongitude = String.valueOf(latLng.longitude);
                        houseLatitude = String.valueOf(latLng.latitude);
                        sellMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                        sellMarker.setPosition(latLng);
                    }
                }
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views from this layout and from the popups and dialogs that pass this activity as
        // listener all come here, told apart by id.
        switch (v.getId()) {
            case R.id.sellers_released_back:
            case R.id.sellers_released_top_bar_back:
                finish();
                break;
            // Clearing focus from the text boxes moves focus off them before the acreage changes.
            case R.id.sellers_released_acreage_add:
                sellersReleasedCommunity.clearFocus();
                sellersReleasedHouseNumber1Et.clearFocus();
                sellersReleasedHouseNumber2Et.clearFocus();
                sellersReleasedHouseNumber3Et.clearFocus();
                // The plus button stops at 300 and the minus button at 0. setProgress then fires
                // the bar listener, which updates the label and writes acreageNumber back.
                if (acreageNumber < 300) {
                    acreageNumber++;
                }
                sellersReleasedAcreageSb.setProgress(acreageNumber);
                break;
            case R.id.sellers_released_acreage_minus:
                sellersReleasedCommunity.clearFocus();
                sellersReleasedHouseNumber1Et.clearFocus();
                sellersReleasedHouseNumber2Et.clearFocus();
                sellersReleasedHouseNumber3Et.clearFocus();
                if (acreageNumber > 0) {
                    acreageNumber--;
                }
                sellersReleasedAcreageSb.setProgress(acreageNumber);
                break;
            case R.id.sellers_released_position:
                if (latLng != null) {
                    sellMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                }
                break;
            // Slot "7" is the meeting photo, and only the camera may supply it. The device
            // location is read first so that the upload can attach coordinates and an address.
            // When isLocationOff reports true, a location prompt is shown and the camera is not
            // opened.
            case R.id.camera:
                // The device location is read for every slot, but only a slot "7" upload uses it.
                locationList = GetLocationMessage.getDefault().getAddress(SellersReleasedAct.this);
                if (!TextUtils.isEmpty(viewNumber) && TextUtils.equals("7", viewNumber)) {
                    boolean isLocationOff = LocationManagerUtil.getInstance().isLocationOff(this);
                    if (isLocationOff) {
                        ToastUtil.showShortToast("预约地址信息需要您开启手机的位置信息功能");
                        destroyPopupWindow();
                        return;
                    } else {
                        destroyPopupWindow();
                        accessCameraPermissions();
                    }
                } else {
                    destroyPopupWindow();
                    accessCameraPermissions();
                }
                break;
            // Slot "7" never reaches the chooser popup: its thumbnail opens the camera directly
            // and its replace popup hides the add button. So the album path only fills slots "1"
            // to "6".
            case R.id.album:
                destroyPopupWindow();
                accessAlbumPermissions();
                break;
            case R.id.choose_photo_cancel:
                destroyPopupWindow();
                break;
            // Replacing a slot from "1" to "6" empties its whole list and restores the add icon
            // before anything new is picked. Cancelling the chooser leaves that slot empty.
            case R.id.replace_image_btn:
                replacePW.dismiss();
                // Slot "7" asks for confirmation first, then reads the location again and opens
                // the camera. The new upload replaces the photo and the address label.
                if (TextUtils.equals("7", viewNumber)) {
                    dialog2 = new DialogByTwoButton(this, "提示", "确定要修改预约地址以及预约地址的照片等信息吗？", "取消", "确定");
                    dialog2.show();
                    dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                        @Override
                        public void doNegative() {
                            dialog2.dismiss();
                        }

                        @Override
                        public void doPositive() {
                            dialog2.dismiss();
                            locationList = GetLocationMessage.getDefault().getAddress(SellersReleasedAct.this);
                            accessCameraPermissions();
                            destroyPopupWindow();
                        }
                    });
                } else {
                    switch (viewNumber) {
                        case "1":
                            showChoosePW();
                            imageList1.clear();
                            Glide.with(this).load(R.mipmap.add).into(sellersReleasedIv1);
                            break;
                        case "2":
                            showChoosePW();
                            imageList2.clear();
                            Glide.with(this).load(R.mipmap.add).into(sellersReleasedIv2);
                            break;
                        case "3":
                            showChoosePW();
                            imageList3.clear();
                            Glide.with(this).load(R.mipmap.add).into(sellersReleasedIv3);
                            break;
                        case "4":
                            showChoosePW();
                            imageList4.clear();
                            Glide.with(this).load(R.mipmap.add).into(sellersReleasedIv4);
                            break;
                        case "5":
                            showChoosePW();
                            imageList5.clear();
                            Glide.with(this).load(R.mipmap.add).into(sellersReleasedIv5);
                            break;
                        case "6":
                            showChoosePW();
                            imageList6.clear();
                            Glide.with(this).load(R.mipmap.add).into(sellersReleasedIv6);
                            break;
                    }
                }
                break;
            case R.id.sellers_released_btn:
                // Before validating, the server is asked whether this account may still release a
                // listing. A false result stops the flow with a quota message. A failed request
                // shows its error message.
                HttpRequestManager.getInstance(this).Get("/member/checkHouse?jsessionid=" + sessionId + "&soleId=" + soleId, new HttpRequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String result) {
                        BaseRequest results = Gsons.getInstance().fromJson(result, BaseRequest.class);
                        if (results.isSuccess()) {
                            Boolean releaseAuthority = (Boolean) results.getResult();
                            if (releaseAuthority) {
                                // The area code is looked up again only when area is exactly "",
                                // not when it is null. The lookup answers through a callback, so
                                // validation below runs before area is updated.
                                if (TextUtils.equals("", area)) {
                                    AreaCode.getDefault().getAreaCode(areaStr, areaStr -> area = areaStr);
                                }
                                // Checks run in this order, and the first failure shows its toast
                                // and stops. Only the master-bedroom photo list is required among
                                // the six photo slots.
                                if (TextUtils.equals("", sellersReleasedTitle.getText().toString().trim())) {
                                    ToastUtil.showShortToast("请输入标题内容");
                                } else if (sellersReleasedTitle.getText().toString().trim().length() > 20) {
                                    ToastUtil.showShortToast("标题内容不能超过20位数");
                                } else if (TextUtils.equals("", sellersReleasedCity.getText().toString())) {
                                    ToastUtil.showShortToast("请选择你要卖房的房源城市");
                                } else if (TextUtils.equals("", sellersReleasedCommunity.getText().toString().trim())) {
                                    ToastUtil.showShortToast("请选择你要卖房的房源所在小区");
                                } else if (!TextUtils.equals(sellersReleasedCommunity.getText().toString().trim(), stringFilter(sellersReleasedCommunity.getText().toString().trim()))) {
                                    ToastUtil.showShortToast("小区名称只能为文字或英文字母");
                                } else if (TextUtils.isEmpty(sellersReleasedOrientation.getText().toString().trim())) {
                                    ToastUtil.showShortToast("请选择房源的朝向");
                                } else if (TextUtils.isEmpty(sellersHouseType)) {
                                    ToastUtil.showShortToast("请选择房源的类型");
                                } else if (TextUtils.isEmpty(sellersHouseRenovation)) {
                                    ToastUtil.showShortToast("请选择房源的装修");
                                } else if (TextUtils.isEmpty(houseElevator)) {
                                    ToastUtil.showShortToast("请选择房源是否有电梯");
                                } else if (TextUtils.equals("0", sellersReleasedWv3.getSelectedItem())) {
                                    ToastUtil.showShortToast("请选择房源的户型");
                                } else if (TextUtils.equals("0㎡", sellersReleasedAcreageTv.getText().toString())) {
                                    ToastUtil.showShortToast("请选择房源的面积");
                                } else if (TextUtils.equals("", sellersReleasedPrice.getText().toString())) {
                                    ToastUtil.showShortToast("请选择房源的出售价格");
                                } else if (imageList1.isEmpty()) {
                                    ToastUtil.showShortToast("为保证房屋的信息完整，请补全房屋主卧的照片");
                                } else if (!TextUtils.equals(sellHouseRemarks.getText().toString().trim(), GlobalConstant.stringFilter(sellHouseRemarks.getText().toString().trim()))) {
                                    ToastUtil.showShortToast("其他说明的内容只能为文字或英文字母");
                                } else {
                                    // The lists are joined into image1 to image6 now, so photos
                                    // changed while the confirmation popup is open are not in the
                                    // post.
                                    image1 = FunctionByPersonal.ListToString(imageList1);
                                    image2 = FunctionByPersonal.ListToString(imageList2);
                                    image3 = FunctionByPersonal.ListToString(imageList3);
                                    image4 = FunctionByPersonal.ListToString(imageList4);
                                    image5 = FunctionByPersonal.ListToString(imageList5);
                                    image6 = FunctionByPersonal.ListToString(imageList6);
                                    showRemindPW();
                                }
                            } else {
                                ToastUtil.showShortToast("当前免费发布卖房需求的次数已用完，请前往开通会员或续费");
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorMsg) {
                        ToastUtil.showShortToast(errorMsg);
                    }
                });
                break;
            case R.id.sellers_released_city:
                initCityData();
                break;
            // Each type button stores its string and, through onSingleClick, leaves only itself
            // selected among the children of its layout.
            case R.id.sellers_released_type1:
                sellersHouseType = "普通住宅";
                onSingleClick(sellersReleasedTypeCl, sellersReleasedType1);
                break;
            case R.id.sellers_released_type2:
                sellersHouseType = "公寓";
                onSingleClick(sellersReleasedTypeCl, sellersReleasedType2);
                break;
            case R.id.sellers_released_type3:
                sellersHouseType = "别墅";
                onSingleClick(sellersReleasedTypeCl, sellersReleasedType3);
                break;
            case R.id.sellers_released_type4:
                sellersHouseType = "四合院";
                onSingleClick(sellersReleasedTypeCl, sellersReleasedType4);
                break;
            case R.id.sellers_released_type5:
                sellersHouseType = "平房";
                onSingleClick(sellersReleasedTypeCl, sellersReleasedType5);
                break;
            case R.id.sellers_renovation_tv1:
                sellersHouseRenovation = "毛坯房";
                onSingleClick(sellersReleasedRenovationCl, sellersRenovationTv1);
                break;
            case R.id.sellers_renovation_tv2:
                sellersHouseRenovation = "简单装修";
                onSingleClick(sellersReleasedRenovationCl, sellersRenovationTv2);
                break;
            case R.id.sellers_renovation_tv3:
                sellersHouseRenovation = "精装修";
                onSingleClick(sellersReleasedRenovationCl, sellersRenovationTv3);
                break;
            case R.id.sellers_renovation_tv4:
                sellersHouseRenovation = "豪华装修";
                onSingleClick(sellersReleasedRenovationCl, sellersRenovationTv4);
                break;
            // The two elevator buttons act as a pair: one stores "0", the other "1", and each
            // deselects the other.
            case R.id.sellers_released_elevator_tv1:
                houseElevator = "0";
                sellersReleasedElevatorTv1.setSelected(true);
                sellersReleasedElevatorTv2.setSelected(false);
                break;
            case R.id.sellers_released_elevator_tv2:
                houseElevator = "1";
                sellersReleasedElevatorTv1.setSelected(false);
                sellersReleasedElevatorTv2.setSelected(true);
                break;
            // Each direction button toggles its own state and its code in houseOrientationList,
            // then posts the list's text, such as "[2, 4]", to the Handler. The label updates once
            // this click returns.
            case R.id.sellers_released_orientation_tv1:
                onTvClick(sellersReleasedOrientationTv1);
                if (!houseOrientationList.contains("4")) {
                    houseOrientationList.add(0, "4");
                    sellersReleasedHandler.sendMessage(sellersReleasedHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("4");
                    sellersReleasedHandler.sendMessage(sellersReleasedHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            case R.id.sellers_released_orientation_tv2:
                onTvClick(sellersReleasedOrientationTv2);
                if (!houseOrientationList.contains("1")) {
                    houseOrientationList.add(0, "1");
                    sellersReleasedHandler.sendMessage(sellersReleasedHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("1");
                    sellersReleasedHandler.sendMessage(sellersReleasedHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            case R.id.sellers_released_orientation_tv3:
                onTvClick(sellersReleasedOrientationTv3);
                if (!houseOrientationList.contains("2")) {
                    houseOrientationList.add(0, "2");
                    sellersReleasedHandler.sendMessage(sellersReleasedHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("2");
                    sellersReleasedHandler.sendMessage(sellersReleasedHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            case R.id.sellers_released_orientation_tv4:
                onTvClick(sellersReleasedOrientationTv4);
                if (!houseOrientationList.contains("3")) {
                    houseOrientationList.add(0, "3");
                    sellersReleasedHandler.sendMessage(sellersReleasedHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("3");
                    sellersReleasedHandler.sendMessage(sellersReleasedHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            // viewNumber is set before any popup opens, so the camera, album or replace action
            // that follows targets this slot.
            case R.id.sellers_released_iv1:
                viewNumber = "1";
                if (imageList1.isEmpty()) {
                    showChoosePW();
                } else {
                    showReplacePW(imageList1);
                }
                break;
            case R.id.sellers_released_iv2:
                viewNumber = "2";
                if (imageList2.isEmpty()) {
                    showChoosePW();
                } else {
                    showReplacePW(imageList2);
                }
                break;
            case R.id.sellers_released_iv3:
                viewNumber = "3";
                if (imageList3.isEmpty()) {
                    showChoosePW();
                } else {
                    showReplacePW(imageList3);
                }
                break;
            case R.id.sellers_released_iv4:
                viewNumber = "4";
                if (imageList4.isEmpty()) {
                    showChoosePW();
                } else {
                    showReplacePW(imageList4);
                }
                break;
            case R.id.sellers_released_iv5:
                viewNumber = "5";
                if (imageList5.isEmpty()) {
                    showChoosePW();
                } else {
                    showReplacePW(imageList5);
                }
                break;
            case R.id.sellers_released_iv6:
                viewNumber = "6";
                if (imageList6.isEmpty()) {
                    showChoosePW();
                } else {
                    showReplacePW(imageList6);
                }
                break;
            // Without a meeting photo the camera opens at once, with no chooser. With one, the
            // replace popup opens with no URL list, since slot "7" previews meetingImg on its own.
            case R.id.sellers_released_location_iv:
                viewNumber = "7";
                if (TextUtils.isEmpty(meetingImg)) {
                    locationList = GetLocationMessage.getDefault().getAddress(SellersReleasedAct.this);
                    accessCameraPermissions();
                    destroyPopupWindow();
                } else {
                    showReplacePW(null);
                }
                break;
            // Adding keeps the slot's list and opens the chooser, so new uploads are appended
            // after the existing URLs.
            case R.id.add_image_btn:
                replacePW.dismiss();
                showChoosePW();
                break;
            case R.id.remind_pw_cancel:
                remindPW.dismiss();
                break;
            // Builds the listing from the current controls and the fields set earlier, and posts
            // it.
            case R.id.remind_pw_determine:
                remindPW.dismiss();
                DialogForLoading.getInstance().show(this);
                JsonObject jsonObject = new JsonObject();
                // The id is sent only in edit mode. message is chosen now and shown in the dialog
                // after a successful post.
                if (!TextUtils.isEmpty(houseId)){
                    jsonObject.addProperty("id", houseId);
                    message="房源信息修改成功，待审核";
                }else{
                    message="房源信息提交成功，待审核";
                }
                // Acreage is taken from the label, not acreageNumber. "89㎡" is posted as "89".
                jsonObject.addProperty("acreage", sellersReleasedAcreageTv.getText().toString().replaceAll("[㎡]", ""));
                jsonObject.addProperty("area", area);
                jsonObject.addProperty("firstArea", firstArea);
                jsonObject.addProperty("secondArea", secondArea);
                jsonObject.addProperty("thirdArea", thirdArea);
                jsonObject.addProperty("bathroomCount", sellersReleasedWv5.getSelectedItem());
                jsonObject.addProperty("city", sellersReleasedCity.getText().toString());
                jsonObject.addProperty("detailAddress", sellersReleasedCommunity.getText().toString().trim());
                jsonObject.addProperty("longitudeHouse", houseLongitude);
                jsonObject.addProperty("latitudeHouse", houseLatitude);
                // Removes the bracketed range from the band, so "高层(10层以上)" is posted as "高层",
                // which initHouseFloor reads back as index 3.
                jsonObject.addProperty("floor", sellersReleasedWv1.getSelectedItem().replaceAll("\\(.*?\\)", ""));
                jsonObject.addProperty("hasElevator", houseElevator);
                // Each empty box becomes "无". Building "3", an empty unit and room "501" give
                // "3号楼无501室".
                jsonObject.addProperty("houseNumber", (sellersReleasedHouseNumber1Et.getText().toString().trim().isEmpty() ? "无" : (sellersReleasedHouseNumber1Et.getText().toString().trim() + "号楼"))
                        + (sellersReleasedHouseNumber2Et.getText().toString().trim().isEmpty() ? "无" : (sellersReleasedHouseNumber2Et.getText().toString().trim() + "单元"))
                        + (!sellersReleasedHouseNumber3Et.getText().toString().trim().isEmpty() ? (sellersReleasedHouseNumber3Et.getText().toString().trim() + "室") : "无"));
                jsonObject.addProperty("houseType", sellersHouseType);
                // isSubwayHouse and saleType are always sent as the fixed strings "1" and "2".
                jsonObject.addProperty("isSubwayHouse", "1");
                jsonObject.addProperty("kitchenImg", image4);
                jsonObject.addProperty("latitude", locationLatitude);
                jsonObject.addProperty("layout", sellersReleasedWv3.getSelectedItem());
                jsonObject.addProperty("livingRoomCount", sellersReleasedWv4.getSelectedItem());
                jsonObject.addProperty("livingRoomImg", image3);
                jsonObject.addProperty("locationAddress", locationAddress);
                jsonObject.addProperty("longitude", locationLongitude);
                jsonObject.addProperty("masterBrImg", image1);
                jsonObject.addProperty("meetingAddr", sellersReleasedReservationAddress.getText().toString().trim().replace("预约地址：", ""));
                jsonObject.addProperty("meetingImg", meetingImg);
                jsonObject.addProperty("orientation", sellersOrientation);
                jsonObject.addProperty("otherRoomImg", image6);
                jsonObject.addProperty("ownership", sellersReleasedWv7.getSelectedItem());
                jsonObject.addProperty("remainingYear", sellersReleasedWv8.getSelectedItem());
                jsonObject.addProperty("remark", sellHouseRemarks.getText().toString().trim());
                jsonObject.addProperty("renovationType", sellersHouseRenovation);
                jsonObject.addProperty("saleType", "2");
                jsonObject.addProperty("sencondBrImg", image2);
                jsonObject.addProperty("title", sellersReleasedTitle.getText().toString().trim());
                jsonObject.addProperty("toiletImg", image5);
                jsonObject.addProperty("totalFloor", sellersReleasedWv2.getSelectedItem());
                jsonObject.addProperty("totalPrice", sellersReleasedPrice.getText().toString().trim());
                jsonObject.addProperty("yearsCreate", sellersReleasedWv6.getSelectedItem());
                // The same endpoint serves new and edited listings. The presence of "id" in the
                // body is what differs.
                HttpRequestManager.getInstance(this).PostWithJson("/house/houseSale/forMy?jsessionid=" + sessionId + "&soleId=" + soleId, jsonObject, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        DialogForLoading.getInstance().dismiss();
                        ReleaseRequest releaseRequest = Gsons.getInstance().fromJson(result.toString(), ReleaseRequest.class);
                        // After the success dialog is confirmed, the next step depends on edit
                        // mode and account state. The response result, as a string, is passed on
                        // as the house id for certificate requests.
                        if (releaseRequest.isSuccess()) {
                            dialog = new DialogByOneButton(SellersReleasedAct.this, "提示", message, "确定");
                            dialog.show();
                            dialog.setClickListener(() -> {
                                dialog.dismiss();
                                // For a new listing, type "0" checks authenticationStatus: "0" or
                                // "2" leads to identity verification, anything else to the
                                // certificate choice. Type "1" checks agentStatus. Any other type
                                // shows nothing more.
                                if (TextUtils.isEmpty(houseId)){
                                    if (TextUtils.equals("0", type)) {
                                        if (TextUtils.equals("0", authenticationStatus)) {
                                            showUserDialog("发布房源信息需要认证个人真实信息，是否前往认证");
                                        } else if (TextUtils.equals("2", authenticationStatus)) {
                                            showUserDialog("您的认证未通过，请根据相关提示重新上传资料");
                                        } else {
                                            showHouseTipDialog("发布房源需要通过房本认证，认证通过后方可展示，如你不方便进行手机App房本认证，你可将身份证正反两面复印件（或照片）和房本首页及信息页复印件（或照片）发送至邮箱，support@mail.example，邮件主题：“认证＋用户注册手机号＋出售（出租）房源标题”  客服人员將在24小时内与你联系进行电话认证。",String.valueOf(releaseRequest.getResult()));
                                        }
                                    } else if (TextUtils.equals("1", type)) {
                                        if (TextUtils.equals("2", agentStatus)) {
                                            showAgentDialog("您的认证未通过，请根据相关提示重新上传资料");
                                        } else {
                                            showHouseTipDialog("发布房源需要通过房本认证，认证通过后方可展示，如你不方便进行手机App房本认证，你可将身份证正反两面复印件（或照片）和房本首页及信息页复印件（或照片）发送至邮箱，support@mail.example，邮件主题：“认证＋用户注册手机号＋出售（出租）房源标题”  客服人员將在24小时内与你联系进行电话认证。",String.valueOf(releaseRequest.getResult()));
                                        }
                                    }
                                }else{
                                    showHouseTipDialog("您的房屋信息已修改需要重新进行房本认证，认证通过后方可展示，如你不方便进行手机App房本认证，你可将身份证正反两面复印件（或照片）和房本首页及信息页复印件（或照片）发送至邮箱，support@mail.example，邮件主题：“认证＋用户注册手机号＋出售（出租）房源标题”  客服人员將在24小时内与你联系进行电话认证。",String.valueOf(releaseRequest.getResult()));
                                }
                            });
                        } else {
                            // The loading dialog was already closed at the top of this callback,
                            // so only the toast remains.
                            ToastUtil.showShortToast("房源信息提交失败，请重试");
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorMsg) {
                        DialogForLoading.getInstance().dismiss();
                        ToastUtil.showShortToast(errorMsg);
                    }
                });
                break;
        }
    }

    /**
     * Fills a wheel and applies per-wheel defaults.
     */
    private void initWheelViewData(WheelView wheelView, String[] data) {
        List<String> wheelDatum = Arrays.asList(data);
        wheelView.setOffset(1);
        wheelView.setItems(wheelDatum);
        // While a wheel is dragged, its parent is told not to intercept, so the scroll view does
        // not take vertical drags from it.
        wheelView.setOnTouchListener((view, motionEvent) -> {
            wheelView.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
        // The year wheel starts at index 40, "2000年".
        if (wheelView.getId() == sellersReleasedWv6.getId()) {
            wheelView.setSelectedPosition(40);
        }
        // Ownership and remaining years start at index 2, "70年" and "41-60年". With plain boolean
        // operands, `|` evaluates both comparisons and gives the same result as `||`.
        if (wheelView.getId() == sellersReleasedWv7.getId() | wheelView.getId() == sellersReleasedWv8.getId()) {
            wheelView.setSelectedPosition(2);
        }
        // For new listings only, scrolling the floor band moves the total-floor wheel to the
        // band's lowest floor: index 0 gives "1", 1 gives "4", 2 gives "7" and 3 gives "10". In
        // edit mode the loaded total stays.
        if (wheelView.getId() == sellersReleasedWv1.getId()) {
            wheelView.setScrollListener((view, dy, curY, oldY) -> {
                if (TextUtils.isEmpty(houseId)){
                    switch (wheelView.getSelectedIndex()) {
                        case 0:
                            sellersReleasedWv2.setSelectedPosition(0);
                            break;
                        case 1:
                            sellersReleasedWv2.setSelectedPosition(3);
                            break;
                        case 2:
                            sellersReleasedWv2.setSelectedPosition(6);
                            break;
                        case 3:
                            sellersReleasedWv2.setSelectedPosition(9);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Each call creates a new focusable popup and overwrites displayPW. destroyPopupWindow can
     * dismiss only the latest one. The window dims to 0.6 while it shows and is restored on
     * dismiss.
     */
    @SuppressLint("InflateParams")
    private void showChoosePW() {
        View popupView = View.inflate(this, R.layout.choose_photo_pw_layout, null);
        displayPW = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        FunctionByPersonal.backgroundAlpha(this, 0.6f);
        Button camera = popupView.findViewById(R.id.camera);
        Button album = popupView.findViewById(R.id.album);
        Button cancel = popupView.findViewById(R.id.choose_photo_cancel);
        camera.setOnClickListener(this);
        album.setOnClickListener(this);
        cancel.setOnClickListener(this);
        displayPW.setOutsideTouchable(true);
        displayPW.setAnimationStyle(R.style.AnimationDownFade);
        displayPW.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        displayPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(SellersReleasedAct.this, 1f));
    }

    /**
     * The look, add, replace and cancel actions all dismiss this popup first. Add and replace
     * continue in onClick, which reads viewNumber to pick the slot.
     */
    @SuppressLint("InflateParams")
    private void showReplacePW(List<String> urlList) {
        View popupView = View.inflate(this, R.layout.replace_image_pw_layout, null);
        replacePW = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        FunctionByPersonal.backgroundAlpha(this, 0.6f);
        Button look = popupView.findViewById(R.id.replace_image_look);
        Button add = popupView.findViewById(R.id.add_image_btn);
        Button replace = popupView.findViewById(R.id.replace_image_btn);
        Button cancel = popupView.findViewById(R.id.replace_image_cancel);
        // The meeting photo holds a single image, so slot "7" hides the add button.
        if (!TextUtils.isEmpty(viewNumber) && TextUtils.equals("7", viewNumber)) {
            add.setVisibility(View.GONE);
        }
        add.setOnClickListener(this);
        replace.setOnClickListener(this);
        look.setOnClickListener(view -> {
            replacePW.dismiss();
            if (!TextUtils.isEmpty(viewNumber) && TextUtils.equals("7", viewNumber)) {
                Intent intent = new Intent(this, ShowBigImageAct.class);
                intent.putExtra("image", meetingImg);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, PhotoViewAct.class);
                intent.putStringArrayListExtra("PHOTO_LIST", (ArrayList<String>) urlList);
                startActivity(intent);
            }
        });
        cancel.setOnClickListener(view -> replacePW.dismiss());
        replacePW.setOutsideTouchable(true);
        replacePW.setAnimationStyle(R.style.AnimationDownFade);
        replacePW.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        replacePW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(SellersReleasedAct.this, 1f));
    }

    /**
     * Asks for both storage permissions through an explanation dialog and EasyPermissions with
     * request code 0. The album opens here only when both are already granted.
     */
    private void accessAlbumPermissions() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // 没有权限，现在去申请
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提醒");
            builder.setMessage("需要获取访问相册功能权限，用来在上传你的房子图片时使用，请授权以获取更好的服务");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EasyPermissions.requestPermissions(SellersReleasedAct.this, "需要获取访问相册功能权限，用来在上传你的房子图片时使用，请授权以获取更好的服务", 0, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        } else {
            // 有权限，直接进入选择图片界面
            albumLauncher.launch("image/*");
        }
    }

    /**
     * Camera permission is handled the same way as the album. With permission held, a new file is
     * created and the TakePicture launcher starts.
     */
    private void accessCameraPermissions() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            // 没有权限，现在去申请
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提醒");
            builder.setMessage("需要开启拍照权限，用来在上传你的房子图片时使用，请授权以获取更好的服务");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EasyPermissions.requestPermissions(SellersReleasedAct.this, "需要开启拍照权限，用来在上传你的房子图片时使用，请授权以获取更好的服务", 0, Manifest.permission.CAMERA);
                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        } else {
            // The file lives in the app's own pictures directory and is named by the current time
            // in milliseconds, for example "1700000000000.jpg". It is assigned before launching,
            // so the result callback and onSaveInstanceState see it.
            imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
            // 拍照并保存图片
            Uri imageUri = FileProviderUtils.getUriForFile(this, imageFile);
            cameraLauncher.launch(imageUri);
        }
    }

    final void upImgFile(File file) {
        // viewNumber is copied here, before compression starts, because the user can change slots
        // before the upload answers.
        final String slot = viewNumber;
        // Files under Luban's ignoreBy threshold of 100 skip compression. The filter leaves empty
        // paths and ".gif" files uncompressed as well. onStart opens the loading dialog, and every
        // outcome closes it.
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        DialogForLoading.getInstance().show(SellersReleasedAct.this);
                    }

                    @Override
                    public void onSuccess(File file) {
                        HttpRequestManager.getInstance(SellersReleasedAct.this).PostWithFile(file, new HttpRequestCallBack<Object>() {
                            @Override
                            public void onRequestSuccess(Object result) {
                                UploadImageRequest uploadImageRequest = Gsons.getInstance().fromJson(result.toString(), UploadImageRequest.class);
                                if (uploadImageRequest.isSuccess()) {
                                    DialogForLoading.getInstance().dismiss();
                                    // The target slot is the viewNumber captured when this
                                    // upload started, not when the upload answers. Slots
                                    // "1"–"6" append the returned URL, so the thumbnail keeps
                                    // showing the first image of the slot. Slot "7" replaces the
                                    // single meeting photo.
                                    switch (slot) {
                                        case "1":
                                            imageList1.add(uploadImageRequest.getResult());
                                            if (!imageList1.isEmpty()) {
                                                Glide.with(SellersReleasedAct.this).load(imageList1.get(0)).into(sellersReleasedIv1);
                                            }
                                            break;
                                        case "2":
                                            imageList2.add(uploadImageRequest.getResult());
                                            if (!imageList2.isEmpty()) {
                                                Glide.with(SellersReleasedAct.this).load(imageList2.get(0)).into(sellersReleasedIv2);
                                            }
                                            break;
                                        case "3":
                                            imageList3.add(uploadImageRequest.getResult());
                                            if (!imageList3.isEmpty()) {
                                                Glide.with(SellersReleasedAct.this).load(imageList3.get(0)).into(sellersReleasedIv3);
                                            }
                                            break;
                                        case "4":
                                            imageList4.add(uploadImageRequest.getResult());
                                            if (!imageList4.isEmpty()) {
                                                Glide.with(SellersReleasedAct.this).load(imageList4.get(0)).into(sellersReleasedIv4);
                                            }
                                            break;
                                        case "5":
                                            imageList5.add(uploadImageRequest.getResult());
                                            if (!imageList5.isEmpty()) {
                                                Glide.with(SellersReleasedAct.this).load(imageList5.get(0)).into(sellersReleasedIv5);
                                            }
                                            break;
                                        case "6":
                                            imageList6.add(uploadImageRequest.getResult());
                                            if (!imageList6.isEmpty()) {
                                                Glide.with(SellersReleasedAct.this).load(imageList6.get(0)).into(sellersReleasedIv6);
                                            }
                                            break;
                                        case "7":
                                            meetingImg = uploadImageRequest.getResult();
                                            Glide.with(SellersReleasedAct.this).load(meetingImg).into(sellersReleasedLocationIv);
                                            // The location list must hold at least three entries,
                                            // longitude, latitude and address, whenever it is
                                            // non-empty. An empty list keeps the previous location
                                            // fields.
                                            if (!locationList.isEmpty()) {
                                                locationLongitude = locationList.get(0);
                                                locationLatitude = locationList.get(1);
                                                locationAddress = locationList.get(2);
                                                sellersReleasedReservationAddress.setText("预约地址：" + locationList.get(2));
                                            }
                                            break;
                                    }
                                } else {
                                    DialogForLoading.getInstance().dismiss();
                                    ToastUtil.showShortToast("图片上传失败，请重试");
                                }
                            }

                            @Override
                            public void onRequestFailed(String errorMsg) {
                                DialogForLoading.getInstance().dismiss();
                                ToastUtil.showShortToast(errorMsg);
                            }
                        });
                    }

                    // A compression error closes the loading dialog with no toast, and nothing is
                    // uploaded.
                    @Override
                    public void onError(Throwable e) {
                        DialogForLoading.getInstance().dismiss();
                    }
                }).launch();
    }

    /**
     * Confirmation popup shown after validation passes. Its cancel and confirm buttons go to
     * onClick, where confirm posts the listing.
     */
    private void showRemindPW() {
        View popupView = View.inflate(this, R.layout.remind_pw, null);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Width is nine tenths of the screen, with integer division first. A 1080-pixel screen
        // gives 1080 / 10 * 9 = 972. It is not focusable and ignores outside touches.
        remindPW = new PopupWindow(popupView, screenWidth / 10 * 9,
                WindowManager.LayoutParams.WRAP_CONTENT, false);
        FunctionByPersonal.backgroundAlpha(this, 0.5f);
        TextView cancel = popupView.findViewById(R.id.remind_pw_cancel);
        TextView determine = popupView.findViewById(R.id.remind_pw_determine);
        CheckBox checkBox = popupView.findViewById(R.id.remind_pw_cb);
        if (!TextUtils.isEmpty(houseId)){
            determine.setText("确定修改");
        }
        // The checkbox gates submission: checked enables the confirm text and colours it yellow,
        // unchecked disables it and greys it.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                determine.setEnabled(true);
                determine.setTextColor(ContextCompat.getColor(this, R.color.yellow));
            } else {
                determine.setEnabled(false);
                determine.setTextColor(ContextCompat.getColor(this, R.color.text_un_check));
            }
        });
        cancel.setOnClickListener(this);
        determine.setOnClickListener(this);
        remindPW.setOutsideTouchable(false);
        remindPW.setBackgroundDrawable(new ColorDrawable(0));
        remindPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        remindPW.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        remindPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(SellersReleasedAct.this, 1f));
    }

    /**
     * Either choice closes the screen. The positive one opens QualificationCertificationAct first.
     */
    private void showUserDialog(String remind){
        DialogByTwoButton dialog=new DialogByTwoButton(this,"提示",remind,"再想想","去认证");
        dialog.show();
        dialog.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
            @Override
            public void doNegative() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void doPositive() {
                dialog.dismiss();
                startActivity(new Intent(SellersReleasedAct.this, QualificationCertificationAct.class));
                finish();
            }
        });
    }

    /**
     * Same as showUserDialog, but the positive choice opens AgentRegisterAct.
     */
    private void showAgentDialog(String remind){
        DialogByTwoButton dialog=new DialogByTwoButton(this,"提示",remind,"再想想","去认证");
        dialog.show();
        dialog.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
            @Override
            public void doNegative() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void doPositive() {
                dialog.dismiss();
                startActivity(new Intent(SellersReleasedAct.this, AgentRegisterAct.class));
                finish();
            }
        });
    }

    /**
     * Either choice closes the screen. The positive one opens HouseAttestationAct with the given
     * house id.
     */
    private void showHouseAttestationDialog(String remind, String houseId){
        DialogByTwoButton dialog=new DialogByTwoButton(this,"提示",remind,"再想想","去认证");
        dialog.show();
        dialog.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
            @Override
            public void doNegative() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void doPositive() {
                dialog.dismiss();
                Intent intent = new Intent(SellersReleasedAct.this, HouseAttestationAct.class);
                intent.putExtra("houseId", houseId);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The negative button picks phone certification and the positive one email certification. Each
     * posts its choice for the house with no JSON body and treats errorCode "0" as success.
     */
    private void showHouseTipDialog(String remind, String houseId){
        DialogByTwoButton dialog=new DialogByTwoButton(this,"提示", remind,"手机认证", "邮箱认证");
        dialog.show();
        dialog.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
            @Override
            public void doNegative() {
                dialog.dismiss();
                // certificateCheckType 0 opens HouseAttestationAct for the house and closes this
                // screen. On failure the screen stays open with a toast.
                HttpRequestManager.getInstance(SellersReleasedAct.this).PostWithJson("/certificate/choose?jsessionid=" + sessionId + "&soleId=" + soleId + "&houseId=" + houseId + "&certificateCheckType=0", null, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                        String errorCode = baseRequest.getErrorCode();
                        if (TextUtils.equals("0", errorCode)) {
                            Intent intent = new Intent(SellersReleasedAct.this, HouseAttestationAct.class);
                            intent.putExtra("houseId", houseId);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtil.showShortToast("认证方式提交失败，请重试");
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorMsg) {
                        ToastUtil.showShortToast(errorMsg);
                    }
                });
            }

            @Override
            public void doPositive() {
                dialog.dismiss();
                // certificateCheckType 1 shows a notice that the listing is saved and must be
                // certified by email. The screen closes when the notice is confirmed.
                HttpRequestManager.getInstance(SellersReleasedAct.this).PostWithJson("/certificate/choose?jsessionid=" + sessionId + "&soleId=" + soleId + "&houseId=" + houseId + "&certificateCheckType=1", null, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                        String errorCode = baseRequest.getErrorCode();
                        if (TextUtils.equals("0", errorCode)) {
                            DialogByOneButton dialogByOneButton=new DialogByOneButton(SellersReleasedAct.this, "提示", "房源信息己保存在我的发布中，请您尽快通过邮件发送相关身份证及房本资料进行认证，通过认证后即可展示。", "确定");
                            dialogByOneButton.show();
                            dialogByOneButton.setClickListener(() -> {
                                dialogByOneButton.dismiss();
                                finish();
                            });
                        } else {
                            ToastUtil.showShortToast("认证方式提交失败，请重试");
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorMsg) {
                        ToastUtil.showShortToast(errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Dismisses only the chooser popup, and only if it is showing.
     */
    private void destroyPopupWindow() {
        if (displayPW != null && displayPW.isShowing()) {
            displayPW.dismiss();
        }
    }

    /**
     * Wires the acreage bar to acreageNumber and to a label that slides along with the thumb.
     */
    private void initSeekBarProgress(SeekBar seekBar, TextView textView) {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change, from the user or from setProgress, updates acreageNumber and takes
                // focus off the text boxes.
                acreageNumber = progress;
                sellHouseRemarks.clearFocus();
                sellersReleasedCommunity.clearFocus();
                sellersReleasedHouseNumber1Et.clearFocus();
                sellersReleasedHouseNumber2Et.clearFocus();
                sellersReleasedHouseNumber3Et.clearFocus();
                // The label is measured unconstrained to get its natural width. The bar width is
                // its last measured width.
                int tv_w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                textView.measure(tv_w, tv_w);
                int tv_w1 = textView.getMeasuredWidth();
                int sb_w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                textView.measure(sb_w, sb_w);
                int sb_w1 = seekBar.getMeasuredWidth();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
                // The margin grows from 0 to barWidth − labelWidth, so the label stays inside the
                // bar. With max 300, a 900 px bar, a 90 px label and progress 150: 0.5 × 900 − 90
                // × 0.5 = 405.
                layoutParams.leftMargin = (int) ((progress / (double) seekBar.getMax()) * sb_w1 - (tv_w1 * (double) progress / seekBar.getMax()));
                textView.setLayoutParams(layoutParams);
                textView.setText(progress + "㎡");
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
     * Toggles selection, which the direction buttons use as an independent on/off state.
     */
    private void onTvClick(View v) {
        v.setSelected(!v.isSelected());
    }

    /**
     * Selects textView and deselects every other child of the layout by identity, so the layout
     * should hold only the buttons of one group.
     */
    private void onSingleClick(ConstraintLayout constraintLayout, TextView textView) {
        for (int i = 0; i < constraintLayout.getChildCount(); i++) {
            constraintLayout.getChildAt(i).setSelected(textView == constraintLayout.getChildAt(i));
        }
    }

    /**
     * Sorts characters ascending, so "42" becomes "24". This lets the Handler match direction
     * codes in any click order.
     */
    public String sort(String str) {
        char[] cAry = str.toCharArray();
        Arrays.sort(cAry);
        return String.valueOf(cAry);
    }

    /**
     * Builds a picker config and shows the picker. The chosen province, city and district then
     * lead to an area-code lookup and a street search.
     */
    private void initCityData() {
        CityConfig cityConfig = new CityConfig.Builder().build();
        // With no earlier pick, the picker defaults to the stored province, city and district. If
        // those are missing it uses a plain default config. After a pick or a detail load, it
        // defaults to the last values.
        if (TextUtils.isEmpty(city1) && TextUtils.isEmpty(city2) && TextUtils.isEmpty(city3)) {
            if (!TextUtils.isEmpty(provinceString) && !TextUtils.isEmpty(cityString)) {
                cityConfig = new CityConfig.Builder().setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                        .title("请选择城市")//标题
                        .titleBackgroundColor("#F8B551")//标题背景颜色
                        .titleTextColor("#FFFFFF")//标题文字颜色
                        .titleTextSize(18)//标题文字大小
                        .cancelTextColor("#FFFFFF")//取消按钮文字颜色
                        .cancelTextSize(16)//取消按钮文字大小
                        .confirTextColor("#FFFFFF")//确定按钮文字颜色
                        .confirmTextSize(16)//确定按钮文字大小
                        .province(provinceString)//默认显示的省份
                        .city(cityString)//默认显示省份下面的城市
                        .district(districtString)//默认显示省市下面的区县数据
                        .visibleItemsCount(5)
                        .provinceCyclic(false)//省份滚轮是否循环滚动
                        .cityCyclic(false)//城市滚轮是否循环滚动
                        .districtCyclic(false)//区县滚轮是否循环滚动
                        .setCustomItemLayout(R.layout.item_city)
                        .setCustomItemTextViewId(R.id.item_city_name_tv)
                        .setLineColor("#A1918C")
                        .setLineHeigh(1)//中间横线的高度
                        .build();
            }
        } else {
            cityConfig = new CityConfig.Builder()
                    .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                    .title("请选择城市")//标题
                    .titleBackgroundColor("#F8B551")//标题背景颜色
                    .titleTextColor("#FFFFFF")//标题文字颜色
                    .titleTextSize(18)//标题文字大小
                    .cancelTextColor("#FFFFFF")//取消按钮文字颜色
                    .cancelTextSize(16)//取消按钮文字大小
                    .confirTextColor("#FFFFFF")//确定按钮文字颜色
                    .confirmTextSize(16)//确定按钮文字大小
                    .province(city1)//默认显示的省份
                    .city(city2)//默认显示省份下面的城市
                    .district(city3)//默认显示省市下面的区县数据
                    .visibleItemsCount(5)
                    .provinceCyclic(false)//省份滚轮是否循环滚动
                    .cityCyclic(false)//城市滚轮是否循环滚动
                    .districtCyclic(false)//区县滚轮是否循环滚动
                    .setCustomItemLayout(R.layout.item_city)
                    .setCustomItemTextViewId(R.id.item_city_name_tv)
                    .setLineColor("#A1918C")
                    .setLineHeigh(1)//中间横线的高度
                    .build();
        }
        cityPickerView.setConfig(cityConfig);
        cityPickerView.showCityPicker();
        cityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The picked city becomes the geocode restriction, the city becomes firstArea and
                // the district secondArea. thirdArea is set only when a street is confirmed.
                SellersReleasedAct.this.city = city.getName();
                city1 = province.getName();
                city2 = city.getName();
                city3 = district.getName();
                firstArea = city2;
                secondArea = city3;
                // For the four named municipalities the province part is left out of the text, so
                // 北京市 / 北京市 / 朝阳区 shows "北京市朝阳区". Other places show province, city and district.
                if (TextUtils.equals("北京市", city1) || TextUtils.equals("上海市", city1) ||
                        TextUtils.equals("天津市", city1) || TextUtils.equals("重庆市", city1)) {
                    sellersReleasedCity.setText(city2 + city3);
                } else {
                    sellersReleasedCity.setText(city1 + city2 + city3);
                }
                DialogForLoading.getInstance().show(SellersReleasedAct.this);
                // "西湖区" is looked up with its city name in front. Every other district is looked
                // up by the district name alone.
                areaStr = TextUtils.equals(city3, "西湖区") ? city2 + city3 : city3;
                AreaCode.getDefault().getAreaCode(areaStr, areaStr -> {
                    area = areaStr;
                    // Only the first six characters of the returned code are used as the street
                    // search keyword. The code must be at least six characters long, or substring
                    // throws.
                    getStreetsData(area.substring(0, 6));
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Searches the district for its streets and offers them in a wheel dialog that cannot be
     * cancelled by touching outside.
     */
    private void getStreetsData(String adcode) {
        DistrictSearch districtSearch = new DistrictSearch(this);
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords(adcode);
        query.setShowBoundary(true);
        districtSearch.setQuery(query);
        districtSearch.searchDistrictAsyn();
        districtSearch.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult districtResult) {
                DialogForLoading.getInstance().dismiss();
                // The loading dialog closes on every answer. An empty result shows a toast and
                // leaves streets as they were.
                if (districtResult.getDistrict().size() != 0) {
                    streets.clear();
                    List<DistrictItem> districtItems = new ArrayList<>(districtResult.getDistrict());
                    // The street names come from passing the item list's string form to
                    // interceptingChinese and splitting its output on commas.
                    String join = FunctionByPersonal.interceptingChinese(String.valueOf(districtItems));
                    String[] split = join.split(",");
                    streets.addAll(Arrays.asList(split));
                    View inflate = LayoutInflater.from(SellersReleasedAct.this).inflate(R.layout.wv_layout, null);
                    WheelView wheelView = inflate.findViewById(R.id.wheel_view_wv);
                    wheelView.setItems(streets);
                    new androidx.appcompat.app.AlertDialog.Builder(SellersReleasedAct.this)
                            .setTitle("请选择您要卖房的街道")
                            .setView(inflate).setCancelable(false)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling keeps the city text without a street and leaves
                                    // thirdArea unchanged.
                                    sellersReleasedCity.setText(sellersReleasedCity.getText().toString().trim());
                                }
                            }).setPositiveButton("确定", (dialog, which) -> {
                        // Confirming stores the street as thirdArea and geocodes province, city
                        // and district. The street is added to the text unless it matches the
                        // district name.
                        thirdArea = wheelView.getSelectedItem();
                        initMapData(city1 + city2 + city3);
                        if (TextUtils.equals(city3, wheelView.getSelectedItem())) {
                            sellersReleasedCity.setText(sellersReleasedCity.getText().toString().trim());
                        } else {
                            sellersReleasedCity.setText(sellersReleasedCity.getText().toString().trim() + wheelView.getSelectedItem());
                        }
                    }).show();
                } else {
                    ToastUtil.showShortToast("请选择最新的行政区域");
                }
            }
        });
    }

    /**
     * Saves the map state plus the camera file and target slot that onCreate restores.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行MapView.onSaveInstanceState(outState)，保存地图当前的状态
        sellersReleasedMapView.onSaveInstanceState(outState);

        // No path is stored before the first camera launch, and onCreate then leaves imageFile
        // null.
        if (imageFile != null) {
            outState.putString("imageFilePath", imageFile.getAbsolutePath());
        }
        outState.putString("viewNumber", viewNumber);
    }

    /**
     * The MapView needs the activity's resume, pause and destroy forwarded; these three methods do
     * only that after the superclass call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行MapView.onResume()，重新绘制加载地图
        sellersReleasedMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行MapView.onPause ()，暂停地图的绘制
        sellersReleasedMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行MapView.onDestroy()，销毁地图
        sellersReleasedMapView.onDestroy();
    }

    /**
     * * 只允许字母、数字和汉字
     *
     * @param str 文本内容
     * @return 过滤后的文本内容
     * @throws PatternSyntaxException
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\"]";
        // Keeps ASCII letters, digits, ideographs in U+4E00–U+9FA5 and the double quote.
        // Everything else, spaces and punctuation included, is removed, and the result is trimmed.
        // Callers compare input with the output, so "阳光小区2期" passes and "阳光·小区" fails.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Turns the posted list of direction codes into the orientation label and sellersOrientation.
     */
    @SuppressLint("HandlerLeak")
    private final class SellersReleasedHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Removes every non-digit and sorts what is left. "[4, 2]" becomes "42" and then "24",
            // which gives "南北向".
            final String data = sort(String.valueOf(msg.obj).replaceAll("\\D+", ""));
            // An empty selection clears the label, which submit checks, but sellersOrientation
            // keeps its last value. Each of the fifteen non-empty subsets of the four codes has a
            // branch below.
            if (TextUtils.isEmpty(data)) {
                sellersReleasedOrientation.setText("");
            } else if (TextUtils.equals("1", data)) {
                sellersReleasedOrientation.setText("(东向)");
                sellersOrientation = "东向";
            } else if (TextUtils.equals("2", data)) {
                sellersReleasedOrientation.setText("(南向)");
                sellersOrientation = "南向";
            } else if (TextUtils.equals("3", data)) {
                sellersReleasedOrientation.setText("(西向)");
                sellersOrientation = "西向";
            } else if (TextUtils.equals("4", data)) {
                sellersReleasedOrientation.setText("(北向)");
                sellersOrientation = "北向";
            } else if (TextUtils.equals("12", data)) {
                sellersReleasedOrientation.setText("(东南向)");
                sellersOrientation = "东南向";
            } else if (TextUtils.equals("123", data)) {
                sellersReleasedOrientation.setText("(东南西向)");
                sellersOrientation = "东南西向";
            } else if (TextUtils.equals("1234", data)) {
                sellersReleasedOrientation.setText("(全开)");
                sellersOrientation = "全开";
            } else if (TextUtils.equals("124", data)) {
                sellersReleasedOrientation.setText("(东南北向)");
                sellersOrientation = "东南北向";
            } else if (TextUtils.equals("134", data)) {
                sellersReleasedOrientation.setText("(东西北向)");
                sellersOrientation = "东西北向";
            } else if (TextUtils.equals("234", data)) {
                sellersReleasedOrientation.setText("(南西北向)");
                sellersOrientation = "南西北向";
            } else if (TextUtils.equals("13", data)) {
                sellersReleasedOrientation.setText("(东西向)");
                sellersOrientation = "东西向";
            } else if (TextUtils.equals("14", data)) {
                sellersReleasedOrientation.setText("(东北向)");
                sellersOrientation = "东北向";
            } else if (TextUtils.equals("23", data)) {
                sellersReleasedOrientation.setText("(南西向)");
                sellersOrientation = "南西向";
            } else if (TextUtils.equals("24", data)) {
                sellersReleasedOrientation.setText("(南北向)");
                sellersOrientation = "南北向";
            } else if (TextUtils.equals("34", data)) {
                sellersReleasedOrientation.setText("(西北向)");
                sellersOrientation = "西北向";
            }
        }
    }
}
