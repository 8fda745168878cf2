/*
 * Shared EventBus tag strings, bottom-menu tab indexes, and the payload object posted with user
 * events.
 */
package com.solmerel.helper.observer.event;

import com.solmerel.helper.UserInfoBean;

public class DefaultEvent {


    /**
     * 刷新微信支付结果
     */
    public static final String event_refresh_wxpay = "event_refresh_wxpay";


    //首页底部菜单的索引
    public static final Integer main_position_home = 0;
    /**
     * Tab indexes run from 0 to 4 in bottom-menu order.
     */
    public static final Integer main_position_pyquan = 1;
    public static final Integer main_position_search = 2;
    public static final Integer main_position_cart = 3;
    public static final Integer main_position_mine = 4;


    //连接到MainActivity
    public static final String eventbus_toMain = "toMainActivity";
    //刷新用户信息
    public static final String eventbus_refresh_user_info = "refresh_user_info";
    // 用户等级变化
    public static final String eventbus_user_change = "user_change";
    public static final String eventbus_refresh_extrach = "refresh_extrach";


    /**
     * Set by UserInfoBean.setCurrentUserInfo to the saved profile; left null when a null profile
     * is saved or cleared.
     */
    public UserInfoBean currentUser;
}
