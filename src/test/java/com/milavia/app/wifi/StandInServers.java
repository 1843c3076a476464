package com.milavia.app.wifi;

import com.welsatro.adserver.AdServerStandIn;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.io.IOException;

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
            AdServerStandIn.start(18083, new File("stubs/com/welsatro/adserver"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("welsatro.ad.base_url", "http://127.0.0.1:18083");
        // Android's runtime sets the HTTP user agent the ad SDK's downloads send; the JVM doesn't.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
    }

    @Override
    public void testRunStarted(Description description) {
        start();
    }
}
