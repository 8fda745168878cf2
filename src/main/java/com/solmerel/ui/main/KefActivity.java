/*
 * Opens a customer-service web page in a WebView with JavaScript, DOM storage, database, app cache
 * and file access turned on, and a progress bar tied to page loading. The URL is the "order_id"
 * intent extra when it is non-empty; otherwise it is the service link of the system info bean.
 */
package com.solmerel.ui.main;

import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.helper.SessionBean;
import com.solmerel.helper.SysInfoBean;

public class KefActivity extends BaseActivity{

    private WebView webKefuView;
    private ProgressBar pb_progress;
    private String orderId;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_kefu);
    }

    @Override
    protected void initView() {
        // Read before anything loads; used directly as the page URL when non-empty.
        orderId = getIntent().getStringExtra("order_id");
        webKefuView = (WebView) findViewById(R.id.webKefuView);
        pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
        webKefuView.getSettings().setJavaScriptEnabled(true);//支持js
        webKefuView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持DOM storage
        webKefuView.getSettings().setDomStorageEnabled(true);
        webKefuView.getSettings().setDatabaseEnabled(true);
        webKefuView.getSettings().setAppCacheEnabled(true);
        webKefuView.getSettings().setAllowFileAccess(true);
        webKefuView.setWebViewClient(new WebViewClient(){
            // The override only calls super, so the default WebViewClient handling applies and a
            // certificate error cancels the load.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时拒绝加载
                super.onReceivedSslError(view, handler, error);
            }
        });
        webKefuView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden once progress reaches 100 and shown at any lower value.
                if(newProgress >= 100){
                    pb_progress.setVisibility(View.GONE);
                }else{
                    pb_progress.setVisibility(View.VISIBLE);
                }
            }
        });

        SessionBean.getCurrentUser();
        // With no extra, the service link loads only if a system info bean exists; otherwise the
        // view stays blank.
        if(!TextUtils.isEmpty(orderId)){
            webKefuView.loadUrl(orderId);
        }else{
            SysInfoBean sysBean = com.solmerel.helper.SysInfoBean.getSysBean();
            if(sysBean != null){
                webKefuView.loadUrl(sysBean.service_link);
            }
        }
    }

}
