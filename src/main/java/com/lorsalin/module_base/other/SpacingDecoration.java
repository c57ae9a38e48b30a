/*
 * RecyclerView calls getItemOffsets for each child. The method finds the cell's column from its
 * adapter position and the span count, then splits the horizontal spacing between the cell's left
 * and right sides.
 */
package com.lorsalin.module_base.other;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid; includeEdge adds them around the grid too.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;

    public SpacingDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Any layout manager that is not a GridLayoutManager counts as a single column.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // This assumes every item takes exactly one span.
        int column = position % spanCount;
        // Each cell takes its share of the gaps, so that all cells keep the same width.
        if (includeEdge) {
            // With spacing 30 and 3 spans, columns get left/right 30/10, 20/20 and 10/30. Each
            // cell loses 40, and every gap, outer or inner, is 30.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            // Only the first row gets a top gap; every row gets a bottom gap.
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // With spacing 30 and 3 spans, columns get left/right 0/20, 10/10 and 20/0. Each cell
            // loses 20, inner gaps are 30 and the outer edges are 0.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            // Rows after the first get a top gap, so there is space only between rows.
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
