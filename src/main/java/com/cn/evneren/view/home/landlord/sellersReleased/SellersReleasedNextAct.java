/*
 * Runs the second step of publishing or editing a house-for-sale listing. It takes the fields
 * gathered earlier from Intent extras and adds a building and unit from two wheels, a room number,
 * six room photos, a meeting-place photo with its location, and a remark, then sends everything to
 * the server as JSON. When a house id arrives, it first loads the stored listing and fills the
 * form, and the final call becomes a PUT update instead of a POST create. Photos go from a chooser
 * popup to the camera or gallery, back through onActivityResult, into upImgFile, whose returned
 * URL lands in the field picked by viewNumber. The image URL fields, viewNumber and tag are state
 * shared by click handlers, popups and upload callbacks, and every network callback hops to the UI
 * thread before touching views.
 */
package com.cn.evneren.view.home.landlord.sellersReleased;

import android.Manifest;
import android.content.Context;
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
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.gson.JsonParseException;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

/**
 * The activity is also the click listener for its bound views and for the buttons inside the
 * chooser and remind popups, so the single onClick switch on view id handles all of them. The ids
 * listed in JFindViewOnClick annotations appear as cases in that switch.
 */
public class SellersReleasedNextAct extends BaseActivity implements View.OnClickListener {

    /**
     * Used only for the debug log of the fetched location list.
     */
    private static final String TAG = "test";

    /**
     * Scroll container for the whole form; its touch listener in onCreate resets its parent's
     * intercept flag so normal scrolling resumes after a wheel drag.
     */
    @JFindView(R.id.sellers_released_next_sc)
    private ScrollView sellersReleasedNextSc;

    /**
     * Building wheel; its selected item is joined with "号楼" when submitting, and initHouseNumber
     * selects position n-1 to show the value n.
     */
    @JFindView(R.id.sellers_released_next_wv1)
    private WheelView sellersReleasedNextWv1;
    /**
     * Unit wheel, filled from the same data as the building wheel; its selected item is joined
     * with "单元" when submitting.
     */
    @JFindView(R.id.sellers_released_next_wv2)
    private WheelView sellersReleasedNextWv2;

    @JFindView(R.id.sell_house_address)
    private TextView sellHouseAddress;
    /**
     * Room number input; on submit a non-empty value gets "室" appended, while an empty one drops
     * the room part entirely.
     */
    @JFindView(R.id.sellers_released_next_et1)
    private EditText sellersReleasedNextEt1;

    @JFindView(R.id.sellers_released_next_back)
    @JFindViewOnClick(R.id.sellers_released_next_back)
    private ImageView sellersReleasedNextNack;

    /**
     * First of six photo slots. Clicking slot n sets viewNumber to n, so the uploaded URL goes to
     * the matching field: 1 masterBrImg, 2 secondBrImg, 3 livingRoomImg, 4 kitchenImg, 5
     * toiletImg, 6 otherRoomImg.
     */
    @JFindView(R.id.sellers_released_next_iv1)
    @JFindViewOnClick(R.id.sellers_released_next_iv1)
    private ImageView sellersReleasedNextIv1;

    @JFindView(R.id.sellers_released_next_iv2)
    @JFindViewOnClick(R.id.sellers_released_next_iv2)
    private ImageView sellersReleasedNextIv2;

    @JFindView(R.id.sellers_released_next_iv3)
    @JFindViewOnClick(R.id.sellers_released_next_iv3)
    private ImageView sellersReleasedNextIv3;

    @JFindView(R.id.sellers_released_next_iv4)
    @JFindViewOnClick(R.id.sellers_released_next_iv4)
    private ImageView sellersReleasedNextIv4;

    @JFindView(R.id.sellers_released_next_iv5)
    @JFindViewOnClick(R.id.sellers_released_next_iv5)
    private ImageView sellersReleasedNextIv5;
    @JFindView(R.id.sellers_released_next_iv6)
    @JFindViewOnClick(R.id.sellers_released_next_iv6)
    private ImageView sellersReleasedNextIv6;
    /**
     * Free-text remark, sent as "remark"; on submit it must equal its GlobalConsts.stringFilter
     * result or submission stops with a toast.
     */
    @JFindView(R.id.sell_house_content)
    private EditText sellHouseContent;
    /**
     * Meeting address text, set either from the loaded details or from a fresh location fetch, and
     * sent trimmed as "meetingAddr".
     */
    @JFindView(R.id.sell_house_reservation_address)
    private TextView sellHouseReservationAddress;
    /**
     * Meeting-place photo slot; it uses viewNumber "7" and tag "2", so taking its photo with the
     * camera also refreshes the location fields.
     */
    @JFindView(R.id.sell_house_location_iv)
    @JFindViewOnClick(R.id.sell_house_location_iv)
    private ImageView sellHouseLocationIv;

    /**
     * Submit button; it runs the photo and remark checks and then opens remindPW, where the actual
     * request is sent.
     */
    @JFindView(R.id.sellers_released_next_btn)
    @JFindViewOnClick(R.id.sellers_released_next_btn)
    private Button sellersReleasedNextBtn;

