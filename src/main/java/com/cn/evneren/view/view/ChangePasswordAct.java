/*
 * Sets a new password for a phone number after a code has been requested. ForgetPassWordAct starts
 * it with the phone number, the typed code and a session cookie as intent extras. The two text
 * watchers show each field's eye icon only when that field has text, and the icon toggles plain or
 * masked display. On the submit button, onClick checks the new and confirm passwords one rule at a
 * time and shows a toast for the first rule that fails. When all checks pass, it posts the three
 * values as JSON with the cookie header, and the asynchronous callback hops to the UI thread to
 * report the outcome.
 */
package com.cn.evneren.view.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.cn.evneren.entity.RegisterRequest;
import com.cn.evneren.util.AppManager;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.GlobalConsts;
import com.google.gson.Gson;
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

import org.json.JSONException;
import org.json.JSONObject;

//设置密码的界面
public class ChangePasswordAct extends BaseActivity implements View.OnClickListener {
    /**
     * Created once in onCreate and reused for the single POST that submit sends.
     */
    private OkHttpClient okHttpClient;
    @JFindView(R.id.change_password_et)
    @JFindViewOnClick(R.id.change_password_et)
    private EditText changePasswordEt;
    @JFindView(R.id.change_password_show)
    @JFindViewOnClick(R.id.change_password_show)
    private ImageView changePasswordShow;
    @JFindView(R.id.confirm_password_et)
    @JFindViewOnClick(R.id.confirm_password_et)
    private EditText confirmPasswordEt;
    @JFindView(R.id.confirm_password_show)
    @JFindViewOnClick(R.id.confirm_password_show)
    private ImageView confirmPasswordShow;
    //是否显示密码
    private boolean show = false;
    @JFindView(R.id.change_password_back)
    @JFindViewOnClick(R.id.change_password_back)
    private ImageView changePasswordBack;
    @JFindView(R.id.change_password_btn)
    @JFindViewOnClick(R.id.change_password_btn)
    private Button changePasswordBtn;
    /**
     * Filled from the intent extras in onCreate; each is null if the starting intent did not carry
     * that key.
     */
    private String username;
    private String code;

