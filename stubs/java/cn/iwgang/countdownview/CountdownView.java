// Stand-in for CountdownView (cn.iwgang.countdownview): a TextView that counts down to zero, showing
// the time left as HH:mm:ss (hours may pass 24), and tells a listener when it reaches zero. Written
// from this project's callers.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CountdownView extends TextView {

    private static final long TICK_MS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mEndAt;
    private boolean mRunning;
    private OnCountdownEndListener mOnCountdownEndListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            long remain = mEndAt - SystemClock.elapsedRealtime();
            if (remain <= 0) {
                mRunning = false;
                show(0);
                if (mOnCountdownEndListener != null) {
                    mOnCountdownEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            show(remain);
            // Next tick on the next whole second of the time left.
            long delay = remain % TICK_MS;
            mHandler.postDelayed(this, delay == 0 ? TICK_MS : delay);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts counting down from this many milliseconds, replacing any countdown in progress; zero or
     * less ends at the first tick.
     */
    public void start(long millisecond) {
        mHandler.removeCallbacks(mTick);
        mEndAt = SystemClock.elapsedRealtime() + millisecond;
        mRunning = true;
        show(Math.max(0, millisecond));
        mHandler.post(mTick);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        mOnCountdownEndListener = onCountdownEndListener;
    }

    private void show(long remain) {
        // Rounded up, so the last second shows 00:00:01 until it has passed.
        long seconds = (remain + TICK_MS - 1) / TICK_MS;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
