/*
 * Lets the user revise an existing viewing appointment for a house: its building, unit and room
 * numbers, its address, and a meeting-place photo with the location where it was taken. onCreate
 * fills the form from Intent extras and the stored session. Tapping the photo opens a popup; its
 * replace action checks location, asks for camera permission and takes a picture into imageFile,
 * and upImgFile compresses and uploads it, then keeps the returned image URL and the current
 * longitude, latitude and address in fields. The submit button checks the inputs, asks for
 * confirmation and posts every field as a form; when the server reports success, the activity
 * returns RESULT_OK to its caller and finishes. imageFile is kept in the saved instance state so
 * that a camera result arriving after the activity is recreated can still be uploaded.
 */
package com.cn.evneren.uiView.my;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.UploadImageRequest;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FileProviderUtils;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.GetLocationMessage;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.LocationManagerUtil;
import com.cn.evneren.util.ShowBigImageAct;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 预约信息完善
 */
public class AppointmentInformationPerfectAct extends BaseActivity implements View.OnClickListener {

    /**
     * The three views marked JFindViewOnClick get no setOnClickListener call in this class, yet
     * onClick has a case for each, so those cases are reached through this annotation once
     * Jet.bind runs in onCreate.
     */
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;

    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;

    @JFindView(R.id.appointment_information_perfect_number1_et)
    private EditText appointmentInformationPerfectNumber1;

    @JFindView(R.id.appointment_information_perfect_number2_et)
    private EditText appointmentInformationPerfectNumber2;

    @JFindView(R.id.appointment_information_perfect_number3_et)
    private EditText appointmentInformationPerfectNumber3;

    @JFindView(R.id.appointment_information_perfect_house_address)
    private EditText appointmentInformationPerfectHouseAddress;

    @JFindViewOnClick(R.id.sellers_released_location_iv)
    private ImageView sellersReleasedLocationIv;

    @JFindViewOnClick(R.id.appointment_information_perfect_btn)
    private Button appointmentInformationPerfectBtn;

    @JFindView(R.id.sellers_released_reservation_address)
    private TextView sellersReleasedReservationAddress;

    /**
     * 替换操作/查看图片和取消
     */
    private PopupWindow replacePW;

    /**
     * Session values from the "user_info" preferences are read with "" as the default and are
     * appended to the submit URL. The house id and the "appointment" extra come from the starting
     * Intent; whether "appointment" is empty picks the result extra sent back on success.
     */
    private String sessionId, soleId, houseID, appointment;

    //获取定位信息
    private List<String> locationList = new ArrayList<>();

    /**
     * Longitude, latitude and address of the meeting photo. They start from the Intent extras and
     * are replaced after each successful upload by entries 0, 1 and 2 of the location list.
     */
    private String locationLongitude, locationLatitude, locationAddress;

    //拍照路径
    private File imageFile;

    //拍照图片路径
    private String meetingImagePath;

    /**
     * 提示弹窗
     */
    private DialogByTwoButton dialog2;
    /**
     * Success dialog shown after the submit is accepted; its button sets the activity result and
     * finishes.
     */
    private DialogByOneButton dialog;

    /**
     * Address text passed in by the caller, shown in the editable address field.
     */
    private String houseAddress;

    // Register the launcher and result handler for taking picture
    private ActivityResultLauncher<Uri> cameraLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // imageFile is restored before anything else so that the camera callback registered below
        // still finds the photo path after the activity has been recreated while the camera was
        // open.
        if (savedInstanceState != null) {
            String savedPath = savedInstanceState.getString("imageFilePath");
            if (savedPath != null) {
                imageFile = new File(savedPath);
            }
        }
        setContentView(R.layout.activity_appointment_information_perfect_layout);
        Jet.bind(this);
        //获取topbar
        baseTopBarTv.setText("预约信息完善");
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sessionId = sharedPreferences.getString("sessionId", "");
        soleId = sharedPreferences.getString("soleId", "");
        Intent aIntent = getIntent();
        // A missing extra leaves houseID null, and it is still put into the submit form as it is.
        houseID = aIntent.getStringExtra("modify_house_id");
        appointment = aIntent.getStringExtra("appointment");
        // Splits a value such as "3号楼2单元101室" into the three number fields.
        initHouseNumber(aIntent.getStringExtra("modify_house_number"));

