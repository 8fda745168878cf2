/*
 * Shows the shopping cart as a vertical list loaded from /api/cart/index. A load starts on lazy
 * load, on every resume, on pull-to-refresh and on the evenbus_refresh_cart event, and each path
 * ends in getCarList. Its callback stops the refresh spinner, posts evenbus_mainupdate_cart, and
 * then either fills the adapter or shows the empty view. The views are injected by
 * CartFragment_ViewBinding and are set back to null on unbind, so a late response must check them
 * before use.
 */
package com.solmerel.ui.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solmerel.R;
import com.solmerel.base.BaseFragment;
import com.solmerel.beans.CarListBean;
import com.solmerel.beans.CarListNewBean;
import com.solmerel.helper.observer.event.DefaultEvent;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.Tools;
import com.solmerel.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class CartFragment extends BaseFragment {

    private static final String HANDLE_TXT_EDIT = "管理";
    private static final String HANDLE_TXT_CONFIRM = "完成";
    @BindView(R.id.ic_back)
    ImageView icBack;
    @BindView(R.id.title_line)
    View line;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cart_empty)
    public EmptyView cartEmpty;
    @BindView(R.id.rv_goods_car)
    RecyclerView rvGoodsCar;
    @BindView(R.id.toolbar_layout)
    LinearLayout toolbar_layout;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.v_show)
    View vShow;
    private ShopCarAdapter mAdapter;

    /**
     * A value of 1 marks a fresh load, so the response replaces the list instead of being appended
     * to it.
     */
    private int mPage = 1;
    /**
     * Pages with fewer items than this end load-more. With 1, a page of 3 items is not short,
     * because 3 < 1 is false.
     */
    private int mPageSize = 1;
    /**
     * The EventBus tag that refreshCart subscribes to. Posting under it forces a reload from the
     * first page.
     */
    public static final String evenbus_refresh_cart = "event_refresh_cart";

    /**
     * Keeps the tag in the arguments under "_tag", so the value is restored when the system
     * recreates the fragment.
     */
    public static CartFragment getIns(String tag) {
        CartFragment chatRoomsFragment = new CartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("_tag", tag);
        chatRoomsFragment.setArguments(bundle);
        return chatRoomsFragment;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_cart;
    }


    @Override
    protected void initView(View contentView) {

        Tools.setTitleModeShow(getActivity(), vShow);

        icBack.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        tvTitle.setText("购物车");
        tvTitle.setTextColor(Color.WHITE);
        toolbar_layout.setBackgroundColor(Color.parseColor("#ff6600"));
        initAdapter();

        // The cast requires the host activity to be MainActivity. The empty view's first button
        // switches that activity to the home tab.
        cartEmpty.setOnBtn1ClickListener(v -> ((MainActivity) getActivity()).changeTab(DefaultEvent.main_position_home));

    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        getCarList();
    }

    /**
     * Runs on the main thread because the response handler touches the adapter and the views. It
     * resets to page 1 so the reply replaces the list.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = evenbus_refresh_cart)
    public void refreshCart(DefaultEvent event) {
        mPage = 1;
        getCarList();
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so changes made on other screens appear when the user returns.
        super.onResume();
        getCarList();
    }


    private void initAdapter() {

        //初始化商品列表
        refreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            getCarList();
        });

        rvGoodsCar.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new ShopCarAdapter(R.layout.fragment_cart_goods_item, this, getActivity());
        rvGoodsCar.setAdapter(mAdapter);
    }

    public void getCarList() {
        HashMap<String, String> param = new HashMap<>();
        // The request sends no parameters. Exactly one of onError or onSuccessConverted handles
        // the outcome.
        HttpUtil.doNeedSafeRequest("/api/cart/index", param).execute(new LoadingJsonCallback<ResponseDataBean<CarListBean>>(getActivity()) {
            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtil.show(errMsg);
                // Clears the spinner only when a pull-to-refresh is active. The null check covers
                // a view that has already been unbound.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // Closes any pending load-more and turns it off, so the list stops offering more
                // pages after an error.
                mAdapter.loadMoreComplete();
                mAdapter.setEnableLoadMore(false);

            }

            @Override
            public void onSuccessConverted(ResponseDataBean<CarListBean> response) {
                super.onSuccessConverted(response);
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                // Posted before the view check, so listeners hear about the reload even when this
                // fragment's views are gone.
                EventBus.getDefault().post(new DefaultEvent(), "evenbus_mainupdate_cart");
                // unbind sets these fields to null, so a response that arrives after the view is
                // destroyed stops here.
                if (cartEmpty == null || tvTitle == null) {
                    return;
                }
                if (response.data != null && response.data.items.size() > 0) {
                    // Converts response.data into the CarListNewBean rows that the adapter
                    // displays.
                    List<CarListNewBean> newData = response.data.initMultipleItem();
                    cartEmpty.setVisibility(View.GONE);
                    // Page 1 replaces the list and later pages append to it. For example, 3 items
                    // on page 1 go through setNewData, and load-more stays enabled because 3 < 1
                    // is false.
                    if (mPage == 1) {
                        mAdapter.setNewData(newData);
                        if (response.data.items.size() < mPageSize) {
                            mAdapter.loadMoreComplete();
                            mAdapter.setEnableLoadMore(false);
                        }
                    } else {
                        mAdapter.loadMoreComplete();
                        if (response.data.items.size() < mPageSize) {
                            mAdapter.loadMoreEnd();
                        }
                        mAdapter.addData(newData);
                    }

                } else {
                    // An empty later page ends load-more. An empty first page clears the list and
                    // shows the empty view instead.
                    if (mPage != 1) {
                        mAdapter.loadMoreComplete();
                        mAdapter.loadMoreEnd();

                    } else {
                        List<CarListNewBean> newData = new ArrayList<>();
                        mAdapter.setNewData(newData);

                        if (cartEmpty != null)
                            cartEmpty.setVisibility(View.VISIBLE);
                        tvTitle.setText("购物车");

                    }
                }
            }
        });


    }


}
