/*
 * Item decoration that draws solid lines of a colour and pixel thickness given at construction.
 * getItemOffsets reserves a bottom gap under each item and a right gap for cells that do not end a
 * grid row. onDraw fills those gaps with rectangles; lists (one span) get only the bottom lines,
 * which span just the item's width.
 */
package com.solmerel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines of a given colour and thickness (px) between the items of a list or a grid: under each
 * item, and on the right of each grid cell but the last of a row.
 */
public class DividerGridItemDecoration2 extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mSize;

    public DividerGridItemDecoration2(Context context, String color, int size) {
        // Color.parseColor takes strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on anything it cannot parse, so a bad colour fails at
        // construction.
        mPaint.setColor(Color.parseColor(color));
        mPaint.setStyle(Paint.Style.FILL);
        mSize = size;
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int span = spanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        // With 2 columns, positions 1 and 3 end a row and get no right gap; in a plain list every
        // item counts as ending its row.
        boolean lastColumn = span == 1 || (position + 1) % span == 0;
        outRect.set(0, 0, lastColumn ? 0 : mSize, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The grid test is made once per draw; a GridLayoutManager with a single span counts as a
        // list here.
        boolean grid = spanCount(parent) > 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // In a grid the bottom line is mSize longer so it also covers the corner where it
            // meets the vertical line.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + (grid ? mSize : 0),
                    child.getBottom() + mSize, mPaint);
            if (grid) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize,
                        child.getBottom(), mPaint);
            }
        }
    }
}
