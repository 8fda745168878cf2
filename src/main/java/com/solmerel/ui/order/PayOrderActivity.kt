/*
 * Shows the payment screen for a pending order. It loads the order by the id passed in the intent,
 * lists its payment methods in a list with a single checked row, and runs a countdown to the
 * order's end time. The selection fields are first filled from the reply's default method and
 * later overwritten by row taps, and the pay button reads them. Paying posts the chosen payment
 * id, plus a password when the method asks for one; the reply either completes the order at once
 * or hands off to the WeChat or Alipay helpers. Countdown expiry, or a reply flag, sends the user
 * to the main screen's mine tab.
 */
package com.solmerel.ui.order

import android.os.Handler
import android.os.Message
import android.support.annotation.LayoutRes
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.text.TextUtils
import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solmerel.R
import com.solmerel.base.BaseActivity
import com.solmerel.beans.OrderInfoBean
import com.solmerel.beans.PayOrderBean
import com.solmerel.helper.observer.event.DefaultEvent
import com.solmerel.http.HttpUtil
import com.solmerel.http.LoadingJsonCallback
import com.solmerel.http.ResponseDataBean
import com.solmerel.router.MyRouter
import com.solmerel.utils.ToastUtil
import com.solmerel.utils.glide.GlideUtil
import com.solmerel.utils.kotlin.showToast
import com.solmerel.utils.pay.AliPayUtils
import com.solmerel.utils.pay.OnPayResultListener
import com.solmerel.utils.pay.WechatPayUtils
import com.solmerel.views.AskDialog
import com.solmerel.views.InputPwdDialog
import com.solmerel.wxapi.WXPayEntryActivity
import com.galvero.baseproject.utils.StringUtil
import kotlinx.android.synthetic.main.activity_pay_order.*
import org.simple.eventbus.EventBus
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

@Route(path = "/order/pay")
class PayOrderActivity : BaseActivity() {
    /**
     * Set in initAdapter, which initView runs before getOrderInfo, so the network callback can
     * already write into it.
     */
    private lateinit var mAdapter: PayWayAdapter
    private var mOrderId: String? = null
    /**
     * These four fields copy the selected PaymentsBean: can_use "n" blocks paying with pay_tips as
     * the message, and need_password "y" routes through the password dialog.
     */
    private var mPayWayId: String? = null
    private var can_use: String? = null
    private var pay_tips: String? = null
    private var need_password: String? = null
    override fun initContentView() {
        setContentView(R.layout.activity_pay_order)
        initTitlebar()
    }

