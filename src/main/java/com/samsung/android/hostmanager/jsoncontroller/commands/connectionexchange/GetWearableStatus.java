package com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange;

import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.jsoncontroller.commands.JSONCommand;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.status.StatusUtils;

/**
 * Asks the watch for its status of the given type ("sync" or another), with the timestamp of the
 * status last stored for its device type, so the watch can tell whether the phone is up to date.
 */
public class GetWearableStatus extends JSONCommand {
    private static final String TAG = GetWearableStatus.class.getSimpleName();

    private final String mDeviceId;
    private final String mType;
    private final IStatusManager mStatusManager;

    public GetWearableStatus(String deviceId, String type, IStatusManager statusManager) {
        mDeviceId = deviceId;
        mType = type;
        mStatusManager = statusManager;
    }

    @Override
    public boolean execute() {
        String timestamp = "";
        String deviceType = StatusUtils.getDeviceType(mDeviceId);
        if (deviceType != null) {
            timestamp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                    .getSharedPreferences("hmStatus_timestamp", Context.MODE_PRIVATE)
                    .getString(deviceType + "_timestamp", "");
        }
        Log.d(TAG, "getWearableStatus() type = " + mType + ", timestamp = " + timestamp);
        JSONSender.getInstance().sendNotSecureMessage(
                JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_STATUS_REQ, mDeviceId, mType, timestamp).toString());
        return true;
    }
}
