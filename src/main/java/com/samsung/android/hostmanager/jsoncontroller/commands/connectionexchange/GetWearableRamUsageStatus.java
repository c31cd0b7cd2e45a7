/*
 * Applies a RAM usage report received from a wearable. execute looks up the device's package name,
 * which is only logged, and its status manager. When device info is available, it parses the
 * payload into RamUsageInfo and stores total, used and remaining RAM in the "smart_manager_pref"
 * preferences. It then passes a WearableRamUsageInfo, including per-app entries, to
 * ICHostManager.onWearableRamUsageInfo. Without device info, the report is logged and dropped.
 */
package com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.WearableRamUsageInfo;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.jsoncontroller.commands.JSONCommand;
import com.samsung.android.hostmanager.jsonmodel.connectionexchange.RamUsageInfo;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.ICHostManager;

import org.json.JSONObject;

public class GetWearableRamUsageStatus extends JSONCommand {
    private static final String TAG = "GetWearableRamUsageStatus";
    private final String mDeviceId;
    /**
     * Raw report payload, kept as given and parsed only inside execute.
     */
    private final JSONObject mData;

    public GetWearableRamUsageStatus(String deviceId, JSONObject data) {
        this.mDeviceId = deviceId;
        this.mData = data;
    }

    @Override
    public boolean execute() {
        String packageName = ICHostManager.getInstance().getPackageNameByDeviceID(mDeviceId);

        IStatusManager mgr = null;
        try {
            // A DeviceNotSupportedException leaves mgr null, and the whole update below is then
            // skipped.
            mgr = ManagerUtils.getStatusManager(mDeviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        DeviceInfo deviceInfo = null;
        if(mgr != null) {
            deviceInfo = mgr.getWearableStatus();
        }

        Log.d(TAG, "getWearableRamUsageStatus():: deviceID = " + mDeviceId);
        Log.d(TAG, "getWearableRamUsageStatus():: packageName = " + packageName);
        Log.d(TAG, "getWearableRamUsageStatus():: data = " + mData);

        if (deviceInfo != null) {
            RamUsageInfo ramUsage = RamUsageInfo.fromJson(mData);
            // The device id comes from the command, not from the parsed payload.
            ramUsage.setDeviceId(mDeviceId);

            ramUsage.getApps().length();
            Log.d(TAG, "getWearableRamUsageStatus():: Ram Used = " + ramUsage.getRamUsed());
            Log.d(TAG, "getWearableRamUsageStatus():: Ram Remain = " + ramUsage.getRamRemain());
            Log.d(TAG, "getWearableRamUsageStatus():: Ram Reserved = " + ramUsage.getRamReserved());

            SharedPreferences smartManagerSetupHandler = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(
                    "smart_manager_pref", Context.MODE_PRIVATE);

            if (smartManagerSetupHandler != null) {
                SharedPreferences.Editor editor = smartManagerSetupHandler.edit();
                // The remaining value is stored under "ramfree". Reserved RAM is not stored here;
                // it only reaches the WearableRamUsageInfo below.
                editor.putInt("ramtotal", ramUsage.getRamTotal());
                editor.putInt("ramused", ramUsage.getRamUsed());
                editor.putInt("ramfree", ramUsage.getRamRemain());
                editor.apply();
            } else
                Log.d(TAG, " mSmartManagerSetupHandler SP is null");

            // Per-app figures come from convertToAppRamInfoArray on the parsed report.
            final WearableRamUsageInfo wearableRamUsageInfo = new WearableRamUsageInfo(mDeviceId, ramUsage.getRamTotal(), ramUsage.getRamUsed(),
                    ramUsage.getRamRemain(), ramUsage.getRamReserved(), ramUsage.convertToAppRamInfoArray());

            ICHostManager.getInstance().onWearableRamUsageInfo(wearableRamUsageInfo);
        } else {
            Log.d(TAG, "getWearableRamUsageStatus() wearableDeviceInfo is null");
        }
        // Returns true whether or not the report was applied.
        return true;
    }
}
