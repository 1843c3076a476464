package com.milavia.app.wifi;

import java.nio.file.Paths;

import com.milavia.mango.video.standin.VideoApiServer;
import iplocation.IpLocationServer;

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
        // Bugly's upgrade check: nothing answers on loopback, so no upgrade is known.
        System.setProperty("bugly.server_url", "http://127.0.0.1:18089/rqd/async");
        try {
            IpLocationServer.start(18080, new File("stubs/iplocation/ip_locations.json"));
            System.setProperty("video.api.base_url", "http://127.0.0.1:18082/");
            System.setProperty("video.api.access_key", "standin-access");
            System.setProperty("video.api.secret", "standin-secret");
            VideoApiServer.start(Paths.get("stubs/com/milavia/mango/video/standin/video_catalogue.json"), 18082,
                    "standin-access", "standin-secret");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("common.api.base_url", "http://127.0.0.1:18080/");
    }

    @Override
    public void testRunStarted(Description description) {
        start();
    }
}
