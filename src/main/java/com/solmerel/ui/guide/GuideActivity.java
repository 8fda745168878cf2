/*
 * Shows three guide pages in a swipeable ViewPager, building the page fragments up front in
 * onCreate and handing them to an adapter that returns those same instances by position.
 */
package com.solmerel.ui.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solmerel.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {
    /**
     * Captured once when the activity object is constructed and passed to the pager adapter in
     * onCreate.
     */
    private FragmentManager fm = getSupportFragmentManager();
    private List<Fragment> mFragments = new ArrayList<>();
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        mFragments.add(GuideFragment.newInstance(GuideFragment.TAG_1));
        mFragments.add(GuideFragment.newInstance(GuideFragment.TAG_2));
        mFragments.add(GuideFragment.newInstance(GuideFragment.TAG_3));
        // With exactly three pages, a limit of 3 keeps every page attached, so swiping never
        // destroys and rebuilds a guide fragment.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance instead of creating one; the adapter calls this
                // only when its fragment manager holds no fragment for that position.
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
    }
}
