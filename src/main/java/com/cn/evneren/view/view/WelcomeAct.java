/*
 * Shows a splash image with a three-step countdown, then sends the user on using the credentials
 * saved in the "user_info" preferences. After 3000 ms, or at once on a tap, it opens LoginAct when
 * both the saved phone and password are empty, and otherwise posts them to the login endpoint. A
 * successful login stores the returned profile and session fields and opens MainActivity. An
 * unsuccessful login or a non-JSON body opens LoginAct, while a network failure only shows a
 * toast.
 */
package com.cn.evneren.view.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.entity.LoginRequest;
import com.cn.evneren.util.GlobalConsts;
import com.cn.evneren.util.LogUtil;
import com.google.gson.Gson;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeAct extends AppCompatActivity implements View.OnClickListener {
    /**
     * Countdown value shown in welcomeTv2; initData resets it to 3 before starting.
     */
    private int count = 3;
    /**
     * Set by a tap so the delayed 3000 ms runnable does nothing, which prevents a second login
     * request or a second LoginAct launch.
     */
    private boolean isSelected;
    private Handler handler = new Handler();
    private String userName, password,soleId = "";
    private OkHttpClient okHttpClient = new OkHttpClient();

    @JFindView(R.id.welcome_iv)
    private ImageView welcomeIv;
    @JFindView(R.id.welcome_tv2)
    private TextView welcomeTv2;
    @JFindView(R.id.welcome_rl)
    @JFindViewOnClick(R.id.welcome_rl)
    private RelativeLayout welcomeRl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        Jet.bind(this);
        // On Lollipop and later, content is laid out under a transparent status bar so the image
        // can fill the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        SharedPreferences spf = getSharedPreferences("user_info", MODE_PRIVATE);
        // Missing keys read as empty strings, which the later emptiness checks treat as no saved
        // login.
        userName = spf.getString("phone", "");
        password = spf.getString("password", "");
        soleId = spf.getString("soleId","");
        initData();
    }

    private void initData() {
        // Drawable alpha runs from 0 to 255, so 100 leaves the background about 39% opaque.
        welcomeRl.getBackground().setAlpha(100);
        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Glide scales the image to the screen's pixel size and fits it inside with fitCenter.
        Glide.with(this)
                .load(R.drawable.welcome)
                .override(width, height)
                .fitCenter()
                .into(welcomeIv);
        count = 3;
        // Trace: at 850 ms "3" is shown and count drops to 2; at 1700 ms "2" is shown and count
        // drops to 1; at 2550 ms "1" is shown and count drops to 0, so the runnable stops
        // reposting. The navigation runnable fires at 3000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                welcomeTv2.setText(String.valueOf(count));
                --count;
                if (count >= 1) {
                    handler.postDelayed(this, 850);
                }
            }
        }, 850);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isSelected) {
                    // Only both values being empty counts as logged out; if either one is saved, a
                    // login request is still sent.
                    if(TextUtils.isEmpty(userName)&& TextUtils.isEmpty(password)){
                        startActivity(new Intent(WelcomeAct.this, LoginAct.class));
                        finish();
                    }else {
                        submitLogin();
                    }
                }
            }
        }, 3000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.welcome_rl:
                // The flag is set before navigating so the pending 3000 ms runnable becomes a
                // no-op.
                isSelected = true;
                if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(password)) {
                    startActivity(new Intent(this, LoginAct.class));
                    finish();
                } else {
                    submitLogin();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出后不再计时，也不再自动登录或打开登录页
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds a JSON body from the saved password, soleId and username and posts it asynchronously;
     * the response decides the next screen.
     */
    private void submitLogin() {
        JSONObject loginObj = null;
        try {
            loginObj = new JSONObject()
                    .put("password", password)
                    .put("soleId", soleId)
                    .put("username", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(GlobalConsts.JSON, String.valueOf(loginObj));
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8080/house-api/users/login ")
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WelcomeAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in s for both the JSON check and
                // the parse.
                final String s = response.body().string();
                // the body carries the password and session id, so only the status is logged
                LogUtil.d("test", "欢迎页面登录------------" + response.code());
                // A body that is not JSON is handled the same way as a rejected login.
                if (!GlobalConsts.isJson(s)) {
                    startActivity(new Intent(WelcomeAct.this, LoginAct.class));
                    finish();
                } else {
                    Gson gson = new Gson();
                    final LoginRequest loginRequest = gson.fromJson(s, LoginRequest.class);
                    // The returned fields are written on the UI thread before MainActivity starts.
                    // apply writes to disk in the background, but the preferences held in memory
                    // already have the new values.
                    if (loginRequest.isSuccess()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoginRequest.LoginResult loginResult = loginRequest.getResult();
                                SharedPreferences.Editor editor = getSharedPreferences("user_info", MODE_PRIVATE).edit();
                                editor.putString("phone", loginResult.getPhone());
                                editor.putString("password", loginResult.getPassword());
                                editor.putString("uid", String.valueOf(loginResult.getId()));
                                editor.putString("soleId", loginResult.getSoleId());
                                editor.putString("sessionId", loginResult.getSessionId());
                                editor.putString("headImage", String.valueOf(loginResult.getHeadImg()));
                                editor.putString("nickName", String.valueOf(loginResult.getNickname()));
                                editor.putString("houseLookStatus", String.valueOf(loginResult.getHouseLookStatus()));
                                editor.putString("houseLikeStatus", String.valueOf(loginResult.getHouseLikeStatus()));
                                editor.apply();
                                startActivity(new Intent(WelcomeAct.this, MainActivity.class));
                                finish();
                            }
                        });
                    }else {
                        startActivity(new Intent(WelcomeAct.this, LoginAct.class));
                        finish();
                    }
                }
            }
        });
    }
}
