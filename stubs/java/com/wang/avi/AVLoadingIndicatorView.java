// Stand-in for the AVLoadingIndicatorView library (com.wang.avi.AVLoadingIndicatorView), which no registry
// here serves: a busy indicator of three pulsing dots that fades in and out.
package com.wang.avi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** The dots pulse one after the other while the view is shown and attached to a window. */
public class AVLoadingIndicatorView extends View {

    private static final int DOT_COLOR = 0xFFAAAAAA;
    private static final long PULSE_DURATION = 900;
    private static final long FADE_DURATION = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private ValueAnimator pulse;
    private float phase;
    private boolean shown = true;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = 6 * context.getResources().getDisplayMetrics().density;
        paint.setColor(DOT_COLOR);
    }

    /** Makes the view visible, fading it in, and starts the pulse. */
    public void smoothToShow() {
        shown = true;
        animate().cancel();
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(FADE_DURATION).start();
        startPulse();
    }

    /** Fades the view out, then hides it and stops the pulse. */
    public void smoothToHide() {
        shown = false;
        animate().cancel();
        animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(() -> {
            if (!shown) {
                setVisibility(GONE);
                stopPulse();
            }
        }).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = (int) Math.ceil(10 * dotRadius) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) Math.ceil(4 * dotRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            // Each dot grows and shrinks a third of a cycle after the one before it.
            float dotPhase = (phase + i / 3f) % 1f;
            float scale = 0.5f + 0.5f * (float) Math.abs(Math.sin(Math.PI * dotPhase));
            canvas.drawCircle(centerX + (i - 1) * 3 * dotRadius, centerY, dotRadius * scale, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shown && getVisibility() == VISIBLE) {
            startPulse();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPulse();
        super.onDetachedFromWindow();
    }

    private void startPulse() {
        if (pulse != null || !isAttachedToWindow()) {
            return;
        }
        pulse = ValueAnimator.ofFloat(0f, 1f);
        pulse.setDuration(PULSE_DURATION);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.setInterpolator(new LinearInterpolator());
        pulse.addUpdateListener(animation -> {
            phase = (Float) animation.getAnimatedValue();
            invalidate();
        });
        pulse.start();
    }

    private void stopPulse() {
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
        }
    }
}
