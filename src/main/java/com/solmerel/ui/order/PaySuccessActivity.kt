/*
 * Shows the outcome of paying for one or more orders and picks the success or failure layout from
 * the intent's isSuccess extra. initView closes PayOrderActivity, then wires the two
 * PaySuccessView buttons to routes that depend on the outcome and on the comma-separated ids. Only
 * the success branch requests recommended goods, and the callback hands the first category's items
 * to showThemeGoods, which sets a click-through adapter on the recycler. The two navigation
 * helpers post an EventBus event tagged toMainActivity and open MAIN 100 ms later.
 */
package com.solmerel.ui.order

import android.app.Activity
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solmerel.R
import com.solmerel.base.BaseActivity
import com.solmerel.beans.TaobaoGoodsBean
import com.solmerel.beans.ThemeCatBean
import com.solmerel.helper.AppManager
import com.solmerel.helper.observer.event.DefaultEvent
import com.solmerel.http.HttpUtil
import com.solmerel.http.LoadingJsonCallback
import com.solmerel.http.ResponseDataBean
import com.solmerel.router.MyRouter
import com.solmerel.ui.goods.GoodsItemLinearAdapter
import com.solmerel.utils.kotlin.showToast
import com.solmerel.views.PaySuccessView

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_pay_success.*

import org.simple.eventbus.EventBus

@Route(path = "/order/paysuccess")
class PaySuccessActivity : BaseActivity() {
    
    
    /** 订单id 多个用逗号分割  */
    var ids = ""
    
    override fun initContentView() {
        setContentView(R.layout.activity_pay_success)
        initTitlebar()
    }
    
    override fun initView() {
        val isSuccess = intent.getBooleanExtra("isSuccess", false)
        // ids is read again inside every button listener, so it must be set here before any click
        // can happen.
        ids = intent.getStringExtra("ids")
        
        // Closes the paying screen through AppManager, and any exception from that call is
        // ignored.
        try {
            AppManager.getAppManager().finishActivity(PayOrderActivity::class.java)
        } catch (e: Exception) {
            
        }
        
        if (isSuccess) {//支付成功
            tv_title.text = "支付成功"
            ev_empty.setEmptyType(PaySuccessView.empty_pay_success)
            ev_empty.setOnBtn1ClickListener(View.OnClickListener {
                goHomePage()
                finish()
            })
            ev_empty.setOnBtn2ClickListener(View.OnClickListener {
                //分割符号后 是多个订单, 则去个人中心,否则去订单详情
                if (ids.contains(",")) {
                    goMineCenter()
                } else {
                    // For example, "123" opens that order's detail, while "123,456" goes to the
                    // mine tab.
                    MyRouter.ORDER_DETAIL(ids)
                }
                finish()
            })
            
            
            //------推荐商品------
            recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            // Recommendations load only on success, so the failure branch leaves the recycler
            // without an adapter.
            getRecommendGoods(0, false)
            
        } else {///支付失败
            tv_title.text = "支付失败"
            ev_empty.setEmptyType(PaySuccessView.empty_pay_fail)
            ev_empty.setOnBtn1ClickListener(View.OnClickListener {
                // On failure, button 1 reopens payment for the same ids string and button 2 goes
                // to the mine tab.
                MyRouter.ORDER_PAY(ids)
                finish()
            })
            ev_empty.setOnBtn2ClickListener(View.OnClickListener {
                goMineCenter()
                finish()
            })
        }
        
    }
    
    //跳转到 "我的" 模块
    private fun goMineCenter() {
        // The event carries the target tab. MAIN is opened 100 ms later through a Handler on the
        // calling thread's looper.
        EventBus.getDefault().post(DefaultEvent.main_position_mine, "toMainActivity")
        Handler().postDelayed(Runnable {
            MyRouter.MAIN()
        }, 100)
    }
    
    //跳转到 "首页" 模块
    private fun goHomePage() {
        // Same sequence as goMineCenter, but the event names the home tab.
        EventBus.getDefault().post(DefaultEvent.main_position_home, "toMainActivity")
        Handler().postDelayed(Runnable {
            MyRouter.MAIN()
        }, 100)
    }
    
    /**
     * 猜你喜欢
     */
    private fun getRecommendGoods(page: Int, isShowLoading: Boolean) {
        // The request always uses category 0 and search_taobao "n". The page argument is not sent;
        // it is only passed on to showThemeGoods.
        val params = HashMap<String, String>()
        params.put("cat_id", "0")
        params.put("search_taobao", "n")
        HttpUtil.doNeedSafeRequest("/api/goods/recommend", params)
                .execute(object : LoadingJsonCallback<ResponseDataBean<ArrayList<ThemeCatBean>>>(this) {
                    
                    override fun onError(code: Int, msg: String) {
                        // On error only the server message is toasted, and the recycler keeps no
                        // adapter.
                        showToast(this@PaySuccessActivity, msg)
                    }
                    
                    override fun onSuccessConverted(dataBean: ResponseDataBean<ArrayList<ThemeCatBean>>) {
                        showThemeGoods(page, dataBean.data)
                    }
                    
                })
    }
    
    
    fun showThemeGoods(page: Int, catBeans: ArrayList<ThemeCatBean>?) {
        // Only the first category's goods_items are listed. A null or empty list passes null
        // to the adapter.
        val adapter = GoodsItemLinearAdapter(this, catBeans?.getOrNull(0)?.goods_items)
        // A click opens goods detail with the item's id, the bean itself and its goods_type, and
        // only when mContext is an Activity.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as TaobaoGoodsBean?
            if (mContext is Activity) {
                val activity = mContext as Activity
                if (item == null) throw NullPointerException()
                MyRouter.GOODS_DETAIL(activity, item.id, item, item.goods_type)
            }
        }
        // Each call installs a new adapter instead of appending to an existing one.
        recycler.adapter = adapter
    }
}
