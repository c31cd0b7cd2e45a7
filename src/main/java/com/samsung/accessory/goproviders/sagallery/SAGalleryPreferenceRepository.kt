/*
 * Keeps one boolean, the gallery auto sync flag, in a private SharedPreferences file, through a
 * single process-wide instance. get() builds that instance once, and the preference handle is
 * opened lazily on first use. Writes go through apply, so they land in memory at once and reach
 * disk later. Reads and the LiveData from galleryAutoSync use the same key and fall back to false
 * when it is absent.
 */
package com.samsung.accessory.goproviders.sagallery

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.LiveData

import com.samsung.accessory.goproviders.samusictransfer.preference.PreferenceLiveData

/**
 * Shared preference repository for the gallery auto sync setting.
 */
class SAGalleryPreferenceRepository private constructor(private val context: Context) {

    companion object {
        /**
         * Volatile makes a thread that reads a non-null instance see a fully built object.
         */
        @Volatile
        private var instance: SAGalleryPreferenceRepository? = null

        fun get(context: Context): SAGalleryPreferenceRepository {
            // The second null check inside the lock stops two threads from both constructing. The
            // context from the first call is kept for the process's life, and later contexts are
            // ignored.
            return instance ?: synchronized(this) {
                instance ?: SAGalleryPreferenceRepository(context).also {
                    instance = it
                }
            }
        }
    }

    /**
     * Lazy, so constructing the repository does not open the preference file.
     */
    private val preference: SharedPreferences by lazy {
        context.preferences()
    }

    fun setGalleryAutoSync(sync: Boolean) {
        putBooleanGallerySync(KEY_GALLERY_AUTO_SYNC_ENABLED, sync)
    }

    fun isGalleryAutoSync(): Boolean {
        return getBooleanGallerySync(KEY_GALLERY_AUTO_SYNC_ENABLED, false)
    }

    /**
     * Each call returns a new LiveData over the same key, with default false.
     */
    fun galleryAutoSync(): LiveData<Boolean> {
        return PreferenceLiveData(preference, KEY_GALLERY_AUTO_SYNC_ENABLED, false)
    }

    private fun putBooleanGallerySync(key: String, value: Boolean) {
        val editor = preference.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    private fun getBooleanGallerySync(key: String, defValue: Boolean): Boolean {
        return preference.getBoolean(key, defValue)
    }

    private fun putBoolean(key: String, value: Boolean) {
        val editor = preference.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    private fun getBoolean(key: String, defValue: Boolean): Boolean {
        return preference.getBoolean(key, defValue)
    }

    private fun getInt(key: String, defValue: Int): Int {
        return preference.getInt(key, defValue)
    }

    private fun getLong(key: String, defValue: Long): Long {
        return preference.getLong(key, defValue)
    }

    private fun getString(key: String, defValue: String?): String? {
        return preference.getString(key, defValue)
    }
}
