/*
 * Puts the app's screen navigation behind static methods. Most of them build an ARouter postcard
 * for a path from RouterUrl, attach the caller's arguments as extras under fixed string keys, and
 * navigate. Those keys are the contract with the receiving pages, so a key renamed on only one
 * side silently breaks the hand-off. Goods-detail navigation branches on a goods type. Some types
 * open the in-app detail page. Others first convert the item's link through SysInterfaceUtils,
 * then open it in the Taobao client or the in-app web page. gotoNativeTaoBao and toMarket carry
 * out that last step, falling back to the app market when the client is missing.
 */
package com.solmerel.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.solmerel.beans.CommentGoodsBean;
import com.solmerel.beans.GoodsDetailBean;
import com.solmerel.beans.TaoBaoLinkBean;
import com.solmerel.beans.TaobaoGoodsBean;
import com.solmerel.helper.SessionBean;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.ui.main.DemoTradeCallback;
import com.solmerel.ui.main.friends.FriendsBean;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.WareUtils;
import com.galvero.baseproject.beans.ProvinceModelBean;
import com.galvero.baseproject.utils.StringUtil;
import com.galvero.baseproject.utils.TencentAppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state; every method is static and shares only the router field below.
 */
public class MyRouter {
    /**
     * Captured once when the class initializes, and ARouter.getInstance throws until ARouter.init
     * has run, so no member of this class may be touched before the router is initialized.
     */
    private static ARouter mRouter = ARouter.getInstance();
    /**
     * Extra key shared by SYS_DOC and WEB_V2, and WEB_V2 also derives its title key from it.
     */
    public static final String KEY_DOC_KEY = "agreement_key";
    /**
     * Request code that chooseArea uses to start the picker for a result; the calling activity
     * must compare against this value in onActivityResult to pick up the answer.
     */
    public static final int REQUEST_CHOOSE_AREA = 10001;


    public static void MAIN() {
        // navigation() without a context makes ARouter launch from the context it was initialized
        // with, adding FLAG_ACTIVITY_NEW_TASK when that context is not an activity.
        mRouter.build(RouterUrl.MAIN).navigation();
    }

    /**
     * The type string goes through unchanged under KEY_DOC_KEY; mapping it to a document is left
     * to the target page.
     */
    public static void SYS_DOC(String type) {
        mRouter.build(RouterUrl.SYS_DOC)
                .withString(KEY_DOC_KEY, type)
                .navigation();
    }

    /**
     * Routes by a literal path rather than a RouterUrl constant. The URL goes under KEY_DOC_KEY
     * and the title under that key plus "_title", that is "agreement_key" and
     * "agreement_key_title".
     */
    public static void WEB_V2(String url,String title) {
        mRouter.build("/app/webv2")
                .withString(KEY_DOC_KEY, url)
                .withString(KEY_DOC_KEY+"_title", title)
                .navigation();
    }


    /**
     * The flag reaches the page as extra "login"; the no-argument overload below always passes
     * true.
     */
    public static void LOGIN(boolean login) {
        mRouter.build(RouterUrl.LOGIN)
                .withBoolean("login", login)
                .navigation();
    }

    public static void LOGIN() {
        LOGIN(true);
    }

    /**
     * Forwards open type, open id and nickname under "opentype", "openid" and "nickname";
     * LOGIN_BIND_STEP_FIRST2 sends the same three keys to its own route.
     */
    public static void LOGIN_BIND_STEP_FIRST(String openType, String openid, String nickname) {
        mRouter.build(RouterUrl.LOGIN_BIND_STEP_FIRST)
                .withString("opentype", openType)
                .withString("openid", openid)
                .withString("nickname", nickname)
                .navigation();
    }

    /**
     * 绑定账号第一步
     *
     * @param openType
     * @param openid
     * @param nickname
     */
    public static void LOGIN_BIND_STEP_FIRST2(String openType, String openid, String nickname) {
        // Only the route constant differs from LOGIN_BIND_STEP_FIRST, so both target pages must
        // read the same three keys.
        mRouter.build(RouterUrl.LOGIN_BIND_STEP_FIRST2)
                .withString("opentype", openType)
                .withString("openid", openid)
                .withString("nickname", nickname)
                .navigation();
    }

