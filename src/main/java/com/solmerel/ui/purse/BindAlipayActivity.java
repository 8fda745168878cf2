/*
 * Lets the signed-in user link an Alipay account to the wallet. initView sets a countdown of 60 on
 * the SMS button and loads the cached user, closing the screen if there is none. Taps go through
 * onViewClicked: the captcha image loads a picture code, the SMS button sends a code to the user's
 * phone, and the confirm button validates the account, real name and SMS code before posting them.
 * A successful bind caches the account and name in BindAlipayBean, refreshes user info and then
 * finishes. The SMS and confirm buttons are disabled while their requests are in flight and
 * enabled again on local validation failure or server error.
 */
package com.solmerel.ui.purse;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.PicCodeBean;
import com.solmerel.beans.purse.BindAlipayBean;
import com.solmerel.helper.UserInfoBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.JsonCallback;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.glide.GlideUtil;
import com.solmerel.views.CountDownTextView;
import com.galvero.baseproject.utils.StringUtil;

import java.util.HashMap;

/**
 * 绑定支付宝
 */
@Route(path = "/purse/bindalipay")
public class BindAlipayActivity extends BaseActivity {

    @BindView(R.id.et_alipay_account)
    EditText etAlipayAccount;
    @BindView(R.id.title_line_01)
    View titleLine01;
    @BindView(R.id.et_alipay_name)
    EditText etAlipayName;
    @BindView(R.id.title_line_02)
    View titleLine02;
    @BindView(R.id.iv_pic_code)
    ImageView ivPicCode;
    @BindView(R.id.title_line_03)
    View titleLine03;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.tv_bind_alipay_confirm)
    TextView tvBindAlipayConfirm;
    @BindView(R.id.tv_sms_code)
    CountDownTextView tvSmsCode;
    /**
     * Current user, loaded in initView; getPhoneCode reads its phone, so clicks assume it is
     * non-null.
     */
    private UserInfoBean mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_bind_alipay);
        initTitlebar();
    }

    @Override
    protected void initView() {
        tv_title.setText("绑定支付宝");
        // Countdown length for the SMS button, parsed to the int 60.
        tvSmsCode.setCountDownTime(Integer.parseInt("60"));

        mUser = UserInfoBean.getCurrentUserInfo();
        // Without a cached user the screen cannot send an SMS code. It asks for a user-info
        // refresh with no context or callback and closes, and the return skips anything after this
        // check.
        if (mUser == null) {
            ToastUtil.show("获取个人信息失败，请重试");
            SysInterfaceUtils.requestUserInfo(null, null);
            finish();
            return;
        }
    }

    @OnClick({R.id.iv_pic_code, R.id.tv_sms_code, R.id.tv_bind_alipay_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pic_code:
                // Tapping the picture loads a new captcha image into it.
                getPicCode();
                break;
            case R.id.tv_bind_alipay_confirm:
                // Disabled until the flow settles. It is enabled again when bindAlipay rejects the
                // input or the server refuses it. The server's binding replaces the old one.
                tvBindAlipayConfirm.setEnabled(false);
                if (!bindAlipay()) {
                    tvBindAlipayConfirm.setEnabled(true);
                }
                break;
            case R.id.tv_sms_code:
                // Disabled so repeated taps cannot send several SMS requests. A false result means
                // no request was sent, so it is enabled again at once; a server error re-enables
                // it in the callback.
                tvSmsCode.setEnabled(false);
                if (!getPhoneCode()) {
                    tvSmsCode.setEnabled(true);
                }
                break;
        }
    }

    /**
     * Fetches a captcha and, when the response carries a body, loads its image URL into ivPicCode
     * with a default placeholder. An empty body leaves the image unchanged.
     */
    private void getPicCode() {
        HashMap<String, String> map = new HashMap<>();
        HttpUtil.doRequest("/api/app/captcha", map).tag(this)
                .execute(new JsonCallback<ResponseDataBean<PicCodeBean>>() {

                             @Override
                             public void onError(int code, String msg) {
                                 ToastUtil.show(msg);
                             }

                             @Override
                             public void onSuccessConverted(ResponseDataBean<PicCodeBean> data) {
                                 PicCodeBean bean = data.data;
                                 if (bean != null) {
                                     GlideUtil.load(BindAlipayActivity.this, bean.captcha_url, R.drawable.ic_sx_default, ivPicCode);
                                 }
                             }
                         }
                );
    }

    /**
     * Returns false only when the Alipay account field is empty, before any request. Otherwise it
     * sends the request and returns true before the reply, leaving the button state to the
     * callbacks.
     */
    private boolean getPhoneCode() {
        /**
         * 获取手机号
         */
        String phone = mUser.phone;
        String mobile = phone.trim();
        // The account is checked here but not sent, so no SMS goes out until the user has typed
        // one.
        String alipayAccount = etAlipayAccount.getText().toString().trim();
        if (StringUtil.isEmpty(alipayAccount)) {
            ToastUtil.show("请输入要绑定的支付宝账号");
            return false;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // The sms_key value names the bind flow, and the captcha value is sent empty.
        map.put("sms_key", "bindalipay");
        map.put("captcha_value", "");
        HttpUtil.doRequest("/api/app/sendsms", map).tag(this)
                .execute(new JsonCallback<ResponseDataBean<Object>>() {

                             @Override
                             public void onError(int code, String msg) {
                                 ToastUtil.show(msg);
                                 tvSmsCode.setEnabled(true);
                             }

                             @Override
                             public void onSuccessConverted(ResponseDataBean<Object> data) {
                                 ToastUtil.show("短信验证码已发送");
                                 // Only on success does the countdown start; the button is left
                                 // disabled at this point.
                                 tvSmsCode.countDown();
                             }
                         }
                );
        return true;
    }

    private boolean unBindAlipay() {
        HttpUtil.doSafeRequest("/api/wallet/unbindalipay", null)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<Object>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show("服务器开小差了，请稍后再试");
                        tvBindAlipayConfirm.setEnabled(true);

                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<Object> data) {
                        if (!bindAlipay()) {
                            tvBindAlipayConfirm.setEnabled(true);
                        }
                    }
                });
        return true;
    }

    /**
     * 绑定支付宝
     */
    private boolean bindAlipay() {
        // Final so the success callback can store exactly the values that were sent.
        final String alipayAccount;
        final String alipayName;
        String smsCode;

        alipayAccount = etAlipayAccount.getText().toString().trim();
        alipayName = etAlipayName.getText().toString().trim();
        smsCode = etSmsCode.getText().toString().trim();

        // Fields are checked in screen order, and the first empty one stops the method with its
        // own message. False tells the caller to re-enable the confirm button.
        if (StringUtil.isEmpty(alipayAccount)) {
            ToastUtil.show("请输入要绑定的支付宝账号");
            return false;
        }
        if (StringUtil.isEmpty(alipayName)) {
            ToastUtil.show("请输入真实姓名");
            return false;
        }

        if (StringUtil.isEmpty(smsCode)) {
            ToastUtil.show("请输入短信验证码");
            return false;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("alipay_account", alipayAccount);
        map.put("alipay_relname", alipayName);
        // vcode carries the SMS code the user typed.
        map.put("vcode", smsCode);

        HttpUtil.doSafeRequest("/api/wallet/bindalipay", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<Object>>(this) {

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                        // Server rejection is the only path that re-enables confirm after a
                        // request was sent; on success it stays disabled until the screen
                        // finishes.
                        tvBindAlipayConfirm.setEnabled(true);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<Object> data) {
                        ToastUtil.show("绑定成功");
                        // Caches the new binding locally and then refreshes user info. The screen
                        // closes once that refresh completes, with a message if it fails.
                        BindAlipayBean bean = new BindAlipayBean();
                        bean.alipay_account = alipayAccount;
                        bean.alipay_name = alipayName;
                        BindAlipayBean.setCurrentBindAlipay(bean);
                        SysInterfaceUtils.requestUserInfo(BindAlipayActivity.this, new SysInterfaceUtils.CallBack<UserInfoBean>() {
                            @Override
                            public void error(int code, String msg) {
                                ToastUtil.show(msg);
                                finish();
                            }

                            @Override
                            public void success(UserInfoBean data) {
                                finish();
                            }
                        });
                    }
                });
        // True means a request is in flight, not that binding succeeded.
        return true;
    }
}
