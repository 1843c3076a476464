package com.milavia.app.wifi.bean

/**
 * One network of the home list. The names are swapped against ScanResult's: bssid holds the SSID,
 * ssid holds the capabilities text and connected tells whether the network is secured. Equality
 * leaves level out, so one SSID seen from several access points is listed once.
 */
data class ScanItem(
    var bssid: String? = null,
    var ssid: String = "",
    var connected: Boolean = false,
) {
    var level: Int = 0
}
