/*
 * Callback handed a ClocksSetup; instances are passed to registerWatchFaceModifyResultReceiver on
 * the clock-data messengers.
 */
package com.samsung.android.hostmanager.watchface.messenger;

import com.samsung.android.hostmanager.aidl.ClocksSetup;

public interface WatchFaceModifyResultReceiver {
    public void onWatchFaceModifyResultReceived(ClocksSetup clocksSetup);
}
