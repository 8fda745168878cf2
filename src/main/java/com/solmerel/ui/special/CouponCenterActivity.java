/*
 * Coupon center screen. It asks the server for coupon categories and builds one swipeable page per
 * category, each a CateCouponFragment that fetches that category's coupons. The optional cat_id
 * intent extra picks which page is selected once the categories arrive, and until then the pager
 * has no adapter. The title bar's handle button routes to the user's own coupon list.
 */
package com.solmerel.ui.special;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.CouponCateBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

@Route(path = "/center/1")
public class CouponCenterActivity extends BaseActivity implements OnTabSelectListener {

    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Parallel lists indexed by page position. mFragments supplies the pages and mData their
     * titles, so initTableLayout always rebuilds both together.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CouponCateBean> mData = new ArrayList<>();

    private MyAdapter mAdapter;
    private String mCatId;


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_coupon_center);
        initTitlebar();
    }

    @Override
    protected void initView() {
        // Null when the extra is absent. In that case no category id equals it and the first page
        // stays selected.
        mCatId = getIntent().getStringExtra("cat_id");
        tv_title.setText("领券中心");
        tv_handle.setText("我的优惠券");
        tv_handle.setVisibility(View.VISIBLE);
        tv_handle.setOnClickListener(v -> {
            MyRouter.CENTER_MY_COUPON_LIST();
        });

        getCouponCateData();
    }

    /**
     * 获取优惠券分类
     */
    private void getCouponCateData() {
        HashMap<String, String> map = new HashMap<>();
        HttpUtil.doNeedSafeRequest("/api/goods/couponcat", map).tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<ArrayList<CouponCateBean>>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<ArrayList<CouponCateBean>> responseDataBean) {
                        super.onSuccessConverted(responseDataBean);
                        // An empty or missing list leaves the tabs and pager unset.
                        if(responseDataBean.data != null && responseDataBean.data.size() > 0)
                            initTableLayout(responseDataBean.data);
                    }
                });
    }

    /**
     * 初始化TableLayout
     */
    private void initTableLayout(ArrayList<CouponCateBean> tablist){
        // Guards direct calls as well, since the callback already filters empty data.
        if(tablist == null || tablist.size()==0)
            return;
        mFragments.clear();
        int position = 0;
        for(int i =0 ; i < tablist.size() ; i++){
            String catId = tablist.get(i).id;
            // Example: ids "3", "7", "9" with mCatId "7" give position 1. With no match, position
            // stays 0.
            if(catId.equals(mCatId))
                position = i;
            mFragments.add(CateCouponFragment.getInstance(catId));
        }

        mData.clear();
        mData.addAll(tablist);

        // A fresh adapter on each call makes the pager and the tab strip read the rebuilt lists
        // together. The strip takes its labels from getPageTitle.
        mAdapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewPager);
        // Called after setViewPager so the tab strip follows the page that is selected first.
        try{viewPager.setCurrentItem(position);}catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onTabSelect(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on mData having one entry per fragment in the same order.
            return mData.get(position).name;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
