/*
 * ScrollView that checks each vertical scroll change in onScrollChanged and calls the listener set
 * through setScanScrollChangedListener when the offset is at the top or the end of its first
 * child. Nothing is reported until a listener is set.
 */
package com.solmerel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that reports when it reaches its top or its bottom.
 */
public class SmartScrollView extends ScrollView {

    private ISmartScrollChangedListener mSmartScrollChangedListener;

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }

    public SmartScrollView(Context context) {
        super(context);
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
        mSmartScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A missing listener or a purely horizontal change is ignored.
        if (mSmartScrollChangedListener == null || t == oldt) {
            return;
        }
        if (t == 0) {
            mSmartScrollChangedListener.onScrolledToTop();
        } else {
            View content = getChildAt(0);
            // The bottom is reached when the offset plus the view's height covers the content:
            // content 2000px and view 800px report from offset 1200 on, on each further scroll
            // change.
            if (content != null && t + getHeight() >= content.getHeight()) {
                mSmartScrollChangedListener.onScrolledToBottom();
            }
        }
    }
}
