package com.solmerel.ui.msg;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.msg.MsgCenterBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.glide.GlideUtil;

import java.util.List;

/**
 * Message centre at route /msg/center. Lists message categories with unread counts and opens each
 * category's message list.
 */
@Route(path = "/msg/center")
public class MsgCenterActivity extends BaseActivity {
    @BindView(R.id.rcv_msg_center)
    RecyclerView rcvMsgCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_msg_center);

        initTitlebar();
    }

    @Override
    protected void initView() {
        tv_title.setText("消息");

        LinearLayoutManager layoutManager = new LinearLayoutManager(MsgCenterActivity.this,
                LinearLayoutManager.VERTICAL, false);
        // Only the layout manager is set here. The adapter is attached when the category data
        // arrives.
        rcvMsgCenter.setLayoutManager(layoutManager);

        getMsgCenterData();
    }

    private void getMsgCenterData() {
        // The request is tagged with this activity. The list appears only once the response has
        // been converted.
        HttpUtil.doSafeRequest("/api/msg/category", null).tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<List<MsgCenterBean>>>(MsgCenterActivity.this) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<List<MsgCenterBean>> responseDataBean) {
                        LogUtils.e(responseDataBean);

                        List<MsgCenterBean> list = responseDataBean.data;
                        loadCenterData(list);
                    }
                });
    }

    private void loadCenterData(List<MsgCenterBean> list) {
        // A new adapter is built on each load and replaces any previous one on the list.
        BaseQuickAdapter<MsgCenterBean, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<MsgCenterBean,
                BaseViewHolder>(R.layout.item_msg_center_list) {
            @Override
            protected void convert(BaseViewHolder helper, MsgCenterBean item) {
                RelativeLayout rl_msg_center_jyb = helper.getView(R.id.rl_msg_center_jyb);
                ImageView iv_msg_icon_l01 = helper.getView(R.id.iv_msg_icon_l01);
                TextView tv_msg_title1 = helper.getView(R.id.tv_msg_title1);
                TextView tv_msg_title_l1 = helper.getView(R.id.tv_msg_title_l1);
                TextView tv_msg_time1 = helper.getView(R.id.tv_msg_time1);
                RelativeLayout rl_msg_read = helper.getView(R.id.rl_msg_read);

                TextView tv_msg_read_count = helper.getView(R.id.tv_msg_read_count);
                // The badge shows only for a non-empty count other than "0". Both branches set
                // visibility because row views are recycled.
                if (item.unread_num != null && !TextUtils.isEmpty(item.unread_num) && !"0".equals(item.unread_num)) {
                    rl_msg_read.setVisibility(View.VISIBLE);
                    tv_msg_read_count.setText(item.unread_num);
                } else {
                    rl_msg_read.setVisibility(View.GONE);
                }

                GlideUtil.load(MsgCenterActivity.this, item.ico, iv_msg_icon_l01);
                tv_msg_title1.setText(item.name);
                tv_msg_title_l1.setText(item.first_title);
                tv_msg_time1.setText(item.first_time);

                // Opens that category's message list, passing the item's type and name.
                rl_msg_center_jyb.setOnClickListener(v -> {
                    MyRouter.MSG_LIST(item.type, item.name);
                });
            }
        };

        rcvMsgCenter.setAdapter(baseQuickAdapter);

        baseQuickAdapter.setNewData(list);
    }
}
