// Stand-in for Alibaba Baichuan trade pages (com.alibaba.baichuan.android.trade.AlibcTrade): there
// is no Taobao client on this device, so openByUrl always takes the web fallback: it loads the page
// into the given WebView, or else (open type Auto, or Native with the browser fail mode) hands an
// http(s) URL to the browser. Nothing is bought through it.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    private static final String TAG = "AlibcTrade(stand-in)";

    /** Returned when the native client is absent and the page went to the web fallback. */
    public static final int OPENED_IN_WEB = 1;
    /** Returned when the page could not be shown at all (the callback's onFailure is called too). */
    public static final int NOT_OPENED = -1;

    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback callback) {
        Log.i(TAG, "openByUrl " + url + " (native Taobao client absent)");
        if (webView != null) {
            if (webViewClient != null) webView.setWebViewClient(webViewClient);
            if (webChromeClient != null) webView.setWebChromeClient(webChromeClient);
            webView.loadUrl(url);
            return OPENED_IN_WEB;
        }
        boolean browserAllowed = showParams == null || showParams.getOpenType() == OpenType.Auto
                || showParams.getNativeOpenFailedMode() == AlibcFailModeType.AlibcNativeFailModeJumpBROWER;
        boolean webUrl = url != null && (url.startsWith("http://") || url.startsWith("https://"));
        if (activity != null && browserAllowed && webUrl) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return OPENED_IN_WEB;
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no browser for " + url);
            }
        }
        if (callback != null) {
            callback.onFailure(NOT_OPENED, "Taobao client not installed; cannot open " + url);
        }
        return NOT_OPENED;
    }
}
