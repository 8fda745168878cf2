// Run by Start (not a test): Robolectric's runner is how this host starts the app.
package com.solmerel.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        Activity shown = host.launch();
        System.out.println("screen: " + AppHost.describe(shown));
        // What a user taps on the way when it shows: the guide's skip button, the privacy dialog's agree.
        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("start.tap", "btn_jump,tv_confirm").split(",")));
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 20) * 1000;
        while (System.currentTimeMillis() < end && host.current() != null) {
            host.run(500);
            if (!taps.isEmpty() && host.tap(taps.get(0))) {
                System.out.println("user taps " + taps.remove(0));
            }
            if (host.current() != null && host.current() != shown) {
                shown = host.current();
                host.run(3000);
                System.out.println("screen: " + AppHost.describe(shown));
            }
        }
        if (shown != null) {
            System.out.println("screen now: " + AppHost.describe(shown));
            AppHost.snapshot(shown, new File("target/last-screen.png"));
            System.out.println("picture: target/last-screen.png");
        }
    }
}
