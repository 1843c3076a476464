package com.milavia.app.wifi.event;

/**
 * Developer mode was turned on: the home list refreshes.
 */
public class RefreshEvent {
}
