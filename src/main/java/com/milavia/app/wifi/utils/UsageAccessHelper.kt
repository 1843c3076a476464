/*
 * Reports whether the app may read usage statistics, from the app-ops mode for its own uid and
 * package.
 */
package com.milavia.app.wifi.utils

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process

object UsageAccessHelper {

    fun hasUsageStatsPermission(context: Context): Boolean {
        // Below Android O no check is made and true is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            Process.myUid(),
            context.packageName
        )
        return when (mode) {
            AppOpsManager.MODE_ALLOWED -> true
            // MODE_DEFAULT leaves the decision to the PACKAGE_USAGE_STATS permission check; every
            // other mode, such as ignored or errored, yields false.
            AppOpsManager.MODE_DEFAULT ->
                context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED
            else -> false
        }
    }

}
