/*
 * Handles the first step of password recovery: requesting an SMS code for a phone number and then
 * passing the number, code and session to ChangePasswordAct. The phone field's watcher enables the
 * get-code button only at exactly 11 characters, and only while no countdown is running. A
 * successful code request sets counting, starts a 60-second TimeCount and saves the session cookie
 * from the response. The next button needs that cookie, so the user must request a code before
 * continuing. The activity registers with AppManager so ChangePasswordAct can close it after a
 * successful change.
 */
package com.cn.evneren.view.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.GetCodeRequest;
import com.cn.evneren.util.AppManager;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.GlobalConsts;
import com.google.gson.Gson;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//忘记密码的界面
public class ForgetPassWordAct extends BaseActivity implements View.OnClickListener {
    //时间间隔
    private final static long millisInFuture = 60000;
    /**
     * Tick every second over 60000 ms, so the button shows about 59 down to 1 seconds before
     * onFinish re-enables it.
     */
    private final static long countDownInterval = 1000;
    /**
     * Created once in onCreate and restarted on each successful code request; CountDownTimer.start
     * restarts it from the full duration.
     */
    private TimeCount time;
    private OkHttpClient okHttpClient;
    @JFindView(R.id.forget_password_back)
    @JFindViewOnClick(R.id.forget_password_back)
    private ImageView forgetPasswordBack;
    @JFindView(R.id.forget_phone_et)
    @JFindViewOnClick(R.id.forget_phone_et)
    private EditText forgetPhoneEt;
    @JFindView(R.id.forget_get_code)
    @JFindViewOnClick(R.id.forget_get_code)
    private Button forgetGetCode;
    @JFindView(R.id.forget_code_et)
    @JFindViewOnClick(R.id.forget_code_et)
    private EditText forgetCodeEt;
    @JFindView(R.id.forget_btn)
    @JFindViewOnClick(R.id.forget_btn)
    private Button forgetBtn;

