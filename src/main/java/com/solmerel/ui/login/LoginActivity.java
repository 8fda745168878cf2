/*
 * Runs the login screen: phone-number-and-password sign-in plus Taobao and WeChat sign-in. Every
 * successful path stores a SessionBean as the current user and closes the screen. One text watcher
 * keeps the login button enabled only while both fields hold text, and onViewClicked routes each
 * tap to login(), a router screen or a third-party SDK. Password login closes the screen only
 * after the follow-up user-info request succeeds, and it posts a cart-refresh event first.
 * Third-party sign-ins pass the platform's open id to openLogin, which either logs in directly or
 * sends the user to phone binding.
 */
package com.solmerel.ui.login;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.helper.SPHelper;
import com.solmerel.helper.SessionBean;
import com.solmerel.helper.UserInfoBean;
import com.solmerel.helper.observer.event.DefaultEvent;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.ShareUtil;
import com.solmerel.utils.ToastUtil;
import com.galvero.baseproject.utils.CommonUtil;
import com.galvero.baseproject.utils.StringUtil;
import com.galvero.baseproject.views.ClearEditText;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_account)
    ClearEditText etAccount;
    @BindView(R.id.et_pwd)
    ClearEditText etPwd;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_findPwd)
    TextView tvFindPwd;
    @BindView(R.id.tv_taobao)
    TextView tvTaobao;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_login);
        initTitlebar();
        activity_toolbar.setBackgroundColor(Color.TRANSPARENT);
        title_line.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        tv_title.setText("登录");

        // Prefills the account saved by login() under the same key; the empty default leaves the
        // field blank the first time.
        String lastLoginName = SPHelper.getInstance().getString("key_last_user_name", "");
        etAccount.setText(lastLoginName);

        // The watcher is attached after the prefill, so that setText does not run setButtonStatus;
        // the button state is first recomputed on the next edit of either field.
        watcherStatus();
    }

    private void watcherStatus() {
        // One watcher instance serves both fields, so a change in either one re-evaluates the
        // button from the current text of both.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged fires after the text has been replaced, so setButtonStatus reads
                // the new content.
                setButtonStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etAccount.addTextChangedListener(watcher);
        etPwd.addTextChangedListener(watcher);
    }

    private void setButtonStatus() {
        String account = etAccount.getText().toString();
        String password = etPwd.getText().toString();
        // Checks the raw, untrimmed text, while login() trims before validating, so the checks in
        // login() still apply after the button is enabled.
        if (StringUtil.isEmpty(account) || StringUtil.isEmpty(password)) {
            tvLogin.setEnabled(false);
        } else {
            tvLogin.setEnabled(true);
        }
    }

    /**
     * Exchanges a third-party open id for a session; type is "taobao" or "wechat" from the click
     * handler, and openName is only used when routing to phone binding.
     */
    private void openLogin(final String type, String openId, final String openName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("opentype", type);
        params.put("openid", openId);
        HttpUtil.doRequest("/api/user/openlogin", params)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<SessionBean>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<SessionBean> response) {
                        super.onSuccessConverted(response);
                        SessionBean sessionBean = response.data;
                        // When the response has no data nothing happens and the screen stays open.
                        if (sessionBean != null) {
                            // Only the exact value "y" logs in directly; any other value,
                            // including null, goes to the binding flow with the same type, id and
                            // name.
                            if ("y".equals(sessionBean.can_login)) {
                                //直接登录成功
                                SessionBean.setCurrentUser(sessionBean);
                                //请求用户信息
                                SysInterfaceUtils.requestUserInfo(null, null);

                                finish();
                            } else {
                                //跳转到第一步绑定手机号
                                MyRouter.LOGIN_BIND_STEP_FIRST(type, openId, openName);
                                finish();
                            }
                        }
                    }
                });
    }

    private void login() {
        String userName = etAccount.getText().toString().trim();
        // The name is saved before any validation, so even a rejected entry is prefilled the next
        // time the screen opens.
        SPHelper.getInstance().put("key_last_user_name", userName);

        String pwd = etPwd.getText().toString().trim();
        // Checks run in order: empty number, number format, empty password; the first failure
        // shows a toast and returns without a request.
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
                        // The session is set before user info is requested; the screen closes only
                        // if that request succeeds, and on error the user stays here with the
                        // session already set.
                        if (response.data != null) {
                            SessionBean.setCurrentUser(response.data);
                            //请求用户信息
                            SysInterfaceUtils.requestUserInfo(LoginActivity.this, new SysInterfaceUtils.CallBack<UserInfoBean>() {
                                @Override
                                public void success(UserInfoBean data) {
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
     * 切换密码的可见与不可见
     *
     * @param passwordEditText   密码EditText
     * @param togglePasswordView 切换的图片
     */
    public static void showOrHidePassword(EditText passwordEditText, ImageView togglePasswordView) {
        // Does nothing when either view is null; the cursor end is captured so it can be put back
        // after the transformation changes.
        if (passwordEditText == null || togglePasswordView == null) return;
        int currentCursor = passwordEditText.getSelectionEnd();
        //之前是看不见密码的
        TransformationMethod mTransformationMethod = passwordEditText.getTransformationMethod();
        // If the current transformation is neither type, for example null, both branches are
        // skipped and only the selection is reapplied.
        if (mTransformationMethod instanceof PasswordTransformationMethod) {
            //之前是看不到密码的，把要看到密码了，设置图标为 看得到，就上面那个图标
            togglePasswordView.setImageResource(R.drawable.login_eyes_on);
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        //之前是能看到密码，现在改为 看不到密码
        else if (mTransformationMethod instanceof HideReturnsTransformationMethod) {
            togglePasswordView.setImageResource(R.drawable.login_eyes_off);
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // setSelection throws when the saved index is out of range for the current text, and in
        // that case the cursor falls back to position 0.
        try {
            passwordEditText.setSelection(currentCursor);
        } catch (Exception e) {
            passwordEditText.setSelection(0);
        }
    }

    @OnClick({R.id.tv_login, R.id.tv_register, R.id.tv_findPwd, R.id.tv_taobao, R.id.tv_wechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                //登录
                login();
                break;
            case R.id.tv_register:
                //注册
                MyRouter.LOGIN_REGISTER("");
                break;
            case R.id.tv_findPwd:
                //找回密码
                MyRouter.LOGIN_FORGET();
                break;
            case R.id.tv_taobao:
                //淘宝
                AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                    @Override
                    public void onSuccess(int loginResult, String openId, String userNick) {

                        // The callback's openId and userNick arguments are ignored; the ids come
                        // from the SDK session instead, and nothing happens if that session is
                        // null.
                        Session session = AlibcLogin.getInstance().getSession();
                        if (session != null) {
                            openLogin("taobao", session.openId, session.nick);
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.show(msg);
                    }
                });
                break;
            case R.id.tv_wechat:
                //微信
                ShareUtil.authorizeLogin(this, Wechat.NAME, new ShareUtil.ShareSDKAuthorizeCallback() {
                    @Override
                    public void onSuccess(Platform platform, String token, String openid, String nickname, String unionid) {
                        openLogin("wechat", openid, nickname);
                    }
                });
                break;
        }
    }
}
