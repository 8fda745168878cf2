package com.solmerel;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.blankj.utilcode.util.Utils;
import com.lzy.imagepicker.ImagePicker;
import com.solmerel.utils.ACache;
import com.solmerel.utils.Logger;
import com.solmerel.utils.helper.PushHelper;

/**
 * The application: sets up the router, the utilities, the object cache, the image picker and
 * push before any screen starts.
 */
public class MainApp extends Application {
    private static MainApp instance;
    public static ACache mAcache;
    public static ImagePicker imagePicker;
    /**
     * The clipboard text the home page last offered to search, so it is offered once.
     */
    public static String localText;

    public static MainApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ARouter.init(this);
        Utils.init(this);
        mAcache = new ACache(this);
        imagePicker = ImagePicker.getInstance();
        PushHelper.preInit(this);
    }

    /**
     * Initialises Alibaba Baichuan (Taobao trade and sign-in); called once the user has agreed to
     * the privacy terms.
     */
    public static void initALBC() {
        AlibcTradeSDK.asyncInit(instance, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                Logger.debug("albc init success");
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.debug("albc init failure: " + code + " " + msg);
            }
        });
    }
}
