/*
 * Handles phone binding for a sign-in identified by an openid and an open type that arrive as
 * intent extras. The send-code button checks the phone number and requests an SMS code. When the
 * server accepts, the button is disabled and a 60-second countdown runs on its label until it
 * becomes a resend button. The bind button checks the phone and code, then posts them with the
 * openid, type and invite code. If the response carries a session, it is stored and the profile is
 * fetched, and only then is a cart refresh broadcast and the main screen opened.
 */
package com.solmerel.ui.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.solmerel.utils.ToastUtil;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * 绑定手机号
 */
@Route(path = "/login/bindstepfirst2")
public class BindPhoneActivity extends BaseActivity{

    @BindView(R.id.edCodeView)
    EditText edCodeView;
    /**
     * Serves as both the send button and the countdown display; its enabled state and text are
     * driven by the send callback and countTimer.
     */
    @BindView(R.id.tvSendCode)
    TextView tvSendCode;

    /**
     * Both values are copied from the launching intent in initView and forwarded unchanged in the
     * bind request; each is null if the extra was not supplied.
     */
    private String openid;
    private String type;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_bind_phone);
        this.initTitlebar();
        // A colour value of 0 is fully transparent, so the toolbar shows whatever lies behind it.
        this.activity_toolbar.setBackgroundColor(0);
        this.title_line.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        tv_title.setText("手机绑定");
        Intent intent = getIntent();
        // The intent key "opentype" is stored as type, and that value is sent as the "type"
        // parameter.
        this.type = intent.getStringExtra("opentype");
        this.openid = intent.getStringExtra("openid");

        initListener();
    }

    private void initListener() {
        findViewById(R.id.tvSendCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone field is looked up on each click rather than bound, so the current
                // text is read every time.
                EditText edPhoneView = (EditText)findViewById(R.id.edPhoneView);
                String mobile = edPhoneView.getText().toString().trim();
                if(!checkPhone(mobile)){
                    return;
                }
                clickSendCode(mobile);
            }
        });

        findViewById(R.id.btnBindView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText edPhoneView = (EditText)findViewById(R.id.edPhoneView);
                EditText edYqmView = (EditText)findViewById(R.id.edYqmView);
                String mobile = edPhoneView.getText().toString().trim();

                // Checks run in order: phone, then verification code; the first failure shows a
                // toast and no request is made.
                if(!checkPhone(mobile)){
                    return;
                }

                String code = edCodeView.getText().toString().trim();
                // The invite code is optional; a blank field is sent as an empty string.
                String invite_code = edYqmView.getText().toString().trim();

                if(TextUtils.isEmpty(code)){
                    ToastUtil.show(getString(R.string.text_invalid_mobilecode));
                    return;
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("verify_code", code);
                params.put("openid", openid);
                params.put("type", type);
                params.put("invite_code", invite_code);

                // A response whose data is null does nothing further here, so the user stays on
                // this screen with no message.
                HttpUtil.doRequest(HttpUrlV2.POST_BINDLOGIN, params, true).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<SessionBean>>(mContext) {
                    @Override
                    public void onError(int code, String message) {
                        ToastUtil.show(message);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<SessionBean> datas) {
                        super.onSuccessConverted(datas);

                        if(datas.data !=  null){
                            // The session is stored before the profile request is issued; if that
                            // request fails, the session remains set even though navigation does
                            // not happen.
                            SessionBean.setCurrentUser(datas.data);

                            //获取个人信息
                            SysInterfaceUtils.requestUserInfo(BindPhoneActivity.this, new SysInterfaceUtils.CallBack<UserInfoBean>() {
                                @Override
                                public void success(UserInfoBean data) {
                                    //刷新购物车
                                    EventBus.getDefault().post(new DefaultEvent(), "event_refresh_cart");
                                    // Navigation happens only after the profile has loaded; on a
                                    // profile error only the message is shown.
                                    MyRouter.MAIN();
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
        });
        
    }

    /**
     * Returns true only for a non-empty string that RegexUtil.checkMobile accepts; an empty value
     * and a malformed value show the same toast.
     */
    private boolean checkPhone(String phone) {

        if(TextUtils.isEmpty(phone)) {
            ToastUtil.show(getString(R.string.text_invalid_mobile_number));
            return false;
        }
        if(!RegexUtil.checkMobile(phone)){
            ToastUtil.show(getString(R.string.text_invalid_mobile_number));
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored, so any activity started for a result that returns RESULT_OK
        // also closes this screen.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Runs the phone check again before requesting a code, so this method can also be called
     * without prior validation.
     */
    private void clickSendCode(String phone) {
        boolean isCheck = checkPhone(phone);
        if (isCheck) {
            doGetPhoneCode(phone);
        }
    }

    /**
     * Runs for 60000 ms and ticks every 1000 ms; it is started only from the successful send
     * callback.
     */
    private CountDownTimer countTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds come from integer division, e.g. 45500 / 1000 = 45, shown as "45秒".
            tvSendCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Re-enables the button that a successful send disabled, and changes its text to a
            // resend label.
            tvSendCode.setEnabled(true);
            tvSendCode.setText("重新发送");
        }
    };

    private void doGetPhoneCode(String mobile) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);

        HttpUtil.doRequest(HttpUrlV2.POST_SENDPHONE_CODE, params, true).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<String>>(this) {

            @Override
            public void onError(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<String> datas) {
                super.onSuccessConverted(datas);
                // The button stays clickable while the request is pending and is disabled only
                // after the server reports success.
                tvSendCode.setEnabled(false);
                countTimer.start();
                ToastUtil.show(getString(R.string.text_sendok));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countTimer != null) {
            // cancel() does not call onFinish, so the timer stops changing the label once the
            // activity is destroyed.
            countTimer.cancel();
        }
    }
}
