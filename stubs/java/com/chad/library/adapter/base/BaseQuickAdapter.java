// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): BaseQuickAdapter, written from the
// project's callers. A RecyclerView.Adapter over a list of T with one row layout, an optional header
// row and footer row (each a vertical LinearLayout holding the added views), an empty view shown
// alone while the data is empty, and a load-more row after the footer that asks its listener for
// the next page when it is bound (that is, when the list is scrolled to its end).
// Positions given to listeners and to getItem are data positions; header rows are not counted.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Lays out an optional header row, the data rows, an optional footer row and a load-more row, or
 * only the empty view while the data is empty, and asks the RequestLoadMoreListener for the next
 * page when the load-more row is bound. In this stub the load-more row is a TextView built in
 * code, not a LoadMoreView layout as in the library. Unlike the library, it has no load-failed
 * state or retry tap, no item animations, and no long-click or child-click listeners on the
 * adapter.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int HEADER_VIEW = 0x00000111;
    private static final int LOADING_VIEW = 0x00000222;
    private static final int FOOTER_VIEW = 0x00000333;
    private static final int EMPTY_VIEW = 0x00000555;

    private static final int LOAD_DEFAULT = 1;
    private static final int LOAD_LOADING = 2;
    private static final int LOAD_END = 4;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private View mEmptyView;

    private OnItemClickListener mOnItemClickListener;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable = false;
    private boolean mNextLoadEnable = false;
    private boolean mLoading = false;
    private int mLoadMoreStatus = LOAD_DEFAULT;
    private RecyclerView mRecyclerView;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void setNewData(@Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreStatus = LOAD_DEFAULT;
        }
        notifyDataSetChanged();
    }

    public void replaceData(@NonNull Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        boolean wasEmpty = mData.isEmpty();
        mData.addAll(newData);
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        }
    }

    public void addData(int position, @NonNull Collection<? extends T> newData) {
        boolean wasEmpty = mData.isEmpty();
        mData.addAll(position, newData);
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(position + getHeaderLayoutCount(), newData.size());
        }
    }

    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        notifyItemRangeChanged(internalPosition, mData.size() - position);
    }

    // ---- header, footer, empty view ----

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getEmptyViewCount() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty() ? 1 : 0;
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        if (mHeaderLayout.getChildCount() == 1 && getEmptyViewCount() == 0) {
            notifyItemInserted(0);
        }
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mFooterLayout.addView(footer);
        if (mFooterLayout.getChildCount() == 1 && getEmptyViewCount() == 0) {
            notifyItemInserted(getHeaderLayoutCount() + mData.size());
        }
    }

    /** The vertical layout holding the added footer views, or null before the first addFooterView. */
    public LinearLayout getFooterLayout() {
        return mFooterLayout;
    }

    /** The view is shown, alone, in place of the rows while the data is empty. */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams given = emptyView.getLayoutParams();
            if (given != null) {
                lp.width = given.width;
                lp.height = given.height;
            }
            mEmptyLayout.setLayoutParams(lp);
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    // ---- clicks ----

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        int before = getLoadMoreViewCount();
        mRequestLoadMoreListener = requestLoadMoreListener;
        mRecyclerView = recyclerView;
        mLoadMoreEnable = true;
        mNextLoadEnable = true;
        mLoading = false;
        mLoadMoreStatus = LOAD_DEFAULT;
        if (before != getLoadMoreViewCount()) {
            notifyDataSetChanged();
        }
    }

    private int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty()) {
            return 0;
        }
        return 1;
    }

    private int getLoadMoreViewPosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    public void setEnableLoadMore(boolean enable) {
        int before = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int after = getLoadMoreViewCount();
        if (before == 1 && after == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (before == 0 && after == 1) {
            mLoadMoreStatus = LOAD_DEFAULT;
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    /** The page asked for has arrived; the next one is asked for when the load-more row is bound again. */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreStatus = LOAD_DEFAULT;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /** There are no more pages: the load-more row shows that and asks for nothing more. */
    public void loadMoreEnd() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = false;
        mLoadMoreStatus = LOAD_END;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    private void bindLoadMoreView(BaseViewHolder holder) {
        if (mLoadMoreStatus == LOAD_DEFAULT && mNextLoadEnable && !mLoading && mRequestLoadMoreListener != null) {
            mLoading = true;
            mLoadMoreStatus = LOAD_LOADING;
            final RequestLoadMoreListener listener = mRequestLoadMoreListener;
            if (mRecyclerView != null) {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadMoreRequested();
                    }
                });
            } else {
                listener.onLoadMoreRequested();
            }
        }
        TextView text = (TextView) holder.itemView;
        text.setText(mLoadMoreStatus == LOAD_END ? "没有更多数据了" : "正在加载...");
    }

    private View createLoadMoreView(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF999999);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        // While the empty view shows, the count is 1 and the header and footer are hidden. The
        // library can show them next to the empty view through setHeaderAndEmpty and
        // setHeaderFooterEmpty, which this stub does not have.
        if (getEmptyViewCount() == 1) {
            return 1;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            return EMPTY_VIEW;
        }
        int numHeaders = getHeaderLayoutCount();
        if (position < numHeaders) {
            return HEADER_VIEW;
        }
        int adjPosition = position - numHeaders;
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        adjPosition -= mData.size();
        if (adjPosition < getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    /** View type of the data row at a data position. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_VIEW:
                return createBaseViewHolder(mHeaderLayout);
            case FOOTER_VIEW:
                return createBaseViewHolder(mFooterLayout);
            case EMPTY_VIEW:
                return createBaseViewHolder(mEmptyLayout);
            case LOADING_VIEW:
                return createBaseViewHolder(createLoadMoreView(parent));
            default:
                final K holder = onCreateDefViewHolder(parent, viewType);
                if (mOnItemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                            if (mOnItemClickListener != null && position >= 0 && position < mData.size()) {
                                mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                            }
                        }
                    });
                }
                return holder;
        }
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                bindLoadMoreView(holder);
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    /**
     * This only records the list. The library also sets a span lookup on a GridLayoutManager so
     * that header, footer, empty and load-more rows fill the whole width. This stub sets none, so
     * those rows take a single span in a grid.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
    }
}
