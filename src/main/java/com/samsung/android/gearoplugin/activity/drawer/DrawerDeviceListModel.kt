/*
 * Builds the list of paired devices shown in the drawer from the device registry.
 * updateDeviceListItems finds the registry entry for the given Bluetooth address.
 * getAllDeviceItems turns every entry into a DrawerItem with a display name, type and icon, and
 * stages them in tempItems. arrangeDeviceItems then moves them into mDeviceItems in display order.
 * Both lists are shared object state, and tempItems must be empty between calls because only
 * arrangeDeviceItems clears it.
 */
package com.samsung.android.gearoplugin.activity.drawer

import android.bluetooth.BluetoothProfile
import android.content.Context
import android.util.Log
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.drawer.DrawerDeviceListAdapter.DrawerItem
import com.samsung.android.gearoplugin.util.HostManagerUtils
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData

object DrawerDeviceListModel {

    private val TAG = "[Drawer]" + "DrawerDeviceListModel"

    private const val DEVICE_TYPE_NOTHING = 5000
    private const val DEVICE_TYPE_WATCH = 5001
    private const val DEVICE_TYPE_BAND = 5002
    private const val DEVICE_TYPE_BUDS = 5003
    private const val DEVICE_TYPE_BUDS_LIVE = 5004
    private const val DEVICE_TYPE_BUDS_PRO = 5005

    /**
     * Devices in display order, followed by the connect-new-device entry once
     * updateDeviceListItems returns.
     */
    var mDeviceItems: MutableList<DrawerItem> = mutableListOf()
    /**
     * Staging list filled by getAllDeviceItems and drained by arrangeDeviceItems; nothing clears
     * it before filling.
     */
    var tempItems: ArrayList<DrawerItem> = arrayListOf()

    fun updateDeviceListItems(connBTAddress: String?, context: Context?) {
        Log.d(TAG, "updateDeviceDrawerMenu() called. connBTAddress = $connBTAddress")

        mDeviceItems.clear()
        val allDeviceList = RegistryDbManagerWithProvider().queryAllDeviceRegistryData(context)
        // The matched entry is moved to the front later, so that device is listed first; an
        // unknown or missing address leaves the first registry entry first.
        val foundIndex = findDeviceRegDataByDeviceId(allDeviceList, connBTAddress)
        getAllDeviceItems(context, allDeviceList, foundIndex)

        Log.d(TAG, "updateDeviceDrawerMenu(), mDeviceItems : " + mDeviceItems.size)
        val newGearItem = DrawerItem(
            R.drawable.home_device_add,
            context?.getString(R.string.popupmenu_connect_new_gear),
            null,
            null
        )
        // Appended last, so it follows every device and is the only item when the registry is
        // empty; its address and type are null.
        mDeviceItems.add(newGearItem)
    }

    private fun findDeviceRegDataByDeviceId(
        data: MutableList<DeviceRegistryData>,
        connDeviceId: String?
    ): Int {
        // Defaults to 0, so no match, a null or empty id, or an empty list all select the first
        // entry; the id comparison ignores case.
        var foundIndex = 0
        if (!connDeviceId.isNullOrEmpty() && data.isNotEmpty()) {
            for (i in 0 until data.size) {
                if (connDeviceId.equals(data[i].deviceBtID, true)) {
                    foundIndex = i
                    break
                }
            }
        }
        return foundIndex
    }

