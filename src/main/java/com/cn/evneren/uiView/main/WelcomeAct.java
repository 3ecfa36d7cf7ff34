/*
 * Shows the splash screen, sending a first-time user to the guide and otherwise running a
 * three-second progress countdown next to a background auto-login. Stored phone and password are
 * posted to the login endpoint; success saves the returned profile to "user_info", and failure
 * clears the session keys. Four flags coordinate the race: when the countdown ends while login is
 * still in flight, the login callback does the navigation, and otherwise the countdown's end does.
 * Tapping the countdown area or pressing back sets isSelected, which stops both paths from
 * navigating afterwards.
 */
package com.cn.evneren.uiView.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cn.evneren.R;
import com.cn.evneren.com.AppStatusManager;
import com.cn.evneren.entity.LoginRequest;
import com.cn.evneren.util.CountTimeView;
import com.cn.evneren.util.GlobalConstant;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ToastUtil;
import com.google.gson.JsonObject;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.process.Jet;

/**
 * 欢迎
 */
public class WelcomeAct extends AppCompatActivity {

    private static final String TAG = "test";

    @JFindView(R.id.count_time_view)
    private CountTimeView countTimeView;

    private ObjectAnimator objectAnimator;

    /**
     * Set by a skip tap or the back key; once true, neither the countdown end nor the login
     * callback opens another screen.
     */
    private boolean isSelected;
    /**
     * Result of auto-login; stays false when no credentials are stored or login fails, which leads
     * to LoginAct.
     */
    private boolean isLogin;
    /**
     * True only while the login request is in flight; the countdown end checks it to decide
     * whether to wait.
     */
    private boolean isLoginPending;
    /**
     * Set only when the countdown finishes during a pending login, telling the login callback to
     * navigate.
     */
    private boolean isCountDownEnd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        Jet.bind(this);

        // app状态
        AppStatusManager.getInstance().setAppStatus(1);

        //透明状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        String is_first = preferences.getString("is_first", "");
        String phone = preferences.getString("phone", "");
        String password = preferences.getString("password", "");
        String soleId = preferences.getString("soleId", "");

        //判断是否是第一次进行查看软件
        if (TextUtils.isEmpty(is_first)) {
            startActivity(new Intent(this, WelcomeGuideAct.class));
            finish();
        } else {
            // 启动倒计时
            initCountDown();

            // 自动登录
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("username", phone);
                jsonObject.addProperty("password", password);
                jsonObject.addProperty("soleId", soleId);
                // Set before the request is sent, so the countdown cannot end without seeing that
                // a login is in progress.
                isLoginPending = true;
                HttpRequestManager.getInstance(WelcomeAct.this).PostWithJson("/users/login", jsonObject, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        // 返回内容含密码和sessionId，不写入日志
                        Log.i(TAG, "登录");
                        // 不是JSON的回复（如错误页、空回复）按登录失败处理
                        LoginRequest request = GlobalConstant.isJson(result.toString()) ? Gsons.getInstance().fromJson(result.toString(), LoginRequest.class) : null;
                        if (request != null && request.isSuccess()) {
                            isLogin = true;

                            LoginRequest.LoginResult loginResult = request.getResult();

                            @SuppressLint("CommitPrefEdits")
                            SharedPreferences.Editor edit = getSharedPreferences("user_info", MODE_PRIVATE).edit();
                            edit.putString("phone", loginResult.getPhone());
                            edit.putString("password", loginResult.getPassword());
                            edit.putString("uid", String.valueOf(loginResult.getId()));
                            edit.putString("type", String.valueOf(loginResult.getIsBroker()));
                            edit.putString("soleId", loginResult.getSoleId());
                            edit.putString("sessionId", loginResult.getSessionId());
                            edit.putString("headImage", String.valueOf(loginResult.getHeadImg()));
                            // String.valueOf turns a null nickname into "null", which is replaced
                            // with "CYMF_" plus the id, for example "CYMF_42" for id 42.
                            edit.putString("nickName", String.valueOf(loginResult.getNickname()).equals("null") ? "CYMF_" + loginResult.getId() : String.valueOf(loginResult.getNickname()));
                            edit.putString("houseLookStatus", String.valueOf(loginResult.getHouseLookStatus()));
                            edit.putString("houseLikeStatus", String.valueOf(loginResult.getHouseLikeStatus()));
                            edit.putString("authenticationStatus", String.valueOf(loginResult.getAuthenticationStatus()));
                            edit.putString("agent_status", loginResult.getBrokerAuthentication());
                            edit.putString("frontIdCard", String.valueOf(loginResult.getIdentityCardFront()));
                            edit.putString("backIdCard", String.valueOf(loginResult.getIdentityCardTail()));
                            edit.putString("handIdCard", String.valueOf(loginResult.getIdentityCardPerson()));
                            edit.apply();
                        } else {
                            // On failure only sessionId and appointmentId are removed; phone and
                            // password stay stored for the next launch.
                            isLogin = false;
                            SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
                            if (sharedPreferences != null) {
                                sharedPreferences.edit().remove("sessionId").apply();
                                sharedPreferences.edit().remove("appointmentId").apply();
                            }
                        }
                        // Pending is cleared before the check; if the countdown already ended and
                        // no skip happened, this callback is the only path left to navigate.
                        isLoginPending = false;
                        if (isCountDownEnd && !isSelected) {
                            goNext();
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorMsg) {
                        ToastUtil.showShortToast(errorMsg);
                        isLogin = false;
                        SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
                        if (sharedPreferences != null) {
                            sharedPreferences.edit().remove("sessionId").apply();
                            sharedPreferences.edit().remove("appointmentId").apply();
                        }
                        isLoginPending = false;
                        if (isCountDownEnd && !isSelected) {
                            goNext();
                        }
                    }
                });
            }
        }
    }

    /**
     * 倒计时
     */
    private void initCountDown() {
        // Animates the view's "progress" property from 0 to 100 over 3000 ms.
        objectAnimator = ObjectAnimator.ofFloat(countTimeView, "progress", 0, 100);
        objectAnimator.setDuration(3000);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isSelected) {
                    // While login is still pending, only the flag is recorded and navigation is
                    // left to the login callback.
                    if (isLoginPending) {
                        isCountDownEnd = true;
                        return;
                    }
                    if (isLogin) {
                        startActivity(new Intent(WelcomeAct.this, MainActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(WelcomeAct.this, LoginAct.class));
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Called only from the login callbacks, after the countdown has already ended.
     */
    private void goNext() {
        startActivity(new Intent(WelcomeAct.this, isLogin ? MainActivity.class : LoginAct.class));
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int[] location = new int[2];
            countTimeView.getLocationInWindow(location);
            int rawX = (int) event.getX();
            int rawY = (int) event.getY();

            // A tap counts as a skip when it falls within a 100-pixel square starting at the
            // countdown view's top-left corner.
            if (rawX >= location[0] && (rawX - location[0]) < 100
                    && rawY >= location[1] && (rawY - location[1]) < 100) {
                // isSelected is set before cancel because cancelling an animator also fires
                // onAnimationEnd, whose listener would otherwise navigate a second time.
                isSelected = true;
                objectAnimator.cancel();
                // A skip during a pending login finds isLogin still false and opens LoginAct; the
                // later callback does not navigate, because isCountDownEnd is still false.
                if (isLogin) {
                    startActivity(new Intent(WelcomeAct.this, MainActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(WelcomeAct.this, LoginAct.class));
                    finish();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Marking the screen as skipped stops a countdown end or a login reply from opening a
            // screen after the user has backed out.
            isSelected = true;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
