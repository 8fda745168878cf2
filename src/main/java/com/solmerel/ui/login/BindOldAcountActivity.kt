/*
 * Runs the second step of binding a third-party login to an account that already exists for a
 * phone number, using the phone, nickname, opentype and openid passed in the intent. getPicCode
 * loads a picture captcha and keeps it in currentPicCode. getPhoneCode needs that captcha's key
 * before it can request an SMS code, and it keeps the returned sms_token in currentSmsToken for
 * the next SMS request. Once both codes are typed, bindAndLogin posts the bind request, stores the
 * returned session and loads user info. When that succeeds, it closes the earlier login screens,
 * posts a cart refresh event and finishes.
 */
package com.solmerel.ui.login

import android.text.Editable
import android.text.TextWatcher

import com.alibaba.android.arouter.facade.annotation.Route
import com.solmerel.R
import com.solmerel.base.BaseActivity
import com.solmerel.beans.PicCodeBean
import com.solmerel.beans.SmsBean
import com.solmerel.helper.AppManager
import com.solmerel.helper.SessionBean
import com.solmerel.helper.UserInfoBean
import com.solmerel.helper.observer.event.DefaultEvent
import com.solmerel.http.HttpUtil
import com.solmerel.http.JsonCallback
import com.solmerel.http.LoadingJsonCallback
import com.solmerel.http.ResponseDataBean
import com.solmerel.http.SysInterfaceUtils
import com.solmerel.utils.ToastUtil
import com.solmerel.utils.glide.GlideUtil
import com.solmerel.utils.kotlin.showToast
import com.galvero.baseproject.utils.CommonUtil
import com.galvero.baseproject.utils.StringUtil

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_bind_old_acount.*
import org.simple.eventbus.EventBus

@Route(path = "/login/bindstepold")
class BindOldAcountActivity : BaseActivity() {

    override fun initContentView() {
        setContentView(R.layout.activity_bind_old_acount)
        initTitlebar()
    }

    override fun initView() {
        tv_title.text = "绑定账号"
        val phone = intent.getStringExtra("phone")
        val nickname = intent.getStringExtra("nickname")
        val opentype = intent.getStringExtra("opentype")
        val openid = intent.getStringExtra("openid")

        // The 60-second countdown is only configured here; it starts from countDown() after an SMS
        // send succeeds.
        tv_getPhoneCode.setCountDownTime(Integer.parseInt("60"))
        watcherStatus()
        getPicCode()
        iv_picCode.setOnClickListener { getPicCode() }
        tv_getPhoneCode.setOnClickListener {
            // Disabled before the request so repeated taps cannot send twice; it is re-enabled
            // here when validation fails, or in the request's onError.
            tv_getPhoneCode.isEnabled = false
            // The phone extra must be present, or the !! throws when the button is tapped.
            if (!getPhoneCode(phone!!)) {
                tv_getPhoneCode.isEnabled = true
            }
        }
        // All four extras must be non-null when the bind button is tapped, or a
        // NullPointerException is thrown.
        tv_bind.setOnClickListener { bindAndLogin(phone!!, opentype!!, openid!!, nickname!!) }
    }

