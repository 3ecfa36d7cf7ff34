package com.cn.evneren.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a vertical grid, in dp: a gap between neighbouring columns, a gap between rows and
 * a margin at the left and right outer sides. The columns stay equally wide.
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private final float columnSpace;
    private final float rowSpace;
    private final float edgeSpace;

    public RecyclerItemDecoration(float columnSpace, float rowSpace, float edgeSpace) {
        this.columnSpace = columnSpace;
        this.rowSpace = rowSpace;
        this.edgeSpace = edgeSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        float density = view.getResources().getDisplayMetrics().density;
        float column = columnSpace * density;
        float edge = edgeSpace * density;
        int index = position % spanCount;
        // Every item takes the same share of the total spacing in its row. The left offset of
        // column i is edge + i * (column - share), which puts exactly "column" between
        // neighbours and "edge" at both outer sides.
        float share = (2 * edge + (spanCount - 1) * column) / spanCount;
        float left = edge + index * (column - share);
        outRect.left = Math.round(left);
        outRect.right = Math.round(share - left);
        outRect.top = position >= spanCount ? Math.round(rowSpace * density) : 0;
        outRect.bottom = 0;
    }
}
