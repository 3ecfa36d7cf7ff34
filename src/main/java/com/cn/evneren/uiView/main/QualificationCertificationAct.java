/*
 * Lets the user photograph the front and back of an identity card and a handheld card photo,
 * upload each picture, and submit the three returned image addresses for review. onCreate asks the
 * server for the current review status; a rejected status shows the reason and reloads the earlier
 * images from the "user_info" preferences. Tapping an image opens a popup that routes through
 * onClick to either view the image or take a new one. The camera result is compressed, uploaded,
 * and stored in frontIdCard, backIdCard or handIdCard according to viewNumber. Submission needs
 * all three fields filled and the agreement box checked.
 */
package com.cn.evneren.uiView.main;

import android.Manifest;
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.AuthenticationRequest;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.UploadImageRequest;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FileProviderUtils;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ShowBigImageAct;
import com.cn.evneren.util.ToastUtil;
import com.google.gson.JsonObject;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 认证：上传身份证照片并提交认证
 */
public class QualificationCertificationAct extends BaseActivity implements View.OnClickListener {
    @JFindView(R.id.base_top_bar_back)
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;

    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;

    @JFindView(R.id.qualification_certification_cb)
    private CheckBox qualificationCertificationCb;

    @JFindView(R.id.qualification_certification_agreement)
    @JFindViewOnClick(R.id.qualification_certification_agreement)
    private TextView qualificationCertificationAgreement;

    @JFindView(R.id.qualification_certification_btn)
    @JFindViewOnClick(R.id.qualification_certification_btn)
    private TextView qualificationCertificationBtn;

    @JFindView(R.id.qualification_certification_iv1)
    @JFindViewOnClick(R.id.qualification_certification_iv1)
    private ImageView qualificationCertificationIv1;

    @JFindView(R.id.qualification_certification_iv2)
    @JFindViewOnClick(R.id.qualification_certification_iv2)
    private ImageView qualificationCertificationIv2;

    @JFindView(R.id.qualification_certification_iv3)
    @JFindViewOnClick(R.id.qualification_certification_iv3)
    private ImageView qualificationCertificationIv3;

    @JFindView(R.id.qualification_certification_tv)
    private TextView qualificationCertificationTv;

    /**
     * Registered once in onCreate; its callback uploads whatever the camera wrote into imageFile.
     */
    private ActivityResultLauncher<Uri> takePictureLauncher;
    /**
     * Target file for the current capture, created just before the camera is launched and kept
     * across recreation through onSaveInstanceState so the result callback can still find it.
     */
    private File imageFile;
    private SharedPreferences sharedPreferences;
    private PopupWindow displayPW;
    private String sessionId;
    private String soleId;

    /**
     * Starts as "" while the other two start as null; TextUtils.isEmpty treats both as missing, so
     * the submit check and the popup labels behave the same for all three slots.
     */
    private String handIdCard = "";
    private String frontIdCard;
    private String backIdCard;
    /**
     * Which image slot the popup and the next upload apply to: "1" front, "2" back, "3" handheld.
     * It is set on tap and read again when the upload response arrives.
     */
    private String viewNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation (for example while the camera app was in front), the capture file and
        // the active slot are restored before the result callback can use them.
        if (savedInstanceState != null) {
            String savedPath = savedInstanceState.getString("imageFilePath");
            if (savedPath != null) {
                imageFile = new File(savedPath);
            }
            viewNumber = savedInstanceState.getString("viewNumber");
        }
        setContentView(R.layout.activity_qualification_certification_layout);
        // Must run after setContentView, because the annotated view fields are looked up in the
        // inflated layout and the lines below dereference them.
        Jet.bind(this);
        baseTopBarTv.setText("认证");
        // The submit button starts unclickable and greyed; only the checkbox listener below can
        // enable it.
        qualificationCertificationBtn.setClickable(false);
        qualificationCertificationBtn.setBackgroundResource(R.drawable.button_background_shape_16);
        sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
        sessionId = sharedPreferences.getString("sessionId", "");
        soleId = sharedPreferences.getString("soleId", "");

