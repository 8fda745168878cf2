/*
 * Shows a two-pane category browser: a left list of categories whose checked parent expands to
 * show its children, and a right list of goods for the selected category. Pull-to-refresh reloads
 * the category tree, then reselects the remembered category (or the first one), which resets page
 * to 1 and fetches its goods. Load-more bumps page and fetches the next page for the same
 * category. The checked flags on the shared CategoryEntity objects drive the left list's
 * highlighting, so each selection path rewrites them before notifying the adapter. The refresh
 * indicators close when the goods request returns, or when the category request fails or comes
 * back empty.
 */
package com.solmerel.ui.main.classify;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.base.BaseFragment;
import com.solmerel.beans.TaobaoGoodsBean;
import com.solmerel.helper.SessionBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.goods.GoodsItemLinearAdapter;
import com.solmerel.ui.search.WareListBean;
import com.solmerel.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both refresh interfaces so that the single setOnRefreshLoadMoreListener(this) call
 * routes pull-down to onRefresh and pull-up to onLoadMore.
 */
public class ClassifyHomeFragment extends BaseFragment implements OnRefreshListener, OnRefreshLoadMoreListener {

    private SmartRefreshLayout refreshClassifyView;
    /**
     * 1-based goods page. It is reset to 1 whenever the category changes, and stepped back when a
     * later page comes back empty or fails.
     */
    private int page;

    private RecyclerView recyclerLeftView, recyclerRightView;
    private BaseQuickAdapter<CategoryEntity, BaseViewHolder> leftAdapter;
    private GoodsItemLinearAdapter rightAdapter;

    /**
     * Category whose goods the right list shows; it may be a top-level entry or a child. It is
     * kept across refreshes, so after a reload clickLeftItem finds it again in the new tree by id
     * rather than by reference.
     */
    private CategoryEntity currentCategory;

    public static ClassifyHomeFragment newInstance() {
        Bundle args = new Bundle();
        ClassifyHomeFragment fragment = new ClassifyHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_classify_home;
    }

    @Override
    protected void initView(View contentView) {
        refreshClassifyView = contentView.findViewById(R.id.refresh_classify);
        refreshClassifyView.setOnRefreshLoadMoreListener(this);
        // autoRefresh fires onRefresh, so the first category load starts as soon as the view is
        // built.
        refreshClassifyView.autoRefresh();

        contentView.findViewById(R.id.et_search_word).setOnClickListener(v -> {
            MyRouter.GOODS_SEARCH(false);
        });

        // The message center needs a logged-in session; without one the login route opens instead.
        contentView.findViewById(R.id.tv_msg).setOnClickListener(v ->{
            if(!SessionBean.isUserLogin()){
                MyRouter.LOGIN();
                return;
            }
            MyRouter.MSG_CENTER();
        });


        initRecycler(contentView);
    }

