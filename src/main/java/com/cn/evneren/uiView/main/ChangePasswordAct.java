/*
 * Sets a new password for the username, verification code and cookie passed in the intent, after
 * the user types and confirms an alphanumeric password of at least six characters. Checks run in a
 * fixed order, and the first failure shows a toast and stops. The JSON request is sent
 * asynchronously with OkHttp, and each outcome is handed back with runOnUiThread, which closes the
 * loading dialog. On success the server's result is saved under password in the user_info
 * preferences, and a one-button dialog closes this screen.
 */
package com.cn.evneren.uiView.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.util.ActManager;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogForLoading;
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

public class ChangePasswordAct extends BaseActivity implements View.OnClickListener {
    @JFindViewOnClick(R.id.base_top_view_back)
    private ImageView baseTopViewBack;
    @JFindView(R.id.base_top_view_tv)
    private TextView baseTopViewTv;
    @JFindViewOnClick(R.id.change_password_et)
    private EditText changePasswordEt;
    @JFindViewOnClick(R.id.confirm_password_et)
    private EditText confirmPasswordEt;
    @JFindViewOnClick(R.id.change_password_btn)
    private TextView changePasswordBtn;
    @JFindViewOnClick(R.id.change_password_show)
    private ImageView changePasswordShow;
    @JFindViewOnClick(R.id.confirm_password_show)
    private ImageView confirmPasswordShow;
    /**
     * Records whether the most recent eye tap revealed its field; each field's own state decides
     * what the next tap on its eye does.
     */
    private boolean show = false;
    private String username;
    private String code;
    /**
     * Sent as the Cookie header, and OkHttp's addHeader rejects a null value, so the launching
     * screen must supply this extra.
     */
    private String cookie;
    private DialogByOneButton dialog;
    /**
     * Calls enqueued on this client complete on OkHttp's background threads, which is why every
     * callback below switches to the UI thread before touching views.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_layout);
        Jet.bind(this);
        baseTopViewTv.setText("修改密码");
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        code = intent.getStringExtra("code");
        cookie = intent.getStringExtra("cookie");
        // Each eye icon is shown only while its field has text and is re-evaluated on every edit.
        // INVISIBLE, not GONE, keeps its space in the layout.
        editTextState();
    }

    private void editTextState() {
        changePasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 0) {
                    changePasswordShow.setVisibility(View.INVISIBLE);
                } else {
                    changePasswordShow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        confirmPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 0) {
                    confirmPasswordShow.setVisibility(View.INVISIBLE);
                } else {
                    confirmPasswordShow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_view_back:
                finish();
                break;
            case R.id.change_password_show:
                show(changePasswordShow, changePasswordEt);
                break;
            case R.id.confirm_password_show:
                show(confirmPasswordShow, confirmPasswordEt);
                break;
            case R.id.change_password_btn:
                // The filtered copy drops every character that is not an ASCII letter or digit.
                // Comparing it with the raw trimmed input detects bad characters: "abc12!" filters
                // to "abc12", which differs, so the format toast appears.
                String password = stringFilter(changePasswordEt.getText().toString().trim());
                if (TextUtils.equals("", changePasswordEt.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入新密码");
                } else if (!TextUtils.equals(changePasswordEt.getText().toString().trim(), password)) {
                    ToastUtil.showShortToast("密码格式只能由字母或数字组合而成");
                } else if (changePasswordEt.getText().toString().trim().length() < 6) {
                    ToastUtil.showShortToast("密码最少设置6位数");
                } else if (TextUtils.equals("", confirmPasswordEt.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入确认密码");
                } else if (!TextUtils.equals(changePasswordEt.getText().toString().trim(), confirmPasswordEt.getText().toString().trim())) {
                    ToastUtil.showShortToast("新密码与确认密码请保持一致");
                } else {
                    // Shown before the request is sent, and dismissed in every callback branch
                    // below.
                    DialogForLoading.getInstance().show(this);
                    //修改密码的请求体
                    JsonObject requestJson = new JsonObject();
                    requestJson.addProperty("messageCode", code);
                    // The confirm field is sent. By this point its trimmed text equals the new
                    // password.
                    requestJson.addProperty("password", confirmPasswordEt.getText().toString().trim());
                    requestJson.addProperty("username", username);
                    RequestBody requestBody = RequestBody.create(GlobalConstant.JSON, String.valueOf(requestJson));
                    // The endpoint is appended directly to the backend_url string resource, so
                    // that resource must end with a slash.
                    Request passwordRequest = new Request.Builder()
                            .addHeader("Cookie", cookie)
                            .url(getString(R.string.backend_url) + "users/forgetPassword")
                            .post(requestBody)
                            .build();
                    okHttpClient.newCall(passwordRequest).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // OkHttp calls onFailure for transport errors such as no connection or
                            // a timeout. HTTP error statuses arrive in onResponse instead.
                            runOnUiThread(() -> {
                                DialogForLoading.getInstance().dismiss();
                                ToastUtil.showShortToast("当前网络不可用，请检查你的网络设置");
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read once and parsed. Any RuntimeException from Gson,
                            // such as malformed JSON, leaves the result null, and null is treated
                            // as a failure below.
                            BaseRequest parsed = null;
                            try {
                                parsed = Gsons.getInstance().fromJson(response.body().string(), BaseRequest.class);
                            } catch (RuntimeException e) {
                                parsed = null;
                            }
                            // Copied into a final local so the lambdas passed to runOnUiThread can
                            // capture it.
                            final BaseRequest baseRequest = parsed;
                            // When the server reports failure (e.g. a wrong or expired code), the
                            // loading dialog is closed and its message is shown.
                            if (baseRequest != null && baseRequest.isSuccess()) {
                                runOnUiThread(() -> {
                                    DialogForLoading.getInstance().dismiss();
                                    ActManager.getAppManager().finishActivityByName(ForgetPassWordAct.class);
                                    SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    // String.valueOf turns a null result into the text "null",
                                    // which would then be saved as the password.
                                    editor.putString("password", String.valueOf(baseRequest.getResult()));
                                    editor.apply();
                                    // Kept in a field so the click listener can dismiss it. The
                                    // screen finishes only after the user confirms.
                                    dialog = new DialogByOneButton(ChangePasswordAct.this, "提示", "密码修改成功", "确定");
                                    dialog.show();
                                    dialog.setClickListener(() -> {
                                        dialog.dismiss();
                                        finish();
                                    });
                                });
                            } else {
                                runOnUiThread(() -> {
                                    DialogForLoading.getInstance().dismiss();
                                    // An unparsable response gets a generic failure message, and
                                    // otherwise the server's own message is shown.
                                    ToastUtil.showShortToast(baseRequest == null ? "密码修改失败" : baseRequest.getMessage());
                                });
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    private void show(ImageView imageView, EditText editText) {
        // The field's current transformation decides the toggle. Plain text is masked again with
        // the closed-eye icon, and anything else, including the initial password masking, is
        // revealed. The show flag mirrors the result of the last tap.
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

    /**
     * 过滤字母和数字以外的字符
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // The pattern is compiled on every call and matches any single character outside A–Z, a–z
        // and 0–9, so "a b-1" becomes "ab1". Non-ASCII letters are removed too.
        String regEx = "[^a-zA-Z0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}
