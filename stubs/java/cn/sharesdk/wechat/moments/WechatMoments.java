// Stand-in for ShareSDK's WeChat moments platform (cn.sharesdk.wechat.moments.WechatMoments): only its name, which the app passes to
// ShareSDK.getPlatform and OnekeyShare.setPlatform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
