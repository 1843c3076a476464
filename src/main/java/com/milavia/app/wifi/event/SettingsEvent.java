package com.milavia.app.wifi.event;

/**
 * Posted once the ad SDK is ready.
 */
public class SettingsEvent {
}
