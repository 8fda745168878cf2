/*
 * Binds a themed page list with five registered row layouts, four of which get data: a horizontal
 * strip of coupon pictures, a single goods card, a header picture over a horizontal goods strip,
 * and a header picture over a vertical goods list. convert dispatches on the row's view type to
 * one init method per layout. Rows that hold a nested RecyclerView build its inner adapter on the
 * first bind of that view, and later binds only give it new data. Tapping a coupon posts its id on
 * the default EventBus under a string tag. Taps on pictures and goods open links or goods details,
 * but only when the stored context is an Activity.
 */
package com.solmerel.ui.special;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.beans.IndexDataBean;
import com.solmerel.beans.TaobaoGoodsBean;
import com.solmerel.beans.ThematicDataBean;
import com.solmerel.beans.ThematicItemBean;
import com.solmerel.beans.ThemeCatBean;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.PriceUtils;
import com.solmerel.utils.TurnUtils;
import com.solmerel.utils.TxtSpannableUtils;
import com.solmerel.utils.glide.GlideUtil;
import com.galvero.baseproject.utils.DensityUtil;
import com.galvero.baseproject.utils.StringUtil;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 主题
 */
@Deprecated
public class ThematicAdapter extends BaseMultiItemQuickAdapter<ThematicItemBean, BaseViewHolder>
{
    /**
     * Used for image loading and dp conversion, and for navigation from click handlers only when
     * it is an Activity.
     */
    Context mContext;
    /**
     * Screen width in pixels used to scale header pictures; it stays 720 when the context is not
     * an Activity.
     */
    int mScreenWith=720;

