package com.solmerel.ui.setting;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.helper.SessionBean;
import com.solmerel.ui.login.SMSLoginActivity;
import com.solmerel.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingFlowsTest extends AppTestBase {

    private JsonObject user() {
        return server.data().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** Main → "我的" tab → 设置. */
    private Activity openSettings() throws Exception {
        ((MainActivity) host.current()).changeTab(4);
        host.run(300);
        assertTrue(host.tap("tv_setting"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof SettingActivity));
        return host.current();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The app's own ask dialog shown last (loading dialogs come and go around it). */
    private android.app.Dialog askDialog() throws Exception {
        android.app.Dialog[] found = {null};
        host.runUntil(5000, () -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(R.id.tv_confirm) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    private void confirmDialog() throws Exception {
        askDialog().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void settings() throws Exception {
        startToMain();
        Activity guest = openSettings();
        assertTrue(host.tap("ll_setLoginPwd"));
        assertTrue(toastShows("请先登录！"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof SMSLoginActivity));
        host.current().finish();
        guest.finish();
        host.run(300);

        user().addProperty("alipay_account", "xm@example.com");
        login();
        Activity set = openSettings();
        ((CheckBox) view(set, R.id.cb_push)).setChecked(false);
        assertTrue(toastShows("关闭推送成功"));
        assertTrue(host.tap("ll_bind_tmall"));
        host.run(300);
        assertFalse("绑定".equals(text(set, R.id.tv_setTmallNick)));
        assertTrue(host.tap("ll_clean"));
        assertTrue(toastShows("清除成功"));
        JsonObject sys = server.data().getAsJsonObject("sys");
        sys.addProperty("android_apk_url", "http://127.0.0.1:18080/app.apk");
        assertTrue(host.tap("ll_update"));
        assertTrue(toastShows("已是最新版本"));
        sys.addProperty("android_version", "1.1");
        assertTrue(host.tap("ll_update"));
        android.app.Dialog update = askDialog();
        assertEquals("发现新版本1.1", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
        update.dismiss();

        assertEquals("xm@example.com", text(set, R.id.tv_setZFB));
        assertTrue(host.tap("ll_setZFB"));
        confirmDialog();
        assertTrue(toastShows("解绑成功"));
        assertTrue(host.runUntil(5000, () -> "绑定".equals(text(set, R.id.tv_setZFB))));
        assertEquals("", user().get("alipay_account").getAsString());
        assertTrue(host.tap("ll_loginOut"));
        confirmDialog();
        assertTrue(toastShows("退出成功"));
        assertFalse(SessionBean.isUserLogin());
    }
}
