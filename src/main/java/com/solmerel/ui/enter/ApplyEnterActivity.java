/*
 * Lets the user apply to join. It loads the join options from /api/shop/joininfo, shows one row
 * for each join level and each payment method, and submits the chosen pair to /api/shop/join.
 * Tapping a row updates group_id or payment_id, and checkIsEnter keeps the submit button enabled
 * only while both are set. The join response either reports the fee as already paid, which closes
 * the screen, or carries parameters for WeChat or Alipay payment. Alipay's outcome comes back
 * through aliHandler; a shared-preferences flag is set when WeChat pay starts and is removed when
 * the screen is destroyed.
 */
package com.solmerel.ui.enter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.PayOrderBean;
import com.solmerel.beans.enter.JoinEnterBean;
import com.solmerel.beans.enter.JoinInfoBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.glide.GlideUtil;
import com.solmerel.utils.pay.AliPayUtils;
import com.solmerel.utils.pay.OnPayResultListener;
import com.solmerel.utils.pay.WechatPayUtils;
import com.galvero.baseproject.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 申请入驻
 */
@Route(path = "/mine/applyenter")
public class ApplyEnterActivity extends BaseActivity {
    @BindView(R.id.iv_head_pic)
    ImageView ivHeadPic;
    @BindView(R.id.ll_enter_group)
    LinearLayout llEnterGroup;
    @BindView(R.id.ll_enter_pay_way)
    LinearLayout llEnterPayWay;
    @BindView(R.id.tv_enter_submit)
    TextView tvEnterSubmit;
    private LayoutInflater mInfalter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_apply_enter);
        initTitlebar();
        mInfalter = LayoutInflater.from(this);
    }

    @Override
    protected void initView() {
        tv_title.setText("申请加盟");
        //图片
        int screenWidth = ScreenUtils.getScreenWidth();
        ViewGroup.LayoutParams params = ivHeadPic.getLayoutParams();
        // The header keeps a 750:280 width-to-height ratio. On a screen 1080 pixels wide the
        // height is 1080*280/750 = 403 after integer division, and FIT_XY stretches the image to
        // fill that box.
        params.height = screenWidth * 280 / 750;
        ivHeadPic.setLayoutParams(params);
        ivHeadPic.setScaleType(ImageView.ScaleType.FIT_XY);
        getJoinInfo();

    }

    private void getJoinInfo() {
        // On error the message is shown, and the page keeps its layout defaults with no rows.
        HttpUtil.doSafeRequest("/api/shop/joininfo", null)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<JoinInfoBean>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<JoinInfoBean> responseDataBean) {

                        // loadJoinInfo runs before the listeners are attached, so the loops below
                        // see the rows it just inflated. Each row index matches the same index in
                        // levels or payments.
                        JoinInfoBean data = responseDataBean.data;
                        loadJoinInfo(data);

                        //选择加盟方式
                        for (int e = 0; e < llEnterGroup.getChildCount(); e++) {
                            // Copy of the loop index, captured by each click lambda.
                            int finalE = e;
                            llEnterGroup.getChildAt(e).setOnClickListener(v -> {
                                // Radio-style selection: every level row is cleared and only the
                                // tapped one is set, and group_id takes that level's id.
                                for (int n = 0; n < llEnterGroup.getChildCount(); n++) {
                                    RelativeLayout rlEnter = llEnterGroup.getChildAt(n).findViewById(R.id.rl_enter_v);
                                    rlEnter.setSelected(false);
                                    if (finalE == n) {
                                        rlEnter.setSelected(true);
                                        JoinInfoBean.LevelBean levelBean = levels.get(n);
                                        group_id = levelBean.group_id;

                                    }
                                }

                                checkIsEnter();
                            });
                        }
                        //选择支付方式
                        for (int i = 0; i < llEnterPayWay.getChildCount(); i++) {
                            // Payment rows work the same way. Tapping a method whose can_use is
                            // not "y" clears payment_id and shows its pay_tips, so submit stays
                            // disabled until a usable method is chosen.
                            int finalI = i;
                            llEnterPayWay.getChildAt(i).setOnClickListener(v -> {
                                for (int n = 0; n < llEnterPayWay.getChildCount(); n++) {
                                    if (finalI != n) {
                                        llEnterPayWay.getChildAt(n).setSelected(false);
                                    } else {
                                        llEnterPayWay.getChildAt(n).setSelected(true);
                                    }
                                }

                                JoinInfoBean.PaymentBean paymentBean = payments.get(finalI);
                                if (paymentBean.can_use.equals("y")) {
                                    //该支付方式可用
                                    payment_id = paymentBean.payment_id;
                                    tvEnterSubmit.setEnabled(true);
                                } else {
                                    payment_id = null;
                                    ToastUtil.show(paymentBean.pay_tips);
                                    tvEnterSubmit.setEnabled(false);
                                }

                                // Re-evaluates submit from both ids, so a usable payment still
                                // leaves submit disabled while no level is chosen.
                                checkIsEnter();
                            });
                        }

                    }
                });

    }

    /**
     * Chosen level and payment ids; both must be non-null for submit to be enabled. They stay null
     * until loadJoinInfo finds a recommended level or a usable default payment, or the user taps a
     * row.
     */
    String group_id;
    String payment_id;
    /**
     * Lists from the last join-info response, index-aligned with the rows in llEnterGroup and
     * llEnterPayWay.
     */
    List<JoinInfoBean.LevelBean> levels;
    List<JoinInfoBean.PaymentBean> payments;

    /**
     * 加盟相关数据回显
     *
     * @param data
     */
    final void loadJoinInfo(JoinInfoBean data) {
        if (data != null) {
            // When joining is not allowed, a notice screen opens with join_label. The method then
            // returns before building rows or calling checkIsEnter.
            if (data.can_join.equals("n")) {
                //不能加盟
                MyRouter.EXTRACT_EXAMINE("加盟提示", data.join_label);
                return;
            }

            levels = data.levels;
            payments = data.payments;
            // A missing levels or payments list also stops here, leaving the existing rows and the
            // submit state unchanged.
            if (levels == null){
                return;
            }
            if (payments == null){
                return;
            }

            //加载头图
            GlideUtil.load(mContext, data.background_img, ivHeadPic);
            // Old rows are removed first, so a repeated load does not duplicate them.
            llEnterGroup.removeAllViews();
            llEnterPayWay.removeAllViews();
            //加载加盟方式
            for (int i = 0; i < levels.size(); i++) {
                View inflate = mInfalter.inflate(R.layout.item_enter_group, null);
                RelativeLayout rl_enter_v = inflate.findViewById(R.id.rl_enter_v);
                TextView tv_enter_title = inflate.findViewById(R.id.tv_enter_title);
                TextView tv_enter_explain = inflate.findViewById(R.id.tv_enter_explain);
                TextView tv_enter_notice = inflate.findViewById(R.id.tv_enter_notice);
                TextView tv_enter_money = inflate.findViewById(R.id.tv_enter_money);
                TextView tvXsmfView = inflate.findViewById(R.id.tv_xsmf);

                JoinInfoBean.LevelBean levelBean = levels.get(i);
                tv_enter_title.setText(levelBean.name);
                tv_enter_explain.setText(levelBean.description);
                tv_enter_money.setText(levelBean.fee);
                // tv_xsmf is shown for an empty fee or a fee of exactly "0.00"; other strings such
                // as "0" leave it at its layout visibility.
                if (TextUtils.isEmpty(levelBean.fee) || "0.00".equals(levelBean.fee)){
                    tvXsmfView.setVisibility(View.VISIBLE);
                }

                if (levelBean.note == null || TextUtils.isEmpty(levelBean.note)) {
                    tv_enter_notice.setVisibility(View.GONE);
                } else {
                    tv_enter_notice.setVisibility(View.VISIBLE);
                    tv_enter_notice.setText(levelBean.note);
                }


                // Every title gets the selector drawable on the left, and recommended levels also
                // get the recommend icon on the right. Bounds must be set because
                // setCompoundDrawables, unlike its WithIntrinsicBounds variant, uses the bounds
                // already on each drawable.
                Drawable drawable = this.getResources().getDrawable(R.drawable.ic_enter_recommend);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                Drawable drawableLeft = this.getResources().getDrawable(R.drawable.cb_selector_pay_way);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                // A recommended level starts selected and presets group_id; if several levels are
                // flagged, the last one's id is kept.
                if (levelBean.is_recommend.equals("y")) {
                    tv_enter_title.setCompoundDrawables(drawableLeft, null, drawable, null);
                    rl_enter_v.setSelected(true);
                    group_id = levelBean.group_id;
                } else {
                    tv_enter_title.setCompoundDrawables(drawableLeft, null, null, null);
                    rl_enter_v.setSelected(false);
                }
                llEnterGroup.addView(inflate);
            }
            //加载支付方式
            for (int j = 0; j < payments.size(); j++) {
                View inflate = mInfalter.inflate(R.layout.item_enter_payway, null);
                LinearLayout llPay = inflate.findViewById(R.id.ll_pay);
                TextView tvPayWay = inflate.findViewById(R.id.tv_payway);
                ImageView ivPayWay = inflate.findViewById(R.id.iv_pay);
                JoinInfoBean.PaymentBean paymentBean = payments.get(j);
                tvPayWay.setText(paymentBean.payment_name);
                GlideUtil.load(this, paymentBean.payment_logo, ivPayWay);
                // The default method starts selected, but payment_id is preset only when it can be
                // used; otherwise it is set to null, so submit stays disabled.
                if (paymentBean.is_default.equals("y")) {
                    llPay.setSelected(true);
                    if (paymentBean.can_use.equals("y")) {
                        payment_id = paymentBean.payment_id;
                    } else {
                        payment_id = null;
                    }
                } else {
                    llPay.setSelected(false);
                }
                llEnterPayWay.addView(inflate);

            }
        }

        // Runs even when data is null, so a null payload leaves submit disabled unless both ids
        // were already set.
        checkIsEnter();

    }

    /**
     * 检查是否可以提交
     */
    final void checkIsEnter() {
        if (group_id == null || payment_id == null) {
            tvEnterSubmit.setEnabled(false);
        } else {
            tvEnterSubmit.setEnabled(true);
        }
    }


    @OnClick(R.id.tv_enter_submit)
    public void onViewClicked() {
        confirmEnter();
    }

    /**
     * 提交入驻
     */
    private void confirmEnter() {
        // The payment object that comes back in the response is the one for the chosen payment.
        if (group_id == null) {
            ToastUtil.show("请选择加盟方式");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("group_id", group_id);
        // payment_id is not checked here; the submit button is enabled only after checkIsEnter
        // sees both ids, and an unusable payment disables it.
        map.put("payment_id", payment_id);
        HttpUtil.doSafeRequest("/api/shop/join", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<JoinEnterBean>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<JoinEnterBean> responseDataBean) {
                        JoinEnterBean joinEnterBean = responseDataBean.data;
                        loadPayData(joinEnterBean);
                    }
                });
    }

    /**
     * 加载支付参数
     *
     * @param joinEnterBean
     */
    private void loadPayData(JoinEnterBean joinEnterBean) {
        if (joinEnterBean != null) {
            // has_paid "y" means no payment step is needed, so the screen closes after a notice.
            if (joinEnterBean.has_paid.equals("y")) {
                ToastUtil.show("申请已经收到，请等待审核~");
                finish();
            } else {
                // WeChat takes precedence over Alipay when both are present. The wx_pay_ways flag
                // is stored before WeChat pay is launched and stays until onDestroy removes it.
                if (joinEnterBean.app_wechat != null) {
                    SPUtils.getInstance().put("wx_pay_ways",true);
                    WechatPayUtils.wxPay(joinEnterBean.app_wechat, this);
                } else if (!StringUtil.isEmpty(joinEnterBean.app_alipay)) {
                    // Alipay posts its outcome to aliHandler.
                    AliPayUtils.alipay(ApplyEnterActivity.this, aliHandler, joinEnterBean.app_alipay);
                } else {
                    PayOrderBean.AppSnBean app_snpay = joinEnterBean.app_snpay;
                }
            }
        }
    }

    private Handler yiFHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * builds the activity and the callbacks below run there. On success, user info is refreshed, a
     * notice screen opens and this screen closes; on failure, a notice opens and this screen stays
     * open for another attempt.
     */
    private Handler aliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AliPayUtils.alipayResult(msg, new OnPayResultListener() {
                @Override
                public void success() {
                    ToastUtil.show("支付成功");
                    SysInterfaceUtils.requestUserInfo(null,null);
                    MyRouter.EXTRACT_EXAMINE("加盟成功","您的加盟申请已提交");
                    ApplyEnterActivity.this.finish();
                }

                @Override
                public void fail(String resultInfo) {
                    ToastUtil.show("支付失败");
                    MyRouter.EXTRACT_EXAMINE("支付失败","支付失败");
                }
            });
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the WeChat flag whether or not a payment was started.
        SPUtils.getInstance().remove("wx_pay_ways");

    }
}
