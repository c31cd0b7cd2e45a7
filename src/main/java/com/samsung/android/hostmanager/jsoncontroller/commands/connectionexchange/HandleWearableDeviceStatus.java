/*
 * Handles a status report that a wearable sends as JSON. It first gathers host-side data for the
 * device: its package name, its connection state and the stored DeviceInfo. Only when DeviceInfo
 * is available does it parse the JSON and broadcast the battery, charging and lock values. It then
 * caches battery and storage figures in a preferences file and forwards a combined
 * WearableStatusInfo to ICHostManager. Without DeviceInfo the payload is never parsed and nothing
 * is broadcast, stored or forwarded.
 */
package com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.jsoncontroller.commands.JSONCommand;
import com.samsung.android.hostmanager.jsonmodel.connectionexchange.WearableDeviceStatus;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.utils.PrefUtils;

import org.json.JSONObject;

public class HandleWearableDeviceStatus extends JSONCommand {


    private static final String TAG = HandleWearableDeviceStatus.class.getSimpleName();
    private final String mDeviceId;
    /**
     * Raw status payload from the wearable; it is read only inside the DeviceInfo branch of
     * execute.
     */
    private final JSONObject mData;


    public HandleWearableDeviceStatus(String deviceId, JSONObject data) {
        mDeviceId = deviceId;
        mData = data;
    }

    @Override
    public boolean execute() {

        WearableDeviceStatus wearableDeviceStatus = null;

        String packageName = ICHostManager.getInstance().getPackageNameByDeviceID(mDeviceId);
        int connectStatus = ICHostManager.getInstance().getConnectedByDeviceID(mDeviceId);

        DeviceInfo wearableDeviceInfo = null;


        // If the device is not supported, the exception is only printed and statusManager stays
        // null, so execution falls through to the "wearableDeviceInfo is null" branch.
        IStatusManager statusManager = null;
        try {
            statusManager = ManagerUtils.getStatusManager(mDeviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if (statusManager != null) {
            wearableDeviceInfo = statusManager.getWearableStatus();
        }
        Log.d(TAG, "status:: deviceID = " + mDeviceId);
        Log.d(TAG, "status:: packageName = " + packageName);

        if (wearableDeviceInfo != null) {

            Log.d(TAG, "status:: wearableDeviceInfo.getDeviceType() = " + wearableDeviceInfo.getDeviceType());
            Log.d(TAG, "status:: wearableDeviceInfo.getModelNumber() = " + wearableDeviceInfo.getModelNumber());
            Log.d(TAG, "status:: wearableDeviceInfo.getDevicePlatformVersion() = " + wearableDeviceInfo.getDevicePlatformVersion());
            Log.d(TAG, "status:: wearableDeviceInfo.getDevicePlatform() = " + wearableDeviceInfo.getDevicePlatform());

            // The transport type is stored per device type under the key deviceType +
            // "_TransportType"; for a device type "X" the key read is "X_TransportType".
            int transportType = PrefUtils.getPreferenceInt(HMApplication.getAppContext(), wearableDeviceInfo.getDeviceType() + "_TransportType");

            Log.d(TAG, "status:: transportType = " + transportType);
            Log.d(TAG, "status:: connectStatus = " + connectStatus);

            // mData must be non-null at this point, since calling toString on null throws a
            // NullPointerException before any parsing happens.
            Log.d(TAG, "handleWearableDeviceStatus:: json data : " + mData.toString());

            wearableDeviceStatus = WearableDeviceStatus.fromJson(mData);
            // The id comes from the command's own mDeviceId, not from anything in the payload.
            wearableDeviceStatus.setDeviceId(mDeviceId);

            wearableDeviceStatus.printDeviceStatusLog(TAG);

            // The broadcast goes out before the preferences write and before the ICHostManager
            // call, so listeners get it even if a later step fails.
            Intent i = new Intent();
            i.setAction("com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL");
            i.putExtra("batterylevel", wearableDeviceStatus.getBatteryLevel());
            i.putExtra("chargingmode", wearableDeviceStatus.getChargingMode());
            i.putExtra("lockstatusgear", wearableDeviceStatus.getLockStatus());
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), i);

            Log.d(TAG, "sendBroadcast");

            // Every cached value is written as a string; the charging mode goes through
            // String.valueOf, and apply() saves without waiting for the write to finish.
            SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("smart_manager_pref",
                    Context.MODE_PRIVATE);

            // A null SharedPreferences only skips the caching step; the status info is still built
            // and forwarded below.
            if (sp == null) {
                Log.d(TAG, "SP is null");
            } else {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("battery", wearableDeviceStatus.getBatteryLevel());
                editor.putString("charging", String.valueOf(wearableDeviceStatus.getChargingMode()));
                editor.putString("storageused", wearableDeviceStatus.getMemoryUsed());
                editor.putString("storagetotal", wearableDeviceStatus.getMemoryTotal());
                editor.putString("storagefree", wearableDeviceStatus.getMemoryRemain());
                editor.apply();
            }

            // Merges three sources: identity fields from DeviceInfo, connection and transport
            // values from host lookups, and the battery and memory breakdown from the payload. The
            // arguments are positional, so their order must match the constructor's parameter
            // order.
            WearableStatusInfo mWSInfo = new WearableStatusInfo(mDeviceId
                    , packageName
                    , wearableDeviceInfo.getModelNumber()
                    , wearableDeviceInfo.getDevicePlatformVersion()
                    , wearableDeviceInfo.getDevicePlatform()
                    , wearableDeviceInfo.getDeviceType()
                    , connectStatus, transportType, wearableDeviceStatus.getBatteryLevel(), wearableDeviceStatus.getMemoryRemain(), wearableDeviceStatus.getMemoryTotal()
                    , wearableDeviceStatus.getExternalMemoryRemain(), wearableDeviceStatus.getExternalMemoryTotal()
                    , wearableDeviceStatus.getAppSize(), wearableDeviceStatus.getImageSize(), wearableDeviceStatus.getVideoSize()
                    , wearableDeviceStatus.getAudioSize(), wearableDeviceStatus.getSysSize(), wearableDeviceStatus.getOtherSize(), wearableDeviceStatus.getMemoryUsed()
                    , wearableDeviceStatus.getCacheSize());

            ICHostManager.getInstance().onWearableStatusInfo(mWSInfo);


        } else {
            Log.d(TAG, "status::getWearableDeviceStatus() wearableDeviceInfo is null");
        }


        // Returns true in both branches, including when nothing was processed.
        return true;
    }

}
