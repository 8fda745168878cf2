/*
 * Builds a vertical list of search words in two modes that share one RecyclerView and one adapter
 * field. The constructor inflates the list and fills it with grouped word rows. Each row has a
 * title, a delete icon and its words as tags in a flow layout, and clicks go to the
 * OnTagClickListener. Calling initSearchInputData later swaps in a single-select list of the words
 * given to setInputData, and picks go to the OnSearchInputListener.
 */
package com.solmerel.ui.search.page;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.beans.search.SearchWordBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class HistoryWordPage extends BasePage {
    private Context context;
    private RecyclerView rcvHistory;
    private BaseQuickAdapter baseQuickAdapter;
    LayoutInflater inflater;
    OnTagClickListener onTagClickListener;
    List<SearchWordBean.HotWordBean> inputData;
    OnSearchInputListener onSearchInputListener;
    //数据源
    private List<SearchWordBean> hotData;

    /**
     * Order matters: initView creates rcvHistory, which initData then gives its adapter, so
     * swapping the calls would leave rcvHistory null in initData.
     */
    public HistoryWordPage(Context context, List<SearchWordBean> hotData, OnTagClickListener onTagClickListener) {
        this.context = context;
        this.hotData = hotData;
        this.onTagClickListener = onTagClickListener;
        inflater = LayoutInflater.from(context);
        initView();
        initData();
    }

    @Override
    public View initView() {
        View inflate = inflater.inflate(R.layout.search_history, null);
        rcvHistory = inflate.findViewById(R.id.rcv_search_history);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcvHistory.setLayoutManager(layoutManager);
        return inflate;
    }


    @Override
    public void initData() {
        baseQuickAdapter = new BaseQuickAdapter<SearchWordBean, BaseViewHolder>(R.layout.search_histoty_words) {

            @Override
            protected void convert(BaseViewHolder helper, SearchWordBean item) {
                // The row index picks the styling: row 0 gets grey tags, row 1 gets orange tags
                // and a hidden delete icon, and other rows keep the tag layout's default look.
                int pos = helper.getLayoutPosition();
                TextView tvTitle = ((TextView) helper.getView(R.id.tv_history_title));
                ImageView ivDel = ((ImageView) helper.getView(R.id.iv_history_icon));
                TagFlowLayout fwTag = ((TagFlowLayout) helper.getView(R.id.fw_history_tag));
                // Rows are recycled, so all three views are made visible first; otherwise a row
                // hidden for empty data would stay hidden when reused for a row with words.
                tvTitle.setVisibility(View.VISIBLE);
                fwTag.setVisibility(View.VISIBLE);
                ivDel.setVisibility(View.VISIBLE);
                // Row 1 stays shown even with no words, and only its delete icon goes INVISIBLE so
                // the title keeps its place; any other row with null or empty data collapses
                // entirely.
                if (pos == 1) {
                    ivDel.setVisibility(View.INVISIBLE);
                } else {
                    if (item.data == null || item.data.size() <= 0) {
                        tvTitle.setVisibility(View.GONE);//隐藏标题
                        fwTag.setVisibility(View.GONE);//隐藏流式布局
                        ivDel.setVisibility(View.GONE);
                    }
                }
                tvTitle.setText(item.title);//设置标题

                //点击事件
                ivDel.setOnClickListener(v -> onTagClickListener.onDelClick(helper, item));
                //设置适配器
                fwTag.setAdapter(new TagAdapter<SearchWordBean.HotWordBean>(item.data) {

                    @Override
                    public View getView(FlowLayout parent, int position, SearchWordBean.HotWordBean hotWordBean) {
                        TextView tv = (TextView) inflater.inflate(R.layout.word_search_tag, null);
                        tv.setText(hotWordBean.tag);
                        if (pos == 0) {

                            tv.setBackgroundResource(R.drawable.search_tag_selector);
                            tv.setTextColor(Color.parseColor("#666666"));
                        } else if (pos == 1) {
                            tv.setBackgroundResource(R.drawable.search_tag_second_selector);
                            tv.setTextColor(Color.parseColor("#ff6600"));
                        }
                        return tv;
                    }
                });

                fwTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Passes the row holder, its bean and the tapped tag's index to the
                        // listener; returning true reports the tap as handled.
                        onTagClickListener.onTagClick(helper, item, view, position, parent);
                        return true;
                    }
                });
            }
        };

        rcvHistory.setAdapter(baseQuickAdapter);

        baseQuickAdapter.setNewData(hotData);
    }

    /**
     * Replaces the adapter from initData, so the grouped rows leave rcvHistory. setInputData must
     * run before this, and setOnSearchInputListener before any tap.
     */
    public void initSearchInputData() {
        baseQuickAdapter = new BaseQuickAdapter<SearchWordBean.HotWordBean, BaseViewHolder>(R.layout.word_search_input_tag) {

            @Override
            protected void convert(BaseViewHolder helper, SearchWordBean.HotWordBean item) {
                TextView tvTitle = (TextView) helper.getView(R.id.tv_tag);
                tvTitle.setText(item.tag);
                if (item.check) {
                    tvTitle.setSelected(true);
                } else {
                    tvTitle.setSelected(false);
                }
                // Keeps one word selected: with three words and a tap on the third, the flags
                // become false, false, true, and notifyDataSetChanged rebinds every row before the
                // listener is told.
                tvTitle.setOnClickListener(v -> {
                    //还原选择状态
                    for (int i = 0; i < inputData.size(); i++) {
                        inputData.get(i).check = false;
                    }

                    //选择改变状态
                    inputData.get(helper.getLayoutPosition()).check = true;

                    notifyDataSetChanged();
                    onSearchInputListener.onSearchInputClick(helper, item);


                });
            }
        };
        rcvHistory.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setNewData(inputData);
    }


    /**
     * Only swaps the field; the adapter keeps the list it got in initData until initData runs
     * again.
     */
    public void setHotData(List<SearchWordBean> hotData) {
        this.hotData = hotData;
    }

    /**
     * The click handler indexes into this list by layout position.
     */
    public void setInputData(List<SearchWordBean.HotWordBean> inputData) {
        this.inputData = inputData;
    }

    /**
     * Callbacks from the grouped rows: a tapped tag with its index, or a tap on the delete icon.
     */
    public interface OnTagClickListener {
        void onTagClick(BaseViewHolder helper, SearchWordBean searchWordBean, View view, int position, FlowLayout parent);

        void onDelClick(BaseViewHolder helper, SearchWordBean searchWordBean);
    }

    public void setOnSearchInputListener(OnSearchInputListener onSearchInputListener) {
        this.onSearchInputListener = onSearchInputListener;
    }

    public interface OnSearchInputListener {
        void onSearchInputClick(BaseViewHolder helper, SearchWordBean.HotWordBean searchWordBean);
    }
}
