package com.milavia.app.wifi;

import java.nio.file.Paths;

import com.milavia.mango.video.standin.VideoApiServer;
import com.sun.net.httpserver.HttpServer;

import iplocation.IpLocationServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.io.IOException;
import java.net.BindException;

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
            File locations = new File("stubs/iplocation/ip_locations.json");
            HttpServer ipLocation;
            try {
                ipLocation = IpLocationServer.start(18080, locations);
            } catch (BindException e) {
                // Another run on this machine holds the port: this run gets its own.
                ipLocation = IpLocationServer.start(0, locations);
            }
            System.setProperty("common.api.base_url", "http://127.0.0.1:" + ipLocation.getAddress().getPort() + "/");
            System.setProperty("video.api.base_url", "http://127.0.0.1:18082/");
            System.setProperty("video.api.access_key", "standin-access");
            System.setProperty("video.api.secret", "standin-secret");
            VideoApiServer.start(Paths.get("stubs/com/milavia/mango/video/standin/video_catalogue.json"), 18082,
                    "standin-access", "standin-secret");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void testRunStarted(Description description) {
        start();
    }
}
