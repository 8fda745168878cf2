package com.solmerel.views.type;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView nested in another list's row: it measures to its full content height, so
 * every group and child shows without its own scrolling.
 */
public class CustomExpandableListView extends ExpandableListView {

    public CustomExpandableListView(Context context) {
        super(context);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
