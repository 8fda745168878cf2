// Stand-in for FlycoTabLayout (com.flyco.tablayout): CommonTabLayout, written from the project's callers.
// A row of equal-width tabs built by setTabData. Each tab is a TextView (title, icon above it) in a
// cell that also holds a badge TextView, shown by showMsg and hidden by hideMsg. Tapping a tab selects
// it and tells the OnTabSelectListener; setCurrentTab only changes which tab looks selected.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Builds one equal-width cell per entry in setTabData, with an icon-over-title TextView and a
 * badge. Tapping a cell selects it and tells the listener, while setCurrentTab only restyles the
 * tabs. In this stub the colours and sizes are fixed, and XML attributes go only to LinearLayout,
 * whereas the library reads its tl_ attributes and draws an indicator. The badge is a plain
 * TextView, not the library's MsgView.
 */
public class CommonTabLayout extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFFE8380D;
    private static final int UNSELECTED_COLOR = 0xFF666666;

    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private final ArrayList<TextView> titleViews = new ArrayList<>();
    private final ArrayList<TextView> msgViews = new ArrayList<>();
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * An empty list just leaves the row without tabs here, while the library throws
     * IllegalStateException for a null or empty list.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        tabEntities.clear();
        tabEntities.addAll(tabEntitys);
        removeAllViews();
        titleViews.clear();
        msgViews.clear();
        for (int i = 0; i < tabEntities.size(); i++) {
            final int position = i;
            FrameLayout cell = new FrameLayout(getContext());

            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setText(tabEntities.get(i).getTabTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setCompoundDrawablePadding(dp(2));
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            cell.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            TextView msg = new TextView(getContext());
            msg.setGravity(Gravity.CENTER);
            msg.setTextColor(0xFFFFFFFF);
            msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(0xFFFF2D2D);
            badge.setCornerRadius(dp(9));
            msg.setBackground(badge);
            msg.setVisibility(GONE);
            FrameLayout.LayoutParams msgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            msgParams.topMargin = dp(2);
            msgParams.leftMargin = dp(28);
            cell.addView(msg, msgParams);

            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            titleViews.add(title);
            msgViews.add(msg);
        }
        if (currentTab >= tabEntities.size()) {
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

    private void updateTabStyles() {
        for (int i = 0; i < titleViews.size(); i++) {
            boolean selected = i == currentTab;
            TextView title = titleViews.get(i);
            CustomTabEntity entity = tabEntities.get(i);
            title.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            title.setSelected(selected);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            title.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }

    /** Shows the badge on a tab: the number (99+ above 99), or a plain dot when num is 0 or less. */
    public void showMsg(int position, int num) {
        TextView msg = msgViews.get(position);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) msg.getLayoutParams();
        if (num <= 0) {
            msg.setText("");
            msg.setPadding(0, 0, 0, 0);
            msg.setMinWidth(0);
            lp.width = dp(8);
            lp.height = dp(8);
        } else {
            msg.setText(num > 99 ? "99+" : String.valueOf(num));
            msg.setPadding(dp(5), 0, dp(5), 0);
            msg.setMinWidth(dp(16));
            lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            lp.height = dp(16);
        }
        msg.setLayoutParams(lp);
        msg.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        msgViews.get(position).setVisibility(GONE);
    }

    /** The badge view of a tab. */
    public TextView getMsgView(int position) {
        return msgViews.get(position);
    }
}
