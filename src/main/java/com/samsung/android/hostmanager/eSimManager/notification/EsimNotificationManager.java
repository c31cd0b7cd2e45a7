/*
 * Keeps eSIM notifications in step with a device's connection. hide() dismisses one-shot
 * completion notices and saves each still-shown notification of the kept types into a per-device
 * preference file. show() rebuilds and redisplays those notifications from that file and then
 * wipes it. Each saved type holds a true flag, an optional carrier string and a string set of
 * key:value extras. onReceive() relays notification action intents to a fixed receiver component,
 * first dismissing the notification when the delete extra is set, and hideProfile() dismisses any
 * shown notification whose extras carry a given profile id.
 */
package com.samsung.android.hostmanager.eSimManager.notification;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.hostmanager.eSimManager.EsimUtil;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;

import java.util.HashSet;
import java.util.Set;

public class EsimNotificationManager extends BroadcastReceiver {
    private static final String TAG = EsimNotificationManager.class.getSimpleName();

    private static final String NOTIFICATION_RECEIVER_CLASS = "com.samsung.android.gearoplugin.receiver.EsimNotificationActionReceiver";

    // types which are saved on hide() and shown again on show()
    private static final EsimNotification.Type[] TYPES_TO_REMAIN = new EsimNotification.Type[]{EsimNotification.Type.ACTIVATION_FAILED, EsimNotification.Type.SIM_CHANGE
            , EsimNotification.Type.CONNECT_NETWORK
            , EsimNotification.Type.SETUP_NETWORK
            , EsimNotification.Type.REGISTER_ESIM_CHINA_APP
    };

    // types which are hidden on hide() without being saved
    private static final EsimNotification.Type[] TYPES_TO_CLEAR = new EsimNotification.Type[]{EsimNotification.Type.ACTIVATE_COMPLETED};

    /**
     * Joins an extra's key and value in saved strings; show() splits on its first occurrence, so
     * "a:b:c" reads back as key "a" with value "b:c".
     */
    private static final String SEPARATOR = ":";

    /**
     * Set as a side effect of every getSharedPreference() call, to the per-device file name or to
     * null when context is null; show() reads it right after fetching the preference.
     */
    private static String mSharedPrerefenceFileName = null;


    /**
     * Opens the private preference file named from the device id and the "_esim_notification"
     * suffix; returns null, and resets the shared file name, when context is null.
     */
    private static SharedPreferences getSharedPreference(Context context, String deviceID) {
        SharedPreferences pref = null;
        if (context != null) {
            mSharedPrerefenceFileName = EsimUtil.getSharedPreferenceFileName(deviceID, "_esim_notification");
            pref = context.getSharedPreferences(mSharedPrerefenceFileName, Context.MODE_PRIVATE);
        } else {
            EsimLog.e(TAG, "getSharedPreference() - context is null");
            mSharedPrerefenceFileName = null;
        }
        return pref;
    }

