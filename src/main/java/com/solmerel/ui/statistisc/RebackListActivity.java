/*
 * Loads a paged list of records from "/api/wallet/commission" and shows it in a pull-to-refresh
 * list, filtered by a status chosen from four tabs and by an optional filter taken from the
 * intent. The state field tells the single response handler which request finished: 0 builds a new
 * list and adapter, 1 replaces the contents after a pull, 2 appends a further page. Selecting a
 * tab resets state and page and reloads. The pull and load-more callbacks go through mHandler,
 * whose pending work is cleared in onDestroy.
 */
package com.solmerel.ui.statistisc;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.RebackListBean;
import com.solmerel.helper.UserInfoBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.ui.search.TabEntity;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.WareUtils;
import com.solmerel.views.EmptyView;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 返佣记录
 */
@Route(path = "/reback/list")
public class RebackListActivity extends BaseActivity {

    @BindView(R.id.rcv_reback)
    XRecyclerView rcv_reback;
    @BindView(R.id.etv_empty)
    EmptyView etvEmpty;

    /**
     * The same list instance is handed to the adapter, so clear, addAll and notifyDataSetChanged
     * here change what is shown.
     */
    private List<RebackListBean> rebackList;
    private RebackListAdapter rebackListAdapter;


    @BindView(R.id.tl_type_navigater)
    CommonTabLayout tabLayout;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Tab order matches onTabSelect: index 0 sends no status, 1 sends "1", 2 sends "-1", 3 sends
     * "0".
     */
    private String[] mTitles = {"全部", "通过", "驳回", "处理"};

    /**
     * A null status or filter is left out of the request parameters.
     */
    private String status, filter;

    /**
     * Page numbers start at 1 and are sent as a string.
     */
    int page = 1;
    private final Handler mHandler = new Handler();
    /**
     * 0 means a first load or a tab switch, 1 a pending pull to refresh, 2 a pending load more;
     * each handler sets it back to 0 when it is done.
     */
    int state;

