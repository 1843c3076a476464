package com.milavia.app.wifi.event;

/**
 * The user's name or avatar changed.
 */
public class HotWordsEvent {
}
