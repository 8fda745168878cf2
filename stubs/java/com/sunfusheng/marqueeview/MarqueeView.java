// Stand-in for MarqueeView (com.sunfusheng.marqueeview): a ViewFlipper that shows one line of text
// at a time, sliding up to the next every few seconds, and reports taps with the line's position.
// Written from this project's callers.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class MarqueeView extends ViewFlipper {

    private static final int INTERVAL_MS = 3000;
    private static final int ANIM_MS = 500;

    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL_MS);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_MS);
        return animation;
    }

    /**
     * Shows the given lines one by one, starting with the first; flipping runs when there are two or
     * more.
     */
    public void startWithList(List<? extends CharSequence> notices) {
        stopFlipping();
        removeAllViews();
        if (notices == null) {
            return;
        }
        for (int i = 0; i < notices.size(); i++) {
            final int position = i;
            final TextView textView = new TextView(getContext());
            textView.setText(notices.get(i));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            textView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, textView);
                }
            });
            addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        if (notices.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
