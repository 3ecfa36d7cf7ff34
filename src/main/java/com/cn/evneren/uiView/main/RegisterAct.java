/*
 * Runs the sign-up screen: the user enters a phone number, requests an SMS code, sets and confirms
 * a password, and picks one of two registration types. Requesting a code posts the number through
 * OkHttp. On an OK reply it starts a 60-second countdown that keeps the code button disabled and
 * stores the session cookie from the reply. The main button runs an ordered chain of input checks.
 * It then either posts the registration with that cookie or passes every entered value, plus
 * cookie, city and a derived id, to AgentRegisterAct. The city comes from a location lookup polled
 * once a second from onCreate until it yields data.
 */
package com.cn.evneren.uiView.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.GetCodeRequest;
import com.cn.evneren.util.ActManager;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.GetLocationMessage;
import com.cn.evneren.util.GlobalConstant;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ToastUtil;
import com.google.gson.JsonObject;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 注册页面
 * */
public class RegisterAct extends BaseActivity implements View.OnClickListener{

    /**
     * These view fields are filled by Jet.bind in onCreate, so nothing may touch them before that
     * call.
     */
    @JFindView(R.id.base_top_view_tv)
    private TextView baseTopViewTv;
    @JFindViewOnClick(R.id.base_top_view_back)
    private ImageView baseTopViewBack;

    @JFindViewOnClick(R.id.register_phone_et)
    private EditText registerPhoneEt;
    @JFindViewOnClick(R.id.register_password_et)
    private EditText registerPasswordEt;
    @JFindViewOnClick(R.id.register_confirm_password_et)
    private EditText registerConfirmPasswordEt;
    @JFindViewOnClick(R.id.register_password_show)
    private ImageView registerPasswordShow;
    @JFindViewOnClick(R.id.register_confirm_password_show)
    private ImageView registerConfirmPasswordShow;
    @JFindViewOnClick(R.id.register_code_et)
    private EditText registerCodeEt;
    @JFindViewOnClick(R.id.register_btn)
    private TextView registerBtn;
    @JFindViewOnClick(R.id.register_get_code)
    private Button registerGetCode;
    @JFindView(R.id.register_rg)
    private RadioGroup registerRg;
    @JFindView(R.id.register_radio_button1)
    private RadioButton registerRb1;
    @JFindView(R.id.register_radio_button2)
    private RadioButton registerRb2;


    /**
     * Used only for the code request; the registration request goes through HttpRequestManager
     * instead.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();//验证码
    private DialogByOneButton dialog;

    private TimeCount time;//验证码倒计时
    /**
     * Shared by the phone watcher, the code reply and TimeCount.onFinish, so that editing the
     * number during a countdown cannot re-enable the code button.
     */
    private boolean counting = false;//倒计时是否正在进行
    private static final int MIN_CLICK_DELAY_TIME = 2000;//防快速点击设置
    /**
     * One timestamp serves both the code button and the register button, so a click on either
     * blocks the other for 2000 ms.
     */
    private long lastClickTime = 0;
    private boolean show = false;

