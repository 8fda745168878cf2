/*
 * Changes the signed-in user's password, confirmed by an SMS code sent to the number already on
 * the account. The cached user must exist at start, or the screen closes. After that a captcha is
 * requested. The confirm button is enabled only while all four inputs are non-empty. Sending the
 * SMS needs a loaded captcha and its typed answer, and the returned token is stored for the next
 * send. Confirming requires the two passwords to match, submits the SMS code and new password, and
 * on success logs out and opens login.
 */
package com.solmerel.ui.setting;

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
import com.solmerel.helper.SessionBean;
import com.solmerel.helper.UserInfoBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.JsonCallback;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.glide.GlideUtil;
import com.solmerel.views.CountDownTextView;
import com.galvero.baseproject.utils.StringUtil;
import com.galvero.baseproject.views.ClearEditText;

import java.util.HashMap;

@Route(path = "/setting/updatepwdnew")
public class UpdatePwdNewActivity extends BaseActivity {
    @BindView(R.id.et_pic_code)
    EditText etPicCode;
    @BindView(R.id.iv_pic_code)
    ImageView ivPicCode;
    @BindView(R.id.et_phone_code)
    EditText etPhoneCode;
    @BindView(R.id.tv_get_phone_code)
    CountDownTextView tvGetPhoneCode;
    @BindView(R.id.et_new_pwd)
    ClearEditText etNewPwd;
    @BindView(R.id.et_again_pwd)
    ClearEditText etAgainPwd;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Cached user whose phone is the SMS target. getPhoneCode reads it, so it depends on initView
     * having set this field.
     */
    private UserInfoBean user;
    /**
     * Null until the first SMS send returns a token, so the first send puts null into the map.
     * Loading a new captcha does not clear it.
     */
    private String currentSmsToken;
    private PicCodeBean currentPicCode;


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_setting_update_pwd_new);
        initTitlebar();
    }

    @Override
    protected void initView() {
        tv_title.setText("修改密码");
        user = UserInfoBean.getCurrentUserInfo();
        if (user == null) {
            SysInterfaceUtils.requestUserInfo(null, null);
            ToastUtil.show("个人信息验证失败,请重试");
            finish();
            return;
        }
        // The SMS button counts down from 60 after each successful send.
        tvGetPhoneCode.setCountDownTime(Integer.parseInt("60"));
        // The button state is recomputed only when text changes, so its state before any typing
        // comes from the layout.
        watcherStatus();
        getPicCode();
    }

    /**
     * One watcher is shared by all four fields, and a change in any of them re-checks every field.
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
        etPicCode.addTextChangedListener(watcher);
        etPhoneCode.addTextChangedListener(watcher);
        etNewPwd.addTextChangedListener(watcher);
        etAgainPwd.addTextChangedListener(watcher);
    }

    /**
     * Reads untrimmed text, so a field holding only spaces still enables the button, while
     * confirm() trims it and rejects it. For example, a new password of a single space enables
     * confirm, and tapping it then shows the password prompt.
     */
    private void setButtonStatus() {
        String picCode = etPicCode.getText().toString();
        String phoneCode = etPhoneCode.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        String againPwd = etAgainPwd.getText().toString();
        if (StringUtil.isEmpty(picCode) || StringUtil.isEmpty(phoneCode) || StringUtil.isEmpty(newPwd) || StringUtil.isEmpty(againPwd)) {
            tvConfirm.setEnabled(false);
        } else {
            tvConfirm.setEnabled(true);
        }
    }

    /**
     * Checks the trimmed SMS code, password and repeat in that order, then requires the two
     * passwords to be equal. The captcha answer is not sent. Both empty-password checks show the
     * same prompt.
     */
    private void confirm() {
        String phoneCode = etPhoneCode.getText().toString().trim();
        String pwd = etNewPwd.getText().toString().trim();
        String againPwd = etAgainPwd.getText().toString().trim();
        if (StringUtil.isEmpty(phoneCode)) {
            ToastUtil.show("请输入短信验证码");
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
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("vcode", phoneCode);
        map.put("new_password", pwd);
        HttpUtil.doSafeRequest("/api/user/updatepwd", map)
                .execute(new LoadingJsonCallback<ResponseDataBean<String>>(this) {
                    @Override
                    public void onError(int code, String error) {
                        ToastUtil.show(error);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<String> stringResponseDataBean) {
                        ToastUtil.show("修改密码成功");
                        // On success the session is ended and the login screen is opened before
                        // this screen finishes.
                        SessionBean.loginOut();
                        MyRouter.LOGIN();
                        finish();
                    }
                });
    }

    /**
     * Replaces currentPicCode with the new captcha and loads its image. Null data leaves
     * currentPicCode null, so SMS sends are refused until another captcha loads.
     */
    private void getPicCode() {
        HashMap<String, String> map = new HashMap<String, String>();
        HttpUtil.doRequest("/api/app/captcha", map)
                .execute(new JsonCallback<ResponseDataBean<PicCodeBean>>() {
                    @Override
                    public void onError(int code, String error) {
                        ToastUtil.show(error);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<PicCodeBean> picCodeBeanResponseDataBean) {
                        currentPicCode = picCodeBeanResponseDataBean.data;
                        if (currentPicCode != null) {
                            GlideUtil.load(UpdatePwdNewActivity.this, currentPicCode.captcha_url, R.drawable.ic_sx_default, ivPicCode);
                        }
                    }
                });
    }

    /**
     * The number comes from the cached user rather than an input, so only the captcha checks run.
     * Returns true as soon as the request is sent, which keeps the button disabled until the
     * callback acts.
     */
    private boolean getPhoneCode() {
        String phone = user.phone;
        String captchaValue = etPicCode.getText().toString().trim();
        if (currentPicCode == null) {
            ToastUtil.show("请先点击获取图片验证码");
            return false;
        }
        if (StringUtil.isEmpty(captchaValue)) {
            ToastUtil.show("请输入图片验证码");
            return false;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobile", phone);
        map.put("sms_key", "updatepwd");
        map.put("sms_token", currentSmsToken);
        map.put("captcha_key", currentPicCode.captcha_key);
        map.put("captcha_value", captchaValue);
        HttpUtil.doRequest("/api/app/sendsms", map)
                .execute(new JsonCallback<ResponseDataBean<SmsBean>>() {
                    @Override
                    public void onError(int code, String error) {
                        ToastUtil.show(error);
                        // On failure the button is only re-enabled; no countdown runs.
                        tvGetPhoneCode.setEnabled(true);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<SmsBean> smsBeanResponseDataBean) {
                        SmsBean smsBean = smsBeanResponseDataBean.data;
                        if (smsBean != null) {
                            currentSmsToken = smsBean.sms_token;
                        }
                        ToastUtil.show("短信验证码已发送");
                        tvGetPhoneCode.countDown();
                    }
                });
        return true;
    }

    @OnClick({R.id.iv_pic_code, R.id.tv_get_phone_code, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pic_code:
                getPicCode();
                break;
            case R.id.tv_get_phone_code:
                // The button is disabled before the checks and re-enabled here only when
                // getPhoneCode returns false.
                tvGetPhoneCode.setEnabled(false);
                boolean isOK = getPhoneCode();
                if (!isOK) {
                    tvGetPhoneCode.setEnabled(true);
                }
                break;
            case R.id.tv_confirm:
                confirm();
                break;
        }
    }
}
