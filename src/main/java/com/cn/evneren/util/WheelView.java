package com.cn.evneren.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.evneren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. The items are stacked rows in a scroll view; the row in the middle is
 * the selected one, with {@link #setOffset(int) offset} rows visible above and below it. A drag
 * or fling that comes to rest snaps to the nearest row and then notifies the
 * {@link ScrollListener}.
 */
public class WheelView extends ScrollView {

    /**
     * Called when a scroll by the user has come to rest on a row. The selection has already
     * changed, so {@link #getSelectedIndex()} and {@link #getSelectedItem()} read the new row.
     */
    public interface ScrollListener {
        void scrollOrientation(int oldSelectedIndex, int selectedIndex, int oldScrollY, int scrollY);
    }

    /**
     * Delay between the checks that tell whether a fling has stopped.
     */
    private static final int SETTLE_CHECK_DELAY = 50;

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemHeight;
    private float textSize;
    private int textColor;
    private int selectedTextColor;
    /**
     * Rows shown above and below the selected row.
     */
    private int offset = 1;
    private int selectedIndex = 0;
    /**
     * Index and scroll position at the last time the wheel came to rest, reported to the
     * listener as the old values.
     */
    private int settledIndex = 0;
    private int settledScrollY = 0;
    /**
     * True while the scroll position still has to be moved to the selected row at the next
     * layout, because the rows have not been laid out yet.
     */
    private boolean scrollPending = true;
    private int lastCheckedScrollY;
    private ScrollListener scrollListener;

    private final Runnable settleCheck = new Runnable() {
        @Override
        public void run() {
            // Still moving: look again later.
            if (getScrollY() != lastCheckedScrollY) {
                lastCheckedScrollY = getScrollY();
                postDelayed(this, SETTLE_CHECK_DELAY);
                return;
            }
            settle();
        }
    };

    public WheelView(Context context) {
        super(context);
        container = new LinearLayout(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        container = new LinearLayout(context);
        init(context);
    }

    private void init(Context context) {
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.wheel_view_item_height);
        textSize = context.getResources().getDimension(R.dimen.wheel_view_text_size);
        textColor = ContextCompat.getColor(context, R.color.wheel_view_text);
        selectedTextColor = ContextCompat.getColor(context, R.color.wheel_view_selected_text);
        linePaint.setColor(ContextCompat.getColor(context, R.color.wheel_view_line));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()));

        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updatePadding();
    }

    /**
     * Sets how many rows are visible above and below the selected row. The wheel is
     * (2 * offset + 1) rows high.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        updatePadding();
        scrollPending = true;
        requestLayout();
    }

    /**
     * Replaces the rows. The selection moves back to the first row.
     */
    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        container.removeAllViews();
        for (String item : items) {
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setText(item);
            container.addView(textView);
        }
        selectedIndex = 0;
        settledIndex = 0;
        settledScrollY = 0;
        refreshItemColors();
        scrollPending = true;
        requestLayout();
    }

    /**
     * Selects a row and moves the wheel to it at once. Positions past either end select the
     * first or last row. The listener is not called.
     */
    public void setSelectedPosition(int position) {
        selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
        settledIndex = selectedIndex;
        settledScrollY = selectedIndex * itemHeight;
        refreshItemColors();
        if (isLaidOut() && !isLayoutRequested() && !scrollPending) {
            scrollTo(0, selectedIndex * itemHeight);
        } else {
            scrollPending = true;
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedItem() {
        return items.get(selectedIndex);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * The blank padding above the first and below the last row lets both of them reach the
     * middle.
     */
    private void updatePadding() {
        container.setPadding(0, offset * itemHeight, 0, offset * itemHeight);
    }

    private void refreshItemColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == selectedIndex ? selectedTextColor : textColor);
        }
    }

    private int indexAt(int scrollY) {
        int index = (scrollY + itemHeight / 2) / itemHeight;
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    /**
     * Snaps to the nearest row and reports the row the wheel has come to rest on.
     */
    private void settle() {
        if (items.isEmpty()) {
            return;
        }
        int index = indexAt(getScrollY());
        int target = index * itemHeight;
        selectedIndex = index;
        refreshItemColors();
        if (getScrollY() != target) {
            smoothScrollTo(0, target);
        }
        int oldIndex = settledIndex;
        int oldScrollY = settledScrollY;
        settledIndex = index;
        settledScrollY = target;
        if (scrollListener != null) {
            scrollListener.scrollOrientation(oldIndex, index, oldScrollY, target);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollPending) {
            scrollTo(0, selectedIndex * itemHeight);
            scrollPending = false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // While a move to the selected row is pending, scroll positions come from layout and say
        // nothing about the selection.
        if (scrollPending || items.isEmpty()) {
            return;
        }
        int index = indexAt(t);
        if (index != selectedIndex) {
            selectedIndex = index;
            refreshItemColors();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(settleCheck);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A fling may still be running; the check waits until the position stops changing.
                lastCheckedScrollY = getScrollY();
                removeCallbacks(settleCheck);
                postDelayed(settleCheck, SETTLE_CHECK_DELAY);
                break;
            default:
                break;
        }
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(settleCheck);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas is in content coordinates, so the visible middle row starts at the scroll
        // position plus the rows above it.
        float top = getScrollY() + offset * itemHeight;
        float bottom = top + itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }
}
