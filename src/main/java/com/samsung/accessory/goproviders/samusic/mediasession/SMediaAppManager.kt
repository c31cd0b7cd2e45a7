/*
 * Keeps a per-package cache of the media apps that own active media sessions and reports changes
 * in it to a single listener. When the session listener fires, each valid package not yet cached
 * gets its label, version name and icon string loaded, stored locally and pushed to
 * SMediaAppDataManager. The valid controllers are then recounted, and the listener hears when that
 * count crosses zero. start must run before events arrive, since it sets the listener. stop clears
 * the cache and resets the count.
 */
package com.samsung.accessory.goproviders.samusic.mediasession

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.media.session.MediaController
import android.util.Log

import com.samsung.accessory.goproviders.samusic.data.SMediaAppDataManager
import com.samsung.accessory.goproviders.samusic.data.app.SMediaAppData
import com.samsung.accessory.goproviders.samusic.util.SMediaImageHelper

import java.util.concurrent.ConcurrentHashMap

private const val TAG = "smedia"
private const val logHeader = "SMediaAppManager."

// App(Package)
class SMediaAppManager(private val context: Context) {
    /**
     * Null before start and after stop; every call goes through ?. so events in that window are
     * silently dropped.
     */
    private var appDataListener: SMediaAppDataListener? = null
    /**
     * Valid controller count from the previous countApps call; compare mode needs it to detect a
     * move to or from zero.
     */
    private var prevAppCount: Int = 0

    // App(package) name (String) and Data
    private val apps: ConcurrentHashMap<String, SMediaAppData> by lazy { ConcurrentHashMap<String, SMediaAppData>() }

    private val packageManager: PackageManager by lazy { context.packageManager }

    var iconRequired = true

    fun start(listener: SMediaAppDataListener) {
        SMediaAppDataManager.start(context)

        appDataListener = listener
        iconRequired = true
        prevAppCount = 0
    }

    fun stop() {
        SMediaAppDataManager.stop()

        apps.clear()
        appDataListener = null
        iconRequired = true
        prevAppCount = 0
    }

    /**
     * Tries two fixed package ids in order; true when either resolves to an enabled app with a
     * non-empty label.
     */
    fun samsungMusicInstalled(): Boolean {
        var samsungMusicTitle = readAppTitle("com.sec.android.app.music")
        if (samsungMusicTitle.isEmpty()) {
            samsungMusicTitle = readAppTitle("com.samsung.android.app.music.chn")
        }
        Log.i(TAG, "SMediaAppManager.samsungMusicInstalled(): $samsungMusicTitle")

        return (samsungMusicTitle.isNotEmpty())
    }

    /**
     * Returns "" for an empty id or a package not cached yet, for example before the first session
     * change has been handled.
     */
    fun getAppTitle(appId: String): String {
        var title = ""
        if (appId.isNotEmpty() && apps.containsKey(appId)) {
            title = apps[appId]!!.title
        }
        return title
    }

    /**
     * With compare, only zero crossings notify: 0->2 sends true, 2->3 sends nothing, 3->0 sends
     * false. Without compare, the current state is always sent; prevAppCount is updated either
     * way.
     */
    fun countApps(compare: Boolean, controllers: List<MediaController>) {
        var curAppCount = 0
        for (info in controllers) {
            val appName: String = info.packageName
            if (SMediaSessionUtils.invalidController(appName) == false) {
                curAppCount++
            }
        }

        Log.i(TAG, "${logHeader}countApps(${if (compare) "compare" else "no compare"}): [$prevAppCount] -> [$curAppCount]")
        if (compare) {
            if (prevAppCount == 0 && curAppCount > 0) {
                appDataListener?.onAppCountChanged(true)
            }
            else if (prevAppCount > 0 && curAppCount == 0) {
                appDataListener?.onAppCountChanged(false)
            }
        }
        else {
            appDataListener?.onAppCountChanged(curAppCount > 0)
        }

        prevAppCount = curAppCount
    }

    /**
     * Returns "" for an empty id, for a disabled app, or when the lookup throws because the
     * package is not installed.
     */
    private fun readAppTitle(appId: String): String {
        if (appId.isEmpty()) {
            return ""
        }

        var appTitle = ""
        try {
            val applicationInfo: ApplicationInfo = packageManager.getApplicationInfo(appId, PackageManager.GET_META_DATA)
            if (applicationInfo.enabled) {
                appTitle = applicationInfo.loadLabel(packageManager).toString()
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}readAppTitle(): $e")
        }
        return appTitle
    }

    /**
     * Cached packages are skipped so icons are not reloaded on each session change;
     * onAppListChanged fires even when controllers is null or nothing new was added.
     */
    private fun buildAppsData(controllers: List<MediaController>?) {
        Log.i(TAG, "${logHeader}buildAppsData()")
        if (controllers != null) {
            for (info in controllers) {
                if (apps.containsKey(info.packageName)) {
                    continue
                }

                if (SMediaSessionUtils.invalidController(info.packageName) == false) {
                    addToAppData(info.packageName)
                }
            }
        }
        appDataListener?.onAppListChanged()

    }

    /**
     * Any exception while loading label, version or icon is logged and yields null, with nothing
     * stored in either cache.
     */
    private fun addToAppData(appId: String): SMediaAppData? {
        var appData: SMediaAppData? = null
        try {
            val applicationInfo: ApplicationInfo = packageManager.getApplicationInfo(appId, PackageManager.GET_META_DATA)
            val appTitle = applicationInfo.loadLabel(packageManager).toString()
            val appVersion = packageManager.getPackageInfo(appId, 0).versionName
            val appIconString = SMediaImageHelper.getAppIconString(applicationInfo.loadIcon(packageManager))

            appData = SMediaAppData(appId, appTitle, appVersion, appIconString)
            if (apps.containsKey(appId)) {
                apps.remove(appId)
            }
            apps[appId] = appData

            // Mirrors the entry into the shared data manager after the local map is updated.
            SMediaAppDataManager.addAppData(appData)
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}addToAppData($appId): $e")
        }

        return appData
    }

    /**
     * Builds the cache before counting, so by the time onAppCountChanged fires, getAppTitle can
     * already answer for those packages.
     */
    val sessionListenerImpl: SMediaSessionListener =
        object : SMediaSessionListener {
            override fun onActiveSessionsChanged(activeInfo: MediaController?, controllers: List<MediaController>) {
                buildAppsData(controllers)
                countApps(true, controllers)
            }
        }
}
