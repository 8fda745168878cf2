/*
 * Shows a goods item's attribute name/value pairs as a vertical list that never scrolls on its
 * own. initView builds the adapter once the layout is bound, and a caller then pushes the
 * attributes in through setAttr.
 */
package com.solmerel.ui.goods;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseFragment;
import com.solmerel.beans.GoodsDetailBean;

import java.util.List;

public class GoodsStyleFragment extends BaseFragment {
    public static GoodsStyleFragment getIns() {
        GoodsStyleFragment goodsStyleFragment = new GoodsStyleFragment();
        return goodsStyleFragment;
    }
    private BaseQuickAdapter mAdapter;
    @BindView(R.id.rv_style)
    RecyclerView rvStyle;

    @Override
    protected int initContentView() {
        return R.layout.fragment_goods_style;
    }

    @Override
    protected void initView(View contentView) {
        initAdapter();
    }

    private void initAdapter() {
        // Vertical scrolling is switched off, so the list lays out every row and does not scroll
        // by itself.
        rvStyle.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new BaseQuickAdapter<GoodsDetailBean.AttributeBean, BaseViewHolder>(R.layout.item_goods_detail_style){

            @Override
            protected void convert(BaseViewHolder helper, GoodsDetailBean.AttributeBean item) {
                helper.setText(R.id.tv_name_style,item.name)
                        .setText(R.id.tv_value_style,item.value);
            }
        };
        rvStyle.setAdapter(mAdapter);
        setFooter();
    }

    private void setFooter() {
        // The placeholder is inflated and attached only once, so it is shown whenever the adapter
        // has no rows.
        if (mAdapter.getEmptyView() == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_no_msg, null);
            mAdapter.setEmptyView(view);
        }
    }

    /**
     * If initView has not built the adapter yet, the call is dropped rather than queued. A null
     * list is passed on to setNewData unchanged.
     */
    public void setAttr(List<GoodsDetailBean.AttributeBean> attribute) {
        if (mAdapter != null) {
            if (attribute != null) {
                attribute.size();
            }
            mAdapter.setNewData(attribute);

        }
    }
}
