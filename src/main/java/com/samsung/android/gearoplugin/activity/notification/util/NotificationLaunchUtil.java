package com.samsung.android.gearoplugin.activity.notification.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.notification.advanced.NotificationAdvancedFeaturesFragment;
import com.samsung.android.gearoplugin.activity.notification.detail.NotificationSettingsDetailFragment;
import com.samsung.android.gearoplugin.activity.notification.manage.ManageNotificationsFragment;
import com.samsung.android.gearoplugin.activity.notification.manage.detail.ManageNotificationsDetailFragment;
import com.samsung.android.gearoplugin.activity.notification.manage.detail.NotificationAlertSettingsFragment;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingUtils;
import com.samsung.android.gearoplugin.constant.GlobalConst;

/**
 * This class contains all the launching methods used to navigate the notification settings screens
 */
public class NotificationLaunchUtil {

    /**
     * Launches the detailed description fragment based on the requestCode that is passed in
     *
     * @param context FragmentActivity parent
     * @param requestCode tells the method what type of fragment to launch
     */
    public static void launchDetailDescriptionFragment(Context context, String deviceId, String requestCode) {
        // requestCode must not be null, since switching on a null String throws. Only these two
        // codes send a log event. Every code, known or not, opens the detail screen with
        // requestCode passed as the "type" extra.
        switch (requestCode) {
            case "mute_connected_phone":
                NotificationLoggingUtils.sendSALogForMuteConnectedPhone(deviceId);
                break;
            case "intent_auto_open_apps_on_phone":
                NotificationLoggingUtils.sendSALogForAutoOpenAppsOnPhone(deviceId);
                break;
        }
        Navigator.startSecondLvlFragment(context, NotificationSettingsDetailFragment.class,
                intent -> intent.putExtra("type", requestCode));
    }

    /**
     * Launches the fragment responsible for managing all app notifications
     *
     * @param context FragmentActivity parent
     */
    public static void launchManageNotification(Context context, String deviceId) {
        // The log event is sent before navigation starts.
        NotificationLoggingUtils.sendSALogForOpenSeeAll(deviceId);
        Navigator.startSecondLvlFragment(context, ManageNotificationsFragment.class);
    }

    /**
     * Launches the fragment responsible for showing the detailed page for a single notification app
     *
     * @param context FragmentActivity parent
     */
    public static void launchManageNotificationDetail(Context context, String packageName) {
        Navigator.startSecondLvlFragment(context, ManageNotificationsDetailFragment.class,
                intent -> intent.putExtra("packageName", packageName));
    }

    /**
     * Launches the fragment that displays all the advanced notification settings
     *
     * @param context FragmentActivity parent
     */
    public static void launchAllNotificationSettings(Context context, String deviceId) {
        NotificationLoggingUtils.sendSALogForOpenAdvancedNotificationSettings(deviceId);
        Navigator.startSecondLvlFragment(context, NotificationAdvancedFeaturesFragment.class);
    }

    /**
     * Launches the change default message popup
     *
     * @param context FragmentActivity parent
     */
    public static void launchChangeDefaultMessageActivity(Context context) {
        try {
            // Asks the system to make the package from GlobalConst.getMessagePackageName the
            // default SMS app, and the user confirms in a system dialog. If no activity handles
            // the request, only a stack trace is printed.
            Intent messageIntent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            messageIntent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, GlobalConst.getMessagePackageName(context));
            context.startActivity(messageIntent);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    public static void launchAlertSettingsFragment(Context context, final String header, final String packageName) {
        // The header is passed under the "screenType" key.
        Navigator.startSecondLvlFragment(context, NotificationAlertSettingsFragment.class, intent -> {
            intent.putExtra("screenType", header);
            intent.putExtra("packageName", packageName);
        });
    }
}
