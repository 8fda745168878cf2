/*
 * Receives a push message in onMessage and uses it to decide where the app opens. The message JSON
 * in the "body" extra is parsed with fastjson into UmBodyJson, and only its extra block (type and
 * data) is used. That block is turned back into JSON and handed to UmJumpUtils.jumpProcess for
 * routing. Without an extra block the splash screen is started instead, and in both cases the
 * activity finishes itself.
 */
package com.solmerel.ui;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.solmerel.ui.guide.SplashActivity;
import com.solmerel.utils.Logger;
import com.solmerel.utils.UmJumpUtils;
import com.umeng.message.UmengNotifyClickActivity;

import java.io.Serializable;

/**
 *  推送处理activity接收bean
 */

public class ChannelPushActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Logger.debug("um notify : " + body);

        // For a missing or empty body fastjson gives null rather than throwing, which leads into
        // the fallback below.
        UmBodyJson bean = JSON.parseObject(body, UmBodyJson.class);
        // Opened by the app's own click handler there is no "body": the message's extra block
        // comes as the intent's extras.
        if (bean == null) {
            bean = new UmBodyJson();
            if (intent.hasExtra("type")) {
                bean.extra = new UmBodyJson.ExtraBean();
                bean.extra.type = intent.getStringExtra("type");
                bean.extra.data = intent.getStringExtra("data");
            }
        }
        // With no type and data there is no target to route to, so the app is simply opened at its
        // splash screen.
        if (bean.extra == null) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        } else {
            // jumpProcess takes a string, so the bean is serialized again rather than passed as an
            // object.
            String extra = JSON.toJSONString(bean.extra);
            UmJumpUtils.jumpProcess(extra);
            finish();
        }
    }

    /**
     * Mirrors the message JSON so fastjson can fill the fields by key name. Only extra is read
     * here.
     */
    public static class UmBodyJson implements Serializable{
        public String display_type;
        public String msg_id;
        public BodyBean body;
        public ExtraBean extra;

        public static class BodyBean {
            public String ticker;
            public String title;
            public String text;
            public String after_open;
            public String play_vibrate;
            public String play_lights;
            public String play_sound;
            public String custom;
        }

        public static class ExtraBean {
            public String data;
            public String type;

        }
    }



}
