package com.samsung.accessory.saproviders.savrcontroller;

import android.util.Log;

/**
 * Log helper of the VR controller provider.
 */
public class Common {
    private static final String TAG = "SAVRController";

    private Common() {
    }

    /** Debug line. */
    public static void D(String msg) {
        Log.d(TAG, msg);
    }
}
