/*
 * Runs the first step of password recovery. The user enters a phone number, requests an SMS code,
 * types it in, and moves on to ChangePasswordAct with the number, the code and a session cookie.
 * The code request is posted as JSON to the backend's "users/sendCode" path with OkHttp. Its
 * callbacks run off the main thread and switch to runOnUiThread before touching views. A reply
 * whose code is "OK" starts a 60-second TimeCount and stores the cookie that the submit step
 * requires. The shared counting flag keeps the code button disabled while the countdown runs.
 */
package com.cn.evneren.uiView.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.GetCodeRequest;
import com.cn.evneren.util.ActManager;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.GlobalConstant;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.ToastUtil;
import com.google.gson.JsonObject;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ForgetPassWordAct extends BaseActivity implements View.OnClickListener {
    @JFindView(R.id.base_top_view_tv)
    private TextView baseTopViewTv;
    @JFindViewOnClick(R.id.base_top_view_back)
    private ImageView baseTopViewBack;
    @JFindViewOnClick(R.id.forget_phone_et)
    private EditText forgetPhoneEt;
    @JFindViewOnClick(R.id.forget_get_code)
    private Button forgetGetCode;
    @JFindViewOnClick(R.id.forget_code_et)
    private EditText forgetCodeEt;
    @JFindViewOnClick(R.id.forget_btn)
    private TextView forgetBtn;
    /**
     * Replaced each time a message dialog is shown, so the click listeners dismiss whichever
     * dialog is current.
     */
    private DialogByOneButton dialog;
    /**
     * Name=value part of the first Set-Cookie header from a successful code reply. It stays null
     * until then, which blocks the submit step.
     */
    private String cookie;
    private TimeCount time;
    /**
     * Set when the countdown starts and cleared in onFinish. The phone watcher reads it so it will
     * not re-enable the button mid-countdown.
     */
    private boolean counting = false;//倒计时是否正在进行

    private OkHttpClient okHttpClient = new OkHttpClient();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_layout);
        Jet.bind(this);
        ActManager.getAppManager().addActivity(this);
        baseTopViewTv.setText("忘记密码");
        // 60 000 ms total with a tick every 1 000 ms; started only after a successful code reply.
        time = new TimeCount(60 * 1000, 1000);
        editTextState();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so that no tick or finish touches the button after the activity is
        // gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private void editTextState() {
        forgetPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only when the text is exactly 11 characters long and no
                // countdown is running. Any other length disables it, even during a countdown.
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
            case R.id.base_top_view_back:
                finish();
                break;
            case R.id.forget_get_code:
                // The request is sent only when the trimmed phone passes isVerificationMobileNO;
                // otherwise a toast asks for a valid number.
                if (!isVerificationMobileNO()) {
                    ToastUtil.showShortToast("请输入正确的手机号");
                } else {
                    JsonObject jsonObject = new JsonObject();
                    // The request body carries "mark" as given together with the trimmed phone
                    // number as "username".
                    jsonObject.addProperty("mark", "2");
                    jsonObject.addProperty("username", forgetPhoneEt.getText().toString().trim());
                    RequestBody body = RequestBody.create(GlobalConstant.JSON, String.valueOf(jsonObject));
                    Request request = new Request.Builder()
                            .url(getString(R.string.backend_url) + "users/sendCode")
                            .post(body)
                            .build();
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showShortToast("当前网络不可用，请检查你的网络设置");
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            // The body is read once here on the background thread. Views are
                            // updated only inside runOnUiThread below.
                            String json = response.body().string();
                            final GetCodeRequest getCodeRequest;
                            // Gson signals bad input with RuntimeExceptions, so a reply that is
                            // not JSON is dropped without any message to the user.
                            try {
                                getCodeRequest = Gsons.getInstance().fromJson(json,GetCodeRequest.class);
                            } catch (RuntimeException e) {
                                return;// 不是JSON的回复（如错误页）不处理
                            }
                            if (getCodeRequest == null) {// 空回复
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // When isSuccess is false, the server's message is shown and
                                    // confirming clears the phone field. When it succeeds but the
                                    // result code is not "OK", the fixed daily-limit dialog is
                                    // shown and no countdown starts.
                                    if(getCodeRequest.isSuccess()){
                                        GetCodeRequest.GetCodeResult getCodeResult = getCodeRequest.getResult();
                                        if(TextUtils.equals("OK",getCodeResult.getCode())){
                                            counting = true;
                                            time.start();
                                            // Keeps only the text before the first ";" of the
                                            // first Set-Cookie value, so "SID=abc; Path=/" becomes
                                            // "SID=abc".
                                            String str = response.headers().values("Set-Cookie").get(0);
                                            cookie = str.substring(0, str.indexOf(";"));
                                        }else {
                                            dialog = new DialogByOneButton(ForgetPassWordAct.this, "提示", "同一手机号一天内获取短信已达到五次，请第二天再重试", "确定");
                                            dialog.show();
                                            dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                                @Override
                                                public void doPositive() {
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    }else {
                                        dialog = new DialogByOneButton(ForgetPassWordAct.this, "提示", getCodeRequest.getMessage(), "确定");
                                        dialog.show();
                                        dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                            @Override
                                            public void doPositive() {
                                                dialog.dismiss();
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
                // stringFilter removes every character that is not a letter or digit. The code is
                // accepted only if that removal changes nothing, so "12 34" becomes "1234" and is
                // rejected.
                String textCode = stringFilter(forgetCodeEt.getText().toString().trim());
                // Checks run in this order: phone entered, code requested (cookie present), code
                // entered, then code made only of letters and digits.
                if (TextUtils.equals("", forgetPhoneEt.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入手机号");
                } else if (TextUtils.isEmpty(cookie)) {
                    ToastUtil.showShortToast("请点击获取验证码");

                } else if (TextUtils.equals("", forgetCodeEt.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入验证码");

                } else if (!TextUtils.equals(forgetCodeEt.getText().toString().trim(),textCode)) {
                    ToastUtil.showShortToast("请输入正确的验证码");

                } else {
                    Intent intent = new Intent(this, ChangePasswordAct.class);
                    intent.putExtra("username", forgetPhoneEt.getText().toString().trim());
                    intent.putExtra("code", forgetCodeEt.getText().toString().trim());
                    intent.putExtra("cookie", cookie);
                    startActivity(intent);

                }

                break;
        }
    }

    /**
     * Accepts exactly 11 digits where the first is 1 and the second is 3–9. For example,
     * "13912345678" passes and "12912345678" fails. CASE_INSENSITIVE has no effect on digits.
     */
    public boolean isVerificationMobileNO() {
        String input = forgetPhoneEt.getText().toString().trim();
        String regex = "^1[3-9]\\d{9}$";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    /**
     * Removes every character outside a–z, A–Z and 0–9, then trims. For example, "a-1 b" becomes
     * "a1b".
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        //只允许字母和数字
        String regEx = "[^a-zA-Z0-9]";
        //清除掉所有的符号
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Inner class so that its callbacks can reset the counting flag and restyle forgetGetCode
     * directly.
     */
    class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Clearing the flag lets the phone watcher enable the button again. The button is also
            // re-enabled here, whatever the phone text currently is.
            counting = false;
            forgetGetCode.setText("重新验证");
            forgetGetCode.setEnabled(true);
            forgetGetCode.setTextColor(ContextCompat.getColor(ForgetPassWordAct.this, R.color.yellow));

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Shows the whole seconds remaining, rounded down: with 45 300 ms left, the button
            // reads "45秒". It stays disabled on every tick.
            forgetGetCode.setText(millisUntilFinished / 1000 + "秒");
            forgetGetCode.setEnabled(false);
            forgetGetCode.setTextColor(ContextCompat.getColor(ForgetPassWordAct.this, R.color.yellow));
        }
    }
}
