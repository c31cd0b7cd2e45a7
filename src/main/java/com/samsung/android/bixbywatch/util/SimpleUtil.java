/*
 * Collection of stateless static helpers. They launch activities and toasts, log OkHttp requests
 * and format epoch times. They read device, SIM, build and system-property details, check
 * packages, accounts, network and accessibility state, and join enabled permission titles. Most
 * helpers turn failures into fallback values such as "", -1, "FAIL", "NONE" or false instead of
 * throwing. Several delegate to preference stores or to PLog, and PLog.s in turn calls isEngBinary
 * here, so request headers and bodies appear in full only on eng builds.
 */
package com.samsung.android.bixbywatch.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.PermissionsDetail;
import com.samsung.android.bixbywatch.presentation.services.detail.manage.privacy.PrivacyListItem;
import com.samsung.android.bixbywatch.util.preference.CompanionSupportStore;
import com.samsung.android.bixbywatch.util.preference.MarketPlaceStore;
import com.samsung.android.bixbywatch.util.preference.PluginProvisioningUrlStore;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

public final class SimpleUtil {
    private static final String TAG = "SimpleUtil";

    private static final String TEST_FILE_NAME_FOR_ONLY_GEAR_UPDATE = "go_to_gearworld";
    private static final String TEST_FILE_NAME_FOR_UPDATE = "go_to_andromeda.test";
    /**
     * Resolved once at class load; isTestMode4Update scans this folder for marker files.
     */
    private static final String TEST_FILE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath();

    private static final String languageCodeKr = "ko";
    private static final String languageCodeUK = "en-GB";

    public static void startActivitySafe(Context context, Intent intent) {
        startActivitySafe(context, intent, null);
    }

    /**
     * Only ActivityNotFoundException is caught and logged; other exceptions from startActivity
     * reach the caller.
     */
    public static void startActivitySafe(Context context, Intent intent, Bundle options) {
        try {
            context.startActivity(intent, options);
        } catch (ActivityNotFoundException activityNotFoundException) {
            PLog.e(TAG, "startActivitySafe", "Fail to start activity[" + intent.toString() + "]");
        }
    }

    public static void printHttpRequestInfo(Request request) {
        try {
            PLog.i("-->", request.method(), "url:" + request.url());
            // Headers and body go through PLog.s, which prints their contents only on eng builds.
            PLog.s("-->", "HEADER", request.headers().toString());
            RequestBody requestBody = request.body();

            if (requestBody != null) {
                Buffer buffer = new Buffer();
                // writeTo copies the body into an in-memory okio Buffer so it can be read as UTF-8
                // text; an IOException here is logged and ends the method.
                requestBody.writeTo(buffer);
                PLog.s("-->", "BODY", buffer.readUtf8());
            }
        } catch (IOException ex) {
            PLog.e(TAG, "printHttpRequestInfo", ex.getMessage());
            ex.printStackTrace();
        }
    }

    public static String convertEpochTimeToDateFormat(String epochTime, String locale) {
        if (epochTime == null || epochTime.isEmpty()) {
            PLog.d(TAG, " convertEpochTimeToDateFormat", "epochTime is null or empty");
            return null;
        }
        if (locale == null || locale.isEmpty()) {
            PLog.d(TAG, " convertEpochTimeToDateFormat", "locale is null or empty");
            locale = "en-US";
        }
        // The input is seconds since the epoch; parseLong throws NumberFormatException for
        // non-numeric text, and that exception is not caught here.
        Long milliseconds = Long.parseLong(epochTime) * 1000l;
        Date date = new Date(milliseconds);
        // Pattern choice: exactly "en-GB" gives "d MMM yyyy", and any tag containing "ko", such as
        // "ko-KR", gives the Korean year-month-day pattern. Everything else, including the "en-US"
        // default, gives "MMM d, yyyy".
        boolean isUkCode = locale.equals(languageCodeUK);
        boolean isKrCode = locale.contains(languageCodeKr);
        String pattern;
        if (isUkCode) {
            pattern = "d MMM yyyy";
        } else if (isKrCode) {
            pattern = "yyyy년 M월 d일";
        } else {
            pattern = "MMM d, yyyy";
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, (Locale.forLanguageTag(locale)));
        // Formatting in UTC keeps the result independent of the device time zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(date);
    }

    public static boolean isSamsungDevice() {
        // The manufacturer must be exactly lowercase "samsung", unlike PLog, which ignores case;
        // models starting with "Nexus" are then excluded.
        if (!"samsung".equals(Build.MANUFACTURER)) {
            return false;
        }

        boolean samsungDevice = false;

        try {

            if (!Build.MODEL.startsWith("Nexus")) {
                samsungDevice = true;
            } else {
                samsungDevice = false;
            }

        } catch (Exception ex) {
            PLog.d(TAG, " isSamsungDevice", ex.getMessage());
        }

        return samsungDevice;
    }

