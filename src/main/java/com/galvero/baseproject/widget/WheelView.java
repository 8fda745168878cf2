/*
 * Draws the adapter's items as rows of fixed height with the current item centred, while
 * scrollOffset shifts every row as it moves. Drags call moveItems directly; a fling runs a
 * Scroller that computeScroll drains frame by frame into moveItems. moveItems turns each whole row
 * passed into a change of currentItem, holds the wheel at both ends and notifies listeners. When
 * motion stops, snap animates scrollOffset back to zero, and stopScrolling cancels both the
 * scroller and that animation. currentItem stays within 0 to count-1 whenever the adapter has
 * items.
 */
package com.galvero.baseproject.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.galvero.baseproject.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the selected item sits in the middle band between two lines, the
 * neighbours above and below fade under the shadows. Drag, fling or tap an item to choose it.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    /**
     * How many rows the measured height holds; onDraw paints one more row beyond each end of that
     * window.
     */
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /** Offset of the items from their rest position, in px; positive moves them down. */
    private float scrollOffset;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * From the outer edge to the middle: opaque white fading to transparent, so the neighbours
     * fade more the further they are from the band.
     */
    private int[] shadowColors = {0xFFFFFFFF, 0xAAFFFFFF, 0x00FFFFFF};
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private ValueAnimator snapAnimator;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * Y of the previous touch event; MOVE applies only the difference since then.
     */
    private float lastY;
    /**
     * Where the gesture began; only the distance from here decides whether it has become a drag.
     */
    private float downY;
    /**
     * False for a tap, in which case UP picks the tapped row instead of flinging or snapping.
     */
    private boolean dragged;
    /**
     * The Scroller's Y at the previous frame; a fling starts at 0, so computeScroll hands
     * moveItems each frame's change.
     */
    private int lastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        // About one dp, but never under 1 px, so the band lines stay visible on low-density
        // screens.
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        // onDraw uses the shadows without a null check, so they must exist before the first draw.
        buildShadows();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        if (currentItem >= count) {
            // A shorter adapter moves the selection to its last item without telling listeners; an
            // empty one leaves 0.
            currentItem = Math.max(0, count - 1);
        }
        // A running fling or snap belonged to the old items, so it stops and the offset resets.
        stopScrolling();
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        stopScrolling();
        int count = getItemsCount();
        // With no items the selection is left as it is.
        if (count == 0) {
            invalidate();
            return;
        }
        // Out-of-range indexes are clamped: setCurrentItem(99) on 10 items selects 9, and
        // listeners hear only a real change.
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChanged(old, currentItem);
        }
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    /**
     * Colours of the shadows over the wheel's ends, from the outer edge towards the middle.
     */
    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[]{start, middle, end};
        buildShadows();
        invalidate();
    }

    private void buildShadows() {
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        // 2.5 times the text size: with 32 px text the rows are 80 px tall.
        return (int) (textPaint.getTextSize() * 2.5f);
    }

    private void notifyChanged(int oldValue, int newValue) {
        // Iterates over a copy, so a listener may add listeners while being notified.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxText = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            CharSequence text = adapter.getItemText(i);
            if (text != null) {
                maxText = Math.max(maxText, (int) textPaint.measureText(text, 0, text.length()));
            }
        }
        // Widest item text plus padding, with one row height added as extra side room.
        int width = maxText + getPaddingLeft() + getPaddingRight() + getItemHeight();
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact parent size win, caps the size at an AT_MOST limit, and keeps
        // the desired size when the parent sets no limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float textWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moves the baseline so the text's vertical middle lands on y: with ascent -30 and descent
        // 8, the shift is 11.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;

        // One row beyond each half of the visible window, so a row sliding in from an edge is
        // already drawn: with 5 visible items, i runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= getItemsCount()) {
                continue;
            }
            CharSequence text = adapter.getItemText(index);
            if (text == null) {
                continue;
            }
            // Row i's centre is the middle plus i rows, with all rows shifted together by
            // scrollOffset.
            float y = centerY + i * itemHeight + scrollOffset;
            // The row whose centre lies within half a row of the middle is drawn dark, the rest
            // grey.
            boolean selected = Math.abs(y - centerY) < itemHeight / 2f;
            textPaint.setColor(selected ? 0xFF333333 : 0xFF888888);
            // Text wider than the padded width is cut short with an ellipsis.
            CharSequence shown = TextUtils.ellipsize(text, textPaint, textWidth, TextUtils.TruncateAt.END);
            canvas.drawText(shown, 0, shown.length(), centerX, y + baselineShift, textPaint);
        }

        float bandTop = centerY - itemHeight / 2f;
        float bandBottom = centerY + itemHeight / 2f;
        // Drawn after the text, so each shadow covers the rows from its edge up to the band.
        topShadow.setBounds(0, 0, getWidth(), (int) bandTop);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, (int) bandBottom, getWidth(), getHeight());
        bottomShadow.draw(canvas);
        canvas.drawLine(0, bandTop, getWidth(), bandTop, linePaint);
        canvas.drawLine(0, bandBottom, getWidth(), bandBottom, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        // One tracker per gesture, released on UP or CANCEL.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any fling or snap and drops the partial offset, so the current
                // item jumps back to centre under the finger.
                stopScrolling();
                lastY = downY = event.getY();
                dragged = false;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement within touchSlop may still be a tap; once past it, the gesture stays a
                // drag to its end.
                if (!dragged && Math.abs(event.getY() - downY) > touchSlop) {
                    dragged = true;
                }
                if (dragged) {
                    // Only the change since the previous event is applied, so the distance moved
                    // within the slop is never replayed.
                    moveItems(event.getY() - lastY);
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 1000 gives pixels per second, the unit Scroller.fling takes.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                if (!dragged) {
                    // The number of rows from the middle to the touch, rounded: with 80 px rows, a
                    // tap 170 px below centre gives round(2.125) = 2, two items further down.
                    int steps = Math.round((event.getY() - getHeight() / 2f) / getItemHeight());
                    setCurrentItem(currentItem + steps);
                    performClick();
                } else if (Math.abs(velocity) > minFlingVelocity) {
                    lastScrollerY = 0;
                    // Starts at Y 0 with wide bounds; computeScroll uses only frame-to-frame
                    // differences, and an end of the list stops the fling through moveItems.
                    scroller.fling(0, 0, 0, (int) velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postInvalidateOnAnimation();
                } else {
                    snap();
                }
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles where it is, without a fling.
                snap();
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        // Consumes the whole gesture, so MOVE and UP keep arriving.
        return true;
    }

    /**
     * Called from onTouchEvent on a tap, which runs any click listener set on the wheel.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void computeScroll() {
        // The view calls this while drawing; with no fling running there is nothing to do.
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Passes only this frame's change; moveItems returns false once an end holds the
            // wheel.
            boolean moved = moveItems(y - lastScrollerY);
            lastScrollerY = y;
            if (moved && !scroller.isFinished()) {
                postInvalidateOnAnimation();
                return;
            }
        }
        // Reached when the fling runs out or hits an end: stop the scroller and settle into the
        // band.
        scroller.forceFinished(true);
        snap();
    }

    /**
     * Moves the items by dy px, selecting a neighbour each time one passes the middle. Returns
     * false once an end of the list holds the wheel back.
     */
    private boolean moveItems(float dy) {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        scrollOffset += dy;
        // Whole rows passed are counted from the rounded offset: with 80 px rows, an offset of 45
        // rounds to 1, so the item above becomes current and 80 px are taken back, leaving -35.
        int steps = Math.round(scrollOffset / itemHeight);
        if (steps != 0) {
            // Clamped to the list, so at an end only the rows actually passed leave the offset;
            // the rest is held back by the limits below.
            int target = Math.max(0, Math.min(count - 1, currentItem - steps));
            scrollOffset -= (currentItem - target) * itemHeight;
            if (target != currentItem) {
                int old = currentItem;
                currentItem = target;
                notifyChanged(old, currentItem);
            }
        }
        boolean free = true;
        float limit = itemHeight / 2f;
        // At either end the offset may reach half a row and no further, so the first or last item
        // cannot leave the band.
        if (currentItem == 0 && scrollOffset > limit) {
            scrollOffset = limit;
            free = false;
        }
        if (currentItem == count - 1 && scrollOffset < -limit) {
            scrollOffset = -limit;
            free = false;
        }
        invalidate();
        // False tells computeScroll to stop the fling.
        return free;
    }

    /**
     * Settles the selected item back into the middle band.
     */
    private void snap() {
        // Already centred, so no animation is needed.
        if (scrollOffset == 0) {
            return;
        }
        // Runs for 150 ms from the current offset to 0; the field is kept so stopScrolling can
        // cancel it.
        snapAnimator = ValueAnimator.ofFloat(scrollOffset, 0f);
        snapAnimator.setDuration(150);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        snapAnimator.start();
    }

    private void stopScrolling() {
        scroller.forceFinished(true);
        if (snapAnimator != null) {
            snapAnimator.cancel();
            snapAnimator = null;
        }
        // Drops any partial offset, so the current item is drawn centred.
        scrollOffset = 0;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            // recycle hands the tracker back to the system; the null makes the next gesture obtain
            // a new one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
