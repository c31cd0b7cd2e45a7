/*
 * Works out the model name of the connected wearable, first from a device registry content
 * provider and otherwise from a stored system setting. getConnectedDeviceName scans the registry
 * rows that are marked connected. It stops at the first name found in the auto-enabled list and
 * otherwise strips any parenthesised suffix with getSimpleDeviceName. getModelName returns that
 * name or falls back to the connected_wearable setting, and uses a generic default name when the
 * result is empty.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.providers.SASettingsProvider;

public class SADeviceInfo {

    static String TAG = "GM/SADeviceInfo";

    public interface DeviceName {
        String MODEL_NAME_GEAR2 = "Gear 2";
        String MODEL_NAME_GEAR3 = "Gear 3";
        String MODEL_NAME_GEARS = "Gear S";
        String MODEL_NAME_GEARA = "Gear A";
        String MODEL_NAME_GEARS2 = "Gear S2";
        String MODEL_NAME_GEARS3 = "Gear S3";
        String MODEL_NAME_GEARC = "Gear C";
        String MODEL_NAME_GEARPOP = "Gear POP";
    }

    public interface DeviceBTState {
        /**
         * Value of the connected column that marks a device as currently connected.
         */
        int BT_CONNECTED = 2;
    }

    public interface DeviceInfo {
        String AUTHORITY = "com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider";
        String DEVICE_FIXED_NAME = "device_fixed_name";
        Uri DEVICE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/Device");
        String DEVICE_CONNECTED = "connected";
    }

    /**
     * Exact names accepted by isAutoEnabledDevice; MODEL_NAME_GEAR2 is the only DeviceName entry
     * left out.
     */
    private static final String[] AUTO_ENABLED_DEVICES = {
            DeviceName.MODEL_NAME_GEAR3,
            DeviceName.MODEL_NAME_GEARS,
            DeviceName.MODEL_NAME_GEARA,
            DeviceName.MODEL_NAME_GEARS2,
            DeviceName.MODEL_NAME_GEARS3,
            DeviceName.MODEL_NAME_GEARC,
            DeviceName.MODEL_NAME_GEARPOP,
    };

    /**
     * Case-sensitive exact match; null is never auto-enabled.
     */
    private static boolean isAutoEnabledDevice(String connectedDeviceName) {
        final int AUTO_ENABLED_DEVICES_COUNT = AUTO_ENABLED_DEVICES.length;
        if (connectedDeviceName == null) {
            return false;
        }
        for (int i = 0; i < AUTO_ENABLED_DEVICES_COUNT; i++) {
            if (AUTO_ENABLED_DEVICES[i].equals(connectedDeviceName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Keeps the trimmed text before the first '(', e.g. "Model (ABC)" becomes "Model"; names
     * without '(' come back unchanged, and a name that starts with '(' becomes empty.
     */
    public static String getSimpleDeviceName(String fixedName) {
        // device name format is like "Galaxy Gear (Dxxx...)"
        // let's just get the Galaxy Gear part.
        if (fixedName == null) {
            return null;
        }
        Log.d(TAG, "getSimpleDeviceName() - name : " + fixedName);
        int idx = fixedName.indexOf("(");
        if (idx != -1) {
            fixedName = fixedName.substring(0, idx).trim();
            Log.d(TAG, "getSimpleDeviceName() - simpleName : " + fixedName);
        }
        return fixedName;
    }

    private static String getConnectedDeviceName(Context context) {
        String fixedName = null;
        Cursor c = context.getContentResolver().query(DeviceInfo.DEVICE_CONTENT_URI, null, null, null, null);
        if (c != null && c.moveToFirst()) {
            // Each connected row overwrites fixedName, so when no auto-enabled name stops the
            // scan, the result comes from the last connected row; disconnected rows leave it
            // untouched.
            do {
                int deviceConnected = c.getInt(c.getColumnIndex(DeviceInfo.DEVICE_CONNECTED));
                if (deviceConnected == DeviceBTState.BT_CONNECTED) {
                    fixedName = c.getString(c.getColumnIndex(DeviceInfo.DEVICE_FIXED_NAME));
                    // The MODEL_NAME_GEAR2 name is kept as is, with no auto-enabled check and no
                    // suffix stripping.
                    if (!DeviceName.MODEL_NAME_GEAR2.equals(fixedName)) {
                        if (isAutoEnabledDevice(fixedName)) {
                            Log.d(TAG, "getAutoEnabledDeviceName - find gear name : " + fixedName);
                            // break skips moveToNext, so the scan ends with this name.
                            break;
                        } else {
                            fixedName = getSimpleDeviceName(fixedName);
                        }
                    }
                }
                Log.d(TAG, "getConnectedDeviceName - device name : " + c.getString(c.getColumnIndex(DeviceInfo.DEVICE_FIXED_NAME))
                        + ", connected: " + deviceConnected);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return fixedName;
    }

    /**
     * @return the name of connected Galaxy Gear,
     *         e.g. "Gear S3"
     */
    public static String getModelName(Context context) {
        String fixedName = getConnectedDeviceName(context);
        if (fixedName != null) {
            // return early
            Log.d(TAG, "getModelName - fixedName : " + fixedName);
            // A connected row with an empty fixed name maps to the generic default instead of
            // falling through to the settings lookup.
            return TextUtils.isEmpty(fixedName) ? "Gear" : fixedName;
        }

        // no connected Gear!
        // query legacy database
        if (SAOsUtil.isAtLeastM()) {
            fixedName = SASettingsProvider.System.getString(context.getContentResolver(),
                    "connected_wearable", "Gear S2");
        } else {
            fixedName = android.provider.Settings.System.getString(context.getContentResolver(), "connected_wearable");
        }
        Log.d(TAG, "getModelName - fixedName : " + fixedName);
        if (TextUtils.isEmpty(fixedName)) {
            fixedName = "Gear";
        }
        return fixedName;
    }
}
