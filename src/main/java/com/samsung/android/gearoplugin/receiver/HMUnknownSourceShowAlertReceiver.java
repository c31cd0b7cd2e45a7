/*
 * Shows UnknownSourceInstallDialog when the SHOW_UNKNOWN_SOURCE_ALERT action arrives, forwarding
 * the broadcast's extras to it. The dialog is skipped when the package named in h_packageName
 * cannot be found. It is also skipped when that package's shared user id is
 * com.samsung.accessory.wmanager. Null intents, contexts and actions, and other actions, are only
 * logged.
 */
package com.samsung.android.gearoplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.samsung.android.gearoplugin.commonui.UnknownSourceInstallDialog;
import com.samsung.android.gearoplugin.util.Log;

public class HMUnknownSourceShowAlertReceiver extends BroadcastReceiver {
    private static final String TAG = ("PM:" + HMUnknownSourceShowAlertReceiver.class.getSimpleName());

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Unknown source show alert dialog request received");
        if (intent == null || context == null) {
            Log.d(TAG, "Received broadcast with invalid intent (null).");
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            Log.d(TAG, "Action is null.");
        } else if (action.equals("com.samsung.android.gearoplugin.SHOW_UNKNOWN_SOURCE_ALERT")) {
            Log.d(TAG, "Showing Unknown source show alert dialog...");
            // The dialog is started from the application context, because this receiver has no
            // activity context.
            Intent dialogIntent = new Intent(context.getApplicationContext(), UnknownSourceInstallDialog.class);
            Bundle extras = intent.getExtras();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                if (extras != null) {
                    // Without extras, no lookup is done, packageInfo stays null, and the dialog is
                    // still shown.
                    packageInfo = packageManager.getPackageInfo(extras.getString("h_packageName"), 4096);
                }
                // The shared user id is compared case-insensitively; a match ends the request with
                // no dialog.
                if (packageInfo != null && "com.samsung.accessory.wmanager".equalsIgnoreCase(packageInfo.sharedUserId)) {
                    Log.d(TAG, "HMUnknownSourceShowAlertReceiver : this packaged is a plugin or another manager app. don't remove!");
                    return;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.d(TAG, "HMUnknownSourceShowAlertReceiver : app not found!");
                return;
            }
            if (extras != null) {
                // All original extras, including h_packageName, are copied so the dialog gets the
                // same inputs.
                dialogIntent.putExtras(extras);
            }
            // setFlags replaces any flags already on the intent rather than adding to them.
            dialogIntent.setFlags(276824064);
            context.getApplicationContext().startActivity(dialogIntent);
        } else {
            Log.d(TAG, "Invalid action.");
        }
    }
}
