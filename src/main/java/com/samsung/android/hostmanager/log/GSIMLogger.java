/*
 * Builds one HMLog debug line from the connection flag given to the constructor, plus the model,
 * OS version and host version looked up through CommonUtils at call time. The device id is passed
 * through SharedCommonUtils.maskingAddress before it is logged.
 */
package com.samsung.android.hostmanager.log;

import android.content.Context;

import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

/**
 * Writes one status line of a watch (model, OS version, connection) to the host manager's
 * long-life log, for diagnosis.
 */
public class GSIMLogger {
    private static final String TAG = GSIMLogger.class.getSimpleName();

    private final Context mContext;
    private final String mDeviceId;
    private final boolean mConnected;

    public GSIMLogger(Context context, String deviceId, boolean connected) {
        mContext = context;
        mDeviceId = deviceId;
        mConnected = connected;
    }

    public void startStatusGSIMLogger() {
        // Model and OS version are read on each call, not stored, so a later call reflects
        // whatever CommonUtils returns for the device at that time.
        HMLog.d(TAG, "status device = " + SharedCommonUtils.maskingAddress(mDeviceId)
                + ", model = " + CommonUtils.getGearModelName(mDeviceId)
                + ", os = " + CommonUtils.getGearOSVersion(mDeviceId)
                + ", connected = " + mConnected
                + ", host = " + CommonUtils.getHMVersion());
    }
}
