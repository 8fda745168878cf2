// Stand-in for Alibaba Baichuan (com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback):
// told when AlibcTrade.openByUrl cannot show the page. The stand-in completes no trade, so failure
// is the only outcome it reports.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeCallback {
    void onFailure(int code, String msg);
}
