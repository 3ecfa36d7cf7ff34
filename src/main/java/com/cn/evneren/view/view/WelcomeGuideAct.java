/*
 * Shows a three-page swipeable image guide, then either opens the login screen or logs in
 * automatically with credentials saved in the "user_info" preferences. onCreate reads the saved
 * phone, password and soleId into fields, builds the pages in initData, and asks for location,
 * storage, camera and phone permissions. The start button appears only on the last page and marks
 * the guide as seen. If both phone and password are present, it calls submitLogin, which posts
 * them as JSON in a background call. A successful reply stores the returned profile and opens the
 * main screen; any other outcome returns to login.
 */
package com.cn.evneren.view.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.adapter.AdapterViewPager;
import com.cn.evneren.entity.LoginRequest;
import com.cn.evneren.util.GlobalConsts;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class WelcomeGuideAct extends AppCompatActivity implements View.OnClickListener{

    /**
     * Drawable ids for the guide pages, in display order; the page listener treats index 2 as the
     * last page, which matches this array holding three entries.
     */
    private static final int[] pictures = {R.drawable.welcome_1,R.drawable.welcome_2,R.drawable.welcome_3};
    private SharedPreferences spf;
    private SharedPreferences.Editor editor;
    private String userName;
    private String password;
    /**
     * Filled by Jet.bind in onCreate; onClick matches on this button's id.
     */
    @JFindViewOnClick(R.id.welcome_guide_btn)
    @JFindView(R.id.welcome_guide_btn)
    private Button welcomeGuideBtn;
    @JFindView(R.id.welcome_guide_viewpager)
    private ViewPager welcomeGuideVP;
    private ArrayList<View> views;
    private AdapterViewPager adapterVP;
    private ImageView imageView;
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Overwritten in onCreate from preferences, falling back to an empty string, and sent
     * unchanged in the login body.
     */
    private String soleId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局文件
        setContentView(R.layout.activity_welcome_guide_layout);
        //注册JET
        Jet.bind(this);
        //状态栏透明
        if( Build.VERSION.SDK_INT >= 21){View decorView = getWindow().getDecorView();
            // Lets content draw under the status bar while keeping insets stable; together with
            // the transparent color on API 21 and above, the guide images fill the whole screen.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT); }
        //获取SharedPreferences
        spf = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        //从文件中获取登录信息
        userName = spf.getString("phone", "");
        password = spf.getString("password", "");
        soleId = spf.getString("soleId", "");
        //初始化数据
        initData();

        String[] perms = new String[]{
        Manifest.permission.ACCESS_COARSE_LOCATION,     // 网络定位
        Manifest.permission.ACCESS_FINE_LOCATION,       // GPS定位
        Manifest.permission.WRITE_EXTERNAL_STORAGE,     // 写入权限
        Manifest.permission.CAMERA,                     // 拍照权限
        Manifest.permission.CALL_PHONE                  // 拨打电话
    };
        // Request code 0 is passed through; onRequestPermissionsResult forwards the results back
        // to EasyPermissions.
        EasyPermissions.requestPermissions(this, "示例应用需要使用位置、拍照等功能，请授权以获取更好的服务", 0, perms);

    }

    /**
     * 初始化数据方法
     */
    private void initData() {

        // The adapter receives this list while it is still empty; the pages are added in the loop,
        // and only afterwards is the adapter set on the pager.
        views = new ArrayList<>();
        adapterVP = new AdapterViewPager(views);
        //自定义布局参数对象
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewPager.LayoutParams.FILL_PARENT, ViewPager.LayoutParams.FILL_PARENT);
        for (int pics : pictures) {
            // A new ImageView per drawable; after the loop the imageView field refers only to the
            // last page.
            imageView = new ImageView(this);
            //设置图片的布局参数
            imageView.setLayoutParams(layoutParams);
            //设置图片
            Glide.with(this).load(pics).into(imageView);
            //设置充满全屏
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            views.add(imageView);
        }

        //设置Adapter
        welcomeGuideVP.setAdapter(adapterVP);

        welcomeGuideVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is the third and last picture; selecting it reveals the start button,
                // and swiping back to an earlier page hides it again.
                if (position == 2){
                    welcomeGuideBtn.setVisibility(View.VISIBLE);
                }else {
                    welcomeGuideBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.welcome_guide_btn:
                editor = getSharedPreferences("user_info",MODE_PRIVATE).edit();
                // Records that the guide has been seen, as the string "true"; apply writes in the
                // background, so navigation is not held up.
                editor.putString("is_first","true");
                editor.apply();
                // Either value missing sends the user to manual login; for example, a saved phone
                // with an empty password goes to LoginAct.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)){
                    startActivity(new Intent(WelcomeGuideAct.this,LoginAct.class));
                    finish();
                }else {
                    submitLogin();
                }
                break;
        }
    }

    /**
     * Sends password, soleId and username as read in onCreate; the callbacks run on an OkHttp
     * background thread, so all UI work is posted through runOnUiThread.
     */
    private void submitLogin() {

        JSONObject loginObj = null;
        try {
            loginObj = new JSONObject().put("password", password)
                    .put("soleId", soleId).put("username", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // String.valueOf on the JSONObject yields its JSON text as the request body.
        RequestBody requestBody = RequestBody.create(GlobalConsts.JSON, String.valueOf(loginObj));
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8080/house-api/users/login ")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure here means no HTTP response arrived; the activity stays on the guide,
                // so the button can be pressed again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WelcomeGuideAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LoginRequest parsed = null;
                try {
                    // The body is read once as a string; malformed JSON is caught and leaves
                    // parsed null, which leads to the failure branch below.
                    parsed = new Gson().fromJson(response.body().string(), LoginRequest.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                // A final copy is needed so the anonymous Runnable can capture the parsed result.
                final LoginRequest loginRequest = parsed;
                // A reply that cannot be parsed and a parsed reply with isSuccess false are
                // handled the same way: a toast, then the login screen.
                if (loginRequest != null && loginRequest.isSuccess()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoginRequest.LoginResult loginResult = loginRequest.getResult();
                            // Replaces the stored credentials and profile with the server's
                            // values; String.valueOf turns the id and the other fields into text
                            // because every entry here is stored as a string.
                            editor = getSharedPreferences("user_info",MODE_PRIVATE).edit();
                            editor.putString("phone",loginResult.getPhone());
                            editor.putString("password", loginResult.getPassword());
                            editor.putString("uid",String.valueOf(loginResult.getId()));
                            editor.putString("soleId", loginResult.getSoleId());
                            editor.putString("sessionId",loginResult.getSessionId());
                            editor.putString("headImage", String.valueOf(loginResult.getHeadImg()));
                            editor.putString("nickName", String.valueOf(loginResult.getNickname()));
                            editor.putString("houseLookStatus", String.valueOf(loginResult.getHouseLookStatus()));
                            editor.putString("houseLikeStatus", String.valueOf(loginResult.getHouseLikeStatus()));
                            editor.apply();
                            startActivity(new Intent(WelcomeGuideAct.this,MainActivity.class));
                            // finish removes the guide from the back stack, so pressing back from
                            // the next screen does not return here.
                            finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(WelcomeGuideAct.this, "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(WelcomeGuideAct.this,LoginAct.class));
                            finish();
                        }
                    });
                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to EasyPermissions with this activity as the receiver.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
