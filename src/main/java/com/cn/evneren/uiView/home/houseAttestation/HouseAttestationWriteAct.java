/*
 * Collects a house-certificate verification form, uploads two certificate photos taken with the
 * camera, and posts the whole form to the server. onCreate reads the house and owner values from
 * the launching Intent, prefills the form when a building is supplied, and registers the camera
 * launcher. A click on a photo slot sets viewNumber to "1" or "2". That value then decides, across
 * the permission check, camera capture, Luban compression and upload, whether the returned URL is
 * stored in certificateIndex or certificateInfo. Submission validates the fields in order and
 * sends the typed values, the Intent values and both photo URLs as one JSON object. viewNumber and
 * the capture file path are saved with the instance state, so a capture can still be uploaded
 * after the activity is recreated.
 */
package com.cn.evneren.uiView.home.houseAttestation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.UploadImageRequest;
import com.cn.evneren.uiView.main.BaseWebAct;
import com.cn.evneren.util.ActManager;
import com.cn.evneren.util.DensityHelper;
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

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Activity that handles its own clicks: the top bar, checkboxes, submit button, photo slots and
 * the photo popup's buttons all route into onClick, which branches on the view id.
 */
public class HouseAttestationWriteAct extends BaseActivity implements View.OnClickListener {

    /**
     * Bottom popup offering to view or retake the selected photo; it is built anew on each
     * showCameraPW and dismissed from onClick.
     */
    private PopupWindow displayPW;
    /**
     * Starts the camera with a target Uri; its result callback uploads imageFile when the capture
     * succeeded.
     */
    private ActivityResultLauncher<Uri> cameraLauncher;
    /**
     * File the camera writes into; it is set just before each launch and read back in the result
     * callback, so it must survive recreation.
     */
    private File imageFile;
    /**
     * Selected photo slot: "1" for the front page (certificateIndex, Iv1), "2" for the info page
     * (certificateInfo, Iv2). Any other value, null included, makes the upload result and the
     * big-image view target neither slot.
     */
    private String viewNumber;
    /**
     * Shared by the certificate-number tip and the camera tip; each show replaces the previous
     * instance.
     */
    private PopupWindow tipPW;

    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindViewOnClick(R.id.house_attestation_write_tv9)
    private TextView houseAttestationWriteTv9;
    @JFindViewOnClick(R.id.house_attestation_write_cb3)
    private CheckBox houseAttestationWriteCb3;
    @JFindViewOnClick(R.id.house_attestation_write_btn)
    private TextView houseAttestationWriteBtn;
    @JFindView(R.id.house_attestation_write_supplement)
    private EditText houseAttestationWriteSupplement;
    @JFindViewOnClick(R.id.house_attestation_write_iv2)
    private ImageView houseAttestationWriteIv2;
    @JFindViewOnClick(R.id.house_attestation_write_iv1)
    private ImageView houseAttestationWriteIv1;
    @JFindViewOnClick(R.id.house_attestation_write_cb2)
    private CheckBox houseAttestationWriteCb2;
    @JFindViewOnClick(R.id.house_certificate_number_tip)
    private ImageView houseCertificateNumberTip;
    @JFindViewOnClick(R.id.house_attestation_write_cb1)
    private CheckBox houseAttestationWriteCb1;
    @JFindViewOnClick(R.id.house_attestation_write_house_certificate_number)
    private EditText houseAttestationWriteHouseCertificateNumber;
    @JFindView(R.id.house_attestation_write_house_number3_et)
    private EditText houseAttestationWriteHouseNumber3Et;
    @JFindView(R.id.house_attestation_write_house_number2_et)
    private EditText houseAttestationWriteHouseNumber2Et;
    @JFindView(R.id.house_attestation_write_house_number1_et)
    private EditText houseAttestationWriteHouseNumber1Et;
    @JFindView(R.id.house_attestation_write_name)
    private EditText houseAttestationWriteName;
    /**
     * Values passed in by the launching Intent. houseId, type, host, identity, identityFront,
     * identityTail and relation are sent back unchanged on submit. estate, build, unit, room,
     * certificate and desc only prefill the form, and the typed text is what gets sent.
     */
    private String houseId;
    private String estate;
    private String type;
    private String build;
    private String unit;
    private String room;
    private String certificate;
    private String certificateType;
    /**
     * Server URLs of the two certificate photos. They start from the Intent and are overwritten by
     * each successful upload; submit refuses to proceed while either is empty.
     */
    private String certificateIndex;
    private String certificateInfo;
    private String host;
    private String identity;
    private String identityFront;
    private String identityTail;
    private String desc;
    private String relation = "";
    private String uid;

