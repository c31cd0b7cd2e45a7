/*
 * Mirrors two auto-sync switches, one for music and one for images, from a content provider into
 * local preferences and sync actions. init stores the application context and registers one
 * observer on each provider URI. Each change notification carries the new value in a
 * "setting_value" query parameter on the notified URI. Music changes update PreferenceRepository
 * and are then sent through TransferManager; image changes update the gallery preference and then
 * start or stop gallery auto sync. init must run before any notification arrives or destroy is
 * called, because all of these read the lateinit context.
 */
package com.samsung.accessory.goproviders.samusictransfer.companion

import android.app.Application
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper

import com.samsung.accessory.goproviders.sagallery.SAGalleryPreferenceRepository
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.simpleTag
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.registerContentObserver
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.unregisterContentObserver
import com.samsung.accessory.goproviders.samusictransfer.preference.PreferenceRepository
import com.samsung.accessory.goproviders.samusictransfer.transfer.TransferManager

object ManageContentsCompanion {
    private val logger: Logger by lazy {
        Logger().apply {
            tag = simpleTag(this@ManageContentsCompanion)
        }
    }

    /**
     * Set only by init; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    /**
     * The main-looper handler makes onChange run on the main thread.
     */
    private val autoSyncMusicObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            // Only a value that parses to 1 means on. For example, "…?setting_value=1" gives true,
            // while a missing parameter or a null URI gives null, which is not 1, so it reads as
            // off.
            val isAutoEnabled = uri?.getQueryParameter("setting_value")?.toInt() == 1
            logger.d("onChange() music - isOn=$isAutoEnabled")
            PreferenceRepository.get(context).apply {
                isAutoSync = isAutoEnabled
            }
            // The preference is written first, so it already holds the new value when the state is
            // sent.
            TransferManager.sendAutoEnabled(context, isAutoEnabled)

        }
    }

    private val autoSyncImageObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            val isGalleryAutoEnabled = uri?.getQueryParameter("setting_value")?.toInt() == 1
            logger.d("onChange() image - isOn=$isGalleryAutoEnabled")
            SAGalleryPreferenceRepository.get(context).apply {
                setGalleryAutoSync(isGalleryAutoEnabled)
            }
            // For example, a setting_value of 1 starts gallery auto sync and any other value stops
            // it; the same boolean was already saved to the gallery preference above.
            if (isGalleryAutoEnabled) {
                SAGalleryAppFeatures.startAutoSync(context, false)
            }
            else {
                SAGalleryAppFeatures.stoptAutoSync(context, false, true)
            }
        }
    }

    @JvmStatic
    fun init(application: Application) {
        context = application.applicationContext
        // Passing true also delivers changes on descendant paths of each URI to the same observer.
        context.registerContentObserver(ManageContentsProvider.URI_AUTO_SYNC_MUSIC, true, autoSyncMusicObserver)
        context.registerContentObserver(ManageContentsProvider.URI_AUTO_SYNC_IMAGE, true, autoSyncImageObserver)
    }

    @JvmStatic
    fun destroy() {
        // Uses the context stored by init, so destroy must come after init.
        context.unregisterContentObserver(autoSyncMusicObserver)
        context.unregisterContentObserver(autoSyncImageObserver)
    }
}
