package com.milavia.app.wifi.event;

/**
 * New scan results are available.
 */
public class TabEvent {
}
