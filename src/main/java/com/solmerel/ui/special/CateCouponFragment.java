/*
 * Shows the coupons of one category in a pull-to-refresh list and lets the user claim them. The
 * category id arrives as the fragment's tag, kept both in a field and in the arguments bundle, and
 * is sent as cat_id when the list is fetched. The first fetch starts from lazyLoad, and a swipe
 * fetches again with no activity context. A successful claim fetches the whole list again, so each
 * row's button shows the server's new status.
 */
package com.solmerel.ui.special;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.solmerel.utils.glide.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CateCouponFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshView)
    SwipeRefreshLayout mRefreshView;

    private MyAdapter mAdapter;
    /**
     * Category id for the request. It is null after the framework recreates the fragment, because
     * only the arguments bundle survives that, so getCounponData restores it from there.
     */
    private String mTag;

    private int couponType = -1;

    private static final String ARG_TAG = "tag";

    /**
     * Sets the field for immediate use and also stores the id in the arguments. The arguments are
     * what remain when the fragment is rebuilt through its no-argument constructor.
     */
    public static CateCouponFragment getInstance(String TAG) {
        CateCouponFragment fragment = new CateCouponFragment();
        fragment.mTag = TAG;
        Bundle args = new Bundle();
        args.putString(ARG_TAG, TAG);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_coupon;
    }

    @Override
    protected void initView(View contentView) {
        mAdapter = new MyAdapter(R.layout.item_coupon);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        // Shown by the adapter in place of rows whenever it holds no items.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_no_msg, null);
        mAdapter.setEmptyView(view);
        // A pull fetches again with false, so the callback gets null instead of the activity.
        // hideRefresh stops the spinner on success and on error.
        mRefreshView.setOnRefreshListener(() -> getCounponData(false));
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first load happens here, not in initView, and passes the activity as the callback's
        // context.
        getCounponData(true);
    }

    /**
     * Null-checked, and reset only while spinning, because loads started by lazyLoad or by a claim
     * were not started by a swipe.
     */
    private void hideRefresh() {
        if (mRefreshView != null && mRefreshView.isRefreshing())
            mRefreshView.setRefreshing(false);
    }

    /**
     * 获取分类优惠券
     */
    private void getCounponData(boolean hasLoading) {
        Context context = null;
        if(hasLoading)
            context = getActivity();
        // Only the bundle copy exists when the field was lost on recreation. An explicitly set tag
        // is never overwritten.
        if (mTag == null && getArguments() != null)
            mTag = getArguments().getString(ARG_TAG);
        HashMap<String, String> map = new HashMap<>();
        map.put("cat_id", mTag);
        HttpUtil.doNeedSafeRequest("/api/goods/coupon", map).tag(this)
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
                        // Replaces the whole list with the server's rows. A claimed coupon's new
                        // status therefore comes from a reload, never from a local edit.
                        mAdapter.setNewData(responseDataBean.data);
                    }
                });
    }

    /**
     * 领取优惠券
     */
    private void receiveCoupon(String coupon_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("coupon_id", coupon_id);
        HttpUtil.doSafeRequest("/api/user/getcoupon", map).tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<String>>(getActivity()) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<String> stringResponseDataBean) {
                        super.onSuccessConverted(stringResponseDataBean);
                        ToastUtil.show("领取成功");
                        // Fetches again with the loading context, so the claimed row comes back
                        // with its new status and a disabled button.
                        getCounponData(true);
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

            GlideUtil.load(getActivity(),item.img, iv_icon);
            helper.setText(R.id.tv_title, item.name)
                    .setText(R.id.tv_money, item.value)
                    .setText(R.id.tv_desc, "订单满"+item.min_value+"可用")
                    .setText(R.id.tv_time, "有效期"+item.end_time);

            // Status "y" marks an already claimed coupon, whose button is disabled and relabelled.
            // Any other value, including null, keeps the button enabled.
            if("y".equals(item.status)){
                tv_btn.setEnabled(false);
                tv_btn.setText("已领取");
            }else{
                tv_btn.setEnabled(true);
                tv_btn.setText("立即领取");
            }
            //领取优惠券
            tv_btn.setOnClickListener(v -> {
                // Runs only for enabled buttons, because a disabled view delivers no clicks. The
                // listener is set on every bind, so a recycled row always claims the coupon it
                // currently shows.
                getOuterFragment().receiveCoupon(item.id);
            });
        }

        private CateCouponFragment getOuterFragment(){
            return CateCouponFragment.this;
        }
    }
}
