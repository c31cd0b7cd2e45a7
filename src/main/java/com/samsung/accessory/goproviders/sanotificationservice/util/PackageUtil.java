/*
 * Static helpers that answer package-level questions for the notification service: whether a
 * package name appears in a list, an app's label, icon bitmap or version, whether a package owns
 * the top task, and whether a posted notification should be skipped. checkIgnoreCase is the filter
 * for incoming StatusBarNotifications. It tests ongoing, media-style, ignore-list and tag rules in
 * a fixed order and returns true at the first rule that matches. getAppInfoKnox fills a
 * NotificationUnit's label and thumbnail by resolving the package's launcher activity for the
 * unit's user id. All methods are static and share no state.
 */
package com.samsung.accessory.goproviders.sanotificationservice.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.samsung.accessory.goproviders.sanotificationservice.define.constant.PackageList;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.voip.VoIPManager;
import com.samsung.android.app.watchmanager.plugin.libfactory.pm.PackageManagerFactory;
import com.samsung.android.hostmanager.notification.define.PackageName;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationSharedUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.List;

public class PackageUtil {
    private static final String TAG = "PackageUtil";

    /**
     * Returns true at the first entry that NotificationSharedUtil.isMatchedPackage accepts. A null
     * or empty packageName returns false before the array is read, and an empty array also yields
     * false. _packages must not be null, since it is iterated directly.
     */
    public static boolean isContainPackage(String packageName, String[] _packages) {
        if(TextUtils.isEmpty(packageName)) {
            return false;
        }
        for(String em : _packages) {
            if (NotificationSharedUtil.isMatchedPackage(packageName, em)) {
                NSLog.d(TAG, "isContainPackage", packageName+" is include package");
                return true;
            }
        }

        return false;
    }

    /**
     * Loads the app icon through PackageManager and converts it to a Bitmap. Any exception, such
     * as an unknown package name, is logged and the method falls through to return null, as it
     * also does when the drawable is null.
     */
    public static Bitmap getThumbnailFromPackageName(Context context, String packageName, int userId){
        Drawable drawable = null;
        try {
            drawable = context.getPackageManager().getApplicationIcon(packageName);
            // userId 0 skips badging, so a call with userId 0 returns the plain icon; any other
            // user id gets the badged drawable from ImageUtil on Lollipop or later.
            if (userId != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = ImageUtil.getDrawableWithBadge(context, userId, drawable);
            }
            if (drawable != null){
                return ImageUtil.convertDrawableToBitmap(drawable);
            }
        } catch (Exception e) {
            NSLog.e(TAG, "getThumbnailFromPackageName", e.getMessage());
        }

        NSLog.e(TAG, "getThumbnailFromPackageName", "drawable is null");
        return null;
    }

    /**
     * Returns "unknown" when the package cannot be resolved, because the exception leaves the
     * default value in place; the result is logged either way.
     */
    public static String getAppNameFromPackageName(Context context, String packageName){
        String appName = "unknown";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);

            appName = pm.getApplicationLabel(ai).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        NSLog.d(TAG, "getAppNameFromPackageName", "packageName: " + packageName + ", result: " + appName);

