/*
 * Collects a phone number and password, checks them locally, and posts them with a device-derived
 * identifier to the login endpoint. It stores the returned profile in the "user_info" preferences
 * before opening the main screen. Text watchers drive the clear and show-password icons. Once the
 * phone field reaches 11 characters, a watcher also computes soleId on a background thread through
 * getPhoneSoleId, and the login request reads that field later. The INSIDE extra decides whether
 * the back arrow is shown and whether the back key closes the screen or runs the double-press
 * exit.
 */
package com.cn.evneren.uiView.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.LoginRequest;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ToastUtil;
import com.google.gson.JsonObject;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class LoginAct extends BaseActivity implements View.OnClickListener {

    @JFindView(R.id.base_top_view_tv)
    private TextView baseTopViewTv;

    @JFindViewOnClick(R.id.base_top_view_back)
    private ImageView baseTopViewBack;

    @JFindViewOnClick(R.id.login_user_name_et)
    private EditText loginUserNameEt;

    @JFindViewOnClick(R.id.login_password_et)
    private EditText loginPasswordEt;

    @JFindViewOnClick(R.id.register_tv)
    private TextView registerTv;

    @JFindViewOnClick(R.id.forget_password_tv)
    private TextView forgetPasswordTv;

    @JFindViewOnClick(R.id.user_agreement)
    private TextView userAgreement;

    @JFindViewOnClick(R.id.login_btn)
    private TextView loginBtn;

    @JFindViewOnClick(R.id.login_password_show)
    private ImageView loginPasswordShow;

    @JFindViewOnClick(R.id.login_user_name_clear)
    private ImageView loginUserNameClear;

    @JFindView(R.id.register_cb)
    private CheckBox registerCb;

    /**
     * show tracks whether the password is currently visible. isAgree mirrors the agreement
     * checkbox and must be true before login proceeds.
     */
    private boolean show = false;
    private boolean isAgree = false;
    /**
     * soleId stays null until a background hash finishes. mExitTime holds the time of the last
     * back press that showed the exit hint and starts at 0.
     */
    private String soleId;
    private long mExitTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        Jet.bind(this);
        baseTopViewTv.setText("用户登录");

        Intent intent = getIntent();
        String tag = intent.getStringExtra("INSIDE");
        // Only the exact value "YES" reveals the back arrow. A missing or empty extra, or any
        // other value, leaves it as the layout set it.
        if (!TextUtils.isEmpty(tag)) {
            if (TextUtils.equals(tag, "YES")) {
                baseTopViewBack.setVisibility(View.VISIBLE);
            }
        }

        editTextState();

        registerCb.setOnCheckedChangeListener((buttonView, isChecked) -> isAgree = isChecked);
    }

    /**
     * 手机号标识 + 设备序列号，取 MD5
     *
     * @param phone 手机号
     */
    private void getPhoneSoleId(String phone) {
        // The MD5 runs on the computation scheduler, and its result is assigned to the field on
        // the main thread. Each of the 16 digest bytes is masked with 0xff to an unsigned value
        // from 0 to 255 and written as two hex digits, with a leading 0 added when needed. Byte -1
        // gives "ff", and byte 5 gives "5" then "05", so the id is always 32 characters.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest((FunctionByPersonal.GetFlag(phone) + Build.SERIAL).getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                //与运算
                int number = b & 0xff;
                String str = Integer.toHexString(number);
                if (str.length() < 2) {
                    sb.append(0);
                }
                //拼接
                sb.append(str);
            }
            emitter.onNext(sb.toString());
            emitter.onComplete();
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(soleId -> this.soleId = soleId);
    }

    private void editTextState() {
        loginUserNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    loginUserNameClear.setVisibility(View.INVISIBLE);
                } else {
                    loginUserNameClear.setVisibility(View.VISIBLE);
                }
                // Exactly 11 characters, the length the phone regex accepts, triggers a hash of
                // the trimmed text. Each edit that lands on 11 starts a new computation, while any
                // other length leaves the last soleId in place.
                if (s.length() == 11) {
                    getPhoneSoleId(loginUserNameEt.getText().toString().trim());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loginPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    loginPasswordShow.setVisibility(View.INVISIBLE);
                } else {
                    loginPasswordShow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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

            case R.id.login_user_name_clear:
                loginUserNameEt.setText("");
                break;

            case R.id.login_password_show:
                doShow();
                break;

            case R.id.register_tv:
                startActivity(new Intent(LoginAct.this, RegisterAct.class));
                break;

            case R.id.forget_password_tv:
                startActivity(new Intent(LoginAct.this, ForgetPassWordAct.class));
                break;

            case R.id.user_agreement:
                Intent intent = new Intent(LoginAct.this, BaseWebAct.class);
                intent.putExtra("WEB_VIEW", "user_agreement");
                startActivity(intent);
                break;

            case R.id.login_btn:
                // Both values are reduced to letters and digits only. The filtered username is
                // used only for the emptiness check, because the phone check and the request read
                // the raw field text.
                String userName = stringFilter(loginUserNameEt.getText().toString().trim());
                String password = stringFilter(loginPasswordEt.getText().toString().trim());

                // The checks run in a fixed order, and each failure shows one message and stops.
                // The order is: empty username, bad phone, empty password, disallowed characters,
                // fewer than 6 characters, then agreement unchecked.
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.showShortToast("请输入账号");
                    break;
                }

                if (!isVerificationMobileNO()) {
                    ToastUtil.showShortToast("请输入正确的手机号");
                    break;
                }


                if (TextUtils.equals("", password)) {
                    ToastUtil.showShortToast("请输入密码");
                    break;
                }

                // Comparing the raw trimmed password with its filtered copy detects any character
                // outside a-z, A-Z and 0-9. For example, "abc#12" filters to "abc12", the two
                // differ, and login stops.
                if (!TextUtils.equals(loginPasswordEt.getText().toString().trim(), password)) {
                    ToastUtil.showShortToast("密码格式只能由字母或数字组合而成");
                    break;
                }

                // Length is checked on the filtered string, which equals the raw trimmed one by
                // this point.
                if (password.length() < 6) {
                    ToastUtil.showShortToast("请输入正确位数的密码");
                    break;
                }

                if (!isAgree) {
                    ToastUtil.showShortToast("请先阅读用户协议并勾选同意");
                    break;
                }

                // The loading dialog is dismissed on every callback path, whether the request
                // succeeds or fails.
                DialogForLoading.getInstance().show(this);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("username", loginUserNameEt.getText().toString().trim());
                jsonObject.addProperty("password", loginPasswordEt.getText().toString().trim());
                // soleId is null if the phone field never reached 11 characters, and Gson's
                // addProperty then stores a JSON null.
                jsonObject.addProperty("soleId", soleId);
                HttpRequestManager.getInstance(this).PostWithJson("/users/login", jsonObject, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object results) {
                        LoginRequest loginRequest = Gsons.getInstance().fromJson(results.toString(), LoginRequest.class);
                        if (loginRequest.isSuccess()) {
                            DialogForLoading.getInstance().dismiss();
                            LoginRequest.LoginResult loginResult = loginRequest.getResult();
                            SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("phone", loginResult.getPhone());
                            edit.putString("password", loginResult.getPassword());
                            edit.putString("uid", String.valueOf(loginResult.getId()));
                            edit.putString("type", String.valueOf(loginResult.getIsBroker()));
                            edit.putString("soleId", loginResult.getSoleId());
                            edit.putString("sessionId", loginResult.getSessionId());
                            edit.putString("headImage", String.valueOf(loginResult.getHeadImg()));
                            // String.valueOf turns a null nickname into "null", which is replaced
                            // by "CYMF_" plus the user id, so id 42 gives "CYMF_42". A nickname
                            // whose text is literally "null" is replaced too.
                            edit.putString("nickName", String.valueOf(loginResult.getNickname()).equals("null") ? "CYMF_" + loginResult.getId() : String.valueOf(loginResult.getNickname()));
                            edit.putString("houseLookStatus", String.valueOf(loginResult.getHouseLookStatus()));
                            edit.putString("houseLikeStatus", String.valueOf(loginResult.getHouseLikeStatus()));
                            edit.putString("authenticationStatus", String.valueOf(loginResult.getAuthenticationStatus()));
                            edit.putString("agent_status", loginResult.getBrokerAuthentication());
                            edit.putString("frontIdCard", String.valueOf(loginResult.getIdentityCardFront()));
                            edit.putString("backIdCard", String.valueOf(loginResult.getIdentityCardTail()));
                            edit.putString("handIdCard", String.valueOf(loginResult.getIdentityCardPerson()));
                            // apply writes the preferences asynchronously, so starting
                            // MainActivity does not wait for the disk write.
                            edit.apply();

                            startActivity(new Intent(LoginAct.this, MainActivity.class));
                            finish();

                        } else {
                            DialogForLoading.getInstance().dismiss();
                            ToastUtil.showShortToast(loginRequest.getMessage());
                        }
                    }

                    @Override
                    public void onRequestFailed(String data) {
                        DialogForLoading.getInstance().dismiss();
                        ToastUtil.showShortToast(data);
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Toggles between masked and plain password text and swaps the eye icon to match. show records
     * the state after each toggle.
     */
    private void doShow() {
        if (show) {
            loginPasswordShow.setImageResource(R.mipmap.btn_pass_no);
            //密码不可见
            loginPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            show = false;
        } else {
            loginPasswordShow.setImageResource(R.mipmap.btn_pass);
            //  密码可见
            loginPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            show = true;
        }

    }

    //过滤特殊字符
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母和数字
        String regEx = "[^a-zA-Z0-9]";
        // Every character outside ASCII letters and digits is removed and the result trimmed. For
        // example, "a b-1" becomes "ab1", and an input made only of symbols becomes empty.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 验证手机号
     *
     * @return true 正确的手机号
     */
    public boolean isVerificationMobileNO() {
        // The field text is read directly, not the filtered username. The pattern accepts exactly
        // 11 digits: a 1, then a digit from 3 to 9, then nine more digits. For example,
        // "13812345678" passes and "12812345678" fails.
        String rex = "^1[3-9]\\d{9}$";
        Pattern pattern = Pattern.compile(rex, Pattern.CASE_INSENSITIVE);
        Matcher m = pattern.matcher(loginUserNameEt.getText().toString().trim());
        return m.matches();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press counts, so holding back does not repeat the action.
        // When INSIDE is "YES", back just closes the screen. Otherwise two presses within 2000 ms
        // exit the app. A press at time T shows the hint and stores T. A second press at T+1500
        // logs out of RongIM, finishes and ends the process, while one at T+2500 just shows the
        // hint again. Because mExitTime starts at 0, the first press always shows the hint.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (TextUtils.equals("YES", getIntent().getStringExtra("INSIDE"))) {
                finish();
            } else if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtil.showShortToast("再按一次退出该程序");
                mExitTime = System.currentTimeMillis();
            } else {
                RongIM.getInstance().logout();
                finish();
                System.exit(0);
            }
            // Returning true consumes the back key on every branch, so the default back handling
            // does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
