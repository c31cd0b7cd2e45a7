/*
 * Announces notification state changes in two directions: as Android broadcasts inside the host
 * app, and as JSON messages sent to the watch through the JSONSender singleton. Broadcasts made
 * through the private sendBroadcast are limited to this app's package, while the watch-app,
 * wear-on/off and alert-setting intents go through BroadcastHelper instead. sendAllSettingsMessage
 * turns a NotificationSettings snapshot into a sequence of single-setting messages, ending with a
 * local broadcast. No method returns a result; failures are logged or left to the callee.
 */
package com.samsung.android.hostmanager.notification.util;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.setup.SetupManager;

import org.json.JSONObject;

public class BroadcastUtil {
    private static final String TAG = "BroadcastUtil";

    /**
     * setPackage confines delivery to receivers in this app's own package. Any exception is logged
     * with the intent's action and swallowed, so callers never see a failed broadcast.
     */
    private static void sendBroadcast(Context context, Intent intent) {
        try {
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            NSLog.e(TAG, "sendBroadcast", "Failed action: " + intent.getAction());
            e.printStackTrace();
        }
    }

    /**
     * Each notify method of this kind sends an action-only intent through the package-restricted
     * sendBroadcast above.
     */
    public static void notifyListCreated(Context context) {
        NSLog.d(TAG, "notifyListCreated", ">>> Hit <<<");
        Intent intent = new Intent("android.intent.hostmanager.action.NOTIFICATION_LIST_CREATED");
        sendBroadcast(context, intent);
    }

    public static void notifyListUpdated(Context context) {
        NSLog.d(TAG, "notifyListUpdated", ">>> Hit <<<");
        Intent intent = new Intent("android.intent.hostmanager.action.NOTIFICATION_LIST_UPDATE");
        sendBroadcast(context, intent);
    }

    public static void notifyAppNameUpdated(Context context) {
        NSLog.d(TAG, "notifyAppNameUpdated", ">>> Hit <<<");
        Intent intent = new Intent("android.intent.hostmanager.action.NOTIFICATION_APP_NAME_UPDATE");
        sendBroadcast(context, intent);
    }

    public static void notifyRestoreFinished(Context context) {
        NSLog.d(TAG, "notifyRestoreFinished", ">>> Hit <<<");
        Intent intent = new Intent("android.intent.hostmanager.action.ACTION_NOTIFICATION_RESTORE_FINISHED");
        sendBroadcast(context, intent);
    }

    public static void notifySettingChanged(Context context) {
        NSLog.d(TAG, "notifySettingChanged", ">>> Hit <<<");
        // Receivers must register this action string exactly as spelled here.
        Intent intent = new Intent("android.intent.hostmanager.action.NOTIFICATION_SETTTING_UPDATE");
        sendBroadcast(context, intent);
    }

    public static void notifyHistoryChanged(Context context) {
        NSLog.d(TAG, "notifyHistoryChanged", ">>> Hit <<<");
        Intent intent = new Intent("android.intent.hostmanager.action.ACTION_NOTIFICATION_HISTORY_UPDATE");
        sendBroadcast(context, intent);
    }

    public static void notifyPowerSavingModeChanged(Context context, boolean isOn) {
        NSLog.d(TAG, "notifyPowerSavingModeChanged", "isEnabled: " + isOn);
        Intent intent = new Intent("android.intent.hostmanager.action.ACTION_NOTIFICATION_POWER_SAVING_MODE_CHANGED");
        // Listeners read the new state from the boolean extra "isEnabled".
        intent.putExtra("isEnabled", isOn);
        sendBroadcast(context, intent);
    }

    /**
     * isUnblocked picks the UNBLOCKED or BLOCKED action, and the package name goes under both
     * "package" and "package_name", so receivers reading either key find it.
     */
    public static void notifyWatchAppMarkStateUpdated(Context context, String pkg, boolean isUnblocked) {
        NSLog.d(TAG, "notifyWatchAppMarkStateUpdated", "called : " + pkg + " -> " + isUnblocked);

        String intentStr;

        if (isUnblocked) {
            intentStr = "android.intent.action.GEAR_APP_UNBLOCKED_FROM_GEAR";
        } else {
            intentStr = "android.intent.action.GEAR_APP_BLOCKED_FROM_GEAR";
        }
        Intent intent = new Intent(intentStr);

        intent.putExtra("package", pkg);
        intent.putExtra("package_name", pkg);

        BroadcastHelper.sendBroadcast(context, intent);
    }

    public static void notifyGearWearOnOffChanged(Context context, int value) {
        Intent intent = new Intent("android.intent.hostmanager.action.GEAR_WEAR_ONOFF_SETTING_UPDATE");
        intent.putExtra("value", value);
        BroadcastHelper.sendBroadcast(context, intent);
    }

    /**
     * Sends each setting as its own message in a fixed order. The indicator message is skipped
     * when Utils.isOverTizen5point5 is true for this device. The last step is a local broadcast,
     * not a watch message.
     */
    public static void sendAllSettingsMessage(Context context,
                                              String uhmUid, NotificationSettings settings) {
        sendNotificationSetMessage(uhmUid, settings.isOn());
        sendShowWhileWearSetMessage(uhmUid, settings.getShowOnlyWhileWearing());
        sendDetailGestureSetMessage(uhmUid, settings.getShowWithDetails());
        if (!Utils.isOverTizen5point5(uhmUid)) {
            sendIndicatorSetMessage(uhmUid, settings.getNotificationIndicator());
        }
        sendScreenSetMessage(uhmUid, settings.getTurnOnScreen());
        setAutoOpenAppsOnPhoneSetMessage(uhmUid, settings.getAutoOpenAppsOnPhone());
        sendBroadcastMuteConnectedPhoneSetting(context);
    }

