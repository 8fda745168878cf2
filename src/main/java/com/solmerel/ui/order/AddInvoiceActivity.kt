/*
 * Lets the user create or edit an invoice header, either personal or company, and saves it to the
 * server. initView wires a radio group that swaps the hints, the notice text and which input block
 * is visible. When an id extra is present, the screen switches to edit mode and loads the existing
 * record to prefill the form. On confirm, saveInvoice validates the active block and posts its
 * fields to the edit endpoint. On success it broadcasts a refresh event and closes the screen, and
 * isDefault is carried from the loaded record into the save request.
 */
package com.solmerel.ui.order

import android.text.Html
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.solmerel.R
import com.solmerel.base.BaseActivity
import com.solmerel.beans.InvoiceBean
import com.solmerel.http.HttpUtil
import com.solmerel.http.LoadingJsonCallback
import com.solmerel.http.ResponseDataBean
import com.solmerel.router.MyRouter
import com.solmerel.utils.kotlin.showToast
import com.galvero.baseproject.utils.StringUtil
import kotlinx.android.synthetic.main.activity_add_invoice.*

import org.simple.eventbus.EventBus

/**
 * 添加发票抬头
 */
@Route(path = "/order/invoiceadd")
class AddInvoiceActivity : BaseActivity(){

    /**
     * This is sent as is_default on save. It starts as "0" and is only overwritten by the value
     * from a loaded record.
     */
    private var isDefault = "0"

    override fun initContentView() {
        setContentView(R.layout.activity_add_invoice)
        initTitlebar()
    }

    override fun initView() {
        tv_title!!.text = "新增发票抬头"
        tv_handle!!.text = "发票须知"

        // getStringExtra gives null when the extra is absent, which leaves the screen in add mode.
        mId = intent.getStringExtra("id")

        // Both blocks start hidden, and the listener attached next makes the matching one visible.
        ll_gren.visibility = View.GONE
        ll_dw.visibility = View.GONE

        rg_check.setOnCheckedChangeListener { radioGroup, itemId ->
            if(itemId == R.id.rb_personal) {
                et_name.hint = "请填写个人名称"
                tv_fphint.text = "星辰集平台默认启用电子普通发票，与纸质普通发票具备同等法律效应，订单完成后请联系平台客服开具电子发票。"

                ll_gren.visibility = View.VISIBLE
                ll_dw.visibility = View.GONE
            } else {
                et_name.hint = "请填写单位名称"
                tv_fphint.text = Html.fromHtml("星辰集平台默认启用电子普通发票，与纸质普通发票具备同等法律效应，如需开具<font color='red'>增值税专用发票</font>，请联系平台客服。")

                ll_gren.visibility = View.GONE
                ll_dw.visibility = View.VISIBLE
            }
        }
        // This is set after the listener is attached, so a change of checked button here runs the
        // listener and shows the personal block.
        rb_personal.isChecked = true

        if(!StringUtil.isEmpty(mId)) {
            tv_title!!.text = "修改发票抬头"
            getInvoiceInfo()
        }else{
            tv_title!!.text = "新增发票抬头"
        }

        tv_confirm.setOnClickListener {
            saveInvoice()
        }

        tv_handle!!.setOnClickListener {
            MyRouter.SYS_DOC("invoice")
        }
    }

    private fun saveInvoice() {
        val params = HashMap<String, String?>()
        // The id is only sent in edit mode, and in add mode the request carries no id key.
        if (!StringUtil.isEmpty(mId)) {
            params["id"] = mId ?: ""
        }

        // Type "1" means personal and "2" means company, and getInvoiceInfo reads the same codes
        // back to pick the radio button.
        if(rb_personal.isChecked) {   // 个人
            params["type"] = "1"
            // For a personal header only the name is required; the phone, ID number and email are
            // sent even when empty.
            if(StringUtil.isEmpty(et_name.text.toString())) {
                showToast("请输入个人名字")
                return
            }

            params["title"] = et_name.getText().toString()
            params["mobile"] = et_phone.getText().toString()
            params["id_num"] = et_code.getText().toString()
            params["email"] = et_email.getText().toString()
        }else{
            params["type"] = "2"
            // A company header needs both a name and a tax registration number, and each failed
            // check shows a toast and returns before any request.
            if(StringUtil.isEmpty(et_dwmc.text.toString())) {
                showToast("请输入单位名称")
                return
            }
            params["title"] = et_dwmc.getText().toString()
            if(TextUtils.isEmpty(et_swdjh.text.toString())) {
                showToast("请输入税务登记号")
                return
            }
            params["id_num"] = et_swdjh.getText().toString()
            params["mobile"] = et_dwphone.getText().toString()
            params["email"] = et_dwemail.getText().toString()
        }

        params["is_default"] = isDefault

        // For example, a company save sends id (edit only), type=2, title, id_num, mobile, email
        // and is_default.
        HttpUtil.doSafeRequest("/api/invoice/edit", params)
            .tag(this).execute(object : LoadingJsonCallback<ResponseDataBean<String>>(this) {
                override fun onError(code: Int, msg: String) {
                    this@AddInvoiceActivity.showToast(msg)
                }

                override fun onSuccessConverted(responseDataBean: ResponseDataBean<String>) {
                    super.onSuccessConverted(responseDataBean)
                    this@AddInvoiceActivity.showToast("保存成功")
                    // This posts the string "msg" with the tag "refreshInvoiceList" on the default
                    // EventBus so a subscriber to that tag can reload, and then the screen
                    // finishes.
                    EventBus.getDefault().post("msg", "refreshInvoiceList")
                    this@AddInvoiceActivity.finish()
                }
            })
    }

    private var mId : String? = null

    private fun getInvoiceInfo() {
        val params = HashMap<String, String?>()
        // initView only calls this when mId is non-empty, so the empty-string fallback is not
        // reached from there.
        params["id"] = mId ?: ""
        HttpUtil.doSafeRequest("/api/invoice/detail", params)
            .tag(this).execute(object : LoadingJsonCallback<ResponseDataBean<InvoiceBean>>(this) {
                override fun onError(code: Int, msg: String) {
                    this@AddInvoiceActivity.showToast(msg)
                }

                override fun onSuccessConverted(responseDataBean: ResponseDataBean<InvoiceBean>) {
                    super.onSuccessConverted(responseDataBean)

                    val data = responseDataBean.data
                    // Any type other than "1" is treated as company, and checking the radio button
                    // runs the listener, which swaps the visible block before the fields are
                    // filled.
                    if(data.type == "1"){
                        rb_personal.isChecked = true
                        et_code.setText(data.id_num)
                        et_phone.setText(data.mobile)
                        et_email.setText(data.email)
                    }else{
                        rb_company.isChecked = true
                        et_swdjh.setText(data.id_num)
                        et_dwphone.setText(data.mobile)
                        et_dwemail.setText(data.email)
                    }
                    (if (data.type == "1") et_name else et_dwmc).setText(data.title)
                    // The record's default flag is kept so that saving the edit sends it back
                    // unchanged.
                    isDefault = data.is_default
                }

            })

    }
}