    private CompositeDisposable compositeDisposable;
    private List<String> addressList = new ArrayList<>();
    private String muid = "";
    /**
     * Stays null until a code request succeeds; registration refuses to proceed while it is empty.
     */
    private String cookie;//cookie
    private String city;//城市
    /**
     * "1" or "2", set by the radio group; "1" registers directly, "2" goes to the agent form.
     */
    private String registerType = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);
        // Must run before any field access below, because it fills the view fields.
        Jet.bind(this);

        baseTopViewTv.setText("注册");

        editTextState();
        getCityData();


        // 60000 ms total with a tick every 1000 ms; it is created here unconditionally because
        // onDestroy cancels it without a null check.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        //1为用户注册，2为经纪人注册
        registerRg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.register_radio_button1:
                    registerType = "1";
                    registerBtn.setText("注册");
                    break;
                case R.id.register_radio_button2:
                    registerType = "2";
                    registerBtn.setText("下一步");
                    break;
            }
        });
    }

    /**
     * 输入框状态设置
     * */
    private void editTextState() {
        registerPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked here; an 11-character string that fails the mobile
                // pattern still enables the button, and the click handler rejects it later.
                if (s.length() != 11) {
                    registerGetCode.setEnabled(false);//未输入正确手机号，获取验证码变成灰色
                    registerGetCode.setTextColor(ContextCompat.getColor(RegisterAct.this, R.color.line_color));
                } else if (!counting) {
                    registerGetCode.setEnabled(true);
                    registerGetCode.setTextColor(ContextCompat.getColor(RegisterAct.this, R.color.yellow));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        registerPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The show/hide icon is visible only while the field has text.
                if (s.length() == 0) {
                    registerPasswordShow.setVisibility(View.INVISIBLE);
                } else {
                    registerPasswordShow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        registerConfirmPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    registerConfirmPasswordShow.setVisibility(View.INVISIBLE);
                } else {
                    registerConfirmPasswordShow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_view_back:
                finish();
                break;
            case R.id.register_password_show:
                show(registerPasswordShow, registerPasswordEt);
                break;
            case R.id.register_confirm_password_show:
                show(registerConfirmPasswordShow, registerConfirmPasswordEt);
                break;
            case R.id.register_get_code:
                // Clicks within 2000 ms of the last stamped click are dropped without feedback.
                if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                //获取验证码
                if (!this.isVerificationMobileNO()) {
                    ToastUtil.showShortToast("请输入正确的手机号");
                    return;
                }
                //获取验证码请求
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("mark", "1");
                jsonObject.addProperty("username", registerPhoneEt.getText().toString().trim());
                RequestBody requestBody = RequestBody.create(GlobalConstant.JSON, jsonObject.toString());
                Request request = new Request.Builder().url(getString(R.string.backend_url) + "users/sendCode")
                        .post(requestBody)
                        .build();

                // Callbacks run on an OkHttp worker thread, so every UI change is posted with
                // runOnUiThread.
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> ToastUtil.showShortToast("当前网络不可用，请检查你的网络设置"));
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        final GetCodeRequest getCodeRequest;
                        try {
                            // The body is read and parsed on the worker thread; Gson throws a
                            // runtime exception for a non-JSON body, which ends handling silently.
                            getCodeRequest = Gsons.getInstance().fromJson(response.body().string(), GetCodeRequest.class);
                        } catch (RuntimeException e) {
                            return;// 不是JSON的回复（如错误页）不处理
                        }
                        if (getCodeRequest == null) {// 空回复
                            return;
                        }
                        runOnUiThread(() -> {
                            if (getCodeRequest.isSuccess()) {
                                GetCodeRequest.GetCodeResult getCodeResult = getCodeRequest.getResult();
                                // Only code "OK" counts as sent; any other code under a successful
                                // reply shows the fixed daily-limit dialog.
                                if (TextUtils.equals("OK", getCodeResult.getCode())) {
                                    //获取验证码后，开启计数
                                    counting = true;
                                    time.start();

                                    // Keeps the first Set-Cookie value up to its first semicolon,
                                    // e.g. "SID=abc; Path=/" becomes "SID=abc", which later
                                    // identifies the session for registration.
                                    String sessionKey = response.headers().values("Set-Cookie").get(0);
                                    cookie = sessionKey.substring(0, sessionKey.indexOf(";"));
                                } else {
                                    dialog = new DialogByOneButton(RegisterAct.this, "提示", "同一手机号一天内获取短信已达到五次，请第二天再重试", "确定");
                                    dialog.show();
                                    dialog.setClickListener(() -> dialog.dismiss());
                                }
                            } else {
                                dialog = new DialogByOneButton(RegisterAct.this, "提示", getCodeRequest.getMessage(), "确定");
                                dialog.show();
                                dialog.setClickListener(() -> dialog.dismiss());
                            }
                        });
                    }
                });
                break;
            case R.id.register_btn:
                //注册
                if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {
                    return;
                }

                //验证密码格式
                String psw = stringFilter(registerPasswordEt.getText().toString().trim());
                // Checks run in order and only the first failure is reported: phone present, phone
                // valid, code requested, code entered, password present, characters, length of at
                // least 6, confirmation present, confirmation matching.
                if (TextUtils.equals("", registerPhoneEt.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入手机号");
                } else if (!isVerificationMobileNO()) {
                    ToastUtil.showShortToast("请输入正确的手机号");
                } else if (TextUtils.isEmpty(cookie)) {
                    ToastUtil.showShortToast("请点击获取验证码");
                } else if (TextUtils.equals("", registerCodeEt.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入验证码");
                } else if (TextUtils.equals("", registerPasswordEt.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入密码");
                } else if (!TextUtils.equals(registerPasswordEt.getText().toString().trim(), psw)) {
                    ToastUtil.showShortToast("密码格式只能由字母或数字组合而成");
                } else if (registerPasswordEt.getText().toString().trim().length() < 6) {
                    ToastUtil.showShortToast("密码最少设置6位数");
                } else if (TextUtils.equals("", registerConfirmPasswordEt.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入确认密码");
                } else if (!TextUtils.equals(registerPasswordEt.getText().toString().trim(), registerConfirmPasswordEt.getText().toString().trim())) {
                    ToastUtil.showShortToast("新密码与确认密码请保持一致");
                }else {
                    lastClickTime = System.currentTimeMillis();
                    // Derived from the trimmed phone number and sent with either registration
                    // path.
                    muid = FunctionByPersonal.GetFlag(registerPhoneEt.getText().toString().trim());
                    // Agent registration leaves this screen open and forwards the confirmed
                    // password, code, cookie and current city to the next form instead of calling
                    // the server.
                    if (TextUtils.equals("2", registerType)){
                        // This activity is registered with ActManager before the agent form
                        // starts.
                        ActManager.getAppManager().addActivity(this);
                        Intent intent = new Intent(this,AgentRegisterAct.class);
                        intent.putExtra("phone",registerPhoneEt.getText().toString().trim());
                        intent.putExtra("password",registerConfirmPasswordEt.getText().toString().trim());
                        intent.putExtra("code",registerCodeEt.getText().toString().trim());
                        intent.putExtra("cookie",cookie);
                        intent.putExtra("city",city);
                        intent.putExtra("muid",muid);
                        startActivity(intent);
                    }else {
                        // The loading dialog is dismissed in each of the three outcomes below.
                        DialogForLoading.getInstance().show(this);
                        JsonObject object = new JsonObject();
                        object.addProperty("messageCode", registerCodeEt.getText().toString().trim());
                        object.addProperty("password", registerConfirmPasswordEt.getText().toString().trim());
                        object.addProperty("username", registerPhoneEt.getText().toString().trim());
                        object.addProperty("city", city);
                        object.addProperty("os", "0");
                        object.addProperty("muid", muid);

                        // Posts to /users/register with the stored cookie passed alongside the
                        // body; city may still be null if the location lookup has not produced
                        // data yet.
                        HttpRequestManager.getInstance(this).PostWithMapByHeader("/users/register", object, cookie, new HttpRequestCallBack<Object>() {
                            @Override
                            public void onRequestSuccess(Object result) {
                                BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                                if (baseRequest.isSuccess()) {
                                    DialogForLoading.getInstance().dismiss();

                                    dialog = new DialogByOneButton(RegisterAct.this, "提示", "该手机号注册成功", "确定");
                                    dialog.show();
                                    dialog.setClickListener(() -> {
                                        dialog.dismiss();
                                        // Closing the success dialog also closes this screen.
                                        finish();
                                    });
                                } else {
                                    DialogForLoading.getInstance().dismiss();
                                    dialog = new DialogByOneButton(RegisterAct.this, "提示", baseRequest.getMessage(), "确定");
                                    dialog.show();
                                    dialog.setClickListener(() -> dialog.dismiss());
                                }
                            }

                            @Override
                            public void onRequestFailed(String errorMsg) {
                                DialogForLoading.getInstance().dismiss();
                                ToastUtil.showShortToast(errorMsg);
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * 显示或隐藏密码
     */
    private void show(ImageView imageView, EditText editText) {
        // Any method other than plain-text reveal counts as hidden, so the first tap on a masked
        // field reveals it and swaps the icon; a second tap masks it again.
        if (editText.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
            imageView.setImageResource(R.mipmap.btn_pass_no);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            show = false;
        } else {
            imageView.setImageResource(R.mipmap.btn_pass);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            show = true;
        }
    }

    //验证手机号正则表达式
    public boolean isVerificationMobileNO() {
        // Accepts exactly 11 digits starting with 1 and then 3 to 9; "12345678901" fails on its
        // second digit.
        Pattern p = Pattern.compile("^1[3-9]\\d{9}$", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(registerPhoneEt.getText().toString().trim());
        return m.matches();
    }

    public static String stringFilter(String str) throws PatternSyntaxException {
        // Matches any single character that is not an ASCII letter or digit; replaceAll removes
        // all of them.
        String regEx = "[^a-zA-Z0-9]";//正则表达式
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Starts polling only once, while no disposable exists and no address has been read yet.
     */
    private void getCityData() {
        if (compositeDisposable == null && addressList.isEmpty()) {
            compositeDisposable = new CompositeDisposable();
            // Emits every second and runs onNext on the main thread, where the location helper is
            // queried again until it returns a non-empty list.
            compositeDisposable.add(Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<Object>() {
                        @Override
                        public void onNext(Object o) {
                            addressList = GetLocationMessage.getDefault().getAddress(RegisterAct.this);
                            if (!addressList.isEmpty()) {
                                // The city is taken from position 4 of the address list, and
                                // polling then stops by disposing the container.
                                city = addressList.get(4);

                                if (compositeDisposable != null){
                                    compositeDisposable.dispose();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and disposing the poll stop later callbacks from touching this
        // destroyed activity's views and fields.
        time.cancel();
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Inner class so that its callbacks can update the code button and clear the shared counting
     * flag.
     */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            counting = false;
            registerGetCode.setText("重新验证");
            registerGetCode.setEnabled(true);
            registerGetCode.setTextColor(ContextCompat.getColor(RegisterAct.this, R.color.yellow));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates, so 59987 ms left shows as "59秒"; the button stays
            // disabled on every tick.
            registerGetCode.setText(millisUntilFinished / 1000 + "秒");
            registerGetCode.setEnabled(false);
            registerGetCode.setTextColor(ContextCompat.getColor(RegisterAct.this, R.color.yellow));
        }
    }
}
