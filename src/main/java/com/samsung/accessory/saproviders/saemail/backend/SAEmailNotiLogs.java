/*
 * Wraps android.util.Log so every level prints only when DEBUG is set, with DEBUG taken from
 * SAEmailConfig.isSamsungDevice. It also sends feature-usage records: each appLogging method picks
 * a feature code and calls insertLog. insertLog builds a ContentValues record, prefixes a device
 * type read from settings, and broadcasts the record to the context provider package. Nothing is
 * sent unless that package is installed at versionCode 2 or higher.
 */
package com.samsung.accessory.saproviders.saemail.backend;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.samsung.accessory.saproviders.saemail.SAEmailConfig;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.provider.Settings;

public class SAEmailNotiLogs {

    /**
     * Serves as a device gate as well as a log switch; SAEmailConnectionBroadcastReceiver returns
     * early when it is false.
     */
    public static final boolean DEBUG = SAEmailConfig.isSamsungDevice;

    public static final String ACCOUNT_CHANGE_EXTRA_ON = "On";
    public static final String ACCOUNT_CHANGE_EXTRA_OFF = "Off";

    private static final String TAG = "SAEmailNotiLogs";

    private static final String ACTION_LOGGING = "com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY";

    private static final String LOGGER_PACKAGE = "com.samsung.android.providers.context";
    private static final String APP_ID = "com.samsung.android.gearrplugin";

    /**
     * Feature codes that go into the record's feature field.
     */
    private static final String ADD_EMAIL_ACCOUNT_FEATURE = "E002";
    private static final String EDIT_SIGNATURE_FEATURE = "E003";
    private static final String ACCOUNT_CHANGE_FEATURE = "E004";

    private static final String EXTRA_DATA = "data";

    public static void LogD(String tag, String msg) {
        if (DEBUG) Log.d(tag, msg);

    }

    public static void LogE(String tag, String msg) {
        if (DEBUG) Log.e(tag, msg);
    }

    public static void LogV(String tag, String msg) {
        if (DEBUG) Log.v(tag, msg);
    }

    public static void LogI(String tag, String msg) {
        if (DEBUG) Log.i(tag, msg);
    }

    public static void LogW(String tag, String msg) {
        if (DEBUG) Log.w(tag, msg);
    }


    public static void appLoggingEditSignature(Context mContext) {
        insertLog(mContext, EDIT_SIGNATURE_FEATURE, null, null, APP_ID);
    }

    public static void appLoggingAddAccount(Context mContext) {
        insertLog(mContext, ADD_EMAIL_ACCOUNT_FEATURE, null, null, APP_ID);
    }

    public static void appLoggingAccountChange(Context mContext, String extra) {
        insertLog(mContext, ACCOUNT_CHANGE_FEATURE, extra, null, APP_ID);
    }

    /**
     * The extra field is built from the device type and extra: type S3 with extra On gives S3/On,
     * and no extra gives /S3. With no known device type, the extra is sent unchanged, or left out
     * when it is also null. Any exception while building or sending is logged through Log.e, which
     * ignores DEBUG, and is not rethrown.
     */
    public static void insertLog(Context context, String feature, String extra, String value, String appId) {
        // getVersionOfContextProviders returns -1 when the package is missing, so this check also
        // skips logging in that case.
        if (getVersionOfContextProviders(context) >= 2) {

            try {
                ContentValues log = new ContentValues();
                log.put("app_id", appId);
                log.put("feature", feature); // Ex: A001
                String deviceType = getDeviceType(context);
                if (extra != null) {
                    // Prefix the extra data with the device type, separated by "/"
                    if (deviceType != null) {
                        extra = deviceType + "/" + extra;
                    }
                    log.put("extra", extra);
                } else {
                    if (deviceType != null) {
                        extra = "/" + deviceType;
                        log.put("extra", extra);
                    }
                }

                if (value != null) {
                    log.put("value", value); // optional
                }

                Intent intent = new Intent(ACTION_LOGGING);
                // setPackage limits delivery of the broadcast to the logger package.
                intent.setPackage(LOGGER_PACKAGE);
                intent.putExtra(EXTRA_DATA, log);
                BroadcastHelper.sendBroadcast(context, intent);
            } catch (Exception e) {
                Log.e(TAG, "Error while using insertLog");
                Log.e(TAG, e.toString());
            }

        }
    }

    /**
     * Returns the installed versionCode of LOGGER_PACKAGE, or -1 when the package manager cannot
     * find it.
     */
    private static int getVersionOfContextProviders(Context context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(LOGGER_PACKAGE, PackageManager.GET_META_DATA);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Could not find ContextProvider");
            return -1;
        }
    }

    private static String getDeviceType(Context context) {

        // A missing setting yields the empty default, which falls through to null below.
        String deviceType = Settings.System.getString(context, "last_connnected_device_type", "");

        // Collapses device model names into a short code: three names map to S4, two to S3 and one
        // to S2. Any other value, including empty, returns null, so insertLog adds no prefix.
        if ("Galileo".equals(deviceType) || "Gear S4".equals(deviceType) || "Galaxy Watch".equals(deviceType)) {
            deviceType = "S4";
        } else if ("Gear C".equals(deviceType) || "Gear S3".equals(deviceType)) {
            deviceType = "S3";
        } else if ("Gear S2".equals(deviceType)) {
            deviceType = "S2";
        } else {
            deviceType = null;
        }
        return deviceType;
    }
}
