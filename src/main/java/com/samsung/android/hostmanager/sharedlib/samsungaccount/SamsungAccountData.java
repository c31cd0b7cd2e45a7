/*
 * Holds one account's key/value data as a string map and moves it between a result Bundle,
 * encrypted-context SharedPreferences and a masked log string. Data usually enters through
 * createSADataFromResult or createSADataFromPref, is read with get, and is saved with
 * writeDataToPreference under the preference file named by a SERVICE_ID. Every map key and
 * preference key is the string returned by PrefKeyList.toString, so the map, the Bundle and the
 * preference file all share one key set.
 */
package com.samsung.android.hostmanager.sharedlib.samsungaccount;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo.SERVICE_ID;

import java.util.HashMap;
import java.util.Set;

public class SamsungAccountData {

    public static final String TAG = "SA::" + SamsungAccountData.class.getSimpleName();

    /**
     * Keyed by PrefKeyList strings; may also hold extra Bundle keys, which are kept in memory but
     * never written out.
     */
    private HashMap<String,String> mDataMap = new HashMap<String,String>();

    public SamsungAccountData() {
    }

    /**
     * Modifies the caller's Bundle: both URL entries are overwritten, and are set to null if they
     * were absent and no token is present.
     */
    public static SamsungAccountData createSADataFromResult(Bundle result){
        String access_token = result.getString(PrefKeyList.ACCESS_TOKEN.toString());

        String authUrlFromResult = result.getString(PrefKeyList.AUTH_SERVER_URL.toString());
        String apiUrlFromResult = result.getString(PrefKeyList.API_SERVER_URL.toString());

        // When a token exists, the URLs taken from it win over the Bundle's values; with an empty
        // token the Bundle's own URLs are written back unchanged.
        if (!TextUtils.isEmpty(access_token)) {
            String apiUrlFromToken = SamsungAccountUtils.getServerUrlFromToken(0, access_token);
            String authUrlFromToken = SamsungAccountUtils.getServerUrlFromToken(1, access_token);

            // use Server URL from Token
            if (!TextUtils.equals(apiUrlFromResult, apiUrlFromToken)) {
                apiUrlFromResult = apiUrlFromToken;
            }
            if (!TextUtils.equals(authUrlFromResult, authUrlFromToken)) {
                authUrlFromResult = authUrlFromToken;
            }
        }
        result.putString(PrefKeyList.AUTH_SERVER_URL.toString(), authUrlFromResult);
        result.putString(PrefKeyList.API_SERVER_URL.toString(), apiUrlFromResult);

        SamsungAccountData saData = new SamsungAccountData();
        Set<String> keySet = result.keySet();
        // Bundle.getString gives null for non-String values, so such keys are stored with a null
        // value.
        for( String key : keySet) {
            saData.put(key, result.getString(key));
        }

        return saData;
    }

    public static SamsungAccountData createSADataFromPref(Context context, SERVICE_ID serviceID) {
        SamsungAccountData saData = new SamsungAccountData();
        PrefKeyList[] values = PrefKeyList.values();

        // The new object built above is dropped and null is returned, so callers must check the
        // result.
        if (context == null) {
            return null;
        }
        String prefName = serviceID.getPrefName();

        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).
                getSharedPreferences(prefName, Context.MODE_PRIVATE);
        for (PrefKeyList key : values) {
            // Keys missing from the file load as empty strings, so get returns "" rather than null
            // for every PrefKeyList key.
            saData.put(key.toString(), pref.getString(key.toString(), ""));
        }

        return saData;
    }

    public static void updateDataToPreference(Context context, SERVICE_ID serviceID, PrefKeyList key, String value) {
        if (context == null) {
            return;
        }
        String prefName = serviceID.getPrefName();

        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).
                getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putString(key.toString(), value);
        // apply updates the in-memory preferences at once and writes to disk in the background; no
        // result or error is reported.
        editor.apply();
    }

    public void writeDataToPreference(Context context, SERVICE_ID serviceID) {

        Log.i(TAG, "writeDataToPreference() context : " + context + " serviceId : " + serviceID);

        if (context == null || serviceID == null) {
            return;
        }
        PrefKeyList[] values = PrefKeyList.values();
        String prefName = serviceID.getPrefName();
        String tempValue;

        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).
                getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        // Only PrefKeyList keys are saved; null or empty values are skipped, which leaves any
        // older stored value in place rather than clearing it.
        for (PrefKeyList key : values) {
            tempValue = mDataMap.get(key.toString());
            if (!TextUtils.isEmpty(tempValue)) {
                editor.putString(key.toString(), tempValue);
            }
        }
        editor.apply();
    }

    /**
     * Looks up by the enum's preference string, matching the keys that put receives as plain
     * strings.
     */
    public String get(PrefKeyList key) {
        return mDataMap.get(key.toString());
    }

    public String put(String key, String value) {
        return mDataMap.put(key, value);
    }

    /**
     * Lists every PrefKeyList key in enum order, masking values through hideStringForSecurity, so
     * it can be logged.
     */
    @Override
    public String toString() {
        PrefKeyList[] keyLists = PrefKeyList.values();
        StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append("\n========[ SamsungAccountData ]========");
        String tempValue;
        for (PrefKeyList key : keyLists) {
            tempValue = mDataMap.get(key.toString());
            tempValue = hideStringForSecurity(key, tempValue);
            resultBuilder.append("\n").append(key.toString()).append(" : ").append(tempValue);
        }
        resultBuilder.append("\n======================================");

        return resultBuilder.toString();
    }

    /**
     * Null or empty values become "empty"; for example, a login id "abcdef" becomes "abc####",
     * while "abcd" (length 4) is left as is.
     */
    private String hideStringForSecurity(PrefKeyList key, String value) {

        if (!TextUtils.isEmpty(value)) {

            switch (key) {
                case ACCESS_TOKEN:
                case REFRESH_TOKEN:
                case USERID:
                case BIRTHDAY:
                case DEVICE_PHYSICAL_ADDRESS:

                    value = "####";
                    break;

                case LOGINID:
                    if (value.length() > 4) {
                        value = value.substring(0, 3) + "####";
                    }
                    break;

                case AUTH_SERVER_URL:
                case API_SERVER_URL:
                    // Keeps the text before the first dot, so "a.b.c" becomes "a####"; a value
                    // with no dot is shown unmasked.
                    int index = value.indexOf(".");

                    if (index != -1) {
                        value = value.substring(0, index) + "####";
                    }
                    break;

                // Keys in this group and any unlisted key are shown unmasked.
                default:
                case SCS_SETTING_VALUE:
                case CC:
                case MCC:
                    break;
            }
        } else {
            value = "empty";
        }
        return value;
    }

    /**
     * Each constant's string is its preference and Bundle key; changing one breaks reading of
     * values stored under the old key.
     */
    public enum PrefKeyList {
        USERID("user_id"),
        BIRTHDAY("birthday"),
        ACCESS_TOKEN("access_token"),
        CC("cc"),
        LOGINID("login_id"),
        SCS_SETTING_VALUE("scs_setting_value"),
        MCC("mcc"),
        REFRESH_TOKEN("refresh_token"),
        AUTH_SERVER_URL("auth_server_url"),
        API_SERVER_URL("api_server_url"),
        DEVICE_PHYSICAL_ADDRESS("device_physical_address_text");


        private final String prefKey;

        PrefKeyList(String prefKey) {
            this.prefKey = prefKey;
        }

        @Override
        public String toString() {
            return prefKey;
        }
    }
}
