// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager): a RecyclerView layout manager
// that lays items left to right in rows, wrapping to a new row when an item does not fit. Each item
// is placed vertically in its row by the gravity resolver (top unless it says centre or bottom).
// Written from this project's callers.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    /** Items flow in horizontal rows. */
    public static final int HORIZONTAL = 1;
    /** Items in a row are packed from the start, leaving the free space at the end. */
    public static final int STRATEGY_DEFAULT = 1;

    private boolean mScrollingEnabled = true;
    private IChildGravityResolver mGravityResolver;
    private int mScrollOffset;
    private int mContentHeight;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            mScrollOffset = 0;
            mContentHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int maxRight = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        List<View> row = new ArrayList<>();
        List<Integer> rowPositions = new ArrayList<>();
        int rowHeight = 0;
        for (int position = 0; position < itemCount; position++) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child) + margins(child, true);
            int height = getDecoratedMeasuredHeight(child) + margins(child, false);
            if (!row.isEmpty() && left + width > maxRight) {
                layoutRow(row, rowPositions, top, rowHeight);
                row.clear();
                rowPositions.clear();
                top += rowHeight;
                left = getPaddingLeft();
                rowHeight = 0;
            }
            row.add(child);
            rowPositions.add(position);
            left += width;
            rowHeight = Math.max(rowHeight, height);
        }
        layoutRow(row, rowPositions, top, rowHeight);
        mContentHeight = top + rowHeight + getPaddingBottom();

        int maxOffset = Math.max(0, mContentHeight - getHeight());
        mScrollOffset = canScrollVertically() ? Math.min(mScrollOffset, maxOffset) : 0;
        offsetChildrenVertical(-mScrollOffset);
    }

    private void layoutRow(List<View> row, List<Integer> positions, int top, int rowHeight) {
        int left = getPaddingLeft();
        for (int i = 0; i < row.size(); i++) {
            View child = row.get(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            int space = rowHeight - height - lp.topMargin - lp.bottomMargin;
            int gravity = mGravityResolver == null
                    ? Gravity.TOP : mGravityResolver.getItemGravity(positions.get(i)) & Gravity.VERTICAL_GRAVITY_MASK;
            int childTop = top + lp.topMargin;
            if (gravity == Gravity.CENTER_VERTICAL) {
                childTop += space / 2;
            } else if (gravity == Gravity.BOTTOM) {
                childTop += space;
            }
            int childLeft = left + lp.leftMargin;
            layoutDecorated(child, childLeft, childTop, childLeft + width, childTop + height);
            left += width + lp.leftMargin + lp.rightMargin;
        }
    }

    private static int margins(View child, boolean horizontal) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return horizontal ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, mContentHeight - getHeight());
        int target = Math.max(0, Math.min(maxOffset, mScrollOffset + dy));
        int consumed = target - mScrollOffset;
        mScrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    public class Builder {

        private Builder() {
        }

        public Builder setScrollingEnabled(boolean scrollingEnabled) {
            mScrollingEnabled = scrollingEnabled;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver gravityResolver) {
            mGravityResolver = gravityResolver;
            return this;
        }

        /**
         * Only HORIZONTAL (rows) is supported.
         */
        public Builder setOrientation(int orientation) {
            if (orientation != HORIZONTAL) {
                throw new IllegalArgumentException("only HORIZONTAL rows are supported: " + orientation);
            }
            return this;
        }

        /**
         * Only STRATEGY_DEFAULT (packed from the start) is supported.
         */
        public Builder setRowStrategy(int rowStrategy) {
            if (rowStrategy != STRATEGY_DEFAULT) {
                throw new IllegalArgumentException("only STRATEGY_DEFAULT rows are supported: " + rowStrategy);
            }
            return this;
        }

        /**
         * The row strategy applies to the last row too; with STRATEGY_DEFAULT that changes nothing.
         */
        public Builder withLastRow(boolean withLastRow) {
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }
}
