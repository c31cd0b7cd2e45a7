/*
 * Stores the SDK's identifiers, opt-in state, upload times, notification settings and
 * configuration values under fixed preference keys, and picks a storage path for each instance.
 * When GlobalData's multiprocess flag is off, the typed private helpers go straight to the
 * PrefInteractor singleton. When it is on, they build a content URI under the package's
 * ".smp.provider" authority and call update, query or delete on the content resolver. The public
 * getters and setters are thin synchronized wrappers that pair a key with its default.
 * migratePpmtData copies values from an older "Sppmt" preferences file into these keys and then
 * clears that file.
 */
package com.samsung.android.sdk.smp.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.SmpConfiguration;
import com.samsung.android.sdk.smp.common.GlobalData;
import com.samsung.android.sdk.smp.common.SmpLog;

import org.json.JSONArray;
import org.json.JSONException;

public class PrefManager {

    private static final String TAG = PrefManager.class.getSimpleName();
    private Context mContext;
    /**
     * Read once in the constructor, so a later change to GlobalData's mode does not affect an
     * existing instance.
     */
    private boolean mIsMultiProcess = false;
    /**
     * Static and rebuilt by every constructor from the app's own package name, so every rebuild in
     * one app yields the same strings.
     */
    private static String URI_STRING;
    private static String URI_BOOLEAN;
    private static String URI_INTEGER;
    private static String URI_LONG;
    private static String URI_DELETE;

    private static final String IDS_AID = "aid";
    private static final String IDS_SMPID = "smpid";
    private static final String IDS_PID = "pid";
    private static final String IDS_PTYPE = "ptype";
    private static final String IDS_UID = "uid";
    private static final String IDS_OPTIN = "optin";
    private static final String IDS_OPTIN_TIME = "optintime";
    private static final String SMP_FIRST_UPLOAD_TIME = "smp_first_upload_time";
    private static final String LAST_UPLOAD_TRY_TIME = "last_upload_try_time";
    private static final String LAST_UPLOAD_COMPLETE_TIME = "last_upload_complete_time";
    private static final String ENABLE_USER_BASED_OPT_IN = "user_opt_in_option";
    private static final String ENABLE_DEBUG_MODE = "debug";
    private static final String SPP_APP_ID = "spp_app_id";
    /**
     * Channel keys are this prefix plus an int id, for example id 2 gives "chan_2".
     */
    private static final String KEY_PREFIX_CHANNEL = "chan_";
    private static final String NOTI_SOUND_URI = "noti_sound_uri";
    private static final String NOTI_SOUND_ENABLED = "noti_sound_enabled";
    private static final String NOTI_VIBRATE_PATTERN = "noti_vibrate_pattern";
    private static final String NOTI_VIBRATE_ENABLED = "noti_vibrate_enabled";
    private static final String NOTI_COLOR = "noti_color";
    private static final String NOTI_GROUP = "noti_group";
    private static final String CONFIG_VERSION = "confVersion";
    private static final String ENABLE_ACTIVITY_TRACKING = "tracking";
    private static final String UPLOAD_PERIOD = "uploadDelay";
    private static final String ACTIVE_PERIOD = "activePeriod";
    private static final String UPLOAD_FAIL_COUNT = "upload_fail_count";
    private static final String PREV_BASIC = "prev_basic";
    private static final String PREV_APPFILTER = "prev_appfilters";
    private static final String PPMT_DATA_MIGRATION = "ppmt_migr";


    public PrefManager(Context context) {

        // Holding the application context keeps this object from keeping a shorter-lived caller
        // context.
        mContext = context.getApplicationContext();
        mIsMultiProcess = GlobalData.getInstance().isMultiprocessMode();

        initializeURIs(mContext.getPackageName());
    }

    private void initializeURIs(String packageName) {

        String authority = packageName + ".smp.provider";
        URI_STRING = "content://" + authority + "/string/";
        URI_BOOLEAN = "content://" + authority + "/boolean/";
        URI_INTEGER = "content://" + authority + "/integer/";
        URI_LONG = "content://" + authority + "/long/";
        // The delete base has no type segment, because removing a key does not depend on its value
        // type.
        URI_DELETE = "content://" + authority + "/";
    }

