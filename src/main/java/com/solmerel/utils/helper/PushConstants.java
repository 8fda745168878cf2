/*
 * Static string keys, secrets and a channel name. PushHelper passes them to the ACCS and
 * UMConfigure setup, and to the MiPushRegistar and OppoRegister vendor registrations.
 */
package com.solmerel.utils.helper;

public class PushConstants {
    /**
     * 友盟 消息推送
     */
    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    public static final String CHANNEL = "UMENG_JYB";

    /**
     * 小米 消息推送
     */
    public static final String MI_ID = "YOUR_MI_APP_ID";
    public static final String MI_KEY = "YOUR_MI_APP_KEY";

    /**
     * OPPO 消息推送
     */
    public static final String OPPO_KEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_SECRET = "YOUR_OPPO_APP_SECRET";


}
