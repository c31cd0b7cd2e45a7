package com.samsung.accessory.goproviders.shealthproviders.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks that another installed package is signed with the same certificate as this app.
 */
public class Signaturechecker {
    private static final String TAG = "SHealth_Provider - Signaturechecker";

    private Signaturechecker() {
    }

    /**
     * True only when packageName is installed and its signatures match this app's; false for a
     * missing package, a different signer or no context.
     */
    public static boolean checkSignature(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        int result = packageManager.checkSignatures(context.getPackageName(), packageName);
        WLOG.i(TAG, "checkSignature() : " + packageName + " result = " + result);
        return result == PackageManager.SIGNATURE_MATCH;
    }
}
