/*
 * Runs a phone-number registration screen: the user enters a mobile number, requests an SMS code,
 * then submits that code with a password. onCreate binds the annotated views, creates a 60-second
 * countdown and installs text watchers, and onClick dispatches by view id. A successful code
 * request starts the countdown, sets counting and stores the session cookie from the response. The
 * register request is only built once cookie is non-empty and sends that cookie back, so a code
 * request must succeed first. Both network calls complete on OkHttp background threads, and every
 * UI change in their callbacks is posted back with runOnUiThread.
 */
package com.cn.evneren.view.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.GetCodeRequest;
import com.cn.evneren.entity.RegisterRequest;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.GlobalConsts;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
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

/**
 * The view fields carry find-view and click annotations that are resolved by the bind call in
 * onCreate, and this activity is the click listener for them.
 */
public class RegisterAct extends BaseActivity implements View.OnClickListener {

    @JFindViewOnClick(R.id.register_back)
    @JFindView(R.id.register_back)
    private ImageView registerBack;
    @JFindViewOnClick(R.id.register_get_code)
    @JFindView(R.id.register_get_code)
    private Button registerGetCode;
    @JFindViewOnClick(R.id.register_code_et)
    @JFindView(R.id.register_code_et)
    private EditText registerCodeEt;
    @JFindViewOnClick(R.id.register_password_et)
    @JFindView(R.id.register_password_et)
    private EditText registerPasswordEt;
    @JFindViewOnClick(R.id.register_password_show)
    @JFindView(R.id.register_password_show)
    private ImageView registerPasswordShow;
    @JFindViewOnClick(R.id.register_confirm_password_et)
    @JFindView(R.id.register_confirm_password_et)
    private EditText registerConfirmPasswordEt;
    @JFindViewOnClick(R.id.register_confirm_password_show)
    @JFindView(R.id.register_confirm_password_show)
    private ImageView registerConfirmPasswordShow;
    @JFindViewOnClick(R.id.register_btn)
    @JFindView(R.id.register_btn)
    private Button registerBtn;
    @JFindViewOnClick(R.id.register_phone_et)
    @JFindView(R.id.register_phone_et)
    private EditText registerPhoneEt;

    /**
     * Countdown that locks the get-code button after a successful code request; it is created in
     * onCreate and cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * True from a successful code request until the countdown finishes; the phone watcher reads it
     * so that typing an 11-character number during the countdown does not re-enable the button.
     */
    private boolean counting = false;

    /**
     * Set by show() to whether the last toggled field is now in plain text; both password fields
     * share this one flag.
     */
    private boolean show = false;

    /**
     * Holds the name=value part of the session cookie from the code response; it stays empty until
     * a code request succeeds, and registration refuses to submit while it is empty.
     */
    private String cookie;

