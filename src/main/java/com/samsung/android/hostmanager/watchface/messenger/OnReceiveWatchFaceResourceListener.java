/*
 * Callbacks for a wearable becoming ready and for a bezel response, each keyed by device ID.
 */
package com.samsung.android.hostmanager.watchface.messenger;

public interface OnReceiveWatchFaceResourceListener {

    void onReceiveWearableReady(String deviceId);

    void onReceiveBezelResponse(String deviceId);
}
