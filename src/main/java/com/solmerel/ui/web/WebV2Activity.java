/*
 * Opens a web page in a WebView, using the string under KEY_DOC_KEY as the URL. It reuses
 * DocActivity's layout and title bar. The optional KEY_DOC_KEY_TITLE extra replaces the title text
 * only when it is non-empty. An empty URL shows a toast instead of loading.
 */
package com.solmerel.ui.web;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.utils.ToastUtil;

@Route(path = "/app/webv2")
public class WebV2Activity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView webView;

    public static final String KEY_DOC_KEY = "agreement_key";
    public static final String KEY_DOC_KEY_TITLE = "agreement_key_title";

    private String docKey;
    private String title;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_doc);
        initTitlebar();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        docKey = getIntent().getStringExtra(KEY_DOC_KEY);
        title = getIntent().getStringExtra(KEY_DOC_KEY_TITLE);
        // An absent or empty title leaves whatever initTitlebar put in the title bar.
        if(!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        getDoc();
    }

    private void getDoc() {
        if (TextUtils.isEmpty(docKey)) {
            ToastUtil.show("暂时无法查看");
            return;
        }
        // The value is handed straight to loadUrl, so the caller must pass a full URL rather than
        // a document key.
        webView.loadUrl(docKey);
    }
}
