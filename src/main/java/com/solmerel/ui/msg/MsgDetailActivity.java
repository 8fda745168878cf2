/*
 * Shows the detail of one message. initView reads the message id from the intent, configures the
 * WebView and then requests /api/msg/info. On success, the title goes into the title bar and the
 * HTML content into the WebView; otherwise the empty view is shown. The response is kept in
 * msgDetailBean, and the share popup reads it later, so sharing does nothing until a load has
 * succeeded. The right title icon opens a more menu with two choices: sharing, which opens a
 * second popup of WeChat friend and moments targets, or going to the message center.
 */
package com.solmerel.ui.msg;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.msg.MsgDetailBean;
import com.solmerel.beans.popup.ShareMenuBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.ShareUtil;
import com.solmerel.utils.ToastUtil;
import com.solmerel.views.EmptyView;
import com.solmerel.views.popup.MsgSharePopup;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息详情
 */
@Route(path = "/msg/detail")
public class MsgDetailActivity extends BaseActivity {

    @BindView(R.id.etv_detail)
    EmptyView etvDetail;
    @BindView(R.id.v_line)
    View vLine;

    /**
     * List handed to the MsgSharePopup constructor; it is created empty and the share entries are
     * filled in by getShareMenuData each time sharing is opened.
     */
    private List<ShareMenuBean> shareMenuData;
    private EasyPopup mChoicePop;

    private MsgSharePopup msgSharePopup;
    @BindView(R.id.fl_content)
    FrameLayout flContent;

    private String id;

    /**
     * Stays null until the detail request succeeds, and the share click handler relies on that to
     * ignore taps.
     */
    private MsgDetailBean msgDetailBean;

