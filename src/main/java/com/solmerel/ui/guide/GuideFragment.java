/*
 * One page of the first-run guide: newInstance records which tag the page shows, initView turns
 * that tag into a background image, and the click handler hands control to the hosting
 * SplashActivity's checkUpdate. When the host is not a SplashActivity or checkUpdate throws, the
 * click routes straight to MyRouter.MAIN() instead. The tag is kept both in a field and in the
 * fragment arguments so it survives the system recreating the fragment.
 */
package com.solmerel.ui.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solmerel.R;
import com.solmerel.base.BaseFragment;
import com.solmerel.router.MyRouter;

public class GuideFragment extends BaseFragment {
    public static final String TAG_1 = "_tag1";
    public static final String TAG_2 = "_tag2";
    public static final String TAG_3 = "_tag3";
    public static final String TAG_4 = "_tag4";
    @BindView(R.id.bgr)
    ImageView mBgr;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.btn_jump)
    TextView mBtnJump;
    @BindView(R.id.btn_start)
    TextView mBtnStart;
    Unbinder unbinder;
    private String mTag;

    public static GuideFragment newInstance(String tag) {
        GuideFragment fragment = new GuideFragment();
        // Set directly for the fresh instance; after the system recreates the fragment this field
        // starts null and initView restores it from the "tag" argument stored below.
        fragment.mTag = tag;
        Bundle args = new Bundle();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int initContentView() {
        return R.layout.fragment_guide;
    }

    @Override
    protected void initView(View contentView) {
        // Recovery path for a recreated fragment, whose field was not carried over.
        if (mTag == null && getArguments() != null) {
            mTag = getArguments().getString("tag");
        }
        // Guard is needed because a switch on a null String throws NullPointerException.
        if (mTag != null) {
            // A tag matching no case leaves the layout's default image and iv_start visibility
            // untouched; the three handled tags differ only in the image.
            switch (mTag) {
                case TAG_1:
                    mBgr.setImageResource(R.drawable.guide_1);
                    ivStart.setVisibility(View.GONE);
                    break;
                case TAG_2:
                    mBgr.setImageResource(R.drawable.guide_2);
                    ivStart.setVisibility(View.GONE);
                    break;
                case TAG_3:
                    mBgr.setImageResource(R.drawable.guide_3);
                    ivStart.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @OnClick({R.id.btn_jump, R.id.iv_start, R.id.btn_start, R.id.bgr})
    public void onViewClicked(View view) {
        // Each button disables itself before leaving the guide so a second tap cannot start
        // checkUpdate again; the background tap does not disable anything.
        switch (view.getId()) {
            case R.id.iv_start:
                ivStart.setEnabled(false);
                try {
                    ((SplashActivity) getActivity()).checkUpdate();
                } catch (Exception e) {
                    MyRouter.MAIN();
                }
                break;
            case R.id.btn_jump:
                mBtnJump.setEnabled(false);
                try {
                    ((SplashActivity) getActivity()).checkUpdate();
                } catch (Exception e) {
                    MyRouter.MAIN();
                }
                break;
            case R.id.bgr:
                // A background tap leaves the guide only on the third page; on earlier pages it
                // does nothing.
                if (TAG_3.equals(mTag)) {
                    try {
                        ((SplashActivity) getActivity()).checkUpdate();
                    } catch (Exception e) {
                        MyRouter.MAIN();
                    }
                }
                break;
            case R.id.btn_start:
                mBtnStart.setEnabled(false);
                try {
                    ((SplashActivity) getActivity()).checkUpdate();
                } catch (Exception e) {
                    MyRouter.MAIN();
                }
                break;
        }
    }

}