    /**
     * LOGIN_BIND_STEP_OLD and LOGIN_BIND_STEP_NEW send identical extras, including "phone", and
     * differ only in route.
     */
    public static void LOGIN_BIND_STEP_OLD(String openType, String openid, String phone, String nickname) {
        mRouter.build(RouterUrl.LOGIN_BIND_STEP_OLD)
                .withString("opentype", openType)
                .withString("openid", openid)
                .withString("phone", phone)
                .withString("nickname", nickname)
                .navigation();
    }

    public static void LOGIN_BIND_STEP_NEW(String openType, String openid, String phone, String nickname) {
        mRouter.build(RouterUrl.LOGIN_BIND_STEP_NEW)
                .withString("opentype", openType)
                .withString("openid", openid)
                .withString("phone", phone)
                .withString("nickname", nickname)
                .navigation();
    }

    public static void LOGIN_FORGET() {
        mRouter.build(RouterUrl.LOGIN_FORGET).navigation();
    }

    public static void LOGIN_REGISTER(String shareCode) {
        mRouter
                .build(RouterUrl.LOGIN_REGISTER)
                .withString("shareCode", shareCode)
                .navigation();
    }

    /**
     * Both ints are forwarded unchecked under their own names.
     */
    public static void ORDER_MY_LIST(int position, int source_type) {
        mRouter.build(RouterUrl.ORDER_MY_LIST)
                .withInt("position", position)
                .withInt("source_type", source_type)
                .navigation();
    }

    public static void ORDER_SHARE_LIST(int position) {
        mRouter.build(RouterUrl.ORDER_SHARE_LIST)
                .withInt("position", position)
                .navigation();
    }

    /**
     * Starts the picker for a result with REQUEST_CHOOSE_AREA, so the given activity receives the
     * answer in onActivityResult. The province list travels as a Serializable extra, and p, c and
     * a as int extras of the same names. ARouter.getInstance here returns the same singleton held
     * in mRouter.
     */
    public static void chooseArea(ArrayList<ProvinceModelBean> provinces, Activity activity, int p, int c, int a) {
        ARouter.getInstance()
                .build(RouterUrl.CHOOSE_AREA)
                .withSerializable("provinces", provinces)
                .withInt("p", p)
                .withInt("c", c)
                .withInt("a", a)
                .navigation(activity, REQUEST_CHOOSE_AREA);
    }

    public static void delUser() {
        mRouter.build(RouterUrl.DEL_USER).navigation();
    }

    /**
     * Sends an "id" extra but no "isJd" extra, unlike the (boolean, boolean) overload.
     */
    public static void MINE_ADDRESS(boolean isSelect, String id) {
        mRouter.build(RouterUrl.MINE_ADDRESS)
                .withBoolean("isSelect", isSelect)
                .withString("id", id)
                .navigation();
    }

    /**
     * The literal false matches the boolean parameter, not the String one, so this delegates to
     * the isJd overload: isJd is false and no id is sent.
     */
    public static void MINE_ADDRESS(boolean isSelect) {
        MINE_ADDRESS(isSelect, false);
    }

    public static void MINE_ADDRESS(boolean isSelect, boolean isJd) {
        mRouter.build(RouterUrl.MINE_ADDRESS)
                .withBoolean("isSelect", isSelect)
                .withBoolean("isJd", isJd)
                .navigation();
    }

