// Stand-in for Alibaba Baichuan (com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams): the
// affiliate parameters of a trade page. The app only ever passes null, so it holds nothing.
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {
}
