/*
 * Reads the sign-up service's authentication state, its feature flags for each service and its
 * list of switched-on service ids. Below API 23 the values come from Settings.Global keys, and
 * from API 23 on from a public content provider; isSupportSettings chooses the branch in each
 * reader. getServiceStatus parses the returned id list with convertToIntArray and reports
 * SERVICE_ON when the requested id is in it. Feature lookups are made only for the owner user,
 * identified by user serial number 0.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.samessage.debug.Log;

public class SAEasySignUpManager {
    public static final String TAG = "EasySignUpManager";

    /**
     * Service ids, compared against the switched-on list in getServiceStatus and appended to
     * feature keys and paths.
     */
    public static final int SERVICE_ID_CONTACT = 0;
    public static final int SERVICE_ID_FREE_MESSAGE = 1;
    public static final int SERVICE_ID_RSHARE = 2;
    public static final int SERVICE_ID_SHOP = 3;
    public static final int SERVICE_ID_ESU = 4;

    public static final int SERVICE_OFF = 0;
    public static final int SERVICE_ON = 1;

    private static final Uri BASE_CONTENT_URI_PUBLIC = Uri.parse("content://com.samsung.android.coreapps.easysignup.public");

    /**
     * Returns -1 when the caller is not the owner, the setting is missing or the provider returns
     * no row; e.g. for service 1 below API 23 it reads the key coreapps_features_sid_1.
     */
    public static int getSupportedFeatures(Context context, int serviceId) {
        int features = -1;
        if (isOwner(context)) {
            if (isSupportSettings()) {
                features = Settings.Global.getInt(context.getContentResolver(),
                    "coreapps_features_sid_" + serviceId, -1);
            } else {
                // Provider path is features/<serviceId>, e.g. features/3 for SERVICE_ID_SHOP.
                Uri contentUri = Uri.withAppendedPath(BASE_CONTENT_URI_PUBLIC, "features");
                Uri featureUri = Uri.withAppendedPath(contentUri,
                    String.valueOf(serviceId));

                String selection = null;
                String[] selectionArgs = null;
                String sortOrder = null;
                Cursor cursor = context.getContentResolver().query(featureUri,
                    new String[] { "features" }, selection, selectionArgs, sortOrder);

                if (cursor != null) {
                   if (cursor.moveToFirst()) {
                        features = cursor.getInt(cursor.getColumnIndex("features"));
                    }
                   cursor.close();
                }
            }
        }
        Log.d(TAG, "serviceId : " + serviceId + ", features : " + features);
        return features;
    }

    /**
     * Below API 23 the coreapps setting must equal 1; otherwise any row returned by the is_auth
     * path counts as authenticated, whatever it contains.
     */
    public static boolean isAuth(Context context) {
        boolean isAuth = false;
        if (isSupportSettings()) {
            isAuth = Settings.Global.getInt(context.getContentResolver(),
                "coreapps", 0) == 1 ? true : false;
        } else {
            Uri uri = BASE_CONTENT_URI_PUBLIC.buildUpon().appendPath("is_auth").build();
            Cursor cursor = context.getContentResolver().query(
                    uri,
                    null,
                    null,
                    null,
                    null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    isAuth = true;
                }
                cursor.close();
            }
        }
        Log.d(TAG, "isAuth is " + isAuth);
        return isAuth;
    }

    /**
     * Get service status of the given service ID
     *
     * @param serviceId
     *            smsapp, mmsapp, shsapp : 1, rshare : 2, shop : 3
     * @return service status
     */
    public static int getServiceStatus(Context context, int serviceId) {
        int result = SERVICE_OFF;
        String sids = "";
        // please check on/off for targeting service
        int[] sid = null;
        // Only the settings branch checks isAuth first; the provider branch reads sids directly.
        if (isSupportSettings()) {
            if (isAuth(context)) {
                sids = Settings.Global.getString(context.getContentResolver(),
                    "coreapps_on_sids");
            }
        } else {
            Uri uri = BASE_CONTENT_URI_PUBLIC.buildUpon().appendPath("sids").build();
            Cursor cursor = context.getContentResolver().query(
                    uri,
                    new String[ ] { "sids" },
                    null,
                    null,
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    sids = cursor.getString(cursor.getColumnIndex("sids"));
                }
                cursor.close();
            }
        }
        Log.d(TAG, "getServiceStatus - sids : " + sids);
        // A null or unset value becomes a null array, so the result stays SERVICE_OFF.
        sid = convertToIntArray(sids);
        if (sid != null) {
            for (int i = 0; i < sid.length; i++) {
                if (serviceId == sid[i]) {
                    result = SERVICE_ON;
                    break;
                }
            }
        }
        if (result == SERVICE_ON) {
            Log.d(TAG, "getServiceStatus : serviceId (" + serviceId + ") is ON");
        } else {
            Log.d(TAG, "getServiceStatus : serviceId (" + serviceId + ") is OFF");
        }
        return result;
    }

    /**
     * Parses a bracketed comma-separated list, e.g. "[1,2,4]" becomes {1,2,4}; null, empty and
     * "[]" give null, and an item that fails to parse (including one with spaces, such as " 2") is
     * logged and left as 0.
     */
    private static int[] convertToIntArray(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        if (input.equals("[]")) {
            return null;
        }

        String[] items = input.replaceAll("\\[", "").replaceAll("\\]", "").split(",");
        int[] results = new int[items.length];

        for (int i = 0; i < items.length; i++) {
            try {
                results[i] = Integer.parseInt(items[i]);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
        return results;
    }

    /**
     * The user counts as owner when its serial number is 0; if no UserManager is available, it
     * does not.
     */
    private static boolean isOwner(Context context) {
        UserHandle uh = android.os.Process.myUserHandle();
        UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if (um != null) {
            // 0 means owner.
            long userSerialNumber = um.getSerialNumberForUser(uh);
            Log.d(TAG, "userSerialNumber = " + userSerialNumber);
            return (0 == userSerialNumber);
        }
        return false;
    }

    /**
     * True below API 23, which selects the Settings.Global path in every reader.
     */
    private static boolean isSupportSettings() {
        int sdkVer = Build.VERSION.SDK_INT;
        if (sdkVer < 23) {
            return true;
        } else {
            return false;
        }
    }
}
