// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.listener): playback progress reports.
// Written from this project's callers.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {

    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
