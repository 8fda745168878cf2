/*
 * Keeps a clear icon in the right compound-drawable slot in step with focus and text.
 * onFocusChanged and onTextChanged show it only while the field has focus and text, and
 * onTouchEvent treats an ACTION_UP inside the icon's column as a request to empty the field. The
 * icon is removed and re-added through setCompoundDrawables rather than hidden, so its presence in
 * slot 2 is what marks it as shown.
 */
package com.galvero.baseproject.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EditText with a clear button at its right end, shown while it has focus and text; a tap on
 * the button empties the field. The button is the layout's drawableRight, else a system icon.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;
    /**
     * Mirrors focus so onTextChanged knows whether to show the icon; it is false during
     * construction, so text set by the superclass constructor never reaches mClearDrawable before
     * it is assigned.
     */
    private boolean mFocused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        }
        // 1.2 times the text size, so 20 px text gives a 24 px square; setCompoundDrawables needs
        // these explicit bounds.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon's column lies between the total right padding, which includes the drawable,
            // and the plain right padding.
            boolean onIcon = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (onIcon) {
                // Emptying the text fires onTextChanged, which removes the icon.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        mFocused = focused;
        setClearIconVisible(focused && length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mFocused) {
            setClearIconVisible(text.length() > 0);
        }
    }
}
