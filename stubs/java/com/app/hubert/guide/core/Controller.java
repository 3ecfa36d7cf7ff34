// Stand-in for the NewbieGuide library (com.app.hubert.guide), which no registry here serves: a guide on
// screen, an overlay over the activity's content that shows its pages one after the other.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Each page dims the screen, leaves its highlighted views clear and shows its layout on top. A tap
 * anywhere goes to the next page; after the last one the overlay goes. A label counts as shown
 * once its first page is on screen.
 */
public class Controller {

    private static final String PREFERENCES = "newbie_guide_stub";

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final List<GuidePage> pages;
    private final OnGuideChangedListener listener;
    private GuideLayout guideLayout;
    private int current;

    Controller(Activity activity, String label, boolean alwaysShow, List<GuidePage> pages,
               OnGuideChangedListener listener) {
        this.activity = activity;
        this.label = label;
        this.alwaysShow = alwaysShow;
        this.pages = new ArrayList<>(pages);
        this.listener = listener;
    }

    void show() {
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (pages.isEmpty() || activity.isFinishing()
                || (!alwaysShow && !TextUtils.isEmpty(label) && preferences.getBoolean(label, false))) {
            return;
        }
        if (!TextUtils.isEmpty(label)) {
            preferences.edit().putBoolean(label, true).apply();
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        guideLayout = new GuideLayout(activity);
        guideLayout.setOnClickListener(v -> next());
        content.addView(guideLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        current = 0;
        showPage();
        if (listener != null) {
            listener.onShowed(this);
        }
    }

    private void next() {
        current++;
        if (current < pages.size()) {
            showPage();
            return;
        }
        ViewGroup parent = (ViewGroup) guideLayout.getParent();
        if (parent != null) {
            parent.removeView(guideLayout);
        }
        if (listener != null) {
            listener.onRemoved(this);
        }
    }

    private void showPage() {
        GuidePage page = pages.get(current);
        guideLayout.removeAllViews();
        guideLayout.highLights = page.getHighLights();
        guideLayout.invalidate();
        if (page.getLayoutResId() != 0) {
            View view = LayoutInflater.from(activity).inflate(page.getLayoutResId(), guideLayout, false);
            guideLayout.addView(view);
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
            }
        }
    }

    /** Draws the dim with holes at the highlighted views, then the page's layout. */
    private static class GuideLayout extends FrameLayout {

        private static final int DIM_COLOR = 0xB2000000;

        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] location = new int[2];
        private final int[] own = new int[2];
        private List<View> highLights = new ArrayList<>();

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(DIM_COLOR);
            getLocationInWindow(own);
            for (View view : highLights) {
                if (view == null || view.getVisibility() != VISIBLE) {
                    continue;
                }
                view.getLocationInWindow(location);
                float left = location[0] - own[0];
                float top = location[1] - own[1];
                canvas.drawRect(left, top, left + view.getWidth(), top + view.getHeight(), clearPaint);
            }
            canvas.restoreToCount(layer);
        }
    }
}
