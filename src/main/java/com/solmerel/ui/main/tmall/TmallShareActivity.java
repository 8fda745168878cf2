/*
 * Screen reached through its router path and built from intent extras: a url and two serializable
 * beans describing a link and a product. When both beans are present, it shows the commission, an
 * explanation and generated copy text, and also places that text on the clipboard. A four-column
 * grid lists three share targets. Tapping one calls ShareUtil.showInviteShare with the platform at
 * the same index in platforms, plus a title, description and picture taken from the beans.
 */
package com.solmerel.ui.main.tmall;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.TaoBaoLinkBean;
import com.solmerel.beans.TaobaoGoodsBean;
import com.solmerel.beans.popup.ShareMenuBean;
import com.solmerel.utils.PriceUtils;
import com.solmerel.utils.ShareUtil;
import com.solmerel.utils.WareUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/mine/web_share")
public class TmallShareActivity extends BaseActivity {
    private BaseQuickAdapter<ShareMenuBean, BaseViewHolder> baseQuickAdapter;

    TaoBaoLinkBean mTaoBaoLinkBean;
    TaobaoGoodsBean taobaoGoodsBean;
    @BindView(R.id.tv_share_money)
    TextView tvShareMoney;
    @BindView(R.id.tv_share_explain)
    TextView tvShareExplain;
    @BindView(R.id.tv_copy_words)
    TextView tvCopyWords;
    @BindView(R.id.rcv_tmall_share)
    RecyclerView rcvTmallShare;
    @BindView(R.id.ll_share_earn)
    LinearLayout ll_share_earn;
    @BindView(R.id.sv_tmall)
    NestedScrollView sv_tmall;

    /**
     * The url extra, used both in the copy text and as the shared link.
     */
    String currentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        this.setContentView(R.layout.activity_tmall_share);
        initTitlebar();
    }

    /**
     * Indexed by the tapped item's layout position, so its order must match getShareMenuData:
     * indexes 0 and 1 are the two WeChat targets and index 2 is the link entry.
     */
    String[] platforms = {Wechat.NAME, WechatMoments.NAME, ""};

    @Override
    protected void initView() {
        tv_title.setText("创建分享");
        // All three values come from the extras, and either bean may be absent.
        Bundle bundle = this.getIntent().getExtras();
        currentUrl = bundle.getString("url");
        mTaoBaoLinkBean = (TaoBaoLinkBean) bundle.getSerializable("taoBaoLinkBean");
        taobaoGoodsBean = (TaobaoGoodsBean) bundle.getSerializable("taobaoGoodsBean");

        // The earnings, explanation and copy text are filled in only when both beans were passed.
        if (mTaoBaoLinkBean != null && taobaoGoodsBean != null) {
            tvShareMoney.setText(taobaoGoodsBean.commission_price + "元");
            try {
                tvShareExplain.setText(WareUtils.getShareExplain(taobaoGoodsBean.commission_price));
                String shareCopyWords = WareUtils.getShareCopyWords(mTaoBaoLinkBean, taobaoGoodsBean, currentUrl);
                tvCopyWords.setText(shareCopyWords);
                // The copy text goes to the clipboard as soon as the screen opens, without any
                // tap.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareCopyWords);
                // The earnings block is visible only when PriceUtils accepts the commission, and
                // it is hidden if any step above throws.
                if (PriceUtils.isShowPrice(taobaoGoodsBean.commission_price)) {
                    ll_share_earn.setVisibility(View.VISIBLE);
                } else {
                    ll_share_earn.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ll_share_earn.setVisibility(View.GONE);
            }

        }
        // Four columns, so the three menu entries sit in one row.
        rcvTmallShare.setLayoutManager(new GridLayoutManager(this, 4));
        baseQuickAdapter = new BaseQuickAdapter<ShareMenuBean, BaseViewHolder>(R.layout.item_share_menue) {
            @Override
            protected void convert(BaseViewHolder helper, ShareMenuBean item) {
                LinearLayout llBtn = helper.getView(R.id.ll_share);
                ImageView ivIcon = helper.getView(R.id.iv_icon);
                TextView tvTitle = helper.getView(R.id.tv_title);
                ivIcon.setImageResource(item.res);
                tvTitle.setText(item.title);
                // The position is read at click time rather than at bind time. For example,
                // tapping the second entry gives pos 1 and so platforms[1], the moments target.
                llBtn.setOnClickListener((v) -> {
                    int pos = helper.getLayoutPosition();
                    String share_title = "";
                    // Missing beans or fields fall back to empty strings, so the share call never
                    // receives null for these three values.
                    String share_desc = mTaoBaoLinkBean == null ? "" : mTaoBaoLinkBean.share_desc;
                    String share_pic = "";
                    if (taobaoGoodsBean != null) {
                        if (taobaoGoodsBean.name != null) {
                            share_title = taobaoGoodsBean.name;
                        }
                        if (taobaoGoodsBean.img != null) {
                            share_pic = taobaoGoodsBean.img;
                        }
                    }
                    ShareUtil.showInviteShare(TmallShareActivity.this, item.title, platforms[pos], share_title,
                        share_desc, share_pic, currentUrl, null);

                });
                try {
                    // Each bound item queues a scroll to the top of the page on the main thread,
                    // so the screen is shown from its start.
                    new Handler().post(() -> sv_tmall.scrollTo(0, 0));
                } catch (Exception ignored) {
                }
            }
        };
        List<ShareMenuBean> shareMenuData = getShareMenuData();
        rcvTmallShare.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setNewData(shareMenuData);

    }

    /**
     * Menu entries in the order that the platforms array expects.
     */
    private List<ShareMenuBean> getShareMenuData() {
        List<ShareMenuBean> data = new ArrayList<>();
        data.add(new ShareMenuBean(R.drawable.ic_share_wechat, "微信好友"));
        data.add(new ShareMenuBean(R.drawable.ic_share_wechat_circle, "朋友圈"));
        data.add(new ShareMenuBean(R.drawable.ic_share_link, "复制链接"));
        return data;
    }


}
