/*
 * Shows the user's invoice headers from the server in a swipe-to-refresh list, where each one can
 * be edited, deleted or made the default. In select mode, tapping a row sends that InvoiceBean
 * over EventBus under "write_order_remove_address" and closes the screen. getInvoiceList, convert,
 * deleteInvoice, setDefault and refreshList all share defaultPosition, which tracks the adapter
 * row whose is_default is "1". Each network callback changes the adapter rows and then patches
 * defaultPosition so that it keeps matching them.
 */
package com.solmerel.ui.order

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solmerel.R
import com.solmerel.base.BaseActivity
import com.solmerel.beans.InvoiceBean
import com.solmerel.http.HttpUtil
import com.solmerel.http.LoadingJsonCallback
import com.solmerel.http.ResponseDataBean
import com.solmerel.router.MyRouter
import com.solmerel.utils.kotlin.showToast

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

/**
 * 发票抬头
 */
@Route(path = "/order/invoicelist")
class InvoiceChooseActivity : BaseActivity() {
    /**
     * Tag that refreshList subscribes to; a String posted under this tag from anywhere makes this
     * screen reload its list.
     */
    companion object {
        const val evenbus_refresh_invoice_list = "refreshInvoiceList"
    }

    /**
     * Taken from the "isSelect" intent extra: when true, the edit/delete/default area is hidden
     * and tapping a row returns that invoice.
     */
    private var isSelect: Boolean = false
    /**
     * Adapter index of the row marked is_default "1", or -1 when there is none.
     */
    var defaultPosition = -1
    override fun initContentView() {
        setContentView(R.layout.activity_choose_invoice)
        initTitlebar()
    }

