/*
 * Shows paged wallet log entries from "/api/wallet/logs", filtered either by a tab (7 days, 1
 * month, 3 months) or by a date range picked in a three-step dialog. Each request map comes from
 * requestFilter and goes through getPurseDetailSalary, whose shared callback reads the state field
 * to choose a path: replace the list on pull refresh (1), append on load more (2), or build a new
 * adapter (0). The fields page, filter, start_time and end_time are shared by tab selection, the
 * dialog, refresh and load more, so setDefaultRequest clears them before a tab filter is applied.
 * onDestroy drops pending delayed refresh or load-more posts.
 */
package com.solmerel.ui.purse;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.purse.PurseDetailBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.purse.adapter.PurseDetailAdapter;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.WareUtils;
import com.solmerel.utils.dialog.DialogUtil;
import com.solmerel.views.EmptyView;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@Route(path = "/purse/timefilter")
public class TimeFilterActivity extends BaseActivity {

    /**
     * These four fields are filled by TimeFilterActivity_ViewBinding, so they stay
     * package-private.
     */
    @BindView(R.id.ic_back)
    ImageView icBack;
    @BindView(R.id.tl_time_filter)
    SegmentTabLayout tabLayout;
    @BindView(R.id.rcv_purse_detail)
    XRecyclerView rcvPurseDetail;
    @BindView(R.id.ev_empty)
    EmptyView evEmpty;
    private RelativeLayout rlTimeFilter;
    private RelativeLayout rlPurseCalendar;
    private TextView tvCurrTime;
    /**
     * Start and end dates in epoch seconds. They are used only to check that the end is not before
     * the start, and are reset after each date query.
     */
    private long start_l;
    private long end_l;
    /**
     * Date dialog step: 0 picks the start date, 1 picks the end date, 2 confirms and sends the
     * query.
     */
    private int cal_status;
    String start_time;
    String end_time;
    String filter;
    /**
     * The order must match the switch in onTabSelect: index 0 is "7days", 1 is "1month", 2 is
     * "3months".
     */
    private String[] mTitles = {"近一周", "近一月", "近三月"};
    int page = 1;
    private final Handler mHandler = new Handler();
    /**
     * Response mode for the shared callback: 1 refresh, 2 load more, 0 (the default) rebuild the
     * adapter. Every finished callback path except the rebuild path sets it back to 0.
     */
    int state;
    private LoadingMoreFooter footer;
    private TextView tvPurseMonthTotal;
    private PurseDetailAdapter purseDetailAdapter;
    /**
     * items holds only the latest page. purseData is the list the adapter displays and the list
     * that pages are added to.
     */
    private List<PurseDetailBean.ItemsBean> items;
    private List<PurseDetailBean.ItemsBean> purseData;
    private LayoutInflater mInfalter;
    private AlertDialog alertDialog;
    private PurseDetailBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_time_filter);
        mInfalter = LayoutInflater.from(this);
    }

    @Override
    protected void initView() {

        icBack.setOnClickListener(v -> finish());

        tabLayout.setTabData(mTitles);
        // Tab 1 matches the "1month" filter used for the first request below.
        tabLayout.setCurrentTab(1);

        //+添加布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcvPurseDetail.setLayoutManager(linearLayoutManager);
        //去加载更多效果时会用到
        footer = WareUtils.setXRecyclerViewStyle(this, rcvPurseDetail);

        // The header carries the date-range button, the label for the current range and the total
        // amount. It scrolls with the list as the recycler's header view.
        View header = LayoutInflater.from(this).inflate(R.layout.purse_top_header, null);
        rlTimeFilter = (RelativeLayout) header.findViewById(R.id.rl_time_filter);
        rlPurseCalendar = (RelativeLayout) header.findViewById(R.id.rl_purse_calendar);
        tvCurrTime = (TextView) header.findViewById(R.id.tv_curr_time);
        rlTimeFilter.setVisibility(View.GONE);
        rlPurseCalendar.setOnClickListener(v -> showDateDialog());

        tvPurseMonthTotal = (TextView) header.findViewById(R.id.tv_purse_month_total);
        rcvPurseDetail.addHeaderView(header);

        //+初始化list数据集
        purseData = new ArrayList<>();
        items = new ArrayList<>();
        // setDefaultRequest sets filter to null, so filter is assigned after it. The first request
        // runs with state 0 and creates the adapter.
        setDefaultRequest();
        filter = "1month";
        getPurseDetailSalary(requestFilter(String.valueOf(page), filter, null, null));

        //初始化下拉刷新监听
        rcvPurseDetail.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // State 1 makes the response replace the list. A refresh keeps the tab filter or
                // the date range shown and starts again from page 1.
                mHandler.postDelayed(() -> {
                    state = 1;
                    page = 1;
                    getPurseDetailSalary(requestFilter(String.valueOf(page), filter, start_time, end_time));
                }, 1000);
            }

            /**
             *  初始化加载更多监听
             */
            @Override
            public void onLoadMore() {
                // page is raised before the request and lowered again in onError, so a failed load
                // more retries the same page next time.
                mHandler.postDelayed(() -> {
                    state = 2;
                    page++;
                    getPurseDetailSalary(requestFilter(String.valueOf(page), filter, start_time, end_time));
                }, 1000);
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Clears any date range and resets page to 1, so the request carries only the tab
                // filter. A position outside 0–2 would leave filter null and send only the page.
                setDefaultRequest();
                switch (position) {
                    case 0:
                        filter = "7days";
                        break;
                    case 1:
                        filter = "1month";
                        break;
                    case 2:
                        filter = "3months";
                        break;
                }

                tvCurrTime.setText("");
                getPurseDetailSalary(requestFilter(String.valueOf(page), filter, null, null));
            }

            @Override
            public void onTabReselect(int position) {
                // After a date range the tab still shows as selected: tapping it goes back to its filter.
                if (start_time != null) onTabSelect(position);
            }
        });
    }

    /**
     * 显示dialog
     */
    private void showDateDialog() {
        // Each opening clears the range label and, through cal_status = 0, starts again at the
        // start-date step.
        tvCurrTime.setText("");
        View inflate = mInfalter.inflate(R.layout.item_dialog_datepick, null);
        DatePicker dp = (DatePicker) inflate.findViewById(R.id.dp_date_choice);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        TextView tv_start_time = (TextView) inflate.findViewById(R.id.tv_start_time);
        TextView tv_end_time = (TextView) inflate.findViewById(R.id.tv_end_time);
        TextView tv_submit = (TextView) inflate.findViewById(R.id.tv_submit);
        tv_submit.setText("确认开始时间");
        cal_status = 0;

        tv_cancel.setOnClickListener(v -> {
            if (null != alertDialog && !this.isFinishing()) alertDialog.dismiss();
        });


        // One button drives all three steps and changes its label at each step. Parsing can fail
        // only in principle, because the picker always yields numeric values.
        tv_submit.setOnClickListener(v -> {
            int year = dp.getYear();
            // 月份从0开始，所以要加1
            int month = dp.getMonth() + 1;
            int day = dp.getDayOfMonth();
            // The built strings are not zero-padded (month 3, day 5 gives "-3-5"). Parsing accepts
            // them because numeric widths are not enforced between separators.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            if (cal_status == 0) {
                tvCurrTime.setText("");
                // Choosing a new start date drops any earlier end date, so both the request fields
                // and end_l restart empty.
                start_time = year + "-" + month + "-" + day;
                //获取开始时间戳
                end_time = "";
                end_l = 0;
                try {
                    Date date = sdf.parse(start_time);
                    start_l = date.getTime() / 1000;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tv_start_time.setText(year + "年" + month + "月" + day + "日");
                tv_end_time.setText(" 年 月 日");
                tv_submit.setText("确认结束时间");
                cal_status = 1;
            } else if (cal_status == 1) {

                end_time = year + "-" + month + "-" + day;

                try {
                    Date date = sdf.parse(end_time);
                    end_l = date.getTime() / 1000;
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // An equal start and end (the same day) is accepted. On a reversed range the
                // method returns with cal_status still 1, so the user can pick another end date.
                if (end_l < start_l) {
                    ToastUtil.show("选择日期有误");
                    return;
                } else {
                    tv_end_time.setText(year + "年" + month + "月" + day + "日");
                    tvCurrTime.setText(start_time + " 至 " + end_time);
                    tv_submit.setText("确认查询");
                    cal_status = 2;
                }
            } else if (cal_status == 2) {
                // filter is cleared, so the query carries only the range. start_time and end_time
                // stay set, so refresh and load more reuse the range. state is normally 0 here, so
                // the response rebuilds the adapter.
                page = 1;
                filter = null;
                getPurseDetailSalary(requestFilter(String.valueOf(page), null, start_time, end_time));
                if (null != alertDialog && !this.isFinishing()) alertDialog.dismiss();
                start_l = 0;
                end_l = 0;
                cal_status = 0;
            }
        });

        alertDialog = DialogUtil.showDialog(this, "选择日期", inflate);
        DialogUtil.setDialogStyle(this, alertDialog, 4, 5, 9, 10);
    }

    /**
     * Resets paging and both kinds of filter. Any caller sets the filter it needs afterwards.
     */
    final void setDefaultRequest() {
        page = 1;
        filter = null;
        start_time = null;
        end_time = null;
    }

    public void getPurseDetailSalary(HashMap<String, String> map) {
        HttpUtil.doSafeRequest("/api/wallet/logs", map).tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<PurseDetailBean>>(null) {
                    @Override
                    public void onError(int code, String msg) {
                        // Undoes the page++ from onLoadMore. The null check on rcvPurseDetail
                        // covers a callback arriving after the views were unbound.
                        if (state == 2) page--;
                        if (null != rcvPurseDetail) {
                            if (state == 1) rcvPurseDetail.refreshComplete();
                            if (state == 2) rcvPurseDetail.loadMoreComplete();
                        }
                        state = 0;
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<PurseDetailBean> responseDataBean) {
                        data = responseDataBean.data;

                        // Without data or items the handler ends the pull or load more, resets state
                        // and returns early.
                        if (data == null) {
                            if (null != rcvPurseDetail) {
                                if (state == 1) rcvPurseDetail.refreshComplete();
                                if (state == 2) rcvPurseDetail.loadMoreComplete();
                            }
                            state = 0;
                            return;
                        }
                        // The total is shown only when the response has both the amount and its
                        // label. Otherwise the header keeps its previous text.
                        if (null != data.add_money && null != data.label) {
                            WareUtils.showPurseMoney(TimeFilterActivity.this, tvPurseMonthTotal, data.add_money, data.label);
                        }

                        // A null item list ends the request the same way as null data, leaving the
                        // list and adapter as they were.
                        items = data.getItems();

                        if (items == null) {
                            if (null != rcvPurseDetail) {
                                if (state == 1) rcvPurseDetail.refreshComplete();
                                if (state == 2) rcvPurseDetail.loadMoreComplete();
                            }
                            state = 0;
                            return;
                        }
                        // Refresh refills purseData in place, because the adapter holds that same
                        // list object and only needs to be notified.
                        if (state == 1) {
                            if (null != rcvPurseDetail)
                                rcvPurseDetail.refreshComplete();
                            if (null != purseData && null != items) {
                                purseData.clear();
                                purseData.addAll(items);
                            }
                            if (null != purseDetailAdapter)
                                purseDetailAdapter.notifyDataSetChanged();
                            state = 0;
                        } else if (state == 2) {
                            if (null != rcvPurseDetail)
                                rcvPurseDetail.loadMoreComplete();
                            // An empty page marks the footer as having no more data. page stays
                            // raised, so further load mores ask for later pages.
                            if (items.size() <= 0) {
                                if (footer != null) {
                                    // 没有更多数据
                                    footer.setState(2);
                                }
                                state = 0;
                                return;
                            } else {
                                if (null != purseData && null != items) {
                                    purseData.addAll(items);
                                }
                                if (null != purseDetailAdapter)
                                    purseDetailAdapter.notifyDataSetChanged();
                                state = 0;
                            }
                        } else {
                            // State 0 covers the first load, a tab change and a date query. Each
                            // of these replaces the adapter and its list.
                            showBalaryDetailData(data);
                        }
                    }
                });
    }

    /**
     * purseData becomes the response's own list, and the empty view is shown in place of the
     * recycler when that list is empty.
     */
    private void showBalaryDetailData(PurseDetailBean data) {
        if (data == null) return;
        purseData = data.getItems();
        if (purseData == null || purseData.size() <= 0) {
            rcvPurseDetail.setVisibility(View.GONE);
            evEmpty.setVisibility(View.VISIBLE);
        } else {
            rcvPurseDetail.setVisibility(View.VISIBLE);
            evEmpty.setVisibility(View.GONE);
        }

        // The click handler reads the purseData field when the click happens, so it sees pages
        // appended later, and opens the account detail for that entry's id.
        purseDetailAdapter = new PurseDetailAdapter(this, purseData, (holder, position) -> {
            PurseDetailBean.ItemsBean itemsBean = purseData.get(position);
            MyRouter.ACCOUNT_DETAIL(itemsBean.id);
        });
        rcvPurseDetail.setAdapter(purseDetailAdapter);
    }

    /**
     * Null arguments are left out of the map. For example, page "1", filter "1month" and null
     * dates give {page=1, filter=1month}.
     */
    final HashMap<String, String> requestFilter(String page, String filter, String start_time, String end_time) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page);
        if (null != filter)
            map.put("filter", filter);
        if (null != start_time)
            map.put("start_time", start_time);
        if (null != end_time)
            map.put("end_time", end_time);
        return map;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the delayed refresh or load-more runnables, so they never fire after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