    /**
     * Stores the goods type under "type", while the four-argument overload stores it under
     * "goods_type"; the web page sees different keys depending on which overload was called.
     */
    public static void WEB(String url, String goodsType) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("type", goodsType);
        mRouter.build(RouterUrl.WEB)
                .with(bundle)
                .navigation();
    }

    /**
     * Also carries the converted link data and the goods bean as Serializable extras; GOODS_DETAIL
     * calls this when the bean has a mini link.
     */
    public static void WEB(String url, String goodsType,TaoBaoLinkBean taoBaoLinkBean,TaobaoGoodsBean taobaoGoodsBean) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("goods_type", goodsType);
        bundle.putSerializable("taoBaoLinkBean", taoBaoLinkBean);
        bundle.putSerializable("taobaoGoodsBean", taobaoGoodsBean);
        mRouter.build(RouterUrl.WEB)
                .with(bundle)
                .navigation();
    }

    /**
     * Same url and bean extras as the four-argument WEB, but without a goods type, sent to the
     * share web route.
     */
    public static void WEB_SHARE(String url,TaoBaoLinkBean taoBaoLinkBean,TaobaoGoodsBean taobaoGoodsBean) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putSerializable("taoBaoLinkBean", taoBaoLinkBean);
        bundle.putSerializable("taobaoGoodsBean", taobaoGoodsBean);
        mRouter.build(RouterUrl.WEB_SHARE)
                .with(bundle)
                .navigation();
    }

    public static void AFTER_DETAIL(String id) {
        mRouter.build(RouterUrl.AFTER_DETAIL)
                .withString("id", id)
                .navigation();
    }

    public static void ORDER_DETAIL(String id) {
        mRouter.build(RouterUrl.ORDER_DETAIL)
                .withString("id", id)
                .navigation();
    }

    public static void SETTING() {
        mRouter.build(RouterUrl.SETTING).navigation();
    }


    public static void MeiQ() {
        mRouter.build(RouterUrl.ME_MEIQ).navigation();
    }


    public static void SETTING_USER_INFO() {
        mRouter.build(RouterUrl.SETTING_USER_INFO).navigation();
    }

    public static void SETTING_UPDATE_PWD() {
        mRouter.build(RouterUrl.SETTING_UPDATE_PWD).navigation();
    }

    public static void SETTING_UPDATE_PWD_NEW() {
        mRouter.build(RouterUrl.SETTING_UPDATE_PWD_NEW).navigation();
    }

    public static void SETTING_UPDATE_PHONE() {
        mRouter.build(RouterUrl.SETTING_UPDATE_PHONE).navigation();
    }

    public static void SETTING_ABOUT() {
        mRouter.build(RouterUrl.SETTING_ABOUT).navigation();
    }

    public static void SETTING_NICKNAME() {
        mRouter.build(RouterUrl.SETTING_NICKNAME).navigation();
    }

    /**
     * Forwards the flag under "isSearchTaoBao", the same key TYPE_LIST sends.
     */
    public static void GOODS_SEARCH( boolean isSearchTaoBao) {
        mRouter.build(RouterUrl.GOODS_SEARCH)
                .withBoolean("isSearchTaoBao",isSearchTaoBao)
                .navigation();
    }

    /**
     * The id travels as "category_id" and the name as "search_filter".
     */
    public static void TYPE_LIST(String id, String name,boolean isSearchTaoBao) {
        mRouter.build(RouterUrl.TYPE)
                .withString("category_id", id)
                .withString("search_filter",name)
                .withBoolean("isSearchTaoBao",isSearchTaoBao)
                .navigation();
    }

    /**
     * Same as the three-argument overload plus "is_recommend"; when the shorter overload is used,
     * that extra is absent.
     */
    public static void TYPE_LIST(String id, String name,boolean isSearchTaoBao,String is_recommend) {
        mRouter.build(RouterUrl.TYPE)
                .withString("category_id", id)
                .withString("search_filter",name)
                .withBoolean("isSearchTaoBao",isSearchTaoBao)
                .withString("is_recommend",is_recommend)
                .navigation();
    }

    public static void USER_PURSE() {
        mRouter.build(RouterUrl.USER_PURSE).navigation();
    }

    public static void BIND_ALIPAY() {
        mRouter.build(RouterUrl.BIND_ALIPAY).navigation();
    }

    public static void ACCOUNT_DETAIL(String id) {
        mRouter.build(RouterUrl.ACCOUNT_DETAIL)
                .withString("id", id)
                .navigation();
    }

    public static void EXTRACT_CASH() {
        mRouter.build(RouterUrl.EXTRACT_CASH).navigation();
    }

    public static void EXTRACT_EXAMINE(String type, String label) {
        mRouter.build(RouterUrl.EXTRACT_EXAMINE)
                .withString("type", type)
                .withString("label", label)
                .navigation();
    }

    public static void TIME_FILTER() {
        mRouter.build(RouterUrl.TIME_FILTER).navigation();
    }

    public static void MSG_CENTER() {
        mRouter.build(RouterUrl.MSG_CENTER).navigation();
    }

    public static void MSG_DETAIL(String id) {
        mRouter.build(RouterUrl.MSG_DETAIL)
                .withString("id", id)
                .navigation();
    }

    /**
     * The mid argument is sent under "type" and the title under "name".
     */
    public static void MSG_LIST(String mid, String title) {
        mRouter.build(RouterUrl.MSG_LIST)
                .withString("type", mid)
                .withString("name", title)
                .navigation();
    }

    /**
     * Sends an "id" extra; the no-argument overload below sends none, so the page must cope with a
     * missing id.
     */
    public static void INVOICE_ADD(String id) {
        mRouter.build(RouterUrl.INVOICE_ADD)
                .withString("id", id)
                .navigation();
    }

    public static void INVOICE_ADD() {
        mRouter.build(RouterUrl.INVOICE_ADD).navigation();
    }

    public static void INVOICE_LIST(boolean isSelect) {
        mRouter.build(RouterUrl.INVOICE_LIST)
                .withBoolean("isSelect", isSelect)
                .navigation();
    }

    /**
     * The String id is attached with withSerializable, so it lands in the bundle as a Serializable
     * under "order_id".
     */
    public static void ORDER_COMMENT_GOODS_LIST(String id) {
        mRouter.build(RouterUrl.ORDER_COMMENT_GOODS_LIST)
                .withSerializable("order_id", id)
                .navigation();
    }

    public static void ORDER_GOODS_COMMENT(CommentGoodsBean goodsBean) {
        mRouter.build(RouterUrl.ORDER_GOODS_COMMENT)
                .withSerializable("goodsBean", goodsBean)
                .navigation();
    }

    public static void ORDER_PAY(String id) {
        mRouter.build(RouterUrl.ORDER_PAY)
                .withString("id", id)
                .navigation();
    }

    public static void AFTER_REFUND_MONEY(String id) {
        mRouter.build(RouterUrl.AFTER_REFUND_MONEY)
                .withString("id", id)
                .navigation();
    }

    public static void AFTER_REFUND_GOODS(String id) {
        mRouter.build(RouterUrl.AFTER_REFUND_GOODS)
                .withString("id", id)
                .navigation();
    }

    public static void AFTER_SEND_GOODS(String id) {
        mRouter.build(RouterUrl.AFTER_SEND_GOODS)
                .withString("id", id)
                .navigation();
    }

    /**
     * The parameter is sent under "order_goods_id".
     */
    public static void ORDER_FLOW(String order_good_id) {
        mRouter.build(RouterUrl.ORDER_FLOW)
                .withString("order_goods_id", order_good_id)
                .navigation();
    }

    /**
     * 商品详情跳转
     *
     * @param goods_id
     * @param bean
     * @param goodsType
     */
    public static void GOODS_DETAIL(Activity activity, String goods_id, TaobaoGoodsBean bean, String goodsType) {
        // An empty goods type always opens the in-app detail page by id.
        if (StringUtil.isEmpty(goodsType)) {
            mRouter.build(RouterUrl.GOODS_DETAIL)
                    .withString("id", goods_id)
                    .navigation();
        } else {
            // Types "3" and "1" go through link conversion; "2", "0" and any other value fall to
            // the in-app detail page.
            switch (goodsType) {
                case "3":
                case "1":
                    // The bean supplies goods_no, img, name and link for the conversion, so a null
                    // bean ends the call with no feedback.
                    if (bean == null) {
                        return;
                    }
                    // The request is asynchronous: this method returns before the callback decides
                    // where to go, and the callback uses the captured activity, bean and
                    // goodsType.
                    SysInterfaceUtils.requestConvertTaoBao(activity, bean.goods_no, bean.img, bean.name, bean.link, new SysInterfaceUtils.CallBack<TaoBaoLinkBean>() {
                        @Override
                        public void success(TaoBaoLinkBean data) {
                            if (data != null) {
                                // An empty mini_tblink opens the converted link in the Taobao
                                // client. Otherwise the mini link loads in the in-app web page
                                // together with the converted data and the bean.
                                if (TextUtils.isEmpty(bean.mini_tblink)) {//为""走网页连接
                                    gotoNativeTaoBao(data.link ,activity);
                                } else {
                                    WEB(bean.mini_tblink, goodsType,data,bean);
                                }
                            } else {
                                // A successful response without data is treated as a failed
                                // conversion.
                                ToastUtil.show("商品转链失败");
                            }
                        }

                        @Override
                        public void error(int code, String msg) {
                            // Any request error shows a generic load-failure toast; code and msg
                            // are not used.
                            ToastUtil.show("获取数据失败");
                        }
                    });
                    // Without this break, the conversion case would fall through and also open the
                    // detail page.
                    break;
                case "2":
                case "0":
                default:
                    mRouter.build(RouterUrl.GOODS_DETAIL)
                            .withString("id", goods_id)
                            .navigation();
                    break;
            }
        }


    }

    /**
     * 商品详情跳转
     *
     * @param goods_id
     * @param bean
     * @param goodsType
     */
    public static void GOODS_DETAIL(String goods_id, FriendsBean.GoodsBean bean, String goodsType,Activity activity) {
        // An empty type opens the in-app detail page by id, as in the Activity overload.
        if (StringUtil.isEmpty(goodsType)) {
            mRouter.build(RouterUrl.GOODS_DETAIL)
                    .withString("id", goods_id)
                    .navigation();
        } else {
            switch (goodsType) {
                case "3":
                case "1":
                    // Unlike the other overload, this path needs both an app session and a
                    // logged-in trade SDK session before it converts.
                    SessionBean sessionBean = SessionBean.getCurrentUser();
                    if (sessionBean == null) {
                        // With no current user, only the login page opens; no conversion is
                        // attempted.
                        LOGIN();
                    } else {
                        AlibcLogin aLibcLogin = AlibcLogin.getInstance();
                        boolean isLogin = aLibcLogin.isLogin();//是否登录

                        // When the SDK session is not logged in, WareUtils.bindTaobao starts and
                        // the method returns, so the conversion is not retried here.
                        if (!isLogin) {
                            WareUtils.bindTaobao(null,null);
                            return;
                        }

                        // Passes null in place of an activity and reads bean fields directly, so
                        // bean must be non-null on this path.
                        SysInterfaceUtils.requestConvertTaoBao(null, bean.goods_no, bean.img, bean.name, bean.link, new SysInterfaceUtils.CallBack<TaoBaoLinkBean>() {
                            @Override
                            public void success(TaoBaoLinkBean data) {
                                if (data != null) {
                                    // Opens the converted link in the client only when mini_tblink
                                    // is empty.
                                    if (TextUtils.isEmpty(bean.mini_tblink)) {//为""走网页连接
                                        gotoNativeTaoBao(data.link, activity);
                                    }
                                } else {
                                    ToastUtil.show("商品转链失败");
                                }
                            }

                            @Override
                            public void error(int code, String msg) {
                                ToastUtil.show("获取数据失败");
                            }
                        });

                    }
                    break;
                case "2":
                case "0":
                default:
                    mRouter.build(RouterUrl.GOODS_DETAIL)
                            .withString("id", goods_id)
                            .navigation();
                    break;
            }
        }


    }

    public static void gotoNativeTaoBao(String data,Activity activity) {
        // The checks run in order: a missing client sends the user to the market listing before
        // the link is looked at; only then does a null or empty link show the conversion-failure
        // toast.
        if (!TencentAppUtil.isTaobaoClientAvailable(activity)) {
            toMarket(activity, "com.taobao.taobao", null);
            return;
        }
        if (data == null || "".equals(data)) {
            ToastUtil.show("商品转链失败");
            return;
        }

        // Passed to openByUrl as an empty map rather than null.
        Map<String, String> trackParams = new HashMap<>();

        AlibcShowParams showParams = new AlibcShowParams();
        // The native open type with client type "taobao" asks the SDK to launch the client.
        showParams.setOpenType(OpenType.Native);
        showParams.setClientType("taobao");
        showParams.setBackUrl("alisdk://");  // 从百川跳转外部应用时，返回到百川的title的backUrl
        // If the native launch fails, this fail mode sends the URL to a browser instead.
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpBROWER);
        /**
         * show商详页面
         */
        AlibcTrade.openByUrl(activity, "", data,
                null,
                null,
                null,
                showParams,
                null,
                trackParams,
                new DemoTradeCallback());
    }

    public static boolean toMarket(Context context, String appPkg, String marketPkg) {
        Uri uri = Uri.parse("market://details?id=" + appPkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Needed because context may not be an activity, and Android refuses to start an activity
        // from such a context without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null marketPkg keeps the intent implicit so any installed store can handle it; a
        // non-null one pins it to that package.
        if (marketPkg != null) {
            intent.setPackage(marketPkg);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * ids is passed as one string in whatever format the caller built.
     */
    public static void ORDER_PAY_SUCCESS(boolean isSuccess, String ids) {
        mRouter.build(RouterUrl.ORDER_PAY_SUCCESS)
                .withBoolean("isSuccess", isSuccess)
                .withString("ids", ids)
                .navigation();
    }

    /**
     * The parameter is sent as "cart_ids"; the no-argument overload below sends no cart extra.
     */
    public static void WRITE_ORDER(String id) {
        mRouter.build(RouterUrl.WRITE_ORDER)
                .withString("cart_ids", id)
                .navigation();
    }

    public static void WRITE_ORDER() {
        mRouter.build(RouterUrl.WRITE_ORDER).navigation();
    }

    /**
     * The whole goods bean travels as a Serializable extra together with the int type.
     */
    public static void SELECT_SPEC(GoodsDetailBean goodsBean, int type) {
        mRouter.build(RouterUrl.SELECT_SPEC)
                .withSerializable("goodsBean", goodsBean)
                .withInt("type", type)
                .navigation();
    }

    /**
     * The id is sent as "cat_id".
     */
    public static void CENTER_COUPON(String id) {
        mRouter.build(RouterUrl.CENTER_COUPON)
                .withString("cat_id", id)
                .navigation();
    }

    public static void CENTER_MY_COUPON_LIST() {
        mRouter.build(RouterUrl.CENTER_MY_COUPON_LIST).navigation();
    }

    /**
     * The id is sent as "group_id".
     */
    public static void CENTER_THEMATIC(String id) {
        mRouter.build(RouterUrl.CENTER_THEMATIC)
                .withString("group_id", id)
                .navigation();
    }

    public static void APPLY_ENTER() {
        mRouter.build(RouterUrl.APPLY_ENTER).navigation();
    }

    public static void INVITE_FRIEND() {
        mRouter.build(RouterUrl.INVITE_FRIEND).navigation();
    }

    public static void STORE_INFO() {
        mRouter.build(RouterUrl.STORE_INFO).navigation();
    }

    public static void STORE_ADMISSIONS() {
        mRouter.build(RouterUrl.STORE_ADMISSIONS).navigation();
    }

    public static void MEMBER_STATICS() {
        mRouter.build(RouterUrl.MEMBER_STATICS).navigation();
    }

    /**
     * The mid argument is sent under "type".
     */
    public static void USER_HELP(String mid) {
        mRouter.build(RouterUrl.USER_HELP)
                .withString("type", mid)
                .navigation();
    }

    /**
     * Routes to SETTING_ACCUPDATE.
     */
    public static void ACCOUT_UPDATE() {
        mRouter.build(RouterUrl.SETTING_ACCUPDATE).navigation();
    }

    /**
     * The key is "qrcodeString" here but "qrcode" in SHARE_QRCODE.
     */
    public static void SHOW_QRCODE_STRING(String qrcodestring) {
        mRouter.build(RouterUrl.SHOW_QRCODE_STRING).withString("qrcodeString", qrcodestring).navigation();
    }

    public static void SHARE_QRCODE(String qrcodestring) {
        mRouter.build(RouterUrl.SHARE_QRCODE).withString("qrcode", qrcodestring).navigation();
    }

    public static void REBACK_LIST(String status) {
        mRouter.build(RouterUrl.REBACK_LIST).withString("status", status).navigation();
    }

    /**
     * The one-argument overload omits the "filter" extra entirely.
     */
    public static void REBACK_LIST(String status, String filter) {
        mRouter.build(RouterUrl.REBACK_LIST).withString("status", status).withString("filter", filter).navigation();
    }

}
