/*
 * Hosts five MyOrderFragment tabs for one source type in a ViewPager with a sliding tab strip, and
 * opens on the tab given by the intent's position. Fragments already held by the FragmentManager
 * under the pager's tag are reused, and the rest are created through getIns. A REFRESH_ORDER bus
 * event or a new intent flags every tab for reload. On restart, only the visible tab reloads page
 * 1, and only if its flag is set.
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

@Route(path = "/order/1")
public class MyOrderListActivity extends BaseActivity implements OnTabSelectListener {
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp_order)
    ViewPager vpOrder;
    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Title order matches the ORDER_* constants, which are also the fragment positions.
     */
    private final String[] mTitles = {
            "全部", "待付款", "待收货", "已完成", "售后"
    };
    /**
     * Bus tag posted by MyOrderFragment after a successful cancel or confirm.
     */
    public static final String REFRESH_ORDER = "refresh_order";
    public static final int ORDER_ALL = 0;
    public static final int ORDER_PAY = 1;
    public static final int ORDER_GET = 2;
    public static final int ORDER_COMMENT = 3;
    public static final int ORDER_AFTER = 4;


    /**
     * 当前标示 0：全部 1：待付款 2：待收货  3：已完成  4：售后
     */
    public int mPosition;
    /**
     * 标示 0：自营 2：苏宁  4：京东
     */
    public int mSourceType;

    /**
     * Values sent as source_type. When the intent has no extra, source type 0 is the default.
     */
    public final static int source_type_zy = 0;
    public final static int source_type_sn = 2;
    public final static int source_type_jd = 4;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_my_order_list);
        initTitlebar();
    }

    @Override
    protected void initView() {
        initInfo(getIntent());
        tv_title.setText("订单");
        // Source types other than the three constants keep the generic title set just above.
        if (source_type_zy == mSourceType)
            tv_title.setText("我的订单");
        else if (source_type_sn == mSourceType)
            tv_title.setText("苏宁订单");
        else if (source_type_jd == mSourceType)
            tv_title.setText("京东订单");

        // Each fragment's index in mFragments equals its position constant, which getItem and
        // setCurrentItem rely on.
        mFragments.add(findOrCreateFragment(ORDER_ALL));
        mFragments.add(findOrCreateFragment(ORDER_PAY));
        mFragments.add(findOrCreateFragment(ORDER_GET));
        mFragments.add(findOrCreateFragment(ORDER_COMMENT));
        mFragments.add(findOrCreateFragment(ORDER_AFTER));
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vpOrder.setAdapter(mAdapter);
        tabLayout.setViewPager(vpOrder);
        // With five pages, a limit of 5 keeps every other page attached, so switching tabs does
        // not rebuild the lists.
        vpOrder.setOffscreenPageLimit(5);
        setCurTab();
    }

    private void initInfo(Intent intent) {
        mPosition = intent.getIntExtra("position", ORDER_ALL);
        mSourceType = intent.getIntExtra("source_type", source_type_zy);
    }

    /**
     * FragmentPagerAdapter tags the fragments it adds as "android:switcher:<pagerId>:<itemId>",
     * and the item id defaults to the position. After re-creation the restored fragment is
     * therefore found here instead of being duplicated.
     */
    private Fragment findOrCreateFragment(int position) {
        Fragment f = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + vpOrder.getId() + ":" + position);
        return f != null ? f : MyOrderFragment.getIns(position, mSourceType);
    }

    private void setCurTab() {
        resetFirst();
        vpOrder.setCurrentItem(mPosition);
    }

    private void handleIntent(Intent intent) {
        initInfo(intent);
        setCurTab();
    }

    /**
     * The tab switches to the new position, but the fragments keep the source type they were
     * created with.
     */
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
    public void onTabReselect(int position) {

    }

    /**
     * Runs on the main thread for REFRESH_ORDER events; the message string is ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = REFRESH_ORDER)
    public void refreshOrder(String msg) {
        resetFirst();
    }

    /**
     * Sets the reload flag on every tab. Any exception, such as a failed cast, is printed and ends
     * the loop at that fragment.
     */
    private void resetFirst() {
        try {
            for (int i = 0; i < mFragments.size(); i++) {
                MyOrderFragment orderListFragment = (MyOrderFragment) mFragments.get(i);
                orderListFragment.setIsShouldReload(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads page 1 of the visible tab only when its reload flag is set. The flag is not cleared
     * here.
     */
    private void refreshCurrentPage() {
        try {
            int curPosition = vpOrder.getCurrentItem();
            MyOrderFragment orderListFragment = (MyOrderFragment) mFragments.get(curPosition);
            if (orderListFragment.getIsShouldReload())
                orderListFragment.getOrderList(1);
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
            // Returns the prebuilt fragment for that position, so the pager shows the same
            // instances the activity flags for reload.
            return mFragments.get(position);
        }
    }

}
