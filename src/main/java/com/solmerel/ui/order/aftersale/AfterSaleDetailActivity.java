/*
 * Shows the details of one after-sale request, identified by a string "id" extra. initView reads
 * that id, sets the title and calls getData. getData posts the id to "/api/order/customerservice",
 * and on success passes the returned data to setData. setData fills the fixed text fields, then
 * shows each optional row only when its value is non-empty. Views are bound from the @BindView
 * annotations, so the layout must contain every listed id.
 */
package com.solmerel.ui.order.aftersale;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.AfterSaleDetailBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.utils.ToastUtil;

import java.util.HashMap;

/**
 * Navigation to this route should carry a string extra named "id"; without it the request is sent
 * with a null id.
 */
@Route(path = "/after/1")
public class AfterSaleDetailActivity extends BaseActivity {
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_remark)
    TextView mTvRemark;
    @BindView(R.id.ll_remark)
    LinearLayout mLlRemark;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    @BindView(R.id.tv_reason)
    TextView mTvReason;
    @BindView(R.id.tv_illustrate)
    TextView mTvIllustrate;
    @BindView(R.id.tv_send_name)
    TextView tvSendName;
    @BindView(R.id.ll_send_name)
    LinearLayout llSendName;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.ll_send_code)
    LinearLayout llSendCode;
    @BindView(R.id.tv_get_name)
    TextView tvGetName;
    @BindView(R.id.ll_get_name)
    LinearLayout llGetName;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_sqtime)
    TextView tvSqtime;
    @BindView(R.id.tv_sqcount)
    TextView tvSqcount;
    @BindView(R.id.ll_get_code)
    LinearLayout llGetCode;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;

    /**
     * Set once in initView and read only by getData.
     */
    private String mId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_after_sale_detail);
    }

    @Override
    protected void initView() {
        // Read before getData, which puts it into the request map.
        mId = getIntent().getStringExtra("id");
        initTitlebar();
        tv_title.setText("售后详情");
        getData();
    }
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", mId);
        // The callback is given this activity; errors show the server's message as a toast, and
        // only the payload's data part reaches setData.
        HttpUtil.doSafeRequest("/api/order/customerservice",map).execute(new LoadingJsonCallback<ResponseDataBean<AfterSaleDetailBean>>(AfterSaleDetailActivity.this) {
            @Override
            public void onError(int errorCode, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<AfterSaleDetailBean> bean) {
                setData(bean.data);
            }
        });
    }

    /**
     * Runs on the callback from getData, so data comes from the request's response; goods_num
     * fills the request-count view tvSqcount.
     */
    public void setData( AfterSaleDetailBean data) {
        mTvNumber.setText(data.id);
        mTvTime.setText(data.order_time);
        mTvStatus.setText(data.pay_status);
        tvSqtime.setText(data.time);
        tvSqcount.setText(data.goods_num);
        mTvType.setText(data.refund_type);
        mTvAmount.setText(data.amount);
        mTvReason.setText(data.reason);
        mTvIllustrate.setText(data.content);

        // Each optional row is only ever made visible here, never hidden, so its visibility when
        // empty is whatever the layout declares.
        if (!TextUtils.isEmpty(data.dispose_idea)){
            mTvRemark.setText(data.dispose_idea);
            mLlRemark.setVisibility(View.VISIBLE);
        }
        // feright_num and feright_name fill the "send" rows, while send_feright_num and
        // send_feright_name fill the "get" rows.
        if (!TextUtils.isEmpty(data.feright_num)){
            llSendCode.setVisibility(View.VISIBLE);
            tvSendCode.setText(data.feright_num);
        }
        if (!TextUtils.isEmpty(data.feright_name)){
            llSendName.setVisibility(View.VISIBLE);
            tvSendName.setText(data.feright_name);
        }
        if (!TextUtils.isEmpty(data.send_feright_num)){
            llGetCode.setVisibility(View.VISIBLE);
            tvGetCode.setText(data.send_feright_num);
        }
        if (!TextUtils.isEmpty(data.send_feright_name)){
            llGetName.setVisibility(View.VISIBLE);
            tvGetName.setText(data.send_feright_name);
        }
        // Shows the shop address row only when shop_addr is non-empty.
        if (!TextUtils.isEmpty(data.shop_addr)){
            llAddress.setVisibility(View.VISIBLE);
            tvAddress.setText(data.shop_addr);
        }
    }
}
