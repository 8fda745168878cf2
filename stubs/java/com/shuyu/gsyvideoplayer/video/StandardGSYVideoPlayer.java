// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer): a video player
// is a device/renderer, so this view decodes nothing. It keeps the URL and settings it is given and a
// playback state (tapping the view plays or pauses), shows a title, a back button, a play button
// and a fullscreen button, and logs (tag "GSYVideoPlayer") what it is asked to do. Written from this
// project's callers.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

import java.io.File;
import java.util.Map;

/**
 * Keeps the URL, the settings and a three-value playback state whose start-button icon follows
 * each change, and registers with GSYVideoManager when play begins or resumes, so the manager can
 * pause the player that was playing before.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private static final String TAG = "GSYVideoPlayer";

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    private final TextView mTitleTextView;
    private final ImageView mBackButton;
    private final ImageView mStartButton;
    private final ImageView mFullscreenButton;

    private String mUrl;
    private boolean mCacheWithPlay;
    private int mCurrentState = CURRENT_STATE_NORMAL;
    private GSYVideoProgressListener mProgressListener;
    private String mPlayTag = "";
    private int mPlayPosition = -1;
    private boolean mAutoFullWithSize;
    private boolean mReleaseWhenLossAudio = true;
    private boolean mShowFullAnimation = true;
    private boolean mIsTouchWiget = true;
    private boolean mFullscreen;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);

        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setSingleLine(true);
        mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size, Gravity.TOP);
        titleLp.leftMargin = size;
        addView(mTitleTextView, titleLp);

        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(mBackButton, new LayoutParams(size, size, Gravity.TOP | Gravity.START));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(v -> togglePlay());
        addView(mStartButton, new LayoutParams(size, size, Gravity.CENTER));

        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(mFullscreenButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));

        setOnClickListener(v -> togglePlay());
    }

    /**
     * Keeps the video to play later (when tapped); nothing is loaded now.
     */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData,
                             String title) {
        mUrl = url;
        mCacheWithPlay = cacheWithPlay;
        mCurrentState = CURRENT_STATE_NORMAL;
        mTitleTextView.setText(title);
        Log.i(TAG, "set up " + url + " cacheWithPlay=" + cacheWithPlay
                + (cachePath != null ? " cachePath=" + cachePath : "")
                + (mapHeadData != null ? " headers=" + mapHeadData.keySet() : ""));
        return true;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /**
     * Records the fullscreen request (there is no renderer to move) and returns this player.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        mFullscreen = true;
        Log.i(TAG, "fullscreen " + mUrl + " (tag " + mPlayTag + ", actionBar=" + actionBar
                + ", statusBar=" + statusBar + ", animated=" + mShowFullAnimation
                + ", autoFullWithSize=" + mAutoFullWithSize + ")");
        return this;
    }

    /**
     * The listener is stored but never called here, because nothing plays; the library reports
     * playback progress through it.
     */
    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mProgressListener = listener;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    /**
     * Whether swipe gestures (seek, volume, brightness) act on the inline player; this stand-in only
     * reacts to taps, which stay on either way.
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    private void togglePlay() {
        if (mUrl == null) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else {
            GSYVideoManager.setCurrent(this);
            setState(CURRENT_STATE_PLAYING);
            Log.i(TAG, "play " + mUrl + " (tag " + mPlayTag + ", position " + mPlayPosition
                    + ", cacheWithPlay=" + mCacheWithPlay + ", releaseWhenLossAudio=" + mReleaseWhenLossAudio + ")");
        }
    }

    /**
     * Back to the state before playing, at the start of the video.
     */
    public void onVideoReset() {
        mFullscreen = false;
        setState(CURRENT_STATE_NORMAL);
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PAUSE);
            Log.i(TAG, "pause " + mUrl);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            GSYVideoManager.setCurrent(this);
            setState(CURRENT_STATE_PLAYING);
            Log.i(TAG, "resume " + mUrl);
        }
    }

    private void setState(int state) {
        mCurrentState = state;
        mStartButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