    //获取验证码时的弹框
    private DialogByOneButton dialog;
    //获取验证码
    private String cookie;
    //倒计时是否正在进行
    private boolean counting = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_layout);
        Jet.bind(this);
        //将Activity添加到管理器
        AppManager.getAppManager().addActivity(this);
        //初始化OkHttpClient
        okHttpClient = new OkHttpClient();
        // Built here but not started; only a successful code response calls start.
        time = new TimeCount(millisInFuture, countDownInterval);
        //手机号输入满11位时，获取验证码按钮才可用
        editTextState();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so onTick and onFinish no longer touch this activity's views after
        // it is destroyed.
        time.cancel();
        super.onDestroy();
    }

    //手机号输入满11位时，获取验证码按钮才可用
    private void editTextState() {
        //发生改变时调用
        forgetPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any length other than 11 disables the button, even during a countdown; onTick
                // disables it again each second anyway.
                if (s.length() != 11) {
                    forgetGetCode.setEnabled(false);
                    forgetGetCode.setTextColor(ContextCompat.getColor(ForgetPassWordAct.this,R.color.line_color));
                } else if (!counting) {
                    forgetGetCode.setEnabled(true);
                    forgetGetCode.setTextColor(ContextCompat.getColor(ForgetPassWordAct.this,R.color.yellow));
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
            case R.id.forget_password_back:
                this.finish();
                break;
            case R.id.forget_get_code:
                // The number must match the mobile pattern, so an 11-character entry that fails it
                // (for example one starting with "12") gets this toast and no request is sent.
                if (isVerificationMobileNO() == false) {
                    Toast.makeText(ForgetPassWordAct.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    //需要提交的json对象
                    JSONObject getCodeObject = new JSONObject();
                    try {
                        getCodeObject.put("mark", "2");
                        getCodeObject.put("username", forgetPhoneEt.getText().toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //封装请求体
                    RequestBody requestBody = RequestBody.create(GlobalConsts.JSON, String.valueOf(getCodeObject));
                    //发送请求
                    Request request = new Request.Builder()
                            .url("http://203.0.113.10:8080/house-api/users/sendCode")
                            .post(requestBody)
                            .build();
                    // Callbacks arrive on a background thread; failure only shows a network toast,
                    // while the response is parsed and then handled on the UI thread.
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ForgetPassWordAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            // The body is read and parsed before switching threads, and the final
                            // reference is what the UI runnable checks.
                            final GetCodeRequest getCodeRequest = new Gson().fromJson(response.body().string(), GetCodeRequest.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getCodeRequest.isSuccess() == true) {
                                        // Set before starting the timer so the text watcher stops
                                        // re-enabling the button until onFinish clears it.
                                        counting = true;
                                        time.start();
                                        // The first Set-Cookie value holds the session; the part
                                        // before the first ";" keeps only the name=value pair, for
                                        // example "SID=abc; Path=/" becomes "SID=abc".
                                        List<String> result = response.headers().values("Set-Cookie");
                                        String session = result.get(0);
                                        cookie = session.substring(0, session.indexOf(";"));
                                    } else {
                                        // On a rejected request the server's message is shown, and
                                        // no timer or cookie is set.
                                        dialog = new DialogByOneButton(ForgetPassWordAct.this, "提示", getCodeRequest.getMessage(), "确定");
                                        dialog.show();
                                        dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                            @Override
                                            public void doPositive() {
                                                dialog.dismiss();
                                                // Clearing the phone field makes the watcher see
                                                // length 0, which disables the get-code button until
                                                // a new 11-character number is typed.
                                                forgetPhoneEt.setText("");
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.forget_btn:
                //forgetCodeEt.getText().toString().trim()包含特殊字符的判断
                String string = stringFilter(forgetCodeEt.getText().toString().trim());
                // Checks stop at the first failure: phone empty, no cookie yet (no successful code
                // request), code empty, then the code contains a character other than an ASCII
                // letter or digit.
                if (TextUtils.equals("", forgetPhoneEt.getText().toString().trim())) {
                    Toast.makeText(ForgetPassWordAct.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(cookie)) {
                    Toast.makeText(ForgetPassWordAct.this, "请点击获取验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("", forgetCodeEt.getText().toString().trim())) {
                    Toast.makeText(ForgetPassWordAct.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.equals(forgetCodeEt.getText().toString().trim(), string)) {
                    Toast.makeText(ForgetPassWordAct.this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                } else {
                    // The number and code are not checked with the server here; ChangePasswordAct
                    // sends them, together with the cookie, in its own request.
                    Intent changePasswordIntent = new Intent(ForgetPassWordAct.this, ChangePasswordAct.class);
                    changePasswordIntent.putExtra("username", forgetPhoneEt.getText().toString().trim());
                    changePasswordIntent.putExtra("code", forgetCodeEt.getText().toString().trim());
                    changePasswordIntent.putExtra("cookie", cookie);
                    startActivity(changePasswordIntent);
                }
                break;
        }
    }

    //正则表达式验证手机号是否正确
    public boolean isVerificationMobileNO() {
        // The whole string must match: an optional 0, 86 or 17951 prefix, a listed three-digit
        // start, then eight digits.
        Pattern patternVerificationMobile = Pattern.compile("^(0|86|17951)?(13[0-9]|15[012356789]|17[0135678]|18[0-9]|14[579])[0-9]{8}$", Pattern.CASE_INSENSITIVE);
        Matcher matcherVerificationMobile = patternVerificationMobile.matcher(forgetPhoneEt.getText().toString().trim());
        return matcherVerificationMobile.matches();
    }

    /**
     * 只允许字母和数字
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        /**
         * An inner class so its callbacks can update the activity's button and its counting flag
         * directly.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing the flag lets the text watcher enable the button again; it is also enabled
            // directly here.
            counting = false;
            forgetGetCode.setText("重新验证");
            forgetGetCode.setEnabled(true);
            forgetGetCode.setTextColor(ContextCompat.getColor(ForgetPassWordAct.this,R.color.yellow));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59400 ms remaining shows as 59.
            forgetGetCode.setText(millisUntilFinished / 1000 + "秒");
            forgetGetCode.setEnabled(false);
            forgetGetCode.setTextColor(ContextCompat.getColor(ForgetPassWordAct.this,R.color.yellow));
        }
    }

}
