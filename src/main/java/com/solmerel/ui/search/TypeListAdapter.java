/*
 * Adapts a list of goods beans to a RecyclerView, using one of two row layouts for the whole list,
 * chosen by the orientation number given to the constructor. Binding fills only horizontal
 * holders. It works out a display mode from the exclusive flag and the discount and coupon prices,
 * then passes that mode to the WareUtils helpers that fill the title, coupon, price and
 * share-price views. Tapping a row opens the goods detail through MyRouter, but only when the
 * adapter's context is an Activity.
 */
package com.solmerel.ui.search;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmerel.R;
import com.solmerel.beans.TaobaoGoodsBean;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.PriceUtils;
import com.solmerel.utils.WareUtils;
import com.solmerel.utils.glide.GlideUtil;

import java.util.List;

public class TypeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context context;
    private List<TaobaoGoodsBean> data;

    /**
     * Value 1 selects the horizontal layout and 2 the vertical one. It is fixed at construction
     * and applies to every row.
     */
    private int oritation; // 横着和竖着两种样式
    private LayoutInflater inflater;


    public TypeListAdapter(Context context, List<TaobaoGoodsBean> data,int oritation)
    {
        this.context = context;
        this.data = data;
        this.oritation = oritation;
        // Built once from the context and reused by onCreateViewHolder for every new holder.
        inflater = LayoutInflater.from(context);
    }

    public enum ITEM_TYPE
    {
        ITEM_TYPE_HORIZATION,
        ITEM_TYPE_VERTICAL;
    }


    /**
     * The type depends only on oritation and never on position, so all rows share one layout. It
     * returns the enum ordinal (0 horizontal, 1 vertical), or -1 for any other oritation value.
     */
    @Override
    public int getItemViewType(int position)
    {
        if (oritation == 1)
        {
            return ITEM_TYPE.ITEM_TYPE_HORIZATION.ordinal();
        } else if (oritation == 2)
        {
            return ITEM_TYPE.ITEM_TYPE_VERTICAL.ordinal();
        }
        return -1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        // Both ordinal 1 and the -1 fallback reach the else branch, so an unrecognised oritation
        // still gets the vertical layout. Passing parent with false applies the RecyclerView's
        // layout params without attaching the view.
        if (viewType == ITEM_TYPE.ITEM_TYPE_HORIZATION.ordinal())
        {
            return new HorizationalViewHolder(inflater.inflate(R.layout.item_ware_list, parent, false));
        } else
        {
            return new VerticalViewHolder(inflater.inflate(R.layout.item_ware_list_vertical, parent, false));

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Dispatch is by holder class, which matches the view type chosen in onCreateViewHolder.
        if (holder instanceof HorizationalViewHolder)
        {
            loadHorizationalData((HorizationalViewHolder) holder, position);
        } else if (holder instanceof VerticalViewHolder)
        {

        }
    }

    private void loadHorizationalData(HorizationalViewHolder holder, int position)
    {

        final TaobaoGoodsBean goodsItemsBean = data.get(position);
        //        1:如果是一路发，显示vip价   2:如果不是一路发，但是有优惠券，显示更多  0:不是一路发，没有优惠券，不显示vip价
        int show_type = 0;
        // Holders are recycled, so visibility is reset first; otherwise a GONE set for an earlier
        // row would carry over to this one.
        holder.tv_ware_now_price.setVisibility(View.VISIBLE);

        // Example: is_exclusive "y" gives 1 whatever the prices are. Otherwise, if both
        // discount_price and coupon_price pass PriceUtils.isShowPrice, it gives 2; if either
        // fails, it gives 0. "y".equals treats a null flag as not exclusive.
        show_type = "y".equals(goodsItemsBean.is_exclusive) ? 1 :
                PriceUtils.isShowPrice(goodsItemsBean.discount_price) && PriceUtils.isShowPrice(goodsItemsBean.coupon_price) ?
                        2 : 0;

        if (0 == show_type)
            holder.tv_ware_now_price.setVisibility(View.GONE);

        // The title is written only when both name and goods_type are non-null.
        if (null != goodsItemsBean.name && null != goodsItemsBean.goods_type)
            WareUtils.showTitle(holder.tv_ware_title, goodsItemsBean.goods_type, goodsItemsBean.promotion_type, goodsItemsBean.name);
        if (null != goodsItemsBean.img)
            GlideUtil.load(context, goodsItemsBean.img,holder.iv_ware_list_pic);

        // A promotion shows the ll_manjian block in place of the coupon view. Non-promotion rows
        // show the coupon view, and fill it only when coupon_price is present.
        if ("y".equals(goodsItemsBean.is_promotion))
        {
            holder.ll_manjian.setVisibility(View.VISIBLE);
            holder.tv_ware_coupon.setVisibility(View.GONE);
        } else
        {
            holder.ll_manjian.setVisibility(View.GONE);
            holder.tv_ware_coupon.setVisibility(View.VISIBLE);

            if (null != goodsItemsBean.coupon_price)
                WareUtils.showCoupon(holder.tv_ware_coupon, goodsItemsBean.coupon_price);
        }

        // Both the vip price and the market price need sell_price. show_type tells each helper
        // which price presentation to use.
        if (null != goodsItemsBean.sell_price)
            WareUtils.showSellPrice(holder.tv_ware_vip_price, goodsItemsBean.discount_price, goodsItemsBean.sell_price, show_type, holder.iv_icon_vip);
        if (null != goodsItemsBean.sell_price)
            WareUtils.showMarketPrice(holder.tv_ware_now_price, goodsItemsBean.sell_price, show_type);
        if (null != goodsItemsBean.cost_price)
            WareUtils.showCoastPrice(holder.tv_ware_clean_price, goodsItemsBean.cost_price, show_type);
        WareUtils.showSharePrice(holder.tv_ware_share_price, goodsItemsBean.commission_price);

        // This reads back the text that showCoastPrice just wrote, so it must run after that call.
        // A visible "到手价" label is restyled with the color_fa2a3b colour at size 14. Unless
        // show_type is 2, the vip price is then redrawn with the overload that takes only
        // sell_price.
        if (holder.tv_ware_clean_price.getText().toString().startsWith("到手价") && holder.tv_ware_clean_price.getVisibility() == View.VISIBLE)
        {
            holder.tv_ware_clean_price.setTextColor(context.getResources().getColor(R.color.color_fa2a3b));
            holder.tv_ware_clean_price.setTextSize(14);

            if (2 != show_type)
                WareUtils.showSellPrice(holder.tv_ware_vip_price, goodsItemsBean.sell_price);
        }


        // The click lambda captures the bean bound at this moment, so a tap routes with this row's
        // id, bean and goods_type.
        final TaobaoGoodsBean finalGoodsItemsBean = goodsItemsBean;
        holder.ll_ware_list.setOnClickListener(v->{
            // When the context is not an Activity, the tap does nothing.
            if (this.context instanceof Activity)
            {
                MyRouter.GOODS_DETAIL((Activity) context, finalGoodsItemsBean.id,finalGoodsItemsBean,finalGoodsItemsBean.goods_type);

            }

        });
    }

    @Override
    public int getItemCount()
    {
        // A null list shows zero rows.
        return null == data ? 0 : data.size();
    }

    /**
     * Caches the views of item_ware_list, including ll_manjian, which loadHorizationalData toggles
     * for promotions.
     */
    public class HorizationalViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_ware_title,tv_ware_share_price,tv_ware_now_price;
        TextView tv_ware_clean_price,tv_ware_vip_price;
        ImageView iv_ware_list_pic,iv_icon_vip;
        TextView tv_ware_coupon;
        LinearLayout ll_manjian;
        LinearLayout ll_ware_list;

        public HorizationalViewHolder(View itemView)
        {
            super(itemView);
            ll_ware_list = itemView.findViewById(R.id.ll_ware_list);
            tv_ware_title = itemView.findViewById(R.id.tv_ware_title);
            tv_ware_share_price = itemView.findViewById(R.id.tv_ware_share_price);
            tv_ware_now_price = itemView.findViewById(R.id.tv_ware_now_price);
            tv_ware_clean_price = itemView.findViewById(R.id.tv_ware_clean_price);
            tv_ware_vip_price = itemView.findViewById(R.id.tv_ware_vip_price);
            iv_ware_list_pic = itemView.findViewById(R.id.iv_ware_list_pic);
            tv_ware_coupon = itemView.findViewById(R.id.tv_ware_coupon);
            iv_icon_vip = itemView.findViewById(R.id.iv_icon_vip);
            ll_manjian = itemView.findViewById(R.id.ll_manjian);

        }
    }

    /**
     * Looks up the same view ids as the horizontal holder except ll_manjian, from the
     * item_ware_list_vertical layout.
     */
    public class VerticalViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_ware_title,tv_ware_share_price,tv_ware_now_price;
        TextView tv_ware_clean_price,tv_ware_vip_price;
        ImageView iv_ware_list_pic,iv_icon_vip;
        TextView tv_ware_coupon;
        LinearLayout ll_ware_list;

        public VerticalViewHolder(View itemView)
        {
            super(itemView);
            ll_ware_list = itemView.findViewById(R.id.ll_ware_list);
            tv_ware_title = itemView.findViewById(R.id.tv_ware_title);
            tv_ware_share_price = itemView.findViewById(R.id.tv_ware_share_price);
            tv_ware_now_price = itemView.findViewById(R.id.tv_ware_now_price);
            tv_ware_clean_price = itemView.findViewById(R.id.tv_ware_clean_price);
            tv_ware_vip_price = itemView.findViewById(R.id.tv_ware_vip_price);
            iv_ware_list_pic = itemView.findViewById(R.id.iv_ware_list_pic);
            tv_ware_coupon = itemView.findViewById(R.id.tv_ware_coupon);
            iv_icon_vip = itemView.findViewById(R.id.iv_icon_vip);

        }
    }

}
