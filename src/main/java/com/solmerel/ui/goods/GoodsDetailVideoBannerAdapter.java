/*
 * Pages through preset GoodsDetailVideoBannerPage fragments, one page per entry in path.
 */
package com.solmerel.ui.goods;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class GoodsDetailVideoBannerAdapter extends FragmentPagerAdapter{
    private List<String> path;
    private List<GoodsDetailVideoBannerPage> picFragments;

    public GoodsDetailVideoBannerAdapter(FragmentManager fm, List<String> path, List<GoodsDetailVideoBannerPage> picFragments) {
        super(fm);
        this.path = path;
        this.picFragments = picFragments;
    }

    @Override
    public Fragment getItem(int position) {
        path.get(position);
        return picFragments.get(position);
    }

    /**
     * The page count comes from path, so picFragments must hold at least path.size() pages.
     */
    @Override
    public int getCount() {
        return path.size();
    }
}
