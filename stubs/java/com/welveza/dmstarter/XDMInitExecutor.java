// Stand-in for the vendor DM (FOTA) engine's starter; the engine is not rebuilt, so it never counts
// as initialized and a start request is only logged.
package com.welveza.dmstarter;

import android.util.Log;

public class XDMInitExecutor {
    private static final String TAG = "XDMInitExecutor";
    private static XDMInitExecutor sInstance;

    private boolean mDmInitialized = false;

    public static synchronized XDMInitExecutor getInstance() {
        if (sInstance == null) {
            sInstance = new XDMInitExecutor();
        }
        return sInstance;
    }

    public synchronized boolean isDmInitializedSuccessfully() {
        return mDmInitialized;
    }

    public void executeInitializeService() {
        Log.i(TAG, "executeInitializeService: no DM engine");
    }
}
