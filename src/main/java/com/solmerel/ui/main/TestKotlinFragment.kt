/*
 * Shows the tag string given to getIns in a text view and, when the fragment is lazily loaded,
 * sends a request through a loading callback that toasts any error message.
 */
package com.solmerel.ui.main

import android.support.v4.app.Fragment
import android.view.View

import com.solmerel.R
import com.solmerel.base.BaseFragment
import com.solmerel.beans.PicCodeBean
import com.solmerel.http.HttpUtil
import com.solmerel.http.LoadingJsonCallback
import com.solmerel.http.ResponseDataBean
import com.solmerel.utils.ToastUtil
import kotlinx.android.synthetic.main.test_layout.view.*

/**
 * Kotlin测试fragment
 */

class TestKotlinFragment : BaseFragment(){

    override fun initContentView(): Int {
        return R.layout.test_layout
    }

    override fun initView(contentView: View) {

        // mTag is filled by getIns right after construction, so it is set by the time the view is
        // built; a fragment made directly with the constructor keeps it null.
        contentView.tvKotlinTest.text = mTag
    }

    override fun lazyLoad() {
        super.lazyLoad()
        val params = HashMap<String, String>()
        params["id"]="12"

        // the request is sent with an empty parameter map
        HttpUtil.doRequest("", HashMap<String, String>())
            .tag(this).execute(object : LoadingJsonCallback<ResponseDataBean<PicCodeBean>>(activity){
                override fun onError(code: Int, msg: String) {
                    // On failure the message from the callback is shown as a toast.
                    ToastUtil.show(msg)
                }

                override fun onSuccessConverted(responseDataBean: ResponseDataBean<PicCodeBean>) {
                    val body = responseDataBean.data
                }

            })

    }

    private var mTag : String? = null

    companion object {
        @JvmStatic
        fun getIns(tag:String) : Fragment{
            val fragment = TestKotlinFragment()
            fragment.mTag = tag
            return fragment
        }
    }
}
