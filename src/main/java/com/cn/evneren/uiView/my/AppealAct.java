/*
 * Lets the user file an appeal about a house appointment: it loads the house from the backend for
 * display, collects an appeal type, reason, e-mail and up to five on-site photos, and posts them
 * as one JSON request. Each photo goes through a permission check, a TakePicture capture into
 * imageFile, Luban compression and an upload, and the returned URL is put at the front of
 * imageList; the submit step joins that list into meetImg. The intent extras and cached session
 * values read in onCreate feed both the house query and the submit request. Both popups use this
 * activity as their click listener, so their buttons are handled in onClick.
 */
package com.cn.evneren.uiView.my;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.HouseDetailsRequest;
import com.cn.evneren.entity.SetAvatarRequest;
import com.cn.evneren.entity.UploadImageRequest;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FileProviderUtils;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.GetLocationMessage;
import com.cn.evneren.util.GlobalConstant;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.IsCameraCanUse;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.PhotoViewAct;
import com.cn.evneren.util.TimeUtil;
import com.cn.evneren.util.ToastUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 申诉 页面
 */
public class AppealAct extends BaseActivity implements View.OnClickListener {
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindViewOnClick(R.id.appeal_iv)
    private ImageView appealIv;
    @JFindView(R.id.appeal_house_image)
    private ImageView appealHouseImage;
    @JFindView(R.id.appeal_house_message)
    private TextView appealHouseMessage;
    @JFindView(R.id.appeal_house_time)
    private TextView appealHouseTime;
    @JFindView(R.id.appeal_content_et)
    private EditText appealContentEt;
    @JFindView(R.id.appeal_house_et)
    private EditText appealHouseEt;
    @JFindViewOnClick(R.id.appeal_btn)
    private TextView appealBtn;
    @JFindViewOnClick(R.id.appeal_house_cb1)
    private CheckBox appealHouseCb1;
    @JFindViewOnClick(R.id.appeal_house_cb2)
    private CheckBox appealHouseCb2;
    @JFindView(R.id.appeal_email_et)
    private EditText appealEmailEt;
    @JFindView(R.id.appeal_time)
    private TextView appealTime;
    /**
     * displayPW offers take-photo or cancel, and replacePW offers view, add, replace or cancel
     * once a photo exists; each is built anew every time it is shown.
     */
    private PopupWindow displayPW, replacePW;

    private String userId, sessionId, soleId, houseId;
    /**
     * Assigned only when the house query succeeds and read only inside that callback.
     */
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResults;
    /**
     * Uploaded photo URLs, newest first; its size decides which popup the photo area opens, and
     * submit refuses an empty list.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Filled from GetLocationMessage on each tap of the photo area and again at submit time.
     */
    private List<String> locationList = new ArrayList<>();
    /**
     * Target file of the current camera capture; its path is saved in onSaveInstanceState so the
     * TakePicture result can still upload it after the activity is recreated.
     */
    private File imageFile;
    /**
     * Registered in onCreate because activity result launchers must be registered before the
     * activity is started.
     */
    private ActivityResultLauncher<Uri> cameraLauncher;
    private String AppointmentId = "";
    /**
     * Appeal type sent as "type": "1" by default, and "2" turns on the typed-reason checks; it
     * changes only when a checkbox becomes checked.
     */
    private String type = "1";
    private DialogByOneButton dialog;

    /* okhttp实例 */
    private OkHttpClient okHttpClient = new OkHttpClient();

