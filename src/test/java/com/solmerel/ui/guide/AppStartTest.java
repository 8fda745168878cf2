/*
 * Checks the launch path from the splash screen: the guide pager on a first launch and a straight
 * jump to the main screen on later launches. It also checks the blocking dialog shown when the
 * server's sys.is_support is "n". Each test launches SplashActivity through the host and advances
 * time until the expected screen or dialog appears.
 */
package com.solmerel.ui.guide;

import android.view.View;

import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.ui.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTestBase {

    @Test
    public void firstLaunchShowsGuideThenMainAndSplashCloses() throws Exception {
        SplashActivity splash = (SplashActivity) host.launch();
        // runUntil repeats the tap until the skip button can be tapped; the guide pager is visible
        // at that point.
        assertTrue(host.runUntil(5000, () -> host.tap("btn_jump")));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.viewPager).getVisibility());
        assertTrue(host.runUntil(5000, () -> host.current() instanceof MainActivity));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchGoesStraightToMain() throws Exception {
        // startToMain completes one launch first, so the relaunch below counts as a later launch
        // and leaves the pager gone.
        startToMain();
        host.current().finish();
        host.run(300);
        SplashActivity splash = (SplashActivity) host.launch();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof MainActivity));
        assertEquals(View.GONE, splash.findViewById(R.id.viewPager).getVisibility());
    }

    @Test
    public void killSwitchBlocksTheApp() throws Exception {
        server.data().getAsJsonObject("sys").addProperty("is_support", "n");
        SplashActivity splash = (SplashActivity) host.launch();
        // The wait's result is not asserted; if no dialog appeared, the cast below fails instead.
        host.runUntil(5000, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        com.afollestad.materialdialogs.MaterialDialog dialog =
                (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("应用暂时无法使用，请联系官方客服!", dialog.getContentView().getText().toString());
        // Confirming the dialog finishes the splash screen, and the main screen never opens.
        dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        host.run(500);
        assertTrue(splash.isFinishing());
        assertFalse(host.current() instanceof MainActivity);
    }
}