    /**
     * Starts with no rows and maps each view type number to its layout. These numbers must match
     * the cases in convert. The screen width is read once here, so later size changes are not
     * picked up.
     */
    public ThematicAdapter(Context context) {
        super(null);
        this.mContext=context;
        addItemType(-1, R.layout.layout_guess_you_like);
        addItemType(1, R.layout.layout_home_horizontal_pics);
        addItemType(2, R.layout.layout_home_goods_list_item);
        addItemType(3, R.layout.layout_home_1and3);
        addItemType(4, R.layout.layout_home_goods_list);
        if (mContext instanceof Activity){
            mScreenWith = DensityUtil.getWindowWidth((Activity) mContext);
        }
    }
    @Override
    protected void convert(BaseViewHolder helper, final ThematicItemBean item) {
        // The view type was fixed when the holder was created, so each case reads only the item
        // field its layout needs: coupons, goodsBean or cateBean.
        switch (helper.getItemViewType()){

            // The guess-you-like layout is shown as inflated; nothing is bound for it.
            case -1:{

            }break;

            case 1:{
                initHorizontalPicsAdapter(helper, item.coupons);
            }break;

            case 2:{
                initGoodsListAdapter(helper, item.goodsBean);
            }break;

            case 3:{
                initHome1and3Adapter(helper, item.cateBean);
            }break;

            case 4:{
                initGoodsCateListAdapter(helper, item.cateBean);
            }break;


        }
    }
    /**
     * 初始化分类适配器
     */
    private void initCategoryAdapter(BaseViewHolder helper, ArrayList<IndexDataBean.BannerBean> index_menus){
        RecyclerView rvCategory = helper.getView(R.id.rv_category);
        // A view that already has a layout manager also has its inner adapter, so the else branch
        // only swaps the data instead of stacking another adapter and touch listener on every
        // bind.
        if (rvCategory.getLayoutManager()==null){
            // Five icons per grid row, so ten menus lay out as two rows.
            rvCategory.setLayoutManager(new GridLayoutManager(mContext, 5));
            BaseQuickAdapter<IndexDataBean.BannerBean, BaseViewHolder> recommendAdapter = new BaseQuickAdapter<IndexDataBean.BannerBean, BaseViewHolder>
                    (R.layout.layout_home_category_item) {
                @Override
                protected void convert(BaseViewHolder helper, final IndexDataBean.BannerBean item) {
                    ImageView view = helper.getView(R.id.iv_icon);
                    RelativeLayout rlType = helper.getView(R.id.rl_type);

                    GlideUtil.load(mContext, item.thumb, view);
                    helper.setText(R.id.tv_name, item.name);
                    // Taps on the cell layout are handled here, and the item touch listener added
                    // below also routes item taps to the same link.
                    rlType.setOnClickListener(v -> {
                        if (mContext instanceof Activity){
                            TurnUtils.appTurnTo((Activity) mContext, item.link, null);
                        }
                    });

                }
            };
            rvCategory.setAdapter(recommendAdapter);
            recommendAdapter.setNewData(index_menus);
            rvCategory.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    IndexDataBean.BannerBean menusBean=(IndexDataBean.BannerBean)adapter.getItem(position);
                    if (mContext instanceof Activity){
                        TurnUtils.appTurnTo((Activity) mContext, menusBean.link, null);
                    }
                }
            });
        }else {
            // The raw type is used because getAdapter does not keep the element type; setNewData
            // replaces the list and refreshes the grid.
            final BaseQuickAdapter adapter = (BaseQuickAdapter) rvCategory.getAdapter();
            adapter.setNewData(index_menus);
        }
    }

    /**
     * 横向推荐图片
     */
    private void initHorizontalPicsAdapter(BaseViewHolder helper, ArrayList<ThematicDataBean.CouponBean> coupons){
        RecyclerView rvSpecialBuy = helper.getView(R.id.rv_special_buy);
        rvSpecialBuy.setBackgroundColor(Color.WHITE);
        // The adapter and listener are created only on the first bind of this view; a recycled
        // view reaches the else branch and just receives the new coupons.
        if (rvSpecialBuy.getAdapter()==null){
            rvSpecialBuy.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            BaseQuickAdapter<ThematicDataBean.CouponBean, BaseViewHolder> specialBuyAdapter = new BaseQuickAdapter<ThematicDataBean.CouponBean, BaseViewHolder>
                    (R.layout.layout_home_horizontal_pics_item) {
                @Override
                protected void convert(BaseViewHolder helper, final ThematicDataBean.CouponBean item) {
                    ImageView view = helper.getView(R.id.iv_pic);

                    //重设背景图片宽高
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    // Each picture is fixed at 145 by 80 dp whatever the image size, for example
                    // 290 by 160 pixels at a density of 2.
                    params.height = DensityUtil.dip2px(mContext, 80);
                    params.width = DensityUtil.dip2px(mContext, 145);
                    view.setLayoutParams(params);

                    GlideUtil.load(mContext, item.img, view);
                    final TextView tvEmpty = helper.getView(R.id.tv_empty);
                    // Only the last coupon shows the trailing spacer. The position is compared
                    // against the list currently set on this adapter.
                    if (helper.getLayoutPosition()==getData().size()-1){
                        // With four coupons only position 3 shows the spacer. The else branch
                        // matters because a recycled cell may have been the last one before.
                        tvEmpty.setVisibility(View.VISIBLE);
                    }else{
                        tvEmpty.setVisibility(View.GONE);
                    }
                }
            };
            rvSpecialBuy.setAdapter(specialBuyAdapter);
            specialBuyAdapter.setNewData(coupons);
            rvSpecialBuy.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ThematicDataBean.CouponBean item = (ThematicDataBean.CouponBean) adapter.getItem(position);
                    // Only subscribers registered for this exact tag string receive the coupon id.
                    EventBus.getDefault().post(item.id, "evenbus_refresh_theme_data");
                }
            });
        }else {
            final BaseQuickAdapter adapter = (BaseQuickAdapter) rvSpecialBuy.getAdapter();
            adapter.setNewData(coupons);
        }
    }

    /**
     * 初始化商品列表,使用TaobaoGoodsBean
     */
    private void initGoodsListAdapter(BaseViewHolder helper, TaobaoGoodsBean goods){
        // Binds one goods card straight into the row without a nested list;
        // initGoodsCateListAdapter repeats nearly the same binding for each cell.
        ImageView view = helper.getView(R.id.iv_goodsListPic);
        GlideUtil.load(mContext, goods.img, view);

        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(TxtSpannableUtils.getSpanTxt(goods.goods_type, goods.name));

        // Share, original and cost prices get a ¥ prefix, while the coupon amount is shown bare.
        helper.setText(R.id.tv_shareEarnMoney,"¥"+goods.commission_price)
                .setText(R.id.tv_oldPrice,"¥"+goods.sell_price)
                .setText(R.id.tv_costPrice,"¥"+goods.cost_price)
                .setText(R.id.tv_couponMoney, ""+goods.coupon_price);

        TextView tvOld = helper.getView(R.id.tv_oldPrice);
        // setFlags replaces every paint flag with these two, striking through the original price
        // and keeping the text antialiased.
        tvOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

        // Reset to visible first because the holder may come from a row whose else branch hid it.
        helper.getView(R.id.ll_smallSellPrice).setVisibility(View.VISIBLE);
        // Each optional price row is visible or gone depending on what PriceUtils reports for that
        // price.
        helper.getView(R.id.ll_earn).setVisibility(PriceUtils.getVisibleInt(goods.commission_price));
        helper.getView(R.id.ll_couponPrice).setVisibility(PriceUtils.getVisibleInt(goods.coupon_price));
        helper.getView(R.id.ll_costPrice).setVisibility(PriceUtils.getVisibleInt(goods.cost_price));

        // An exclusive item shows the sell price with the VIP mark. Otherwise, when isShowPrice
        // accepts both discount and coupon prices, the discount price shows with the coupon label.
        // In any other case the sell price shows with the sell label and the small sell-price row
        // is hidden.
        if ("y".equals(goods.is_exclusive)){
            helper.getView(R.id.tv_couponPriceType).setVisibility(View.GONE);
            helper.getView(R.id.tv_sellPriceType).setVisibility(View.GONE);
            helper.getView(R.id.iv_vipPrice).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_price,"¥"+ goods.sell_price);
        }else if (PriceUtils.isShowPrice(goods.discount_price)&&PriceUtils.isShowPrice(goods.coupon_price)){
            helper.getView(R.id.tv_couponPriceType).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_sellPriceType).setVisibility(View.GONE);
            helper.getView(R.id.iv_vipPrice).setVisibility(View.GONE);
            helper.setText(R.id.tv_price,"¥"+ goods.discount_price);
        }else {
            helper.getView(R.id.tv_couponPriceType).setVisibility(View.GONE);
            helper.getView(R.id.tv_sellPriceType).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_vipPrice).setVisibility(View.GONE);
            helper.setText(R.id.tv_price,"¥"+ goods.sell_price);
            helper.getView(R.id.ll_smallSellPrice).setVisibility(View.GONE);
        }

        // The detail page receives the whole bean along with its id and type, and opens only from
        // an Activity context.
        helper.getView(R.id.ll_goods).setOnClickListener(v->{
            if (mContext instanceof Activity){
                MyRouter.GOODS_DETAIL((Activity)mContext, goods.id, goods, goods.goods_type);
            }
        });
    }

    /**
     * 初始化广告图片，最多三张
     */
    private void initPics1and2Adapter(BaseViewHolder helper, ArrayList<IndexDataBean.BannerBean> bigPics){
        if (bigPics==null){//若不提供数据源，不显示任何图片。
            return;
        }
        // Each of the three pictures binds in its own try, so a short list fills what it can. With
        // two banners, ad1 and ad2 get images and clicks, get(2) throws and is caught, and ad3
        // keeps whatever it showed before.
        ImageView ad1 = helper.getView(R.id.iv_ad1);
        ImageView ad2 = helper.getView(R.id.iv_ad2);
        ImageView ad3 = helper.getView(R.id.iv_ad3);

        try{  final IndexDataBean.BannerBean item1 = bigPics.get(0);
            ad1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof Activity){
                        TurnUtils.appTurnTo((Activity) mContext, item1.link, null);
                    }
                }
            });
            GlideUtil.load(mContext, item1.thumb, ad1);
        }catch (Exception e){e.printStackTrace();}
        try{
            final IndexDataBean.BannerBean item2 = bigPics.get(1);
            ad2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof Activity){
                        TurnUtils.appTurnTo((Activity) mContext, item2.link, null);
                    }
                }
            });
            GlideUtil.load(mContext, item2.thumb, ad2);
        }catch (Exception e){e.printStackTrace();}
        try{
            final IndexDataBean.BannerBean item3 = bigPics.get(2);
            ad3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof Activity){
                        TurnUtils.appTurnTo((Activity) mContext, item3.link, null);
                    }
                }
            });
            GlideUtil.load(mContext, item3.thumb, ad3);
        }catch (Exception e){e.printStackTrace();}
    }


    /**
     * 初始化分类列表
     */
    private void initHome1and3Adapter(BaseViewHolder helper, ThemeCatBean catBean){
        // The header picture sits above a horizontal strip of goods from the same category bean.
        ImageView ivTop = helper.getView(R.id.iv_pic);
        ViewGroup.LayoutParams params = ivTop.getLayoutParams();
        if (mContext instanceof Activity){
            // The height keeps a 280:750 ratio to the screen width. Multiplying before dividing
            // keeps integer division to at most one pixel of loss: 1080 * 280 / 750 = 403, and the
            // default 720 gives 268. Outside an Activity the layout's own height stays.
            params.height = mScreenWith*280/750;
        }
        ivTop.setLayoutParams(params);
        GlideUtil.load(mContext, catBean.thumb, ivTop);
        ivTop.setOnClickListener(v->{
            if (mContext instanceof Activity) {
                TurnUtils.appTurnTo((Activity) mContext, catBean.link, null);
            }
        });
        // The header is hidden only when both link and thumb are empty; the click listener is
        // attached either way.
        if (StringUtil.isEmpty(catBean.link)&&StringUtil.isEmpty(catBean.thumb)){
            ivTop.setVisibility(View.GONE);
        }else {
            ivTop.setVisibility(View.VISIBLE);
        }

        RecyclerView rvSpecialBuy = helper.getView(R.id.rv_best_select);
        // As with the coupon strip, only the first bind of this view builds the inner adapter;
        // rebinds just replace goods_items.
        if (rvSpecialBuy.getAdapter()==null){
            rvSpecialBuy.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            BaseQuickAdapter<TaobaoGoodsBean, BaseViewHolder> specialBuyAdapter = new BaseQuickAdapter<TaobaoGoodsBean, BaseViewHolder>
                    (R.layout.layout_home_1and3_item) {
                @Override
                protected void convert(BaseViewHolder helper, final TaobaoGoodsBean item) {
                    ImageView view = helper.getView(R.id.iv_goodsPic);
                    GlideUtil.load(mContext, item.img, view);
                    // Unlike the goods card, prices here have no ¥ prefix. The tv_price set in
                    // this chain is always overwritten by the branch below.
                    helper.setText(R.id.tv_shareEarnMoney, item.commission_price)
                            .setText(R.id.tv_price, item.sell_price)
                            .setText(R.id.tv_name, TxtSpannableUtils.getSpanTxt(item.goods_type, item.name));
                    helper.getView(R.id.ll_earn).setVisibility(PriceUtils.getVisibleInt(item.commission_price));
                    // The label reads 成本 (cost) and stays visible in every branch, including
                    // branches where the shown price is not the cost price.
                    helper.setText(R.id.tv_sellPriceType, "成本");
                    helper.getView(R.id.tv_sellPriceType).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_vipPrice).setVisibility(View.GONE);
                    helper.getView(R.id.tv_couponPriceType).setVisibility(View.GONE);

                    // Priority is the cost price when it is showable, then the sell price for
                    // exclusive items, then the discount price when discount and coupon are both
                    // showable, else the sell price.
                    if (PriceUtils.isShowPrice(item.cost_price)) {
                        helper.setText(R.id.tv_price, item.cost_price);
                    } else if ("y".equals(item.is_exclusive)) {
                        helper.setText(R.id.tv_price, item.sell_price);
                    } else if (PriceUtils.isShowPrice(item.discount_price) && PriceUtils.isShowPrice(item.coupon_price)) {
                        helper.setText(R.id.tv_price, item.discount_price);
                    } else {
                        helper.setText(R.id.tv_price, item.sell_price);
                    }
                }
            };
            rvSpecialBuy.setAdapter(specialBuyAdapter);
            specialBuyAdapter.setNewData(catBean.goods_items);
            // Set once with the adapter; after rebinds the listener still reads the tapped item
            // from whatever list setNewData last installed.
            specialBuyAdapter.setOnItemClickListener((adapter, view, position) -> {
                final TaobaoGoodsBean item = (TaobaoGoodsBean)adapter.getItem(position);
                if (mContext instanceof Activity) {
                    MyRouter.GOODS_DETAIL((Activity) mContext, item.id, item, item.goods_type);
                }
            });
        }else {
            final BaseQuickAdapter adapter = (BaseQuickAdapter) rvSpecialBuy.getAdapter();
            adapter.setNewData(catBean.goods_items);
        }
    }

    /**
     * 初始化商品分类列表
     */
    private void initGoodsCateListAdapter(BaseViewHolder helper, ThemeCatBean catBean){
        // Header handling matches initHome1and3Adapter, but the goods below form a vertical list
        // of full goods cards.
        ImageView ivTop = helper.getView(R.id.iv_pic);
        ViewGroup.LayoutParams params = ivTop.getLayoutParams();
        if (mContext instanceof Activity){
            params.height = mScreenWith*280/750;
        }
        ivTop.setLayoutParams(params);
        GlideUtil.load(mContext, catBean.thumb, ivTop);
        ivTop.setOnClickListener(v->{
            if (mContext instanceof Activity) {
                TurnUtils.appTurnTo((Activity) mContext, catBean.link, null);
            }
        });
        if (StringUtil.isEmpty(catBean.link)&&StringUtil.isEmpty(catBean.thumb)){
            ivTop.setVisibility(View.GONE);
        }else {
            ivTop.setVisibility(View.VISIBLE);
        }

        RecyclerView rvBestSelect = helper.getView(R.id.rv_best_select);
        // The first bind of this view builds the adapter, layout manager and touch listener
        // together; later binds of a recycled view only replace goods_items.
        if (rvBestSelect.getAdapter()==null){
            BaseQuickAdapter<TaobaoGoodsBean, BaseViewHolder> bestSelectAdapter = new BaseQuickAdapter<TaobaoGoodsBean, BaseViewHolder>
                    (R.layout.layout_home_goods_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, final TaobaoGoodsBean item) {
                    ImageView view = helper.getView(R.id.iv_goodsListPic);
                    GlideUtil.load(mContext, item.img, view);

                    TextView tv_name = helper.getView(R.id.tv_name);
                    tv_name.setText(TxtSpannableUtils.getSpanTxt(item.goods_type, item.name));

                    helper.setText(R.id.tv_shareEarnMoney,"¥"+item.commission_price)
                            .setText(R.id.tv_oldPrice,"¥"+item.sell_price)
                            .setText(R.id.tv_costPrice,"¥"+item.cost_price)
                            .setText(R.id.tv_couponMoney, ""+item.coupon_price);

                    TextView tvOld = helper.getView(R.id.tv_oldPrice);
                    // The per-cell binding matches initGoodsListAdapter, except that the exclusive
                    // branch here also hides the small sell-price row.
                    tvOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

                    // Reset on every cell bind because recycled cells may carry the hidden state
                    // from an earlier item.
                    helper.getView(R.id.ll_smallSellPrice).setVisibility(View.VISIBLE);
                    helper.getView(R.id.ll_earn).setVisibility(PriceUtils.getVisibleInt(item.commission_price));
                    helper.getView(R.id.ll_couponPrice).setVisibility(PriceUtils.getVisibleInt(item.coupon_price));
                    helper.getView(R.id.ll_costPrice).setVisibility(PriceUtils.getVisibleInt(item.cost_price));

                    //若是独家，显示会员价标识和售价
                    if ("y".equals(item.is_exclusive)){
                        helper.getView(R.id.tv_couponPriceType).setVisibility(View.GONE);
                        helper.getView(R.id.tv_sellPriceType).setVisibility(View.GONE);
                        helper.getView(R.id.iv_vipPrice).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_price,"¥"+item.sell_price);
                        helper.getView(R.id.ll_smallSellPrice).setVisibility(View.GONE);
                    }else if (PriceUtils.isShowPrice(item.discount_price)&&PriceUtils.isShowPrice(item.coupon_price)){//若不是独家，会先判断有没有优惠券价格，有的话就先显示优惠券价格
                        helper.getView(R.id.tv_couponPriceType).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_sellPriceType).setVisibility(View.GONE);
                        helper.getView(R.id.iv_vipPrice).setVisibility(View.GONE);
                        helper.setText(R.id.tv_price,"¥"+ item.discount_price);
                    }else {
                        helper.getView(R.id.tv_couponPriceType).setVisibility(View.GONE);
                        helper.getView(R.id.tv_sellPriceType).setVisibility(View.VISIBLE);
                        helper.getView(R.id.iv_vipPrice).setVisibility(View.GONE);
                        helper.setText(R.id.tv_price,"¥"+ item.sell_price);
                        helper.getView(R.id.ll_smallSellPrice).setVisibility(View.GONE);
                    }
                }
            };
            rvBestSelect.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            rvBestSelect.setAdapter(bestSelectAdapter);
            bestSelectAdapter.setNewData(catBean.goods_items);
            // Added only inside the first-bind branch, so rebinding the row does not register a
            // second listener.
            rvBestSelect.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    final TaobaoGoodsBean item = (TaobaoGoodsBean)adapter.getItem(position);
                    if (mContext instanceof Activity){
                        MyRouter.GOODS_DETAIL((Activity) mContext, item.id, item, item.goods_type);
                    }
                }
            });
        }else {
            final BaseQuickAdapter adapter = (BaseQuickAdapter) rvBestSelect.getAdapter();
            // setNewData replaces the whole list, so an empty goods_items clears the goods shown
            // for the previous category.
            adapter.setNewData(catBean.goods_items);
        }
    }
}
