/*
 * Runs the screen where a landlord fills in and submits a rental listing. It edits an existing
 * listing when the launching intent carries a class-name extra and a house id, and otherwise
 * creates a new one. In edit mode, initHouseDetails fetches the listing, and the init* helpers
 * push each server field back into the wheels, toggle views, text fields and image slots. Input
 * lives partly in the views and partly in string fields such as rentalOrientation, startTime and
 * the six image lists. Submitting runs a server quota check, validation in a fixed order and a
 * confirmation popup before the JSON is posted. Photos from the camera or album are compressed,
 * uploaded and stored in the slot named by viewNumber, and slot 7 also records the device
 * location.
 */
package com.cn.evneren.uiView.home.landlord;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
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
import com.cn.evneren.util.TimeUtil;
import com.cn.evneren.util.ToastUtil;
import com.cn.evneren.util.WheelView;
import com.google.gson.JsonObject;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class RentalReleaseAct extends BaseActivity implements View.OnClickListener, OnDateSetListener {
    /**
     * Three popups built on demand. displayPW is the camera/album chooser, replacePW offers view,
     * add and delete for a slot that already has a photo, and remindPW is the final confirmation
     * before posting. Each show method creates a fresh instance and overwrites its field.
     */
    private PopupWindow displayPW, replacePW, remindPW;
    private DialogByOneButton dialog;
    private DialogByTwoButton dialog2;

    private ActivityResultLauncher<Uri> cameraLauncher;
    private ActivityResultLauncher<String> albumLauncher;
    @JFindViewOnClick(R.id.rental_release_back)
    private ImageView rentalReleaseBack;
    @JFindView(R.id.rental_release_sc)
    private MyScrollview rentalReleaseSc;
    @JFindView(R.id.rental_release_top_bar)
    private ConstraintLayout rentalReleaseTopBar;
    @JFindViewOnClick(R.id.rental_release_top_bar_back)
    private ImageView rentalReleaseTopBarBack;
    @JFindView(R.id.rental_release_title)
    private EditText rentalReleaseTitle;
    /**
     * Clicking the city label opens the province/city/district picker through initCityData. The
     * label then shows the chosen names, and possibly the street picked afterwards in
     * getStreetsData.
     */
    @JFindViewOnClick(R.id.rental_release_city)
    TextView rentalReleaseCity;
    @JFindView(R.id.rental_release_community)
    private EditText rentalReleaseCommunity;
    /**
     * Wheels 1 to 5 hold the build year, floor band, total floors, bedroom count and living-room
     * count, filled from data1 to data4 in initData. Submit reads their selected item strings
     * directly into the JSON.
     */
    @JFindView(R.id.rental_release_wv1)
    private WheelView rentalReleaseWv1;
    @JFindView(R.id.rental_release_wv2)
    private WheelView rentalReleaseWv2;
    @JFindView(R.id.rental_release_wv3)
    private WheelView rentalReleaseWv3;
    @JFindView(R.id.rental_release_wv4)
    private WheelView rentalReleaseWv4;
    @JFindView(R.id.rental_release_wv5)
    private WheelView rentalReleaseWv5;
    /**
     * The two rent-type options. The first is whole rent (整租) and hides the shared-rent fields;
     * the second is shared rent (合租) and shows them.
     */
    @JFindViewOnClick(R.id.rental_release_type1)
    private TextView rentalReleaseType1;
    @JFindViewOnClick(R.id.rental_release_type2)
    private TextView rentalReleaseType2;
    @JFindViewOnClick(R.id.rental_release_acreage_minus)
    private ImageView rentalReleaseAcreageMinus;
    @JFindViewOnClick(R.id.rental_release_acreage_add)
    private ImageView rentalReleaseAcreageAdd;
    /**
     * Bound to the same layout id as rentalReleaseLl4, so both fields refer to one view. The shown
     * code changes its visibility through rentalReleaseLl4.
     */
    @JFindView(R.id.rental_release_ll4)
    private LinearLayout rentalMethodLl;
    /**
     * Bound to the same id as rentalReleaseBaseTv13, so it is the same label view.
     */
    @JFindView(R.id.rental_release_base_tv13)
    private TextView rentalMethodTv;
    @JFindView(R.id.rental_release_ll4)
    private LinearLayout rentalReleaseLl4;
    /**
     * Twelve furniture and amenity toggles. Their selected state is only turned into configList by
     * collectRentConfig when the submit button is pressed.
     */
    @JFindViewOnClick(R.id.rental_release_house_configuration1)
    private TextView rentalReleaseHouseConfiguration1;
    @JFindViewOnClick(R.id.rental_release_house_configuration2)
    private TextView rentalReleaseHouseConfiguration2;
    @JFindViewOnClick(R.id.rental_release_house_configuration3)
    private TextView rentalReleaseHouseConfiguration3;
    @JFindViewOnClick(R.id.rental_release_house_configuration4)
    private TextView rentalReleaseHouseConfiguration4;
    @JFindViewOnClick(R.id.rental_release_house_configuration5)
    private TextView rentalReleaseHouseConfiguration5;
    @JFindViewOnClick(R.id.rental_release_house_configuration6)
    private TextView rentalReleaseHouseConfiguration6;
    @JFindViewOnClick(R.id.rental_release_house_configuration7)
    private TextView rentalReleaseHouseConfiguration7;
    @JFindViewOnClick(R.id.rental_release_house_configuration8)
    private TextView rentalReleaseHouseConfiguration8;
    @JFindViewOnClick(R.id.rental_release_house_configuration9)
    private TextView rentalReleaseHouseConfiguration9;
    @JFindViewOnClick(R.id.rental_release_house_configuration10)
    private TextView rentalReleaseHouseConfiguration10;
    @JFindViewOnClick(R.id.rental_release_house_configuration11)
    private TextView rentalReleaseHouseConfiguration11;
    @JFindViewOnClick(R.id.rental_release_house_configuration12)
    private TextView rentalReleaseHouseConfiguration12;
    /**
     * Rebuilt from the twelve toggles by collectRentConfig just before validation. An empty list
     * blocks submit. Its toString with the brackets stripped becomes rentConfig, e.g. [卫浴, 床] is
     * sent as "卫浴, 床".
     */
    private final List<String> configList = new ArrayList<>();
    /**
     * Four orientation toggles. In click order they map to the codes "4" (北), "1" (东), "2" (南) and
     * "3" (西), which are kept in houseOrientationList.
     */
    @JFindViewOnClick(R.id.rental_release_orientation_tv1)
    private TextView rentalReleaseOrientationTv1;
    @JFindViewOnClick(R.id.rental_release_orientation_tv2)
    private TextView rentalReleaseOrientationTv2;
    @JFindViewOnClick(R.id.rental_release_orientation_tv3)
    private TextView rentalReleaseOrientationTv3;
    @JFindViewOnClick(R.id.rental_release_orientation_tv4)
    private TextView rentalReleaseOrientationTv4;
    /**
     * Single-choice renovation options inside rentalReleaseRenovationCl. onSingleClick selects
     * exactly the tapped child.
     */
    @JFindViewOnClick(R.id.rental_renovation_tv1)
    private TextView rentalRenovationTv1;
    @JFindViewOnClick(R.id.rental_renovation_tv2)
    private TextView rentalRenovationTv2;
    @JFindViewOnClick(R.id.rental_renovation_tv3)
    private TextView rentalRenovationTv3;
    @JFindViewOnClick(R.id.rental_renovation_tv4)
    private TextView rentalRenovationTv4;
    /**
     * The elevator pair. The first sets rentalElevator to "0" (no elevator), and the second sets
     * it to "1".
     */
    @JFindViewOnClick(R.id.rental_release_elevator_tv1)
    private TextView sellersReleasedElevatorTv1;
    @JFindViewOnClick(R.id.rental_release_elevator_tv2)
    private TextView sellersReleasedElevatorTv2;
    /**
     * Single-choice tenant requirement, in order: women only, men only, couples only, and no
     * restriction. The last one is also the fallback when filling in from the server.
     */
    @JFindViewOnClick(R.id.rental_release_claim1)
    private TextView rentalReleaseClaim1;
    @JFindViewOnClick(R.id.rental_release_claim2)
    private TextView rentalReleaseClaim2;
    @JFindViewOnClick(R.id.rental_release_claim3)
    private TextView rentalReleaseClaim3;
    @JFindViewOnClick(R.id.rental_release_claim4)
    private TextView rentalReleaseClaim4;
    /**
     * Clicking either date label sets tag (1 for start, 2 for end) and opens the date picker.
     * onDateSet then writes both the label and the startTime or endTime field.
     */
    @JFindViewOnClick(R.id.rental_release_start_time)
    private TextView rentalReleaseStartTime;
    @JFindViewOnClick(R.id.rental_release_end_time)
    private TextView rentalReleaseEndTime;
    /**
     * Photo slots 1 to 6 map to imageList1 to imageList6. On submit these are sent as masterBrImg,
     * sencondBrImg, livingRoomImg, kitchenImg, toiletImg and otherRoomImg. Each slot shows only
     * the first URL of its list.
     */
    @JFindViewOnClick(R.id.rental_release_iv1)
    private ImageView rentalReleaseIv1;
    @JFindViewOnClick(R.id.rental_release_iv2)
    private ImageView rentalReleaseIv2;
    @JFindViewOnClick(R.id.rental_release_iv3)
    private ImageView rentalReleaseIv3;
    @JFindViewOnClick(R.id.rental_release_iv4)
    private ImageView rentalReleaseIv4;
    @JFindViewOnClick(R.id.rental_release_iv5)
    private ImageView rentalReleaseIv5;
    @JFindViewOnClick(R.id.rental_release_iv6)
    private ImageView rentalReleaseIv6;
    /**
     * Parent layouts whose children are treated as one single-choice group by onSingleClick.
     */
    @JFindView(R.id.rental_release_renovation_cl)
    private ConstraintLayout rentalReleaseRenovationCl;
    @JFindView(R.id.rental_release_claim_cl)
    private ConstraintLayout rentalReleaseClaimCl;
    @JFindView(R.id.rental_release_price)
    private EditText rentalReleasePrice;
    /**
     * Label that follows the seek bar thumb and shows the area as "N㎡". The submit check treats
     * the exact text "0㎡" as no area chosen.
     */
    @JFindView(R.id.rental_release_acreage_tv)
    private TextView rentalReleaseAcreageTv;
    /**
     * Wheels 6 to 10 hold bathrooms, master-bedroom count, second-bedroom count, deposit months
     * (押) and payment months (付). Wheels 6 to 9 share data4, and wheel 10 uses data5.
     */
    @JFindView(R.id.rental_release_wv6)
    private WheelView rentalReleaseWv6;
    @JFindView(R.id.rental_release_wv7)
    private WheelView rentalReleaseWv7;
    @JFindView(R.id.rental_release_wv8)
    private WheelView rentalReleaseWv8;
    @JFindView(R.id.rental_release_wv9)
    private WheelView rentalReleaseWv9;
    @JFindView(R.id.rental_release_wv10)
    private WheelView rentalReleaseWv10;
    /**
     * The position button re-centres the map on latLng once a geocode has succeeded.
     */
    @JFindViewOnClick(R.id.rental_release_position)
    private ImageView rentalReleasePosition;
    /**
     * The AMap view needs the activity lifecycle forwarded to it. onCreate, onResume, onPause,
     * onDestroy and onSaveInstanceState each call the matching MapView method.
     */
    @JFindView(R.id.rental_release_map_view)
    private MapView rentalReleasedMapView;
    /**
     * Created lazily on the first initMapData call. The marker is reused and only moved by later
     * geocode results.
     */
    private AMap rentalMap;
    private Marker rentalMarker;
    @JFindViewOnClick(R.id.rental_release_btn)
    private Button rentalReleaseBtn;
    @JFindView(R.id.rental_release_remarks)
    private EditText rentalReleaseRemarks;
    /**
     * Shows "预约地址：" plus the meeting address. On submit the prefix is stripped again to form
     * meetingAddr.
     */
    @JFindView(R.id.rental_release_reservation_address)
    private TextView rentalReleaseReservationAddress;
    /**
     * Slot 7, the meeting-place photo. Its upload also stores the location read just before the
     * camera opened.
     */
    @JFindViewOnClick(R.id.rental_release_location_iv)
    private ImageView rentalReleaseLocationIv;
    /**
     * These two labels, together with rentalReleaseLl4, are shown for shared rent and hidden for
     * whole rent.
     */
    @JFindView(R.id.rental_release_base_tv13)
    private TextView rentalReleaseBaseTv13;
    @JFindView(R.id.rental_release_base_tv14)
    private TextView rentalReleaseBaseTv14;
    /**
     * Shows the orientation in parentheses. It is written by RentalReleaseHandler after a toggle,
     * or by initHouseOrientation when filling in.
     */
    @JFindView(R.id.rental_release_orientation)
    private TextView rentalReleaseOrientation;
    /**
     * Building, unit and room number fields. Submit joins them with 号楼, 单元 and 室, and puts "无" in
     * place of any blank part.
     */
    @JFindView(R.id.rental_release_house_number1_et)
    private EditText rentalReleaseHouseNumber1Et;
    @JFindView(R.id.rental_release_house_number2_et)
    private EditText rentalReleaseHouseNumber2Et;
    @JFindView(R.id.rental_release_house_number3_et)
    private EditText rentalReleaseHouseNumber3Et;
    /**
     * The seek bar's progress is the area in square metres. It is kept in sync with acreageNumber
     * in both directions.
     */
    @JFindView(R.id.rental_release_acreage_sb)
    private SeekBar rentalReleaseAcreageSb;

    /**
     * Read once from the "user_info" preferences in onCreate, with empty-string defaults.
     * sessionId and soleId go into the query strings of the quota check, post and
     * certificate-choice requests. The province, city and district values preselect the city
     * picker.
     */
    private String sessionId, soleId, uid, provinceString, cityString, districtString, authenticationStatus, agentStatus;
    /**
     * User type from preferences. After a new listing is posted, "0" and "1" pick different
     * certification dialogs, and any other value shows none.
     */
    private String type;
    //用于回填
    private String houseNumber;
    /**
     * Selection strings checked by the submit validation. Null or empty blocks submit with a
     * toast. Each is set by a click handler or by the fill-in from the server.
     */
    private String rentalOrientation;
    private String rentalHouseType;
    private String rentalRenovation;
    private String rentalElevator;
    private String rentalHouseClaim, startTime, endTime;
    /**
     * Mirrors the seek bar progress. The minus button stops at 0 and the plus button stops at 300
     * before calling setProgress.
     */
    private int acreageNumber;
    /**
     * area is the code returned by AreaCode. firstArea and secondArea hold the picked city and
     * district, and thirdArea holds the street from the street wheel. areaStr is the name passed
     * to AreaCode. houseLongitude holds the geocoded or server longitude.
     */
    private String area, areaStr, firstArea, secondArea, thirdArea, houseLongitude;
    /**
     * Province, city and district names from the last picker selection. In edit mode only city2 is
     * set, to the server city with 市 removed.
     */
    private String city1, city2, city3;
    /**
     * city is the scope for geocode queries. message is the success text, chosen by whether
     * houseId is set.
     */
    private String city, message;
    /**
     * A non-empty houseId means edit mode. The post then includes "id", the confirm text changes,
     * and the floor-band wheel stops moving the total-floor wheel.
     */
    private String houseId;
    /**
     * Text forms of imageList1 to imageList6, made by FunctionByPersonal.ListToString right before
     * the confirmation popup opens.
     */
    private String image1, image2, image3, image4, image5, image6;
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResult;
    /**
     * Query parameters for the details request. The same map is reused and only "userId" is put
     * into it.
     */
    private final HashMap<String, String> hashMap = new HashMap<>();

    /**
     * Build years, one per index. initHouseBuildYear maps a year string to its position by
     * subtracting 1960, e.g. "1985年" → 25. initWheelViewData preselects position 50, which is
     * "2010年".
     */
    private final String[] data1 = {"1960年", "1961年", "1962年", "1963年", "1964年", "1965年",
            "1966年", "1967年", "1968年", "1969年", "1970年", "1971年", "1972年",
            "1973年", "1974年", "1975年", "1976年", "1977年", "1978年", "1979年", "1980年",
            "1981年", "1982年", "1983年", "1984年", "1985年", "1986年", "1987年",
            "1988年", "1989年", "1990年", "1991年", "1992年", "1993年", "1994年",
            "1995年", "1996年", "1997年", "1998年", "1999年", "2000年", "2001年",
            "2002年", "2003年", "2004年", "2005年", "2006年", "2007年", "2008年",
            "2009年", "2010年", "2011年", "2012年", "2013年", "2014年", "2015年",
            "2016年", "2017年", "2018年", "2019年", "2020年"};

    /**
     * Floor bands at positions 0 to 3, matched by initHouseFloor. Submit strips the parenthesised
     * range, e.g. "中层(4~6)" is sent as "中层".
     */
    private final String[] data2 = {"低层(1~3)", "中层(4~6)", "中高层(7~9)", "高层(10层以上)"};
    /**
     * Total floors. Position n−1 holds the number n for 1 to 24, and position 24 holds "24以上".
     * initHouseFloor relies on that layout.
     */
    private final String[] data3 = {"1", "2", "3", "4", "5", "6", "7",
            "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",
            "18", "19", "20", "21", "22", "23", "24", "24以上"};
    /**
     * Counts 0 to 5, shared by wheels 4 to 9. The position equals the value, so fill-in code
     * passes a parsed count straight to setSelectedPosition.
     */
    private final String[] data4 = {"0", "1", "2", "3", "4", "5"};
    /**
     * Payment months 1 to 12. Position is value minus one, which is why initHousePayType subtracts
     * 1.
     */
    private final String[] data5 = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};

    /**
     * Initialised with this activity in initData, then configured and shown fresh on each city
     * click.
     */
    private final CityPickerView cityPickerView = new CityPickerView();
    /**
     * The last successful geocode point. It stays null until a geocode succeeds, and the position
     * button does nothing before that.
     */
    private LatLng latLng;
    private String houseLatitude = "";
    /**
     * Set by collectRentConfig. They are "0" for whole rent and otherwise the values of wheels 7
     * and 8.
     */
    private String masterBrCount = "", secondBrCount = "";
    /**
     * Meeting-place data. It is filled from the server in edit mode, or from locationList when a
     * slot-7 photo finishes uploading. It is sent as locationAddress, longitude and latitude.
     */
    private String locationAddress = "", locationLongitude = "", locationLatitude = "";
    /**
     * Target file for the camera. It is saved and restored across recreation, so the camera result
     * can still be uploaded.
     */
    private File imageFile;
    /**
     * viewNumber is the slot, "1" to "7", that the next chosen image belongs to. It is saved in
     * the instance state. meetingImg is the uploaded URL of the slot-7 photo.
     */
    private String viewNumber = "", meetingImg = "";

    /**
     * 1 means the open date picker sets the start date. Any other value makes onDateSet set the
     * end date.
     */
    private int tag;
    /**
     * URLs per photo slot. Uploads append to them, and deleting a slot clears them. In edit mode
     * they are replaced with the lists parsed from the server strings.
     */
    private List<String> imageList1 = new ArrayList<>(), imageList2 = new ArrayList<>(), imageList3 = new ArrayList<>(),
            imageList4 = new ArrayList<>(), imageList5 = new ArrayList<>(), imageList6 = new ArrayList<>();
    /**
     * Location data read by GetLocationMessage before the camera opens. The slot-7 upload reads
     * index 0 as longitude, 1 as latitude and 2 as address.
     */
    private List<String> locationList = new ArrayList<>();
    /**
     * Street names shown in the street wheel after a district is picked. The list is cleared
     * before each new search result is added.
     */
    private final List<String> streets = new ArrayList<>();
    /**
     * Orientation codes "1" to "4" that are currently selected. New codes go to the front, and the
     * handler sorts them before mapping to text.
     */
    private final List<String> houseOrientationList = new ArrayList<>();

    /**
     * Restores the camera file and slot, inflates and binds views, loads user data from
     * preferences, and sets up the wheels. It then fetches the listing in edit mode, or centres
     * the map on the stored city after a delay. Both result launchers are registered here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The restore happens before setContentView, so a camera result delivered after recreation
        // uploads imageFile into the slot that was active before.
        if (savedInstanceState != null) {
            String savedPath = savedInstanceState.getString("imageFilePath");
            if (savedPath != null) {
                imageFile = new File(savedPath);
            }
            viewNumber = savedInstanceState.getString("viewNumber");
        }
        setContentView(R.layout.activity_rental_release_layout);
        // Jet fills the annotated fields from the inflated layout and wires the click bindings to
        // onClick. Nothing above this point can touch those views.
        Jet.bind(this);
        // The top bar starts fully transparent. The scroll listener in initData fades it in.
        rentalReleaseTopBar.setAlpha(0);
        //设置SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN和SYSTEM_UI_FLAG_LAYOUT_STABLE，目的是布局不会因为状态栏的变化导致重新布局
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        //解决地图的滑动和scrollView的滑动冲突
        MapContainer rentalMapContainer = rentalReleaseSc.findViewById(R.id.rental_release_map_container);
        rentalMapContainer.setScrollView(rentalReleaseSc);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        rentalReleasedMapView.onCreate(savedInstanceState);
        // A missing key yields "", so the empty checks later in the code treat a missing value the
        // same as a blank one.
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

        // initData must run before either branch below. The fill-in methods select positions on
        // wheels and the seek bar, which only have items and listeners after this call.
        initData();
        Intent intent = getIntent();
        // Edit mode needs both the class-name extra and a non-empty house id. With the extra but
        // no id, neither a fetch nor the delayed map call happens.
        if (!TextUtils.isEmpty(intent.getStringExtra("LOCAL_CLASS_NAME"))) {
            houseId = intent.getStringExtra("MY_RELEASE_HOUSE_ID");
            if (!TextUtils.isEmpty(houseId)) {
                initHouseDetails(houseId);
            }
        } else {
            // The Runnable runs on the same handler used for orientation messages. One second
            // later it geocodes the stored city name, scoped to that same city.
            rentalReleaseHandler.postDelayed(() -> {
                city = cityString;
                initMapData(city);
            }, 1000);
        }

        // success is false when the camera was cancelled or no photo was saved. In that case
        // nothing is uploaded and imageFile is simply replaced on the next launch.
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), success -> {
            if (success) {
                upImgFile(imageFile);
            }
        });

        // An empty list means the user picked nothing. Otherwise each Uri is turned into a file
        // path, then each path into a File on an io thread. concatMap keeps the pick order, and
        // the files reach RentalImageUploadObserver one by one on the main thread.
        albumLauncher = registerForActivityResult(new ActivityResultContracts.GetMultipleContents(), list -> {
            if (!list.isEmpty()) {
                List<String> list1 = new ArrayList<>();
                list.forEach(uri -> list1.add(FileUtil.getPath(RentalReleaseAct.this, uri)));
                Observable.fromIterable(list1).concatMap((Function<String, ObservableSource<File>>) s -> {
                    File file = BitmapUtils.getDefault().FilePathConvertToFile(RentalReleaseAct.this, s);
                    return Observable.fromIterable(Collections.singleton(file));
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RentalImageUploadObserver(this));
            }
        });
    }

    /**
     * Configures the area seek bar, fills all ten wheels, links the top bar's alpha to scrolling,
     * geocodes the community name as it is typed, and prepares the city picker.
     */
    private void initData() {
        initSeekBarProgress(rentalReleaseAcreageSb, rentalReleaseAcreageTv);
        initWheelViewData(rentalReleaseWv1, data1);
        initWheelViewData(rentalReleaseWv2, data2);
        initWheelViewData(rentalReleaseWv3, data3);
        initWheelViewData(rentalReleaseWv4, data4);
        initWheelViewData(rentalReleaseWv5, data4);
        initWheelViewData(rentalReleaseWv6, data4);
        initWheelViewData(rentalReleaseWv7, data4);
        initWheelViewData(rentalReleaseWv8, data4);
        initWheelViewData(rentalReleaseWv9, data4);
        // Wheel 10 alone uses the 1 to 12 month list. Wheels 5 to 9 reuse the 0 to 5 list.
        initWheelViewData(rentalReleaseWv10, data5);

        // Wheels call requestDisallowInterceptTouchEvent(true) when touched. Touching the scroll
        // view sets its parent's flag back to false, so the parent can intercept again.
        rentalReleaseSc.setOnTouchListener((view, motionEvent) -> {
            findViewById(R.id.rental_release_sc).getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        });

        // Alpha is scrollY / 200 below 200 px and 1 from 200 px on. For example, 140 px gives 0.7
        // and 199 px gives about 0.99.
        rentalReleaseSc.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            float al;
            if (scrollY >= 200) {
                al = 1;
            } else {
                al = (float) scrollY / 200;
            }
            rentalReleaseTopBar.setAlpha(al);
        });

        rentalReleaseCommunity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Geocodes only when stringFilter leaves the text unchanged. That means letters,
                // digits, CJK characters and double quotes only, with no spaces, e.g. "阳光小区" is
                // looked up and "阳光 小区" is not. Each accepted change starts a new lookup.
                if (TextUtils.equals(String.valueOf(editable), stringFilter(String.valueOf(editable)))) {
                    initMapData(String.valueOf(editable));
                }
            }
        });
        // The picker is initialised once here. initCityData only swaps its config and shows it.
        cityPickerView.init(RentalReleaseAct.this);
    }

    /**
     * Loads the listing and fills every field from it. Nothing happens when offline. The loading
     * dialog is dismissed on every answer and on request failure.
     */
    private void initHouseDetails(String houseId) {
        if (NetUtil.getInstance().isConnected(this)) {
            DialogForLoading.getInstance().show(this);
            // The shared hashMap is reused, so "userId" is overwritten each time this runs.
            hashMap.put("userId", uid);
            HttpRequestManager.getInstance(this).GetWithForm("/house/house/" + houseId, hashMap, new HttpRequestCallBack<Object>() {
                @Override
                public void onRequestSuccess(Object result) {
                    // The result is parsed before the dialog is dismissed, so a parse exception
                    // would leave the loading dialog showing.
                    HouseDetailsRequest houseDetailsRequest = Gsons.getInstance().fromJson(result.toString(), HouseDetailsRequest.class);
                    DialogForLoading.getInstance().dismiss();
                    if (houseDetailsRequest.isSuccess()) {
                        houseDetailsResult = houseDetailsRequest.getResult();
                        rentalReleaseTitle.setText(houseDetailsResult.getTitle());
                        rentalReleaseCity.setText(houseDetailsResult.getCity());
                        city = houseDetailsResult.getCity();
                        // Setting city2 makes initCityData later take its second branch, which
                        // uses city1 to city3, instead of the preference-based one. E.g. "杭州市"
                        // gives "杭州".
                        city2 = houseDetailsResult.getCity().replaceAll("[市]", "");
                        area = houseDetailsResult.getArea();
                        firstArea = String.valueOf(houseDetailsResult.getFirstArea());
                        secondArea = String.valueOf(houseDetailsResult.getSecondArea());
                        thirdArea = String.valueOf(houseDetailsResult.getThirdArea());
                        rentalReleaseCommunity.setText(String.valueOf(houseDetailsResult.getDetailAddress()));
                        // The geocode runs asynchronously. When it succeeds, its callback can
                        // replace the houseLongitude and houseLatitude assigned just below with
                        // the geocoded point.
                        initMapData(rentalReleaseCommunity.getText().toString().trim());
                        houseLongitude = String.valueOf(houseDetailsResult.getLongitudeHouse());
                        houseLatitude = String.valueOf(houseDetailsResult.getLatitudeHouse());
                        // The area arrives with its unit, e.g. "85㎡" → 85. That number then drives
                        // the seek bar and acreageNumber.
                        acreageNumber = Integer.parseInt(String.valueOf(houseDetailsResult.getAcreage()).replaceAll("[㎡]", ""));
                        rentalOrientation = houseDetailsResult.getOrientation();
                        rentalRenovation = houseDetailsResult.getRenovationType();
                        rentalHouseType = String.valueOf(houseDetailsResult.getRentType());
                        // The elevator flag is printed as a decimal, so ".0" is removed, e.g.
                        // "1.0" → "1". This matches the "0" and "1" values the click handlers use.
                        rentalElevator = String.valueOf(houseDetailsResult.getHasElevator()).replace(".0", "");
                        rentalHouseClaim = String.valueOf(houseDetailsResult.getRentRequire());

                        // Each helper both selects the views and, where relevant, fills the state
                        // the submit path reads. Only initHouseOrientation adds to
                        // houseOrientationList, so later toggles continue from the server's
                        // selection.
                        initHouseOrientation(rentalOrientation);
                        initHasElevator(rentalElevator);
                        initRenovationType(rentalRenovation);
                        initHouseType(rentalHouseType);
                        initRentalRequest(rentalHouseClaim);
                        initHouseBuildYear(String.valueOf(houseDetailsResult.getYearsCreate()));
                        initHouseLayout(String.valueOf(houseDetailsResult.getLayout()), String.valueOf(houseDetailsResult.getLivingRoomCount()), String.valueOf(houseDetailsResult.getBathroomCount()));
                        initHouseAmount(String.valueOf(houseDetailsResult.getMasterBrCount()), String.valueOf(houseDetailsResult.getSecondBrCount()));
                        initHouseFloor(String.valueOf(houseDetailsResult.getFloor()), String.valueOf(houseDetailsResult.getTotalFloor()));
                        // setProgress triggers the seek bar listener. That listener updates
                        // acreageNumber, moves the label and sets its "N㎡" text.
                        rentalReleaseAcreageSb.setProgress(acreageNumber);
                        initHousePayType(String.valueOf(houseDetailsResult.getPayType()));
                        initTotalPrice(String.valueOf(houseDetailsResult.getTotalPrice()));
                        initHouseRentConfig(String.valueOf(houseDetailsResult.getRentConfig()));
                        startTime = String.valueOf(houseDetailsResult.getRentStartTime());
                        endTime = String.valueOf(houseDetailsResult.getRentEndTime());
                        // The server times start with a yyyy-MM-dd date. The first 10 characters
                        // are that date, which the label helpers split on "-". startTime and
                        // endTime keep the full strings for submit.
                        initHouseRentStartTime(startTime.substring(0, 10));
                        initHouseRentEndTime(endTime.substring(0, 10));
                        initHouseImage();
                        rentalReleaseRemarks.setText(houseDetailsResult.getRemark());
                        initHouseNumber(String.valueOf(houseDetailsResult.getHouseNumber()));
                        // Objects.toString turns a null address into "". The label then stays
                        // blank instead of showing the prefix alone.
                        locationAddress = Objects.toString(houseDetailsResult.getLocationAddress(), "");
                        // A missing address stays empty and shows nothing.
                        rentalReleaseReservationAddress.setText(TextUtils.isEmpty(locationAddress) ? "" : "预约地址：" + locationAddress);
                        locationLongitude = Objects.toString(houseDetailsResult.getLongitude(), "");
                        locationLatitude = Objects.toString(houseDetailsResult.getLatitude(), "");
                    } else {
                        // A response that is not a success leaves the form empty, apart from
                        // nothing filled so far.
                        ToastUtil.showShortToast("房源信息获取失败，请重试");
                    }
                }

                @Override
                public void onRequestFailed(String errorMsg) {
                    // Failure dismisses the loading dialog and shows the error, so the user is not
                    // left blocked.
                    DialogForLoading.getInstance().dismiss();
                    ToastUtil.showShortToast(errorMsg);
                }
            });
        }
    }

    /**
     * Only parses when at least one value is printed with ".0". E.g. "3.0", "2.0", "1.0" select
     * positions 3, 2 and 1, which hold the same digits in data4. Plain integers such as "3" leave
     * the wheels untouched.
     */
    private void initHouseLayout(String layout, String livingRoomCount, String bathroomCount) {
        if (layout.contains(".0") || livingRoomCount.contains(".0") || bathroomCount.contains(".0")) {
            String layout_strL = layout.replace(".0", "");
            String livingRoomCount_strL = livingRoomCount.replace(".0", "");
            String bathroomCount_strL = bathroomCount.replace(".0", "");
            int layout_int = Integer.parseInt(layout_strL);
            int livingRoomCount_int = Integer.parseInt(livingRoomCount_strL);
            int bathroomCount_int = Integer.parseInt(bathroomCount_strL);
            rentalReleaseWv4.setSelectedPosition(layout_int);
            rentalReleaseWv5.setSelectedPosition(livingRoomCount_int);
            rentalReleaseWv6.setSelectedPosition(bathroomCount_int);
        }
    }

    /**
     * Only the exact strings "整租" and "合租" select an option. Any other value shows the shared-rent
     * fields with no option selected.
     */
    private void initHouseType(String type) {
        if (TextUtils.equals("整租", type)) {
            rentalReleaseType1.setSelected(true);
            rentalReleaseBaseTv13.setVisibility(View.GONE);
            rentalReleaseBaseTv14.setVisibility(View.GONE);
            rentalReleaseLl4.setVisibility(View.GONE);
        } else {
            rentalReleaseBaseTv13.setVisibility(View.VISIBLE);
            rentalReleaseBaseTv14.setVisibility(View.VISIBLE);
            rentalReleaseLl4.setVisibility(View.VISIBLE);
            if (TextUtils.equals("合租", type)) {
                rentalReleaseType2.setSelected(true);
            }
        }
    }

    /**
     * Both values must be non-empty. Since data4 positions equal their values, "2" selects the
     * item "2".
     */
    private void initHouseAmount(String masterBrCount, String secondBrCount) {
        if (!TextUtils.isEmpty(masterBrCount) && !TextUtils.isEmpty(secondBrCount)) {
            rentalReleaseWv7.setSelectedPosition(Integer.parseInt(masterBrCount));
            rentalReleaseWv8.setSelectedPosition(Integer.parseInt(secondBrCount));
        }
    }

    /**
     * The server text goes straight into the label. rentalOrientation keeps the server string
     * rather than a handler-produced one.
     */
    private void initHouseOrientation(String orientation) {
        rentalReleaseOrientation.setText("(" + orientation + ")");
        // "全开" selects all four directions. Any other text is scanned for each direction
        // character, e.g. "东南向" adds "1" and then "2" at the front, giving ["2", "1"].
        if (TextUtils.equals("全开", orientation)) {
            rentalReleaseOrientationTv1.setSelected(true);
            rentalReleaseOrientationTv2.setSelected(true);
            rentalReleaseOrientationTv3.setSelected(true);
            rentalReleaseOrientationTv4.setSelected(true);
            houseOrientationList.add(0, "1");
            houseOrientationList.add(0, "2");
            houseOrientationList.add(0, "3");
            houseOrientationList.add(0, "4");
        } else {
            if (orientation.contains("北")) {
                rentalReleaseOrientationTv1.setSelected(true);
                houseOrientationList.add(0, "4");
            }
            if (orientation.contains("东")) {
                rentalReleaseOrientationTv2.setSelected(true);
                houseOrientationList.add(0, "1");
            }
            if (orientation.contains("南")) {
                rentalReleaseOrientationTv3.setSelected(true);
                houseOrientationList.add(0, "2");
            }
            if (orientation.contains("西")) {
                rentalReleaseOrientationTv4.setSelected(true);
                houseOrientationList.add(0, "3");

            }
        }
    }

    private void initHouseFloor(String floor, String totalFloor) {
        // Order matters. "中高层" contains "高层", so the 中高层 test must come before the 高层 test. "中层"
        // does not match "中高层", since 中 and 层 are not adjacent there.
        if (floor.contains("低层")) {
            rentalReleaseWv2.setSelectedPosition(0);
        } else if (floor.contains("中层")) {
            rentalReleaseWv2.setSelectedPosition(1);
        } else if (floor.contains("中高层")) {
            rentalReleaseWv2.setSelectedPosition(2);
        } else if (floor.contains("高层")) {
            rentalReleaseWv2.setSelectedPosition(3);
        } else {
            // The fallback strips CJK characters and uses the number minus one, e.g. "5层" → "5" →
            // position 4. If only CJK characters remain, position 0 is used.
            String floor_str = floor.replaceAll("[\u4e00-\u9fa5]", "");
            if (!TextUtils.isEmpty(floor_str)) {
                rentalReleaseWv2.setSelectedPosition(Integer.parseInt(floor_str) - 1);
            } else {
                rentalReleaseWv2.setSelectedPosition(0);
            }
        }
        // Values of more than two characters, such as "24以上", select position 24. Shorter ones
        // strip CJK characters and use n−1, e.g. "18" → 17, which holds "18".
        if (totalFloor.length() > 2) {
            rentalReleaseWv3.setSelectedPosition(24);
        } else {
            String totalFloor_str = totalFloor.replaceAll("[\u4e00-\u9fa5]", "");
            rentalReleaseWv3.setSelectedPosition(Integer.parseInt(totalFloor_str) - 1);
        }


    }

    /**
     * Only a price printed with ".0" is filled in, e.g. "3500.0" becomes "3500" and "3500.05" stays. Any other format
     * leaves the field empty.
     */
    private void initTotalPrice(String totalPrice) {
        if (totalPrice.contains(".0")) {
            rentalReleasePrice.setText(totalPrice.replaceAll("\\.0$", ""));
        }
    }

    private void initHousePayType(String payType) {
        if (payType.contains("押") | payType.contains("付")) {
            // The text format is 押N付M, e.g. "押1付3" → "1付3" → "1-3" → ["1", "3"]. That selects
            // deposit position 1 ("1") and month position 2 ("3").
            String[] split = payType.replace("押", "").replace("付", "-").split("[-]");
            rentalReleaseWv9.setSelectedPosition(Integer.parseInt(split[0]));
            rentalReleaseWv10.setSelectedPosition(Integer.parseInt(split[1]) - 1);
        }
    }

    /**
     * Only text containing 年 is handled, e.g. "1985年" → 1985 − 1960 = position 25 in data1.
     */
    private void initHouseBuildYear(String year) {
        if (year.contains("年")) {
            rentalReleaseWv1.setSelectedPosition(Integer.parseInt(year.replace("年", "")) - 1960);
        }
    }

    /**
     * Only these four exact strings select an option. Anything else leaves the group unselected,
     * and rentalRenovation keeps the server value.
     */
    private void initRenovationType(String renovationType) {
        if (TextUtils.equals("毛坯房", renovationType)) {
            rentalRenovationTv1.setSelected(true);
        } else if (TextUtils.equals("简单装修", renovationType)) {
            rentalRenovationTv2.setSelected(true);
        } else if (TextUtils.equals("精装修", renovationType)) {
            rentalRenovationTv3.setSelected(true);
        } else if (TextUtils.equals("豪华装修", renovationType)) {
            rentalRenovationTv4.setSelected(true);
        }
    }

    /**
     * Exactly "0" means no elevator. Any other value, including "null", selects the yes option.
     */
    private void initHasElevator(String hasElevator) {
        if (TextUtils.equals("0", hasElevator)) {
            sellersReleasedElevatorTv1.setSelected(true);
        } else {
            sellersReleasedElevatorTv2.setSelected(true);
        }
    }

    /**
     * Three exact strings map to their options. Any other value selects the unrestricted option.
     */
    private void initRentalRequest(String rentalRequest) {
        if (TextUtils.equals("限女性", rentalRequest)) {
            rentalReleaseClaim1.setSelected(true);
        } else if (TextUtils.equals("限男性", rentalRequest)) {
            rentalReleaseClaim2.setSelected(true);
        } else if (TextUtils.equals("限夫妻", rentalRequest)) {
            rentalReleaseClaim3.setSelected(true);
        } else {
            rentalReleaseClaim4.setSelected(true);
        }
    }

    private void initHouseRentConfig(String houseRentConfig) {
        if (!TextUtils.isEmpty(houseRentConfig)) {
            // Each amenity is matched by substring, so order and separators in the server text do
            // not matter. "独卫" and "卫浴" are separate keys, and neither contains the other.
            if (houseRentConfig.contains("床")) {
                rentalReleaseHouseConfiguration1.setSelected(true);
            }
            if (houseRentConfig.contains("衣柜")) {
                rentalReleaseHouseConfiguration2.setSelected(true);
            }
            if (houseRentConfig.contains("沙发")) {
                rentalReleaseHouseConfiguration3.setSelected(true);
            }
            if (houseRentConfig.contains("电视")) {
                rentalReleaseHouseConfiguration4.setSelected(true);
            }
            if (houseRentConfig.contains("空调")) {
                rentalReleaseHouseConfiguration5.setSelected(true);
            }
            if (houseRentConfig.contains("洗衣机")) {
                rentalReleaseHouseConfiguration6.setSelected(true);
            }
            if (houseRentConfig.contains("宽带")) {
                rentalReleaseHouseConfiguration7.setSelected(true);
            }
            if (houseRentConfig.contains("独卫")) {
                rentalReleaseHouseConfiguration8.setSelected(true);
            }
            if (houseRentConfig.contains("暖气")) {
                rentalReleaseHouseConfiguration9.setSelected(true);
            }
            if (houseRentConfig.contains("阳台")) {
                rentalReleaseHouseConfiguration10.setSelected(true);
            }
            if (houseRentConfig.contains("厨房")) {
                rentalReleaseHouseConfiguration11.setSelected(true);
            }
            if (houseRentConfig.contains("卫浴")) {
                rentalReleaseHouseConfiguration12.setSelected(true);
            }
        }
    }

    /**
     * Splits a yyyy-MM-dd date on "-" and shows it as year 年 month 月 day 日. Fewer than three parts
     * would throw.
     */
    private void initHouseRentStartTime(String startTime) {
        String[] strings = startTime.split("[-]");
        rentalReleaseStartTime.setText(strings[0] + "年" + strings[1] + "月" + strings[2] + "日");
    }

    /**
     * Same conversion as the start-date helper, but it writes the end-date label.
     */
    private void initHouseRentEndTime(String startTime) {
        String[] strings = startTime.split("[-]");
        rentalReleaseEndTime.setText(strings[0] + "年" + strings[1] + "月" + strings[2] + "日");
    }

    /**
     * A null server string becomes "" before FunctionByPersonal.StringToList splits it. The six
     * slot lists and meetingImg are replaced, and each slot view shows its first URL.
     */
    private void initHouseImage() {
        imageList1 = FunctionByPersonal.StringToList(Objects.toString(houseDetailsResult.getMasterBrImg(), ""));
        imageList2 = FunctionByPersonal.StringToList(Objects.toString(houseDetailsResult.getSencondBrImg(), ""));
        imageList3 = FunctionByPersonal.StringToList(Objects.toString(houseDetailsResult.getLivingRoomImg(), ""));
        imageList4 = FunctionByPersonal.StringToList(Objects.toString(houseDetailsResult.getKitchenImg(), ""));
        imageList5 = FunctionByPersonal.StringToList(Objects.toString(houseDetailsResult.getToiletImg(), ""));
        imageList6 = FunctionByPersonal.StringToList(Objects.toString(houseDetailsResult.getOtherRoomImg(), ""));
        meetingImg = Objects.toString(houseDetailsResult.getMeetingImg(), "");
        if (!imageList1.isEmpty()) {
            Glide.with(this).load(imageList1.get(0)).into(rentalReleaseIv1);
        }
        if (!imageList2.isEmpty()) {
            Glide.with(this).load(imageList2.get(0)).into(rentalReleaseIv2);
        }
        if (!imageList3.isEmpty()) {
            Glide.with(this).load(imageList3.get(0)).into(rentalReleaseIv3);
        }
        if (!imageList4.isEmpty()) {
            Glide.with(this).load(imageList4.get(0)).into(rentalReleaseIv4);
        }
        if (!imageList5.isEmpty()) {
            Glide.with(this).load(imageList5.get(0)).into(rentalReleaseIv5);
        }
        if (!imageList6.isEmpty()) {
            Glide.with(this).load(imageList6.get(0)).into(rentalReleaseIv6);
        }
        // The meeting photo is shown only when a URL exists. Otherwise the view keeps its layout
        // image.
        if (!TextUtils.isEmpty(meetingImg)) {
            Glide.with(RentalReleaseAct.this).load(meetingImg).into(rentalReleaseLocationIv);
        }
    }

    /**
     * Rebuilds the three fields from text such as "3号楼2单元501室". Replacing the words with dashes
     * gives "3-2-501", which splits into ["3", "2", "501"].
     */
    private void initHouseNumber(String houseNumber) {
        if (!TextUtils.equals("null", houseNumber) && !TextUtils.isEmpty(houseNumber)) {
            String houseNumber_str1 = houseNumber.replace("号楼", "-");
            String houseNumber_str2 = houseNumber_str1.replace("单元", "-");
            String houseNumber_str3 = houseNumber_str2.replace("室", "");
            String[] houseNumbers = houseNumber_str3.split("[-]");
            // Only a value that splits into exactly three parts fills the fields. Otherwise all
            // three keep their current text.
            if (houseNumbers.length == 3) {
                rentalReleaseHouseNumber1Et.setText(houseNumber_str1.isEmpty() ? "" : houseNumbers[0]);
                rentalReleaseHouseNumber2Et.setText(houseNumber_str2.isEmpty() ? "" : houseNumbers[1]);
                rentalReleaseHouseNumber3Et.setText(houseNumber_str3.isEmpty() ? "" : houseNumbers[2]);
            }
        }
    }

    private void initMapData(String address) {
        // The map settings and the single marker are created once. Later calls only start a new
        // geocode.
        if (rentalMap == null) {
            rentalMap = rentalReleasedMapView.getMap();
            //logo放在右下角
            rentalMap.getUiSettings().setLogoPosition(2);
            rentalMap.getUiSettings().setCompassEnabled(false);
            rentalMap.getUiSettings().setZoomControlsEnabled(false);
            rentalMap.getUiSettings().setRotateGesturesEnabled(false);
            // Anchor (0.5, 0.5) centres the icon on the geocoded point.
            rentalMarker = rentalMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point)));
        }
        //根据地址在当前城市内进行地理编码，定位到对应位置
        GeocodeQuery geocodeQuery = new GeocodeQuery(address, city);
        // A new GeocodeSearch is created per call. Results are delivered asynchronously to the
        // listener set on it.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                // The loading dialog is dismissed on every geocode answer, whether it succeeded or
                // not.
                DialogForLoading.getInstance().dismiss();
                // Only a success code with at least one address moves the map. Otherwise latLng,
                // the house coordinates and the marker keep their previous values.
                if (rCode == AMapException.CODE_AMAP_SUCCESS && geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                        && geocodeResult.getGeocodeAddressList().size() > 0) {
                    GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                    latLng = AMapUtil.convertToLatLng(geocodeAddress.getLatLonPoint());
                    houseLongitude = String.valueOf(latLng.longitude);
                    houseLatitude = String.valueOf(latLng.latitude);
                    // The camera zooms to level 16 on the first match, and the marker moves to the
                    // same point.
                    rentalMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                    rentalMarker.setPosition(latLng);
                }
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

            }
        });
    }

    /**
     * Dispatches clicks from the bound views and from the popup buttons. Each branch updates the
     * matching state field and view selection, or opens a popup, picker or request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back arrows, the one in the transparent header and the one in the fading top
            // bar, close the screen.
            case R.id.rental_release_back:
            case R.id.rental_release_top_bar_back:
                finish();
                break;
            // Whole rent hides the bedroom-count fields. collectRentConfig then sends "0" for both
            // counts, whatever the wheels show.
            case R.id.rental_release_type1:
                rentalHouseType = "整租";
                rentalReleaseType1.setSelected(true);
                rentalReleaseType2.setSelected(false);
                rentalReleaseBaseTv13.setVisibility(View.GONE);
                rentalReleaseBaseTv14.setVisibility(View.GONE);
                rentalReleaseLl4.setVisibility(View.GONE);
                break;
            case R.id.rental_release_type2:
                rentalHouseType = "合租";
                rentalReleaseType1.setSelected(false);
                rentalReleaseType2.setSelected(true);
                rentalReleaseBaseTv13.setVisibility(View.VISIBLE);
                rentalReleaseBaseTv14.setVisibility(View.VISIBLE);
                rentalReleaseLl4.setVisibility(View.VISIBLE);
                break;
            // The limit is checked before the step, so the count never goes below 0 or above 300
            // from these buttons. setProgress then refreshes the label through the seek bar
            // listener.
            case R.id.rental_release_acreage_minus:
                if (acreageNumber > 0) {
                    acreageNumber--;
                }
                rentalReleaseAcreageSb.setProgress(acreageNumber);
                break;
            case R.id.rental_release_acreage_add:
                if (acreageNumber < 300) {
                    acreageNumber++;
                }
                rentalReleaseAcreageSb.setProgress(acreageNumber);
                break;
            case R.id.rental_release_city:
                initCityData();
                break;
            // These only flip the view's selected state. The selections are read into configList
            // at submit time.
            case R.id.rental_release_house_configuration1:
                onTvClick(rentalReleaseHouseConfiguration1);
                break;
            case R.id.rental_release_house_configuration2:
                onTvClick(rentalReleaseHouseConfiguration2);
                break;
            case R.id.rental_release_house_configuration3:
                onTvClick(rentalReleaseHouseConfiguration3);
                break;
            case R.id.rental_release_house_configuration4:
                onTvClick(rentalReleaseHouseConfiguration4);
                break;
            case R.id.rental_release_house_configuration5:
                onTvClick(rentalReleaseHouseConfiguration5);
                break;
            case R.id.rental_release_house_configuration6:
                onTvClick(rentalReleaseHouseConfiguration6);
                break;
            case R.id.rental_release_house_configuration7:
                onTvClick(rentalReleaseHouseConfiguration7);
                break;
            case R.id.rental_release_house_configuration8:
                onTvClick(rentalReleaseHouseConfiguration8);
                break;
            case R.id.rental_release_house_configuration9:
                onTvClick(rentalReleaseHouseConfiguration9);
                break;
            case R.id.rental_release_house_configuration10:
                onTvClick(rentalReleaseHouseConfiguration10);
                break;
            case R.id.rental_release_house_configuration11:
                onTvClick(rentalReleaseHouseConfiguration11);
                break;
            case R.id.rental_release_house_configuration12:
                onTvClick(rentalReleaseHouseConfiguration12);
                break;
            // Each orientation tap flips its view and adds or removes its code. The list's text,
            // e.g. "[1, 4]", is sent to the handler, which posts it to the main thread after this
            // click finishes.
            case R.id.rental_release_orientation_tv1:
                onTvClick(rentalReleaseOrientationTv1);
                if (!houseOrientationList.contains("4")) {
                    houseOrientationList.add(0, "4");
                    rentalReleaseHandler.sendMessage(rentalReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("4");
                    rentalReleaseHandler.sendMessage(rentalReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            case R.id.rental_release_orientation_tv2:
                onTvClick(rentalReleaseOrientationTv2);
                if (!houseOrientationList.contains("1")) {
                    houseOrientationList.add(0, "1");
                    rentalReleaseHandler.sendMessage(rentalReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("1");
                    rentalReleaseHandler.sendMessage(rentalReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            case R.id.rental_release_orientation_tv3:
                onTvClick(rentalReleaseOrientationTv3);
                if (!houseOrientationList.contains("2")) {
                    houseOrientationList.add(0, "2");
                    rentalReleaseHandler.sendMessage(rentalReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("2");
                    rentalReleaseHandler.sendMessage(rentalReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            case R.id.rental_release_orientation_tv4:
                onTvClick(rentalReleaseOrientationTv4);
                if (!houseOrientationList.contains("3")) {
                    houseOrientationList.add(0, "3");
                    rentalReleaseHandler.sendMessage(rentalReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                } else {
                    houseOrientationList.remove("3");
                    rentalReleaseHandler.sendMessage(rentalReleaseHandler.obtainMessage(0, String.valueOf(houseOrientationList)));
                }
                break;
            // The chosen text goes into rentalRenovation, and onSingleClick deselects the other
            // options in the same layout.
            case R.id.rental_renovation_tv1:
                rentalRenovation = "毛坯房";
                onSingleClick(rentalReleaseRenovationCl, rentalRenovationTv1);
                break;
            case R.id.rental_renovation_tv2:
                rentalRenovation = "简单装修";
                onSingleClick(rentalReleaseRenovationCl, rentalRenovationTv2);
                break;
            case R.id.rental_renovation_tv3:
                rentalRenovation = "精装修";
                onSingleClick(rentalReleaseRenovationCl, rentalRenovationTv3);
                break;
            case R.id.rental_renovation_tv4:
                rentalRenovation = "豪华装修";
                onSingleClick(rentalReleaseRenovationCl, rentalRenovationTv4);
                break;
            // Sets the elevator flag directly and flips the pair by hand rather than through
            // onSingleClick.
            case R.id.rental_release_elevator_tv1:
                rentalElevator = "0";
                sellersReleasedElevatorTv1.setSelected(true);
                sellersReleasedElevatorTv2.setSelected(false);
                break;
            case R.id.rental_release_elevator_tv2:
                rentalElevator = "1";
                sellersReleasedElevatorTv1.setSelected(false);
                sellersReleasedElevatorTv2.setSelected(true);
                break;
            // Requirement options use onSingleClick on rentalReleaseClaimCl, so only the tapped
            // child stays selected.
            case R.id.rental_release_claim1:
                rentalHouseClaim = "限女性";
                onSingleClick(rentalReleaseClaimCl, rentalReleaseClaim1);
                break;
            case R.id.rental_release_claim2:
                rentalHouseClaim = "限男性";
                onSingleClick(rentalReleaseClaimCl, rentalReleaseClaim2);
                break;
            case R.id.rental_release_claim3:
                rentalHouseClaim = "限夫妻";
                onSingleClick(rentalReleaseClaimCl, rentalReleaseClaim3);
                break;
            case R.id.rental_release_claim4:
                rentalHouseClaim = "不限";
                onSingleClick(rentalReleaseClaimCl, rentalReleaseClaim4);
                break;
            // tag must be set before the picker opens, because onDateSet only knows which label to
            // update through it.
            case R.id.rental_release_start_time:
                tag = 1;
                initTimePickerView("请选择起租时间");
                break;
            case R.id.rental_release_end_time:
                tag = 2;
                initTimePickerView("请选择结束时间");
                break;
            // An empty slot opens the camera/album chooser. A filled slot opens the popup to view,
            // add or delete, with the slot's list passed in for viewing.
            case R.id.rental_release_iv1:
                viewNumber = "1";
                if (imageList1.isEmpty()) {
                    showChoosePW();
                } else {
                    showReplacePW(imageList1);
                }
                break;
            case R.id.rental_release_iv2:
                viewNumber = "2";
                if (imageList2.isEmpty()) {
                    showChoosePW();
                } else {
                    showReplacePW(imageList2);
                }
                break;
            case R.id.rental_release_iv3:
                viewNumber = "3";
                if (imageList3.isEmpty()) {
                    showChoosePW();
                } else {
                    showReplacePW(imageList3);
                }
                break;
            case R.id.rental_release_iv4:
                viewNumber = "4";
                if (imageList4.isEmpty()) {
                    showChoosePW();
                } else {
                    showReplacePW(imageList4);
                }
                break;
            case R.id.rental_release_iv5:
                viewNumber = "5";
                if (imageList5.isEmpty()) {
                    showChoosePW();
                } else {
                    showReplacePW(imageList5);
                }
                break;
            case R.id.rental_release_iv6:
                viewNumber = "6";
                if (imageList6.isEmpty()) {
                    showChoosePW();
                } else {
                    showReplacePW(imageList6);
                }
                break;
            // The location is read before the chooser closes. For slot 7, the camera opens only
            // when isLocationOff returns false; otherwise a toast asks the user to turn on location.
            case R.id.camera:
                // The location is read on every camera choice, but only the slot-7 upload reads
                // locationList.
                locationList = GetLocationMessage.getDefault().getAddress(RentalReleaseAct.this);
                if (!TextUtils.isEmpty(viewNumber) && TextUtils.equals("7", viewNumber)) {
                    if (LocationManagerUtil.getInstance().isLocationOff(RentalReleaseAct.this)) {
                        ToastUtil.showShortToast("预约地址信息需要您开启手机的位置信息功能");
                        destroyPopupWindow();
                    } else {
                        destroyPopupWindow();
                        accessCameraPermissions();
                    }
                } else {
                    destroyPopupWindow();
                    accessCameraPermissions();
                }
                break;
            // The chooser closes first, then the album path checks the storage permissions.
            case R.id.album:
                destroyPopupWindow();
                accessAlbumPermissions();
                break;
            case R.id.choose_photo_cancel:
                destroyPopupWindow();
                break;
            // Delete. For slot 7 a confirmation dialog leads to a new camera capture, which later
            // replaces meetingImg. For slots 1 to 6 the whole list is cleared, the add placeholder
            // is shown and the chooser opens.
            case R.id.replace_image_btn:
                replacePW.dismiss();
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
                            // The location is read again before the camera opens, so the
                            // replacement photo carries the current position.
                            locationList = GetLocationMessage.getDefault().getAddress(RentalReleaseAct.this);
                            accessCameraPermissions();
                            destroyPopupWindow();
                        }
                    });
                } else {
                    switch (viewNumber) {
                        case "1":
                            showChoosePW();
                            imageList1.clear();
                            Glide.with(this).load(R.mipmap.add).into(rentalReleaseIv1);
                            break;
                        case "2":
                            showChoosePW();
                            imageList2.clear();
                            Glide.with(this).load(R.mipmap.add).into(rentalReleaseIv2);
                            break;
                        case "3":
                            showChoosePW();
                            imageList3.clear();
                            Glide.with(this).load(R.mipmap.add).into(rentalReleaseIv3);
                            break;
                        case "4":
                            showChoosePW();
                            imageList4.clear();
                            Glide.with(this).load(R.mipmap.add).into(rentalReleaseIv4);
                            break;
                        case "5":
                            showChoosePW();
                            imageList5.clear();
                            Glide.with(this).load(R.mipmap.add).into(rentalReleaseIv5);
                            break;
                        case "6":
                            showChoosePW();
                            imageList6.clear();
                            Glide.with(this).load(R.mipmap.add).into(rentalReleaseIv6);
                            break;
                        default:
                            break;
                    }
                }
                break;
            // Add keeps the existing photos. A new upload is appended, and the slot view keeps
            // showing the first URL.
            case R.id.add_image_btn:
                replacePW.dismiss();
                showChoosePW();
                break;
            // Submit first asks the server whether the user may still post. Only a success
            // response whose result is Boolean true runs collectRentConfig and the validation
            // chain. A success with false shows the quota message, and a non-success response does
            // nothing.
            case R.id.rental_release_btn:
                //先检查是否还能发布房源，再校验填写的信息
                HttpRequestManager.getInstance(this).Get("/member/checkHouse?jsessionid=" + sessionId + "&soleId=" + soleId, new HttpRequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String result) {
                        BaseRequest baseRequest = Gsons.getInstance().fromJson(result, BaseRequest.class);
                        if (baseRequest.isSuccess()) {
                            if ((Boolean) baseRequest.getResult()) {
                                // collectRentConfig must run before the checks, because the
                                // configList check and the bedroom counts sent later depend on it.
                                collectRentConfig();
                                // Only an area equal to "" triggers a lookup from areaStr. A null
                                // area does not. The lookup's code arrives in a callback, which
                                // may run after this method continues.
                                if (TextUtils.equals("", area)) {
                                    AreaCode.getDefault().getAreaCode(areaStr, code -> area = code);
                                }
                                // Checks run in this order, and the first failure shows a toast
                                // and stops. The title must be non-blank, unchanged by
                                // stringFilter, and at most 20 characters after trimming.
                                if (TextUtils.isEmpty(rentalReleaseTitle.getText().toString())) {
                                    ToastUtil.showShortToast("请输入标题内容");
                                    return;
                                }
                                if (!TextUtils.equals(rentalReleaseTitle.getText().toString().trim(), stringFilter(rentalReleaseTitle.getText().toString().trim()))) {
                                    ToastUtil.showShortToast("标题内容只能为文字或英文字母");
                                    return;
                                }
                                if (rentalReleaseTitle.getText().toString().trim().length() > 20) {
                                    ToastUtil.showShortToast("标题内容不能超过20位数");
                                    return;
                                }
                                if (TextUtils.isEmpty(rentalReleaseCity.getText().toString().trim())) {
                                    ToastUtil.showShortToast("请选择出租房源的城市");
                                    return;
                                }
                                if (TextUtils.equals("", rentalReleaseCommunity.getText().toString().trim())) {
                                    ToastUtil.showShortToast("请输入您的小区名称");
                                    return;
                                }
                                if (!TextUtils.equals(rentalReleaseCommunity.getText().toString().trim(), stringFilter(rentalReleaseCommunity.getText().toString().trim()))) {
                                    ToastUtil.showShortToast("小区名称只能为文字或英文字母");
                                    return;
                                }
                                // These string fields are set by the click handlers or the
                                // fill-in. Null or empty means the user never chose that option.
                                if (TextUtils.isEmpty(rentalOrientation)) {
                                    ToastUtil.showShortToast("请选择房源的朝向");
                                    return;
                                }
                                if (TextUtils.isEmpty(rentalElevator)) {
                                    ToastUtil.showShortToast("请选择房源是否有电梯");
                                    return;
                                }
                                if (TextUtils.isEmpty(rentalRenovation)) {
                                    ToastUtil.showShortToast("请选择房源装修");
                                    return;
                                }
                                if (TextUtils.isEmpty(rentalHouseType)) {
                                    ToastUtil.showShortToast("请选择房源出租方式");
                                    return;
                                }
                                if (TextUtils.isEmpty(rentalHouseClaim)) {
                                    ToastUtil.showShortToast("请选择房源出租要求");
                                    return;
                                }
                                // A layout of "0" rooms counts as not chosen.
                                if (TextUtils.equals("0", rentalReleaseWv4.getSelectedItem())) {
                                    ToastUtil.showShortToast("请选择房源户型");
                                    return;
                                }
                                // Shared rent is detected from the first type view not being
                                // selected. At least one of the master or second bedroom counts
                                // must be non-zero.
                                if (!rentalReleaseType1.isSelected()) {
                                    if (TextUtils.equals("0", rentalReleaseWv7.getSelectedItem()) && TextUtils.equals("0", rentalReleaseWv8.getSelectedItem())) {
                                        ToastUtil.showShortToast("请设置主卧或者次卧的出租间数");
                                        return;
                                    }
                                }
                                // The area is checked through the label text, so "0㎡" blocks
                                // submit whatever the seek bar reports.
                                if (TextUtils.equals("0㎡", rentalReleaseAcreageTv.getText().toString())) {
                                    ToastUtil.showShortToast("请选择房源的面积");
                                    return;
                                }
                                if (TextUtils.equals("", rentalReleasePrice.getText().toString().trim())) {
                                    ToastUtil.showShortToast("请输入房源出租的价格");
                                    return;
                                }
                                // configList was just rebuilt by collectRentConfig, so this
                                // reflects the current toggles.
                                if (configList.size() == 0) {
                                    ToastUtil.showShortToast("请选择房间配置");
                                    return;
                                }
                                if (TextUtils.isEmpty(startTime)) {
                                    ToastUtil.showShortToast("请选择房屋的起租时间");
                                    return;
                                }
                                if (TextUtils.isEmpty(endTime)) {
                                    ToastUtil.showShortToast("请选择房屋的结束时间");
                                    return;
                                }
                                // The start must be strictly before the end, compared by
                                // TimeUtil.getStringToDate values. Equal dates and a later start
                                // get separate messages.
                                if (TimeUtil.getStringToDate(startTime) == TimeUtil.getStringToDate(endTime)) {
                                    ToastUtil.showShortToast("房屋的起租时间不能等于结束时间");
                                    return;
                                }
                                if (TimeUtil.getStringToDate(startTime) > (TimeUtil.getStringToDate(endTime))) {
                                    ToastUtil.showShortToast("房屋的起租时间不能低于结束时间");
                                    return;
                                }
                                // Among the six photo slots, only the master-bedroom slot is
                                // required.
                                if (imageList1.isEmpty()) {
                                    ToastUtil.showShortToast("为保证房屋的信息完整，请补全房屋主卧的照片");
                                    return;
                                }
                                // Remarks are checked with GlobalConstant.stringFilter rather than
                                // this class's own stringFilter.
                                if (!TextUtils.equals(rentalReleaseRemarks.getText().toString().trim(), GlobalConstant.stringFilter(rentalReleaseRemarks.getText().toString().trim()))) {
                                    ToastUtil.showShortToast("其他说明的内容只能为文字或英文字母");
                                    return;
                                }
                                // The lists are turned into strings here. The actual post happens
                                // only when the confirm button in the popup opened next is
                                // pressed.
                                image1 = FunctionByPersonal.ListToString(imageList1);
                                image2 = FunctionByPersonal.ListToString(imageList2);
                                image3 = FunctionByPersonal.ListToString(imageList3);
                                image4 = FunctionByPersonal.ListToString(imageList4);
                                image5 = FunctionByPersonal.ListToString(imageList5);
                                image6 = FunctionByPersonal.ListToString(imageList6);
                                showRemindPW();

                            } else {
                                ToastUtil.showShortToast("当前免费发布租房需求的次数已用完，请前往开通会员或续费");
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorMsg) {
                        // A failed quota check only shows the error. No validation runs.
                        ToastUtil.showShortToast(errorMsg);
                    }
                });
                break;
            // Nothing happens before the first successful geocode, because latLng is still null.
            case R.id.rental_release_position:
                if (latLng != null) {
                    rentalMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                }
                break;
            // Slot 7 is the meeting-place photo. With no photo yet, the location is read and the
            // camera opens straight away, skipping the source chooser.
            case R.id.rental_release_location_iv:
                viewNumber = "7";
                if (TextUtils.isEmpty(meetingImg)) {
                    locationList = GetLocationMessage.getDefault().getAddress(RentalReleaseAct.this);
                    accessCameraPermissions();
                    destroyPopupWindow();
                } else {
                    // With a photo already present, the replace popup opens with a null list. For
                    // slot 7 its view button uses meetingImg instead, and its add button is
                    // hidden.
                    showReplacePW(null);
                }
                break;
            case R.id.remind_pw_cancel:
                remindPW.dismiss();
                break;
            // Confirm in the popup. This builds the JSON from the state fields and the selected
            // wheel items, then posts it to the rent endpoint.
            case R.id.remind_pw_determine:
                //发布
                remindPW.dismiss();
                // The loading dialog is dismissed in both the success and failure callbacks of the
                // post below.
                DialogForLoading.getInstance().show(RentalReleaseAct.this);
                JsonObject jsonObject = new JsonObject();
                // Edit mode sends the existing id and a "modified" message. A new listing sends no
                // id and a "submitted" message.
                if (!TextUtils.isEmpty(houseId)) {
                    jsonObject.addProperty("id", houseId);
                    message = "房源信息修改成功，待审核";
                } else {
                    message = "房源信息提交成功，待审核";
                }
                // The area comes from the label, with the unit stripped, e.g. "85㎡" → "85".
                jsonObject.addProperty("acreage", rentalReleaseAcreageTv.getText().toString().replaceAll("[㎡]", ""));
                jsonObject.addProperty("area", area);
                jsonObject.addProperty("firstArea", firstArea);
                jsonObject.addProperty("secondArea", secondArea);
                jsonObject.addProperty("thirdArea", thirdArea);
                jsonObject.addProperty("bathroomCount", rentalReleaseWv6.getSelectedItem());
                jsonObject.addProperty("city", rentalReleaseCity.getText().toString().trim());
                jsonObject.addProperty("detailAddress", rentalReleaseCommunity.getText().toString().trim());
                // These are the geocoded or server house coordinates. They are separate from the
                // meeting-place longitude and latitude below.
                jsonObject.addProperty("longitudeHouse", houseLongitude);
                jsonObject.addProperty("latitudeHouse", houseLatitude);
                // The floor band is sent without its range, e.g. "中高层(7~9)" → "中高层".
                jsonObject.addProperty("floor", rentalReleaseWv2.getSelectedItem().replaceAll("\\(.*?\\)", ""));
                jsonObject.addProperty("hasElevator", rentalElevator);
                // Blank parts become "无", e.g. building "3", unit blank and room "501" give
                // "3号楼无501室".
                jsonObject.addProperty("houseNumber", (rentalReleaseHouseNumber1Et.getText().toString().trim().isEmpty() ? "无" : (rentalReleaseHouseNumber1Et.getText().toString().trim() + "号楼"))
                        + (rentalReleaseHouseNumber2Et.getText().toString().trim().isEmpty() ? "无" : (rentalReleaseHouseNumber2Et.getText().toString().trim() + "单元"))
                        + (rentalReleaseHouseNumber3Et.getText().toString().trim().isEmpty() ? "无" : (rentalReleaseHouseNumber3Et.getText().toString().trim() + "室")));
                jsonObject.addProperty("isSubwayHouse", "0");
                jsonObject.addProperty("kitchenImg", image4);
                jsonObject.addProperty("latitude", locationLatitude);
                jsonObject.addProperty("layout", rentalReleaseWv4.getSelectedItem());
                jsonObject.addProperty("livingRoomCount", rentalReleaseWv5.getSelectedItem());
                jsonObject.addProperty("livingRoomImg", image3);
                jsonObject.addProperty("locationAddress", locationAddress);
                jsonObject.addProperty("longitude", locationLongitude);
                jsonObject.addProperty("masterBrCount", masterBrCount);
                jsonObject.addProperty("masterBrImg", image1);
                // The meeting address is read back from the label with its prefix removed. An
                // empty label sends "".
                jsonObject.addProperty("meetingAddr", rentalReleaseReservationAddress.getText().toString().trim().replace("预约地址：", ""));
                jsonObject.addProperty("meetingImg", meetingImg);
                jsonObject.addProperty("orientation", rentalOrientation);
                jsonObject.addProperty("otherRoomImg", image6);
                // Built in the same 押N付M format that initHousePayType parses, e.g. deposit "1" and
                // payment "3" give "押1付3".
                jsonObject.addProperty("payType", "押" + rentalReleaseWv9.getSelectedItem() + "付" + rentalReleaseWv10.getSelectedItem());
                jsonObject.addProperty("remark", rentalReleaseRemarks.getText().toString().trim());
                jsonObject.addProperty("renovationType", rentalRenovation);
                // Strips the list brackets, leaving comma-and-space separated names in reverse
                // toggle order.
                jsonObject.addProperty("rentConfig", String.valueOf(configList).replaceAll("[\\[\\]]", ""));
                jsonObject.addProperty("rentEndTime", endTime);
                jsonObject.addProperty("rentRequire", rentalHouseClaim);
                jsonObject.addProperty("rentStartTime", startTime);
                jsonObject.addProperty("rentType", rentalHouseType);
                jsonObject.addProperty("secondBrCount", secondBrCount);
                jsonObject.addProperty("sencondBrImg", image2);
                jsonObject.addProperty("title", rentalReleaseTitle.getText().toString().trim());
                jsonObject.addProperty("toiletImg", image5);
                jsonObject.addProperty("totalFloor", rentalReleaseWv3.getSelectedItem());
                // The price is sent as typed, without trimming, while the validation above checked
                // the trimmed text.
                jsonObject.addProperty("totalPrice", rentalReleasePrice.getText().toString());
                jsonObject.addProperty("yearsCreate", rentalReleaseWv1.getSelectedItem());
                HttpRequestManager.getInstance(this).PostWithJson("/house/houseRent/forMy?jsessionid=" + sessionId + "&soleId=" + soleId, jsonObject, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        ReleaseRequest releaseRequest = Gsons.getInstance().fromJson(result.toString(), ReleaseRequest.class);
                        // The dialog is dismissed only after parsing. A success response then
                        // opens the confirmation dialog, and the follow-up routing starts when the
                        // user closes it.
                        DialogForLoading.getInstance().dismiss();
                        if (releaseRequest.isSuccess()) {
                            dialog = new DialogByOneButton(RentalReleaseAct.this, "提示", message, "确定");
                            dialog.show();
                            dialog.setClickListener(() -> {
                                dialog.dismiss();
                                // For a new listing the next step depends on the stored user type.
                                // For type "0", an auth status of "0" or "2" leads to identity
                                // certification, and other statuses go to the house certification
                                // choice. For type "1", agent status "2" leads to agent
                                // certification. Any other type just closes the dialog.
                                if (TextUtils.isEmpty(houseId)) {
                                    if (TextUtils.equals("0", type)) {
                                        if (TextUtils.equals("0", authenticationStatus)) {
                                            showUserDialog("发布租房需求需要认证个人真实信息，是否前往认证");
                                        } else if (TextUtils.equals("2", authenticationStatus)) {
                                            showUserDialog("您的认证未通过，请根据相关提示重新上传资料");
                                        } else {
                                            // The new listing's id is taken from the post result
                                            // and passed on as the house id for the certification
                                            // choice.
                                            showHouseTipDialog("发布房源需要通过房本认证，认证通过后方可展示，如你不方便进行手机App房本认证，你可将身份证正反两面复印件（或照片）和房本首页及信息页复印件（或照片）发送至邮箱，verify@support.example，邮件主题：“认证＋用户注册手机号＋出售（出租）房源标题”  客服人员將在24小时内与你联系进行电话认证。", String.valueOf(releaseRequest.getResult()));
                                        }
                                    } else if (TextUtils.equals("1", type)) {
                                        if (TextUtils.equals("2", agentStatus)) {
                                            showAgentDialog("您的认证未通过，请根据相关提示重新上传资料");
                                        } else {
                                            showHouseTipDialog("发布房源需要通过房本认证，认证通过后方可展示，如你不方便进行手机App房本认证，你可将身份证正反两面复印件（或照片）和房本首页及信息页复印件（或照片）发送至邮箱，verify@support.example，邮件主题：“认证＋用户注册手机号＋出售（出租）房源标题”  客服人员將在24小时内与你联系进行电话认证。", String.valueOf(releaseRequest.getResult()));
                                        }
                                    }
                                } else {
                                    // In edit mode the dialog always offers house
                                    // re-certification, using the post result as the house id.
                                    showHouseTipDialog("您的房屋信息已修改需要重新进行房本认证，认证通过后方可展示，如你不方便进行手机App房本认证，你可将身份证正反两面复印件（或照片）和房本首页及信息页复印件（或照片）发送至邮箱，verify@support.example，邮件主题：“认证＋用户注册手机号＋出售（出租）房源标题”  客服人员將在24小时内与你联系进行电话认证。", String.valueOf(releaseRequest.getResult()));
                                }
                            });
                        } else {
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
            default:
                break;
        }
    }

    /**
     * Fills a wheel with a fixed list and stops the scroll view from stealing its drags. It also
     * applies per-wheel defaults and the floor-band link, matched by comparing view ids.
     */
    private void initWheelViewData(WheelView wheelView, String[] data) {
        List<String> list = Arrays.asList(data);
        wheelView.setOffset(1);
        wheelView.setItems(list);
        // Returning false lets the wheel handle the touch itself after asking its parent not to
        // intercept.
        wheelView.setOnTouchListener((view, motionEvent) -> {
            //执行这个事件，会请求父控件不要拦截点击事件。
            wheelView.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
        // The defaults are "2010年" for the build year, deposit position 1 ("1") and payment
        // position 2 ("3"), so a new form starts at 押1付3.
        if (wheelView.getId() == rentalReleaseWv1.getId()) {
            wheelView.setSelectedPosition(50);
        }
        if (wheelView.getId() == rentalReleaseWv9.getId()) {
            wheelView.setSelectedPosition(1);
        }
        if (wheelView.getId() == rentalReleaseWv10.getId()) {
            wheelView.setSelectedPosition(2);
        }
        // Only the floor-band wheel gets this listener.
        if (wheelView.getId() == rentalReleaseWv2.getId()) {
            wheelView.setScrollListener((do_scroll, curr_pos, rolled_distance, rolled_pixels) -> {
                // In new mode, moving the band jumps the total-floor wheel to the band's lowest
                // floor: positions 0, 3, 6 and 9 give "1", "4", "7" and "10". In edit mode the
                // loaded total floor is left alone.
                if (TextUtils.isEmpty(houseId)) {
                    switch (wheelView.getSelectedIndex()) {
                        case 0:
                            rentalReleaseWv3.setSelectedPosition(0);
                            break;
                        case 1:
                            rentalReleaseWv3.setSelectedPosition(3);
                            break;
                        case 2:
                            rentalReleaseWv3.setSelectedPosition(6);
                            break;
                        case 3:
                            rentalReleaseWv3.setSelectedPosition(9);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Preselects the last picked province, city and district. Before any pick, it uses the ones
     * stored in preferences. If neither exists, the picker gets a default config.
     */
    private void initCityData() {
        // This plain config is used when nothing has been picked yet and the preferences lack a
        // province or a city.
        CityConfig cityConfig = new CityConfig.Builder().build();
        // Only when all three last-picked names are empty are the stored preference values used.
        // Once any of them is set, even city2 alone from edit mode, the second branch applies.
        if (TextUtils.isEmpty(city1) && TextUtils.isEmpty(city2) && TextUtils.isEmpty(city3)) {
            if (!TextUtils.isEmpty(provinceString) && !TextUtils.isEmpty(cityString)) {
                cityConfig = new CityConfig.Builder()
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
                        .visibleItemsCount(5)
                        .provinceCyclic(false)
                        .cityCyclic(false)
                        .districtCyclic(false)
                        .setCustomItemLayout(R.layout.item_city)
                        .setCustomItemTextViewId(R.id.item_city_name_tv)
                        .setLineColor("#A1918C")
                        .setLineHeigh(1)
                        .build();
            }
        } else {
            cityConfig = new CityConfig.Builder()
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
                    .visibleItemsCount(5)
                    .provinceCyclic(false)
                    .cityCyclic(false)
                    .districtCyclic(false)
                    .setCustomItemLayout(R.layout.item_city)
                    .setCustomItemTextViewId(R.id.item_city_name_tv)
                    .setLineColor("#A1918C")
                    .setLineHeigh(1)
                    .build();
        }
        // The listener is replaced on every call, so only the latest one receives the selection.
        cityPickerView.setConfig(cityConfig);
        cityPickerView.showCityPicker();
        cityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The picked city name becomes the geocode scope for the community search and the
                // street confirmation.
                RentalReleaseAct.this.city = city.getName();
                city1 = province.getName();
                city2 = city.getName();
                city3 = district.getName();
                firstArea = city2;
                secondArea = city3;
                // For these four province names the label leaves out the province, e.g. province
                // P, city C and district D show "CD" instead of "PCD".
                if (TextUtils.equals("北京市", city1) || TextUtils.equals("上海市", city1) || TextUtils.equals("天津市", city1) || TextUtils.equals("重庆市", city1)) {
                    rentalReleaseCity.setText(city2 + city3);
                } else {
                    rentalReleaseCity.setText(city1 + city2 + city3);
                }
                // The loading dialog stays up until the street search answers in getStreetsData.
                DialogForLoading.getInstance().show(RentalReleaseAct.this);
                // The district name alone is looked up, except "西湖区", which is prefixed with the
                // city, e.g. city "杭州市" gives "杭州市西湖区".
                areaStr = TextUtils.equals(city3, "西湖区") ? city2 + city3 : city3;
                // The returned code becomes area, and its first six characters are the keyword for
                // the street search.
                AreaCode.getDefault().getAreaCode(areaStr, code -> {
                    area = code;
                    getStreetsData(code.substring(0, 6));
                });
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Searches the given area code asynchronously, lists the returned sub-districts in a wheel
     * dialog, and on confirm stores the street and re-geocodes the full province, city and
     * district text.
     */
    private void getStreetsData(String areaCode) {
        DistrictSearch districtSearch = new DistrictSearch(this);
        DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
        districtSearchQuery.setKeywords(areaCode);
        districtSearchQuery.setShowBoundary(true);
        districtSearch.setQuery(districtSearchQuery);
        districtSearch.searchDistrictAsyn();
        districtSearch.setOnDistrictSearchListener(result -> {
            DialogForLoading.getInstance().dismiss();
            // An empty result dismisses the loading dialog and asks for a newer district choice.
            // No dialog opens.
            if (result.getDistrict().size() == 0) {
                ToastUtil.showShortToast("请选择最新的行政区域");
            } else {
                streets.clear();
                // The whole result list is turned into text,
                // FunctionByPersonal.interceptingChinese extracts the names, and the result is
                // split on commas.
                String[] split = FunctionByPersonal.interceptingChinese(String.valueOf(new ArrayList<>(result.getDistrict().subList(0, result.getDistrict().size())))).split(",");
                streets.addAll(Arrays.asList(split));
                View view = LayoutInflater.from(RentalReleaseAct.this).inflate(R.layout.wv_layout, null);
                WheelView wv = view.findViewById(R.id.wheel_view_wv);
                wv.setItems(streets);
                // The dialog cannot be cancelled by back or outside taps. Only its two buttons
                // close it.
                AlertDialog.Builder builder = new AlertDialog.Builder(RentalReleaseAct.this)
                        .setTitle("请选择您要租房的街道")
                        .setView(view)
                        .setCancelable(false)
                        .setNegativeButton("取消", new RentalCityTrimListener(this))
                        .setPositiveButton("确定", (dialogInterface, i) -> {
                            // The chosen street becomes thirdArea. The map is geocoded on
                            // province, city and district, not on the street.
                            thirdArea = wv.getSelectedItem();
                            initMapData(city1 + city2 + city3);
                            // If the street name equals the district name, the label is unchanged.
                            // Otherwise the street is appended to the label.
                            if (TextUtils.equals(city3, wv.getSelectedItem())) {
                                rentalReleaseCity.setText(rentalReleaseCity.getText().toString().trim());
                            } else {
                                rentalReleaseCity.setText(rentalReleaseCity.getText().toString().trim() + wv.getSelectedItem());
                            }
                        });
                builder.show();
            }
        });
    }

    /**
     * Keeps acreageNumber in step with the slider, clears focus from every text field, and moves
     * the label so it sits above the thumb.
     */
    private void initSeekBarProgress(final SeekBar seekBar, final TextView textView) {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                acreageNumber = i;
                // Focus is cleared so that no edit text keeps focus while the slider is being
                // dragged.
                rentalReleaseTitle.clearFocus();
                rentalReleaseCommunity.clearFocus();
                rentalReleasePrice.clearFocus();
                rentalReleaseRemarks.clearFocus();
                rentalReleaseHouseNumber1Et.clearFocus();
                rentalReleaseHouseNumber2Et.clearFocus();
                rentalReleaseHouseNumber3Et.clearFocus();

                // Measuring with UNSPECIFIED gives the label its natural width, independent of the
                // layout.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                textView.measure(w, h);
                int textViewWidth = textView.getMeasuredWidth();

                int dw = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int dh = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                textView.measure(dw, dh);
                // The seek bar width is taken from its last layout measurement. The measure call
                // just above re-measures the label, not the seek bar.
                int seekBarWidth = seekBar.getMeasuredWidth();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
                //文字跟随滑块移动
                double progress = i;
                // The margin is progress/max × (seekBarWidth − textViewWidth), so the label spans
                // from 0 to the bar's right edge. E.g. with max 300, width 900 and label 60,
                // progress 150 gives 450 − 30 = 420.
                layoutParams.leftMargin = (int) (progress / seekBar.getMax() * seekBarWidth - textViewWidth * progress / seekBar.getMax());
                textView.setLayoutParams(layoutParams);
                textView.setText(i + "㎡");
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
     * Flips a single option's selected state. Used for the multi-select groups.
     */
    private void onTvClick(TextView tv) {
        boolean selected = tv.isSelected();
        tv.setSelected(!selected);
    }

    /**
     * All children of the given layout get setSelected, so any non-option child in that layout is
     * deselected too.
     */
    private void onSingleClick(ConstraintLayout constraintLayout, TextView tv) {
        //ConstraintLayout内部有多少个子视图
        int childCount = constraintLayout.getChildCount();
        //遍历子视图，只有传入的tv为选中状态
        for (int i = 0; i < childCount; i++) {
            View view = constraintLayout.getChildAt(i);
            boolean selected = (tv == constraintLayout.getChildAt(i));
            view.setSelected(selected);
        }
    }

    /**
     * Returns the characters in ascending order, e.g. "41" → "14". The orientation handler relies
     * on this to match one branch per set of codes.
     */
    public String sort(String arr) {
        char[] chars1 = arr.toCharArray();
        Arrays.sort(chars1);
        return String.valueOf(chars1);
    }

    /**
     * A new dialog is built per click. The title tells the user which date is being chosen, but
     * onDateSet decides by tag.
     */
    private void initTimePickerView(String titleString) {
        //可选范围为当前时间前后十年
        TimePickerDialog mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId(titleString)
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - 315360000000L)
                .setMaxMillseconds(System.currentTimeMillis() + 315360000000L)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setType(Type.YEAR_MONTH_DAY)
                .setThemeColor(ContextCompat.getColor(this, R.color.yellow))
                .setWheelItemTextNormalColor(ContextCompat.getColor(this, R.color.black))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(this, R.color.yellow))
                .setWheelItemTextSize(15)
                .build();
        // Shown through the fragment manager, and the picked value comes back through onDateSet on
        // this activity.
        mDialogYearMonthDay.show(getSupportFragmentManager(), "ALL");
    }

    /**
     * Stores the chosen day as "yyyy-MM-dd 00:00:00" for the post and the date checks, and shows
     * it as yyyy年MM月dd日 in the label.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        Date date = new Date(millseconds);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy年MM月dd日");
        // tag 1 sets the start date. Every other value, including the 2 set by the end-date click,
        // sets the end date.
        if (tag == 1) {
            startTime = simpleDateFormat.format(date) + " 00:00:00";
            rentalReleaseStartTime.setText(simpleDateFormat1.format(date));
        } else {
            endTime = simpleDateFormat.format(date) + " 00:00:00";
            rentalReleaseEndTime.setText(simpleDateFormat1.format(date));
        }
    }

    /**
     * Instance fields are initialised at construction, so this handler exists before onCreate
     * posts the delayed map call, even though it is declared further down.
     */
    private final RentalReleaseHandler rentalReleaseHandler = new RentalReleaseHandler();

    /**
     * 根据选中的朝向编号（1东 2南 3西 4北）显示房源朝向
     */
    private final class RentalReleaseHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message is the list's toString, e.g. "[4, 1]". Removing non-digits gives "41",
            // and sorting gives "14", which maps to "东北向". Every non-empty combination of the four
            // codes has a branch; an empty selection clears the label and the orientation.
            String s = sort(String.valueOf(msg.obj).replaceAll("\\D+", ""));
            if (TextUtils.isEmpty(s)) {
                rentalReleaseOrientation.setText("");
                rentalOrientation = "";
            } else if (TextUtils.equals("1", s)) {
                rentalReleaseOrientation.setText("(东向)");
                rentalOrientation = "东向";
            } else if (TextUtils.equals("2", s)) {
                rentalReleaseOrientation.setText("(南向)");
                rentalOrientation = "南向";
            } else if (TextUtils.equals("3", s)) {
                rentalReleaseOrientation.setText("(西向)");
                rentalOrientation = "西向";
            } else if (TextUtils.equals("4", s)) {
                rentalReleaseOrientation.setText("(北向)");
                rentalOrientation = "北向";
            } else if (TextUtils.equals("12", s)) {
                rentalReleaseOrientation.setText("(东南向)");
                rentalOrientation = "东南向";
            } else if (TextUtils.equals("123", s)) {
                rentalReleaseOrientation.setText("(东南西向)");
                rentalOrientation = "东南西向";
            } else if (TextUtils.equals("1234", s)) {
                rentalReleaseOrientation.setText("(全开)");
                rentalOrientation = "全开";
            } else if (TextUtils.equals("124", s)) {
                rentalReleaseOrientation.setText("(东南北向)");
                rentalOrientation = "东南北向";
            } else if (TextUtils.equals("134", s)) {
                rentalReleaseOrientation.setText("(东西北向)");
                rentalOrientation = "东西北向";
            } else if (TextUtils.equals("234", s)) {
                rentalReleaseOrientation.setText("(南西北向)");
                rentalOrientation = "南西北向";
            } else if (TextUtils.equals("13", s)) {
                rentalReleaseOrientation.setText("(东西向)");
                rentalOrientation = "东西向";
            } else if (TextUtils.equals("14", s)) {
                rentalReleaseOrientation.setText("(东北向)");
                rentalOrientation = "东北向";
            } else if (TextUtils.equals("23", s)) {
                rentalReleaseOrientation.setText("(南西向)");
                rentalOrientation = "南西向";
            } else if (TextUtils.equals("24", s)) {
                rentalReleaseOrientation.setText("(南北向)");
                rentalOrientation = "南北向";
            } else if (TextUtils.equals("34", s)) {
                rentalReleaseOrientation.setText("(西北向)");
                rentalOrientation = "西北向";
            }
        }
    }

    /**
     * Builds a new focusable bottom popup with camera, album and cancel buttons, all routed to
     * onClick. The window background dims to 0.6 and is restored to full on dismiss.
     */
    private void showChoosePW() {
        View popView = View.inflate(this, R.layout.choose_photo_pw_layout, null);
        displayPW = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        FunctionByPersonal.backgroundAlpha(this, 0.6f);
        Button btnPickPhoto = popView.findViewById(R.id.camera);
        Button btnTakePhoto = popView.findViewById(R.id.album);
        Button btnCancel = popView.findViewById(R.id.choose_photo_cancel);
        btnPickPhoto.setOnClickListener(this);
        btnTakePhoto.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Outside taps close the popup, and its dismiss listener restores the background alpha.
        displayPW.setOutsideTouchable(true);
        displayPW.setAnimationStyle(R.style.AnimationDownFade);
        displayPW.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        displayPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(RentalReleaseAct.this, 1f));
    }

    /**
     * Builds the popup for a filled slot. Delete and add go to onClick, and view opens an image
     * screen. Slot 7 hides the add button and views meetingImg.
     */
    private void showReplacePW(List<String> list) {
        View popView = View.inflate(this, R.layout.replace_image_pw_layout, null);
        replacePW = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        FunctionByPersonal.backgroundAlpha(this, 0.6f);
        Button btnPickPhoto = popView.findViewById(R.id.replace_image_look);
        Button btnTakePhoto = popView.findViewById(R.id.add_image_btn);
        Button btnDelete = popView.findViewById(R.id.replace_image_btn);
        Button btnCancel = popView.findViewById(R.id.replace_image_cancel);
        // The meeting photo allows only one image, so the add button is hidden for slot 7.
        if (!TextUtils.isEmpty(viewNumber) && TextUtils.equals("7", viewNumber)) {
            btnTakePhoto.setVisibility(View.GONE);
        }
        btnTakePhoto.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        // View closes the popup first. Slot 7 opens ShowBigImageAct with meetingImg, and other
        // slots open PhotoViewAct with the slot's URL list.
        btnPickPhoto.setOnClickListener(v -> {
            replacePW.dismiss();
            if (!TextUtils.isEmpty(viewNumber) && TextUtils.equals("7", viewNumber)) {
                Intent intent = new Intent(this, ShowBigImageAct.class);
                intent.putExtra("image", meetingImg);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, PhotoViewAct.class);
                intent.putStringArrayListExtra("PHOTO_LIST", (ArrayList<String>) list);
                startActivity(intent);
            }
        });
        btnCancel.setOnClickListener(v -> replacePW.dismiss());
        replacePW.setOutsideTouchable(true);
        replacePW.setAnimationStyle(R.style.AnimationDownFade);
        replacePW.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        replacePW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(RentalReleaseAct.this, 1f));
    }

    private void accessAlbumPermissions() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle("提醒");
            builder.setMessage("需要获取访问相册功能权限用来在上传你的房子图片时使用，，请授权以获取更好的服务");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EasyPermissions.requestPermissions(RentalReleaseAct.this, "需要获取访问相册功能权限，用来在上传你的房子图片时使用，请授权以获取更好的服务", 0, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.show();
        } else {
            // The result arrives in the albumLauncher callback registered in onCreate.
            albumLauncher.launch("image/*");
        }
    }

    /**
     * With camera permission held, this creates a new target file and starts the capture.
     * Otherwise a rationale dialog is shown, and its confirm button requests the permission with
     * request code 0.
     */
    private void accessCameraPermissions() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle("提醒");
            builder.setMessage("需要开启拍照权限，用来在上传你的房子图片时使用，请授权以获取更好的服务");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EasyPermissions.requestPermissions(RentalReleaseAct.this, "需要开启拍照权限，用来在上传你的房子图片时使用，请授权以获取更好的服务", 0, Manifest.permission.CAMERA);
                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.show();
        } else {
            // Each launch makes a new file in the app's external Pictures directory, named by the
            // current millisecond time. imageFile then points at the latest capture target.
            imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
            Uri imageUri = FileProviderUtils.getUriForFile(this, imageFile);
            // The camera writes into the FileProvider Uri, and the result callback uploads
            // imageFile.
            cameraLauncher.launch(imageUri);
        }
    }

    /**
     * 压缩图片后上传，并按 viewNumber 显示到对应位置
     *
     * @param currentFile The file to be compressed.
     */
    final void upImgFile(final File currentFile) {
        // viewNumber is captured before the asynchronous work starts, so later slot clicks cannot
        // redirect this upload.
        final String slot = viewNumber;
        // Luban leaves files under the ignoreBy threshold of 100 (measured in KB) uncompressed.
        // The filter passes nothing for empty paths or GIFs.
        Luban.with(this)
                .load(currentFile)
                .ignoreBy(100)
                .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // The loading dialog opens when compression starts. It is dismissed on
                        // upload success, on upload failure and on a compression error.
                        DialogForLoading.getInstance().show(RentalReleaseAct.this);
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file is posted. The response's result is the stored image
                        // URL.
                        HttpRequestManager.getInstance(RentalReleaseAct.this).PostWithFile(file, new HttpRequestCallBack<Object>() {
                            @Override
                            public void onRequestSuccess(Object result) {
                                UploadImageRequest uploadImageRequest = Gsons.getInstance().fromJson(result.toString(), UploadImageRequest.class);
                                if (uploadImageRequest.isSuccess()) {
                                    DialogForLoading.getInstance().dismiss();
                                    // The image lands in the slot that was current when this
                                    // upload started.
                                    switch (slot) {
                                        case "1":
                                            imageList1.add(uploadImageRequest.getResult());
                                            if (!imageList1.isEmpty()) {
                                                Glide.with(RentalReleaseAct.this).load(imageList1.get(0)).into(rentalReleaseIv1);
                                            }
                                            break;
                                        case "2":
                                            imageList2.add(uploadImageRequest.getResult());
                                            if (!imageList2.isEmpty()) {
                                                Glide.with(RentalReleaseAct.this).load(imageList2.get(0)).into(rentalReleaseIv2);
                                            }
                                            break;
                                        case "3":
                                            imageList3.add(uploadImageRequest.getResult());
                                            if (!imageList3.isEmpty()) {
                                                Glide.with(RentalReleaseAct.this).load(imageList3.get(0)).into(rentalReleaseIv3);
                                            }
                                            break;
                                        case "4":
                                            imageList4.add(uploadImageRequest.getResult());
                                            if (!imageList4.isEmpty()) {
                                                Glide.with(RentalReleaseAct.this).load(imageList4.get(0)).into(rentalReleaseIv4);
                                            }
                                            break;
                                        case "5":
                                            imageList5.add(uploadImageRequest.getResult());
                                            if (!imageList5.isEmpty()) {
                                                Glide.with(RentalReleaseAct.this).load(imageList5.get(0)).into(rentalReleaseIv5);
                                            }
                                            break;
                                        case "6":
                                            imageList6.add(uploadImageRequest.getResult());
                                            if (!imageList6.isEmpty()) {
                                                Glide.with(RentalReleaseAct.this).load(imageList6.get(0)).into(rentalReleaseIv6);
                                            }
                                            break;
                                        // Slot 7 replaces meetingImg rather than appending. If
                                        // location data was read, it also fills the meeting
                                        // longitude, latitude and address and updates the label.
                                        case "7":
                                            meetingImg = uploadImageRequest.getResult();
                                            Glide.with(RentalReleaseAct.this).load(meetingImg).into(rentalReleaseLocationIv);
                                            // A non-empty list is read at indexes 0 to 2, so it
                                            // must hold at least three entries.
                                            if (!locationList.isEmpty()) {
                                                locationLongitude = locationList.get(0);
                                                locationLatitude = locationList.get(1);
                                                locationAddress = locationList.get(2);
                                                rentalReleaseReservationAddress.setText("预约地址：" + locationList.get(2));
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    // A response that is not a success closes the dialog and asks
                                    // the user to retry. The slot is not changed.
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

                    @Override
                    public void onError(Throwable e) {
                        // A compression error only closes the dialog. Nothing is uploaded and no
                        // message is shown.
                        DialogForLoading.getInstance().dismiss();
                    }
                }).launch();
    }

    /**
     * Shows the final confirmation popup centred on screen. Its confirm button is enabled or
     * disabled by the checkbox, and both buttons route to onClick.
     */
    private void showRemindPW() {
        @SuppressLint("InflateParams") View popView = View.inflate(RentalReleaseAct.this, R.layout.remind_pw, null);
        //宽度为屏幕宽度的十分之九
        int width = ScreenUtils.getScreenWidth(RentalReleaseAct.this) / 10 * 9;
        // The popup is not focusable and does not close on outside taps, so only its buttons close
        // it.
        remindPW = new PopupWindow(popView, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        FunctionByPersonal.backgroundAlpha(RentalReleaseAct.this, 0.5f);
        TextView remindCancel = popView.findViewById(R.id.remind_pw_cancel);
        TextView remindDetermine = popView.findViewById(R.id.remind_pw_determine);
        CheckBox remindCheckBox = popView.findViewById(R.id.remind_pw_cb);
        if (!TextUtils.isEmpty(houseId)) {
            remindDetermine.setText("确定修改");
        }
        // Only toggling the checkbox changes the confirm button. Its initial enabled state comes
        // from the layout.
        remindCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                remindDetermine.setEnabled(true);
                remindDetermine.setTextColor(ContextCompat.getColor(this, R.color.yellow));
            } else {
                remindDetermine.setEnabled(false);
                remindDetermine.setTextColor(ContextCompat.getColor(this, R.color.text_un_check));
            }
        });
        remindCancel.setOnClickListener(this);
        remindDetermine.setOnClickListener(this);
        remindPW.setOutsideTouchable(false);
        remindPW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置popWindow的显示和消失动画
        remindPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        remindPW.showAtLocation(popView, Gravity.CENTER, 0, 0);
        remindPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(RentalReleaseAct.this, 1f));


    }

    /**
     * Both choices finish the activity. The positive one first opens
     * QualificationCertificationAct.
     */
    private void showUserDialog(String msg) {
        DialogByTwoButton dialog = new DialogByTwoButton(this, "提示", msg, "再想想", "去认证");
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
                startActivity(new Intent(RentalReleaseAct.this, QualificationCertificationAct.class));
                finish();
            }
        });
    }

    /**
     * Both choices finish the activity. The positive one first opens AgentRegisterAct.
     */
    private void showAgentDialog(String msg) {
        DialogByTwoButton dialog = new DialogByTwoButton(this, "提示", msg, "再想想", "去认证");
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
                startActivity(new Intent(RentalReleaseAct.this, AgentRegisterAct.class));
                finish();
            }
        });
    }

    /**
     * Both choices finish the activity. The positive one first opens HouseAttestationAct with the
     * given house id.
     */
    private void showHouseAttestationDialog(String msg, String houseId) {
        DialogByTwoButton dialog = new DialogByTwoButton(this, "提示", msg, "再想想", "去认证");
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
                Intent intent = new Intent(RentalReleaseAct.this, HouseAttestationAct.class);
                intent.putExtra("houseId", houseId);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Lets the user pick phone or email house certification. The choice is posted with
     * certificateCheckType 0 or 1 for the given house id.
     */
    private void showHouseTipDialog(String msg, String houseId) {
        DialogByTwoButton dialog = new DialogByTwoButton(this, "提示", msg, "手机认证", "邮箱认证");
        dialog.show();
        dialog.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
            @Override
            public void doNegative() {
                dialog.dismiss();
                // The phone choice opens HouseAttestationAct only when errorCode is "0". Otherwise
                // a retry toast is shown and the screen stays open.
                HttpRequestManager.getInstance(RentalReleaseAct.this).PostWithJson("/certificate/choose?jsessionid=" + sessionId + "&soleId=" + soleId + "&houseId=" + houseId + "&certificateCheckType=0", null, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                        if (TextUtils.equals("0", baseRequest.getErrorCode())) {
                            Intent intent = new Intent(RentalReleaseAct.this, HouseAttestationAct.class);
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
                // The email choice posts type 1. On errorCode "0" an info dialog is shown, and
                // closing it finishes the screen.
                HttpRequestManager.getInstance(RentalReleaseAct.this).PostWithJson("/certificate/choose?jsessionid=" + sessionId + "&soleId=" + soleId + "&houseId=" + houseId + "&certificateCheckType=1", null, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                        if (TextUtils.equals("0", baseRequest.getErrorCode())) {
                            DialogByOneButton oneButtonDialog = new DialogByOneButton(RentalReleaseAct.this, "提示", "房源信息己保存在我的发布中，请您尽快通过邮件发送相关身份证及房本资料进行认证，通过认证后即可展示。", "确定");
                            oneButtonDialog.show();
                            oneButtonDialog.setClickListener(() -> {
                                oneButtonDialog.dismiss();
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
     * Closes only the camera/album chooser, and only if it exists and is showing.
     */
    private void destroyPopupWindow() {
        if (null != displayPW) {
            if (displayPW.isShowing()) {
                displayPW.dismiss();
            }
        }
    }

    /**
     * Saves the map state plus the camera file path and current slot, which onCreate reads back
     * before inflating the layout.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        rentalReleasedMapView.onSaveInstanceState(savedInstanceState);

        // imageFile is null until the first camera launch, so the path is saved only after one.
        if (imageFile != null) {
            savedInstanceState.putString("imageFilePath", imageFile.getAbsolutePath());
        }
        savedInstanceState.putString("viewNumber", viewNumber);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        rentalReleasedMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        rentalReleasedMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        rentalReleasedMapView.onDestroy();
    }

    /**
     * 按过滤规则替换后去掉首尾空白
     *
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字、汉字和双引号. str must not be null.
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\"]";
        // The pattern is compiled on each call. Callers compare the input with the result to
        // detect disallowed characters, e.g. "A 小区-1号" becomes "A小区1号".
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("").trim();
    }

    /**
     * Sets the bedroom counts and rebuilds configList from the twelve toggles. Submit calls it
     * right before the validation chain.
     */
    private void collectRentConfig() {
        // Only "整租" forces both counts to "0". Any other value, including an empty type, takes the
        // wheel values.
        if (!TextUtils.isEmpty(rentalHouseType) && TextUtils.equals("整租", rentalHouseType)) {
            //整租不区分主卧、次卧的出租间数
            masterBrCount = "0";
            secondBrCount = "0";
        } else {
            masterBrCount = rentalReleaseWv7.getSelectedItem();
            secondBrCount = rentalReleaseWv8.getSelectedItem();
        }
        // The list is cleared and each selected name is inserted at the front. Selecting 床 and 卫浴,
        // for example, gives [卫浴, 床].
        configList.clear();
        if (rentalReleaseHouseConfiguration1.isSelected()) {
            configList.add(0, "床");
        } else if (!rentalReleaseHouseConfiguration1.isSelected()) {
            configList.remove("床");
        }
        if (rentalReleaseHouseConfiguration2.isSelected()) {
            configList.add(0, "衣柜");
        } else if (!rentalReleaseHouseConfiguration2.isSelected()) {
            configList.remove("衣柜");
        }
        if (rentalReleaseHouseConfiguration3.isSelected()) {
            configList.add(0, "沙发");
        } else if (!rentalReleaseHouseConfiguration3.isSelected()) {
            configList.remove("沙发");
        }
        if (rentalReleaseHouseConfiguration4.isSelected()) {
            configList.add(0, "电视");
        } else if (!rentalReleaseHouseConfiguration4.isSelected()) {
            configList.remove("电视");
        }
        if (rentalReleaseHouseConfiguration5.isSelected()) {
            configList.add(0, "空调");
        } else if (!rentalReleaseHouseConfiguration5.isSelected()) {
            configList.remove("空调");
        }
        if (rentalReleaseHouseConfiguration6.isSelected()) {
            configList.add(0, "洗衣机");
        } else if (!rentalReleaseHouseConfiguration6.isSelected()) {
            configList.remove("洗衣机");
        }
        if (rentalReleaseHouseConfiguration7.isSelected()) {
            configList.add(0, "宽带");
        } else if (!rentalReleaseHouseConfiguration7.isSelected()) {
            configList.remove("宽带");
        }
        if (rentalReleaseHouseConfiguration8.isSelected()) {
            configList.add(0, "独卫");
        } else if (!rentalReleaseHouseConfiguration8.isSelected()) {
            configList.remove("独卫");
        }
        if (rentalReleaseHouseConfiguration9.isSelected()) {
            configList.add(0, "暖气");
        } else if (!rentalReleaseHouseConfiguration9.isSelected()) {
            configList.remove("暖气");
        }
        if (rentalReleaseHouseConfiguration10.isSelected()) {
            configList.add(0, "阳台");
        } else if (!rentalReleaseHouseConfiguration10.isSelected()) {
            configList.remove("阳台");
        }
        if (rentalReleaseHouseConfiguration11.isSelected()) {
            configList.add(0, "厨房");
        } else if (!rentalReleaseHouseConfiguration11.isSelected()) {
            configList.remove("厨房");
        }
        if (rentalReleaseHouseConfiguration12.isSelected()) {
            configList.add(0, "卫浴");
        } else if (!rentalReleaseHouseConfiguration12.isSelected()) {
            configList.remove("卫浴");
        }
    }
}
