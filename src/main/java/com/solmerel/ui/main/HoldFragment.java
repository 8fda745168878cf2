package com.solmerel.ui.main;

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
        // The tag is kept only in this field and not in the arguments. A fragment the system
        // recreates therefore has mTag null.
        holdFragment.mTag = tag;
        return holdFragment;
    }

    @BindView(R.id.tv_kotlin_test)
    TextView tvKotlinTest;

    @Override
    protected void initView(View contentView) {
        tvKotlinTest.setText(mTag);
    }
}
