/*
 * Shows and edits a user profile kept in the "user_info" shared preferences: ID, phone, nickname
 * and avatar. The user can save a new nickname or change the avatar with the camera or gallery.
 * Tapping the avatar opens a bottom popup whose buttons check permissions and then start the
 * camera or gallery for a result. onActivityResult compresses the returned image and passes it to
 * upImgFile. That method uploads the image, then sends the returned URL as the new head image. All
 * requests share one OkHttpClient and report back on the UI thread, and the new avatar URL and
 * nickname go back to the calling screen through setResult.
 */
package com.cn.evneren.view.my;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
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
import com.cn.evneren.entity.RegisterRequest;
import com.cn.evneren.entity.SetAvatarRequest;
import com.cn.evneren.entity.UploadImageRequest;
import com.cn.evneren.util.BitmapUtils;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FileProviderUtils;
import com.cn.evneren.util.GlobalConsts;
import com.cn.evneren.util.IsCameraCanUse;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.ProvidersPath;
import com.google.gson.Gson;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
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
 * Handles clicks from both the annotated views and the popup buttons in a single onClick,
 * switching on the view id.
 */
public class PersonalCenterAct extends BaseActivity implements View.OnClickListener {

    @JFindView(R.id.personal_center_back)
    @JFindViewOnClick(R.id.personal_center_back)
    private ImageView personalCenterBack;
    @JFindView(R.id.personal_center_head)
    @JFindViewOnClick(R.id.personal_center_head)
    private CircleImageView personalCenterHead;
    @JFindView(R.id.personal_center_id)
    private TextView personalCenterId;
    @JFindView(R.id.personal_center_phone)
    private TextView personalCenterPhone;
    @JFindView(R.id.personal_center_name)
    private EditText personalCenterName;
    @JFindView(R.id.modify_and_save_btn)
    @JFindViewOnClick(R.id.modify_and_save_btn)
    private Button modifyAndSaveBtn;
    // dialog
    private DialogByOneButton dialog;
    // 相机
    private PopupWindow displayPW;
    /**
     * Buttons of the avatar popup, looked up again from its freshly inflated layout each time
     * showCameraPW runs.
     */
    private Button realLocationCamera, realLocationAlbum, realLocationCancel;
    // okhttp
    private OkHttpClient okHttpClient;
    /**
     * User id read from preferences; shown with a "CYMF_" prefix when not empty.
     */
    private String id;
    private String phone;
    /**
     * Sent, together with soleId, as query parameters on the setUserInfo and setHead requests.
     */
    private String sessionId;
    private String soleId;
    /**
     * Stored avatar URL; the literal string "null" means no avatar and selects the built-in
     * drawable.
     */
    private String headImage;
    /**
     * Nickname as last saved; the back button compares the edited text against it to detect
     * unsaved changes.
     */
    private String nickName;
    /**
     * URL returned by a successful image upload; it stays empty until then, and a non-empty value
     * makes the back button return it to the caller.
     */
    private String imageString = "";
    /**
     * Target file the camera writes to; it is kept across recreation because the camera result
     * carries no image data of its own.
     */
    private File imageFile;
    private boolean isShowingPW;

