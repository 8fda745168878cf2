/*
 * Runs the order-filling screen: it sends the cart ids it was opened with to the checkout
 * endpoint, shows the returned goods, prices, discount and address, and lets the user change
 * quantity, address, invoice and coupon before placing the order. Every change goes back to the
 * server by calling getInfoData again, and each successful response replaces mInfoBean and redraws
 * the page. Address and invoice choices come back from other screens as EventBus events handled by
 * the @Subscriber methods. The coupon picker writes mCouponId and mCouponPosition. createOrder
 * reads the saved ids to submit the order, then either shows a dialog about goods that cannot be
 * bought or moves on to payment.
 */
package com.solmerel.ui.order

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bigkoo.pickerview.OptionsPickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solmerel.R
import com.solmerel.base.BaseActivity
import com.solmerel.beans.InvoiceBean
import com.solmerel.beans.OrderCreatedBean
import com.solmerel.beans.WriteOrderBean
import com.solmerel.helper.observer.event.DefaultEvent
import com.solmerel.http.HttpUtil
import com.solmerel.http.LoadingJsonCallback
import com.solmerel.http.ResponseDataBean
import com.solmerel.router.MyRouter
import com.solmerel.ui.address.CurAddressBean
import com.solmerel.utils.ToastUtil
import com.solmerel.utils.TxtSpannableUtils
import com.solmerel.utils.dialog.GoodsTipsEmptyDialog
import com.solmerel.utils.glide.GlideUtil
import com.solmerel.utils.kotlin.showToast

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_write_order.*

import org.json.JSONObject
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

/**
 * Reached through the router path "/order/write"; the caller must put the cart ids in the
 * "cart_ids" extra, which initView reads.
 */
@Route(path = "/order/write")
class WriteOrderActivity : BaseActivity(),View.OnClickListener{
    //开票选中的消息回调
    private var mInvoiceBean: InvoiceBean? = null
    /**
     * One picker instance is kept so that showPickerView can refuse to open a second one while
     * this one is still showing.
     */
    private var pickerView: OptionsPickerView<String>? = null
    /**
     * Picker rows: row 0 is always the no-coupon entry, followed by each coupon that has a
     * non-empty name.
     */
    private var mCouponList: MutableList<String> = java.util.ArrayList()
    /**
     * Parallel to mCouponList shifted by one: entry n holds the index into mInfoBean.coupon for
     * picker row n+1, because coupons with blank names are skipped.
     */
    private var mCouponIndexes: MutableList<Int> = java.util.ArrayList()
    var wact: WriteOrderActivity? = null
    //地址id 红码Id 优惠券id
    private var mAddressId: String? = null
    private var mAddressIdJD: String? = null
    /**
     * Sent as an empty string when null, in both the checkout and order requests.
     */
    private var mDeliveryId: String? = null
    /**
     * An empty string means no coupon is used; it is set by the picker listener and sent with
     * every checkout and order request.
     */
    private var mCouponId: String? = null
    /**
     * Comma-free opaque id list from the intent; when it is absent, an empty string is sent
     * instead.
     */
    private var cart_id: String? = null

    /**
     * Last picker row chosen; it is passed back as the initial selection the next time the picker
     * opens.
     */
    private var mCouponPosition = 0
    /**
     * Latest checkout response. It stays null until the first success, so the coupon click and the
     * JD address check depend on it.
     */
    private var mInfoBean: WriteOrderBean? = null
    /**
     * Records which kind of address picker was opened last.
     */
    private var isClickJdOrder: Boolean = false

    companion object {

        //开票
        const val evenbus_invoice_select = "write_order_remove_address"
        //移除地址
        const val evenbus_remove_address = "write_order_remove_address"
        //选择地址
        const val evenbus_select_address = "write_order_select_address"
    }

    override fun initContentView() {
        setContentView(R.layout.activity_write_order)
        initTitlebar()
    }

