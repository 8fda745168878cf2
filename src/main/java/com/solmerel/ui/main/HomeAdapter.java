/*
 * Renders the home screen as one list whose rows can be any of five layouts, chosen by each
 * HomeItemBean's item type. convert sends each row to a helper for its type: a five-column
 * category grid with an optional weather block, an image carousel, a three-slot ad row, a
 * horizontal goods strip, or a vertical goods list. Rows that hold their own RecyclerView build
 * its layout manager and adapter on the first bind of a holder, and on later binds only swap in
 * new data. Weather data is stored by setWeatherData and read each time the category row binds.
 * The screen width read in the constructor sets the height of the large pictures.
 */
package com.solmerel.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.HomeCatBean;
import com.solmerel.beans.HomeItemBean;
import com.solmerel.beans.IndexDataBean;
import com.solmerel.beans.TaobaoGoodsBean;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.goods.GoodsItemLinearAdapter;
import com.solmerel.utils.PriceUtils;
import com.solmerel.utils.TurnUtils;
import com.solmerel.utils.TxtSpannableUtils;
import com.solmerel.utils.WechatXCXUtils;
import com.solmerel.utils.glide.GlideUtil;
import com.galvero.baseproject.utils.DensityUtil;
import com.galvero.baseproject.utils.StringUtil;

import java.util.ArrayList;

/**
 * Each item's view type comes from the HomeItemBean itself, as BaseMultiItemQuickAdapter requires,
 * and must be one of the five values registered in the constructor.
 */