    private fun watcherStatus() {
        // One watcher is shared by both inputs, so a change in either re-evaluates the bind
        // button.
        val watcher: TextWatcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setButtonStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        }
        et_picCode.addTextChangedListener(watcher)
        et_phoneCode.addTextChangedListener(watcher)
    }

    private fun setButtonStatus() {
        val picCode = et_picCode.text.toString()
        val phoneCode = et_phoneCode.text.toString()
        // Both fields must be non-empty, though only the SMS code is sent in the bind request; for
        // example, "ab12" with an empty SMS field keeps the button disabled.
        tv_bind.isEnabled = picCode.isNotEmpty() && phoneCode.isNotEmpty()
    }

    private fun bindAndLogin(phone: String, opentype: String, openid: String, nickname: String) {
        val phoneCode = et_phoneCode.text.toString()
        if (StringUtil.isEmpty(phoneCode)) {
            ToastUtil.show("请输入短信验证码")
            return
        }
        val params = HashMap<String, String?>()
        params["phone"] = phone
        params["vcode"] = phoneCode
        params["opentype"] = opentype
        params["openid"] = openid
        params["nickname"] = nickname

        HttpUtil.doRequest("/api/user/bindthird", params)
                .execute(object : LoadingJsonCallback<ResponseDataBean<SessionBean>>(this) {
                    override fun onError(code: Int, msg: String) {
                        showToast(msg)
                    }
                    override fun onSuccessConverted(dataBean: ResponseDataBean<SessionBean>) {
                        ToastUtil.show("绑定成功")
                        // The session is stored before the user-info request is made.
                        SessionBean.setCurrentUser(dataBean.data)
                        SysInterfaceUtils.requestUserInfo(this@BindOldAcountActivity, object : SysInterfaceUtils.CallBack<UserInfoBean?> {
                            override fun error(code: Int, msg: String?) {
                                showToast(msg ?: "")
                            }

                            override fun success(data: UserInfoBean?) {
                                // Any exception from closing the earlier screens is printed and
                                // ignored, so the event is still posted and this screen still
                                // finishes.
                                try {
                                    AppManager.getAppManager().finishActivity(LoginActivity::class.java)
                                    AppManager.getAppManager().finishActivity(FirstStepBindActivity::class.java)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                EventBus.getDefault().post(DefaultEvent(), "event_refresh_cart")
                                finish()
                            }
                        })
                    }
                })
    }

    /**
     * Null until the first captcha loads; getPhoneCode refuses to send an SMS while it is null.
     */
    private var currentPicCode: PicCodeBean? = null

    private fun getPicCode() {
        SysInterfaceUtils.requestPicCode(this, object : SysInterfaceUtils.CallBack<PicCodeBean> {
            override fun error(code: Int, msg: String?) {
                ToastUtil.show(msg)
            }

            override fun success(data: PicCodeBean) {
                // Replaced on every refresh, so the captcha_key sent with the SMS request belongs
                // to the most recently shown image.
                this@BindOldAcountActivity.currentPicCode = data
                GlideUtil.load(this@BindOldAcountActivity, currentPicCode!!.captcha_url, R.drawable.ic_sx_default, iv_picCode)
            }
        })
    }

    // 校验手机号和图片验证码后发送短信验证码，已发起请求时返回 true
    private fun getPhoneCode(phone: String): Boolean {
        val captchaValue = et_picCode.text.toString()
        if (StringUtil.isEmpty(phone) || !CommonUtil.isMobileNum(phone)) {
            ToastUtil.show("手机号不正确")
            return false
        }

        if (currentPicCode == null) {
            ToastUtil.show("请先点击获取图片验证码")
            return false
        }
        if (StringUtil.isEmpty(captchaValue)) {
            ToastUtil.show("请输入图片验证码")
            return false
        }

        val params = HashMap<String, String>()
        params["mobile"] = phone
        params["sms_key"] = "bindlogin"
        // Empty on the first request, then the token returned by the last successful send.
        params["sms_token"] = currentSmsToken
        params["captcha_key"] = currentPicCode!!.captcha_key
        params["captcha_value"] = captchaValue

        HttpUtil.doRequest("/api/app/sendsms", params)
                .execute(object : JsonCallback<ResponseDataBean<SmsBean>>() {
                    override fun onError(code: Int, msg: String) {
                        ToastUtil.show(msg)
                        tv_getPhoneCode.isEnabled = true
                    }

                    override fun onSuccessConverted(responseDataBean: ResponseDataBean<SmsBean>) {
                        val smsBean = responseDataBean.data
                        if (smsBean != null) {
                            // The token is updated only when the response carries data; otherwise
                            // the previous token is reused.
                            currentSmsToken = smsBean.sms_token
                        }
                        ToastUtil.show("短信验证码已发送")
                        tv_getPhoneCode.countDown()
                    }
                })
        // True means the request was started, not that it succeeded; a later failure re-enables
        // the button in onError.
        return true
    }

    /**
     * Starts empty, so the first SMS request sends an empty sms_token.
     */
    private var currentSmsToken = ""
}
