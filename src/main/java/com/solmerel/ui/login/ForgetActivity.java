/*
 * Resets a forgotten password through three server calls. A captcha image is loaded at startup and
 * whenever it is tapped, and its key is kept. Sending an SMS code requires a valid phone number, a
 * loaded captcha and its typed value; a successful send stores the returned SMS token for the next
 * send and starts the button countdown. Confirming checks the phone, SMS code and two matching
 * passwords, then posts them. On success it logs the session out and routes to the login screen. A
 * shared text watcher keeps the confirm button enabled only while all five inputs hold text.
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
import com.solmerel.helper.SessionBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.JsonCallback;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.glide.GlideUtil;
import com.solmerel.views.CountDownTextView;
import com.galvero.baseproject.utils.CommonUtil;
import com.galvero.baseproject.utils.StringUtil;
import com.galvero.baseproject.views.ClearEditText;

import java.util.HashMap;

@Route(path = "/login/forget")
public class ForgetActivity extends BaseActivity {

    @BindView(R.id.et_account)
    ClearEditText etAccount;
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
     * Holds the latest captcha response; it is null until a load succeeds and is checked before
     * any SMS request, which pairs its key with the typed captcha value.
     */
    private PicCodeBean currentPicCode;
    /**
     * Null until a send returns SMS data; each send passes the current value and a successful
     * response replaces it.
     */
    private String currentSmsToken;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_forget);
        initTitlebar();
    }

    @Override
    protected void initView() {
        tv_title.setText("忘记密码");
        // Sets the code button's countdown length to 60, which countDown uses after a successful
        // send.
        tvGetPhoneCode.setCountDownTime(Integer.parseInt("60"));
        watcherStatus();

        // The captcha is requested up front, so a key is normally available before the user asks
        // for an SMS code.
        getPicCode();
    }

    private void watcherStatus() {
        // A single watcher instance is shared by all five fields, and only onTextChanged acts on
        // it.
        TextWatcher textWatcher = new TextWatcher() {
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
        etAccount.addTextChangedListener(textWatcher);
        etPicCode.addTextChangedListener(textWatcher);
        etPhoneCode.addTextChangedListener(textWatcher);
        etNewPwd.addTextChangedListener(textWatcher);
        etAgainPwd.addTextChangedListener(textWatcher);
    }

    /**
     * Enables confirm only when all five fields are non-empty. The text is not trimmed here, so a
     * field holding only spaces counts as filled, while confirm trims its values and may still
     * reject them.
     */
    private void setButtonStatus() {
        String phoneStr = etAccount.getText().toString();
        String picCode = etPicCode.getText().toString();
        String phoneCode = etPhoneCode.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        String agPwd = etAgainPwd.getText().toString();
        if (!StringUtil.isEmpty(phoneStr) && !StringUtil.isEmpty(picCode)
                && !StringUtil.isEmpty(phoneCode) && !StringUtil.isEmpty(newPwd) && !StringUtil.isEmpty(agPwd)) {
            tvConfirm.setEnabled(true);
        } else {
            tvConfirm.setEnabled(false);
        }
    }

    /**
     * Checks run in this order: phone present, phone format, SMS code, password, repeated
     * password, and match. For example, "abc123" and "abc124" stop at the match check with a
     * toast.
     */
    private void confirm() {
        String account = etAccount.getText().toString().trim();

        String phoneCode = etPhoneCode.getText().toString().trim();

        String pwd = etNewPwd.getText().toString().trim();
        String pwd2 = etAgainPwd.getText().toString().trim();

        if (StringUtil.isEmpty(account)) {
            ToastUtil.show("请输入手机号");
            return;
        }

        if (!CommonUtil.isMobileNum(account)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }

        if (StringUtil.isEmpty(phoneCode)) {
            ToastUtil.show("请输入短信验证码");
            return;
        }

        if (StringUtil.isEmpty(pwd)) {
            ToastUtil.show("请输入密码");
            return;
        }

        if (StringUtil.isEmpty(pwd2)) {
            ToastUtil.show("请输入密码");
            return;
        }

        if (!pwd.equals(pwd2)) {
            ToastUtil.show("两次密码不一致");
            return;
        }

        // Only the phone, SMS code and new password are sent; the captcha fields are used only by
        // the SMS request.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", account);
        params.put("vcode", phoneCode);
        params.put("password", pwd);

        HttpUtil.doRequest("/api/user/forget", params).execute(new LoadingJsonCallback<ResponseDataBean<String>>(this) {

            @Override
            public void onError(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<String> datas) {
                ToastUtil.show("修改密码成功");
                // After a successful reset the stored session is cleared, the login screen is
                // opened and this screen is finished, so it leaves the back stack.
                SessionBean.loginOut();
                MyRouter.LOGIN();
                finish();
            }
        });
    }


    private void getPicCode() {

        // Uses a plain JsonCallback with an empty parameter map, so no loading dialog appears when
        // the image is tapped.
        HttpUtil.doRequest("/api/app/captcha", new HashMap<String, String>()).execute(new JsonCallback<ResponseDataBean<PicCodeBean>>() {

            @Override
            public void onError(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<PicCodeBean> datas) {
                PicCodeBean picCodeBean = datas.data;
                // The field is replaced even when data is null, which makes getPhoneCode refuse to
                // send until a later load succeeds.
                currentPicCode = picCodeBean;
                if (picCodeBean != null) {
                    GlideUtil.load(ForgetActivity.this, picCodeBean.captcha_url, R.drawable.ic_sx_default, ivPicCode);
                }

            }
        });

    }


    /**
     * Returns false when local validation fails, so the caller re-enables the button. Returns true
     * once the request is dispatched; its outcome is handled in the callbacks, which either
     * re-enable the button on error or start the countdown on success.
     */
    private boolean getPhoneCode() {

        String mobilePhone = etAccount.getText().toString().trim();
        String picCode = etPicCode.getText().toString().trim();
        if (StringUtil.isEmpty(mobilePhone)) {
            ToastUtil.show("请输入手机号");
            return false;
        }
        if (!CommonUtil.isMobileNum(mobilePhone)) {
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
        params.put("mobile", mobilePhone);
        params.put("sms_key", "forget");
        // Null on the first send in this screen, since the token is only set from a send response.
        params.put("sms_token", currentSmsToken);
        params.put("captcha_key", currentPicCode.captcha_key);
        params.put("captcha_value", picCode);

        HttpUtil.doRequest("/api/app/sendsms", params).execute(new JsonCallback<ResponseDataBean<SmsBean>>() {

            @Override
            public void onError(int code, String message) {
                ToastUtil.show(message);
                tvGetPhoneCode.setEnabled(true);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<SmsBean> datas) {

                SmsBean smsBean = datas.data;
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
            case R.id.tv_confirm:
                confirm();
                break;
            case R.id.iv_pic_code:
                getPicCode();
                break;
            case R.id.tv_get_phone_code:
                // The button is disabled before validating so a second tap cannot start another
                // request, and it is re-enabled right away if nothing was sent.
                tvGetPhoneCode.setEnabled(false);
                if (!getPhoneCode()) {
                    tvGetPhoneCode.setEnabled(true);
                }
                break;
        }
    }
}
