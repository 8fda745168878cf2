/*
 * Item decoration for a vertical list that reserves a gap of the given thickness under each row
 * except the adapter's last one and fills it with a #EEEEEE rectangle. The same last-position test
 * is used in getItemOffsets and in onDraw, so a gap is painted only where one was reserved.
 */
package com.solmerel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A light grey line, the given number of dp thick, between the rows of a vertical list.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;

    public MyItemDecoration(Context context, int dp) {
        // The dp value is converted with the context's density and rounded, at least 1px: 0.5dp at
        // density 3 gives 1.5, rounded to 2; 0dp gives 1.
        mHeight = Math.max(1, Math.round(dp * context.getResources().getDisplayMetrics().density));
        mPaint.setColor(Color.parseColor("#EEEEEE"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Without an adapter no item counts as last, so every row gets the gap.
        boolean last = adapter != null && position == adapter.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Lines run across the list's width inside its padding, not just the child's width.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With no adapter the last position is -1, so every row gets a line.
        int lastPosition = adapter == null ? -1 : adapter.getItemCount() - 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == lastPosition) {
                continue;
            }
            c.drawRect(left, child.getBottom(), right, child.getBottom() + mHeight, mPaint);
        }
    }
}
