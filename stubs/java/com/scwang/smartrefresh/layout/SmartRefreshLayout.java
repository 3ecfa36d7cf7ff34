// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no
// registry here serves with this API: a layout around a scrolling content whose pull-down at the top
// calls onRefresh and whose pull-up at the bottom calls onLoadmore.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds the content (its children) and moves it with the finger once a vertical drag passes the
 * touch slop: down when the content under the finger cannot scroll further up, up when it cannot
 * scroll further down. Letting go past the threshold (60dp of movement) starts a refresh or a
 * load-more: the content stays shifted by the threshold and the listener is called. The content
 * goes back when {@link #finishRefresh()} or {@link #finishLoadmore()} is called.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    /** Movement of the content per pixel of finger movement. */
    private static final float DRAG_RATE = 0.5f;
    private static final long ANIMATION_DURATION = 250;

    private final int touchSlop;
    private final float threshold;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean loadmoreFinished;
    private boolean enableLoadmoreWhenContentNotFull = true;

    private int state = STATE_IDLE;
    private float offset;
    private float downY;
    private View touchTarget;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    /** true: there is no more to load, so pulling up does nothing until this is set back to false. */
    public void setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
    }

    /** false: no load-more while the content is too short to scroll. */
    public void setEnableLoadmoreWhenContentNotFull(boolean enable) {
        enableLoadmoreWhenContentNotFull = enable;
    }

    /** Ends a running refresh and moves the content back. */
    public void finishRefresh() {
        if (state == STATE_REFRESHING) {
            state = STATE_IDLE;
            animateOffsetTo(0);
        }
    }

    /** Ends a running load-more and moves the content back. */
    public void finishLoadmore() {
        if (state == STATE_LOADING) {
            state = STATE_IDLE;
            animateOffsetTo(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                touchTarget = findTarget(this, ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (state == STATE_IDLE) {
                    if (dy > touchSlop && canPullDown()) {
                        startDrag(ev, STATE_PULL_DOWN);
                    } else if (dy < -touchSlop && canPullUp()) {
                        startDrag(ev, STATE_PULL_UP);
                    }
                }
                if (state == STATE_PULL_DOWN) {
                    setOffset(Math.max(0, (dy - touchSlop) * DRAG_RATE));
                    return true;
                }
                if (state == STATE_PULL_UP) {
                    setOffset(Math.min(0, (dy + touchSlop) * DRAG_RATE));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_PULL_DOWN || state == STATE_PULL_UP) {
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private boolean canPullDown() {
        return refreshListener != null && !targetCanScroll(-1);
    }

    private boolean canPullUp() {
        if (loadmoreListener == null || loadmoreFinished || targetCanScroll(1)) {
            return false;
        }
        // At the bottom: the content is full only if it can scroll back up.
        return enableLoadmoreWhenContentNotFull || targetCanScroll(-1);
    }

    /** The drag now belongs to this layout: the children get a cancel. */
    private void startDrag(MotionEvent ev, int dragState) {
        state = dragState;
        if (animator != null) {
            animator.cancel();
        }
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void release(boolean fingerUp) {
        if (fingerUp && state == STATE_PULL_DOWN && offset >= threshold) {
            state = STATE_REFRESHING;
            animateOffsetTo(threshold);
            refreshListener.onRefresh(this);
        } else if (fingerUp && state == STATE_PULL_UP && -offset >= threshold) {
            state = STATE_LOADING;
            animateOffsetTo(-threshold);
            loadmoreListener.onLoadmore(this);
        } else {
            state = STATE_IDLE;
            animateOffsetTo(0);
        }
    }

    private void animateOffsetTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> setOffset((Float) animation.getAnimatedValue()));
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
    }

    /** Whether the touched view or one of its parents inside this layout can scroll that way. */
    private boolean targetCanScroll(int direction) {
        for (View view = touchTarget; view != null && view != this; view = (View) view.getParent()) {
            if (view.canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }

    /** The deepest visible view under (x, y), given in the coordinates of group. */
    private static View findTarget(ViewGroup group, float x, float y) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            float childX = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
            float childY = y + group.getScrollY() - child.getTop() - child.getTranslationY();
            if (childX >= 0 && childY >= 0 && childX < child.getWidth() && childY < child.getHeight()) {
                if (child instanceof ViewGroup) {
                    View deeper = findTarget((ViewGroup) child, childX, childY);
                    return deeper != null ? deeper : child;
                }
                return child;
            }
        }
        return null;
    }
}