public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeItemBean, BaseViewHolder> {
    /**
     * Replaced by the real window width in the constructor when the context is an Activity.
     */
    int mScreenWith=720;
    Context mContext;
    /**
     * Null until setWeatherData is called, and while it is null the weather block in the category
     * row is hidden.
     */
    IndexDataBean.WeatherLocal local;

    /**
     * Receives the weather-address result, and supplies the activity for banner clicks and the
     * goods list adapter.
     */
    HomeFragment homeFragment;

    public HomeAdapter(Context context,HomeFragment homeFragment) {
        // The adapter starts with no items, and the row list is supplied later through the base
        // adapter.
        super(null);
        this.mContext = context;
          this.homeFragment=homeFragment;
        //初始化item时必须指定Item布局类型
        addItemType(1, R.layout.layout_home_category);//分类
        addItemType(2, R.layout.layout_home_horizontal_pics);//广告图
        addItemType(3, R.layout.layout_home_pics_1and2);//楼号1
        addItemType(4, R.layout.layout_home_1and3);//楼号2
        addItemType(5, R.layout.layout_home_goods_list);//极速商品

        // Other contexts keep the default width, and the height code below only runs for Activity
        // contexts.
        if(context instanceof Activity){
            mScreenWith= DensityUtil.getWindowWidth((Activity) context);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeItemBean item) {
        // Types 4 and 5 both read cateBean but fill different layouts: a horizontal strip and a
        // vertical list.
        switch (helper.getItemViewType()) {
            case 1://分类
                initCategoryAdapter(helper, item.indexMenu);
                break;
            case 2://广告图
                initHorizontalPicsAdapter(helper, item.samllAds);
                break;
            case 3://楼号1
                initPics1and2Adapter(helper, item.bigAds);
                break;
            case 4://楼号2
                initHome1and3Adapter(helper, item.cateBean);
                break;
            case 5://楼号3
                initGoodsListAdapter(helper, item.cateBean);
                break;
            // An unregistered type binds nothing, so its row keeps whatever the view already
            // holds.
            default:
                break;
        }
    }

    /**
     * 分类
     *
     * @param helper
     * @param index_menus
     */
    private void initCategoryAdapter(BaseViewHolder helper, ArrayList<IndexDataBean.BannerBean> index_menus) {
        // The rlWeatherLayout view is looked up now because its visibility is set on every bind,
        // not only the first.
        RecyclerView rvCategory = helper.getView(R.id.rv_category);
        RelativeLayout rlWeatherLayout = helper.getView(R.id.rlWeatherLayout);
        // A missing layout manager marks the first bind of this holder, and a recycled holder
        // falls through to the else branch and only replaces the menu data.
        if (rvCategory.getLayoutManager() == null) {
            rvCategory.setLayoutManager(new GridLayoutManager(mContext, 5));
            BaseQuickAdapter recommendAdapter = new BaseQuickAdapter<IndexDataBean.BannerBean, BaseViewHolder>(R.layout.layout_home_category_item) {
                @Override
                protected void convert(BaseViewHolder helper, IndexDataBean.BannerBean item) {
                    ImageView view = helper.getView(R.id.iv_icon);
                    helper.getView(R.id.rl_type);
                    GlideUtil.load(mContext, item.thumb, view);
                    helper.setText(R.id.tv_name, item.name);
                }
            };
            rvCategory.setAdapter(recommendAdapter);
            recommendAdapter.setNewData(index_menus);
            // Category taps go through TurnUtils with the menu's link, and only when the context
            // is an Activity.
            recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
                IndexDataBean.BannerBean menusBean = (IndexDataBean.BannerBean) adapter.getItem(position);
                if(mContext instanceof Activity){
                    TurnUtils.appTurnTo((Activity) mContext,menusBean.link,null);
                }
            });
        } else {
            // The cast relies on the adapter installed by the first-bind branch above.
            BaseQuickAdapter adapter = (BaseQuickAdapter) rvCategory.getAdapter();
            adapter.setNewData(index_menus);
        }

        // The block reflects local as it is at bind time, so a later setWeatherData shows only
        // after this row binds again.
        if (local == null) {
            rlWeatherLayout.setVisibility(View.GONE);
        } else {
            ImageView ivWeatherCover=helper.getView(R.id.ivWeatherCover);
            ImageView ivWeather=helper.getView(R.id.ivWeather);

            GlideUtil.load(mContext,local.img,ivWeatherCover);
            if(local.weather!=null){
                GlideUtil.load(mContext,local.weather.icon,ivWeather);
            }

            helper.setText(R.id.tvWeatherAddress,local.address_format);
            helper.setText(R.id.tvWeatherText,local.weather_format);

            // These listeners read the local field when clicked, not a copy from bind time, so
            // they see the newest weather data.
            helper.getView(R.id.tvWeatherAddress).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(local!=null&&local.cities!=null){
                        Intent intent=new Intent(mContext,WeatherAddressActivity.class);
                        intent.putExtra("datas",local.cities);
                        // The picker's result comes back to the fragment with request code 100.
                        homeFragment.startActivityForResult(intent,100);
                    }
                }
            });
            rlWeatherLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(local!=null&&local.link!=null){
                        String newlink=local.link.replace("minipro://","");
                        WechatXCXUtils.startWechatXcx(mContext,newlink,local.or_id);
                    }
                }
            });
            rlWeatherLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 广告图
     *
     * @param helper
     * @param smallPics
     */
    private void initHorizontalPicsAdapter(BaseViewHolder helper, ArrayList<IndexDataBean.BannerBean> smallPics) {
        BGABanner banner = helper.getView(R.id.baner_main);
        // The banner's adapter and delegate are set again on every bind, and each image is
        // stretched to fill its item view.
        banner.setAdapter((BGABanner.Adapter<ImageView, String>) (banner1, itemView, model, position) -> {
            itemView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext)
                    .load(model)
                    .into(itemView);
        });
        // Only the thumbs go to the banner, built in the same order as smallPics so that a banner
        // position indexes the matching bean.
        ArrayList<String> imgs = new ArrayList<>();
        for (int i = 0; i < smallPics.size(); i++) {
            imgs.add(smallPics.get(i).thumb);
        }
        banner.setData(imgs, null);
        banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // The position reported by the banner indexes straight into smallPics to find the
                // link.
                String link = smallPics.get(position).link;
                TurnUtils.appTurnTo(homeFragment.getActivity(), link, null);
            }
        });
    }

    /**
     * 楼号1
     *
     * @param helper
     * @param bigPics
     */
    private void initPics1and2Adapter(BaseViewHolder helper, ArrayList<IndexDataBean.BannerBean> bigPics) {
        LinearLayout ll_pics = helper.getView(R.id.ll_pics);


        ViewGroup.LayoutParams params = ll_pics.getLayoutParams();
        if(mContext instanceof  Activity) {
            // The height keeps a 750 by 360 ratio to screen width, with integer division, so a
            // 1080 pixel width gives 1080 * 360 / 750 = 518.
            params.height = mScreenWith * 360 / 750;
        }
        ll_pics.setLayoutParams(params);
        // With a null list the three slots are not touched and keep what this holder showed
        // before.
        if (bigPics != null) {
            ImageView ad1 = helper.getView(R.id.iv_ad1);
            ImageView ad2 = helper.getView(R.id.iv_ad2);
            ImageView ad3 = helper.getView(R.id.iv_ad3);
            // Each slot has its own try, so a list shorter than three fills the leading slots. The
            // missing index throws, is printed, and that slot's image and listener are cleared.
            try {
                IndexDataBean.BannerBean item1 = bigPics.get(0);
                // item1 is captured by the listener, so a tap opens the link of the bean bound at
                // that time.
                ad1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mContext instanceof Activity){
                            TurnUtils.appTurnTo((Activity) mContext, item1.link, null);
                        }
                    }
                });
                GlideUtil.load(mContext,item1.thumb,ad1);

            } catch (Exception e) {
                e.printStackTrace();
                ad1.setOnClickListener(null);
                ad1.setImageDrawable(null);
            }
            try {
                IndexDataBean.BannerBean item2= bigPics.get(1);
                ad2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mContext instanceof  Activity) {
                            TurnUtils.appTurnTo((Activity) mContext, item2.link, null);
                        }
                    }
                });
                GlideUtil.load(mContext,item2.thumb,ad2);
            } catch (Exception e) {
                e.printStackTrace();
                ad2.setOnClickListener(null);
                ad2.setImageDrawable(null);
            }
            try {
                IndexDataBean.BannerBean item3 = bigPics.get(2);
                ad3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mContext instanceof  Activity) {
                            TurnUtils.appTurnTo((Activity) mContext, item3.link, null);
                        }
                    }
                });
                GlideUtil.load(mContext,item3.thumb,ad3);

            } catch (Exception e) {
                e.printStackTrace();
                ad3.setOnClickListener(null);
                ad3.setImageDrawable(null);
            }
        }

    }

    /**
     * 楼号2
     *
     * @param helper
     * @param catBean
     */
    private void initHome1and3Adapter(BaseViewHolder helper, HomeCatBean catBean) {
        ImageView ivTop = helper.getView(R.id.iv_pic);
        ViewGroup.LayoutParams params = ivTop.getLayoutParams();
        if(mContext instanceof  Activity) {
            // The height keeps a 750 by 280 ratio, so a 1080 pixel width gives 403 after
            // truncation.
            params.height = mScreenWith * 280 / 750;
        }
        ivTop.setLayoutParams(params);
        GlideUtil.load(mContext,catBean.thumb,ivTop);
        // The listener is set even when the picture is then hidden below.
        helper.getView(R.id.iv_pic).setOnClickListener(v -> {
            if(mContext instanceof  Activity) {
                TurnUtils.appTurnTo((Activity) mContext, catBean.link, null);
            }
        });

        // The picture is hidden only when both link and thumb are empty, and one of the two is
        // enough to show it.
        if(StringUtil.isEmpty(catBean.link)&& StringUtil.isEmpty(catBean.thumb)){
            ivTop.setVisibility(View.GONE);
        }else {
            ivTop.setVisibility(View.VISIBLE);
        }
        RecyclerView rvSpecialBuy = helper.getView(R.id.rv_special_buy);
        // A missing adapter marks the first bind, so listeners and the centering scroll are set up
        // once per holder.
        if (rvSpecialBuy.getAdapter() == null) {
            rvSpecialBuy.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            BaseQuickAdapter specialBuyAdapter = new BaseQuickAdapter<TaobaoGoodsBean, BaseViewHolder>(R.layout.layout_home_1and3_item) {
                @Override
                protected void convert(BaseViewHolder helper, TaobaoGoodsBean item) {
                    //图片
                    ImageView view = helper.getView(R.id.iv_goodsPic);
                    GlideUtil.load(mContext, item.img, view);
                    //名称
                    TextView tv_name = helper.getView(R.id.tv_name);
                    // The name is built by TxtSpannableUtils from the goods type and the name.
                    tv_name.setText(TxtSpannableUtils.getSpanTxt(item.goods_type,item.name));
                    //分享赚
                    helper.getView(R.id.ll_earn).setVisibility(PriceUtils.getVisibleInt(item.commission_price));
                    helper.setText(R.id.tv_shareEarnMoney,item.commission_price)
                            .setText(R.id.tv_price,item.sell_price);
                    //隐藏部分价格
                    helper.setText(R.id.tv_sellPriceType,"成本");
                    helper.getView(R.id.tv_sellPriceType).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_vipPrice).setVisibility(View.GONE);
                    helper.getView(R.id.tv_couponPriceType).setVisibility(View.GONE);

                    //成本价
                    if(PriceUtils.isShowPrice(item.cost_price)){
                        helper.setText(R.id.tv_price,item.cost_price);
                    } else if("y".equals(item.is_exclusive)){//专享券
                        helper.setText(R.id.tv_price,item.sell_price);
                    }else {
                        if(PriceUtils.isShowPrice(item.discount_price) && PriceUtils.isShowPrice(item.coupon_price)){
                            helper.setText(R.id.tv_price,item.discount_price);
                        }else {
                            helper.setText(R.id.tv_price,item.sell_price);
                        }
                    }
                }
            };
            rvSpecialBuy.setAdapter(specialBuyAdapter);
            specialBuyAdapter.setNewData(catBean.goods_items);


            // On the first layout pass the listener removes itself, so the centering below is
            // tried once per holder.
            final ViewTreeObserver viewTreeObserver = rvSpecialBuy.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try{
                        if (viewTreeObserver.isAlive()) {
                            viewTreeObserver.removeOnGlobalLayoutListener(this);
                        }
                        // catBean.scroll marks that this bean's strip has already been centered,
                        // so it is not scrolled again.
                        if(!catBean.scroll){
                            int dataSize=specialBuyAdapter.getItemCount();
                            // The total strip width is estimated from the first child's width
                            // times the item count, which assumes all items are the same width.
                            int width=rvSpecialBuy.getLayoutManager().getChildAt(0).getMeasuredWidth() * dataSize;
                            int w=ScreenUtils.getScreenWidth();

                            // The strip is scrolled so its middle sits mid-screen. For example, 10
                            // items of 300 px give 3000, and on a 1080 px screen (3000 - 1080) / 2
                            // = 960 px.
                            int finalwidth=(width-w)/2;
                            // A strip narrower than the screen would give a negative offset, so it
                            // is clamped to zero and no scroll happens.
                            if(finalwidth<0)finalwidth=0;

                            rvSpecialBuy.smoothScrollBy(finalwidth, 0);
                            catBean.scroll=true;
                        }
                    }catch (Exception e){

                    }

                }
            });

            // Clicks are handled by a touch listener on the RecyclerView rather than on the
            // adapter, and each one opens the goods detail page through MyRouter.
            rvSpecialBuy.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    TaobaoGoodsBean item = (TaobaoGoodsBean) adapter.getItem(position);
                    if(mContext instanceof  Activity) {
                        MyRouter.GOODS_DETAIL((Activity) mContext, item.id, item, item.goods_type);
                    }
                }
            });
        } else {
            // On a rebind only the goods list is replaced, and the one-time centering does not run
            // again for the new data.
            BaseQuickAdapter adapter = (BaseQuickAdapter) rvSpecialBuy.getAdapter();
            adapter.setNewData(catBean.goods_items);
        }
    }

    /**
     * 楼号3
     *
     * @param helper
     * @param catBean
     */
    private void initGoodsListAdapter(BaseViewHolder helper, HomeCatBean catBean) {
        ImageView ivTop = helper.getView(R.id.iv_pic);
        ViewGroup.LayoutParams params = ivTop.getLayoutParams();
        if(mContext instanceof  Activity) {
            params.height = mScreenWith * 280 / 750;
        }
        ivTop.setLayoutParams(params);
        GlideUtil.load(mContext,catBean.thumb,ivTop);
        ivTop.setOnClickListener(v -> {
            if(mContext instanceof  Activity) {
                // This picture routes through appTurnToRecommend, unlike the strip row's picture,
                // which uses appTurnTo.
                TurnUtils.appTurnToRecommend((Activity) mContext,catBean.link,null);
            }

        });

        if(StringUtil.isEmpty(catBean.link)&& StringUtil.isEmpty(catBean.thumb)){
            ivTop.setVisibility(View.GONE);
        }else {
            ivTop.setVisibility(View.VISIBLE);
        }
        RecyclerView rvBestSelect = helper.getView(R.id.rv_best_select);
        if (rvBestSelect.getAdapter() == null) {
            // The hosting activity must be a BaseActivity, or this cast throws when the row first
            // binds.
            GoodsItemLinearAdapter bestSelectAdapter = new GoodsItemLinearAdapter((BaseActivity) homeFragment.getActivity(),new ArrayList<>());

            rvBestSelect.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            // The divider is added only on the first bind, so a recycled holder does not stack
            // another decoration each time.
            rvBestSelect.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
            rvBestSelect.setAdapter(bestSelectAdapter);
            bestSelectAdapter.setNewData(catBean.goods_items);

            bestSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    TaobaoGoodsBean item = (TaobaoGoodsBean) adapter.getItem(position);
                    if(mContext instanceof Activity){
                        MyRouter.GOODS_DETAIL((Activity) mContext,item.id, item, item.goods_type);
                    }
                }
            });
        } else {
            // The cast relies on the GoodsItemLinearAdapter installed on the first bind.
            com.solmerel.ui.goods.GoodsItemLinearAdapter adapter = (com.solmerel.ui.goods.GoodsItemLinearAdapter) rvBestSelect.getAdapter();
            adapter.setNewData(catBean.goods_items);
        }
    }

    /**
     * Only stores the value, so the caller must have the category row bound again for it to
     * appear.
     */
    public void setWeatherData(IndexDataBean.WeatherLocal local) {
        this.local=local;
    }
}
