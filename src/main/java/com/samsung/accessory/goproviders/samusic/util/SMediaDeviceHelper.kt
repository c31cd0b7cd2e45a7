/*
 * Reads the user-visible device name from system settings, returning an empty string when it is
 * unset. It passes the notification listener component and the permission check to
 * NotificationPermissionUtil and logs the permission result. It also classifies the device by
 * matching the Build brand and manufacturer against "samsung" and "google", ignoring case.
 */
package com.samsung.accessory.goproviders.samusic.util

import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log

import com.samsung.android.hostmanager.sharedlib.notification.NotificationPermissionUtil

object SMediaDeviceHelper {
    fun getDeviceName(context: Context): String {
        return Settings.System.getString(context.contentResolver, "device_name") ?: ""
    }

    fun getComponentName(context: Context): ComponentName {
        return NotificationPermissionUtil.getComponentName(context)
    }

    fun serviceEnabled(context: Context): Boolean {
        val enabled: Boolean = NotificationPermissionUtil.hasNotificationAccessPermission(context)

        Log.i(TAG, "${logHeader}serviceEnabled(${context.packageName}): $enabled")

        return enabled
    }

    /**
     * Because && binds tighter than ||, the Google exclusion applies only to the manufacturer
     * test. Brand "samsung" returns true outright, while manufacturer "samsung" with brand
     * "google" returns false.
     */
    fun samsungDevice(): Boolean =
        samsungBrand.equals(Build.BRAND, ignoreCase = true)
                || samsungBrand.equals(Build.MANUFACTURER, ignoreCase = true) && !googleDevice()

    fun googleDevice(): Boolean =
        googleBrand.equals(Build.BRAND, ignoreCase = true)
}

private const val TAG = "smedia"

private const val logHeader = "SMediaDeviceHelper."

private const val samsungBrand = "samsung"

private const val googleBrand = "google"
