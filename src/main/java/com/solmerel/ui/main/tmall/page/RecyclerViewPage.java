/*
 * Shows a vertical list of question and answer rows where tapping a question expands or collapses
 * its answer. The constructor inflates the layout and finds the list view, so initData can then be
 * called with the items. Each item's expand flag holds whether it is open; a tap flips that flag
 * in the same list the adapter shows and then redraws every row.
 */
package com.solmerel.ui.main.tmall.page;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.beans.TmallTeachBean;
import com.solmerel.ui.search.page.BasePage;

import java.util.List;

public class RecyclerViewPage extends BasePage {
    BaseQuickAdapter baseQuickAdapter;
    private RecyclerView rcvSearch;
    private Context context;
    private LayoutInflater mInfalter;

    public RecyclerViewPage(Context context) {
        this.context = context;

        this.mInfalter = LayoutInflater.from(context);

        initView();
    }

    @Override
    public View initView() {
        // Inflated with no parent, so the returned view is not attached anywhere; the constructor
        // ignores it and keeps only rcvSearch.
        View inflate = mInfalter.inflate(R.layout.item_tmall_recyclerview, null);
        rcvSearch = (RecyclerView) inflate.findViewById(R.id.rcv_sou_taobao_help);
        return inflate;
    }

    public void initData(List<TmallTeachBean.NewSeeBean> data) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcvSearch.setLayoutManager(linearLayoutManager);

        baseQuickAdapter = new BaseQuickAdapter<TmallTeachBean.NewSeeBean, BaseViewHolder>(
                R.layout.item_ques_answer) {

            @Override
            protected void convert(BaseViewHolder helper, TmallTeachBean.NewSeeBean item) {
                // Captured when the row is bound; the click handler below reads data at this
                // index, which relies on the adapter showing data in the same order.
                int pos = helper.getLayoutPosition();

                TextView tvQue = helper.getView(R.id.tv_question);
                TextView tvAns = helper.getView(R.id.tv_answer);

                tvQue.setText(item.name);
                tvAns.setText(item.content);

                // Rows are recycled, so both branches must set visibility and selection, or a
                // reused row would keep the state of the item it showed before.
                if (item.expand) {
                    tvAns.setVisibility(View.VISIBLE);
                    tvQue.setSelected(true);
                } else {
                    tvAns.setVisibility(View.GONE);
                    tvQue.setSelected(false);
                }

                // Toggle the answer of the tapped question
                tvQue.setOnClickListener(v -> {
                    TmallTeachBean.NewSeeBean newSeeBean = data.get(pos);
                    newSeeBean.expand = !newSeeBean.expand;

                    // A full refresh rebinds every row, which reruns convert and applies the
                    // flipped expand flag.
                    baseQuickAdapter.notifyDataSetChanged();
                });
            }
        };

        rcvSearch.setAdapter(baseQuickAdapter);

        // Handing over the same list object means the click handler's changes to data are what the
        // adapter shows.
        baseQuickAdapter.setNewData(data);
    }
}
