// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.ViewPagerHelper): makes an indicator
// follow a ViewPager. Written from this project's callers.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Binds a pager to an indicator but drops scroll-state changes, which the library's bind forwards
 * to the indicator.
 */
public final class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
        magicIndicator.onPageScrolled(viewPager.getCurrentItem(), 0f, 0);
    }
}