    /**
     * The order matters: cart_id must be read before getInfoData builds its request, and the
     * adapter must be installed first because the success callback casts rv_goods.adapter to
     * GoodsAdapter.
     */
    override fun initView() {
        wact=this;
        tv_title.text = "填写订单"
        tv_title.isFocusable = true
        tv_title.requestFocus()
        tv_title.isFocusableInTouchMode = true

        cart_id = intent.getStringExtra("cart_ids")
        initAdapter()
        getInfoData()
        registerClick()
        // Pull-to-refresh reloads without the loading dialog, since the refresh spinner is already
        // visible; hideRefreshLoading stops it in both callbacks.
        refresh_layout.setOnRefreshListener {
            getInfoData(false)
        }
    }
    /**
     * Checks for null before touching the view, because the synthetic view reference can be null
     * when the layout is not present.
     */
    internal fun hideRefreshLoading() {
        if (null != refresh_layout) {
            if (refresh_layout.isRefreshing) {
                refresh_layout.isRefreshing = false
            }
        }
    }
    /**
     * hasLoading=false passes a null context to LoadingJsonCallback instead of the activity. It is
     * used for pull-to-refresh and after cart updates, while the default true is used after
     * address or coupon changes.
     */
    fun getInfoData(hasLoading: Boolean = true) {

        var mContext: Context? = null
        if (hasLoading) {
            mContext = this
        }
        val map = HashMap<String, String>()
        map["cart_id"] = cart_id ?: ""
        // address_id is left out of the request entirely, not sent empty, until an address id is
        // known.
        if (!TextUtils.isEmpty(mAddressId)) {
            map["address_id"] = mAddressId!!
        }
        map["coupon_id"] = mCouponId ?: ""
        map["delivery_id"] = mDeliveryId ?: ""
        HttpUtil.doSafeRequest("/api/cart/checkout", map)
                .tag(this)
                .execute(object : LoadingJsonCallback<ResponseDataBean<WriteOrderBean>>(mContext) {
                    // A failed checkout disables the pay button so an order cannot be placed from
                    // stale or missing data.
                    override fun onError(code: Int, msg: String) {
                        hideRefreshLoading()
                        tv_goPay.isEnabled = false
                        showToast(this@WriteOrderActivity, msg)
                    }

                    override fun onSuccessConverted(responseDataBean: ResponseDataBean<WriteOrderBean>) {
                        super.onSuccessConverted(responseDataBean)
                        hideRefreshLoading()
                        mInfoBean = responseDataBean.data
                        //初始化商品列表
                        (rv_goods.adapter as GoodsAdapter).setNewData(mInfoBean?.items)
                        //初始化商品总价、运费
                        tv_goodsPrice.text = "¥${mInfoBean?.sum}"
                        // A null shipping_fee is shown as "¥0"; otherwise the server's value is
                        // inserted unchanged, so 8.5 shows as "¥8.5".
                        val mFreight = mInfoBean?.shipping_fee
                        //初始化运费
                        tv_freight.text="¥${(if (mFreight == null) {
                            "0"
                        } else {
                            "$mFreight"
                        })}"
                        //优惠金额
                        if (!TextUtils.isEmpty(mInfoBean?.getOrderLeftPrice())){
                            // A positive benefit_price picks the second discount row. For example,
                            // "3.00" becomes 3.0 > 0, which shows llDiscountLayout2. "0" or an
                            // empty value shows llDiscountLayout instead. Neither row is touched
                            // when getOrderLeftPrice is empty.
                            if (!(TextUtils.isEmpty(mInfoBean?.benefit_price)) && mInfoBean?.benefit_price!!.toDouble().toBigDecimal() > BigDecimal.ZERO) {
                                llDiscountLayout2.visibility = View.VISIBLE
                                tv_write_hmbtie.text = mInfoBean?.jyb_benefit_value
                                tv_right_hmbtie_price.text = mInfoBean?.getOrderPriceRightText()
                            } else {
                                llDiscountLayout.visibility = View.VISIBLE
                                tvLeftDiscountName.text = mInfoBean?.getOrderLeftPrice()
                                tvRightDiscountName.text = mInfoBean?.getOrderPriceRightText()
                            }
                        }
                        //总件数
                        tv_totalNum.text = "共${mInfoBean?.count}件"
                        //初始化商品合计
                        val final_sum = "${mInfoBean?.final_sum ?: "0"}"
                        //市场合计
                        val sell_price = "${mInfoBean?.sell_price ?: "0"}"
                        // A null final_sum is passed as "0", so the totals read 0.00 rather than
                        // staying blank.
                        setTotalPriceByFinalSum(final_sum, sell_price)
                        rv_goods.visibility = View.VISIBLE
                        rl_selectAddress.visibility = View.VISIBLE
                        // With no address, the pay button is still enabled; createOrder then shows
                        // the "choose an address" toast instead of sending the request.
                        if (mInfoBean?.addressInfo == null || TextUtils.isEmpty(mInfoBean?.addressInfo?.id)) {
                            //没选择地址的默认UI
                            rl_address.visibility = View.GONE
                            //请选择收货地址
                            tv_selectAddress.visibility = View.VISIBLE
                            tv_selectAddress2.visibility = View.VISIBLE
                            tv_goPay.isEnabled = true
                        } else {
                            //展示已选择的地址
                            val addressInfoBean = mInfoBean?.addressInfo
                            // The server's address id is adopted, so later checkout refreshes and
                            // createOrder send it.
                            mAddressId = addressInfoBean?.id
                            tv_name.text = addressInfoBean?.accept_name
                            tv_phone.text = addressInfoBean?.telphone
                            tv_address.text = addressInfoBean?.address
                            tv_default.text = if ("y" == addressInfoBean?.is_default) "默认" else ""
                            rl_address.visibility = View.VISIBLE
                            tv_selectAddress.visibility = View.GONE
                            tv_selectAddress2.visibility = View.GONE
                            tv_goPay.isEnabled = true
                        }
                    }
                })
    }

    private fun registerClick() {
        rl_selectAddress.setOnClickListener(this)
        ll_bill!!.setOnClickListener(this)
        ll_discounts.setOnClickListener(this)
        tv_goPay.setOnClickListener(this)
    }

    /**
     * Both labels are built from final_sum formatted to two decimals and inserted into a string
     * resource. For example, "12.5" gives "12.50". A non-numeric value throws
     * NumberFormatException, which is swallowed and leaves the previous text in place.
     */
    internal fun setTotalPriceByFinalSum(final_sum: String, maker_price: String) {
        try {
            tv_totalPrice.text = String.format(resources.getString(R.string.total_price), String.format("%.2f", final_sum.toDouble()))
        } catch (e: Exception) {
        }

        try {
            tv_payPrice.text = String.format(resources.getString(R.string.total_price_hj), String.format("%.2f", final_sum.toDouble()))
        } catch (e: Exception) {
        }
    }

    private fun initAdapter() {
        // Returning false stops the list scrolling on its own, and nested scrolling is also turned
        // off, so all rows are laid out at full height.
        rv_goods.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            //禁止RecyclerView滑动
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        rv_goods.isNestedScrollingEnabled = false
        // The activity is passed as the context so that item clicks can route to goods detail.
        rv_goods.adapter = GoodsAdapter(R.layout.item_write_order_goods_list, this)
    }

    /**
     * Adds cart_id only when non-empty and goods_num only when non-zero. After the server accepts
     * the change, the checkout is reloaded quietly so that prices and counts match the new
     * quantity.
     */
    fun updateCart(cart_id: String, goods_num: Int) {
        //购物车操作
        var map = HashMap<String, String>()
        if (!TextUtils.isEmpty(cart_id)) {
            map["cart_id"] = cart_id
        }
        if (goods_num != 0) {
            map["goods_num"] = "" + goods_num?.toString()
        }
        HttpUtil.doSafeRequest("/api/cart/update", map)
                .execute(object : LoadingJsonCallback<ResponseDataBean<String>>(mContext) {
                    override fun onError(code: Int, msg: String) {
                        ToastUtil.show(msg)
                    }

                    override fun onSuccessConverted(responseDataBean: ResponseDataBean<String>) {
                        super.onSuccessConverted(responseDataBean)
                        //重新加载列表信息
                        getInfoData(false)
                    }

                })
    }

    //开票
    @Subscriber(mode = ThreadMode.MAIN, tag = WriteOrderActivity.evenbus_invoice_select)
    fun invoiceSelectResult(currentResultBean: InvoiceBean?) {
        //添加开票
        mInvoiceBean = currentResultBean
        // A null bean, or one without a title, shows "不开发票".
        tv_bill.text = currentResultBean?.title ?: "不开发票"
    }

    //选择地址
    @Subscriber(mode = ThreadMode.MAIN, tag = WriteOrderActivity.evenbus_select_address)
    fun addressSelectResult(currentResultBean: CurAddressBean?) {
        // A non-null address fills the address card, building the full address from province,
        // city, area and street. Null clears the id and shows the "choose address" prompts again.
        if (currentResultBean != null) {
            mAddressId = currentResultBean.id
            tv_name.text = currentResultBean.accept_name
            tv_phone.text = currentResultBean.telphone
            tv_address.text = currentResultBean.province_name + currentResultBean.city_name + currentResultBean.area_name + currentResultBean.address
            tv_default.text = if ("y" == currentResultBean.is_default) "默认" else ""
            rl_address.visibility = View.VISIBLE
            tv_selectAddress.visibility = View.GONE
            tv_selectAddress2.visibility = View.GONE
        } else {
            mAddressId = null
            rl_address.visibility = View.GONE
            tv_selectAddress.visibility = View.VISIBLE
            tv_selectAddress2.visibility = View.VISIBLE
        }

        var map = HashMap<String, String>()
        // If there is no id, the elvis operator returns straight into a loading checkout refresh
        // and skips the request. Otherwise the address is made the default on the server, and the
        // checkout is reloaded whether that call succeeds or fails.
        map["id"] = mAddressId ?: return getInfoData()
        HttpUtil.doSafeRequest("/api/user/defaultaddress", map)
                .tag(this).execute(object : LoadingJsonCallback<ResponseDataBean<Any>>(this) {
            override fun onError(code: Int, msg: String) {
                ToastUtil.show(msg)
                getInfoData(true)
            }

            override fun onSuccessConverted(responseDataBean: ResponseDataBean<Any>) {
                super.onSuccessConverted(responseDataBean)
                getInfoData(true)
            }
        })
    }

    //移除地址
    @Subscriber(mode = ThreadMode.MAIN, tag = WriteOrderActivity.evenbus_remove_address)
    fun addressDelResult(currentResultBean: CurAddressBean?) {
        // Forgets the address so the next checkout and any createOrder call send no address id,
        // then reloads with the loading dialog.
        mAddressId = null
        rl_address.visibility = View.GONE
        tv_selectAddress.visibility = View.VISIBLE
        getInfoData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.rl_selectAddress -> {
                // JD goods open the address screen with (true, true); other goods pass the current
                // address id, presumably so it can be marked.
                if (mInfoBean != null && mInfoBean!!.isJdGoods()) {
                    isClickJdOrder = true
                    MyRouter.MINE_ADDRESS(true, true)
                } else {
                    isClickJdOrder = false
                    MyRouter.MINE_ADDRESS(true, mAddressId)
                }
            }
            R.id.ll_bill -> {
                //发票
                MyRouter.INVOICE_LIST(true)
            }
            R.id.ll_discounts -> {
                //选择优惠券
                if (mInfoBean == null) {
                    showToast(this, "获取失败，请重试")
                } else {
                    // The coupon picker only opens once checkout data exists and contains at least
                    // one coupon; otherwise a toast is shown.
                    val couponBeans: List<WriteOrderBean.CounponBean?>? = mInfoBean?.coupon
                    if ((couponBeans?.size?:0) > 0) {
                        var size = couponBeans!!.size
                        //清除老数据
                        mCouponList.clear()
                        mCouponIndexes.clear()
                        //不使用优惠设置不使用列表的第一个
                        mCouponList.add("不使用优惠券")
                        //添加可以使用的列表数据
                        for (i in 0 until size) {
                            var name = mInfoBean?.coupon?.get(i)?.name ?: ""
                            if ("" != name) {
                                mCouponList.add(name)
                                mCouponIndexes.add(i)
                            }
                        }
                        //显示选择
                        showPickerView(mCouponList, mCouponPosition)
                    } else {
                        showToast(this, "您没有优惠券")
                    }
                }
            }
            R.id.tv_goPay -> {
                createOrder()
            }
        }
    }

    //生成订单
    private fun createOrder() {
        // An order needs an address id; mAddressId is preferred over mAddressIdJD when both are
        // set.
        if (TextUtils.isEmpty(mAddressId) && TextUtils.isEmpty(mAddressIdJD)) {
            showToast(this, "请选择收货地址")
            return
        }
        val map = HashMap<String, String>()
        map["cart_id"] = cart_id ?: ""
        if (!TextUtils.isEmpty(mAddressId)) {
            map["address_id"] = mAddressId ?: ""
        } else if (!TextUtils.isEmpty(mAddressIdJD)) {
            map["address_id"] = mAddressIdJD ?: ""
        }

        map["delivery_id"] = mDeliveryId ?: ""
        // accept_time is always sent empty.
        map["accept_time"] = ""
        map["message"] = et_words.text.toString().trim()

        // Without an invoice, only tax_type "0" is sent; with one, its type, title and id number
        // are sent, each falling back to an empty string.
        if (mInvoiceBean == null) {
            map["tax_type"] = "0"
        } else {
            map["tax_type"] = mInvoiceBean?.type ?: ""
            map["tax_title"] = mInvoiceBean?.title ?: ""
            map["tax_code"] = mInvoiceBean?.id_num ?: ""
        }
        map["coupon_id"] = mCouponId ?: ""
        HttpUtil.doSafeRequest("/api/cart/order", map)
                .tag(this)
                .execute(object : LoadingJsonCallback<ResponseDataBean<OrderCreatedBean>>(this) {
                    override fun onError(code: Int, msg: String) {
                        showToast(this@WriteOrderActivity, msg)
                    }

                    override fun onSuccessConverted(result: ResponseDataBean<OrderCreatedBean>) {
                        super.onSuccessConverted(result)
                        // A non-null arrs means the server refused or flagged the order; no
                        // payment screen is opened on this path, and a dialog is shown only when
                        // is_prompt equals 1.
                        if (result.data!!.arrs != null) {
                            val jsonObject = JSONObject(result.data!!.arrs)
                            if (1 == jsonObject.getInt("is_prompt")) {
                                val arr = java.util.ArrayList<JSONObject>()
                                // Every key except is_prompt must map to an object with an "items"
                                // array, or org.json throws. An item is collected only when its
                                // goods_no equals its forbid_goods, so
                                // {"goods_no":"7","forbid_goods":"7"} is listed and
                                // {"goods_no":"7","forbid_goods":"9"} is not.
                                var keys = jsonObject.keys()
                                while (keys.hasNext()) {
                                    var key = keys.next()
                                    if (key == "is_prompt") {
                                        continue
                                    }
                                    var jsonArray = jsonObject.getJSONObject(key).getJSONArray("items")
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (i in 0 until jsonArray.length()) {
                                            var tempJson = jsonArray[i] as JSONObject
                                            if (tempJson.has("forbid_goods")) {
                                                var goods_no = tempJson.getString("goods_no")
                                                var forbid_goods = tempJson.getString("forbid_goods")
                                                if (goods_no == forbid_goods) {
                                                    arr.add(tempJson)
                                                }
                                            }
                                        }
                                    }
                                }
                                // The dialog's remove action reloads checkout with the loading
                                // dialog, and its cancel action closes this screen.
                                val dialog = GoodsTipsEmptyDialog(this@WriteOrderActivity.activity, arr)
                                dialog.setClickListenerInterface(object : GoodsTipsEmptyDialog.ClickListenerInterface{
                                    override fun remove() {
                                        getInfoData()
                                    }

                                    override fun doCancel() {
                                        this@WriteOrderActivity.finish()
                                    }
                                })
                                dialog.show()
                            }
                        } else if (!TextUtils.isEmpty(result.data!!.order_id)) {
                            EventBus.getDefault().post(DefaultEvent(), "event_refresh_cart")
                            MyRouter.ORDER_PAY(result.data?.order_id ?: "")
                            this@WriteOrderActivity.finish()
                        }
                    }
                })
    }

    /**
     * Saves the chosen row and reloads checkout with the loading dialog, so the server
     * recalculates the totals with the new coupon.
     */
    private val reasonListener = object : OptionsPickerView.OnOptionsSelectListener {
        override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
            mCouponPosition = options1;
            if (options1 == 0) {
                mCouponId = ""
                tv_coupon.text = "未使用"
            } else {
                // Picker row 0 is "不使用优惠券", so row n maps to the coupon index stored at
                // mCouponIndexes[n-1].
                val index = mCouponIndexes.getOrNull(options1 - 1) ?: (options1 - 1)
                // With indexes [0, 2], row 2 reads mCouponIndexes[1] = 2, which is coupon C. If
                // the lists are out of step, getOrNull returns null and options1 - 1 is used
                // instead.
                mCouponId = mInfoBean?.coupon?.get(index)?.code_id ?: ""
                tv_coupon.text = "¥${mInfoBean?.coupon?.get(index)?.value}"
            }
            getInfoData()
        }

    }

    /**
     * The builder is created on every call. setOutSideCancelable is called twice, and the later
     * true is the one that applies.
     */
    private fun showPickerView(options1Items: List<String>?, position: Int) {
        val pvOptions = OptionsPickerView.Builder(this, reasonListener) //选项选中监听器
                .setTitleText("")
                .setDividerColor(resources.getColor(R.color.color_666666))
                .setTextColorCenter(resources.getColor(R.color.color_666666))
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .setSubmitText("确定")
                .setSubmitColor(resources.getColor(R.color.color_666666))
                .setCancelText("取消")
                .setCancelColor(resources.getColor(R.color.color_666666))
                .setOutSideCancelable(true)
                .setLineSpacingMultiplier(2.0f)
                .setSelectOptions(position, 0, 0)

        //选择器已在显示时不再重复弹出
        if (null != pickerView) {
            if (pickerView!!.isShowing) {   //防止连续快速点击事件。
                return
            }
        }
        // A new picker is built only when the items are non-null. With null items, the previous
        // picker is shown again, or nothing is shown if there was none.
        if (options1Items != null) {
            pickerView = pvOptions.build()
            pickerView?.setPicker(options1Items)//添加数据
        }
        pickerView?.show()
    }

    /**
     * Binds one checkout line: image, name with type span, spec, count and processed price, plus
     * the quantity buttons.
     */
    class GoodsAdapter(layoutResId: Int, var context: Context) : BaseQuickAdapter<WriteOrderBean.ItemsBean, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder, item: WriteOrderBean.ItemsBean) {

            GlideUtil.load(context, item.img, helper.getView(R.id.iv_goodsPic))
            helper
                    .setText(R.id.tv_name1, TxtSpannableUtils.getSpanTxt(item.goods_type, item.name))
                    .setText(R.id.tv_spec, item.spec)
                    .setText(R.id.tv_goodsNum, "X " + item.count)
                    .setText(R.id.tv_num_item, "" + item.count)
                    .setText(R.id.tv_price, "¥${item.getProcessPurchasPrice()}")
            // Opens goods detail only when the adapter's context is this activity.
            helper.getView<LinearLayout>(R.id.ll_item).setOnClickListener(View.OnClickListener {
                if (context is WriteOrderActivity) {
                    MyRouter.GOODS_DETAIL(context as WriteOrderActivity, item.goods_id, null, item.goods_type)
                }
            })
            // Minus never sends 0, so an item with count 1 stays at 1 and no request is made.
            helper.getView<TextView>(R.id.tv_subtract_item).setOnClickListener(View.OnClickListener {
                val num = item.count - 1
                if (num > 0) {
                    (mContext as WriteOrderActivity).updateCart(item.id, num )
                }
            })
            // Plus is capped by stock. With count 3 and store_nums "3", num = 4 > 3, so no request
            // is sent. A non-numeric store_nums throws from toInt.
            helper.getView<TextView>(R.id.tv_add_item).setOnClickListener(View.OnClickListener {
                val num = item.count + 1
                val store_nums = item.store_nums
                if (num <= store_nums!!.toInt()) {
                    (mContext as WriteOrderActivity).updateCart(item.id, num)
                }
            })
        }
    }
}
