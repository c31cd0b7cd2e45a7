/*
 * Declares a system-service contract for SIM and network queries: SIM enabled and state, device
 * id, MCC, MNC and data connection state, each read through a Context.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface ITelephonyManager extends ISystemService {
    boolean isSimEnabled(Context context);

    int getSimState(Context context);

    String getDeviceId(Context context);

    String getMCC(Context context);

    String getMNC(Context context);

    int getDataState(Context context);
}
