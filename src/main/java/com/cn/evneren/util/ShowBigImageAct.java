/*
 * Full-screen activity that loads the string passed as the "image" extra into a single ImageView
 * through Glide, and closes when that image is tapped.
 */
package com.cn.evneren.util;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cn.evneren.R;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

public class ShowBigImageAct extends AppCompatActivity implements View.OnClickListener{
    /**
     * Fit-centre keeps the whole image visible, and AUTOMATIC lets Glide choose per source what to
     * keep in its disk cache.
     */
    private RequestOptions requestOptions = new RequestOptions().fitCenter().diskCacheStrategy
            (DiskCacheStrategy.AUTOMATIC);
    @JFindView(R.id.show_big_image_iv)
    @JFindViewOnClick(R.id.show_big_image_iv)
    private ImageView showBigImageIv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_image_layout);
        // Runs after setContentView so that the annotated ImageView can be found in the inflated
        // layout.
        Jet.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // Layout-fullscreen with a transparent status bar lets the image draw behind the
            // status bar; the version check guards setStatusBarColor, which exists only from
            // Lollipop on.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        Intent intent = getIntent();
        Glide.with(this).load(intent.getStringExtra("image")).apply(requestOptions).into(showBigImageIv);
    }

    @Override
    public void onClick(View v) {
        // Only the image's id finishes the activity; any other id is ignored.
        switch (v.getId()) {
            case R.id.show_big_image_iv:
                finish();
                break;

            default:
                break;
        }
    }
}
