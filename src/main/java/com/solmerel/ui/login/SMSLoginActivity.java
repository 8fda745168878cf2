/*
 * First step of phone login and the entry point for WeChat login, registered as route "/login/1".
 * The user enters a phone number and an optional invite code, must tick the agreement box, and is
 * then sent to SMSLogin2Activity; when that screen returns RESULT_OK, this one closes too. Ticking
 * the box is also what initializes the sharing, push and other SDKs, and both WeChat login and the
 * next step are refused until it is ticked. The "login" extra only switches the title between
 * login and register.
 */
package com.solmerel.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solmerel.MainApp;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.helper.SPHelper;
import com.solmerel.helper.SessionBean;
import com.solmerel.http.HttpUrlV2;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.RegexUtil;
import com.solmerel.utils.ShareUtil;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.helper.PushHelper;
import com.mob.MobSDK;
import com.galvero.baseproject.views.ClearEditText;

import java.util.HashMap;

@Route(path = "/login/1")
public class SMSLoginActivity extends BaseActivity {
    @BindView(R.id.edPhoneView)
    ClearEditText edPhoneView;
    @BindView(R.id.tvWcLogin)
    TextView tvWcLogin;
    @BindView(R.id.cbXieyiView)
    CheckBox cbXieyiView;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_sms_login);
        initTitlebar();

        // Defaults to true, so a caller that omits the extra gets the "登录" title; the flag changes
        // nothing else on this screen.
        boolean login = getIntent().getBooleanExtra("login", true);
        tv_title.setText(login?"登录":"注册");
        activity_toolbar.setBackgroundColor(Color.TRANSPARENT);
        title_line.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        // Prefills the last saved user name; the empty default leaves the field blank on first
        // use.
        String username = SPHelper.getInstance().getString("key_last_user_name", "");
        edPhoneView.setText(username);

        initListener();
    }

    private void initListener() {
        findViewById(R.id.btnNextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the phone field up again by id into a local that shadows the bound field;
                // both refer to the same view.
                EditText edPhoneView = (EditText) findViewById(R.id.edPhoneView);
                EditText edYqmView = (EditText) findViewById(R.id.edYqmView);
                String phone = edPhoneView.getText().toString().trim();
                String yqm = edYqmView.getText().toString().trim();

                // The phone is validated before the agreement box, so an invalid number shows its
                // toast even when the box is unticked.
                if (!checkPhone(phone))
                    return;

                if (!cbXieyiView.isChecked()) {
                    ToastUtil.show("请先勾选用户协议！");
                    return;
                }

                // Request code 100 is not checked in onActivityResult; only the result code
                // matters.
                Intent intent = new Intent(mContext, SMSLogin2Activity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("yqm", yqm);
                startActivityForResult(intent,100);
            }
        });

        cbXieyiView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Runs the SDK setup on every change to checked; unchecking does nothing and does
                // not undo it. The loading dialog is shown and closed within this same main-thread
                // callback.
                if (b){
                    loadingDialog("初始化中...");
                    // Privacy consent is submitted before MobSDK.init is called.
                    MobSDK.submitPolicyGrantResult(true, null);//隐私协议授权
                    MobSDK.init(MainApp.getInstance());
                    MainApp.initALBC();
                    PushHelper.init(activity);
                    cancelProgressDialog();
                }
            }
        });
        tvWcLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!cbXieyiView.isChecked()) {
                    ToastUtil.show("请先勾选用户协议！");
                    return;
                }

                // This dialog is closed by the authorization onError override or by either
                // openLogin callback, which a successful authorization reaches.
                loadingDialog("加载中,请稍后");
                ShareUtil.authorizeLogin(SMSLoginActivity.this, Wechat.NAME, new ShareUtil.ShareSDKAuthorizeCallback() {
                    @Override
                    public void onSuccess(Platform platform, String token, String userInfo, String openid,String unionid) {
                        openLogin("wechat",userInfo,openid,unionid);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        super.onError(platform, i, throwable);
                        cancelProgressDialog();
                    }
                });
            }
        });
    }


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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK, such as SMSLogin2Activity finishing after login, also closes this screen,
        // so the user does not land back on it.
        if (resultCode == RESULT_OK)
            finish();
    }

    //微信登录
    private void openLogin(final String openType, final String uid, final String openId, String unionid) {
        HashMap params = new HashMap();
        params.put("type", openType);
        params.put("openid", uid);
        // Unlike the WeChat path in SMSLogin2Activity, this request also carries the unionid.
        params.put("unionid", unionid);
        HttpUtil.doRequest(HttpUrlV2.POST_OPENLOGIN, params, true).tag(this).execute(new LoadingJsonCallback<ResponseDataBean<SessionBean>>(this) {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
                cancelProgressDialog();
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<SessionBean> responseDataBean) {
                super.onSuccessConverted(responseDataBean);
                // Closes the dialog opened before authorization, before the result is handled.
                cancelProgressDialog();
                SessionBean sessionBean = responseDataBean.data;
                if (sessionBean != null) {
                    // Same branch as in SMSLogin2Activity: a token means sign in and close, and no
                    // token means open the binding step with the type, uid and openId.
                    if (!TextUtils.isEmpty(sessionBean.access_token)) {
                        SessionBean.setCurrentUser(sessionBean);
                        SysInterfaceUtils.requestUserInfo(null,null);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        MyRouter.LOGIN_BIND_STEP_FIRST2(openType, uid, openId);
                    }
                }
            }
        });
    }

}
