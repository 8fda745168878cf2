/*
 * Shows a goods description page in a WebView and a dismissible price-tips bar filled from a help
 * entry. initView sets up the WebView and then requests the help text for a fixed key. The host
 * calls load with the detail URL once it has one. The close icon hides the tips bar.
 */
package com.solmerel.ui.goods;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solmerel.R;
import com.solmerel.base.BaseFragment;
import com.solmerel.beans.HelpBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.JsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.galvero.baseproject.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class GoodsIntroduceFragment extends BaseFragment {
    @BindView(R.id.wv)
    WebView webView;
    @BindView(R.id.tv_priceTips)
    TextView tvPriceTips;
    @BindView(R.id.tv_delVisible)
    ImageView tvDelVisible;
    @BindView(R.id.ll_priceTips)
    LinearLayout llPriceTips;

    public static GoodsIntroduceFragment getIns() {
        GoodsIntroduceFragment goodsIntroduceFragment = new GoodsIntroduceFragment();
        return goodsIntroduceFragment;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_goods_introduce;
    }

    @Override
    protected void initView(View contentView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//是否允许执行js
        webView.setScrollContainer(true);
        // Zero is a fully transparent colour, so the fragment's own background shows behind the
        // page.
        webView.setBackgroundColor(0);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Together with setLoadWithOverviewMode, the page is laid out at its viewport width and
        // then scaled to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);//是否隐藏原生的缩放控件
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setBuiltInZoomControls(false); // 是否显示缩放按钮，默认false
        webSettings.setSupportZoom(false); //是否可以缩放，默认true
        webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        WebSettings webSetting = webView.getSettings();
        // setMixedContentMode exists only from Lollipop on. Here it blocks HTTP resources inside
        // an HTTPS page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        getProblem("noun5");
    }

    private void getProblem(String help_key) {
        // An empty key skips the request, and the tips bar stays as the layout left it.
        if (StringUtil.isEmpty(help_key)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("key", help_key);
        // The request is tagged with the hosting activity, so it can be cancelled under that tag.
        HttpUtil.doRequest("/api/app/helpdetail", map).tag(getActivity())
                .execute(new JsonCallback<ResponseDataBean<HelpBean>>() {
                    // Errors are ignored, so the tips bar is not shown when the request fails.
                    @Override
                    public void onError(int code, String msg) {
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<HelpBean> helpBeanResponseDataBean) {
                        // The bar is revealed only when data is present, with its name as the tip
                        // text.
                        if (helpBeanResponseDataBean.data != null) {
                            llPriceTips.setVisibility(View.VISIBLE);
                            tvPriceTips.setText(helpBeanResponseDataBean.data.name);
                        }
                    }
                });
    }

    /**
     * 加载url
     */
    public void load(String detail) {
        // If this is called before the views are bound, webView is null. The catch logs that and
        // does not crash.
        try {
            webView.loadUrl(detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_delVisible)
    public void onViewClicked() {
        llPriceTips.setVisibility(View.GONE);
    }
}
