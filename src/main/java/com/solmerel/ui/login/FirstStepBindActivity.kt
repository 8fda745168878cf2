/*
 * Asks the server whether a typed phone number is already registered, then routes to one of two
 * bind steps. The opentype, openid and nickname extras are passed through unchanged to either
 * route, together with the phone number. A "y" status leads to the step that binds to an existing
 * account, and any other result leads to the step for a new account.
 */
package com.solmerel.ui.login

import com.alibaba.android.arouter.facade.annotation.Route
import com.solmerel.R
import com.solmerel.base.BaseActivity
import com.solmerel.beans.CheckPhoneBean
import com.solmerel.http.HttpUtil
import com.solmerel.http.LoadingJsonCallback
import com.solmerel.http.ResponseDataBean
import com.solmerel.router.MyRouter
import com.solmerel.utils.kotlin.showToast

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_bind_first_step.*

@Route(path = "/login/bindstepfirst")
class FirstStepBindActivity : BaseActivity() {

    override fun initContentView() {
        setContentView(R.layout.activity_bind_first_step)
        initTitlebar()
    }

    override fun initView() {
        tv_title.text = "绑定账号"
        // Kept nullable here; the existing-account step later reads them with !!.
        val openType = intent.getStringExtra("opentype")
        val openId = intent.getStringExtra("openid")
        val nickname = intent.getStringExtra("nickname")
        tv_next.setOnClickListener {
            goNext(openType, openId, nickname)
        }
    }

    private fun goNext(openType: String?, openId: String?, nickname: String?) {
        // Sent as typed, with no local format check.
        val phone = et_account.text.toString()
        val params = HashMap<String, String?>()
        params["phone"] = phone

        HttpUtil.doRequest("/api/user/checkphone", params)
                .execute(object : LoadingJsonCallback<ResponseDataBean<CheckPhoneBean>>(this) {
                    override fun onError(code: Int, msg: String) {
                        showToast(msg)
                    }

                    override fun onSuccessConverted(t: ResponseDataBean<CheckPhoneBean>?) {
                        super.onSuccessConverted(t)
                        val phoneBean = t?.data
                        // Only the exact string "y" selects the existing-account step; "n", any
                        // other value, null data or a null response all fall through to the
                        // new-account step.
                        when (phoneBean?.phone_status) {
                            "y" -> { //绑定账号
                                MyRouter.LOGIN_BIND_STEP_OLD(openType, openId, phone, nickname)
                            }
                            else -> { //手机号没有注册
                                MyRouter.LOGIN_BIND_STEP_NEW(openType, openId, phone, nickname)
                            }
                        }
                    }
                })
    }
}
