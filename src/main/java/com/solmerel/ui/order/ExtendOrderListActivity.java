/*
 * Shows promotion orders in five tabbed pages, one ExtendOrderFragment per order status, held in
 * mFragments and served to the ViewPager by MyPagerAdapter. initView builds the fragments, wires
 * the pager to the tab strip and then reads the requested start page from the intent, and
 * onNewIntent repeats that last step. Refreshing happens in two phases. resetFirst only marks
 * every fragment as needing a reload, which happens on start, on a new intent, or when a
 * REFRESH_ORDER event arrives. refreshCurrentPage, run from onRestart, then reloads the visible
 * page if it is marked.
 */
package com.solmerel.ui.order;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

@Route(path = "/order/share")
public class ExtendOrderListActivity extends BaseActivity implements
        OnTabSelectListener {
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp_order)
    ViewPager vpOrder;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Titles are looked up by page position, so their order must match the ORDER_* constants and
     * the order in which initView adds the fragments.
     */
    private final String[] mTitles = {
            "全部", "已结算", "已付款", "已收货", "失效"
    };
    private MyPagerAdapter mAdapter;
    public int mPosition;
    public static final String help_key_settlement = "noun1";//共享订单状态key 已结算
    public static final String help_key_payed = "noun2";//共享订单状态key 已付款
    public static final String help_key_received = "noun3";//共享订单状态key 已收货
    public static final String help_key_invalid = "noun4";//共享订单状态key 失效
    /**
     * These are page positions, and each is also passed to ExtendOrderFragment.getIns as the
     * fragment's type, so a page's type and its position are the same number.
     */
    public static final int ORDER_ALL = 0;
    public static final int ORDER_SETTLEMENT = 1;
    public static final int ORDER_PAYED = 2;
    public static final int ORDER_RECEIVED = 3;
    public static final int ORDER_INVALID = 4;
    public static final String REFRESH_ORDER = "refresh_extend_order";

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_extend_order_list);
        initTitlebar();
    }

    @Override
    protected void initView() {
        tv_title.setText("推广订单");
        mFragments.add(findOrCreateFragment(ORDER_ALL));
        mFragments.add(findOrCreateFragment(ORDER_SETTLEMENT));
        mFragments.add(findOrCreateFragment(ORDER_PAYED));
        mFragments.add(findOrCreateFragment(ORDER_RECEIVED));
        mFragments.add(findOrCreateFragment(ORDER_INVALID));
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vpOrder.setAdapter(mAdapter);
        tabLayout.setViewPager(vpOrder);
        // With five pages, a limit of five keeps every fragment's view alive, so switching tabs
        // never destroys and rebuilds a page.
        vpOrder.setOffscreenPageLimit(5);
        handleIntent(getIntent());
    }

    /**
     * FragmentPagerAdapter tags the fragments it adds as android:switcher:<pager id>:<item id>,
     * and the item id defaults to the position. After the activity is recreated, the
     * FragmentManager restores those fragments, so reusing them keeps mFragments pointing at the
     * attached instances instead of new copies that are never shown.
     */
    private Fragment findOrCreateFragment(int type) {
        Fragment f = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + vpOrder.getId() + ":" + type);
        return f != null ? f : ExtendOrderFragment.getIns(type);
    }

    private void handleIntent(Intent intent) {
        // Without a "position" extra the All page (0) opens.
        mPosition = intent.getIntExtra("position", ORDER_ALL);
        resetFirst();
        vpOrder.setCurrentItem(mPosition);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onTabSelect(int position) {
        vpOrder.setCurrentItem(position);
    }

    @Override
    public void onTabReselect(int position) {//重复选中
    }

    /**
     * 刷新订单列表
     */
    @Subscriber(tag = REFRESH_ORDER, mode = ThreadMode.MAIN)
    public void refreshOrder(String msg) {
        //全部刷新
        resetFirst();
    }

    private void resetFirst() {//全部刷新
        try {
            for (int i = 0; i < mFragments.size(); i++) {
                // The catch logs any exception thrown in the loop, including a failed cast, and
                // any fragments after that point are then left unflagged.
                ExtendOrderFragment orderListFragment = (ExtendOrderFragment) mFragments.get(i);
                orderListFragment.setIsShouldReload(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshCurrentPage() {
        try {
            int curPosition = vpOrder.getCurrentItem();
            ExtendOrderFragment orderListFragment = (ExtendOrderFragment) mFragments.get(curPosition);
            // Only a page flagged by resetFirst is reloaded, so returning to the activity with no
            // refresh in between keeps the current list as it is.
            if (orderListFragment.getIsShouldReload()) {
                orderListFragment.getOrderList(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refreshCurrentPage();
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