    override fun initView() {
        tv_title.text = "结算"
        mOrderId = intent.getStringExtra("id")
        // Must precede getOrderInfo, since the reply marks the default row in mAdapter's
        // booleanArray.
        initAdapter()
        getOrderInfo()
        tv_pay.setOnClickListener {
            // An empty list means the order reply has not arrived or carried no methods, so the
            // tap does nothing.
            if (mAdapter.data.size == 0) {
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mPayWayId)) {
                ToastUtil.show("请选择支付方式")
                return@setOnClickListener
            }
            if (TextUtils.equals("n", can_use)) {
                ToastUtil.show(pay_tips)
                return@setOnClickListener
            }
            // Stored in a static field before any pay request, so the WeChat result screen knows
            // which order it belongs to.
            WXPayEntryActivity.currentOrderId = mOrderId ?: ""
            if (TextUtils.equals(need_password, "y")) {
                showInputPwd()
            } else {
                payOrder("")
            }
        }
    }

    private fun showInputPwd() {
        val dialog = InputPwdDialog(this, R.style.ConfirmDialogStyle)
        dialog.show()
        // The amount is read from the already shown total, for example "¥99.00", so it matches
        // what the screen displays.
        dialog.setTvMoney(tv_payMoney.text.toString())
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnConfirmListener(object : InputPwdDialog.OnConfirmListener {
            override fun send(pwd: String) {
                payOrder(pwd)
            }
        })
    }

    private fun initAdapter() {
        // Vertical scrolling is turned off, together with nested scrolling below, so the list does
        // not scroll on its own.
        rv_pay_way.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mAdapter = PayWayAdapter(R.layout.item_pay_way)
        rv_pay_way.isNestedScrollingEnabled = false
        rv_pay_way.adapter = mAdapter
        rv_pay_way.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Clearing before putting keeps at most one true entry, and notifyDataSetChanged
                // rebinds every row so each checkbox follows the array.
                mAdapter.booleanArray.clear()
                mAdapter.booleanArray.put(position, true)
                mAdapter.notifyDataSetChanged()
                val paymentBean: OrderInfoBean.PaymentsBean? = mAdapter.getItem(position)
                mPayWayId = paymentBean?.payment_id ?: ""
                // A tapped method without can_use counts as usable; with "n" the warning shows at
                // once, but the row stays selected and the pay tap repeats the warning.
                can_use = paymentBean?.can_use ?: "y"
                pay_tips = paymentBean?.pay_tips ?: ""
                need_password = paymentBean?.need_password ?: ""
                if (TextUtils.equals("n", can_use)) {
                    ToastUtil.show(pay_tips)
                }
            }
        })
    }

    private fun getOrderInfo() {
        val map: HashMap<String, String> = HashMap<String, String>()
        map.put("order_ids", mOrderId ?: "")
        HttpUtil.doSafeRequest("/api/order/info", map).tag(this).execute(object : LoadingJsonCallback<ResponseDataBean<OrderInfoBean>>(this) {
            override fun onError(code: Int, msg: String) {
                ToastUtil.show(msg)
            }

            override fun onSuccessConverted(responseDataBean: ResponseDataBean<OrderInfoBean>) {
                super.onSuccessConverted(responseDataBean)
                // jump_order "y" means this order needs no payment here, so the screen leaves for
                // the main screen instead of drawing.
                if (TextUtils.equals("y", responseDataBean.data.jump_order)) {
                    goMineCenter()
                    finish()
                } else {
                    // Takes the first payment with is_default "y" and marks its index before
                    // setNewData, so the first bind already shows it checked; with no default,
                    // nothing is selected and paying asks for a choice.
                    for (i: Int in 0 until responseDataBean.data.payments.size) {
                        if (TextUtils.equals("y", responseDataBean.data.payments.get(i).is_default)) {
                            mAdapter.booleanArray.put(i, true)
                            mPayWayId = responseDataBean.data.payments.get(i).payment_id ?: ""
                            need_password = responseDataBean.data.payments.get(i).need_password ?: ""
                            can_use = responseDataBean.data.payments.get(i).can_use ?: ""
                            pay_tips = responseDataBean.data.payments.get(i).pay_tips ?: ""
                            break
                        }
                    }
                    if (!TextUtils.isEmpty(responseDataBean.data.pay_prompt)) {
                        tv_wxts.text = Html.fromHtml(responseDataBean.data.pay_prompt)
                        tv_wxts.visibility = View.VISIBLE
                    }

                    mAdapter.setNewData(responseDataBean.data.payments)
                    tv_payMoney.text = "¥" + responseDataBean.data.final_sum

                    tv_orderNum.text = responseDataBean.data.order_sn
                    tv_receiverName.text = responseDataBean.data.accept_name
                    tv_receiverAddress.text = responseDataBean.data.address
                    val endTime = responseDataBean.data.end_time
                    // Remaining time is end minus the reply's current_time; for example an end of
                    // 1,000,600,000 ms and current_time "1000000000" start a 600,000 ms countdown,
                    // ten minutes.
                    val end: Long = dateToStamp(endTime)
                    val curTime = responseDataBean.data.current_time
                    // Falls back to the device clock only when current_time does not parse as a
                    // Long.
                    var current = System.currentTimeMillis()
                    try {
                        current = curTime.toLong()
                    } catch (e: Exception) {
                    }
                    // If end_time fails to parse, dateToStamp returns 0 and this difference is
                    // negative.
                    val time: Long = end - current
                    cv_countdownViewTest4.start(time)
                    // Expiry takes the same exit as a jump_order reply.
                    cv_countdownViewTest4.setOnCountdownEndListener { cv ->
                        goMineCenter()
                        finish()
                    }
                }
            }
        })
    }

    private fun leavePay() {
        val dialog = AskDialog(this)
        dialog.show()
        dialog.setCanceledOnTouchOutside(true)
        dialog.setWarningTitle("订单未支付，确认离开？")
        dialog.setCancelTxt("取消")
        dialog.setConfirmTxt("残忍离开")
        dialog.setCancelTXTColor(0xFF999999.toInt())
        dialog.setConfirmTXTColor(0xFFFA2A3B.toInt())
        // Only confirming finishes the screen; the cancel branch does nothing else.
        dialog.setClicklistener(object : AskDialog.ClickListenerInterface {
            override fun doCancel() {
            }

            override fun doConfirm() {
                finish()
            }
        })
    }

    /**
     * 显示弹框确认是否支付订单
     */
    private fun showConfirm() {
        val dialog = AskDialog(this)
        dialog.show()
        dialog.setWarningTitle("确认支付？")
        dialog.setCancelTXTColor(0xFF666666.toInt())
        dialog.setCancelTxt("取消")
        dialog.setConfirmTxt("立即支付")
        dialog.setCanceledOnTouchOutside(true)
        dialog.setClicklistener(object : AskDialog.ClickListenerInterface {
            override fun doConfirm() {
                // Pays with an empty password, so payOrder sends no pay_password key.
                payOrder("")
            }

            override fun doCancel() {
            }
        })
    }

    override fun onBackPressed() {
        leavePay()
    }

    private fun payOrder(payPassword: String) {
        val map: HashMap<String, String> = HashMap()
        map["order_ids"] = mOrderId ?: ""
        map["payment_id"] = mPayWayId ?: ""
        // The password key is added only when non-empty, which lets the no-password path call with
        // "".
        if (!StringUtil.isEmpty(payPassword))
            map["pay_password"] = payPassword
        HttpUtil.doSafeRequest("/api/order/payorder", map).tag(this).execute(object : LoadingJsonCallback<ResponseDataBean<PayOrderBean>>(this) {
            override fun onError(code: Int, msg: String) {
                ToastUtil.show(msg)
            }

            override fun onSuccessConverted(responseDataBean: ResponseDataBean<PayOrderBean>) {
                super.onSuccessConverted(responseDataBean)
                val data = responseDataBean.data
                // A reply without data stops here with a message and leaves the screen open for
                // another try.
                if (data == null) {
                    ToastUtil.show("订单数据错误，请重试")
                    return
                }
                // The order was settled by the server itself, so other screens are told to refresh
                // and the success route opens with true.
                if (TextUtils.equals(data.jump_order, "y")) {//直接支付成功
                    EventBus.getDefault().post("", "refresh_order")
                    MyRouter.ORDER_PAY_SUCCESS(true, mOrderId ?: "")
                    finish()
                } else {
                    // WeChat wins when both payloads are present; when neither is, nothing happens
                    // and the screen stays open.
                    if (data.app_wechat != null) {//微信
                        WechatPayUtils.wxPay(data.app_wechat, this@PayOrderActivity)
                    } else if (!StringUtil.isEmpty(data.app_alipay)) {//支付宝
                        // The Alipay helper reports its result as a Message delivered to
                        // aliHandler.
                        AliPayUtils.alipay(this@PayOrderActivity, aliHandler, data.app_alipay)
                    }
                }
            }

        })
    }

    //支付宝
    private val aliHandler = object : Handler() {
        // The no-argument Handler binds to the looper of the thread creating the activity, so the
        // result is handled where the toasts and finish can run. Both outcomes open the result
        // route with a success flag and close this screen.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            AliPayUtils.alipayResult(msg, object : OnPayResultListener() {
                override fun fail(resultInfo: String?) {
                    this@PayOrderActivity.showToast("支付失败")
                    MyRouter.ORDER_PAY_SUCCESS(false, mOrderId ?: "")
                    finish()
                }

                override fun success() {
                    this@PayOrderActivity.showToast("支付成功")
                    MyRouter.ORDER_PAY_SUCCESS(true, mOrderId ?: "")
                    finish()
                }

            })
        }
    }

    fun goMineCenter() {
        // Posts main_position_mine under the "toMainActivity" tag for the main screen's
        // subscriber, then opens the main route 100 ms later through a Handler on the calling
        // thread's looper.
        EventBus.getDefault().post(DefaultEvent.main_position_mine, "toMainActivity")
        Handler().postDelayed(Runnable { MyRouter.MAIN() }, 100)
    }

    inner class PayWayAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<OrderInfoBean.PaymentsBean, BaseViewHolder>(layoutResId) {
        /**
         * Keyed by adapter position; positions never put read as false, so rows start unchecked.
         */
        val booleanArray: SparseBooleanArray = SparseBooleanArray()

        override fun convert(helper: BaseViewHolder, item: OrderInfoBean.PaymentsBean) {
            val iv: ImageView = helper.getView<ImageView>(R.id.iv_logo_pay_way)
            GlideUtil.load(this@PayOrderActivity, item.payment_logo, iv)
            helper.setText(R.id.tv_name_pay_way, item.payment_name)
            val cb_check: CheckBox = helper.getView<CheckBox>(R.id.cb_pay_way)
            // The checkbox state comes only from booleanArray by layout position, so taps must go
            // through the array and notifyDataSetChanged to stick after rebinding.
            cb_check.isChecked = booleanArray.get(helper.layoutPosition)
        }

    }

    // 将时间转换为时间戳
    fun dateToStamp(s: String): Long {
        // Expects the full "yyyy-MM-dd HH:mm:ss" form and reads it in the device's default time
        // zone; any parse failure yields 0 instead of throwing.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var date: Date? = null
        try {
            date = simpleDateFormat.parse(s)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return if (date != null)
            date!!.getTime()
        else
            0
    }
}
