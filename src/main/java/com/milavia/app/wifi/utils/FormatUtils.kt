package com.milavia.app.wifi.utils

import java.util.Locale

object FormatUtils {

    /**
     * Bytes as text in the largest unit that keeps the number at 1 or more: 512 -> "512B",
     * 1536 -> "1.50KB".
     */
    fun formatSize(size: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var value = size.toDouble()
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return if (unit == 0) "${size}B" else String.format(Locale.US, "%.2f%s", value, units[unit])
    }
}
