package com.samsung.android.sdk.smp;

import android.content.Context;

import com.samsung.android.sdk.smp.common.SmpInterfaceImpl;

/**
 * Entry points of the SMP SDK for the app.
 */
public class Smp {
    /** To be called when the app was updated, so the SDK refreshes its registration. */
    public static void appUpdated(Context context) {
        SmpInterfaceImpl.appUpdated(context);
    }
}
