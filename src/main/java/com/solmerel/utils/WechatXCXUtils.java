package com.solmerel.utils;

import android.content.Context;
import android.text.TextUtils;

import com.solmerel.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens a WeChat mini program page through the WeChat open SDK. The app id and the default mini
 * program come from the settings in res/values/utils.xml.
 */
public class WechatXCXUtils {

    public static void startWechatXcx(Context context, String path) {
        startWechatXcx(context, path, null);
    }

    /**
     * @param path       page path inside the mini program
     * @param originalId the mini program's original id (gh_...); empty means the default one
     */
    public static void startWechatXcx(Context context, String path, String originalId) {
        String appId = context.getString(R.string.wechat_app_id);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!api.isWXAppInstalled()) {
            ToastUtil.show("没有安装微信");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = TextUtils.isEmpty(originalId)
                ? context.getString(R.string.wechat_xcx_original_id) : originalId;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        if (!api.sendReq(req)) {
            ToastUtil.show("打开小程序失败");
        }
    }
}
