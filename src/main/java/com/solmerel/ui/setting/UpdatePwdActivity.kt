/*
 * Lets the user change their password. A shared TextWatcher on the three fields enables the
 * confirm button only while all of them are non-empty, and a click passes their text to confirm.
 * confirm checks each field for emptiness and that the two new entries match, and it shows a toast
 * and stops at the first failure. It then posts the old and new passwords to /api/user/updatepwd.
 * On success it logs the session out, routes to login and closes this screen; on error it shows
 * the message as a toast.
 */
package com.solmerel.ui.setting

import android.text.Editable
import android.text.TextWatcher

import com.alibaba.android.arouter.facade.annotation.Route
import com.solmerel.R
import com.solmerel.base.BaseActivity
import com.solmerel.helper.SessionBean
import com.solmerel.http.HttpUtil
import com.solmerel.http.LoadingJsonCallback
import com.solmerel.http.ResponseDataBean
import com.solmerel.router.MyRouter
import com.solmerel.utils.ToastUtil
import com.lzy.okgo.model.Response
import com.galvero.baseproject.utils.StringUtil

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_setting_update_pwd.*

/**
 * 修改密码
 */
@Route(path = "/setting/updatepwd")
class UpdatePwdActivity :BaseActivity(){
    override fun initContentView() {
        setContentView(R.layout.activity_setting_update_pwd)
        initTitlebar()
    }

    override fun initView() {
        tv_title.text="修改密码"

        // Until the first text change, the button's enabled state comes from the layout.
        watcherStatus()

        tv_confirm.setOnClickListener {
            val oldPwd = et_oldPwd.text.toString()
            val newPwd = et_newPwd.text.toString()
            val againPwd = et_againPwd.text.toString()
            confirm(oldPwd,newPwd,againPwd)
        }


    }

    private fun watcherStatus(){
        val textWatcher=object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // An edit in any of the three fields re-evaluates the button.
                setButtonStatus()
            }

        }
        et_oldPwd.addTextChangedListener(textWatcher)
        et_newPwd.addTextChangedListener(textWatcher)
        et_againPwd.addTextChangedListener(textWatcher)
    }

    private fun  setButtonStatus(){
        val oldPwd = et_oldPwd.text.toString()
        val newPwd = et_newPwd.text.toString()
        val againPwd = et_againPwd.text.toString()
        // Only emptiness counts here, so "a", "b", "c" enables the button and the mismatch is
        // caught later in confirm.
        tv_confirm.isEnabled = oldPwd.isNotEmpty() && newPwd.isNotEmpty() && againPwd.isNotEmpty()
    }

    /**
     * 确认
     */
    private fun confirm(oldPwd:String,newPwd:String,againPwd:String){
        // The checks run in order and stop at the first failure, so with all three fields empty
        // only the original-password toast appears.
        if (StringUtil.isEmpty(oldPwd)) {
            ToastUtil.show("请输入原密码")
            return
        }
        if (StringUtil.isEmpty(newPwd)) {
            ToastUtil.show("请输入新密码")
            return
        }
        if (StringUtil.isEmpty(againPwd)) {
            ToastUtil.show("请再次输入新密码")
            return
        }
        // The comparison is exact, so "abc" against "abc " fails and no request is sent.
        if (newPwd != againPwd) {
            ToastUtil.show("两次密码不一致")
            return
        }

        val params = HashMap<String, String>()
        // Only the old and new passwords go to the server; the repeated entry serves the local
        // check alone.
        params["old_password"] = oldPwd
        params["new_password"] = newPwd
        HttpUtil.doSafeRequest("/api/user/updatepwd" , params)
                .tag(this)
                .execute(object :LoadingJsonCallback<ResponseDataBean<String>>(this){
                    override fun onError(code: Int, msg: String?) {
                        ToastUtil.show(msg)
                    }

                    override fun onSuccess(response: Response<ResponseDataBean<String>>?) {
                        // The base callback's onSuccess runs before the local steps.
                        super.onSuccess(response)
                        ToastUtil.show("修改密码成功")
                        // The session is cleared and login opened, so the user signs in again with
                        // the new password.
                        SessionBean.loginOut()
                        MyRouter.LOGIN()
                        finish()
                    }

                })
    }
}
