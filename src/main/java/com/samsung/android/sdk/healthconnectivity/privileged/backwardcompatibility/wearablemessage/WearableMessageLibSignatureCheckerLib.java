package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.wearablemessage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Tells whether a package may receive the wearable messages: it must be installed and signed
 * with the same certificate as this app.
 */
public class WearableMessageLibSignatureCheckerLib {
    private static final String TAG = "WearableMessageLibSignatureCheckerLib";

    public static boolean checkSignature(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return false;
        }
        int result = pm.checkSignatures(context.getPackageName(), packageName);
        Log.i(TAG, "checkSignature " + packageName + " : " + result);
        return result == PackageManager.SIGNATURE_MATCH;
    }
}
