/*
 * Runs the withdrawal screen: it shows the user's bound Alipay account, loads the wallet balance
 * and withdrawal limits from /api/wallet/balance, and enables the confirm button only for an
 * acceptable typed amount. initView reads the current user, starts the balance request and
 * attaches the text watcher. The watcher and showExtractRemind both check the input against the
 * string fields that showBalaryData fills, so until that response arrives those checks fail and
 * the button stays disabled. Confirming opens a dialog whose submit button posts the amount to
 * /api/wallet/withdraw; on success the screen routes to the review page, broadcasts a refresh
 * event and closes.
 */
package com.solmerel.ui.purse;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.purse.PurseSalaryBean;
import com.solmerel.helper.UserInfoBean;
import com.solmerel.helper.observer.event.DefaultEvent;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.PriceUtils;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.Tools;
import com.solmerel.utils.dialog.DialogUtil;

import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

@Route(path = "/purse/extractcash")
public class ExtractCashActivity extends BaseActivity {

    @BindView(R.id.tv_alipay_name)
    TextView tvAlipayName;
    @BindView(R.id.et_extract_cash)
    EditText etExtractCash;
    @BindView(R.id.tv_extract_explain)
    TextView tvExtractExplain;
    @BindView(R.id.tv_extract_cash_all)
    TextView tvExtractCashAll;
    @BindView(R.id.tv_extract_cash_confirm)
    TextView tvExtractCashConfirm;
    @BindView(R.id.tv_update_bind)
    TextView tvUpdateBind;
    private LayoutInflater mInfalter;
    /**
     * Balance and limits are kept as the server's strings and parsed to double at each check; they
     * stay null until the balance response sets them.
     */
    private String salary;
    private String min_withdraw;
    private String max_withdraw;
    private String withdraw_fee_rate;
    private String withdraw_time;
    private UserInfoBean mUser;
    private String alipay_account;
    private String alipay_name;
    /**
     * Dialog from the latest showExtractRemind call; its two buttons dismiss it only while the
     * activity is not finishing.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_extract_cash);
        initTitlebar();
        // Kept for showExtractRemind, which inflates the dialog body with it.
        mInfalter = LayoutInflater.from(this);
    }


    @Override
    protected void initView() {
        tv_title.setText("提现");
        // Stays disabled until the watcher sees an amount within all bounds.
        tvExtractCashConfirm.setEnabled(false);
        mUser = UserInfoBean.getCurrentUserInfo();
        // Without a cached user, a user-info request is fired with no callbacks and the screen
        // closes; the return keeps the code below from dereferencing null.
        if (mUser == null) {
            SysInterfaceUtils.requestUserInfo(null, null);
            ToastUtil.show("用户信息获取失败，请重试");
            finish();
            return;
        }
        alipay_account = mUser.alipay_account.trim();
        alipay_name = mUser.alipay_relname.trim();
        tvAlipayName.setText("支付宝" + "(" + alipay_name + " " + alipay_account + ")");
        // Asynchronous, so the limits are still null when the watcher is attached on the next
        // line.
        getPurseSalary();
        etExtractCash.addTextChangedListener(watcher);
        tvUpdateBind.setOnClickListener(v -> {
            MyRouter.BIND_ALIPAY();
        });
    }


    //监听提现金额是否在最低、最高和可提现余额范围内
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Runs after every edit. Example with min 10, max 5000 and balance 120: typing 8 disables
        // confirm (below min), 150 disables it (above balance), and 100 enables it. Any parse
        // failure, such as a lone "." or limits still null before the balance arrives, lands in
        // the catch and disables it.
        @Override
        public void afterTextChanged(Editable ed) {
            LogUtils.e(ed.toString());
            if (ed != null && !TextUtils.isEmpty(ed)) {
                try {
                    double salary_ = Double.parseDouble(salary);
                    double ed_ = Double.parseDouble(ed.toString());
                    double min_withdraw_ = Double.parseDouble(min_withdraw);
                    double max_withdraw_ = Double.parseDouble(max_withdraw);


                    // The bounds are checked in turn and the first failure returns; an amount
                    // equal to a bound passes.
                    if (ed_ < min_withdraw_) {
                        tvExtractCashConfirm.setEnabled(false);
                        return;
                    }
                    if (ed_ > max_withdraw_) {
                        tvExtractCashConfirm.setEnabled(false);
                        return;
                    }
                    if (ed_ > salary_) {
                        tvExtractCashConfirm.setEnabled(false);
                        return;
                    }
                    tvExtractCashConfirm.setEnabled(true);
                } catch (Exception e) {
                    tvExtractCashConfirm.setEnabled(false);
                }
            } else {
                tvExtractCashConfirm.setEnabled(false);
            }
        }
    };

    /**
     * The view binding class wires both views to this handler, and the id tells them apart.
     */
    @OnClick({R.id.tv_extract_cash_all, R.id.tv_extract_cash_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_extract_cash_all:
                // Fills the input with the whole balance only when PriceUtils accepts it; setting
                // the text fires the watcher, which then decides whether confirm is enabled.
                boolean showPrice = PriceUtils.isShowPrice(salary);
                if (showPrice) {
                    etExtractCash.setText(salary);
                } else {
                    ToastUtil.show("提现数量不足");
                }
                Tools.closeSystemKeyBoard(this, etExtractCash);
                break;
            case R.id.tv_extract_cash_confirm:
                // Confirm re-validates and opens the dialog; it does not submit the request
                // itself.
                showExtractRemind();
                Tools.closeSystemKeyBoard(this, etExtractCash);
                break;
        }
    }

