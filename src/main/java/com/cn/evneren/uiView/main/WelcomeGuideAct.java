/*
 * Shows the first-launch guide as a swipeable pager of three full-screen images, with the enter
 * button visible only on the last page. The button writes "is_first" to "user_info", so WelcomeAct
 * skips the guide on later launches, and then opens MainActivity directly without the login step.
 */
package com.cn.evneren.uiView.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.adapter.AdapterViewPager;
import com.cn.evneren.com.BaseActivity;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.util.ArrayList;

/**
 * 欢迎引导
 */
public class WelcomeGuideAct extends BaseActivity implements View.OnClickListener {

    @JFindView(R.id.welcome_guide_viewpager)
    private ViewPager welcomeGuideVP;

    @JFindView(R.id.welcome_guide_btn)
    @JFindViewOnClick(R.id.welcome_guide_btn)
    private Button welcomeGuideBtn;

    /**
     * Guide images in page order; the page listener's last-page index must match this array's
     * length.
     */
    private static final int[] pictures = new int[]{R.drawable.welcome_1, R.drawable.welcome_2, R.drawable.welcome_3};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_guide_layout);
        Jet.bind(this);

        //透明状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        initData();
    }

    /**
     * 加载视图
     */
    private void initData() {
        ArrayList<View> list = new ArrayList<>();
        // The image views are added to the list after the adapter is created but before it is
        // attached to the pager.
        AdapterViewPager adapterViewPager = new AdapterViewPager(list);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int picture : pictures) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(layoutParams);
            // Glide loads each drawable into its view, and FIT_XY stretches the image to fill the
            // page.
            Glide.with(this).load(picture).into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            list.add(imageView);
        }

        welcomeGuideVP.setAdapter(adapterViewPager);
        welcomeGuideVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 2 is the third and last image, so the button shows only there and hides
                // again if the user swipes back.
                if (position == 2)
                    welcomeGuideBtn.setVisibility(View.VISIBLE);
                else
                    welcomeGuideBtn.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.welcome_guide_btn) {
            @SuppressLint("CommitPrefEdits")
            SharedPreferences.Editor editor = getSharedPreferences("user_info", MODE_PRIVATE).edit();
            // Any non-empty value works, because WelcomeAct only checks whether "is_first" is
            // empty.
            editor.putString("is_first", "true");
            editor.apply();

            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
