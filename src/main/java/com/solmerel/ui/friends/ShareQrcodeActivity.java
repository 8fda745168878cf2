/*
 * Registers a screen at the router path /friends/qrcode whose setup hooks are empty, so it does
 * only what BaseActivity's own onCreate does.
 */
package com.solmerel.ui.friends;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solmerel.base.BaseActivity;

@Route(path = "/friends/qrcode")
public class ShareQrcodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {

    }

    @Override
    protected void initView() {

    }


}
