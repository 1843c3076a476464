package com.milavia.app.wifi.utils

/**
 * dp to pixels.
 */
fun dp(value: Float): Int = DensityUtils.dp2px(value)