    /**
     * Erases every saved entry of the device's file with a synchronous commit and logs the result;
     * a null context only logs an error.
     */
    private static void clearSharedPreference(Context context, String deviceID) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, deviceID);

        if (editor != null) {
            boolean result = editor.clear().commit();
            EsimLog.d(TAG, "clearSharedPreference() - result : " + result);
        } else {
            EsimLog.e(TAG, "clearSharedPreference() - editor is null");
        }
    }


    /**
     * Returns null when no preference could be opened, so callers must check before editing.
     */
    private static SharedPreferences.Editor getSharedPreferenceEditor(Context context, String deviceID) {
        SharedPreferences pref = getSharedPreference(context, deviceID);

        if (pref != null) {
            return pref.edit();
        }
        return null;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();

        EsimLog.i(TAG, "onReceive() - action : " + action + " / bundle : " + bundle);


        // Ignores intents with no action, no extras, or no "notification_type" key.
        if (action == null || bundle == null || !bundle.containsKey("notification_type")) {
            return;
        }

        String type = bundle.getString("notification_type", null);

        EsimLog.d(TAG, "onReceive() - send notification action broadcast. type : " + type);
        try {
            // valueOf() is reached only when the delete flag is set, so a null or unknown type
            // name throws there, is caught, and skips the relay; without the flag the intent is
            // relayed whatever its type.
            boolean isClear = bundle.getBoolean("notification_delete", false);
            if (isClear) {
                EsimLog.d(TAG, "onReceive() - delete notification");
                EsimNotification.getInstance(EsimNotification.Type.valueOf(type)).hide();
            }

            // Builds a new intent with the same action and all the original extras, aimed at an
            // explicit component so only that receiver gets it.
            Intent actionIntent = new Intent(action);
            actionIntent.setComponent(new ComponentName("com.samsung.android.gearrplugin", NOTIFICATION_RECEIVER_CLASS)).putExtras(bundle);
            context.sendBroadcast(actionIntent);

        } catch (NullPointerException | IllegalArgumentException e) {
            EsimLog.e(TAG, "onReceive() - wrong type : " + type);
        }
    }

    /**
     * Redisplays each saved notification of the kept types for this device, restoring its carrier
     * and string extras, then wipes the file so the same entries are not shown twice; a null
     * device id or preference does nothing.
     */
    public static void show(Context context, String deviceID) {
        EsimLog.d(TAG, "show() - deviceID : " + deviceID);
        if (deviceID == null) {
            return;
        }
        SharedPreferences pref = getSharedPreference(context, deviceID);
        if (pref == null) {
            EsimLog.e(TAG, "show() - couldn't get preference");
            return;
        }

        if (!mSharedPrerefenceFileName.contains(deviceID)) {
            EsimLog.d(TAG, "show() - deviceId is different from saved");
            return;
        }

        for (EsimNotification.Type type : TYPES_TO_REMAIN) {
            // Only types that hide() flagged true are rebuilt; create() ties the fresh instance to
            // this device before carrier and extras are added.
            if (pref.getBoolean(type.name(), false)) {
                EsimLog.d(TAG, "show() - loading : " + type);
                EsimNotification notification = EsimNotification.getInstance(type).create(deviceID);
                String carrier = pref.getString(type.name() + "_carrier", null);
                if (carrier != null) {
                    notification.setCarrier(carrier);
                }

                Set<String> data = pref.getStringSet(type.name() + "_bundle", null);

                if (data != null) {
                    // data is like a key:value , it is combined by key + SEPARATOR + value
                    for (String dataString : data) {
                        //if data has no separator(:) skip it
                        int separatorIdx = dataString.indexOf(SEPARATOR);
                        // Strings with no separator are skipped rather than stored under an empty
                        // key.
                        if (separatorIdx < 0) {
                            continue;
                        }

                        String key;
                        String value;

                        try {
                            key = dataString.substring(0, separatorIdx);
                            value = dataString.substring(separatorIdx + 1);
                        } catch (StringIndexOutOfBoundsException e) {
                            EsimLog.e(TAG, "show() - there is wrong data : " + dataString + " / type : " + type);
                            continue;
                        }
                        notification.putExtra(key, value);
                    }
                }
                notification.show();
            }
        }

        clearSharedPreference(context, deviceID);
    }

    /**
     * Needs a usable preference editor; without one nothing is hidden or saved.
     */
    public static void hide(Context context, String deviceID) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, deviceID);
        if (editor == null) {
            EsimLog.e(TAG, "hide() - couldn't get preference editor");
            return;
        }
        // Completion notices are dismissed outright and never saved.
        for (EsimNotification.Type type : TYPES_TO_CLEAR) {
            EsimNotification.getInstance(type).hide();
        }

        // Starts from an empty file so types no longer shown are not restored by a later show();
        // the clear only takes effect with the commit at the end.
        editor.clear();

        for (EsimNotification.Type type : TYPES_TO_REMAIN) {
            EsimNotification notification = EsimNotification.getInstance(type);
            if (notification.isNotified()) {
                EsimLog.d(TAG, "hide() - saving : " + type);
                Bundle bundle = notification.getExtra();
                Set<String> bundleStringSet = bundle.keySet();
                Set<String> data = new HashSet<>();
                // Only extras whose value is a String are kept, since getString() yields null for
                // other value types; an int extra, for example, is dropped.
                for (String key : bundleStringSet) {
                    String value = bundle.getString(key);
                    if (value != null) {
                        data.add(key + SEPARATOR + value);
                    }
                }
                // The flag is written even when no extras survive, so show() still recreates the
                // notification, possibly with just its carrier.
                editor.putBoolean(type.name(), true);
                if (data.size() > 0) {
                    editor.putStringSet(type.name() + "_bundle", data);
                }
                if (notification.getCarrier() != null) {
                    editor.putString(type.name() + "_carrier", notification.getCarrier());
                }
                // Dismissed only after its extras and carrier have been copied into the editor.
                notification.hide();
            }
        }
        // One commit writes the clear and all puts together.
        editor.commit();
    }

    // clear saved notifications of the device
    public static void clear(Context context, String deviceID) {

        EsimLog.d(TAG, "clear()");
        // Leaves any currently shown notifications untouched.
        clearSharedPreference(context, deviceID);
    }

    // clear notification if profileId is found from notification
    public static void hideProfile(String profileId) {
        // Returns at once for a null or empty id, so nothing is hidden.
        if (TextUtils.isEmpty(profileId)) {
            EsimLog.e(TAG, "hideProfile() - bundle is null");
            return;
        }

        EsimLog.d(TAG, "hideProfile() - profileId : " + EsimUtil.convertLog(profileId));

        // Scans every notification type, not only the kept ones, and hides on an exact match of
        // the "profile_id" extra.
        for (EsimNotification.Type type : EsimNotification.Type.values()) {
            EsimNotification notification = EsimNotification.getInstance(type);
            if (notification.isNotified()) {
                Bundle bundle = notification.getExtra();

                if (bundle != null) {
                    String notifiedProfileId = bundle.getString("profile_id", null);
                    EsimLog.d(TAG, "hideProfile() - notifiedProfileId : " + notifiedProfileId);
                    if (profileId.equals(notifiedProfileId)) {
                        EsimLog.d(TAG, "hideProfile() - profileId is matched. hide notification");
                        notification.hide();
                    }
                }
            }
        }

    }
}
