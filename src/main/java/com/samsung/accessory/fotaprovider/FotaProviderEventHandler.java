/*
 * Every public method here is fire-and-forget: callEvent returns nothing, and neither a null
 * context nor a failing call reaches the caller; both are only logged.
 */
package com.samsung.accessory.fotaprovider;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.fotaprovider.log.Log;

/**
 * Entry for the host app's FOTA events: each one is handed to the provider's InternalEventProvider
 * by its method name.
 */
public final class FotaProviderEventHandler {
    public static final String AUTHORITY = "com.samsung.android.gearrplugin.fotaprovider.internalevent";
    private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private FotaProviderEventHandler() {
    }

    public static void setupWizardCompleted(Context context) {
        callEvent(context, "setupWizardComplete", null);
    }

    public static void deviceConnectionChanged(Context context, boolean connected) {
        // The flag travels as the arg string, "true" or "false"; the other events pass null.
        callEvent(context, "deviceConnection", String.valueOf(connected));
    }

    public static void lastUpdate(Context context) {
        callEvent(context, "lastUpdate", null);
    }

    public static void softwareUpdate(Context context) {
        callEvent(context, "softwareUpdate", null);
    }

    private static void callEvent(Context context, String method, String arg) {
        if (context == null) {
            Log.W("context is null: " + method);
            return;
        }
        try {
            // No extras Bundle is passed, and whatever the provider returns is discarded.
            context.getContentResolver().call(CONTENT_URI, method, arg, null);
        } catch (Exception e) {
            Log.E("fail to call " + method + ": " + e.toString());
        }
    }
}
