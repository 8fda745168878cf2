// Stand-in for ShareSDK's WeChat friends platform (cn.sharesdk.wechat.friends.Wechat): only its name, which the app passes to
// ShareSDK.getPlatform and OnekeyShare.setPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
