/*
 * Inflates the search result layout and finds its XRecyclerView. The constructor runs initView and
 * then the inherited initData, which does nothing here, and keeps the goods list passed in.
 */
package com.solmerel.ui.search.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solmerel.R;
import com.solmerel.beans.TaobaoGoodsBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class SearchResultPage extends BasePage {
    private Context context;
    private XRecyclerView rcvSearch;
    private LayoutInflater mInflater;
    //数据源
    private List<TaobaoGoodsBean> data;

    public SearchResultPage(Context context, List<TaobaoGoodsBean> data) {
        this.context = context;
        this.data = data;
        mInflater = LayoutInflater.from(context);
        initView();
        initData();
    }

    @Override
    public View initView() {
        View inflate = mInflater.inflate(R.layout.search_result_list, null);
        // The cast assumes rcv_search_result is an XRecyclerView in that layout.
        rcvSearch = (XRecyclerView) inflate.findViewById(R.id.rcv_search_result);
        return inflate;
    }
}
