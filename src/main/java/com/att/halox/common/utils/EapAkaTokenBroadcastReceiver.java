/*
 * Routes two broadcast actions, compared ignoring case. A request action passes the intent extras
 * to EapSdkRequestManager.receiveSdkEapRequest, and a response action passes them to
 * EapAkaTokenManager.processSdkEapResponse. An empty action and any other action are ignored.
 */
package com.att.halox.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class EapAkaTokenBroadcastReceiver extends BroadcastReceiver{

    /**
     * Public string constants for the receiver class name, the permission and the two actions.
     */
    public static final String EAP_BROADCAST_RECEIVER = "com.att.halox.common.utils.EapAkaTokenBroadcastReceiver";

    public static final String BROADCAST_PERMISSION = "com.att.csoiam.mobilekey.permission.ICCA";
    public static final String SDK_EAP_REQUEST_ACTION = "com.att.csoiam.akatoken.request";
    public static final String SDK_EAP_RESPONSE_ACTION = "com.att.csoiam.akatoken.response";

    /**
     * Constructor
     * Needed to create instance of this BroadcastReceiver inside AndroidManifest
     */
    public EapAkaTokenBroadcastReceiver(){
    }


    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Extras may be null and are forwarded as is. processSdkEapResponse treats null or empty
        // extras as a failed response.
        final Bundle bundle = intent.getExtras();

        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equalsIgnoreCase(SDK_EAP_REQUEST_ACTION)) {

            // trigger EAP stuff
            EapSdkRequestManager.receiveSdkEapRequest(context, bundle);
        } else if (action.equalsIgnoreCase(SDK_EAP_RESPONSE_ACTION)) {

            // process response from another SDK instance performing EAP
            EapAkaTokenManager.processSdkEapResponse(bundle);
        }

    }
}
