/*
 * Static helpers that link watch messages with the Reminder app. The JSON helpers read the "msgId"
 * field and map it either to a RetryType code or, for requests, to the matching response id. The
 * provider helpers call the Reminder content provider by method name to read or write flags (first
 * launch, sync support, compression) and to push watch info. Those helpers catch
 * IllegalArgumentException, which ContentResolver.call throws when the provider is absent. One
 * helper sends a history-write intent through LocalBroadcastManager, so only receivers registered
 * in this process see it.
 */
package com.samsung.accessory.saproviders.sareminder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.saproviders.sareminder.utils.SAJsonUtils;
import com.samsung.accessory.saproviders.sareminder.utils.SALog;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class SAReminderHelper {
    private static final String TAG = "SAReminderHelper";

    public static String getMessageId(String message) {
        return SAJsonUtils.getString(message, "msgId");
    }

    /**
     * Forwards the "specVersion" integer from the watch message to the Reminder provider as an
     * update-gear-info command; for example {"specVersion":3} sends a Bundle with specVersion=3.
     * Nothing is sent when sync is unsupported, when createJsonObject returns null, or when the
     * field is missing, since optInt's default of -1 marks the field as absent.
     */
    public static void sendSpecVersionToPhoneApp(Context context, String message, boolean isSyncSupported) {
        if (!isSyncSupported) {
            SALog.e(TAG, "sendSpecVersionToPhoneApp: isSyncSupported false");
            return;
        }
        JSONObject createJsonObject = SAJsonUtils.createJsonObject(message);
        if (createJsonObject == null) {
            SALog.e(TAG, "sendSpecVersionToPhoneApp: jsonObj is null");
            return;
        }
        Bundle bundle = new Bundle();
        int optInt = createJsonObject.optInt("specVersion", -1);
        if (optInt != -1) {
            bundle.putInt("specVersion", optInt);
            SALog.i(TAG, "sendSpecVersionToPhoneApp: " + optInt);
            context.getContentResolver().call(SAReminderConstants.AUTHORITY_URI_REMINDER, "gear-method-command", "gear-update-gear-info", bundle);
            return;
        }
        SALog.i(TAG, "sendSpecVersionToPhoneApp: Received watchSpecVersion is empty");
    }

    /**
     * Maps acknowledgement msgIds, plus the gear-update indication, to RetryType codes, and
     * anything else to 0. Throws JSONException when the text is not a JSON object or has no
     * "msgId", because JSONObject.getString needs the key.
     */
    public static int extractTypeFromGearMessage(String message) throws JSONException {
        String string = new JSONObject(message).getString("msgId");
        switch (string) {
            case "reminder-mobile-notiaction-ack":
                return 5;
            case "reminder-space-category-mobile-update-ack":
                return 8;
            case "reminder-mobile-update-ack":
                return 3;
            case "reminder-gear-update-ind":
                return 7;
            case "reminder-notification-ack":
                return 4;
            case "reminder-sort-option-updated-ack":
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Same mapping for the mobile-side indication msgIds. An empty or null message returns 0
     * before any parsing.
     */
    public static int extractTypeFromMessageId(String message) throws JSONException {
        if (TextUtils.isEmpty(message)) {
            return 0;
        }
        String string = new JSONObject(message).getString("msgId");
        switch (string) {
            case "reminder-mobile-notiaction-ind":
                return 5;
            case "reminder-space-category-mobile-update-ind":
                return 8;
            case "reminder-mobile-update-ind":
                return 3;
            case "reminder-notification-ind":
                return 4;
            case "reminder-sort-option-updated-ind":
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Turns a request id into the id of its reply; for example "reminder-list-req" becomes
     * "reminder-list-rsp", and unknown ids come back unchanged. A null id throws
     * NullPointerException from the string switch.
     */
    public static String transferMessageId(String messageId) {
        switch (messageId) {
            case "reminder-space-category-req":
                return "reminder-space-category-rsp";
            case "reminder-synctime-req":
                return "reminder-synctime-rsp";
            case "reminder-gear-update-ind":
                return "reminder-gear-update-ack";
            case "reminder-list-req":
                return "reminder-list-rsp";
            case "reminder-sync-supported-req":
                return "reminder-sync-supported-rsp";
            default:
                return messageId;
        }
    }

    /**
     * True only when "list" is non-empty by SAJsonUtils and the parsed array holds more than 100
     * entries, so exactly 100 gives false. Throws JSONException if "list" is not a JSON array.
     */
    public static boolean needToCompression(String message) throws JSONException {
        if (!TextUtils.isEmpty(SAJsonUtils.getString(message, "list")) && new JSONObject(message).getJSONArray("list").length() > 100) {
            return true;
        }
        return false;
    }

    /**
     * Reports "launched" as the inverse of the provider's first-launch flag. Bundle.getBoolean
     * defaults to false, so a reply without the key counts as launched, while a null reply or a
     * missing provider counts as not launched.
     */
    public static boolean getReminderLaunched(Context context) {
        try {
            Bundle call = context.getContentResolver().call(SAReminderConstants.AUTHORITY_URI_REMINDER, SAReminderConstants.FIRST_LAUNCH_PREF, null, null);
            if (call != null) {
                return !call.getBoolean(SAReminderConstants.FIRST_LAUNCH_VALUE);
            }
            SALog.e(TAG, "getReminderLaunched: bundle is null");
            return false;
        } catch (IllegalArgumentException e) {
            SALog.e(TAG, "getReminderLaunched: " + e);
            return false;
        }
    }

    /**
     * A reply without the key, a null reply and a missing provider all give false.
     */
    public static boolean getReminderIsSyncSupported(Context context) {
        try {
            Bundle call = context.getContentResolver().call(SAReminderConstants.AUTHORITY_URI_REMINDER, SAReminderConstants.IS_GEAR_SYNC_SUPPORTED_PREF, null, null);
            if (call != null) {
                return call.getBoolean(SAReminderConstants.IS_GEAR_SYNC_SUPPORTED_VALUE);
            }
            SALog.e(TAG, "getReminderIsSyncSupported: bundle is null");
            return false;
        } catch (IllegalArgumentException e) {
            SALog.e(TAG, "getReminderIsSyncSupported: " + e);
            return false;
        }
    }

    /**
     * Checks for the package before calling, so an absent Reminder app ends in
     * NameNotFoundException and false without a provider call.
     */
    public static boolean getDataCompressionAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            if (packageManager.getPackageInfo(SAReminderConstants.REMINDER_PACKAGE, 0) == null) {
                SALog.e(TAG, "getDataCompressionAvailable: Reminder package not found");
                return false;
            }
            Bundle call = context.getContentResolver().call(SAReminderConstants.AUTHORITY_URI_REMINDER, SAReminderConstants.IS_COMPRESSION_SYNC_AVAILABLE_PREF, null, null);
            if (call != null) {
                return call.getBoolean(SAReminderConstants.IS_COMPRESSION_SYNC_AVAILABLE_VALUE, false);
            }
            SALog.e(TAG, "getDataCompressionAvailable: bundle is null");
            return false;
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            SALog.e(TAG, "getDataCompressionAvailable: " + e);
            return false;
        }
    }

    /**
     * Writes the flag through the provider method. The reply is ignored, and a missing package or
     * provider is only logged.
     */
    public static void setDataCompressionAvailable(Context context, boolean isAvailable) {
        PackageManager packageManager = context.getPackageManager();
        try {
            if (packageManager.getPackageInfo(SAReminderConstants.REMINDER_PACKAGE, 0) == null) {
                SALog.e(TAG, "setDataCompressionAvailable: Reminder package not found");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean(SAReminderConstants.KEY_IS_COMPRESSION_AVAILABLE, isAvailable);
            context.getContentResolver().call(SAReminderConstants.AUTHORITY_URI_REMINDER, SAReminderConstants.METHOD_SET_IS_COMPRESSION_AVAILABLE, null, bundle);
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            SALog.e(TAG, "setDataCompressionAvailable: " + e);
        }
    }

    /**
     * The extras carry the Reminder package name, the user id from the userhandle plugin's myId(),
     * and the current wall-clock time in milliseconds.
     */
    public static void sendActionProviderRecentlyReceivedHistoryWrite(Context context) {
        Intent intent = new Intent();
        int myId = UserHandleFactory.get().myId();
        long currentTimeMillis = System.currentTimeMillis();
        SALog.i(TAG, "sendActionProviderRecentlyReceivedHistoryWrite - packageName: " + SAReminderConstants.REMINDER_PACKAGE + ", userId: " + myId + ", currentSystemTime: " + currentTimeMillis);
        intent.setAction(SAReminderConstants.NotificationHistory.ACTION_PROVIDER_RECENTLY_RECEIVED_HISTORY_WRITE);
        intent.putExtra(SAReminderConstants.NotificationHistory.EXTRA_PACKAGE_NAME, SAReminderConstants.REMINDER_PACKAGE);
        intent.putExtra(SAReminderConstants.NotificationHistory.EXTRA_USER_ID, myId);
        intent.putExtra(SAReminderConstants.NotificationHistory.EXTRA_TIMESTAMP, currentTimeMillis);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Acts only for a device name in REMINDER_NOT_SUPPORT_DEVICE_LIST: if the Reminder app is
     * installed, it asks the provider to clear gm-ignore, passing an empty Bundle. Null, empty and
     * unlisted names do nothing.
     */
    public static void initGmIgnore(Context context, String deviceName) {
        try {
            SALog.i(TAG, "initGmIgnore: deviceName: " + deviceName);
            if (!TextUtils.isEmpty(deviceName) && SAReminderConstants.REMINDER_NOT_SUPPORT_DEVICE_LIST.contains(deviceName)) {
                SALog.w(TAG, "initGmIgnore: " + deviceName + " does not support Reminder app");
                if (context.getPackageManager().getPackageInfo(SAReminderConstants.REMINDER_PACKAGE, 0) != null) {
                    SALog.w(TAG, "initGmIgnore: Reminder exists but custom notification not supported (gm_ignore X)");
                    context.getContentResolver().call(SAReminderConstants.AUTHORITY_URI_REMINDER, "gear-method-command", "gear-update-clear-gm-ignore", new Bundle());
                }
            }
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            SALog.e(TAG, "initGmIgnore: onReceive: " + e);
        }
    }
}
