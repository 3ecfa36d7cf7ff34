package com.cn.evneren.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.cn.evneren.R;

import java.util.List;

/**
 * Vertical news ticker: shows one title at a time and moves the next one in from below at a
 * fixed interval, starting over after the last title.
 */
public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the shown titles with the given ones and starts cycling them. A single title is
     * shown without moving.
     */
    public void startWithList(List<String> titles) {
        stopFlipping();
        removeAllViews();
        for (String title : titles) {
            TextView textView = new TextView(getContext());
            textView.setText(title);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.marquee_view_text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.marquee_view_text_size));
            addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (titles.size() > 1) {
            int duration = getResources().getInteger(R.integer.marquee_view_anim_duration);
            setInAnimation(slide(1f, 0f, duration));
            setOutAnimation(slide(0f, -1f, duration));
            setFlipInterval(getResources().getInteger(R.integer.marquee_view_interval));
            startFlipping();
        }
    }

    /**
     * Vertical move measured in heights of the moving title.
     */
    private static Animation slide(float fromY, float toY, int duration) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        return animation;
    }
}