    public static void showNoNetworkToast(Context context) {
        Toast.makeText(context, R.string.bixby_common_popup_check_your_network_connection, Toast.LENGTH_LONG).show();
    }

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static boolean isDebuggable(Context ctx) {
        boolean debuggable = false;
        try {
            PackageManager pm = ctx.getPackageManager();
            // Checks the flags of this fixed package name, not of the package behind ctx; a lookup
            // failure leaves the result false.
            ApplicationInfo appinfo = pm.getApplicationInfo("com.samsung.android.bixbywatch", 0);
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException e) {
            /*debuggable variable will remain false*/
            PLog.e(TAG, "isDebuggable", e.getLocalizedMessage());
        }

        return debuggable;
    }

    public static boolean isEnabledMarketPlace(Context context) {
        return MarketPlaceStore.getMarketPlaceStatus(context);
    }

    public static boolean isProvisioningEndPointUrlSupport(Context context) {
        return PluginProvisioningUrlStore.getProvisioningEndPointUrlSupportStatus(context);
    }

    public static String getProvisioningEndPointUrl(Context context) {
        return PluginProvisioningUrlStore.getEndPointUrl(context);
    }

    public static boolean isBixbyReset(String taskShortInfoId) {
        String taskStart = "1014.403";
        String taskStop = "1015.403";
        String taskFinish = "1016.403";

        // True when the id contains any one of the three substrings anywhere, not only as a whole
        // value.
        return (taskShortInfoId.contains(taskStart) || taskShortInfoId.contains(taskStop) || taskShortInfoId.contains(taskFinish));
    }

    public static boolean isBixbyResetCompleted(String taskShortInfoId) {
        String taskFinish = "1014.403";

        // Matches a single substring anywhere in the id.
        return taskShortInfoId.contains(taskFinish);
    }

    public static boolean isBixbyWatchClientSupportCompanionApp(Context context) {
        return CompanionSupportStore.getCompanionAppSupportStatus(context);
    }

