/*
 * Registers a new account in four steps: picture captcha, SMS code, registration, then automatic
 * login. getPicCode fills currentPicCode and clears currentSmsToken, and getPhoneCode sends both
 * with the typed captcha to request an SMS, keeping any token the server returns. register()
 * checks the form, posts it, and on success calls login() with the same credentials. After a
 * successful login and user-info request it closes any open LoginActivity, posts the cart-refresh
 * event and finishes. The register button is enabled only while the five required fields hold
 * text; the referral field is optional.
 */
package com.solmerel.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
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
import com.solmerel.beans.SmsBean;
import com.solmerel.helper.AppManager;
import com.solmerel.helper.SessionBean;
import com.solmerel.helper.UserInfoBean;
import com.solmerel.helper.observer.event.DefaultEvent;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.JsonCallback;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.glide.GlideUtil;
import com.solmerel.views.CountDownTextView;
import com.galvero.baseproject.utils.CommonUtil;
import com.galvero.baseproject.utils.StringUtil;
import com.galvero.baseproject.views.ClearEditText;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * Reachable through ARouter at this path; an optional "shareCode" string extra prefills the
 * referral field.
 */
@Route(path = "/login/register")
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.et_account)
    ClearEditText etAccount;
    @BindView(R.id.et_sharePhone)
    ClearEditText etSharePhone;
    @BindView(R.id.et_picCode)
    EditText etPicCode;
    @BindView(R.id.iv_picCode)
    ImageView ivPicCode;
    @BindView(R.id.et_phoneCode)
    EditText etPhoneCode;
    @BindView(R.id.tv_getPhoneCode)
    CountDownTextView tvGetPhoneCode;

    @BindView(R.id.et_newPwd)
    ClearEditText etNewPwd;
    @BindView(R.id.et_againPwd)
    ClearEditText etAgainPwd;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_register)
    TextView tvRegister;

    /**
     * Read from the launching intent; it is null when the extra is absent.
     */
    private String shareCode;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_register);
        initTitlebar();
    }

    @Override
    protected void initView() {
        shareCode = getIntent().getStringExtra("shareCode");

        tv_handle.setVisibility(View.VISIBLE);

        tv_title.setText("注册");
        tv_left_title.setText("登录");
        // Without the extra the field stays empty, and register() then sends an empty share_code.
        if (shareCode != null) {
            etSharePhone.setText(shareCode);
        }

        // Parsing the literal gives 60, the value the resend countdown starts from.
        tvGetPhoneCode.setCountDownTime(Integer.parseInt("60"));

        watcherStatus();

        //请求图片验证码
        getPicCode();
    }

    /**
     * One watcher covers the five required fields; the referral field is not watched, so leaving
     * it empty never disables the button.
     */
    private void watcherStatus() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setButtonStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etAccount.addTextChangedListener(watcher);
        etPicCode.addTextChangedListener(watcher);
        etPhoneCode.addTextChangedListener(watcher);
        etNewPwd.addTextChangedListener(watcher);
        etAgainPwd.addTextChangedListener(watcher);
    }

    private void setButtonStatus() {
        String account = etAccount.getText().toString();
        String picCode = etPicCode.getText().toString();
        String phoneCode = etPhoneCode.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        String againPwd = etAgainPwd.getText().toString();
        if (StringUtil.isEmpty(account) || StringUtil.isEmpty(picCode)
                || StringUtil.isEmpty(phoneCode) || StringUtil.isEmpty(newPwd)
                || StringUtil.isEmpty(againPwd)) {
            tvRegister.setEnabled(false);
        } else {
            tvRegister.setEnabled(true);
        }
    }

    private void getPicCode() {
        HashMap<String, String> params = new HashMap<>();
        HttpUtil.doRequest("/api/app/captcha", params)
                .tag(this)
                .execute(new JsonCallback<ResponseDataBean<PicCodeBean>>() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<PicCodeBean> response) {
                        //清空之前的token
                        currentSmsToken = "";

                        PicCodeBean picCodeBean = response.data;
                        // Assigned even when null, so a response without data clears the old
                        // captcha, and getPhoneCode then asks the user to fetch a new one.
                        currentPicCode = picCodeBean;
                        if (picCodeBean != null) {
                            // Shows the placeholder drawable until the captcha image loads.
                            GlideUtil.load(RegisterActivity.this, picCodeBean.captcha_url, R.drawable.ic_sx_default, ivPicCode);
                        }
                    }
                });
    }

    /**
     * The picture captcha is not checked here because only the SMS request uses it; registration
     * sends the SMS code instead.
     */
    private void register() {
        final String userName = etAccount.getText().toString().trim();
        String phoneCode = etPhoneCode.getText().toString().trim();
        String pwd = etNewPwd.getText().toString().trim();
        String againPwd = etAgainPwd.getText().toString().trim();
        // The referral value is optional and is posted even when empty.
        String sharePhone = etSharePhone.getText().toString().trim();

        if (StringUtil.isEmpty(userName)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        if (!CommonUtil.isMobileNum(userName)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        if (StringUtil.isEmpty(pwd)) {
            ToastUtil.show("请输入密码");
            return;
        }
        if (StringUtil.isEmpty(againPwd)) {
            ToastUtil.show("请输入密码");
            return;
        }
        if (!pwd.equals(againPwd)) {
            ToastUtil.show("两次密码不一致");
            return;
        }
        if (StringUtil.isEmpty(phoneCode)) {
            ToastUtil.show("请输入短信验证码");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", userName);
        params.put("vcode", phoneCode);
        params.put("password", pwd);
        params.put("share_code", sharePhone);
        HttpUtil.doRequest("/api/user/register", params)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<String>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<String> response) {
                        super.onSuccessConverted(response);
                        ToastUtil.show("注册成功");
                        // Logs in with the same trimmed number and password; the string body of
                        // the registration response is not used.
                        login(userName, pwd);
                    }
                });
    }

    /**
     * Same as the password login in LoginActivity, except that success also closes the login
     * screen left underneath.
     */
    private void login(String userName, String pwd) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", userName);
        params.put("password", pwd);
        HttpUtil.doRequest("/api/user/login", params)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<SessionBean>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<SessionBean> response) {
                        super.onSuccessConverted(response);
                        if (response.data != null) {
                            SessionBean.setCurrentUser(response.data);
                            //请求用户信息
                            SysInterfaceUtils.requestUserInfo(RegisterActivity.this, new SysInterfaceUtils.CallBack<UserInfoBean>() {
                                @Override
                                public void success(UserInfoBean data) {
                                    //销毁登录界面
                                    try {
                                        // Any exception from closing the login screen is caught
                                        // and printed, so the cart refresh and finish() still run.
                                        AppManager.getAppManager().finishActivity(LoginActivity.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //刷新购物车
                                    EventBus.getDefault().post(new DefaultEvent(), "event_refresh_cart");
                                    finish();
                                }

                                @Override
                                public void error(int code, String message) {
                                    ToastUtil.show(message);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Holds the key of the captcha currently shown; it stays null until the first captcha response
     * arrives with data.
     */
    private PicCodeBean currentPicCode;
    private String currentSmsToken;//该token在一个图片验证码之内有效,当重新获取一个图片验证码的时候,要重新设置该token

    /**
     * Returning true only means the request was sent, not that it succeeded; false means a check
     * failed, and the caller then re-enables the button.
     */
    private boolean getPhoneCode() {
        String userName = etAccount.getText().toString().trim();
        String picCode = etPicCode.getText().toString().trim();

        if (StringUtil.isEmpty(userName)) {
            ToastUtil.show("请输入手机号");
            return false;
        }
        if (!CommonUtil.isMobileNum(userName)) {
            ToastUtil.show("请输入正确的手机号");
            return false;
        }
        if (currentPicCode == null) {
            ToastUtil.show("请先点击获取图片验证码");
            return false;
        }
        if (StringUtil.isEmpty(picCode)) {
            ToastUtil.show("请输入图片验证码");
            return false;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", userName);
        // A fixed purpose value for the SMS request, which the password-recovery screens
        // presumably vary.
        params.put("sms_key", "register");
        // Carries the token from an earlier send made under the same captcha, or the empty value
        // set after a new captcha.
        params.put("sms_token", currentSmsToken);
        params.put("captcha_key", currentPicCode.captcha_key);
        params.put("captcha_value", picCode);
        HttpUtil.doRequest("/api/app/sendsms", params)
                .tag(this)
                .execute(new JsonCallback<ResponseDataBean<SmsBean>>() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                        // On failure the button is re-enabled so the user can retry; on success
                        // the countdown is started instead.
                        tvGetPhoneCode.setEnabled(true);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<SmsBean> response) {
                        SmsBean smsBean = response.data;
                        if (smsBean != null) {
                            // The token is updated only when data is present, while the toast and
                            // countdown run in either case.
                            currentSmsToken = smsBean.sms_token;
                        }
                        ToastUtil.show("短信验证码已发送");
                        tvGetPhoneCode.countDown();
                    }
                });
        return true;
    }

    @OnClick({R.id.iv_picCode, R.id.tv_getPhoneCode, R.id.tv_agreement, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_picCode:
                //获取图片验证码
                getPicCode();
                break;
            case R.id.tv_getPhoneCode:
                //获取短信验证码
                tvGetPhoneCode.setEnabled(false);
                if (!getPhoneCode()) {
                    tvGetPhoneCode.setEnabled(true);
                }
                break;
            case R.id.tv_agreement:
                //注册协议
                MyRouter.SYS_DOC("register");
                break;
            case R.id.tv_register:
                //注册
                register();
                break;
        }
    }
}
