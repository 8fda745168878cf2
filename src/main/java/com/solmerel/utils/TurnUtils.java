/*
 * Turns a link string from the app's content into a screen navigation through MyRouter, returning
 * whether the string was recognised and handled. appTurnTo and appTurnToRecommend take the first
 * pass. They open plain http(s) links in the web screen, or the login/register screen when the
 * link carries the share-code marker, and hand anything else to webTurnTo or webTurnToRecommend.
 * Those two match the custom scheme prefixes declared here, and order and function links first
 * require a logged-in session from SessionBean. turnSpread routes menu entries by their display
 * label.
 */
package com.solmerel.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.solmerel.helper.SessionBean;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.main.DemoTradeCallback;
import com.galvero.baseproject.utils.CRequest;

import java.util.HashMap;
import java.util.Map;

public class TurnUtils {
    //http
    public static final String http_prefix = "http://";
    public static final String https_prefix = "https://";
    /**
     * Marker searched for anywhere in an http(s) link; its presence makes the link an invite, and
     * the same string is the key used to read the code back from the parsed URL.
     */
    public static final String http_sharecode = "_sharecode";
    //自有商品,
    public static final String turn_goods = "goods://";
    //自有分类
    public static final String turn_category = "category://";
    //自有订单
    public static final String turn_order = "order://";
    //自有文章
    public static final String turn_article = "article://";

    //自有:专题
    public static final String turn_thematic = "group://";
    //自有:优惠券
    public static final String turn_coupon_center = "coupon://";

    //自有个人中心功能
    public static final String turn_function = "function://";

    //特殊:钱包
    public static final String function_wallet = "wallet";
    //特殊:自营订单
    public static final String function_selforder = "selforder";
    //特殊:苏宁订单
    public static final String function_sunningorder = "sunningorder";
    //特殊:分享订单
    public static final String function_shareorder = "shareorder";
    //特殊:淘宝订单
    public static final String function_taobaoorder = "taobaoorder";


    //淘宝商品
    public static final String turn_goods_taobao = "taobao://";


    //app根据字符串跳转界面
    public static boolean appTurnTo(Activity activity, String urlStr, String title) {

        // Null or empty input is reported as not handled before any prefix test, which also keeps
        // startsWith from throwing on null.
        if (TextUtils.isEmpty(urlStr))
            return false;

        if (urlStr.startsWith("minipro")) {
            urlStr = urlStr.replace("minipro://","");
            WechatXCXUtils.startWechatXcx(activity,urlStr);
            return true;
        }
        if (urlStr.startsWith(http_prefix) || urlStr.startsWith(https_prefix)) {//邀请链接
            // A share-code link takes priority over web display: the code is read under the
            // "_sharecode" key from the map CRequest.URLRequest builds from the URL, and passed to
            // the login/register route.
            if (urlStr.contains(http_sharecode)) {
                HashMap args = CRequest.URLRequest(urlStr);
                String share_code = (String) args.get(http_sharecode);
                MyRouter.LOGIN_REGISTER(share_code);
                return true;
            } else {//web
                // Every other http(s) link opens in the in-app web screen with the given title, so
                // this method never returns false for such links.
                MyRouter.WEB(urlStr, title);
                return true;
            }
        }
        // Non-web strings fall through to the custom-scheme matcher, whose result becomes this
        // method's result.
        return webTurnTo(activity, urlStr);
    }


    //app根据字符串跳转界面
    public static boolean appTurnToRecommend(Activity activity, String urlStr, String title) {

        if (TextUtils.isEmpty(urlStr))
            return false;

        // Same web handling as appTurnTo, but there is no mini-program branch, so a "minipro"
        // string reaches webTurnToRecommend, matches no prefix there and returns false.
        if (urlStr.startsWith(http_prefix) || urlStr.startsWith(https_prefix)) {//邀请链接
            if (urlStr.contains(http_sharecode)) {
                HashMap args = CRequest.URLRequest(urlStr);
                String share_code = (String) args.get(http_sharecode);
                MyRouter.LOGIN_REGISTER(share_code);
                return true;
            } else {//web
                MyRouter.WEB(urlStr, title);
                return true;
            }
        }
        return webTurnToRecommend(activity, urlStr);
    }

