/*
 * Shows a themed goods page for the group id passed in the intent: a banner header, an optional
 * coupon row, the group's goods, then recommended category rows. Loading runs as a chain.
 * getIndexData fetches the group, and showIndexData rebuilds indexData and mData from it.
 * getRecommendGoods then fetches recommendations, and showThemeGoods rebuilds mData as indexData
 * plus those rows. Pull-to-refresh and a coupon-claim event restart the whole chain, while a
 * user-change event refetches only the recommendations.
 */
package com.solmerel.ui.special;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.TaobaoGoodsBean;
import com.solmerel.beans.ThematicDataBean;
import com.solmerel.beans.ThematicItemBean;
import com.solmerel.beans.ThemeCatBean;
import com.solmerel.helper.observer.event.DefaultEvent;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.glide.GlideUtil;
import com.galvero.baseproject.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * @description: 专题中心
 */

@Deprecated
@Route(path = "/center/thematic")
public class ThematicCenterActivity extends BaseActivity {

    /**
     * indexData holds only the rows built from the group response. mData is the list handed to the
     * adapter; after each rebuild it is indexData followed by any recommendation rows, so the
     * recommendations can be redrawn without refetching the group.
     */
    private ArrayList<ThematicItemBean> indexData = new ArrayList<>();
    private ArrayList<ThematicItemBean> mData = new ArrayList<>();

    @BindView(R.id.rv_main)
    RecyclerView rvMain;

