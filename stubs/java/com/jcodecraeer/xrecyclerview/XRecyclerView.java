// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): XRecyclerView, written from the project's
// callers. A RecyclerView that shows the given adapter's rows between a pull-to-refresh header (plus
// any views added with addHeaderView) and a LoadingMoreFooter. Pulling down at the top past the
// header's height and releasing calls LoadingListener.onRefresh; scrolling a list that is longer than
// the screen to its end calls onLoadMore (once, until loadMoreComplete, and not at all while the
// footer shows its no-more state).
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;
    private static final float DRAG_RATE = 3;

    private final List<View> headerViews = new ArrayList<>();
    private final RefreshHeader refreshHeader;
    private final LoadingMoreFooter footView;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingData;
    private float lastY = -1;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new RefreshHeader(context);
        footView = new LoadingMoreFooter(context);
        footView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /** The stand-in has one refresh indicator look; the style number is not used. */
    public void setRefreshProgressStyle(int style) {
    }

    /** The stand-in's footer always shows the platform's small spinner; the style number is not used. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /** The LoadingMoreFooter shown as the list's last row. */
    public View getFootView() {
        return footView;
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemInserted(headerViews.size());
        }
    }

    /** Ends a refresh: the header closes, and a list marked as having no more pages may load more again. */
    public void refreshComplete() {
        refreshHeader.refreshComplete();
        if (footView.getState() == LoadingMoreFooter.STATE_NOMORE) {
            footView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    public void loadMoreComplete() {
        loadingData = false;
        footView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        if (loadingListener == null || wrapAdapter == null || loadingData || refreshHeader.refreshing
                || footView.getState() == LoadingMoreFooter.STATE_NOMORE) {
            return;
        }
        // The footer is fully shown (the list is at its end) and not every row fits in the view.
        if (footView.getParent() == null || footView.getBottom() > getHeight() - getPaddingBottom()
                || getChildCount() >= wrapAdapter.getItemCount()) {
            return;
        }
        loadingData = true;
        footView.setState(LoadingMoreFooter.STATE_LOADING);
        loadingListener.onLoadMore();
    }

    /** At the top: the refresh header (the first row) is laid out at the list's top edge. */
    private boolean canPullRefresh() {
        return pullRefreshEnabled && loadingListener != null && refreshHeader.getParent() != null
                && refreshHeader.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (canPullRefresh() && !refreshHeader.refreshing) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0) {
                        // The pull moves the header, not the list.
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                if (canPullRefresh() && refreshHeader.releaseAction()) {
                    loadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /** The row above the headers that opens as the list is pulled down at its top. */
    private static class RefreshHeader extends LinearLayout {
        private final TextView textView;
        private final int triggerHeight;
        boolean refreshing;

        RefreshHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            triggerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
            textView = new TextView(context);
            textView.setTextColor(0xFF999999);
            textView.setText("下拉刷新");
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void onMove(float delta) {
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight(getVisibleHeight() + (int) delta);
                textView.setText(getVisibleHeight() > triggerHeight ? "释放立即刷新" : "下拉刷新");
            }
        }

        /** On release: starts refreshing (returns true) when pulled far enough, else closes. */
        boolean releaseAction() {
            if (refreshing) {
                return false;
            }
            if (getVisibleHeight() > triggerHeight) {
                refreshing = true;
                textView.setText("正在刷新...");
                setVisibleHeight(triggerHeight);
                return true;
            }
            setVisibleHeight(0);
            return false;
        }

        void refreshComplete() {
            refreshing = false;
            textView.setText("下拉刷新");
            setVisibleHeight(0);
        }
    }

    private static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** The given adapter's rows, after the refresh header and the added headers, then the footer. */
    @SuppressWarnings("unchecked")
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        private int offset() {
            return 1 + headerViews.size();
        }

        @Override
        public int getItemCount() {
            return offset() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < offset()) {
                return TYPE_HEADER_BASE + position - 1;
            }
            int adjusted = position - offset();
            if (adjusted < adapter.getItemCount()) {
                return adapter.getItemViewType(adjusted);
            }
            return TYPE_FOOTER;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(footView);
            }
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                return new SimpleViewHolder(headerViews.get(viewType - TYPE_HEADER_BASE));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int adjusted = position - offset();
            if (position >= offset() && adjusted < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, adjusted);
            }
        }
    }
}
