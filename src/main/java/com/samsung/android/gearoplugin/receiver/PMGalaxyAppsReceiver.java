package com.samsung.android.gearoplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.util.Log;

/**
 * starts Samsung Members feedback when requested from Galaxy Apps
 */
public class PMGalaxyAppsReceiver extends BroadcastReceiver {

    private static final String TAG = "PMGlobalReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null intent is dropped before any lookup, so nothing is launched.
        if (intent == null) {
            return;
        }

        if (intent.getAction().equals("com.samsung.android.gearmanager.startsamsungmembers")) {
            Log.d(TAG, "Receive SamsungMembers Call in from GalaxyApps, start Memebers Activity");
            String pkgName = HostManagerApplication.getTuhmPackageName();
            String feedbackType = intent.getStringExtra("feedbackType");
            // The three device-info values are read from the bnr_deviceinfo preference file and
            // passed on as accessory extras exactly as read, without checks.
            String gearModal = HostManagerInterface.getInstance().getPreferenceWithFilename(null,
                    "bnr_deviceinfo", "MODEL");
            String androidVersion = HostManagerInterface.getInstance().getPreferenceWithFilename(null,
                    "bnr_deviceinfo", "ANDROID_VERSION");
            String softwareVersion = HostManagerInterface.getInstance().getPreferenceWithFilename(null,
                    "bnr_deviceinfo", "SOFTWARE_VERSION");

            // A missing or empty feedbackType becomes "error", so the Members app always receives
            // a non-empty type.
            if(null==feedbackType || feedbackType.equals(""))
            {
                feedbackType="error";
            }

            Intent memberAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("voc://view/contactUs?actionType=sendFeedback"))
                    .putExtra("feedbackType", feedbackType)
                    .putExtra("packageName", pkgName)
                    .putExtra("appId", "YOUR_APP_ID")
                    .putExtra("appName", "Samsung Gear")
                    .putExtra("logAttachDialogVisibility", true)
                    .putExtra("accessoryModelName", gearModal)
                    .putExtra("accessoryOsVersion", androidVersion)
                    .putExtra("accessoryBuildNumber", softwareVersion);

            // Required because the activity is started from a receiver's context, which has no
            // task of its own.
            memberAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(memberAppIntent);
        }
    }
}
