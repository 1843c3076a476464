/*
 * Holds an app's display name, icon drawable and nullable mobile and Wi-Fi traffic values.
 */
package com.milavia.app.wifi.model

import android.graphics.drawable.Drawable

data class AppListInfo(
    val name: String,
    val icon: Drawable,
    val mobileTraffic: Long?,
    val wifiTraffic: Long?
)
