/*
 * Item decoration that reserves a gap on the right and bottom of each grid cell in getItemOffsets,
 * then paints the theme's list divider into those gaps in onDraw. Both methods use the same
 * last-column test, so a cell with no right gap gets no vertical line. A layout manager other than
 * GridLayoutManager counts as one column, so only bottom lines remain.
 */
package com.solmerel.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines between the cells of a GridLayoutManager list, drawn with the theme's list divider:
 * one on the right of each cell but the last of a row, one under each cell.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        // The divider comes from the context's theme attribute android:listDivider; if the theme
        // has none, it is null and the decoration neither reserves space nor draws.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    private int size() {
        // Thickness is the divider's intrinsic height, but at least 1; a drawable reporting -1 (no
        // intrinsic size) gives 1px.
        return mDivider == null ? 0 : Math.max(1, mDivider.getIntrinsicHeight());
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int span = spanCount(parent);
        // With 3 columns, positions 2, 5 and 8 end a row, since (2+1)%3 is 0. A view with no
        // adapter position (-1) also gives 0 and is treated as ending a row.
        boolean lastColumn = (position + 1) % span == 0;
        outRect.set(0, 0, lastColumn ? 0 : size(), size());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int size = size();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // The bottom line runs size pixels past the cell's right edge so it also fills the
            // crossing below the vertical line.
            int right = child.getRight() + params.rightMargin + size;
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + size);
            mDivider.draw(c);

            // Last-column cells got no right offset, so no vertical line is drawn for them.
            if ((parent.getChildAdapterPosition(child) + 1) % spanCount(parent) == 0) {
                continue;
            }
            int vTop = child.getTop() - params.topMargin;
            int vBottom = child.getBottom() + params.bottomMargin;
            // The vertical line starts at the cell's right margin edge, inside the gap reserved in
            // getItemOffsets.
            int vLeft = child.getRight() + params.rightMargin;
            mDivider.setBounds(vLeft, vTop, vLeft + size, vBottom);
            mDivider.draw(c);
        }
    }
}
