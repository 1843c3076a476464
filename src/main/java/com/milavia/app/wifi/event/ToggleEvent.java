package com.milavia.app.wifi.event;

/**
 * Wi-Fi connected (enabled true) or disconnected.
 */
public class ToggleEvent {
    public final boolean enabled;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
