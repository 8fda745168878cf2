/*
 * Defines the path strings MyRouter passes to ARouter's build. Each one must equal the path
 * declared on the target page's route annotation, or navigation finds no destination. As interface
 * fields they are implicitly public static final constants. ARouter takes the first path segment
 * as the group, so "/login/1" belongs to group "login".
 */
package com.solmerel.router;

/**
 * 路由跳转的地址
 */
public interface RouterUrl {

    String MAIN = "/sys/main";

    String SYS_DOC = "/sys/doc";


    /**
     * Several paths end in the segment "1" (LOGIN, ORDER_MY_LIST, AFTER_DETAIL, WEB, GOODS_DETAIL
     * and others), and they stay distinct because their first segments differ.
     */
    String LOGIN = "/login/1";
    String LOGIN_BIND_STEP_FIRST = "/login/bindstepfirst";
    String LOGIN_BIND_STEP_FIRST2 = "/login/bindstepfirst2";
    String LOGIN_BIND_STEP_NEW = "/login/bindstepnew";
    String LOGIN_BIND_STEP_OLD = "/login/bindstepold";
    String LOGIN_REGISTER = "/login/register";
    String LOGIN_PHONE = "/login/phone";
    String LOGIN_EXTRA = "/login/extra";
    String LOGIN_FORGET = "/login/forget";

    String ORDER_MY_LIST = "/order/1";
    String ORDER_SHARE_LIST = "/order/share";
    String ORDER_DETAIL = "/order/detail";
    String ORDER_PAY = "/order/pay";
    String ORDER_COMMENT_GOODS_LIST = "/order/commentgoodslist";
    String ORDER_PAY_SUCCESS = "/order/paysuccess";
    String ORDER_FLOW = "/order/shipping";
    String ORDER_GOODS_COMMENT = "/order/comment";

    String AFTER_REFUND_GOODS = "/after/refundgoods";
    String AFTER_REFUND_MONEY = "/after/refundmoney";
    String AFTER_SEND_GOODS = "/after/sendgoods";

    String AFTER_DETAIL = "/after/1";

    String DEL_USER = "/user/deluser";
    String CHOOSE_AREA = "/user/area/choose";

    String MINE_ADDRESS = "/user/address";
    String ME_MEIQ = "/me/meiq";

    /**
     * WEB and WEB_SHARE fall into different groups, "web" and "mine", despite the shared prefix in
     * their names.
     */
    String WEB = "/web/1";
    String WEB_SHARE = "/mine/web_share";

    String SETTING = "/setting/1";

    String SETTING_USER_INFO = "/setting/userinfo";
    String SETTING_UPDATE_PWD = "/setting/updatepwd";
    String SETTING_UPDATE_PWD_NEW = "/setting/updatepwdnew";
    String SETTING_UPDATE_PHONE = "/setting/updatephone";
    String SETTING_ABOUT = "/setting/about";
    String SETTING_ACCUPDATE = "/setting/accupdate";

    String GOODS_SEARCH = "/goods/search";
    String GOODS_LIST = "/goods/list";
    String TYPE = "/goods/type";

    String GOODS_DETAIL = "/goods/1";
    String SETTING_NICKNAME = "/setting/nickname";

    String USER_PURSE = "/purse/userpurse";
    String BIND_ALIPAY = "/purse/bindalipay";
    String ACCOUNT_DETAIL = "/purse/accountdetail";
    String EXTRACT_CASH = "/purse/extractcash";
    String EXTRACT_EXAMINE = "/purse/extractexamine";
    String TIME_FILTER = "/purse/timefilter";


    String MSG_CENTER = "/msg/center";
    String MSG_DETAIL = "/msg/detail";
    String MSG_LIST = "/msg/list";

    /**
     * The invoice routes live in the "order" group, next to the order pages.
     */
    String INVOICE_ADD = "/order/invoiceadd";
    String INVOICE_LIST = "/order/invoicelist";

    String WRITE_ORDER = "/order/write";

    String SELECT_SPEC = "/goods/spec";

    String CENTER_COUPON = "/center/1";
    String CENTER_THEMATIC = "/center/thematic";
    String CENTER_MY_COUPON_LIST = "/center/mycoupon";


    String REBACK_LIST = "/reback/list";

    String APPLY_ENTER = "/mine/applyenter";
    String INVITE_FRIEND = "/mine/invitefriend";
    String STORE_INFO = "/mine/store_info";
    String STORE_ADMISSIONS = "/mine/store_admissions";
    String MEMBER_STATICS = "/mine/member_statics";
    String USER_HELP = "/mine/user_help";


    /**
     * The qrcode routes use two groups, "qrcode" and "friends".
     */
    String SHOW_QRCODE_STRING = "/qrcode/1";
    String SHARE_QRCODE = "/friends/qrcode";
}