    /**
     * Kept as a field so the click listener created inside the success callback can dismiss the
     * same dialog it belongs to.
     */
    private DialogByOneButton dialog;
    private String cookie;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_layout);
        // Fills the annotated view fields from the layout set just above and routes their clicks
        // to onClick, so it must follow setContentView.
        Jet.bind(this);
        okHttpClient = new OkHttpClient();
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        code = intent.getStringExtra("code");
        // The session cookie that ForgetPassWordAct took from the code request's Set-Cookie
        // header, sent back unchanged as the Cookie header on submit.
        cookie = intent.getStringExtra("cookie");
        //当输入框里有文本，右边显示星号小图标
        editTextState();
    }

    //当输入框里有文本，右边显示星号小图标
    private void editTextState() {
        //发生改变时调用
        changePasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides its eye icon with INVISIBLE rather than GONE, so the layout
                // keeps the icon's space and nothing shifts while typing.
                if (s.length() == 0) {
                    changePasswordShow.setVisibility(View.INVISIBLE);
                } else {
                    changePasswordShow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //发生改变时调用
        confirmPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    confirmPasswordShow.setVisibility(View.INVISIBLE);
                } else {
                    confirmPasswordShow.setVisibility(View.VISIBLE);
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
            case R.id.change_password_back:
                this.finish();
                break;
            case R.id.change_password_show:
                show(changePasswordShow, changePasswordEt);
                break;
            case R.id.confirm_password_show:
                show(confirmPasswordShow, confirmPasswordEt);
                break;
            case R.id.change_password_btn:
                // Keeps only ASCII letters and digits, so a password is valid only if this result
                // equals the trimmed input; for example "ab_12" filters to "ab12", differs, and is
                // rejected.
                String string = stringFilter(changePasswordEt.getText().toString().trim());
                // Checks run in this order and stop at the first failure: new password empty, a
                // character other than letters or digits, fewer than 6 characters, confirm empty,
                // then the two fields differ.
                if (TextUtils.equals("", changePasswordEt.getText().toString().trim())) {
                    Toast.makeText(ChangePasswordAct.this, "请输入新密码", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.equals(changePasswordEt.getText().toString().trim(), string)) {
                    Toast.makeText(ChangePasswordAct.this, "密码格式只能由字母或数字组合而成", Toast.LENGTH_SHORT).show();
                } else if (changePasswordEt.getText().toString().trim().length() < 6) {
                    Toast.makeText(ChangePasswordAct.this, "密码最少设置6位数", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("", confirmPasswordEt.getText().toString().trim())) {
                    Toast.makeText(ChangePasswordAct.this, "请输入确认密码", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.equals(changePasswordEt.getText().toString().trim(), confirmPasswordEt.getText().toString().trim())) {
                    Toast.makeText(ChangePasswordAct.this, "新密码与确认密码请保持一致", Toast.LENGTH_SHORT).show();
                } else {
                    // Each callback branch below dismisses this shared loading dialog on the UI
                    // thread before showing its own message.
                    DialogForLoading.getInstance().show(ChangePasswordAct.this);
                    //需要提交的json对象
                    JSONObject changeObj = new JSONObject();
                    try {
                        // The confirm field's text is sent as the password; it equals the new
                        // password here because the previous check passed.
                        changeObj.put("messageCode", code);
                        changeObj.put("password", confirmPasswordEt.getText().toString().trim());
                        changeObj.put("username", username);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //封装请求体
                    RequestBody requestBody = RequestBody.create(GlobalConsts.JSON, String.valueOf(changeObj));
                    //发送请求
                    Request request = new Request.Builder()
                            .addHeader("Cookie", cookie)
                            .url("http://203.0.113.10:8080/house-api/users/forgetPassword")
                            .post(requestBody)
                            .build();
                    // OkHttp runs these callbacks on a background thread, which is why every UI
                    // change inside them goes through runOnUiThread.
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogForLoading.getInstance().dismiss();
                                    Toast.makeText(ChangePasswordAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read and parsed here on the background thread; only the
                            // success flag decides which branch runs.
                            final RegisterRequest changePassWordRequest = new Gson().fromJson(response.body().string(), RegisterRequest.class);
                            if (changePassWordRequest.isSuccess()) {
                                //修改密码成功
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogForLoading.getInstance().dismiss();
                                        //关闭忘记密码界面
                                        AppManager.getAppManager().finishActivity(ForgetPassWordAct.class);
                                        SharedPreferences.Editor editor = getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
                                        // Stores the string form of the response's result under
                                        // "password" in the user_info preferences, not the text
                                        // the user typed.
                                        editor.putString("password", String.valueOf(changePassWordRequest.getResult()));
                                        editor.apply();
                                        dialog = new DialogByOneButton(ChangePasswordAct.this, "提示", "密码修改成功", "确定");
                                        dialog.show();
                                        dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                            @Override
                                            public void doPositive() {
                                                dialog.dismiss();
                                                // Leaves this screen only after the user confirms
                                                // the success dialog.
                                                finish();
                                            }
                                        });
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogForLoading.getInstance().dismiss();
                                        Toast.makeText(ChangePasswordAct.this, "密码修改失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });
                }

                break;
        }
    }

    //点击图标是否显示密码的逻辑
    private void show(ImageView changePasswordShow, EditText changePasswordEt) {
        // Decides from the field's current transformation rather than the show flag: a plain-text
        // field is masked again, and anything else (masked at first) is revealed.
        if (changePasswordEt.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
            changePasswordShow.setImageResource(R.mipmap.btn_pass_no);
            changePasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Both password fields share this single flag, so it reflects whichever toggle was
            // used last, not each field's own state.
            show = false;
        } else {
            changePasswordShow.setImageResource(R.mipmap.btn_pass);
            changePasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            show = true;
        }
    }

    /**
     * 只允许字母和数字
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Matches any single character outside ASCII letters and digits; replaceAll removes each
        // match, so spaces, punctuation and non-Latin characters all disappear.
        String regEx = "[^a-zA-Z0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
