// Stand-in for MagicIndicator (commonnavigator.abs.IPagerIndicator): the mark under the titles, which
// follows the pager's scrolling. Written from this project's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * The title views, laid out in the same parent coordinates as the indicator.
     */
    void onPositionDataProvide(List<View> titleViews);
}
