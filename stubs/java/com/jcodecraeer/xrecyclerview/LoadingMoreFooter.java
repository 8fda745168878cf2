// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): LoadingMoreFooter, written from the project's
// callers. The last row of an XRecyclerView: a spinner and "loading" text while a page loads, nothing
// when idle, and the no-more hint once the list is told there are no more pages (which also stops
// XRecyclerView from asking for more until the next refreshComplete).
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingMoreFooter extends LinearLayout {

    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    private static final String LOADING_TEXT = "正在加载...";

    private ProgressBar progressBar;
    private TextView textView;
    private String noMoreHint = "没有更多了";
    private int state = STATE_COMPLETE;

    public LoadingMoreFooter(Context context) {
        this(context, null);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setTextColor(0xFF999999);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setText(LOADING_TEXT);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding;
        addView(textView, textParams);
        setVisibility(GONE);
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
        if (state == STATE_NOMORE) {
            textView.setText(hint);
        }
    }

    public void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_LOADING:
                progressBar.setVisibility(View.VISIBLE);
                textView.setText(LOADING_TEXT);
                setVisibility(VISIBLE);
                break;
            case STATE_NOMORE:
                progressBar.setVisibility(View.GONE);
                textView.setText(noMoreHint);
                setVisibility(VISIBLE);
                break;
            default:
                textView.setText(LOADING_TEXT);
                setVisibility(GONE);
                break;
        }
    }

    int getState() {
        return state;
    }
}
