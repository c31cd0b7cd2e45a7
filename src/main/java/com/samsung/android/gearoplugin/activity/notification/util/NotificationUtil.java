/*
 * Static helpers for the plugin's notification settings screens. They compare the configured
 * messaging package with the phone's default SMS app, read feature flags from the host status and
 * sales code, convert dp values, count AppData entries, resolve app labels and workspace names,
 * and build CommonDialog instances. The methods share no mutable state and need no call order;
 * each one reads the Context or list it is given. Several of them feed one another, such as
 * getDefaultMsgName through getAppLabel, and getAutoOpenAppsOnPhoneTitle through
 * isSmartTossNeeded.
 */
package com.samsung.android.gearoplugin.activity.notification.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.app.watchmanager.plugin.libfactory.knox.PersonaManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.settings.LockPatternFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.util.contsants.NotificationConstants;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NSLog;
import com.samsung.android.gearoplugin.activity.notification.util.structure.App;
import com.samsung.android.gearoplugin.activity.notification.util.structure.AppData;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.util.PredefineAppUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The Class NotificationUtil.
 */
public class NotificationUtil {

    /**
     * Log tag passed to every NSLog call here. It is the class's only field.
     */
    private static final String TAG = "NotificationUtil";

    /**
     * Returns true only when the package from GlobalConst differs from the default SMS package.
     * The two listed sales codes return false before any package comparison. If the default SMS
     * package is null, equals returns false and the result is true.
     */
    public static boolean doNeedMsgDialog(Context context) {
        NSLog.d(TAG, "doNeedMsgDialog", "check both default message and android os version");

        String sales_code = Utilities.getSalesCode();
        if (sales_code.equalsIgnoreCase("ATT") || sales_code.equalsIgnoreCase("VZW")) {
            NSLog.d(TAG, "doNeedMsgDialog", "csc fail");
            return false;
        }

        NSLog.d(TAG, "doNeedMsgDialog", "globalConst: " + GlobalConst.getMessagePackageName(context) + ",  telephony: " + Telephony.Sms.getDefaultSmsPackage(context));
        return !(GlobalConst.getMessagePackageName(context).equals(Telephony.Sms.getDefaultSmsPackage(context)));
    }

    /**
     * True only when a host status exists, its device features map "smartrelay" to a true value,
     * and the current device's connected type is not 2.
     */
    public static boolean isSupportAutoOpenAppsOnPhone(Context context, HostManagerInterface hostManagerInterface) {
        if (hostManagerInterface == null || hostManagerInterface.getHostStatus() == null) {
            return false;
        }
        HashMap<String, String> deviceFeature = hostManagerInterface.getHostStatus().getDeviceFeature();
        boolean isSmartRelayFeatureEnabled = false;
        if (deviceFeature != null) {
            // Boolean.valueOf(String) accepts "true" in any case. A missing key yields null, which
            // gives false.
            isSmartRelayFeatureEnabled = Boolean.valueOf(deviceFeature.get("smartrelay"));
        }

        if (isSmartRelayFeatureEnabled) {
            String id = HostManagerUtils.getCurrentDeviceID(context);
            int connected = HostManagerUtils.getConnectedType(id);
            // A connection type of 2 turns the feature off even when the host advertises it.
            if (connected == 2) {
                isSmartRelayFeatureEnabled = false;
            }
        }

        return isSmartRelayFeatureEnabled;
    }

    public static boolean isLockScreenDisabled(Context context) {
        // The && short-circuits: when isSamsungDevice() is false, the lock pattern library is
        // never queried and the result is false.
        boolean isLockScreenDisabled = SharedCommonUtils.isSamsungDevice() && LockPatternFactory.get().isLockScreenDisabled(context, UserHandleFactory.get().myId());
        if (isLockScreenDisabled) {
            NSLog.d(TAG, "isLockScreenDisabled", "LockScreen is disabled");
        }
        return isLockScreenDisabled;
    }

