// Stand-in for the vendor DM (FOTA) engine's utilities; the engine's task is not rebuilt, so its
// set-up is only logged.
package com.welveza;

import android.util.Log;

public class XDMDmUtils {
    private static final String TAG = "XDMDmUtils";
    private static XDMDmUtils sInstance;

    public static synchronized XDMDmUtils getInstance() {
        if (sInstance == null) {
            sInstance = new XDMDmUtils();
        }
        return sInstance;
    }

    public void xdmTaskInit() {
        Log.i(TAG, "xdmTaskInit: no DM engine");
    }
}
