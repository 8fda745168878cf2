package com.solmerel.ui.main;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.solmerel.utils.Logger;
import com.solmerel.utils.ToastUtil;

/**
 * Result of opening a Taobao page through Baichuan: a failure is logged and told to the user.
 */
public class DemoTradeCallback implements AlibcTradeCallback {

    @Override
    public void onFailure(int code, String msg) {
        Logger.error("alibc trade failure: " + code + " " + msg);
        ToastUtil.show("打开淘宝页面失败");
    }
}
