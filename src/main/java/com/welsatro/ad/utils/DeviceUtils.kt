/*
 * Gathers device facts for the SDK: the Android ID, whether external storage is mounted, a phone
 * device identifier, and a numeric carrier type taken from the SIM operator code. The device
 * identifier is returned only after the user agreement is accepted and only with phone-state
 * permission. Every member reads platform services when called and keeps no state, so the calls
 * can come in any order.
 */
package com.welsatro.ad.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.Settings
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat

import com.welsatro.ad.WelsatroAdSdk

/**
 * 设备相关信息获取工具类
 */
object DeviceUtils {
    /**
     * @name getAndroidId
     * @description 获取AndroidId
     * @param context
     * @return String
     */
    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        // Any exception from the settings lookup is printed and turned into an empty string, so
        // callers get "" instead of a crash.
        return try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * @name isSdCardMounted
     * @description SD卡是否可用
     * @return Boolean
     */
    @JvmStatic
    @get:JvmName("isSdCardMounted")
    val isSdCardMounted: Boolean
        get() {
            val state = Environment.getExternalStorageState()
            // Only the fully mounted state counts. A read-only mount reports a different state
            // string and so returns false.
            return state == Environment.MEDIA_MOUNTED
        }


    /**
     * @name getDeviceId
     * @description 获取设备标识
     * @param context
     * @return String
     */
    @JvmStatic
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getDeviceId(context: Context): String {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        var deviceId = ""
        // Until the user agreement is accepted, no telephony lookup happens and the result is the
        // empty string.
        if (!WelsatroAdSdk.isAgreeUserAgreement()) return deviceId
        try {
            if (telephonyManager != null) {
                // The device id is read once before the permission check runs. If that read
                // throws, for example a SecurityException when the permission is missing, the
                // catch below uses the Android ID instead.
                if (telephonyManager.deviceId != null && ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_PHONE_STATE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    deviceId = telephonyManager.deviceId
                }
            }
        } catch (e: Exception) {
            // This fallback runs only on an exception. A missing service, a null id or a denied
            // permission that throws nothing all leave the empty string.
            deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }
        return deviceId
    }

    /**
     * @name getDeviceIdentifier
     * @description 获取设备标识
     * @param context
     * @return String
     */
    @JvmStatic
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getDeviceIdentifier(context: Context): String {
        // Plain alias of getDeviceId, with the same agreement gate and fallback.
        return getDeviceId(context)
    }

    /**
     * @name getOperatorType
     * @description 获取运营商
     * @param context
     * @return Int
     */
    @JvmStatic
    fun getOperatorType(context: Context): Int {
        val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var operatorType = 0
        // The operator code is compared as an exact string, so an empty or unlisted code matches
        // no branch and keeps 0.
        val operator = telManager.simOperator
        // Three groups of operator codes map to 2, 1 and 3. For example, "46007" matches the
        // second branch and returns 1.
        if (operator == "46001" || operator == "46006" || operator == "46009") {
            operatorType = 2
        } else if (operator == "46000" || operator == "46002" || operator == "46004" || operator == "46007") {
            operatorType = 1
        } else if (operator == "46003" || operator == "46005" || operator == "46011") {
            operatorType = 3
        }
        return operatorType
    }
}
