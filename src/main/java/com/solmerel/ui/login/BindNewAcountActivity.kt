/*
 * Binds a third-party account (opentype, openid and nickname from the launching intent) to a phone
 * number by registering it with a password and an SMS code, then signs in. The flow starts by
 * loading a picture captcha. Its key and the typed captcha text are then needed to request an SMS,
 * and that reply supplies the sms_token sent with the next request. Registration posts the form,
 * and on success login posts the same phone and password, stores the session, fetches user info,
 * closes the earlier login screens and finishes. A shared text watcher enables the register button
 * only while the form is complete.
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
import com.lzy.okgo.request.PostRequest
import com.galvero.baseproject.utils.CommonUtil
import com.galvero.baseproject.utils.StringUtil
import kotlinx.android.synthetic.main.activity_bind_new_acount.*
import org.simple.eventbus.EventBus

@Route(path = "/login/bindstepnew")
class BindNewAcountActivity : BaseActivity(){
    override fun initContentView() {
        setContentView(R.layout.activity_bind_new_acount)
        initTitlebar()
    }

    override fun initView() {
        tv_title.text = "绑定账号"
        // The extras are read once and captured by the click lambdas below. The !! at those call
        // sites throws on click if an extra is missing.
        val phone = intent.getStringExtra("phone")
        val opentype = intent.getStringExtra("opentype")
        val openid = intent.getStringExtra("openid")
        val nickname = intent.getStringExtra("nickname")

        tv_getPhoneCode.setCountDownTime("60".toInt())
        watcherStatus()

        // Called at start so currentPicCode is usually set before the SMS button is tapped.
        // Tapping the image replaces it with a fresh captcha.
        getPicCode()
        iv_picCode.setOnClickListener {
            getPicCode()
        }
        tv_getPhoneCode.setOnClickListener {
            // The button is disabled before the request so repeated taps cannot send twice. It is
            // re-enabled here only when getPhoneCode rejects the input locally, and by its onError
            // when the request fails. On success the countdown takes over.
            tv_getPhoneCode.isEnabled = false
            if (!getPhoneCode(phone!!)){
                tv_getPhoneCode.isEnabled = true
            }
        }

        tv_register.setOnClickListener {
            bindAndLogin(phone!!,opentype!!,openid!!,nickname!!)
        }
    }

    private fun watcherStatus(){
        // One watcher serves all four fields, and only onTextChanged acts, so every keystroke
        // re-evaluates the whole form.
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setButtonStatus()
            }
        }
        et_newPwd.addTextChangedListener(watcher)
        et_againPwd.addTextChangedListener(watcher)
        et_picCode.addTextChangedListener(watcher)
        et_phoneCode.addTextChangedListener(watcher)
    }

    private fun setButtonStatus(){
        val newPwd = et_newPwd.text.toString()
        val againPwd = et_againPwd.text.toString()
        val picCode = et_picCode.text.toString()
        val phoneCode = et_phoneCode.text.toString()


        // For example, "abc" and "abc" with both codes filled enables the button, while "abc" and
        // "abd" disables it. The share phone field is not part of this check.
        tv_register.isEnabled = newPwd.isNotEmpty() && againPwd.isNotEmpty() && newPwd == againPwd && picCode.isNotEmpty() && phoneCode.isNotEmpty()
    }

    private fun getPicCode(){
        SysInterfaceUtils.requestPicCode(this,object : SysInterfaceUtils.CallBack<PicCodeBean> {
            override fun error(code: Int, msg: String?) {
                ToastUtil.show(msg)
            }

            override fun success(data: PicCodeBean) {
                // Kept so the captcha_key sent in getPhoneCode matches the image the user is
                // reading.
                currentPicCode = data
                GlideUtil.load(this@BindNewAcountActivity, currentPicCode.captcha_url, R.drawable.ic_sx_default, iv_picCode)
            }
        })
    }

    /**
     * This lateinit field is only read after the isInitialized check in getPhoneCode, or in
     * success above.
     */
    private lateinit var currentPicCode: PicCodeBean
    /**
     * It starts empty for the first send. Each successful send replaces it with the token from the
     * server, which is echoed back on the next request.
     */
    private var currentSmsToken = ""
    private fun getPhoneCode(phone:String):Boolean{
        // This holds the picture captcha text, which is sent as captcha_value.
        val phoneCode = et_picCode.text.toString()
        if (StringUtil.isEmpty(phone) || !CommonUtil.isMobileNum(phone)){
            ToastUtil.show("手机号不正确")
            return false
        }
        // Guards the case where the captcha request has not returned yet or failed, which would
        // leave the lateinit unset.
        if (!::currentPicCode.isInitialized) {
            ToastUtil.show("请先点击获取图片验证码")
            return false
        }
        if (StringUtil.isEmpty(phoneCode)){
            ToastUtil.show("请输入图片验证码")
            return false
        }

        val params = HashMap<String,String>()
        params["mobile"] = phone
        params["sms_key"] = "register"
        params["sms_token"] = currentSmsToken
        params["captcha_key"] = currentPicCode.captcha_key
        params["captcha_value"] = phoneCode

        HttpUtil.doRequest("/api/app/sendsms",params).execute(object : JsonCallback<ResponseDataBean<SmsBean>>() {
            override fun onError(code: Int, msg: String) {
                ToastUtil.show(msg)
                tv_getPhoneCode.isEnabled = true
            }

            override fun onSuccessConverted(responseDataBean: ResponseDataBean<SmsBean>) {
                responseDataBean.data?.let {
                    currentSmsToken = it.sms_token
                }
                ToastUtil.show("短信验证码已发送")

                tv_getPhoneCode.countDown()

            }

        })
        // A true result only means the request was dispatched. The actual outcome arrives later in
        // the callbacks above.
        return true
    }



    /**
     * Repeats the checks that setButtonStatus applies, but shows a toast for the first failing
     * field and stops there.
     */
    private fun bindAndLogin(phone:String,opentype:String,openid:String,nickname:String){
        val newPwd = et_newPwd.text.toString()
        val againPwd = et_againPwd.text.toString()
        val picCode = et_picCode.text.toString()
        val phoneCode = et_phoneCode.text.toString()
        val sharePhone = et_sharePhone.text.toString()

        if (StringUtil.isEmpty(newPwd)){
            ToastUtil.show("请输入密码")
            return
        }
        if (StringUtil.isEmpty(againPwd)){
            ToastUtil.show("请再次输入密码")
            return
        }
        if (newPwd != againPwd){
            ToastUtil.show("两次密码不一致")
            return
        }
        if (StringUtil.isEmpty(picCode)){
            ToastUtil.show("请输入图片验证码")
            return
        }
        if (StringUtil.isEmpty(phoneCode)){
            ToastUtil.show("请输入短信验证码")
            return
        }


        val params = HashMap<String,String>()
        params["mobile"] = phone
        params["opentype"] = opentype
        params["openid"] = openid
        params["nickname"] = nickname
        params["password"] = newPwd
        params["vcode"] = phoneCode
        // This value is sent even when empty, because nothing above requires it.
        params["share_code"] = sharePhone

        HttpUtil.doRequest("/api/user/register",params).execute(object : LoadingJsonCallback<ResponseDataBean<String>>(this) {
            override fun onError(code: Int, msg: String) {
                showToast(this@BindNewAcountActivity,msg)
            }

            override fun onSuccessConverted(dataBean: ResponseDataBean<String>) {
                ToastUtil.show("绑定成功")
                // Signs in with the phone and password that were just registered, so the user does
                // not retype them.
                login(phone,newPwd)
            }


        })
    }

    internal fun login(userName:String,pwd:String){

        val params = HashMap<String,String>()
        params.put("mobile",userName)
        params.put("password",pwd)
        (HttpUtil.doRequest("/api/user/login",params).tag(this) as PostRequest<*>)
            .execute(object : LoadingJsonCallback<ResponseDataBean<SessionBean>>(this) {
                override fun onError(code: Int, msg: String) {
                    ToastUtil.show(msg)
                }

                override fun onSuccessConverted(responseDataBean: ResponseDataBean<SessionBean>) {
                    super.onSuccessConverted(responseDataBean)
                    // When data is null nothing further happens: no toast is shown and the screen
                    // stays open.
                    if (responseDataBean.data != null){
                        SessionBean.setCurrentUser(responseDataBean.data)
                        SysInterfaceUtils.requestUserInfo(this@BindNewAcountActivity, object : SysInterfaceUtils.CallBack<UserInfoBean> {
                            override fun success(data: UserInfoBean?) {
                                try {

                                    // Closes the earlier screens so that back navigation does not
                                    // return to them. Any exception is caught and printed, so the
                                    // event and finish below still run.
                                    AppManager.getAppManager().finishActivity(LoginActivity::class.java)
                                    AppManager.getAppManager().finishActivity(FirstStepBindActivity::class.java)
                                }catch (e:Exception){
                                    e.printStackTrace()
                                }

                                // Posted under the tag "event_refresh_cart", which only
                                // subscribers registered for that tag receive.
                                EventBus.getDefault().post(DefaultEvent(),"event_refresh_cart")
                                finish()
                            }

                            override fun error(code: Int, msg: String?) {
                                // At this point the session is already stored, but the screen
                                // stays open and the earlier screens are not closed.
                                showToast(this@BindNewAcountActivity,msg ?: "")
                            }
                        })
                    }
                }

            })
    }


}
