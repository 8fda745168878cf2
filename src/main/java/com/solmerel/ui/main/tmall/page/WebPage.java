package com.solmerel.ui.main.tmall.page;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solmerel.ui.search.page.BasePage;

/**
 * Shows one tutorial (HTML from /api/app/searchinfo) in a WebView sized to its content inside the
 * tab's NestedScrollView, which is brought back to the top once the page is drawn.
 */
public class WebPage extends BasePage {
    private final Context context;
    private final NestedScrollView scrollView;
    private WebView webView;

    public WebPage(Context context, NestedScrollView scrollView) {
        this.context = context;
        this.scrollView = scrollView;
    }

    @Override
    public View initView() {
        webView = new WebView(context);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (scrollView != null) {
                    scrollView.scrollTo(0, 0);
                }
            }
        });
        return webView;
    }

    public void initData(String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
