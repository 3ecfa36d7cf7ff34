/*
 * Callback that reports a MyScrollview's new and previous scroll offsets.
 */
package com.cn.evneren.util;

public interface ScrollViewListener {
    void onScrollChanged(MyScrollview scrollView, int x, int y, int oldx, int oldy);
}
