/*
 * Binds TaobaoGoodsBean items into a goods list with four row layouts, picked by each item's type.
 * convert fills the fields every row shares, including the title, struck-through market price,
 * stock label, share-earn button and shop name. It then fills the price fields for the row's type
 * and applies little mode. Little mode, set through setLittleMode, swaps the share button for an
 * add-to-cart icon and shrinks the image. It affects only rows bound after the flag changes. The
 * cart icon calls addCart, which posts a join request and broadcasts refresh events.
 */
package com.solmerel.ui.goods;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.GoodsDetailBean;
import com.solmerel.beans.TaobaoGoodsBean;
import com.solmerel.helper.observer.event.DefaultEvent;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.utils.ShareUtil;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.TxtSpannableUtils;
import com.solmerel.utils.glide.GlideUtil;
import com.galvero.baseproject.utils.DensityUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class GoodsItemLinearAdapter extends BaseMultiItemQuickAdapter<TaobaoGoodsBean, BaseViewHolder> {
    /**
     * Used as the context for the share action and for the loading dialog in requests.
     */
    private final BaseActivity activity;
    /**
     * 小图模式：显示加入购物车按钮，隐藏分享赚
     */
    private boolean isLittleMode;

    /**
     * The item type keys 1 to 4 here must match the values TaobaoGoodsBean reports and the cases
     * in convert's switch.
     */
    public GoodsItemLinearAdapter(BaseActivity activity, List<TaobaoGoodsBean> beans) {
        super(beans);
        this.activity = activity;
        addItemType(1, R.layout.layout_home_goods_list_item_caigous);
        addItemType(2, R.layout.layout_home_goods_list_item_hmbt);
        addItemType(3, R.layout.layout_home_goods_list_item_jhjia);
        addItemType(4, R.layout.layout_home_goods_list_item_normal);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TaobaoGoodsBean item) {
        final ImageView ivGoodsImg = helper.getView(R.id.iv_goods_img);
        final TextView tv_goods_title = helper.getView(R.id.tv_goods_title);
        tv_goods_title.setText(TxtSpannableUtils.getSpanTxt(item.goods_type, item.name));
        helper.setText(R.id.tv_market_price, "市场价¥" + item.sell_price);
        setTextThru(helper.<TextView>getView(R.id.tv_market_price));
        // The status label shows when store_nums is zero or negative, and is hidden while stock
        // remains.
        helper.getView(R.id.tv_goods_status).setVisibility(item.store_nums > 0 ? View.GONE : View.VISIBLE);
        helper.setText(R.id.tv_fenxiangzhuan, item.getDirectPayoffMoney());
        // The share-earn text appears only when commission_price is non-empty and not exactly
        // "0.00". For example, "1.20" shows it, while "0.00" and an empty value hide it.
        helper.getView(R.id.tv_fenxiangzhuan).setVisibility(!TextUtils.isEmpty(item.commission_price) && !item.commission_price.equals("0.00") ? View.VISIBLE : View.GONE);
        helper.getView(R.id.ll_fenxiangz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.clickImgGet(activity, item.id, item.commission_price);
            }
        });
        // An empty shop name still sets "", so a recycled row does not keep the previous item's
        // shop.
        if (!TextUtils.isEmpty(item.shop_name)) {
            helper.setText(R.id.tv_goods_channel, item.shop_name);
        } else {
            helper.setText(R.id.tv_goods_channel, "");
        }
        // Each case reads the views that its own layout provides.
        switch (helper.getItemViewType()) {
            //多类型适配器
            case 1:
                helper.setText(R.id.tv_ptbt_price, "平台补贴¥" + item.platform_price);
                helper.setText(R.id.tv_cost_price, item.purchas_price);
                break;
            case 2:
                helper.setText(R.id.tv_ptbt_price, "¥" + item.benefit_price);
                helper.setText(R.id.tv_cost_price, item.subsidies_price);
                break;
            case 3:
                // A positive promotion_value shows its label. Otherwise INVISIBLE hides the label
                // but keeps its space, so the price next to it does not shift.
                if (!TextUtils.isEmpty(item.promotion_value) && BigDecimal.valueOf(Double.parseDouble(item.promotion_value)).compareTo(BigDecimal.ZERO) == 1) {
                    helper.setText(R.id.tv_ptbt_price, "¥" + item.promotion_value);
                    helper.getView(R.id.tv_ptbt_price).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.tv_ptbt_price).setVisibility(View.INVISIBLE);
                }
                helper.setText(R.id.tv_cost_price, item.ben_counpon_price);
                break;
            case 4:
                // In the normal layout, a bargain item shows the bargain price under a "特价"
                // caption instead of the sell price.
                if (item.is_bargain == 1) {
                    helper.setText(R.id.tv_cost_price_hint, "特价");
                    helper.setText(R.id.tv_cost_price, item.bargain_value);
                } else {
                    helper.setText(R.id.tv_cost_price_hint, "销售价");
                    helper.setText(R.id.tv_cost_price, item.sell_price);
                }
            default:
                break;
        }
        //两种模式的处理
        if (isLittleMode) {
            helper.getView(R.id.iv_classify_card).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_fenxiangz).setVisibility(View.GONE);
            // This cast needs the image's parent to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivGoodsImg.getLayoutParams();
            // 80 by 90 dp are turned into pixels for the current screen density.
            layoutParams.width = DensityUtil.dip2px(mContext, 80);
            layoutParams.height = DensityUtil.dip2px(mContext, 90);
            ivGoodsImg.setLayoutParams(layoutParams);
            // The image's container gets the same size. Setting its layout params again asks for a
            // relayout with the new size.
            helper.getView(R.id.fl_goodsimg_layout).getLayoutParams().width = layoutParams.width;
            helper.getView(R.id.fl_goodsimg_layout).getLayoutParams().height = layoutParams.height;
            helper.getView(R.id.fl_goodsimg_layout).setLayoutParams(helper.getView(R.id.fl_goodsimg_layout).getLayoutParams());
            helper.getView(R.id.iv_classify_card).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addCart(item);
                }
            });
        } else {
            helper.getView(R.id.iv_classify_card).setVisibility(View.GONE);
        }
        GlideUtil.load(mContext, item.img, ivGoodsImg);
    }


    /**
     * setFlags replaces every paint flag with strike-through, so anti-aliasing has to be turned
     * back on after it.
     */
    private void setTextThru(TextView view) {
        view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中间横线
        view.getPaint().setAntiAlias(true);//去掉锯齿
    }

    public void setLittleMode(boolean littleMode) {
        isLittleMode = littleMode;
    }

    //从列表添加购物车
    private void addCart(TaobaoGoodsBean goods) {
        // Adds one unit of the goods. product_id "0" sends no product choice.
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods.id);
        map.put("product_id", "0");
        map.put("goods_num", "1");
        map.put("method", "cart");
        // The request is tagged with the adapter itself, so it can be cancelled under that tag.
        HttpUtil.doSafeRequest("/api/cart/join", map).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<String>>(mContext) {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<String> response) {
                // The super call runs the callback's own success handling before the toast.
                super.onSuccessConverted(response);
                ToastUtil.show("成功加入购物车");
                // Two events are posted under different tags, so both the cart screen and the main
                // screen's cart can refresh.
                EventBus.getDefault().post(new DefaultEvent(), "event_refresh_cart");
                EventBus.getDefault().post(new DefaultEvent(), "evenbus_mainupdate_cart");
            }
        });
    }

    private void goodsDetail(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("address_id", "");
        HttpUtil.doNeedSafeRequest("/api/goods/detail", map).tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<GoodsDetailBean>>(activity) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<GoodsDetailBean> response) {
                        super.onSuccessConverted(response);
                        GoodsDetailBean data = response.data;
                        if (data != null) {
                            activity.showLoaidng();
                        }
                    }
                });
    }
}