        houseAddress = aIntent.getStringExtra("modify_house_address");
        meetingImagePath = aIntent.getStringExtra("modify_meeting_image");
        locationAddress = aIntent.getStringExtra("modify_location_address");
        locationLongitude = aIntent.getStringExtra("modify_longitude");
        locationLatitude = aIntent.getStringExtra("modify_latitude");
        // A saved photo and its address are shown only when an image path was passed in; otherwise
        // the address label stays empty, and that blocks submission until a photo is taken.
        if (!TextUtils.isEmpty(meetingImagePath)) {
            Glide.with(this).load(meetingImagePath).into(sellersReleasedLocationIv);
            sellersReleasedReservationAddress.setText(locationAddress);
        }
        appointmentInformationPerfectHouseAddress.setText(houseAddress);

        // Register the launcher and result handler for taking picture
        cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.TakePicture(),
                result -> {
                    // A true result means the camera wrote a picture to the Uri built from
                    // imageFile, so that file is handed to upImgFile for compression and upload.
                    if (result) {
                        upImgFile(imageFile);
                    }
                });
    }

    /**
     * Turns the suffix words into separators and fills the fields only when exactly three parts
     * come out; the literal text "null" and empty input are skipped. Example: "3号楼2单元101室" becomes
     * "3-2单元101室", then "3-2-101室", then "3-2-101", which splits into 3, 2 and 101.
     */
    private void initHouseNumber(String appointmentNumber) {
        if (!TextUtils.equals("null", appointmentNumber) && !TextUtils.isEmpty(appointmentNumber)) {
            String replaceOne = appointmentNumber.replace("号楼", "-");
            String replaceTwo = replaceOne.replace("单元", "-");
            String replaceThree = replaceTwo.replace("室", "");
            String[] split = replaceThree.split("[-]");
            // Any other count, for example from a value missing one of the suffix words, leaves
            // all three fields blank.
            if (split.length == 3) {
                appointmentInformationPerfectNumber1.setText(replaceOne.isEmpty() ? "" : split[0]);
                appointmentInformationPerfectNumber2.setText(replaceTwo.isEmpty() ? "" : split[1]);
                appointmentInformationPerfectNumber3.setText(replaceThree.isEmpty() ? "" : split[2]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles both the activity's own views and the popup buttons, since showCameraPW
        // registers this activity as the popup buttons' listener.
        switch (v.getId()) {
            case R.id.sellers_released_location_iv:
                showCameraPW();              //显示图片操作pw
                break;
            case R.id.appointment_information_perfect_btn:
                //确定提交修改预约地址信息
                locationList = GetLocationMessage.getDefault().getAddress(AppointmentInformationPerfectAct.this);
                // A true result from isLocationOff blocks submission and shows the prompt to turn on
                // location services.
                if (LocationManagerUtil.getInstance().isLocationOff(this)) {
                    ToastUtil.showShortToast("预约的定位地址信息需要您开启手机的位置信息功能");
                } else {
                    //强制输入英文中文数字，不能输入标点符号和空格
                    String inputHouseAddress = appointmentInformationPerfectHouseAddress.getText().toString().trim();
                    // stringFilter removes every character outside letters, digits, the double
                    // quote and the Chinese ideograph range. A changed string therefore means the
                    // input held something else. Example: "幸福里 3栋" filters to "幸福里3栋", which
                    // differs, so the toast is shown. An empty address passes this check.
                    String stringFilter = stringFilter(inputHouseAddress);
                    if (!TextUtils.equals(inputHouseAddress, stringFilter)) {
                        ToastUtil.showShortToast("房源地址只能以中文、英文以及数字为主");
                    } else {
                        // The address label is filled only from an uploaded photo's location or
                        // from the caller's extras, so an empty label means no photo location is
                        // known yet.
                        if (TextUtils.equals("", sellersReleasedReservationAddress.getText().toString().trim())) {
                            ToastUtil.showShortToast("请拍摄预约照片以获取预约地址");
                        } else if (TextUtils.equals("", meetingImagePath)) {
                            ToastUtil.showShortToast("请拍摄预约地址照片");
                        } else {
                            // Nothing is sent until "确定" is tapped in this dialog; "取消" only
                            // closes it.
                            dialog2 = new DialogByTwoButton(AppointmentInformationPerfectAct.this, "提示", "确定修改预约看房的地址信息吗？", "取消", "确定");
                            dialog2.show();
                            dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                                @Override
                                public void doNegative() {
                                    dialog2.dismiss();
                                }

                                @Override
                                public void doPositive() {
                                    dialog2.dismiss();
                                    // The loading dialog shown here is dismissed on every outcome
                                    // of the request: success, refusal or failure.
                                    DialogForLoading.getInstance().show(AppointmentInformationPerfectAct.this);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("houseId", houseID);
                                    // Each empty number field is sent as "无" in place of the
                                    // number and its suffix. Example: fields 3, empty and 101 give
                                    // "3号楼无101室".
                                    map.put("houseNumber", (appointmentInformationPerfectNumber1.getText().toString().trim().isEmpty() ? "无" : (appointmentInformationPerfectNumber1.getText().toString().trim() + "号楼")) +
                                            (appointmentInformationPerfectNumber2.getText().toString().trim().isEmpty() ? "无" : (appointmentInformationPerfectNumber2.getText().toString().trim() + "单元"))
                                            + (appointmentInformationPerfectNumber3.getText().toString().trim().isEmpty() ? "无" : (appointmentInformationPerfectNumber3.getText().toString().trim() + "室")));
                                    map.put("meetingAddr", sellersReleasedReservationAddress.getText().toString().trim());
                                    map.put("meetingImg", meetingImagePath);
                                    map.put("locationAddress", locationAddress);
                                    map.put("longitude", locationLongitude);
                                    map.put("latitude", locationLatitude);
                                    // The session id and soleId go in the query string; the form
                                    // carries the house id, the house number, the meeting address
                                    // and image, and the coordinates.
                                    HttpRequestManager.getInstance(AppointmentInformationPerfectAct.this).PostWithForm("/house/appointmentHouseSale/forMy?jsessionid=" + sessionId + "&soleId=" + soleId, map, new HttpRequestCallBack<Object>() {
                                        @Override
                                        public void onRequestSuccess(Object result) {
                                            // The raw result is parsed as BaseRequest, and its
                                            // success flag decides between the confirmation dialog
                                            // and showing the server's message.
                                            BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                                            if (baseRequest.isSuccess()) {
                                                DialogForLoading.getInstance().dismiss();
                                                dialog = new DialogByOneButton(AppointmentInformationPerfectAct.this, "提示", "预约看房信息修改成功", "确定");
                                                dialog.show();
                                                dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                                    @Override
                                                    public void doPositive() {
                                                        dialog.dismiss();
                                                        // The caller tells the two cases apart by extra
                                                        // name: "STATUS" when the "appointment" extra was
                                                        // given, "SAVE_STATUS" otherwise. Both cases return
                                                        // RESULT_OK.
                                                        if (!TextUtils.isEmpty(appointment)) {
                                                            Intent intent = new Intent();
                                                            intent.putExtra("STATUS", "success");
                                                            setResult(RESULT_OK, intent);
                                                            finish();
                                                        } else {
                                                            Intent intent = new Intent();
                                                            intent.putExtra("SAVE_STATUS", "save_success");
                                                            setResult(RESULT_OK, intent);
                                                            finish();
                                                        }
                                                    }
                                                });
                                            } else {
                                                DialogForLoading.getInstance().dismiss();
                                                ToastUtil.showShortToast(baseRequest.getMessage());
                                            }
                                        }

                                        @Override
                                        public void onRequestFailed(String msg) {
                                            DialogForLoading.getInstance().dismiss();
                                            ToastUtil.showShortToast(msg);
                                        }

                                    });


                                }
                            });
                        }


                    }
                }


                break;
            case R.id.base_top_bar_back:
                finish();
                break;
            case R.id.replace_image_look:
                //查看图片
                replacePW.dismiss();
                // Opens the full-size viewer on the current image URL. The button is hidden when
                // there is no image, so this case needs one to exist.
                Intent intent = new Intent(AppointmentInformationPerfectAct.this, ShowBigImageAct.class);
                intent.putExtra("image", meetingImagePath);
                startActivity(intent);
                break;
            case R.id.replace_image_btn:
                //替换图片
                replacePW.dismiss();
                // The location is looked up again right before the camera opens, so turning on
                // location services after the popup appeared still lets this pass.
                locationList = GetLocationMessage.getDefault().getAddress(AppointmentInformationPerfectAct.this);
                // The camera opens only when a location list was obtained and location services
                // pass the isLocationOff check. The photo's address and coordinates are taken from
                // that location after upload.
                if (!locationList.isEmpty() && !LocationManagerUtil.getInstance().isLocationOff(this)) {
                    accessCameraPermissions();
                    destroyPopupWindow();
                } else {
                    ToastUtil.showShortToast("预约的定位地址信息需要您开启手机的位置信息功能");
                }
                break;
            case R.id.replace_image_cancel:
                replacePW.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 显示操作图片Popup
     */
    private void showCameraPW() {
        // Each call inflates and builds a new popup and overwrites replacePW, so the popup button
        // cases in onClick always work on the most recent one.
        View view = View.inflate(AppointmentInformationPerfectAct.this, R.layout.replace_image_pw_layout, null);
        // The last argument makes the popup focusable, so it takes touches and back presses while
        // it is shown.
        replacePW = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Dims the activity to 0.6 alpha; the dismiss listener below restores 1.0 however the
        // popup closes.
        FunctionByPersonal.backgroundAlpha(AppointmentInformationPerfectAct.this, 0.6f);      //0.0-1.0

        Button replaceLook = view.findViewById(R.id.replace_image_look);
        Button addImage = view.findViewById(R.id.add_image_btn);
        Button replaceImage = view.findViewById(R.id.replace_image_btn);
        Button replaceCancel = view.findViewById(R.id.replace_image_cancel);

        replaceLook.setOnClickListener(this);
        replaceImage.setOnClickListener(this);
        replaceCancel.setOnClickListener(this);

        // This screen holds one photo, so the add button is hidden and only view, replace and
        // cancel are wired up.
        addImage.setVisibility(View.GONE);

        // With no image yet, viewing is hidden and the replace button is relabelled "拍照", but it
        // still goes through the same replace_image_btn case.
        if (TextUtils.isEmpty(meetingImagePath)) {
            replaceLook.setVisibility(View.GONE);
            replaceImage.setText("拍照");
        }

        replacePW.setOutsideTouchable(true);
        replacePW.setAnimationStyle(R.style.AnimationDownFade);        //加载动画
        replacePW.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        replacePW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(AppointmentInformationPerfectAct.this, 1.0f));
    }

    // 动态获取拍照权限
    @AfterPermissionGranted(0)
    private void accessCameraPermissions() {
        // Without CAMERA permission, an explanation is shown first and the request is made only
        // after "确定" is tapped. Once the permission is granted, this runs again and starts the
        // camera.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提醒");
            builder.setMessage("需要开启拍照权限，用来在上传你的房子图片时使用，请授权以获取更好的服务");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Request code 0 matches @AfterPermissionGranted(0), so EasyPermissions calls
                    // accessCameraPermissions again once the user grants CAMERA.
                    EasyPermissions.requestPermissions(AppointmentInformationPerfectAct.this, "需要开启拍照权限，用来在上传你的房子图片时使用，请授权以获取更好的服务", 0, Manifest.permission.CAMERA);
                }
            });
            // Cancelling closes the dialog without asking for the permission, so the camera does
            // not open.
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        } else {
            //创建用来保存照片的文件
            imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
            Uri uri;
            // The photo goes into the app's own external Pictures directory under a millisecond
            // timestamp name, so each shot gets a new file. The FileProvider Uri lets the camera
            // app write into it.
            uri = FileProviderUtils.getUriForFile(AppointmentInformationPerfectAct.this, imageFile);
            cameraLauncher.launch(uri);
        }
    }

    private void upImgFile(File imageFile) {
        // Compresses the photo with Luban before uploading. Files under 100 KB are passed through
        // unchanged, and empty paths and .gif files are kept out of compression. The loading
        // dialog shown in onStart is dismissed on compression error, on upload failure and on
        // any upload answer; a refused upload shows the server's message.
        Luban.with(this)
                .load(imageFile)
                .ignoreBy(100)
                .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        DialogForLoading.getInstance().show(AppointmentInformationPerfectAct.this);
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file, not the original, is the one uploaded.
                        HttpRequestManager.getInstance(AppointmentInformationPerfectAct.this).PostWithFile(file, new HttpRequestCallBack<Object>() {
                            @Override
                            public void onRequestSuccess(Object result) {
                                UploadImageRequest uploadImageRequest = Gsons.getInstance().fromJson(result.toString(), UploadImageRequest.class);
                                // The loading dialog is dismissed before the result is checked, so
                                // it closes whether or not the upload was accepted.
                                DialogForLoading.getInstance().dismiss();
                                if (uploadImageRequest.isSuccess()) {
                                    //定位操作
                                    locationList = GetLocationMessage.getDefault().getAddress(AppointmentInformationPerfectAct.this);
                                    //图片上传成功之后获取图片
                                    meetingImagePath = uploadImageRequest.getResult();
                                    // The server's returned image URL replaces meetingImagePath;
                                    // that URL is what the viewer opens and what submit sends as
                                    // meetingImg.
                                    Glide.with(AppointmentInformationPerfectAct.this).load(meetingImagePath).into(sellersReleasedLocationIv);
                                    // The list order is longitude, latitude, then address, so the
                                    // location list must hold at least three entries. If it is
                                    // empty, the previous coordinates and address label are kept.
                                    if (!locationList.isEmpty()) {
                                        locationLongitude = locationList.get(0);
                                        locationLatitude = locationList.get(1);
                                        locationAddress = locationList.get(2);
                                        sellersReleasedReservationAddress.setText(locationAddress);
                                    }
                                } else {
                                    ToastUtil.showShortToast(uploadImageRequest.getMessage());
                                }
                            }

                            @Override
                            public void onRequestFailed(String msg) {
                                DialogForLoading.getInstance().dismiss();
                                ToastUtil.showShortToast(msg);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression error only closes the loading dialog; meetingImagePath and
                        // the location fields keep their previous values.
                        DialogForLoading.getInstance().dismiss();
                    }
                }).launch();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore at the start of onCreate; without it a recreated activity would
        // have a null imageFile when the camera result arrives.
        if (imageFile != null) {
            outState.putString("imageFilePath", imageFile.getAbsolutePath());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what triggers the @AfterPermissionGranted
        // method after a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void destroyPopupWindow() {
        // Dismisses only when a popup exists and is showing, so it does nothing before the first
        // showCameraPW call.
        if (replacePW != null && replacePW.isShowing()) {
            replacePW.dismiss();
        }
    }

    /**
     * 正则只能以英文、中文和数字组成
     *
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9\"" + "\u4E00-\u9FA5" + "]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
