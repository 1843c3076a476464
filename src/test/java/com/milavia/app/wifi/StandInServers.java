package com.milavia.app.wifi;

import java.nio.file.Paths;

import com.milavia.mango.video.standin.VideoApiServer;
import com.welsatro.adserver.AdServerStandIn;

import iplocation.IpLocationServer;
import speedtest.SpeedTestServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;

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
            int ipLocationPort = freePort(18080);
            IpLocationServer.start(ipLocationPort, new File("stubs/iplocation/ip_locations.json"));
            System.setProperty("common.api.base_url", "http://127.0.0.1:" + ipLocationPort + "/");
            int speedTestPort = freePort(18081);
            SpeedTestServer.start(speedTestPort);
            System.setProperty("wifi.speedtest.base_url", "http://127.0.0.1:" + speedTestPort + "/");
            int videoPort = freePort(18082);
            System.setProperty("video.api.base_url", "http://127.0.0.1:" + videoPort + "/");
            System.setProperty("video.api.access_key", "standin-access");
            System.setProperty("video.api.secret", "standin-secret");
            VideoApiServer.start(Paths.get("stubs/com/milavia/mango/video/standin/video_catalogue.json"), videoPort,
                    "standin-access", "standin-secret");
            int adServerPort = freePort(18083);
            AdServerStandIn.start(adServerPort, new File("stubs/com/welsatro/adserver"));
            System.setProperty("welsatro.ad.base_url", "http://127.0.0.1:" + adServerPort);
            // the ping test's four targets, in the order of ping_names: each stand-in answers a HEAD
            System.setProperty("wifi.ping.urls", String.join(",", System.getProperty("common.api.base_url"),
                    System.getProperty("wifi.speedtest.base_url"), System.getProperty("video.api.base_url"),
                    "http://127.0.0.1:" + adServerPort + "/"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Android's runtime sets the HTTP user agent the ad SDK's downloads send; the JVM doesn't.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
    }

    /**
     * The fixed port when it is free, else one of this run's own: several runs share this machine.
     */
    private static int freePort(int fixed) throws IOException {
        try (ServerSocket socket = new ServerSocket(fixed, 0, InetAddress.getLoopbackAddress())) {
            return fixed;
        } catch (BindException e) {
            try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
                return socket.getLocalPort();
            }
        }
    }

    @Override
    public void testRunStarted(Description description) {
        start();
    }
}
