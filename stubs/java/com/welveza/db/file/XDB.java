// Stand-in for the vendor DM (FOTA) engine's file database; the engine's storage is not rebuilt
// (the other stand-ins keep their state in memory), so its set-up is only logged.
package com.welveza.db.file;

import android.util.Log;

public class XDB {
    private static final String TAG = "XDB";

    public static void xdbInit() {
        Log.i(TAG, "xdbInit: no DM engine storage");
    }
}
