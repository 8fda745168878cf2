/*
 * A share page for one goods item. initView reads the two extras, shows the earnings strip when
 * the commission passes PriceUtils.isShowPrice, and starts the detail request. When that request
 * succeeds, it stores goodsBean and fills the name, price, picture and QR views from it. The three
 * share buttons all go through onClick. onClick works only once goodsBean is set, so the order is
 * request, then fill the views, then share.
 */
package com.solmerel.ui.goods;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.GoodsDetailBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.utils.PriceUtils;
import com.solmerel.utils.ShareUtil;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.Tools;
import com.solmerel.utils.glide.GlideUtil;

import java.util.HashMap;

/**
 * The goods' share page ("分享赚"): extras goodsId and commission_price. Shows the goods with its
 * QR code and what sharing earns, and shares the goods' link to WeChat or the clipboard.
 */
public class HbShareActivityty extends BaseActivity implements View.OnClickListener {

    private ImageView ivGoodsPic;
    private ImageView ivQrcode;
    private TextView tvGoodsName;
    private TextView tvGoodsPrice;
    /**
     * This is null until the detail request returns data. onClick checks it first, so a failed or
     * empty load leaves every button showing only the "please wait" toast.
     */
    private GoodsDetailBean goodsBean;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_hb_share);
        initTitlebar();
    }

    @Override
    protected void initView() {
        tv_title.setText("分享赚钱");
        ivGoodsPic = findViewById(R.id.iv_hb_goods_pic);
        ivQrcode = findViewById(R.id.iv_hb_qrcode);
        tvGoodsName = findViewById(R.id.tv_hb_goods_name);
        tvGoodsPrice = findViewById(R.id.tv_hb_goods_price);
        findViewById(R.id.tv_hb_wechat).setOnClickListener(this);
        findViewById(R.id.tv_hb_moments).setOnClickListener(this);
        findViewById(R.id.tv_hb_link).setOnClickListener(this);

        String commission = getIntent().getStringExtra("commission_price");
        // Only here is the earnings strip made visible. A commission that isShowPrice rejects
        // leaves the strip as the layout declares it.
        if (PriceUtils.isShowPrice(commission)) {
            ((TextView) findViewById(R.id.tv_hb_share_money)).setText("分享赚¥" + commission);
            findViewById(R.id.ll_hb_earn).setVisibility(View.VISIBLE);
        }
        loadGoods(getIntent().getStringExtra("goodsId"));
    }

    private void loadGoods(String goodsId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", goodsId);
        // The empty string is sent, not left out. HttpUtil drops only null values, so address_id
        // still reaches the server as an empty field.
        map.put("address_id", "");
        // doNeedSafeRequest adds access_token and user_id only for a logged-in user, so guests can
        // open this page too. LoadingJsonCallback shows its dialog because this activity is the
        // context.
        HttpUtil.doNeedSafeRequest("/api/goods/detail", map).tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<GoodsDetailBean>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<GoodsDetailBean> response) {
                        super.onSuccessConverted(response);
                        goodsBean = response.data;
                        // A 200 reply without data returns here with goodsBean still null. The
                        // views keep their layout content and the buttons keep refusing to share.
                        if (goodsBean == null) {
                            return;
                        }
                        tvGoodsName.setText(goodsBean.name);
                        tvGoodsPrice.setText("¥" + goodsBean.sell_price);
                        GlideUtil.load(mContext, goodsBean.img, ivGoodsPic);
                        // With no QR code URL, no image is loaded into ivQrcode.
                        if (!TextUtils.isEmpty(goodsBean.qrcode)) {
                            GlideUtil.load(mContext, goodsBean.qrcode, ivQrcode);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (goodsBean == null) {
            ToastUtil.show("商品信息加载中，请稍候");
            return;
        }
        // An empty share title or picture falls back to the goods' name and main image. For
        // example, share_title "" and name "X" share as "X".
        String title = TextUtils.isEmpty(goodsBean.share_title) ? goodsBean.name : goodsBean.share_title;
        String pic = TextUtils.isEmpty(goodsBean.share_pic) ? goodsBean.img : goodsBean.share_pic;
        switch (v.getId()) {
            case R.id.tv_hb_wechat:
                ShareUtil.showShare(this, Wechat.NAME, title, goodsBean.share_desc, pic, goodsBean.share_link);
                break;
            case R.id.tv_hb_moments:
                ShareUtil.showShare(this, WechatMoments.NAME, title, goodsBean.share_desc, pic, goodsBean.share_link);
                break;
            case R.id.tv_hb_link:
                // Only the copy button checks the link; the two WeChat shares pass share_link as
                // it is.
                if (TextUtils.isEmpty(goodsBean.share_link)) {
                    ToastUtil.show("链接不存在！");
                } else {
                    Tools.copy(this, goodsBean.share_link);
                }
                break;
            default:
                break;
        }
    }
}
