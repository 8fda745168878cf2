package com.galvero.baseproject.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebViewClient of a BridgeWebView: when a page finishes loading it injects the page side of
 * the bridge. Subclasses that override onPageFinished must call super.
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    /**
     * Bridge messages travel through the JavaScript interface, not through URLs, so "yy://" links
     * (the scheme reserved for the bridge) are swallowed and all others load as usual.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return url != null && url.startsWith("yy://");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectBridge();
    }
}
