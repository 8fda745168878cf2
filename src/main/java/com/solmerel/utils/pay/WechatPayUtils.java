/*
 * Starts a WeChat app payment from a server-issued order and maps the SDK's later response onto an
 * OnPayResultListener. wxPay registers the app id, checks that WeChat is installed, and sends a
 * PayReq built from the order fields. wxpayResult takes the BaseResp delivered afterwards and
 * picks the matching callback.
 */
package com.solmerel.utils.pay;

import android.app.Activity;

import com.solmerel.beans.PayOrderBean;
import com.solmerel.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatPayUtils {

    //微信支付

    public static void wxPay(PayOrderBean.AppWechatBean payinfo, Activity context) {
        String appID = "WECHAT_APP_ID";
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, appID, false);
        wxapi.registerApp(appID);
        boolean installFlag = wxapi.isWXAppInstalled();
        if (installFlag) {
            boolean success = doWxpay(wxapi, payinfo);
            if (!success) {
                ToastUtil.show("异常，拉取支付失败");
            }
        } else {
            ToastUtil.show("没有安装微信");
        }
    }

    public static void wxpayResult(BaseResp resp, OnPayResultListener onPayResultListener) {
        // 0 means success, -1 a general error whose errStr goes to fail, and -2 a user cancel; any
        // other code triggers no callback.
        if (resp.errCode == 0) {
            onPayResultListener.success();
        } else if (resp.errCode == -1) {
            onPayResultListener.fail(resp.errStr);
        } else if (resp.errCode == -2) {
            onPayResultListener.cancel();
        }
    }


    private static boolean doWxpay(IWXAPI wxapi, PayOrderBean.AppWechatBean entity) {
        try {
            PayReq request = new PayReq();
            request.appId = entity.appid;
            request.partnerId = entity.partnerid;
            request.prepayId = entity.prepayid;
            request.packageValue = entity.packageX;
            request.nonceStr = entity.noncestr;
            request.timeStamp = entity.timestamp;
            request.sign = entity.sign;
            // sendReq only reports whether the request was dispatched, not whether payment
            // succeeded; an exception while building or sending also returns false, so wxPay shows
            // its failure toast.
            return wxapi.sendReq(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
