/*
 * Runs the house-certification screen that comes before HouseAttestationWriteAct. On creation it
 * reads the house ID from the launching intent and the user ID from the "user_info" preferences.
 * It then starts two requests: one fills the owner's name and ID number, the other loads any saved
 * certification data for the house. The user picks owner mode (type "0") or agent mode (type "1"),
 * and both onClick and the house-data callback switch the same set of views for each mode. For an
 * agent, two ID photos go through a bottom popup, a camera-permission check, the TakePicture
 * launcher, Luban compression and a file upload, and the returned address is stored per slot. The
 * next button checks the agent fields and forwards every collected value as intent extras.
 */
package com.cn.evneren.uiView.home.houseAttestation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.HouseAttestationRequest;
import com.cn.evneren.entity.UploadImageRequest;
import com.cn.evneren.entity.UserMessageRequest;
import com.cn.evneren.util.ActManager;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FileProviderUtils;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.MyScrollview;
import com.cn.evneren.util.ShowBigImageAct;
import com.cn.evneren.util.ToastUtil;
import com.cn.evneren.util.WheelView;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.File;
import java.util.Arrays;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class HouseAttestationAct extends BaseActivity implements View.OnClickListener {
    @JFindViewOnClick(R.id.house_attestation_back)
    private ImageView houseAttestationBack;//返回
    /**
     * Owner and agent tabs: the selected one gets button_background_shape_34 and the other gets
     * shape_35, both in onClick and in getHouseAttestation.
     */
    @JFindViewOnClick(R.id.house_attestation_type1)
    private ConstraintLayout houseAttestationType1;//产权人
    @JFindViewOnClick(R.id.house_attestation_type2)
    private ConstraintLayout houseAttestationType2;//代办人
    /**
     * Read-only owner name and ID number, filled by getUserInfo from the logged-in user's identity
     * record.
     */
    @JFindView(R.id.house_attestation_type1_name)
    private TextView houseAttestationType1Name;//姓名
    @JFindView(R.id.house_attestation_type1_number)
    private TextView houseAttestationType1Number;//证件号码
    @JFindView(R.id.house_attestation_cl1)
    private ConstraintLayout houseAttestationCl1;
    /**
     * Holds the agent-only inputs; it is visible for type "1" and gone for type "0".
     */
    @JFindView(R.id.house_attestation_cl2)
    private ConstraintLayout houseAttestationCl2;
    /**
     * Clickable relation field: it opens the wheel dialog, and its text must be non-empty before
     * an agent can continue.
     */
    @JFindViewOnClick(R.id.house_attestation_type1_relationship)
    private TextView houseAttestationType1Relationship;//与产权人的关系
    @JFindView(R.id.house_attestation_type1_relationship_tv)
    private TextView houseAttestationType1RelationshipTv;//与产权人的关系
    @JFindView(R.id.house_attestation_type1_relationship_iv)
    private ImageView houseAttestationType1RelationshipIv;//关系下拉标识
    /**
     * Owner name and ID number typed by an agent; the next screen receives their trimmed text, not
     * the host and identity fields.
     */
    @JFindView(R.id.house_attestation_type2_name)
    private EditText houseAttestationType2Name;//姓名
    @JFindView(R.id.house_attestation_type2_number)
    private EditText houseAttestationType2Number;//证件号码
    /**
     * Tapping either photo sets viewNumber to "1" or "2" and opens the photo popup for that slot.
     */
    @JFindViewOnClick(R.id.house_attestation_iv1)
    private ImageView houseAttestationIv1;
    @JFindViewOnClick(R.id.house_attestation_iv2)
    private ImageView houseAttestationIv2;
    @JFindViewOnClick(R.id.house_attestation_next_btn)
    private Button houseAttestationNextBtn;//下一步
    /**
     * The top bar starts fully transparent and fades in as the scroll view moves, driven by the
     * listener in onCreate.
     */
    @JFindView(R.id.house_attestation_top_bar)
    private ConstraintLayout houseAttestationTopBar;
    @JFindViewOnClick(R.id.house_attestation_top_bar_back)
    private ImageView houseAttestationTopBarBack;
    @JFindView(R.id.house_attestation_sc)
    private MyScrollview houseAttestationSc;

    private Intent intent;
    private String houseId;//房屋ID
    private String uid;//用户ID
    private PopupWindow displayPW;//上传图片下拉界面
    /**
     * The slot the current photo action targets, "1" for the front and "2" for the back. It is set
     * before the popup opens and read again when the upload returns, so it is also saved across
     * recreation.
     */
    private String viewNumber;//区分选择的是哪一个图片
    /**
     * Remote address of each uploaded photo. Empty or null means the slot has no photo, which
     * hides the view option in the popup and blocks an agent from continuing.
     */
    private String identityFront;//证件正面照
    private String identityTail;//证件反面照
    private String desc = "";//备注
    /**
     * Kept as a string because it is sent unchanged in the "type" extra.
     */
    private String type = "0";//产权人：0,代办人：1
    /**
     * Index into dataList: it is preselected in the wheel, updated from the dialog or the server,
     * and sent as text, so 2 becomes "2" for 兄弟姐妹.
     */
    private int relation = 0;//与产权人的关系
    /**
     * Relation choices in order; the position of the chosen entry is the value stored in relation.
     */
    private final String[] dataList = new String[]{"夫妻", "父母子女", "兄弟姐妹", "朋友", "三代以内直系亲属", "其他"};
    //相机启动器
    private ActivityResultLauncher<Uri> cameraLauncher;
    /**
     * Target file of the camera capture; it must still be known when the TakePicture result
     * arrives, so its path is saved in onSaveInstanceState.
     */
    private File imageFile;
    //显示房屋信息
    private String estate;
    /**
     * House details loaded by getHouseAttestation and only passed on to HouseAttestationWriteAct;
     * host and identity are also copied into the agent inputs.
     */
    private String build;
    private String unit;
    private String room;
    private String certificate;
    private String certificateIndex;
    private String certificateInfo;
    private String certificateType;
    private String host;
    private String identity;

    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_attestation_layout);
        // Jet.bind must follow setContentView, because it looks up the annotated views in the
        // inflated layout. It must also run before anything touches those fields, including the
        // request callbacks started below.
        Jet.bind(this);
        ActManager.getAppManager().addActivity(this);
        //获取房屋信息
        intent = getIntent();
        // The house ID is needed by the certification request below and is forwarded unchanged to
        // the next screen.
        houseId = intent.getStringExtra("houseId");
        //获取登录信息
        SharedPreferences sharedPreferences = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Falls back to an empty string when no uid is stored, and that value goes straight into
        // the identity request.
        uid = sharedPreferences.getString("uid", "");
        //获取用户信息
        getUserInfo();
        //获取房屋认证信息
        getHouseAttestation();
        //实现沉浸式状态栏
        View decorView = getWindow().getDecorView();
        // Lets the layout draw under the status bar; with the transparent status bar set next, the
        // page content shows through behind it.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        //标题界面设置透明度为0
        houseAttestationTopBar.setAlpha(0);
        //给界面设置滚动监听
        houseAttestationSc.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            float headerBarOffset;
            //设置界面透明度
            if (scrollY >= 200) {
                headerBarOffset = 1f;
            } else {
                headerBarOffset = scrollY / 200f;
            }
            houseAttestationTopBar.setAlpha(headerBarOffset);
        });
        // After recreation, for example when the system reclaims the activity while the camera app
        // is open, this restores which slot was chosen and where the photo was to be written. That
        // way the camera result can still be uploaded to the right slot.
        if (savedInstanceState != null) {
            viewNumber = savedInstanceState.getString("viewNumber");
            String imagePath = savedInstanceState.getString("imageFile");
            if (imagePath != null) {
                imageFile = new File(imagePath);
            }
        }
        // Registered on every creation, before the activity starts as the result API requires, so
        // a pending TakePicture result is delivered to the new instance. The callback gets true
        // only when a photo was saved to the given Uri; a cancelled capture does nothing.
        cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.TakePicture(),
                result -> {
                    if (result) {
                        upImgFile(imageFile);
                    }
                }
        );
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Handles both the bound page views and the popup buttons; the popup cases use displayPW,
        // which showCameraPW sets before those buttons can be clicked.
        switch (v.getId()) {
            case R.id.house_attestation_back:
            case R.id.house_attestation_top_bar_back:
                finish();
                break;
            // Owner mode hides the agent inputs and the relation field; values already typed or
            // uploaded stay in memory but are not checked.
            case R.id.house_attestation_type1:
                type = "0";
                houseAttestationType1.setBackgroundResource(R.drawable.button_background_shape_34);
                houseAttestationType2.setBackgroundResource(R.drawable.button_background_shape_35);
                houseAttestationCl2.setVisibility(View.GONE);
                //小提示
                houseAttestationType1RelationshipTv.setVisibility(View.GONE);
                //选项框
                houseAttestationType1Relationship.setVisibility(View.GONE);
                //下拉框
                houseAttestationType1RelationshipIv.setVisibility(View.GONE);
                break;
            // Agent mode shows exactly the views that owner mode hides.
            case R.id.house_attestation_type2:
                type = "1";
                houseAttestationType1.setBackgroundResource(R.drawable.button_background_shape_35);
                houseAttestationType2.setBackgroundResource(R.drawable.button_background_shape_34);
                houseAttestationCl2.setVisibility(View.VISIBLE);
                //小提示
                houseAttestationType1RelationshipTv.setVisibility(View.VISIBLE);
                //选项框
                houseAttestationType1Relationship.setVisibility(View.VISIBLE);
                //下拉框
                houseAttestationType1RelationshipIv.setVisibility(View.VISIBLE);
                break;
            case R.id.house_attestation_type1_relationship://与房屋产权人的关系事件
                // A fresh wheel and dialog are built on each tap, and the wheel starts on the
                // current relation so reopening shows the last choice.
                View wvItem = LayoutInflater.from(this).inflate(R.layout.wv_layout, null);
                WheelView wheelView = wvItem.findViewById(R.id.wheel_view_wv);//初始化数据
                wheelView.setItems(Arrays.asList(dataList));
                wheelView.setSelectedPosition(relation);
                new AlertDialog.Builder(this)
                        .setTitle("请选择您与房屋产权人的关系")
                        .setView(wvItem)
                        .setCancelable(true)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only the confirm button commits the choice; cancelling the
                                // dialog leaves both the label and relation unchanged.
                                houseAttestationType1Relationship.setText(wheelView.getSelectedItem());
                                relation = wheelView.getSelectedIndex();
                            }
                        })
                        .show();
                break;
            case R.id.house_attestation_iv1:
                viewNumber = "1";
                showCameraPW();
                break;
            case R.id.house_attestation_iv2:
                viewNumber = "2";
                showCameraPW();
                break;
            case R.id.house_attestation_next_btn:
                // The checks run in order and stop at the first failure, each with its own toast.
                // All of them apply only to type "1", so the owner path goes straight to the next
                // screen.
                if (TextUtils.equals("1", type) && TextUtils.isEmpty(houseAttestationType1Relationship.getText().toString().trim())) {
                    //判断是否选择关系
                    ToastUtil.showShortToast("请选择您与产权人的关系");
                } else if (TextUtils.equals("1", type) && TextUtils.isEmpty(houseAttestationType2Name.getText().toString().trim())) {
                    //判断产权人姓名是否输入
                    ToastUtil.showShortToast("请输入产权人的姓名");
                } else if (TextUtils.equals("1", type) && TextUtils.isEmpty(houseAttestationType2Number.getText().toString().trim())) {
                    //判断产权人身份证号码是否输入
                    ToastUtil.showShortToast("请输入产权人的身份证号");
                } else if (TextUtils.equals("1", type) && TextUtils.isEmpty(identityFront)) {
                    //判断产权人身份证正面照是否上传
                    ToastUtil.showShortToast("请上传产权人的身份证正面照");
                } else if (TextUtils.equals("1", type) && TextUtils.isEmpty(identityTail)) {
                    //判断产权人身份证反面照是否上传
                    ToastUtil.showShortToast("请上传产权人的身份证反面照");
                } else {
                    // Reuses the intent field; the house details come from getHouseAttestation and
                    // stay null if that request has not succeeded.
                    intent = new Intent(this, HouseAttestationWriteAct.class);
                    intent.putExtra("houseId", houseId);
                    intent.putExtra("estate", estate);//楼盘名称
                    intent.putExtra("type", type);//认证人类型
                    intent.putExtra("build", build);//栋号
                    intent.putExtra("unit", unit);//单元
                    intent.putExtra("room", room);//室
                    intent.putExtra("certificate", certificate);//房屋所有权证书号（不动产权证）
                    intent.putExtra("certificateIndex", certificateIndex);//产权证正面图片
                    intent.putExtra("certificateInfo", certificateInfo);//产权证具体信息图片
                    intent.putExtra("certificateType", certificateType);//产权所有权证类型
                    // Owner name and number come from the edit texts, so a value the agent typed
                    // replaces the server's host and identity.
                    intent.putExtra("host", houseAttestationType2Name.getText().toString().trim());//房屋产权人姓名（个人委托为自然人，单位委托为公司法人）
                    intent.putExtra("identity", houseAttestationType2Number.getText().toString().trim());//房屋产权人身份证或者营业执照号
                    intent.putExtra("identityFront", identityFront);//房屋产权人身份证或者营业执照正面照
                    intent.putExtra("identityTail", identityTail);//房屋产权人身份证或者营业执照背面照
                    intent.putExtra("desc", desc);//备注
                    intent.putExtra("relation", String.valueOf(relation));//委托人与产权人的关系
                    startActivity(intent);
                }
                break;
            // Opens the full-size viewer with the address of the slot held in viewNumber;
            // showCameraPW hides this button when that slot has no photo yet.
            case R.id.replace_image_look: //查看事件
                //收起下拉界面
                displayPW.dismiss();
                intent = new Intent(this, ShowBigImageAct.class);
                if (TextUtils.equals("1", viewNumber)) {
                    intent.putExtra("image", identityFront);
                } else if (TextUtils.equals("2", viewNumber)) {
                    intent.putExtra("image", identityTail);
                }
                startActivity(intent);
                break;
            // Dismisses first so the popup is gone before the permission dialog or camera appears;
            // destroyPopupWindow afterwards acts only if the window is still showing.
            case R.id.replace_image_btn:
                //收起下拉界面
                displayPW.dismiss();
                //申请相机权限
                accessCameraPermissions();
                destroyPopupWindow();
                break;
            case R.id.replace_image_cancel:
                displayPW.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 显示相机操作图片的下拉视图
     */
    private void showCameraPW() {
        //获取布局视图
        @SuppressLint("InflateParams")
        View mPopView = View.inflate(this, R.layout.replace_image_pw_layout, null);
        //获取下拉界面
        displayPW = new PopupWindow(mPopView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置透明度
        FunctionByPersonal.backgroundAlpha(this, 0.6f);
        //获取Button
        Button look = mPopView.findViewById(R.id.replace_image_look);
        // add_image_btn is hidden on this screen; only the view, replace and cancel buttons are
        // wired to onClick.
        Button add = mPopView.findViewById(R.id.add_image_btn);
        Button replace = mPopView.findViewById(R.id.replace_image_btn);
        Button cancel = mPopView.findViewById(R.id.replace_image_cancel);
        //创建点击事件
        look.setOnClickListener(this);
        replace.setOnClickListener(this);
        cancel.setOnClickListener(this);
        add.setVisibility(View.GONE);
        // When the chosen slot has no photo yet there is nothing to view, so only the capture
        // action remains and the replace button is relabeled "拍照".
        if (TextUtils.equals("1", viewNumber) && TextUtils.isEmpty(identityFront)) {
            look.setVisibility(View.GONE);
            replace.setText("拍照");
        } else if (TextUtils.equals("2", viewNumber) && TextUtils.isEmpty(identityTail)) {
            look.setVisibility(View.GONE);
            replace.setText("拍照");
        }
        //设置点击外部是否消失
        displayPW.setOutsideTouchable(true);
        //设置弹出的窗口动画出处
        displayPW.setAnimationStyle(R.style.AnimationDownFade);
        //在底部显示
        displayPW.showAtLocation(mPopView,
                Gravity.BOTTOM, 0, 0);
        //消失监听
        displayPW.setOnDismissListener(() -> {
            //恢复界面透明度
            FunctionByPersonal.backgroundAlpha(HouseAttestationAct.this, 1f);
        });
    }

    /**
     * 申请相机权限
     */
    @AfterPermissionGranted(0)
    private void accessCameraPermissions() {
        // Request code 0 is shared by requestPermissions below and by @AfterPermissionGranted(0).
        // Once the grant arrives through onRequestPermissionsResult, EasyPermissions runs this
        // method again and the camera opens without another tap.
        String[] perms = {Manifest.permission.CAMERA};
        //判断是否有相机权限
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            //创建文件保存图片
            imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");

            // 获取 Uri 使用 FileProvider
            Uri photoUri = FileProviderUtils.getUriForFile(this, imageFile);
            // The file is named by the current millisecond in the app's own pictures folder, and
            // the camera writes into it through the FileProvider Uri. imageFile is replaced on
            // each launch, so the result callback uploads the newest capture.
            cameraLauncher.launch(photoUri);
        } else {
            //先提示用户，确认后再申请权限
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle("提醒");
            builder.setMessage("需要开启拍照权限，用来在上传你的房子图片时使用，" +
                    "请授权以获取更好的服务");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    //第二个参数为提示用户申请权限的语句
                    //第三个参数为请求码
                    //第四个参数为一个String数组，内容为所有要申请的权限
                    EasyPermissions.requestPermissions(HouseAttestationAct.this,
                            "需要开启拍照权限，用来在上传你的房子图片时使用，" +
                                    "请授权以获取更好的服务",
                            0, perms);
                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.show();
        }
    }

    /**
     * 图片上传
     *
     * @param imgFile 文件
     */
    @SuppressLint("SetTextI18n")
    private void upImgFile(File imgFile) {
        //使用压缩包上传文件
        Luban.with(HouseAttestationAct.this)
                .load(imgFile)
                .ignoreBy(100)
                .filter(path -> {
                    // ignoreBy(100) is Luban's size threshold in kilobytes, below which files are
                    // left as they are. A false result from this filter tells Luban not to
                    // compress that path; empty paths and any path ending in .gif, in any letter
                    // case, get false.
                    if (TextUtils.isEmpty(path)) {
                        return false;
                    }
                    //gif图片不压缩
                    return !path.toLowerCase().endsWith(".gif");
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        //提示框
                        DialogForLoading.getInstance().show(HouseAttestationAct.this);
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(File file1) {
                        // The compressed file is uploaded, and the loading dialog opened in
                        // onStart is dismissed on every outcome: upload success, upload failure or
                        // compression error.
                        HttpRequestManager.getInstance(HouseAttestationAct.this).PostWithFile(file1, new HttpRequestCallBack<Object>() {

                            @Override
                            public void onRequestSuccess(Object object) {
                                // The response is reparsed from its string form; when the result
                                // is not a success the dialog closes, but neither slot changes and
                                // no message is shown.
                                UploadImageRequest imageRequest = Gsons.getInstance().fromJson(object.toString(), UploadImageRequest.class);
                                //销毁提示框
                                DialogForLoading.getInstance().dismiss();
                                // viewNumber picks the slot when the callback runs, so it must
                                // still hold the slot chosen before the camera was opened.
                                if (imageRequest.isSuccess()) {
                                    //判断操作哪一个图片
                                    if (TextUtils.equals("1", viewNumber)) {
                                        //获取图片地址
                                        identityFront = imageRequest.getResult();
                                        //设置图片
                                        Glide.with(HouseAttestationAct.this).load(identityFront).into(houseAttestationIv1);
                                    } else if (TextUtils.equals("2", viewNumber)) {
                                        //获取图片地址
                                        identityTail = imageRequest.getResult();
                                        //设置图片
                                        Glide.with(HouseAttestationAct.this).load(identityTail).into(houseAttestationIv2);
                                    }
                                }
                            }

                            @Override
                            public void onRequestFailed(String error) {
                                //销毁提示框
                                DialogForLoading.getInstance().dismiss();
                                ToastUtil.showShortToast(error);
                            }
                        });
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onError(Throwable e) {
                        //销毁提示框
                        DialogForLoading.getInstance().dismiss();
                        // A compression failure stops here without uploading, so the slot keeps
                        // its previous photo.
                        ToastUtil.showShortToast("图片压缩失败");
                    }
                })
                .launch();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result is what lets EasyPermissions call the @AfterPermissionGranted
        // method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; the image path is saved only once a capture has been
        // prepared.
        outState.putString("viewNumber", viewNumber);
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getAbsolutePath());
        }
    }

    /**
     * 销毁下拉界面
     */
    private void destroyPopupWindow() {
        // The null check covers the case where no popup was ever created.
        if (displayPW != null) {
            if (displayPW.isShowing()) {
                //销毁下拉界面
                displayPW.dismiss();
            }
        }
    }

    /**
     * 获取用户信息（姓名和证件号码）
     */
    private void getUserInfo() {
        // The user ID is sent as a query parameter with no body; on success the name and ID number
        // fill the owner labels, which are shown in both modes.
        HttpRequestManager.getInstance(this).PostWithJson("/users/identity?id=" + uid, null, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object object) {
                UserMessageRequest userMessageRequest = Gsons.getInstance().fromJson(object.toString(), UserMessageRequest.class);
                if (userMessageRequest.isSuccess()) {
                    UserMessageRequest.UserMessageResult result = userMessageRequest.getResult();
                    //设置姓名
                    houseAttestationType1Name.setText(result.getIdentity());
                    //设置证件号码
                    houseAttestationType1Number.setText(result.getIdentityCard());
                }
            }

            @Override
            public void onRequestFailed(String error) {
                ToastUtil.showShortToast(error);
            }
        });
    }

    /**
     * 获取房屋认证信息
     */
    @SuppressLint("SetTextI18n")
    private void getHouseAttestation() {
        // Loads any existing certification for this house; its saved type decides which mode the
        // page opens in, replacing the default owner mode.
        HttpRequestManager.getInstance(this).PostWithJson("/certificate/get?houseId=" + houseId, null, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object object) {
                HouseAttestationRequest houseAttestationRequest = Gsons.getInstance().fromJson(object.toString(), HouseAttestationRequest.class);
                if (houseAttestationRequest.isSuccess()) {
                    HouseAttestationRequest.HouseAttestationResult houseInfo = houseAttestationRequest.getResult();
                    estate = houseInfo.getEstate();
                    build = houseInfo.getBuild();
                    unit = houseInfo.getUnit();
                    room = houseInfo.getRoom();
                    certificate = houseInfo.getCertificate();
                    // Image paths from the server are relative, so the backend address (backend_url)
                    // is put in front of each.
                    certificateIndex = HttpRequestManager.getUrl(houseInfo.getCertificateIndex());
                    certificateInfo = HttpRequestManager.getUrl(houseInfo.getCertificateInfo());
                    certificateType = String.valueOf(houseInfo.getCertificateType());
                    host = houseInfo.getHost();
                    identity = houseInfo.getIdentity();
                    // Photo addresses from the server become identityFront and identityTail, so
                    // previously uploaded photos already pass the agent checks.
                    identityFront = HttpRequestManager.getUrl(houseInfo.getIdentityFront());
                    identityTail = HttpRequestManager.getUrl(houseInfo.getIdentityTail());
                    desc = houseInfo.getDescr();
                    relation = houseInfo.getRelation();
                    // Any type other than 0 is treated as agent mode, type "1".
                    if (houseInfo.getType() == 0) {
                        //类型为0设置
                        type = "0";
                        houseAttestationType1.setBackgroundResource(R.drawable.button_background_shape_34);
                        houseAttestationType2.setBackgroundResource(R.drawable.button_background_shape_35);
                        houseAttestationCl2.setVisibility(View.GONE);
                        //小提示
                        houseAttestationType1RelationshipTv.setVisibility(View.GONE);
                        //选项框
                        houseAttestationType1Relationship.setVisibility(View.GONE);
                        //下拉框
                        houseAttestationType1RelationshipIv.setVisibility(View.GONE);
                    } else {
                        //类型为1设置
                        type = "1";
                        houseAttestationType1.setBackgroundResource(R.drawable.button_background_shape_35);
                        houseAttestationType2.setBackgroundResource(R.drawable.button_background_shape_34);
                        houseAttestationCl2.setVisibility(View.VISIBLE);
                        //小提示
                        houseAttestationType1RelationshipTv.setVisibility(View.VISIBLE);
                        //选项框
                        houseAttestationType1Relationship.setVisibility(View.VISIBLE);
                        //下拉框
                        houseAttestationType1RelationshipIv.setVisibility(View.VISIBLE);
                        //设置产权人的信息
                        houseAttestationType2Name.setText(host);
                        houseAttestationType2Number.setText(identity);
                        // The stored relation index picks its label from dataList; for example, 0
                        // shows 夫妻.
                        houseAttestationType1Relationship.setText(dataList[relation]);
                        //设置图片
                        Glide.with(HouseAttestationAct.this).load(identityFront).into(houseAttestationIv1);
                        Glide.with(HouseAttestationAct.this).load(identityTail).into(houseAttestationIv2);
                    }
                }
            }

            @Override
            public void onRequestFailed(String error) {
                // A failure only shows the error; the page stays in its default owner mode with
                // empty house details.
                ToastUtil.showShortToast(error);
            }
        });
    }
}
