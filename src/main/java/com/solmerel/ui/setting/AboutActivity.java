/*
 * About screen, reached by the router path /setting/about: it sets the title, shows the installed
 * app version and handles taps on three rows. Tapping the description row opens the system
 * document keyed aboutus.
 */
package com.solmerel.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.router.MyRouter;

/**
 * 关于聚优帮页面
 */
@Route(path = "/setting/about")
public class AboutActivity extends BaseActivity {
    @BindView(R.id.ll_desc)
    LinearLayout llDesc;
    @BindView(R.id.ll_score)
    LinearLayout llScore;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.tv_versionName)
    TextView tvVersionName;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_about);
        initTitlebar();
    }

    @Override
    protected void initView() {
        tv_title.setText("关于聚优帮");
        // Joins the prefix with the version name: a version name of 2.3.1 shows 版本号v2.3.1.
        tvVersionName.setText("版本号v" + AppUtils.getAppVersionName());
    }

    @OnClick({R.id.ll_desc, R.id.ll_feedback, R.id.ll_score})
    public void onViewClicked(View view) {
        // One handler serves all three bound rows and tells them apart by view id.
        switch (view.getId()) {

            case R.id.ll_desc:
                //应用简介
                MyRouter.SYS_DOC("aboutus");
                break;
            case R.id.ll_score:
                break;
            case R.id.ll_feedback:
                break;
        }
    }
}