    //根据字符串跳转界面
    public static boolean webTurnTo(Activity activity, String urlStr) {
        if (TextUtils.isEmpty(urlStr))
            return false;

        // Unlike the app* methods, a plain http(s) link without a share code is not opened here
        // and returns false; only invite links are handled.
        if (urlStr.startsWith(http_prefix) || urlStr.startsWith(https_prefix)) {//邀请链接
            if (urlStr.contains(http_sharecode)) {
                HashMap args = CRequest.URLRequest(urlStr);
                String share_code = (String) args.get(http_sharecode);
                MyRouter.LOGIN_REGISTER(share_code);
                return true;
            } else
                return false;
        }

        if (urlStr.startsWith(turn_goods)) {
            String goods_id = urlStr.replace(turn_goods, "");
            MyRouter.GOODS_DETAIL(null, goods_id, null, "");
            return true;
        } else if (urlStr.startsWith(turn_category)) {
            String cat_id = urlStr.replace(turn_category, "");
            MyRouter.TYPE_LIST(cat_id, "", false);
            return true;
        } else if (urlStr.startsWith(turn_order)) {
            String order_id = urlStr.replace(turn_order, "");
            // The order id is extracted before the login check but used only once a session
            // exists; without one the login screen opens and true is still returned, so the link
            // counts as handled.
            if (!SessionBean.isUserLogin()) {
                MyRouter.LOGIN();
                return true;
            }
            MyRouter.ORDER_DETAIL(order_id);
            return true;
        } else if (urlStr.startsWith(turn_article)) {
            String msg_id = urlStr.replace(turn_article, "");
            MyRouter.MSG_DETAIL(msg_id);
            return true;
        } else if (urlStr.startsWith(turn_thematic)) {
            String id = urlStr.replace(turn_thematic, "");
            MyRouter.CENTER_THEMATIC(id);
            return true;
        } else if (urlStr.startsWith(turn_coupon_center)) {
            String id = urlStr.replace(turn_coupon_center, "");
            MyRouter.CENTER_COUPON(id);
            return true;
        } else if (urlStr.startsWith(turn_function)) {
            String url = urlStr.replace(turn_function, "");

            // Every function link requires login, checked before the name is switched on, so even
            // an unknown name opens the login screen and returns true when logged out.
            if (!SessionBean.isUserLogin()) {
                MyRouter.LOGIN();
                return true;
            }

            switch (url) {
                case function_wallet:
                    MyRouter.USER_PURSE();
                    return true;
                case function_selforder:
                    MyRouter.ORDER_MY_LIST(0, 0);
                    return true;
                case function_shareorder:
                    MyRouter.ORDER_SHARE_LIST(0);
                    return true;
                case function_sunningorder:
                    // Shares the order-list route with selforder; only the second argument
                    // differs, 2 instead of 0.
                    MyRouter.ORDER_MY_LIST(0, 2);
                    return true;
                case function_taobaoorder:

                    // The trade page is opened from an Activity, so without one the link is
                    // reported as not handled.
                    if (activity == null)
                        return false;

                    AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Auto);
                    Map<String, String> trackParams = new HashMap<>();
                    // Opens the Alibaba trade SDK page with an empty URL and the "trade"
                    // identifier, new WebView clients, automatic open type and an empty tracking
                    // map; its outcome goes to DemoTradeCallback, not to this method's return
                    // value.
                    AlibcTrade.openByUrl(activity, "", "trade", null, new WebViewClient(), new WebChromeClient(), alibcShowParams, null, trackParams, new DemoTradeCallback());
                    return true;
                default:
                    return false;
            }
        }

