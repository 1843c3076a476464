/*
 * Puts Robolectric's WifiManager into a connected state. It grants the Wi-Fi and location
 * permissions, turns Wi-Fi on, and saves and enables one network named CONNECTED. That network is
 * reported as the connection with RSSI -50 and address 127.0.0.2. It then sets four scan results
 * and sends a sticky NETWORK_STATE_CHANGED_ACTION carrying a connected Wi-Fi NetworkInfo.
 * install() returns the manager it configured and belongs before any screen that reads Wi-Fi
 * state.
 */
package com.milavia.app.wifi;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for Wi-Fi: a simulated radio in Robolectric's WifiManager with Wi-Fi on, the
 * permissions granted, one connected network with a loopback address and a few scan results
 * ("Office" seen from two access points).
 */
public class SimulatedWifi {

    /**
     * Unquoted; WifiInfo and WifiConfiguration get it wrapped in double quotes, as Android reports
     * UTF-8 SSIDs, while scan results keep it bare.
     */
    public static final String CONNECTED = "FengNiao-Home";

    public static WifiManager install(Application app) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + CONNECTED + "\"");
        shadowOf(info).setRssi(-50);
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"" + CONNECTED + "\"";
        // addNetwork hands out the id that the connection info then carries, tying the connection
        // to this saved configuration.
        int id = wifi.addNetwork(saved);
        wifi.enableNetwork(id, true);
        shadowOf(info).setNetworkId(id);
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.2"));
        shadowOf(wifi).setConnectionInfo(info);
        // The connected network also appears in the scan, at the same -50 level. The two Office
        // entries differ only in level, and Cafe-Free has no security flags.
        shadowOf(wifi).setScanResults(Arrays.asList(scan(CONNECTED, "[WPA2-PSK-CCMP][ESS]", -50),
                scan("Office", "[WPA2-PSK-CCMP][ESS]", -60), scan("Office", "[WPA2-PSK-CCMP][ESS]", -75),
                scan("Cafe-Free", "[ESS]", -70)));
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Sticky, so receivers registered after install() still get this state at once.
        app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        return wifi;
    }

    /**
     * Only SSID, capabilities and level are set; BSSID, frequency and the other fields keep their
     * defaults.
     */
    private static ScanResult scan(String ssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }
}
