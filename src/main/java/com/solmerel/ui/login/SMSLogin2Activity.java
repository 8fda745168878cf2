/*
 * Second step of phone login. It takes the phone number and invite code from the intent, requests
 * an SMS code as soon as the screen opens, and exchanges the typed code for a session. A 60-second
 * countdown on the send-code label controls resending, because the label's text decides whether a
 * tap resends. Both the SMS path and the WeChat path store the session through SessionBean and end
 * the screen with RESULT_OK, which the calling screen reads. A WeChat account that comes back with
 * no access token is sent to the binding flow instead.
 */
package com.solmerel.ui.login;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.helper.SessionBean;
import com.solmerel.helper.UserInfoBean;
import com.solmerel.helper.observer.event.DefaultEvent;
import com.solmerel.http.HttpUrlV2;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.RegexUtil;
import com.solmerel.utils.ShareUtil;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.UmUtils;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

public class SMSLogin2Activity extends BaseActivity {

    private String phone;
    private String invite_code;
    private TextView tvSendCodeView;

    /**
     * Counts 60 000 ms in 1 000 ms steps. It is started only from a successful send-code response
     * and is cancelled in onDestroy.
     */
    private CountDownTimer countTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so a tick at 59 400 ms left shows "59秒".
            tvSendCodeView.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Restoring the exact text "重新发送" is what lets the label's click handler send again.
            tvSendCodeView.setEnabled(true);
            tvSendCodeView.setText("重新发送");
        }
    };


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_sms_login2);
    }

    @Override
    protected void initView() {
        initTitlebar();

        // Both extras are put by SMSLoginActivity. If absent they are null, and a null phone fails
        // checkPhone, so no code is sent.
        phone = getIntent().getStringExtra("phone");
        invite_code = getIntent().getStringExtra("yqm");
        // Must be found before clickSendCode, because a successful send starts the timer whose
        // callbacks write to this view.
        tvSendCodeView = (TextView) findViewById(R.id.tvCodeView);

        // Sends the first code automatically on entry, so the user does not tap send for the first
        // message.
        clickSendCode();

        initListener();
    }

    private void initListener() {
        findViewById(R.id.btnLoginView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickLogin();
            }
        });
        tvSendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps during the countdown see the "N秒" text and are ignored; only the
                // finished-countdown text triggers a resend.
                if (tvSendCodeView.getText().toString().equals("重新发送"))
                    clickSendCode();
            }
        });

        findViewById(R.id.tvWcLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtil.authorizeLogin(SMSLogin2Activity.this, Wechat.NAME, new ShareUtil.ShareSDKAuthorizeCallback() {
                    @Override
                    public void onSuccess(Platform platform, String token, String userInfo, String openid, String unionid) {
                        openLogin("wechat",userInfo,openid);
                    }
                });
            }
        });
    }


    //微信登录
    private void openLogin(final String openType,final String uid,final String openid) {
        // Carries the login type and the uid argument under "openid"; unlike SMSLoginActivity, no
        // unionid is sent.
        HashMap params = new HashMap();
        params.put("type", openType);
        params.put("openid", uid);
        HttpUtil.doRequest(HttpUrlV2.POST_OPENLOGIN, params, true).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<SessionBean>>(this) {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<SessionBean> responseDataBean) {
                super.onSuccessConverted(responseDataBean);
                SessionBean sessionBean = responseDataBean.data;
                // A null data body leaves the screen open with no message.
                if (sessionBean != null) {
                    // A non-empty token means the account is already linked, so the session is
                    // stored, user info is fetched with no callback, and the screen closes with
                    // RESULT_OK. An empty token routes to the binding step with all three values,
                    // and this screen stays open.
                    if (!TextUtils.isEmpty(sessionBean.access_token)) {
                        SessionBean.setCurrentUser(sessionBean);
                        SysInterfaceUtils.requestUserInfo(null,null);
                        setResult(RESULT_OK);
                        finish();

                    } else {
                        MyRouter.LOGIN_BIND_STEP_FIRST2(openType,uid,openid);
                    }
                }
            }
        });
    }

    private void clickLogin() {
        EditText edCodeView = (EditText) findViewById(R.id.edCodeView);
        String phoneCode = edCodeView.getText().toString().trim();

        // Only emptiness is checked here; whether the code is correct is decided by the server.
        if (TextUtils.isEmpty(phoneCode)) {
            ToastUtil.show(getString(R.string.text_invalid_mobilecode));
            return;
        }


        HashMap params = new HashMap();
        params.put("mobile", phone);
        params.put("verify_code", phoneCode);
        // May be null or empty when no invite code was entered; it is sent as given.
        params.put("invite_code", invite_code);
        HttpUtil.doRequest(HttpUrlV2.POST_SMSLOGIN, params, true).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<SessionBean>>(this) {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<SessionBean> responseDataBean) {
                super.onSuccessConverted(responseDataBean);
                if (responseDataBean.data != null) {
                    // The session is stored before the user-info request. If that request then
                    // fails, the session stays set, but the screen only shows the error and stays
                    // open.
                    SessionBean.setCurrentUser(responseDataBean.data);

                    SysInterfaceUtils.requestUserInfo(SMSLogin2Activity.this, new SysInterfaceUtils.CallBack<UserInfoBean>() {
                        @Override
                        public void success(UserInfoBean data) {
                            // Push setup, the cart-refresh event and closing happen only after
                            // user info arrives, in that order.
                            UmUtils.initUserUmPush();
                            EventBus.getDefault().post(new DefaultEvent(), "event_refresh_cart");
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void error(int code, String msg) {
                            ToastUtil.show(msg);
                        }
                    });
                }
            }
        });

    }


    private void clickSendCode() {
        if (!checkPhone(phone)) {
            return;
        }
        doGetPhoneCode(phone);
    }

    private void doGetPhoneCode(String phoneNumber) {
        HashMap params = new HashMap();
        params.put("mobile", phoneNumber);
        HttpUtil.doRequest(HttpUrlV2.POST_SENDPHONE_CODE, params, true).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<String>>(this) {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<String> responseDataBean) {
                super.onSuccessConverted(responseDataBean);
                // The countdown starts only on success; after a failed request no countdown starts
                // and the label is left as it was.
                countTimer.start();
                ToastUtil.show(getString(R.string.text_sendok));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel() does not call onFinish; the countdown runs on while the screen is stopped.
        if (countTimer != null)
            countTimer.cancel();
    }

    /**
     * Empty and malformed numbers show the same toast; it returns true only when
     * RegexUtil.checkMobile accepts the number.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getString(R.string.text_invalid_mobile_number));
            return false;
        }
        if (!RegexUtil.checkMobile(phone)) {
            ToastUtil.show(getString(R.string.text_invalid_mobile_number));
            return false;
        }
        return true;
    }
}
