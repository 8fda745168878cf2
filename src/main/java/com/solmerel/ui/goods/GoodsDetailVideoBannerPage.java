/*
 * Shows one page of the goods-detail banner: a video player with a cover image when the page has a
 * video path, otherwise a single still image. newInstance puts the position and both paths into
 * the fragment arguments, and initView reads them back from there to choose and set up the views.
 * The cover image stays on top until the player reports progress above zero. The lifecycle
 * callbacks forward pause, resume and release to the static GSYVideoManager, and pauseVideo lets
 * the host stop this page's player.
 */
package com.solmerel.ui.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solmerel.R;
import com.solmerel.base.BaseFragment;
import com.solmerel.beans.GoodsDetailBean;
import com.solmerel.utils.glide.GlideUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GoodsDetailVideoBannerPage extends BaseFragment {


    /**
     * Null until initView runs, which is why pauseVideo checks it before use.
     */
    StandardGSYVideoPlayer gsyVideoPlayer;
    /**
     * Copied from the "position" argument in initView; used for the player's play tag and play
     * position.
     */
    int position;
    private String url;
    private GoodsDetailBean.PicsBean bean;
    ImageView iv_gd_banner;

    /**
     * The bean's image and video paths are kept in the Bundle so initView can read them after the
     * page is restored.
     */
    public static GoodsDetailVideoBannerPage newInstance(int position, GoodsDetailBean.PicsBean bean) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("path", bean.path);
        args.putString("videoPath", bean.videoPath);
        GoodsDetailVideoBannerPage fragment = new GoodsDetailVideoBannerPage();
        fragment.bean = bean;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initContentView() {
        return R.layout.item_localbanner;
    }

    @Override
    protected void initView(View contentView) {
        position = getArguments().getInt("position");
        url = getArguments().getString("path");
        gsyVideoPlayer = contentView.findViewById(R.id.detail_player);
        iv_gd_banner = contentView.findViewById(R.id.iv_gd_banner);
        ImageView iv_gd_banner2 = contentView.findViewById(R.id.iv_gd_banner2);
        String videoPath = getArguments().getString("videoPath");
        // An empty or missing videoPath chooses the image-only branch, so the player is never set
        // up.
        if (!TextUtils.isEmpty(videoPath)) {
            // Lazy setup records the source without preparing playback, so an unseen banner page
            // does no video work.
            gsyVideoPlayer.setUpLazy(videoPath, true, null, null, "");
            //隐藏title
            gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
            //隐藏返回键
            gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
            gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gsyVideoPlayer.startWindowFullscreen(getContext(), false, true);
                }
            });
            // Once playback has made progress, the cover image loaded below is hidden so the video
            // shows through.
            gsyVideoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
                @Override
                public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                    if (progress > 0) {
                        iv_gd_banner2.setVisibility(View.GONE);
                    }
                }
            });
            // Position 2, for example, gives the tag "TAG_2", which keeps each banner page's
            // player distinct in the manager.
            gsyVideoPlayer.setPlayTag("TAG_" + position);
            gsyVideoPlayer.setPlayPosition(position);
            gsyVideoPlayer.setAutoFullWithSize(true);
            gsyVideoPlayer.setReleaseWhenLossAudio(false);
            gsyVideoPlayer.setShowFullAnimation(true);
            // Turns off touch gestures on the player in normal mode.
            gsyVideoPlayer.setIsTouchWiget(false);
            gsyVideoPlayer.setVisibility(View.VISIBLE);
            iv_gd_banner.setVisibility(View.VISIBLE);
            GlideUtil.load(getContext(), url, iv_gd_banner2);
        } else {
            gsyVideoPlayer.setVisibility(View.GONE);
            iv_gd_banner.setVisibility(View.VISIBLE);
            GlideUtil.load(getContext(), url, iv_gd_banner);
        }
    }

    public void pauseVideo() {
        if (null != gsyVideoPlayer) {
            // Reset comes first, so the player goes back to its initial state before the pause is
            // applied.
            gsyVideoPlayer.onVideoReset();
            gsyVideoPlayer.onVideoPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // These static manager calls are not tied to this page's gsyVideoPlayer field.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every video held by the manager, not only this page's player.
        GSYVideoManager.releaseAllVideos();
    }
}