    private void putString(String key, String data) {

        if (key == null) return;
        // A null value is stored as "", so a later read returns "" instead of the default:
        // setAID(null) followed by getAID() gives "", not null.
        if (data == null) data = "";

        if (!mIsMultiProcess) {
            PrefInteractor.getInstance(mContext).putString(key, data);
        } else {
            // The key travels both as the last path segment and as the "key" column; the value
            // goes in the "value" column.
            Uri uri = Uri.parse(URI_STRING + key);
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", data);
            mContext.getContentResolver().update(uri, values, null, null);
        }
    }

    private void putBoolean(String key, boolean data) {

        if (key == null) return;

        if (!mIsMultiProcess) {
            PrefInteractor.getInstance(mContext).putBoolean(key, data);
        } else {
            Uri uri = Uri.parse(URI_BOOLEAN + key);
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", data);
            mContext.getContentResolver().update(uri, values, null, null);
        }
    }

    private void putInt(String key, int data) {

        if (key == null) return;

        if (!mIsMultiProcess) {
            PrefInteractor.getInstance(mContext).putInt(key, data);
        } else {
            Uri uri = Uri.parse(URI_INTEGER + key);
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", data);
            mContext.getContentResolver().update(uri, values, null, null);
        }
    }

    private void putLong(String key, long data) {

        if (key == null) return;

        if (!mIsMultiProcess) {
            PrefInteractor.getInstance(mContext).putLong(key, data);
        } else {
            Uri uri = Uri.parse(URI_LONG + key);
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", data);
            mContext.getContentResolver().update(uri, values, null, null);
        }
    }

