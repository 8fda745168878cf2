/*
 * Runs an in-app browser screen built on two web views: a bridge web view for ordinary pages and a
 * plain web view shown instead for product pages (goods type "1" or "3"). initView reads the
 * intent extras, lets initUiView pick which view is visible, configures both views, sets session
 * cookies, builds the chrome and page clients, registers the JavaScript bridge handlers and then
 * calls load(). currentUrl starts as the "url" extra and is replaced by each finished http(s)
 * page, so the error-page retry and the return from login reload the last finished page. When the
 * "type" extra is non-empty, a message record is fetched to set the title and to fill the share
 * popup.
 */
package com.solmerel.ui.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.ShareBean;
import com.solmerel.beans.TaoBaoLinkBean;
import com.solmerel.beans.TaobaoGoodsBean;
import com.solmerel.beans.msg.MsgDetailBean;
import com.solmerel.beans.popup.ShareMenuBean;
import com.solmerel.helper.SessionBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.main.MainActivity;
import com.solmerel.utils.PriceUtils;
import com.solmerel.utils.ShareUtil;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.TurnUtils;
import com.solmerel.views.EmptyView;
import com.solmerel.views.popup.MsgSharePopup;
import com.galvero.baseproject.jsbridge.BridgeHandler;
import com.galvero.baseproject.jsbridge.BridgeWebView;
import com.galvero.baseproject.jsbridge.BridgeWebViewClient;
import com.galvero.baseproject.jsbridge.CallBackFunction;
import com.galvero.baseproject.utils.StringUtil;
import com.zyyoona7.lib.EasyPopup;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach this screen through the router path and pass the extras read in initView: "url",
 * "goods_type", "type", "taoBaoLinkBean" and "taobaoGoodsBean".
 */