    /**
     * Margins are given in dp and scaled by display density, truncating toward zero. For example,
     * density 2.75 and left 10 gives 27. Views whose layout params are not MarginLayoutParams are
     * left unchanged.
     */
    public static void setMargins(Context context, View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            float density = context.getResources().getDisplayMetrics().density;
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            mlp.setMargins((int) (density * left), (int) (density * top), (int) (density * right), (int) (density * bottom));
        }
    }

    public static int convertDpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 is 27.5 + 0.5, giving 28 rather than the truncated 27.
        return (int) (dp * density + 0.5f);
    }

    /**
     * There are three outcomes. Above API N it logs a warning and returns 0. Below M it returns
     * the not-selected account count. From M through N it returns that count only if the account
     * main notification is on, and Integer.MAX_VALUE otherwise.
     */
    public static int getEmailNonSelectCount(Context context) {
        int nEmailAccount = 0;
        NSLog.d(TAG, "getEmailNonSelectCount", "check if any account noti is disabled, " + "build version: " + Build.VERSION.SDK_INT);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M || Utilities.isEmailAccountMainNotificationOn(context)) {
                nEmailAccount = Utilities.getNotSelectedEmailAcoountCount(context);
            } else {
                nEmailAccount = Integer.MAX_VALUE;
            }
        } else {
            // Not supported after API 24
            NSLog.w(TAG, "getEmailNonSelectCount", "version not supported");
        }

        NSLog.d(TAG, "getEmailNonSelectCount", "returning count: " + nEmailAccount);
        return nEmailAccount;
    }

    public static String getDefaultMsgName(Context context) {
        // Returns null when getAppLabel cannot find the package.
        return getAppLabel(context, Telephony.Sms.getDefaultSmsPackage(context));
    }

    public static void setFlagAndAppRating(Context context, boolean flag) {
        // Only a true flag adds one to the app-rating count; false does nothing.
        if (flag) {
            AppRatingSettings.addCount(context, 1, false);
        }
    }

    /**
     * Counts entries that carry an App and whose view is enabled according to ViewBlockReason.
     */
    public static int getTotalAppCount(Context context, ArrayList<AppData> list) {
        int count = 0;
        for (AppData appData : list) {
            if (appData.hasApp() && NotificationConstants.ViewBlockReason.isViewEnabled(appData.getViewEnabled(context))) {
                count++;
            }
        }
        return count;
    }

    public static int getMarkAppCount(Context context, ArrayList<AppData> list) {
        int count = 0;
        for (AppData appData : list) {
            // For entries that need an on/off status, the alert setting's on/off value decides.
            // Other entries use the mark stored in the app's data.
            if (appData.hasApp() && NotificationConstants.ViewBlockReason.isViewEnabled(appData.getViewEnabled(context)) && (appData.isNeedShowAppIsOnOffStatus() ? appData.getAlertSettings().isAppIsOnOff() : appData.getApp().getAppData().getMark())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts marked NotificationApp entries. An empty list gives 0.
     */
    public static int getMarkedAppCount(ArrayList<NotificationApp> appsList) {
        int count = 0;
        for (NotificationApp app : appsList) {
            if (app.getMark()) {
                count++;
            }
        }
        return count;
    }

    public static String getAppLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
            CharSequence apn = pm.getApplicationLabel(app);
            return apn.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getDate(long milliseconds) {

        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // callers. The output uses the default locale and time zone; for example, 0 gives
        // "1970-01-01 00:00:00" when the zone is UTC.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date resultdate = new Date(milliseconds);
        return formatter.format(resultdate);
    }

    /**
     * Convert notificationApp to detail appData
     */
    public static AppData convertToDetailAppData(NotificationApp app) {
        AppData detailAppData = new AppData(NotificationConstants.AppCategory.DETAIL, new App((app)));
        return detailAppData;
    }

    /**
     * Calculate daily average count per week
     * <p>
     * calculate daily average count only if week count is at least 7
     */
    public static int calculateDailyAverageCountPerWeek(int count) {
        int average = 0;
        if (count >= 7) {
            // The result is rounded to the nearest integer: 10 gives 1.43, so 1, and 11 gives
            // 1.57, so 2. Counts below 7, including negatives, keep the 0 default.
            average = Math.round((float) count / 7.0f);
        }
        return average;
    }

    /**
     * Check email package name
     */
    public static String checkEmailPackageName(Context context, String packageName) {
        // Maps in both directions. A package recognized as an email app becomes the alias "email",
        // and the alias "email" becomes the device's email package. Anything else gives an empty
        // string.
        String returnPkgName = "";
        if (PredefineAppUtil.isEmailApp(context, packageName)) {
            returnPkgName = "email";
        } else if (packageName.equalsIgnoreCase("email")) {
            returnPkgName = PredefineAppUtil.getEmailPackageName(context);
        }
        return returnPkgName;
    }

    /**
     * Returns the app data with the same package name, or null
     */
    public static AppData hasSameAppData(ArrayList<AppData> arrayList, String packageName) {
        // A null or empty list gives null; otherwise the first case-insensitive package match
        // wins.
        if (arrayList != null && arrayList.size() > 0) {
            for (AppData data : arrayList) {
                if (data.getPackageName().equalsIgnoreCase(packageName)) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * Returns the app data in the same package group as the given app, or null
     */
    public static AppData hasPackageGroupData(ArrayList<AppData> arrayList, NotificationApp app) {
        // Entries without an App are skipped and the first same-group match is returned. Unlike
        // hasSameAppData, a null list throws in the for-each loop.
        for (AppData data : arrayList) {
            if (data.hasApp()) {
                if (data.getApp().isSameGroup(app)) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * Names are resolved in order. The persona manager's name comes first; if that is empty, user
     * IDs 95 through 99 give "DUAL_APP", and Knox users give "Knox". For example, userId 0 with no
     * persona name that is not a Knox user gives an empty string.
     */
    public static String getWorkspaceName(Context context, int userId) {
        String workSpaceName = "";
        try {
            workSpaceName = PersonaManagerFactory.get().getPersonaName(context, userId);
        } catch (Exception e) {
            NSLog.e(TAG, "getWorkspaceName", e.getMessage());
        }

        if (TextUtils.isEmpty(workSpaceName)) {
            final int DUAL_APP_USER_ID_MIN = 95;
            final int DUAL_APP_USER_ID_MAX = 99;
            if (userId >= DUAL_APP_USER_ID_MIN && userId <= DUAL_APP_USER_ID_MAX) {
                workSpaceName = "DUAL_APP";
            } else if (PersonaManagerFactory.get().isKnoxUser(userId)) {
                workSpaceName = "Knox";
            }
        }

        // getPersonaName may return null with no fallback matching, so the result is normalized so
        // that callers never receive null.
        return workSpaceName == null ? "" : workSpaceName;
    }


    /**
     * Returns the configured dialog without showing it, so the caller must show it. The OK button
     * only dismisses the dialog.
     */
    public static CommonDialog makeShowWhileUsingPhoneDialog(Context context) {

        CommonDialog dialog = new CommonDialog(context, 1, 0, 1);
        dialog.createDialog();
        dialog.setTitle(context.getString(R.string.show_while_using_phone_dialog));
        dialog.setMessage(context.getString(R.string.show_while_using_phone_dialog_desc));
        dialog.setOkBtnListener(v -> {
            dialog.dismiss();
        });

        return dialog;
    }


    /** Tells that calls and messages on the watch need the phone's call and message continuity turned on. */
    public static void createAndShowDialogForCmcStatus(Context context) {
        // Uses the same constructor arguments and OK handling as makeShowWhileUsingPhoneDialog,
        // with CMC-specific title and message strings.
        CommonDialog dialog = new CommonDialog(context, 1, 0, 1);
        dialog.createDialog();
        dialog.setTitle(context.getString(R.string.cmc_service_name));
        dialog.setMessage(context.getString(R.string.cmc_mobile_connection_off_desc));
        dialog.setOkBtnListener(v -> dialog.dismiss());
    }

    private static Boolean isSmartTossNeeded() {
        String sales_code = Utilities.getSalesCode();
        // True for the four listed sales codes, compared case-insensitively.
        return sales_code.equalsIgnoreCase("DCM")
                || sales_code.equalsIgnoreCase("KDI")
                || sales_code.equalsIgnoreCase("XJP")
                || sales_code.equalsIgnoreCase("SBM");
    }

    public static String getAutoOpenAppsOnPhoneTitle(Context context) {
        // The title shown for this setting depends on the sales code check in isSmartTossNeeded.
        if (isSmartTossNeeded()) {
            return context.getString(R.string.setting_smart_toss);
        }
        return context.getString(R.string.setting_auto_open_apps_on_phone);
    }

    public static String emptyIfNull(String in) {
        // Lets callers concatenate or compare possibly null strings without null checks.
        return in == null ? "" : in;
    }

    /** True while call and message continuity (CMC) is turned on on this phone. */
    public static boolean isCmcModeEnabled(Context context) {
        return SharedCommonUtils.isEnabledPhoneCMCService(context);
    }

    /** How the current watch is connected (HostManagerUtils connected type, e.g. 1 for Bluetooth). */
    public static int getConnectionType(Context context) {
        // Looks up the current device ID on every call, so the result follows whichever watch is
        // current.
        return HostManagerUtils.getConnectedType(HostManagerUtils.getCurrentDeviceID(context));
    }

    /** CMC can be used when both this phone and the watch support it. */
    public static boolean isCMCSupported(Context context, String deviceId) {
        // The && short-circuits: the wearable feature is not checked when the phone itself lacks
        // CMC support.
        return SharedCommonUtils.isSupportPhoneCMCService(context)
                && Utilities.isSupportFeatureWearable(deviceId, "support.gear.cmc");
    }
}