    /**
     * In multiprocess mode the default is not sent to the provider; it is returned here when the
     * query gives a null cursor or no rows.
     */
    private String getString(String key, String defValue) {

        if (key == null) return defValue;

        String value;

        if (!mIsMultiProcess) {
            value = PrefInteractor.getInstance(mContext).getString(key, defValue);
        } else {
            Uri uri = Uri.parse(URI_STRING + key);
            Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            // The cursor is closed whether or not it has a row.
            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex("value"));
                cursor.close();
            } else {
                if (cursor != null) cursor.close();
                value = defValue;
            }
        }
        return value;
    }

    private Boolean getBoolean(String key, boolean defValue) {

        if (key == null) return defValue;

        Boolean value;

        if (!mIsMultiProcess) {
            value = PrefInteractor.getInstance(mContext).getBoolean(key, defValue);
        } else {
            // Unlike the other readers, the default is added as an extra segment: key "optin" with
            // default false queries ".../boolean/optin/false".
            Uri uri = Uri.parse(URI_BOOLEAN + key + "/" + defValue);
            Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The column is read as text and compared with "true", so any other text, null
                // included, becomes false.
                value = "true".equals(cursor.getString(cursor.getColumnIndex("value")));
                cursor.close();
            } else {
                value = defValue;
            }
        }
        return value;
    }

    private Integer getInteger(String key, int defValue) {

        if (key == null) return defValue;

        Integer value;

        if (!mIsMultiProcess) {
            value = PrefInteractor.getInstance(mContext).getInteger(key, defValue);
        } else {
            // The stored value is read back with getInt from the "value" column of the first row.
            Uri uri = Uri.parse(URI_INTEGER + key);
            Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getInt(cursor.getColumnIndex("value"));
                cursor.close();
            } else {
                if (cursor != null) cursor.close();
                value = defValue;
            }
        }
        return value;
    }

    private Long getLong(String key, long defValue) {

        if (key == null) return defValue;

        Long value;

        if (!mIsMultiProcess) {
            value = PrefInteractor.getInstance(mContext).getLong(key, defValue);
        } else {
            Uri uri = Uri.parse(URI_LONG + key);
            Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getLong(cursor.getColumnIndex("value"));
                cursor.close();
            } else {
                if (cursor != null) cursor.close();
                value = defValue;
            }
        }

        return value;
    }

    private void remove(String key) {

        if (key == null) return;

        if (!mIsMultiProcess) {
            PrefInteractor.getInstance(mContext).remove(key);
        } else {
            Uri uri = Uri.parse(URI_DELETE+key);
            mContext.getContentResolver().delete(uri, null, null);
        }

    }

    /**
     * Each public accessor locks this PrefManager instance, so calls through one instance run one
     * at a time; separate instances do not share that lock.
     */
    public synchronized void setAID(String data) {
        putString(IDS_AID, data);
    }

    public synchronized String getAID() {
        // Returns null only while nothing is stored, because putString turns a stored null into
        // "".
        return getString(IDS_AID, null);
    }

    public synchronized void setSmpID(String data) {
        putString(IDS_SMPID, data);
    }

    public synchronized String getSmpID() {
        return getString(IDS_SMPID, null);
    }

    public synchronized void setPushToken(String data) {
        putString(IDS_PID, data);
    }

    public synchronized String getPushToken() {
        return getString(IDS_PID, null);
    }

    public synchronized void setPushType(String data) {
        putString(IDS_PTYPE, data);
    }

    public synchronized String getPushType() {
        return getString(IDS_PTYPE, null);
    }

    public synchronized void setUID(String data) {
        putString(IDS_UID, data);
    }

    public synchronized String getUID() {
        // Unlike the other identifiers, the UID defaults to "" rather than null.
        return getString(IDS_UID, "");
    }

    public synchronized void setOptIn(boolean data) {
        putBoolean(IDS_OPTIN, data);
    }

    public synchronized boolean getOptIn() {
        return getBoolean(IDS_OPTIN, false);
    }

    public synchronized void setOptInTime(long data) {
        putLong(IDS_OPTIN_TIME, data);
    }

    public synchronized long getOptInTime() {
        // 0 is returned until an opt-in time is stored.
        return getLong(IDS_OPTIN_TIME, 0l);
    }

    public synchronized void setSmpFristUploadTime(long data) {
        putLong(SMP_FIRST_UPLOAD_TIME, data);
    }

    public synchronized long getSmpFirstUploadTime() {
        return getLong(SMP_FIRST_UPLOAD_TIME, 0l);
    }

    public synchronized void setLastUploadTryTime(long data) {
        putLong(LAST_UPLOAD_TRY_TIME, data);
    }

    public synchronized long getLastUploadTryTime() {
        return getLong(LAST_UPLOAD_TRY_TIME, 0l);
    }

    public synchronized void setLastUploadCompleteTime(long data) {
        putLong(LAST_UPLOAD_COMPLETE_TIME, data);
    }

    public synchronized long getLastUploadCompleteTime() {
        return getLong(LAST_UPLOAD_COMPLETE_TIME, 0l);
    }

    public synchronized void setUserBasedOptinEnabled(boolean data) {
        putBoolean(ENABLE_USER_BASED_OPT_IN, data);
    }

    public synchronized boolean getUserBasedOptinEnabled() {
        return getBoolean(ENABLE_USER_BASED_OPT_IN, false);
    }

    public synchronized void setLogEnabled(boolean data) {
        putBoolean(ENABLE_DEBUG_MODE, data);
    }

    public synchronized boolean getLogEnabled() {
        return getBoolean(ENABLE_DEBUG_MODE, false);
    }

    public synchronized void setSppAppId(String data) {
        putString(SPP_APP_ID, data);
    }

    public synchronized String getSppAppId() {
        return getString(SPP_APP_ID, null);
    }

    public synchronized void setSoundUriString(String data) {
        putString(NOTI_SOUND_URI, data);
    }

    public synchronized String getSoundUriString() {
        return getString(NOTI_SOUND_URI, "");
    }

    public synchronized void setSoundEnabled(boolean data) {
        putBoolean(NOTI_SOUND_ENABLED, data);
    }

    public synchronized boolean getSoundEnabled() {
        return getBoolean(NOTI_SOUND_ENABLED, false);
    }

    /**
     * The array is stored as JSON array text, for example {0, 500, 200} becomes "[0,500,200]". A
     * null array throws in the loop before anything is written.
     */
    public synchronized void setVibratePattern(long[] data) {
        JSONArray pattern = new JSONArray();
        for (long l : data)
            pattern.put(l);
        putString(NOTI_VIBRATE_PATTERN, pattern.toString());
    }

    public synchronized long[] getVibratePattern() {
        // When nothing is stored, "" is not a JSON array, so the exception is printed and null is
        // returned. If an element cannot be read as a long, the array already made is returned
        // with its later slots left at 0.
        String pattern = getString(NOTI_VIBRATE_PATTERN, "");
        long[] longArr = null;
        try {
            JSONArray patternArr = new JSONArray(pattern);
            longArr = new long[patternArr.length()];
            for (int i = 0; i < patternArr.length(); i++)
                longArr[i] = patternArr.getLong(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return longArr;
    }

    public synchronized void setVibrateEnabled(boolean data) {
        putBoolean(NOTI_VIBRATE_ENABLED, data);
    }

    public synchronized boolean getVibrateEnabled() {
        return getBoolean(NOTI_VIBRATE_ENABLED, false);
    }

    public synchronized void setNotiColor(int color) {
        putInt(NOTI_COLOR, color);
    }

    public synchronized int getNotiColor() {
        // 0 is returned until a color is stored.
        return getInteger(NOTI_COLOR, 0);
    }

    /**
     * Each id gets its own key, so setNotiChannelId(1, "x") writes "chan_1" and leaves other ids
     * alone.
     */
    public synchronized void setNotiChannelId(int id, String channelId) {
        putString(KEY_PREFIX_CHANNEL + id, channelId);
    }

    public synchronized String getNotiChannelId(int id) {
        return getString(KEY_PREFIX_CHANNEL + id, null);
    }

    /**
     * Removes the key entirely, so a later getNotiChannelId for this id returns null again.
     */
    public synchronized void removeNotiChannel(int id) {
        remove(KEY_PREFIX_CHANNEL + id);
    }

    public synchronized void setNotiGroup(String data) {
        putString(NOTI_GROUP, data);
    }

    public synchronized String getNotiGroup() {
        return getString(NOTI_GROUP, null);
    }

    public synchronized void setConfigVersion(int data) {
        putInt(CONFIG_VERSION, data);
    }

    public synchronized int getConfigVersion() {
        // -1 is returned until a configuration version is stored.
        return getInteger(CONFIG_VERSION, -1);
    }

    public synchronized void setActivityTrackingEnabled(boolean data) {
        putBoolean(ENABLE_ACTIVITY_TRACKING, data);
    }

    public synchronized boolean getActivityTrackingEnabled() {
        return getBoolean(ENABLE_ACTIVITY_TRACKING, false);
    }

    public synchronized void setUploadPeriod(long data) {
        putLong(UPLOAD_PERIOD, data);
    }

    public synchronized long getUploadPeriod() {
        // 60 is returned until a period is stored.
        return getLong(UPLOAD_PERIOD, 60L);
    }

    public synchronized void setActivePeriod(long data) {
        putLong(ACTIVE_PERIOD, data);
    }

    public synchronized long getActivePeriod() {
        // 10080 is returned until a period is stored.
        return getLong(ACTIVE_PERIOD, 10080L);
    }

    public synchronized void setUploadFailCount(int data) {
        putInt(UPLOAD_FAIL_COUNT, data);
    }

    public synchronized int getUploadFailCount() {
        return getInteger(UPLOAD_FAIL_COUNT, 0);
    }

    public synchronized void setPrevBasicData(String data) {
        putString(PREV_BASIC, data);
    }

    public synchronized String getPrevBasicData() {
        return getString(PREV_BASIC, "");
    }

    public synchronized void setPrevAppFilterData(String data) {
        putString(PREV_APPFILTER, data);
    }

    public synchronized String getPrevAppFilterData() {
        return getString(PREV_APPFILTER, "");
    }

    /**
     * Only ever sets the flag to true; nothing in this class sets it back to false.
     */
    public synchronized void setPpmtDataMigrated() {
        putBoolean(PPMT_DATA_MIGRATION, true);
    }

    public synchronized boolean isPpmtDataMigrated() {
        return getBoolean(PPMT_DATA_MIGRATION, false);
    }

    /**
     * Copies the old "Sppmt" values into this class's keys through the normal setters, so they
     * follow the same single-process or provider path as any other write.
     */
    public synchronized void migratePpmtData(Context context) {

        SmpLog.d(TAG, "migrate ppmt data");

        // The old file is opened directly with the given context and never through the provider,
        // so the process that calls this method reads it.
        SharedPreferences ppmtPref = context.getSharedPreferences("Sppmt", Context.MODE_PRIVATE);

        // The copy runs only when the old file has entries and no SMP ID is stored yet. Because
        // the old file is cleared at the end, a second call finds it empty and does nothing, even
        // if no ppmt ID was copied.
        if (ppmtPref.getAll().size() > 0) {
            if (getSmpID() == null) {
                String ppmtId = ppmtPref.getString("ppmtid", null);
                String uid = ppmtPref.getString("uid", null);
                String soundUri = ppmtPref.getString("noti_sound_uri", null);
                boolean soundEnabled = ppmtPref.getBoolean("noti_sound_enabled", false);
                String vibratePattern = ppmtPref.getString("noti_vibrate_pattern", null);
                boolean vibrateEnabled = ppmtPref.getBoolean("noti_vibrate_enabled", false);
                int notiColor = ppmtPref.getInt("noti_color", 0);
                // The opt-in date is kept in the old file as a string and is parsed to a long
                // below.
                String optInDate = ppmtPref.getString("bAgreementDate", null);

                // Only channel ids 1 and 2 are read from the old file.
                String chan1 = ppmtPref.getString(KEY_PREFIX_CHANNEL + "1", null);
                String chan2 = ppmtPref.getString(KEY_PREFIX_CHANNEL + "2", null);

                // Empty or missing strings are skipped, so they never overwrite an existing value
                // with "".
                if (!TextUtils.isEmpty(ppmtId)) {
                    setSmpID(ppmtId);
                }

                if (!TextUtils.isEmpty(uid)) {
                    setUID(uid);
                }

                if (!TextUtils.isEmpty(soundUri)) {
                    setSoundUriString(soundUri);
                }

                if (!TextUtils.isEmpty(vibratePattern)) {
                    // The old pattern is already text, so it is stored as is with putString
                    // instead of going through setVibratePattern. getVibratePattern later parses
                    // it, and returns null if it is not a JSON array.
                    putString(NOTI_VIBRATE_PATTERN, vibratePattern);
                }

                // These three are written whether or not the old file had them, so missing entries
                // become false, false and 0.
                setSoundEnabled(soundEnabled);
                setVibrateEnabled(vibrateEnabled);
                setNotiColor(notiColor);

                if (!TextUtils.isEmpty(optInDate)) {
                    try {
                        // For example "1500" is stored as 1500L, while "abc" throws
                        // NumberFormatException and no opt-in time is written.
                        setOptInTime(Long.parseLong(optInDate));
                    } catch (Exception e) {
                        // an unparsable opt-in date is skipped
                    }
                }

                // Old "chan_1" is stored under Notice's ordinal plus one and old "chan_2" under
                // Marketing's, so the new key depends on the order of that enum's constants.
                if (!TextUtils.isEmpty(chan1))
                    setNotiChannelId(SmpConfiguration.ChannelInfo.Type.Notice.ordinal() + 1, chan1);
                if (!TextUtils.isEmpty(chan2))
                    setNotiChannelId(SmpConfiguration.ChannelInfo.Type.Marketing.ordinal() + 1, chan2);

                // clearing ppmt prefs
                ppmtPref.edit().clear().apply();
            }
        }
    }
}
