/*
 * Reads the data state by subscription id and the SIM state by slot index through a
 * TelephonyManager.
 */
package com.samsung.android.weather.sdk.libinterface;

import android.telephony.TelephonyManager;

public interface ITelephonyManager {
    public int getDataState(TelephonyManager manager, int subid);
    public int getSimState(TelephonyManager manager, int slotIndex);
}