    /* 请求参数哈希表 */
    private HashMap<String, String> hashMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The capture path is restored before anything else so a pending camera result still
        // points at the right file.
        if (savedInstanceState != null) {
            String savedPath = savedInstanceState.getString("imageFilePath");
            if (savedPath != null) {
                imageFile = new File(savedPath);
            }
        }
        setContentView(R.layout.activity_appeal_layout);
        Jet.bind(this);
        baseTopBarTv.setText("申诉");
        Intent intent = getIntent();
        houseId = intent.getStringExtra("house_id");
        AppointmentId = intent.getStringExtra("appointment_id");
        // Shows the first 16 characters of the appeal_time extra, so that extra must be present
        // and at least 16 characters long or substring throws.
        appealTime.setText(intent.getStringExtra("appeal_time").substring(0,16));
        // 取出SharePreferences 缓存用户ID、sessionId、soleId
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        userId = sp.getString("uid", "");
        sessionId = sp.getString("sessionId", "");
        soleId = sp.getString("soleId", "");
        // Checking one box clears the other, but unchecking a box leaves type alone, so with both
        // cleared type keeps the last checked value, e.g. "2".
        appealHouseCb1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                type = "1";
                appealHouseCb2.setChecked(false);
            }
        });
        appealHouseCb2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                type = "2";
                appealHouseCb1.setChecked(false);
            }
        });
        // 注册拍照回调
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), result -> {
            // result is true only when the camera app saved a picture to the launched Uri, i.e.
            // into imageFile.
            if (result) {
                upImgFile(imageFile);
            }
        });
        // Runs after the session fields are read because the query sends userId.
        initHouseData();
    }

    @SuppressLint("SetTextI18n")
    private void initHouseData() {
        // When offline no request is made and no message is shown, so the house card stays empty.
        if (NetUtil.getInstance().isConnected(this)) {
            hashMap.put("userId", userId);
            HttpRequestManager.getInstance(this).GetWithForm("/house/house" + "/" + houseId, hashMap, new HttpRequestCallBack<Object>() {
                @Override
                public void onRequestSuccess(Object object) {
                    HouseDetailsRequest houseDetailsRequest = Gsons.getInstance().fromJson(object.toString(), HouseDetailsRequest.class);
                    if (houseDetailsRequest.isSuccess()) {
                        houseDetailsResults = houseDetailsRequest.getResult();
                        List<String> imageList = FunctionByPersonal.StringToList(String.valueOf(houseDetailsResults.getMasterBrImg()));
                        // An empty image list shows the placeholder; otherwise only the first
                        // image is shown.
                        if (imageList.isEmpty()) {
                            Glide.with(AppealAct.this).load(R.mipmap.loading_bj1).into(appealHouseImage);
                        } else {
                            Glide.with(AppealAct.this).load(imageList.get(0)).into(appealHouseImage);
                        }
                        appealHouseMessage.setText(houseDetailsResults.getTitle());
                        // Keeps the first 16 characters of createTime after the label.
                        appealHouseTime.setText("发布时间：" + houseDetailsResults.getCreateTime().substring(0, 16));
                    }
                }

                @Override
                public void onRequestFailed(String errorStr) {
                    ToastUtil.showShortToast(errorStr);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_bar_back:
                finish();
                break;
            case R.id.appeal_iv:
                locationList = GetLocationMessage.getDefault().getAddress(AppealAct.this);
                // Zero photos opens the take-photo popup, one to four opens the view/add/replace
                // popup, and five shows the limit toast.
                if (imageList.isEmpty()) {
                    showCameraPW();
                } else if (imageList.size() < 5) {
                    showReplacePW(imageList);
                } else {
                    ToastUtil.showShortToast("照片最多上传5张");
                }
                break;
            case R.id.real_location_camera:
                // When IsCameraCanUse.cannotTakePhoto returns true, nothing further happens and the popup
                // stays open.
                if (IsCameraCanUse.cannotTakePhoto(this)) {
                    return;
                }
                // Asks for or uses the camera permission, then closes the take-photo popup
                // whichever way that goes.
                accessCameraPermissions();
                destroyPopupWindow();
                break;
            case R.id.real_location_cancel:
                if (displayPW != null) {
                    displayPW.dismiss();
                }
                break;
            case R.id.replace_image_btn:
                // Replace discards every uploaded URL before offering a new capture, so the next
                // upload starts a list of one.
                replacePW.dismiss();
                imageList.clear();
                showCameraPW();
                break;
            // Add keeps the current list and goes straight to the permission check and camera.
            case R.id.add_image_btn:
                replacePW.dismiss();
                accessCameraPermissions();
                destroyPopupWindow();
                break;
            case R.id.appeal_btn:
                // Checks run in order and stop at the first failure.
                if (TextUtils.equals("", appealEmailEt.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入邮箱号");
                    return;
                } else if (FunctionByPersonal.isNotEmail(appealEmailEt.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入正确的邮箱号");
                    return;
                }
                // The reason checks apply only to type "2"; with type "1" the reason text is sent
                // as typed, even if empty.
                if (TextUtils.isEmpty(appealHouseEt.getText().toString().trim())&&TextUtils.equals("2",type)) {
                    ToastUtil.showShortToast("请输入其他申诉的原因");
                    return;
                }
                // Length counts characters of the trimmed text: 19 is rejected, 20 passes.
                if (appealHouseEt.getText().toString().trim().length()<20&&TextUtils.equals("2",type)) {
                    ToastUtil.showShortToast("申诉原因至少20个字");
                    return;
                }
                // Fails whenever stringFilter removed any character, e.g. "the door was locked"
                // becomes "thedoorwaslocked", so even spaces trigger this toast.
                if (!TextUtils.equals(appealHouseEt.getText().toString().trim(),stringFilter(appealHouseEt.getText().toString().trim()))&&TextUtils.equals("2",type)){
                    ToastUtil.showShortToast("申诉原因的内容只能是中文或英文格式");
                    return;
                }
                if (imageList.isEmpty()) {
                    ToastUtil.showShortToast("请拍摄预约看房的地址详情相关照片");
                    return;
                }
                // Location is read again at submit time. Index 2 is sent as locationAddress, an
                // empty address when no location is known.
                locationList = GetLocationMessage.getDefault().getAddress(AppealAct.this);
                // The loading dialog is dismissed in onFailure or once the server responds.
                DialogForLoading.getInstance().show(AppealAct.this);
                // content comes from appealContentEt and appealContent from appealHouseEt.
                JsonObject params_object = new JsonObject();
                params_object.addProperty("appointmentId", AppointmentId);
                params_object.addProperty("content", appealContentEt.getText().toString().trim());
                params_object.addProperty("type", type);
                params_object.addProperty("appealContent", appealHouseEt.getText().toString().trim());
                params_object.addProperty("createTime", TimeUtil.CurrentDateAndTime());
                params_object.addProperty("email", appealEmailEt.getText().toString().trim());
                params_object.addProperty("houseId", houseId);
                params_object.addProperty("locationAddress", locationList.isEmpty() ? "" : locationList.get(2));
                // URLs are joined in imageList order, newest first.
                params_object.addProperty("meetImg",  FunctionByPersonal.ListToString(imageList));
                params_object.addProperty("userId", userId);
                RequestBody body = RequestBody.create(GlobalConstant.JSON, String.valueOf(params_object));
                Request request = new Request.Builder()
                        .url(getString(R.string.backend_url) + "deposit/insertAppeal/forMy?jsessionid=" + sessionId + "&soleId=" + soleId)
                        .post(body)
                        .build();
                // OkHttp runs these callbacks off the main thread, which is why every UI change
                // below goes through runOnUiThread.
                okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        AppealAct.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                ToastUtil.showShortToast("当前网络不可用，请检查你的网络设置");
                            }
                        });
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        // The body can be read only once, so it is kept as a string before
                        // parsing.
                        String strJson = response.body().string();
                        // Only isSuccess is used from this parse. An error page or an empty body counts
                        // as a failed appeal.
                        SetAvatarRequest getAppealRequest;
                        try {
                            getAppealRequest = Gsons.getInstance().fromJson(strJson, SetAvatarRequest.class);
                        } catch (JsonParseException e) {
                            getAppealRequest = null;
                        }
                        if (getAppealRequest != null && getAppealRequest.isSuccess()) {
                            AppealAct.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogForLoading.getInstance().dismiss();
                                    dialog = new DialogByOneButton(AppealAct.this, "提示", "您的申述已提交成功，我们会安排工作人员尽快处理此次申诉请求", "确定");
                                    dialog.show();
                                    // Confirming closes the dialog and finishes this activity,
                                    // ending the appeal flow.
                                    dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                        @Override
                                        public void doPositive() {
                                            dialog.dismiss();
                                            AppealAct.this.finish();
                                        }
                                    });
                                }
                            });
                        } else {
                            AppealAct.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogForLoading.getInstance().dismiss();
                                    ToastUtil.showShortToast("申诉提交失败，请稍后重试");
                                }
                            });
                        }
                    }
                });
        }
    }

    /**
     * Dims the window to 0.6 alpha while the sheet is up, and the dismiss listener restores 1; the
     * popup is focusable, so a touch outside closes it.
     */
    private void showCameraPW() {
        @SuppressLint("InflateParams") View displayView = View.inflate(this, R.layout.real_location_pw_no_layout, null);
        displayPW = new PopupWindow(displayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        FunctionByPersonal.backgroundAlpha(AppealAct.this, 0.6f); //0.0-1.0
        Button camera = displayView.findViewById(R.id.real_location_camera);
        Button cancel = displayView.findViewById(R.id.real_location_cancel);
        camera.setOnClickListener(this);
        cancel.setOnClickListener(this);
        displayPW.setOutsideTouchable(true);
        displayPW.setAnimationStyle(R.style.AnimationDownFade);
        displayPW.showAtLocation(displayView, Gravity.BOTTOM, 0, 0);
        displayPW.setOnDismissListener(new PopupWindow.OnDismissListener() {  //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
            @Override
            public void onDismiss() {
                FunctionByPersonal.backgroundAlpha(AppealAct.this, 1f);
            }
        });
    }

    /* 查看、添加或者替换照片 */
    private void showReplacePW(final List<String> imageList) {
        // Add and replace go through onClick; view and cancel have their own listeners here.
        View displayView = View.inflate(this, R.layout.replace_image_pw_layout, null);
        replacePW = new PopupWindow(displayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        FunctionByPersonal.backgroundAlpha(AppealAct.this, 0.6f); //0.0-1.0
        Button look_image = displayView.findViewById(R.id.replace_image_look);
        Button add_image = displayView.findViewById(R.id.add_image_btn);
        Button replace_image = displayView.findViewById(R.id.replace_image_btn);
        Button replace_cancel = displayView.findViewById(R.id.replace_image_cancel);
        add_image.setOnClickListener(AppealAct.this);
        replace_image.setOnClickListener(AppealAct.this);
        look_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replacePW.dismiss();
                // 预览大图
                Intent intent = new Intent(AppealAct.this, PhotoViewAct.class);
                // The cast holds because the list passed in is the imageList field, created as an
                // ArrayList.
                intent.putStringArrayListExtra("PHOTO_LIST", (ArrayList<String>) imageList);
                startActivity(intent);
            }
        });
        replace_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replacePW.dismiss();
            }
        });
        replacePW.setOutsideTouchable(true);
        replacePW.setAnimationStyle(R.style.AnimationDownFade);
        replacePW.showAtLocation(displayView, Gravity.BOTTOM, 0, 0);
        replacePW.setOnDismissListener(new PopupWindow.OnDismissListener() {  //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
            @Override
            public void onDismiss() {
                FunctionByPersonal.backgroundAlpha(AppealAct.this, 1f);
            }
        });
    }

    /* 以当前时间生成照片文件名 */
    private String getPhotoFileName() {
        // Names the file by the current time in milliseconds, e.g. 1700000000000.jpg.
        return System.currentTimeMillis() + ".jpg";
    }

    /* 访问相机权限 */
    private void accessCameraPermissions() {
        // Without the camera permission an explanation dialog comes first; only its confirm button
        // requests the permission, with request code 0, and cancel does nothing.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提醒");
            builder.setMessage("需要开启拍照权限，用来在上传你的房子图片时使用，请授权以获取更好的服务");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EasyPermissions.requestPermissions(AppealAct.this, "需要开启拍照权限，用来在上传你的房子图片时使用，请授权以获取更好的服务", 0, Manifest.permission.CAMERA);
                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        } else {
            // 用户已经开通了拍照权限
            UseCameraToTakePhoto();
        }
    }

    private void UseCameraToTakePhoto() {
        // Each capture gets a new file in the app-specific pictures folder named by the current
        // milliseconds, replacing the earlier imageFile reference; FileProviderUtils turns it into
        // a Uri handed to the camera app.
        imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        Uri uri = FileProviderUtils.getUriForFile(this, imageFile);
        cameraLauncher.launch(uri);
    }

    /**
     * The loading dialog is shown in onStart, and each outcome (upload success, server refusal,
     * request failure, compression error) dismisses it.
     */
    private void upImgFile(File image_file) {
        Luban.with(this)
                .load(image_file)
                .ignoreBy(100)
                .filter(path -> {
                    // Only non-empty paths that do not end in .gif, in any letter case, pass the
                    // filter.
                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                DialogForLoading.getInstance().show(AppealAct.this);
            }

            @Override
            public void onSuccess(File file) {
                HttpRequestManager.getInstance(AppealAct.this).PostWithFile(file, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object object) {
                        UploadImageRequest uploadImageRequest = Gsons.getInstance().fromJson(object.toString(), UploadImageRequest.class);
                        if (uploadImageRequest.isSuccess()) {
                            DialogForLoading.getInstance().dismiss();
                            // The new URL goes to the front so the thumbnail at appealIv always
                            // shows the latest photo.
                            imageList.add(0, uploadImageRequest.getResult());
                            Glide.with(AppealAct.this).load(imageList.get(0)).into(appealIv);
                        } else {
                            DialogForLoading.getInstance().dismiss();
                            ToastUtil.showShortToast("图片上传失败，请重试");
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorStr) {
                        DialogForLoading.getInstance().dismiss();
                        ToastUtil.showShortToast(errorStr);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                DialogForLoading.getInstance().dismiss();
                ToastUtil.showShortToast("图片处理失败，请重新拍摄");
            }
        }).launch();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only set once a capture has started; restored in onCreate.
        if (imageFile != null) {
            outState.putString("imageFilePath", imageFile.getAbsolutePath());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // Request code 0 matches accessCameraPermissions, and the permission is checked again
        // rather than read from grantResults before the camera is opened.
        if (requestCode == 0 && EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            UseCameraToTakePhoto();
        }
    }

    /**
     * Removes every character outside ASCII letters and digits, the CJK range U+4E00 to U+9FA5,
     * straight and curly double quotes, the period, the ideographic full stop, the full-width
     * comma, "!" and ",", then trims; e.g. "ok? yes!" becomes "okyes!".
     */
    public static String stringFilter(String str) throws PatternSyntaxException { // 清除掉所有特殊字符
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\"”.。，!,]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Closes only the take-photo popup and only if it is showing; replacePW is dismissed directly
     * by its callers.
     */
    private void destroyPopupWindow() {
        if (displayPW != null && displayPW.isShowing()) {
            displayPW.dismiss();
        }
    }
}
