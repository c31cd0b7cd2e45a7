/*
 * Decides whether a Bluetooth device qualifies for device-to-device sync, and pushes the stored
 * records of qualifying devices to the wearable as one JSON message. A device qualifies when its
 * UUID text contains a fixed sync UUID, or, failing that, when the first byte of the device id
 * parsed from its manufacturer data is 1, 2 or 3. checkD2DSyncSupportable gathers the UUIDs and
 * manufacturer data from a live device. sendDataToWearable rebuilds both from each stored row,
 * decoding the hex column with hexStringToByteArray, and applies the same checkD2DSyncInternal
 * test. supportBTInfoSync separately reads boolean flags from the Bluetooth system app's
 * meta-data.
 */
package com.samsung.android.hostmanager.manager;

import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.connectionmanager.iface.ScmWearableDevice;
import com.samsung.android.hostmanager.connectionmanager.util.ManufacturerData;
import com.samsung.android.hostmanager.connectionmanager.util.SamsungFormatConverter;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.provider.BTSettingsProvider;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This singleton manager detects devices that support device to device data
 * synchronization.
 * This class do the following..
 * - check UUIDs and device id from manufacturer data
 * - send the stored syncable BT device data to the wearable
 */
public class D2DSyncManager {

    public static final String TAG = D2DSyncManager.class.getSimpleName();

    /* Bluetooth UUID for D2D Sync function */
    private static final String BT_D2D_SYNC_UUID = "e7ab2241-ca64-4a69-ac02-05f5c6fe2d62";
    /**
     * Set once by getInstance; that method is synchronized, so concurrent first calls still create
     * only one instance.
     */
    private static volatile D2DSyncManager mInstance;

    /*
     * boolean true : support backup/restore of BT info, read from meta-data
     * of the bluetooth app
     * */
    private static final String BT_INFO_SYNC_FEATURE_KEY = "is_sync_enabled";
    /**
     * Fallback meta-data key, read only when the first key gives false.
     */
    private static final String BT_INFO_SYNC_FEATURE_SOS_KEY = "scloud_support_sync";

    /*
     * bluetooth package name for checking meta-data in BT Application
     * Information
     * */
    private static final String BT_PACKAGE_NAME = "com.android.bluetooth";

    /**
     * Private so that the only way to obtain an instance is getInstance.
     */
    private D2DSyncManager() {

    }

    /*
     * Singleton instance
     */
    public synchronized static D2DSyncManager getInstance() {
        if (mInstance == null) {
            mInstance = new D2DSyncManager();
        }
        return mInstance;
    }

    /**
     * This function get meta-data passed from service from BT application.
     * @param context Context
     * @return boolean with check the meta data to sync BT info.
     */
    public boolean supportBTInfoSync(Context context) {
        HMLog.d(TAG, "isSupportBTInfoSync() starts...");

        // Stays false for a non-matching device, a missing Bluetooth package or absent meta-data.
        boolean mResultToCheck = false;
        if (SharedCommonUtils.isSamsungDevice() == true) {
            try {
                PackageManager manager = context.getPackageManager();
                ApplicationInfo app = manager.getApplicationInfo(
                        BT_PACKAGE_NAME, PackageManager.GET_META_DATA);
                Bundle bundleToCheckFeature = app.metaData;
                if (bundleToCheckFeature != null) {
                    // Bundle.getBoolean returns false for a missing key, so an absent flag counts
                    // as unsupported.
                    mResultToCheck = bundleToCheckFeature.getBoolean(BT_INFO_SYNC_FEATURE_KEY);
                    HMLog.d(TAG, "isSupportBTInfoSync() BT_INFO_SYNC_FEATURE_KEY result : " + mResultToCheck);
                }

                // Either key being true is enough: the second key is consulted only when the first
                // gave false.
                if (mResultToCheck == false && bundleToCheckFeature != null) {
                    mResultToCheck = bundleToCheckFeature.getBoolean(BT_INFO_SYNC_FEATURE_SOS_KEY);
                    HMLog.d(TAG, "isSupportBTInfoSync() BT_INFO_SYNC_FEATURE_SOS_KEY result : " + mResultToCheck);
                }

                HMLog.d(TAG, "isSupportBTInfoSync() result : " + mResultToCheck);
            } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                e.printStackTrace();
                HMLog.d(TAG, "isSupportBTInfoSync() can't check meta value");
            }
        } else {
            HMLog.d(TAG, "isSupportBTInfoSync() non samsung device");
        }

