/*
 * Shows the signed-in user's wallet: a balance summary from /api/wallet/balance and a paged list
 * of wallet log entries from /api/wallet/logs, shown under a header in a recycler view. initView
 * checks for a current user, builds the list and header, then sends both requests. The first log
 * response creates the adapter; later responses either replace the list (state 1) or append a page
 * (state 2). The page and state fields are shared between the loading listener and the log
 * callback, so each delayed load sets them just before calling getPurseDetailSalary. The withdraw
 * button opens the Alipay binding screen while the account or real name is missing, and the
 * cash-withdrawal screen otherwise; two event-bus subscribers refresh the cached user and the
 * balance.
 */
package com.solmerel.ui.purse;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.purse.PurseDetailBean;
import com.solmerel.beans.purse.PurseSalaryBean;
import com.solmerel.helper.UserInfoBean;
import com.solmerel.helper.observer.event.DefaultEvent;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.purse.adapter.PurseDetailAdapter;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.Tools;
import com.solmerel.utils.WareUtils;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Opened through this ARouter path, not by a direct class reference.
 */
@Route(path = "/purse/userpurse")
public class UserPurseActivity extends BaseActivity {


    @BindView(R.id.tv_purse_cash)
    TextView tvPurseCash;
    @BindView(R.id.tv_jrbs)
    TextView tvJrbs;
    @BindView(R.id.tv_jryjin)
    TextView tvJryjin;
    @BindView(R.id.tv_zrbs)
    TextView tvZrbs;
    @BindView(R.id.tv_ygyjin)
    TextView tvYgyjin;
    @BindView(R.id.tv_purse_account_s1)
    TextView tvPurseAccountS1;
    @BindView(R.id.tv_purse_account_s2)
    TextView tvPurseAccountS2;
    @BindView(R.id.tv_purse_account_s3)
    TextView tvPurseAccountS3;
    @BindView(R.id.rcv_purse_detail)
    XRecyclerView rcvPurseDetail;
    @BindView(R.id.v_show)
    View vShow;
    /**
     * Stays null until the first log response arrives with state 0; the refresh and load-more
     * branches check for null before notifying it.
     */
    private PurseDetailAdapter purseDetailAdapter;
    /**
     * Returned by WareUtils when the list is styled; the load-more branch uses it to mark the end
     * of the list.
     */
    private LoadingMoreFooter footer;
    /**
     * Replaced by the refresh_user_info event; extract reads the Alipay fields from it.
     */
    private UserInfoBean mUser;
    private LinearLayout llTimeFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initContentView() {
        Tools.transparencyBar(this);
        Tools.StatusBarLightMode(this);
        setContentView(R.layout.activity_user_purse);
        initTitlebar();
    }

    /**
     * One-based page number sent with each log request; load-more raises it before sending, and a
     * failed load-more lowers it again.
     */
    int page = 1;
    /**
     * Posts the one-second delayed loads; onDestroy removes anything still pending on it.
     */
    private final Handler mHandler = new Handler();
    private PurseDetailBean data;


    /**
     * Values from the balance response, kept as strings; each stays empty until a response carries
     * a non-null value for it.
     */
    private String salary = "";
    private String min_withdraw = "";
    private String max_withdraw = "";
    private String withdraw_fee_rate = "";
    private String withdraw_time = "";
    private String itemId;

