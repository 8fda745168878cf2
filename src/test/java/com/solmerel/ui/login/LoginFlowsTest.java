/*
 * Covers the login screens against the test server, reading SMS codes and picture captchas back
 * from ShopServer so they can be typed in. The tests cover SMS login with field checks, and a
 * third-party login that binds a phone and then logs in directly. They also cover password login
 * errors, registration with a referrer code, password reset, and third-party binding to an
 * existing or a new account. Each test checks the toasts, the logged-in user in SessionBean and,
 * where it matters, the stored server data. bindStep and captchaOf are the shared helpers.
 */
package com.solmerel.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.helper.SessionBean;
import com.solmerel.stub.ShopServer;
import com.solmerel.ui.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginFlowsTest extends AppTestBase {

    /** Main → "我的" tab → 登录 button: the SMS login screen. */
    private Activity openSmsLogin() throws Exception {
        MainActivity main = startToMain();
        main.changeTab(4);
        host.run(500);
        assertTrue(host.tap("btn_login"));
        // The wait's result is not asserted; whatever screen is current is returned.
        host.runUntil(5000, () -> host.current() instanceof SMSLoginActivity);
        return host.current();
    }

    @Test
    public void smsLogin() throws Exception {
        Activity first = openSmsLogin();
        // A seven-digit number fails the phone check; the eleven-digit one then fails only on the
        // unchecked agreement box.
        type(first, R.id.edPhoneView, "1380000");
        view(first, R.id.btnNextView).performClick();
        assertTrue(toastShows("请输入正确的手机号码"));
        type(first, R.id.edPhoneView, "13900000001");
        view(first, R.id.btnNextView).performClick();
        assertTrue(toastShows("请先勾选用户协议！"));
        ((CheckBox) view(first, R.id.cbXieyiView)).setChecked(true);
        view(first, R.id.btnNextView).performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof SMSLogin2Activity));
        Activity second = host.current();
        assertTrue(toastShows("验证码已发送"));
        // After 1.2 s the code button shows a countdown ending in 秒.
        host.run(1200);
        assertTrue(((TextView) view(second, R.id.tvCodeView)).getText().toString().endsWith("秒"));
        // The wrong code always differs from the server's: 111111 if the real code is 000000,
        // otherwise 000000, so the error toast is certain.
        type(second, R.id.edCodeView, "000000".equals(ShopServer.smsCode("13900000001")) ? "111111" : "000000");
        view(second, R.id.btnLoginView).performClick();
        assertTrue(toastShows("短信验证码错误"));
        assertFalse(SessionBean.isUserLogin());
        type(second, R.id.edCodeView, ShopServer.smsCode("13900000001"));
        view(second, R.id.btnLoginView).performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof MainActivity));
        // A successful login also closes the first SMS screen.
        assertTrue(first.isDestroyed());
        assertEquals("13900000001", SessionBean.getCurrentUser().mobile);
    }

    @Test
    public void wechatLoginBindsAPhoneThenLogsInStraight() throws Exception {
        Activity first = openSmsLogin();
        ((CheckBox) view(first, R.id.cbXieyiView)).setChecked(true);
        view(first, R.id.tvWcLogin).performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof BindPhoneActivity));
        Activity bind = host.current();
        type(bind, R.id.edPhoneView, "13800000000");
        view(bind, R.id.tvSendCode).performClick();
        assertTrue(toastShows("验证码已发送"));
        type(bind, R.id.edCodeView, ShopServer.smsCode("13800000000"));
        view(bind, R.id.btnBindView).performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof MainActivity));
        assertEquals("13800000000", SessionBean.getCurrentUser().mobile);
        // After leaving from the main screen, the stored current_user is cleared so the app is
        // logged out. The SMS login screen is then started from the bind screen's context.
        backFromMainLeavesTheApp();
        com.solmerel.helper.SPHelper.getInstance().put("current_user", "");
        Activity again = host.start(new Intent(bind, SMSLoginActivity.class));
        ((CheckBox) view(again, R.id.cbXieyiView)).setChecked(true);
        view(again, R.id.tvWcLogin).performClick();
        // With the phone already bound, the second third-party login closes the screen with no
        // bind step and restores the same user.
        assertTrue(host.runUntil(5000, () -> again.isDestroyed()));
        assertEquals("13800000000", SessionBean.getCurrentUser().mobile);
    }

    @Test
    public void passwordLoginChecksFieldsAndTaobaoGoesToBinding() throws Exception {
        startToMain();
        Activity login = host.start(new Intent(host.current(), LoginActivity.class));
        // Each row holds account, password and expected toast: empty account, short number,
        // missing password, wrong password.
        String[][] cases = {{"", "", "请输入手机号"}, {"12345", "x", "请输入正确的手机号"}, {"13800000000", "", "请输入密码"},
                {"13800000000", "654321", "账号或密码错误"}};
        for (String[] c : cases) {
            type(login, R.id.et_account, c[0]);
            type(login, R.id.et_pwd, c[1]);
            view(login, R.id.tv_login).performClick();
            assertTrue(c[2], toastShows(c[2]));
        }
        // None of the cases logs in. The third-party button then opens bind step one and closes
        // the login screen; super.login() logs in afterwards.
        assertFalse(SessionBean.isUserLogin());
        view(login, R.id.tv_taobao).performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof FirstStepBindActivity));
        assertTrue(login.isDestroyed());
        super.login();
        assertEquals("13800000000", SessionBean.getCurrentUser().mobile);
    }

    /** The picture code the screen shows: the server's text for the captcha key the screen holds. */
    public static String captchaOf(Activity screen) throws Exception {
        // Only fields declared on the screen's own class are searched, and the first of type
        // PicCodeBean is used. Its captcha_key is looked up in ShopServer to get the text the
        // captcha shows.
        for (java.lang.reflect.Field f : screen.getClass().getDeclaredFields())
            if (f.getType() == com.solmerel.beans.PicCodeBean.class) {
                f.setAccessible(true);
                return ShopServer.captchaValue(((com.solmerel.beans.PicCodeBean) f.get(screen)).captcha_key);
            }
        throw new AssertionError("no captcha on " + screen);
    }

    @Test
    public void registerWithReferrerLogsIn() throws Exception {
        startToMain();
        host.start(new Intent(host.current(), LoginActivity.class));
        assertTrue(host.tap("tv_register"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof RegisterActivity));
        Activity reg = host.current();
        // The half second lets the captcha request finish before captchaOf reads the screen's
        // field.
        host.run(500);
        type(reg, R.id.et_account, "13900000002");
        type(reg, R.id.et_picCode, captchaOf(reg));
        view(reg, R.id.tv_getPhoneCode).performClick();
        assertTrue(toastShows("短信验证码已发送"));
        type(reg, R.id.et_phoneCode, ShopServer.smsCode("13900000002"));
        type(reg, R.id.et_newPwd, "abc123");
        // The passwords abc123 and abc124 differ, so registration must stop at the mismatch toast.
        type(reg, R.id.et_againPwd, "abc124");
        view(reg, R.id.tv_register).performClick();
        assertTrue(toastShows("两次密码不一致"));
        type(reg, R.id.et_againPwd, "abc123");
        type(reg, R.id.et_sharePhone, "A8K2M6");
        view(reg, R.id.tv_register).performClick();
        assertTrue(toastShows("注册成功"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof MainActivity));
        assertEquals("13900000002", SessionBean.getCurrentUser().mobile);
        // Registering with referrer code A8K2M6 must leave fans_total at "13" on the first seeded
        // user.
        assertEquals("13", server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("fans_total").getAsString());
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        startToMain();
        host.start(new Intent(host.current(), LoginActivity.class));
        assertTrue(host.tap("tv_findPwd"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof ForgetActivity));
        Activity forget = host.current();
        host.run(500);
        type(forget, R.id.et_account, "13800000000");
        // A leading x makes the typed code wrong; the retry calls captchaOf again and types the
        // exact text.
        type(forget, R.id.et_pic_code, "x" + captchaOf(forget));
        view(forget, R.id.tv_get_phone_code).performClick();
        assertTrue(toastShows("图片验证码错误"));
        type(forget, R.id.et_pic_code, captchaOf(forget));
        view(forget, R.id.tv_get_phone_code).performClick();
        assertTrue(toastShows("短信验证码已发送"));
        type(forget, R.id.et_phone_code, ShopServer.smsCode("13800000000"));
        type(forget, R.id.et_new_pwd, "newpass1");
        type(forget, R.id.et_again_pwd, "newpass1");
        view(forget, R.id.tv_confirm).performClick();
        assertTrue(toastShows("修改密码成功"));
        assertTrue(host.runUntil(5000, () -> forget.isDestroyed()));
        // The reset must store newpass1 as the first seeded user's password.
        assertEquals("newpass1", server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());
    }

    /** Password login screen → third-party sign-in → bind step one with this phone. */
    private Activity bindStep(String signIn, String phone) throws Exception {
        // A current activity is needed to start from, so callers run startToMain first.
        host.start(new Intent(host.current(), LoginActivity.class));
        assertTrue(host.tap(signIn));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof FirstStepBindActivity));
        type(host.current(), R.id.et_account, phone);
        assertTrue(host.tap("tv_next"));
        Activity step = host.current();
        // Step one opens an old-account or a new-account screen depending on the phone, so the
        // test waits for any screen change, then half a second for its captcha.
        assertTrue(host.runUntil(5000, () -> host.current() != step));
        host.run(500);
        Activity next = host.current();
        type(next, R.id.et_picCode, captchaOf(next));
        assertTrue(host.tap("tv_getPhoneCode"));
        assertTrue(toastShows("短信验证码已发送"));
        type(next, R.id.et_phoneCode, ShopServer.smsCode(phone));
        return next;
    }

    @Test
    public void thirdPartyBindsOldOrNewAccount() throws Exception {
        startToMain();
        Activity old = bindStep("tv_wechat", "13800000000");
        // 13800000000 exists in the seed, so it binds to the old account; 13900000003 is new, so
        // the new-account screen follows.
        assertTrue(old instanceof BindOldAcountActivity);
        assertTrue(host.tap("tv_bind"));
        assertTrue(toastShows("绑定成功"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof MainActivity));
        assertEquals("13800000000", SessionBean.getCurrentUser().mobile);

        Activity fresh = bindStep("tv_taobao", "13900000003");
        assertTrue(fresh instanceof BindNewAcountActivity);
        type(fresh, R.id.et_newPwd, "abc123");
        type(fresh, R.id.et_againPwd, "abc123");
        // The current picture-code text is kept, the field is emptied to get the empty-field
        // toast, and the kept text is restored before registering.
        String picCode = ((TextView) view(fresh, R.id.et_picCode)).getText().toString();
        type(fresh, R.id.et_picCode, "");
        assertTrue(host.tap("tv_register"));
        assertTrue(toastShows("请输入图片验证码"));
        type(fresh, R.id.et_picCode, picCode);
        assertTrue(host.tap("tv_register"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof MainActivity));
        assertEquals("13900000003", SessionBean.getCurrentUser().mobile);
        // The new account's third-party openid must appear in the serialized server data.
        assertTrue(server.data().toString().contains("\"taobao\":\"test-taobao-openid\""));
    }
}
