/*
 * Adapter that hands a fixed list of fragments to a ViewPager, one page for each entry and in list
 * order.
 */
package com.solmerel.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page for each fragment of a fixed list.
 */
public class SimpleViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public SimpleViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The caller's list is kept as the same object, so getCount and getItem follow any later
        // changes to it.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list makes List.get throw IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
