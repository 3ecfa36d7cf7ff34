/*
 * Draws a countdown ring around a centered skip label. setProgress stores the value and
 * invalidates the view. onDraw then turns that value into an arc that starts at the top and grows
 * clockwise on a fixed 20 dp radius.
 */
package com.cn.evneren.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cn.evneren.R;

public class CountTimeView extends View {
    Paint paint;
    /**
     * The radius is not tied to the view size, so the ring needs about 42 dp across (a 40 dp
     * diameter plus the 2 dp stroke) to show uncut.
     */
    final float radius = DensityHelper.dpToPixel(20);

    float progress = 0;
    RectF arcRectF = new RectF();

    public CountTimeView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DensityHelper.dpToPixel(14));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public CountTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DensityHelper.dpToPixel(14));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public CountTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DensityHelper.dpToPixel(14));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float x = getWidth() / 2;
        float y = getHeight() / 2;

        paint.setColor(ContextCompat.getColor(getContext(), R.color.background_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(DensityHelper.dpToPixel(2));
        arcRectF.set(x - radius, y - radius, x + radius, y + radius);
        // Progress is on a 0–100 scale: the sweep is progress times 3.6 degrees, so 25 draws a
        // quarter ring and 100 a full circle, starting at -90°, the 12 o'clock position.
        canvas.drawArc(arcRectF, -90.f, progress * 3.6f, false, paint);

        paint.setColor(ContextCompat.getColor(getContext(), R.color.background_color));
        paint.setStyle(Paint.Style.FILL);

        // ascent is negative and descent positive, so subtracting half their sum shifts the
        // baseline to center the glyphs vertically on y.
        canvas.drawText("跳过", x, y - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
