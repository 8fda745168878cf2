/*
 * Shows the goods of one merchant category as a list. getIns supplies the merchant and category
 * ids, lazyLoad posts them to the goods-category endpoint, and the returned goods are bound into a
 * new adapter on the list view. Errors only raise a toast, so the list keeps whatever it showed
 * before.
 */
package com.solmerel.ui.main.fresh;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solmerel.R;
import com.solmerel.base.BaseFragment;
import com.solmerel.beans.FreshGoodsDetailBean;
import com.solmerel.http.HttpUrlV2;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.glide.GlideUtil;
import com.galvero.baseproject.adapters.CommonAdapter;
import com.galvero.baseproject.adapters.ViewHolder;
import com.galvero.baseproject.views.NoScrollListView;

import java.util.HashMap;
import java.util.List;

public class FreshShopListFragment extends BaseFragment {
    /**
     * Bound in initView and given a new adapter by every successful load.
     */
    private NoScrollListView lvShopTypeProductList;

    private String merchant_id;
    private String categorieId;

    @Override
    protected int initContentView() {
        return R.layout.fragment_fresh_shop_list;
    }

    /**
     * Stores the ids on the new instance and in fragment arguments, so they survive recreation.
     */
    public static FreshShopListFragment getIns(String merchant_id, String categorieId) {
        FreshShopListFragment shopListFragment = new FreshShopListFragment();
        shopListFragment.merchant_id = merchant_id;
        shopListFragment.categorieId = categorieId;
        Bundle args = new Bundle();
        args.putString("merchant_id", merchant_id);
        args.putString("categorieId", categorieId);
        shopListFragment.setArguments(args);
        return shopListFragment;
    }

    @Override
    protected void initView(View contentView) {
        lvShopTypeProductList = contentView.findViewById(R.id.lvShopTypeProductList);

    }

    @Override
    protected void lazyLoad() {
        // Arguments take precedence over the fields because the system recreates a fragment
        // through its no-argument constructor. That leaves both fields null, and only the Bundle
        // is restored.
        if (getArguments() != null) {
            merchant_id = getArguments().getString("merchant_id");
            categorieId = getArguments().getString("categorieId");
        }
        HashMap<String, String> dataParams = new HashMap<>();
        // The category id goes out under the key cat_id, not under the field's own name.
        dataParams.put("merchant_id", merchant_id);
        dataParams.put("cat_id", categorieId);

        HttpUtil.doRequest(HttpUrlV2.POST_GOODS_CATEGORY, dataParams, true)
                .execute(new LoadingJsonCallback<ResponseDataBean<List<FreshGoodsDetailBean>>>(mContext) {

                    @Override
                    public void onError(int code, String msg) {
                        // The server message is shown as it is, and the list view is left
                        // untouched.
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<List<FreshGoodsDetailBean>> responseDataBean) {

                        List<FreshGoodsDetailBean> wsGoodsClisBeans = responseDataBean.data;

                        // Each success builds a new adapter, so a repeated load replaces the whole
                        // list rather than appending to it.
                        lvShopTypeProductList.setAdapter(
                                new CommonAdapter<FreshGoodsDetailBean>(mContext, wsGoodsClisBeans, R.layout.item_fresh_goods) {
                                    @Override
                                    public void convert(ViewHolder helper, FreshGoodsDetailBean item, View view, int position) {

                                        // Labels are plain concatenations: sales "12" with
                                        // units_text "kg" shows the fixed prefix followed by
                                        // "12kg", and price "9.90" shows "¥9.90". The limit line
                                        // comes from the bean's getUserlimitText.
                                        helper.setText(R.id.tvFreshGoodsNameView, item.name)
                                                .setText(R.id.tvFreshGoodsSellView, "已售出" + item.sales + item.units_text)
                                                .setText(R.id.tvPriceView, "¥" + item.price)
                                                .setText(R.id.tvQpView, item.getUserlimitText());

                                        GlideUtil.loadCircle(mContext, item.thumb, (ImageView) helper.getView(R.id.ivCommodityImgView), 1);
                                    }

                                }
                        );

                    }
                });
    }
}
