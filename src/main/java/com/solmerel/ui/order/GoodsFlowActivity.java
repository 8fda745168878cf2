/*
 * Fetches the shipping record for one ordered item, named by the "order_goods_id" intent extra,
 * and shows the carrier name, tracking number and a vertical timeline of tracking events. initView
 * sets up the list and its adapter, then calls getData. When the request succeeds, the callback
 * fills the two text views and hands the event list to the adapter. The adapter's convert method
 * then picks each row's timeline decoration from its position and the list size.
 */
package com.solmerel.ui.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.GoodsFlowBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.utils.ToastUtil;

import java.util.HashMap;

@Route(path = "/order/shipping")
public class GoodsFlowActivity extends BaseActivity {
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private String order_goods_id;

    private BaseQuickAdapter mAdapter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_goods_flow);
        initTitlebar();
    }

    @Override
    protected void initView() {
        tv_title.setText("物流");
        order_goods_id = getIntent().getStringExtra("order_goods_id");
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new BaseQuickAdapter<GoodsFlowBean.ItemsBean, BaseViewHolder>(R.layout.layout_goods_flow) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsFlowBean.ItemsBean item) {
                helper.setText(R.id.tv_time, item.time)
                        .setText(R.id.tv_content, item.content);
                int position = helper.getLayoutPosition();
                // Decoration depends on where a row sits: a lone row, the first row, the last row
                // or a middle row. For three events, row 0 shows v_lineTop, v_top and v_LineLow.
                // Row 2 shows only v_bottom, with v_LineLow and v_lineBottom invisible. Row 1
                // hides the four top and bottom views and shows only v_LineLow. The size is read
                // from the outer mAdapter field, which holds this same adapter.
                if (GoodsFlowActivity.this.mAdapter.getData().size() == 1) {
                    helper.getView(R.id.v_lineTop).setVisibility(View.VISIBLE);
                    helper.getView(R.id.v_top).setVisibility(View.VISIBLE);
                    helper.getView(R.id.v_bottom).setVisibility(View.VISIBLE);
                    // A single row gets both v_top and v_bottom, so it is checked before the
                    // first-row case, which would otherwise hide v_bottom.
                    helper.getView(R.id.v_LineLow).setVisibility(View.INVISIBLE);
                    helper.getView(R.id.v_lineBottom).setVisibility(View.INVISIBLE);
                } else if (position == 0) {
                    helper.getView(R.id.v_lineTop).setVisibility(View.VISIBLE);
                    helper.getView(R.id.v_top).setVisibility(View.VISIBLE);
                    helper.getView(R.id.v_lineBottom).setVisibility(View.GONE);
                    helper.getView(R.id.v_bottom).setVisibility(View.GONE);
                    helper.getView(R.id.v_LineLow).setVisibility(View.VISIBLE);

                } else if (position == GoodsFlowActivity.this.mAdapter.getData().size() - 1) {
                    helper.getView(R.id.v_lineTop).setVisibility(View.GONE);
                    helper.getView(R.id.v_top).setVisibility(View.GONE);
                    helper.getView(R.id.v_bottom).setVisibility(View.VISIBLE);
                    // INVISIBLE hides these views but keeps their space in the layout, unlike
                    // GONE, which is used elsewhere.
                    helper.getView(R.id.v_LineLow).setVisibility(View.INVISIBLE);
                    helper.getView(R.id.v_lineBottom).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.v_lineTop).setVisibility(View.GONE);
                    helper.getView(R.id.v_top).setVisibility(View.GONE);
                    helper.getView(R.id.v_lineBottom).setVisibility(View.GONE);
                    helper.getView(R.id.v_bottom).setVisibility(View.GONE);
                    helper.getView(R.id.v_LineLow).setVisibility(View.VISIBLE);
                }
            }
        };
        recyclerView.setAdapter(mAdapter);
        getData();
    }

    public void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_goods_id", order_goods_id);
        HttpUtil.doSafeRequest("/api/order/shipping", map).tag(this).execute(
                new LoadingJsonCallback<ResponseDataBean<GoodsFlowBean>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        // Failures only show the message, and the text fields and list keep their
                        // previous contents.
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<GoodsFlowBean> responseDataBean) {
                        tvName.setText("物流公司：" + (responseDataBean.data.shipping_company_name));
                        tvCode.setText("物流单号：" + responseDataBean.data.shipping_num);
                        // setNewData replaces the list, so rebinding runs convert against the new
                        // size and the lone, first and last rows are decorated for this response.
                        mAdapter.setNewData(responseDataBean.data.items);
                    }
                }

        );
    }

}
