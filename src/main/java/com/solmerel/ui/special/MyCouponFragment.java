/*
 * Lists the user's coupons of one status, either pending, used or expired, in a pull-to-refresh
 * list. The tag given to getInstance picks the status code sent to the server. After each
 * successful load, the item count goes back to MyCouponActivity for the tab title. Loads start in
 * initView, on a swipe, and whenever the host activity posts its restart event. A row's button is
 * enabled only on the pending page, where it opens the coupon's link.
 */
package com.solmerel.ui.special;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseFragment;
import com.solmerel.beans.CouponBean;
import com.solmerel.helper.MyRecyclerAdapter;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.TurnUtils;
import com.solmerel.utils.glide.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MyCouponFragment extends BaseFragment {

    /**
     * The three tags getInstance understands. applyTag maps each one to a status code.
     */
    public final static String TAG_NOT_USE = "待使用";
    public final static String TAG_USED = "已使用";
    public final static String TAG_USE_UNABLE = "已过期";

    /**
     * Sent as the status parameter and passed to setTabNum, which maps them to tab indexes 0, 2
     * and 1.
     */
    private final static int type_not_use = 0;
    private final static int type_use_unable = -1;
    private final static int type_used = 1;


    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshView)
    SwipeRefreshLayout mRefreshView;

    private MyAdapter mAdapter;
    private String mTag;

    /**
     * Kept when a tag matches none of the three constants, so unknown tags request expired
     * coupons.
     */
    private int couponType = type_use_unable;

    private final static String ARG_TAG = "tag";

    public static MyCouponFragment getInstance(String TAG) {
        MyCouponFragment fragment = new MyCouponFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAG, TAG);
        fragment.setArguments(args);
        // Applied now for immediate use. initView applies the arguments again because fields are
        // lost when the framework recreates the fragment.
        fragment.applyTag(TAG);
        return fragment;
    }

    /**
     * A null or unknown tag leaves couponType unchanged.
     */
    private void applyTag(String TAG) {
        mTag = TAG;
        if (TextUtils.equals(TAG, TAG_NOT_USE))
            couponType = type_not_use;
        else if (TextUtils.equals(TAG, TAG_USED))
            couponType = type_used;
        else if (TextUtils.equals(TAG, TAG_USE_UNABLE))
            couponType = type_use_unable;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_coupon;
    }

    @Override
    protected void initView(View contentView) {
        if (getArguments() != null && getArguments().containsKey(ARG_TAG))
            applyTag(getArguments().getString(ARG_TAG));
        mAdapter = new MyAdapter(R.layout.item_coupon);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_no_msg, null);
        mAdapter.setEmptyView(view);

        // Unlike the category fragment, this one loads directly in initView and passes the loading
        // context.
        getCounponData(true);
        mRefreshView.setOnRefreshListener(() -> getCounponData(false));
    }

    private void hideRefresh() {
        if (mRefreshView != null && mRefreshView.isRefreshing())
            mRefreshView.setRefreshing(false);
    }

    /**
     * 获取我的优惠券
     */
    private void getCounponData(boolean hasLoading) {
        Context context = null;
        if (hasLoading)
            context = getActivity();
        HashMap<String, String> map = new HashMap<>();
        // Example: the expired page sends status "-1".
        map.put("status", couponType + "");
        HttpUtil.doSafeRequest("/api/user/coupon", map).tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<ArrayList<CouponBean>>>(context) {
                    @Override
                    public void onError(int code, String msg) {
                        hideRefresh();
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<ArrayList<CouponBean>> responseDataBean) {
                        super.onSuccessConverted(responseDataBean);
                        hideRefresh();
                        ArrayList<CouponBean> coupons = responseDataBean.data;
                        // The count goes to the host activity with couponType so the matching tab
                        // title shows it. Null data counts as 0, and the host is cast to
                        // MyCouponActivity.
                        mAdapter.setNewData(coupons);
                        ((MyCouponActivity) getActivity()).setTabNum(coupons == null ? 0 : coupons.size(), couponType);
                    }
                });
    }

    private class MyAdapter extends MyRecyclerAdapter<CouponBean> {

        public MyAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CouponBean item) {
            ImageView iv_icon = helper.getView(R.id.iv_icon);
            TextView tv_btn = helper.getView(R.id.tv_btn);

            GlideUtil.load(getActivity(), item.img, iv_icon);
            helper.setText(R.id.tv_title, item.name)
                    .setText(R.id.tv_money, item.value)
                    .setText(R.id.tv_desc, "订单满" + item.min_value + "可用")
                    .setText(R.id.tv_time, "有效期" + item.end_time);

            // Only pending coupons get an enabled button. Used and expired both disable it and
            // differ only in label, and any code other than 0 or 1 takes the expired label.
            if (couponType == type_not_use) {
                tv_btn.setEnabled(true);
                tv_btn.setText("立即使用");
            } else {
                if (type_used == couponType) {
                    tv_btn.setEnabled(false);
                    tv_btn.setText("已使用");
                } else {
                    tv_btn.setEnabled(false);
                    tv_btn.setText("已过期");
                }
            }

            //去优惠券
            tv_btn.setOnClickListener(v -> {
                // Reached only on the pending page, since every other button is disabled.
                // item.link is handed to TurnUtils together with the host activity.
                TurnUtils.appTurnTo(getOuterFragment().getActivity(), item.link, null);
            });
        }

        private MyCouponFragment getOuterFragment() {
            return MyCouponFragment.this;
        }
    }

    /**
     * Runs on the main thread for each event posted with MyCouponActivity's restart tag and
     * reloads with the loading context. The empty payload is not read.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = MyCouponActivity.EVENT_TAG_ON_RESTART)
    private void onCouponActivityRestart() {
        getCounponData(true);
    }
}
