/*
 * Lists the items of one order that can be reviewed, loaded from the server by the "order_id"
 * extra. Each row offers either the review screen or a jump to the product detail. The adapter is
 * given mGoodsList once in initView; later loads clear and refill that same list and notify the
 * adapter. When another screen sets the static needRefresh flag, the next onRestart clears it and
 * reloads.
 */
package com.solmerel.ui.order.comment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.CommentGoodsBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.TxtSpannableUtils;
import com.solmerel.utils.glide.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/order/commentgoodslist")
public class CommentGoodsListActivity extends BaseActivity {

    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;

    /**
     * This list is shared with the adapter through setNewData, so it is changed in place rather
     * than reassigned.
     */
    private List<CommentGoodsBean> mGoodsList = new ArrayList<>();
    private String order_id;
    private MyAdapter mAdapter;
    /**
     * The flag is static so another screen can set it; CommentActivity sets it after saving a
     * review.
     */
    public static boolean needRefresh = false;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_commment_goods_list);
        initTitlebar();
    }

    @Override
    protected void initView() {
        tv_title.setText("评价");
        order_id = getIntent().getStringExtra("order_id");
        mAdapter=new MyAdapter(R.layout.item_comment_goods_list);
        rvGoods.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvGoods.setAdapter(mAdapter);
        // The empty-list view is inflated only when none is set yet, and the adapter shows it
        // while the list has no rows.
        if (mAdapter.getEmptyView() == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.empty_view_no_msg, null);
            mAdapter.setEmptyView(view);
        }
        mAdapter.setNewData(mGoodsList);
        getGoodsList();
    }
    private void getGoodsList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        HttpUtil.doSafeRequest("/api/comment/list", map).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<ArrayList<CommentGoodsBean>>>(this) {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<ArrayList<CommentGoodsBean>> responseDataBean) {
                super.onSuccessConverted(responseDataBean);
                // If the response has null data, the current rows are kept unchanged.
                if (responseDataBean.data != null) {
                    mGoodsList.clear();
                    mGoodsList.addAll(responseDataBean.data);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before the request, so one change produces one reload.
        if(needRefresh){
            needRefresh=false;
            getGoodsList();
        }
    }
    private class MyAdapter extends BaseQuickAdapter<CommentGoodsBean, BaseViewHolder>{
        public MyAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommentGoodsBean item) {
            ImageView iv_goodsPic = helper.getView(R.id.iv_goodsPic);
            GlideUtil.load(CommentGoodsListActivity.this, item.img, iv_goodsPic);
            TextView tv_name = helper.getView(R.id.tv_name);
            tv_name.setText(TxtSpannableUtils.getSpanTxt("", item.name));

            helper.setText(R.id.tv_spec, item.goods_spec)
                    .setText(R.id.tv_goodsNum,"x"+item.goods_nums)
                    .setText(R.id.tv_price,item.sell_price)
            ;

            // Tapping the picture always opens the product detail, whatever the review status is.
            iv_goodsPic.setOnClickListener(view ->
                MyRouter.GOODS_DETAIL(CommentGoodsListActivity.this, item.goods_id, null, item.goods_type)
            );
            // Status "n" selects the review label, and the button opens the review screen with
            // this item. Any other status selects the other label and opens the product detail.
            boolean isShow = "n".equals(item.status);
            helper.setText(R.id.tv_comment, isShow ? "评论" : "查看");
            helper.getView(R.id.tv_comment).setOnClickListener(view -> {
                if(isShow){
                    MyRouter.ORDER_GOODS_COMMENT(item);
                }else {
                    MyRouter.GOODS_DETAIL(CommentGoodsListActivity.this, item.goods_id, null, item.goods_type);
                }
            });
        }

    }
}
