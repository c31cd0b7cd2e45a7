/*
 * Decides whether the Rubin client package is installed, enabled and new enough, reads its state
 * through a content provider call, and opens its settings screen on a matching page. The entry
 * point is checkAvailability, which requires a version code of at least RUBIN_PKG_VERSION_1_5.
 * checkRubinStatus then maps the state to a target page and shows a toast when no data network is
 * available. Otherwise launchRuneStoneSettingPage checks install and enabled state again before
 * starting the settings activity. All methods are static.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class RunestoneUtils {

    public static final String TAG = "RunestoneUtils";
    private final int apiLevel = Build.VERSION.SDK_INT;

    static final String RUBIN_CLIENT_PACKAGE = "com.samsung.android.rubin.app";
    private String RUBIN_PKG_NAME = "com.samsung.android.rubin.app";
    /**
     * Threshold version codes compared against PackageInfo.versionCode by isSupportVersion;
     * checkAvailability requires the 1.5 one before doing anything else.
     */
    static final long RUBIN_PKG_VERSION_1_5 = 150000000l;
    private static final long RUBIN_PKG_VERSION_2_3 = 230000006l;

    /**
     * Values sent as the targetPage extra; checkRubinStatus picks MAIN or APPS, or 0 when the
     * state is unknown.
     */
    private static final int TARGET_PAGE_MAIN = 1;
    private static final int TARGET_PAGE_APPS = 2;
    public static final int TARGET_PAGE_SI = 4;

    public static final String AUTHORITY = "com.samsung.android.rubin.state";
    private static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    private static final String METHOD_GET_RUBIN_STATE = "getRubinState";
    private static final String BUNDLE_CURRENT_RUBIN_STATE = "currentRubinState";
    private static final String BUNDLE_IS_ENABLED_IN_SUPPORTED_APPS =
            "isEnabledInSupportedApps";
    public static final String RESULT_OK = "OK";
    private static final String ACCOUNT_NOT_SIGNED_IN = "ACCOUNT_NOT_SIGNED_IN";
    private static final String USER_NOT_CONSENT_TO_COLLECT_DATA = "USER_NOT_CONSENT_TO_COLLECT_DATA";
    private static final String USER_NOT_ENABLE_RUBIN_IN_DEVICE = "USER_NOT_ENABLE_RUBIN_IN_DEVICE";
    private static final String CRITICAL_UPDATE_NEEDED = "CRITICAL_UPDATE_NEEDED";
    /**
     * State codes returned by getRubinState; any other outcome is reported as 0.
     */
    static final int CASE_PAUSED = 5;
    static final int CASE_UNUSED = 6;
    private static final int CASE_ACTIVE = 4;


    /*
     * method to check if Runestone package is valid (i.e installed and enabled)
     */
    static boolean isRunestoneAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean ret = false;
        try {
            // Throws NameNotFoundException when the package is not installed, which leaves ret
            // false.
            packageManager.getPackageInfo(RUBIN_CLIENT_PACKAGE, 0);
            int state = packageManager.getApplicationEnabledSetting(RUBIN_CLIENT_PACKAGE);
            // DEFAULT counts as enabled because the manifest setting then applies; an explicitly
            // disabled state gives false.
            if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                ret = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "isRunestoneAvailable: "+ret);
        return ret;
    }

    /*
     * Check if version is supported
     */
    static boolean isSupportVersion(Context context, String packageName, long supportVersion) {
        boolean ret = false;

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);

            // A package that is installed but disabled is treated as unsupported regardless of its
            // version.
            if (info != null && info.applicationInfo.enabled) {
                // Example: a versionCode of 150000000 meets RUBIN_PKG_VERSION_1_5 but not
                // RUBIN_PKG_VERSION_2_3; an uninstalled package falls to the catch and returns
                // false.
                if (info.versionCode >= supportVersion) {
                    ret = true;
                }
            }

        } catch (PackageManager.NameNotFoundException e) {

        }

        return ret;
    }


    private static void launchRunestoneSettings(Context context, int targetPage) {
        Log.d(TAG, "launchRunestoneSettings: ");
        Intent runestoneIntent = new Intent();
        // Implicit intent with no component set, so the system resolves the activity from this
        // action; the page number travels in the targetPage extra.
        runestoneIntent.setAction("com.samsung.android.rubin.CS_SETTINGS");
        runestoneIntent.putExtra("targetPage", targetPage);
        context.startActivity(runestoneIntent);
    }


    /*
     * Get Rubin State from Runestone.
     */
    static int getRubinState(Context context) {
        // Asks the provider at AUTHORITY_URI to run getRubinState; the returned Bundle carries the
        // state string and the supported-apps flag.
        Bundle result = context.getContentResolver().call(AUTHORITY_URI,
                METHOD_GET_RUBIN_STATE, null, null);
        String userCase = result.getString(BUNDLE_CURRENT_RUBIN_STATE);
        // getBoolean returns false when the key is absent, which steers an OK state into the
        // paused branch.
        boolean isEnabledSupportedApps = result.getBoolean(BUNDLE_IS_ENABLED_IN_SUPPORTED_APPS);
        Log.d(TAG, "getRubinState userCase "+userCase +" ,isEnabledSupportedApps " + isEnabledSupportedApps);
        // if rubin is active on supported apps.
        int configuredRubinState;
        // The constants sit on the left of equals, so a null or missing state string matches
        // nothing and ends in 0. Example: "OK" with the flag false gives CASE_PAUSED, while "OK"
        // with it true gives CASE_ACTIVE.
        if (RESULT_OK.equals(userCase) && isEnabledSupportedApps) {
            // Active
            configuredRubinState = CASE_ACTIVE;
        } else if (USER_NOT_ENABLE_RUBIN_IN_DEVICE.equals(userCase) || CRITICAL_UPDATE_NEEDED.equals(userCase)
                    || (RESULT_OK.equals(userCase) && !isEnabledSupportedApps)) {
            // Paused
            configuredRubinState = CASE_PAUSED;
        } else if (ACCOUNT_NOT_SIGNED_IN.equals(userCase) || USER_NOT_CONSENT_TO_COLLECT_DATA.equals(userCase)) {
                // Account not signed in
                configuredRubinState = CASE_UNUSED;
            } else {
                // Unknown
                configuredRubinState = 0;
            }
        Log.d(TAG, "getRubinState: "+configuredRubinState);
        return configuredRubinState;
    }


    static void checkAvailability(Context context) {
        Log.d(TAG, "checkAvailabilityAndStatus: ");
        boolean isVersionAbove1_5 = isSupportVersion(context, RUBIN_CLIENT_PACKAGE, RUBIN_PKG_VERSION_1_5);
        boolean isVersionAbove2_3 = isSupportVersion(context, RUBIN_CLIENT_PACKAGE, RUBIN_PKG_VERSION_2_3);
        Log.d(TAG, "checkAvailabilityAndStatus: isVersionAbove1_5 " + isVersionAbove1_5);
        Log.d(TAG, "checkAvailabilityAndStatus: isVersionAbove2_3 " + isVersionAbove2_3);
        // Below the 1.5 threshold, including when the package is missing or disabled, nothing is
        // shown and no toast appears.
        if (isVersionAbove1_5) {
            Log.d(TAG, "version is supported, so proceeding with showing Rubin UI ");
            checkRubinStatus(context);
        } else {
            Log.d(TAG, "version is not supported, return");
        }
    }


    /*
     * Map the Rubin state to a target page and open the Runestone settings
     */
    private static void checkRubinStatus(Context context) {
        Log.d(TAG, "checkRubinStatus: ");
        final int rubinState = RunestoneUtils.getRubinState(context);
        final int targetPage;
        // Example: the active state 4 opens TARGET_PAGE_APPS (2), paused 5 or unused 6 open
        // TARGET_PAGE_MAIN (1), and the unknown 0 passes page 0.
        if (rubinState == CASE_ACTIVE) {
            targetPage = TARGET_PAGE_APPS;
        } else if (rubinState == CASE_PAUSED || rubinState == CASE_UNUSED) {
            targetPage = TARGET_PAGE_MAIN;
        } else {
            targetPage = 0;
        }
        Log.d(TAG, "checkRubinStatus: "+targetPage);

        // The network check comes after the state query, so the provider is called even when the
        // toast ends the flow.
        if(!SharedCommonUtils.isDataNetworkAvailable(context)) {
            Toast.makeText(context, R.string.data_not_available, Toast.LENGTH_LONG).show();

        } else {
            launchRuneStoneSettingPage(targetPage, context);
        }
    }
    /*
    * check if Runestone App is available. If available then a new Intent is launched to Runestone
    * with the appropriate targetPage value
    **/
    private static void launchRuneStoneSettingPage(int targetPage, Context context) {
        Log.d(TAG, "launchRuneStoneSettingPage: ");
        // Repeats the install and enabled check right before launching, so nothing starts if the
        // package is missing or disabled at this point.
        if (RunestoneUtils.isRunestoneAvailable(context)) {
            RunestoneUtils.launchRunestoneSettings(context, targetPage);
        }
    }

}