    {
        // One client per activity instance, reused by the nickname, upload and set-head requests.
        okHttpClient = new OkHttpClient();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center_layout);
        // Runs after setContentView so the annotated fields and click handlers can be resolved
        // against the inflated layout.
        Jet.bind(this);
        // Restores the camera target path saved in onSaveInstanceState, so a recreated activity
        // can still read the photo in onActivityResult.
        if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
            imageFile = new File(savedInstanceState.getString("imageFile"));
        }
        // Missing keys fall back to "", which leaves the ID and phone views unchanged.
        SharedPreferences pref = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        id = pref.getString("uid", "");
        phone = pref.getString("phone", "");
        sessionId = pref.getString("sessionId", "");
        soleId = pref.getString("soleId", "");
        headImage = pref.getString("headImage", "");
        nickName = pref.getString("nickName", "");
        if (!TextUtils.equals("", id)) {
            personalCenterId.setText("CYMF_" + id);
        }
        if (!TextUtils.equals("", phone)) {
            personalCenterPhone.setText(phone);
        }

        // The literal string "null" stands for an unset nickname, so only the hint is shown and
        // the field stays empty.
        if (TextUtils.equals("null", nickName)) {
            personalCenterName.setHint("编辑昵称");
        } else {
            personalCenterName.setText(nickName);
        }
        if (TextUtils.equals("null", headImage)) {
            personalCenterHead.setImageResource(R.drawable.head);
        } else {
            Glide.with(this).load(headImage).into(personalCenterHead);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a pending camera file is saved; without it, case 1903 in onActivityResult would
        // have no path to decode.
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getAbsolutePath());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_center_back:
                // Leaving is blocked only when the field is non-empty and differs from the saved
                // nickname, e.g. saved "Amy" and typed "Amy2" shows the toast, while an empty
                // field or "Amy" lets the user leave.
                if (!TextUtils.equals("", personalCenterName.getText().toString().trim()) &&
                        !TextUtils.equals(nickName, personalCenterName.getText().toString().trim())) {
                    Toast.makeText(this, "您的昵称已做修改，请先保存", Toast.LENGTH_SHORT).show();
                } else {
                    // A result is sent only after a new avatar was uploaded; -1 equals RESULT_OK.
                    // Otherwise the activity just closes, with no data for the caller.
                    if (!TextUtils.isEmpty(imageString)) {
                        Intent intent = new Intent();
                        intent.putExtra("SET_HEAD", imageString);
                        intent.putExtra("SET_NAME", personalCenterName.getText().toString().trim());
                        this.setResult(-1, intent);
                        finish();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.personal_center_head:
                showCameraPW();
                break;
            case R.id.modify_and_save_btn:
                // The name is valid only if filtering removes nothing, e.g. "Tom Lee" filters to
                // "TomLee", so the strings differ and the toast is shown.
                if (!TextUtils.equals(personalCenterName.getText().toString().trim(),
                        stringFilter(personalCenterName.getText().toString().trim()))) {
                    Toast.makeText(this, "昵称只能为文字或英文字母以及数字", Toast.LENGTH_SHORT).show();
                } else {
                    // The request is sent only when NetUtil reports a state other than -1;
                    // otherwise the click does nothing.
                    if (NetUtil.getInstance().getNetWorkState(this) != -1) {
                        DialogForLoading.getInstance().show(this);
                        JSONObject modifyUserInfoObj = new JSONObject();
                        try {
                            modifyUserInfoObj.put("nickname", personalCenterName.getText().toString().trim());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Body is a JSON object with a single "nickname" key holding the trimmed
                        // text.
                        RequestBody modifyUserInfoBody = RequestBody.create(GlobalConsts.JSON, String.valueOf(modifyUserInfoObj));
                        Request modifyUserInfoRequest = new Request.Builder().url(
                                "http://203.0.113.10:8080/house-api/users/setUserInfo/forMy" +
                                "?jsessionid=" + sessionId + "&soleId=" + soleId)
                                .post(modifyUserInfoBody)
                                .build();
                        // OkHttp runs these callbacks on a background thread, so every dialog and
                        // toast change is posted with runOnUiThread.
                        okHttpClient.newCall(modifyUserInfoRequest).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                PersonalCenterAct.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogForLoading.getInstance().dismiss();
                                        Toast.makeText(PersonalCenterAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // Reads the whole response body as text and maps it with Gson;
                                // success is decided only by isSuccess on the parsed object.
                                String body = response.body().string();
                                Gson modifyUserInfoGson = new Gson();
                                final RegisterRequest modifyUserInfoRequest = modifyUserInfoGson.fromJson(body, RegisterRequest.class);

                                if (modifyUserInfoRequest.isSuccess()) {
                                    PersonalCenterAct.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogForLoading.getInstance().dismiss();
                                            dialog = new DialogByOneButton(PersonalCenterAct.this, "提示", "用户信息修改成功", "确定");
                                            dialog.show();
                                            dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                                @Override
                                                public void doPositive() {
                                                    // The new nickname is written to preferences only
                                                    // after the user confirms the success dialog, not
                                                    // when the server replies.
                                                    SharedPreferences.Editor editor = getSharedPreferences("user_info", Context.MODE_PRIVATE)
                                                            .edit();
                                                    editor.putString("nickName", personalCenterName.getText().toString().trim());
                                                    editor.apply();
                                                    dialog.dismiss();

                                                    // SET_HEAD may be empty here if no avatar was
                                                    // uploaded during this visit; SET_NAME is always the
                                                    // current trimmed text.
                                                    Intent intent = new Intent();
                                                    intent.putExtra("SET_HEAD", imageString);
                                                    intent.putExtra("SET_NAME", personalCenterName.getText().toString().trim());
                                                    PersonalCenterAct.this.setResult(-1, intent);
                                                    finish();
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    PersonalCenterAct.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogForLoading.getInstance().dismiss();
                                            Toast.makeText(PersonalCenterAct.this, "用户信息修改失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.real_location_camera:
                // The camera path starts only when IsCameraCanUse.isSDCard returns true; otherwise
                // the popup stays open.
                if (IsCameraCanUse.isSDCard(this)) {
                    accessCameraPermissions();
                    destroyPopupWindow();
                }
                break;
            case R.id.real_location_album:
                accessAlbumPermissions();
                destroyPopupWindow();
                break;
            case R.id.real_location_cancel:
                // Dismissing fires the popup's dismiss listener, which restores the window alpha.
                if (displayPW != null && displayPW.isShowing()) {
                    displayPW.dismiss();
                }
                break;
            default:
                break;
        }
    }

    private void showCameraPW() {
        // A new popup and content view are built on every avatar tap, replacing the previous
        // displayPW reference.
        View contentView = View.inflate(this, R.layout.real_location_pw_layout, null);
        displayPW = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dims the activity window to 60% opacity while the popup is shown.
        PersonalCenterAct.backgroundAlpha(this, 0.6f);
        realLocationCamera = (Button) contentView.findViewById(R.id.real_location_camera);
        realLocationAlbum = (Button) contentView.findViewById(R.id.real_location_album);
        realLocationCancel = (Button) contentView.findViewById(R.id.real_location_cancel);
        realLocationCamera.setOnClickListener(this);
        realLocationAlbum.setOnClickListener(this);
        realLocationCancel.setOnClickListener(this);
        // Focusable plus outside-touchable lets a tap outside or the back key close the popup,
        // which also runs the dismiss listener.
        displayPW.setFocusable(true);
        displayPW.setOutsideTouchable(true);
        displayPW.setAnimationStyle(R.style.AnimationDownFade);
        displayPW.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        displayPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            public void onDismiss() {
                PersonalCenterAct.backgroundAlpha(PersonalCenterAct.this, 1f);
            }
        });
    }

    /**
     * Sets the whole window's alpha and adds FLAG_DIM_BEHIND; calling it with 1f undoes the
     * dimming.
     */
    public static void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 拍照后照片的存放的临时的文件名
     *
     * @return 照片的文件名
     */
    private String getPhotoFileName() {
        // Uses the current time in milliseconds as a unique-enough name, e.g. "12345.jpg".
        return System.currentTimeMillis() + ".jpg";
    }

    /**
     * 调用系统相机
     */
    private void accessCameraPermissions() {
        // If CAMERA is not yet granted, it only requests it (request code 0) and returns; the
        // camera starts here only when the permission is already held.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, "需要获取访问相机功能权限，请授权以获取更好的服务",
                    0, Manifest.permission.CAMERA);
        } else {
            UseCameraToTakePhoto();
        }
    }

    /**
     * 启动相机拍摄照片
     */
    private void UseCameraToTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Skips the launch entirely when no app can handle ACTION_IMAGE_CAPTURE.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // The file is created in the external storage root and kept in a field, because the
            // camera writes to EXTRA_OUTPUT and case 1903 reads it back from there.
            imageFile = new File(Environment.getExternalStorageDirectory(),
                    getPhotoFileName());
            Uri uri = FileProviderUtils.getUriForFile(this, imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Request code 1903 is matched in onActivityResult to decode imageFile.
            startActivityForResult(intent, 1903);
        }
    }

    /**
     * 调用系统相册
     */
    public void accessAlbumPermissions() {
        // The gallery path is gated on the storage permission rather than a read-only one; it
        // requests it with code 0 when missing.
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (!EasyPermissions.hasPermissions(this, permission)) {
            EasyPermissions.requestPermissions(this, "需要获取访问相册功能权限，请授权以获取更好的服务",
                    0, permission);
        } else {
            accessAlbumsUsingPhotos();
        }
    }

    /**
     * 查看系统相册
     */
    public void accessAlbumsUsingPhotos() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1902);
    }

    /**
     * 处理相册或相机返回的图片并上传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String imgPath;
        switch (requestCode) {
            case 1902:
                // -1 equals RESULT_OK; a cancelled pick or missing intent skips the upload.
                if ((resultCode == -1) && (intent != null)) {//判断是否成功
                    // Both branches only differ in how the picked Uri is turned into a file path
                    // before decoding.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//判断sdk版本是否为4.4或其他系统
                        imgPath = ProvidersPath.getDefault().getFilePathByKitKat(this, intent);
                        // Decodes the picked file into a Bitmap and passes it, with the value 300,
                        // to BitmapUtils to get a file for upload.
                        File compressedFile = BitmapUtils.BitmapConvertToFile(BitmapFactory.decodeFile(imgPath), 300);
                        upImgFile(compressedFile);
                    } else {
                        imgPath = ProvidersPath.getDefault().getFilePath(this, intent);
                        File compressedFile = BitmapUtils.BitmapConvertToFile(BitmapFactory.decodeFile(imgPath), 300);
                        upImgFile(compressedFile);
                    }
                }
                break;
            case 1903:
                if (resultCode == RESULT_OK) {
                    // Reads the photo from imageFile, which was set before the camera was launched
                    // or restored from the saved state.
                    File compressedFile = BitmapUtils.BitmapConvertToFile(BitmapFactory.decodeFile(imageFile.getAbsolutePath()), 300);
                    upImgFile(compressedFile);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传图片后，更改头像
     *
     * @param file 要上传的图片文件
     */
    private void upImgFile(File file) {
        // The loading dialog is dismissed once the upload replies, before the second set-head
        // request finishes.
        DialogForLoading.getInstance().show(this);
        // Multipart form with a single part named "image", using the local file name and a generic
        // binary media type.
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8080/house-api/image/upload")
                .post(requestBody)
                .build();

        // Step one of two: a successful upload yields an image URL, which is then sent to setHead
        // from inside the UI-thread runnable.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PersonalCenterAct.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogForLoading.getInstance().dismiss();
                        Toast.makeText(PersonalCenterAct.this, "头像修改失败，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                Gson gson = new Gson();
                final UploadImageRequest uploadImageRequest = gson.fromJson(str, UploadImageRequest.class);
                if (uploadImageRequest.isSuccess()) {
                    PersonalCenterAct.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();

                            // Stored so the back and save buttons can return the new URL; the
                            // avatar view shows it right away, even if the set-head call later
                            // fails.
                            imageString = uploadImageRequest.getResult();
                            Glide.with(PersonalCenterAct.this).load(imageString).into(personalCenterHead);

                            // Body is a JSON object with a single "headImgUrl" key holding the
                            // uploaded URL.
                            JSONObject obj = new JSONObject();
                            MediaType JSON = GlobalConsts.JSON;
                            try {
                                obj.put("headImgUrl", imageString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The static create call inherited from RequestBody sends the JSON
                            // text with the JSON media type, not as form fields.
                            RequestBody sendInfo = FormBody.create(JSON, String.valueOf(obj));
                            final Request request = new Request.Builder()
                                    .url("http://203.0.113.10:8080/house-api/users/setHead/forMy" +
                                            "?jsessionid=" + sessionId + "&soleId=" + soleId)
                                    .post(sendInfo)
                                    .build();

                            // Step two: failure only shows a toast, and an unsuccessful response
                            // is silently ignored.
                            okHttpClient.newCall(request).enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, final IOException e) {
                                    PersonalCenterAct.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(PersonalCenterAct.this, "头像修改失败，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    String responses = response.body().string();
                                    Gson gson = new Gson();
                                    final SetAvatarRequest setAvatarRequest = gson.fromJson(responses, SetAvatarRequest.class);
                                    // Preferences are updated with the URL the set-head response
                                    // returns, which the next onCreate loads as headImage.
                                    if (setAvatarRequest.isSuccess()) {
                                        PersonalCenterAct.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                SharedPreferences.Editor editor =
                                                        getSharedPreferences("user_info",
                                                                Context.MODE_PRIVATE).edit();
                                                editor.putString("headImage", setAvatarRequest.getResult());
                                                editor.apply();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });
                } else {
                    PersonalCenterAct.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();
                            Toast.makeText(PersonalCenterAct.this, "头像修改失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to EasyPermissions with this activity as the receiver of its
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //验证输入字符串是否符合，这里设定为只含有汉字、字母、数字特殊字符
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字、汉字特殊符号
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\"”.。，!,]";
        // The character class is negated, so it matches every character outside ASCII letters,
        // digits, CJK ideographs U+4E00 to U+9FA5 and the listed quote, period, comma and
        // exclamation marks.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Removes every disallowed character and trims the rest, e.g. "a_b!" becomes "ab!".
        return m.replaceAll("").trim();
    }

    /**
     * 销毁 popupWindow
     */
    private void destroyPopupWindow() {
        // Dismissing here triggers the dismiss listener, so the window alpha returns to 1 before
        // the camera or gallery opens.
        if (displayPW != null && displayPW.isShowing()) {
            displayPW.dismiss();
        }
        isShowingPW = true;
    }
}