    /**
     * Camera/album/cancel chooser, rebuilt on every showCameraPW call; its three buttons are
     * routed to onClick.
     */
    private PopupWindow displayPW;
    private View popupView;
    private Button realLocationCamera;
    private Button realLocationAlbum;
    private Button realLocationCancel;
    private boolean isShowingPW;
    /**
     * Popup offered when a slot already holds an image: view it large, replace it, or cancel.
     */
    private PopupWindow replacePW;
    private View replaceView;
    /**
     * Final confirmation popup; while it is showing, dispatchTouchEvent keeps touches away from
     * the activity's own views.
     */
    private PopupWindow remindPW;
    private View remindView;
    /**
     * Read from the "user_info" preferences in onCreate with "" as the default; sessionId and
     * soleId go on the publish URL and uid on the details request.
     */
    private String sessionId;
    private String soleId;
    private String uid;
    /**
     * One-button dialog reused for the publish and edit success messages; dialog2 holds the
     * confirmation before the meeting photo is replaced.
     */
    private DialogByOneButton dialog;
    private DialogByTwoButton dialog2;
    private Bitmap bitmap;

    private List<String> sellNextList1 = new ArrayList<>();
    /**
     * Values "1" to "25" shared by both wheels, so the building and unit numbers offered both run
     * from 1 to 25, and index i shows the number i+1.
     */
    private String[] sellNextData1 = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25"};

    /**
     * Photo slot waiting for an upload: "" for none, "1" to "6" for the room slots, "7" for the
     * meeting photo. It is saved across recreation and reset to "" after a successful upload.
     */
    private String viewNumber = "";
    /**
     * Target file for the camera app's full-size output; it is saved in onSaveInstanceState so the
     * 1903 result can still find the photo after the activity is recreated.
     */
    private File imageFile;
    /**
     * Reassigned every time a large image view is opened from the replace popup.
     */
    private Intent imageIntent = new Intent();
    /**
     * The image fields hold server URLs from an upload or from the loaded details, and "" marks an
     * empty slot. An empty slot sends a click to the chooser instead of the replace popup, and the
     * first six must all be non-empty to submit.
     */
    private String masterBrImg = "";
    private String secondBrImg = "";
    private String livingRoomImg = "";
    private String kitchenImg = "";
    private String toiletImg = "";
    private String otherRoomImg = "";
    private String meetingImg = "";

    /**
     * As read in onClick, index 0 is the longitude, 1 the latitude and 2 the address text.
     */
    private List<String> locationList = new ArrayList<>();
    /**
     * Location values are sent as plain strings; they keep their loaded values unless a meeting
     * photo is taken with the camera and a non-empty location list comes back.
     */
    private String locationAddress = "";
    private String longitude = "";
    private String latitude = "";
    /**
     * Chooser mode: "1" inflates the room-photo chooser layout, and "2" inflates the meeting
     * layout and makes the camera button fetch the location first.
     */
    private String tag = "";

    /**
     * Copies of the previous step's Intent extras, passed unchanged into the request JSON;
     * getStringExtra yields null for a missing extra, and org.json's put with a null value leaves
     * that key out.
     */
    private String sellTitle;
    private String sellCityAddress;
    private String sellCityCode;
    private String sellHouseCommunity;
    private String sellHouseFloor;
    private String sellHouseType;
    private String sellHouseOrientation;
    private String sellHouseTotalFloor;
    private String sellHouseStyle1;
    private String sellHouseStyle2;
    private String sellHouseStyle3;
    private String sellAcreage;
    private String sellPrice;
    private String sellRenovationType;
    private String sellElevator;
    private String sellOwnership;
    private String sellRemainingYear;
    private String sellNewOrOld;
    private String sellHouseCreateYear;
    private String sellHouseSubway;
    /**
     * Room part of the house number, built when the submit button passes validation: the room text
     * plus "室", or "" when the room field is empty.
     */
    private String houseNumber;

    /**
     * Overwritten in onCreate by getStringExtra, so it may be null; TextUtils.isEmpty treats null
     * and "" alike as create mode, and anything else as edit mode.
     */
    private String houseId = "";

