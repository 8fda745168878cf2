// The README's start command: starts the shop server stand-in, then runs the app under Robolectric (its
// host here) from the launcher screen, printing each screen it reaches and writing a PNG of the last one.
package com.solmerel.host;

import com.solmerel.stub.ShopServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public class Start {
    public static void main(String[] args) throws Exception {
        ShopServer server = ShopServer.start(18080);
        try {
            Result result = new JUnitCore().run(StartRun.class);
            result.getFailures().forEach(f -> System.out.println(f.getTrace()));
            System.exit(result.wasSuccessful() ? 0 : 1);
        } finally {
            server.stop();
        }
    }
}
