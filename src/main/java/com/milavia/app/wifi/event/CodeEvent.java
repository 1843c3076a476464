package com.milavia.app.wifi.event;

/**
 * A function screen was closed.
 */
public class CodeEvent {
}
