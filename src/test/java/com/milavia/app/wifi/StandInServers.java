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
        try {
            speedtest.SpeedTestServer.start(18081);
        } catch (java.io.IOException e) {
            // Another run on this machine already serves the same port.
            System.err.println("speed-test stand-in: " + e);
        }
        System.setProperty("wifi.speedtest.base_url", "http://127.0.0.1:18081/");
    }

    @Override
    public void testRunStarted(Description description) {
        start();
    }
}
