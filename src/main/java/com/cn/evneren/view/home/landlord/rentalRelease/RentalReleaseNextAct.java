/*
 * Drives the second page of posting or editing a rental listing. It takes the first page's fields
 * from the launching Intent, collects amenity tags, start and end dates, building and unit wheels,
 * a room number, six room photos, a meeting-place photo with GPS location, and a remark. When a
 * house_id extra is present, it first loads the house with a GET and fills the form from it; on
 * save, the same JSON body goes out as a PUT that carries the id. Otherwise the body goes out as a
 * POST. Each photo is uploaded on its own as soon as it is picked. The viewNumber and tag fields
 * carry the chosen slot from the click, through the popups and the camera or album result, to the
 * upload callback.
 */
package com.cn.evneren.view.home.landlord.rentalRelease;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.HouseDetailsRequest;
import com.cn.evneren.entity.ReleaseRequest;
import com.cn.evneren.entity.UploadImageRequest;
import com.cn.evneren.util.AppManager;
import com.cn.evneren.util.BitmapUtils;
import com.cn.evneren.util.DataConversionByShen;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FileProviderUtils;
import com.cn.evneren.util.GetLocationMessage;
import com.cn.evneren.util.GlobalConsts;
import com.cn.evneren.util.IsCameraCanUse;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.ProvidersPath;
import com.cn.evneren.util.ScreenUtils;
import com.cn.evneren.util.ShowBigImageAct;
import com.cn.evneren.util.WheelView;
import com.google.gson.Gson;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/*
  出租需求第2页
 */
