/*
 * Builds a shared in-memory list of auto-switch items from the registry database. initModel clears
 * mItems, queries the devices that have the auto-switch feature, and adds one item for each
 * non-null record, holding its name, a connected flag and a WATCH or FIT type. The type comes from
 * a substring match of the device's fixed name against WATCH_DEVICE_SET. Each run replaces the
 * previous contents, so callers must run initModel before reading mItems.
 */
package com.samsung.android.gearoplugin.activity.connection

import android.content.Context
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider

object AutoSwitchItemModel {
    val mItems: MutableList<AutoSwitchListViewAdapter.AutoSwitchItem> =
        ArrayList<AutoSwitchListViewAdapter.AutoSwitchItem>()
    var WATCH_DEVICE_SET: Set<String> = setOf(
        "Gear S2",
        "Gear S3",
        "Gear Sport",

        "Galaxy Watch",
        "Galaxy Watch Active",
        "Galaxy Watch Active2",
        "Galaxy Watch2",
        "Galaxy Watch 2",
        "Galaxy Watch3",
        "Galaxy Watch 3",
        "Galaxy Watch4",
        "Galaxy Watch 4",

        // HM internal device model name
        "merlot",
        "fresh",
        "wise",
    )

    /**
     * Uses containment, not equality, so a fixed name with extra text around a set entry still
     * counts as a watch.
     */
    private fun isWatchModel(name: String): Boolean {
        for (model in WATCH_DEVICE_SET) {
            if (name.contains(model)) {
                return true
            }
        }
        return false
    }

    fun initModel(context: Context) {
        mItems.clear()
        val autoSwitchDevices = RegistryDbManagerWithProvider().queryDevicebyAutoSwitchFeatureRegistryData(context)
        for(autoSwitchDevice in autoSwitchDevices) {
            autoSwitchDevice?.let {
                // 2 means the device is connected
                val isConnected = it.isConnected == 2
                // A null fixed name becomes empty, and an empty name contains none of the
                // non-empty set entries, so that device is typed FIT.
                val deviceType = if(isWatchModel(it.deviceFixedName.orEmpty()))
                    AutoSwitchListViewAdapter.DeviceType.WATCH
                else
                    AutoSwitchListViewAdapter.DeviceType.FIT
                mItems.add(AutoSwitchListViewAdapter.AutoSwitchItem(it.deviceName.orEmpty(), isConnected, deviceType))
            }
        }
    }
}