    @Override
    protected void initView() {

        Tools.setTitleModeShow(this, vShow);

        title_line.setVisibility(View.GONE);
        tv_title.setText("我的钱包");
        // A fully transparent background lets the screen's own background show behind the toolbar.
        activity_toolbar.setBackgroundColor(Color.parseColor("#00000000"));

        // Without a current user, this asks for user info and closes the screen. Returning here
        // also skips the list setup, so extract never runs with a null mUser.
        mUser = UserInfoBean.getCurrentUserInfo();
        if (mUser == null) {
            SysInterfaceUtils.requestUserInfo(null, null);
            ToastUtil.show("用户信息获取失败，请重试");
            finish();
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcvPurseDetail.setLayoutManager(linearLayoutManager);
        footer = WareUtils.setXRecyclerViewStyle(this, rcvPurseDetail);
        // Pull-to-refresh is switched off, which leaves load-more as the gesture that reaches the
        // listener below.
        rcvPurseDetail.setPullRefreshEnabled(false);
        View header = LayoutInflater.from(this).inflate(R.layout.purse_top_header, null);
        llTimeFilter = (LinearLayout) header.findViewById(R.id.ll_purse_time_filter);
        tvPurseMonthTotal = (TextView) header.findViewById(R.id.tv_purse_month_total);
        rcvPurseDetail.addHeaderView(header);
        // The header scrolls with the list, and its time-filter row opens the time-filter screen.
        llTimeFilter.setOnClickListener((v) -> {
            MyRouter.TIME_FILTER();
        });
        // Both lists exist before any request is sent, so the callbacks can fill them.
        purseData = new ArrayList<>();
        items = new ArrayList<>();
        // The two requests run independently, and either response may arrive first.
        getPurseSalary();
        getPurseDetailSalary();
        rcvPurseDetail.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // state and page are set inside the delayed runnable, right before the request,
                // because the callback reads them when the response arrives.
                mHandler.postDelayed(() -> {
                    state = 1;
                    page = 1;
                    getPurseDetailSalary();
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(() -> {
                    state = 2;
                    // For example, with page 2 loaded this asks for page 3. If that fails, onError
                    // sets page back to 2, so the next load-more asks for 3 again.
                    page = page + 1;
                    getPurseDetailSalary();
                }, 1000);
            }
        });

    }

    /**
     * TextUtils.isEmpty also returns true for null, so each check sends the user to bind Alipay
     * when the field is null or empty. The withdrawal screen opens only when both the account and
     * the real name are present.
     */
    private void extract() {
        if (mUser.alipay_account == null || TextUtils.isEmpty(mUser.alipay_account)) {
            MyRouter.BIND_ALIPAY();
            return;
        }
        if (mUser.alipay_relname == null || TextUtils.isEmpty(mUser.alipay_relname)) {
            MyRouter.BIND_ALIPAY();
            return;
        }
        MyRouter.EXTRACT_CASH();
    }

