/*
 * Screen that WeChat opens with a payment result. onCreate and onNewIntent hand the intent to the
 * WeChat SDK, which calls back onResp. onResp passes pay responses to WechatPayUtils.wxpayResult.
 * Success and failure open the pay result route with currentOrderId, and a cancel shows a toast.
 * The screen then finishes for every response.
 */
package com.solmerel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solmerel.R;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.pay.OnPayResultListener;
import com.solmerel.utils.pay.WechatPayUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with the result of a payment. The order being paid is the one
 * PayOrderActivity stored in currentOrderId; the result goes to the pay result screen.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static, so it holds whatever order id was set last in this process until someone changes it.
     */
    public static String currentOrderId = "";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app id resource is used when a WeChat request is started, so the SDK accepts
        // this result.
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new result rather than the one the
        // screen was created with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses other than payment results are not passed on, but the screen still finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WechatPayUtils.wxpayResult(resp, new OnPayResultListener() {
                @Override
                public void success() {
                    MyRouter.ORDER_PAY_SUCCESS(true, currentOrderId);
                }

                @Override
                public void fail(String msg) {
                    MyRouter.ORDER_PAY_SUCCESS(false, currentOrderId);
                }

                @Override
                public void cancel() {
                    ToastUtil.show("支付已取消");
                }
            });
        }
        // finish runs after every response, so this screen is never left showing.
        finish();
    }
}