    /**
     * 获取输入的提现金额
     */
    private String getExtractNum(String num) {
        return etExtractCash.getText().toString().trim();
    }


    /**
     * 去提现
     */
    private boolean extractCash() {
        // getExtractNum reads the same field text, so num is the trimmed input either way.
        String num = etExtractCash.getText().toString().trim();
        num = getExtractNum(num);
        HashMap<String, String> map = new HashMap<>();
        map.put("num", num);
        // The amount is sent as typed under the key num; the callback runs later, so the returned
        // true does not reflect the outcome.
        HttpUtil.doSafeRequest("/api/wallet/withdraw", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<String>>(this) {
                    @Override
                    public void onError(int eventStatus, String errText) {
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<String> responseDataBean) {
                        LogUtils.e("-----------------------");
                        // Opens the review page with the type that ExtractExamineActivity matches
                        // in its first branch and an empty label, then posts a refresh_extrach
                        // event before closing.
                        MyRouter.EXTRACT_EXAMINE("提现审核", "");
                        DefaultEvent event = new DefaultEvent();
                        EventBus.getDefault().post(event, "refresh_extrach");
                        finish();
                    }
                });

        return true;
    }


    /**
     * 获取钱包余额
     */
    private void getPurseSalary() {
        HttpUtil.doSafeRequest("/api/wallet/balance", null)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<PurseSalaryBean>>(this) {
                    @Override
                    public void onError(int eventStatus, String errText) {
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<PurseSalaryBean> responseDataBean) {
                        // data may be null, in which case showBalaryData changes nothing.
                        PurseSalaryBean data = responseDataBean.data;
                        showBalaryData(data);
                    }
                });

    }

    //展示数据
    private void showBalaryData(PurseSalaryBean data) {

        if (data != null) {
            // A null field in the response keeps the previous value instead of clearing it.
            if (data.hot_money != null) salary = data.hot_money;
            if (data.min_withdraw != null) min_withdraw = data.min_withdraw;
            if (data.max_withdraw != null) max_withdraw = data.max_withdraw;
            if (data.withdraw_fee_rate != null) withdraw_fee_rate = data.withdraw_fee_rate;
            if (data.withdraw_time != null) withdraw_time = data.withdraw_time;
            // With no balance, neither confirm nor fill-all can be used.
            if (salary == null || TextUtils.isEmpty(salary)) {
                tvExtractCashConfirm.setEnabled(false);
                tvExtractCashAll.setEnabled(false);
            }
            // Text already typed is not re-checked here, so confirm keeps the watcher's last
            // result until the next edit.
            String input = etExtractCash.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                tvExtractCashConfirm.setEnabled(false);
            }

            boolean is_show = PriceUtils.isShowPrice(salary);
            if (is_show) {
                etExtractCash.setHint("可提现" + salary + "元");
            } else {
                etExtractCash.setHint("提现数量不足");
            }
            // Only the minimum is shown to the user; the maximum is enforced silently by the
            // watcher.
            tvExtractExplain.setText("单笔最低" + min_withdraw + "元");

            etExtractCash.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    //跳转确认提现  和  取消提现及修改
    private void showExtractRemind() {
        View view;
        TextView extract_update, extract_submit;
        String num = etExtractCash.getText().toString().trim();
        //先判断输入的金额是否在可提现范围内，否则提示输入正确的金额
        if (salary == null || TextUtils.isEmpty(salary)) {
            ToastUtil.show("提现数量不足");
            tvExtractCashConfirm.setEnabled(true);
            tvExtractCashAll.setEnabled(true);
            return;
        }
        if (TextUtils.isEmpty(num)) {
            ToastUtil.show("请输入提现数量");
            tvExtractCashConfirm.setEnabled(true);
            tvExtractCashAll.setEnabled(true);
            return;
        }
        // Below the minimum only shows a toast; above the balance also re-enables both buttons
        // before returning.
        double salary_ = Double.parseDouble(salary);
        double ed_ = Double.parseDouble(num);
        double min_withdraw_ = Double.parseDouble(min_withdraw);
        if (ed_ < min_withdraw_) {
            ToastUtil.show("单笔最低" + min_withdraw + "元");
            return;
        }
        if (ed_ > salary_) {
            ToastUtil.show("提现数量不正确");
            tvExtractCashConfirm.setEnabled(true);
            tvExtractCashAll.setEnabled(true);
            return;
        }

        // The dialog shows the account, the name and the amount string exactly as typed.
        view = mInfalter.inflate(R.layout.item_extract_remind, null);
        TextView tvAccount = view.findViewById(R.id.tv_alipay_account);
        TextView tvName = view.findViewById(R.id.tv_alipay_name);
        TextView tvMoney = view.findViewById(R.id.tv_alipay_money);
        extract_update = view.findViewById(R.id.tv_extract_update);
        extract_submit = view.findViewById(R.id.tv_extract_submit);
        // Null account fields are shown as empty text.
        if (alipay_account == null) alipay_account = "";
        if (alipay_name == null) alipay_name = "";
        tvAccount.setText(alipay_account);
        tvName.setText(alipay_name);
        tvMoney.setText(num);
        alertDialog = DialogUtil.showDialog(this, "提现提示", view);
        // The edit button only closes the dialog so the amount can be changed.
        extract_update.setOnClickListener(v -> {
            if (alertDialog != null) {
                if (!this.isFinishing()) {
                    alertDialog.dismiss();
                }
            }
        });

        extract_submit.setOnClickListener(v -> {
            // Disabled first so a second tap cannot send another request; the dialog closes as
            // soon as the request starts, not when it completes.
            extract_submit.setEnabled(false);
            extractCash();
            if (alertDialog != null) {
                if (!this.isFinishing()) {
                    alertDialog.dismiss();
                }
            }
        });
    }
 

    /**
     * Receives DefaultEvent posted with tag refresh_user_info on the main thread and refreshes the
     * shown account from the user it carries; a null user closes the screen as in initView.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "refresh_user_info")
    public void onUpdateBind(DefaultEvent event) {
        mUser = event.currentUser;
        if (mUser == null) {
            ToastUtil.show("用户信息获取失败，请重试");
            finish();
            return;
        }
        alipay_account = mUser.alipay_account.trim();
        alipay_name = mUser.alipay_relname.trim();
        tvAlipayName.setText("支付宝" + "(" + alipay_name + " " + alipay_account + ")");
    }
}
