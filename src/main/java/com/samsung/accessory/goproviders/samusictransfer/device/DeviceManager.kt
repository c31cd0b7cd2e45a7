/*
 * Reports whether the device passes a manufacturer check, whether either of two music app packages
 * is installed, and which playlist features the installed version code enables. One instance per
 * process is built from the application context through getInstance(). Construction calls
 * refresh(), which scans the installed packages once and caches three flags. The getters return
 * those cached flags, and only hasSamsungMusic(true) scans again. The model and manufacturer
 * checks are computed once, on first use, and never change after that.
 */
package com.samsung.accessory.goproviders.samusictransfer.device

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.simpleTag

import kotlin.LazyThreadSafetyMode
import kotlin.text.equals

class DeviceManager private constructor(private val context: Context) {
    /**
     * LazyThreadSafetyMode.NONE skips locking, so this logger should be first touched from one
     * thread only.
     */
    private val logger: Logger by lazy(LazyThreadSafetyMode.NONE) {
        Logger().apply {
            tag = TAG
            preLog = simpleTag(this@DeviceManager)
        }
    }

    /**
     * These three flags are written only by refresh(), which init runs, so they hold a scan result
     * from the moment construction ends.
     */
    private var _hasSamsungMusic = false
    private var _supportUserPlaylist = false
    private var _supportDefaultPlaylist = false

    /**
     * This is false when Build.MODEL is null or contains neither string, and it is evaluated once
     * per instance.
     */
    private val _isSamsungMusicGedModel by lazy {
        Build.MODEL?.let {
            it.contains("SM-G900FG") || it.contains("GT-I9505G")
        } ?: run {
            false
        }
    }

    /**
     * The manufacturer match ignores case, so "samsung" passes, but a model matched above returns
     * false even if its manufacturer matches.
     */
    private val _isSamsungDevice by lazy {
        !_isSamsungMusicGedModel && Build.MANUFACTURER.equals("SAMSUNG", true)
    }

    init {
        refresh()
    }

    /**
     * The playlist flags come only from SAMSUNG_MUSIC_PACKAGE_NAME, so a device with only the CHN
     * package gets hasSamsungMusic true and both playlist flags false.
     */
    fun refresh() {
        val samsungMusic = getPackageInfo(SAMSUNG_MUSIC_PACKAGE_NAME)
        val samsungMusicPackageNameChn = getPackageInfo(SAMSUNG_MUSIC_PACKAGE_NAME_CHN_PACKAGE_NAME)

        // samsung(com.sec.android.app.music) or samsung.chn(com.samsung.android.app.music.chn)
        _hasSamsungMusic = samsungMusic != null || samsungMusicPackageNameChn != null

        if (samsungMusic != null) {
            val version = samsungMusic.versionCode
            // The comparison is strictly greater than. For example, 1622000001 enables user
            // playlists but not default playlists, which need more than 1622301000, and exactly
            // 1622000000 enables neither.
            _supportUserPlaylist = version > SUPPORT_USER_PLAYLIST_VERSION
            _supportDefaultPlaylist = version > SUPPORT_DEFAULT_PLAYLIST_VERSION
            logger.d { "update() version=$version".prependIndent() }
        } else {
            _supportUserPlaylist = false
            _supportDefaultPlaylist = false
        }

        logger.d {
            "update() hasSamsungMusic=$_hasSamsungMusic, supportUserPlaylist=$_supportUserPlaylist, supportDefaultPlaylist=$_supportDefaultPlaylist".prependIndent()
        }
    }

    fun isSamsungDevice(): Boolean {
        logger.d { "isSamsungDevice() _isSamsungDevice=${_isSamsungDevice}".prependIndent() }
        return _isSamsungDevice
    }

    @JvmOverloads
    fun hasSamsungMusic(refresh: Boolean = false) : Boolean {
        // Without refresh, the value is the one from the most recent scan, which may be the scan
        // made at construction.
        if (refresh) {
            this.refresh()
        }
        return _hasSamsungMusic
    }

    fun supportUserPlaylist() : Boolean {
        return _supportUserPlaylist
    }

    fun supportDefaultPlaylist() : Boolean {
        return _supportDefaultPlaylist
    }

    fun supportRecentlyAddedRemoveFlag() : Boolean {
        // For example, on a device that passes the check, SDK 30 with an older app version returns
        // false, while SDK 29 returns true.
        return _supportDefaultPlaylist || (_isSamsungDevice && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q)
    }

    /**
     * The match uses contains, not equality, so any package whose name includes the string
     * matches, and the first one in list order is used. The result is null when nothing matches.
     */
    private fun getPackageInfo(packageName: String): PackageInfo? {
        return context.packageManager.getInstalledPackages(PackageManager.GET_META_DATA)
            .firstOrNull { it.packageName.contains(packageName) }
    }

    companion object {
        private const val TAG = "DeviceManager"

        private const val SAMSUNG_MUSIC_PACKAGE_NAME = "com.sec.android.app.music"
        private const val SAMSUNG_MUSIC_PACKAGE_NAME_CHN_PACKAGE_NAME = "com.samsung.android.app.music.chn"

        private const val SUPPORT_USER_PLAYLIST_VERSION: Int = 1622000000
        private const val SUPPORT_DEFAULT_PLAYLIST_VERSION: Int = 1622301000

        @Volatile
        private var INSTANCE: DeviceManager? = null

        @JvmStatic
        fun getInstance(context: Context): DeviceManager {
            if (INSTANCE == null) {
                synchronized(DeviceManager::class.java) {
                    if (INSTANCE == null) {
                        // The application context is stored, so no Activity is held for the life
                        // of the process.
                        INSTANCE = DeviceManager(context.applicationContext)
                    }
                }
            }
            return INSTANCE!!
        }
    }

}