    /**
     * collect all device items into tempItems, then arrange them into mDeviceItems
     */
    private fun getAllDeviceItems(
        context: Context?,
        allDeviceList: MutableList<DeviceRegistryData>,
        foundIndex: Int
    ) {
        Log.d(TAG, "getAllDeviceItems()")
        if (allDeviceList.isEmpty())
            // With no devices nothing is staged, which also keeps arrangeDeviceItems from removing
            // from an empty tempItems.
            return

        //Move found index to 0
        if (foundIndex >= 0)
            // Reorders the registry list in place; with foundIndex 0 the entry is removed and
            // reinserted at the same spot.
            allDeviceList.add(0, allDeviceList.removeAt(foundIndex))

        val fixedList = mutableListOf<String>()
        val simpleMap = mutableMapOf<String, Int>()
        // First pass: fixedList holds each entry's fixed name at the same index, falling back to
        // the name derived from the address. simpleMap counts how many devices share each simple
        // name.
        allDeviceList.forEach { data ->
            val btAddress = data.deviceBtID
            val fixedName = if (data.deviceFixedName != null) {
                data.deviceFixedName
            } else SharedCommonUtils.getOriginalBTName(btAddress)
            val simple = SharedCommonUtils.getSimpleBTName(fixedName) ?: ""

            val fName = fixedName ?: ""
            fixedList.add(fName)
            simpleMap[simple] = (simpleMap[simple] ?: 0) + 1
        }

        for (i in 0 until allDeviceList.size) {
            val btAddress = allDeviceList[i].deviceBtID
            val fixedName = fixedList[i]
            var text = SharedCommonUtils.getAliasName(btAddress) ?: fixedName
            val isTextEmpty = text.isNullOrEmpty()
            val isFixedNameEmpty = fixedName.isNullOrEmpty()
            Log.d(
                TAG,
                "refactorSpinnerItemList() Is aliasName empty? $isTextEmpty Is fixedName empty? $isFixedNameEmpty"
            )

            if (isTextEmpty || isFixedNameEmpty) {
                // do nothing
            } else {
                // Compares lowercase, trimmed names, with control characters also stripped from
                // the alias; equal names mean the device was not renamed.
                val regexName = text.toLowerCase().trim().replace(Regex("\\p{C}"), "")
                val fixedNameSimple = fixedName.toLowerCase().trim()
                if (fixedNameSimple == regexName) {
                    val simple = SharedCommonUtils.getSimpleBTName(text)
                    // The short name is used only when exactly one device has it; e.g. two watches
                    // sharing a simple name give a count of 2, so each keeps its full name.
                    if (simpleMap[simple] == 1) {
                        Log.d(
                            TAG,
                            "refactorSpinnerItemList()::mSpinnerItemList($i), apply simpleName"
                        )
                        text = simple
                    }
                } else {
                    Log.d(
                        TAG,
                        "refactorSpinnerItemList()::mSpinnerItemList($i), apply aliasName because it is different aliasName and fixedName"
                    )
                }
            }

            // Type comes from the fixed name, not the alias, so renaming a device does not change
            // its icon.
            val type = getDeviceType(fixedName)
            val icon = getDeviceDrawerIcon(type)
            val item = DrawerItem(
                icon,
                text,
                btAddress,
                type
            )
            tempItems.add(item)
        }

        arrangeDeviceItems(context)
    }

    /**
     * arrange all the device items by the following:
     * First item of tempItems first, then
     * Priority: Connected Earbuds > Connected Band > Connected Watch > Remaining Devices.
     */
    fun arrangeDeviceItems(context: Context?) {
        // Assumes tempItems is non-empty, since removeAt(0) throws otherwise. The entry matched in
        // updateDeviceListItems stays first whatever its type.
        mDeviceItems.add(tempItems.removeAt(0))

        // Connection state is queried only for items of the matching type, so each staged item is
        // checked in at most one of the three passes.
        tempItems.forEach {
            if (it.mDeviceType == "earbud"
                && HostManagerUtils.getConnectedByDeviceID(context, it.mBTAddress)
                == BluetoothProfile.STATE_CONNECTED
            ) {
                if (!mDeviceItems.contains(it))
                    mDeviceItems.add(it)
            }
        }

        tempItems.forEach {
            if (it.mDeviceType == "band"
                && HostManagerUtils.getConnectedByDeviceID(context, it.mBTAddress)
                == BluetoothProfile.STATE_CONNECTED
            ) {
                if (!mDeviceItems.contains(it))
                    mDeviceItems.add(it)
            }
        }

        tempItems.forEach {
            if (it.mDeviceType == "watch"
                && HostManagerUtils.getConnectedByDeviceID(context, it.mBTAddress)
                == BluetoothProfile.STATE_CONNECTED
            ) {
                if (!mDeviceItems.contains(it))
                    mDeviceItems.add(it)
            }
        }

        // Unplaced items keep their registry order; contains relies on DrawerItem equality to skip
        // items already added.
        tempItems.forEach {
            if (!mDeviceItems.contains(it)) {
                mDeviceItems.add(it)
            }
        }

        tempItems.clear()
    }

    private fun getDeviceDrawerIcon(deviceType: String): Int {
        return when (deviceType) {
            "earbud" -> {
                R.drawable.home_device_buds_pro_line
            }
            "band" -> {
                R.drawable.home_device_fit_line
            }
            "watch" -> {
                R.drawable.home_device_watch_line
            }
            else -> {
                // Any type other than the three known ones falls back to the add icon.
                R.drawable.home_device_add
            }
        }
    }

    private fun getDeviceType(fixedName: String): String {
        // Checks are case-sensitive, with band tested before earbud; e.g. "Galaxy Buds Pro" gives
        // earbud, and any other name, including an empty one, counts as a watch.
        if (fixedName.contains("Fit2") || fixedName.contains("Galaxy Fit")) {
            return "band"
        } else if (fixedName.contains("IconX") || fixedName.contains("Buds")) {
            return "earbud"
        }
        return "watch"
    }

}
