/*
 * Full-screen image browser. onCreate copies the URLs from the intent extra PHOTO_LIST into
 * photoList and hands them to a ViewPager through the inner adapter. A "1/3"-style counter follows
 * the selected page. The adapter builds an ImageView for a page when the pager asks for it, loads
 * it with Glide and removes it when the pager drops that page. Tapping any image finishes the
 * activity.
 */
package com.cn.evneren.util;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cn.evneren.R;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.process.Jet;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图浏览：左右滑动查看"PHOTO_LIST"中的图片，点击图片关闭
 */
public class PhotoViewAct extends AppCompatActivity {
    /**
     * fitCenter shows each whole image inside the page, and AUTOMATIC lets Glide choose which form
     * of the image to keep in its disk cache.
     */
    private RequestOptions requestOptions = new RequestOptions().fitCenter().diskCacheStrategy
            (DiskCacheStrategy.AUTOMATIC);
    @JFindView(R.id.photo_view_pager)
    private ViewPager photoViewPager;
    @JFindView(R.id.photo_view_number)
    private TextView photoViewNumber;

    private List<String> photoList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view_layout);
        // Fills the @JFindView fields from the content view, so it has to come after
        // setContentView.
        Jet.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // Lets the layout extend under the status bar, which is made transparent so the image
            // shows behind it; these calls exist from API 21.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ArrayList<String> list = getIntent().getStringArrayListExtra("PHOTO_LIST");
        // A missing extra leaves the list empty, so the pager has no pages and the counter stays
        // blank.
        if (list != null) {
            photoList.addAll(list);
        }
        photoViewPager.setAdapter(new PhotoPagerAdapter());
        // The pager opens on page 0 and onPageSelected reports only later changes, so the first
        // counter value is set here.
        setPhotoNumber(0);
        photoViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setPhotoNumber(position);
            }
        });
    }

    //当前页码：第几张/共几张
    private void setPhotoNumber(int position) {
        if (photoList.isEmpty()) {
            photoViewNumber.setText("");
        } else {
            // Position is zero-based, so page 0 of 3 reads "1/3".
            photoViewNumber.setText((position + 1) + "/" + photoList.size());
        }
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is the ImageView that instantiateItem returned for it.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(PhotoViewAct.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(v -> finish());
            Glide.with(PhotoViewAct.this).load(photoList.get(position)).apply(requestOptions).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Takes the page's ImageView out of the pager when the pager no longer keeps that
            // page.
            container.removeView((View) object);
        }
    }
}
