/*
 * Screen where the user reports return shipping for an after-sale order. It loads the freight
 * company options for the order id passed in the intent, lets the user pick one in an options
 * picker and type a tracking number, then posts both to the server. The picker's confirm callback
 * and the text watcher both call setButtonState, so the submit button is enabled only while a
 * company id and a non-empty tracking number are present. The picker must exist before getData
 * runs, because the load callback fills it with the returned freight list. After a successful save
 * it broadcasts a refresh event and closes.
 */
package com.solmerel.ui.order.aftersale;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.OptionsPickerView;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.SendGoodsBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.utils.ToastUtil;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

@Route(path = "/after/sendgoods")
public class SendGoodsActivity extends BaseActivity implements TextWatcher {

    private Object data;
    private OptionsPickerView<SendGoodsBean.FreightBean> mPickerView;
    private SendGoodsBean mData;
    /**
     * After-sale order id from the "id" extra; it is sent with both the load request and the save
     * request.
     */
    private String mId;
    /**
     * Holds the id of the chosen freight company, not its display text. It stays null until the
     * user confirms a picker choice.
     */
    private String mName;


    @BindView(R.id.rl_company)
    RelativeLayout mRlCompany;
    @BindView(R.id.et_order_number)
    EditText mEtOrderNumber;
    @BindView(R.id.et_other)
    EditText mEtOther;
    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.btn_commit)
    TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_after_sale_send_goods);
    }

    @Override
    protected void initView() {
        initTitlebar();
        tv_title.setText("发货");
        mId = getIntent().getStringExtra("id");
        // Every edit of the tracking number reaches afterTextChanged, which re-evaluates whether
        // submit is allowed.
        mEtOrderNumber.addTextChangedListener(this);
        // The picker has to be built before getData, because getData's success callback calls
        // setPicker on it and would otherwise dereference null.
        initPicker();
        getData();
    }


    @OnClick({R.id.rl_company, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_company:
                mPickerView.show();
                break;
            case R.id.btn_commit:
                subMit();
                break;
        }
    }

    private void subMit() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", mId);
        // freight_id carries mName, which is the id of the selected company.
        map.put("freight_id", mName);
        map.put("freight_no", mEtOrderNumber.getText().toString());
        HttpUtil.doSafeRequest("/api/order/savesendreturngoods", map).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<String>>(this) {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<String> responseDataBean) {
                ToastUtil.show("保存成功");
                //通知售后刷新列表
                EventBus.getDefault().post("", "refresh_order");
                finish();
            }
        });
    }

    public void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", mId);
        HttpUtil.doSafeRequest("/api/order/sendreturngoods", map).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<SendGoodsBean>>(this) {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<SendGoodsBean> responseDataBean) {
                // The response is cached so the picker callback can map the chosen row index back
                // to a freight entry.
                mData = responseDataBean.data;
                mPickerView.setPicker(responseDataBean.data.freight);
            }
        });
    }

    private void initPicker() {
        mPickerView = new OptionsPickerView<>(new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {
            // A selection made before the list has loaded is ignored, and the button state is left
            // unchanged.
            if (mData == null) {
                return;
            }
            // options1 indexes the same freight list that was given to setPicker. For example,
            // choosing the third row gives options1 = 2, so freight.get(2).id is stored.
            mName = mData.freight.get(options1).id;
            tvName.setText("物流公司:"+mData.freight.get(options1).text);
            setButtonState();
        }).setCancelColor(getResources().getColor(R.color.color_f77511)).setSubmitColor(getResources().getColor(R.color.color_f77511)));
    }

    private void setButtonState() {
        // Both inputs are checked together. For example, clearing the tracking number after
        // picking a company disables the button again.
        if (!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mEtOrderNumber.getText().toString())) {
            tvSubmit.setEnabled(true);
        } else {
            tvSubmit.setEnabled(false);
        }
    }


    /**
     * Only afterTextChanged does any work; this callback and onTextChanged are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        setButtonState();
    }

}
