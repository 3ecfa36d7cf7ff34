package com.cn.evneren.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing for a list or grid. Along the scrolling direction every item has the spacing
 * before it and the last line also after it; across it the columns of a grid are split by the
 * spacing, with none at the outer sides. Works for both orientations.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Spacing in pixels.
     */
    private final int spacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        boolean horizontal = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL;
        int itemCount = state.getItemCount();
        int column = position % spanCount;
        // Each column gives up the same width, so all columns stay equally wide.
        int crossStart = column * spacing / spanCount;
        int crossEnd = spacing - (column + 1) * spacing / spanCount;
        int before = spacing;
        int after = position / spanCount == (itemCount - 1) / spanCount ? spacing : 0;
        if (horizontal) {
            outRect.set(before, crossStart, after, crossEnd);
        } else {
            outRect.set(crossStart, before, crossEnd, after);
        }
    }
}
