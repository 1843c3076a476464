package com.milavia.app.wifi.utils

import android.content.Context
import android.net.ConnectivityManager
import java.io.File
import java.io.IOException

object NetworkUtils {

    /**
     * Whether the device has a connected network.
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /**
     * Adds a (hardware address, ip) pair for each complete entry of the ARP table, read from the
     * file named by the system property "wifi.arp_table" (by default the system's).
     */
    fun scanArpTable(devices: MutableList<Pair<String, String>>) {
        try {
            File(System.getProperty("wifi.arp_table", "/proc/net/arp")).forEachLine { line ->
                val parts = line.trim().split(Regex("\\s+"))
                if (parts.size > 3 && parts[2] == "0x2") devices.add(parts[3] to parts[0])
            }
        } catch (e: IOException) {
            // Not readable here: only this device is listed.
        }
    }
}
