/*
 * Decides whether to show the default-messaging guide and launches it. The check requires four
 * things: the preloaded messaging app is default, the guide has not been shown, the sales code is
 * in the carrier group, and the device's eSIM profiles name the carrier. The profiles come from a
 * per-device encrypted preference holding a JSON array. The array is parsed into a set of provider
 * names, and unparsable or missing data yields an empty set, so the check returns false.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.accessory.saproviders.samessage.common.SalesCode;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultMsgGuideUtil {
    public static final String TAG = "GM/DefaultMsgGuideUtil";
    private static final String CLASS_DEFAULT_GUIDE_ACTIVITY =
            "com.samsung.accessory.saproviders.samessage.ui.DefaultMsgGuideActivity";
    private static final String PROVIDER_T_MOBILE = "T-Mobile";
    private static final String JSON_PROVIDER_NAME = "providerName";
    private static final String PREF_FILE_ESIM_ACTIVATION = "_esim_activation";
    private static final String PREF_KEY_PROFILE_LIST = "esim_profile_list";

    /**
     * Launched by explicit component in this package. FLAG_ACTIVITY_NEW_TASK is needed because
     * context may not be an activity. The shown flag is saved only after a successful start, so a
     * failed start leaves the guide eligible next time.
     */
    public static void startDefaultMsgGuideActivity(Context context) {
        try {
            Intent intent = new Intent().setComponent(new ComponentName(
                    context.getPackageName(), CLASS_DEFAULT_GUIDE_ACTIVITY));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            SAAccessoryPreference.setDefaultMsgGuideDialog(context, true);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "startDefaultMsgGuideActivity e : " + e.toString());
        }
    }

    public static boolean isNeedDefaultGuideForTmo(Context context, String deviceId) {
        // All four conditions must hold. Because && short-circuits, the eSIM preference is read
        // only when the first three pass.
        return (SAMessageDefaultChecker.getInstance(context).isPreloadAndroidMessageDefault() &&
                !SAAccessoryPreference.getDefaultMsgGuideDialog(context) &&
                SalesCode.isTmoGroup() && isCarrierTMobile(context, deviceId));
    }

    /**
     * An exact, case-sensitive match against the provider constant.
     */
    private static boolean isCarrierTMobile(Context context, String deviceId) {
        return getProviderNames(getEsimProfile(context, deviceId))
                .contains(PROVIDER_T_MOBILE);
    }

    private static JSONArray getEsimProfile(Context context, String deviceId) {
        return convertStringToJSONArray(getProfileListPreference(context, deviceId));
    }

    private static String getProfileListPreference(Context context, String deviceId) {
        // The file name is per device: device id "abc" reads "abc_esim_activation" through
        // FileEncryptionUtils' encryption context. A missing key returns "".
        final SharedPreferences sharedPreferences = FileEncryptionUtils
                .getEncryptionContext(context)
                .getSharedPreferences(deviceId + PREF_FILE_ESIM_ACTIVATION, Context.MODE_PRIVATE);
        String profile = sharedPreferences.getString(PREF_KEY_PROFILE_LIST, "");
        Log.i(TAG, "profile : " + profile);
        return profile;
    }

    /**
     * Null input gives null. The empty string from a missing preference throws JSONException and
     * also gives null.
     */
    private static JSONArray convertStringToJSONArray(String strJSONArray) {
        JSONArray jsonArray = null;
        if (strJSONArray != null) {
            try {
                jsonArray = new JSONArray(strJSONArray);
            } catch (JSONException e) {
                Log.e(TAG, "convertStringToJSONArray JSONArray is wrong : " + strJSONArray);
            }
        } else {
            jsonArray = null;
        }
        return jsonArray;
    }

    /**
     * A missing key is logged and returns "", which getProviderNames then skips.
     */
    private static String getProviderName(JSONObject jsonObject) {
        String providerName = "";
        try {
            providerName = jsonObject.getString(JSON_PROVIDER_NAME);
        } catch (JSONException e) {
            Log.e(TAG, "getProviderName e : " + e.toString());
            e.printStackTrace();
            Log.i(TAG, "getProviderName : " + providerName);
        }
        return providerName;
    }

    /**
     * A null array counts as size 0. Entries that are not objects are skipped through the caught
     * exception, and empty names are dropped. [{"providerName":"A"},{"providerName":"A"},{}] gives
     * {"A"} and logs size 3.
     */
    private static Set<String> getProviderNames(JSONArray jsonArray) {
        Set<String> networkProviderNames = new HashSet<>();
        int size = 0;
        if (jsonArray != null) {
            size = jsonArray.length();
        } else {
            size = 0;
        }
        for (int i = 0; i < size; i++) {
            try {
                JSONObject objData = jsonArray.getJSONObject(i);
                String providerName = getProviderName(objData);
                if (!TextUtils.isEmpty(providerName)) {
                    networkProviderNames.add(providerName);
                }
            } catch (JSONException e) {
                Log.e(TAG, "getProviderNames e : " + e.toString());
            }
        }
        Log.i(TAG, "getProviderNames completed size : " + size);
        return networkProviderNames;
    }

}
