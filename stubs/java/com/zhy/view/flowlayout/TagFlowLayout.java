// Stand-in for FlowLayout (com.zhy.view.flowlayout.TagFlowLayout): a FlowLayout filled from a
// TagAdapter that reports taps on its tags. Written from this project's callers.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TagFlowLayout extends FlowLayout {

    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the tags with one view per adapter item.
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            ViewGroup.LayoutParams lp = tagView.getLayoutParams();
            addView(tagView, lp != null ? generateLayoutParams(lp) : generateDefaultLayoutParams());
            tagView.setOnClickListener(v -> {
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                }
            });
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
