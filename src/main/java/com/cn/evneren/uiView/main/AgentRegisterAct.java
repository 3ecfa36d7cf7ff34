/*
 * Lets a user submit a broker registration, or correct an earlier one when the stored agent status
 * is "2", with five identity photos plus name, company, service area, main estate and years of
 * service. Tapping a photo tile stores its slot number in viewNumber and opens a bottom popup to
 * view or take a picture. The camera writes to imageFile, Luban compresses the shot, and the
 * upload's returned value goes into that slot's string field and is shown with Glide. The service
 * area comes from a city picker that is initialised on a background thread and guarded by locking
 * on the picker itself. Submitting checks the photos, then the text fields, and posts one JSON
 * body to either the edit or the register endpoint.
 */
package com.cn.evneren.uiView.main;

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
import com.cn.evneren.entity.AgentRequest;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.UploadImageRequest;
import com.cn.evneren.util.ActManager;
import com.cn.evneren.util.DefaultThreadPool;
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
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements OnClickListener so that both the Jet-bound views and the buttons of the inflated
 * popup send their clicks into the single onClick switch.
 */
public class AgentRegisterAct extends BaseActivity implements View.OnClickListener {

    @JFindView(R.id.base_top_bar_back)
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindView(R.id.agent_register_iv1)
    @JFindViewOnClick(R.id.agent_register_iv1)
    private ImageView agentRegisterIv1;
    @JFindView(R.id.agent_register_add_iv1)
    @JFindViewOnClick(R.id.agent_register_add_iv1)
    private ImageView agentRegisterAddIv1;
    @JFindView(R.id.agent_register_iv2)
    @JFindViewOnClick(R.id.agent_register_iv2)
    private ImageView agentRegisterIv2;
    @JFindView(R.id.agent_register_add_iv2)
    @JFindViewOnClick(R.id.agent_register_add_iv2)
    private ImageView agentRegisterAddIv2;
    @JFindView(R.id.agent_register_iv3)
    @JFindViewOnClick(R.id.agent_register_iv3)
    private ImageView agentRegisterIv3;
    @JFindView(R.id.agent_register_add_iv3)
    @JFindViewOnClick(R.id.agent_register_add_iv3)
    private ImageView agentRegisterAddIv3;
    @JFindView(R.id.agent_register_iv4)
    @JFindViewOnClick(R.id.agent_register_iv4)
    private ImageView agentRegisterIv4;
    @JFindView(R.id.agent_register_add_iv4)
    @JFindViewOnClick(R.id.agent_register_add_iv4)
    private ImageView agentRegisterAddIv4;
    @JFindView(R.id.agent_register_handIdCard_iv)
    @JFindViewOnClick(R.id.agent_register_handIdCard_iv)
    private ImageView agentRegisterHandIdCardIv;
    @JFindView(R.id.agent_register_handIdCard_add_iv)
    @JFindViewOnClick(R.id.agent_register_handIdCard_add_iv)
    private ImageView agentRegisterHandIdCardAddIv;
    @JFindView(R.id.agent_register_et1)
    private EditText agentRegisterEt1;
    @JFindView(R.id.agent_register_et2)
    private EditText agentRegisterEt2;
    /**
     * A TextView rather than an EditText: its text is set only by the city picker's selection
     * callback, and tapping it opens the picker.
     */
    @JFindView(R.id.agent_register_et3)
    @JFindViewOnClick(R.id.agent_register_et3)
    private TextView agentRegisterEt3;
    @JFindView(R.id.agent_register_et4)
    private EditText agentRegisterEt4;
    @JFindView(R.id.agent_register_et5)
    private EditText agentRegisterEt5;
    @JFindView(R.id.agent_register_btn)
    @JFindViewOnClick(R.id.agent_register_btn)
    private TextView agentRegisterBtn;
    /**
     * Made visible only when getBrokerInfo succeeds in edit mode, where it shows the returned
     * reject reason.
     */
    @JFindView(R.id.agent_register_denial_reason)
    private TextView agentRegisterDenialReason;
    /**
     * Holds the popup from the latest showCameraPW call; each call replaces it with a new window,
     * and the popup's button cases in onClick dismiss this one.
     */
    private PopupWindow displayPW;
    /**
     * Final because it also serves as the lock shared by the background init in onStart and the
     * config-and-show step in initCityData.
     */
    private final CityPickerView cityPickerView = new CityPickerView();
    /**
     * city1 to city3 hold the last selected province, city and district; while any of them is
     * empty the picker opens at its default location instead of the previous choice.
     */
    private String city1;
    private String city2;
    private String city3;
    /**
     * Destination of the current camera shot; it must stay the same between launching the camera
     * and the TakePicture callback, which uploads this exact file.
     */
    private File imageFile;
    /**
     * Registered in onCreate, because the Activity Result API requires registration before the
     * activity reaches the started state.
     */
    private ActivityResultLauncher<Uri> cameraLauncher;
    /**
     * phone, password and code come from the launching intent; in edit mode the getBrokerInfo
     * success handler overwrites them before they go into the submit body.
     */
    private String phone;
    private String password;
    private String code;
    /**
     * Sent as a header only with the registerBroker request, never with editBroker.
     */
    private String cookie;
    /**
     * Slot selector "1" to "5" (formal wear, ID front, ID back, work badge, hand-held ID) shared
     * by the popup, the look action and the upload callback.
     */
    private String viewNumber;
    /**
     * The four photo fields below start as null and hold the value returned by the upload or by
     * getBrokerInfo; TextUtils.isEmpty treats both null and "" as "not yet provided".
     */
    private String formalIdCard;
    private String frontIdCard;
    private String backIdCard;
    private String agentIdCard;
    private String city;
    /**
     * Read once in onCreate; the value "2" switches the screen into edit mode for both the initial
     * fetch and the submit endpoint.
     */
    private String agentStatus;
    private String muid;
    // 手持身份证照片
    private String handIdCard="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may run while this activity is destroyed; restoring the file path and
        // slot lets the TakePicture callback upload the right file into the right slot after
        // recreation.
        if (savedInstanceState != null) {
            String savedPath = savedInstanceState.getString("imageFilePath");
            if (savedPath != null) {
                imageFile = new File(savedPath);
            }
            viewNumber = savedInstanceState.getString("viewNumber");
        }
        // Jet.bind must follow setContentView so the annotated views exist when the fields and
        // click listeners are bound.
        setContentView(R.layout.activity_agent_register_layout);
        Jet.bind(this);
        baseTopBarTv.setText("上传资料");
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        password = intent.getStringExtra("password");
        code = intent.getStringExtra("code");
        cookie = intent.getStringExtra("cookie");
        city = intent.getStringExtra("city");
        muid = intent.getStringExtra("muid");
        // The uid, sessionId and soleId read here are used only for the edit-mode fetch below;
        // missing keys become "".
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
        String uid = sharedPreferences.getString("uid", "");
        String sessionId = sharedPreferences.getString("sessionId", "");
        String soleId = sharedPreferences.getString("soleId","");
        agentStatus = sharedPreferences.getString("agent_status", "");
        // In edit mode the earlier submission is loaded so the user only has to change what was
        // rejected; in any other status the form starts empty.
        if (TextUtils.equals(agentStatus, "2")) {
            // 获取经纪人注册信息以便修改
            HttpRequestManager.getInstance(this).Get("/users/getBrokerInfo?usersId="
                    + uid + "&jsessionid=" + sessionId+"&soleId="+soleId, new HttpRequestCallBack<Object>() {
                @Override
                public void onRequestSuccess(Object result) {
                    // Nothing is shown when isSuccess is false; a failed network request only
                    // shows a toast, and the form stays empty.
                    AgentRequest agentRequest = Gsons.getInstance().fromJson(result.toString(), AgentRequest.class);
                    if (agentRequest.isSuccess()) {
                        AgentRequest.AgentResult agentResult = agentRequest.getResult();
                        agentRegisterDenialReason.setVisibility(View.VISIBLE);
                        agentRegisterDenialReason.setText("拒绝原因：" + agentResult.getRejectReason());
                        // These three values replace the ones from the intent, so the later
                        // editBroker body carries the phone from the server record and these fixed
                        // strings.
                        phone = agentResult.getMobile();
                        password = "123456";
                        code = "9527";
                        // Filling all five photo fields lets the submit validation pass without
                        // retaking any photo; each value goes through HttpRequestManager.getUrl
                        // before Glide loads it.
                        formalIdCard = HttpRequestManager.getUrl(agentResult.getFormalWear());
                        frontIdCard = HttpRequestManager.getUrl(agentResult.getIdentityCardFront());
                        backIdCard = HttpRequestManager.getUrl(agentResult.getIdentityCardTail());
                        agentIdCard = HttpRequestManager.getUrl(agentResult.getFormalWearCard());
                        handIdCard = HttpRequestManager.getUrl(agentResult.getHandIdCard());
                        Glide.with(AgentRegisterAct.this).load(formalIdCard).into(agentRegisterIv1);
                        Glide.with(AgentRegisterAct.this).load(frontIdCard).into(agentRegisterIv2);
                        Glide.with(AgentRegisterAct.this).load(backIdCard).into(agentRegisterIv3);
                        Glide.with(AgentRegisterAct.this).load(agentIdCard).into(agentRegisterIv4);
                        Glide.with(AgentRegisterAct.this).load(handIdCard).into(agentRegisterHandIdCardIv);
                        // The add icons overlay the empty tiles, so they are hidden once a picture
                        // is present, just as upImgFile does after an upload.
                        agentRegisterAddIv1.setVisibility(View.GONE);
                        agentRegisterAddIv2.setVisibility(View.GONE);
                        agentRegisterAddIv3.setVisibility(View.GONE);
                        agentRegisterAddIv4.setVisibility(View.GONE);
                        agentRegisterHandIdCardAddIv.setVisibility(View.GONE);
                        // Prefilling the fields means the submit validation passes unless the user
                        // clears one of them.
                        agentRegisterEt1.setText(agentResult.getRealName());// 姓名
                        agentRegisterEt2.setText(agentResult.getKaleidoscope());// 所属房产公司
                        agentRegisterEt3.setText(agentResult.getServiceZone());// 服务区域
                        agentRegisterEt4.setText(agentResult.getServingCell());//主要小区
                        agentRegisterEt5.setText(agentResult.getLengthOfService());// 服务年限
                    }
                }
                @Override
                public void onRequestFailed(String errorMsg) {
                    ToastUtil.showShortToast(errorMsg);
                }
            });
        }
        // 检索拍照的图片
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(),
                result -> {
                    // The result is true only when the camera app saved a picture into imageFile;
                    // a cancelled shot leaves the slot unchanged and nothing is uploaded.
                    if (result) {
                        upImgFile(imageFile);
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 在后台初始化城市选择器
        DefaultThreadPool.getInstance().execute(() -> {
            // Runs again on every onStart, not only once; the lock makes initCityData wait until a
            // running init has finished before it configures and shows the picker.
            synchronized (cityPickerView) {
                cityPickerView.init(AgentRegisterAct.this);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both the thumbnail and its add icon map to the same slot, so either one opens the same
        // popup.
        switch (view.getId()) {
            case R.id.base_top_bar_back:
                finish();
                break;
            case R.id.agent_register_iv1:// 正装照
                // viewNumber has to be set before showCameraPW, which reads it to decide whether
                // the look button is shown; the later upload and look actions read it too.
                viewNumber = "1";
                showCameraPW();
                break;
            case R.id.agent_register_add_iv1:
                viewNumber = "1";
                showCameraPW();
                break;
            case R.id.agent_register_iv2://身份证正面
                viewNumber = "2";
                showCameraPW();
                break;
            case R.id.agent_register_add_iv2:
                viewNumber = "2";
                showCameraPW();
                break;
            case R.id.agent_register_iv3://身份证反面
                viewNumber = "3";
                showCameraPW();
                break;
            case R.id.agent_register_add_iv3:
                viewNumber = "3";
                showCameraPW();
                break;
            case R.id.agent_register_iv4://工牌照
                viewNumber = "4";
                showCameraPW();
                break;
            case R.id.agent_register_add_iv4:
                viewNumber = "4";
                showCameraPW();
                break;
            case R.id.agent_register_handIdCard_iv://手持身份证
                viewNumber = "5";
                showCameraPW();
                break;
            case R.id.agent_register_handIdCard_add_iv://手持身份证
                viewNumber = "5";
                showCameraPW();
                break;
            // 提交注册资料
            case R.id.agent_register_btn:
                // Checks run in a fixed order and stop at the first failure with one toast: all
                // five photos, then name, company, service area, main estate, and years of
                // service, each trimmed so that whitespace counts as empty.
                if (TextUtils.isEmpty(formalIdCard) || TextUtils.isEmpty(frontIdCard)
                        || TextUtils.isEmpty(backIdCard) || TextUtils.isEmpty(agentIdCard)
                        || TextUtils.isEmpty(handIdCard)) {
                    ToastUtil.showShortToast("请您补全相关证件照");
                } else if (TextUtils.isEmpty(agentRegisterEt1.getText().toString().trim())) {
                    ToastUtil.showShortToast("请您输入姓名");
                } else if (TextUtils.isEmpty(agentRegisterEt2.getText().toString().trim())) {
                    ToastUtil.showShortToast("请您输入所属房产或经纪公司名称");
                } else if (TextUtils.isEmpty(agentRegisterEt3.getText().toString().trim())) {
                    ToastUtil.showShortToast("请选择您的服务区域");
                } else if (TextUtils.isEmpty(agentRegisterEt4.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入你的主要服务小区");
                } else if (TextUtils.isEmpty(agentRegisterEt5.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入您到目前为止的的服务年限");
                } else {
                    // keyServices and os are always sent with the fixed values shown; the city and
                    // muid come from the intent and may be null if the caller did not supply them.
                    JsonObject object = new JsonObject();
                    object.addProperty("password", password);
                    object.addProperty("messageCode", code);
                    object.addProperty("username", phone);
                    object.addProperty("city", city);
                    object.addProperty("formalWear", formalIdCard);// 正装照
                    object.addProperty("identityCardFront", frontIdCard);// 身份证正面
                    object.addProperty("identityCardTail", backIdCard);// 身份证反面
                    object.addProperty("handIdCard",handIdCard); // 手持身份证
                    object.addProperty("formalWearCard", agentIdCard);// 工牌
                    object.addProperty("realName", agentRegisterEt1.getText().toString().trim());// 姓名
                    object.addProperty("kaleidoscope", agentRegisterEt2.getText().toString().trim());// 所属房产公司
                    object.addProperty("serviceZone", agentRegisterEt3.getText().toString().trim());// 服务区域
                    object.addProperty("servingCell", agentRegisterEt4.getText().toString().trim());//主要小区
                    object.addProperty("lengthOfService", agentRegisterEt5.getText().toString().trim());// 服务年限
                    object.addProperty("keyServices", "服务");
                    object.addProperty("os", "0");
                    object.addProperty("muid", muid);
                    // Picks the endpoint: status "2" edits the existing record through a plain
                    // JSON post, and any other status registers a new broker with the intent's
                    // cookie in the header.
                    if (!TextUtils.isEmpty(agentStatus) && TextUtils.equals("2", agentStatus)) {
                        HttpRequestManager.getInstance(this).PostWithJson("/users/editBroker", object, new HttpRequestCallBack<Object>() {
                            @Override
                            public void onRequestSuccess(Object result) {
                                BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                                // Success needs both the isSuccess flag and the exact message
                                // "操作成功"; a success with any other message shows nothing in this
                                // branch.
                                if (baseRequest.isSuccess() && TextUtils.equals("操作成功", baseRequest.getMessage())) {
                                    DialogByOneButton dialogByOneButton = new DialogByOneButton(AgentRegisterAct.this
                                            ,"提示","您的经纪人注册资料已提交，我司会尽快审核","确定");
                                    dialogByOneButton.show();
                                    dialogByOneButton.setClickListener(() -> {
                                        // Storing "0" means the next opening of this screen no
                                        // longer matches the "2" check, so it neither fetches the
                                        // old record nor uses the edit endpoint.
                                        SharedPreferences.Editor edit = getSharedPreferences("user_info", MODE_PRIVATE).edit();
                                        edit.putString("agent_status", "0");
                                        edit.apply();
                                        dialogByOneButton.dismiss();
                                        // Reports RESULT_OK with the REQUEST_CODE extra 1908 to
                                        // whichever activity started this one for a result, then
                                        // closes this screen.
                                        Intent intent = new Intent();
                                        intent.putExtra("REQUEST_CODE",1908);
                                        setResult(RESULT_OK,intent);
                                        finish();
                                    });
                                }
                            }
                            @Override
                            public void onRequestFailed(String errorMsg) {
                                ToastUtil.showShortToast(errorMsg);
                            }
                        });
                    } else {
                        // A rejected request (isSuccess false or a different message) shows the
                        // server message, which covers the server-side check of the verification
                        // code.
                        HttpRequestManager.getInstance(this).PostWithMapByHeader("/users/registerBroker", object, cookie, new HttpRequestCallBack<Object>() {
                            @Override
                            public void onRequestSuccess(Object result) {
                                BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                                if (baseRequest.isSuccess() && TextUtils.equals("操作成功", baseRequest.getMessage())) {
                                    DialogByOneButton dialogByOneButton = new DialogByOneButton(AgentRegisterAct.this
                                            ,"提示","您的经纪人注册资料已提交，我司会尽快审核","确定");
                                    dialogByOneButton.show();
                                    dialogByOneButton.setClickListener(() -> {
                                        dialogByOneButton.dismiss();
                                        // Also closes RegisterAct through the activity manager so
                                        // that going back after a successful registration does not
                                        // return to the registration form.
                                        ActManager.getAppManager().finishActivityByName(RegisterAct.class);
                                        finish();
                                    });
                                } else {
                                    // 验证码由服务器核对，错误时告知原因
                                    ToastUtil.showShortToast(baseRequest.getMessage());
                                }
                            }
                            @Override
                            public void onRequestFailed(String errorMsg) {
                                ToastUtil.showShortToast(errorMsg);
                            }
                        });
                    }
                }
                break;
            case R.id.agent_register_et3:// 选择服务区域
                // The picker is built and shown on each tap, so the latest selection in city1 to
                // city3 is used as its starting point.
                initCityData();
                break;
            case R.id.replace_image_look:// 查看
                // The look button is visible only when the selected slot already has an image, so
                // the extra holds the stored value for that slot; a viewNumber outside "1" to "5"
                // starts the viewer with no extra.
                displayPW.dismiss();
                Intent lookIntent = new Intent(AgentRegisterAct.this, ShowBigImageAct.class);
                if (TextUtils.equals("1", viewNumber)) {
                    lookIntent.putExtra("image", formalIdCard);
                } else if (TextUtils.equals("2", viewNumber)) {
                    lookIntent.putExtra("image", frontIdCard);
                } else if (TextUtils.equals("3", viewNumber)) {
                    lookIntent.putExtra("image", backIdCard);
                } else if (TextUtils.equals("4", viewNumber)) {
                    lookIntent.putExtra("image", agentIdCard);
                }else if(TextUtils.equals("5",viewNumber)){
                    lookIntent.putExtra("image",handIdCard);
                }
                startActivity(lookIntent);
                break;
            case R.id.replace_image_cancel:
                displayPW.dismiss();
                break;
            // replace_image_btn is the button that starts the camera.
            case R.id.replace_image_btn:
                // Dismissing first restores the background alpha through the dismiss listener;
                // destroyPopupWindow then finds the popup no longer showing and does nothing.
                displayPW.dismiss();
                accessCameraPermissions();
                destroyPopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化城市选择的数据
     */
    private void initCityData() {
        CityConfig cityConfig;
        // All three parts must be set to reuse the last choice; otherwise the wheels start at 北京市
        // / 北京市 / 东城区.
        if (TextUtils.isEmpty(city1) || TextUtils.isEmpty(city2) || TextUtils.isEmpty(city3)) {
            cityConfig = new CityConfig.Builder()
                    .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS).title("请选择城市").titleTextColor("#FFA500")
                    .titleTextSize(18).cancelTextColor("#000000").cancelTextSize(16).confirTextColor("#000000")
                    .confirmTextSize(16).province("北京市").city("北京市").district("东城区").visibleItemsCount(5)
                    .provinceCyclic(false).cityCyclic(false).districtCyclic(false).setShowGAT(true).build();
        } else {
            cityConfig = new CityConfig.Builder()
                    .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS).title("请选择城市").titleTextColor("#FFA500")
                    .titleTextSize(18).cancelTextColor("#000000").cancelTextSize(16).confirTextColor("#000000")
                    .confirmTextSize(16).province(city1).city(city2).district(city3).visibleItemsCount(5)
                    .provinceCyclic(false).cityCyclic(false).districtCyclic(false).setShowGAT(true)
                    .build();
        }
        // Blocks here while the background init from onStart still holds the lock, so setConfig
        // and showCityPicker never run on an uninitialised picker.
        synchronized (cityPickerView) {
            //设置   自定义CityConfig
            cityPickerView.setConfig(cityConfig);
            //展示
            cityPickerView.showCityPicker();
        }
        //监听选择点击事件及返回结果
        cityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Saving the three names lets the next picker open at this selection.
                city1 = province.getName();
                city2 = city.getName();
                city3 = district.getName();
                // For these four municipalities the province and city names repeat, so the
                // province is left out: 北京市 / 北京市 / 东城区 shows 北京市东城区, while 江苏省 / 南京市 / 玄武区 shows
                // all three names joined.
                if (TextUtils.equals("北京市", city1) || TextUtils.equals("上海市", city1)
                        || TextUtils.equals("天津市", city1) || TextUtils.equals("重庆市", city1)) {
                    agentRegisterEt3.setText(city2 + city3);
                } else {
                    agentRegisterEt3.setText(city1 + city2 + city3);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 显示查看/拍照弹窗
     */
    private void showCameraPW() {
        @SuppressLint("InflateParams")
        View contentView = View.inflate(this, R.layout.replace_image_pw_layout, null);
        // The popup is focusable (last argument true) and spans the full width at the bottom; the
        // background is dimmed to 0.6 until the dismiss listener restores 1.
        displayPW = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置背景变暗
        FunctionByPersonal.backgroundAlpha(AgentRegisterAct.this, 0.6f);
        Button replaceImageLook = contentView.findViewById(R.id.replace_image_look);
        Button addImageBtn = contentView.findViewById(R.id.add_image_btn);
        Button replaceImageBtn = contentView.findViewById(R.id.replace_image_btn);
        Button cancelOperate = contentView.findViewById(R.id.replace_image_cancel);
        replaceImageLook.setOnClickListener(this);
        replaceImageBtn.setOnClickListener(this);
        cancelOperate.setOnClickListener(this);
        // The add button is never used on this screen; only look, take/replace and cancel remain,
        // all routed to onClick.
        addImageBtn.setVisibility(View.GONE);
        // For an empty slot only the camera action makes sense, so look is hidden and the replace
        // button is relabelled; for a filled slot both stay with their layout texts.
        if (TextUtils.equals("1", viewNumber) && TextUtils.isEmpty(formalIdCard)) {
            replaceImageLook.setVisibility(View.GONE);
            replaceImageBtn.setText("拍照");
        } else if (TextUtils.equals("2", viewNumber) && TextUtils.isEmpty(frontIdCard)) {
            replaceImageLook.setVisibility(View.GONE);
            replaceImageBtn.setText("拍照");
        } else if (TextUtils.equals("3", viewNumber) && TextUtils.isEmpty(backIdCard)) {
            replaceImageLook.setVisibility(View.GONE);
            replaceImageBtn.setText("拍照");
        } else if (TextUtils.equals("4", viewNumber) && TextUtils.isEmpty(agentIdCard)) {
            replaceImageLook.setVisibility(View.GONE);
            replaceImageBtn.setText("拍照");
        } else if(TextUtils.equals("5",viewNumber) && TextUtils.isEmpty(handIdCard)){
            replaceImageLook.setVisibility(View.GONE);
            replaceImageBtn.setText("拍照");
        }
        // Touching outside closes the popup, which also runs the dismiss listener that restores
        // full brightness.
        displayPW.setOutsideTouchable(true);
        displayPW.setAnimationStyle(R.style.AnimationDownFade);
        displayPW.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // 监听窗口关闭事件
        displayPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(AgentRegisterAct.this, 1f));
    }

    /**
     * 开启摄像头的权限
     */
    private void accessCameraPermissions() {
        // Without the camera permission this branch only explains and requests it and does not
        // start the camera; once it is granted the user has to choose the camera action again.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提醒");
            builder.setMessage("需要开启拍照权限，用来在上传你的房子图片时使用，请授权以获取更好的服务");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Request code 0 is the value forwarded through onRequestPermissionsResult to
                    // EasyPermissions.
                    EasyPermissions.requestPermissions(AgentRegisterAct.this, "需要开启拍照权限，用来在上传你的房子图片时使用，请授权以获取更好的服务", 0, Manifest.permission.CAMERA);
                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        } else {
            // A new file named by the current time in milliseconds under the app's external
            // pictures directory, for example 1700000000000.jpg, so repeated shots do not
            // overwrite each other; it is shared with the camera app through a FileProvider Uri.
            imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
            Uri imageUri = FileProviderUtils.getUriForFile(AgentRegisterAct.this, imageFile);
            cameraLauncher.launch(imageUri);
        }
    }

    /**
     * 压缩并上传证件照
     */
    private void upImgFile(File imageFile) {
        // Files under 100 KB are not compressed, and the filter keeps empty paths and GIF files
        // from being compressed; the listener's onSuccess then receives the file to upload.
        Luban.with(this).load(imageFile).ignoreBy(100)
                .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // The loading dialog opened here is closed on every exit path: the
                        // upload's success or failure, or a compression error.
                        DialogForLoading.getInstance().show(AgentRegisterAct.this);
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The upload starts from the compression callback, and its result is
                        // matched to a slot through viewNumber as it is at the time the response
                        // arrives.
                        HttpRequestManager.getInstance(AgentRegisterAct.this).PostWithFile(file, new HttpRequestCallBack<Object>() {
                            @Override
                            public void onRequestSuccess(Object result) {
                                // The dialog is dismissed before the success check, so both the
                                // slot update and the error toast happen with it already closed.
                                UploadImageRequest uploadImageRequest = Gsons.getInstance().fromJson(result.toString(), UploadImageRequest.class);
                                DialogForLoading.getInstance().dismiss();
                                if (uploadImageRequest.isSuccess()) {
                                    // Only the field and views of the selected slot change; the
                                    // stored value is what submit sends and what the look action
                                    // opens.
                                    if (TextUtils.equals("1", viewNumber)) {
                                        formalIdCard = uploadImageRequest.getResult();
                                        agentRegisterAddIv1.setVisibility(View.GONE);
                                        Glide.with(AgentRegisterAct.this).load(formalIdCard).into(agentRegisterIv1);
                                    } else if (TextUtils.equals("2", viewNumber)) {
                                        frontIdCard = uploadImageRequest.getResult();
                                        agentRegisterAddIv2.setVisibility(View.GONE);
                                        Glide.with(AgentRegisterAct.this).load(frontIdCard).into(agentRegisterIv2);
                                    } else if (TextUtils.equals("3", viewNumber)) {
                                        backIdCard = uploadImageRequest.getResult();
                                        agentRegisterAddIv3.setVisibility(View.GONE);
                                        Glide.with(AgentRegisterAct.this).load(backIdCard).into(agentRegisterIv3);
                                    } else if (TextUtils.equals("4", viewNumber)) {
                                        agentIdCard = uploadImageRequest.getResult();
                                        agentRegisterAddIv4.setVisibility(View.GONE);
                                        Glide.with(AgentRegisterAct.this).load(agentIdCard).into(agentRegisterIv4);
                                    }else if(TextUtils.equals("5",viewNumber)){
                                        handIdCard = uploadImageRequest.getResult();
                                        agentRegisterHandIdCardAddIv.setVisibility(View.GONE);
                                        Glide.with(AgentRegisterAct.this).load(handIdCard).into(agentRegisterHandIdCardIv);
                                    }
                                } else {
                                    // A failed upload leaves the slot's earlier value and image
                                    // unchanged.
                                    ToastUtil.showShortToast(uploadImageRequest.getMessage());
                                }
                            }

                            @Override
                            public void onRequestFailed(String errorMsg) {
                                DialogForLoading.getInstance().dismiss();
                                ToastUtil.showShortToast(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression error only closes the dialog; no message is shown and
                        // nothing is uploaded.
                        DialogForLoading.getInstance().dismiss();
                    }
                }).launch();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can rebuild imageFile and viewNumber if the process is killed while
        // the camera app is open.
        if (imageFile != null) {
            outState.putString("imageFilePath", imageFile.getAbsolutePath());
        }
        outState.putString("viewNumber", viewNumber);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions with this activity as the receiver of its
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
                grantResults, this);
    }

    /**
     * 销毁弹出框
     */
    private void destroyPopupWindow() {
        // The showing check makes the call harmless when the popup was never created or is already
        // dismissed.
        if (displayPW != null && displayPW.isShowing()) {
            displayPW.dismiss();
        }
    }
}
