/*
 * Forwards every scroll position change of a ScrollView to at most one listener, after the
 * superclass has handled it, passing the view itself with the new and old offsets.
 */
package com.galvero.baseproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll position change to a listener.
 */
public class ObservableScrollView extends ScrollView {

    public interface OnScollChangedListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private OnScollChangedListener onScollChangedListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept; setting another replaces it, and null stops the reports.
     */
    public void setOnScollChangedListener(OnScollChangedListener listener) {
        this.onScollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (onScollChangedListener != null) {
            // Fires for drags, flings and programmatic scrolls alike, since all of them pass
            // through onScrollChanged.
            onScollChangedListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
