/*
 * Receives one broadcast action and opens the dialog that asks the user to install the Wi-Fi
 * Direct app, passing along any extras the sender supplied.
 */
package com.samsung.android.gearoplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.gearoplugin.activity.pm.activity.ForceWifiDirectInstallDialog;
import com.samsung.android.gearoplugin.util.Log;

public class WifiDirectNotiReceiver extends BroadcastReceiver {
    /**
     * The "PM:" prefix groups this receiver's log lines with related tags.
     */
    private static final String TAG = ("PM:" + WifiDirectNotiReceiver.class.getSimpleName());

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Force WIFI direct install show alert dialog request received");
        // A null context or intent stops here, before anything is dereferenced.
        if (intent == null || context == null) {
            Log.d(TAG, "Received broadcast with invalid intent (null).");
            return;
        }
        String action = intent.getAction();
        if (action != null) {
            // Only this action opens the dialog. Any other action is logged and ignored.
            if (action.equals("com.samsung.android.gearoplugin.SHOW_FORCE_WIFI_DIRECT_INSTALL_DIALOG")) {
                Log.d(TAG, "Show WIFI direct app install alert dialog...");
                Intent dialogIntent = new Intent(context.getApplicationContext(), ForceWifiDirectInstallDialog.class);
                Bundle bundle = intent.getExtras();
                // Extras are copied only when present, so a bare broadcast still opens the dialog.
                if (bundle != null) {
                    dialogIntent.putExtras(bundle);
                }
                dialogIntent.setFlags(276824064);
                // The dialog is started from the application context, not from the receiver's
                // context.
                context.getApplicationContext().startActivity(dialogIntent);
                return;
            }
            Log.d(TAG, "Invalid action.");
            return;
        }
        Log.d(TAG, "Action is null.");
    }
}
