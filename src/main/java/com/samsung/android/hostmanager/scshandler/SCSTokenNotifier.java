package com.samsung.android.hostmanager.scshandler;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.Log;

/**
*  Class sends broadcast whenever SCS Token is received.
 *
*/
public class SCSTokenNotifier {

    private static final String TAG = SCSTokenNotifier.class.getSimpleName();
    /**
     * called when the token is received.
     * This method sends a broadcast signalling that the token was updated.
     *
     * @param context {@link Context}
     * @param receivedToken - token received
     */
    public void onReceivedToken(Context context,String receivedToken) {
        Log.d(TAG, "onReceivedToken");
        // With a null context nothing is broadcast, yet both log lines still run, so the logs
        // alone cannot show whether a broadcast went out.
        if(context!=null) {
            Intent intent = new Intent("com.samsung.android.hostmanager.SCSTOKEN_UPDATED");
            // Only receivers holding this permission get the update; the intent carries no token,
            // so receivers must fetch it elsewhere.
            BroadcastHelper.sendBroadcast(context, intent,"com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }
        Log.d(TAG, "notifyReceivedToken ends");
    }
}
