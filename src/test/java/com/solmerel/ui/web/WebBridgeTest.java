/*
 * Plays the web page's side of WebActivity's JavaScript bridge. pageCalls takes the object
 * registered as AndroidBridge on the activity's jsbView, calls its send method by reflection with
 * a handler name and data, then runs the host briefly so the handler's UI work is done. The test
 * drives the title, button, image and share handlers in turn, then checks which sites get the
 * session cookies, and finally that jumpLogin logs the user out and opens a login screen.
 */
package com.solmerel.ui.web;

import android.Manifest;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.solmerel.AppTestBase;
import com.solmerel.helper.SessionBean;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebBridgeTest extends AppTestBase {

    /** Acts as the page: calls a native handler through the bridge's JavaScript interface. */
    private void pageCalls(WebActivity web, String handler, String data) throws Exception {
        Object bridge = shadowOf(web.jsbView).getJavascriptInterface("AndroidBridge");
        // send is looked up among declared methods and made accessible, so the call works whether
        // or not it is public.
        Method send = bridge.getClass().getDeclaredMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, handler, data, "");
        // A fixed run rather than a condition, because each handler changes something different.
        host.run(200);
    }

    @Test
    public void pageDrivesTitleButtonsImagesAndLogin() throws Exception {
        startToMain();
        login();
        // Grants write access to external storage before saveImage is called, so the save's
        // permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String base = "http://127.0.0.1:18080";
        MyRouter.WEB(base + "/page/invite", null);
        assertTrue(host.runUntil(5000, () -> host.current() instanceof WebActivity));
        WebActivity web = (WebActivity) host.current();
        assertEquals(base + "/page/invite", shadowOf(web.jsbView).getLastLoadedUrl());

        pageCalls(web, "hideTitle", "");
        assertEquals(View.GONE, view(web, com.solmerel.R.id.activity_toolbar).getVisibility());
        pageCalls(web, "showTitle", "");
        assertEquals(View.VISIBLE, view(web, com.solmerel.R.id.activity_toolbar).getVisibility());

        // The button's data gives its kind, its label and, for a link, the address that a tap
        // loads in the same jsbView.
        pageCalls(web, "addButton", "{\"type\":\"link\",\"txt\":\"活动规则\",\"value\":\"" + base + "/page/kefu\"}");
        assertEquals("活动规则", ((TextView) view(web, com.solmerel.R.id.tv_handle)).getText().toString());
        assertTrue(host.tap("tv_handle"));
        assertEquals(base + "/page/kefu", shadowOf(web.jsbView).getLastLoadedUrl());
        pageCalls(web, "removeButton", "");
        // After removeButton the view may still exist, so the check is that it is not shown.
        assertFalse(view(web, com.solmerel.R.id.tv_handle).isShown());

        pageCalls(web, "saveImage", base + "/img/g101.png");
        // String.valueOf keeps the poll from failing while no toast has been shown yet and the
        // text is null.
        assertTrue(host.runUntil(5000, () -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到")));

        pageCalls(web, "share", "{\"share_title\":\"邀请有礼\",\"share_link\":\"" + base + "/page/invite\"}");
        // share opens a popup; clicking tv_weixin in its content picks a share target.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.solmerel.R.id.tv_weixin).performClick();
        assertTrue(toastShows("分享成功"));

        // The session cookies are set for the shop's own pages only, not for a link to another site.
        assertTrue(CookieManager.getInstance().getCookie(base).contains("access_token="));
        // synCookies is called directly with an outside address, and no cookie may be set for it.
        web.synCookies(web, "https://example.com/news");
        assertNull(CookieManager.getInstance().getCookie("https://example.com/news"));

        pageCalls(web, "jumpLogin", "");
        // The session is cleared at once, before the login screen appears; any activity whose name
        // ends in LoginActivity is accepted.
        assertFalse(SessionBean.isUserLogin());
        assertTrue(host.runUntil(5000, () -> host.current() instanceof LoginActivity
                || host.current().getClass().getSimpleName().endsWith("LoginActivity")));
    }
}
