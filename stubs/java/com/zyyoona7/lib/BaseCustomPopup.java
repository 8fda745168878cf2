// Stand-in for EasyPopup (com.zyyoona7.lib.BaseCustomPopup): a PopupWindow set up through chained
// calls, with an optional dim over the window or over a given view while it shows, and placement
// relative to an anchor view. Subclasses set it up in initAttributes and find their views in
// initViews; createPopup builds it. Written from this project's callers.
package com.zyyoona7.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

public abstract class BaseCustomPopup {

    /** Vertical placement against the anchor for showAtAnchorView. */
    public static final int VERTICAL_CENTER = 0;
    public static final int VERTICAL_ABOVE = 1;
    public static final int VERTICAL_BELOW = 2;
    public static final int VERTICAL_ALIGN_TOP = 3;
    public static final int VERTICAL_ALIGN_BOTTOM = 4;
    /** Horizontal placement against the anchor for showAtAnchorView. */
    public static final int HORIZONTAL_CENTER = 0;
    public static final int HORIZONTAL_LEFT = 1;
    public static final int HORIZONTAL_RIGHT = 2;
    public static final int HORIZONTAL_ALIGN_LEFT = 3;
    public static final int HORIZONTAL_ALIGN_RIGHT = 4;

    private final Context mContext;
    private PopupWindow mPopupWindow;
    private View mContentView;
    private int mLayoutId;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mFocusAndOutsideEnable = true;
    private boolean mBackgroundDimEnable;
    private int mAnimationStyle;
    private float mDimValue = 0.7f;
    private int mDimColor = Color.BLACK;
    private ViewGroup mDimView;
    private ViewGroup mDimmedGroup;
    private ColorDrawable mDimDrawable;
    private PopupWindow.OnDismissListener mOnDismissListener;

    protected BaseCustomPopup(Context context) {
        mContext = context;
    }

    protected abstract void initAttributes();

    protected abstract void initViews(View view);

    public BaseCustomPopup setContentView(int layoutId, int width, int height) {
        mLayoutId = layoutId;
        mWidth = width;
        mHeight = height;
        return this;
    }

    /**
     * When true the popup takes focus and closes on a touch outside it or on back.
     */
    public BaseCustomPopup setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        mFocusAndOutsideEnable = focusAndOutsideEnable;
        return this;
    }

    public BaseCustomPopup setBackgroundDimEnable(boolean backgroundDimEnable) {
        mBackgroundDimEnable = backgroundDimEnable;
        return this;
    }

    public BaseCustomPopup setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
        return this;
    }

    /**
     * Opacity of the dim, from 0 (none) to 1.
     */
    public BaseCustomPopup setDimValue(float dimValue) {
        mDimValue = dimValue;
        return this;
    }

    public BaseCustomPopup setDimColor(int dimColor) {
        mDimColor = dimColor;
        return this;
    }

    /**
     * Dims only this view group instead of the whole window.
     */
    public BaseCustomPopup setDimView(ViewGroup dimView) {
        mDimView = dimView;
        return this;
    }

    public BaseCustomPopup createPopup() {
        initAttributes();
        mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        if (mAnimationStyle != 0) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        // A background is what lets outside touches and back close the window.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
        mPopupWindow.setOnDismissListener(this::onPopupWindowDismiss);
        initViews(mContentView);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        return mContentView == null ? null : (V) mContentView.findViewById(viewId);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow == null) {
            return;
        }
        applyDim();
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void showAsDropDown(View anchor) {
        if (mPopupWindow == null) {
            return;
        }
        applyDim();
        mPopupWindow.showAsDropDown(anchor);
    }

    public void showAtAnchorView(View anchor, int verticalGravity, int horizontalGravity) {
        showAtAnchorView(anchor, verticalGravity, horizontalGravity, 0, 0);
    }

    /**
     * Places the popup against the anchor (see the VERTICAL_ and HORIZONTAL_ values), then moves it by
     * x and y pixels.
     */
    public void showAtAnchorView(View anchor, int verticalGravity, int horizontalGravity, int x, int y) {
        if (mPopupWindow == null) {
            return;
        }
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        mContentView.measure(measureSpec(mWidth, metrics.widthPixels), measureSpec(mHeight, metrics.heightPixels));
        int popupWidth = mContentView.getMeasuredWidth();
        int popupHeight = mContentView.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        // Offsets are from the anchor's bottom-left corner, as showAsDropDown takes them.
        int yOff;
        switch (verticalGravity) {
            case VERTICAL_ABOVE:
                yOff = -(anchorHeight + popupHeight);
                break;
            case VERTICAL_BELOW:
                yOff = 0;
                break;
            case VERTICAL_ALIGN_TOP:
                yOff = -anchorHeight;
                break;
            case VERTICAL_ALIGN_BOTTOM:
                yOff = -popupHeight;
                break;
            default:
                yOff = -(anchorHeight + popupHeight) / 2;
                break;
        }
        int xOff;
        switch (horizontalGravity) {
            case HORIZONTAL_LEFT:
                xOff = -popupWidth;
                break;
            case HORIZONTAL_RIGHT:
                xOff = anchorWidth;
                break;
            case HORIZONTAL_ALIGN_LEFT:
                xOff = 0;
                break;
            case HORIZONTAL_ALIGN_RIGHT:
                xOff = anchorWidth - popupWidth;
                break;
            default:
                xOff = (anchorWidth - popupWidth) / 2;
                break;
        }
        applyDim();
        mPopupWindow.showAsDropDown(anchor, xOff + x, yOff + y, Gravity.NO_GRAVITY);
    }

    private static int measureSpec(int size, int screenSize) {
        if (size > 0) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(screenSize, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(screenSize, View.MeasureSpec.AT_MOST);
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Called whenever the popup closes: removes the dim and tells the dismiss listener.
     */
    public void onPopupWindowDismiss() {
        clearDim();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    private void applyDim() {
        if (!mBackgroundDimEnable || mDimmedGroup != null) {
            return;
        }
        ViewGroup group = mDimView;
        if (group == null && mContext instanceof Activity) {
            group = (ViewGroup) ((Activity) mContext).getWindow().getDecorView().getRootView();
        }
        if (group == null) {
            return;
        }
        mDimDrawable = new ColorDrawable(mDimColor);
        mDimDrawable.setBounds(0, 0, group.getWidth(), group.getHeight());
        mDimDrawable.setAlpha((int) (255 * Math.max(0f, Math.min(1f, mDimValue))));
        ViewGroupOverlay overlay = group.getOverlay();
        overlay.add(mDimDrawable);
        mDimmedGroup = group;
    }

    private void clearDim() {
        if (mDimmedGroup != null) {
            mDimmedGroup.getOverlay().remove(mDimDrawable);
            mDimmedGroup = null;
            mDimDrawable = null;
        }
    }
}