        return false;
    }

    //根据字符串跳转界面
    public static boolean webTurnToRecommend(Activity activity, String urlStr) {
        if (TextUtils.isEmpty(urlStr))
            return false;

        if (urlStr.startsWith(http_prefix) || urlStr.startsWith(https_prefix)) {//邀请链接
            if (urlStr.contains(http_sharecode)) {
                HashMap args = CRequest.URLRequest(urlStr);
                String share_code = (String) args.get(http_sharecode);
                MyRouter.LOGIN_REGISTER(share_code);
                return true;
            } else
                return false;
        }

        if (urlStr.startsWith(turn_goods)) {
            String goods_id = urlStr.replace(turn_goods, "");
            MyRouter.GOODS_DETAIL(null, goods_id, null, "");
            return true;
        } else if (urlStr.startsWith(turn_category)) {
            String cat_id = urlStr.replace(turn_category, "");
            // Differs from webTurnTo by passing an extra "1" argument to the category list route.
            MyRouter.TYPE_LIST(cat_id, "", false,"1");
            return true;
        } else if (urlStr.startsWith(turn_order)) {
            String order_id = urlStr.replace(turn_order, "");
            if (!SessionBean.isUserLogin()) {
                MyRouter.LOGIN();
                return true;
            }
            MyRouter.ORDER_DETAIL(order_id);
            return true;
        } else if (urlStr.startsWith(turn_article)) {
            String msg_id = urlStr.replace(turn_article, "");
            MyRouter.MSG_DETAIL(msg_id);
            return true;
        } else if (urlStr.startsWith(turn_thematic)) {
            String id = urlStr.replace(turn_thematic, "");
            MyRouter.CENTER_THEMATIC(id);
            return true;
        } else if (urlStr.startsWith(turn_coupon_center)) {
            String id = urlStr.replace(turn_coupon_center, "");
            MyRouter.CENTER_COUPON(id);
            return true;
        } else if (urlStr.startsWith(turn_function)) {
            String url = urlStr.replace(turn_function, "");

            if (!SessionBean.isUserLogin()) {
                MyRouter.LOGIN();
                return true;
            }

            switch (url) {
                case function_wallet:
                    MyRouter.USER_PURSE();
                    return true;
                case function_selforder:
                    MyRouter.ORDER_MY_LIST(0, 0);
                    return true;
                case function_shareorder:
                    MyRouter.ORDER_SHARE_LIST(0);
                    return true;
                case function_sunningorder:
                    MyRouter.ORDER_MY_LIST(0, 2);
                    return true;
                case function_taobaoorder:

                    if (activity == null)
                        return false;

                    new AlibcShowParams(OpenType.Auto);
                    return true;
                default:
                    return false;
            }
        }

        return false;
    }


    /**
     * name is compared with equals, so it must not be null; an unrecognised label does nothing.
     */
    public static void turnSpread(String name) {
        // 这些入口需要先登录
        if ((name.equals("推广加盟") || name.equals("邀请好友") || name.equals("下级会员") || name.equals("门店信息") || name.equals("用户指南") || name.equals("返佣规则"))) {
            // The six labels in the group above are gated first: when logged out, the login screen
            // opens with a toast and the method stops before routing. Labels outside that group,
            // such as address management or my orders, route without a login check.
            if (!SessionBean.isUserLogin()) {
                MyRouter.LOGIN();
                ToastUtil.show("请先登录");
                return;
            }
        }
        if (name.equals("推广加盟")) {
            MyRouter.APPLY_ENTER();
        } else if (name.equals("邀请好友")) {
            MyRouter.INVITE_FRIEND();
        } else if (name.equals("用户指南")) {
            // The user guide and the commission rules share one help route, told apart by the
            // "help" or "back" key.
            MyRouter.USER_HELP("help");
        } else if (name.equals("返佣规则")) {
            MyRouter.USER_HELP("back");
        } else if (name.equals("下级会员")) {
            MyRouter.MEMBER_STATICS();
        } else if (name.equals("账号升级")) {
            MyRouter.ACCOUT_UPDATE();
        } else if (name.equals("淘宝切换")) {
            AlibcLogin alibcLogin = AlibcLogin.getInstance();
            alibcLogin.isLogin();
        } else if (name.equals("地址管理")) {
            MyRouter.MINE_ADDRESS(false);
        } else if (name.equals("门店信息")) {
            MyRouter.STORE_ADMISSIONS();
        } else if (name.equals("佣金明细")) {
            MyRouter.ORDER_SHARE_LIST(0);
        } else if (name.equals("我的订单")) {
            MyRouter.ORDER_MY_LIST(0, 0);
        }
    }
}