        // Fetches the current review status. A failed request is ignored, leaving all three slots
        // empty so the user must photograph each one.
        HttpRequestManager.getInstance(this).PostWithJson("/users/getUserInfoAuthentication/forMy?jsessionid=" + sessionId + "&soleId=" + soleId, null, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                AuthenticationRequest r = Gsons.getInstance().fromJson(result.toString(), AuthenticationRequest.class);
                if (r.isSuccess()) {
                    AuthenticationRequest.AuthenticationResult authenticationResult = r.getResult();
                    // Only status "2" is handled: the rejection reason is shown and the earlier
                    // images are preloaded so the user can resubmit without retaking all three.
                    if (TextUtils.equals("2", authenticationResult.getAuthenticationStatus())) {
                        qualificationCertificationTv.setVisibility(View.VISIBLE);
                        qualificationCertificationTv.setText("拒绝原因：" + authenticationResult.getRejectReason());
                        // The stored values are passed through HttpRequestManager.getUrl before
                        // use, and the results fill the same fields that submission sends, so an
                        // unchanged slot is resubmitted with its earlier address.
                        frontIdCard = HttpRequestManager.getUrl(sharedPreferences.getString("frontIdCard", ""));
                        backIdCard = HttpRequestManager.getUrl(sharedPreferences.getString("backIdCard", ""));
                        handIdCard = HttpRequestManager.getUrl(sharedPreferences.getString("handIdCard", ""));
                        Glide.with(QualificationCertificationAct.this).load(frontIdCard).into(qualificationCertificationIv1);
                        Glide.with(QualificationCertificationAct.this).load(backIdCard).into(qualificationCertificationIv2);
                        Glide.with(QualificationCertificationAct.this).load(handIdCard).into(qualificationCertificationIv3);
                    }
                }
            }