    override fun initView() {
        tv_title.text = "发票抬头"
        tv_handle.text = "不开发票"
        isSelect = intent.getBooleanExtra("isSelect", false)
        // A swipe reloads the whole list from the server.
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { getInvoiceList() }
        // The adapter is installed before the first request, because the success callback casts
        // the RecyclerView's adapter to BaseQuickAdapter.
        intAdapter()
        getInvoiceList()
        // The list is not reloaded here; new data arrives only through a swipe or a refreshList
        // event.
        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            MyRouter.INVOICE_ADD()
        }
        // Posts under the same tag as a picked invoice, so the receiver gets an InvoiceBean of type
        // "0" (no invoice) instead.
        tv_handle.setOnClickListener {
            //不开发票：发送空的发票信息
            EventBus.getDefault().post(InvoiceBean().apply { type = "0" }, "write_order_remove_address")
            finish()
        }
    }

    /**
     * Sends an empty parameter map and swaps the whole adapter data set for the server result.
     */
    private fun getInvoiceList() {
        val map = HashMap<String, Any>()
        HttpUtil.doSafeRequest("/api/invoice/index", map).tag(this).execute(object : LoadingJsonCallback<ResponseDataBean<MutableList<InvoiceBean>>>(this) {
            // On failure only the spinner is stopped, so the rows already shown stay on screen.
            override fun onError(code: Int, msg: String) {
                showToast(this@InvoiceChooseActivity, msg)
                if (findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing) {
                    findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
                }
            }

            override fun onSuccessConverted(responseDataBean: ResponseDataBean<MutableList<InvoiceBean>>) {
                super.onSuccessConverted(responseDataBean)
                if (findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing) {
                    findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
                }
                // indexOfFirst gives -1 when no row matches, and null data also gives -1; e.g.
                // is_default values ["0","1","0"] give 1.
                defaultPosition = responseDataBean.data?.indexOfFirst { it.is_default == "1" } ?: -1
                (findViewById<RecyclerView>(R.id.rv_invoices).adapter as BaseQuickAdapter<InvoiceBean, BaseViewHolder>).setNewData(responseDataBean.data)

            }

        })
    }

    private fun intAdapter() {
        findViewById<RecyclerView>(R.id.rv_invoices).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Rows are bound from InvoiceBean fields, so resetting a bean and calling
        // notifyItemChanged redraws the row from its current state.
        findViewById<RecyclerView>(R.id.rv_invoices).adapter = object : BaseQuickAdapter<InvoiceBean, BaseViewHolder>(R.layout.item_invoice_list) {
            override fun convert(helper: BaseViewHolder, item: InvoiceBean) {
                helper.getView<LinearLayout>(R.id.ll_set).visibility = if (isSelect) View.GONE else View.VISIBLE
                // Binding a default row also writes its position into defaultPosition, so a rebind
                // keeps the field matched to what is shown.
                if (item.is_default == "1") {
                    defaultPosition = helper.layoutPosition
                    helper.setChecked(R.id.cb_default, true)
                    helper.setText(R.id.cb_default, "默认")
                    defaultPosition = helper.layoutPosition
                } else {
                    helper.setChecked(R.id.cb_default, false)
                    helper.setText(R.id.cb_default, "设为默认")
                }
                helper.setText(R.id.tv_title, item.title)
                helper.setText(R.id.tv_number, "纳税人识别号: ${item.id_num}")
                // Type "1" hides the taxpayer number line; every other type shows it.
                if (item.type == "1") {
                    helper.getView<View>(R.id.tv_number).visibility = View.GONE
                } else {
                    helper.getView<View>(R.id.tv_number).visibility = View.VISIBLE
                }
                // These registrations send taps on edit, delete and the default checkbox to
                // onItemChildClick instead of onSimpleItemClick.
                helper.addOnClickListener(R.id.tv_edit)
                helper.addOnClickListener(R.id.tv_delete)
                helper.addOnClickListener(R.id.cb_default)
            }
        }
        findViewById<RecyclerView>(R.id.rv_invoices).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Outside select mode a plain row tap does nothing.
                if (isSelect) {
                    var invoice = adapter.getItem(position) as InvoiceBean
                    //返回所选发票
                    EventBus.getDefault().post(invoice, "write_order_remove_address")
                    finish()
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                var invoice = adapter?.getItem(position) as InvoiceBean
                when (view?.id) {
                    R.id.tv_delete,
                    R.id.iv_delete -> {
                        // The position is passed along so the success callback can remove that row
                        // and shift defaultPosition.
                        deleteInvoice(invoice.id, position)
                    }
                    R.id.tv_edit,
                    R.id.iv_edit -> {
                        //编辑
                        MyRouter.INVOICE_ADD(invoice.id)
                    }
                    R.id.cb_default -> {
                        setDefault(invoice.id, position)
                    }
                }
            }

        })
    }

    private fun deleteInvoice(id: String, position: Int) {
        val map = HashMap<String, Any>()
        map.put("id", id)
        HttpUtil.doSafeRequest("/api/invoice/del", map).tag(this).execute(object : LoadingJsonCallback<ResponseDataBean<String>>(this@InvoiceChooseActivity) {
            // On failure the row stays and defaultPosition is unchanged.
            override fun onError(code: Int, msg: String) {
                showToast(this@InvoiceChooseActivity, msg)
            }

            // Removes the row at the position captured when the delete was tapped; a removed
            // default leaves no default row, and a default below it moves up by one.
            override fun onSuccessConverted(responseDataBean: ResponseDataBean<String>) {
                super.onSuccessConverted(responseDataBean)
                showToast(this@InvoiceChooseActivity, "删除成功")
                // E.g. default at 3 and row 1 deleted: defaultPosition becomes 2.
                if (position == defaultPosition) defaultPosition = -1
                else if (position < defaultPosition) defaultPosition--
                (findViewById<RecyclerView>(R.id.rv_invoices).adapter as BaseQuickAdapter<InvoiceBean, BaseViewHolder>).remove(position)

            }

        })
    }

    /**
     * Toggles the default state of the tapped row on the server, then changes the beans locally
     * instead of reloading the list.
     */
    private fun setDefault(id: String, position: Int) {
        val map = HashMap<String, Any>()
        map.put("id", id)
        HttpUtil.doSafeRequest("/api/invoice/default", map).tag(this).execute(object : LoadingJsonCallback<ResponseDataBean<String>>(this@InvoiceChooseActivity) {
            override fun onError(code: Int, msg: String) {
                showToast(this@InvoiceChooseActivity, msg)
                (findViewById<RecyclerView>(R.id.rv_invoices).adapter as BaseQuickAdapter<InvoiceBean, BaseViewHolder>).notifyItemChanged(position)
            }

            override fun onSuccessConverted(responseDataBean: ResponseDataBean<String>) {
                super.onSuccessConverted(responseDataBean)
                showToast(this@InvoiceChooseActivity, "设置成功")
                // Flips the tapped bean's flag: a default row is turned off, any other row is
                // turned on.
                var invoiceBean = (findViewById<RecyclerView>(R.id.rv_invoices).adapter as BaseQuickAdapter<InvoiceBean, BaseViewHolder>).getItem(position) as InvoiceBean
                if (invoiceBean.is_default.equals("1")) {
                    invoiceBean.is_default = "0"
                } else {
                    invoiceBean.is_default = "1"
                }
                (findViewById<RecyclerView>(R.id.rv_invoices).adapter as BaseQuickAdapter<InvoiceBean, BaseViewHolder>).notifyItemChanged(position)
                // Three cases: if the tapped row was the default, none remains; if another row was
                // the default, it is cleared and the tapped row takes its place; if there was
                // none, the tapped row becomes the default. E.g. default 2 and row 4 tapped: row 2
                // gets "0", row 4 gets "1", and defaultPosition becomes 4.
                if (defaultPosition == position) {
                    //取消了原默认项
                    defaultPosition = -1
                } else if (defaultPosition > -1) {
                    var invoiceBean = (findViewById<RecyclerView>(R.id.rv_invoices).adapter as BaseQuickAdapter<InvoiceBean, BaseViewHolder>).getItem(defaultPosition) as InvoiceBean
                    invoiceBean.is_default = "0"
                    (findViewById<RecyclerView>(R.id.rv_invoices).adapter as BaseQuickAdapter<InvoiceBean, BaseViewHolder>).notifyItemChanged(defaultPosition)
                    defaultPosition = position
                } else {
                    defaultPosition = position
                }

            }

        })
    }

    /**
     * Runs on the main thread, and the message text is ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = evenbus_refresh_invoice_list)
    fun refreshList(msg: String) {
        // Cleared before reloading, so if the request fails no stale index is left pointing at an
        // old row.
        defaultPosition = -1
        getInvoiceList()
    }
}
