package com.`milavia`.app.wifi.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    /**
     * Whether the device has a connected network.
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