    private ThematicAdapter mAdapter;
    private ImageView ivBanner;
    public static final String evenbus_get_coupon_refresh_theme_data = "evenbus_refresh_theme_data";
    /**
     * Read once from the intent and sent as group_id on every group request; it is null if the
     * extra is absent.
     */
    private String mGroupId;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_thematic_center);
        initTitlebar();
    }

    @Override
    protected void initView() {
        tv_title.setText("专题中心");
        mGroupId=getIntent().getStringExtra("group_id");
        initAdapter();
        // Passes false so the request gets no context; the callbacks stop the swipe spinner
        // instead.
        refreshLayout.setOnRefreshListener(()->getIndexData(false));
        getIndexData(true);
    }

    private void initAdapter() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_theme_header, null, false);
        ivBanner = headerView.findViewById(R.id.iv_banner);
        ViewGroup.LayoutParams params = ivBanner.getLayoutParams();
        // Keeps a 750:280 width-to-height ratio against the window width, multiplying before
        // dividing so integer division loses little; a 1080 px window gives 1080 * 280 / 750 =
        // 403.
        params.height = DensityUtil.getWindowWidth(this) * 280 / 750;
        ivBanner.setLayoutParams(params);
        mAdapter = new ThematicAdapter(this);
        mAdapter.addHeaderView(headerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvMain.setLayoutManager(layoutManager);
        rvMain.setAdapter(mAdapter);
    }

    /**
     * Runs on the main thread for events posted under this tag, whose payload is the coupon id; on
     * a successful claim it reloads the whole page with the activity as context.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = evenbus_get_coupon_refresh_theme_data)
    public void receiveCoupon(String coupon_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("coupon_id", coupon_id);
        HttpUtil.doSafeRequest("/api/user/getcoupon", map).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<String>>(this) {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<String> stringResponseDataBean) {
                super.onSuccessConverted(stringResponseDataBean);
                ToastUtil.show("领取成功");
                getIndexData(true);
            }
        });
    }

    public void getIndexData(boolean hasLoading) {
        // The callback gets the activity as context only when hasLoading is true, otherwise null.
        Context context = null;
        if (hasLoading) {
            context = this;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("group_id",mGroupId);
        HttpUtil.doNeedSafeRequest("/api/goods/group", map).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<ThematicDataBean>>(context) {
            @Override
            public void onError(int code, String msg) {
                // The spinner is stopped on both outcomes, and the null check covers the view not
                // being bound.
                if (refreshLayout!=null&&refreshLayout.isRefreshing())
                {
                    refreshLayout.setRefreshing(false);
                }
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<ThematicDataBean> responseDataBean) {
                if (refreshLayout!=null&&refreshLayout.isRefreshing())
                {
                    refreshLayout.setRefreshing(false);
                }
                ThematicDataBean dataBean = responseDataBean.data;
                // A failure while building rows is printed and swallowed so the recommendation
                // request below still runs.
                try {
                    showIndexData(dataBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Recommendations are requested only after the group succeeds, so indexData is
                // already filled when showThemeGoods puts it first.
                getRecommendGoods(0,false);
            }
        });
    }

    /**
     * A null body leaves the current list untouched. Otherwise both lists are cleared and rebuilt:
     * one type-1 row carrying the whole coupon list when it is non-empty, then one type-2 row per
     * goods item. For example, 2 coupons and 3 goods give 4 rows.
     */
    public void showIndexData(ThematicDataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        GlideUtil.load(this, dataBean.thumb, ivBanner);
        tv_title.setText(dataBean.name);
        indexData.clear();
        mData.clear();
        if (dataBean.coupon_list != null && dataBean.coupon_list.size() > 0) {
            ThematicItemBean couponData = new ThematicItemBean(1);
            couponData.setCoupons(dataBean.coupon_list);
            indexData.add(couponData);
        }
        ArrayList<TaobaoGoodsBean> goodsItems = dataBean.goods_items;
        if (goodsItems!=null&&goodsItems.size()>0)
        {
            for (TaobaoGoodsBean goodsItem : goodsItems)
            {
                ThematicItemBean goodsData = new ThematicItemBean(2);
                goodsData.setGoodsBean(goodsItem);
                indexData.add(goodsData);
            }
        }
        mData.addAll(indexData);
        mAdapter.setNewData(mData);

    }

    /**
     * page is not sent to the server and only travels on to showThemeGoods; cat_id is always sent
     * empty, and this request carries no tag.
     */
    private void getRecommendGoods(int page,boolean ishasLoading) {

        Context context=null;
        if (ishasLoading)
        {
            context=this;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("cat_id", "");
        HttpUtil.doNeedSafeRequest("/api/goods/recommend", map).execute(new LoadingJsonCallback<ResponseDataBean<ArrayList<ThemeCatBean>>>(context) {
            @Override
            public void onError(int code, String msg) {
                if (refreshLayout!=null&&refreshLayout.isRefreshing())
                {
                    refreshLayout.setRefreshing(false);
                }
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<ArrayList<ThemeCatBean>> responseDataBean) {
                if (refreshLayout!=null&&refreshLayout.isRefreshing())
                {
                    refreshLayout.setRefreshing(false);
                }
                showThemeGoods(page, responseDataBean.data);
            }
        });
    }

    /**
     * Rebuilds mData from indexData. A non-empty list adds one type -1 row, then one row per
     * category: type 4 when show_style is "2", otherwise type 3. For example, 2 goods rows plus 3
     * categories give 6 rows. A null or empty list leaves only indexData. The adapter is only
     * notified here, relying on mData being the same instance given through setNewData.
     */
    public void showThemeGoods(int page, ArrayList<ThemeCatBean> catBeans) {
        mData.clear();
        mData.addAll(indexData);
        if (catBeans != null && catBeans.size() > 0) {
            mData.add(new ThematicItemBean(-1));
            for (int i = 0; i < catBeans.size(); i++) {
                ThemeCatBean bean = catBeans.get(i);
                ThematicItemBean catData;
                if ("2".equals(bean.show_style)) {
                    catData = new ThematicItemBean(4);
                } else {
                    catData = new ThematicItemBean(3);
                }
                catData.setCategory(bean);
                mData.add(catData);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新用户相关依赖数据
     *
     * @param userDefaultEvent
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "user_change")
    void refreshByUserchange(DefaultEvent userDefaultEvent) {
        // Only the recommendations are refetched, with the activity as context, and the group rows
        // in indexData are kept.
        try {
            getRecommendGoods(0,true);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }


}
