/*
 * A receiver that handles three actions: channel connected, a settings click, and a package
 * replacement. A null intent or an empty action is logged and ignored. The connection and click
 * paths both send the request-data action internally through FunctionUtil. A replacement of the
 * com.sec.android.app.shealth package first asks that app to sync or start, depending on the
 * wearable type from GearTypeFinder. It then sends a SHEALTH_REPLACED intent.
 */
package com.samsung.accessory.goproviders.shealthproviders.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.shealthproviders.mobileconnection.IntentDataConnection;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.GearTypeFinder;
import com.samsung.accessory.goproviders.shealthproviders.util.PedometerUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.SHealthProvidersPreferenceManager;
import com.samsung.accessory.goproviders.shealthproviders.util.SharedPreferencesHelper;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

public class SettingClickBroadCast extends BroadcastReceiver {
    public static final String TAG = "SHealth_Provider" + " - " + SettingClickBroadCast.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {

        if (intent == null) {
            WLOG.e(TAG, "onReceive() : Intent is Null");
            return;
        }

        final String action = intent.getAction();

        if (TextUtils.isEmpty(action)) {
            WLOG.e(TAG, "onReceive() : Intent action is empty.");
            return;
        }

        WLOG.i(TAG, "onReceive() : Action = " + action);

        if ("com.samsung.wmanager.SAP_CHANNEL_CONNECTED".equals(action)) {
            int period = SharedPreferencesHelper.getSharedHelper().getAutoPeriod();
            WLOG.i(TAG, "onReceive() : Period = " + period);

            // Resets the period to 3 and sets the alarm in two cases: wearable type 1000 with
            // period -1, or any other type when the G3 auto-transfer check is set. For example,
            // type 1000 with period 5 skips the reset, while type 1001 with the check set resets
            // to 3 even if a period is already stored.
            if ((period == -1 && GearTypeFinder.getInstance().getWearableType() == 1000) || (GearTypeFinder.getInstance().getWearableType() != 1000 && SharedPreferencesHelper.getSharedHelper().getG3AutoTransferCheck())) {
                SharedPreferencesHelper.getSharedHelper().SetAutoPeriod(3);
                PedometerUtil.getInstance().setAlarm(context, 3);
            }

            // Sent on every connection, whether or not the period was reset.
            FunctionUtil.sendDataToInternal("sec.intent.action.RECEIVER_ACTION_REQUEST_DATA");

        } else if ("sec.intent.action.RECEIVER_ACTION_CLICK_DATA".equals(action)) {
            FunctionUtil.sendDataToInternal("sec.intent.action.RECEIVER_ACTION_REQUEST_DATA");

        } else if ("android.intent.action.PACKAGE_REPLACED".equals(action)) {
            final Uri uri = intent.getData();
            // Package broadcasts carry a package: URI, so the scheme-specific part is the bare
            // package name.
            final String packetName = uri.getSchemeSpecificPart();

            if (packetName.equals("com.sec.android.app.shealth")) {

                WLOG.i(TAG, "onReceive() : replaced shealth");

                int wearableType = GearTypeFinder.getInstance().getWearableType();

                if (wearableType == 1000) {
                    WLOG.i(TAG, "onReceive() : Send Gear 1 request");
                    // Above API 23 the sync action carries the com.samsung.android prefix; API 23
                    // and below use the android. form.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        IntentDataConnection.sendDataToSHealth("com.samsung.android.intent.action.PEDOMETER_SETTING_SYNC");
                    } else {
                        IntentDataConnection.sendDataToSHealth("android.intent.action.PEDOMETER_SETTING_SYNC");
                    }

                } else if (wearableType == 1001 || wearableType == 1004) {

                    // Types 1001 and 1004 get the start-service request only when data sync is
                    // allowed; other types send nothing to the health app.
                    if (SHealthProvidersPreferenceManager.getDataSyncAllowed()) {
                        String startServiceAction = "com.samsung.android.shealth.GEAR2.START_SERVICE";

                        WLOG.i(TAG, "onReceive() : Send Gear 2 request. Action = " + startServiceAction);
                        IntentDataConnection.sendDataToSHealth(startServiceAction);
                    }
                }

                // Sent for any wearable type once the shealth package has been replaced.
                FunctionUtil.sendDataToInternal(new Intent("com.sec.android.SHEALTH_REPLACED"));
            }
        }
    }
}