        return appName;
    }

    /**
     * Asks ActivityManager for only the topmost running task and compares its top activity's
     * package with packageName, ignoring case. Returns false when no task is reported.
     */
    static boolean isPackageInForeground(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rati = am.getRunningTasks(1);
        String currentPackageName = null;
        if(rati != null && rati.size() > 0) {
            currentPackageName = rati.get(0).topActivity.getPackageName();
        }
        if(currentPackageName != null) {
            try {
                // A null packageName throws NullPointerException here, which is caught, so the
                // method returns false.
                return packageName.equalsIgnoreCase(currentPackageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Builds a MAIN/LAUNCHER intent limited to the unit's package and resolves it for the unit's
     * user id through PackageManagerFactory, so the lookup runs against that user rather than the
     * caller's. Only the first match is used: it supplies the label, then an icon badged for the
     * user, stored as a 144x144 byte thumbnail. When nothing resolves, the unit is left unchanged.
     */
    public static void getAppInfoKnox(Context context,  NotificationUnit unit) {
        Intent appLabel = new Intent(Intent.ACTION_MAIN, null);
        appLabel.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
        appLabel.setPackage(unit.getPackageName());

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> lisAppLabel = PackageManagerFactory.get().queryIntentActivitiesAsUser(pm, appLabel , 0, unit.getUserId());
        if(lisAppLabel != null && lisAppLabel.size() > 0){
            String appName =lisAppLabel.get(0).activityInfo.applicationInfo.loadLabel(pm).toString();
            unit.setAppLabel(appName);

            Drawable icon = lisAppLabel.get(0).loadIcon(pm);
            icon = ImageUtil.getDrawableWithBadge(context, unit.getUserId(), icon);
            // If badging yields null, only the label has been set and no thumbnail is stored.
            if(icon == null) {
                NSLog.d(TAG, "icon drawable is null -" + SharedCommonUtils.getPrivacyName(appName));
            } else {
                byte[] thumbnail = ImageUtil.convertResizeBitmapToByte(ImageUtil.convertDrawableToBitmap(icon), 144, 144);
                unit.setThumbnail(thumbnail);

                NSLog.e(TAG, "KNOX app info LABEL : " + SharedCommonUtils.getPrivacyName(appName) + " icon:" + icon.toString());
            }
        }
    }

    /**
     * Order matters. An ongoing notification is decided by the VoIP check alone and is never
     * tested against the media-style, ignore-list or tag rules. An ongoing VoIP incoming-call
     * notification therefore returns false. Example: an ongoing, non-VoIP notification from a
     * package in IGNORE_PACKAGES returns true at the first branch.
     */
    public static boolean checkIgnoreCase( StatusBarNotification sbn) {
        NSLog.i(TAG, "checkIgnoreCase method is called");
        if (CommonUtil.isOnGoingNotification(sbn)) {
            if (!VoIPManager.isVoIPInCommingCallNotification(sbn)) {
                NSLog.w(TAG, "checkIgnoreCase",  "On-Going,[" + sbn.getPackageName() + "]");
                return true;
            }
        } else if(isMediaStyle(sbn.getNotification())){
            NSLog.w(TAG, "checkIgnoreCase",
                    "This Notification is MediaStyle, let's skip it [ " + sbn.getPackageName() + "]");
            return true;
        } else if(PackageUtil.isContainPackage(sbn.getPackageName(), PackageList.IGNORE_PACKAGES)
                && !"low_battery".equals(sbn.getTag())){
            // A notification tagged "low_battery" from a listed package is not ignored by this
            // rule and goes on to the remaining checks.
            NSLog.w(TAG, "checkIgnoreCase", "This is an ignored package : " + sbn.getPackageName());
            return true;

        } else if (NotificationSharedUtil.isMatchedPackage(
                PackageName.Samsung.Application.REMINDER, sbn.getPackageName()) &&
                sbn.getTag() != null && sbn.getTag().contains("gm_ignore")) {
            // Reminder notifications are skipped when "gm_ignore" appears anywhere in the tag, for
            // example in a tag "x_gm_ignore_1", not only when the tag is exactly that string.
            NSLog.w(TAG, "checkIgnoreCase", "NO_NEED_TO_FWD_GEAR noti should be ignored");
            return true;

        } else if (sbn.getTag() != null && "android_auto".equals(sbn.getTag())
                && NotificationSharedUtil.isMatchedPackage(PackageName.ThirdParty.TELEGRAM, sbn.getPackageName())) {
            // Only Telegram notifications whose tag equals "android_auto" exactly are skipped
            // here.
            NSLog.w(TAG, "checkIgnoreCase", "This Notification is android_auto, let's skip it [ " + sbn.getPackageName() + "]");
            return true;
        }
        return false;
    }

    /**
     * Reads the "android.template" extra, a class name, and compares the segment after the first
     * '$' with "MediaStyle". Example: "android.app.Notification$MediaStyle" splits into two parts
     * and returns true. A name with no '$' gives a one-element array; index 1 then throws
     * ArrayIndexOutOfBoundsException, which is caught, and the method returns false. Other nested
     * styles fail the exact comparison.
     */
    private static boolean isMediaStyle(Notification notification) {
        Bundle extra = NotificationCompat.getExtras(notification);
        if (extra != null) {
            String extraTemplate = extra.getString("android.template");
            if (extraTemplate != null) {
                NSLog.v(TAG, "isMediaStyle", "extra_template: " + extraTemplate);
                try {
                    String templateClass = extraTemplate.split("\\$")[1];
                    if (templateClass != null && templateClass.equals("MediaStyle")) {
                        return true;
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive match against "gear_needed"; a null tag yields false.
     */
    public static boolean checkNeedToForward(String tag) {
        boolean result = "gear_needed".equals(tag);
        NSLog.d(TAG, "checkNeedToForward", "tag: " + tag +", result: " + result);
        return result;
    }

    /**
     * Reports this app's own version as versionName followed by versionCode in square brackets.
     * Returns "unknown" when the lookup throws.
     */
    public static String getVersion(Context context) {
        String version = "unknown";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName + "[" + pi.versionCode + "]";
        } catch (Exception e) {
            NSLog.e(TAG, "getVersion", e.getMessage());
        }
        return version;
    }

    /**
     * Returns true unless the package is in MUTE_PENDING_EXCEPTION_PACKAGES. Because
     * isContainPackage returns false for null or empty names, such names return true here.
     */
    public static boolean isEnableMutePendingPackage(String packageName){
        return !isContainPackage(packageName, PackageList.MUTE_PENDING_EXCEPTION_PACKAGES);
    }
}
