/*
 * Maps real package names to the virtual categories "messages", "email", "calendar", "alarm" and
 * "call", maps those categories back to a default package, and checks packages against predefined
 * lists. getVirtualPackageName tries the alert categories (calendar, alarm, call) before the
 * normal ones (messages, email), and the first match wins. Each category list is a copy of the
 * PredefineAppList entries plus one package resolved at run time from device feature configuration
 * or PackageManager lookups, with a fixed package used when resolution fails. All matching goes
 * through NotificationSharedUtil.isMatchedPackage, and the lists are rebuilt on every call, with
 * no state kept between calls.
 */
package com.samsung.android.hostmanager.notification.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.CscFeatureFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.FloatingFeatureFactory;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.define.PackageName;
import com.samsung.android.hostmanager.notification.define.PredefineAppList;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationSharedUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PredefineAppUtil {
    private static final String TAG = "PredefineAppUtil";

    public static boolean isVirtualPackageName(String packageName) {
        NSLog.i(TAG, "isVirtualPackageName method is called.");


        // Copying into a new list keeps addAll from changing the shared PredefineAppList constant.
        List<String> virtualAppPackageList = new ArrayList<>(PredefineAppList.VIRTUAL_NORMAL_PACKAGES);
        virtualAppPackageList.addAll(PredefineAppList.VIRTUAL_ALERT_PACKAGES);

        for(String virtualAppPackage : virtualAppPackageList) {
            if(NotificationSharedUtil.isMatchedPackage(virtualAppPackage, packageName)) {
                return true;
            }
        }

        return false;
    }

    public static String getDefaultPackageNameByVirtualApp(Context context, String virtualPackageName) {
        String defaultPackageName = null;

        // A switch on a String throws NullPointerException for a null name, and any name not
        // listed returns null.
        switch (virtualPackageName) {
            case "messages":
                defaultPackageName = getMessagePackageName(context);
                break;
            case "email":
                defaultPackageName = getEmailPackageName(context);
                break;
            case "alarm":
                // Alarm resolves through device configuration only and needs no Context.
                defaultPackageName = getClockPackageName();
                break;
            case "calendar":
                defaultPackageName = getCalendarPackageName(context);
                break;
            case "call":
                // "call" resolves through PackageUtil.getDefaultCallPackage, while the reverse
                // mapping in getAlertVirtualPackageName matches against
                // PackageName.Samsung.Application.CALL.
                defaultPackageName = PackageUtil.getDefaultCallPackage(context);
                break;

        }

        return defaultPackageName;
    }

    private static String getNormalVirtualPackageName(Context context, String packageName) {
        NSLog.i(TAG, "getNormalVirtualPackageName method is called.");

        // Messages is checked before email, so a package found in both lists maps to "messages".
        ArrayList<String> messagePackages = getMessagePackages(context);
        for(String msgPackageName : messagePackages) {
            if(NotificationSharedUtil.isMatchedPackage(msgPackageName, packageName)) {
                return "messages";
            }
        }

        ArrayList<String> emailPackages = getEmailPackages(context);
        for(String emailPackageName : emailPackages) {
            if(NotificationSharedUtil.isMatchedPackage(emailPackageName, packageName)) {
                return "email";
            }
        }

        return null;
    }


    private static String getAlertVirtualPackageName(Context context, String packageName) {
        NSLog.i(TAG, "getAlertVirtualPackageName method is called.");

        // Calendar is checked first, then alarm, then the single call package.
        ArrayList<String> calendarPackages = getCalendarPackages(context);
        for(String calendarPackageName : calendarPackages) {
            if(NotificationSharedUtil.isMatchedPackage(calendarPackageName, packageName)) {
                return "calendar";
            }
        }

        ArrayList<String> alarmPackages = getAlarmPackages();
        for(String alarmPackageName : alarmPackages) {
            if(NotificationSharedUtil.isMatchedPackage(alarmPackageName, packageName)) {
                return "alarm";
            }
        }

        if(NotificationSharedUtil.isMatchedPackage(PackageName.Samsung.Application.CALL, packageName)) {
            return "call";
        }

        return null;
    }

    public static String getVirtualPackageName(Context context, String packageName) {
        // Devices that are not Samsung get no virtual mapping.
        if(!Utils.isSamsungDevice()) {
            return null;
        }

        // Alert categories win over normal ones, and TextUtils.isEmpty treats null and "" alike
        // before falling through to the normal lookup.
        String virtualPackagename = getAlertVirtualPackageName(context, packageName);

        if(TextUtils.isEmpty(virtualPackagename) ) {
            virtualPackagename = getNormalVirtualPackageName(context, packageName);
        }

        return virtualPackagename;
    }

    public static String getLocaleApplicationLabel(Context context, String packageName) {
        Integer labelId;
        // LABEL_MAP is keyed by package name, so an unmapped package returns null instead of
        // failing in getString.
        labelId = NSConstants.LABEL_MAP.get(packageName);
        return labelId != null ? context.getResources().getString(labelId) : null;
    }

    private static ArrayList<String> getAlarmPackages() {
        ArrayList<String> alarmPackages = new ArrayList<>(PredefineAppList.ALARM_PACKAGES);
        // The appended package may already be in the static list, and the duplicate has no effect
        // because matching stops at the first hit.
        alarmPackages.add(getClockPackageName());

        return alarmPackages;
    }

    private static ArrayList<String> getCalendarPackages(Context context) {
        ArrayList<String> calendarPackages = new ArrayList<>(PredefineAppList.CALENDAR_PACKAGES);
        calendarPackages.add(getCalendarPackageName(context));

        return calendarPackages;
    }

    private static ArrayList<String> getMessagePackages(Context context) {
        ArrayList<String> messagePackages = new ArrayList<>(PredefineAppList.MESSAGE_PACKAGES);
        messagePackages.add(getMessagePackageName(context));

        return messagePackages;
    }

    private static ArrayList<String> getEmailPackages(Context context) {
        ArrayList<String> emailPackages = new ArrayList<>(PredefineAppList.EMAIL_PACKAGES);
        emailPackages.add(getEmailPackageName(context));

        return emailPackages;
    }

    private static String getMessagePackageName(Context context) {
        final String GOOGLE_MESSAGE_PACKAGE = PackageName.Google.MESSAGE_OLD;
        // The old Google messages package is the result on devices that are not Samsung and on
        // every failure path.
        String messagePackageName = GOOGLE_MESSAGE_PACKAGE;

        if (Utils.isSamsungDevice()) {
            try {
                // If the configured package equals the Google default, it is returned at once,
                // with no check that it is installed.
                messagePackageName = FloatingFeatureFactory.get().getString("SEC_FLOATING_FEATURE_MESSAGE_CONFIG_PACKAGE_NAME", GOOGLE_MESSAGE_PACKAGE);
                if (GOOGLE_MESSAGE_PACKAGE.equals(messagePackageName)) {
                    return messagePackageName;
                }
                else {
                    Log.d(TAG, "getMessagePackageName N OS over");
                    PackageManager packageManager = context.getPackageManager();
                    try {
                        // Any other configured package must be installed; NameNotFoundException
                        // sends the result back to the Google default, so an uninstalled
                        // configured package "x" yields MESSAGE_OLD.
                        packageManager.getPackageInfo(messagePackageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        messagePackageName = GOOGLE_MESSAGE_PACKAGE;
                    }
                }

            } catch (Exception e) {
                // Any other exception, such as a failure in the feature factory, also falls back
                // to the Google default.
                e.printStackTrace();
                messagePackageName = GOOGLE_MESSAGE_PACKAGE;
            }
        }
        return messagePackageName;
    }


    /**
     * Follows the same steps as getMessagePackageName: a configured package is kept only if it
     * equals the Google calendar default or is installed.
     */
    private static String getCalendarPackageName(Context context) {
        final String GOOGLE_CALENDAR_PACKAGE = PackageName.Google.CALENDAR_OLD;
        String calendarPackageName = GOOGLE_CALENDAR_PACKAGE;

        if (SharedCommonUtils.isSamsungDevice()) {
            try {
                calendarPackageName = FloatingFeatureFactory.get().getString("SEC_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME", GOOGLE_CALENDAR_PACKAGE);
                if (GOOGLE_CALENDAR_PACKAGE.equals(calendarPackageName)) {
                    return calendarPackageName;
                }
                else {
                    Log.d(TAG, "getCalendarPackageName N OS over");
                    PackageManager packageManager = context.getPackageManager();
                    try {
                        packageManager.getPackageInfo(calendarPackageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        calendarPackageName = GOOGLE_CALENDAR_PACKAGE;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                calendarPackageName = GOOGLE_CALENDAR_PACKAGE;
            }
        }
        return calendarPackageName;
    }

    private static String getClockPackageName() {
        String clockPackageName = PackageName.Samsung.Application.ALARM;

        if (SharedCommonUtils.isSamsungDevice()) {
            try {
                // The floating-feature value is read first, and a non-empty CSC replace package
                // then overrides it; an exception resets to the ALARM constant and discards any
                // value already read.
                clockPackageName = FloatingFeatureFactory.get().getString("SEC_FLOATING_FEATURE_CLOCK_CONFIG_PACKAGE_NAME", clockPackageName);

                String replacePackage = CscFeatureFactory.get().getString("CscFeature_Clock_ConfigReplacePackage", "");
                if(!TextUtils.isEmpty(replacePackage)) {
                    clockPackageName = replacePackage;
                }
            } catch (Exception e) {
                e.printStackTrace();
                clockPackageName = PackageName.Samsung.Application.ALARM;
            }
        }

        return clockPackageName;
    }

    public static String getEmailPackageName(Context context) {
        String emailPackageName;

        try {
            PackageManager packageManager = context.getPackageManager();

            // The SDK level decides which email package is used, with 23 and above using
            // EMAIL_L_OS_MR_OR_OVER.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                packageManager.getApplicationInfo(PackageName.Samsung.Application.EMAIL_L_OS_MR_OR_OVER, PackageManager.GET_META_DATA);
                emailPackageName = PackageName.Samsung.Application.EMAIL_L_OS_MR_OR_OVER;
            } else {
                packageManager.getApplicationInfo(PackageName.Samsung.Application.EMAIL_OLD_UI, PackageManager.GET_META_DATA);
                emailPackageName = PackageName.Samsung.Application.EMAIL_OLD_UI;
            }
        } catch (PackageManager.NameNotFoundException exp) {
            // Whether or not the package is found, the package chosen by SDK level is returned, so
            // the lookup only decides whether this error is logged.
            NSLog.e(TAG, "getEmailPackageName", "error: " + exp.getMessage());

            if (android.os.Build.VERSION.SDK_INT >= 23) {
                emailPackageName = PackageName.Samsung.Application.EMAIL_L_OS_MR_OR_OVER;
            } else {
                emailPackageName = PackageName.Samsung.Application.EMAIL_OLD_UI;
            }
        }
        return emailPackageName;
    }


    public static boolean isEmailApp(Context context, String packageName) {
        NSLog.i(TAG, "isEmailApp method is called.");

        // Uses the same list as the "email" virtual mapping, but unlike getVirtualPackageName it
        // does not depend on isSamsungDevice.
        ArrayList<String> emailPackages = getEmailPackages(context);
        for(String emailPackageName : emailPackages) {
            if(NotificationSharedUtil.isMatchedPackage(emailPackageName, packageName)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSupportAlertSettingsApp(String packageName)  {
        NSLog.i(TAG, "isSupportAlertSettingsApp method is called.");

        // Only the package name of each ImportantMessageApp entry is compared.
        for(PredefineAppList.ImportantMessageApp importantMessageApp : PredefineAppList.IMPORTANT_MESSAGE_APP_LIST) {
            if(NotificationSharedUtil.isMatchedPackage(importantMessageApp.getPackageName(), packageName)) {
                NSLog.i(TAG, "isSupportAlertSettingsApp: ", packageName + " found, returning true");
                return true;
            }
        }
        NSLog.i(TAG, "isSupportAlertSettingsApp: ", packageName + " not found, returning false");
        return false;
    }

    public static boolean isInvisibleApp(String packageName) {
        NSLog.i(TAG, "isInvisibleApp method is called.");

        // Returns true on the first entry in INVISIBLE_APP_LIST that matches.
        for(String appPackageName : PredefineAppList.INVISIBLE_APP_LIST) {
            if(NotificationSharedUtil.isMatchedPackage(appPackageName, packageName)) {
                return true;
            }
        }

        return false;
    }
}
