/*
 * Covers the settings area and the screens it leads to. For a guest, settings gate password
 * changes behind login. Logged in, it checks push, Tmall binding, cache clearing, update checks,
 * Alipay unbinding and logout. It also checks profile edits (sex, head picture, nickname),
 * password changes by SMS and by old password, and a phone change. Last come the about, help,
 * account-deletion, account-upgrade and type-chooser screens. Tests set up cases by changing the
 * first user or the sys and join objects in the server data, then read them back to check what the
 * app saved.
 */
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
        // Assumes MainActivity is on top; the pause lets the "我的" tab render so tv_setting can be
        // tapped.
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
        // A one-element array lets the lambda pass out the dialog it finds.
        android.app.Dialog[] found = {null};
        host.runUntil(5000, () -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(R.id.tv_confirm) != null) found[0] = d;
            return found[0] != null;
        });
        // Null if none appeared within 5 s; confirmDialog would then throw.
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
        // As a guest, the password entry asks for login and routes to SMS login; both screens are
        // closed before the real login below.
        assertTrue(host.runUntil(5000, () -> host.current() instanceof SMSLoginActivity));
        host.current().finish();
        guest.finish();
        host.run(300);

        // Set before login, so the settings screen later shows this account.
        user().addProperty("alipay_account", "xm@example.com");
        login();
        Activity set = openSettings();
        ((CheckBox) view(set, R.id.cb_push)).setChecked(false);
        assertTrue(toastShows("关闭推送成功"));
        assertTrue(host.tap("ll_bind_tmall"));
        host.run(300);
        // After the bind tap, the Tmall label no longer reads "绑定".
        assertFalse("绑定".equals(text(set, R.id.tv_setTmallNick)));
        assertTrue(host.tap("ll_clean"));
        assertTrue(toastShows("清除成功"));
        JsonObject sys = server.data().getAsJsonObject("sys");
        sys.addProperty("android_apk_url", "http://127.0.0.1:18080/app.apk");
        assertTrue(host.tap("ll_update"));
        // With the download URL set but the version unchanged, no update is offered.
        assertTrue(toastShows("已是最新版本"));
        // Both 1.1 and 1.0.1 count as newer than the current version and produce the update
        // dialog.
        sys.addProperty("android_version", "1.1");
        assertTrue(host.tap("ll_update"));
        android.app.Dialog update = askDialog();
        assertEquals("发现新版本1.1", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
        update.dismiss();
        sys.addProperty("android_version", "1.0.1");
        assertTrue(host.tap("ll_update"));
        android.app.Dialog patch = askDialog();
        assertEquals("发现新版本1.0.1", ((TextView) patch.findViewById(R.id.tv_title)).getText().toString());
        patch.dismiss();

        assertEquals("xm@example.com", text(set, R.id.tv_setZFB));
        assertTrue(host.tap("ll_setZFB"));
        confirmDialog();
        assertTrue(toastShows("解绑成功"));
        assertTrue(host.runUntil(5000, () -> "绑定".equals(text(set, R.id.tv_setZFB))));
        // Unbinding empties the account in the server data.
        assertEquals("", user().get("alipay_account").getAsString());
        assertTrue(host.tap("ll_loginOut"));
        confirmDialog();
        assertTrue(toastShows("退出成功"));
        assertFalse(SessionBean.isUserLogin());
    }

    /** Taps the option at this position in the picker shown last, then its 确定. */
    private void pick(int position) throws Exception {
        // The picker is the dialog shown last; collect flattens its whole view tree for the two
        // scans below.
        android.view.ViewGroup root = (android.view.ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.List<android.view.View> views = new java.util.ArrayList<>();
        collect(root, views);
        for (android.view.View v : views)
            if (v instanceof android.widget.ListView) ((android.widget.ListView) v).performItemClick(null, position, 0);
        for (android.view.View v : views)
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
    }

    private static void collect(android.view.View v, java.util.List<android.view.View> into) {
        // Pre-order, depth first: each view is added before its children.
        into.add(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), into);
    }

    @Test
    public void profile() throws Exception {
        startToMain();
        login();
        ((MainActivity) host.current()).changeTab(4);
        host.run(300);
        assertTrue(host.tap("iv_avatar"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof UserInfoActivity));
        Activity info = host.current();
        assertEquals("小明", text(info, R.id.tv_nickName));
        assertEquals("男", text(info, R.id.tv_sex));
        assertTrue(host.tap("ll_sex"));
        // Position 2 is "女", which is stored as sex "2".
        pick(2);
        assertTrue(toastShows("修改成功"));
        assertEquals("女", text(info, R.id.tv_sex));
        assertEquals("2", user().get("sex").getAsString());

        // A 40x40 PNG in the cache dir serves as the picked picture.
        java.io.File png = new java.io.File(info.getCacheDir(), "face.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        assertTrue(host.tap("ll_headIcon"));
        assertTrue(host.tap("tv_pickPhoto"));
        // peekNextStartedActivity returns the intent the pick launched without removing it; the
        // PNG's path is added to it under extra_image_paths.
        org.robolectric.Shadows.shadowOf(info.getApplication()).peekNextStartedActivity()
                .putStringArrayListExtra("extra_image_paths", new java.util.ArrayList<>(java.util.Collections.singletonList(png.getPath())));
        // The upload is done once head_ico holds an "/upload/" path.
        assertTrue(host.runUntil(8000, () -> user().get("head_ico").getAsString().contains("/upload/")));
        // The app's own 修改成功 for the head picture, a toast newer than the sex change's.
        assertTrue(toastShows("修改成功", toasts));

        assertTrue(host.tap("ll_nickName"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof NickNameActivity));
        Activity nick = host.current();
        assertEquals("小明", text(nick, R.id.et_nickName));
        // One character is below the 2-10 range and is refused.
        type(nick, R.id.et_nickName, "小");
        assertTrue(host.tap("tv_handle"));
        assertTrue(toastShows("请输入2-10个字符"));
        type(nick, R.id.et_nickName, "小明同学");
        assertTrue(host.tap("tv_handle"));
        assertTrue(toastShows("修改成功"));
        // A saved nickname closes its screen.
        assertTrue(host.runUntil(5000, () -> nick.isDestroyed()));
        assertEquals("小明同学", user().get("username").getAsString());
    }

    /**
     * Runs the action, waits for the screen class, then gives the screen 500 ms to load before
     * returning the top activity.
     */
    private Activity route(Runnable go, Class<?> screen) throws Exception {
        go.run();
        assertTrue(host.runUntil(5000, () -> screen.isInstance(host.current())));
        host.run(500);
        return host.current();
    }

    /** Picture code, then an SMS code to this phone, on a screen with the shared field ids. */
    private void smsCode(Activity a, String phone) throws Exception {
        // The picture code is read from the screen through LoginFlowsTest.captchaOf before the SMS
        // code can be requested.
        type(a, R.id.et_pic_code, com.solmerel.ui.login.LoginFlowsTest.captchaOf(a));
        assertTrue(host.tap("tv_get_phone_code"));
        assertTrue(toastShows("短信验证码已发送"));
        // The SMS code is the one ShopServer gives for this phone.
        type(a, R.id.et_phone_code, com.solmerel.stub.ShopServer.smsCode(phone));
    }

    @Test
    public void changePasswordAndPhone() throws Exception {
        startToMain();
        login();
        openSettings();
        Activity bySms = route(() -> host.tap("ll_setLoginPwd"), UpdatePwdNewActivity.class);
        smsCode(bySms, "13800000000");
        type(bySms, R.id.et_new_pwd, "pass222");
        type(bySms, R.id.et_again_pwd, "pass222");
        assertTrue(host.tap("tv_confirm"));
        assertTrue(toastShows("修改密码成功"));
        // Changing the password by SMS logs the user out and opens SMS login.
        assertTrue(host.runUntil(5000, () -> host.current() instanceof SMSLoginActivity));
        assertFalse(SessionBean.isUserLogin());
        assertEquals("pass222", user().get("password").getAsString());

        // Resets the password, since the next login and the old-password step both use 123456.
        user().addProperty("password", "123456");
        login();
        Activity byOld = route(com.solmerel.router.MyRouter::SETTING_UPDATE_PWD, UpdatePwdActivity.class);
        // 654321 does not match the stored password, so the change is refused.
        type(byOld, R.id.et_oldPwd, "654321");
        type(byOld, R.id.et_newPwd, "pass333");
        type(byOld, R.id.et_againPwd, "pass333");
        assertTrue(host.tap("tv_confirm"));
        assertTrue(toastShows("原密码错误"));
        type(byOld, R.id.et_oldPwd, "123456");
        assertTrue(host.tap("tv_confirm"));
        assertTrue(toastShows("修改密码成功"));
        assertEquals("pass333", user().get("password").getAsString());

        user().addProperty("password", "123456");
        login();
        Activity phone = route(com.solmerel.router.MyRouter::SETTING_UPDATE_PHONE, UpdatePhoneActivity.class);
        type(phone, R.id.et_pwd, "123456");
        // The SMS code is requested for the new number, not the old one.
        type(phone, R.id.et_phone, "13900000009");
        smsCode(phone, "13900000009");
        assertTrue(host.tap("tv_confirm"));
        assertTrue(toastShows("修改成功"));
        assertEquals("13900000009", user().get("mobile").getAsString());
    }

    @Test
    public void aboutHelpDeleteUpgradeAndTypeChoice() throws Exception {
        startToMain();
        login();
        openSettings();
        Activity about = route(() -> host.tap("ll_aboutUs"), AboutActivity.class);
        assertEquals("版本号v1.0", text(about, R.id.tv_versionName));
        Activity desc = route(() -> host.tap("ll_desc"), com.solmerel.ui.web.DocActivity.class);
        assertTrue(host.runUntil(5000, () -> "功能介绍".equals(text(desc, R.id.tv_title))));

        Activity help = route(() -> com.solmerel.router.MyRouter.USER_HELP("help"), HelpBackActivity.class);
        // Waits for the help sections to load, found by their tags in the describe text.
        assertTrue(host.runUntil(5000, () -> com.solmerel.host.AppHost.describe(help).contains("[加盟说明]")));
        assertTrue(com.solmerel.host.AppHost.describe(help).contains("[等级说明]"));

        Activity del = route(com.solmerel.router.MyRouter::delUser, DelUserActivity.class);
        assertTrue(host.tap("btnNextView"));
        // Submitting is refused until the checkbox is ticked.
        assertTrue(toastShows("请先阅读与勾选聚优帮账号注销须知！"));
        ((CheckBox) view(del, R.id.cbXieyiView)).setChecked(true);
        assertTrue(host.tap("btnNextView"));
        assertTrue(toastShows("您的申请已提交，等待工作人员处理"));
        assertEquals("y", user().get("cancel_requested").getAsString());

        // The second level gets need_shop "y" before the upgrade screen loads.
        server.data().getAsJsonObject("join").getAsJsonArray("levels").get(1).getAsJsonObject().addProperty("need_shop", "y");
        Activity up = route(com.solmerel.router.MyRouter::ACCOUT_UPDATE, AccountUpgradeActivity.class);
        android.support.v7.widget.RecyclerView levels = (android.support.v7.widget.RecyclerView) view(up, R.id.recyclerLevels);
        assertTrue(host.runUntil(5000, () -> levels.getChildCount() == 2));
        assertTrue(host.tap("btn_rz"));
        // Applying with no level chosen is refused.
        assertTrue(toastShows("请选择加盟方式"));
        levels.getChildAt(0).performClick();
        assertTrue(host.tap("btn_rz"));
        assertTrue(toastShows("申请已经收到，请等待审核~"));
        // Choosing the first level sets group_id to "2" and closes the screen.
        assertEquals("2", user().get("group_id").getAsString());
        assertTrue(host.runUntil(5000, () -> up.isDestroyed()));
        Activity again = route(com.solmerel.router.MyRouter::ACCOUT_UPDATE, AccountUpgradeActivity.class);
        android.support.v7.widget.RecyclerView paid = (android.support.v7.widget.RecyclerView) view(again, R.id.recyclerLevels);
        // After the upgrade only one level is listed; applying for it opens
        // ShopAdmissionsActivity, matched by simple name.
        assertTrue(host.runUntil(5000, () -> paid.getChildCount() == 1));
        paid.getChildAt(0).performClick();
        assertTrue(host.tap("btn_rz"));
        assertTrue(host.runUntil(5000, () -> host.current().getClass().getSimpleName().equals("ShopAdmissionsActivity")));

        // Started straight from an intent; the province wheel opens on item 0.
        Activity type = host.start(new android.content.Intent(again, ChooseTypeActivity.class));
        com.galvero.baseproject.widget.WheelView wheel = (com.galvero.baseproject.widget.WheelView) view(type, R.id.wv_province);
        assertEquals(0, wheel.getCurrentItem());
    }
}
