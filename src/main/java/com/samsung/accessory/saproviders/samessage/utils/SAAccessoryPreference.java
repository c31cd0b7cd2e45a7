/*
 * Stores accessory settings in one private SharedPreferences file: feature flags, an int mode, the
 * last connected device address, per-peer sync times, a set of skipped MMS ids, and two flags kept
 * per connected device. Each setter writes one key and saves with commit. Only deleteSkippedMmsId
 * looks at the commit result, and only deleteAllSkippedMmsIds catches exceptions while writing.
 * Readers other than the two device-keyed ones wrap the lookup in try/catch and fall back to a
 * fixed value. That fallback can differ from the default returned when the key is simply absent.
 * The skipped-id methods read the whole stored set, change a copy and write the whole set back.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.debug.Log;

import java.util.HashSet;
import java.util.Set;

public class SAAccessoryPreference {
    public static final String TAG = "GM/AccessoryPreference";

    /**
     * File name passed to getSharedPreferences by every method in this class, so all keys below
     * share one file and must not collide.
     */
    public static final String ACCESSORY_PREFERENCES = "AccessoryPreferences";
    public static final String PREF_NEW_NOTISYMC_CONCEPT = "pref_new_notisync_concept";
    public static final String PREF_ENABLE_SINGLE_CHAT = "pref_enable_single_chat_send";
    public static final String PREF_SUPPORT_GROUPMMS = "pref_support_groupmms";
    public static final String PREF_SUPPORT_DELETE_SYNC = "pref_support_delete_sync";
    public static final String PREF_SUPPORT_RESET_MSG = "pref_support_reset_msg";
    public static final String PREF_LAST_CONNECTED_DEVICE = "pref_last_connected_device";
    /**
     * A suffix, not a full key: the sync-time methods prepend the peer device string, so peer "A"
     * is stored under "A_msg_sync_time".
     */
    public static final String PREF_MSG_SYNC_TIME = "_msg_sync_time";
    public static final String PREF_SUPPORT_READ_DELETE_ACK = "pref_support_read_delete_ack";
    public static final String PREF_SUPPORT_RCS_IMAGE = "pref_support_rcs_image";
    public static final String PREF_SKIPPED_MMS_IDS = "pref_skipped_mms_ids";
    public static final String PREF_SUPPORT_RCS_BOT_MESSAGE = "pref_support_rcs_bot_message";

    /**
     * Also suffixes, appended to the current connected device string so that each device keeps its
     * own flag; being private, only the device-keyed methods at the end use these.
     */
    private static final String PREF_DEFAULT_MSG_GUIDE_DIALOG = "_default_msg_guide_dialog";
    private static final String PREF_OOBE_FINISHED = "_oobe_finished";

    /**
     * The int is stored as given, with no range check; initNewNotiSyncConcept reads it back.
     */
    public static void setNewNotiSyncConcept(Context context, int type) {
        SharedPreferences preferences = context.getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PREF_NEW_NOTISYMC_CONCEPT, type);
        editor.commit();
    }

    /**
     * Returns -1 both when nothing was ever stored and when the lookup throws, so callers cannot
     * tell those cases apart.
     */
    public static int initNewNotiSyncConcept(Context context) {
        int result = -1;

        try {
            SharedPreferences preferences = context.getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE);
            result = preferences.getInt(PREF_NEW_NOTISYMC_CONCEPT, -1);
        } catch (Exception e) {
            Log.e(TAG, "initNewNotiSyncConcept e : " + e.getMessage());
        }
        Log.d(TAG, "initNewNotiSyncConcept : " + result);
        return result;
    }

    public static void setEnableSingleChatSend(Context context, boolean isEnable) {
        SharedPreferences preferences = context.getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_ENABLE_SINGLE_CHAT, isEnable);
        editor.commit();
    }

    /**
     * The defaults differ here: an absent key reads as true, while an exception leaves result at
     * its initial false.
     */
    public static boolean initEnableSingleChatSend(Context context) {
        boolean result = false;

        try {
            SharedPreferences preferences = context.getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE);
            result = preferences.getBoolean(PREF_ENABLE_SINGLE_CHAT, true);
        } catch (Exception e) {
            Log.e(TAG, "initEnableSingleChatSend e : " + e.getMessage());
        }
        Log.d(TAG, "initEnableSingleChatSend : " + result);
        return result;
    }

    public static void setEnableSupportGroupMMS(Context context, boolean isEnable) {
        SharedPreferences preferences = context.getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_SUPPORT_GROUPMMS, isEnable);
        editor.commit();
    }

    /**
     * As in the other boolean readers below, an absent key and a failed lookup both yield false.
     */
    public static boolean initSupportGroupMMS(Context context) {
        boolean result = false;

        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(ACCESSORY_PREFERENCES,
                    Context.MODE_PRIVATE);
            result = preferences.getBoolean(PREF_SUPPORT_GROUPMMS, false);
        } catch (Exception e) {
            Log.e(TAG, "initSupportGroupMMS e : " + e.getMessage());
        }

        Log.d(TAG, "initSupportGroupMMS : " + result);
        return result;
    }

    public static void setSupportDeleteSync(Context context, boolean isEnable) {
        SharedPreferences preferences = context.getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_SUPPORT_DELETE_SYNC, isEnable);
        editor.commit();
    }

    public static boolean initSupportDeleteSync(Context context) {
        boolean result = false;

        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(ACCESSORY_PREFERENCES,
                    Context.MODE_PRIVATE);
            result = preferences.getBoolean(PREF_SUPPORT_DELETE_SYNC, false);
        } catch (Exception e) {
            Log.e(TAG, "initSupportDeleteSync e : " + e.getMessage());
        }

        Log.d(TAG, "initSupportDeleteSync : " + result);
        return result;
    }

    public static void setSupportResetMsg(Context context, boolean isEnable) {
        SharedPreferences preferences = context.getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_SUPPORT_RESET_MSG, isEnable);
        editor.commit();
    }

    public static boolean initSupportResetMsg(Context context) {
        boolean result = false;

        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(ACCESSORY_PREFERENCES,
                    Context.MODE_PRIVATE);
            result = preferences.getBoolean(PREF_SUPPORT_RESET_MSG, false);
        } catch (Exception e) {
            Log.e(TAG, "initSupportDeleteSync e : " + e.getMessage());
        }

        Log.d(TAG, "initSupportDeleteSync : " + result);
        return result;
    }

    /**
     * Passing null to putString removes the key, after which getLastConnectDevice returns "".
     */
    public static void setLastConnectDevice(Context context, String address) {
        Log.d(TAG, "setLastConnectDevice : " + address);
        SharedPreferences preferences = context.getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_LAST_CONNECTED_DEVICE, address);
        editor.commit();
    }

    /**
     * Falls back to "" when nothing is stored or the lookup throws. The log shows only the
     * string's hashCode, which is 0 for "".
     */
    public static String getLastConnectDevice(Context context) {
        String result = "";

        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(ACCESSORY_PREFERENCES,
                    Context.MODE_PRIVATE);
            result = preferences.getString(PREF_LAST_CONNECTED_DEVICE, "");
        } catch (Exception e) {
            Log.e(TAG, "getLastConnectDevice e : " + e.getMessage());
        }
        Log.d(TAG, "getLastConnectDevice : " + result.hashCode());
        return result;
    }

    /**
     * The key is peerDevice plus the suffix; by Java string concatenation a null peerDevice yields
     * the key "null_msg_sync_time".
     */
    public static void setMessageSyncTime(Context context, String peerDevice, long syncTime) {
        Log.d(TAG, "setMessageSyncTime : " + peerDevice);
        SharedPreferences preferences = context.getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(peerDevice + PREF_MSG_SYNC_TIME, syncTime);
        editor.commit();
    }

    /**
     * The initial current time is returned only if the lookup throws. An absent key returns -1, so
     * -1 means no sync time stored for that peer, while a current timestamp can mean the read
     * failed.
     */
    public static long getMessageSyncTime(Context context, String peerDevice) {
        long result = System.currentTimeMillis();

        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(ACCESSORY_PREFERENCES,
                    Context.MODE_PRIVATE);
            result = preferences.getLong(peerDevice + PREF_MSG_SYNC_TIME, -1);
        } catch (Exception e) {
            Log.e(TAG, "getMessageSyncTime e : " + e.getMessage());
        }
        Log.d(TAG, "getMessageSyncTime : " + result);
        return result;
    }

    public static void setSupportReadDeleteACK(Context context, boolean isEnable) {
        SharedPreferences preferences = context.getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_SUPPORT_READ_DELETE_ACK, isEnable);
        editor.commit();
    }

    public static boolean initSupportReadDeleteACK(Context context) {
        boolean result = false;

        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(ACCESSORY_PREFERENCES,
                    Context.MODE_PRIVATE);
            result = preferences.getBoolean(PREF_SUPPORT_READ_DELETE_ACK, false);
        } catch (Exception e) {
            Log.e(TAG, "initSupportReadDeleteACK e : " + e.getMessage());
        }

        Log.d(TAG, "initSupportReadDeleteACK : " + result);
        return result;
    }

    public static void setSupportRcsImage(Context context, boolean isEnable) {
        SharedPreferences preferences = context.getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_SUPPORT_RCS_IMAGE, isEnable);
        editor.commit();
    }

    public static boolean initSupportRcsImage(Context context) {
        boolean result = false;

        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(ACCESSORY_PREFERENCES,
                    Context.MODE_PRIVATE);
            result = preferences.getBoolean(PREF_SUPPORT_RCS_IMAGE, false);
        } catch (Exception e) {
            Log.e(TAG, "initSupportRcsImage e : " + e.getMessage());
        }

        Log.d(TAG, "initSupportRcsImage : " + result);
        return result;
    }

    /**
     * Read-modify-write: takes a mutable copy of the stored set, adds the string and commits the
     * whole set. Adding a duplicate leaves the set unchanged. The string must be in the decimal
     * form that String.valueOf(long) produces, because hasSkippedMmsId and deleteSkippedMmsId look
     * ids up that way; for example "42" matches 42L but "042" does not.
     */
    public static void addSkippedMmsIds(Context context, String messageIds) {
        Set<String> skippedMmsIds = getSkippedMmsIds(context);
        skippedMmsIds.add(messageIds);

        SharedPreferences preferences = context.getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(PREF_SKIPPED_MMS_IDS, skippedMmsIds);
        editor.commit();
    }

    /**
     * Always returns a new mutable HashSet, empty when the key is missing or the read throws, so
     * callers can change it without touching the preference's own set.
     */
    private static Set<String> getSkippedMmsIds(Context context) {
        Set<String> skippedMmsIds = new HashSet<>();
        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(ACCESSORY_PREFERENCES,
                    Context.MODE_PRIVATE);
            // Copy, since the set returned by SharedPreferences must not be modified
            skippedMmsIds = new HashSet<>(preferences.getStringSet(PREF_SKIPPED_MMS_IDS, skippedMmsIds));
        } catch (Exception e) {
            Log.e(TAG, "getSkippedMmsIds e : " + e.getMessage());
        }
        return skippedMmsIds;
    }

    /**
     * Converts the long to its decimal string before the lookup, so it finds only ids stored in
     * that exact form.
     */
    public static boolean hasSkippedMmsId(Context context, long messageIds) {
        boolean result = false;
        Set<String> skippedMmsIds = getSkippedMmsIds(context);
        result = skippedMmsIds.contains(String.valueOf(messageIds));
        return result;
    }

    /**
     * Writes back only when the id was actually present, so deleting a missing id causes no write.
     * Both outcomes are logged, the first with the commit result.
     */
    public static void deleteSkippedMmsId(Context context, long messageIds) {
        Set<String> skippedMmsIds = getSkippedMmsIds(context);
        boolean result = false;

        result = skippedMmsIds.remove(String.valueOf(messageIds));

        if (result) {
            SharedPreferences preferences = context.getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putStringSet(PREF_SKIPPED_MMS_IDS, skippedMmsIds);
            boolean commitResult = editor.commit();
            Log.e(TAG, "remove result : " + result
                    + ", commit result : " + commitResult);
        } else {
            Log.e(TAG, "remove result : " + result);
        }
    }

    /**
     * Stores an empty set under the key rather than removing it; getSkippedMmsIds returns an empty
     * set in either case.
     */
    public static void deleteAllSkippedMmsIds(Context context) {
        Set<String> skippedMmsIds = new HashSet<>();

        try {
            SharedPreferences preferences = context.getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putStringSet(PREF_SKIPPED_MMS_IDS, skippedMmsIds);
            editor.commit();
        } catch (Exception e) {
            Log.e(TAG, "deleteAllSkippedMmsIds e : " + e.getMessage());
        }
        Log.d(TAG, "deleteAllSkippedMmsIds");
    }

    /**
     * Stored as given; initSupportRcsBotMessage reads it back with false as default.
     */
    public static void setSupportRcsBotMessage(Context context, boolean isEnable) {
        SharedPreferences preferences = context.getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_SUPPORT_RCS_BOT_MESSAGE, isEnable);
        editor.commit();
    }

    public static boolean initSupportRcsBotMessage(Context context) {
        boolean result = false;

        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                    SAAccessoryPreference.ACCESSORY_PREFERENCES, Context.MODE_PRIVATE);
            result = preferences.getBoolean(PREF_SUPPORT_RCS_BOT_MESSAGE, false);
        } catch (Exception e) {
            Log.e(TAG, "initSupportRcsBotMessage e : " + e.getMessage());
        }
        Log.d(TAG, "supportRcsBotMessage : " + result);
        return result;
    }

    /**
     * The key is the current connected device string plus the suffix, so device "D" uses
     * "D_default_msg_guide_dialog". A read gets this value only while the same device is current.
     * A null device string gives the key "null_default_msg_guide_dialog".
     */
    public static void setDefaultMsgGuideDialog(Context context, boolean flag) {
        String currentDevice = SAAccessoryConfig.getCurrentConnectedDevice();
        SharedPreferences prefs = context.getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(currentDevice + PREF_DEFAULT_MSG_GUIDE_DIALOG, flag);
        editor.commit();
    }

    /**
     * Unlike the readers above there is no try/catch, so a failure propagates to the caller; an
     * absent key reads as false.
     */
    public static boolean getDefaultMsgGuideDialog(Context context) {
        boolean ret = false;
        String currentDevice = SAAccessoryConfig.getCurrentConnectedDevice();
        SharedPreferences prefs = context.getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE);

        ret = prefs.getBoolean(currentDevice + PREF_DEFAULT_MSG_GUIDE_DIALOG, false);

        Log.d(TAG, "getDefaultMsgGuideDialog : " + ret);
        return ret;
    }

    /**
     * Same per-device key scheme as the guide-dialog flag: device "D" writes "D_oobe_finished".
     */
    public static void setOobeFinished(Context context, boolean flag) {
        Log.d(TAG, "setOobeFinished : " + flag);
        String currentDevice = SAAccessoryConfig.getCurrentConnectedDevice();
        SharedPreferences prefs = context.getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(currentDevice + PREF_OOBE_FINISHED, flag);
        editor.commit();
    }

    /**
     * Returns false until setOobeFinished(true) has been called while the same device was current.
     * Exceptions propagate, since there is no try/catch.
     */
    public static boolean getOobeFinished(Context context) {
        boolean ret = false;
        String currentDevice = SAAccessoryConfig.getCurrentConnectedDevice();
        SharedPreferences prefs = context.getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE);

        ret = prefs.getBoolean(currentDevice + PREF_OOBE_FINISHED, false);

        Log.d(TAG, "getOobeFinished : " + ret);
        return ret;
    }

}
