package com.milavia.app.wifi.bean

/**
 * One network of the home list: its SSID, the capabilities text of its ScanResult and whether it
 * is secured. Equality leaves level out, so one SSID seen from several access points is listed
 * once.
 */
data class ScanItem(
    var ssid: String? = null,
    var capabilities: String = "",
    var secured: Boolean = false,
) {
    var level: Int = 0
}
