/*
 * Callback for an update check: two availability flags on success, or a failure.
 */
package com.samsung.android.gearoplugin.activity.setting.textinput

interface IAppUpdateListener {
    fun onUpdateInformationAvailable(isPluginUpdateAvailable: Boolean, isWearableManagerUpdateAvailable: Boolean);
    fun onUpdateCheckFail();
}