    public static boolean isBixbyPhoneClientAppInstalled(Context context) {
        try {
            // Presence is judged by whether getApplicationInfo finds the package; the returned
            // info itself is unused.
            context.getPackageManager().getApplicationInfo("com.samsung.android.bixby.agent", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getPackageName(Context context) {
        String pkgName = context.getPackageName();
        return pkgName;
    }

    public static String getVersionName(Context context, String packageName) {
        // Unlike PackageUtil.getVersionName, a missing package yields "" here, not "NA".
        String version = "";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    public static long getVersionCode(Context context, String packageName) {
        long versionCode = -1;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // The int versionCode is widened to long; -1 remains when the package is missing.
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String getDeviceId() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Drops a leading manufacturer prefix: with manufacturer "samsung" and model "samsungX1",
        // the result is "X1". The match is case-sensitive, and replaceFirst treats the
        // manufacturer as a regular expression.
        if (model.startsWith(manufacturer)) {
            model = model.replaceFirst(manufacturer, "");
        }
        return model;
    }

    public static String getMcc(Context context) {
        String mcc = "";

        String simOperator = "";
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        simOperator = telephony.getSimOperator() == null ? "" : telephony.getSimOperator();
        // The first three characters of the SIM operator code are taken as the MCC: "12345" gives
        // "123", and getMnc returns the rest, "45". A code of three or fewer characters gives ""
        // from both methods.
        if (simOperator.length() > 3) {
            mcc = simOperator.substring(0, 3);
        }

        return mcc;
    }

    public static String getMnc(Context context) {
        String mnc = "";

        String simOperator = "";
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        simOperator = telephony.getSimOperator() == null ? "" : telephony.getSimOperator();
        if (simOperator.length() > 3) {
            mnc = simOperator.substring(3);
        }
        return mnc;
    }

    public static String getCsc() {
        String csc = "FAIL";
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure
            // gives "FAIL", while a null or empty property gives "NONE".
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", String.class);
            csc = (String) get.invoke(SystemProperties, "ro.csc.sales_code");
        } catch (Exception ex) {
            csc = "FAIL";
        }

        if (csc == null || csc.isEmpty()) {
            csc = "NONE";
        }

        return csc;
    }

    public static int getSdkVer() {
        return Build.VERSION.SDK_INT;
    }

    // Test mode is on when a marker file exists in the external storage root
    public static boolean isTestMode4Update() {
        PLog.d(TAG, "isTestMode4Update", "Enter");

        boolean bIsTestMode = false;
        File baseDir = new File(TEST_FILE_FOLDER);
        // listFiles returns null when the folder can't be listed, which counts as not being in
        // test mode; names are compared case-insensitively against the two marker names.
        File[] list = baseDir.listFiles();
        if (list != null) {
            for (File f : list) {
                String fileName = f.getName();
                if (fileName.equalsIgnoreCase(TEST_FILE_NAME_FOR_UPDATE)
                        || fileName.equalsIgnoreCase(TEST_FILE_NAME_FOR_ONLY_GEAR_UPDATE)) {
                    bIsTestMode = true;
                    break;
                }
            }
        }

        PLog.d(TAG, "isTestMode4Update", "bIsTestMode: " + bIsTestMode);
        return bIsTestMode;
    }

    public static int getPd() {
        PLog.d(TAG, "getPd", "Enter");

        int pd = 0;

        // 1 in test mode, otherwise 0.
        if (isTestMode4Update()) {
            pd = 1;
        }

        return pd;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return isNetworkAvailable;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // The active network must report itself both available and connected; no active network
        // gives false.
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            isNetworkAvailable = true;
        }

        return isNetworkAvailable;
    }

    public static String getSystemProperties(String key) {
        String value = null;

        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getDeclaredMethod("get", String.class);
            // The static get is invoked with a null receiver; a failed lookup and a missing
            // property both end as "".
            value = (String) get.invoke(null, key);
        } catch (NoSuchMethodException | ClassNotFoundException | IllegalAccessException | InvocationTargetException e) {
            PLog.e(TAG, "getSystemProperties", "Unable to get the property");
        }

        return emptyIfNull(value);
    }

    public static String getSamsungAccountName(Context context) {
        String accountName = null;

        AccountManager manager = AccountManager.get(context);
        if (manager == null) {
            return null;
        }
        // Takes the name of the first account of the sign-in type that SecurityUtil also uses;
        // returns "" when none exists, but null when AccountManager is null.
        Account[] list = manager.getAccounts();
        for (Account account : list) {
            if ("com.osp.app.signin".equals(account.type)) {
                accountName = account.name;
                break;
            }
        }

        return emptyIfNull(accountName);
    }

    public static String getModelName() {
        String deviceName = Build.MODEL;
        if (deviceName.contains("SAMSUNG")) {
            // Drops the first eight characters and the last one: "SAMSUNG-X1Y" becomes "X1". A
            // model that contains "SAMSUNG" but is shorter than nine characters makes substring
            // throw.
            deviceName = deviceName.substring(8, deviceName.length() - 1);
        }

        return deviceName;
    }

    public static String getOsVersion() {
        String osVersion = "";
        osVersion = "Android " + Build.VERSION.RELEASE;

        return osVersion;
    }

    public static String getInternalStoragePath(Context context) {
        // When using Context.getFilesDir(), app's internal storage path is returned.
        Context fileContext = FileEncryptionUtil.getEncryptionContext(context);
        // The path ends with a separator and is only built here; the bixby_watch folder is not
        // created.
        String filesPath = fileContext.getFilesDir().getAbsolutePath() + File.separator + "bixby_watch"
                + File.separator;

        return filesPath;
    }

    public static boolean isVAEnabled(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // True only when accessibility is on and touch exploration is enabled; a null manager
        // gives false.
        if (accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEngBinary() {

        boolean isEngBinary = false;

        try {
            // Compares the build type with "eng"; PLog.s relies on this to decide whether secure
            // values are printed.
            isEngBinary = Build.TYPE.equals("eng");
        } catch (NoSuchMethodError noSuchMethodError) {
            PLog.e(TAG, "isEngBinary", noSuchMethodError.toString());
            isEngBinary = false;
        }

        return isEngBinary;
    }

    public static String getAndroidAPILevel() {
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    public static String emptyIfNull(String value) {
        if (value == null) {
            return "";
        }

        return value;
    }

    public static String stringBuilder(PermissionsDetail permissionsDetail) {
        if (permissionsDetail == null) {
            return null;
        }
        List<PrivacyListItem> devicePermissions = permissionsDetail.getDevicePermissions();
        List<PrivacyListItem> accountPermissions = permissionsDetail.getAccountPermissions();
        StringBuilder permissionsString = new StringBuilder();
        boolean first = true;
        // Enabled account permissions are listed before enabled device permissions, separated by
        // ", ", and the shared first flag keeps a separator from leading the string. Example:
        // enabled account "A" and device "B", "C" give "A, B, C"; nothing enabled gives "".
        for (PrivacyListItem privacyListItem : accountPermissions) {
            if (privacyListItem.getEnabled()) {
                if (first) {
                    first = false;
                } else {
                    permissionsString.append(", ");
                }
                permissionsString.append(privacyListItem.getTitle());
            }
        }
        for (PrivacyListItem privacyListItem : devicePermissions) {
            if (privacyListItem.getEnabled()) {
                if (first) {
                    first = false;
                } else {
                    permissionsString.append(", ");
                }
                permissionsString.append(privacyListItem.getTitle());
            }
        }
        return permissionsString.toString();
    }
}