    /**
     * Binds the annotated views, reads the Intent extras, prefills the form for an existing
     * record, restores the capture state and registers the camera contract.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_attestation_write_layout);
        // Must run after setContentView and before the first use of an annotated field, or those
        // fields are still null.
        Jet.bind(this);

        baseTopBarTv.setText("房本认证");

        Intent intent = getIntent();
        houseId = intent.getStringExtra("houseId");
        estate = intent.getStringExtra("estate");
        type = intent.getStringExtra("type");
        build = intent.getStringExtra("build");
        unit = intent.getStringExtra("unit");
        room = intent.getStringExtra("room");
        certificate = intent.getStringExtra("certificate");
        certificateIndex = intent.getStringExtra("certificateIndex");
        certificateInfo = intent.getStringExtra("certificateInfo");
        certificateType = intent.getStringExtra("certificateType");
        host = intent.getStringExtra("host");
        identity = intent.getStringExtra("identity");
        identityFront = intent.getStringExtra("identityFront");
        identityTail = intent.getStringExtra("identityTail");
        desc = intent.getStringExtra("desc");
        relation = intent.getStringExtra("relation");
        // A non-empty build marks an existing record, so the form and both photo slots are filled
        // from the extras; otherwise the blank layout is shown.
        if (!TextUtils.isEmpty(build)) {
            houseAttestationWriteName.setText(estate);
            houseAttestationWriteHouseNumber1Et.setText(build);
            houseAttestationWriteHouseNumber2Et.setText(unit);
            houseAttestationWriteHouseNumber3Et.setText(room);
            // Glide loads the certificate photo URLs straight into the two slots.
            Glide.with(this).load(certificateIndex).into(houseAttestationWriteIv1);
            Glide.with(this).load(certificateInfo).into(houseAttestationWriteIv2);
            houseAttestationWriteSupplement.setText(desc);
            // certificateType "0" means a certificate number exists; any other value, null
            // included, selects the no-certificate box and leaves the number blank. This mirrors
            // how submit encodes the two boxes.
            if (TextUtils.equals("0", certificateType)) {
                houseAttestationWriteCb1.setChecked(true);
                houseAttestationWriteHouseCertificateNumber.setText(certificate);
            } else {
                houseAttestationWriteCb2.setChecked(true);
                houseAttestationWriteHouseCertificateNumber.setText("");
            }
        }
        // Non-null only after recreation, for example when the system destroyed the activity while
        // the camera app was in front. Restoring the slot and capture path lets the pending result
        // still upload to the right slot.
        if (savedInstanceState != null) {
            viewNumber = savedInstanceState.getString("viewNumber");
            String imagePath = savedInstanceState.getString("imageFile");
            if (imagePath != null) {
                imageFile = new File(imagePath);
            }
        }
        // The Activity Result API requires registration while the activity is being created,
        // before it is started, so this cannot move into a click handler. A false result, such as
        // a cancelled capture, uploads nothing.
        cameraLauncher = this.registerForActivityResult(new ActivityResultContracts.TakePicture(), success -> {
            if (success) {
                upImgFile(imageFile);
            }
        });
    }

    /**
     * Single dispatcher for the page and for the photo popup's buttons, which showCameraPW wires
     * to this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回鍵
            case R.id.base_top_bar_back: {
                finish();
                break;
            }
            // Opens the agreement page in the shared web activity, selected by the WEB_VIEW key.
            case R.id.house_attestation_write_tv9: {
                Intent intent = new Intent(this, BaseWebAct.class);
                intent.putExtra("WEB_VIEW", "house_attestation_protocol");
                startActivity(intent);

                break;
            }
            // 我同意
            case R.id.house_attestation_write_cb3: {
                // The submit button is enabled only while the agreement box is checked, and its
                // background drawable switches with it.
                if (houseAttestationWriteCb3.isChecked()) {
                    houseAttestationWriteBtn.setEnabled(true);
                    houseAttestationWriteBtn.setBackgroundResource(R.drawable.button_background_shape_06);
                } else {
                    houseAttestationWriteBtn.setEnabled(false);
                    houseAttestationWriteBtn.setBackgroundResource(R.drawable.button_background_shape_08);
                }
                break;
            }
            // 提交认证
            case R.id.house_attestation_write_btn: {
                // Checks run in form order and stop at the first failure with a toast, so only one
                // message shows per tap.
                if (TextUtils.isEmpty(houseAttestationWriteName.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入小区的名称");
                    return;
                }
                if (TextUtils.isEmpty(houseAttestationWriteHouseNumber1Et.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入楼栋号");
                    return;
                }
                if (TextUtils.isEmpty(houseAttestationWriteHouseNumber2Et.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入单元号");
                    return;
                }
                if (TextUtils.isEmpty(houseAttestationWriteHouseNumber3Et.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入门牌号");
                    return;
                }
                // The certificate number is required only when the has-certificate box is checked;
                // with the no-certificate box it may stay empty.
                if (TextUtils.isEmpty(houseAttestationWriteHouseCertificateNumber.getText().toString().trim()) && houseAttestationWriteCb1.isChecked()) {
                    ToastUtil.showShortToast("请输入房产证号");
                    return;
                }

                // Photos are checked by their uploaded URLs, not by local files. A slot counts as
                // filled only after its upload succeeded or the Intent supplied a URL.
                if (TextUtils.isEmpty(certificateIndex)) {
                    ToastUtil.showShortToast("请上传房本首页照片");
                    return;
                }
                if (TextUtils.isEmpty(certificateInfo)) {
                    ToastUtil.showShortToast("请上传房本信息页照片");
                    return;
                }

                // Typed fields are trimmed; the ids and owner values come from the Intent
                // unchanged.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("houseId", houseId);
                jsonObject.addProperty("estate", houseAttestationWriteName.getText().toString().trim());
                jsonObject.addProperty("type", type);
                jsonObject.addProperty("build", houseAttestationWriteHouseNumber1Et.getText().toString().trim());
                jsonObject.addProperty("unit", houseAttestationWriteHouseNumber2Et.getText().toString().trim());
                jsonObject.addProperty("room", houseAttestationWriteHouseNumber3Et.getText().toString().trim());
                // Example: with the has-certificate box checked and " 123 " typed, certificate is
                // "123" and certificateType "0"; with the no-certificate box, certificate is ""
                // and certificateType "1".
                jsonObject.addProperty("certificate", houseAttestationWriteCb1.isChecked() ? houseAttestationWriteHouseCertificateNumber.getText().toString().trim() : "");
                jsonObject.addProperty("certificateType", houseAttestationWriteCb1.isChecked() ? "0" : "1");
                jsonObject.addProperty("certificateIndex", certificateIndex);
                jsonObject.addProperty("certificateInfo", certificateInfo);
                jsonObject.addProperty("host", host);
                jsonObject.addProperty("identity", identity);
                jsonObject.addProperty("identityFront", identityFront);
                jsonObject.addProperty("identityTail", identityTail);
                // The supplement text is sent under the key descr, while the Intent supplied it as
                // desc.
                jsonObject.addProperty("descr", houseAttestationWriteSupplement.getText().toString().trim());
                jsonObject.addProperty("relation", relation);
                HttpRequestManager.getInstance(this).PostWithJson("/certificate/submit", jsonObject, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object o) {
                        // The response is re-parsed from its string form into BaseRequest. A false
                        // isSuccess shows the server's message and leaves the form as it is.
                        BaseRequest baseRequest = Gsons.getInstance().fromJson(o.toString(), BaseRequest.class);
                        if (baseRequest.isSuccess()) {
                            DialogByOneButton sureCheckDialog = new DialogByOneButton(HouseAttestationWriteAct.this, "提示", "房产认证信息提交成功，我们会尽快审核并上线显示", "确定");
                            sureCheckDialog.show();
                            // Only on confirmation does this close any HouseAttestationAct through
                            // ActManager and then this activity, so the user returns to neither.
                            sureCheckDialog.setClickListener(() -> {
                                sureCheckDialog.dismiss();
                                ActManager.getAppManager().finishActivityByName(HouseAttestationAct.class);
                                HouseAttestationWriteAct.this.finish();
                            });
                        } else {
                            ToastUtil.showShortToast(baseRequest.getMessage());
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorMsg) {
                        ToastUtil.showShortToast(errorMsg);
                    }
                });
                break;
            }
            // 有产权证
            case R.id.house_attestation_write_cb1: {
                houseAttestationWriteCb1.setChecked(true);
                houseAttestationWriteCb2.setChecked(false);
                houseAttestationWriteHouseCertificateNumber.setEnabled(true);
                houseAttestationWriteHouseCertificateNumber.setHint("请输入房产证号");
                break;
            }
            // 无产权证
            case R.id.house_attestation_write_cb2: {
                houseAttestationWriteCb1.setChecked(false);
                houseAttestationWriteCb2.setChecked(true);
                houseAttestationWriteHouseCertificateNumber.setEnabled(false);
                houseAttestationWriteHouseCertificateNumber.setText("");
                houseAttestationWriteHouseCertificateNumber.setHint("无房产证号");
                break;
            }
            // 房本首页照片
            case R.id.house_attestation_write_iv1: {
                // The slot is recorded before any popup, so the camera result, upload and
                // big-image view all target this photo. If either photo is still missing, the tip
                // leads straight to the camera; the view/retake popup appears only when both URLs
                // exist.
                viewNumber = "1";
                if (TextUtils.isEmpty(certificateIndex) || TextUtils.isEmpty(certificateInfo)) {
                    showCameraTipPW();
                    return;
                }
                showCameraPW();
                break;
            }
            // 房本信息页照片
            case R.id.house_attestation_write_iv2: {
                // Same flow as the front-page slot, but targeting certificateInfo and Iv2.
                viewNumber = "2";
                if (TextUtils.isEmpty(certificateIndex) || TextUtils.isEmpty(certificateInfo)) {
                    showCameraTipPW();
                    return;
                }
                showCameraPW();
                break;
            }
            // 房产证号提示
            case R.id.house_certificate_number_tip: {
                showTipPW();
                break;
            }
            // Runs the same permission-then-camera path as the camera tip; the slot chosen earlier
            // stays in viewNumber.
            case R.id.replace_image_btn: {
                // 重新拍一张
                displayPW.dismiss();
                accessCameraPermissions();
                destroyPopupWindow();
                break;
            }
            case R.id.replace_image_cancel: {
                // 取消
                displayPW.dismiss();
                break;
            }
            // Opens the stored URL of the selected slot full screen. With any other viewNumber the
            // activity starts without an image extra.
            case R.id.replace_image_look: {
                // 查看大图
                displayPW.dismiss();
                Intent intent = new Intent(this, ShowBigImageAct.class);
                if (TextUtils.equals("1", viewNumber)) {
                    intent.putExtra("image", certificateIndex);
                } else if (TextUtils.equals("2", viewNumber)) {
                    intent.putExtra("image", certificateInfo);
                }
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Shows the certificate-number tip centred over a dimmed window. The dismiss listener restores
     * full opacity however the popup closes, including a back press on this focusable popup.
     */
    private void showTipPW() {
        View tipView = View.inflate(this, R.layout.tip_pw, null);
        tipPW = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        FunctionByPersonal.backgroundAlpha(this, 0.5f);

        Button button = tipView.findViewById(R.id.tip_btn);
        button.setOnClickListener(v -> {
            tipPW.dismiss();
        });

        tipPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        tipPW.showAtLocation(tipView, Gravity.CENTER, 0, 0);
        tipPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(this, 1.0f));
    }

    /**
     * Shows the camera tip at 90% of the display width, for example 972 px on a 1080 px display.
     * Its button dismisses the tip and then starts the permission and camera path.
     */
    private void showCameraTipPW() {
        View tipView = View.inflate(this, R.layout.camera_tip_pw, null);
        int width = (int) (DensityHelper.getDisplayWidth(this) * 0.90);
        tipPW = new PopupWindow(tipView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        FunctionByPersonal.backgroundAlpha(this, 0.5f);

        Button button = tipView.findViewById(R.id.camera_tip_btn);
        button.setOnClickListener(v -> {
            tipPW.dismiss();
            accessCameraPermissions();
        });

        tipPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        tipPW.showAtLocation(tipView, Gravity.CENTER, 0, 0);
        tipPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(this, 1.0f));
    }

    /**
     * Builds the bottom popup for the chosen slot, with the add button always hidden. When the
     * selected slot has no URL, the view button is hidden and the retake button is relabelled to
     * take a photo; otherwise the layout's labels stay.
     */
    @SuppressLint("SetTextI18n")
    private void showCameraPW() {
        View view = View.inflate(this, R.layout.replace_image_pw_layout, null);
        // 弹窗宽度
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 弹窗高度
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Focusable, so it receives key events and can close on back.
        displayPW = new PopupWindow(view, width, height, true);

        // Dims to 0.6 here, compared with 0.5 for the tips; each popup's dismiss listener sets the
        // level back to 1.0.
        FunctionByPersonal.backgroundAlpha(this, 0.6f);

        Button replaceImageLook = view.findViewById(R.id.replace_image_look);
        Button addImageBtn = view.findViewById(R.id.add_image_btn);
        Button replaceImageBtn = view.findViewById(R.id.replace_image_btn);
        Button replaceImageCancel = view.findViewById(R.id.replace_image_cancel);
        // These buttons feed the activity's onClick, which is why their ids appear in its switch.
        replaceImageLook.setOnClickListener(this);
        replaceImageBtn.setOnClickListener(this);
        replaceImageCancel.setOnClickListener(this);
        addImageBtn.setVisibility(View.GONE);

        if (TextUtils.equals("1", viewNumber) && TextUtils.isEmpty(certificateIndex)) {
            replaceImageLook.setVisibility(View.GONE);
            replaceImageBtn.setText("拍照");
        } else if (TextUtils.equals("2", viewNumber) && TextUtils.isEmpty(certificateInfo)) {
            replaceImageLook.setVisibility(View.GONE);
            replaceImageBtn.setText("拍照");
        }

        // 点击其余地方收回
        displayPW.setOutsideTouchable(true);
        // 动画
        displayPW.setAnimationStyle(R.style.AnimationDownFade);
        // 弹窗位置设置
        displayPW.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // 弹窗消失监听
        displayPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(this, 1.0f));
    }

    /**
     * Request code 0 ties this method to EasyPermissions: once the camera permission for code 0 is
     * granted, the library calls it again and the granted branch starts the camera. Without the
     * permission, an explanation dialog comes first, and only its confirm button requests the
     * permission; cancel does nothing.
     */
    @AfterPermissionGranted(0)
    private void accessCameraPermissions() {
        boolean hasPermission = EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA);
        // When granted, a new file named by the current time in milliseconds is created in the
        // app's external pictures directory. It is exposed to the camera app as a Uri through
        // FileProviderUtils and kept in imageFile for the result callback.
        if (!hasPermission) {
            // 如果未授予拍照权限
            // 创建一个提示对话框,提示用户需要开启拍照权限
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提醒");
            builder.setMessage("需要开启拍照权限用来在上传你的房子图片时使用，，请授权以获取更好的服务");
            // 设置肯定按钮的文本和点击监听器
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // 请求权限
                    EasyPermissions.requestPermissions(HouseAttestationWriteAct.this, "需要开启拍照权限，用来在上传你的房子图片时使用，请授权以获取更好的服务", 0, Manifest.permission.CAMERA);
                }
            });
            // 设置中性按钮的文本和点击监听器
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.show();
        } else {
            // 如果已经授予拍照权限
            // 创建图像文件
            imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
            // 获取图像文件的URI
            Uri imageUri = FileProviderUtils.getUriForFile(this, imageFile);
            // 启动相机
            cameraLauncher.launch(imageUri);
        }
    }

    /**
     * Compresses the capture with Luban, skipping empty paths and GIFs, then uploads the result;
     * the returned URL goes into the slot named by viewNumber and is shown with Glide. The loading
     * dialog from onStart is dismissed on every outcome: upload success, server rejection, request
     * failure and compression error.
     */
    private void upImgFile(File file) {
        // 小于100KB的图片不压缩
        Luban.with(this)
             .load(file)
             .ignoreBy(100)
             .filter(path -> !(TextUtils.isEmpty(path) || (path.toLowerCase().endsWith(".gif"))))
             .setCompressListener(new OnCompressListener() {

                 @Override
                 public void onStart() {
                     // 显示加载对话框
                     DialogForLoading.getInstance().show(HouseAttestationWriteAct.this);
                 }

                 // Uploads the file Luban hands back through PostWithFile; the response, parsed as
                 // UploadImageRequest, carries the stored URL in getResult.
                 @Override
                 public void onSuccess(File file) {
                     HttpRequestManager.getInstance(HouseAttestationWriteAct.this).PostWithFile(file, new HttpRequestCallBack<Object>() {
                         @Override
                         public void onRequestSuccess(Object o) {
                             UploadImageRequest uploadImageRequest = Gsons.getInstance().fromJson(o.toString(), UploadImageRequest.class);
                             if (uploadImageRequest.isSuccess()) {
                                 DialogForLoading.getInstance().dismiss();
                                 // viewNumber is read here, after the upload completes, to choose
                                 // which URL field and image view receive the result.
                                 if (TextUtils.equals("1", viewNumber)) {
                                     certificateIndex = uploadImageRequest.getResult();
                                     Glide.with(HouseAttestationWriteAct.this).load(certificateIndex).into(houseAttestationWriteIv1);
                                 } else if (TextUtils.equals("2", viewNumber)) {
                                     certificateInfo = uploadImageRequest.getResult();
                                     Glide.with(HouseAttestationWriteAct.this).load(certificateInfo).into(houseAttestationWriteIv2);
                                 }
                             } else {
                                 // A rejected upload keeps the slot's previous URL, so submit
                                 // still sees the old photo or an empty slot.
                                 DialogForLoading.getInstance().dismiss();
                                 ToastUtil.showShortToast("图片上传失败");
                             }
                         }

                         @Override
                         public void onRequestFailed(String errorMsg) {
                             DialogForLoading.getInstance().dismiss();
                             ToastUtil.showShortToast(errorMsg);
                         }
                     });
                 }

                 // No upload happens, and the slot keeps its previous URL.
                 @Override
                 public void onError(Throwable e) {
                     // 压缩失败
                     DialogForLoading.getInstance().dismiss();
                     ToastUtil.showShortToast("图片压缩失败");
                 }
             }).launch();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Saves the slot and capture path so onCreate can restore them if the activity is destroyed
     * while the camera is open. No path is saved before the first capture.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("viewNumber", viewNumber);
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getAbsolutePath());
        }
    }

    /**
     * Dismisses the photo popup only if it exists and is still showing; otherwise it has no
     * effect.
     */
    private void destroyPopupWindow() {
        if (displayPW != null && displayPW.isShowing()) {
            displayPW.dismiss();
        }
    }
}
