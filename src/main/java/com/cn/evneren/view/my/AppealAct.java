/*
 * Lets a user file an appeal about a house whose id arrives in the "house_id" extra. On create it
 * loads the house details and fills the header views. An optional photo is added in this order:
 * tap the image, pick the camera in a bottom popup, pass the SD-card and CAMERA checks, capture to
 * imageFile, get the result under code 1903, then upload it. The uploaded photo's server path is
 * stored in imagePath. Submitting validates email and reason, then posts JSON with the user's
 * stored ids. Network callbacks run off the main thread and post each view change through
 * runOnUiThread.
 */
package com.cn.evneren.view.my;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.HouseDetailsRequest;
import com.cn.evneren.entity.SetAvatarRequest;
import com.cn.evneren.entity.UploadImageRequest;
import com.cn.evneren.util.BitmapUtils;
import com.cn.evneren.util.DataConversionByShen;
import com.cn.evneren.util.DateUtils;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FileProviderUtils;
import com.cn.evneren.util.GetLocationMessage;
import com.cn.evneren.util.GlobalConsts;
import com.cn.evneren.util.IsCameraCanUse;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.ShowBigImageAct;
import com.google.gson.Gson;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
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
 * 申诉
 */
public class AppealAct extends BaseActivity implements View.OnClickListener {