    private LoadingMoreFooter footer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_reback_list);
        initTitlebar();
    }

    @Override
    protected void initView() {
        UserInfoBean mUser = UserInfoBean.getCurrentUserInfo();
        // Without a current user the screen asks for the user info, shows a toast and closes
        // before any view or request is set up.
        if (mUser == null) {
            SysInterfaceUtils.requestUserInfo(null, null);
            ToastUtil.show("用户信息获取失败，请重试");
            finish();
            return;
        }
        tv_title.setText("返佣明细");

        status = getIntent().getStringExtra("status");
        filter = getIntent().getStringExtra("filter");

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        tabLayout.setTabData(mTabEntities);

        // With status "0", a filter opens the first tab and no filter opens the fourth; "1" opens
        // the second. Here status itself is unchanged, so status "0" with a filter highlights tab
        // 0 while the request still sends status=0. The switch is posted 50 ms later, so it runs
        // after initView returns.
        if ("0".equals(status)) {
            if (filter != null) {
                new Handler().postDelayed(() -> {
                    tabLayout.setCurrentTab(0);
                }, 50);
            } else {
                new Handler().postDelayed(() -> {
                    tabLayout.setCurrentTab(3);
                }, 50);
            }
        } else if ("1".equals(status)) {
            new Handler().postDelayed(() -> {
                tabLayout.setCurrentTab(1);
            }, 50);
        }


        tabLayout.setOnTabSelectListener(new OnTabSelectorListener());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv_reback.setLayoutManager(linearLayoutManager);

        // The footer is kept so an empty load-more page can set it to the no-more state.
        footer = WareUtils.setXRecyclerViewStyle(this, rcv_reback);

        rcv_reback.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // One second after the pull, page goes back to 1 and state 1 makes the response
                // replace the list.
                mHandler.postDelayed(() -> {
                    state = 1;
                    page = 1;
                    getRebackList();
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; onError lowers it again, so after a
                // failed page 3 the next load more asks for page 3 again.
                mHandler.postDelayed(() -> {
                    state = 2;
                    page += 1;
                    getRebackList();
                }, 1000);
            }
        });

        // The first load runs with state 0, so its response creates the adapter.
        getRebackList();
    }

    final void getRebackList() {
        HashMap<String, String> map = new HashMap<>();
        if (status != null) map.put("status", status);
        if (filter != null) map.put("filter", filter);
        map.put("page", String.valueOf(page));

        HttpUtil.doSafeRequest("/api/wallet/commission", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<List<RebackListBean>>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        // Ends whichever indicator the pending request started; a failed first
                        // load has state 0 and touches neither.
                        if (state == 1) {
                            if (rcv_reback != null)
                                rcv_reback.refreshComplete();
                        } else if (state == 2) {
                            if (rcv_reback != null)
                                rcv_reback.loadMoreComplete();
                            page -= 1;
                        }
                        state = 0;
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<List<RebackListBean>> responseDataBean) {
                        // The payload may be null; loadRebackData handles that case.
                        List<RebackListBean> data = responseDataBean.data;
                        loadRebackData(data);
                    }

                });
    }

    /**
     * A null payload ends the pull or load more and resets the state; the list stays as it was.
     */
    private void loadRebackData(List<RebackListBean> data) {
        if (data == null) {
            if (rcv_reback != null) {
                if (state == 1) rcv_reback.refreshComplete();
                if (state == 2) rcv_reback.loadMoreComplete();
            }
            state = 0;
            return;
        }
        if (state == 1) {
            //下拉刷新
            if (rcv_reback != null)
                rcv_reback.refreshComplete();
            // A pull that arrives before any list exists is handled as a first load: state goes to
            // 0 and the call repeats itself to build the list and adapter.
            if (rebackList != null) {
                rebackList.clear();
                rebackList.addAll(data);
            } else {
                state = 0;
                loadRebackData(data);
                return;
            }

            if (rebackListAdapter != null)
                rebackListAdapter.notifyDataSetChanged();

            state = 0;

        } else if (state == 2) {
            //上拉加载
            if (rcv_reback != null)
                rcv_reback.loadMoreComplete();
            // An empty page sets the footer to no more and leaves the list and adapter unchanged.
            if (data.size() <= 0) {
                if (footer != null)
                    footer.setState(LoadingMoreFooter.STATE_NOMORE);
                return;
            }

            if (rebackList != null)
                rebackList.addAll(data);

            if (rebackListAdapter != null)
                rebackListAdapter.notifyDataSetChanged();

            state = 0;
        } else {
            // The response list replaces the held list outright; only this branch switches between
            // the list and the empty view.
            rebackList = data;
            if (rebackList != null && rebackList.size() > 0) {
                rcv_reback.setVisibility(View.VISIBLE);
                etvEmpty.setVisibility(View.GONE);
            } else {
                rcv_reback.setVisibility(View.GONE);
                etvEmpty.setVisibility(View.VISIBLE);
            }

            // A new adapter is built on each first load and tab switch, bound to the new list.
            rebackListAdapter = new RebackListAdapter(this, rebackList);
            rcv_reback.setAdapter(rebackListAdapter);
        }
    }


    /**
     * Switches the status filter by tab index and reloads from page 1.
     */
    public class OnTabSelectorListener implements OnTabSelectListener {
        @Override
        public void onTabSelect(int position) {
            // State 0 makes the response build a new list and adapter instead of adding to the
            // previous tab's rows.
            state = 0;
            page = 1;
            switch (position) {
                case 0: {
                    status = null;
                    break;
                }
                case 1: {
                    status = "1";
                    break;
                }
                case 2: {
                    status = "-1";
                    break;
                }
                case 3: {
                    status = "0";
                    break;
                }
            }
            getRebackList();
        }

        @Override
        public void onTabReselect(int position) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending pull and load-more callbacks, so none of them sends a request after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
