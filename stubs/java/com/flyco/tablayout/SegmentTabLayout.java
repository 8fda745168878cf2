// Stand-in for FlycoTabLayout (com.flyco.tablayout): SegmentTabLayout, written from the project's callers.
// A framed row of equal-width text segments built by setTabData; the selected one is filled. Tapping a
// segment selects it and tells the OnTabSelectListener; setCurrentTab only changes the look.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Builds one equal-width segment per title inside a fixed accent-coloured frame and fills the
 * selected segment. Tapping a segment selects it and tells the listener, while setCurrentTab only
 * restyles the segments. This stub ignores the library's tl_ XML attributes and draws no animated
 * indicator.
 */
public class SegmentTabLayout extends LinearLayout {

    private static final int ACCENT_COLOR = 0xFFE8380D;

    private final ArrayList<TextView> tabViews = new ArrayList<>();
    private int currentTab;
    private OnTabSelectListener listener;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(0x00000000);
        frame.setStroke(dp(1), ACCENT_COLOR);
        frame.setCornerRadius(dp(4));
        setBackground(frame);
        setPadding(dp(1), dp(1), dp(1), dp(1));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * An empty array leaves the frame empty here, while the library throws IllegalStateException
     * for null or empty titles.
     */
    public void setTabData(String[] titles) {
        removeAllViews();
        tabViews.clear();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tab.setPadding(dp(8), dp(4), dp(8), dp(4));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tab);
        }
        if (currentTab >= titles.length) {
            currentTab = 0;
        }
        updateTabStyles();
    }

    private void onTabClick(int position) {
        if (position == currentTab) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
        } else {
            setCurrentTab(position);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabStyles();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabViews.size(); i++) {
            boolean selected = i == currentTab;
            TextView tab = tabViews.get(i);
            tab.setSelected(selected);
            tab.setTextColor(selected ? 0xFFFFFFFF : ACCENT_COLOR);
            tab.setBackgroundColor(selected ? ACCENT_COLOR : 0x00000000);
        }
    }
}
