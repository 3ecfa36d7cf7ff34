/*
 * Drives one wallet withdrawal-password screen in three modes, chosen by the "TAG" argument. In
 * mode "1", two matching six-digit entries create a password. In mode "2", the old password is
 * checked with the server before the new one is sent. In mode "3", a new password is sent together
 * with an SMS code. onViewCreated shapes the layout for the mode and wires the three
 * PayPwdEditText listeners, which keep only complete six-digit entries in pwd1 to pwd3. onClick
 * validates those fields in order and posts form requests that carry the stored sessionId and
 * soleId in the URL; in mode "3" the code request must come first, because it saves the cookie the
 * reset request sends and starts the 60-second countdown.
 */
package com.cn.evneren.fragment.wallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cn.evneren.R;
import com.cn.evneren.entity.GetCodeRequest;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestGetCookieCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.PayPwdEditText;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.util.HashMap;

public class PasswordSettingOrModifyFragment extends Fragment implements View.OnClickListener {
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;

    /**
     * First entry box: the password in modes "1" and "3", and the old password in mode "2",
     * according to the toasts in onClick.
     */
    @JFindViewOnClick(R.id.password_setting_or_modify_ppet1)
    private PayPwdEditText ppet1;
    @JFindViewOnClick(R.id.password_setting_or_modify_ppet2)
    private PayPwdEditText ppet2;
    /**
     * Third box, shown only in mode "2", where it holds the repeated new password.
     */
    @JFindViewOnClick(R.id.password_setting_or_modify_ppet3)
    private PayPwdEditText ppet3;

    @JFindViewOnClick(R.id.password_setting_or_modify)
    private TextView passwordSettingOrModify;

    /**
     * Button that requests the SMS code; it stays visible only in mode "3".
     */
    @JFindViewOnClick(R.id.password_setting_or_modify_bt1)
    private Button passwordSettingOrModifyBt1;
    @JFindView(R.id.password_setting_or_modify_et1)
    private EditText passwordSettingOrModifyEt1;
    /**
     * pwd1 to pwd3 stay null until their box reports, then hold either a six-character entry or
     * "". TextUtils.isEmpty treats both null and "" as empty. cookies is set only after a code
     * request whose result code is "OK".
     */
    private String pwd1, pwd2, pwd3, tag, sessionId, soleId, cookies;
    /**
     * Shared by showDialog and showDialog1; each call replaces it with a new dialog.
     */
    private DialogByOneButton dialog1;

    private View rootView;