    @OnClick({R.id.tv_purse_extract})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_purse_extract:
                extract();
                break;
        }
    }


    /**
     * 0 means the first load or idle, 1 a refresh, and 2 a load-more; the log callback chooses its
     * branch from this value.
     */
    int state;
    /**
     * The list whose positions the item click listener reads; the first response sets it, and
     * later responses change it in place.
     */
    private List<PurseDetailBean.ItemsBean> purseData;
    private TextView tvPurseMonthTotal;
    private List<PurseDetailBean.ItemsBean> items;

    /**
     * Requests the current page of wallet logs and merges the result according to state. A null
     * body or null item list only stops the load-more spinner.
     */
    public void getPurseDetailSalary() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        HttpUtil.doSafeRequest("/api/wallet/logs", map).tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<PurseDetailBean>>(null) {
                    @Override
                    public void onError(int code, String msg) {
                        // Only a failed load-more rolls page back; a failed first load leaves page
                        // at 1.
                        if (state == 2) {
                            page = page - 1;
                            if (rcvPurseDetail != null) {
                                rcvPurseDetail.loadMoreComplete();
                            }
                        }
                        state = 0;
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<PurseDetailBean> dataBean) {
                        data = dataBean.data;
                        if (data == null) {
                            if (state == 2 && rcvPurseDetail != null) {
                                rcvPurseDetail.loadMoreComplete();
                            }
                            return;
                        }
                        // The monthly total in the header is updated only when both the amount and
                        // its label are present.
                        if (data.add_money != null && data.label != null) {
                            WareUtils.showPurseMoney(UserPurseActivity.this, tvPurseMonthTotal, data.add_money, data.label);
                        }
                        items = data.getItems();
                        if (items == null) {
                            if (state == 2 && rcvPurseDetail != null) {
                                rcvPurseDetail.loadMoreComplete();
                            }
                            return;
                        }
                        if (state == 1) {
                            if (rcvPurseDetail != null) {
                                rcvPurseDetail.refreshComplete();
                            }
                            if (purseData != null && items != null) {
                                // purseData is cleared and refilled in place, so it stays the same
                                // list object that the click listener indexes.
                                purseData.clear();
                                purseData.addAll(items);
                            }

                            if (purseDetailAdapter != null) {
                                purseDetailAdapter.notifyDataSetChanged();
                            }
                            state = 0;
                        } else if (state == 2) {
                            if (rcvPurseDetail != null) {
                                rcvPurseDetail.loadMoreComplete();
                            }
                            // An empty page means the end of the log, and page keeps the number of
                            // that empty request.
                            if (items.size() <= 0) {
                                if (footer != null) {
                                    // no more data to load
                                    footer.setState(2);
                                }
                            } else {
                                if (purseData != null && items != null) {
                                    purseData.addAll(items);
                                }

                                if (purseDetailAdapter != null) {
                                    purseDetailAdapter.notifyDataSetChanged();
                                }
                                state = 0;
                            }
                        } else {
                            // With state 0 (the first load), the adapter is built from this
                            // response instead of being merged.
                            showBalaryDetailData(data);
                        }
                    }
                });
    }

    /**
     * Points purseData at the response's item list and sets a new adapter on it. Each click maps
     * the position to that list's item and opens its account detail by id.
     */
    private void showBalaryDetailData(PurseDetailBean data) {
        if (data == null) return;
        purseData = data.getItems();
        purseDetailAdapter = new PurseDetailAdapter(UserPurseActivity.this, purseData, new PurseDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PurseDetailAdapter.ViewHolder holder, int position) {
                PurseDetailBean.ItemsBean itemsBean = purseData.get(position);
                MyRouter.ACCOUNT_DETAIL(itemsBean.id);
            }
        });
        rcvPurseDetail.setAdapter(purseDetailAdapter);


    }


    /**
     * Loads the balance summary at start and again on the refresh_extrach event; errors leave the
     * current values on screen.
     */
    private void getPurseSalary() {
        HttpUtil.doSafeRequest("/api/wallet/balance", null).tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<PurseSalaryBean>>(UserPurseActivity.this) {
                    @Override
                    public void onError(int code, String msg) {
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<PurseSalaryBean> purseSalaryBeanResponseDataBean) {
                        PurseSalaryBean data = purseSalaryBeanResponseDataBean.data;
                        showBalaryData(data);
                    }
                });
    }

    /**
     * Each field is applied only when non-null, so a partial response keeps earlier text and
     * stored limits; the cash balance is shown with a ¥ prefix.
     */
    private void showBalaryData(PurseSalaryBean data) {
        if (data == null) return;
        if (data.hot_money != null) {
            salary = data.hot_money;
            tvPurseCash.setText("¥" + data.hot_money);
        }
        if (data.withdraw != null) {
            tvPurseAccountS1.setText(data.withdraw);
        }
        if (data.wait_balance != null) {
            tvPurseAccountS2.setText(data.wait_balance);
        }
        if (data.total_commission != null) {
            tvPurseAccountS3.setText(data.total_commission);
        }
        if (data.min_withdraw != null) {
            min_withdraw = data.min_withdraw;
        }
        if (data.max_withdraw != null) {
            max_withdraw = data.max_withdraw;
        }
        if (data.withdraw_fee_rate != null) {
            withdraw_fee_rate = data.withdraw_fee_rate;
        }
        if (data.withdraw_time != null) {
            withdraw_time = data.withdraw_time;
        }
        if (data.today_orders != null) {
            tvJrbs.setText(data.today_orders);
        }
        if (data.today_bonus != null) {
            tvJryjin.setText(data.today_bonus);
        }
        if (data.yesterday_orders != null) {
            tvZrbs.setText(data.yesterday_orders);
        }
        if (data.yesterday_bonus != null) {
            tvYgyjin.setText(data.yesterday_bonus);
        }

    }

    /**
     * Delivered on the main thread. It swaps in the updated user so the next extract check sees
     * new Alipay data, and it closes the screen if the user is gone.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "refresh_user_info")
    public void onUpdateBind(DefaultEvent event) {
        LogUtils.e("测试刷新绑定");
        mUser = event.currentUser;
        if (mUser == null) {
            ToastUtil.show("用户信息获取失败，请重试");
            finish();
            return;
        }
    }

    /**
     * Reloads only the balance summary; the log list is not re-fetched.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "refresh_extrach")
    public void onUpdateExtract(DefaultEvent event) {
        LogUtils.e("----------测试刷新提现--------------------");
        getPurseSalary();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed loads so no log request starts after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
