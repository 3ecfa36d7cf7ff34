package com.cn.evneren.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as tall as all of its rows, for use inside a ScrollView. It never scrolls by
 * itself; the enclosing scroll view moves it.
 */
public class HouseConfigGridView extends GridView {

    public HouseConfigGridView(Context context) {
        super(context);
    }

    public HouseConfigGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseConfigGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec can carry makes GridView measure every row instead
        // of one screen's worth.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