    /**
     * One client is shared by both the code request and the register request.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Holds the latest one-button dialog so its click callback can dismiss it; each new server
     * message replaces the reference.
     */
    private DialogByOneButton dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);
        // Must run after setContentView so the annotated ids can be found in the inflated layout;
        // every later use of the view fields depends on it.
        Jet.bind(this);

        // 60000 ms in total with 1000 ms ticks, so the button label counts down about once per
        // second.
        time = new TimeCount(60000, 1000);

        editTextState();
    }

    @Override
    public void onDestroy() {
        // Stops the timer so its callbacks do not update the button after the activity is
        // destroyed.
        time.cancel();
        super.onDestroy();
    }

    private void editTextState() {
        registerPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked here: 11 characters enables the button, while 10 or
                // 12 disable it; the full format is checked by isVerificationMobileNO on click.
                if (s.length() != 11) {
                    registerGetCode.setEnabled(false);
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
                // The eye icon is hidden while the field is empty and shown once it holds a
                // character; INVISIBLE keeps its space in the layout.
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
                // Same rule as the password field, for the confirm field's own eye icon.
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
        // Dispatches on view id; the code, password and phone fields also carry click annotations
        // but have no case here, so their clicks do nothing.
        switch (v.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.register_get_code:
                // Uses the same full-format check as registration, so an 11-character number such
                // as 12345678901 is rejected here even though the watcher enabled the button.
                if (!isVerificationMobileNO()) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The body is {"mark":"1","username":phone}, with mark sent as the string "1".
                JSONObject getCodeObject = new JSONObject();
                try {
                    getCodeObject.put("mark", "1");
                    getCodeObject.put("username", registerPhoneEt.getText().toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // String.valueOf yields the JSON text of the object, and GlobalConsts.JSON
                // supplies the media type.
                RequestBody requestBody = RequestBody.create(GlobalConsts.JSON, String.valueOf(getCodeObject));
                Request request = new Request.Builder().url("http://203.0.113.10:8080/house-api/users/sendCode").post(requestBody).build();
                // enqueue runs the call off the main thread, so both callbacks below post to
                // runOnUiThread before showing toasts or touching views.
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(RegisterAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // The body is read on the background thread; a parse failure leaves parsed
                        // null, and the UI step then shows the network toast.
                        GetCodeRequest parsed = null;
                        try {
                            parsed = new Gson().fromJson(response.body().string(), GetCodeRequest.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        // Copied into a final local so the anonymous Runnable can capture it.
                        final GetCodeRequest getCodeRequest = parsed;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getCodeRequest == null) {
                                    Toast.makeText(RegisterAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if(getCodeRequest.isSuccess()) {
                                    // Starting the countdown and setting counting together keeps
                                    // the button locked until onFinish.
                                    time.start();
                                    counting = true;
                                    // Takes the first Set-Cookie header and keeps the text before
                                    // its first semicolon, e.g. "SID=abc; Path=/" becomes
                                    // "SID=abc", which register later sends back as the Cookie
                                    // header.
                                    List<String> cookies = response.headers().values("Set-Cookie");
                                    String sessionId = cookies.get(0);
                                    cookie = sessionId.substring(0, sessionId.indexOf(";"));
                                }else {
                                    // On a failed result the server's message is shown and the
                                    // countdown is not started, so the button stays usable for
                                    // another try.
                                    dialog = new DialogByOneButton(RegisterAct.this, "提示", getCodeRequest.getMessage(), "确定");
                                    dialog.show();
                                    dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                        @Override
                                        public void doPositive() {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.register_password_show:
                // Each eye icon toggles only its own field.
                show(registerPasswordShow, registerPasswordEt);
                break;
            case R.id.register_confirm_password_show:
                show(registerConfirmPasswordShow, registerConfirmPasswordEt);
                break;
            case R.id.register_btn:
                // Strips every non-alphanumeric character from the trimmed password; comparing the
                // result with the original below detects any such character, e.g. "abc#123"
                // filters to "abc123" and fails the check.
                String string = stringFilter(registerPasswordEt.getText().toString().trim());
                // The checks run in this order, and the first failure shows its toast and stops; a
                // request is sent only when all of them pass.
                if (TextUtils.equals("", registerPhoneEt.getText().toString().trim())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!isVerificationMobileNO()) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(cookie)) {
                    Toast.makeText(this, "请点击获取验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("", registerCodeEt.getText().toString().trim())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("", registerPasswordEt.getText().toString().trim())) {
                    Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.equals(registerPasswordEt.getText().toString().trim(), string)) {
                    Toast.makeText(this, "密码格式只能由字母或数字组合而成", Toast.LENGTH_SHORT).show();
                } else if (registerPasswordEt.getText().toString().trim().length() < 6) {
                    Toast.makeText(this, "密码最少设置6位数", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("", registerConfirmPasswordEt.getText().toString().trim())) {
                    Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.equals(registerPasswordEt.getText().toString().trim(), registerConfirmPasswordEt.getText().toString().trim())) {
                    Toast.makeText(this, "新密码与确认密码请保持一致", Toast.LENGTH_SHORT).show();
                } else {
                    // The loading dialog is shown before the request and dismissed in each branch
                    // of the callbacks below.
                    DialogForLoading.getInstance().show(RegisterAct.this);
                    JSONObject registerObject = new JSONObject();
                    try {
                        registerObject.put("messageCode", registerCodeEt.getText().toString().trim());
                        // The confirm field is sent as the password; the check above ensures it
                        // equals the password field after trim.
                        registerObject.put("password", registerConfirmPasswordEt.getText().toString().trim());
                        registerObject.put("username", registerPhoneEt.getText().toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    RequestBody requestBody1 = RequestBody.create(GlobalConsts.JSON, String.valueOf(registerObject));
                    // The stored session cookie links this request to the earlier code request.
                    Request request1 = new Request.Builder().addHeader("Cookie", cookie).url("http://203.0.113.10:8080/house-api/users/register").post(requestBody1).build();
                    okHttpClient.newCall(request1).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogForLoading.getInstance().dismiss();
                                    Toast.makeText(RegisterAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Parsed on the background thread into a final local so the Runnable
                            // can read it on the main thread.
                            final RegisterRequest registerRequest = new Gson().fromJson(response.body().string(), RegisterRequest.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (registerRequest.isSuccess()) {
                                        DialogForLoading.getInstance().dismiss();
                                        dialog = new DialogByOneButton(RegisterAct.this, "提示", "该手机号注册成功", "确定");
                                        dialog.show();
                                        dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                            @Override
                                            public void doPositive() {
                                                dialog.dismiss();
                                                // finish is called only after the user confirms the
                                                // success dialog, which closes this screen.
                                                finish();
                                            }
                                        });

                                    } else {
                                        DialogForLoading.getInstance().dismiss();
                                        dialog = new DialogByOneButton(RegisterAct.this, "提示", registerRequest.getMessage(), "确定");
                                        dialog.show();
                                        dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                            @Override
                                            public void doPositive() {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });
                }
                break;
        }
    }

    private void show(ImageView showBtn, EditText editText) {
        // Uses the field's current transformation as its state: plain text switches to masked with
        // the closed-eye image, and anything else, such as the password mask, switches to plain
        // text.
        if (editText.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            showBtn.setImageResource(R.mipmap.btn_pass_no);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            show = false;
        } else {
            showBtn.setImageResource(R.mipmap.btn_pass);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            show = true;
        }
    }

    /**
     * 校验输入的手机号格式（可带 0、86 或 17951 前缀）
     */
    public boolean isVerificationMobileNO() {
        // Accepts an optional 0, 86 or 17951 prefix, then an allowed 13x, 14x, 15x, 17x or 18x
        // start and 8 more digits; e.g. 8613812345678 matches and 12012345678 does not.
        Pattern patternVerificationMobile = Pattern.compile("^(0|86|17951)?(13[0-9]|15[012356789]|17[0135678]|18[0-9]|14[579])[0-9]{8}$", Pattern.CASE_INSENSITIVE);
        Matcher matcherVerificationMobile = patternVerificationMobile.matcher(registerPhoneEt.getText().toString().trim());
        return matcherVerificationMobile.matches();
    }

    /**
     * Inner class so its callbacks can update the activity's button and counting flag; since the
     * timer is created in onCreate, the callbacks run on the main thread.
     */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Clearing counting lets the phone watcher enable the button again on later edits.
            counting = false;
            registerGetCode.setText("重新验证");
            registerGetCode.setEnabled(true);
            registerGetCode.setTextColor(ContextCompat.getColor(RegisterAct.this, R.color.yellow));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division shows whole seconds, e.g. 45300 ms left shows 45秒, and the button
            // is kept disabled on every tick.
            registerGetCode.setText(millisUntilFinished / 1000 + "秒");
            registerGetCode.setEnabled(false);
            registerGetCode.setTextColor(ContextCompat.getColor(RegisterAct.this, R.color.yellow));
        }
    }

    /**
     * 提取字符串中的数字或字母
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母和数字	// 清除掉所有特殊字符
        String regEx = "[^a-zA-Z0-9]";
        // The pattern is compiled on each call; for the input "a b-1" the result is "ab1".
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
