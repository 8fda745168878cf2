// Stand-in for Alibaba Baichuan (com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType):
// what to do when the native Taobao client cannot open a page.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    /** Open the page in the browser instead. */
    AlibcNativeFailModeJumpBROWER
}
