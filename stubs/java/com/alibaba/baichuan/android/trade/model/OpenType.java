// Stand-in for Alibaba Baichuan (com.alibaba.baichuan.android.trade.model.OpenType): how a trade
// page is opened.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    /** The native client when there is one, else a web page. */
    Auto,
    /** The native client only (see AlibcShowParams.setNativeOpenFailedMode for the fallback). */
    Native
}
