/*
 * Hosts the user's own coupons in three pages, one per status, each a MyCouponFragment that
 * requests that status. A MagicIndicator tab strip and the pager are bound together. After each
 * load, a fragment calls setTabNum to add its item count to its tab title. Coming back to this
 * activity posts a restart event that makes the fragments reload.
 */
package com.solmerel.ui.special;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.router.MyRouter;
import com.solmerel.views.SimpleViewPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.simple.eventbus.EventBus;

/**
 * 我的优惠券
 */
@Route(path = "/center/mycoupon")
public class MyCouponActivity extends BaseActivity {

    public static final String EVENT_TAG_ON_RESTART = "CouponActivity_onRestart";

    @BindView(R.id.tab)
    MagicIndicator mTab;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.ll_goCouponCenter)
    LinearLayout ll_goCouponCenter;


    /**
     * Title text in page order. setTabNum rewrites single entries in place, so each title carries
     * at most one count.
     */
    private String[] tabStrings = {"待使用","已使用","已过期"};
    /**
     * The same list instance is handed to the tab adapter, so it is cleared and refilled, never
     * replaced.
     */
    private List<String> tabs = new ArrayList<>();
    private SimpleIndicatorTabAdapter mTabAdapter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_my_coupon);
        initTitlebar();
    }

    @Override
    protected void initView() {
        tv_title.setText("优惠券");

        ll_goCouponCenter.setOnClickListener(v -> {
            // Routes to the coupon center with an empty category id.
            MyRouter.CENTER_COUPON("");
        });


        tabs.addAll(Arrays.asList(tabStrings));
        Fragment[] fragments ={
                MyCouponFragment.getInstance(MyCouponFragment.TAG_NOT_USE),
                MyCouponFragment.getInstance(MyCouponFragment.TAG_USED),
                MyCouponFragment.getInstance(MyCouponFragment.TAG_USE_UNABLE),
        };

        // A tab click moves the pager to that index, and ViewPagerHelper moves the strip when the
        // pager is swiped.
        mTabAdapter = new SimpleIndicatorTabAdapter(tabs, i -> mViewPager.setCurrentItem(i));
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(mTabAdapter);
        mTab.setNavigator(navigator);
        mViewPager.setAdapter(new SimpleViewPagerAdapter(getSupportFragmentManager(), Arrays.asList(fragments)));
        //默认加载所有页面 进行初始化
        mViewPager.setOffscreenPageLimit(fragments.length);
        ViewPagerHelper.bind(mTab, mViewPager);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Posted with an empty payload. Subscribers with this tag reload their lists.
        EventBus.getDefault().post("", EVENT_TAG_ON_RESTART);
    }

    public void setTabNum(int num, int couponType) {
       // couponType uses the fragment's status codes: 0 fills index 0, 1 fills index 1 and -1
       // fills index 2, while other codes change nothing. Example: num 4 with type 1 sets index 1
       // to "已使用(4)", and a later call replaces that count rather than appending to it.
       switch (couponType) {
            case 0:
                tabStrings[0] = "待使用(" + num + ")";
                break;
            case -1:
                tabStrings[2] = "已过期(" + num + ")";
                break;
            case 1:
                tabStrings[1] = "已使用(" + num + ")";
                break;
        }

        tabs.clear();
        tabs.addAll(Arrays.asList(tabStrings));
        mTabAdapter.notifyDataSetChanged();
    }

}
