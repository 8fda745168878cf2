/*
 * Lets a signed-in user move their account to a new mobile number. On start it requests an image
 * captcha and shows the current number, masked, from the cached user info. If that info is absent,
 * the screen closes at once. Sending an SMS code needs a valid new number, a loaded captcha and
 * its typed answer. The captcha and the SMS token from the last send are kept in fields shared by
 * the captcha, SMS and submit paths. Submitting sends the password, new number and SMS code, and
 * on success logs the user out and opens login. A support dialog can pass the service number to
 * the dialer.
 */
package com.solmerel.ui.setting;

import android.content.Intent;
import android.net.Uri;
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
import com.solmerel.helper.SysInfoBean;
import com.solmerel.helper.UserInfoBean;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.JsonCallback;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.CommonFormatUtil;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.glide.GlideUtil;
import com.solmerel.views.AskDialog;
import com.solmerel.views.CountDownTextView;
import com.galvero.baseproject.utils.CommonUtil;
import com.galvero.baseproject.utils.StringUtil;
import com.galvero.baseproject.views.ClearEditText;

import java.util.HashMap;

@Route(path = "/setting/updatephone")
public class UpdatePhoneActivity extends BaseActivity {
    @BindView(R.id.et_pwd)
    ClearEditText etPwd;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.et_pic_code)
    EditText etPicCode;
    @BindView(R.id.iv_pic_code)
    ImageView ivPicCode;
    @BindView(R.id.et_phone_code)
    EditText etPhoneCode;
    @BindView(R.id.tv_get_phone_code)
    CountDownTextView tvGetPhoneCode;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_service)
    TextView tvService;
    /**
     * Cached profile of the signed-in user, set in initView and used here only to display the
     * current number.
     */
    private UserInfoBean userInfoBean;
    /**
     * Token returned by the last successful SMS send and sent back on the next send. It is reset
     * to an empty string each time a new captcha loads.
     */
    private String currentSmsToken;
    /**
     * Latest captcha from the server, null until a captcha request succeeds. getPhoneCode refuses
     * to send while it is null, and its key pairs the typed answer with the shown image.
     */
    private PicCodeBean currentPicCode;


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_setting_update_phone);
        initTitlebar();

    }

    @Override
    protected void initView() {
        getPicCode();
        tv_title.setText("更换手机号");
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no cached user, a user-info refresh is started with no callbacks and the screen
        // closes, so the user has to open it again.
        userInfoBean = UserInfoBean.getCurrentUserInfo();
        if (userInfoBean == null) {
            SysInterfaceUtils.requestUserInfo(null, null);
            ToastUtil.show("用户信息获取失败,请重试");
            finish();
            return;
        }
        tvPhone.setText(CommonFormatUtil.formatMobile(userInfoBean.phone));
        // The SMS button counts down from 60 after each successful send.
        tvGetPhoneCode.setCountDownTime(Integer.parseInt("60"));
    }


    /**
     * One handler for the four clickable views, dispatched by view id.
     */
    @OnClick({R.id.iv_pic_code, R.id.tv_get_phone_code, R.id.tv_confirm, R.id.tv_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pic_code:
                getPicCode();
                break;
            case R.id.tv_get_phone_code:
                // The button is disabled before validating, so repeated taps cannot queue more
                // sends. It is re-enabled here only when a local check fails; once a request is
                // sent, its callback either starts the countdown or resumes the button.
                tvGetPhoneCode.setEnabled(false);
                boolean isOK = getPhoneCode();
                if (!isOK) {
                    tvGetPhoneCode.setEnabled(true);
                }
                break;
            case R.id.tv_confirm:
                update();
                break;
            case R.id.tv_service:
                final SysInfoBean sys = SysInfoBean.getSysBean();
                // Without system info or a service number the tap does nothing.
                if (sys == null || StringUtil.isEmpty(sys.service_phone)) {
                    return;
                }

                // Tapping outside dismisses the dialog, and the cancel callback is empty.
                final AskDialog dialog = new AskDialog(this);
                dialog.show();
                dialog.setWarningTitle("客服电话:" + sys.service_phone);
                dialog.setCancelTXTColor(0xFF666666);
                dialog.setCancelTxt("取消");
                dialog.setConfirmTxt("拨打");
                dialog.setCanceledOnTouchOutside(true);
                dialog.setClicklistener(new AskDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        call(sys.service_phone);
                    }

                    @Override
                    public void doCancel() {

                    }
                });
                break;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
     * call, so no call permission is involved.
     */
    private void call(String phone) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialIntent);
    }

    /**
     * Checks run in order: password, number present, number format, SMS code. The first failure
     * stops with a toast. Inputs are trimmed, so text of only spaces counts as empty. The captcha
     * answer is not part of this request.
     */
    private void update() {
        String pwd = etPwd.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String code = etPhoneCode.getText().toString().trim();
        if (StringUtil.isEmpty(pwd)) {
            ToastUtil.show("请输入密码");
            return;
        }
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        if (!CommonUtil.isMobileNum(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        if (StringUtil.isEmpty(code)) {
            ToastUtil.show("请输入短信验证码");
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("new_mobile", phone);
        map.put("code", code);
        map.put("password", pwd);
        // The loading callback wraps the request, and tag(this) attaches it to this activity.
        HttpUtil.doSafeRequest("/api/user/updatemobile", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<String>>(this) {
                    @Override
                    public void onError(int code, String error) {
                        ToastUtil.show(error);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<String> stringResponseDataBean) {
                        ToastUtil.show("修改成功");
                        // After success the session is ended and the login screen is opened, and
                        // then this screen finishes.
                        SessionBean.loginOut();
                        MyRouter.LOGIN();
                        finish();
                    }
                });
    }

    /**
     * Requests a new captcha with no parameters. On success it replaces currentPicCode, clears
     * currentSmsToken and loads the image into ivPicCode with a placeholder. If the data is null,
     * currentPicCode becomes null and SMS sends are refused until another captcha loads.
     */
    private void getPicCode() {
        HashMap<String, String> map = new HashMap<String, String>();
        HttpUtil.doRequest("/api/app/captcha", map)
                .tag(this)
                .execute(new JsonCallback<ResponseDataBean<PicCodeBean>>() {
                    @Override
                    public void onError(int code, String error) {
                        ToastUtil.show(error);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<PicCodeBean> picCodeBeanResponseDataBean) {
                        currentSmsToken = "";
                        currentPicCode = picCodeBeanResponseDataBean.data;
                        if (currentPicCode != null) {
                            GlideUtil.load(UpdatePhoneActivity.this, currentPicCode.captcha_url, R.drawable.ic_sx_default, ivPicCode);
                        }
                    }
                });
    }

    /**
     * Returns false only when a local check fails, and true as soon as the request is sent, before
     * any reply comes back. The caller uses this result to re-enable the button. Checks run in
     * order: number present, number format, captcha loaded, captcha answer typed.
     */
    private boolean getPhoneCode() {
        String phone = etPhone.getText().toString().trim();
        String captchaValue = etPicCode.getText().toString().trim();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.show("请输入手机号");
            return false;
        }
        if (!CommonUtil.isMobileNum(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return false;
        }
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
        // A captcha has loaded by this point, so currentSmsToken is at least the empty string it
        // was reset to, never null.
        map.put("sms_key", "updatephone");
        map.put("sms_token", currentSmsToken);
        map.put("captcha_key", currentPicCode.captcha_key);
        map.put("captcha_value", captchaValue);
        HttpUtil.doRequest("/api/app/sendsms", map)
                .tag(this)
                .execute(new JsonCallback<ResponseDataBean<SmsBean>>() {
                    @Override
                    public void onError(int code, String error) {
                        ToastUtil.show(error);
                        // On failure resume() restores the button instead of starting a countdown.
                        tvGetPhoneCode.resume();
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<SmsBean> smsBeanResponseDataBean) {
                        SmsBean smsBean = smsBeanResponseDataBean.data;
                        if (smsBean != null) {
                            // The stored token is replaced only when the reply carries data; the
                            // countdown starts either way.
                            currentSmsToken = smsBean.sms_token;
                        }
                        ToastUtil.show("短信验证码已发送");
                        tvGetPhoneCode.countDown();
                    }
                });
        return true;
    }
}
