package com.milavia.app.wifi;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in servers from stubs/ on loopback before any app code runs, and points the
 * app's URL settings (system properties) at them. Surefire runs it as a listener; the start
 * command calls start() itself.
 */
public class StandInServers extends RunListener {

    private static boolean started;

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        // Bugly's upgrade check: nothing answers on loopback, so no upgrade is known.
        System.setProperty("bugly.server_url", "http://127.0.0.1:18089/rqd/async");
    }

    @Override
    public void testRunStarted(Description description) {
        start();
    }
}
