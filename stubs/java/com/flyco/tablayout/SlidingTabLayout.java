// Stand-in for FlycoTabLayout (com.flyco.tablayout): SlidingTabLayout, written from the project's callers.
// A scrollable row of text tabs made by setViewPager from the pager adapter's page titles, with a line
// under the selected one. Tapping a tab shows its page; turning pages moves the selection.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Builds one text tab per page title in setViewPager and keeps the selection in step with the
 * pager. The tab colours and sizes are fixed here, and any tl_ XML attributes are ignored, unlike
 * the library.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int SELECTED_COLOR = 0xFFE8380D;
    private static final int UNSELECTED_COLOR = 0xFF333333;

    private final LinearLayout tabsContainer;
    private final ArrayList<TextView> tabViews = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private ViewPager viewPager;
    private int currentTab;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Here the underline jumps only once a page is selected; the library slides it along
            // as the swipe scrolls.
            selectTab(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager vp) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = vp;
        vp.addOnPageChangeListener(pageListener);
        tabsContainer.removeAllViews();
        tabViews.clear();
        PagerAdapter adapter = vp.getAdapter();
        // A pager without an adapter gives no tabs here; the library's setViewPager throws
        // IllegalStateException instead.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(dp(12), 0, dp(12), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tab);
        }
        selectTab(vp.getCurrentItem());
    }

    private void selectTab(int position) {
        currentTab = position;
        for (int i = 0; i < tabViews.size(); i++) {
            boolean selected = i == position;
            TextView tab = tabViews.get(i);
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
        if (position >= 0 && position < tabViews.size()) {
            final TextView tab = tabViews.get(position);
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentTab >= 0 && currentTab < tabViews.size()) {
            TextView tab = tabViews.get(currentTab);
            int lineHeight = dp(2);
            canvas.drawRect(tab.getLeft() + dp(10), getHeight() - lineHeight, tab.getRight() - dp(10), getHeight(), indicatorPaint);
        }
    }
}
