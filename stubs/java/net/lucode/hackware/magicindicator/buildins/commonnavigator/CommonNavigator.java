// Stand-in for MagicIndicator (commonnavigator.CommonNavigator): a row of titles with an indicator
// drawn over it, built from a CommonNavigatorAdapter. In adjust mode the titles share the width
// equally; otherwise they keep their own widths and the row scrolls sideways. Written from this
// project's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds its titles and indicator on setAdapter, setAdjustMode and each adapter change, whereas
 * the library's CommonNavigator builds when attached to a MagicIndicator. The indicator is handed
 * the title views themselves, where the library hands it computed position data.
 */
public class CommonNavigator extends FrameLayout {

    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private IPagerIndicator mIndicator;
    private final List<View> mTitleViews = new ArrayList<>();
    private int mSelectedIndex;
    private int mScrollPosition;
    private float mScrollOffset;
    private int mScrollOffsetPixels;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
        if (mAdapter != null) {
            build();
        }
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        build();
    }

    private void build() {
        removeAllViews();
        mTitleViews.clear();
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        LinearLayout titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new FrameLayout.LayoutParams(MATCH, MATCH));

        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View titleView = (View) mAdapter.getTitleView(context, i);
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, MATCH, 1f)
                    : new LinearLayout.LayoutParams(WRAP, MATCH);
            titleContainer.addView(titleView, lp);
            mTitleViews.add(titleView);
        }

        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            content.addView((View) mIndicator, new FrameLayout.LayoutParams(MATCH, MATCH));
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mTitleViews);
        }

        if (mAdjustMode) {
            addView(content, new LayoutParams(MATCH, MATCH));
        } else {
            HorizontalScrollView scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(content, new FrameLayout.LayoutParams(WRAP, MATCH));
            addView(scrollView, new LayoutParams(MATCH, MATCH));
        }

        if (mSelectedIndex >= count) {
            mSelectedIndex = Math.max(0, count - 1);
            mScrollPosition = mSelectedIndex;
            mScrollOffset = 0f;
            mScrollOffsetPixels = 0;
        }
        updateTitles();
        if (mIndicator != null) {
            mIndicator.onPageScrolled(mScrollPosition, mScrollOffset, mScrollOffsetPixels);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        mScrollOffsetPixels = positionOffsetPixels;
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        mSelectedIndex = position;
        updateTitles();
        // The row scrolls only when a page is selected, centring that title, while the library's
        // navigator also scrolls the row as the pager is dragged.
        if (!mAdjustMode && position >= 0 && position < mTitleViews.size()) {
            View title = mTitleViews.get(position);
            View scrollView = getChildAt(0);
            if (scrollView instanceof HorizontalScrollView) {
                int target = title.getLeft() - (getWidth() - title.getWidth()) / 2;
                ((HorizontalScrollView) scrollView).smoothScrollTo(Math.max(0, target), 0);
            }
        }
    }

    private void updateTitles() {
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = (IPagerTitleView) mTitleViews.get(i);
            if (i == mSelectedIndex) {
                titleView.onSelected(i, count);
            } else {
                titleView.onDeselected(i, count);
            }
        }
    }
}