public class RentalReleaseNextAct extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "test";
    //相册和相机的请求码
    private static final int CHOOSE_PHOTO = 1902;
    /**
     * Request codes that onActivityResult switches on: album picks go to the CHOOSE_PHOTO branch
     * and camera shots to the REQUEST_CAMERA branch.
     */
    private static final int REQUEST_CAMERA = 1903;

    @JFindView(R.id.rental_release_next_back)
    @JFindViewOnClick(R.id.rental_release_next_back)
    private ImageView rentalReleaseNextBack;
    @JFindView(R.id.rental_release_next_sc)
    private ScrollView rentalReleaseNextSc;
    /**
     * The twelve amenity tags tv1 to tv12 toggle their selected state in tvClick.
     * collectRentConfig reads that state at save time, and initHouseRentConfig sets it from a
     * loaded house.
     */
    @JFindView(R.id.rental_release_next_tv1)
    @JFindViewOnClick(R.id.rental_release_next_tv1)
    private TextView rentalReleaseNextTv1;
    @JFindView(R.id.rental_release_next_tv2)
    @JFindViewOnClick(R.id.rental_release_next_tv2)
    private TextView rentalReleaseNextTv2;
    @JFindView(R.id.rental_release_next_tv3)
    @JFindViewOnClick(R.id.rental_release_next_tv3)
    private TextView rentalReleaseNextTv3;
    @JFindView(R.id.rental_release_next_tv4)
    @JFindViewOnClick(R.id.rental_release_next_tv4)
    private TextView rentalReleaseNextTv4;
    @JFindView(R.id.rental_release_next_tv5)
    @JFindViewOnClick(R.id.rental_release_next_tv5)
    private TextView rentalReleaseNextTv5;
    @JFindView(R.id.rental_release_next_tv6)
    @JFindViewOnClick(R.id.rental_release_next_tv6)
    private TextView rentalReleaseNextTv6;
    @JFindView(R.id.rental_release_next_tv7)
    @JFindViewOnClick(R.id.rental_release_next_tv7)
    private TextView rentalReleaseNextTv7;
    @JFindView(R.id.rental_release_next_tv8)
    @JFindViewOnClick(R.id.rental_release_next_tv8)
    private TextView rentalReleaseNextTv8;
    @JFindView(R.id.rental_release_next_tv9)
    @JFindViewOnClick(R.id.rental_release_next_tv9)
    private TextView rentalReleaseNextTv9;
    @JFindView(R.id.rental_release_next_tv10)
    @JFindViewOnClick(R.id.rental_release_next_tv10)
    private TextView rentalReleaseNextTv10;
    @JFindView(R.id.rental_release_next_tv11)
    @JFindViewOnClick(R.id.rental_release_next_tv11)
    private TextView rentalReleaseNextTv11;
    @JFindView(R.id.rental_release_next_tv12)
    @JFindViewOnClick(R.id.rental_release_next_tv12)
    private TextView rentalReleaseNextTv12;
    /**
     * The six room photo slots iv1 to iv6. A click sets viewNumber "1" to "6", so the upload
     * callback knows which URL field and which ImageView to update.
     */
    @JFindView(R.id.rental_release_next_iv1)
    @JFindViewOnClick(R.id.rental_release_next_iv1)
    private ImageView rentalReleaseNextIv1;
    @JFindView(R.id.rental_release_next_iv2)
    @JFindViewOnClick(R.id.rental_release_next_iv2)
    private ImageView rentalReleaseNextIv2;
    @JFindView(R.id.rental_release_next_iv3)
    @JFindViewOnClick(R.id.rental_release_next_iv3)
    private ImageView rentalReleaseNextIv3;
    @JFindView(R.id.rental_release_next_iv4)
    @JFindViewOnClick(R.id.rental_release_next_iv4)
    private ImageView rentalReleaseNextIv4;
    @JFindView(R.id.rental_release_next_iv5)
    @JFindViewOnClick(R.id.rental_release_next_iv5)
    private ImageView rentalReleaseNextIv5;
    @JFindView(R.id.rental_release_next_iv6)
    @JFindViewOnClick(R.id.rental_release_next_iv6)
    private ImageView rentalReleaseNextIv6;
    /**
     * Meeting-place photo slot; its click uses viewNumber "7" and tag "2", which is the only path
     * where the camera option also refreshes the GPS location.
     */
    @JFindView(R.id.rental_house_location_iv)
    @JFindViewOnClick(R.id.rental_house_location_iv)
    private ImageView rentalHouseLocationIv;
    @JFindView(R.id.rental_release_next_remark)
    private EditText rentalReleaseNextRemark;
    @JFindView(R.id.rental_release_next_btn)
    @JFindViewOnClick(R.id.rental_release_next_btn)
    private Button rentalReleaseNextBtn;
    @JFindView(R.id.rental_release_next_address)
    private TextView rentalReleaseNextAddress;
    @JFindView(R.id.rental_release_next_meet_address)
    private TextView rentalReleaseNextMeetAddress;
    /**
     * Wheels 1 to 3 pick the start year, month and day, and wheels 4 to 6 pick the end date, each
     * filled from the matching rentalNextData array. Wheels 7 and 8 pick building and unit numbers
     * 1 to 10.
     */
    @JFindView(R.id.rental_release_next_wv1)
    private WheelView rentalReleaseNextWv1;
    @JFindView(R.id.rental_release_next_wv2)
    private WheelView rentalReleaseNextWv2;
    @JFindView(R.id.rental_release_next_wv3)
    private WheelView rentalReleaseNextWv3;
    @JFindView(R.id.rental_release_next_wv4)
    private WheelView rentalReleaseNextWv4;
    @JFindView(R.id.rental_release_next_wv5)
    private WheelView rentalReleaseNextWv5;
    @JFindView(R.id.rental_release_next_wv6)
    private WheelView rentalReleaseNextWv6;
    @JFindView(R.id.rental_release_next_wv7)
    private WheelView rentalReleaseNextWv7;
    @JFindView(R.id.rental_release_next_wv8)
    private WheelView rentalReleaseNextWv8;
    /**
     * Free-text room number. When it is non-empty, "室" is appended at save time; when it is empty,
     * the houseNumber sent ends after the unit.
     */
    @JFindView(R.id.rental_release_next_et1)
    private EditText rentalReleaseNextEt1;
    //上一个页面get过来的数据
    private String rentalTitle, rentalCity, rentalArea, rentalAddress, rentalStyle1,
            rentalStyle2, rentalStyle3, rentalType, rentalType1, rentalType2, rentalOrientation,
            rentalFloor, rentalTotalFloor, rentalAcreage, rentalPrice, rentalPayType,
            rentalCreateYear, rentalRenovationType, rentalElevator, rentalSubway, rentalRequire;
    /**
     * displayPW is the camera or album chooser, remindPW is the final confirmation, and replacePW
     * offers to view or replace a photo that is already uploaded. Each is rebuilt on every show.
     */
    private PopupWindow displayPW, remindPW, replacePW;
    private View popupView, remindView, replaceView;
    private boolean isShowingPW;
    private DialogByOneButton dialog;
    private DialogByTwoButton dialog2;
    private Bitmap bitmap;
    private Button realLocationCamera, realLocationAlbum, realLocationCancel;
    private File imageFile;
    /**
     * Today's date, read once in onCreate, with month 1-based. The save validation compares the
     * chosen start date against it.
     */
    private int year, month, day;// 当前的时间
    /**
     * Parsed from the wheel selections when the save button is pressed, then reused to build
     * rentStartTime and rentEndTime once the confirmation is accepted.
     */
    private int startYear, startMonth, startDay, endYear, endMonth, endDay;//起租的时间,结束的时间
    private List<String> rentalNextList1 = new ArrayList<>();
    private List<String> rentalNextList2 = new ArrayList<>();
    private List<String> rentalNextList3 = new ArrayList<>();
    private List<String> rentalNextList4 = new ArrayList<>();
    /**
     * Wheel contents. Year index 0 is "2018年", so a year converts to a position as year - 2018;
     * for example, 2021 gives position 3. Day entries "1号" to "31号" sit at position day - 1.
     */
    private String[] rentalNextData1 = {"2018年", "2019年", "2020年", "2021年", "2022年", "2023年", "2024年", "2025年", "2026年", "2027年", "2028年", "2029年", "2030年"};
    private String[] rentalNextData2 = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
    private String[] rentalNextData3 = {"1号", "2号", "3号", "4号", "5号", "6号", "7号", "8号", "9号", "10号", "11号", "12号", "13号", "14号", "15号", "16号", "17号", "18号", "19号", "20号", "21号", "22号", "23号", "24号", "25号", "26号", "27号", "28号", "29号", "30号", "31号"};
    private String[] rentalNextData4 = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Rebuilt from the tag states by collectRentConfig on every save attempt. An empty list blocks
     * the save.
     */
    private List<String> configList = new ArrayList<>();
    /**
     * "1" makes showCameraPW inflate the room-photo chooser layout, and "2" the meeting-place
     * layout, which also makes the camera button re-read the location.
     */
    private String tag = "";
    /**
     * Slot of the photo being picked, from "1" to "7". The upload callback reads it and resets it
     * to "" after storing a URL, so a later upload without a new click updates no slot.
     */
    private String viewNumber = "";
    //图片放大
    private Intent imageIntent = new Intent();
    /**
     * Image URLs returned by the upload service or loaded from the house details. Empty means no
     * photo yet: a click then opens the chooser instead of the replace popup, and the save check
     * stops on the first empty room photo.
     */
    private String masterBrImg = "";
    private String secondBrImg = "";
    private String livingRoomImg = "";
    private String kitchenImg = "";
    private String toiletImg = "";
    private String otherRoomImg = "";
    private String meetingImg = "";
    /**
     * Result of GetLocationMessage.getAddress. This code reads index 0 as longitude, 1 as latitude
     * and 2 as the address text.
     */
    private List<String> locationList = new ArrayList<>();
    private String locationAddress = "";
    private String longitude = "";
    private String latitude = "";
    /**
     * Read from the "user_info" preferences with "" as default. uid goes into the details query,
     * and sessionId and soleId go into the save URL.
     */
    private String sessionId, soleId, uid;//sessionId;soleId;用户id
    /**
     * One client shared by the details load, image uploads and the save, so all their calls run on
     * its dispatcher.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Non-empty means edit mode: details are loaded in onCreate, the confirmation button reads
     * "确定修改", and the save sends a PUT with an "id" field.
     */
    private String houseId = "";//房屋id
    //修改房屋时,房屋详情返回的实体
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResult;
    /**
     * Set just before showRemindPW to either "" or the trimmed room text plus "室", then appended
     * after the unit in the saved houseNumber.
     */
    private String houseNumber;//房间号

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before Jet.bind, because binding looks up the annotated views
        // in it.
        setContentView(R.layout.activity_rental_release_next_layout);

        Jet.bind(this);

        //获取sessionId;soleId;用户id
        SharedPreferences spf = getSharedPreferences("user_info", MODE_PRIVATE);
        sessionId = spf.getString("sessionId", "");
        soleId = spf.getString("soleId", "");
        uid = spf.getString("uid", "");

        //获取intent
        Intent intent = getIntent();
        // Every extra may be null if the first page did not send it. Null values are later
        // concatenated into the address text and put into the JSON unchanged.
        houseId = intent.getStringExtra("house_id");
        rentalTitle = intent.getStringExtra("rental_title");
        rentalCity = intent.getStringExtra("rental_city");
        rentalArea = intent.getStringExtra("rental_area");
        rentalAddress = intent.getStringExtra("rental_address");
        rentalStyle1 = intent.getStringExtra("rental_style1");
        rentalStyle2 = intent.getStringExtra("rental_style2");
        rentalStyle3 = intent.getStringExtra("rental_style3");
        rentalType = intent.getStringExtra("rental_type");
        rentalType1 = intent.getStringExtra("rental_type1");
        rentalType2 = intent.getStringExtra("rental_type2");
        rentalOrientation = intent.getStringExtra("rental_orientation");
        rentalFloor = intent.getStringExtra("rental_floor");
        rentalTotalFloor = intent.getStringExtra("rental_total_floor");
        rentalAcreage = intent.getStringExtra("rental_acreage");
        rentalPrice = intent.getStringExtra("rental_price");
        rentalPayType = intent.getStringExtra("rental_pay_type");
        rentalCreateYear = intent.getStringExtra("rental_create_year");
        rentalRenovationType = intent.getStringExtra("rental_renovation_type");
        rentalElevator = intent.getStringExtra("rental_elevator");
        rentalSubway = intent.getStringExtra("rental_subway");
        rentalRequire = intent.getStringExtra("rental_require");

        //显示出租房屋的地址
        rentalReleaseNextAddress.setText(rentalCity + rentalAddress);

        //如果是修改房屋信息的话
        if (!TextUtils.isEmpty(houseId)) {
            // The request is asynchronous, so the wheel setup below runs first. The response then
            // overrides the wheel positions on the UI thread.
            initHouseDetails(houseId);
        }

        //获取当前的日期:
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to match the 1-based months read from the
        // month wheel.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        //触摸ScrollView时,允许其父控件拦截触摸事件
        rentalReleaseNextSc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Clearing the disallow flag on the ScrollView's parent undoes what a wheel's
                // touch listener set, so the outer container may intercept again once a touch
                // starts on the scroll area. Returning false leaves normal scrolling in place.
                ViewParent viewParent = findViewById(R.id.rental_release_next_sc).getParent();
                viewParent.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        //初始化时间的WheelView
        initWheelViewData(rentalReleaseNextWv1, rentalNextData1, rentalNextList1);
        // The same data arrays fill the start and end wheels, so both sets offer identical
        // choices.
        initWheelViewData(rentalReleaseNextWv2, rentalNextData2, rentalNextList2);
        initWheelViewData(rentalReleaseNextWv3, rentalNextData3, rentalNextList3);
        initWheelViewData(rentalReleaseNextWv4, rentalNextData1, rentalNextList1);
        initWheelViewData(rentalReleaseNextWv5, rentalNextData2, rentalNextList2);
        initWheelViewData(rentalReleaseNextWv6, rentalNextData3, rentalNextList3);
        initWheelViewData(rentalReleaseNextWv7, rentalNextData4, rentalNextList4);
        initWheelViewData(rentalReleaseNextWv8, rentalNextData4, rentalNextList4);

    }

    //根据houseId获取出租房屋详情的信息
    private void initHouseDetails(String houseId) {
        // When getNetWorkState returns -1, no request is made and no message is shown, so the form
        // stays empty.
        if (NetUtil.getInstance().getNetWorkState(this) != -1) {
            DialogForLoading.getInstance().show(this);
            Request request = new Request.Builder()
                    .url("http://203.0.113.10:8080/house-api/house/house/"
                            + houseId + "?userId=" + uid)
                    .build();
            // OkHttp runs the callbacks on a background thread, so every view and dialog call
            // below is posted with runOnUiThread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();
                            Toast.makeText(RentalReleaseNextAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Gson houseDetailsGson = new Gson();
                    // The body is read and parsed on the network thread. The parsed object is
                    // final so that the UI runnable can use it.
                    final HouseDetailsRequest houseDetailsRequest = houseDetailsGson.fromJson(response.body().string(), HouseDetailsRequest.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (houseDetailsRequest.isSuccess()) {
                                DialogForLoading.getInstance().dismiss();
                                // The fill order matters: the image fields must be set before a
                                // slot click, because the click decides between the chooser and
                                // the replace popup by whether the URL is empty.
                                houseDetailsResult = houseDetailsRequest.getResult();
                                //1;初始化房间配置
                                initHouseRentConfig(String.valueOf(houseDetailsResult.getRentConfig()));
                                //2;初始化起租时间
                                initHouseRentStartTime(String.valueOf(houseDetailsResult.getRentStartTime()).replace("00:00:00", ""));
                                //3;初始化结束时间
                                initHouseRentEndTime(String.valueOf(houseDetailsResult.getRentEndTime()).replace("00:00:00", ""));
                                //4;初始化房屋图片
                                initHouseImage();
                                //5;初始化备注
                                rentalReleaseNextRemark.setText(houseDetailsResult.getRemark());
                                //6;初始化房间号
                                initHouseNumber(String.valueOf(houseDetailsResult.getHouseNumber()));
                                //locationAddress,longitude,latitude
                                locationAddress = valueOrEmpty(houseDetailsResult.getLocationAddress());
                                // The stored location is kept, so an edit that does not retake the
                                // meeting photo resends the original coordinates and address.
                                longitude = valueOrEmpty(houseDetailsResult.getLongitude());
                                latitude = valueOrEmpty(houseDetailsResult.getLatitude());
                                //初始化预约地址
                                rentalReleaseNextMeetAddress.setText(valueOrEmpty(houseDetailsResult.getMeetingAddr()));
                            } else {
                                DialogForLoading.getInstance().dismiss();
                                Toast.makeText(RentalReleaseNextAct.this, "房屋信息加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }
    }

    //初始化房间配置
    private void initHouseRentConfig(String rentConfig) {
        // Each amenity is matched by substring, so the stored string's separators and order do not
        // matter. For example, "空调, 床" selects tv5 and tv1.
        if (!TextUtils.isEmpty(rentConfig)) {
            if (rentConfig.contains("床")) {
                rentalReleaseNextTv1.setSelected(true);
            }
            if (rentConfig.contains("衣柜")) {
                rentalReleaseNextTv2.setSelected(true);
            }
            if (rentConfig.contains("沙发")) {
                rentalReleaseNextTv3.setSelected(true);
            }
            if (rentConfig.contains("电视")) {
                rentalReleaseNextTv4.setSelected(true);
            }
            if (rentConfig.contains("空调")) {
                rentalReleaseNextTv5.setSelected(true);
            }
            if (rentConfig.contains("洗衣机")) {
                rentalReleaseNextTv6.setSelected(true);
            }
            if (rentConfig.contains("宽带")) {
                rentalReleaseNextTv7.setSelected(true);
            }
            if (rentConfig.contains("独卫")) {
                rentalReleaseNextTv8.setSelected(true);
            }
            if (rentConfig.contains("暖气")) {
                rentalReleaseNextTv9.setSelected(true);
            }
            if (rentConfig.contains("阳台")) {
                rentalReleaseNextTv10.setSelected(true);
            }
            if (rentConfig.contains("厨房")) {
                rentalReleaseNextTv11.setSelected(true);
            }
            if (rentConfig.contains("卫浴")) {
                rentalReleaseNextTv12.setSelected(true);
            }
        }
    }

    //初始化起租时间
    private void initHouseRentStartTime(String startTime) {
        // The caller strips "00:00:00", so "2019-05-20 00:00:00" arrives as "2019-05-20 " and
        // splits into "2019", "05" and "20 ". The trims remove the leftover space from the day
        // part after conversion.
        String[] startParts = startTime.split("[-]");
        String year1 = startParts[0].replace("年", "");
        // The year position is the offset from 2018, the first wheel entry; for example, 2019
        // gives position 1.
        rentalReleaseNextWv1.setSelectedPosition(Integer.parseInt(year1) - 2018);
        rentalReleaseNextWv2.setSelectedPosition(Integer.parseInt(DataConversionByShen.getMonth(startParts[1]).trim()));
        // Day entries start at "1号", so day 20 is selected at position 19.
        rentalReleaseNextWv3.setSelectedPosition(Integer.parseInt(DataConversionByShen.getDay(startParts[2]).trim()) - 1);
    }

    //初始化结束时间
    private void initHouseRentEndTime(String endTime) {
        // Same parsing as the start time, applied to the end wheels 4 to 6.
        String[] endParts = endTime.split("[-]");
        String year2 = endParts[0].replace("年", "");
        rentalReleaseNextWv4.setSelectedPosition(Integer.parseInt(year2) - 2018);
        rentalReleaseNextWv5.setSelectedPosition(Integer.parseInt(DataConversionByShen.getMonth(endParts[1]).trim()));
        rentalReleaseNextWv6.setSelectedPosition(Integer.parseInt(DataConversionByShen.getDay(endParts[2]).trim()) - 1);
    }

    //初始化房屋图片
    private void initHouseImage() {
        // Null fields become "", which is the empty-slot marker that onClick and the save check
        // test for.
        masterBrImg = valueOrEmpty(houseDetailsResult.getMasterBrImg());//主卧
        secondBrImg = valueOrEmpty(houseDetailsResult.getSencondBrImg());//次卧
        livingRoomImg = valueOrEmpty(houseDetailsResult.getLivingRoomImg());//客厅
        kitchenImg = valueOrEmpty(houseDetailsResult.getKitchenImg());//厨房
        toiletImg = valueOrEmpty(houseDetailsResult.getToiletImg());//卫浴
        otherRoomImg = valueOrEmpty(houseDetailsResult.getOtherRoomImg());//其他
        meetingImg = valueOrEmpty(houseDetailsResult.getMeetingImg());//预约地址

        Glide.with(this).load(masterBrImg).into(rentalReleaseNextIv1);
        Glide.with(this).load(secondBrImg).into(rentalReleaseNextIv2);
        Glide.with(this).load(livingRoomImg).into(rentalReleaseNextIv3);
        Glide.with(this).load(kitchenImg).into(rentalReleaseNextIv4);
        Glide.with(this).load(toiletImg).into(rentalReleaseNextIv5);
        Glide.with(this).load(otherRoomImg).into(rentalReleaseNextIv6);
        // The meeting image is loaded only when present, while the room slots are handed every
        // URL, including empty ones, through Glide.
        if (!TextUtils.isEmpty(meetingImg)) {
            Glide.with(this).load(meetingImg).into(rentalHouseLocationIv);
        }
    }

    private String valueOrEmpty(Object value) {
        // Used for nullable detail fields, so a missing value becomes "" instead of the text
        // "null".
        return value == null ? "" : String.valueOf(value);
    }

    //初始房间号
    private void initHouseNumber(String number) {
        // The number arrives through String.valueOf, so a null becomes the text "null", which is
        // skipped here along with an empty string.
        if (!TextUtils.equals("null", number) && !TextUtils.isEmpty(number)) {
            // For example, "3号楼2单元501室" becomes "3-2-501", which sets building position 2, unit
            // position 1 and the room text "501".
            number = number.replace("号楼", "-").replace("单元", "-").replace("室", "");
            String[] parts = number.split("[-]");
            // A saved number without a room, such as "3号楼2单元", becomes "3-2-". split drops
            // trailing empty strings, which gives two parts, so the else branch sets only the
            // wheels.
            if (parts.length == 3) {
                rentalReleaseNextWv7.setSelectedPosition(Integer.parseInt(parts[0]) - 1);
                rentalReleaseNextWv8.setSelectedPosition(Integer.parseInt(parts[1]) - 1);
                rentalReleaseNextEt1.setText(parts[2]);
            } else {
                rentalReleaseNextWv7.setSelectedPosition(Integer.parseInt(parts[0]) - 1);
                rentalReleaseNextWv8.setSelectedPosition(Integer.parseInt(parts[1]) - 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for the bound views, the popup buttons and the confirmation buttons. The
        // popup buttons register this activity as their listener when their popup is built.
        switch (v.getId()) {
            case R.id.rental_release_next_back:
                finish();
                break;
            case R.id.rental_release_next_tv1:
                tvClick(rentalReleaseNextTv1);
                break;
            case R.id.rental_release_next_tv2:
                tvClick(rentalReleaseNextTv2);
                break;
            case R.id.rental_release_next_tv3:
                tvClick(rentalReleaseNextTv3);
                break;
            case R.id.rental_release_next_tv4:
                tvClick(rentalReleaseNextTv4);
                break;
            case R.id.rental_release_next_tv5:
                tvClick(rentalReleaseNextTv5);
                break;
            case R.id.rental_release_next_tv6:
                tvClick(rentalReleaseNextTv6);
                break;
            case R.id.rental_release_next_tv7:
                tvClick(rentalReleaseNextTv7);
                break;
            case R.id.rental_release_next_tv8:
                tvClick(rentalReleaseNextTv8);
                break;
            case R.id.rental_release_next_tv9:
                tvClick(rentalReleaseNextTv9);
                break;
            case R.id.rental_release_next_tv10:
                tvClick(rentalReleaseNextTv10);
                break;
            case R.id.rental_release_next_tv11:
                tvClick(rentalReleaseNextTv11);
                break;
            case R.id.rental_release_next_tv12:
                tvClick(rentalReleaseNextTv12);
                break;
            case R.id.rental_release_next_iv1:
                viewNumber = "1";
                // An empty URL means no photo yet, so the chooser opens; otherwise the replace
                // popup is offered for the existing URL.
                if (TextUtils.isEmpty(masterBrImg)) {
                    tag = "1";
                    showCameraPW(tag);
                } else {
                    showReplacePW(masterBrImg);
                }

                break;
            case R.id.rental_release_next_iv2:
                viewNumber = "2";
                if (TextUtils.isEmpty(secondBrImg)) {
                    tag = "1";
                    showCameraPW(tag);
                } else {
                    showReplacePW(secondBrImg);
                }

                break;
            case R.id.rental_release_next_iv3:
                viewNumber = "3";
                if (TextUtils.isEmpty(livingRoomImg)) {
                    tag = "1";
                    showCameraPW(tag);
                } else {
                    showReplacePW(livingRoomImg);
                }

                break;
            case R.id.rental_release_next_iv4:
                viewNumber = "4";
                if (TextUtils.isEmpty(kitchenImg)) {
                    tag = "1";
                    showCameraPW(tag);
                } else {
                    showReplacePW(kitchenImg);
                }

                break;
            case R.id.rental_release_next_iv5:
                viewNumber = "5";
                if (TextUtils.isEmpty(toiletImg)) {
                    tag = "1";
                    showCameraPW(tag);
                } else {
                    showReplacePW(toiletImg);
                }

                break;
            case R.id.rental_release_next_iv6:
                viewNumber = "6";
                if (TextUtils.isEmpty(otherRoomImg)) {
                    tag = "1";
                    showCameraPW(tag);
                } else {
                    showReplacePW(otherRoomImg);
                }

                break;
            case R.id.rental_house_location_iv:
                //初始化地理位置的数据
                locationList = GetLocationMessage.getDefault().getAddress(this);
                rentalReleaseNextMeetAddress.setText(locationList.get(2));
                viewNumber = "7";
                if (TextUtils.isEmpty(meetingImg)) {
                    tag = "2";
                    showCameraPW(tag);
                } else {
                    showReplacePW(meetingImg);
                }
                break;
            case R.id.rental_release_next_btn:
                // A parse failure is printed and skipped. The date fields keep their previous
                // values, which start at 0 before the first successful parse.
                try {
                    //判断年月日的时间
                    startYear = Integer.parseInt(DataConversionByShen.interceptNumber(rentalReleaseNextWv1.getSelectedItem()));
                    startMonth = Integer.parseInt(DataConversionByShen.interceptNumber(rentalReleaseNextWv2.getSelectedItem()));
                    startDay = Integer.parseInt(DataConversionByShen.interceptNumber(rentalReleaseNextWv3.getSelectedItem()));
                    endYear = Integer.parseInt(DataConversionByShen.interceptNumber(rentalReleaseNextWv4.getSelectedItem()));
                    endMonth = Integer.parseInt(DataConversionByShen.interceptNumber(rentalReleaseNextWv5.getSelectedItem()));
                    endDay = Integer.parseInt(DataConversionByShen.interceptNumber(rentalReleaseNextWv6.getSelectedItem()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The checks below run in order, and only the first failing one shows its message.
                // Only when all of them pass is the confirmation popup shown.
                collectRentConfig();
                if (configList.size() == 0) {
                    Toast.makeText(this, "请选择房间配置", Toast.LENGTH_SHORT).show();
                } else if (startYear == year && startMonth == month && startDay < day) {
                    Toast.makeText(this, "起租日期不能小于当前实际日期", Toast.LENGTH_SHORT).show();
                } else if (startYear == year && startMonth < month) {
                    Toast.makeText(this, "起租月份不能小于当前实际月份", Toast.LENGTH_SHORT).show();
                } else if (startYear < year) {
                    Toast.makeText(this, "起租年份不能小于当前实际年份", Toast.LENGTH_SHORT).show();
                } else if (startYear == endYear && startMonth == endMonth && startDay == endDay) {
                    Toast.makeText(this, "起租时间和结束时间不能一致", Toast.LENGTH_SHORT).show();
                } else if (startYear == endYear && startMonth == endMonth && startDay > endDay) {
                    Toast.makeText(this, "起租时间的天数不能大于结束时间的天数", Toast.LENGTH_SHORT).show();
                } else if (startYear != endYear && startYear > endYear) {
                    Toast.makeText(this, "起租时间的年份不能小于结束时间的年份", Toast.LENGTH_SHORT).show();
                } else if (startYear == endYear && startMonth > endMonth) {
                    Toast.makeText(this, "起租时间的月份不能小于结束时间的月份", Toast.LENGTH_SHORT).show();
                } else if ((endYear - startYear) * 12 + endMonth - startMonth < 3) {
                    Toast.makeText(this, "房源出租的月份不能低于3个月", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("", masterBrImg)) {
                    Toast.makeText(this, "为保证房屋的信息完整，请补全房屋的照片", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("", secondBrImg)) {
                    Toast.makeText(this, "为保证房屋的信息完整，请补全房屋的照片", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("", livingRoomImg)) {
                    Toast.makeText(this, "为保证房屋的信息完整，请补全房屋的照片", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("", kitchenImg)) {
                    Toast.makeText(this, "为保证房屋的信息完整，请补全房屋的照片", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("", toiletImg)) {
                    Toast.makeText(this, "为保证房屋的信息完整，请补全房屋的照片", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("", otherRoomImg)) {
                    Toast.makeText(this, "为保证房屋的信息完整，请补全房屋的照片", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.equals(rentalReleaseNextRemark.getText().toString().trim()
                        , GlobalConsts.stringFilter(rentalReleaseNextRemark.getText().toString().trim()))) {
                    Toast.makeText(this, "其他说明的内容只能为文字或英文字母", Toast.LENGTH_SHORT).show();
                }
                //未填写房间号时
                else if (TextUtils.isEmpty(rentalReleaseNextEt1.getText().toString().trim())) {
                    houseNumber = "";
                    showRemindPW();
                }
                //填写了房间号时
                else {
                    houseNumber = rentalReleaseNextEt1.getText().toString().trim() + "室";
                    showRemindPW();
                }
                break;
            case R.id.real_location_camera:
                // Only the meeting-photo flow (tag "2") takes fresh coordinates. The null and
                // empty check keeps the previous location when none is returned.
                if (TextUtils.equals("2", tag)) {
                    //拍照时,重新定位,获取经纬度和位置
                    locationList = GetLocationMessage.getDefault().getAddress(this);
                    if (locationList != null && !locationList.isEmpty()) {
                        longitude = locationList.get(0);
                        latitude = locationList.get(1);
                        locationAddress = locationList.get(2);
                        rentalReleaseNextMeetAddress.setText(locationList.get(2));
                    }
                }
                // When isSDCard returns false, nothing happens and the chooser stays open.
                if (IsCameraCanUse.isSDCard(this)) {
                    //调用相机
                    accessCameraPermissions();
                    //关闭弹窗
                    destroyPopupWindow();
                }
                break;
            case R.id.real_location_album:
                //调用相册
                accessAlbumPermissions();
                //关闭弹窗
                destroyPopupWindow();
                break;
            case R.id.real_location_cancel:
                if (displayPW != null && displayPW.isShowing()) {
                    displayPW.dismiss();
                }
                break;
            case R.id.remind_pw_cancel:
                // remindPW exists here because these ids are only wired up inside showRemindPW.
                remindPW.dismiss();
                break;
            case R.id.remind_pw_determine:
                remindPW.dismiss();
                //新增数据
                if (TextUtils.isEmpty(houseId)) {
                    DialogForLoading.getInstance().show(this);
                    JSONObject rentalReleaseObj = null;
                    try {
                        // houseNumber joins the two wheel items with "号楼" and "单元", then the room
                        // suffix, for example "3号楼2单元501室" or "3号楼2单元" when no room was entered.
                        rentalReleaseObj = new JSONObject()
                                .put("acreage", rentalAcreage)
                                .put("area", rentalArea)
                                .put("bathroomCount", rentalStyle3)
                                .put("city", rentalCity)
                                .put("detailAddress", rentalAddress)
                                .put("floor", rentalFloor)
                                .put("hasElevator", rentalElevator)
                                .put("houseNumber", rentalReleaseNextWv7.getSelectedItem()
                                        + "号楼" + rentalReleaseNextWv8.getSelectedItem()
                                        + "单元" + houseNumber)
                                .put("isSubwayHouse", rentalSubway)
                                .put("kitchenImg", kitchenImg)
                                .put("latitude", latitude)
                                .put("layout", rentalStyle1)
                                .put("livingRoomCount", rentalStyle2)
                                .put("livingRoomImg", livingRoomImg)
                                .put("locationAddress", locationAddress)
                                .put("longitude", longitude)
                                .put("masterBrCount", rentalType1)
                                .put("masterBrImg", masterBrImg)
                                .put("meetingAddr", rentalReleaseNextMeetAddress.getText().toString().trim())
                                .put("meetingImg", meetingImg)
                                .put("orientation", rentalOrientation)
                                .put("otherRoomImg", otherRoomImg)
                                .put("payType", rentalPayType)
                                .put("remark", rentalReleaseNextRemark.getText().toString().trim())
                                .put("renovationType", rentalRenovationType)
                                .put("rentConfig", String.valueOf(configList).replaceAll("\\[|\\]", ""))
                                .put("rentEndTime",
                                        String.valueOf(endYear) + "-" + String.valueOf(endMonth)
                                                + "-" + String.valueOf(endDay) + " 00:00:00")
                                .put("rentRequire", rentalRequire)
                                .put("rentStartTime",
                                        String.valueOf(startYear) + "-" + String.valueOf(startMonth)
                                                + "-" + String.valueOf(startDay) + " 00:00:00")
                                .put("rentType", rentalType)
                                .put("secondBrCount", rentalType2)
                                .put("sencondBrImg", secondBrImg)
                                .put("title", rentalTitle)
                                .put("toiletImg", toiletImg)
                                .put("totalFloor", rentalTotalFloor)
                                .put("totalPrice", rentalPrice)
                                .put("yearsCreate", rentalCreateYear);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // JSONObject.toString writes "/" as "\/", so this replace sends the image URLs
                    // with plain slashes.
                    RequestBody requestBody = RequestBody.create(GlobalConsts.JSON, String.valueOf(rentalReleaseObj).replace("\\/", "/"));
                    Request request = new Request.Builder()
                            .url("http://203.0.113.10:8080/house-api/house/houseRent/forMy?jsessionid=" + sessionId + "&soleId=" + soleId)
                            .post(requestBody)
                            .build();
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogForLoading.getInstance().dismiss();
                                    Toast.makeText(RentalReleaseNextAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            Gson releaseGson = new Gson();
                            // The response is parsed on the network thread, and only the result
                            // branch is posted to the UI thread.
                            ReleaseRequest releaseRequest = releaseGson.fromJson(response.body().string(), ReleaseRequest.class);
                            if (releaseRequest.isSuccess()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogForLoading.getInstance().dismiss();
                                        // On success, the first page is closed through AppManager
                                        // as well, so confirming the dialog ends the whole posting
                                        // flow.
                                        AppManager.getAppManager().finishActivity(RentalReleaseAct.class);
                                        dialog = new DialogByOneButton(RentalReleaseNextAct.this, "提示", "出租需求发布成功", "确定");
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
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogForLoading.getInstance().dismiss();
                                        Toast.makeText(RentalReleaseNextAct.this, "出租需求发布失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });
                }
                //修改数据
                else {
                    DialogForLoading.getInstance().show(this);
                    JSONObject rentalReleaseObj = null;
                    try {
                        // Same body as the new-listing branch with "id" added, so both blocks must
                        // be kept in step when a field changes.
                        rentalReleaseObj = new JSONObject()
                                .put("acreage", rentalAcreage)
                                .put("area", rentalArea)
                                .put("bathroomCount", rentalStyle3)
                                .put("city", rentalCity)
                                .put("detailAddress", rentalAddress)
                                .put("floor", rentalFloor)
                                .put("hasElevator", rentalElevator)
                                .put("houseNumber", rentalReleaseNextWv7.getSelectedItem()
                                        + "号楼" + rentalReleaseNextWv8.getSelectedItem()
                                        + "单元" + houseNumber)
                                .put("id", houseId)
                                .put("isSubwayHouse", rentalSubway)
                                .put("kitchenImg", kitchenImg)
                                .put("latitude", latitude)
                                .put("layout", rentalStyle1)
                                .put("livingRoomCount", rentalStyle2)
                                .put("livingRoomImg", livingRoomImg)
                                .put("locationAddress", locationAddress)
                                .put("longitude", longitude)
                                .put("masterBrCount", rentalType1)
                                .put("masterBrImg", masterBrImg)
                                .put("meetingAddr", rentalReleaseNextMeetAddress.getText().toString().trim())
                                .put("meetingImg", meetingImg)
                                .put("orientation", rentalOrientation)
                                .put("otherRoomImg", otherRoomImg)
                                .put("payType", rentalPayType)
                                .put("remark", rentalReleaseNextRemark.getText().toString().trim())
                                .put("renovationType", rentalRenovationType)
                                .put("rentConfig", String.valueOf(configList).replaceAll("\\[|\\]", ""))
                                .put("rentEndTime",
                                        String.valueOf(endYear) + "-" + String.valueOf(endMonth)
                                                + "-" + String.valueOf(endDay) + " 00:00:00")
                                .put("rentRequire", rentalRequire)
                                .put("rentStartTime",
                                        String.valueOf(startYear) + "-" + String.valueOf(startMonth)
                                                + "-" + String.valueOf(startDay) + " 00:00:00")
                                .put("rentType", rentalType)
                                .put("secondBrCount", rentalType2)
                                .put("sencondBrImg", secondBrImg)
                                .put("title", rentalTitle)
                                .put("toiletImg", toiletImg)
                                .put("totalFloor", rentalTotalFloor)
                                .put("totalPrice", rentalPrice)
                                .put("yearsCreate", rentalCreateYear);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RequestBody requestBody = RequestBody.create(GlobalConsts.JSON, String.valueOf(rentalReleaseObj).replace("\\/", "/"));
                    Request request = new Request.Builder()
                            .url("http://203.0.113.10:8080/house-api/house/houseRent/forMy?jsessionid=" + sessionId + "&soleId=" + soleId)
                            .put(requestBody)
                            .build();
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogForLoading.getInstance().dismiss();
                                    Toast.makeText(RentalReleaseNextAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            Gson releaseGson = new Gson();
                            ReleaseRequest releaseRequest = releaseGson.fromJson(response.body().string(), ReleaseRequest.class);
                            if (releaseRequest.isSuccess()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogForLoading.getInstance().dismiss();
                                        AppManager.getAppManager().finishActivity(RentalReleaseAct.class);
                                        dialog = new DialogByOneButton(RentalReleaseNextAct.this, "提示", "出租需求修改成功", "确定");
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
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogForLoading.getInstance().dismiss();
                                        Toast.makeText(RentalReleaseNextAct.this, "出租需求修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });
                }
                break;
        }
    }

    //温馨提示弹窗
    private void showRemindPW() {

        remindView = View.inflate(this, R.layout.remind_pw, null);

        // The popup width is nine tenths of the screen width, with integer division first; for
        // example, 1080 / 10 * 9 = 972.
        int width = ScreenUtils.getScreenWidth(this) / 10 * 9;
        remindPW = new PopupWindow(remindView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        backgroundAlpha(0.5f);

        TextView remindCancel = (TextView) remindView.findViewById(R.id.remind_pw_cancel);
        final TextView remindDetermine = (TextView) remindView.findViewById(R.id.remind_pw_determine);
        CheckBox remindCb = (CheckBox) remindView.findViewById(R.id.remind_pw_cb);

        //如果是修改信息
        if (!TextUtils.isEmpty(houseId)) {
            remindDetermine.setText("确定修改");
        }

        // The confirm button's enabled state and colour follow the checkbox, so the save request
        // can only be sent while it is ticked.
        remindCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    remindDetermine.setEnabled(true);
                    remindDetermine.setTextColor(ContextCompat.getColor(RentalReleaseNextAct.this, R.color.yellow));
                } else {
                    remindDetermine.setEnabled(false);
                    remindDetermine.setTextColor(ContextCompat.getColor(RentalReleaseNextAct.this, R.color.text_un_check));
                }
            }
        });
        remindCancel.setOnClickListener(this);
        remindDetermine.setOnClickListener(this);

        // The popup is neither focusable nor outside-touchable, so only its own buttons close it.
        // dispatchTouchEvent also ignores touches on the page while it shows.
        remindPW.setFocusable(false);
        remindPW.setOutsideTouchable(false);
        remindPW.setBackgroundDrawable(new ColorDrawable(0x00000000));
        remindPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        remindPW.showAtLocation(remindView, Gravity.CENTER, 0, 0);

        // Restores full window opacity after the 0.5 dim set above.
        remindPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });

    }

    //收集房间配置
    private void collectRentConfig() {
        // The list is cleared first, so it reflects only the current tag states. Each selected tag
        // is inserted at index 0, which reverses the order; for example, tv1 and tv5 selected give
        // [空调, 床].
        configList.clear();
        if (rentalReleaseNextTv1.isSelected()) {
            configList.add(0, "床");
        } else if (!rentalReleaseNextTv1.isSelected()) {
            configList.remove("床");
        }
        if (rentalReleaseNextTv2.isSelected()) {
            configList.add(0, "衣柜");
        } else if (!rentalReleaseNextTv2.isSelected()) {
            configList.remove("衣柜");
        }
        if (rentalReleaseNextTv3.isSelected()) {
            configList.add(0, "沙发");
        } else if (!rentalReleaseNextTv3.isSelected()) {
            configList.remove("沙发");
        }
        if (rentalReleaseNextTv4.isSelected()) {
            configList.add(0, "电视");
        } else if (!rentalReleaseNextTv4.isSelected()) {
            configList.remove("电视");
        }
        if (rentalReleaseNextTv5.isSelected()) {
            configList.add(0, "空调");
        } else if (!rentalReleaseNextTv5.isSelected()) {
            configList.remove("空调");
        }
        if (rentalReleaseNextTv6.isSelected()) {
            configList.add(0, "洗衣机");
        } else if (!rentalReleaseNextTv6.isSelected()) {
            configList.remove("洗衣机");
        }
        if (rentalReleaseNextTv7.isSelected()) {
            configList.add(0, "宽带");
        } else if (!rentalReleaseNextTv7.isSelected()) {
            configList.remove("宽带");
        }
        if (rentalReleaseNextTv8.isSelected()) {
            configList.add(0, "独卫");
        } else if (!rentalReleaseNextTv8.isSelected()) {
            configList.remove("独卫");
        }
        if (rentalReleaseNextTv9.isSelected()) {
            configList.add(0, "暖气");
        } else if (!rentalReleaseNextTv9.isSelected()) {
            configList.remove("暖气");
        }
        if (rentalReleaseNextTv10.isSelected()) {
            configList.add(0, "阳台");
        } else if (!rentalReleaseNextTv10.isSelected()) {
            configList.remove("阳台");
        }
        if (rentalReleaseNextTv11.isSelected()) {
            configList.add(0, "厨房");
        } else if (!rentalReleaseNextTv11.isSelected()) {
            configList.remove("厨房");
        }
        if (rentalReleaseNextTv12.isSelected()) {
            configList.add(0, "卫浴");
        } else if (!rentalReleaseNextTv12.isSelected()) {
            configList.remove("卫浴");
        }
    }

    //拍照弹窗
    private void showCameraPW(String tag) {

        // The tag chooses the layout. Any other value leaves popupView at its previous inflation,
        // or null before the first one.
        if (TextUtils.equals("1", tag)) {
            popupView = View.inflate(this, R.layout.real_location_pw_layout, null);
        } else if (TextUtils.equals("2", tag)) {
            popupView = View.inflate(this, R.layout.real_location_pw_no_layout, null);
        }

        displayPW = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backgroundAlpha(RentalReleaseNextAct.this, 0.6f);

        // Both layouts must contain these three ids, because their clicks are routed to onClick
        // cases shared by both flows.
        realLocationCamera = (Button) popupView.findViewById(R.id.real_location_camera);
        realLocationAlbum = (Button) popupView.findViewById(R.id.real_location_album);
        realLocationCancel = (Button) popupView.findViewById(R.id.real_location_cancel);

        realLocationCamera.setOnClickListener(this);
        realLocationAlbum.setOnClickListener(this);
        realLocationCancel.setOnClickListener(this);

        // Focusable and outside-touchable, so a tap outside or a back press dismisses it, and the
        // dismiss listener restores the 1.0 alpha.
        displayPW.setFocusable(true);
        displayPW.setOutsideTouchable(true);
        displayPW.setAnimationStyle(R.style.AnimationDownFade);
        displayPW.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

        displayPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(RentalReleaseNextAct.this, 1.0f);
            }
        });
    }

    //替换图片或查看图片大图的弹窗
    private void showReplacePW(final String image) {
        replaceView = View.inflate(this, R.layout.replace_image_pw_layout, null);

        replacePW = new PopupWindow(replaceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        backgroundAlpha(RentalReleaseNextAct.this, 0.6f);

        Button replaceImageLook = (Button) replaceView.findViewById(R.id.replace_image_look);
        Button replaceImageBtn = (Button) replaceView.findViewById(R.id.replace_image_btn);
        Button replaceImageCancel = (Button) replaceView.findViewById(R.id.replace_image_cancel);

        replaceImageLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each action dismisses the popup first, which restores the background through the
                // dismiss listener before the next screen or popup opens.
                replacePW.dismiss();
                imageIntent = new Intent(RentalReleaseNextAct.this, ShowBigImageAct.class);
                imageIntent.putExtra("image", image);
                startActivity(imageIntent);
            }
        });

        replaceImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replacePW.dismiss();
                // Replacing the meeting photo (viewNumber "7") also replaces the location, so a
                // two-button dialog confirms first. Room photos go straight to the chooser.
                if (TextUtils.equals("7", viewNumber)) {
                    dialog2 = new DialogByTwoButton(RentalReleaseNextAct.this, "提示", "确定要修改预约地址以及预约地址的照片等信息吗？", "取消", "确定");
                    dialog2.show();
                    dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                        @Override
                        public void doNegative() {
                            dialog2.dismiss();
                        }

                        @Override
                        public void doPositive() throws JSONException {
                            dialog2.dismiss();
                            tag = "2";
                            showCameraPW(tag);
                        }
                    });
                } else {
                    tag = "1";
                    showCameraPW(tag);
                }
            }
        });

        replaceImageCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replacePW.dismiss();
            }
        });

        replacePW.setFocusable(true);
        replacePW.setOutsideTouchable(true);
        replacePW.setAnimationStyle(R.style.AnimationDownFade);
        replacePW.showAtLocation(replaceView, Gravity.BOTTOM, 0, 0);

        replacePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(RentalReleaseNextAct.this, 1.0f);
            }
        });
    }

    private String getPhotoFileName() {
        // Names the camera file from the current time in milliseconds, for example
        // "1700000000000.jpg".
        return System.currentTimeMillis() + ".jpg";
    }

    private void accessCameraPermissions() {
        // Without the permission, this only requests it with code 0 and does not open the camera.
        // The chooser is dismissed right after either way.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            //申请相机权限
            EasyPermissions.requestPermissions(this, "需要开启拍照权限，请授权以获取更好的服务", 0, Manifest.permission.CAMERA);
        } else {
            UseCameraToTakePhoto();
        }
    }

    private void UseCameraToTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Only starts capture when some app can handle the intent; otherwise the click does
        // nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // The file is kept in the imageFile field, because the camera result carries no data
            // and onActivityResult reads the saved photo back from this path.
            imageFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
            Uri fileUri = FileProviderUtils.getUriForFile(this, imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    public void accessAlbumPermissions() {
        // The album is gated on WRITE_EXTERNAL_STORAGE; without it, only the permission request is
        // made.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //申请读取手机储存权限
            EasyPermissions.requestPermissions(this, "需要开启访问相册权限，请授权以获取更好的服务", 0, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            accessAlbumsUsingPhotos();
        }

    }

    public void accessAlbumsUsingPhotos() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, CHOOSE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_PHOTO:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // On API 19 and above, the content URI is resolved by getFilePathByKitKat;
                        // older versions use getFilePath. After that, both branches decode,
                        // convert and upload identically.
                        if (Build.VERSION.SDK_INT >= 19) {
                            //4.4及以上的版本
                            String filePath = ProvidersPath.getDefault().getFilePathByKitKat(this, data);
                            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                            // The picked image is decoded and passed through
                            // BitmapUtils.BitmapConvertToFile, and the resulting file is what gets
                            // uploaded.
                            File imageFile = BitmapUtils.BitmapConvertToFile(bitmap, 300);
                            upImgFile(imageFile);
                        } else {
                            //4.4以下的版本
                            String filePath = ProvidersPath.getDefault().getFilePath(this, data);
                            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                            File imageFile = BitmapUtils.BitmapConvertToFile(bitmap, 300);
                            upImgFile(imageFile);
                        }
                    }
                }
                break;
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The local imageFile declared on the next line shadows the field only from
                    // that line on, so this call still reads the capture path stored by
                    // UseCameraToTakePhoto.
                    Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    File imageFile = BitmapUtils.BitmapConvertToFile(bitmap, 300);
                    upImgFile(imageFile);
                }
                break;
            default:
                break;
        }
    }

    private void upImgFile(File imageFile) {
        DialogForLoading.getInstance().show(this);
        // Sent as a multipart form with the file under the part name "image". A successful
        // response's getResult is stored as the slot's image URL.
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image",
                        imageFile.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"),
                                imageFile))
                .build();
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8080/house-api/image/upload")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogForLoading.getInstance().dismiss();
                        Toast.makeText(RentalReleaseNextAct.this, "图片上传失败，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson uploadImageGson = new Gson();
                final UploadImageRequest uploadImageRequest = uploadImageGson.fromJson(response.body().string(), UploadImageRequest.class);
                if (uploadImageRequest.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();
                            // viewNumber is read on the UI thread when the response arrives, so it
                            // selects the slot clicked most recently, not necessarily the one that
                            // started this upload.
                            if (TextUtils.equals("1", viewNumber)) {
                                masterBrImg = uploadImageRequest.getResult();
                                Glide.with(RentalReleaseNextAct.this).load(masterBrImg).into(rentalReleaseNextIv1);
                                viewNumber = "";
                            } else if (TextUtils.equals("2", viewNumber)) {
                                secondBrImg = uploadImageRequest.getResult();
                                Glide.with(RentalReleaseNextAct.this).load(secondBrImg).into(rentalReleaseNextIv2);
                                viewNumber = "";
                            } else if (TextUtils.equals("3", viewNumber)) {
                                livingRoomImg = uploadImageRequest.getResult();
                                Glide.with(RentalReleaseNextAct.this).load(livingRoomImg).into(rentalReleaseNextIv3);
                                viewNumber = "";
                            } else if (TextUtils.equals("4", viewNumber)) {
                                kitchenImg = uploadImageRequest.getResult();
                                Glide.with(RentalReleaseNextAct.this).load(kitchenImg).into(rentalReleaseNextIv4);
                                viewNumber = "";
                            } else if (TextUtils.equals("5", viewNumber)) {
                                toiletImg = uploadImageRequest.getResult();
                                Glide.with(RentalReleaseNextAct.this).load(toiletImg).into(rentalReleaseNextIv5);
                                viewNumber = "";
                            } else if (TextUtils.equals("6", viewNumber)) {
                                otherRoomImg = uploadImageRequest.getResult();
                                Glide.with(RentalReleaseNextAct.this).load(otherRoomImg).into(rentalReleaseNextIv6);
                                viewNumber = "";
                            } else if (TextUtils.equals("7", viewNumber)) {
                                meetingImg = uploadImageRequest.getResult();
                                Glide.with(RentalReleaseNextAct.this).load(meetingImg).into(rentalHouseLocationIv);
                                viewNumber = "";
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();
                            Toast.makeText(RentalReleaseNextAct.this, "图片上传失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding lets EasyPermissions deliver the grant or denial for the code-0 camera and
        // album requests.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将结果转发给EasyPermissions处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void initWheelViewData(final WheelView wheelView, String[] areaStr, List<String> dataList) {
        //滑动WheelView时，禁止父控件拦截触摸事件
        wheelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent ScrollView from taking over the drag, so the wheel can spin;
                // the ScrollView's own listener clears this flag again.
                wheelView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        List<String> items = Arrays.asList(areaStr);
        // setOffset(1) and setItems configure the WheelView, and the setSelectedPosition calls
        // elsewhere are 0-based positions into these item lists.
        wheelView.setOffset(1);
        wheelView.setItems(items);

    }

    //pw销毁
    private void destroyPopupWindow() {
        if (displayPW != null && displayPW.isShowing()) {
            // Dismissing here triggers the popup's dismiss listener, which restores full opacity
            // before the camera or album screen opens.
            displayPW.dismiss();
        }
        isShowingPW = true;
    }

    //弹窗背景昏暗
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        // Static form used by the chooser and replace popups: it sets the activity window's alpha,
        // adds FLAG_DIM_BEHIND, and then applies the attributes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    //切换标签的选中状态
    private void tvClick(View v) {
        // Flips the selected state. collectRentConfig reads that state, not a separate flag, so
        // the view state is the only record of the choice.
        if (v.isSelected()) {
            v.setSelected(false);
        } else {
            v.setSelected(true);
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        // Instance form used by the confirmation popup. It sets the same alpha and flag, but adds
        // the flag after applying the attributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    //弹窗显示期间页面不可点击
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the confirmation popup is up, returning false drops every touch on this activity's
        // window. The popup's own window still gets its touches, so its buttons keep working.
        if (remindPW != null && remindPW.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
