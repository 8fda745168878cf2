/*
 * Shows a paged list of messages of the type given in the intent, using XRecyclerView
 * pull-to-refresh and load-more. Every fetch goes through getMsgListData, and the status field
 * tells its callback which mode started it: 0 for the first load, 1 for refresh, 2 for load more.
 * Each path puts it back to 0 when done. The first non-empty response creates the adapter around
 * the returned list, and later refreshes and pages modify that same list. Tapping an item may open
 * its link and then marks it read, which reloads from page 1.
 */
package com.solmerel.ui.msg;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.msg.MsgListBean;
import com.solmerel.beans.msg.MsgMarkBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.ui.msg.adapter.MsgListAdapter;
import com.solmerel.utils.TurnUtils;
import com.solmerel.utils.WareUtils;
import com.solmerel.views.EmptyView;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.List;

/**
 * 新闻列表
 */
@Route(path = "/msg/list")
public class MsgListActivity extends BaseActivity {

    @BindView(R.id.rcv_msg)
    XRecyclerView rcvMsg;

    private List<MsgListBean> msgDetailData;
    private MsgListAdapter msgListAdapter;
    private LoadingMoreFooter footer;
    private String type;
    @BindView(R.id.ev_empty)
    EmptyView evEmpty;
    private String name;
    /**
     * 1-based page number sent with every list request; refresh resets it, load-more increments
     * it.
     */
    int page = 1;
    /**
     * Runs the delayed refresh and load-more fetches; its pending callbacks are cleared in
     * onDestroy.
     */
    private final Handler mHandler = new Handler();
    /**
     * Fetch mode read by the response callbacks: 0 for first load, 1 for refresh, 2 for load more.
     */
    int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_msg_list);
        initTitlebar();
    }

    @Override
    protected void initView() {
        tv_title.setText("聚优头条");

        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");

        String titleName = "新闻列表";
        // The title falls back to "新闻列表" when no name is passed, replacing the text set just
        // above.
        if (name != null && !TextUtils.isEmpty(name)) {
            titleName = name;
        }
        tv_title.setText(titleName);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcvMsg.setLayoutManager(linearLayoutManager);
        // The returned footer is kept so load-more can switch it to the no-more state.
        footer = WareUtils.setXRecyclerViewStyle(this, rcvMsg);
        rcvMsg.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The mode and page are set inside the delayed block, just before fetching, so the
                // callback sees the matching values.
                mHandler.postDelayed(() -> {
                    status = 1;
                    page = 1;
                    getMsgListData();
                }, 1000);
            }

            @Override
            public void onLoadMore() {

                mHandler.postDelayed(() -> {
                    status = 2;
                    page++;
                    getMsgListData();
                }, 1000);
            }
        });

        getMsgListData();
    }

    /**
     * 获取消息中心列表信息
     */
    final void getMsgListData() {

        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("page", String.valueOf(page));

        HttpUtil.doSafeRequest("/api/msg/list", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<List<MsgListBean>>>(null) {
                    @Override
                    public void onError(int code, String msg) {
                        // Undoes the increment from onLoadMore, e.g. a failed request for page 3
                        // resets page to 2, so the next load-more asks for 3 again.
                        if (status == 2) {
                            page--;
                        }
                        finishListLoading();
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<List<MsgListBean>> responseDataBean) {
                        LogUtils.e(responseDataBean);
                        List<MsgListBean> data = responseDataBean.data;
                        // A response without data only ends the spinner for the current mode.
                        if (data == null) {
                            finishListLoading();
                            return;
                        }

                        // A refresh before any list exists ends the spinner and drops to status 0,
                        // so this response goes through the first-load branch below.
                        if (status == 1 && msgDetailData == null) {
                            if (rcvMsg != null) {
                                rcvMsg.refreshComplete();
                            }
                            status = 0;
                        }

                        if (status == 1) {
                            //下拉刷新
                            if (rcvMsg != null) {
                                rcvMsg.refreshComplete();
                            }
                            // The list is refilled in place because the adapter and the item click
                            // handler hold this same object.
                            if (msgDetailData != null) {
                                msgDetailData.clear();
                                msgDetailData.addAll(data);
                            }

                            if (msgListAdapter != null)
                                msgListAdapter.notifyDataSetChanged();
                            status = 0;
                        } else if (status == 2) {
                            //加载更多
                            if (rcvMsg != null) {
                                rcvMsg.loadMoreComplete();
                            }

                            // An empty page ends paging by showing the no-more footer.
                            if (data.size() <= 0) {
                                if (footer != null)
                                    footer.setState(LoadingMoreFooter.STATE_NOMORE);
                                status = 0;
                                return;
                            } else {
                                if (msgDetailData != null) {
                                    msgDetailData.addAll(data);
                                }
                                if (msgListAdapter != null)
                                    msgListAdapter.notifyDataSetChanged();

                                status = 0;
                            }
                        } else {
                            //第一次加载数据
                            if (data == null || data.size() <= 0) {
                                evEmpty.setVisibility(View.VISIBLE);
                            } else {
                                evEmpty.setVisibility(View.GONE);
                                // msgDetailData and data are the same list from here on, so
                                // in-place updates also reach the click handler below.
                                msgDetailData = data;
                                msgListAdapter = new MsgListAdapter(MsgListActivity.this, msgDetailData, new MsgListAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(MsgListAdapter.ViewHolder holder, int position) {
                                        if (data == null) {
                                            return;
                                        }
                                        // data is the list captured here, which later refreshes
                                        // and pages update, so positions beyond the first page
                                        // still resolve.
                                        MsgListBean msgListBean = data.get(position);
                                        if (msgListBean == null) {
                                            return;
                                        }

                                        // Only items flagged "y" navigate; every tapped item is
                                        // still marked read.
                                        if ("y".equals(msgListBean.can_jump)) {
                                            TurnUtils.appTurnTo(MsgListActivity.this, msgListBean.link, msgListBean.id);
                                        }
                                        markMsgRead(msgListBean.id);
                                    }
                                });
                                rcvMsg.setAdapter(msgListAdapter);
                                status = 0;
                            }
                        }
                    }
                });
    }

    /**
     * Ends whichever spinner the current mode started and always returns status to 0.
     */
    private void finishListLoading() {
        if (rcvMsg != null) {
            if (status == 1) {
                rcvMsg.refreshComplete();
            } else if (status == 2) {
                rcvMsg.loadMoreComplete();
            }
        }
        status = 0;
    }

    /**
     * 消息标记已读
     */
    private void markMsgRead(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);

        HttpUtil.doSafeRequest("/api/msg/mark", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<MsgMarkBean>>(this) {
                    @Override
                    public void onSuccessConverted(ResponseDataBean<MsgMarkBean> responseDataBean) {
                        LogUtils.e("标记已读成功");
                        // With status back at 0, this reload goes through the first-load branch
                        // and replaces the adapter with a new one, from the first page.
                        page = 1;
                        getMsgListData();
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending delayed fetches so none run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
