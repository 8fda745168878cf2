/*
 * Shows one wallet bill entry. initView reads the bill id from the launching intent, and
 * getAccountDetail posts it to the wallet log-info endpoint. On success the response is stored in
 * data and written into the title, amount and status views. Each label/value pair in its items
 * list becomes an inflated row in the label container.
 */
package com.solmerel.ui.purse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.purse.AccountDetailBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Reached through ARouter by this path; the caller supplies the bill id as the string extra named
 * id.
 */
@Route(path = "/purse/accountdetail")
public class AccountDetailActivity extends BaseActivity {
    @BindView(R.id.tv_account_title)
    TextView tvAccountTitle;
    @BindView(R.id.tv_account_cash)
    TextView tvAccountCash;
    @BindView(R.id.tv_account_status)
    TextView tvAccountStatus;
    @BindView(R.id.ll_account_label_container)
    LinearLayout llAccountLabelContainer;
    /**
     * Bill id from the intent extra; null when the extra is absent.
     */
    private String id;
    /**
     * Holds the most recent successful response body.
     */
    private AccountDetailBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_account_detail);
        initTitlebar();
    }

    @Override
    protected void initView() {
        tv_title.setText("账单详情");
        id = getIntent().getStringExtra("id");
        // Runs after id is read, since the request parameters are built from it.
        getAccountDetail();
    }


    private void getAccountDetail() {
        HashMap<String, String> map = new HashMap<>();
        // With no id extra the map stays empty and the request is sent without an id parameter.
        if (id != null) {
            map.put("id", id);
        }

        HttpUtil.doSafeRequest("/api/wallet/loginfo", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<AccountDetailBean>>(this) {
                    // Errors are shown as a toast; the views keep their layout defaults.
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<AccountDetailBean> responseDataBean) {
                        data = responseDataBean.data;
                        LogUtils.e(data.toString());
                        tvAccountTitle.setText(data.type_name);
                        tvAccountCash.setText(data.num);
                        // Status codes map to fixed labels: "1" success, "-1" cancelled, "2"
                        // processing. Any other value leaves the status view's existing text.
                        String status = data.status;
                        if (status.equals("1")) {
                            tvAccountStatus.setText("交易成功");
                        } else if (status.equals("-1")) {
                            tvAccountStatus.setText("交易取消");
                        } else if (status.equals("2")) {
                            tvAccountStatus.setText("交易处理中");
                        }

                        List<AccountDetailBean.ItemsBean> items = data.items;

                        // Cleared first so a repeated success rebuilds the rows instead of
                        // appending duplicates.
                        llAccountLabelContainer.removeAllViews();
                        for (int i = 0; i < items.size(); i++) {
                            AccountDetailBean.ItemsBean itemsBean = items.get(i);
                            // One row per item, inflated with no parent and then added to the
                            // container, so two items give two label/value rows in list order.
                            View itemView = LayoutInflater.from(AccountDetailActivity.this).inflate(R.layout.item_account_detail_horizatioal, null);
                            TextView tvTitleLable = itemView.findViewById(R.id.tv_title_lable);
                            TextView tvTitleValue = itemView.findViewById(R.id.tv_title_value);
                            tvTitleLable.setText(itemsBean.label);
                            tvTitleValue.setText(itemsBean.value);
                            llAccountLabelContainer.addView(itemView);
                        }

                    }

                });
    }
}
