package com.milavia.app.wifi.event;

import com.milavia.app.wifi.bean.ScanItem;

/**
 * A row of the home list was tapped.
 */
public class DataEvent {
    public final ScanItem payload;

    public DataEvent(ScanItem payload) {
        this.payload = payload;
    }
}
