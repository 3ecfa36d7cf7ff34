/*
 * Routes each app launch to the next screen from a value in the user_info preferences: the guide
 * screen when the "is_first" entry is absent or empty, otherwise the welcome screen, and then
 * finishes itself.
 */
package com.cn.evneren.view.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

/*每次进入app时会有一个过渡的界面，根据用户第一次或者不是第一次进入app来判断需要跳转的页面*/
public class FirstAct extends AppCompatActivity {
    private String isFirst = "";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        //判断是否第一次开启应用   
        isFirst = sharedPreferences.getString("is_first", "");
        // A missing key falls back to the default empty string, so a fresh install takes the guide
        // branch.
        if (TextUtils.equals("",isFirst)) {
            //跳转到 引导页面
            startActivity(new Intent(FirstAct.this, WelcomeGuideAct.class));
            // Finishing right after starting the next screen keeps this screen out of the back
            // stack.
            finish();
        } else {
            //跳转到 欢迎页面
            startActivity(new Intent(FirstAct.this, WelcomeAct.class));
            finish();
        }
    }
}
