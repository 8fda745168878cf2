/*
 * A TextView that counts down once per second after countDown() is called, disabled and showing
 * the seconds left. When the count reaches zero, or resume() is called, it is enabled again with a
 * resend label. A Runnable reposts itself on a Handler, the isResume flag stops that chain, and
 * detaching from the window removes any pending post.
 */
package com.solmerel.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * @USE 获取验证码时，倒计时控件
 */

public class CountDownTextView extends AppCompatTextView {

    private static final int DEFAULT_COUNT_TIME = 60;
    /**
     * countDownTime stays DEFAULT_COUNT_TIME until setCountDownTime is called. resume() then resets
     * countDown to countDownTime, so every countdown runs from the same start.
     */
    private int countDownTime = DEFAULT_COUNT_TIME;
    private int countDown = DEFAULT_COUNT_TIME;

    private boolean isResume = false;

    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // resume() sets isResume, so a post that is already queued returns without touching
            // the text.
            if (isResume) return;
            // With the default of 60, the first tick shows 59 and the last shows 0, and the tick
            // after that calls resume, about 61 seconds after countDown().
            if (countDown != 0) {
                countDown--;
                setText(countDown + "s后点击");
                setTextColor(0xFFB2B2B2);
                handler.postDelayed(this, 1000);
            } else {
                resume();
            }
        }
    };

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void countDown() {
        isResume = false;
        setEnabled(false);
        handler.postDelayed(runnable, 1000);
    }

    public void resume() {
        isResume = true;
        setText("重新发送");
        setEnabled(true);
        setTextColor(0xFFFA2A3B);
        countDown = countDownTime;
    }

    public void setCountDownTime(int second) {
        countDownTime = second;
        countDown = second;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(runnable);
    }
}