    public static void sendNotificationSetMessage(String uhmUid, boolean value) {
        // On/off, screen and detail-gesture messages encode the boolean as 1 or 0, while the
        // show-while-wearing and indicator messages pass it as a boolean.
        JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_NOTI_ONOFF_REQ, uhmUid, (value ? 1 : 0));
        JSONSender.getInstance().sendNotSecureMessage(msg.toString());
    }

    public static void sendShowWhileWearSetMessage(String uhmUid, boolean value) {
        JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_NOTIFICATION_SHOW_WHILE_WEARING_GEAR_REQ, uhmUid, value);
        JSONSender.getInstance().sendNotSecureMessage(msg.toString());
    }

    public static void sendScreenSetMessage(String uhmUid, boolean value) {
        JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_NOTI_SCREEN_ONOFF_REQ, uhmUid, (value ? 1 : 0));
        JSONSender.getInstance().sendNotSecureMessage(msg.toString());
    }

    public static void sendDetailGestureSetMessage(String uhmUid, boolean value) {
        JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_NOTI_DETAIL_GESTURE_REQ, uhmUid, (value ? 1 : 0));
        JSONSender.getInstance().sendNotSecureMessage(msg.toString());
    }

    public static void sendIndicatorSetMessage(String uhmUid, boolean value) {
        JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_NOTI_INDICATION_REQ, uhmUid, value);
        JSONSender.getInstance().sendNotSecureMessage(msg.toString());
    }

    /**
     * First records the value in the device's SetupManager, when one exists, as "smartrelay" with
     * "true" or "false". Any exception from that step is logged, and the watch message below is
     * still sent.
     */
    public static void setAutoOpenAppsOnPhoneSetMessage(String uhmUid, boolean value) {
        try {
            SetupManager mSetupMgr = ManagerUtils.getSetupMgr(uhmUid);
            if (mSetupMgr != null) {
                mSetupMgr.getSettingsSetup().setSmart(value);
                mSetupMgr.setChangedSettingsSetup("smartrelay", value ? "true" : "false");
            }
        } catch (Exception e) {
            NSLog.e(TAG, "setAutoOpenAppsOnPhoneSetMessage", e.getMessage());
            e.printStackTrace();
        }
        // Unlike the other messages, the value comes before uhmUid here and is sent as "on" or
        // "off".
        JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SMARTRELAY_REQ, value ? "on" : "off", uhmUid);
        JSONSender.getInstance().sendNotSecureMessage(msg.toString());
    }

    public static void sendBroadcastMuteConnectedPhoneSetting(Context context) {
        NSLog.d(TAG, "sendBroadcastMuteConnectedPhone", ">>> Hit <<<");
        Intent intent = new Intent("android.intent.hostmanager.action.NOTIFICATION_SILENT_PHONE_ALERT_OPTION");
        BroadcastHelper.sendBroadcast(context, intent);
    }

    public static void sendAppMarkedStatusWithJSON(String packageName, boolean marked, String uhmUid) {
        NSLog.d(TAG, "sendAppMarkedStatusWithJSON", "packageName: " + packageName + ", state: " + marked);

        // Sends the package name and its marked flag to the watch for this uhmUid.
        JSONSender.getInstance().sendNotSecureMessage(JSONUtil
                .toJSON(JSONUtil.HMMessage.MGR_NOTI_MARKEDAPP_STATUS, uhmUid, packageName, marked)
                .toString());
    }

    /**
     * A marked app gets the UNBLOCKED_FROM_GM action and an unmarked one the BLOCKED_FROM_GM
     * action; the package name and label ride along as extras.
     */
    public static void sendBroadcastMarkedWatchApp(Context context, NotificationApp app) {
        String intentStr;

        if (app.getMark()) {
            intentStr = "android.intent.action.GEAR_APP_UNBLOCKED_FROM_GM";
        } else {
            intentStr = "android.intent.action.GEAR_APP_BLOCKED_FROM_GM";
        }

        Intent intent = new Intent(intentStr);
        NSLog.d(TAG, "sendBroadcastWatchAppMarked", "send intent to watch for "
                + app.getPackageName() + ", " + app.getMark());

        intent.putExtra("package_name",
                app.getPackageName());
        intent.putExtra("application_name",
                app.getLabel());

        BroadcastHelper.sendBroadcast(context, intent);
    }

    public static void notifyNotificationManagerDestroyed(Context context) {
        NSLog.d(TAG, "notifyNotificationManagerDestroyed", ">>> Hit <<<");
        Intent intent = new Intent("android.intent.hostmanager.action.ACTION_NOTIFICATION_MANAGER_DESTROYED");
        sendBroadcast(context, intent);
    }

    /**
     * The AlertSettings object goes in as the "alertSettings" extra; the detail variant below also
     * adds a "type" string.
     */
    public static void sendAppAlertSettingSetMessage(Context context, AlertSettings alertSettings) {
        Intent i = new Intent("android.intent.action.ACTION_NOTIFICATION_ALERT_SETTINGS");
        i.putExtra("alertSettings", alertSettings);
        BroadcastHelper.sendBroadcast(context, i);
    }

    public static void sendAppAlertDetailSetMessage(
            Context context, String type, AlertSettings alertSettings) {
        Intent i = new Intent("android.intent.action.ACTION_NOTIFICATION_ALERT_SETTINGS_DETAIL");
        i.putExtra("type", type);
        i.putExtra("alertSettings", alertSettings);
        BroadcastHelper.sendBroadcast(context, i);
    }
}
