/*
 * Shows the text of a scanned QR code, passed in the "qrcodeString" extra, under a title holding
 * the app's name. The screen is reached through the router path "/qrcode/1".
 */
package com.solmerel.ui;

import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.galvero.baseproject.utils.StringUtil;

/**
 * 识别扫描的二维码
 */
@Route(path = "/qrcode/1")
public class QrcodeStringActivity extends BaseActivity {
    @BindView(R.id.tv_scanString)
    TextView tvScanString;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_qrcode_distinguish);
        initTitlebar();
    }

    @Override
    protected void initView() {
        // AppUtils reads the label of the running app, so the title follows the installed app's
        // name.
        String appName = AppUtils.getAppName();
        tv_title.setText(StringUtil.getStrNoCareNull(appName));

        String qrcodeString = getIntent().getStringExtra("qrcodeString");

        tvScanString.setText(StringUtil.getStrNoCareNull(qrcodeString));
    }
}