        return mResultToCheck;
    }

    /**
     * This function checks whether the target device supports D2D BT sync,
     * using its UUIDs and manufacturer data.
     * @param device target device to check from wearable side.
     */
    public boolean checkD2DSyncSupportable(ScmWearableDevice device) {
        // The empty default makes the UUID test fail when the device, its Bluetooth device or its
        // UUID array is null.
        String uuidList = "";
        HMLog.d(TAG, "checkD2DSyncSupportable() starts...BT bond state is changed");

        ManufacturerData mf = null;
        try {
            if (device != null) {
                BluetoothDevice btDevice = device.getBTDevice();
                HMLog.d(TAG, "checkD2DSyncSupportable() btDevice : " + btDevice);

                if (btDevice != null) {
                    ParcelUuid[] uuids = btDevice.getUuids();

                    if(uuids != null) {
                        // Each UUID is followed by a comma, for example "u1,u2,", so the later
                        // check is a plain substring search.
                        StringBuffer strbuf = new StringBuffer();
                        for (ParcelUuid parcelUuid : uuids) {
                            strbuf.append(parcelUuid.getUuid().toString() + ",");
                        }
                        uuidList = strbuf.toString();
                    }
                    // Manufacturer data is parsed only when a Bluetooth device exists; otherwise
                    // it stays null and the fallback check is skipped.
                    mf = SamsungFormatConverter.getManufacturerData(btDevice);
                }
            } else {
                HMLog.d(TAG, "checkD2DSyncSupportable() ScmWearableDevice is null");
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return checkD2DSyncInternal(mf, uuidList);
    }

    /*
     * Matches the target device by UUID, then by the device id from
     * manufacturer data.
     */
    public boolean checkD2DSyncInternal(ManufacturerData mf, String uuids) {
        boolean isSupportableD2DSync = false;
        HMLog.d(TAG, "checkD2DSyncInternal() starts...");

        // Case-sensitive substring test; the constant is lowercase, which is the form
        // UUID.toString produces.
        if (uuids != null
                && uuids.contains(BT_D2D_SYNC_UUID)) {
            isSupportableD2DSync = true;
        }

        // Only debuggable builds log the full UUID list; other builds log a single flag instead.
        if (SharedCommonUtils.DEBUGGABLE()) {
            HMLog.d(TAG,"checkD2DSyncInternal() after uuids check, supportable : "
                            + isSupportableD2DSync + " uuids : " + uuids
            );
        } else {
            HMLog.d(TAG,"checkD2DSyncInternal() after uuids check, supportable : "
                            + isSupportableD2DSync + " uuids exists : " + TextUtils.isEmpty(uuids)
            );
        }

        // Manufacturer data is consulted only as a fallback when the UUID test failed.
        if (isSupportableD2DSync == false) {

            if (mf != null) {
                byte[] mfByte = mf.getManufacturerRawData();

                if (mfByte != null) {

                    if (SharedCommonUtils.DEBUGGABLE()) {
                        SamsungFormatConverter.printRawdataByte(mfByte);
                    }

                    int mfType = mf.getManufacturerType();
                    byte[] mfDeviceByte = mf.getDeviceId();

                    HMLog.d(TAG, "checkD2DSyncInternal() type : " + mfType
                            + " deviceId[0] : " + mfDeviceByte[0]
                            + " deviceId[1] : " + mfDeviceByte[1]);

                    // Only the first device-id byte decides: an id starting {2, …} qualifies,
                    // while one starting {4, …} does not.
                    if (mfDeviceByte[0] == 1
                            || mfDeviceByte[0] == 2
                            || mfDeviceByte[0] == 3) {
                        HMLog.d(TAG, "checkD2DSyncInternal() matched deviceId is found!!");
                        isSupportableD2DSync = true;
                    }

                } else {
                    HMLog.d(TAG, "checkD2DSyncInternal() mfByte is null, can't check manufacturer data");
                }
            }
        }

        HMLog.d(TAG, "checkD2DSyncInternal() result : " + isSupportableD2DSync);
        return isSupportableD2DSync;
    }

    /*
     * Send data set from DB to wearable via JSON
     */
    public void sendDataToWearable() {

        // Reads every stored Bluetooth device row through the settings provider, using the
        // application context.
        ArrayList<ContentValues> mArrayContentValues = BTSettingsProvider.queryAllData(HMApplication.getAppContext());

        if (SharedCommonUtils.DEBUGGABLE()) {
            BTSettingsProvider.printQueryData(mArrayContentValues);
        }

        HMLog.d(TAG, "sendDataToWearable() starts ... count : " + mArrayContentValues.size());

        JSONArray jsonArray = new JSONArray();

        for (ContentValues contentValues : mArrayContentValues) {
            if (contentValues != null) {

                ManufacturerData mf = null;
                // The manufacturer data column holds hex text; when it is absent or shorter than
                // two characters the decode yields null and mf stays null.
                byte[] mfByte = hexStringToByteArray((String) contentValues.get("manufacturerdata"));

                if (mfByte != null) {
                    try {
                        mf = SamsungFormatConverter.getManufacturerData(mfByte);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }

                // The stored rows use the same qualification rule as live devices.
                boolean isToD2DSync = checkD2DSyncInternal(mf, (String) contentValues.get("uuids"));
                if (isToD2DSync) {
                    HMLog.d(TAG, "sendDataToWearable() ** add this item : " + contentValues.get("address"));
                    JSONObject jsonObjet = new JSONObject();

                    // Every column of a qualifying row becomes a JSON key; a JSONException skips
                    // only that one key.
                    Set<String> keyLists = contentValues.keySet();
                    for (String key : keyLists) {
                        try {
                            jsonObjet.put(key, contentValues.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    jsonArray.put(jsonObjet);
                }
            }
        }

        // The count covers only qualifying rows; the message is still sent when none qualify, with
        // count 0 and an empty array.
        int totalCount = jsonArray.length();
        JSONObject jsonObj = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_D2D_SYNC_REQ,
                totalCount, jsonArray);

        JSONSender.getInstance().sendNotSecureMessage(jsonObj.toString());

        HMLog.d(TAG, "sendDataToWearable() ends... total data count to send : " + totalCount);
    }

    /**
     * Decodes two hex characters per byte, high nibble first: "0aFf" gives 0*16+10=10 and
     * 15*16+15=255, so {0x0A, (byte)0xFF}. A null input, or one shorter than two characters,
     * returns null.
     */
    public static byte[] hexStringToByteArray(String hexString) {
        byte[] result = null;
        if (hexString != null && hexString.length() >= 2) {
            int len = hexString.length();
            result = new byte[len / 2];
            for (int i = 0; i < len; i += 2) {
                // Convert each character into a integer and push them into byte
                // array.
                result[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character
                        .digit(hexString.charAt(i + 1), 16));
            }
        }
        return result;
    }
}
