/*
 * Lists subordinate members from the shop report API, switching between two member types with a
 * radio group and supporting pull-to-refresh, load-more paging and an optional username and
 * date-range filter. state records which action started the current request (0 fresh load, 1
 * refresh, 2 load more), and page holds the page number. loadMemberData uses state to decide
 * whether to replace the list, append to it or build a new adapter. Searching does not filter in
 * place: it starts a new instance of this activity with the filters as extras, and that instance
 * shows them in a summary bar and loads with them.
 */
package com.solmerel.ui.statistisc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.statistics.MemberStatisticsBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.utils.WareUtils;
import com.solmerel.utils.dialog.DialogUtil;
import com.solmerel.views.EmptyView;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.List;

/**
 * description：下级会员
 */
@Route(path = "/mine/member_statics")
public class MemberStatisticsActivity extends BaseActivity {
    @BindView(R.id.tv_statistics_time)
    TextView tvStatisticsTime;
    @BindView(R.id.tv_statistics_user)
    TextView tvStatisticsUser;
    @BindView(R.id.tv_statistics_expand_control)
    TextView tvStatisticsExpandControl;
    @BindView(R.id.rl_search_after)
    RelativeLayout rlSearchAfter;
    @BindView(R.id.tv_statistics_start_time)
    TextView tvStatisticsStartTime;
    @BindView(R.id.tv_statistics_end_time)
    TextView tvStatisticsEndTime;
    @BindView(R.id.et_statistics_username)
    EditText etStatisticsUsername;
    @BindView(R.id.tv_statistics_search)
    TextView tvStatisticsSearch;
    @BindView(R.id.ll_statistics_search)
    LinearLayout llStatisticsSearch;
    @BindView(R.id.etv_statistics)
    EmptyView etvEmpty;
    @BindView(R.id.rcv_statistics)
    XRecyclerView rcvStatistics;

    /**
     * Tracks whether the search panel is open; each tap on the expand control flips it before
     * expand() applies it.
     */
    private boolean isExpand = true;
    /**
     * The times are null until picked or read from extras, and hold the year, month and day joined
     * with the 年, 月 and 日 characters, without zero padding.
     */
    private String start_time, end_time, user_name;
    /**
     * Sent as the type parameter; the radio group switches it between "direct" and "relation".
     */
    private String type = "direct";
    int state;
    int page = 1;
    /**
     * Delays refresh and load-more by one second; onDestroy clears its pending callbacks.
     */
    private final Handler mHandler = new Handler();
    private AlertDialog alertDialog;
    private List<MemberStatisticsBean> staticsData;
    private MemberStatisticsAdapter memberStatisticsAdapter;

