package com.solmerel;

import android.app.Activity;

import com.solmerel.host.AppHost;
import com.solmerel.stub.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DebugTest {
    @Test
    public void debug() throws Exception {
        ShadowLog.stream = System.out;
        ShopServer.start(18080);
        java.lang.reflect.Field f = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("groupsIndex"); f.setAccessible(true); System.out.println("groups: " + ((java.util.Map) f.get(null)).keySet());
        System.out.println("names: " + com.alibaba.android.arouter.utils.ClassUtils.getFileNameByPackageName(org.robolectric.RuntimeEnvironment.getApplication(), "com.alibaba.android.arouter.routes"));
        com.alibaba.android.arouter.launcher.ARouter.openLog(); com.alibaba.android.arouter.launcher.ARouter.getInstance().build(com.solmerel.router.RouterUrl.MAIN).navigation(); System.out.println("next: " + org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Class<?> rc = Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$app"); java.util.Map<String, Class<? extends com.alibaba.android.arouter.facade.template.IRouteGroup>> m = new java.util.HashMap<>(); ((com.alibaba.android.arouter.facade.template.IRouteRoot) rc.newInstance()).loadInto(m); System.out.println("root: " + rc.getProtectionDomain().getCodeSource() + " " + m.keySet());
        AppHost host = new AppHost();
        Activity a = host.launch();
        host.run(2000);
        System.out.println("tap " + host.tap("btn_jump"));
        host.run(4000);
        System.out.println(AppHost.describe(host.current()));
        ShopServer.stop();
    }
}
