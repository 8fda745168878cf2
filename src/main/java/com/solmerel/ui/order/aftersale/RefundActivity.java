/*
 * Shows an order's goods as a checkable list, lets the user pick a refund reason and add a note,
 * and submits a refund request for the checked goods. On start it reads the order id from the
 * intent and posts it to the refund endpoint, and the reply fills the list, the reason picker and
 * the notice text. Row taps and picker choices both change the selection state and then call
 * setButtonState, which enables submit only when a reason is set and at least one good is checked.
 * Submitting goes through a confirm dialog, then posts the order id, the joined og_ids, the reason
 * and the note. On success it opens the after-sale detail, posts a refresh_order event and closes.
 */
package com.solmerel.ui.order.aftersale;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.BackMoneyBean;
import com.solmerel.beans.BackMoneyBean.GoodsListBean;
import com.solmerel.beans.BackMoneyBean.ReasonBean;
import com.solmerel.beans.SaveRefundMoneyResultBean;
import com.solmerel.helper.MyRecyclerAdapter;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.ToastUtil;
import com.solmerel.views.AskDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

@Route(path = "/after/refundmoney")
public class RefundActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_reason)
    TextView mtvReason;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.ll_reason)
    LinearLayout mLlReason;
    @BindView(R.id.et_illustrate)
    EditText mEtIllustrate;
    @BindView(R.id.btn_commit)
    TextView mBtnCommit;
    /**
     * Last reply from the refund endpoint, null until the first request succeeds; the picker
     * callback reads it to turn a chosen index into its reason text.
     */
    private BackMoneyBean mData;

    private OptionsPickerView<ReasonBean> mPickerView;
    private MyAdapter mAdapter = new MyAdapter(R.layout.item_refund_goods);
    private String mId;//订单id

    private List<String> mRefundGoodsIdList = new ArrayList<>();//退款申请商品的id

    private List<String> mRefundReasonPicList = new ArrayList<>();//申请退款的图片

    private String mRefundReason;
    private String mIllustrate;

    /**
     * Goods the user has tapped, keyed by adapter position; an entry stays after it is unchecked,
     * so every reader must test isChecked. It is cleared whenever the list reloads, because
     * positions then point at new rows.
     */
    private Map<Integer,GoodsListBean> mSelectMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_refund_money);
    }

    @Override
    protected void initView() {
        initTitlebar();
        tv_title.setText("退款");
        mId = getIntent().getStringExtra("id");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //重写此方法，禁止recyclerView内部的滚动；
                return false;
            }
        });
        // Together with the layout manager that refuses vertical scrolling, this leaves all
        // scrolling to an enclosing scroll container.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                final GoodsListBean item = mAdapter.getItem(position);
                item.isChecked = !item.isChecked;
                mAdapter.notifyItemChanged(position);

                // Put on every tap, not only on checking, so the map always holds the row's
                // current item; the checked state itself lives on the item.
                mSelectMap.put(position,item);

                setButtonState();
            }
        });

        initPicker();
        refundMoney(mId);
    }

    /**
     * Scans the selection map for any checked item and enables submit only if one exists and a
     * reason has been picked; for example, tapping two goods and then unchecking one still leaves
     * one checked, so with a reason chosen the button is enabled.
     */
    private void setButtonState() {
        //是否选择
        boolean isSelect = false;
        for (Map.Entry<Integer, GoodsListBean> entry : mSelectMap.entrySet()) {
                if (entry.getValue().isChecked){
                    isSelect = true;
                    break;
                }
        }

        if (TextUtils.isEmpty(mRefundReason) || !isSelect){
            mBtnCommit.setEnabled(false);
        }else {
            mBtnCommit.setEnabled(true);
        }
    }

    private void initPicker() {
        // The picker has one column, so only options1 is used; it indexes mData.reason, the same
        // list that was passed to setPicker on load.
        mPickerView = new OptionsPickerView<>(new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {
            mRefundReason = mData.reason.get(options1).text;
            mtvReason.setText(mData.reason.get(options1).text);

            setButtonState();
        }).setCancelColor(getResources().getColor(R.color.color_f77511)).setSubmitColor(getResources().getColor(R.color.color_f77511)));
    }

    //请求用户退款相关请求
    private void refundMoney(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", id);

        HttpUtil.doSafeRequest("/api/order/refund", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<BackMoneyBean>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<BackMoneyBean> responseDataBean) {

                        mData = responseDataBean.data;

                        // The reason list must reach the picker before the user can open it;
                        // onMLlReasonClicked refetches instead of showing the picker while this
                        // list is missing or empty.
                        mPickerView.setPicker(responseDataBean.data.reason);
                        mAdapter.setNewData(mData.goodsList);
                        // Selection is reset along with the new rows, and the button state is then
                        // recomputed so an enabled state left over from the old rows does not
                        // survive a reload.
                        mSelectMap.clear();
                        setButtonState();
                        tvTip.setText(mData.checkbox_notice);

                    }
                });
    }

    //申请退款的请求
    private void doRefundMoney(){
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", mId);
        map.put("og_id", getGoodsId());//选中商品的og_id，以逗号分隔
        map.put("reason", mRefundReason);
        // The note is read from the field at send time, so edits made up to confirmation are
        // included.
        map.put("content", mEtIllustrate.getText().toString());

        HttpUtil.doSafeRequest("/api/order/dorefund", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<SaveRefundMoneyResultBean>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<SaveRefundMoneyResultBean> responseDataBean) {
                        ToastUtil.show("提交成功");

                        //跳转到售后详情界面
                        MyRouter.AFTER_DETAIL(responseDataBean.data.id);

                        // Posted under the refresh_order tag so that subscribers to that tag can
                        // reload order data before this screen closes.
                        EventBus.getDefault().post("", "refresh_order");

                        finish();
                    }
                });
    }


    /**
     * Renders each good as its name followed by its price in brackets, plus a checkbox that
     * mirrors the item's isChecked flag, so notifyItemChanged after a toggle redraws the box.
     */
    private class MyAdapter extends MyRecyclerAdapter<GoodsListBean> {

        public MyAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsListBean item) {
            helper.setText(R.id.tv_name, item.goods_name+"("+item.goods_price+")");
            helper.setChecked(R.id.checkbox, item.isChecked);
        }
    }

    @OnClick(R.id.ll_reason)
    public void onMLlReasonClicked() {
        //没有退款原因时重新请求
        if (mData == null || mData.reason == null || mData.reason.size()==0){
            refundMoney(mId);
        }else {
            mPickerView.show();
        }

    }

    @OnClick(R.id.btn_commit)
    public void onMBtnCommitClicked() {
        showCommitDialog();
    }

    //拼接提交商品的id
    public String getGoodsId() {
        String id = "";
        for (Map.Entry<Integer, GoodsListBean> entry : mSelectMap.entrySet()) {
            if (entry.getValue().isChecked){
                id += entry.getValue().og_id+",";
            }
        }

        return id.substring(0,id.length()-1);
    }

    /**
     * 退款确认对话框
     */
    private void showCommitDialog() {
        // The dialog is shown before its texts and listener are set. doConfirm only starts the
        // request, and cancel dismisses the dialog.
        final AskDialog dialog = new AskDialog(this);
        dialog.show();
        dialog.setWarningTitle("确定要退款吗？");
        dialog.setConfirmTxt("确定");
        dialog.setCancelTxt("取消");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setClicklistener(new AskDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                doRefundMoney();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }
}
