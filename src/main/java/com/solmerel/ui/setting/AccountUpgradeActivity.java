/*
 * Lets the user pick a membership level and pay to upgrade the account. On start it requests join
 * info; if joining is refused it routes to a notice page, otherwise it lists the levels for single
 * selection. The submit button sends the chosen level and the default usable payment to the join
 * endpoint. The reply either ends the flow as already paid or starts a WeChat or Alipay payment,
 * and the Alipay result arrives through aliHandler. joinInfoBean carries the loaded info from the
 * load step to the submit step.
 */
package com.solmerel.ui.setting;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.enter.JoinEnterBean;
import com.solmerel.beans.enter.JoinInfoBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.pay.AliPayUtils;
import com.solmerel.utils.pay.OnPayResultListener;
import com.solmerel.utils.pay.WechatPayUtils;
import com.galvero.baseproject.utils.StringUtil;

import java.util.HashMap;

@Route(path = "/setting/accupdate")
public class AccountUpgradeActivity extends BaseActivity {

    private JoinInfoBean joinInfoBean;
    private RecyclerView recyclerLevels;
    private BaseQuickAdapter<JoinInfoBean.LevelBean, BaseViewHolder> levelsAdapter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_accout_updata);
        initTitlebar();
        // The request goes out before initView builds levelsAdapter, and the success callback uses
        // that adapter, so initView must have run by the time the reply arrives.
        getJoinInfo();
    }

    int type = 1;

    /**
     * 获取加盟信息
     */
    private void getJoinInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        HttpUtil.doSafeRequest("/api/shop/joininfo", map).tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<JoinInfoBean>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<JoinInfoBean> responseDataBean) {
                        joinInfoBean = responseDataBean.data;
                        // A reply without data leaves joinInfoBean null, which confirmEnter then
                        // treats as no level chosen.
                        if (joinInfoBean == null) return;
                        // can_join "n" means joining is refused: the join_label text is shown on a
                        // notice page instead of the levels.
                        if (joinInfoBean.can_join.equals("n")) {
                            MyRouter.EXTRACT_EXAMINE("加盟提示", joinInfoBean.join_label);
                        } else {
                            levelsAdapter.setNewData(joinInfoBean.levels);
                        }

                    }
                });
    }

    @Override
    protected void initView() {
        tv_title.setText("账号升级");
        recyclerLevels = (RecyclerView) findViewById(R.id.recyclerLevels);
        recyclerLevels.setLayoutManager(new LinearLayoutManager(this));
        levelsAdapter = new BaseQuickAdapter<JoinInfoBean.LevelBean, BaseViewHolder>(R.layout.item_accup_levels) {
            @Override
            protected void convert(BaseViewHolder helper, JoinInfoBean.LevelBean item) {
                helper.setText(R.id.tvLeversName, item.name).setText(R.id.ivLeversDesc, item.description).setText(R.id.tvPrice, item.fee);
                ImageView ivLeverstj = helper.getView(R.id.ivLeverstj);
                RelativeLayout ll_Levers = helper.getView(R.id.ll_fwsnumber);
                // The recommend badge shows only for is_recommend "y", and the checked flag
                // switches between the selected and plain card backgrounds.
                if (item.is_recommend.equals("y")) {
                    ivLeverstj.setVisibility(View.VISIBLE);
                } else {
                    ivLeverstj.setVisibility(View.GONE);
                }
                if (item.isChecked) {
                    ll_Levers.setBackgroundResource(R.drawable.shape_admissions_ck);
                } else {
                    ll_Levers.setBackgroundResource(R.drawable.shape_admissions);
                }
            }
        };
        recyclerLevels.setAdapter(levelsAdapter);
        levelsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: tapping position 1 of three levels sets the flags to false,
                // true, false, and notifyDataSetChanged redraws every card's background.
                for (int i = 0; i < levelsAdapter.getData().size(); i++) {
                    JoinInfoBean.LevelBean levelBean = levelsAdapter.getData().get(i);
                    if (position == i) {
                        levelBean.isChecked = true;
                    } else {
                        levelBean.isChecked = false;
                    }
                }
                levelsAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.btn_rz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmEnter();
            }
        });
    }

    /**
     * 确认加盟
     */
    private void confirmEnter() {
        // Without loaded join info no level counts as chosen. If several levels were
        // checked, the last one wins, but the click handler keeps at most one.
        String group_id = null;
        if (joinInfoBean != null && joinInfoBean.levels != null) {
            for (JoinInfoBean.LevelBean level : joinInfoBean.levels) {
                if (level.isChecked) {
                    group_id = level.group_id;
                }

            }
        }
        if (group_id == null) {
            ToastUtil.show("请选择加盟方式");
            return;
        }
        // The user does not pick the payment here: the last payment marked both default and usable
        // wins. With A default but unusable and B default and usable, B is sent.
        String payment_id = null;
        if (joinInfoBean.payments != null) {
            for (JoinInfoBean.PaymentBean paymentBean : joinInfoBean.payments) {
                if (paymentBean.is_default.equals("y") && paymentBean.can_use.equals("y")) {
                    payment_id = paymentBean.payment_id;
                }

            }
        }
        if (payment_id == null) {
            ToastUtil.show("请选择支付方式");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("group_id", group_id);
        map.put("payment_id", payment_id);
        // type "1" matches the value sent when join info was loaded.
        map.put("type", "1");
        HttpUtil.doSafeRequest("/api/shop/join", map).tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<JoinEnterBean>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        // Error 20031 routes to the store admissions page instead of showing the
                        // message.
                        if (code == 20031) {
                            MyRouter.STORE_ADMISSIONS();
                        } else {
                            ToastUtil.show(msg);
                        }

                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<JoinEnterBean> responseDataBean) {
                        // Null data makes loadPayData return without acting.
                        JoinEnterBean joinEnterBean = responseDataBean.data;
                        loadPayData(joinEnterBean);
                    }
                });
    }

    /**
     * 加载支付参数: as ApplyEnterActivity, has_paid "y" needs no payment; else WeChat, or Alipay with
     * its result in aliHandler.
     */
    private void loadPayData(JoinEnterBean joinEnterBean) {
        if (joinEnterBean == null) return;
        if (joinEnterBean.has_paid.equals("y")) {
            ToastUtil.show("申请已经收到，请等待审核~");
            finish();
        } else if (joinEnterBean.app_wechat != null) {
            WechatPayUtils.wxPay(joinEnterBean.app_wechat, this);
        } else if (!StringUtil.isEmpty(joinEnterBean.app_alipay)) {
            AliPayUtils.alipay(this, aliHandler, joinEnterBean.app_alipay);
        }
    }

    /**
     * Runs on the looper of the thread that created the activity; AliPayUtils.alipayResult turns
     * each message into a success or fail call.
     */
    private Handler aliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AliPayUtils.alipayResult(msg, new OnPayResultListener() {
                @Override
                public void success() {
                    ToastUtil.show("支付成功");
                    // After a successful payment the user info is requested again, a result page
                    // opens and this screen closes; after a failure the screen stays open for
                    // another try.
                    SysInterfaceUtils.requestUserInfo(null, null);
                    MyRouter.EXTRACT_EXAMINE("加盟成功", "您的加盟申请已提交");
                    finish();
                }

                @Override
                public void fail(String resultInfo) {
                    ToastUtil.show("支付失败");
                    MyRouter.EXTRACT_EXAMINE("支付失败", "支付失败");
                }
            });
        }
    };

}
