/*
 * Turns taps on eSIM notifications into the matching eSIM screens. Broadcasts without an action or
 * extras are ignored. Some actions are re-sent as a new intent to the transparent dialog activity,
 * carrying only the device id and, for one action, a profile id. Others go straight to an
 * ActivityLauncher screen, usually after setting the shared static flag
 * eSIMUtil.isFromEsimNotificationReceiver. Two launches are wrapped in
 * eSIMUtil.runWithHostManagerConnected, so they run from a Runnable instead of inline.
 */
package com.samsung.android.gearoplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.activity.ESIMNotificationActivity;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.esim.android.Common.TransparentBackgroundDialogActivity;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.MobileNetworksInfo;
import com.samsung.android.gearoplugin.esim.android.multisim.SimInfo;
import com.samsung.android.gearoplugin.esim.utils.SimCardUtil;
import com.samsung.android.gearoplugin.util.Log;

import java.util.ArrayList;

public class EsimNotificationActionReceiver extends BroadcastReceiver {
    private static final String TAG = EsimNotificationActionReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The deferred Runnables and the provisioning lookup use this application context rather
        // than the receiver's context.
        final Context appContext = context.getApplicationContext();
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        EsimLog.i(TAG, "onReceive() - action : " + action + " / bundle : " + extras);
        // If either is missing, nothing is routed; the extras loop below also needs a non-null
        // bundle.
        if (action == null || extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            EsimLog.d(TAG, "bundle - key : " + key + " = " + extras.get(key));
        }
        // This is null when the extra is absent, and it is forwarded unchanged to every launch
        // below.
        final String deviceId = extras.getString("deviceid", null);
        switch (action) {
            case "com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.SHOW_ACTIVATING_MESSAGE":
                // A fresh intent is built, so any other extras in the broadcast do not reach the
                // dialog activity.
                launchPopupActivity(context,
                        new Intent()
                        .setAction("com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.SHOW_ACTIVATING_MESSAGE")
                        .putExtra("deviceid", deviceId));
                break;
            case "com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.GO_MOBILE_NETWORK":
            // Both actions are handled the same way by phone SIM count: with none nothing happens;
            // with one, network selection opens directly; with two or more, e.g. a list of size 2,
            // the list skips both early breaks and reaches the popup at 64.
            case "com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.REGISTER_ESIM_CHINA_APP": {
                ArrayList<SimInfo> phoneSimList = SimCardUtil.getPhoneSimList(context);
                if (phoneSimList == null || phoneSimList.isEmpty()) {
                    Log.d(TAG, "launchSelectMobileNetworkActivity: no sim case");
                    break;
                }
                if (phoneSimList.size() == 1) {
                    // A single phone SIM needs no choice, go straight to network selection
                    eSIMUtil.runWithHostManagerConnected(appContext, new Runnable() {
                        @Override
                        public void run() {
                            // The flag is set inside the Runnable, right before the launch, not
                            // when the Runnable is handed over.
                            eSIMUtil.isFromEsimNotificationReceiver = true;
                            ActivityLauncher.launchSelectMobileNetworkActivity(appContext, deviceId, "setting");
                        }
                    });
                    break;
                }
                // The original action is passed on, so the dialog activity can tell the two
                // notification types apart.
                launchPopupActivity(context, new Intent().setAction(action).putExtra("deviceid", deviceId));
                break;
            }
            case "com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.TURN_ON_NETWORK": {
                // A missing profile_id gives null, which is still put into the popup intent.
                String profileId = extras.getString("profile_id", null);
                launchPopupActivity(context,
                        new Intent()
                        .setAction("com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.TURN_ON_NETWORK")
                        .putExtra("deviceid", deviceId).putExtra("profile_id", profileId));
                break;
            }
            case "com.samsung.android.hostmanager.eSimManager.SHOW_REQUEST_IP_AUTH_POPUP":
            case "com.samsung.android.hostmanager.eSimManager.SHOW_REQUEST_OPENID_POPUP":
                eSIMUtil.isFromEsimNotificationReceiver = true;
                // Unlike the popup cases, the received intent is reused, so all of its extras
                // reach ESIMNotificationActivity; setting the component makes it an explicit
                // launch.
                intent.setComponent(new ComponentName(context, ESIMNotificationActivity.class));
                // FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(268435456);
                // A BroadcastReceiver context is not an Activity, so the new-task flag added above
                // is required for this start to work.
                context.startActivity(intent);
                break;
            case "com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.SHOW_PROFILES":
                eSIMUtil.isFromEsimNotificationReceiver = true;
                ActivityLauncher.checkLaunchProfileExistsActivity(context, deviceId);
                break;
            case "com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.RETRY_ACTIVATION": {
                eSIMUtil.isFromEsimNotificationReceiver = true;
                String provisioningNeededProfileId = eSIMUtil.getProvisioningNeededProfileId(appContext);
                // A null or empty id means no profile is waiting for provisioning, and this action
                // then opens nothing.
                if (!TextUtils.isEmpty(provisioningNeededProfileId)) {
                    ActivityLauncher.launchMobileNetworkActivity(context, deviceId, "setting",
                            provisioningNeededProfileId);
                }
                break;
            }
            case "com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.SHOW_ERROR_PAGE": {
                eSIMUtil.isFromEsimNotificationReceiver = true;
                MobileNetworksInfo networksInfo = MobileNetworksInfo.getInstance();
                // The singleton is shared, so it is cleared first so that data from an earlier
                // flow does not mix with the webview data copied from the extras next.
                networksInfo.clear();
                networksInfo.setWebviewInfo(4, 0);
                eSIMUtil.setWebviewData(extras, networksInfo);
                ActivityLauncher.launchNetworkSubscriptionActivity(context, deviceId, "setting", networksInfo,
                        false);
                break;
            }
            case "com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.SIM_CHANGED":
                // Unlike the other actions, this launch is deferred until the host manager
                // connection is available.
                eSIMUtil.runWithHostManagerConnected(appContext, new Runnable() {
                    @Override
                    public void run() {
                        eSIMUtil.isFromEsimNotificationReceiver = true;
                        ActivityLauncher.launchMultiProfileSimChangeActivity(appContext, deviceId, true);
                    }
                });
                break;
            default:
                EsimLog.d(TAG, "onReceive() - no matched action : " + action);
                break;
        }
    }

    /**
     * setClass replaces any component the caller set, and setFlags replaces rather than adds to
     * existing flags.
     */
    private void launchPopupActivity(Context context, Intent intent) {
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_NO_ANIMATION
        intent.setClass(context, TransparentBackgroundDialogActivity.class).setFlags(268500992);
        context.startActivity(intent);
    }
}