    private LoadingMoreFooter footer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_member_statistics);
        initTitlebar();
    }

    @Override
    protected void initView() {
        tv_title.setText("下级会员");
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcvStatistics.setLayoutManager(linearLayoutManager);
        footer = WareUtils.setXRecyclerViewStyle(this, rcvStatistics);

        //设置下拉刷新和加载更多
        rcvStatistics.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // After the delay a refresh restarts at page 1, and state 1 tells loadMemberData
                // to replace the list.
                mHandler.postDelayed(() -> {
                    state = 1;
                    page = 1;
                    getMemberInfo();
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(() -> {
                    state = 2;
                    // The page is advanced before the request; onError steps it back so a retry
                    // asks for the same page.
                    page++;
                    getMemberInfo();
                }, 1000);
            }
        });

        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching type restarts at page 1 with state 0, so the response replaces the
                // adapter; any other checked id only resets these two values.
                page = 1;
                state = 0;
                if (checkedId == R.id.rb_radioGroup2) {
                    type = "relation";
                    getMemberInfo();
                } else if (checkedId == R.id.rb_radioGroup) {
                    type = "direct";
                    getMemberInfo();
                }
            }
        });

        //从搜索跳转进入时显示搜索结果
        boolean isSearchJump = getIntent().getBooleanExtra("key_search", false);
        if (isSearchJump) {
            tv_title.setText("下级会员搜索");
            start_time = getIntent().getStringExtra("start_time");
            end_time = getIntent().getStringExtra("end_time");
            user_name = getIntent().getStringExtra("user_name");
            // The name goes into the edit text first because getMemberInfo reads the username from
            // there, not from user_name.
            etStatisticsUsername.setText(user_name);
            clickStatisticsSearch();
        } else {
            getMemberInfo();
        }
    }

    @OnClick({R.id.tv_statistics_start_time, R.id.tv_statistics_end_time, R.id.tv_statistics_expand_control, R.id.tv_statistics_search})
    public void doOnClick(View v) {
        switch (v.getId()) {

            case R.id.tv_statistics_expand_control:
                isExpand = !isExpand;
                expand();
                break;
            case R.id.tv_statistics_start_time:
                getDatePicker(0);
                break;
            case R.id.tv_statistics_end_time:
                getDatePicker(1);
                break;
            case R.id.tv_statistics_search:
                // Start and end times stay null in the extras if never picked; this instance stays
                // open underneath the new one.
                String userName = etStatisticsUsername.getText().toString().trim();
                Intent intent = new Intent(mContext, MemberStatisticsActivity.class);
                intent.putExtra("start_time", start_time);
                intent.putExtra("end_time", end_time);
                intent.putExtra("user_name", userName);
                intent.putExtra("key_search", true);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    private void clickStatisticsSearch() {
        llStatisticsSearch.setVisibility(View.GONE);
        rlSearchAfter.setVisibility(View.VISIBLE);
        tvStatisticsExpandControl.setVisibility(View.GONE);
        tvStatisticsExpandControl.setTextColor(Color.parseColor("#ff6600"));

        user_name = etStatisticsUsername.getText().toString().trim();
        // Null times become empty strings so they can be displayed, and getMemberInfo then sends
        // them as empty parameters because it skips only null.
        if (start_time == null) {
            start_time = "";
        }
        if (end_time == null) {
            end_time = "";
        }
        // With both times set the bar shows "start-end"; otherwise it shows whichever one is set,
        // or nothing.
        if (!TextUtils.isEmpty(start_time)&&!TextUtils.isEmpty(end_time)) {
            tvStatisticsTime.setText(start_time + "-" + end_time);
        }else{
            tvStatisticsTime.setText(start_time+end_time);
        }
        tvStatisticsUser.setText(user_name);
        getMemberInfo();

    }

    /*
     * type: direct-直属会员 relation-团队会员
     */
    final void getMemberInfo() {
        // Read from the edit text on every call, so text typed but not searched is also sent on
        // refresh, paging and type switches.
        String username = etStatisticsUsername.getText().toString().trim();

        HashMap<String, String> map = new HashMap<>();

        if (username != null && !TextUtils.isEmpty(username)) {
            map.put("username", username);
        }
        if (start_time != null) {
            map.put("start_time", start_time);
        }
        if (end_time != null) {
            map.put("end_time", end_time);
        }

        map.put("page", String.valueOf(page));
        map.put("type", type);
        HttpUtil.doSafeRequest("/api/shop/report", map).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<List<MemberStatisticsBean>>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        // A failed refresh only ends the spinner, while a failed load-more also
                        // undoes the page increment; a fresh load (state 0) changes nothing.
                        if (state == 1) {
                            if (rcvStatistics != null) {
                                rcvStatistics.refreshComplete();
                            }
                            state = 0;
                        } else if (state == 2) {
                            if (rcvStatistics != null) {
                                rcvStatistics.loadMoreComplete();
                            }
                            page--;
                            state = 0;
                        }
                    }
                    @Override
                    public void onSuccessConverted(ResponseDataBean<List<MemberStatisticsBean>> responseDataBean) {
                        // The response wrapper is assumed non-null; only its data is null-checked,
                        // in loadMemberData.
                        List<MemberStatisticsBean> data = responseDataBean.data;
                        loadMemberData(data);
                    }
                }
        );
    }

    /**
     * A null response ends the pull or load more and resets the state. An empty load-more page marks the footer as having no more and
     * leaves state at 2. A non-empty page is appended and state returns to 0.
     */
    private void loadMemberData(List<MemberStatisticsBean> data) {
        if (data == null) {
            if (rcvStatistics != null) {
                if (state == 1) rcvStatistics.refreshComplete();
                if (state == 2) rcvStatistics.loadMoreComplete();
            }
            state = 0;
            return;
        }
        if (state == 1) {
            if (rcvStatistics != null) {
                rcvStatistics.refreshComplete();
            }
            // On the first refresh with no list yet, the response list itself is adopted and an
            // adapter created; later refreshes replace the contents of the existing list in place.
            if (staticsData != null) {
                staticsData.clear();
                staticsData.addAll(data);
            } else {
                staticsData = data;
                memberStatisticsAdapter = new MemberStatisticsAdapter(this, staticsData);
                rcvStatistics.setAdapter(memberStatisticsAdapter);
            }
            if (memberStatisticsAdapter != null) {
                memberStatisticsAdapter.notifyDataSetChanged();
            }
            state = 0;
        } else if (state == 2) {
            if (rcvStatistics != null) {
                rcvStatistics.loadMoreComplete();
            }
            // An empty page leaves page incremented, so the next load-more asks for the page after
            // it.
            if (data.size() <= 0) {
                if (footer != null) {
                    footer.setState(LoadingMoreFooter.STATE_NOMORE);
                }
            } else {
                if (staticsData != null) {
                    staticsData.addAll(data);
                }
                if (memberStatisticsAdapter != null) {
                    memberStatisticsAdapter.notifyDataSetChanged();
                }
                state = 0;
            }
        } else {
            // A fresh load always builds a new adapter. Only this branch toggles between the list
            // and the empty view, so a refresh or load-more never brings the empty view back.
            staticsData = data;
            if (staticsData != null && staticsData.size() > 0) {
                rcvStatistics.setVisibility(View.VISIBLE);
                etvEmpty.setVisibility(View.GONE);
            } else {
                rcvStatistics.setVisibility(View.GONE);
                etvEmpty.setVisibility(View.VISIBLE);
            }
            memberStatisticsAdapter = new MemberStatisticsAdapter(this, staticsData);
            rcvStatistics.setAdapter(memberStatisticsAdapter);
        }
    }

    /**
     * 显示隐藏搜索条件
     */
    private void expand() {
        // Shows or hides the filter panel and swaps the control's arrow label and colour to match.
        if (isExpand) {
            llStatisticsSearch.setVisibility(View.VISIBLE);
            tvStatisticsExpandControl.setText("︽\n点击收起");
            tvStatisticsExpandControl.setTextColor(Color.parseColor("#cccccc"));
        } else {
            llStatisticsSearch.setVisibility(View.GONE);
            tvStatisticsExpandControl.setText("︾\n展开搜索");
            tvStatisticsExpandControl.setTextColor(Color.parseColor("#ff6600"));

        }

    }

    /**
     * which selects the field to fill, 0 for start and 1 for end. alertDialog is replaced each
     * time the picker opens, so the buttons dismiss the latest dialog.
     */
    private void getDatePicker(int which) {
        View inflater = LayoutInflater.from(this).inflate(R.layout.item_dialog_datepick, null);
        DatePicker dp = inflater.findViewById(R.id.dp_date_choice);
        TextView tvCancel = inflater.findViewById(R.id.tv_cancel);
        TextView tvSubmit = inflater.findViewById(R.id.tv_submit);
        LinearLayout llDoubleChoice = inflater.findViewById(R.id.ll_double_choice);
        llDoubleChoice.setVisibility(View.GONE);
        tvCancel.setOnClickListener(v -> {
            // The dialog is dismissed only while the activity is not finishing.
            if (alertDialog != null && !isFinishing()) {
                alertDialog.dismiss();
            }
        });
        tvSubmit.setOnClickListener(v -> {
            int year = dp.getYear();
            // DatePicker months are zero-based, so one is added before display.
            int month = dp.getMonth() + 1;
            int day = dp.getDayOfMonth();
            if (which == 0) {
                tvStatisticsStartTime.setTextColor(Color.parseColor("#333333"));
                tvStatisticsStartTime.setText(year + "年" + month + "月" + day + "日");
                start_time = year + "年" + month + "月" + day + "日";
            } else if (which == 1) {
                tvStatisticsEndTime.setTextColor(Color.parseColor("#333333"));
                tvStatisticsEndTime.setText(year + "年" + month + "月" + day + "日");
                end_time = year + "年" + month + "月" + day + "日";
            }
            if (alertDialog != null && !isFinishing()) {
                alertDialog.dismiss();
            }
        });
        alertDialog = DialogUtil.showDialog(this, "日期选择", inflater);
        DialogUtil.setDialogStyle(this, alertDialog, 4, 5, 4, 5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending delayed refresh or load-more so it cannot run after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
