/*
 * Handles alarm and boot broadcasts for pedometer sync, but only while the watch manager reports
 * itself connected. On boot it re-arms the sync alarm. Any other action is treated as the sync
 * timer firing: it starts the agent service, then sends Samsung Health a start or sync intent
 * chosen from the wearable type code. The connection check runs before the null-intent check, so a
 * null intent while disconnected returns without logging.
 */
package com.samsung.accessory.goproviders.shealthproviders.alarmreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.samsung.accessory.goproviders.shealthproviders.mobileconnection.IntentDataConnection;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.GearTypeFinder;
import com.samsung.accessory.goproviders.shealthproviders.util.PedometerUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;
import com.samsung.accessory.goproviders.shealthproviders.wearableconnection.HealthSAgent;
import com.samsung.accessory.goproviders.shealthproviders.wearableconnection.HealthSAgentManager;

public class PedometerSyncAlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "SHealth_Provider - PedometerSyncAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Disconnected means the broadcast is dropped entirely, including boot, so the alarm is
        // not re-armed in that state.
        if (!isWatchManagerConnected(context)) {
            return;
        }

        if (intent == null) {
            WLOG.e(TAG, "onReceive() : Intent is Null");
            return;
        }
        String action = intent.getAction();
        WLOG.i(TAG, "onReceive() : Action = " + action);

        // equalsIgnoreCase returns false for a null action, so an intent without an action falls
        // into the timer branch.
        if (Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase(action)) {
            PedometerUtil.getInstance().resetAlarmOnSync(context);
        } else {
            WLOG.i(TAG, "[WEARABLE_FLOW] onReceive() : [2] Sync trigger by Timer");
            // The service is started before the type switch, so it runs even when no device type
            // matches and nothing is sent to Samsung Health.
            startSAPService();

            switch (GearTypeFinder.getInstance().getWearableType()) {
                case 1000:
                    WLOG.i(TAG, "onReceive() : Send Gear1 Request");
                    // SDK 24 and above get the namespaced action; 23 and below get the legacy one.
                    if (Build.VERSION.SDK_INT > 23) {
                        IntentDataConnection.sendDataToSHealth("com.samsung.android.intent.action.PEDOMETER_SETTING_SYNC");
                    } else {
                        IntentDataConnection.sendDataToSHealth("android.intent.action.PEDOMETER_SETTING_SYNC");
                    }
                    break;
                // Types 1001 and 1004 share the same Gear2 start request.
                case 1001:
                case 1004:
                    WLOG.i(TAG, "onReceive(): Send Gear2 Request");
                    IntentDataConnection.sendDataToSHealth("com.samsung.android.shealth.GEAR2.START_SERVICE");
                    break;
                case 1002:
                    WLOG.i(TAG, "onReceive(): Send GearS Request");
                    IntentDataConnection.sendDataToSHealth("com.samsung.android.shealth.GEAR_START_SERVICE", "Gear S", 3.01);
                    break;
                case 1003:
                    WLOG.i(TAG, "onReceive(): Send GearS2 Request");
                    // A protocol version of 0 skips the send entirely, so a Gear S2 with no known
                    // version gets no request, only the log line.
                    double gearsProtocolVer = FunctionUtil.getProtocolVersion(1003);
                    if (gearsProtocolVer != 0) {
                        IntentDataConnection.sendDataToSHealth("com.samsung.android.shealth.GEAR_START_SERVICE", "Gear S2", gearsProtocolVer, 10032);
                    }
                    break;
                case 1005:
                    WLOG.i(TAG, "onReceive() : Send Gear Fit2 Request");
                    double ver = FunctionUtil.getProtocolVersion(1005);
                    if (ver != 0) {
                        IntentDataConnection.sendDataToSHealth("com.samsung.android.shealth.GEAR_START_SERVICE", "Gear Fit2", ver, 10035);
                    }
                    break;
                default:
                    WLOG.e(TAG, "onReceive() : No matched device");
                    break;
            }
        }
    }

    /**
     * Builds an explicit intent to the agent service restricted to this app's own package, and
     * passes the current time along with it to the manager.
     */
    private void startSAPService() {
        Intent serviceCallIntent = new Intent(ShealthProvidersApplication.getAppContext(), HealthSAgent.class);
        serviceCallIntent.setPackage(ShealthProvidersApplication.getAppContext().getPackageName());
        HealthSAgentManager.getInstance().startSAPServiceV2(System.currentTimeMillis(), serviceCallIntent);
    }

    // The watch manager reports its connection state as "1" in system settings
    private boolean isWatchManagerConnected(Context context) {
        // A missing setting (null) gives false, and so does any value other than exactly "1": for
        // example "0", " 1" or "true" all count as disconnected.
        String strWMConnected = Settings.System.getString(context.getContentResolver(), "wmanager_connected");
        boolean result = false;
        if (strWMConnected != null) {
            if (strWMConnected.equals("1")) {
                result = true;
            } else {
                result = false;
            }
        }
        WLOG.i(TAG, "isWatchManagerConnected() : result = " + result);
        return result;
    }
}
