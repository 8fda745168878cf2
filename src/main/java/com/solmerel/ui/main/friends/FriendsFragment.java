/*
 * Hosts the friends screen as a tab strip over a pager, with one FriendsTabFragment per title in a
 * string array and the tab index as its type. initView builds the fragment list first, then the
 * pager whose adapter reads that list, then the tabs. A page listener moves the tab indicator and
 * selects the tab. The tab listener moves the pager and recolours each custom tab title, so either
 * control keeps the other in step.
 */
package com.solmerel.ui.main.friends;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solmerel.R;
import com.solmerel.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends BaseFragment {

    /**
     * Filled once in initFragmentDatas; the pager adapter returns these same instances instead of
     * creating new ones.
     */
    private List<Fragment> mFragemnts = new ArrayList<>();
    private TabLayout mTabLayout;
    private ViewPager vpBuyOrdersPager;
    View contentView;

    public static Fragment getIns(String 朋友圈) {
        return new FriendsFragment();
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_friends;
    }

    @Override
    protected void initView(View contentView) {
        this.contentView = contentView;

        String[] tabTitle = getResources().getStringArray(R.array.sell_friends_texts);
        initFragmentDatas(tabTitle);
        initViewPager(tabTitle);
        initTab(tabTitle);

    }

    private void initFragmentDatas(String[] tabTitle) {

        for (int i = 0; i < tabTitle.length; i++) {
            mFragemnts.add(FriendsTabFragment.newInstance(i));
        }
    }

    private void initViewPager(String[] tabTitle) {
        vpBuyOrdersPager = contentView.findViewById(R.id.viewPager);
        // Keeps up to four pages on each side of the current one alive, so with five or fewer tabs
        // no tab fragment is torn down while switching.
        vpBuyOrdersPager.setOffscreenPageLimit(4);
        vpBuyOrdersPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragemnts.get(position);
            }

            @Override
            public int getCount() {
                return mFragemnts.size();
            }
        });

        vpBuyOrdersPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passing the scroll offset lets the indicator follow the finger between tabs
                // during a drag.
                mTabLayout.setScrollPosition(position, positionOffset, true);
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab runs onTabSelected, whose setCurrentItem call targets the page
                // already shown.
                mTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTab(String[] tabTitle) {
        mTabLayout = contentView.findViewById(R.id.tabLayout);
        // Registered before any tab is added, so selections made while the tabs are built also
        // pass through it.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vpBuyOrdersPager.setCurrentItem(tab.getPosition());
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    // Relies on every tab having the custom view inflated below, which contains
                    // tvBuyOrderItemName.
                    TextView text = mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.tvBuyOrderItemName);
                    if (i == tab.getPosition()) {
                        text.setTextColor(getResources().getColor(R.color.colorWhite));
                    } else {
                        text.setTextColor(getResources().getColor(R.color.colorWhite_b3));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        for (int i = 0; i < tabTitle.length; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_friends, null);
            TextView tvBuyOrderItemName = view.findViewById(R.id.tvBuyOrderItemName);
            tvBuyOrderItemName.setText(tabTitle[i]);
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(view));
        }
        mTabLayout.getTabAt(0).select();
    }
}
