/*
 * Shows a document fetched from the server in a WebView. The launch intent's string under
 * KEY_DOC_KEY is the document key. BaseActivity runs initContentView, which inflates the layout
 * and title bar, and then initView, which reads the key, enables JavaScript and calls getDoc. On
 * success, the reply's title fills the title bar and its HTML body is rendered in place. An empty
 * key, a null reply or a request error each end in a toast and leave the page blank.
 */
package com.solmerel.ui.web;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.DocBean;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.utils.ToastUtil;

@Route(path = "/sys/doc")
public class DocActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView webView;

    /**
     * Intent extra name read in initView; its value is sent unchanged to
     * SysInterfaceUtils.requestDoc as the document key.
     */
    public static final String KEY_DOC_KEY = "agreement_key";
    public static final String KEY_ABOUTUS = "aboutus";
    public static final String KEY_PRIVACY = "privacy";

    public static final String KEY_LOGIN = "register";
    public static final String KEY_INVOICE = "invoice";

    private String docKey;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_doc);
        initTitlebar();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        // A missing extra gives null, which getDoc treats the same as an empty string.
        docKey = getIntent().getStringExtra(KEY_DOC_KEY);
        webView.getSettings().setJavaScriptEnabled(true);
        getDoc();
    }

    private void getDoc() {
        if (TextUtils.isEmpty(docKey)) {
            ToastUtil.show("暂时无法查看");
            return;
        }
        SysInterfaceUtils.requestDoc(this, docKey, new SysInterfaceUtils.CallBack<DocBean>() {
            @Override
            public void success(DocBean bean) {
                if (bean == null) {
                    ToastUtil.show("数据获取失败");
                    return;
                }
                tv_title.setText(bean.title);
                // With a null base URL the HTML is loaded as standalone data, so relative links
                // inside bean.content have no site to resolve against.
                webView.loadDataWithBaseURL(null, bean.content, "text/html", "utf-8", null);
            }

            @Override
            public void error(int code, String msg) {
                // The server's message is shown as is, and nothing is loaded into the WebView.
                ToastUtil.show(msg);
            }

        });
    }
}
