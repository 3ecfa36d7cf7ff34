/*
 * Lets the user change where and how a listed house is shown for viewing: it loads the house's
 * details, fills the address fields and the building and unit wheels, and lets the user take a new
 * location photo. The house id comes from the launching intent, and the detail request runs
 * through OkHttp callbacks that return to the UI thread with runOnUiThread. A new photo goes from
 * the camera to a compressed file, is uploaded, and the returned URL replaces imagePath.
 * Submitting sends a PUT with the full house record, rebuilt from the loaded houseDetailsResult
 * plus the edited address, house number, location list and photo URL. The save only works after
 * the detail load has succeeded, since that is the only place houseDetailsResult is set.
 */
package com.cn.evneren.view.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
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
import com.cn.evneren.util.BitmapUtils;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FileProviderUtils;
import com.cn.evneren.util.GetLocationMessage;
import com.cn.evneren.util.GlobalConsts;
import com.cn.evneren.util.IsCameraCanUse;
import com.cn.evneren.util.NetUtil;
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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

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
 * Implements OnClickListener so that the Jet-bound views and the buttons inflated into the photo
 * popup all reach the one onClick switch, told apart by view id.
 */
public class AppointmentInformationPerfectAct extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "test";
    @JFindView(R.id.appointment_information_perfect_back)
    @JFindViewOnClick(R.id.appointment_information_perfect_back)
    private ImageView appointmentInformationPerfectBack;
    @JFindView(R.id.appointment_information_perfect_btn)
    @JFindViewOnClick(R.id.appointment_information_perfect_btn)
    private Button appointmentInformationPerfectBtn;
    @JFindView(R.id.appointment_information_perfect_location_iv)
    @JFindViewOnClick(R.id.appointment_information_perfect_location_iv)
    private ImageView appointmentInformationPerfectLocationIv;
    @JFindView(R.id.appointment_information_perfect_et1)
    @JFindViewOnClick(R.id.appointment_information_perfect_et1)
    private EditText appointmentInformationPerfectEt1;
    @JFindView(R.id.appointment_information_perfect_wv1)
    @JFindViewOnClick(R.id.appointment_information_perfect_wv1)
    private WheelView appointmentInformationPerfectWv1;
    @JFindView(R.id.appointment_information_perfect_wv2)
    @JFindViewOnClick(R.id.appointment_information_perfect_wv2)
    private WheelView appointmentInformationPerfectWv2;
    //房源的编号
    private String houseID;
    //弹出的window
    private PopupWindow displayPW;
    private Button replaceImageLook;
    private Button replaceImageBtn;
    private Button replaceImageCancel;
    private View popupView;
    //重新拍摄的图片
    private String imagePath = "";
    private boolean isShowingPW;
    //拍照后的照片
    private File imageFile;
    private Bitmap bitmap;
    /**
     * Extra "appointment_house_id". When it is non-empty it is the id loaded at start, and after a
     * successful save the screen returns RESULT_OK with STATUS "success" to its caller.
     */
    private String appointmentHouseId;
    /**
     * Read from the "user_info" preferences in onCreate, and "" when the key is absent. userId
     * goes into the detail query, while sessionId and soleId go into the save URL.
     */
    private String userId;
    private String sessionId;
    private String soleId;
    /**
     * One client serves the detail load, the image upload and the save. Each call is enqueued, so
     * its callbacks run on an OkHttp worker thread and not on the main thread.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Set only when the detail response reports success. doPositive copies most fields of the PUT
     * body from it, so the house must have finished loading before the user confirms.
     */
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResult;
    private List<String> dataList1 = new ArrayList<>();
    private List<String> dataList2 = new ArrayList<>();
    private DialogByOneButton dialog;
    /**
     * Filled by GetLocationMessage before a photo is taken and again on submit. Index 0 is sent as
     * longitude, index 1 as latitude and index 2 as locationAddress, and index 2 is also shown in
     * the address label.
     */
    private List<String> locationList = new ArrayList<>();
    @JFindView(R.id.appointment_information_perfect_location_ed1)
    private EditText appointmentInformationPerfectLocationEd1;
    @JFindView(R.id.appointment_information_perfect_location_ed2)
    private EditText appointmentInformationPerfectLocationEd2;
    @JFindView(R.id.appointment_information_perfect_sv)
    private ScrollView appointmentInformationPerfectLocationSv;
    @JFindView(R.id.appointment_information_perfect_location_add)
    private TextView appointmentInformationPerfectLocationAdd;
    /**
     * Area code taken from the loaded house and sent back unchanged as "area" in the save body.
     */
    private String cityCode = "";
    /**
     * Extra "modify_house_id", used only when no appointment id was passed.
     */
    private String houseId;
    private String houseType;
    private DialogByTwoButton dialog2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_information_perfect_layout);
        // Binding has to come after setContentView so the annotated views exist. It fills the
        // @JFindView fields and sends @JFindViewOnClick clicks to onClick.
        Jet.bind(this);
        //获取用户ID
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        userId = sharedPreferences.getString("uid", "");
        sessionId = sharedPreferences.getString("sessionId", "");
        soleId = sharedPreferences.getString("soleId", "");
        Intent intent = getIntent();
        appointmentHouseId = intent.getStringExtra("appointment_house_id");
        houseId = intent.getStringExtra("modify_house_id");
        houseType = intent.getStringExtra("modify_house_type");
        // The appointment id takes priority; the modify id is the fallback when the appointment
        // extra is missing or empty.
        if (!TextUtils.isEmpty(appointmentHouseId)) {
            initHouseData(appointmentHouseId);
        } else {
            initHouseData(houseId);
        }
        //加载滚轮
        initWheelViewData(appointmentInformationPerfectWv1, GlobalConsts.dataString4, dataList1);
        // Both wheels receive the same GlobalConsts.dataString4 array, so building and unit offer
        // the same choices.
        initWheelViewData(appointmentInformationPerfectWv2, GlobalConsts.dataString4, dataList1);
        appointmentInformationPerfectLocationSv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Clears the disallow-intercept flag on the ScrollView's parent. Returning false
                // lets the ScrollView still handle the touch itself. This balances the wheels,
                // which set the flag on their own parent while being dragged.
                ViewParent parent = findViewById(R.id.appointment_information_perfect_sv).getParent();
                parent.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
    }

    /**
     * Fetches the house record by id with the user id as a query parameter. It shows the loading
     * dialog first; the dialog is dismissed in the success branch of the callback.
     */
    private void initHouseData(String houseId) {
        // The request is skipped entirely when NetUtil reports -1, leaving every field at its
        // default.
        if (NetUtil.getInstance().getNetWorkState(AppointmentInformationPerfectAct.this) != -1) {
            //访问
            DialogForLoading.getInstance().show(this);
            Request request = new Request.Builder()
                    .url("http://203.0.113.10:8080/house-api/house/house/" + houseId + "?userId=" + userId)
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AppointmentInformationPerfectAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read and parsed by Gson on the worker thread. Only the view
                    // updates are posted to the UI thread, because views may not be touched from
                    // the callback thread.
                    String string = response.body().string();
                    Gson gson = new Gson();
                    final HouseDetailsRequest houseDetailsRequest = gson.fromJson(string, HouseDetailsRequest.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // All state used later (houseID, imagePath, cityCode,
                            // houseDetailsResult) is assigned only inside this success branch.
                            if (houseDetailsRequest.isSuccess()) {
                                DialogForLoading.getInstance().dismiss();
                                //进行页面数据展示
                                houseDetailsResult = houseDetailsRequest.getResult();
                                houseID = String.valueOf(houseDetailsResult.getId());
                                // The stored meeting image becomes imagePath. This lets the popup
                                // offer "view large" and lets submit pass its photo check without
                                // a new photo.
                                imagePath = String.valueOf(houseDetailsResult.getMeetingImg());
                                cityCode = houseDetailsResult.getArea();
                                if (!TextUtils.isEmpty(imagePath)) {
                                    Glide.with(AppointmentInformationPerfectAct.this)
                                            .load(imagePath)
                                            .into(appointmentInformationPerfectLocationIv);
                                }
                                // String.valueOf turns a null field into the text "null", so this
                                // comparison leaves the label untouched when the server sent no
                                // location address.
                                if (!TextUtils.equals("null", String.valueOf(houseDetailsResult.getLocationAddress()))) {
                                    appointmentInformationPerfectLocationAdd.setText(String.valueOf(houseDetailsResult.getLocationAddress()));
                                }
                                if (!TextUtils.equals("null", String.valueOf(houseDetailsResult.getDetailAddress()))) {
                                    appointmentInformationPerfectLocationEd1.setText(String.valueOf(houseDetailsResult.getDetailAddress()));
                                }
                                // The stored house number is split back into the two wheel
                                // positions and the room field, the reverse of how the save builds
                                // it.
                                initHouseNumber(String.valueOf(houseDetailsResult.getHouseNumber()));
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 加载原来你的房间对应的号楼单元室
     *
     * @param houseNumber 房源对应的号楼单元室
     */
    private void initHouseNumber(String houseNumber) {
        // Both a "null" string and an empty string leave the wheels and room field unchanged.
        if (!TextUtils.equals("null", houseNumber)) {
            if (!TextUtils.isEmpty(houseNumber)) {
                // The markers become dashes and the room suffix is dropped. For example,
                // "3号楼2单元501室" becomes "3-2-501", which splits into ["3","2","501"]; the wheels
                // are then set to positions 2 and 1, and the room field to "501".
                String replace = houseNumber.replace("号楼", "-").replace("单元", "-").replace("室", "");
                String[] split = replace.split("[-]");
                // With no room part, "3号楼2单元" becomes "3-2-". String.split drops the trailing
                // empty string, so the array has length 2 and only the wheels are set.
                if (split.length == 3) {
                    // Positions are zero-based while the numbers in the text start at 1, hence the
                    // minus one.
                    appointmentInformationPerfectWv1.setSelectedPosition(Integer.parseInt(split[0]) - 1);
                    appointmentInformationPerfectWv2.setSelectedPosition(Integer.parseInt(split[1]) - 1);
                    appointmentInformationPerfectEt1.setText(split[2]);
                } else {
                    appointmentInformationPerfectWv1.setSelectedPosition(Integer.parseInt(split[0]) - 1);
                    appointmentInformationPerfectWv2.setSelectedPosition(Integer.parseInt(split[1]) - 1);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the screen's back, photo and submit views plus the three popup buttons, which
        // register this activity as their listener in showCameraPW.
        switch (v.getId()) {
            case R.id.appointment_information_perfect_back:
                finish();
                break;
            case R.id.appointment_information_perfect_location_iv:
                //进入照相页面
                showCameraPW();
                break;
            // Shown only when imagePath is non-empty, so the large-image screen always receives a
            // URL or path.
            case R.id.replace_image_look:
                //在点击看大图之后进行隐藏
                displayPW.dismiss();
                //看大图
                Intent intent = new Intent(AppointmentInformationPerfectAct.this, ShowBigImageAct.class);
                intent.putExtra("image", imagePath);
                startActivity(intent);
                break;
            // The location is fetched before the camera opens, so the address label and
            // locationList match where the photo was taken.
            case R.id.replace_image_btn:
                displayPW.dismiss();
                //先获取地址,再去照相
                locationList = GetLocationMessage.getDefault().getAddress(AppointmentInformationPerfectAct.this);
                // Guards the get(2) call when no location could be found.
                if (!locationList.isEmpty()) {
                    appointmentInformationPerfectLocationAdd.setText(locationList.get(2));
                }
                // The camera is used only when IsCameraCanUse reports storage available, because
                // the photo is written to external storage. The popup is closed either way, by the
                // dismiss above.
                if (IsCameraCanUse.isSDCard(this)) {
                    //进行照相
                    accessCameraPermissions();
                    //点击重新拍摄之后隐藏框
                    destroyPopupWindow();
                }
                break;
            case R.id.replace_image_cancel:
                displayPW.dismiss();
                break;
            // Submit refreshes locationList, because its three entries go into the PUT body as
            // longitude, latitude and locationAddress.
            case R.id.appointment_information_perfect_btn:
                //获取地址
                locationList = GetLocationMessage.getDefault().getAddress(AppointmentInformationPerfectAct.this);
                // Checks run in order: address present, address free of filtered characters, photo
                // present. Only the first failing check shows its toast.
                if (TextUtils.equals("", appointmentInformationPerfectLocationEd1.getText().toString().trim())) {
                    Toast.makeText(AppointmentInformationPerfectAct.this, "请选择预约的地址", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.equals(appointmentInformationPerfectLocationEd1.getText().toString().trim(), stringFilter(appointmentInformationPerfectLocationEd1.getText().toString().trim()))) {
                    Toast.makeText(AppointmentInformationPerfectAct.this, "预约地址内容只能接收中文、英文以及数字", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("", imagePath)) {
                    Toast.makeText(AppointmentInformationPerfectAct.this, "请拍摄预约看房的地址照片", Toast.LENGTH_SHORT).show();
                } else {
                    //进行房源位置信息修改，获取所有的信息
                    dialog2 = new DialogByTwoButton(this, "提示", "确定修改预约看房的地点吗？", "取消", "确定");
                    // The save runs only from the confirm button of this two-button dialog; cancel
                    // just closes it.
                    dialog2.show();
                    dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                        @Override
                        public void doNegative() {
                            dialog2.dismiss();
                        }

                        @Override
                        public void doPositive() throws JSONException {
                            dialog2.dismiss();
                            DialogForLoading.getInstance().show(AppointmentInformationPerfectAct.this);
                            // Numeric fields are sent without a trailing ".0". For example, 2.0
                            // becomes "2" and 120.0 becomes "120".
                            String layout = String.valueOf(houseDetailsResult.getLayout()).replaceAll("\\.0", "");
                            String livingRoomCount = String.valueOf(houseDetailsResult.getLivingRoomCount()).replaceAll("\\.0", "");
                            String bathroomCount = String.valueOf(houseDetailsResult.getBathroomCount()).replaceAll("\\.0", "");
                            String totalPrice = String.valueOf(houseDetailsResult.getTotalPrice()).replaceAll("\\.0", "");
                            // Stays null if building the object throws. String.valueOf then yields
                            // the text "null" as the request body.
                            JSONObject jsonObject = null;
                            try {
                                // The house number is rebuilt from the two wheel items and the
                                // room field. For example, "3", "2" and "501" give "3号楼2单元501室",
                                // the format initHouseNumber parses.
                                jsonObject = new JSONObject()
                                        .put("acreage", houseDetailsResult.getAcreage())
                                        .put("area", cityCode)
                                        .put("bathroomCount", bathroomCount)
                                        .put("city", houseDetailsResult.getCity())
                                        .put("detailAddress", houseDetailsResult.getDetailAddress())
                                        .put("floor", houseDetailsResult.getFloor())
                                        .put("hasElevator", houseDetailsResult.getHasElevator())
                                        .put("houseNumber", appointmentInformationPerfectWv1.getSelectedItem() + "号楼" + appointmentInformationPerfectWv2.getSelectedItem() + "单元" + appointmentInformationPerfectEt1.getText().toString().trim() + "室")
                                        .put("houseType", houseDetailsResult.getHouseType())
                                        .put("id", houseID)
                                        .put("isSubwayHouse", houseDetailsResult.getIsSubwayHouse())
                                        .put("kitchenImg", houseDetailsResult.getKitchenImg())
                                        .put("latitude", locationList.get(1))
                                        .put("layout", layout)
                                        .put("livingRoomCount", livingRoomCount)
                                        .put("livingRoomImg", houseDetailsResult.getLivingRoomImg())
                                        .put("locationAddress", locationList.get(2))
                                        .put("longitude", locationList.get(0))
                                        .put("masterBrImg", houseDetailsResult.getMasterBrImg())
                                        .put("meetingAddr", appointmentInformationPerfectLocationEd1.getText().toString().trim() + appointmentInformationPerfectLocationEd2.getText().toString().trim())
                                        .put("meetingImg", imagePath)
                                        .put("orientation", houseDetailsResult.getOrientation())
                                        .put("otherRoomImg", houseDetailsResult.getOtherRoomImg())
                                        .put("ownership", houseDetailsResult.getOwnership())
                                        .put("remainingYear", houseDetailsResult.getRemainingYear())
                                        .put("remark", houseDetailsResult.getRemark())
                                        .put("renovationType", houseDetailsResult.getRenovationType())
                                        .put("saleType", houseDetailsResult.getSaleType())
                                        .put("sencondBrImg", houseDetailsResult.getSencondBrImg())
                                        .put("title", houseDetailsResult.getTitle())
                                        .put("toiletImg", houseDetailsResult.getToiletImg())
                                        .put("totalFloor", houseDetailsResult.getTotalFloor())
                                        .put("totalPrice", totalPrice)
                                        .put("yearsCreate", houseDetailsResult.getYearsCreate());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Removes every backslash from the serialized JSON. Android's
                            // JSONObject escapes "/" as "\/", so this keeps URLs such as the image
                            // paths in plain form.
                            RequestBody requestBody = RequestBody.create(GlobalConsts.JSON, String.valueOf(jsonObject).replace("\\", ""));
                            // The save is a PUT carrying the session values in the query string,
                            // and the whole house record in the JSON body.
                            Request request = new Request.Builder()
                                    .url("http://203.0.113.10:8080/house-api/house/houseSale/forMy?jsessionid=" + sessionId + "&soleId=" + soleId)
                                    .put(requestBody)
                                    .build();
                            okHttpClient.newCall(request).enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    AppointmentInformationPerfectAct.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogForLoading.getInstance().dismiss();
                                            Toast.makeText(AppointmentInformationPerfectAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    String string = response.body().string();
                                    Gson gson = new Gson();
                                    ReleaseRequest releaseRequest = gson.fromJson(string, ReleaseRequest.class);
                                    // The success dialog appears only when the response reports
                                    // success.
                                    if (releaseRequest.isSuccess()) {
                                        //更新信息
                                        AppointmentInformationPerfectAct.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogForLoading.getInstance().dismiss();
                                                dialog = new DialogByOneButton(AppointmentInformationPerfectAct.this, "提示", "预约看房信息修改成功", "确定");
                                                dialog.show();
                                                dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                                    @Override
                                                    public void doPositive() {
                                                        dialog.dismiss();
                                                        // Only a caller that passed an appointment id
                                                        // receives a result; the modify path simply closes.
                                                        if (!TextUtils.isEmpty(appointmentHouseId)) {
                                                            Intent intent = new Intent();
                                                            intent.putExtra("STATUS", "success");
                                                            AppointmentInformationPerfectAct.this.setResult(RESULT_OK, intent);
                                                            finish();
                                                        } else {
                                                            finish();
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });
                }
                break;
        }
    }

    /**
     * Builds a new bottom popup on each call and dims the window behind it. Its dismiss listener
     * restores full opacity, so closing by any button or by an outside tap undims.
     */
    private void showCameraPW() {
        //将布局文件转化为View对象
        popupView = View.inflate(this, R.layout.replace_image_pw_layout, null);
        // Full width and content height, anchored at the bottom further down.
        displayPW = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //背景变暗
        AppointmentInformationPerfectAct.backgroundAlpha(this, 0.6f);
        //设置控件
        replaceImageLook = (Button) popupView.findViewById(R.id.replace_image_look);
        replaceImageBtn = (Button) popupView.findViewById(R.id.replace_image_btn);
        replaceImageCancel = (Button) popupView.findViewById(R.id.replace_image_cancel);
        //设置每个按钮的监听事件
        replaceImageLook.setOnClickListener(this);
        replaceImageBtn.setOnClickListener(this);
        replaceImageCancel.setOnClickListener(this);
        // With no current photo there is nothing to enlarge. The view button is hidden, and the
        // retake button is relabelled as a plain take-photo action.
        if (TextUtils.isEmpty(imagePath)) {
            replaceImageLook.setVisibility(View.GONE);
            replaceImageBtn.setText("拍照");
        }
        //获取焦点
        displayPW.setFocusable(true);
        //设置点击外部区域使窗口消失
        displayPW.setOutsideTouchable(true);
        //动画
        displayPW.setAnimationStyle(R.style.AnimationDownFade);
        //显示在底部
        displayPW.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        //设置一个退出显示的监听事件
        displayPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including the ones from onClick and destroyPopupWindow.
                AppointmentInformationPerfectAct.backgroundAlpha(AppointmentInformationPerfectAct.this, 1f);
            }
        });
    }

    /*
    * 得到对应文件的名字
    * */
    private String getPhotoFileName() {
        // Names the photo after the current time in milliseconds, so each capture gets a new file.
        return System.currentTimeMillis() + ".jpg";
    }

    /**
     * Request code passed to EasyPermissions for the camera permission prompt.
     */
    private static final int PermissionsRequestCode = 0X0000;

    private void accessCameraPermissions() {
        // Without the camera permission, only the permission prompt is shown; with it, the camera
        // opens at once. The prompt result is forwarded in onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, "需要开启拍照权限，请授权以获取更好的服务", PermissionsRequestCode, Manifest.permission.CAMERA);
        } else {
            UseCameraToTakePhoto();
        }
    }

    /*
    * 打开相机进行拍摄照片
    *
    * */
    private void UseCameraToTakePhoto() {
        // Uses the system capture intent. If no app can handle it, resolveActivity returns null
        // and nothing happens.
        Intent openCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (openCamera.resolveActivity(getPackageManager()) != null) {
            //创建File用来放拍照的照片
            imageFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
            //创建Uri
            Uri photoUri = FileProviderUtils.getUriForFile(this, imageFile);
            // Passing EXTRA_OUTPUT makes the camera write the full-size image to imageFile instead
            // of returning a thumbnail in the result intent.
            openCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Request code 1903 must match the case in onActivityResult.
            startActivityForResult(openCamera, 1903);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1903 with RESULT_OK is processed; a cancelled capture leaves imagePath
        // unchanged.
        switch (requestCode) {
            case 1903:
                if (resultCode == RESULT_OK) {
                    //对照片进行压缩处理
                    Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    // The full photo is decoded from the file the camera wrote, then converted by
                    // BitmapUtils into the file that is uploaded.
                    File file = BitmapUtils.BitmapConvertToFile(bitmap, 300);
                    //将图片传递到服务器上
                    upImgFile(file);
                }
                break;
        }
    }

    /*
    * 上传文件图片
    * */
    private void upImgFile(File file) {
        // Uploads the file as a multipart form field named "image" with an octet-stream type. On
        // success, the URL the server returns replaces imagePath.
        DialogForLoading.getInstance().show(AppointmentInformationPerfectAct.this);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8080/house-api/image/upload")
                .post(requestBody)
                .build();
        // The loading dialog is dismissed in onFailure and in the success branch of onResponse.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppointmentInformationPerfectAct.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogForLoading.getInstance().dismiss();
                        Toast.makeText(AppointmentInformationPerfectAct.this, "图片上传失败，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is parsed on the worker thread, and only the view updates are
                // posted to the UI thread.
                String reponseString = response.body().string();
                Gson gson = new Gson();
                final UploadImageRequest uploadImageRequest = gson.fromJson(reponseString, UploadImageRequest.class);
                AppointmentInformationPerfectAct.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uploadImageRequest.isSuccess()) {
                            DialogForLoading.getInstance().dismiss();
                            //展示照片
                            appointmentInformationPerfectLocationAdd.setText(locationList.get(2));
                            // From here on, the popup's view option and the submit check use this
                            // uploaded URL, and the save sends it as meetingImg.
                            imagePath = uploadImageRequest.getResult();
                            Glide.with(AppointmentInformationPerfectAct.this)
                                    .load(imagePath)
                                    .into(appointmentInformationPerfectLocationIv);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission result to EasyPermissions with this activity as receiver, after the
        // framework's own handling.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /*
    * 关闭弹出的window
    * */
    private void destroyPopupWindow() {
        // Dismisses only if a popup exists and is showing. Here the retake case has usually
        // dismissed it already, so this call is then a no-op.
        if (displayPW != null && displayPW.isShowing()) {
            displayPW.dismiss();
        }
        isShowingPW = true;
    }

    /*
       * 加载滚轮数据
       * */
    private void initWheelViewData(final WheelView wheelView, String[] data, List<String> dataList) {
        // While a wheel is touched, its parent is asked not to intercept events, so a vertical
        // drag turns the wheel instead of scrolling the page. Returning false keeps the wheel's
        // own handling.
        wheelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                wheelView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // The list is rebuilt from the array with Arrays.asList, a fixed-size view of that array.
        dataList = Arrays.asList(data);
        // Offset 1 is passed before setItems, so the wheel already has it when the items are set.
        wheelView.setOffset(1);
        wheelView.setItems(dataList);
    }

    /**
     * 设置透明度，使其灰色背景加载
     *
     * @param activity 当前的activity
     * @param bgAlpha  透明度
     */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.6 while the popup is up and 1 after
        // dismissal. FLAG_DIM_BEHIND is added so the lowered alpha takes effect together with the
        // new attributes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[^a-zA-Z0-9\\u4E00-\\u9FA5\"]";
        // The pattern removes every character that is not an ASCII letter, a digit, a double quote
        // or in the range U+4E00 to U+9FA5. For example, "路#12" becomes "路12", so the submit check
        // sees a difference and rejects the address.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // The result is trimmed as well, so on submit, text whose only extra characters are edge
        // spaces still passes, because the input was already trimmed.
        return m.replaceAll("").trim();
    }

}
