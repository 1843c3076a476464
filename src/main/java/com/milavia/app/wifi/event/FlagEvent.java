package com.milavia.app.wifi.event;

/**
 * An optimize screen finished; enabled is true after the first-run one.
 */
public class FlagEvent {
    public final boolean enabled;

    public FlagEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
