/*
 * Maps three WifiManager broadcasts onto EventBus events that carry no data except the connected
 * flag. Code that registers this receiver uses filter() so it receives exactly the actions
 * onReceive handles. Each broadcast posts one event, even when it repeats the state before it.
 */
package com.milavia.app.wifi.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns WifiManager's broadcasts into the home list's events: Wi-Fi on/off (BannerEvent), scan
 * results ready (TabEvent), connected/disconnected (ToggleEvent).
 */
public class WifiStateReceiver extends BroadcastReceiver {

    /**
     * The filter holds the same three actions that onReceive checks, so any other action posts
     * nothing.
     */
    public static IntentFilter filter() {
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            EventBus.getDefault().post(new BannerEvent());
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            EventBus.getDefault().post(new TabEvent());
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // If the network info extra is missing, the event reports disconnected.
            EventBus.getDefault().post(new ToggleEvent(info != null && info.isConnected()));
        }
    }
}
