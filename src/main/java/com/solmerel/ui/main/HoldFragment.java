package com.solmerel.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solmerel.R;
import com.solmerel.base.BaseFragment;

public class HoldFragment extends BaseFragment {

    @Override
    protected int initContentView() {
        return R.layout.test_layout;
    }

    private String mTag;

    public static Fragment getIns(String tag) {
        HoldFragment holdFragment = new HoldFragment();
        // The tag is kept in this field and in the arguments. A fragment the system
        // recreates reads it back from the arguments.
        holdFragment.mTag = tag;
        Bundle args = new Bundle();
        args.putString("tag", tag);
        holdFragment.setArguments(args);
        return holdFragment;
    }

    @BindView(R.id.tv_kotlin_test)
    TextView tvKotlinTest;

    @Override
    protected void initView(View contentView) {
        if (mTag == null && getArguments() != null) {
            mTag = getArguments().getString("tag");
        }
        tvKotlinTest.setText(mTag);
    }
}