            @Override
            public void onRequestFailed(String failedMsg) {

            }
        });

        // Unchecking the box disables the button again, so a submit tap only reaches onClick while
        // the agreement stays checked.
        qualificationCertificationCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                qualificationCertificationBtn.setClickable(true);
                qualificationCertificationBtn.setBackgroundResource(R.drawable.ripple_bg1);
            } else {
                qualificationCertificationBtn.setClickable(false);
                qualificationCertificationBtn.setBackgroundResource(R.drawable.button_background_shape_16);
            }
        });
        // Registered in onCreate because activity result launchers must exist before the activity
        // starts. isSuccess is false when the user backs out of the camera, in which case nothing
        // is uploaded.
        takePictureLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), isSuccess -> {
            if (isSuccess) {
                upImgFile(imageFile);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles both the activity's own views and the popup buttons, since showCameraPW attaches
        // this activity as their listener.
        switch (v.getId()) {
            case R.id.base_top_bar_back:
                finish();
                break;
            case R.id.qualification_certification_agreement:
                Intent intent = new Intent(QualificationCertificationAct.this, BaseWebAct.class);
                intent.putExtra("WEB_VIEW", "qualification_certification_agreement");
                startActivity(intent);
                break;
            case R.id.qualification_certification_btn:
                // Example: front and back uploaded but handIdCard still "" shows the toast and
                // sends nothing.
                if (TextUtils.isEmpty(frontIdCard) || TextUtils.isEmpty(backIdCard) || TextUtils.isEmpty(handIdCard)) {
                    ToastUtil.showShortToast("为保证你的审核尽快通过，请上传相关需求照片");
                    return;
                }
                DialogForLoading.getInstance().show(this);
                JsonObject jsonObject = new JsonObject();
                // The body sends status 1 and the three uploaded image addresses; identityCard is
                // sent as an empty string.
                jsonObject.addProperty("authenticationStatus", 1);
                jsonObject.addProperty("identityCard", "");
                jsonObject.addProperty("identityCardFront", frontIdCard);
                jsonObject.addProperty("identityCardTail", backIdCard);
                jsonObject.addProperty("identityCardPerson", handIdCard);
                HttpRequestManager.getInstance(this).PostWithJson("/users/setUserInfoAuthentication/forMy?jsessionid=" + sessionId + "&soleId=" + soleId, jsonObject, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        DialogForLoading.getInstance().dismiss();
                        BaseRequest r = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                        if (r.isSuccess()) {
                            DialogByOneButton dialog = new DialogByOneButton(QualificationCertificationAct.this, "提示", "您的认证信息已提交，我司会尽快审核，再次谢谢您的支持", "确定");
                            dialog.show();
                            // The preference update and the result are only applied after the user
                            // confirms the dialog; closing the dialog any other way leaves the
                            // activity open.
                            dialog.setClickListener(() -> {
                                // Records status "1" locally so the stored value matches the
                                // status just submitted.
                                SharedPreferences.Editor edit = getSharedPreferences("user_info", MODE_PRIVATE).edit();
                                edit.putString("authenticationStatus", "1");
                                edit.apply();
                                Intent i = new Intent();
                                // The caller receives RESULT_OK with this extra before the
                                // activity finishes.
                                i.putExtra("REQUEST_CODE", 1907);
                                setResult(RESULT_OK, i);
                                finish();
                            });
                        }
                    }

                    @Override
                    public void onRequestFailed(String failedMsg) {
                        DialogForLoading.getInstance().dismiss();
                        ToastUtil.showShortToast(failedMsg);
                    }
                });
                break;
            // Each image view sets its slot before opening the popup, so the later popup actions
            // and the upload response all refer to that slot.
            case R.id.qualification_certification_iv1:
                viewNumber = "1";
                showCameraPW();
                break;
            case R.id.qualification_certification_iv2:
                viewNumber = "2";
                showCameraPW();
                break;
            case R.id.qualification_certification_iv3:
                viewNumber = "3";
                showCameraPW();
                break;
            // Dismisses the popup before the permission dialog or the camera appears.
            // destroyPopupWindow then finds it no longer showing and does nothing.
            case R.id.replace_image_btn:
                displayPW.dismiss();
                accessCameraPermissions();
                destroyPopupWindow();
                break;
            case R.id.replace_image_cancel:
                displayPW.dismiss();
                break;
            // The image chosen depends on viewNumber; with no slot set, the viewer is started
            // without an "image" extra.
            case R.id.replace_image_look:
                displayPW.dismiss();
                Intent lookIntent = new Intent(this, ShowBigImageAct.class);
                if (TextUtils.equals("1", viewNumber)) {
                    lookIntent.putExtra("image", frontIdCard);
                } else if (TextUtils.equals("2", viewNumber)) {
                    lookIntent.putExtra("image", backIdCard);
                } else if (TextUtils.equals("3", viewNumber)) {
                    lookIntent.putExtra("image", handIdCard);
                }
                startActivity(lookIntent);
                break;
        }
    }

    /**
     * 显示查看/拍照弹窗
     */
    private void showCameraPW() {
        // A new popup and view are built on every tap; displayPW always refers to the latest one,
        // which the popup button cases in onClick dismiss.
        View contentView = View.inflate(this, R.layout.replace_image_pw_layout, null);
        displayPW = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Dims the activity window to 0.6 alpha while the popup is open; the dismiss listener
        // below restores it to 1.
        FunctionByPersonal.backgroundAlpha(this, (float) 0.6);
        Button replaceImageLook = contentView.findViewById(R.id.replace_image_look);
        Button addImageBtn = contentView.findViewById(R.id.add_image_btn);
        Button replaceImageBtn = contentView.findViewById(R.id.replace_image_btn);
        Button replaceImageCancel = contentView.findViewById(R.id.replace_image_cancel);
        replaceImageLook.setOnClickListener(this);
        replaceImageBtn.setOnClickListener(this);
        replaceImageCancel.setOnClickListener(this);
        // The add button from the shared popup layout is never used on this screen.
        addImageBtn.setVisibility(View.GONE);
        // When the tapped slot has no image yet, viewing is hidden and the capture button is
        // labelled "take photo"; a filled slot shows both the view and replace actions with the
        // layout's labels.
        if (TextUtils.equals("1", viewNumber) && TextUtils.isEmpty(frontIdCard)) {
            replaceImageLook.setVisibility(View.GONE);
            replaceImageBtn.setText("拍照");
        } else if (TextUtils.equals("2", viewNumber) && TextUtils.isEmpty(backIdCard)) {
            replaceImageLook.setVisibility(View.GONE);
            replaceImageBtn.setText("拍照");
        } else if (TextUtils.equals("3", viewNumber) && TextUtils.isEmpty(handIdCard)) {
            replaceImageLook.setVisibility(View.GONE);
            replaceImageBtn.setText("拍照");
        }
        // Touches outside close the popup, which also fires the dismiss listener and restores the
        // background.
        displayPW.setOutsideTouchable(true);
        displayPW.setAnimationStyle(R.style.AnimationDownFade);
        displayPW.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        displayPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(QualificationCertificationAct.this, 1));
    }

    /**
     * 申请相机权限
     */
    private void accessCameraPermissions() {
        // Without the camera permission, an explanation dialog is shown and confirming it requests
        // CAMERA with request code 0; with the permission, a new capture file is created and the
        // camera is launched.
        boolean isHasPermission = EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA);
        if (!isHasPermission) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提醒");
            builder.setMessage("需要开启拍照权限，用来在上传你的房子图片时使用，请授权以获取更好的服务");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EasyPermissions.requestPermissions(QualificationCertificationAct.this, "需要开启拍照权限，用来在上传你的房子图片时使用，请授权以获取更好的服务", 0, Manifest.permission.CAMERA);
                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        } else {
            // A timestamped name such as "1700000000000.jpg" gives each capture its own file in
            // the app's external pictures folder.
            imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
            // The camera app gets a content URI from FileProviderUtils rather than the raw file
            // path, and writes the photo there.
            Uri imageUri = FileProviderUtils.getUriForFile(this, imageFile);
            takePictureLauncher.launch(imageUri);
        }
    }

    /**
     * 压缩并上传拍摄的图片
     */
    private void upImgFile(File imageFile) {
        // The photo is compressed first; files below the ignoreBy threshold of 100, which Luban
        // measures in KB, are left as they are.
        Luban.with(this).load(imageFile)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Paths that fail this check are not compressed, e.g. an empty path, or
                        // "x.GIF", which is lowercased to "x.gif" before the suffix test.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                }).setCompressListener(new OnCompressListener() {
            // Shows the loading dialog for the whole compress-and-upload sequence; every later
            // exit path dismisses it.
            @Override
            public void onStart() {
                DialogForLoading.getInstance().show(QualificationCertificationAct.this);
            }

            @Override
            public void onSuccess(File file) {
                // Uploads the compressed file; a successful response's result is the address later
                // sent on submission.
                HttpRequestManager.getInstance(QualificationCertificationAct.this).PostWithFile(file, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        UploadImageRequest r = Gsons.getInstance().fromJson(result.toString(), UploadImageRequest.class);
                        // The loading dialog shown in onStart is closed here, before the result is
                        // checked. An unsuccessful response changes nothing and shows its message.
                        DialogForLoading.getInstance().dismiss();
                        // The slot is chosen from viewNumber when the response arrives. Example:
                        // "3" stores the result in handIdCard and loads it into the third image
                        // view; any other value stores nothing.
                        if (r.isSuccess()) {
                            if (TextUtils.equals("1", viewNumber)) {
                                frontIdCard = r.getResult();
                                Glide.with(QualificationCertificationAct.this).load(frontIdCard).into(qualificationCertificationIv1);
                            } else if (TextUtils.equals("2", viewNumber)) {
                                backIdCard = r.getResult();
                                Glide.with(QualificationCertificationAct.this).load(backIdCard).into(qualificationCertificationIv2);
                            } else if (TextUtils.equals("3", viewNumber)) {
                                handIdCard = r.getResult();
                                Glide.with(QualificationCertificationAct.this).load(handIdCard).into(qualificationCertificationIv3);
                            }
                        } else {
                            ToastUtil.showShortToast(r.getMessage());
                        }
                    }

                    @Override
                    public void onRequestFailed(String failedMsg) {
                        DialogForLoading.getInstance().dismiss();
                        ToastUtil.showShortToast(failedMsg);
                    }
                });
            }

            // A compression error closes the loading dialog without telling the user, and no
            // upload happens.
            @Override
            public void onError(Throwable e) {
                DialogForLoading.getInstance().dismiss();
            }
        }).launch();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // imageFile is only present once a capture has been started, so the key is skipped before
        // that; onCreate checks for a null path to match.
        if (imageFile != null) {
            outState.putString("imageFilePath", imageFile.getAbsolutePath());
        }
        outState.putString("viewNumber", viewNumber);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission result to EasyPermissions so it can notify its callbacks for the
        // request made in accessCameraPermissions.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 销毁弹窗
     */
    private void destroyPopupWindow() {
        // Guards against a popup that was never created or is already closed.
        if (null != displayPW && displayPW.isShowing()) {
            displayPW.dismiss();
        }
    }
}
