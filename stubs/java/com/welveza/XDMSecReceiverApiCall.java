// Stand-in for the vendor DM (FOTA) engine's entry points; the engine and its server session are
// not rebuilt, so the requests are only logged.
package com.welveza;

import android.util.Log;

public class XDMSecReceiverApiCall {
    private static final String TAG = "XDMSecReceiverApiCall";
    private static XDMSecReceiverApiCall sInstance;

    public static synchronized XDMSecReceiverApiCall getInstance() {
        if (sInstance == null) {
            sInstance = new XDMSecReceiverApiCall();
        }
        return sInstance;
    }

    public void xdmPull() {
        Log.i(TAG, "xdmPull: no DM engine");
    }

    public void sysScopeCheckProcess(int request, int scope) {
        Log.i(TAG, "sysScopeCheckProcess: request=" + request + " scope=" + scope + ": no DM engine");
    }

    public void xdmUpdateResults(int status, int result) {
        Log.i(TAG, "xdmUpdateResults: status=" + status + " result=" + result + ": no DM engine");
    }
}
