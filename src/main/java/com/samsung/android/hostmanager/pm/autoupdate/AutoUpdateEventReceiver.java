/*
 * Broadcast receiver that starts an update check on every broadcast it receives. It does not
 * inspect the intent's action or extras, and it ignores the boolean result of checkUpdateApps.
 */
package com.samsung.android.hostmanager.pm.autoupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.log.Log;

public class AutoUpdateEventReceiver extends BroadcastReceiver {
    private static final String TAG = "GPM::" + "AutoUpdateEventReceiver";

    public AutoUpdateEventReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive starts");
        // The factory is asked again on each broadcast, so the store check decides afresh which
        // controller handles it.
        IAutoUpdateController controller = AutoUpdateControllerFactory.getInstance();
        controller.checkUpdateApps();
    }
}
