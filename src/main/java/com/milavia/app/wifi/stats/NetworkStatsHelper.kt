/*
 * Queries NetworkStatsManager for received bytes only (rxBytes). Device-wide totals run from a
 * caller-given start. Per-app totals run from the start of the current month, summed bucket by
 * bucket. Wi-Fi queries pass an empty subscriber id, and mobile queries pass the phone's
 * subscriber id or null. The companion gives local-time day and month starts and a package's uid,
 * for use as these methods' arguments.
 */
package com.milavia.app.wifi.stats

import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import java.util.Calendar

/**
 * Received bytes from NetworkStatsManager, for the whole device or one app, over Wi-Fi or mobile
 * data, from a start time until now.
 */
class NetworkStatsHelper(private val networkStatsManager: NetworkStatsManager) {

    /**
     * querySummaryForDevice returns one bucket totalling the whole range, so its rxBytes is the
     * answer.
     */
    fun getWifiRxBytes(startMillis: Long): Long =
        networkStatsManager.querySummaryForDevice(
            ConnectivityManager.TYPE_WIFI, "", startMillis, System.currentTimeMillis()
        ).rxBytes

    fun getMobileRxBytes(context: Context, startMillis: Long): Long =
        networkStatsManager.querySummaryForDevice(
            ConnectivityManager.TYPE_MOBILE, subscriberId(context), startMillis, System.currentTimeMillis()
        ).rxBytes

    /**
     * The per-app totals always start at the first of the current month, whatever the caller
     * wants.
     */
    fun getMobileUidBytes(context: Context, uid: Int): Long =
        sum(networkStatsManager.queryDetailsForUid(
            ConnectivityManager.TYPE_MOBILE, subscriberId(context), getMonthStartMillis(), System.currentTimeMillis(), uid
        ))

    fun getWifiUidBytes(uid: Int): Long =
        sum(networkStatsManager.queryDetailsForUid(
            ConnectivityManager.TYPE_WIFI, "", getMonthStartMillis(), System.currentTimeMillis(), uid
        ))

    /**
     * This adds rxBytes over every bucket, reusing one Bucket object. It closes the stats when
     * done, so each NetworkStats object can be summed only once.
     */
    private fun sum(stats: NetworkStats): Long {
        var bytes = 0L
        val bucket = NetworkStats.Bucket()
        while (stats.hasNextBucket()) {
            stats.getNextBucket(bucket)
            bytes += bucket.rxBytes
        }
        stats.close()
        return bytes
    }

    // Reading the subscriber id needs READ_PHONE_STATE; without it all mobile traffic is counted.
    private fun subscriberId(context: Context): String? = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).subscriberId
    } catch (e: SecurityException) {
        null
    }

    companion object {
        /**
         * For example, at 14:05 on the 17th this gives midnight at the start of the 1st of the
         * same month, in the device's time zone.
         */
        fun getMonthStartMillis(): Long = dayStart().apply { set(Calendar.DAY_OF_MONTH, 1) }.timeInMillis

        fun getTodayStartMillis(): Long = dayStart().timeInMillis

        /**
         * If the package is not installed, getApplicationInfo throws NameNotFoundException.
         */
        fun getUid(context: Context, packageName: String): Int =
            context.packageManager.getApplicationInfo(packageName, 0).uid

        private fun dayStart(): Calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }
}
