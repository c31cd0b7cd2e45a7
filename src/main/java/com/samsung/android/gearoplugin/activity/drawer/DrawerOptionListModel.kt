/*
 * Builds and holds the entries of a navigation drawer's option list in a single shared list of
 * DrawerItem objects. initOptionListItems clears and refills that list from the device registry,
 * Bluetooth state, installed apps and device type. updateConnectMenuByState swaps whatever sits at
 * index 0 for a connect or disconnect entry. canShowUpdateBadge compares an app update cancel
 * count with the one stored in shared preferences, so the about entry gets a badge only when the
 * count has grown since the last check.
 */
package com.samsung.android.gearoplugin.activity.drawer

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.util.HostManagerUtils
import com.samsung.android.gearoplugin.util.SamsungMemberAppUtil
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils
import com.samsung.android.uhm.framework.appregistry.RegistryAppsDBManager
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider
import com.samsung.android.uhm.framework.appregistry.SettingsDBProvider

object DrawerOptionListModel {

    private val TAG = "[Drawer]" + DrawerOptionListModel::class.java.simpleName

    private const val APP_UPDATE_PREF_NAME = "HMRootActivity_appversion"

    private const val KEY_APP_VERSION = "appversion"

    private const val KEY_PREV_UPDATE_CANCEL_COUNT = "prev_update_cancel_count"

    private const val KEY_UPDATE_NEEDED = "update_needed"

    /**
     * Because this is an object, every caller sees this one list; both public builders change it
     * in place instead of returning a new list.
     */
    val mOptionItems: MutableList<DrawerOptionListAdapter.DrawerItem> = ArrayList()

    /**
     * Each id is passed as the third DrawerItem argument, so code reading an item can tell which
     * option it represents.
     */
    enum class OptionItemType(val id: Int) {
        CONNECT(0),
        DISCONNECT(1),
        AUTO_SWITCH(2),
        HELP(3),
        MANUAL(4),
        CONTACT_US(5),
        NOTIFICATION_SETTING(6),
        ABOUT_GALAXY_WEARABLE(7),
        MANAGE_DEVICES(8),
        FAQ(9)
    }


    // Replaces the first item with the connect or disconnect menu
    fun updateConnectMenuByState(isConnected: Boolean, context: Context?) {
        Log.d(TAG, "updateConnectMenuByState()  isConnected : $isConnected")
        // The item at index 0 is removed without checking its type; on an empty list nothing is
        // removed and the new entry becomes the only item.
        if (mOptionItems.isNotEmpty()) {
            mOptionItems.removeAt(0)
        }
        if (isConnected) {
            mOptionItems.add(0, DrawerOptionListAdapter.DrawerItem(-1,
                    context?.getString(R.string.popupmenu_disconnect) ?: "",
                    OptionItemType.DISCONNECT.id, false))
        } else {
            mOptionItems.add(0, DrawerOptionListAdapter.DrawerItem(-1,
                    context?.getString(R.string.popupmenu_connect) ?: "",
                    OptionItemType.CONNECT.id, false))
        }
    }

    /**
     * Entries are added in a fixed order: auto switch and manage devices when their conditions
     * hold, notification settings always, then exactly one of contact us, help or FAQ, and about
     * last. A null context gives empty titles instead of failing.
     */
    fun initOptionListItems(isConnected: Boolean, context: Context?) {
        mOptionItems.clear()

        if (decideAutoSwitchVisibility(context)) {
            mOptionItems.add(DrawerOptionListAdapter.DrawerItem(-1,
                    context?.getString(R.string.auto_switch_title) ?: "",
                    OptionItemType.AUTO_SWITCH.id, false))
        }

        // A count of 0 adds no manage entry, 1 uses the singular title, and a count such as 3 uses
        // the plural title.
        val deviceSize = manageDevicesSize(context)
        if (deviceSize == 1) {
            mOptionItems.add(DrawerOptionListAdapter.DrawerItem(-1,
                    context?.getString(R.string.drawer_remove_device_title) ?: "",
                    OptionItemType.MANAGE_DEVICES.id, false))
        } else if (deviceSize > 1) {
            mOptionItems.add(DrawerOptionListAdapter.DrawerItem(-1,
                    context?.getString(R.string.drawer_remove_devices_title) ?: "",
                    OptionItemType.MANAGE_DEVICES.id, false))
        }

        mOptionItems.add(DrawerOptionListAdapter.DrawerItem(-1,
                context?.getString(R.string.popupmenu_notification_setting) ?: "",
                OptionItemType.NOTIFICATION_SETTING.id, false))

        // Contact us appears when the member app is installed; otherwise Samsung devices get help
        // and all other devices get FAQ.
        if (SamsungMemberAppUtil.isInstalled(context)) {
            mOptionItems.add(DrawerOptionListAdapter.DrawerItem(-1,
                    context?.getString(R.string.muse_contact_us) ?: "",
                    OptionItemType.CONTACT_US.id, false))
        } else {
            if (SharedCommonUtils.isSamsungDevice()) {
                mOptionItems.add(DrawerOptionListAdapter.DrawerItem(-1,
                        context?.getString(R.string.menu_help) ?: "",
                        OptionItemType.HELP.id, false))
            }else {
                mOptionItems.add(DrawerOptionListAdapter.DrawerItem(-1,
                        context?.getString(R.string.menu_faq) ?: "",
                        OptionItemType.FAQ.id, false))
            }
        }

        // The badge check also writes the stored cancel count, so calling init twice with an
        // unchanged count shows the badge only the first time.
        mOptionItems.add(DrawerOptionListAdapter.DrawerItem(-1,
                context?.getString(R.string.settings_about_galaxy_wearable) ?: "",
                OptionItemType.ABOUT_GALAXY_WEARABLE.id, canShowUpdateBadge(context)))

    }

