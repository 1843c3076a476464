package com.milavia.app.wifi.event;

/**
 * Wi-Fi was turned on or off.
 */
public class BannerEvent {
}
