// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.GSYVideoManager): the one shared playback slot.
// It tracks which player is playing so screens can pause, resume and release it. Written from this
// project's callers.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;

public final class GSYVideoManager {

    private static WeakReference<StandardGSYVideoPlayer> sCurrent = new WeakReference<>(null);
    private static boolean sPausedByManager;

    private GSYVideoManager() {
    }

    /**
     * Called by a player that starts playing; the player playing before it is paused.
     */
    public static void setCurrent(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer previous = sCurrent.get();
        if (previous != null && previous != player) {
            previous.onVideoPause();
        }
        sCurrent = new WeakReference<>(player);
        sPausedByManager = false;
    }

    public static void onPause() {
        StandardGSYVideoPlayer player = sCurrent.get();
        if (player != null && player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) {
            player.onVideoPause();
            sPausedByManager = true;
        }
    }

    public static void onResume() {
        StandardGSYVideoPlayer player = sCurrent.get();
        if (player != null && sPausedByManager && player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PAUSE) {
            player.onVideoResume();
        }
        sPausedByManager = false;
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = sCurrent.get();
        if (player != null) {
            player.onVideoReset();
        }
        sCurrent = new WeakReference<>(null);
        sPausedByManager = false;
    }
}
