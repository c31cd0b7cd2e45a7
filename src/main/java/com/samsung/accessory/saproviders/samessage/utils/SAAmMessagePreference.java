/*
 * Tracks sent message ids in two in-memory sets, one under the SMS key and one under the MMS key,
 * and mirrors them into a private shared preferences file as string sets. Three boolean settings
 * live in the same file. loadSentMessageIds fills the static sets from storage; until it runs,
 * lookups see only ids added in this process. Each change edits the static set first, then
 * rewrites that whole set to storage with a synchronous commit. Ids are stored as decimal strings,
 * so isSentMsgId converts its long argument with String.valueOf before matching.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.accessory.saproviders.samessage.debug.Log;

import java.util.HashSet;

public class SAAmMessagePreference {
    public static final String TAG = "GM/AmMessagePreference";

    public static final String AM_PREFERENCES = "AmMessagePreferences";
    public static final String KEY_SENT_SMS = "sent_sms_list";
    public static final String KEY_SENT_MMS = "sent_mms_list";

    /**
     * Both sets start empty, and loadSentMessageIds replaces them with copies read from storage.
     */
    private static HashSet<String> sSentSmsList = new HashSet<String>();
    private static HashSet<String> sSentMmsList = new HashSet<String>();

    private static final String KEY_SETTING_AUTO_RETRIEVE = "setting_auto_retrieve";
    private static final String KEY_SETTING_GROUP_MMS_STATUS = "setting_group_mms_status";
    private static final String KEY_SETTING_ALLOW_TEXT_ON_GALAXY_DEVICES = "setting_allow_text_on_galaxy_devices";

    /**
     * Any other key is ignored: no set changes and nothing is written. A duplicate id leaves the
     * set unchanged but still causes a write.
     */
    public static void addSentMsgIds(Context ctx, String key, String msgId) {
        Log.i(TAG, "add prefKey : " + key + ", msgId : " + msgId);

        if (KEY_SENT_SMS.equals(key)) {
            sSentSmsList.add(msgId);
            updatePreference(ctx, key, sSentSmsList);

        } else if (KEY_SENT_MMS.equals(key)) {
            sSentMmsList.add(msgId);
            updatePreference(ctx, key, sSentMmsList);
        }
    }

    /**
     * Stores the whole set under the key, not just the new id, and commit blocks until the file is
     * written.
     */
    private static void updatePreference(Context ctx, String key, HashSet<String> newValue) {
        Log.i(TAG, "updatePreference : " + newValue.size());
        SharedPreferences pref = ctx.getSharedPreferences(AM_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putStringSet(key, newValue);
        editor.commit();
    }

    public static void loadSentMessageIds(Context ctx) {
        HashSet<String> defValue = new HashSet<String>();

        // On an exception the error is logged, and any set not yet reassigned keeps its earlier
        // contents.
        try {
            SharedPreferences pref = ctx.getSharedPreferences(AM_PREFERENCES, Context.MODE_PRIVATE);

            // Copies keep the two lists apart and leave the preference's own sets unmodified
            sSentSmsList = new HashSet<String>(pref.getStringSet(KEY_SENT_SMS, defValue));
            sSentMmsList = new HashSet<String>(pref.getStringSet(KEY_SENT_MMS, defValue));

            Log.i(TAG,
                    "SentMsgIds sms:" + sSentSmsList.size() + ", mms:" + sSentMmsList.size());
        } catch (Exception e) {
            Log.e(TAG, "loadSentMsgIds e : " + e.getMessage());
        }
    }

    /**
     * An unknown key returns false. For example, msgId 42 matches the stored string "42".
     */
    public static boolean isSentMsgId(String key, long msgId) {
        if (KEY_SENT_SMS.equals(key)) {
            return sSentSmsList.contains(String.valueOf(msgId));

        } else if (KEY_SENT_MMS.equals(key)) {
            return sSentMmsList.contains(String.valueOf(msgId));
        }

        return false;
    }

    /**
     * Removes every id whose numeric value is at or below startId. For example, with
     * {"5","9","12"} and startId 9, "5" and "9" are removed and "12" is kept. An unknown key does
     * nothing.
     */
    public static void deleteSentMsgUnderId(Context ctx, String key, long startId) {
        HashSet<String> items = new HashSet<String>();

        if (KEY_SENT_SMS.equals(key)) {
            // An empty set returns early without writing to storage.
            if (sSentSmsList.isEmpty()) {
                return;
            }

            for (String sentId : sSentSmsList) {
                // Long.parseLong throws NumberFormatException on a non-numeric entry, which aborts
                // the call before anything is removed or written.
                if (startId >= Long.parseLong(sentId)) {
                    items.add(sentId);
                }
            }

            // Matches are gathered first and removed afterwards, because removing inside the
            // for-each loop would throw ConcurrentModificationException.
            sSentSmsList.removeAll(items);
            updatePreference(ctx,KEY_SENT_SMS, sSentSmsList);

        } else if (KEY_SENT_MMS.equals(key)) {
            if (sSentMmsList.isEmpty()) {
                return;
            }

            for (String sentId : sSentMmsList) {
                if (startId >= Long.parseLong(sentId)) {
                    items.add(sentId);
                }
            }

            sSentMmsList.removeAll(items);
            updatePreference(ctx,KEY_SENT_MMS, sSentMmsList);
        }
    }

    /**
     * Memory is cleared before the try, so the in-memory sets end up empty even if the storage
     * write fails.
     */
    public static void deleteAllSentMsgIds(Context ctx) {
        sSentSmsList.clear();
        sSentMmsList.clear();

        try {
            SharedPreferences pref = ctx.getSharedPreferences(SAAmMessagePreference.AM_PREFERENCES,
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = pref.edit();
            editor.putStringSet(KEY_SENT_SMS, sSentSmsList);
            editor.putStringSet(KEY_SENT_MMS, sSentMmsList);
            editor.commit();
        } catch (Exception e) {
            Log.e(TAG, "deleteAllSentMsgIds e : " + e.getMessage());
        }

        Log.i(TAG, "deleteAllSentMsgIds");
    }

    private static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences pref = context.getSharedPreferences(AM_PREFERENCES,
                Context.MODE_PRIVATE);
        // Commits synchronously and writes only this key, leaving the sent-id sets in the same
        // file untouched.
        pref.edit().putBoolean(key, value).commit();
    }

    /**
     * Returns defaultValue when the key has never been written; every getter below passes false.
     */
    private static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences pref = context.getSharedPreferences(AM_PREFERENCES,
                Context.MODE_PRIVATE);
        return pref.getBoolean(key, defaultValue);
    }

    public static void setSettingAutoRetrieve(Context context, boolean autoRetrieve) {
        Log.d(TAG, "setSettingAutoRetrieve : " + autoRetrieve);
        setBoolean(context, KEY_SETTING_AUTO_RETRIEVE, autoRetrieve);
    }

    public static boolean getSettingAutoRetrieve(Context context) {
        boolean autoRetrieve = getBoolean(context, KEY_SETTING_AUTO_RETRIEVE, false);
        Log.d(TAG, "getSettingAutoRetrieve : " + autoRetrieve);
        return autoRetrieve;
    }

    public static void setSettingGroupMmsStatus(Context context, boolean status) {
        Log.d(TAG, "setSettingGroupMmsStatus : " + status);
        setBoolean(context, KEY_SETTING_GROUP_MMS_STATUS, status);
    }

    public static boolean getSettingGroupMmsStatus(Context context) {
        boolean status = getBoolean(context, KEY_SETTING_GROUP_MMS_STATUS, false);
        Log.d(TAG, "getSettingGroupMmsStatus : " + status);
        return status;
    }

    public static void setSettingAllowTextOnGalaxyDevices(Context context, boolean status) {
        Log.d(TAG, "setSettingAllowTextOnGalaxyDevices : " + status);
        setBoolean(context, KEY_SETTING_ALLOW_TEXT_ON_GALAXY_DEVICES, status);
    }

    public static boolean getSettingAllowTextOnGalaxyDevices(Context context) {
        boolean status = getBoolean(context, KEY_SETTING_ALLOW_TEXT_ON_GALAXY_DEVICES, false);
        Log.d(TAG, "getSettingAllowTextOnGalaxyDevices : " + status);
        return status;
    }
}
