/*
 * Shows one tab of the shared-order commission list, filtered by an order status chosen from the
 * tab position. getIns maps the position to a status and a help key and stores them in both fields
 * and arguments; initView restores them, sets up the list and fetches the help entry, and lazyLoad
 * then asks for page 1. getOrderList pages through /api/order/shareorder: swipe-to-refresh resets
 * to page 1, load-more advances the shared mPage, and a failed request rolls mPage back. Tapping
 * the help row opens ExtendFQADialog with the tab position as its type.
 */
package com.solmerel.ui.order;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseFragment;
import com.solmerel.beans.HelpBean;
import com.solmerel.beans.OrderShareListBean;
import com.solmerel.helper.observer.event.DefaultEvent;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.JsonCallback;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.glide.GlideUtil;
import com.solmerel.views.EmptyView;
import com.galvero.baseproject.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

public class ExtendOrderFragment extends BaseFragment {

    //订单状态
    public static final String status_all = "";
    /**
     * Values sent as order_status; the empty status_all string requests every status.
     */
    public static final String status_settlement = "3";
    public static final String status_payed = "12";
    public static final String status_received = "14";
    public static final String status_unuseable = "13";

    private int mPosition;
    private String mStatus;
    private String help_key;//每个状态对应一个问题的key

    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_problem)
    LinearLayout llProblem;
    @BindView(R.id.tv_problem)
    TextView tvProblem;
    private MyAdapter mAdapter;
    /**
     * mPage is the last page requested; a page with fewer than mPageSize items is treated as the
     * last.
     */
    private int mPage = 1, mPageSize = 1;

    private HelpBean mHelpBean;

    /**
     * Positions 0 to 4 are mapped; for example, 2 gives status "12" and help key "noun2". Any
     * other position leaves mStatus and help_key null.
     */
    public static Fragment getIns(int position) {
        ExtendOrderFragment orderListFragment = new ExtendOrderFragment();

        orderListFragment.mPosition = position;
        switch (position) {
            case 0:
                orderListFragment.mStatus = status_all;
                orderListFragment.help_key = "";
                break;
            case 1:
                orderListFragment.mStatus = status_settlement;
                orderListFragment.help_key = "noun1";
                break;
            case 2:
                orderListFragment.mStatus = status_payed;
                orderListFragment.help_key = "noun2";
                break;
            case 3:
                orderListFragment.mStatus = status_received;
                orderListFragment.help_key = "noun3";
                break;
            case 4:
                orderListFragment.mStatus = status_unuseable;
                orderListFragment.help_key = "noun4";
                break;
        }
        // Fields set here are lost if the framework recreates the fragment, but arguments survive,
        // so initView can read them back.
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("status", orderListFragment.mStatus);
        args.putString("help_key", orderListFragment.help_key);
        orderListFragment.setArguments(args);
        return orderListFragment;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_extend_order;
    }

    @Override
    protected void initView(View contentView) {
        // mStatus is null only when the fields were not set by getIns, such as after recreation,
        // and only then are the arguments read.
        if (mStatus == null && getArguments() != null) {
            mPosition = getArguments().getInt("position");
            mStatus = getArguments().getString("status");
            help_key = getArguments().getString("help_key");
        }
        emptyView.setOnBtn1ClickListener(view -> {
            // The empty view's button posts main_position_home tagged "toMainActivity" and then
            // closes the host activity.
            EventBus.getDefault().post(DefaultEvent.main_position_home, "toMainActivity");
            getActivity().finish();
        });
        initAdapter();

        refreshLayout.setFocusable(true);
        refreshLayout.requestFocus();
        refreshLayout.setFocusableInTouchMode(true);
        // For the all-orders tab the key is empty, so no help request is made.
        getProblem(help_key);
        llProblem.setOnClickListener(v -> {
            // mPosition doubles as the FQA type, so tabs 1 to 4 match dialog types 1 to 4.
            ExtendFQADialog.init(getContext(), mPosition);
        });
    }

    private void getProblem(String key) {
        // A null or empty key skips the request.
        if (StringUtil.isEmpty(key)) {
            return;
        }
        HashMap<String, String> maps = new HashMap<>();
        maps.put("key", key);
        HttpUtil.doRequest("/api/app/helpdetail", maps).tag(getActivity())
                .execute(new JsonCallback<ResponseDataBean<HelpBean>>() {
                    // Failures are ignored, so the help row keeps whatever visibility it already
                    // has.
                    @Override
                    public void onError(int code, String msg) {
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<HelpBean> responseDataBean) {
                        // The help row becomes visible only here. The null check covers a response
                        // that arrives after unbind has cleared the views.
                        if (responseDataBean.data != null && llProblem != null) {
                            llProblem.setVisibility(View.VISIBLE);
                            mHelpBean = responseDataBean.data;
                            tvProblem.setText(mHelpBean.name);
                        }
                    }
                });
    }

    @Override
    protected void lazyLoad() {
        getOrderList(1);
    }

    /*
     * 初始化recyclerview
     * */
    private void initAdapter() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new MyAdapter(R.layout.item_extend_order_list);
        recyclerView.setAdapter(mAdapter);


        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                adapter.getData().get(position);
                switch (view.getId()) {

                }
            }
        });

        // Advances to the next page before requesting it; getOrderList rolls mPage back if that
        // request fails.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPage++;
                getOrderList(mPage);
            }
        }, recyclerView);

        // Refresh goes back to page 1, whose result replaces the list instead of being appended.
        refreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            getOrderList(mPage);
        });
    }


    public void getOrderList(final int curPage) {


        // Stored first so a later load-more continues from this page even if the request is still
        // in flight.
        mPage = curPage;

        HashMap<String, String> maps = new HashMap<>();
        maps.put("order_status", mStatus);
        maps.put("page", curPage + "");

        HttpUtil.doSafeRequest("/api/order/shareorder", maps).execute(new LoadingJsonCallback<ResponseDataBean<List<OrderShareListBean>>>(getActivity()) {
            @Override
            public void onError(int code, String msg) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // Undoes the advance from load-more; for example, a failed page 3 leaves mPage at
                // 2, so the next load-more asks for page 3 again.
                if (curPage > 1) {
                    mPage = curPage - 1;
                }
                // Returns the load-more footer to its ready state so the user can retry.
                mAdapter.loadMoreComplete();
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<List<OrderShareListBean>> responseDataBean) {
                super.onSuccessConverted(responseDataBean);

                List<OrderShareListBean> entity = responseDataBean.data;
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // emptyView is null once the bindings are cleared, so a late response touches no
                // views.
                if (emptyView == null) {
                    return;
                }

                // An empty first page clears the list and shows the empty view; an empty later
                // page marks the end of loading.
                if (entity == null || entity.size() == 0) {
                    if (curPage == 1) {
                        mAdapter.setNewData(entity);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        mAdapter.loadMoreComplete();
                        mAdapter.loadMoreEnd();
                    }
                    return;
                }

                // INVISIBLE hides the empty view but keeps its space in the layout.
                emptyView.setVisibility(View.INVISIBLE);
                // Page 1 replaces the data, as on refresh; later pages are appended.
                if (curPage == 1) {
                    mAdapter.setNewData(entity);
                } else {
                    mAdapter.addData(entity);
                    mAdapter.loadMoreComplete();
                }

                // A short page shows the end footer. On page 1 load-more is turned off completely,
                // since there is nothing more to fetch.
                if (entity.size() < mPageSize) {
                    mAdapter.loadMoreEnd();
                    if (curPage == 1) {
                        mAdapter.setEnableLoadMore(false);
                    }
                }
            }
        });
    }

    /**
     * Renders each OrderShareListBean into item_extend_order_list.
     */
    private class MyAdapter extends BaseQuickAdapter<OrderShareListBean, BaseViewHolder> {
        public MyAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderShareListBean item) {
            OrderShareListBean orderBean = item;

            // A long press on the row's top copies the order number to the clipboard; returning
            // true consumes the press.
            helper.getView(R.id.ll_orderTop).setOnLongClickListener(view -> {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getFragment().getActivity().getSystemService(getFragment().getActivity().CLIPBOARD_SERVICE);
                cm.setText(item.order_sn);
                ToastUtil.show("已复制到剪切板");
                return true;
            });


            // Currency amounts are shown as received, with only a "¥" prefix added.
            helper.setText(R.id.tv_orderNo, "订单号:" + item.order_sn)
                    .setText(R.id.tv_price, "¥" + item.order_amount)
                    .setText(R.id.tv_savePrice, "¥" + item.commission_amount);

            ImageView iv = helper.getView(R.id.iv_goodsPic);
            GlideUtil.load(getActivity(), item.img, iv);

            helper.setText(R.id.tv_goodsName, item.goods_name)
                    .setText(R.id.tv_time, orderBean.create_time);

            TextView tv = helper.getView(R.id.tv_status);
            tv.setText(orderBean.status_text);
            // The enabled state is set on every bind because rows are recycled; it is off only for
            // order_status "13", the same code as status_unuseable.
            if ("13".equals(orderBean.order_status)) {
                tv.setEnabled(false);
            } else {
                tv.setEnabled(true);
            }
        }

        /**
         * Gives the inner adapter the outer fragment, used to reach its activity for the clipboard
         * service.
         */
        private ExtendOrderFragment getFragment() {
            return ExtendOrderFragment.this;
        }
    }


}
