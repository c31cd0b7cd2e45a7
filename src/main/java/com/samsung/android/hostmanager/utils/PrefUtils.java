/*
 * Static helpers that read and write Android SharedPreferences files for the host manager. Most
 * methods pass the given context through FileEncryptionUtils.getEncryptionContext before opening a
 * file. The FromCe/ToCe methods instead open files on HMApplication.getAppContext() directly, and
 * the trailing putPref/getPref helpers use the caller's context unchanged. String values in
 * "bnr_hm_shared_preference" are read with a fallback to "bnr_dual_clock_city_pref", and
 * updatePreferenceBoolean stores booleans there as text, which getPreferenceBoolean parses back.
 * Every write goes through Editor.apply(), so later reads in the process see the new value at once
 * while the disk write finishes in the background.
 */
package com.samsung.android.hostmanager.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PrefUtils {
    private static final String TAG = PrefUtils.class.getSimpleName();
    /**
     * Evaluated once when the class loads. It gates the verbose key/value logging in most getters,
     * so on other builds those reads log nothing.
     */
    public static final boolean DEBUG = SharedCommonUtils.isEngBuild();

    /**
     * Writes to the global file that getString reads, opened through the encryption-wrapped
     * application context rather than a caller context. A null val is handled by Editor.putString,
     * which treats null as removing the key.
     */
    public static void saveString(String val, String key) {
        final Context context = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        SharedPreferences prefs = context.getSharedPreferences("HOSTMANAGER_GLOBAL_PREFERENCE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        editor.apply();
    }

    /**
     * Returns null when the key is absent. If the key holds a non-String value,
     * SharedPreferences.getString throws ClassCastException, and nothing here catches it.
     */
    public static String getString(String key) {
        final Context context = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        SharedPreferences prefs = context.getSharedPreferences("HOSTMANAGER_GLOBAL_PREFERENCE", Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    /**
     * The list is copied into a HashSet before storing, so duplicates collapse and order is lost:
     * ["b","a","b"] is stored as {"a","b"}.
     */
    public static void saveArrayList(ArrayList<String> val, String key) {
        final Context context = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        SharedPreferences prefs = context.getSharedPreferences("HOSTMANAGER_GLOBAL_PREFERENCE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Set<String> sets = new HashSet<String>();
        // With a null list the editor is opened but nothing is applied, so any set already stored
        // under the key is kept.
        if (val != null) {
            sets.addAll(val);
            editor.putStringSet(key, sets);
            editor.apply();
        }
    }

    /**
     * Never returns null; a missing key yields an empty list. Element order follows the stored
     * set's iteration order, not the order passed to saveArrayList.
     */
    public static ArrayList<String> getArrayList(String key) {
        ArrayList<String> val = new ArrayList<String>();
        final Context context = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        SharedPreferences prefs = context.getSharedPreferences("HOSTMANAGER_GLOBAL_PREFERENCE", Context.MODE_PRIVATE);
        Set<String> res = prefs.getStringSet(key, null);

        if (res != null) {
            val.addAll(res);
        }
        return val;
    }


    /**
     * Stores the boolean as the text "true" or "false" through updatePreference, so it lands in
     * "bnr_hm_shared_preference" (and also the global file when deviceID equals its name). Because
     * it is text, it must be read back by a string-parsing getter such as getPreferenceBoolean,
     * not by a typed getBoolean reader.
     */
    public static void updatePreferenceBoolean(Context context, String deviceID, String key, boolean value) {
        updatePreference(context, deviceID, key, String.valueOf(value));
    }

    /**
     * deviceID is passed on to the three-argument getPreference, which ignores it. A key missing
     * from both files returns "" there and gives false here.
     */
    public static boolean getPreferenceBoolean(Context context, String deviceID, String key) {

        if (context == null) {
            return false;
        }

        String booleanStr = getPreference(context, deviceID, key);
        boolean result = false;
        // The three-argument getPreference returns "" rather than null for a missing key, which is
        // what lets length() be called safely. Boolean.valueOf is true only for "true" ignoring
        // case, so "TRUE" gives true and "yes" or "1" give false.
        if (booleanStr.length() != 0) {
            result = Boolean.valueOf(booleanStr);
        }

        if (DEBUG) {
            com.samsung.android.hostmanager.log.Log.d(TAG, "getPreferenceBoolean:key=" + key + " value=" + result);
        }

        return result;
    }

    /**
     * Typed boolean read from any named file, false when the key is missing. Unlike the other
     * getters, it does not check context for null first.
     */
    public static boolean getPreferenceBooleanWithFileName(Context context, String filename, String key) {

        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences preference = ctx.getSharedPreferences(filename, 0);

        return preference.getBoolean(key, false);
    }

    /**
     * Uses the two-argument getPreference, so its key-specific routing applies. For example,
     * reading "ups_mode_status_pref" through this method also sends a UPS-mode broadcast.
     */
    public static boolean getPreferenceBoolean(Context context, String key) {

        if (context == null) {
            return false;
        }

        // For a non-null context getPreference never returns null: every branch defaults to "", so
        // the length check below covers the missing-key case.
        String booleanStr = getPreference(context, key);
        boolean result = false;
        if (booleanStr.length() != 0) {
            result = Boolean.valueOf(booleanStr);
        }

        if (DEBUG) {
            com.samsung.android.hostmanager.log.Log.d(TAG, "getPreferenceBoolean:key=" + key + " value=" + result);
        }

        return result;
    }

    /**
     * Looks in "bnr_hm_shared_preference" first, then routes by key. Keys containing
     * "_isFileLoadedStatus" are re-read from "FileLoadedStatus". The key "ups_mode_status_pref"
     * (any case) keeps the first value and fires a broadcast. Any other key with an empty result
     * falls back to "bnr_dual_clock_city_pref".
     */
    public static String getPreference(Context context, String key) {
        String value = "";

        if (context == null) {
            Log.e(TAG, "getPreference :: context is NULL");
            return value;
        }

        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences preference = ctx.getSharedPreferences("bnr_hm_shared_preference", 0);


        value = preference.getString(key, "");

        // In this branch the value from the shared store is discarded and replaced by the
        // "FileLoadedStatus" lookup, even when that lookup is empty. Because the else-if chain
        // stops here, these keys never reach the dual-clock fallback.
        if (key.contains("_isFileLoadedStatus")) {
            Log.d(TAG, "inside" + "key.contains(isFileLoadedStatus)");
            preference = ctx.getSharedPreferences("FileLoadedStatus", 0);
            value = preference.getString(key, "");
            Log.d(TAG, "getPreference:" + "key=" + key + " value=" +
                    value);

        } else if (key.equalsIgnoreCase("ups_mode_status_pref")) {
            Log.d(TAG, "inside" + "key.equalsIgnoreCase(ups_mode_status_pref)");
            Log.d(TAG, "getPreference:" + "key=" + key + " value=" +
                    value);
            // Every read of this key sends exactly one broadcast: "2" sends the upsmode action,
            // and any other value, including "" for a missing key, sends upsmode_off. The
            // broadcast uses the application context, not the context passed in.
            if (value.equalsIgnoreCase("2")) {

                Intent sendIntent;
                sendIntent = new Intent("com.samsung.android.gearoplugin.wearable.upsmode");
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), sendIntent);
                Log.d(TAG, "handleUPSModeStatusRequest broadcast upsmode" + ";");
            } else {

                Intent sendIntent;
                sendIntent = new Intent("com.samsung.android.gearoplugin.wearable.upsmode_off");
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), sendIntent);
                Log.d(TAG, "handleUPSModeStatusRequest broadcast upsmode off");
            }

        } else if (value.isEmpty() ) {
            preference = ctx.getSharedPreferences("bnr_dual_clock_city_pref", 0);
            value = preference.getString(key, "");
        }

        if (DEBUG) {
            com.samsung.android.hostmanager.log.Log.d(TAG, "getPreference:key=" + key + " value=" + value);
        }
        return value;
    }

    /**
     * When deviceID equals the global file's name, the value is first written to that file, where
     * saveString/getString also work. Every call then writes to "bnr_hm_shared_preference" as
     * well. Any other deviceID is only logged.
     */
    public static void updatePreference(Context context, String deviceID, String key, String value) {

        if ("HOSTMANAGER_GLOBAL_PREFERENCE".equals(deviceID)) {
            Log.d(TAG, "updatePreference:deviceID=" + deviceID + ", key=" + key + " value=" + value);
            final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
            SharedPreferences preference = ctx.getSharedPreferences("HOSTMANAGER_GLOBAL_PREFERENCE", 0);
            SharedPreferences.Editor editor = preference.edit();
            editor.putString(key, value);
            editor.apply();
        }
        // Unconditional write to the shared store; this is the copy that getPreference and
        // getPreferenceBoolean read.
        Log.d(TAG, "updatePreference:deviceID=" + deviceID + ", key=" + key + " value=" + value);
        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences preference = ctx.getSharedPreferences("bnr_hm_shared_preference", 0);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * deviceID is never used, not even in the log. It does a plain two-file lookup (shared store,
     * then the dual-clock file when empty), without the key routing and broadcasts of the
     * two-argument overload.
     */
    public static String getPreference(Context context, String deviceID, String key) {
        String value = "";

        if (context == null) {
            Log.e(TAG, "getPreference :: context is NULL");
            return value;
        }

        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences preference = ctx.getSharedPreferences("bnr_hm_shared_preference", 0);
        value = preference.getString(key, "");

        if (value.isEmpty()) {
            preference = ctx.getSharedPreferences("bnr_dual_clock_city_pref", 0);
            value = preference.getString(key, "");
        }


        if (DEBUG) {
            Log.d(TAG, "getPreference:key=" + key + " value=" + value);
        }
        return value;
    }

    /**
     * Stores a typed int in the shared store. It pairs with the two-argument getPreferenceInt; the
     * string getters in this class cannot read it back.
     */
    public static void updatePreferenceInt(Context context, String key, int value) {

        Log.d(TAG, "updatePreference:key=" + key + " value=" + value);
        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences preference = ctx.getSharedPreferences("bnr_hm_shared_preference", 0);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * -1 is returned both for a null context and for a missing key, so a stored -1 cannot be told
     * apart from "not set".
     */
    public static int getPreferenceInt(Context context, String key) {
        int value = -1;

        if (context == null) {
            Log.e(TAG, "getPreference :: context is NULL");
            return value;
        }

        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences preference = ctx.getSharedPreferences("bnr_hm_shared_preference", 0);
        // If the key holds a non-int value (for example a string written by updatePreference),
        // getInt throws ClassCastException, and nothing here catches it.
        value = preference.getInt(key, -1);

        if (DEBUG) {
            Log.d(TAG, "getPreference:key=" + key + " value=" + value);
        }
        return value;
    }

    /**
     * Reads from HMApplication.getAppNormalContext() without the encryption wrapper. It returns
     * the stored badge text as-is (not parsed), or null when the key is missing.
     */
    public static String getFotaBadgeCount() {

        String count = null;
        android.util.Log.d(TAG, "getFotaBadgeCount inside");
        final SharedPreferences pref = HMApplication.getAppNormalContext().getSharedPreferences(
                "FOTAPROVIDER_PREFERENCE", Context.MODE_PRIVATE);
        if (pref != null) {
            // only the presence of the registration id is logged, not the id itself
            android.util.Log.d(TAG, "getFotaBadgeCount: " + "FOTAPROVIDER_FCM_REG_ID" + " " +
                    (pref.getString("FOTAPROVIDER_FCM_REG_ID", null) != null ? "<set>" : null));
            android.util.Log.d(TAG, "getFotaBadgeCount: " + "FOTAPROVIDER_FOTA_BADGECOUNT" + " " +
                    pref.getString("FOTAPROVIDER_FOTA_BADGECOUNT", null));
            // The badge count is read again here after being read for the log, so the returned
            // value comes from this second lookup.
            count = pref.getString("FOTAPROVIDER_FOTA_BADGECOUNT", null);
        }

        return count;
    }

    /**
     * Same contract as the two-argument getPreferenceInt, but on a caller-named file: -1 for a
     * null context or a missing key.
     */
    public static int getPreferenceInt(Context context, String sharedprefs, String key) {
        int value = -1;

        if (context == null) {
            Log.e(TAG, "getPreference :: context is NULL");
            return value;
        }

        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences preference = ctx.getSharedPreferences(sharedprefs, 0);
        value = preference.getInt(key, -1);

        if (DEBUG) {
            Log.d(TAG, "getPreference:file=" + sharedprefs + "key=" + key + " value=" + value);
        }
        return value;
    }

    /**
     * Get the Value from preferences
     *
     * @param deviceID         HM deviceid
     * @param prefFileName     Prefrences File name (application perference file)
     * @param key              key name of value in Preference file
     * @return                 value of key, null(context is null or preference has no such key)
     */
    public static String getPreferenceWithFilename(Context context, String deviceID, String prefFileName, String key) {

        // deviceID is not used. Null is returned both for a null context and for a missing key.
        if (context == null) {
            Log.e(TAG, "getPreferenceWithFilename() - context is null.");
            return null;
        }

        String value = null;

        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences preference = ctx.getSharedPreferences(prefFileName, 0);
        if (preference != null) {
            try {
                // A value stored under the key with another type (for example an int) throws
                // ClassCastException. It is caught here, so the method returns null exactly as for
                // a missing key.
                value = preference.getString(key, null);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        Log.d(TAG, "getPreferenceWithFilename " + "prefFileName = " + prefFileName + ", key = " + key
                + " value=" + value);

        return value;
    }

    /**
     * Typed boolean read from a named file; deviceID appears only in the log. Returns false for a
     * null context or a missing key.
     */
    public static boolean getPreBooleanWithFilename(Context context, String deviceID, String prefFileName, String key) {


        if (context == null) {
            return false;
        }

        Boolean value = false;


        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences preference = ctx.getSharedPreferences(prefFileName, 0);
        if (preference != null) {

            // Unlike getPreferenceWithFilename, there is no ClassCastException catch here, so a
            // non-boolean value under the key makes the exception reach the caller.
            value = preference.getBoolean(key, false);
        }

        if (DEBUG) {
            Log.d(TAG, "getPreferenceWithFilename " + "prefFileName = " + prefFileName + ", key = " + key
                    + " value=" + value);
        }

        {
            // This log runs on every call, whatever DEBUG is, and includes deviceID, file name,
            // key and value.
            android.util.Log.d(TAG, "getPreferenceWithFilename " + "deviceID" + deviceID +
                    "prefFileName" + prefFileName + "key" + key +
                    "value=" + value);

        }
        return value;
    }

    /**
     * Returns 0 for a null context and for a missing key, unlike getPreferenceInt, which returns
     * -1 in those cases.
     */
    public static int getPrefIntWithFilename(Context context, String prefFileName, String key) {
        int value = 0;


        if (context == null) {
            return value;

        }

        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences preference = ctx.getSharedPreferences(prefFileName, 0);
        if (preference != null) {

            value = preference.getInt(key, 0);
        }

        return value;
    }

    /**
     * Remove value to preference file
     *
     * @param context      HM context                      (mandatory)
     * @param prefFileName preferencename set to shared
     * @param key          key value to save
     */
    public static void removePref(Context context, String prefFileName, String key) {
        // Removing a key that is not present leaves the file unchanged. The removal becomes
        // visible to readers of the same file through apply() before it reaches disk.
        SharedPreferences preference;
        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        preference = ctx.getSharedPreferences(prefFileName, 0);
        if (preference != null && preference != null) {
            SharedPreferences.Editor editor = preference.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * Get the boolean Value
     *
     * @param deviceid     HM deviceid
     * @param key          key of each info
     * @param defaultValue value of key info if preference failed.
     * @return value of key, false(context is null)/defaultValue(preference is no key)
     */

    public static boolean getHMPrefBoolean(Context context, String deviceid, String key, boolean defaultValue) {

        // A null context gives false even when defaultValue is true; defaultValue only applies
        // when the file has no such key.
        if (context == null) {
            return false;
        }

        Boolean value = defaultValue;
        SharedPreferences preference;
        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        preference = ctx.getSharedPreferences("bnr_hm_shared_preference", 0);
        if (preference != null) {
            // This is a typed boolean read from the shared store, where updatePreference and
            // updatePreferenceBoolean write text. A key written by those methods therefore holds a
            // String and would not read back as a boolean here.
            value = preference.getBoolean(key, defaultValue);
        }

        if (DEBUG) {
            Log.d(TAG, "getPreferenceWithFilename " + "prefFileName = " + "bnr_hm_shared_preference" + ", key = "
                    + key + " value=" + value);
        }

        {
            android.util.Log.d(TAG, "getPreferenceWithFilename " + "deviceID" + deviceid +
                    "prefFileName" + "bnr_hm_shared_preference" + "key" + key +
                    "value=" + value);

        }
        return value;
    }


    /**
     * Set Value(String) to perference  *
     *
     * @param context      HM context                      (mandatory)
     * @param deviceId     HM deviceid
     * @param prefFileName preferencename set to shared this file
     * @param key          key value to save
     * @param value        value of key
     */
    public static void setPreferenceWithFilename(Context context, String deviceId, String prefFileName,
                                                 String key, String value) {
        // A null context returns silently, and deviceId is not used. Passing a null value removes
        // the key, as Editor.putString specifies.
        SharedPreferences preference;
        if (context == null) {
            return;
        }


        if (DEBUG) {
            Log.d(TAG, "setPreferenceWithFilename " + "prefFileName = " + prefFileName + ", key = " + key
                    + " value=" + value);
        }
        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        preference = ctx.getSharedPreferences(prefFileName, 0);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(key, value);
        editor.apply();

    }

    /**
     * Set Value(boolean) to perference  *
     *
     * @param context      HM context                      (mandatory)
     * @param deviceId     HM deviceid
     * @param prefFileName preferencename set to shared this file
     * @param key          key value to save
     * @param value        value of key
     */
    public static void setPreferenceWithFilename(Context context, String deviceId, String prefFileName,
                                                 String key, boolean value) {
        // Boolean counterpart of the string overload: it writes a typed boolean, so the key should
        // then be read with getPreBooleanWithFilename or getPreferenceBooleanWithFileName.
        SharedPreferences preference;
        if (context == null) {
            return;
        }


        if (DEBUG) {
            Log.d(TAG, "setPreferenceWithFilename " + "prefFileName = " + prefFileName + ", key = " + key
                    + " value=" + value);
        }
        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        preference = ctx.getSharedPreferences(prefFileName, 0);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Set Value(int) to perference  *
     *
     * @param context      HM context                      (mandatory)
     * @param deviceId     HM deviceid
     * @param prefFileName preferencename set to shared this file
     * @param key          key value to save
     * @param value        value of key
     */
    public static void setPreferenceWithFilename(Context context, String deviceId, String prefFileName,
                                                 String key, int value) {
        // Int counterpart of the string overload; getPrefIntWithFilename (0 default) or the
        // three-argument getPreferenceInt (-1 default) read it back.
        SharedPreferences preference;
        if (context == null) {
            return;
        }


        if (DEBUG) {
            Log.d(TAG, "setPreferenceWithFilename " + "prefFileName = " + prefFileName + ", key = " + key
                    + " value=" + value);
        }
        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        preference = ctx.getSharedPreferences(prefFileName, 0);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Set the perference.
     * ex) setPreference(mContext,"d-a2b6-8497","com.samsung.setting.test", "data1",
     * "testdata", "String"); setPreference(mContext,"d-a2b6-8497","com.samsung.setting.test",
     * "data1", "testdata", "boolean"); setPreference(mContext,"d-a2b6-8497","com.samsung.setting.test",
     * "data1", "testdata", "float"); setPreference(mContext,"d-a2b6-8497","com.samsung.setting.test",
     * "data1", "testdata", "long");
     *
     * @param context       HM context(mandatory)
     * @param deviceID      HM deviceID(mandatory)
     * @param prefFileName  Preferences File name (application perference file)(mandatory)
     * @param key           key name of value in Preference file
     * @param data          data of key
     * @param dataTypeValue type of data, "String" , "int", "boolean", "float", "long" and default is
     *                      String if this parameter value is null.
     * @return <code>ture</code> or <code>false</code>
     */
    public static boolean setPreference(Context context, String deviceID, String prefFileName, String key, String data,
                                        String dataTypeValue) {
        // Logs every call at info level with the full value, before any validation.
        Log.i(TAG, "setPreference() deviceID = " + deviceID + ", prefFileName = " + prefFileName + ", key = " + key
                + " value=" + data + "valueType=" + dataTypeValue);

        if (context == null) { // invalid case
            Log.e(TAG, "setPreference() context is Null.!!!");
            return false;
        }


        // The input checks run in order (context, deviceID, file name, then device type), and each
        // failure returns false with nothing written.
        if (deviceID == null) {
            Log.e(TAG, "setPreference() deviceID is Null.!!!");
            return false;
        }

        if (prefFileName == null) {
            Log.e(TAG, "setPreference() prefFileName is Null.!!!");
            return false;
        }

        // The write goes ahead only when StatusUtils knows a non-empty device type for this
        // deviceID, so calls for an unknown device return false. The type itself is only logged
        // and does not choose the file.
        String sType = StatusUtils.getDeviceType(deviceID);

        Log.i(TAG, "setPreference() deviceType = " + sType);
        if (sType == null || sType.length() < 1) {
            Log.e(TAG, "setPreference() prefFileName is Null.!!!");
            return false;
        }
        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences prefs = ctx.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // A null type name stores data as a String, the same as an unrecognised type name.
        if (dataTypeValue == null) {
            Log.e(TAG, "setPreference() valueType is Null");
            editor.putString(key, data);
            editor.apply();
        } else {
            // Type names match ignoring case. "boolean" never throws: "testdata" is stored as
            // false. "int", "float" and "long" parse data and throw NumberFormatException on text
            // like "testdata", in which case nothing is written and the exception propagates
            // instead of returning false.
            if (dataTypeValue.equalsIgnoreCase("boolean")) {
                editor.putBoolean(key, Boolean.valueOf(data));
                editor.apply();
            } else if (dataTypeValue.equalsIgnoreCase("int")) {
                editor.putInt(key, Integer.parseInt(data));
                editor.apply();
            } else if (dataTypeValue.equalsIgnoreCase("float")) {
                editor.putFloat(key, Float.parseFloat(data));
                editor.apply();
            } else if (dataTypeValue.equalsIgnoreCase("long")) {
                editor.putLong(key, Long.parseLong(data));
                editor.apply();
            } else {
                editor.putString(key, data);
                editor.apply();
            }
        }

        // true means only that a write was queued; apply() reports no disk error back.
        return true;
    }

    /**
     * The file name is rebuilt from CommonUtils.getGearModelName() on every call, so values go to
     * the file for whichever model that returns at the time. No null check is made on context.
     */
    public static void updateLastAppForYouPreference(Context context, String key, String value) {

        Log.d(TAG, "updateLastAppForYouPreference key:: " + key + " value:: "+value);
        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences preference = ctx.getSharedPreferences(CommonUtils.getGearModelName()
                +  "_last_apps_for_you_pref", 0);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * "0" is the result both for a null context and for a missing key. The file is chosen with the
     * same model-based name as updateLastAppForYouPreference, so both must see the same model name
     * to share data.
     */
    public static String getLastAppForYouPreference(Context context, String key) {
        String value = "0";

        if (context == null) {
            Log.e(TAG, "getPreference :: context is NULL");
            return value;
        }

        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences preference = ctx.getSharedPreferences(CommonUtils.getGearModelName()
                + "_last_apps_for_you_pref", 0);
        value = preference.getString(key, "0");
        return value;
    }

    /**
     * Resets 12 keys by overwriting them, not removing them, so hasPrefKey-style checks still find
     * them afterwards. Only the file for the current model name is touched.
     */
    public static void clearAppsForYouSHaredPreference() {

        Log.d(TAG, "Clearing shared preference apps for you");
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_product_id", "");
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_product_name", "");
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_happ_id", "");
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_wapp_id", "");
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_screenshot_img", "");
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_product_icon", "");
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_currency_unit", "");
        // Both price fields become the text "0.0", since Double.toString(0.0) and
        // Double.toString(0.00) give the same string. All other fields become "".
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_price",  Double.toString(0.0));
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_discount_price", Double.toString(0.00));
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_discount_flag", "");
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_average_rating", "");
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_seller_name", "");

    }


    /**
     * Plain read from the shared store with "" as default. There is no dual-clock fallback and no
     * key routing, unlike getPreference.
     */
    public static String getWebStoreDomianPref(Context context, String key)
    {
        String value = "";
        if(context == null)
        {
            Log.d(TAG, "getWebStoreDomianPref :: Context is NULL");
            return value;
        }
        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences preference = ctx.getSharedPreferences("bnr_hm_shared_preference", 0);
        value = preference.getString(key, "");
        return value;
    }

    /**
     * Writes to the same shared store that getPreference reads first. A null context is only
     * logged and the value is dropped.
     */
    public static void updateWebStoreDomainPref(Context context, String key, String value) {

        Log.d(TAG, "updateWebStoreDomainPref:key=" +key + " value=" + value);
        if (context != null) {
            final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
            SharedPreferences preference = ctx.getSharedPreferences("bnr_hm_shared_preference", 0);
            SharedPreferences.Editor editor = preference.edit();
            editor.putString(key, value);
            editor.apply();
        }
        else
            Log.d(TAG, "updateWebStoreDomainPref Context is null");
    }

    /**
     * Reads a typed int from "pref_gear_wear_status"; both a null context and a missing key give
     * 0.
     */
    public static int getGearWearOnOffPref(Context context, String key) {
        int value = 0;

        if (context == null) {
            Log.d(TAG, "getGearWearOnOffPref :: Context is NULL");
            return value;
        }
        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences preference = ctx.getSharedPreferences("pref_gear_wear_status", 0);
        value = preference.getInt(key, 0);
        return value;
    }

    /**
     * Writes the state read by getGearWearOnOffPref. context is not checked for null here.
     */
    public static void updateGearWearOnOffPref(Context context, String key, int state) {

        Log.d(TAG, "updateGearWearOnOffPref:key=" + key + " value=" + state);
        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences preference = ctx.getSharedPreferences("pref_gear_wear_status", 0);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(key, state);
        editor.apply();
    }

    /**
     * Defaults to true for a null context, a missing key or a stored empty string. Otherwise
     * Boolean.valueOf decides: "True" gives true, while "false" or any other text gives false.
     * Only the shared store is consulted, with no fallback file.
     */
    public static boolean getPreferenceDefaultTrue (Context context, String key) {
        if (context == null) {
            return true;
        }

        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences preference = ctx.getSharedPreferences("bnr_hm_shared_preference", 0);;
        String preferenceValue = preference.getString(key, "");
        boolean state = true;
        if (preferenceValue == null || preferenceValue.length() == 0) {
            Log.d(TAG, "getPreferenceDefaultTrue: value is null");
        } else {
            Log.d(TAG, "getPreferenceDefaultTrue: value is not null");
            state = Boolean.valueOf(preferenceValue);
        }

        // Uses the same engineering-build check that DEBUG holds, evaluated again on each call.
        if (SharedCommonUtils.isEngBuild()) {
            Log.d(TAG, "getPreferenceDefaultTrue : key = " + key + " value=" + state);
        }
        return state;
    }

    /**
     * Removes every key in the named file under the encryption-wrapped context. Files with the
     * same name opened on the unwrapped application context are handled by clearPreferenceFromCe
     * instead.
     */
    public static void clearPreference(Context context, String prefName) {
        Log.d(TAG,  "clearPreference() - prefName : " + prefName);
        SharedPreferences preference;
        final Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        preference = ctx.getSharedPreferences(prefName, 0);
        if (preference != null) {
            preference.edit().clear().apply();
        } else {
            Log.d(TAG, "clearPreference() - " + prefName + " is null");
        }
    }

    public static void clearPreferenceFromCe(Context context, String prefName) {
        // The context parameter is ignored; this method and the other FromCe/ToCe methods always
        // work on HMApplication.getAppContext() without the getEncryptionContext wrapper.
        if (HMApplication.getAppContext() == null) {
            Log.e(TAG, "HMApplication.getAppContext() is NULL");
            return;
        }

        SharedPreferences preference;
        preference = HMApplication.getAppContext().getSharedPreferences(prefName, 0);
        if (preference != null) {
            preference.edit().clear().apply();
            Log.d(TAG,  "clearPreferenceFromCe() completed");
        } else {
            Log.d(TAG,  "clearPreferenceFromCe :" + prefName + "is null");
        }
    }

    /**
     * Returns false when the application context is null, when the key is missing, or when the key
     * holds a non-boolean value, since that ClassCastException is caught.
     */
    public static boolean getPreferenceBooleanFromCe(Context context, String perfFileName, String key) {
        boolean value = false;

        if (HMApplication.getAppContext() == null) {
            Log.e(TAG, "HMApplication.getAppContext() is NULL");
            return value;
        }

        SharedPreferences preference = HMApplication.getAppContext().
                getSharedPreferences(perfFileName, 0);
        if (preference != null) {
            try {
                value = preference.getBoolean(key, false);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        if (DEBUG) {
            Log.d(TAG, "getPreferenceBooleanFromCe:key=" + key + " value=" + value);
        }

        return value;
    }

    /**
     * Returns null when the application context is null, when the key is missing, or when the
     * stored value is not a String (the ClassCastException is caught).
     */
    public static String getPreferenceStringFromCe(Context context, String perfFileName, String key) {
        String value = null;
        if (HMApplication.getAppContext() == null) {
            Log.e(TAG, "HMApplication.getAppContext() is NULL");
            return value;
        }
        SharedPreferences preference = HMApplication.getAppContext().
                getSharedPreferences(perfFileName, 0);
        if (preference != null) {
            try {
                value = preference.getString(key, null);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        if (DEBUG) {
            Log.d(TAG, "getPreferenceStringFromCe:key=" + key + " value=" + value);
        }
        return value;
    }


    /**
     * Boolean write to the unwrapped application-context file, readable with
     * getPreferenceBooleanFromCe. The context argument is not used.
     */
    public static void setPreferenceToCe(Context context, String prefFileName, String key, boolean value) {
        if (HMApplication.getAppContext() == null) {
            Log.e(TAG, "HMApplication.getAppContext() is NULL");
            return;
        }

        SharedPreferences preference = HMApplication.getAppContext().
                getSharedPreferences(prefFileName, 0);
        if (DEBUG) {
            Log.d(TAG, "setPreferenceToCe " + "prefFileName = " + prefFileName + ", key = " + key
                    + " value=" + value);
        }
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * String write to the unwrapped application-context file, readable with
     * getPreferenceStringFromCe. A null value removes the key, as Editor.putString specifies.
     */
    public static void setPreferenceToCe(Context context, String prefFileName, String key, String value) {
        if (HMApplication.getAppContext() == null) {
            Log.e(TAG, "HMApplication.getAppContext() is NULL");
            return;
        }

        SharedPreferences preference = HMApplication.getAppContext().
                getSharedPreferences(prefFileName, 0);
        if (DEBUG) {
            Log.d(TAG, "setPreferenceToCe " + "prefFileName = " + prefFileName + ", key = " + key
                    + " value=" + value);
        }
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Get model specific pref name
     * format of the name is "ModelCode_BTAddress_PrefCode"
     */
    public static String getModelSpecificPrefName(String prefCode, String deviceBTAddress, String deviceModelName) {
        // Example: prefCode "cfg", address "AA:BB:CC:DD:EE:FF" and model "SM-R800" give
        // "SM_R800_AA_BB_CC_DD_EE_FF_cfg". A null argument is concatenated as the text "null".
        String prefName = deviceModelName + "_" + deviceBTAddress + "_" + prefCode;
        // Here replaceAll takes a regex, but "-" and ":" are literal outside a character class, so
        // each occurrence becomes "_". The name always keeps the model, address, code order.
        prefName = prefName.replaceAll("-", "_");
        prefName = prefName.replaceAll(":", "_");

        Log.d(TAG, "getModelSpecificPrefName: model number: " + deviceModelName + " btAddress: " + deviceBTAddress + " preferenceName: " + prefName);
        return prefName;
    }

    /** Get long pref using key-value pair */
    public static long getPrefLong(Context mContext, String pref, String key) {
        // Uses the caller's context directly, without the encryption wrapper, and returns 0 when
        // the key is missing.
        return mContext.getSharedPreferences(pref, 0).getLong(key, 0);
    }


    /** Store string in pref file using key-value pair */
    public static void putPrefString(Context mContext, String pref, String key, String value) {
        // Writes through the caller's own context, so it reaches the same file only when
        // getPrefString is called with an equivalent context.
        SharedPreferences settings = mContext.getSharedPreferences(pref, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /** Get string pref using key-value pair */
    public static String getPrefString(Context mContext, String pref, String key, String defaultValue) {
        // defaultValue is returned only when the key is absent; a key holding a non-String value
        // throws ClassCastException.
        return mContext.getSharedPreferences(pref, 0).getString(key, defaultValue);
    }

    /** Check valid key or not */
    public static boolean hasPrefKey(Context mContext, String pref, String key) {
        // True for any stored type, so a key written by putPrefInt or putPrefLong also counts.
        return mContext.getSharedPreferences(pref, 0).contains(key);
    }

    /** Store integer in pref file using key-value pair */
    public static void putPrefInt(Context mContext, String pref, String key, int value) {
        // Typed int write; read it back with getPrefInt, since getPrefString on this key would
        // throw ClassCastException.
        SharedPreferences settings = mContext.getSharedPreferences(pref, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /** Get integer pref using key-value pair */
    public static int getPrefInt(Context mContext, String pref, String key) {
        // 0 is returned for a missing key, so a stored 0 and an absent key look the same; use
        // hasPrefKey to tell them apart.
        return mContext.getSharedPreferences(pref, 0).getInt(key, 0);
    }

    /** Store long in pref file using key-value pair */
    public static void putPrefLong(Context mContext, String pref, String key, long value) {
        // Typed long write, paired with getPrefLong, which also defaults to 0 when the key is
        // absent.
        SharedPreferences settings = mContext.getSharedPreferences(pref, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.apply();
    }
}
