/*
 * Shows one paged list of orders for a single status tab and source type, loaded from
 * /api/order/index into a list whose rows each hold a nested list of goods. getIns stores the tab
 * position, source type and a derived status in fields and in the arguments, and initView reads
 * them back from the arguments when the fragment is re-created. The first lazy load,
 * pull-to-refresh, load-more and a successful cancel or confirm all go through getOrderList, which
 * keeps mPage equal to the requested page and steps it back when a load fails. Row action buttons
 * either open other screens or open a confirmation dialog whose positive button calls cancelOrder
 * or receiveGoods. Those calls reload page 1 and post REFRESH_ORDER so the host activity marks
 * every tab for reload.
 */
package com.solmerel.ui.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solmerel.R;
import com.solmerel.base.BaseFragment;
import com.solmerel.beans.OrderListBean;
import com.solmerel.helper.observer.event.DefaultEvent;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.AlertUtil;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.TxtSpannableUtils;
import com.solmerel.utils.glide.GlideUtil;
import com.solmerel.views.EmptyView;
import com.solmerel.views.MyItemDecoration;
import com.galvero.baseproject.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

public class MyOrderFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * 当前标示 0：全部 1：待付款 2：待收货  3：已完成  4：售后
     */
    private int mPosition;
    /**
     * 标示 0：自营 2：苏宁  4：京东
     */
    private int mSourceType;

    /**
     * Server order_status filter derived from the tab position. It is empty for the "all" tab, so
     * no filter is sent, and it is null until getIns or initView sets it.
     */
    private String mStatus;
    /**
     * One-based page of the latest request. It is reset to 1 on refresh and stepped back after a
     * failed load-more, so a retry asks for the same page again.
     */
    private int mPage = 1;
    /**
     * Not sent with the request. It only decides end of data: a page with fewer items than this is
     * treated as the last one.
     */
    private int mPageSize = 6;
    private MyAdapter mAdapter;
    /**
     * Status value used by the after-sale tab (position 4), since positions 1 to 3 map to "1" to
     * "3". When this is the status, rows show refund text and open the after-sale detail screen.
     */
    public static final String AFTER_SALE = "5";

    /**
     * Maps position to status: 0 gives "" (no filter), 1 to 3 give the same digit, and 4 gives
     * AFTER_SALE. Any other position leaves the status null. The values also go into the arguments
     * under the keys that initView reads, so they survive when the framework re-creates the
     * fragment through its no-argument constructor.
     */
    public static Fragment getIns(int position, int sourceType) {
        MyOrderFragment orderListFragment = new MyOrderFragment();
        orderListFragment.mPosition = position;
        orderListFragment.mSourceType = sourceType;
        switch (position) {
            case 0:
                orderListFragment.mStatus = "";
                break;
            case 1:
                orderListFragment.mStatus = "1";
                break;
            case 2:
                orderListFragment.mStatus = "2";
                break;
            case 3:
                orderListFragment.mStatus = "3";
                break;
            case 4:
                orderListFragment.mStatus = AFTER_SALE;
                break;
        }
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("source_type", sourceType);
        args.putString("status", orderListFragment.mStatus);
        orderListFragment.setArguments(args);
        return orderListFragment;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_my_order;
    }

    @Override
    protected void initView(View contentView) {
        // A fragment rebuilt by the framework skips getIns and starts with a null status. In that
        // case all three values are restored from the arguments.
        if (mStatus == null && getArguments() != null) {
            mPosition = getArguments().getInt("position");
            mSourceType = getArguments().getInt("source_type");
            mStatus = getArguments().getString("status");
        }
        // The empty view's button posts main_position_home on the bus with the tag
        // "toMainActivity" and then finishes the host activity.
        emptyView.setOnBtn1ClickListener(v->{
            EventBus.getDefault().post(DefaultEvent.main_position_home,"toMainActivity");
            getActivity().finish();
        });
        initAdapter();
        refreshLayout.setFocusable(true);
        refreshLayout.requestFocus();
        refreshLayout.setFocusableInTouchMode(true);
    }

    @Override
    protected void lazyLoad() {
        // Every first load starts at page 1, regardless of where paging stood before.
        getOrderList(1);
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mAdapter = new MyAdapter(R.layout.item_my_order_list);
        recyclerView.setAdapter(mAdapter);
        // Child clicks arrive here only for views that MyAdapter.convert registers with
        // addOnClickListener. The order header and total open the after-sale detail on the
        // after-sale tab and the order detail otherwise, both by the order id.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OrderListBean item = (OrderListBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.ll_orderTop:
                    case R.id.tv_total:
                        if (TextUtils.equals(AFTER_SALE, mStatus))
                            MyRouter.AFTER_DETAIL(item.id);
                        else
                            MyRouter.ORDER_DETAIL(item.id);
                        break;
                }
            }
        });

        // mPage is incremented before the fetch. If that page fails, onError steps it back, so the
        // next load-more requests the same page again.
        mAdapter.setOnLoadMoreListener(() -> {
            mPage++;
            getOrderList(mPage);
        }, recyclerView);

        // A refresh goes back to page 1, and the success path then replaces the list instead of
        // appending to it.
        refreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            getOrderList(mPage);
        });
    }

    /**
     * type 1 cancels and type 2 confirms receipt of the order with this id, matching the "cancel"
     * and "confirm" button codes in MyAdapter. Only the positive button starts a request, and the
     * dialog is made non-cancelable by back or outside touch, so the user has to pick a button.
     */
    private void showDialog(final int type, String msg, final String id) {
        AlertUtil.show(getActivity(), msg, "取消", "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (type == 1)
                        cancelOrder(id);
                    else if (type == 2)
                        receiveGoods(id);
                }
            }
        }).setCancelable(false).setCanceledOnTouchOutside(false)
                .setMessageTextColor(getResources().getColor(R.color.color_333333))
                .setNegativeButtonTextColor(getResources().getColor(R.color.common_blue))
                .setPositiveButtonTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * Posts order_id to /api/order/cancel. On success it reloads page 1 of this tab and posts
     * REFRESH_ORDER so the activity flags every tab, because other status tabs may list the same
     * order.
     */
    private void cancelOrder(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", id);
        HttpUtil.doSafeRequest("/api/order/cancel", map).execute(new LoadingJsonCallback<ResponseDataBean<Boolean>>(this.getActivity()) {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<Boolean> responseDataBean) {
                // The Boolean in the response is not read. Any converted success counts as done.
                mPage = 1;
                getOrderList(mPage);
                ToastUtil.show("取消成功");
                EventBus.getDefault().post("", MyOrderListActivity.REFRESH_ORDER);
            }
        });
    }

    /**
     * Same flow as cancelOrder but against /api/order/confirm, ending in the same page-1 reload
     * and REFRESH_ORDER broadcast.
     */
    private void receiveGoods(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", id);
        HttpUtil.doSafeRequest("/api/order/confirm", map).execute(new LoadingJsonCallback<ResponseDataBean<Object>>(this.getActivity()) {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<Object> responseDataBean) {
                mPage = 1;
                getOrderList(mPage);
                ToastUtil.show("确认成功");
                EventBus.getDefault().post("", MyOrderListActivity.REFRESH_ORDER);
            }
        });
    }

    /**
     * Sends page and source_type, and adds order_status only when the status is non-empty, so the
     * "all" tab receives orders of every status. mPage is set first so that outside callers such
     * as the activity's refreshCurrentPage(1) leave paging consistent.
     */
    public void getOrderList(int curPage) {
        mPage=curPage;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + curPage);
        map.put("source_type", "" + mSourceType);
        if (!StringUtil.isEmpty(mStatus))
            map.put("order_status", mStatus);

        HttpUtil.doSafeRequest("/api/order/index", map).execute(new LoadingJsonCallback<ResponseDataBean<List<OrderListBean>>>(getActivity()) {
            @Override
            public void onError(int code, String msg) {
                // The null check covers a response that arrives when the bound views are no longer
                // set.
                if (null != refreshLayout && refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                mAdapter.loadMoreComplete();
                // Rolls back a failed load-more. For example, if page 3 fails, mPage becomes 2 and
                // the next load-more asks for page 3 again. A failed page 1 leaves mPage at 1.
                if (curPage > 1)
                    mPage = curPage - 1;
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<List<OrderListBean>> responseDataBean) {
                super.onSuccessConverted(responseDataBean);

                List<OrderListBean> entity = responseDataBean.data;
                if (null != refreshLayout && refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                // Without the empty view the callback stops here, before touching the adapter or
                // any visibility.
                if (null == emptyView)
                    return;

                // A null or empty result on page 1 clears the list (setNewData with that same
                // result) and shows the empty view. On a later page it closes load-more with
                // loadMoreEnd so that no further pages are requested.
                if (null == entity || entity.size() == 0) {
                    if (curPage == 1) {
                        mAdapter.setNewData(entity);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        mAdapter.loadMoreComplete();
                        mAdapter.loadMoreEnd();
                    }
                    return;
                }

                emptyView.setVisibility(View.INVISIBLE);
                // Page 1 replaces the list, and later pages are appended, after which the
                // load-more spinner is released.
                if (curPage == 1) {
                    mAdapter.setNewData(entity);
                } else {
                    mAdapter.addData(entity);
                    mAdapter.loadMoreComplete();
                }
                // A short page ends paging. For example, page 2 with 4 items (fewer than 6) calls
                // loadMoreEnd. A short first page also disables load-more entirely.
                if (entity.size() < mPageSize) {
                    mAdapter.loadMoreEnd();
                    if (curPage == 1)
                        mAdapter.setEnableLoadMore(false);
                }
            }
        });
    }

    /**
     * Binds one order per row. Row views are recycled, so every branch below sets visibility and
     * text again rather than relying on the previous state.
     */
    private class MyAdapter extends BaseQuickAdapter<OrderListBean, BaseViewHolder> {

        public MyAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderListBean item) {
            if (item == null) return;
            final OrderHandleView orderHandleView = helper.getView(R.id.order_button);

            helper.addOnClickListener(R.id.ll_orderTop);
            helper.addOnClickListener(R.id.tv_total);
            helper.addOnClickListener(R.id.order_button);
            // Action buttons come from the order's status_button list from the server. The button
            // area is hidden when that list is null or empty.
            if(item.status_button==null||item.status_button.size()==0){
                helper.getView(R.id.order_button).setVisibility(View.GONE);
            }else{
                helper.getView(R.id.order_button).setVisibility(View.VISIBLE);
                orderHandleView.addButtons(item.id, item.status_button, new OrderHandleButton.ButtonEvent() {
                    @Override
                    public void onEvent(String code, String params) {
                        // The button code picks the action: cancel and confirm go through
                        // showDialog first, and the other codes route straight away. viewrefund
                        // and comment use the row's order id instead of params, and unknown codes
                        // do nothing.
                        switch (code) {
                            case "cancel":
                                showDialog(1, "确定取消该订单？", params);
                                break;
                            case "pay":
                                MyRouter.ORDER_PAY(params);
                                break;
                            case "confirm":
                                showDialog(2, "确认收货？", params);
                                break;
                            case "refund"://退款
                                MyRouter.AFTER_REFUND_MONEY(params);
                                break;
                            case "return": //退货
                                MyRouter.AFTER_REFUND_GOODS(params);
                                break;
                            case "sendrefund"://发货
                                MyRouter.AFTER_SEND_GOODS(params);
                                break;
                            case "viewrefund"://售后
                                MyRouter.AFTER_DETAIL(item.id);
                                break;
                            case "comment"://评论
                                OrderListBean bean = item;
                                if (bean == null) return;
                                MyRouter.ORDER_COMMENT_GOODS_LIST(bean.id);
                                break;
                            case "deliveryinfo"://查看物流
                                // Tracking opens only for the first goods item's order_goods_id,
                                // and does nothing when the order has no goods.
                                if(item.goodsList!=null&&!item.goodsList.isEmpty())
                                MyRouter.ORDER_FLOW(item.goodsList.get(0).order_goods_id);
                                break;
                        }
                    }
                });

            }

            helper.setText(R.id.tv_orderTime, StringUtil.getStrNoCareNull(item.create_time))
                    .setText(R.id.tv_orderStatus, item.status_text);
            // After-sale rows show the applied amount and refund type. Other rows show a summary,
            // so 2 goods, amount 99.00 and freight 10 read as 2 items, 99.00 yuan, including 10
            // freight. The text is blank when there are no goods.
            if (TextUtils.equals(AFTER_SALE, mStatus))
                helper.setText(R.id.tv_total, "申请金额:" + item.order_amount + "    申请类型:" + item.refund_type);
            else {
                if (null != item.goodsList && item.goodsList.size() > 0)
                    helper.setText(R.id.tv_total, "共计"+item.goodsList.size() +"件商品，合计"+  item.order_amount + "元（含运费¥"+item.real_freight+"元）");
                else
                    helper.setText(R.id.tv_total, "");
            }

            // With no goods, the nested list is cleared and binding stops.
            RecyclerView recyclerView = helper.getView(R.id.rv_order_list_item);
            if (item.goodsList == null || item.goodsList.size() == 0) {
                if (recyclerView.getAdapter() != null)
                    ((BaseQuickAdapter) recyclerView.getAdapter()).setNewData(null);
                return;
            }

            // The nested adapter, layout manager, item decoration and click listener are created
            // only the first time a row view is bound. Reused views only swap in new data in the
            // else branch, so decorations do not pile up on rebinding.
            if (recyclerView.getAdapter() == null) {
                helper.addOnClickListener(R.id.ll_orderListItem);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                final BaseQuickAdapter<OrderListBean.GoodsItemsBean, BaseViewHolder> goodsAdapter = new BaseQuickAdapter<OrderListBean.GoodsItemsBean, BaseViewHolder>(R.layout.item_my_order_list_goods) {

                    @Override
                    protected void convert(final BaseViewHolder helper, final OrderListBean.GoodsItemsBean item) {
                        ImageView iv = helper.getView(R.id.iv_goodsPic);
                        GlideUtil.load(getActivity(), item.img, iv);
                        // An empty price becomes "0.00" on the bean itself before parseDouble,
                        // which would fail on an empty string. A price of zero or below shows
                        // blank, so "0.00" gives "" and "12.5" gives "¥12.5".
                        if(TextUtils.isEmpty(item.real_price))
                            item.real_price="0.00";
                        helper.setText(R.id.tv_price, Double.parseDouble(item.real_price)>0?"¥" + item.real_price:"")
                                .setText(R.id.tv_nameGoddds, TxtSpannableUtils.getSpanTxt(item.goods_type,item.goods_name))
                                .setText(R.id.tv_spec, item.spec);
                        // Quantity is hidden first because holders are recycled, then shown as "x
                        // n" except on the after-sale tab.
                        helper.getView(R.id.tv_goodsNum).setVisibility(View.INVISIBLE);
                        if (!TextUtils.equals(AFTER_SALE, mStatus)) {
                            TextView tv = helper.getView(R.id.tv_goodsNum);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText("x " + item.goods_nums);
                        }
                        final OrderHandleView orderHandleView = helper.getView(R.id.order_button);
                        // When is_send is 1, a single "deliveryinfo" button is built locally, not
                        // taken from the server. Its handler opens tracking for this goods item's
                        // order_goods_id and ignores the param.
                        if(item.is_send==1) {//物流
                            orderHandleView.setVisibility(View.VISIBLE);
                            List<OrderHandleView.ButtonBean> status_button=new ArrayList<>();
                            OrderHandleView.ButtonBean buttonsBean = new OrderHandleView.ButtonBean();
                            buttonsBean.button_code = "deliveryinfo";
                            buttonsBean.button_text = "查看物流";
                            status_button.add(buttonsBean);
                            orderHandleView.addButtons(item.order_id, status_button, new OrderHandleButton.ButtonEvent() {
                                @Override
                                public void onEvent(String code, String param) {
                                    switch (code) {
                                        case "deliveryinfo":
                                            MyRouter.ORDER_FLOW(item.order_goods_id);
                                            break;
                                    }
                                }
                            });
                        }else{
                            orderHandleView.setVisibility(View.GONE);
                        }


                    }
                };
                recyclerView.setAdapter(goodsAdapter);
                recyclerView.addItemDecoration(new MyItemDecoration(getActivity(), 1));
                // Tapping a goods line opens the detail screen by the goods item's order_id:
                // after-sale detail on the after-sale tab, order detail otherwise.
                goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        OrderListBean.GoodsItemsBean item = (OrderListBean.GoodsItemsBean) adapter.getItem(position);
                        if (TextUtils.equals(AFTER_SALE, mStatus))
                            MyRouter.AFTER_DETAIL(item.order_id);
                        else
                            MyRouter.ORDER_DETAIL(item.order_id);
                    }
                });
                goodsAdapter.setNewData(item.goodsList);
            } else if (recyclerView.getAdapter() != null) {
                BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
                adapter.setNewData(item.goodsList);
            }
        }
    }
}
