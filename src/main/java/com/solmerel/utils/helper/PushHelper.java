package com.solmerel.utils.helper;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.solmerel.utils.Logger;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * 消息推送
 */
public class PushHelper{
    /**
     * Tag used for Log calls, taken from the simple class name.
     */
    private static final String TAG = PushHelper.class.getSimpleName();

    /**
     * Sets up the push SDK in two phases. preInit configures the ACCS client under the tag
     * default, using the app key prefixed with "umeng:", and then calls UMConfigure.preInit. init
     * then completes UMConfigure, registers the device with PushAgent, and installs message and
     * click handlers that log raw payloads after the default handling. Only in the main process
     * does init also register the MiPushRegistar, HuaWeiRegister, OppoRegister and VivoRegister
     * vendor channels.
     */
    public static void preInit(Context context) {
        try {
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            builder.setAppKey("umeng:" + PushConstants.APP_KEY);
            builder.setAppSecret(PushConstants.MESSAGE_SECRET);
            builder.setTag("default");
            ACCSClient.init(context, builder.build());
            TaobaoRegister.setAccsConfigTag(context, "default");
        } catch (Exception e) {
            // An ACCS setup failure is printed and swallowed, and UMConfigure.preInit still runs
            // afterwards.
            e.printStackTrace();
        }
        UMConfigure.preInit(context, PushConstants.APP_KEY, PushConstants.CHANNEL);
        // Outside the main process, init follows at once. In the main process, preInit stops here
        // and does not call init.
        if (!isMainProcess(context)) {
            init(context);
        }
    }

    public static void init(Context context) {
        UMConfigure.init(context, PushConstants.APP_KEY,PushConstants.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, PushConstants.MESSAGE_SECRET);
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // On success only a debug line is logged; the device token is not kept.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Logger.debug("um success");
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                // A failure is logged with the SDK's error code and description.
                Log.e(TAG, "register failure：--> code:" + errCode + ",desc:" + errDesc);
            }
        });
        pushAdvancedFunction(context);
        // 主进程中注册厂商推送通道
        if (isMainProcess(context)) {
            registerDeviceChannel(context);
        }
    }

    /**
     * 注册设备商的消息通道
     */
    private static void registerDeviceChannel(Context context) {
        MiPushRegistar.register(context, PushConstants.MI_ID, PushConstants.MI_KEY);
        // HuaWeiRegister takes an Application, so the application context is cast to one.
        HuaWeiRegister.register((Application) context.getApplicationContext());
        OppoRegister.register(context, PushConstants.OPPO_KEY, PushConstants.OPPO_SECRET);
        // VivoRegister is given no keys here. The Xiaomi and OPPO registrations read theirs from
        // PushConstants.
        VivoRegister.register(context);
    }

    public static boolean isMainProcess(Context context) {
        // Delegates the process check to UMUtils.isMainProgress.
        return UMUtils.isMainProgress(context);
    }


    private static void pushAdvancedFunction(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // Each override calls super first, so the default notification and custom-message handling
        // still run; the raw JSON is logged afterwards.
        final UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                Log.i(TAG, "notification receiver:" + msg.getRaw().toString());

            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                Log.i(TAG, "custom receiver:" + msg.getRaw().toString());
            }
        };
        mPushAgent.setDisplayNotificationNumber(0);
        mPushAgent.setMessageHandler(messageHandler);

        // For opening an activity, launching the app and dismissing a notification, the click
        // handler also runs the default behavior first and then logs the raw payload.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
                Log.i(TAG, "click openActivity: " + uMessage.getRaw().toString());
            }

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
                Log.i(TAG, "click launchApp: " + uMessage.getRaw().toString());
            }

            @Override
            public void dismissNotification(Context context, UMessage uMessage) {
                super.dismissNotification(context, uMessage);
                Log.i(TAG, "click dismissNotification: " + uMessage.getRaw().toString());
            }
        };

        mPushAgent.setNotificationClickHandler(notificationClickHandler);

    }

}
