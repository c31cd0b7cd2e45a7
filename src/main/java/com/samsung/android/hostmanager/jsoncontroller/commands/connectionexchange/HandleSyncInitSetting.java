/*
 * Decides the phone's next step once the wearable reports its initial settings. Based on the
 * stored sync_required value and the need-to-get-app-info flag, it either asks the wearable
 * whether it is ready for restore or announces that data exchange finished; for a pending restore,
 * it does these on successive calls. Afterwards it records whether the wearable supports direct
 * boot mode and, if Bluetooth info sync is supported, sends that data to the wearable.
 */
package com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.jsoncontroller.JSONControllerUtils;
import com.samsung.android.hostmanager.jsoncontroller.commands.JSONCommand;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.D2DSyncManager;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;

import org.json.JSONObject;

public class HandleSyncInitSetting extends JSONCommand {
    private static final String TAG = HandleSyncInitSetting.class.getSimpleName();

    private final String mDeviceId;

    public HandleSyncInitSetting(String deviceId) {
        mDeviceId = deviceId;
    }

    @Override
    public boolean execute() {
        JSONObject msg = null;
        SharedPreferences deviceSP = FileEncryptionUtils.getEncryptionContext(
                HMApplication.getAppContext()).getSharedPreferences("bnr_deviceinfo", 0);
        // -1 is returned when the key is absent; stored values other than 0, 1 and 2 take no
        // action in the branch below.
        int isSyncCompleted = deviceSP.getInt("sync_required", -1);
        boolean isNeedToGetAppInfo = JSONControllerUtils.readPrefNeedToGetAppInfo();
        // Used only in the log line below.
        boolean isInitialedGear = ICHostManager.getInstance().isGearInitialed(mDeviceId);
        boolean mIsSendedReadyForRestoreReq;

        if (isSyncCompleted != -1) {
            if (isSyncCompleted == 0 || isSyncCompleted == 1 || isSyncCompleted == 2) {
                mIsSendedReadyForRestoreReq = JSONControllerUtils.readPrefIsSendedReadyForRestoreReq();
                Log.d(TAG, "CM::handleSyncInitSetting() sync_required = " + isSyncCompleted + ", isInitialedGear = " + isInitialedGear + ", mIsSendedReadyForRestoreReq = " + mIsSendedReadyForRestoreReq);
                try {
                    SharedPreferences.Editor editor = deviceSP.edit();
                    // is_data_sync_completed is removed each time a value of 0, 1 or 2 is handled;
                    // a failure to edit is only printed.
                    editor.remove("is_data_sync_completed");
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The stored flag splits this into two calls. The first call records the flag and
                // sends MGR_WEARABLE_READY_FOR_RESTORE_REQ. A later call finds the flag set and
                // instead broadcasts DATA_EXCHANGE_FINISHED, clearing the need-to-get-app-info
                // flag.
                if (!mIsSendedReadyForRestoreReq) {
                    JSONControllerUtils.writePrefIsSendedReadyForRestoreReq(true);
                    msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_REQ, mDeviceId);
                    JSONSender.getInstance().sendNotSecureMessage(msg.toString());
                } else {
                    Intent i = new Intent("com.samsung.android.hostmanager.DATA_EXCHANGE_FINISHED");
                    i.putExtra("deviceID", mDeviceId);
                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), i);
                    JSONControllerUtils.writePrefNeedToGetAppInfo(false);
                }
            }
        } else if (isNeedToGetAppInfo) {
            Intent i = new Intent("com.samsung.android.hostmanager.DATA_EXCHANGE_FINISHED");
            i.putExtra("deviceID", mDeviceId);
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), i);
            WatchFaceModelHostLinker.getInstance().sendRequestWatchFaceResource(this.mDeviceId, false);
            JSONControllerUtils.writePrefNeedToGetAppInfo(false);
            SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_hm_shared_preference", 0).edit();
            editor.putBoolean("NEXT_CONNECTION_FULLSYNC", false);
            editor.apply();
            HMLog.d(TAG, "handleSyncInitSetting() set NEXT_CONNECTION_FULLSYNC false");
        } else {
            JSONControllerUtils.writePrefIsSendedReadyForRestoreReq(true);
            msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_REQ, mDeviceId);
            JSONSender.getInstance().sendNotSecureMessage(msg.toString());
        }
        // Runs on every path, including stored values outside 0 to 2.
        updateDirectBootFeature(HMApplication.getAppContext(), mDeviceId);
        if (D2DSyncManager.getInstance().supportBTInfoSync(HMApplication.getAppContext())) {
            D2DSyncManager.getInstance().sendDataToWearable();
        }
        return true;
    }

    /**
     * Keeps is_support_direct_bootmode equal to the wearable's support.direct.bootmode feature; a
     * null context or encryption context leaves the preference unchanged.
     */
    private void updateDirectBootFeature(Context context, String deviceId) {
        if (context == null) {
            Log.d(TAG, "[FBE] syncDirectBootMode - context is null, so return");
            return;
        }
        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(context);
        if (encryptionContext == null) {
            Log.d(TAG, "[FBE] syncDirectBootMode - encryptionContext is null, so return");
            return;
        }
        boolean isWearableSupportFeature = StatusUtils.isSupportFeatureWearable(deviceId, "support.direct.bootmode");
        SharedPreferences pref = encryptionContext.getSharedPreferences("device_feature_support", 0);
        boolean isAlreadyFeature = pref.getBoolean("is_support_direct_bootmode", false);
        Log.d(TAG, "[FBE] is wearable supported fbe? - " + isWearableSupportFeature);
        // Writes only on a change; for example, stored false with wearable support true writes
        // true, while equal values skip the edit.
        if (isAlreadyFeature != isWearableSupportFeature) {
            Log.d(TAG, "[FBE] feature update");
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("is_support_direct_bootmode", isWearableSupportFeature);
            editor.apply();
        }
    }
}
