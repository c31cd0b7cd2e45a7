/*
 * Reads the installed package's versionName at startup and passes it to setVersion, so init must
 * be called with the Application before anything reads that version.
 */
package com.samsung.accessory.goproviders.samusictransfer

import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.getVersion
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.setVersion

/**
 * Used to figure out the version of the application.
 */
object TransferMusicApplication {
    @JvmStatic
    fun init(application: Application) {
        val displayedVersion = getCurrentVersionName(application.applicationContext)
        // A null versionName keeps whatever getVersion() already returns.
        setVersion(displayedVersion ?: getVersion())
    }

    private fun getCurrentVersionName(context: Context): String? {
        val packageManager = context.packageManager
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package is only logged, so packageInfo stays null and the method returns
            // null.
            e.printStackTrace()
        }

        return packageInfo?.versionName
    }
}
