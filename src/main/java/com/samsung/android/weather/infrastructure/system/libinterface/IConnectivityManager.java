package com.samsung.android.weather.infrastructure.system.libinterface;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface IConnectivityManager extends ISystemService {
    /**
     * @deprecated
     * Should use connectivityManager on OS >= 23. Use {@link #hasTransport(Context, int)} instead.
     */
    @Deprecated
    public int getNetworkType(Context context, ITelephonyManager tm);

    /**
     * @param transportType one of the transport constants of android.net.NetworkCapabilities
     */
    public boolean hasTransport(Context context, int transportType);

    /**
     * True when the active network reports internet capability, or when it is connected on older
     * APIs.
     */
    public boolean checkNetworkConnected(Context context, ITelephonyManager mTelephonyManager);

    /**
     * Returns a ConnectivityManager RESTRICT_BACKGROUND_STATUS value. It is DISABLED when the
     * status cannot be read.
     */
    public int checkBackgroundRestricted(Context context);
}