    /**
     * Counts registry devices as paired; with Bluetooth missing or off it counts entries whose
     * isConnected is nonzero, otherwise those whose Bluetooth id reports BT_PAIRED. Auto switch
     * shows only for two or more, for example 2 paired gives true and 1 gives false.
     */
    private fun decideAutoSwitchVisibility(context: Context?): Boolean {

        var result = false
        val deviceRegistryDataList = HostManagerUtils.getSupportAutoSwitchDevice(context)

        var pairedDeviceNumber = 0

        if (BluetoothAdapter.getDefaultAdapter() == null || BluetoothAdapter.getDefaultAdapter().isEnabled == false) {
            for (i in deviceRegistryDataList.indices) {
                if (deviceRegistryDataList[i].isConnected != 0)
                    pairedDeviceNumber = pairedDeviceNumber + 1
            }
        } else {
            for (i in deviceRegistryDataList.indices) {
                if (SharedCommonUtils.isPaired(deviceRegistryDataList[i].deviceBtID) == SharedCommonUtils.BT_PAIRED)
                    pairedDeviceNumber = pairedDeviceNumber + 1
            }
        }

        if (pairedDeviceNumber > 1) {
            result = true

            val settingsResolver = context?.contentResolver
            // The default "empty" is returned only when the key was never stored, so an existing
            // value, even "false", is left unchanged.
            if (settingsResolver != null && "empty" == SettingsDBProvider.Helper.getString(settingsResolver, "auto_switch", "empty")) {
                SettingsDBProvider.Helper.putString(settingsResolver, "auto_switch", "true")
            }
        }
        return result
    }

    private fun decideManageDevicesVisibility(context: Context?): Boolean {

        val dbManager = RegistryDbManagerWithProvider()
        val deviceRegistryDataList = dbManager.queryAllDeviceRegistryData(context)

        return deviceRegistryDataList!!.size > 1
    }

    /**
     * Returns the number of every registry row, which init uses to pick the manage title.
     */
    fun manageDevicesSize(context: Context?): Int {
        val dbManager = RegistryDbManagerWithProvider()
        val deviceRegistryDataList = dbManager.queryAllDeviceRegistryData(context)
        return deviceRegistryDataList.size
    }

    private fun canShowUpdateBadge(context: Context?): Boolean {

        // (1) app update cancel count가 증가하면 update needed = true
        // (2) cancel count가 max 이상이면 badge를 표시하지 않음
        val dbManager = RegistryAppsDBManager()
        val currentCount =
                dbManager.queryAppUpdateCancelCount("com.samsung.android.gearrplugin", context)
        Log.d(TAG, "canShowUpdateBadge() starts ... currentCount : $currentCount")
        var isUpdateNeeded = false
        // Counts of 32767 or more skip the preferences completely and return false.
        if (currentCount < 32767) {
            val appsharedPref: SharedPreferences? = context?.getSharedPreferences(APP_UPDATE_PREF_NAME,
                    Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor? = appsharedPref?.edit()
            // With a null context no preferences exist, prevCount is 0 and nothing is written, so
            // any count from 1 to 32766 returns true.
            val prevCount = appsharedPref?.getInt(KEY_PREV_UPDATE_CANCEL_COUNT, 0) ?: 0
            Log.d(TAG, "canShowUpdateBadge() starts... prevCount : $prevCount")

            if (currentCount == 0) {// cancel 횟수가 0이면 업데이트 필요 없음.
                editor?.putBoolean(KEY_UPDATE_NEEDED, false)?.apply()
            } else {
                // Example: stored 1 and current 2 gives true; on the next call stored 2 and
                // current 2 gives false. The returned value comes from this comparison, not from
                // KEY_UPDATE_NEEDED.
                if (prevCount < currentCount) {// 이전 cancel 횟수 값보다 최신 cancel 횟수 값이 더 크면 업데이트가 필요하다고 판단 .
                    isUpdateNeeded = true
                    editor?.putBoolean(KEY_UPDATE_NEEDED, true)?.apply()
                }

            }
            // The baseline is stored even when the count is 0 or has dropped, so later comparisons
            // start from the latest count.
            editor?.putInt(KEY_PREV_UPDATE_CANCEL_COUNT, currentCount)?.apply()
        }

        Log.d(TAG, "canShowUpdateBadge() starts... result : $isUpdateNeeded")

        return isUpdateNeeded

    }
}
