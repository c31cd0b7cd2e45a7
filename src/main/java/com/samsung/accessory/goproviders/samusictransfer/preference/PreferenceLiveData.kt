/*
 * Exposes one shared-preference value as LiveData. On activation it reads the current value, then
 * registers a change listener that pushes later writes to that key until observers go inactive.
 * The preferences object is held only weakly, so if it has been collected, activation sets
 * defValue and registers no listener.
 */
package com.samsung.accessory.goproviders.samusictransfer.preference

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.simpleTag
import java.lang.ref.WeakReference

class PreferenceLiveData<T>(
    preference: SharedPreferences,
    private val key: String,
    private val defValue: T
) : MutableLiveData<T>() {
    private val logger by lazy {
        Logger().apply {
            tag = "UiList"
            preLog = simpleTag(this@PreferenceLiveData)
        }
    }

    private val preferenceRef = WeakReference(preference)

    /**
     * Only changes to this key are forwarded. A removed key is absent from the map and falls back
     * to defValue. The cast to T is unchecked, so the stored type must match T.
     */
    private val preferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { sp, k ->
        if (key == k) {
            logger.d { "onSharedPreferenceChanged() key=$k" }
            @Suppress("UNCHECKED_CAST")
            value = (sp.all[k] ?: defValue) as T
        }
    }

    private fun getPreference(): SharedPreferences? = preferenceRef.get()

    override fun onActive() {
        super.onActive()
        @Suppress("UNCHECKED_CAST")
        value = (getPreference()?.all?.get(key) ?: defValue) as T
        // Registering after the initial read, and unregistering in onInactive, means an inactive
        // instance gets no updates and refreshes its value when it becomes active again.
        getPreference()?.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
    }

    override fun onInactive() {
        getPreference()?.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
        super.onInactive()
    }
}
