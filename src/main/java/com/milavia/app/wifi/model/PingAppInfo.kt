/*
 * Pairs an app name, icon resource id and URL with a delay that callers can change.
 */
package com.milavia.app.wifi.model

data class PingAppInfo(
    val name: String,
    val icon: Int,
    val url: String,
    var delay: Long,
)