    /**
     * One client serves the details, upload and publish requests; every call is enqueued, so
     * callbacks run off the UI thread.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Set only after a successful details load, and read by initHouseImage right after it is set.
     */
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResult;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sellers_released_next_layout);
        // Binding must follow setContentView so the annotated view fields can be found in the
        // inflated layout.
        Jet.bind(this);
        // The camera app can keep the screen away long enough for the system to destroy this
        // activity. Restoring the photo file and the pending slot here lets the 1903 result find
        // its file and the upload callback find its slot.
        if (savedInstanceState != null) {
            String imagePath = savedInstanceState.getString("image_file");
            if (imagePath != null) {
                imageFile = new File(imagePath);
            }
            viewNumber = savedInstanceState.getString("view_number", "");
        }

        // Missing keys give "", which then goes into the request URLs as an empty value.
        SharedPreferences spf = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sessionId = spf.getString("sessionId", "");
        soleId = spf.getString("soleId", "");
        uid = spf.getString("uid", "");

        Intent intent = getIntent();
        houseId = intent.getStringExtra("house_id");
        sellTitle = intent.getStringExtra("sell_title");
        sellCityAddress = intent.getStringExtra("sell_city_address");
        sellCityCode = intent.getStringExtra("sell_city_code");
        sellHouseCommunity = intent.getStringExtra("sell_house_community");
        sellHouseType = intent.getStringExtra("sell_house_type");
        sellHouseOrientation = intent.getStringExtra("sell_house_orientation");
        sellHouseFloor = intent.getStringExtra("sell_house_floor");
        sellHouseTotalFloor = intent.getStringExtra("sell_house_total_floor");

        sellHouseStyle1 = intent.getStringExtra("sell_house_style1");
        sellHouseStyle2 = intent.getStringExtra("sell_house_style2");
        sellHouseStyle3 = intent.getStringExtra("sell_house_style3");
        sellAcreage = intent.getStringExtra("sell_acreage");
        sellPrice = intent.getStringExtra("sell_price");

        sellRenovationType = intent.getStringExtra("sell_renovation_type");
        sellElevator = intent.getStringExtra("sell_elevator");
        sellOwnership = intent.getStringExtra("sell_ownership");
        sellRemainingYear = intent.getStringExtra("sell_remaining_year");
        sellHouseCreateYear = intent.getStringExtra("sell_house_create_year");
        sellNewOrOld = intent.getStringExtra("sell_new_or_old");
        sellHouseSubway = intent.getStringExtra("sell_house_subway");

        // City and community are joined with no separator for display only; the two parts are
        // still sent separately as "city" and "detailAddress".
        sellHouseAddress.setText(sellCityAddress + sellHouseCommunity);

        // The list argument is not read by initWheelViewData; the items come from the shared
        // array.
        initWheelViewData(sellersReleasedNextWv1, sellNextData1, sellNextList1);
        initWheelViewData(sellersReleasedNextWv2, sellNextData1, sellNextList1);

        // Every touch on the scroll view clears any earlier disallow-intercept request on its
        // parent, undoing what a wheel touch set. Returning false lets the ScrollView handle the
        // touch normally.
        sellersReleasedNextSc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewParent viewParent = findViewById(R.id.sellers_released_next_sc).getParent();
                viewParent.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        // A house id means edit mode, so the stored listing is loaded before the user edits.
        if (!TextUtils.isEmpty(houseId)) {
            initHouseDetails(houseId);
        }

    }

    /**
     * Loads one listing and fills the form from it. When NetUtil reports -1, no request, dialog or
     * message occurs and the form stays blank; otherwise the loading dialog is shown and dismissed
     * in every callback branch.
     */
    private void initHouseDetails(String houseId) {
        if (NetUtil.getInstance().getNetWorkState(SellersReleasedNextAct.this) != -1) {//判断网络
            DialogForLoading.getInstance().show(SellersReleasedNextAct.this);
            // GET request with the house id in the path and the current user id as a query
            // parameter.
            Request request = new Request.Builder()
                    .url("http://203.0.113.10:8080/house-api/house/house/" + houseId + "?userId=" + uid)
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();
                            Toast.makeText(SellersReleasedNextAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final Gson gson = new Gson();
                    HouseDetailsRequest parsedRequest = null;
                    // A malformed body throws JsonParseException and leaves parsedRequest null,
                    // which the next check treats the same as a server-reported failure.
                    try {
                        parsedRequest = gson.fromJson(response.body().string(), HouseDetailsRequest.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                    final HouseDetailsRequest houseDetailsRequest = parsedRequest;
                    // The form is filled only when the body parsed and the server flagged success;
                    // anything else shows the retry toast.
                    if (houseDetailsRequest != null && houseDetailsRequest.isSuccess()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                //请求成功后设置那些数据
                                houseDetailsResult = houseDetailsRequest.getResult();
                                initHouseImage();
                                sellHouseContent.setText(houseDetailsResult.getRemark());
                                // String.valueOf turns a missing house number into the text
                                // "null", which initHouseNumber skips, leaving both wheels and the
                                // room field at their defaults.
                                initHouseNumber(String.valueOf(houseDetailsResult.getHouseNumber()));
                                // Storing the loaded location means a resubmission without a new
                                // meeting photo sends the same coordinates and address back.
                                locationAddress = valueOrEmpty(houseDetailsResult.getLocationAddress());
                                sellHouseReservationAddress.setText(locationAddress);
                                longitude = valueOrEmpty(houseDetailsResult.getLongitude());
                                latitude = valueOrEmpty(houseDetailsResult.getLatitude());
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                Toast.makeText(SellersReleasedNextAct.this, "房屋信息获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Maps null to "" so later emptiness checks treat missing data as an empty slot; other values
     * go through String.valueOf, so the number 120.5 becomes "120.5".
     */
    private static String valueOrEmpty(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Copies the six room URLs and the meeting URL from the loaded result into the fields that
     * control slot clicks and submission, then loads each slot's image with Glide. The meeting
     * image is loaded only when non-empty, so its slot otherwise keeps the image from the layout.
     */
    private void initHouseImage() {
        masterBrImg = valueOrEmpty(houseDetailsResult.getMasterBrImg());
        secondBrImg = valueOrEmpty(houseDetailsResult.getSencondBrImg());
        livingRoomImg = valueOrEmpty(houseDetailsResult.getLivingRoomImg());
        kitchenImg = valueOrEmpty(houseDetailsResult.getKitchenImg());
        toiletImg = valueOrEmpty(houseDetailsResult.getToiletImg());
        otherRoomImg = valueOrEmpty(houseDetailsResult.getOtherRoomImg());
        meetingImg = valueOrEmpty(houseDetailsResult.getMeetingImg());
        Glide.with(this).load(masterBrImg).into(sellersReleasedNextIv1);
        Glide.with(this).load(secondBrImg).into(sellersReleasedNextIv2);
        Glide.with(this).load(livingRoomImg).into(sellersReleasedNextIv3);
        Glide.with(this).load(kitchenImg).into(sellersReleasedNextIv4);
        Glide.with(this).load(toiletImg).into(sellersReleasedNextIv5);
        Glide.with(this).load(otherRoomImg).into(sellersReleasedNextIv6);
        if (!TextUtils.isEmpty(meetingImg)) {
            Glide.with(this).load(meetingImg).into(sellHouseLocationIv);
        }
    }

    /**
     * Reverses the format built on submit. "3号楼2单元501室" becomes "3-2-501" after the replacements
     * and splits into ["3","2","501"], selecting wheel positions 2 and 1 and filling the room
     * field with "501".
     */
    private void initHouseNumber(String houseNumber) {
        if (!TextUtils.equals("null", houseNumber) && !TextUtils.isEmpty(houseNumber)) {
            houseNumber = houseNumber.replace("号楼", "-");
            houseNumber = houseNumber.replace("单元", "-");
            houseNumber = houseNumber.replace("室", "");
            String[] str2 = houseNumber.split("[-]");
            // Without a room part, "3号楼2单元" becomes "3-2-". Java's split drops the trailing empty
            // string, giving two parts, so only the wheels are set and the room field stays empty.
            if (str2.length == 3) {
                sellersReleasedNextWv1.setSelectedPosition(Integer.parseInt(str2[0]) - 1);
                sellersReleasedNextWv2.setSelectedPosition(Integer.parseInt(str2[1]) - 1);
                sellersReleasedNextEt1.setText(str2[2]);
            } else {
                sellersReleasedNextWv1.setSelectedPosition(Integer.parseInt(str2[0]) - 1);
                sellersReleasedNextWv2.setSelectedPosition(Integer.parseInt(str2[1]) - 1);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sellers_released_next_back:
                finish();
                break;
            // Each photo slot follows the same pattern: record the slot first so the upload
            // callback knows where the URL belongs, then open the chooser if empty or the replace
            // popup if filled.
            case R.id.sellers_released_next_iv1:
                viewNumber = "1";
                if (TextUtils.isEmpty(masterBrImg)) {
                    tag = "1";
                    showCameraPW(tag);
                } else {
                    showReplacePW(masterBrImg);
                }
                break;
            case R.id.sellers_released_next_iv2:
                viewNumber = "2";
                if (TextUtils.isEmpty(secondBrImg)) {
                    tag = "1";
                    showCameraPW(tag);
                } else {
                    showReplacePW(secondBrImg);
                }
                break;
            case R.id.sellers_released_next_iv3:
                viewNumber = "3";
                if (TextUtils.isEmpty(livingRoomImg)) {
                    tag = "1";
                    showCameraPW(tag);
                } else {
                    showReplacePW(livingRoomImg);
                }
                break;
            case R.id.sellers_released_next_iv4:
                viewNumber = "4";
                if (TextUtils.isEmpty(kitchenImg)) {
                    tag = "1";
                    showCameraPW(tag);
                } else {
                    showReplacePW(kitchenImg);
                }
                break;
            case R.id.sellers_released_next_iv5:
                viewNumber = "5";
                if (TextUtils.isEmpty(toiletImg)) {
                    tag = "1";
                    showCameraPW(tag);
                } else {
                    showReplacePW(toiletImg);
                }
                break;
            case R.id.sellers_released_next_iv6:
                viewNumber = "6";
                if (TextUtils.isEmpty(otherRoomImg)) {
                    tag = "1";
                    showCameraPW(tag);
                } else {
                    showReplacePW(otherRoomImg);
                }
                break;
            // The meeting slot uses chooser mode "2", so a camera photo here also refreshes the
            // location and meeting address.
            case R.id.sell_house_location_iv:
                viewNumber = "7";
                if (TextUtils.isEmpty(meetingImg)) {
                    tag = "2";
                    showCameraPW(tag);
                } else {
                    showReplacePW(meetingImg);
                }
                break;
            // The six room photos are checked in slot order and the first empty one stops
            // submission with the same toast; the meeting photo is not required.
            case R.id.sellers_released_next_btn:
                if (TextUtils.isEmpty(masterBrImg)) {
                    Toast.makeText(this, "为保证房屋的信息完整，请补全房屋的照片", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(secondBrImg)) {
                        Toast.makeText(this, "为保证房屋的信息完整，请补全房屋的照片", Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.isEmpty(livingRoomImg)) {
                            Toast.makeText(this, "为保证房屋的信息完整，请补全房屋的照片", Toast.LENGTH_SHORT).show();
                        } else {
                            if (TextUtils.isEmpty(kitchenImg)) {
                                Toast.makeText(this, "为保证房屋的信息完整，请补全房屋的照片", Toast.LENGTH_SHORT).show();
                            } else {
                                if (TextUtils.isEmpty(toiletImg)) {
                                    Toast.makeText(this, "为保证房屋的信息完整，请补全房屋的照片", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (TextUtils.isEmpty(otherRoomImg)) {
                                        Toast.makeText(this, "为保证房屋的信息完整，请补全房屋的照片", Toast.LENGTH_SHORT).show();
                                    } else {

                                        // The remark passes only if the filter leaves its trimmed
                                        // text unchanged; any character the filter alters blocks
                                        // submission.
                                        if (!TextUtils.equals(sellHouseContent.getText().toString().trim(), GlobalConsts.stringFilter(sellHouseContent.getText().toString().trim()))) {
                                            Toast.makeText(this, "其他说明的内容只能为文字或英文字母", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // houseNumber is fixed here, before the remind popup
                                            // opens, because the confirm handler reads it when
                                            // building the JSON.
                                            if (TextUtils.equals("", sellersReleasedNextEt1.getText().toString().trim())) {
                                                houseNumber = "";
                                            } else {
                                                houseNumber = sellersReleasedNextEt1.getText().toString().trim() + "室";
                                            }
                                            showRemindPW();
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // In meeting mode the location is fetched before the camera opens. A null or empty
            // list leaves the previous longitude, latitude and address in place.
            case R.id.real_location_camera:
                if (TextUtils.equals("2", tag)) {
                    locationList = GetLocationMessage.getDefault().getAddress(this);
                    if (locationList != null) {
                        if (!locationList.isEmpty()) {
                            longitude = locationList.get(0);
                            latitude = locationList.get(1);
                            locationAddress = locationList.get(2);
                            sellHouseReservationAddress.setText(locationList.get(2));
                        }
                    }
                    Log.d(TAG, "onClick: " + locationList);
                }
                // The camera opens only when IsCameraCanUse.isSDCard returns true; otherwise the
                // chooser stays open and nothing else happens.
                if (IsCameraCanUse.isSDCard(this)) {
                    accessCameraPermissions();
                    destroyPopupWindow();
                }
                break;
            // The gallery path has no storage check; the chooser closes right after the permission
            // check or gallery launch.
            case R.id.real_location_album:
                accessAlbumPermissions();
                destroyPopupWindow();
                break;
            case R.id.real_location_cancel:
                if (displayPW != null && displayPW.isShowing()) {
                    displayPW.dismiss();
                }
                break;
            // Dismissing runs the popup's dismiss listener, which restores full window alpha.
            case R.id.remind_pw_cancel:
                remindPW.dismiss();
                break;
            // Confirm closes the popup, then takes one of two branches: no house id sends a POST
            // to create the listing, and a house id sends a PUT with an "id" key to update it.
            case R.id.remind_pw_determine:
                remindPW.dismiss();
                if (TextUtils.isEmpty(houseId)) {
                    DialogForLoading.getInstance().show(this);
                    JSONObject sellersReleaseObj = null;
                    try {
                        // The house number is rebuilt from the wheels and houseNumber; wheels at
                        // "3" and "2" with room text "501" give "3号楼2单元501室". The meeting address
                        // is read from the view, not from locationAddress.
                        sellersReleaseObj = new JSONObject()
                                .put("acreage", sellAcreage)
                                .put("area", sellCityCode)
                                .put("bathroomCount", sellHouseStyle3)
                                .put("city", sellCityAddress)
                                .put("detailAddress", sellHouseCommunity)
                                .put("floor", sellHouseFloor)
                                .put("hasElevator", sellElevator)
                                .put("houseNumber", sellersReleasedNextWv1.getSelectedItem() + "号楼" + sellersReleasedNextWv2.getSelectedItem() + "单元" + houseNumber)
                                .put("houseType", sellHouseType)
                                .put("isSubwayHouse", sellHouseSubway)
                                .put("kitchenImg", kitchenImg)
                                .put("latitude", latitude)
                                .put("layout", sellHouseStyle1)
                                .put("livingRoomCount", sellHouseStyle2)
                                .put("livingRoomImg", livingRoomImg)
                                .put("locationAddress", locationAddress)
                                .put("longitude", longitude)
                                .put("masterBrImg", masterBrImg)
                                .put("meetingAddr", sellHouseReservationAddress.getText().toString().trim())
                                .put("meetingImg", meetingImg)
                                .put("orientation", sellHouseOrientation)
                                .put("otherRoomImg", otherRoomImg)
                                .put("ownership", sellOwnership)
                                .put("remainingYear", sellRemainingYear)
                                .put("remark", sellHouseContent.getText().toString().trim())
                                .put("renovationType", sellRenovationType)
                                .put("saleType", sellNewOrOld)
                                .put("sencondBrImg", secondBrImg)
                                .put("title", sellTitle)
                                .put("toiletImg", toiletImg)
                                .put("totalFloor", sellHouseTotalFloor)
                                .put("totalPrice", sellPrice)
                                .put("yearsCreate", sellHouseCreateYear);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // org.json escapes forward slashes as "\/" in its output, so this replacement
                    // sends image URLs and other text with plain slashes.
                    RequestBody requestBody = RequestBody.create(GlobalConsts.JSON, String.valueOf(sellersReleaseObj).replace("\\/", "/"));
                    // Session values travel as query parameters on the publish URL, not as
                    // headers.
                    Request request = new Request.Builder()
                            .url("http://203.0.113.10:8080/house-api/house/houseSale/forMy?jsessionid=" + sessionId + "&soleId=" + soleId)
                            .post(requestBody)
                            .build();
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogForLoading.getInstance().dismiss();
                                    Toast.makeText(SellersReleasedNextAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            final Gson gson = new Gson();
                            // The body is parsed on the OkHttp thread; only view work is moved to
                            // the UI thread.
                            final ReleaseRequest releaseRequest = gson.fromJson(response.body().string(), ReleaseRequest.class);
                            if (releaseRequest.isSuccess()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogForLoading.getInstance().dismiss();
                                        // The previous step's activity is finished via AppManager
                                        // right away, while this one stays open until the dialog's
                                        // button is pressed.
                                        AppManager.getAppManager().finishActivity(SellersReleasedAct.class);
                                        dialog = new DialogByOneButton(SellersReleasedNextAct.this, "提示", "卖房需求发布成功", "确定");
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
                                        Toast.makeText(SellersReleasedNextAct.this, "卖房需求发布失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // Edit branch: same body as the create branch plus "id", sent with PUT to the
                    // same URL.
                    DialogForLoading.getInstance().show(this);
                    JSONObject sellersReleaseObj = null;
                    try {
                        sellersReleaseObj = new JSONObject()
                                .put("acreage", sellAcreage)
                                .put("area", sellCityCode)
                                .put("bathroomCount", sellHouseStyle3)
                                .put("city", sellCityAddress)
                                .put("detailAddress", sellHouseCommunity)
                                .put("floor", sellHouseFloor)
                                .put("hasElevator", sellElevator)
                                .put("houseNumber", sellersReleasedNextWv1.getSelectedItem() + "号楼" + sellersReleasedNextWv2.getSelectedItem() + "单元" + houseNumber)
                                .put("houseType", sellHouseType)
                                .put("id", houseId)
                                .put("isSubwayHouse", sellHouseSubway)
                                .put("kitchenImg", kitchenImg)
                                .put("latitude", latitude)
                                .put("layout", sellHouseStyle1)
                                .put("livingRoomCount", sellHouseStyle2)
                                .put("livingRoomImg", livingRoomImg)
                                .put("locationAddress", locationAddress)
                                .put("longitude", longitude)
                                .put("masterBrImg", masterBrImg)
                                .put("meetingAddr", sellHouseReservationAddress.getText().toString().trim())
                                .put("meetingImg", meetingImg)
                                .put("orientation", sellHouseOrientation)
                                .put("otherRoomImg", otherRoomImg)
                                .put("ownership", sellOwnership)
                                .put("remainingYear", sellRemainingYear)
                                .put("remark", sellHouseContent.getText().toString().trim())
                                .put("renovationType", sellRenovationType)
                                .put("saleType", sellNewOrOld)
                                .put("sencondBrImg", secondBrImg)
                                .put("title", sellTitle)
                                .put("toiletImg", toiletImg)
                                .put("totalFloor", sellHouseTotalFloor)
                                .put("totalPrice", sellPrice)
                                .put("yearsCreate", sellHouseCreateYear);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RequestBody requestBody = RequestBody.create(GlobalConsts.JSON, String.valueOf(sellersReleaseObj).replace("\\/", "/"));
                    Request request = new Request.Builder()
                            .url("http://203.0.113.10:8080/house-api/house/houseSale/forMy?jsessionid=" + sessionId + "&soleId=" + soleId)
                            .put(requestBody)
                            .build();
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogForLoading.getInstance().dismiss();
                                    Toast.makeText(SellersReleasedNextAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            final Gson gson = new Gson();
                            // Parsed like the create response; the success flag picks between the
                            // success dialog and the retry toast.
                            final ReleaseRequest releaseRequest = gson.fromJson(response.body().string(), ReleaseRequest.class);
                            if (releaseRequest.isSuccess()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogForLoading.getInstance().dismiss();
                                        // As with create, the earlier step is closed immediately
                                        // and this screen closes once the dialog is confirmed.
                                        AppManager.getAppManager().finishActivity(SellersReleasedAct.class);
                                        dialog = new DialogByOneButton(SellersReleasedNextAct.this, "提示", "卖房需求修改成功", "确定");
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
                                        Toast.makeText(SellersReleasedNextAct.this, "卖房需求修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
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
     * Builds a new confirmation popup on each call. Its width is nine tenths of the screen in
     * integer math, so 1085 pixels gives 1085/10 = 108, times 9 = 972.
     */
    private void showRemindPW() {
        remindView = View.inflate(this, R.layout.remind_pw, null);
        int width = ScreenUtils.getScreenWidth(this) / 10 * 9;
        remindPW = new PopupWindow(remindView, width, LinearLayout.LayoutParams.WRAP_CONTENT);
        backgroundAlpha(0.5f);
        TextView remindCancel = (TextView) remindView.findViewById(R.id.remind_pw_cancel);
        final TextView remindDetermine = (TextView) remindView.findViewById(R.id.remind_pw_determine);
        CheckBox remindCb = (CheckBox) remindView.findViewById(R.id.remind_pw_cb);
        // In edit mode the confirm label reads as a modify action instead of the layout's default
        // text.
        if (!TextUtils.isEmpty(houseId)) {
            remindDetermine.setText("确定修改");
        }
        // The checkbox toggles whether the confirm button is enabled and switches its colour
        // between yellow and the unchecked colour; confirm clicks go to onClick's
        // remind_pw_determine case.
        remindCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    remindDetermine.setEnabled(true);
                    remindDetermine.setTextColor(ContextCompat.getColor(SellersReleasedNextAct.this, R.color.yellow));
                } else {
                    remindDetermine.setEnabled(false);
                    remindDetermine.setTextColor(ContextCompat.getColor(SellersReleasedNextAct.this, R.color.text_un_check));
                }
            }
        });
        // Both buttons use the activity's onClick, which is why their ids appear in that switch.
        remindCancel.setOnClickListener(this);
        remindDetermine.setOnClickListener(this);
        // Not focusable and not dismissed by outside touches; together with dispatchTouchEvent,
        // the user can leave only through the popup's own buttons.
        remindPW.setFocusable(false);
        remindPW.setOutsideTouchable(false);
        remindPW.setBackgroundDrawable(new ColorDrawable(0));
        remindPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        remindPW.showAtLocation(remindView, Gravity.CENTER, 0, 0);
        // Restores the full window alpha lowered to 0.5 above.
        remindPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Chooses the chooser layout by mode, then finds camera, album and cancel buttons by the same
     * ids in whichever layout was inflated and routes them to onClick.
     */
    private void showCameraPW(String tag) {
        if (TextUtils.equals("1", tag)) {
            popupView = View.inflate(this, R.layout.real_location_pw_layout, null);
        } else if (TextUtils.equals("2", tag)) {
            popupView = View.inflate(this, R.layout.real_location_pw_no_layout, null);
        }
        displayPW = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        backgroundAlpha(0.6f);
        realLocationCamera = (Button) popupView.findViewById(R.id.real_location_camera);
        realLocationAlbum = (Button) popupView.findViewById(R.id.real_location_album);
        realLocationCancel = (Button) popupView.findViewById(R.id.real_location_cancel);
        realLocationCamera.setOnClickListener(this);
        realLocationAlbum.setOnClickListener(this);
        realLocationCancel.setOnClickListener(this);
        // Focusable and outside-touchable, so tapping outside dismisses it; the dismiss listener
        // then restores window alpha.
        displayPW.setFocusable(true);
        displayPW.setOutsideTouchable(true);
        displayPW.setAnimationStyle(R.style.AnimationDownFade);
        displayPW.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        displayPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Offers view, replace and cancel for a filled slot; image is captured so the large view shows
     * the URL current when the popup opened.
     */
    private void showReplacePW(final String image) {
        replaceView = View.inflate(this, R.layout.replace_image_pw_layout, null);
        replacePW = new PopupWindow(replaceView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        backgroundAlpha(0.6f);
        Button replaceImageLook = (Button) replaceView.findViewById(R.id.replace_image_look);
        Button replaceImageBtn = (Button) replaceView.findViewById(R.id.replace_image_btn);
        Button replaceImageCancel = (Button) replaceView.findViewById(R.id.replace_image_cancel);
        replaceImageLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replacePW.dismiss();
                imageIntent = new Intent(SellersReleasedNextAct.this, ShowBigImageAct.class);
                imageIntent.putExtra("image", image);
                startActivity(imageIntent);
            }
        });
        replaceImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replacePW.dismiss();
                // For the meeting slot the user must confirm first, because choosing the camera
                // afterwards also refetches the location and overwrites the meeting address.
                if (TextUtils.equals("7", viewNumber)) {
                    dialog2 = new DialogByTwoButton(SellersReleasedNextAct.this, "提示", "确定要修改预约地址以及预约地址的照片等信息吗？", "取消", "确定");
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
                    // Room slots go straight to the chooser; viewNumber was already set by the
                    // slot click, so the new upload replaces that slot's URL.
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
                backgroundAlpha(1f);
            }
        });
    }


    /**
     * Current millisecond count plus ".jpg", giving each capture its own file name.
     */
    private String getPhotoFileName() {
        return System.currentTimeMillis() + ".jpg";
    }

    /**
     * Permission request code 0. When the camera permission is missing, this only asks for it; the
     * camera opens here only when the permission is already held.
     */
    private void accessCameraPermissions() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, "需要开启拍照权限，请授权以获取更好的服务", 0, Manifest.permission.CAMERA);
        } else {
            //有权限
            UseCameraToTakePhoto();
        }
    }

    /**
     * Starts the camera only if some app handles the capture intent. The photo goes to a file in
     * the external storage root, shared through FileProviderUtils, and result code 1903 is read
     * back in onActivityResult.
     */
    private void UseCameraToTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            imageFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
            Uri fileUri = FileProviderUtils.getUriForFile(this, imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, 1903);
        }
    }

    /**
     * Same pattern as the camera path, gated on the external storage write permission.
     */
    public void accessAlbumPermissions() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, "需要开启访问相册权限，请授权以获取更好的服务", 0, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            //有权限
            accessAlbumsUsingPhotos();
        }
    }

    /**
     * Asks for any image through GET_CONTENT; the picked item returns with request code 1902.
     */
    public void accessAlbumsUsingPhotos() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1902);
    }

    /**
     * Both paths decode the chosen image to a Bitmap, pass it to BitmapUtils.BitmapConvertToFile
     * with 300, and upload the resulting file. Slot routing happens later, in the upload callback,
     * through viewNumber.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String filePath;
        switch (requestCode) {
            case 1902:
                // A gallery result needs the returned Intent to locate the picked image, so a
                // missing Intent is ignored.
                if (resultCode == RESULT_OK && data != null) {
                    //4.4以上用getFilePathByKitKat方法处理得到图片绝对路径
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        filePath = ProvidersPath.getDefault().getFilePathByKitKat(this, data);
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        File file = BitmapUtils.BitmapConvertToFile(bitmap, 300);
                        upImgFile(file);
                    } else {
                        //4.4以下用getFilePath方法处理得到图片绝对路径
                        filePath = ProvidersPath.getDefault().getFilePath(this, data);
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        File file = BitmapUtils.BitmapConvertToFile(bitmap, 300);
                        upImgFile(file);
                    }
                }
                break;
            case 1903:
                // The camera writes to imageFile rather than returning data, so the photo is read
                // from that file, restored in onCreate if the activity was recreated.
                if (resultCode == RESULT_OK) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    File file = BitmapUtils.BitmapConvertToFile(bitmap, 300);
                    upImgFile(file);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uploads one image as a multipart form part named "image" with the file's own name. The
     * server's result string is stored as the URL of the slot named by viewNumber when the
     * callback runs on the UI thread.
     */
    private void upImgFile(File imageFile) {
        DialogForLoading.getInstance().show(this);
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", imageFile.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), imageFile))
                .build();
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8080/house-api/image/upload")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SellersReleasedNextAct.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogForLoading.getInstance().dismiss();
                        Toast.makeText(SellersReleasedNextAct.this, "图片上传失败，请检查网络设置后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson uploadImageGson = new Gson();
                final UploadImageRequest uploadImageRequest = uploadImageGson.fromJson(response.body().string(), UploadImageRequest.class);
                SellersReleasedNextAct.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The slot is read from viewNumber at callback time; after a successful
                        // upload it is reset to "", so a second response with no pending slot
                        // updates no field.
                        if (uploadImageRequest.isSuccess()) {
                            DialogForLoading.getInstance().dismiss();
                            if (TextUtils.equals("1", viewNumber)) {
                                masterBrImg = uploadImageRequest.getResult();
                                Glide.with(SellersReleasedNextAct.this).load(masterBrImg).into(sellersReleasedNextIv1);
                                viewNumber = "";
                            } else if (TextUtils.equals("2", viewNumber)) {
                                secondBrImg = uploadImageRequest.getResult();
                                Glide.with(SellersReleasedNextAct.this).load(secondBrImg).into(sellersReleasedNextIv2);
                                viewNumber = "";
                            } else if (TextUtils.equals("3", viewNumber)) {
                                livingRoomImg = uploadImageRequest.getResult();
                                Glide.with(SellersReleasedNextAct.this).load(livingRoomImg).into(sellersReleasedNextIv3);
                                viewNumber = "";
                            } else if (TextUtils.equals("4", viewNumber)) {
                                kitchenImg = uploadImageRequest.getResult();
                                Glide.with(SellersReleasedNextAct.this).load(kitchenImg).into(sellersReleasedNextIv4);
                                viewNumber = "";
                            } else if (TextUtils.equals("5", viewNumber)) {
                                toiletImg = uploadImageRequest.getResult();
                                Glide.with(SellersReleasedNextAct.this).load(toiletImg).into(sellersReleasedNextIv5);
                                viewNumber = "";
                            } else if (TextUtils.equals("6", viewNumber)) {
                                otherRoomImg = uploadImageRequest.getResult();
                                Glide.with(SellersReleasedNextAct.this).load(otherRoomImg).into(sellersReleasedNextIv6);
                                viewNumber = "";
                            } else if (TextUtils.equals("7", viewNumber)) {
                                meetingImg = uploadImageRequest.getResult();
                                Glide.with(SellersReleasedNextAct.this).load(meetingImg).into(sellHouseLocationIv);
                                viewNumber = "";
                            }
                        } else {
                            DialogForLoading.getInstance().dismiss();
                            Toast.makeText(SellersReleasedNextAct.this, "图片上传失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Pairs with the restore block in onCreate, keeping the camera file path and pending slot
     * across activity recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageFile != null) {
            outState.putString("image_file", imageFile.getAbsolutePath());
        }
        outState.putString("view_number", viewNumber);
    }

    /**
     * Forwards the permission result to EasyPermissions, with this activity as the receiver of its
     * callbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Closes the chooser before the camera or gallery takes over, and sets isShowingPW.
     */
    private void destroyPopupWindow() {
        if (displayPW != null && displayPW.isShowing()) {
            displayPW.dismiss();
        }
        isShowingPW = true;
    }


    /**
     * Touching a wheel asks the ancestors, up to the ScrollView, not to intercept, so vertical
     * drags turn the wheel instead of scrolling the page; the ScrollView's own listener clears
     * this on its next touch. Offset 1 is passed to WheelView with the array's items.
     */
    private void initWheelViewData(final WheelView wheelView, String[] areaStr, List<String> areaList) {
        wheelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                wheelView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        List<String> list12 = Arrays.asList(areaStr);
        wheelView.setOffset(1);
        wheelView.setItems(list12);
    }


    //设置背景界面透明度
    public void backgroundAlpha(float bgAlpha) {
        // Dims the activity window behind a popup: 0.5 for the remind popup, 0.6 for the chooser
        // and replace popups, and 1 from each dismiss listener to restore it. FLAG_DIM_BEHIND is
        // added on every call.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While remindPW is showing, touches are not dispatched and false is returned, so the form
        // cannot change behind the confirmation; when it is null or dismissed, touches flow
        // normally.
        return (remindPW == null || !remindPW.isShowing()) && super.dispatchTouchEvent(ev);
    }

}
