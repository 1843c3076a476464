/*
 * Helpers around WifiManager, which is reached through the application context. The Wi-Fi list
 * uses them for state and permission checks, for saved and new network configurations and for this
 * device's address. The checks answer false, and the address is all zeros, when the context or the
 * manager is missing.
 */
package com.milavia.app.wifi.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import com.milavia.app.wifi.App

object WifiUtils {

    private val PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.CHANGE_WIFI_STATE,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
    )

    /**
     * True when all four permissions the list needs are granted.
     */
    fun hasWifiPermissions(context: Context?): Boolean {
        // A null context counts as not granted.
        return context != null && PERMISSIONS.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun isWifiEnabled(context: Context?): Boolean {
        return wifiManager(context)?.isWifiEnabled == true
    }

    /**
     * Whether a saved configuration exists for the network named ssid.
     */
    fun isConfigExist(ssid: String?, wifiManager: WifiManager?): Boolean {
        return findConfig(ssid, wifiManager) != null
    }

    fun getConfig(ssid: String?, wifiManager: WifiManager?): WifiConfiguration {
        // Needs a matching saved configuration: with none, !! throws a NullPointerException.
        return findConfig(ssid, wifiManager)!!
    }

    /**
     * A new configuration for ssid: WPA with the password when secured, else open.
     */
    fun createConfig(
        wifiManager: WifiManager?, ssid: String, password: String, secured: Boolean
    ): WifiConfiguration {
        val config = WifiConfiguration()
        // The SSID and key are wrapped in double quotes, the form WifiConfiguration takes for
        // plain-text values. findConfig compares against the same quoted form.
        config.SSID = "\"" + ssid + "\""
        if (secured) {
            config.preSharedKey = "\"" + password + "\""
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        }
        return config
    }

    /**
     * This device's IPv4 address on the Wi-Fi network as text, e.g. "192.168.1.5".
     */
    fun getIpAddress(): String {
        val ip = wifiManager(App.getInstance())?.connectionInfo?.ipAddress ?: 0
        return "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip shr 24 and 0xff}"
    }

    fun localIp(): String = getIpAddress()

    private fun findConfig(ssid: String?, wifiManager: WifiManager?): WifiConfiguration? {
        return wifiManager?.configuredNetworks?.firstOrNull { it.SSID == "\"" + ssid + "\"" }
    }

    private fun wifiManager(context: Context?): WifiManager? {
        return context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager?
    }
}
