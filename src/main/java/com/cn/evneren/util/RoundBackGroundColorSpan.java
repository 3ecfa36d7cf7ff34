package com.cn.evneren.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * Draws the spanned text in white on a rounded coloured background, like a small button inside
 * a message. The text keeps its own width, so spaces inside the span act as the button's side
 * padding.
 */
public class RoundBackGroundColorSpan extends ReplacementSpan {

    private static final int BACKGROUND_COLOR = 0xFF2E7D32;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    /**
     * Corner radius as a share of the line height.
     */
    private static final float RADIUS_RATIO = 0.5f;

    private final RectF rect = new RectF();

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            Paint.FontMetricsInt paintFm = paint.getFontMetricsInt();
            fm.top = paintFm.top;
            fm.ascent = paintFm.ascent;
            fm.descent = paintFm.descent;
            fm.bottom = paintFm.bottom;
            fm.leading = paintFm.leading;
        }
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int oldColor = paint.getColor();
        float width = paint.measureText(text, start, end);
        // The background covers the glyphs from ascent to descent around the baseline y.
        rect.set(x, y + paint.ascent(), x + width, y + paint.descent());
        float radius = rect.height() * RADIUS_RATIO;
        paint.setColor(BACKGROUND_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(TEXT_COLOR);
        canvas.drawText(text, start, end, x, y, paint);
        paint.setColor(oldColor);
    }
}