    @BindView(R.id.wv_msg_detail)
    WebView wvMsgDetail;
    /**
     * Indexed by the tapped row position, so its order must match the entries added in
     * getShareMenuData: row 0 is friends and row 1 is moments.
     */
    private String[] platforms = {Wechat.NAME, WechatMoments.NAME};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_msg_detail);
        initTitlebar();
    }

    @Override
    protected void initView() {
        tv_title.setText("详情");
        // Must exist before initMsgSharePop passes it to the popup.
        shareMenuData = new ArrayList<>();
        initChoicePop();
        initMsgSharePop();
        iv_right_title.setVisibility(View.VISIBLE);
        iv_right_title.setImageResource(R.drawable.ic_more_menu);
        iv_right_title.setOnClickListener(v -> showChoicePopup());

        // Read before getMsgDetailData, which sends it as the "id" parameter.
        id = getIntent().getStringExtra("id");
        // The WebView is configured before the request is sent, so the content loads with these
        // settings.
        initWebviewSetting();
        getMsgDetailData();
    }

    private void initMsgSharePop() {
        msgSharePopup = new MsgSharePopup(this, shareMenuData, new MsgSharePopup.OnPopupItemClickListener() {
            @Override
            public void onPopupItemClick(BaseViewHolder helper, ShareMenuBean item) {
                // 详情数据尚未加载成功时无内容可分享
                if (msgDetailBean == null) {
                    return;
                }
                // The layout position picks the platform, e.g. tapping the second row gives 1 and
                // shares to WechatMoments.NAME.
                int pos = helper.getLayoutPosition();
                String share_desc = msgDetailBean.share_desc;
                String share_img = msgDetailBean.share_img;
                String share_link = msgDetailBean.share_link;
                String title = msgDetailBean.title;
                // Title, description, image and link all come from the loaded detail, not from the
                // menu item.
                ShareUtil.showShare(MsgDetailActivity.this, platforms[pos], title, share_desc, share_img, share_link);

            }

        });
        // Dims only the content frame behind the share popup, in black.
        msgSharePopup.setDimColor(Color.parseColor("#000000"))
                .setDimView(flContent);

        msgSharePopup.createPopup();
    }

    /**
     * 显示更多菜单弹窗
     */
    private void showChoicePopup() {
        // The popup is anchored to the right title icon, shifted 40dp converted to pixels.
        mChoicePop.showAtAnchorView(iv_right_title, 2, 1, SizeUtils.dp2px(40), 0);
    }

    /**
     * 初始化更多菜单弹窗
     */
    private void initChoicePop() {
        mChoicePop = new EasyPopup(this)
                .setContentView(R.layout.item_msg_right_popup, SizeUtils.dp2px(160), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(false)
                .createPopup();

        TextView tvShare = (TextView) mChoicePop.getView(R.id.tv_msg_share);
        TextView tvMsg = (TextView) mChoicePop.getView(R.id.tv_msg_tomsg);
        // The share popup is shown before the menu is dismissed; the isFinishing check avoids
        // dismissing while the activity is closing.
        tvShare.setOnClickListener(v -> {
            showSharePopup();
            if (null != mChoicePop && !isFinishing()) {
                mChoicePop.dismiss();
            }

        });
        tvMsg.setOnClickListener(v -> {
            MyRouter.MSG_CENTER();
            if (null != mChoicePop && !isFinishing()) {
                mChoicePop.dismiss();
            }
        });
    }

    /**
     * 分享
     */
    private void showSharePopup() {
        // The entries are rebuilt on every open, so the list always holds exactly the two targets.
        getShareMenuData();
        msgSharePopup.showAtAnchorView(vLine, 1, 0);

        // Refreshes the popup's adapter after its list was refilled in place.
        msgSharePopup.getBaseQuickAdapter().notifyDataSetChanged();
    }

    private void getShareMenuData() {
        List<ShareMenuBean> data = new ArrayList<>();
        data.add(new ShareMenuBean(R.drawable.ic_share_wechat, "微信好友"));
        data.add(new ShareMenuBean(R.drawable.ic_share_wechat_circle, "朋友圈"));

        // The popup's list is cleared and refilled rather than appended to, so repeated opens do
        // not duplicate entries.
        List<ShareMenuBean> datas = msgSharePopup.getData();
        datas.clear();
        datas.addAll(data);
    }

    /**
     * webview设置
     */
    private void initWebviewSetting() {
        WebSettings webSettings = wvMsgDetail.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        // 自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Registers a network listener first; the no-cache mode set next stays in effect until
        // onDisconnect switches it.
        useCahcheModle(webSettings);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 接受文件
        webSettings.setAllowFileAccess(true);
        // 脚本可以打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 图片的加载
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // 设置webViwe水平滚动条是否有叠加样式
        wvMsgDetail.setHorizontalScrollbarOverlay(true);
        // 设置滚动条不显示
        wvMsgDetail.setHorizontalScrollBarEnabled(false);
        // 禁用越界滚动效果
        wvMsgDetail.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // 滚动条风格，为0指滚动条不占用空间，直接覆盖在网页上
        wvMsgDetail.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 设置焦点
        wvMsgDetail.requestFocus();
        // 设置Web视图
        wvMsgDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load inside this same WebView, and returning true tells the WebView that
                // the app has handled the navigation.
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * On disconnect, the settings switch to using cached pages when available, so content can
     * still show offline; reconnecting leaves the mode unchanged.
     */
    private void useCahcheModle(WebSettings settings) {
        setOnNetworkChangeListener(new com.galvero.baseproject.base.BaseActivity.OnNetworkChangeListener() {
            @Override
            public void onDisconnect() {
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }

            @Override
            public void onConnected() {
            }
        });
    }

    private void getMsgDetailData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);

        // The request is tagged with this activity and carries only the message id.
        HttpUtil.doSafeRequest("/api/msg/info", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<MsgDetailBean>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        // On failure, the error text is toasted and the empty view shown;
                        // msgDetailBean stays null, so sharing stays disabled.
                        ToastUtil.show(msg);
                        etvDetail.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<MsgDetailBean> responseDataBean) {
                        LogUtils.e(responseDataBean);
                        // Stored before rendering so the share popup can use the same data even if
                        // data is null, in which case the empty view appears.
                        msgDetailBean = responseDataBean.data;
                        loadMsgDetailData(msgDetailBean);
                    }
                });

    }

    private void loadMsgDetailData(MsgDetailBean msgDetailBean) {
        if (msgDetailBean != null) {
            // Titles longer than 8 characters are cut, e.g. a 12-character title shows its first 8
            // plus "...", and the null or empty title keeps "详情".
            if (msgDetailBean.title != null && !TextUtils.isEmpty(msgDetailBean.title)) {
                if (msgDetailBean.title.length() > 8) {
                    String s = msgDetailBean.title.substring(0, 8) + "...";
                    tv_title.setText(s);
                } else {
                    tv_title.setText(msgDetailBean.title);
                }
            }
            if (msgDetailBean.content != null && !TextUtils.isEmpty(msgDetailBean.content)) {
                etvDetail.setVisibility(View.GONE);
                // The HTML string is rendered directly as utf-8 text/html, with no base URL, and
                // the empty view is hidden.
                wvMsgDetail.loadDataWithBaseURL(null, msgDetailBean.content, "text/html", "utf-8", null);
            } else {
                etvDetail.setVisibility(View.VISIBLE);
            }
        } else {
            etvDetail.setVisibility(View.VISIBLE);
        }
    }

}
