// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): listener.OnItemClickListener, written
// from the project's callers. Added with RecyclerView.addOnItemTouchListener; it watches the touches
// going through the list (without taking them) and turns a tap on a data row into
// onSimpleItemClick, or into onItemChildClick when the tap lands on a child registered with
// BaseViewHolder.addOnClickListener. Positions are data positions (header rows not counted).
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Turns taps on the data rows of a BaseQuickAdapter list into onSimpleItemClick, or into
 * onItemChildClick when the tap hits a child registered with addOnClickListener. A press counts as
 * a tap only if it stays within the touch slop and ends on the same row. Unlike the library, which
 * uses a gesture detector, this stub reports no long clicks and never sets rows pressed.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private View mPressedView;
    private float mDownX;
    private float mDownY;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mPressedView = rv.findChildViewUnder(mDownX, mDownY);
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
                if (Math.abs(e.getX() - mDownX) > slop || Math.abs(e.getY() - mDownY) > slop) {
                    mPressedView = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                View pressed = mPressedView;
                mPressedView = null;
                if (pressed != null && pressed == rv.findChildViewUnder(e.getX(), e.getY())) {
                    dispatchTap(rv, pressed, e.getX(), e.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mPressedView = null;
                break;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatchTap(RecyclerView rv, View itemView, float x, float y) {
        if (!(rv.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = rv.getChildViewHolder(itemView);
        if (!(viewHolder instanceof BaseViewHolder)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        for (Integer id : holder.getChildClickViewIds()) {
            View child = holder.getView(id);
            if (child != null && child.isShown() && isInside(child, rv, x, y)) {
                onItemChildClick(adapter, child, position);
                return;
            }
        }
        onSimpleItemClick(adapter, itemView, position);
    }

    /** Whether the point (in the list's coordinates) falls on the view. */
    private static boolean isInside(View view, RecyclerView rv, float x, float y) {
        float left = 0;
        float top = 0;
        View v = view;
        while (v != null && v != rv) {
            left += v.getLeft() + v.getTranslationX();
            top += v.getTop() + v.getTranslationY();
            if (!(v.getParent() instanceof View)) {
                return false;
            }
            v = (View) v.getParent();
            if (v != rv) {
                left -= v.getScrollX();
                top -= v.getScrollY();
            }
        }
        return v == rv && x >= left && x < left + view.getWidth() && y >= top && y < top + view.getHeight();
    }
}
