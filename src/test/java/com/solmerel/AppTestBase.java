package com.solmerel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.solmerel.host.AppHost;
import com.solmerel.stub.ShopServer;
import com.solmerel.ui.login.LoginActivity;
import com.solmerel.ui.main.MainActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each test runs the app from its launcher on a fresh shop server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ShopServer server;
    protected final AppHost host = new AppHost();

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(18080);
        // On a device each run is a new process. Here the JVM keeps ARouter's statics, which
        // still hold the previous test's application: point them at this test's.
        for (String cls : new String[]{"com.alibaba.android.arouter.launcher._ARouter", "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            Field field = Class.forName(cls).getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(null, RuntimeEnvironment.getApplication());
        }
    }

    @After
    public void stopServer() {
        host.finishAll();
        ShopServer.stop();
    }

    /** Launcher → splash → guide (skipped) → main screen → privacy dialog (agreed). */
    protected MainActivity startToMain() throws Exception {
        host.launch();
        host.runUntil(5000, () -> host.tap("btn_jump"));
        host.runUntil(5000, () -> host.current() instanceof MainActivity);
        host.runUntil(5000, () -> host.tap("tv_confirm"));
        host.run(1000);
        return (MainActivity) host.current();
    }

    /** The main screen comes to the front with nothing left under or over it: Back then leaves the app. */
    protected void backFromMainLeavesTheApp() throws Exception {
        host.run(1000);
        assertTrue(host.current() instanceof MainActivity);
        host.current().finish();
        host.run(500);
        assertNull(host.current());
    }

    /** Logs in as the stand-in's user through the app's password login screen. */
    protected void login() throws Exception {
        Activity login = host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.et_account, "13800000000");
        type(login, R.id.et_pwd, "123456");
        login.findViewById(R.id.tv_login).performClick();
        host.runUntil(5000, () -> login.isFinishing());
        host.run(500);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Runs the app until a toast with this text shows. */
    protected boolean toastShows(String text) throws Exception {
        return host.runUntil(5000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the app until a toast with this text shows, newer than the first {@code after} toasts. */
    protected boolean toastShows(String text, int after) throws Exception {
        return host.runUntil(5000, () -> ShadowToast.shownToastCount() > after && text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