    private void initRecycler(View contentView) {
        recyclerLeftView = contentView.findViewById(R.id.recycler_classify_left);
        recyclerRightView = contentView.findViewById(R.id.recycler_classify_right);
        recyclerLeftView.setLayoutManager(new LinearLayoutManager(this.mContext));
        recyclerRightView.setLayoutManager(new LinearLayoutManager(this.mContext));
        recyclerRightView.addItemDecoration(new DividerItemDecoration(this.mContext, DividerItemDecoration.VERTICAL));

        leftAdapter = new BaseQuickAdapter<CategoryEntity, BaseViewHolder>(R.layout.item_classify_home) {
            @Override
            protected void convert(BaseViewHolder helper, CategoryEntity item) {
                helper.setText(R.id.tv_left_classify_name, item.name);
                helper.setImageResource(R.id.iv_left_classify_arrows, item.checked ? R.drawable.ic_classify_redjt : R.drawable.ic_classify_defjt);
                helper.setTextColor(R.id.tv_left_classify_name, item.checked ? getResources().getColor(R.color.color_fa2a3b) : getResources().getColor(R.color.color_333333));
                LinearLayout llSonLeftLayout = helper.getView(R.id.ll_son_left_layout);
                // Child rows appear only under a checked parent that has children. They are
                // rebuilt from scratch on every bind because a recycled holder may still hold rows
                // from another parent.
                if (item.checked && item.child != null && item.child.size() > 0) {
                    llSonLeftLayout.setVisibility(View.VISIBLE);
                    llSonLeftLayout.removeAllViews();
                    for (CategoryEntity cnItem : item.child) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_son_left_layout, null);
                        ImageView ivSonArrows = view.findViewById(R.id.iv_leftson_classify_arrows);
                        TextView tvSonName = view.findViewById(R.id.tv_leftson_classify_name);
                        tvSonName.setText(cnItem.name);
                        tvSonName.setTextColor(cnItem.checked ? getResources().getColor(R.color.color_fa2a3b) : getResources().getColor(R.color.color_333333));
                        ivSonArrows.setImageResource(cnItem.checked ? R.drawable.ic_classify_redjt : R.drawable.ic_classify_defjt);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tap on a child row goes to clickLeftSonItem, not to the
                                // adapter's item click listener, which only sees the parent row.
                                clickLeftSonItem(cnItem);
                            }
                        });
                        llSonLeftLayout.addView(view);
                        // When a child is the selected one, the parent row drops back to grey so
                        // that only the child looks highlighted. The parent stays expanded because
                        // its own checked flag is still true.
                        if (cnItem.checked) {
                            helper.setImageResource(R.id.iv_left_classify_arrows,R.drawable.ic_classify_defjt);
                            helper.setTextColor(R.id.tv_left_classify_name, getResources().getColor(R.color.color_333333));
                        }
                    }
                } else {
                    llSonLeftLayout.setVisibility(View.GONE);
                }
            }
        };

        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CategoryEntity cn = (CategoryEntity) adapter.getData().get(position);
                clickLeftItem(cn);
            }
        });
        recyclerLeftView.setAdapter(leftAdapter);
        // The host activity must be a BaseActivity or this cast throws. The goods list starts
        // empty; doLoadGoodsByClassifyId fills or extends it.
        rightAdapter = new GoodsItemLinearAdapter((BaseActivity) getActivity(), new ArrayList<>());
        rightAdapter.setLittleMode(true);
        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TaobaoGoodsBean item = (TaobaoGoodsBean) adapter.getItem(position);
                // Detail navigation needs an Activity context; with any other context the tap does
                // nothing.
                if (mContext instanceof Activity)
                    MyRouter.GOODS_DETAIL(((Activity) mContext), item.id, item, item.goods_type);
            }
        });
        recyclerRightView.setAdapter(rightAdapter);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        // The category tree is requested with an empty parameter map.
        HttpUtil.doNeedSafeRequest("/api/goods/category", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<List<CategoryEntity>>>(mContext) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                        refreshClassifyView.finishRefresh();
                        refreshClassifyView.finishLoadMore();
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<List<CategoryEntity>> response) {
                        super.onSuccessConverted(response);
                        // On a non-empty list the left adapter takes the new data, and the
                        // previous selection (or the first category on the first load) is
                        // reselected. That starts the goods request, so the refresh indicator
                        // stays open until that request finishes.
                        if (response != null && response.data != null && response.data.size() > 0) {
                            leftAdapter.setNewData(response.data);
                            if (currentCategory == null) currentCategory = response.data.get(0);
                            clickLeftItem(currentCategory);
                        }else{
                            // With nothing to select, no goods request follows to close the
                            // indicators, so they are closed here.
                            refreshClassifyView.finishRefresh();
                            refreshClassifyView.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Without a selection there is nothing to page through, so load-more is closed at once.
        // Otherwise page is bumped before the request, and doLoadGoodsByClassifyId steps it back
        // if that page is empty or fails.
        if (currentCategory != null) {
            page++;
            doLoadGoodsByClassifyId(currentCategory.id);
        } else {
            refreshClassifyView.finishLoadMore();
        }
    }

    /**
     * Selects a category by id across the whole tree, redraws the left list and restarts the goods
     * from page 1. It serves taps on parent rows and the reselection after a refresh. In the
     * second case cn may be a child or an object from the previous tree, which is why matching
     * goes by id.
     */
    private void clickLeftItem(CategoryEntity cn) {
        for (CategoryEntity item : leftAdapter.getData()) {
            // Matching is by id, so every top-level id must be non-null. A parent is checked when
            // it or one of its children matches; only the matching child keeps its flag.
            item.checked = item.id.equals(cn.id);
            if (item.child != null) {
                for (CategoryEntity sonItem : item.child) {
                    sonItem.checked = TextUtils.equals(sonItem.id, cn.id);
                    if (sonItem.checked) item.checked = true;
                }
            }
        }
        cn.checked = true;
        leftAdapter.notifyDataSetChanged();
        page = 1;
        currentCategory = cn;
        doLoadGoodsByClassifyId(cn.id);
    }

    /**
     * Handles a tap on a child row: it clears every child flag, marks the tapped child and loads
     * its goods from page 1. Parent flags are left as they are, so the child's parent stays
     * checked and expanded, and the bind step greys the parent because one of its children is
     * checked.
     */
    private void clickLeftSonItem(CategoryEntity cn) {
        for (CategoryEntity item : leftAdapter.getData()) {
            if (item.child != null && !item.child.isEmpty()) {
                for (CategoryEntity sonItem : item.child) {
                    sonItem.checked = false;
                }
            }
        }
        cn.checked = true;

        leftAdapter.notifyDataSetChanged();
        page = 1;
        currentCategory = cn;
        doLoadGoodsByClassifyId(cn.id);
    }

    /**
     * Fetches one page of goods for category_id using the current page value. Page 1 replaces the
     * right list and later pages append to it. An empty result on page 1 clears the list. On a
     * later page it undoes the increment from onLoadMore: for example, an empty page 4 leaves page
     * at 3, so the next load-more asks for 4 again. A failure steps back the same way for any page
     * above 1.
     */
    private void doLoadGoodsByClassifyId(String category_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("category_id", category_id);
        // The page number is sent as its decimal string.
        map.put("page", "" + page);
        HttpUtil.doNeedSafeRequest("/api/goods/search", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<WareListBean>>(mContext) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                        if (page > 1) page--;
                        refreshClassifyView.finishRefresh();
                        refreshClassifyView.finishLoadMore();
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<WareListBean> response) {
                        super.onSuccessConverted(response);
                        if(response == null || response.data == null || response.data.goods_items == null || response.data.goods_items.size() <= 0){
                            if(page == 1)
                                rightAdapter.setNewData(new ArrayList<>());
                            else
                                page--;
                        } else {
                            if(page == 1)
                                rightAdapter.setNewData(response.data.goods_items);
                            else
                                rightAdapter.addData(response.data.goods_items);
                        }
                        // Both indicators are closed whichever gesture started the request, since
                        // the same method serves refresh, selection and load-more.
                        refreshClassifyView.finishRefresh();
                        refreshClassifyView.finishLoadMore();
                    }
                });
    }

}