    @JFindView(R.id.appeal_back)
    @JFindViewOnClick(R.id.appeal_back)
    private ImageView appealBack;
    @JFindView(R.id.appeal_btn)
    @JFindViewOnClick(R.id.appeal_btn)
    private TextView appealBtn;
    @JFindView(R.id.appeal_cancel)
    @JFindViewOnClick(R.id.appeal_cancel)
    private TextView appealCancel;
    @JFindView(R.id.appeal_house_image)
    private ImageView appealHouseImage;
    @JFindView(R.id.appeal_house_id)
    private TextView appealHouseId;
    @JFindView(R.id.appeal_house_message)
    private TextView appealHouseMessage;
    @JFindView(R.id.appeal_house_time)
    private TextView appealHouseTime;
    @JFindView(R.id.appeal_iv)
    @JFindViewOnClick(R.id.appeal_iv)
    private ImageView appealIv;
    @JFindView(R.id.appeal_email_et)
    private EditText appealEmailEt;
    @JFindView(R.id.appeal_content_et)
    private EditText appealContentEt;
    /**
     * userId, sessionId and soleId are read from the "user_info" preferences in onCreate,
     * defaulting to "" when absent. They go into the query strings of the house and appeal
     * requests.
     */
    private String userId;
    private String soleId;
    private String sessionId;
    private Bitmap bitmap;
    /**
     * Target file for the camera. It is written to the saved state and restored in onCreate, so
     * onActivityResult can still find the photo if the activity was recreated while the camera app
     * was open.
     */
    private File imageFile;
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResults;
    private OkHttpClient okHttpClient;
    /**
     * Stays "" until an upload succeeds, then holds the server's image path. It decides whether
     * tapping the image starts a capture or opens the full-size viewer, and whether a location is
     * sent.
     */
    private String imagePath = "";
    /**
     * Refreshed from GetLocationMessage on every image tap. Only the element at index 2 is used,
     * as the location address.
     */
    private List<String> locationList = new ArrayList<>();
    private String locationAddress;
    private View popupView;
    private PopupWindow displayPW;
    private Button realLocationCamera;
    private Button realLocationCancel;
    private boolean isShowingPW;
    private DialogByOneButton dialog;
    private String houseId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_layout);
        Jet.bind(this);
        houseId = getIntent().getStringExtra("house_id");
        okHttpClient = new OkHttpClient();
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("uid", "");
        sessionId = sharedPreferences.getString("sessionId", "");
        soleId = sharedPreferences.getString("soleId", "");
        // Restores the capture target saved by onSaveInstanceState after a recreation.
        if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
            imageFile = new File(savedInstanceState.getString("imageFile"));
        }
        initHouseData();
    }

    private void initHouseData() {
        int netWorkState = NetUtil.getInstance().getNetWorkState(this);
        // When the state is -1 no request is made, so the header stays empty and no message is
        // shown.
        if (netWorkState != -1) {
            Request request = new Request.Builder()
                    .url("http://203.0.113.1:8080/house-api/house/house/" + houseId + "?userId=" + userId)
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AppealAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Runs on an OkHttp worker thread, so the view updates below are posted to the
                    // UI thread. A response that parses but is not successful is ignored without
                    // feedback.
                    String houseDetailsData = response.body().string();
                    Gson houseDetailsGson = new Gson();
                    final HouseDetailsRequest houseDetailsRequest = houseDetailsGson.fromJson(houseDetailsData, HouseDetailsRequest.class);
                    if (houseDetailsRequest.isSuccess()) {
                        houseDetailsResults = houseDetailsRequest.getResult();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(AppealAct.this).load(houseDetailsResults.getMasterBrImg()).into(appealHouseImage);
                                appealHouseId.setText("ID：" + houseDetailsResults.getId());
                                appealHouseMessage.setText(houseDetailsResults.getTitle());
                                // Requires createTime to have at least 16 characters and keeps
                                // only the first 16; for a yyyy-MM-dd HH:mm:ss value this drops
                                // the seconds.
                                appealHouseTime.setText(houseDetailsResults.getCreateTime().substring(0, 16));
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appeal_back:
                finish();
                break;
            case R.id.appeal_iv:
                // The location is captured at tap time, before any photo is taken, and reused
                // later on submit.
                locationList = GetLocationMessage.getDefault().getAddress(AppealAct.this);
                if (TextUtils.equals("", imagePath)) {
                    showCameraPW();
                } else {
                    Intent intent = new Intent(this, ShowBigImageAct.class);
                    intent.putExtra("image", imagePath);
                    startActivity(intent);
                }
                break;
            case R.id.appeal_btn:
                // The checks run in order and stop at the first failure with its own toast; each
                // works on the trimmed text.
                if (TextUtils.equals("", appealEmailEt.getText().toString().trim())) {
                    Toast.makeText(AppealAct.this, "请输入邮箱号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!DataConversionByShen.isEmail(appealEmailEt.getText().toString().trim())) {
                    Toast.makeText(AppealAct.this, "请输入正确的邮箱号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.equals("", appealContentEt.getText().toString().trim())) {
                    Toast.makeText(AppealAct.this, "请输入您要申诉的原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The count is taken after trimming, so 19 characters surrounded by spaces is
                // still rejected.
                if (appealContentEt.getText().toString().trim().length() < 20) {
                    Toast.makeText(AppealAct.this, "申诉原因至少20个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A location address is sent only alongside an uploaded photo; without one it is
                // an empty string.
                if (TextUtils.isEmpty(imagePath))
                    locationAddress = "";
                else locationAddress = locationList.get(2);
                // The loading dialog is dismissed in every branch of the callback below: failure,
                // success and a rejected result.
                DialogForLoading.getInstance().show(AppealAct.this);
                JSONObject appealObj = new JSONObject();
                try {
                    appealObj.put("content", appealContentEt.getText().toString().trim());
                    appealObj.put("createTime", DateUtils.CurrentDateAndTime());
                    appealObj.put("email", appealEmailEt.getText().toString().trim());
                    appealObj.put("houseId", houseId);
                    appealObj.put("locationAddress", locationAddress);
                    appealObj.put("meetImg", imagePath);
                    appealObj.put("userId", userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody requestBody = RequestBody.create(GlobalConsts.JSON, String.valueOf(appealObj));
                Request request = new Request.Builder()
                        .url("http://203.0.113.1:8080/house-api/deposit/insertAppeal/forMy?jsessionid=" + sessionId + "&soleId=" + soleId)
                        .post(requestBody)
                        .build();
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                Toast.makeText(AppealAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String registerData = response.body().string();
                        Gson registerGson = new Gson();
                        // Only isSuccess is read from the parsed reply, so any response shape with
                        // that flag works here.
                        final SetAvatarRequest setAvatarRequest = registerGson.fromJson(registerData, SetAvatarRequest.class);
                        if (setAvatarRequest.isSuccess()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogForLoading.getInstance().dismiss();
                                    // Confirming the success dialog also closes this activity,
                                    // returning the user to the previous screen.
                                    dialog = new DialogByOneButton(AppealAct.this, "提示", "您的申述已提交成功，我们会安排人员尽快处理此次预约", "确定");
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
                                    Toast.makeText(AppealAct.this, "申诉提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.appeal_cancel:
                finish();
                break;
            // These two ids belong to the popup's buttons. Their clicks reach this method through
            // the listeners set in showCameraPW, not through Jet.
            case R.id.real_location_camera:
                //判断SD卡是否可用
                if (IsCameraCanUse.isSDCard(AppealAct.this)) {
                    accessCameraPermissions();
                    // Runs after the permission request or camera launch has started; dismissing
                    // the popup fires its onDismiss, which restores full window opacity.
                    destroyPopupWindow();
                }
                break;
            case R.id.real_location_cancel:
                destroyPopupWindow();
                break;
        }
    }

    /**
     * Inflates and shows a new popup on each call, dimming the window to 0.6 alpha. The dismiss
     * listener sets it back to 1 however the popup closes: back key, outside touch or
     * destroyPopupWindow.
     */
    private void showCameraPW() {
        popupView = View.inflate(this, R.layout.real_location_pw_no_layout, null);
        displayPW = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backgroundAlpha(AppealAct.this, 0.6f);  //0.0-1.0
        realLocationCamera = (Button) popupView.findViewById(R.id.real_location_camera);
        realLocationCancel = (Button) popupView.findViewById(R.id.real_location_cancel);
        realLocationCamera.setOnClickListener(AppealAct.this);
        realLocationCancel.setOnClickListener(AppealAct.this);
        displayPW.setFocusable(true);// 获取焦点，点击返回键消失
        displayPW.setOutsideTouchable(true);// 设置点击屏幕其它地方弹出框消失
        displayPW.setAnimationStyle(R.style.AnimationDownFade);  //设置PopupWindow进入和退出动画
        //设置PopupWindow在屏幕底部显示
        displayPW.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        //pw消失的时候设置背景的透明度为1.0f
        displayPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(AppealAct.this, 1f);
            }
        });
    }

    private String getPhotoFileName() {
        // Names each capture after the current time in milliseconds, so successive photos get
        // distinct files.
        return System.currentTimeMillis() + ".jpg";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getAbsolutePath());
        }
    }

    //相机权限申请
    private void accessCameraPermissions() {
        // The request uses code 0. When it is granted, onRequestPermissionsResult launches the
        // camera, so the user does not have to tap again.
        if (!EasyPermissions.hasPermissions(AppealAct.this, Manifest.permission.CAMERA)) {
            // Request one permission
            EasyPermissions.requestPermissions(AppealAct.this, "需要开启拍照权限，请授权以获取更好的服务", 0,
                    Manifest.permission.CAMERA);
        }else{
            UseCameraToTakePhoto();
        }
    }

    /**
     * Does nothing when no installed app handles the capture intent. imageFile is set only here,
     * right before the launch.
     */
    private void UseCameraToTakePhoto() {
        //指定动作为照相
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity确保手机上可以找到可以处理该Intent的活动或程序组件
        if (intent.resolveActivity(getPackageManager()) != null) {
            //获得储存卡的路径和文件名
            imageFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
            //把指定路径和文件名保存在Intent动作中，在onActivityResult中进行回复
            Uri fileUri = FileProviderUtils.getUriForFile(this, imageFile);
            // Because the output location is given, the camera writes the full image to imageFile.
            // onActivityResult reads that file rather than the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            //通过onActivityResult中requestCode回复结果
            startActivityForResult(intent, 1903);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1903:
                if (resultCode == Activity.RESULT_OK) {
                    // Any result other than RESULT_OK, such as a cancelled capture, skips the
                    // upload and leaves imagePath unchanged.
                    Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    // The bitmap is re-encoded to a new file through BitmapUtils, with 300 passed
                    // as its argument, and that file is what gets uploaded.
                    File file = BitmapUtils.BitmapConvertToFile(bitmap, 300);
                    upImgFile(file);
                }
                break;
        }
    }

    //上传图片
    private void upImgFile(File file) {
        DialogForLoading.getInstance().show(AppealAct.this);
        // Sent as a multipart form with one part named "image", using the compressed file's name
        // as the filename.
        RequestBody image = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", file.getName(), image)
                .build();
        Request request = new Request.Builder()
                .url("http://203.0.113.1:8080/house-api/image/upload")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogForLoading.getInstance().dismiss();
                        Toast.makeText(AppealAct.this, "图片上传失败，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String uploadImageData = response.body().string();
                Gson uploadImageGson = new Gson();
                final UploadImageRequest uploadImageRequest = uploadImageGson.fromJson(uploadImageData, UploadImageRequest.class);
                if (uploadImageRequest.isSuccess()) {
                    // 界面操作需在主线程执行
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();
                            // Set on the UI thread, so onClick always reads either "" or a
                            // complete server path.
                            imagePath = uploadImageRequest.getResult();
                            Glide.with(AppealAct.this).load(imagePath).into(appealIv);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();
                            Toast.makeText(AppealAct.this, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * 请求权限结果，由系统自动调用
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //转发到EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, AppealAct.this);
        // Runs after forwarding. Code 0 is used in this class only for the camera request, so a
        // grant here starts the capture directly.
        if (requestCode == 0 && EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            UseCameraToTakePhoto();
        }
    }

    /**
     * 销毁弹出框
     */
    private void destroyPopupWindow() {
        // Dismisses only a popup that exists and is showing, so it can be called whether or not
        // the popup was ever opened.
        if (displayPW != null && displayPW.isShowing()) {
            displayPW.dismiss();
        }
        isShowingPW = true;
    }

    /**
     * Static and usable with any activity. It writes the alpha into the window's layout attributes
     * and sets FLAG_DIM_BEHIND, and setAttributes applies the change; 0.6 dims the window and 1
     * restores it.
     */
    public static void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