@Route(path = "/web/1")
public class WebActivity extends BaseActivity {
    @BindView(R.id.rl_share_btn)
    RelativeLayout rl_share_btn;
    @BindView(R.id.tv_share_content)
    TextView tv_share_content;
    /**
     * Fallback title, used whenever a page title can't be shown; initView replaces it with "商品详情"
     * (product details) in product mode.
     */
    private String appName;
    // 淘宝
    private String mGoodsType;
    private TaobaoGoodsBean taobaoGoodsBean;
    private TaoBaoLinkBean mTaoBaoLinkBean;
    private CallBackFunction mFunction;
    @BindView(R.id.jsbwebView)
    BridgeWebView jsbView;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.v_line)
    View vLine;
    private static final String WEB_CACHE_DIRNAME = "cache";
    private BridgeWebViewClient mClient;
    private WebChromeClient mChromeClient;
    /**
     * Starts as the "url" extra; onPageFinished overwrites it with each finished http(s) URL, and
     * load() and the error-page retry always load this value.
     */
    private String currentUrl;
    @BindView(R.id.fl_webParent)
    FrameLayout flWebParent;
    private PopupWindow mSharePw;
    private View errorView;
    /**
     * Set by onReceivedError so the next onPageFinished shows appName instead of the failed page's
     * title, then cleared there.
     */
    private boolean isResetTitle = false;
    @BindView(R.id.wv_tmall)
    WebView wv_tmall;
    private AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto);
    private AlibcTaokeParams taokeParams = null;

    // Cookie 键
    private final static String HEADER_KEY_TOKEN = "access_token=";
    /**
     * Each cookie name keeps its trailing "=", so appending a value gives a complete name=value
     * string for CookieManager.setCookie.
     */
    private final static String HEADER_KEY_USER_ID = "user_id=";
    private static final String HEADER_KEY_DEVICE_TYPE = "device_type=";
    /**
     * Indexed by the clicked share-popup position, so its order must match the entries added in
     * getShareMenuData: friends first, then moments.
     */
    private String[] platforms = new String[]{Wechat.NAME, WechatMoments.NAME};

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    //	最大Title长度
    private final static int MAX_TITLE_LENGTH = 10;
    /**
     * Handed empty to the MsgSharePopup constructor; getShareMenuData later refills the popup's
     * own list before each showing.
     */
    private List<ShareMenuBean> shareMenuData;
    /**
     * Taken from the "type" extra. When non-empty it enables the share menu and the message fetch,
     * and it stops onPageFinished from overwriting the title loaded from that message.
     */
    private String id;
    private EasyPopup mChoicePop;
    private String taobaoUrl;
    private MsgSharePopup msgSharePopup;
    private MsgDetailBean msgDetailBean;
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_web);
        initTitlebar();
    }

    @Override
    protected void initView() {
        appName = AppUtils.getAppName();
        initErrorView();
        // Any exception during setup, for example a null bundle when the intent has no extras,
        // lands in the catch below and starts MainActivity instead.
        try {
            Bundle bundle = this.getIntent().getExtras();
            currentUrl = bundle.getString("url");
            taobaoUrl = currentUrl;
            mGoodsType = bundle.getString("goods_type");
            id = bundle.getString("type");
            mTaoBaoLinkBean = (TaoBaoLinkBean) bundle.getSerializable("taoBaoLinkBean");
            taobaoGoodsBean = (TaobaoGoodsBean) bundle.getSerializable("taobaoGoodsBean");
            // In product mode the title is fixed to the product-details text, not the page's own
            // title.
            if (isTaoBaoGoods()) {
                appName = "商品详情";
            }
            // The views are configured before the clients exist; load() attaches the clients at
            // the end, so no page loads before they are in place.
            initUiView();
            initWebViewSetting();
            initTmallWebViewSetting();
            // Cookies are set before the first load so the first request already carries the
            // session; synCookies itself returns early in product mode.
            synCookies(WebActivity.this, currentUrl);
            mChromeClient = new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    try {
                        // At 100 the bar hides. Below that it stays visible with a floor of 20 so
                        // an early load still shows some progress: 5 shows as 20, 45 shows as 45.
                        if (newProgress == 100) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.VISIBLE);
                            if (View.GONE == progressBar.getVisibility()) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            if (newProgress < 20) {
                                progressBar.setProgress(20);
                            } else {
                                progressBar.setProgress(newProgress);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    super.onProgressChanged(view, newProgress);
                }
            };

            mClient = new BridgeWebViewClient(jsbView) {

                // 1. 加载页面
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!url.startsWith("yy://")) {
                        if (isTaoBaoGoods()) {
                            // 淘宝商品页交给 WebView 自行加载
                            return false;
                        } else if (TurnUtils.webTurnTo(WebActivity.this, url)) {
                            return true;
                        } else if (url.startsWith("tel:")) {//拨打电话
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            // NEW_TASK is set on the dial intent, which is then started from this
                            // activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            return true;
                        } else if (isUrl(url)) {
                            // Cookies are synced per URL because synCookies only sets them when
                            // the target host matches one of the API hosts.
                            synCookies(WebActivity.this, url);
                            view.loadUrl(url);
                        }
                    }

                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Images are blocked while a page loads and unblocked in onPageFinished, so
                    // text renders first. The right-side text button is cleared because it belongs
                    // to the previous page.
                    view.getSettings().setBlockNetworkImage(true);
                    removeRightTxtBtn();
                }

                // 2. 获取页面资源
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                    // Negative codes are WebViewClient's ERROR_* connection and lookup failures;
                    // only failures on http(s) URLs show the error overlay and mark the title for
                    // reset.
                    if (errorCode < 0) {
                        if (isUrl(failingUrl)) {
                            tv_title.setText(appName);
                            isResetTitle = true;
                            showErrorPage();

                        }
                    }
                }

                // 3. 页加载完成
                public void onPageFinished(WebView view, String url) {
                    // Undoes the image block set in onPageStarted and in initWebViewSetting.
                    view.getSettings().setBlockNetworkImage(false);
                    if (!view.getSettings().getLoadsImagesAutomatically()) {
                        view.getSettings().setLoadsImagesAutomatically(true);

                    }
                    super.onPageFinished(view, url);
                    // Non-http(s) URLs leave both currentUrl and the title untouched.
                    if (isUrl(url)) {
                        currentUrl = url;
                        if (isResetTitle) {
                            isResetTitle = false;
                            tv_title.setText(appName);
                        } else {
                            // Direct image URLs would show a file name as the title, so appName is
                            // shown instead.
                            if (StringUtil.isEmpty(url) || url.toLowerCase().endsWith(".png") || url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".jpeg")) {
                                tv_title.setText(appName);
                            } else {
                                String title = view.getTitle();
                                // In message mode the title comes from loadMsgDetailData, so the
                                // page title must not replace it.
                                if (id != null && !TextUtils.isEmpty(id)) {
                                    return;
                                }
                                // Titles longer than 10 characters fall back to appName: a
                                // 12-character title shows appName, a 6-character title shows as
                                // is.
                                if (StringUtil.isEmpty(title) || title.length() > MAX_TITLE_LENGTH) {
                                    tv_title.setText(appName);

                                } else {
                                    tv_title.setText(title);
                                }
                            }

                        }
                    }
                }
            };

            // Handlers are registered before the first load so the page can call them as soon as
            // it runs.
            jsUseJavaMethod();
            load();
        } catch (Exception e) {
            Intent intent = new Intent(WebActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    /**
     * Sets up the product-page view. useCahcheModle installs a network listener that can later
     * replace the LOAD_NO_CACHE mode set here with its own modes when connectivity changes.
     */
    private void initTmallWebViewSetting() {
        WebSettings wSet = wv_tmall.getSettings();
        wSet.setJavaScriptEnabled(true);  // 支持js
        wSet.setUseWideViewPort(true);   // 将图片调整到适合WebView的大小

        wSet.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        wSet.setSupportZoom(true);   // 支持缩放，默认为true。是下面那个的前提。
        wSet.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放

        wSet.setDisplayZoomControls(false); // 隐藏原生的缩放控件

        useCahcheModle(wSet);
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);

        wSet.setAllowFileAccess(true);//设置webview可以访问文件

        wSet.setJavaScriptCanOpenWindowsAutomatically(true);


        wSet.setLoadsImagesAutomatically(true);
        wSet.setDefaultTextEncodingName("utf-8");


        wv_tmall.setHorizontalScrollbarOverlay(true);
        wv_tmall.setHorizontalScrollBarEnabled(false);// 滚动条
        wv_tmall.setOverScrollMode(View.OVER_SCROLL_NEVER); // 不滚动  OVER_SCROLL_ALWAYS(总是可以滚动), OVER_SCROLL_IF_CONTENT_SCROLLS（内容多才能滚动）, OVER_SCROLL_NEVER（总是不能滚动）

        wv_tmall.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv_tmall.requestFocus();

        // Every link opens inside this same view; returning true keeps the system from handing the
        // URL to another app.
        wv_tmall.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    private boolean isUrl(String failingUrl) {
        return failingUrl != null && (failingUrl.startsWith("http://") || failingUrl.startsWith("https://"));
    }

    /**
     * The constant is on the left of equals, so a null goods type just gives false.
     */
    private boolean isTaoBaoGoods() {
        return "1".equals(mGoodsType) || "3".equals(mGoodsType);
    }

    /**
     * Both clients are attached on each call. wv_tmall always gets currentUrl, even when hidden;
     * jsbView loads it only when wv_tmall is GONE, so in product mode, where initUiView made
     * wv_tmall visible, jsbView loads nothing.
     */
    private void load() {
        jsbView.setWebChromeClient(mChromeClient);
        jsbView.setWebViewClient(mClient);
        wv_tmall.loadUrl(currentUrl);

        if (wv_tmall.getVisibility() == View.GONE) {
            jsbView.loadUrl(currentUrl);
        }
    }

    /**
     * 同步Cookie
     */
    public void synCookies(Context context, String url) {
        // Product pages never get session cookies.
        if (isTaoBaoGoods()) {
            return;
        }

        // Older platform versions need a CookieSyncManager instance created before getInstance()
        // is used at the end of this method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }

        // 生成Cookie，并通过Webview loadUrl的方法进行加载
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        SessionBean bean = SessionBean.getCurrentUser();
        // The session goes only to pages on the shop's own server.
        String host = Uri.parse(url).getHost();
        // The match is exact on host, so a subdomain or any other host gets no cookies; a
        // logged-out user (null bean) gets none either, but the sync below still runs.
        if (bean != null && host != null && (host.equals(Uri.parse(getString(R.string.api_base_url)).getHost())
                || host.equals(Uri.parse(getString(R.string.api_v2_base_url)).getHost()))) {
            //任何 WebView 加载的 URL 域名与 cookieString 产生冲突的 Cookie 将会被覆盖。
            String cookieString = HEADER_KEY_TOKEN + bean.access_token;
            // setCookie takes one name=value pair per call, hence three calls for token, user id
            // and device type.
            cookieManager.setCookie(url, cookieString);
            cookieString = HEADER_KEY_USER_ID + bean.user_id;
            cookieManager.setCookie(url, cookieString);
            cookieString = HEADER_KEY_DEVICE_TYPE+"Android";
            cookieManager.setCookie(url, cookieString);
        }
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected boolean isRequestPermissions() {
        return true;
    }

    //清除缓存
    private void clearCache() {
        if (jsbView != null) {
            jsbView.clearCache(true);
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSetting() {

        // Turns on JavaScript, storage, the app cache and the wide viewport for the bridge view;
        // image loading is enabled in both version branches, only the layer type differs.
        WebSettings settings = jsbView.getSettings();
        settings.setJavaScriptEnabled(true); // 支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            jsbView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            settings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        } else {
            jsbView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            settings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        }

        // The first page starts with network images blocked; onPageFinished lifts the block.
        settings.setBlockNetworkImage(true);
        useCahcheModle(settings);
        settings.setDomStorageEnabled(true); //支持使用H5标准的本地存储，比如localStorage, sessionStorage

        //支持HTML5 本地WebSQL数据库的存储
        settings.setDatabaseEnabled(true);

        // getDir creates the app-private directory if needed and prefixes its name with "app_", so
        // the cache lives under the app's data folder.
        String appCaceDir = this.getApplicationContext().getDir(WEB_CACHE_DIRNAME, Context.MODE_PRIVATE).getPath();

        settings.setAppCachePath(appCaceDir); // 设置H5 Application cache API, 存储位置
        settings.setAppCacheEnabled(true); // 开启应用缓存（H5 Offline Application Cache），开启缓存功能。

        //设置单元大小以及支持缩放
        settings.setUseWideViewPort(true);  // 将图片调整到适合WebView的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setSaveFormData(true); // 保存表格数据

        settings.setSupportMultipleWindows(true); // support multiple windows
        // 缓存机制  利用了HTTP缓存机制和存储机制(sqlite)
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 主要涉及到JavaScript跟Android的交互
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        jsbView.setHorizontalScrollbarOverlay(true);
        jsbView.setHorizontalScrollBarEnabled(false);// 滚动条
        jsbView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 不滚动  OVER_SCROLL_ALWAYS(总是可以滚动), OVER_SCROLL_IF_CONTENT_SCROLLS（内容多才能滚动）, OVER_SCROLL_NEVER（总是不能滚动）

        jsbView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        jsbView.requestFocus();

    }

    private void initUiView() {
        if (isTaoBaoGoods()) {
            wv_tmall.setVisibility(View.VISIBLE);
            jsbView.setVisibility(View.GONE);
            // Shows the purchase bar; its buttons share to earn, show the coupon saving and buy
            // directly.
            findViewById(R.id.ll_gmdb).setVisibility(View.VISIBLE);
            TextView tvLeftShare = findViewById(R.id.tvLeftShare);
            findViewById(R.id.ll_ljgm0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startHbShare();
                }
            });
            TextView tvYhjPrice = findViewById(R.id.tvYhjPrice);
            // Builds "省X元" (save X yuan) from the coupon price, e.g. "5" gives "省5元". If
            // taobaoGoodsBean is null this line throws and initView's catch opens MainActivity.
            tvYhjPrice.setText("省" + taobaoGoodsBean.coupon_price + "元");


            findViewById(R.id.ll_ljgm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 直接购买
                    MyRouter.gotoNativeTaoBao(mTaoBaoLinkBean.link, WebActivity.this);
                }
            });
            // The title-bar share icon is hidden in product mode and its click does nothing;
            // sharing goes through the bottom buttons.
            iv_right_title.setVisibility(View.GONE);
            iv_right_title.setImageResource(R.drawable.ic_share);
            iv_right_title.setOnClickListener(v -> {

            });

            // 右边分享
            if (taobaoGoodsBean != null) {
                String commission_price = taobaoGoodsBean.commission_price;
                // The commission is shown only when non-empty and accepted by
                // PriceUtils.isShowPrice; otherwise the left share label is hidden and
                // rl_share_btn keeps its layout visibility.
                if (commission_price == null || TextUtils.isEmpty(commission_price) || !PriceUtils.isShowPrice(commission_price)) {
                    tvLeftShare.setVisibility(View.GONE);
                } else {
                    rl_share_btn.setVisibility(View.VISIBLE);

                    // Two lines with the label shrunk to 0.83 size; the span covers only the four
                    // label characters. For "3.20" the text is "预估佣金\n3.20" with the span on 0 to
                    // 4.
                    String content = "预估佣金" + "\n" + commission_price;
                    SpannableString spannableString = new SpannableString(content);
                    RelativeSizeSpan sizeSpan01 = new RelativeSizeSpan(0.83f);
                    spannableString.setSpan(sizeSpan01, 0, "预估佣金".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv_share_content.setText(spannableString);

                    rl_share_btn.setOnClickListener(v -> {
                        startHbShare();
                    });

                    // Left label reads "赚3.20元" (earn 3.20 yuan) for the same example.
                    String content2 = "赚" + commission_price + "元";
                    tvLeftShare.setText(content2);
                }
            }
        }

        // Message mode: show the share icon, fetch the message record and build both popups before
        // the icon can open them.
        if (id != null && !TextUtils.isEmpty(id)) {
            iv_right_title.setVisibility(View.VISIBLE);
            iv_right_title.setImageResource(R.drawable.ic_share);
            shareMenuData = new ArrayList<>();
            getMsgDetailData();

            initChoicePop();
            initMsgSharePop();
            iv_right_title.setOnClickListener(v -> showChoicePopup());
        }

        // Steps back through jsbView history before closing. In product mode jsbView has loaded no
        // page, so this finishes directly.
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (jsbView.canGoBack())
                    jsbView.goBack(); //返回网页上一页
                else
                    finish();

            }
        });

        jsbView.setmOnScrollChangedCallback(new BridgeWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int dx, int dy, int mWebViewWidth, int mWebViewHeight) {
            }
        });
    }

    /**
     * Switches the given settings to cache-first on disconnect and back to the default mode on
     * reconnect.
     */
    private void useCahcheModle(final WebSettings settings) {
        setOnNetworkChangeListener(new OnNetworkChangeListener() {
            @Override
            public void onDisconnect() {
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }

            @Override
            public void onConnected() {
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            }
        });
    }

    /**
     * 开始红包分享
     */
    private void startHbShare() {
        // 未登录先去登录
        if (!SessionBean.isUserLogin()) {
            // Logged-out users are sent to login and nothing is shared.
            MyRouter.LOGIN();
            return;
        }
        // Uses the product id and commission from taobaoGoodsBean, which only exists in product
        // mode.
        ShareUtil.clickImgGet(this, taobaoGoodsBean.id, taobaoGoodsBean.commission_price);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back follows jsbView history first; only an empty history lets the activity
        // handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && jsbView.canGoBack()) {

            jsbView.goBack(); //返回网页上一页

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request code is handled; every result still reaches super.
        if (resultCode == RESULT_OK && data != null) {

            switch (requestCode) {

                default:
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        // Each WebView is removed from its parent before destroy(), which Android requires for a
        // WebView.
        if (jsbView != null) {
            flWebParent.removeView(jsbView);
            jsbView.destroy();
        }
        if (wv_tmall != null) {
            ViewGroup tmallParent = (ViewGroup) wv_tmall.getParent();
            if (tmallParent != null) {
                tmallParent.removeView(wv_tmall);
            }
            wv_tmall.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds the error overlay once for reuse: the retry button reloads currentUrl and hides the
     * overlay, the other link opens Wi-Fi settings.
     */
    private void initErrorView() {
        errorView = getLayoutInflater().inflate(R.layout.web_load_error, null, false);
        TextView tv_setNet = (TextView) errorView.findViewById(R.id.tv_setNet);
        EmptyView emptyView = (EmptyView) errorView.findViewById(R.id.empty_view);

        emptyView.setOnBtn1ClickListener(v -> {
            reloadURL(currentUrl);
            hideErrorPage();

        });
        tv_setNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                startActivity(wifiSettingsIntent);
            }
        });
    }

    private void backToHome() {
        Intent intent = new Intent(WebActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    protected void showErrorPage() {
        // Removes any earlier overlay first because addView throws when the child already has a
        // parent, so repeated errors keep a single overlay.
        FrameLayout webParentView = (FrameLayout) jsbView.getParent();
        try {
            webParentView.removeView(errorView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        webParentView.addView(errorView, lp);
    }

    protected void hideErrorPage() {
        FrameLayout webParentView = (FrameLayout) jsbView.getParent();
        webParentView.removeView(errorView);
    }

    /**
     * Cookies are synced for url, but load() reloads currentUrl; every caller here passes
     * currentUrl.
     */
    public void reloadURL(String url) {
        if (jsbView != null) {
            synCookies(WebActivity.this, url);
            load();
        }
    }

    /**
     * Used by the bridge "link" button. In product mode the url argument is ignored and load()
     * reloads currentUrl.
     */
    public void loadNewUrl(String url) {

        if (jsbView != null) {

            if (isTaoBaoGoods()) {
                load();
            } else {
                synCookies(WebActivity.this, url);
                jsbView.loadUrl(url);
            }
        }
    }

    /**
     * Clears text and listener too, so a click left over from the previous page can't fire.
     */
    private void removeRightTxtBtn() {

        try {
            tv_handle.setVisibility(View.GONE);
            tv_handle.setText("");
            tv_handle.setOnClickListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    final void dowloadBitmap(String imageUrl) {
        // Glide decodes the image URL into a Bitmap; onResourceReady hands it to saveImage on the
        // UI thread, and saveImage moves the file work onto the io scheduler.
        Glide.with(this)
                .load(imageUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                saveImage(resource);
                            }
                        });
                    }
                });
    }

    private void saveImage(Bitmap mBitmap) {
        if (mBitmap == null) {
            // A null bitmap shows the QR-code save failed message and writes nothing.
            ToastUtil.show("二维码保存失败，请重试");
            return;
        }

        Flowable.just(mBitmap)
                .subscribeOn(Schedulers.io())
                .map(bitmap -> {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] bitmapBytes = baos.toByteArray();
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cloudMall");
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // File names are the current millisecond time, so each save normally makes a
                    // new file under the "cloudMall" folder.
                    file = new File(file, System.currentTimeMillis() + ".png");
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(bitmapBytes, 0, bitmapBytes.length);
                    fos.flush();
                    fos.close();
                    //通知相册更新
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                    sendBroadcast(intent);

                    // The success toast shows the folder path; any exception in this block reaches
                    // the error toast with its message.
                    return "图片已保存到" + file.getParentFile().getAbsolutePath();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ToastUtil::show, throwable -> ToastUtil.show("保存图片失败~\n" + throwable.getMessage()));
    }

    /**
     * 弹出分享菜单
     *
     * @param shareBean
     */
    private void showSharePw(ShareBean shareBean) {
        // Gson returns null for empty or "null" JSON, so such a share call does nothing.
        if (shareBean == null) return;
        mSharePw = ShareUtil.initShareUI(this, shareBean);
        mSharePw.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Set by the "jumpLogin" handler so onRestart knows the user left for login from this page.
     */
    private boolean isGoLoginBack = false;


    @Override
    protected void onRestart() {
        super.onRestart();
        // The page reloads only after a bridge-requested login that ended logged in; the flag is
        // cleared either way so later restarts don't reload.
        if (SessionBean.isUserLogin()) {
            if (isGoLoginBack) {
                reloadURL(currentUrl);
            }
        }
        isGoLoginBack = false;
    }

    /**
     * Registers the pages' native calls. No handler here calls back through the passed
     * CallBackFunction, so the page gets no reply.
     */
    private void jsUseJavaMethod() {
        // 登录
        jsbView.registerHandler("jumpLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The session is cleared before login opens, and the flag triggers a reload in
                // onRestart.
                isGoLoginBack = true;
                SessionBean.loginOut();
                MyRouter.LOGIN();
            }
        });

        // 显示导航
        jsbView.registerHandler("showTitle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (activity_toolbar != null)
                    activity_toolbar.setVisibility(View.VISIBLE);
            }
        });

        // 隐藏导航
        jsbView.registerHandler("hideTitle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (activity_toolbar != null)
                    activity_toolbar.setVisibility(View.GONE);
            }
        });
        //增加按钮
        jsbView.registerHandler("addButton", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    final String type = jsonObject.getString("type");
                    final String txt = jsonObject.getString("txt");
                    final String value = jsonObject.getString("value");

                    tv_handle.setVisibility(View.VISIBLE);
                    tv_handle.setText(txt);
                    tv_handle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // "link" loads value as a new URL, "js" calls the page handler named
                            // value with empty data, and any other type does nothing on click.
                            switch (type) {
                                case "link":
                                    loadNewUrl(value);
                                    break;

                                case "js":
                                    jsbView.callHandler(value, "", new CallBackFunction() {
                                        @Override
                                        public void onCallBack(String data) {
                                        }
                                    });
                                    break;
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //移除按钮
        jsbView.registerHandler("removeButton", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                removeRightTxtBtn();
            }
        });
        //保存图片
        jsbView.registerHandler("saveImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // data is the image URL. Without storage permission one is requested first; a
                // refusal shows a toast and saves nothing.
                if (mPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    dowloadBitmap(data);
                } else {
                    mPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(isGrated -> {
                                if (isGrated) {
                                    dowloadBitmap(data);
                                } else {
                                    ToastUtil.show("手机读取权限已被禁止，请手动开启");
                                }
                            });
                }
            }
        });

        jsbView.registerHandler("share", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The JSON is mapped onto ShareBean and the share sheet opens at the bottom of
                // llParent.
                showSharePw(new com.google.gson.Gson().fromJson(data, ShareBean.class));
            }
        });
    }

    private void showChoicePopup() {
        // The menu opens by the title-bar icon, offset 40dp.
        mChoicePop.showAtAnchorView(iv_right_title, 2, 1, SizeUtils.dp2px(40), 0);
    }

    /**
     * 初始化 PopupWindow
     */
    private void initChoicePop() {
        // A 160dp wide menu with share and message-center items; each item acts first, then
        // dismisses the menu unless the activity is finishing.
        mChoicePop = new EasyPopup(this)
                .setContentView(R.layout.item_msg_right_popup, SizeUtils.dp2px(160), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(false)
                .createPopup();

        TextView tvShare = (TextView) mChoicePop.getView(R.id.tv_msg_share);
        TextView tvMsg = (TextView) mChoicePop.getView(R.id.tv_msg_tomsg);
        tvShare.setOnClickListener(v -> {
            showSharePopup();
            if (mChoicePop != null && !isFinishing()) {
                mChoicePop.dismiss();
            }
        });
        tvMsg.setOnClickListener(v -> {
            MyRouter.MSG_CENTER();
            if (mChoicePop != null && !isFinishing()) {
                mChoicePop.dismiss();
            }
        });
    }

    private void showSharePopup() {
        // The list is refilled before each showing and the adapter notified afterwards, so the
        // popup always shows exactly two entries.
        getShareMenuData();

        msgSharePopup.showAtAnchorView(vLine, 1, 0);
        msgSharePopup.getBaseQuickAdapter().notifyDataSetChanged();
    }

    private void getShareMenuData() {
        List<ShareMenuBean> data = new ArrayList<>();

        data.add(new ShareMenuBean(R.drawable.ic_share_wechat, "微信好友"));
        data.add(new ShareMenuBean(R.drawable.ic_share_wechat_circle, "朋友圈"));

        // The popup's own list is cleared and refilled, not replaced, so the adapter keeps the
        // same list object.
        List<ShareMenuBean> datas = msgSharePopup.getData();
        datas.clear();
        datas.addAll(data);
    }

    private void initMsgSharePop() {

        msgSharePopup = new MsgSharePopup(this, shareMenuData, new MsgSharePopup.OnPopupItemClickListener() {

            @Override
            public void onPopupItemClick(BaseViewHolder helper, ShareMenuBean item) {
                // The position indexes platforms; until the message record arrives a click shares
                // nothing.
                int pos = helper.getLayoutPosition();
                if (msgDetailBean == null) {
                    return;
                }
                String share_desc = msgDetailBean.share_desc;
                String share_img = msgDetailBean.share_img;
                String share_link = msgDetailBean.share_link;
                String title = msgDetailBean.title;
                ShareUtil.showShare(WebActivity.this, platforms[pos], title, share_desc, share_img, share_link);

            }
        });
        // Dims flWebParent with black while the share popup is open.
        msgSharePopup
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(flWebParent);
        msgSharePopup.createPopup();
    }

    private void getMsgDetailData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        // Requests the message record for id, tagged with this activity. Errors toast the server
        // message; success stores the record for sharing and sets the title.
        HttpUtil.doSafeRequest("/api/msg/info", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<MsgDetailBean>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<MsgDetailBean> responseDataBean) {
                        LogUtils.e(responseDataBean);
                        msgDetailBean = responseDataBean.data;
                        loadMsgDetailData(msgDetailBean);
                    }
                });
    }

    private void loadMsgDetailData(MsgDetailBean msgDetailBean) {

        if (msgDetailBean != null) {
            if (msgDetailBean.title != null && !TextUtils.isEmpty(msgDetailBean.title)) {
                // Titles over 8 characters are cut to 8 plus "...": an 11-character title shows
                // its first 8 characters and "...". A null or empty title leaves the current
                // title.
                if (msgDetailBean.title.length() > 8) {
                    String s = msgDetailBean.title.substring(0, 8) + "...";
                    tv_title.setText(s);
                } else {
                    tv_title.setText(msgDetailBean.title);
                }
            }
        }

    }
}
