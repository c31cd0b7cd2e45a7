/*
 * Dispatches three broadcast actions to three activities: a notice when no market app exists, a
 * companion-app install notice for a given file and package, and an app-rating pop-up. Each branch
 * compares a string constant with the action, so a null or unknown action matches none and nothing
 * starts. The rating branch is gated twice, by AppRatingSettings.canShow and by the
 * impact_action_value extra.
 */
package com.samsung.android.gearoplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.gearoplugin.pm.activity.AppRatingPopUpActivity;
import com.samsung.android.gearoplugin.activity.pm.activity.CompanionAppsInstallNotiActivity;
import com.samsung.android.gearoplugin.activity.pm.activity.InstallMarketAppNoticeActivity;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.util.Log;

public class PMGlobalReceiver extends BroadcastReceiver {

    private static final String TAG = "PMGlobalReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }
        if ("com.samsung.android.gearOplugin.nomarketapp_exists".equals(intent.getAction())) {
            Log.d(TAG, "InstallMarketAppNoticeActivity start");

            Intent installMarketAppActivity = new Intent(context, InstallMarketAppNoticeActivity.class);
            // NEW_TASK lets the activity start from the receiver's non-activity context.
            installMarketAppActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(installMarketAppActivity);
        } else if ("com.samsung.android.gearOplugin.nomarketapp_exists_device".equals(intent.getAction())) {
            Log.d(TAG, "CompanionAppsInstallNotiActivity start");
            Intent showNotifation = new Intent(context, CompanionAppsInstallNotiActivity.class);
            showNotifation.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The three extras are copied by key, and a missing one is forwarded as null rather
            // than skipped.
            showNotifation.putExtra("filePath", intent.getStringExtra("filePath"));
            showNotifation.putExtra("packageName", intent.getStringExtra("packageName"));
            showNotifation.putExtra("appName", intent.getStringExtra("appName"));
            context.startActivity(showNotifation);
        } else if ("com.samsung.android.gearOplugin.APP_RATING_POP_UP".equals(intent.getAction())) {
            Log.d(TAG, "SHOWN_APP_RATING_POP_UP ImpactValue - "
                    + intent.getBooleanExtra("impact_action_value", false));
            // Both conditions must hold, and canShow is checked first. An absent
            // impact_action_value counts as false, so a broadcast without it never opens the
            // pop-up.
            if (AppRatingSettings.canShow(context)) {
                if (intent.getBooleanExtra("impact_action_value", false)) {

                    Intent showNotifation = new Intent(context, AppRatingPopUpActivity.class);
                    showNotifation.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(showNotifation);
                }
            }
        }

    }
}