    @JFindView(R.id.password_setting_or_modify_tv1)
    private TextView passwordSettingOrModifyTv1;
    @JFindView(R.id.password_setting_or_modify_tv3)
    private TextView passwordSettingOrModifyTv3;
    @JFindView(R.id.password_setting_or_modify_tv5)
    private TextView passwordSettingOrModifyTv5;
    @JFindView(R.id.password_setting_or_modify_tv7)
    private TextView passwordSettingOrModifyTv7;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating and binding only while rootView is null lets the fragment reuse the same view
        // and bound fields when its view is created again. onViewCreated still runs each time and
        // rewires the listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_password_setting_or_modify_layout, container, false);
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both values default to "" when absent. They are appended as query parameters to every
        // request URL in this class.
        SharedPreferences preferences = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sessionId = preferences.getString("sessionId", "");
        soleId = preferences.getString("soleId", "");
        // getArguments() must carry "TAG". Any value other than "1", "2" or "3" leaves the layout
        // as inflated and makes the confirm click do nothing.
        tag = getArguments().getString("TAG");
        if (TextUtils.equals("1", tag)) {
            baseTopBarTv.setText("设置提现密码");
            passwordSettingOrModifyTv1.setText("请输入提现密码");
            passwordSettingOrModifyTv3.setText("确认密码");
            passwordSettingOrModify.setText("确认");
            // Mode "1" hides the third box, its label and the whole code row, leaving two entries.
            ppet3.setVisibility(View.GONE);
            passwordSettingOrModifyTv5.setVisibility(View.GONE);
            passwordSettingOrModifyTv7.setVisibility(View.GONE);
            passwordSettingOrModifyEt1.setVisibility(View.GONE);
            passwordSettingOrModifyBt1.setVisibility(View.GONE);
        } else if (TextUtils.equals("2", tag)) {
            baseTopBarTv.setText("修改提现密码");
            // Mode "2" keeps all three boxes and hides only the SMS code row.
            passwordSettingOrModifyTv7.setVisibility(View.GONE);
            passwordSettingOrModifyEt1.setVisibility(View.GONE);
            passwordSettingOrModifyBt1.setVisibility(View.GONE);
        } else if (TextUtils.equals("3", tag)) {
            baseTopBarTv.setText("忘记密码");
            passwordSettingOrModifyTv1.setText("请输入新提现密码");
            passwordSettingOrModifyTv3.setText("确认新密码");
            passwordSettingOrModify.setText("确认");
            // Mode "3" keeps the code row but hides the third box and its label.
            ppet3.setVisibility(View.GONE);
            passwordSettingOrModifyTv5.setVisibility(View.GONE);
            // The timer is created only here, and only this mode shows the code button that starts
            // it: 60000 ms in total, ticking every 1000 ms.
            time = new TimeCount(1000 * 60, 1000);
        }
        // All three boxes get the same style. The 6 matches the length that the listeners below
        // require.
        ppet1.initStyle(R.drawable.pay_number_bg, 6, 0.33f, R.color.yellow, R.color.yellow, 30);
        ppet2.initStyle(R.drawable.pay_number_bg, 6, 0.33f, R.color.yellow, R.color.yellow, 30);
        ppet3.initStyle(R.drawable.pay_number_bg, 6, 0.33f, R.color.yellow, R.color.yellow, 30);
        ppet1.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // A shorter entry stores "", so a partly typed box counts as empty in onClick. For
                // example, "1234" sets pwd1 to "".
                pwd1 = str.length() == 6 ? str : "";
                // The keyboard is toggled only when the sixth digit arrives.
                openOrHideKeyboard(str.length());
            }
        });
        ppet2.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                pwd2 = str.length() == 6 ? str : "";
                openOrHideKeyboard(str.length());
            }
        });
        ppet3.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                pwd3 = str.length() == 6 ? str : "";
                openOrHideKeyboard(str.length());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_bar_back:
                requireActivity().onBackPressed();
                break;
            case R.id.password_setting_or_modify:
                // Each mode runs its checks in order and returns at the first failure, so only one
                // toast is shown per click.
                if (TextUtils.equals("1", tag)) {
                    if (TextUtils.isEmpty(pwd1)) {
                        ToastUtil.showShortToast("请输入提现密码");
                        return;
                    }
                    if (TextUtils.isEmpty(pwd2)) {
                        ToastUtil.showShortToast("请再次确认提现密码");
                        return;
                    }
                    if (!TextUtils.equals(pwd1, pwd2)) {
                        ToastUtil.showShortToast("提现密码与确认密码请保持一致");
                        return;
                    }
                    // pwd1 and pwd2 are equal at this point, so either could be sent.
                    setPassword(pwd2);
                } else if (TextUtils.equals("2", tag)) {
                    if (TextUtils.isEmpty(pwd1)) {
                        ToastUtil.showShortToast("请输入旧提现密码");
                        return;
                    }
                    if (TextUtils.isEmpty(pwd2)) {
                        ToastUtil.showShortToast("请输入新提现密码");
                        return;
                    }
                    // The new password must differ from the old one. For example, pwd1 "123456"
                    // with pwd2 "654321" and pwd3 "654321" passes every check.
                    if (TextUtils.equals(pwd1, pwd2)) {
                        ToastUtil.showShortToast("新提现密码不能与旧提现密码一致");
                        return;
                    }
                    if (TextUtils.isEmpty(pwd3)) {
                        ToastUtil.showShortToast("请再次输入新提现密码");
                        return;
                    }
                    if (!TextUtils.equals(pwd2, pwd3)) {
                        ToastUtil.showShortToast("新提现密码与确认密码请保持一致");
                        return;
                    }
                    //判断旧密码输入是否正确
                    HashMap<String, String> oldPassword = new HashMap<>();
                    oldPassword.put("pwd", pwd1);
                    // Only the old password is posted here; the new one is sent later, once the
                    // server answers with result code "0".
                    HttpRequestManager.getInstance(getActivity()).PostWithForm("/Wallet/verifyPwd/forMy?jsessionid=" + sessionId + "&soleId=" + soleId,
                            oldPassword, new HttpRequestCallBack<Object>() {
                                @Override
                                public void onRequestSuccess(Object response) {
                                    GetCodeRequest getCodeRequest = Gsons.getInstance().fromJson(response.toString(), GetCodeRequest.class);
                                    // When isSuccess is false, or the result code is not "0", "1"
                                    // or "2", nothing is shown.
                                    if (getCodeRequest.isSuccess()) {
                                        GetCodeRequest.GetCodeResult r = getCodeRequest.getResult();
                                        if (TextUtils.equals("0", r.getCode())) {
                                            // pwd3 equals pwd2 here because of the check above.
                                            setPassword(pwd3);
                                        } else if (TextUtils.equals("1", r.getCode())) {
                                            showDialog("旧提现密码错误，请输入正确的旧提现密码");
                                        } else if (TextUtils.equals("2", r.getCode())) {
                                            showDialog("您还未设置密码，请先设置提现密码");
                                        }
                                    }
                                }

                                @Override
                                public void onRequestFailed(String failureMessage) {
                                    ToastUtil.showShortToast(failureMessage);
                                }
                            });
                } else if (TextUtils.equals("3", tag)) {
                    if (TextUtils.isEmpty(pwd1)) {
                        ToastUtil.showShortToast("请输入提现密码");
                        return;
                    }
                    if (TextUtils.isEmpty(pwd2)) {
                        ToastUtil.showShortToast("请再次确认提现密码");
                        return;
                    }
                    if (!TextUtils.equals(pwd1, pwd2)) {
                        ToastUtil.showShortToast("提现密码与确认密码请保持一致");
                        return;
                    }
                    // The code is trimmed both when checked and when sent, so surrounding spaces
                    // never count.
                    if (TextUtils.isEmpty(passwordSettingOrModifyEt1.getText().toString().trim())) {
                        ToastUtil.showShortToast("请输入验证码");
                        return;
                    }
                    //修改密码
                    HashMap<String, String> newPassword = new HashMap<>();
                    newPassword.put("pwd", pwd2);
                    newPassword.put("code", passwordSettingOrModifyEt1.getText().toString().trim());
                    // cookies passes on the cookie saved from the sendCode response, so the server
                    // can match this request to the code it sent.
                    HttpRequestManager.getInstance(getActivity()).PostWithFormByHeader("/Wallet/forgetPwd/forMy?jsessionid=" + sessionId + "&soleId=" + soleId,
                            newPassword, cookies, new HttpRequestCallBack<Object>() {
                                @Override
                                public void onRequestSuccess(Object response) {
                                    GetCodeRequest getCodeRequest = Gsons.getInstance().fromJson(response.toString(), GetCodeRequest.class);
                                    if (getCodeRequest.isSuccess()) {
                                        showDialog1("密码修改完成");
                                    } else {
                                        // 验证码由服务器核对，错误时告知原因
                                        showDialog(getCodeRequest.getMessage());
                                    }
                                }

                                @Override
                                public void onRequestFailed(String failureMessage) {
                                    ToastUtil.showShortToast(failureMessage);
                                }
                            });
                }
                break;
            case R.id.password_setting_or_modify_bt1://验证码
                // The code can be requested only after both boxes are filled; they are not
                // compared until confirm.
                if (TextUtils.isEmpty(pwd1)) {
                    ToastUtil.showShortToast("请输入提现密码");
                    return;
                }
                if (TextUtils.isEmpty(pwd2)) {
                    ToastUtil.showShortToast("请再次输入提现密码");
                    return;
                }
                // Sent with a null body; this callback also receives the response cookie.
                HttpRequestManager.getInstance(getActivity()).PostWithJsonGetCookie("/Wallet/sendCode/forMy?jsessionid=" + sessionId + "&soleId=" + soleId,
                        null, new HttpRequestGetCookieCallBack<Object>() {
                            @Override
                            public void onRequestSuccess(Object response, String cookie) {
                                GetCodeRequest getCodeRequest = Gsons.getInstance().fromJson(response.toString(), GetCodeRequest.class);
                                if (getCodeRequest.isSuccess()) {
                                    GetCodeRequest.GetCodeResult r = getCodeRequest.getResult();
                                    // Only "OK" starts the countdown and stores the cookie. Any
                                    // other code in a successful response shows the fixed
                                    // daily-limit dialog.
                                    if (TextUtils.equals("OK", r.getCode())) {
                                        time.start();
                                        cookies = cookie;
                                    } else {
                                        DialogByOneButton dialogByOneButton = new DialogByOneButton(getActivity(), "提示", "同一手机号一天内获取短信已达到五次，请第二天再重试", "确定");
                                        dialogByOneButton.show();
                                        dialogByOneButton.setClickListener(new DialogByOneButton.OnClickListener() {
                                            @Override
                                            public void onClick() {
                                                dialogByOneButton.dismiss();
                                            }
                                        });
                                    }
                                } else {
                                    // When isSuccess is false, the server's own message is shown
                                    // instead.
                                    DialogByOneButton dialogByOneButton = new DialogByOneButton(getActivity(), "提示", getCodeRequest.getMessage(), "确定");
                                    dialogByOneButton.show();
                                    dialogByOneButton.setClickListener(new DialogByOneButton.OnClickListener() {
                                        @Override
                                        public void onClick() {
                                            dialogByOneButton.dismiss();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onRequestFailed(String failureMessage) {
                                ToastUtil.showShortToast(failureMessage);
                            }
                        });
                break;
        }
    }

    /**
     * Null unless the mode is "3".
     */
    TimeCount time;

    @Override
    public void onDestroy() {
        // Cancelling stops later ticks from touching the button after the fragment is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Posts the password to createPwd. Mode "1" calls it directly, and mode "2" calls it after the
     * old password is verified. Only a successful response shows a dialog.
     */
    private void setPassword(String pwd) {
        //设置密码
        HashMap<String, String> password = new HashMap<>();
        password.put("pwd", pwd);
        HttpRequestManager.getInstance(getActivity()).PostWithForm("/Wallet/createPwd/forMy?jsessionid=" + sessionId + "&soleId=" + soleId,
                password, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object response) {
                        GetCodeRequest getCodeRequest = Gsons.getInstance().fromJson(response.toString(), GetCodeRequest.class);
                        if (getCodeRequest.isSuccess()) {
                            showDialog1("密码设置成功");
                        }
                    }

                    @Override
                    public void onRequestFailed(String failureMessage) {
                        ToastUtil.showShortToast(failureMessage);
                    }
                });
    }

    /**
     * 弹框
     */
    private void showDialog1(String message) {
        // Pressing OK closes the dialog and leaves the screen.
        dialog1 = new DialogByOneButton(getActivity(), "提示", message, "确定");
        dialog1.show();
        dialog1.setClickListener(new DialogByOneButton.OnClickListener() {
            @Override
            public void onClick() {
                dialog1.dismiss();
                requireActivity().onBackPressed();
            }
        });
    }

    private void showDialog(String message) {
        // Pressing OK only closes the dialog, so the user stays to correct the input.
        dialog1 = new DialogByOneButton(getActivity(), "提示", message, "确定");
        dialog1.show();
        dialog1.setClickListener(new DialogByOneButton.OnClickListener() {
            @Override
            public void onClick() {
                dialog1.dismiss();
            }
        });
    }

    /**
     * 判断是否显示键盘
     */
    private void openOrHideKeyboard(int length) {
        // Shorter lengths do nothing, so the keyboard stays as it is while digits are still being
        // typed.
        if (length == 6) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Re-enables the button with retry text once the full 60 seconds have passed.
            passwordSettingOrModifyBt1.setEnabled(true);
            passwordSettingOrModifyBt1.setText("重新验证");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Keeps the button disabled for the whole countdown, so a second code cannot be
            // requested meanwhile.
            passwordSettingOrModifyBt1.setEnabled(false);
            // Integer division shows whole seconds; for example, 59400 ms remaining displays
            // "59秒".
            passwordSettingOrModifyBt1.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
