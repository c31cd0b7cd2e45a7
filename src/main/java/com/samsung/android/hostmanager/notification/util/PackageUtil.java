/*
 * Helpers that query the package manager to decide which apps can forward notifications to a
 * watch, and to build their labeled lists. Lookups for user 0 use the plain PackageManager calls,
 * while other user ids go through PackageManagerFactory's as-user queries for launcher or info
 * intents. The app list comes from one shared ResolveInfo-to-NotificationApp conversion, which
 * drops entries without a package name or label. Other helpers match package names against
 * predefined exclude, normal, call and contacts lists through
 * NotificationSharedUtil.isMatchedPackage. The default call and message apps are resolved from
 * system services, with fallbacks. No state is kept between calls.
 */
package com.samsung.android.hostmanager.notification.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.pm.PackageManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.define.ExcludeAppList;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.define.PackageName;
import com.samsung.android.hostmanager.notification.define.PredefineAppList;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationSharedUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PackageUtil {
    private static final String TAG = "PackageUtil";

    /**
     * Passes flag 0, so each PackageInfo carries only default fields and no permissions,
     * activities or metadata.
     */
    public static List<PackageInfo> getInstalledPackages(Context context) {
        PackageManager pm = context.getPackageManager();
        int flags = 0;
        return pm.getInstalledPackages(flags);
    }

    /**
     * Builds a fresh ACTION_MAIN intent with no data URI, so category plus optional package alone
     * decide what resolves.
     */
    private static Intent getIntentWithCategory(String category) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(category);
        return mainIntent;
    }

    /**
     * User 0 asks getLaunchIntentForPackage directly, while other users need a launcher-category
     * query made as that user, because the plain call only sees the calling user's packages.
     */
    public static boolean hasLauncherIntent(Context context, int userId, String packageName) {
        if (userId == 0) {
            try {
                PackageManager pm = context.getPackageManager();
                String defaultPackage = packageName;
                // A null launch intent is turned into NameNotFoundException so both the
                // missing-package and no-launcher cases fall into the same catch and end at the
                // final false.
                if (pm.getLaunchIntentForPackage(defaultPackage) == null) {
                    throw new PackageManager.NameNotFoundException();
                }
                return true;
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        } else {
            Intent intent = getIntentWithCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(packageName);
            PackageManager pm = context.getPackageManager();
            int flag = 0;
            List<ResolveInfo> mResolveInfo = PackageManagerFactory.get().queryIntentActivitiesAsUser(pm, intent, flag, userId);
            // A null result and an empty result both count as no launcher activity.
            if (mResolveInfo != null && !mResolveInfo.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the positive int stored under the app_notification_maxbyte meta-data key, or -1
     * otherwise; for example 2048 gives 2048, while 0, a negative value, a missing key or an
     * unknown package all give -1.
     */
    public static int hasNotificationMaxByteInManifest(Context context, String packageName) {
        ApplicationInfo appInfo = null;
        try {
            int flag = PackageManager.GET_META_DATA;
            appInfo = context.getPackageManager().getApplicationInfo(packageName, flag);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (appInfo != null) {
            Bundle metaData = appInfo.metaData;
            // Bundle.getInt yields 0 for a missing key, so the > 0 test also covers apps that
            // declare nothing.
            if (metaData != null && metaData.getInt("app_notification_maxbyte") > 0) {
                return metaData.getInt("app_notification_maxbyte");
            }
        }
        return -1;
    }

    /**
     * Converts the raw result's "nothing" marker to null, so callers see null both for an empty
     * meta-data value and for the cases where the raw lookup itself returns null.
     */
    public static String getPermissionFromMetaData(Context context, String packageName) {
        String permission = getPermissionFromMetaDataRaw(context, packageName);
        if ("nothing".equals(Utils.emptyIfNull(permission))) {
            return null;
        }
        return permission;
    }

    /**
     * Runs only when Utils.isSamsungDevice() holds; otherwise, and for an unknown package or
     * missing meta-data bundle, it returns null. An empty value yields the "nothing" marker, and
     * any other value is returned as is.
     */
    private static String getPermissionFromMetaDataRaw(Context context, String packageName) {
        if (Utils.isSamsungDevice()) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    String value = appInfo.metaData.getString(
                            "com.samsung.accessory.wmanager.forward_notificaiton_to_watch_by_self");

                    if (TextUtils.isEmpty(value)) {
                        return "nothing";
                    } else if ("always".equals(value)) {
                        NSLog.d(TAG, "getPermissionFromMetaData", "add normal app: " + value);
                        return "always";
                    }
                    NSLog.d(TAG, "getPermissionFromMetaData", "value: " + value);
                    return value;
                }
            } catch (PackageManager.NameNotFoundException e) {
                NSLog.e(TAG, "getPermissionFromMetaData", e.getMessage());
            }
        }
        return null;
    }

    /**
     * Scans PredefineAppList.getNormalAppList() for a match, and only when Utils.isSamsungDevice()
     * holds, so on other devices every package is reported as not normal.
     */
    private static boolean isNormalApp(String packageName) {
        NSLog.i(TAG, "isNormalApp method is called.");
        if (Utils.isSamsungDevice()) {
            List<String> allowedPackages = PredefineAppList.getNormalAppList();
            for (String appPackageName : allowedPackages) {
                if (NotificationSharedUtil.isMatchedPackage(packageName, appPackageName)) {
                    NSLog.v(TAG, "isNormalApp", packageName + " is normal app");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns 4 for a package found in the normal-app list and 1 for every other package.
     */
    public static int getVirtualAppType(String packageName) {
        int virtualAppType;
        if (isNormalApp(packageName)) {
            virtualAppType = 4;
        } else {
            virtualAppType = 1;
        }
        return virtualAppType;
    }

    /**
     * True only when the device check passes, the user is 0, and PredefineAppUtil maps the package
     * to a virtual package name; every secondary user gets false.
     */
    public static boolean isVirtualApp(Context context, int userId, String packageName) {
        if (Utils.isSamsungDevice() && userId == 0 && (PredefineAppUtil.getVirtualPackageName(context, packageName) != null)) {
            return true;
        }
        return false;
    }

    /**
     * Each resolved entry gets its own try block, so an exception on one entry is logged and
     * skipped without losing the entries already added.
     */
    private static ArrayList<NotificationApp> makeAppListFromResolveInfoList(Context context, List<ResolveInfo> resolvedList, int userId) {
        ArrayList<NotificationApp> list = new ArrayList<>();
        for (ResolveInfo element : resolvedList) {
            try {
                ComponentInfo componentInfo = getComponentInfo(element);
                if (componentInfo != null) {
                    ApplicationInfo applicationInfo = componentInfo.applicationInfo;
                    String packageName = applicationInfo.packageName;
                    String label = null;
                    // For user 0 the label comes straight from the ApplicationInfo. For other
                    // users the localized label of the mapped virtual package is preferred, and
                    // the app's own label is used when that lookup yields nothing.
                    if (userId == 0) {
                        label = getPackageLabel(context, applicationInfo);
                    } else {
                        String virtualPackageName = PredefineAppUtil.getVirtualPackageName(context, packageName);
                        String name = PredefineAppUtil.getLocaleApplicationLabel(context, virtualPackageName);

                        if (!TextUtils.isEmpty(name)) {
                            label = name;
                        } else {
                            label = getPackageLabel(context, applicationInfo);
                        }
                    }
                    // Entries with an empty package name or label are logged, with the label
                    // passed through getPrivacyName, and left out of the list.
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(label)) {
                        list.add(new NotificationApp(userId, packageName, label));
                    } else {
                        NSLog.e(TAG, "makeAppListFromResolveInfoList", "packageName: " + Utils.emptyIfNull(packageName) + ", label: " + Utils.emptyIfNull(SharedCommonUtils.getPrivacyName(label)));
                    }
                }
            } catch (Exception e) {
                NSLog.e(TAG, "makeAppListFromResolveInfoList", e.getMessage());
            }
        }

        return list;
    }

    /**
     * Activity queries fill activityInfo and service queries fill serviceInfo, so the non-null one
     * is used. When both are null, null is returned and the caller skips the entry.
     */
    private static ComponentInfo getComponentInfo(ResolveInfo element) {
        Object activityInfo = element.activityInfo;

        if (activityInfo != null) {
            return element.activityInfo;
        }
        return element.serviceInfo;
    }

    private static ArrayList<NotificationApp> getLauncherAppsFromPackageManager(Context context) {

        Intent mIntent = getIntentWithCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = context.getPackageManager();
        int flags = 0;
        List<ResolveInfo> list = pm.queryIntentActivities(mIntent, flags);
        // Always tags the result with user 0 because queryIntentActivities covers only the calling
        // user.
        return new ArrayList<NotificationApp>(makeAppListFromResolveInfoList(context, list, 0));
    }

    /**
     * Lists launcher activities as the given user without a package filter, so labels follow the
     * secondary-user branch of the shared conversion whenever userId is not 0.
     */
    public static ArrayList<NotificationApp> getAppListFromPackageManagerAsUser(Context context, int userId) {
        List<ResolveInfo> result = getListOfApplicableAppsAsUser(context, userId, Intent.CATEGORY_LAUNCHER, null);
        return new ArrayList<NotificationApp>(makeAppListFromResolveInfoList(context, result, userId));
    }

    /**
     * Picks up apps that expose an info-category activity rather than a launcher one, for user 0
     * only.
     */
    private static ArrayList<NotificationApp> getInfoAppsFromPackageManager(Context context) {

        Intent mIntent = getIntentWithCategory(Intent.CATEGORY_INFO);
        PackageManager pm = context.getPackageManager();
        int flag = 0;
        List<ResolveInfo> list = pm.queryIntentActivities(mIntent, flag);
        return new ArrayList<NotificationApp>(makeAppListFromResolveInfoList(context, list, 0));
    }

    /**
     * Same info-category query as above but for services, so apps with only an info service still
     * get listed.
     */
    private static ArrayList<NotificationApp> getInfoServicesFromPackageManager(Context context) {

        Intent mIntent = getIntentWithCategory(Intent.CATEGORY_INFO);
        PackageManager pm = context.getPackageManager();
        int flag = 0;
        List<ResolveInfo> list = pm.queryIntentServices(mIntent, flag);
        return new ArrayList<NotificationApp>(makeAppListFromResolveInfoList(context, list, 0));
    }

    /**
     * Returns an entry for user 0 only when cell broadcast sync is supported and the broadcast
     * package is installed; an unknown label becomes an empty string.
     */
    private static NotificationApp getCmasApp(Context context) {
        if (NotificationSharedUtil.isSupportCmasNotiSync()) {
            String packageName = NotificationSharedUtil.getCellBroadCastPackage(context);
            if (isInstalledApp(context, 0, packageName)) {
                return new NotificationApp(0, packageName, Utils.emptyIfNull(PackageUtil.getPackageLabel(context, 0, packageName)));
            }
        }
        return null;
    }

    /**
     * A null broadcast package is turned into an empty string before matching.
     */
    public static boolean isCmasApp(Context context, String packageName) {
        NSLog.i(TAG, "isCmasApp method is called.");
        if (NotificationSharedUtil.isSupportCmasNotiSync()) {
            String cmasPackage = Utils.emptyIfNull(NotificationSharedUtil.getCellBroadCastPackage(context));
            return NotificationSharedUtil.isMatchedPackage(packageName, cmasPackage);
        }
        return false;
    }

    /**
     * Order is fixed: the cell broadcast app if present, then launcher activities, info activities
     * and info services. No deduplication is done, so a package found by more than one query
     * appears more than once.
     */
    public static ArrayList<NotificationApp> getAppListFromPackageManager(Context context) {
        ArrayList<NotificationApp> mArrAppItems = new ArrayList<>();

        NotificationApp cmasApp = getCmasApp(context);
        if (cmasApp != null) {
            mArrAppItems.add(cmasApp);
        }

        mArrAppItems.addAll(getLauncherAppsFromPackageManager(context));
        mArrAppItems.addAll(getInfoAppsFromPackageManager(context));
        mArrAppItems.addAll(getInfoServicesFromPackageManager(context));

        return mArrAppItems;
    }

    /**
     * A null packageName leaves the intent unfiltered, so every matching activity for that user is
     * returned.
     */
    private static List<ResolveInfo> getListOfApplicableAppsAsUser(Context context, int userId, String category, String packageName) {
        Intent intent = getIntentWithCategory(category);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        PackageManager pm = context.getPackageManager();
        int flags = 0;
        return PackageManagerFactory.get().queryIntentActivitiesAsUser(pm, intent, flags, userId);
    }

    /**
     * Returns null when nothing resolves. User 0 reads ApplicationInfo directly. Other users
     * resolve in order through a launcher activity, then an info activity, then an info service,
     * taking the ApplicationInfo of the first match.
     */
    public static ApplicationInfo getApplicationInfo(Context context, String packageName, int userId) {
        ApplicationInfo mApplicationInfo = null;
        PackageManager pm = context.getPackageManager();

        if (userId == 0) {
            try {
                int flag = 0;
                mApplicationInfo = pm.getApplicationInfo(packageName, flag);
            } catch (PackageManager.NameNotFoundException e2) {
                // An unknown package for user 0 is logged and leaves the result null rather than
                // throwing to the caller.
                NSLog.e(TAG, "Unable to get package Info");
                e2.printStackTrace();
            }
        } else {

            List<ResolveInfo> mResolveInfo = getListOfApplicableAppsAsUser(context, userId, Intent.CATEGORY_LAUNCHER, packageName);

            // A null or empty launcher result falls back to the info category.
            if (mResolveInfo == null || mResolveInfo.isEmpty()) {
                mResolveInfo = getListOfApplicableAppsAsUser(context, userId, Intent.CATEGORY_INFO, packageName);
            }
            if (mResolveInfo != null && mResolveInfo.size() > 0) {
                // Only the first resolved entry is used, since every match is filtered to the same
                // package.
                ResolveInfo ri = mResolveInfo.get(0);
                mApplicationInfo = ri.activityInfo.applicationInfo;
            }

            // Service lookup runs only when both activity queries returned nothing, so an app found
            // through its launcher or info activity never reaches this branch.
            if (mResolveInfo == null || mResolveInfo.isEmpty()) {
                Intent mIntent = getIntentWithCategory(Intent.CATEGORY_INFO);
                mIntent.setPackage(packageName);
                List<ResolveInfo> mResolveInfos = PackageManagerFactory.get().queryIntentServicesAsUser(pm, mIntent, 0, userId);
                if (mResolveInfos != null && mResolveInfos.size() > 0) {
                    ResolveInfo ri = mResolveInfos.get(0);
                    mApplicationInfo = ri.serviceInfo.applicationInfo;
                }
            }
        }
        return mApplicationInfo;

    }

    /**
     * Needs both the phone CMC service and the watch's phase-2 CMC feature for the given device.
     * The non-short-circuit & together with the separate assignments means both checks always run
     * and are logged.
     */
    public static boolean isCmcSupported(Context context, String deviceId) {
        boolean supportCmc = false;
        boolean supportPhoneCMC = false;
        boolean supportWatchCMC = false;
        supportPhoneCMC = SharedCommonUtils.isSupportPhoneCMCService(context);
        supportWatchCMC = StatusUtils.isSupportFeatureWearable(deviceId, "support.gear.cmc.phase2");
        supportCmc = supportPhoneCMC & supportWatchCMC;
        NSLog.i(TAG, "isCmcSupported", "supportPhoneCMC: " + supportPhoneCMC + ", supportWatchCMC: " + supportWatchCMC);
        return supportCmc;
    }

    /**
     * The exclude list depends on CMC support: the CMC-enabled list when isCmcSupported is true,
     * and the connection-state list otherwise. The first match returns true.
     */
    public static boolean isSCSExcludeApp(Context context, String deviceId, String packageName) {
        NSLog.i(TAG, "isSCSExcludeApp method is called.");
        ArrayList<String> excludePackageList = new ArrayList<String>();

        if (isCmcSupported(context, deviceId)) {
            Collections.addAll(excludePackageList, ExcludeAppList.CMC_ENABLED_STATE);
        } else {
            Collections.addAll(excludePackageList, ExcludeAppList.SCS_CONNECTION_STATE);
        }

        for (String excludePackage : excludePackageList) {
            if (NotificationSharedUtil.isMatchedPackage(packageName, excludePackage)) {
                NSLog.d(TAG, "isSCSExcludeApp", packageName + " is exclude app.");
                return true;
            }
        }

        return false;
    }

    /**
     * Combines the default, contacts and Knox exclude lists with no device check, unlike
     * isExcludeApp, which adds the contacts list only under the device check.
     */
    public static boolean isKnoxExcludeApp(String packageName) {
        NSLog.i(TAG, "isKnoxExcludeApp method is called.");
        ArrayList<String> excludePackageList = new ArrayList<String>();

        Collections.addAll(excludePackageList, ExcludeAppList.DEFAULT);
        Collections.addAll(excludePackageList, ExcludeAppList.SAMSUNG_CONTACTS);
        Collections.addAll(excludePackageList, ExcludeAppList.KNOX);

        for (String excludePackage : excludePackageList) {
            if (NotificationSharedUtil.isMatchedPackage(packageName, excludePackage)) {
                return true;
            }
        }

        return false;
    }

    /**
     * User 0 checks the real package name behind a possible virtual name, and
     * NameNotFoundException lands in the catch as false. Other users scan every launcher activity
     * of that user, so an app with no launcher activity counts as not installed there.
     */
    private static boolean isInstalledApp(Context context, int userId, String packageName) {
        NSLog.i(TAG, "isInstalledApp method is called. for package - " + packageName);
        try {
            if (userId == 0) {
                context.getPackageManager().getApplicationInfo(NotificationSharedUtil.getRealPackageName(packageName), PackageManager.GET_META_DATA);
                return true;
            } else {
                List<ResolveInfo> launcherActivityList = getListOfApplicableApps(context, userId);
                if (launcherActivityList != null && launcherActivityList.size() > 0) {
                    for (ResolveInfo resolveInfo : launcherActivityList) {
                        if (resolveInfo != null && NotificationSharedUtil.isMatchedPackage(resolveInfo.activityInfo.applicationInfo.packageName, packageName)) {
                            return true;
                        }
                    }
                } else {
                    NSLog.e(TAG, "isInstalledApp", "getListOfApplicableApps is null");
                }
            }
        } catch (Exception e) {
            NSLog.w(TAG, "isInstalledApp", "exception " + e.getMessage());
        }
        return false;
    }

    /**
     * Virtual apps are checked by their real package name so the lookup hits an actual installed
     * package.
     */
    public static boolean isInstalledApp(Context context, NotificationApp app) {
        String packageName = app.isVirtualApp() ? app.getRealPackageName() : app.getPackageName();
        return isInstalledApp(context, app.getUserId(), packageName);
    }

    private static List<ResolveInfo> getListOfApplicableApps(Context context, int userId) {
        return getListOfApplicableAppsAsUser(context, userId, Intent.CATEGORY_LAUNCHER, null);
    }

    /**
     * First matches the default list, plus the contacts list under the device check. After that,
     * under the device check, only below API 28 the single email constant is also excluded; on API
     * 28 and above that constant is no longer excluded.
     */
    public static boolean isExcludeApp(String packageName) {
        NSLog.i(TAG, "isExcludeApp method is called.");
        ArrayList<String> excludePackageList = new ArrayList<String>();

        Collections.addAll(excludePackageList, ExcludeAppList.DEFAULT);
        if (Utils.isSamsungDevice()) {
            Collections.addAll(excludePackageList, ExcludeAppList.SAMSUNG_CONTACTS);
        }

        for (String excludePackage : excludePackageList) {
            if (NotificationSharedUtil.isMatchedPackage(packageName, excludePackage)) {
                return true;
            }
        }

        if (Utils.isSamsungDevice()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return false;
            } else if (NotificationSharedUtil.isMatchedPackage(packageName, PackageName.Docomo.EMAIL)) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Maps any id in NSConstants.CALL_APP_ID_LIST to 10 and returns every other id unchanged; for
     * example, an id found in the list becomes 10, while an id not in it comes back as given.
     */
    public static int convertCallAppId(int sourceAppId) {
        int destAppId = sourceAppId;

        if (isCallAppId(sourceAppId)) {

            NSLog.w(TAG, "convertCallAppId", "change to Call appId");
            destAppId = 10;
        }
        return destAppId;
    }

    private static boolean isCallAppId(int sourceAppId) {
        for (int callAppId : NSConstants.CALL_APP_ID_LIST) {
            if (callAppId == sourceAppId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no ApplicationInfo resolves or loading fails, and otherwise a non-null
     * label with newlines turned into spaces; for example "My\nApp" becomes "My App".
     */
    public static String getPackageLabel(Context context, int userId, String packageName) {
        String packageLabel = null;
        try {
            ApplicationInfo applicationInfo = getApplicationInfo(context, packageName, userId);
            if (applicationInfo != null) {
                packageLabel = Utils.emptyIfNull(applicationInfo.loadLabel(context.getPackageManager()).toString());
                if (packageLabel.contains("\n")) {
                    packageLabel = packageLabel.replace("\n", " ");
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, "getPackageLabel", e.getMessage());
        }
        return packageLabel;
    }

    /**
     * Unlike the public overload this keeps newlines and lets exceptions propagate, which the
     * per-entry catch in the list builder absorbs.
     */
    private static String getPackageLabel(Context context, ApplicationInfo applicationInfo) {
        return applicationInfo.loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Starts from the system default dialer on API 23 and above. If that is empty, or is a
     * contacts app, the first installed entry of a fixed candidate list is taken instead. If none
     * is installed, a fixed fallback is returned even though it may not be installed, so the
     * result is never empty.
     */
    public static String getDefaultCallPackage(Context context) {
        String defaultCallPackage = null;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                TelecomManager manager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                if (manager != null) {
                    defaultCallPackage = manager.getDefaultDialerPackage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A contacts package as default dialer is replaced because the candidate call packages are
        // preferred for call notifications.
        if (TextUtils.isEmpty(defaultCallPackage) || isContactsPackage(defaultCallPackage)) {
            ArrayList<String> callPackages = new ArrayList<String>();
            // The device-specific call packages go first so they win over the generic ones when
            // both are installed.
            if (Utils.isSamsungDevice()) {
                callPackages.add(PackageName.Samsung.Application.CALL);
                callPackages.add(PackageName.Samsung.Application.CALL_UI);
            }
            callPackages.add(PackageName.Google.CALL);
            callPackages.add(PackageName.Google.CALL_UI);
            callPackages.add(PackageName.Google.INCOMING_CALL);

            for (String callPackage : callPackages) {
                if (PackageUtil.isInstalledApp(context, 0, callPackage)) {
                    defaultCallPackage = callPackage;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(defaultCallPackage)) {
            defaultCallPackage = PackageName.Google.CALL;
        }

        return defaultCallPackage;
    }

    /**
     * The default call package comes first, followed by PredefineAppList.CALL_PACKAGES, so the
     * default may appear twice.
     */
    public static ArrayList<String> getCallPackageList(Context context) {
        ArrayList<String> packageList = new ArrayList<>();
        String defaultCallPackage = getDefaultCallPackage(context);
        if (!TextUtils.isEmpty(defaultCallPackage)) {
            packageList.add(defaultCallPackage);
        }
        packageList.addAll(PredefineAppList.CALL_PACKAGES);

        return packageList;
    }

    /**
     * Re-resolves the default dialer on every call, so the answer follows changes to the default
     * call app.
     */
    public static boolean isCallPackage(Context context, String packageName) {
        NSLog.i(TAG, "isCallPackage method is called.");
        List<String> callPackages = getCallPackageList(context);

        for (String callPackage : callPackages) {
            if (NotificationSharedUtil.isMatchedPackage(packageName, callPackage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The manufacturer check comes first and returns a fixed message package with its label, even
     * if that label lookup gives null. Otherwise it uses the system default SMS package, and
     * returns null when there is none or when any exception occurs.
     */
    public static NotificationApp getDefaultMessageApp(Context context) {
        try {
            if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                NSLog.d(TAG, "getDefaultMessageApp", "vivo detected - add mms service app to list");
                return new NotificationApp(PackageName.Vivo.MESSAGE, getPackageLabel(context, 0, PackageName.Vivo.MESSAGE));
            }

            String defaultMessageApp = Telephony.Sms.getDefaultSmsPackage(context);

            if (TextUtils.isEmpty(defaultMessageApp)) {
                NSLog.w(TAG, "getDefaultMessageApp", "not found default app name");
                return null;
            } else {
                NSLog.d(TAG, "getDefaultMessageApp", "default sms app : " + defaultMessageApp);
            }

            return new NotificationApp(defaultMessageApp, getPackageLabel(context, 0, defaultMessageApp));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Collapses every package recognised as a call app to the single key "call" and passes all
     * others through.
     */
    public static String convertCallPackageName(Context context, String packageName) {
        if (PackageUtil.isCallPackage(context, packageName)) {
            return "call";
        }
        return packageName;
    }

    /**
     * Contacts packages are the contacts exclude list plus one extra constant, used only to reject
     * a contacts app as the default dialer.
     */
    private static boolean isContactsPackage(String packageName) {
        NSLog.i(TAG, "isContactsPackage method is called.");
        List<String> contactsPackages = new ArrayList<String>();
        Collections.addAll(contactsPackages, ExcludeAppList.SAMSUNG_CONTACTS);
        contactsPackages.add(PackageName.Google.CONTACTS);
        for (String contactsPackage : contactsPackages) {
            if (NotificationSharedUtil.isMatchedPackage(packageName, contactsPackage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Devices without file-based encryption and builds below API 24 are reported as unlocked,
     * since isUserUnlocked exists only from API 24.
     */
    public static boolean isUserLocked(Context context, int userId) {
        if (!FileEncryptionUtils.isFBEDevice(context)) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }

        UserManager userManger = (UserManager) context.getSystemService(Context.USER_SERVICE);
        UserHandle uh = getUserHandle(context, userId);

        // When the id matches no profile of this user, the calling user's own unlock state is
        // reported instead.
        if (uh == null) {
            return !userManger.isUserUnlocked();
        } else {
            return !userManger.isUserUnlocked(uh);
        }
    }

    /**
     * Matches the numeric id against each profile from Utils.getUserProfiles and returns the first
     * match, or null.
     */
    private static UserHandle getUserHandle(Context context, int userId) {
        for (UserHandle uh : Utils.getUserProfiles(context)) {
            if (UserHandleFactory.get().getIdentifier(uh) == userId) {
                return uh;
            }
        }
        return null;
    }

    /**
     * Returns a new list in the same order, keeping only apps whose label is non-null and
     * non-empty; the input list is not modified.
     */
    public static ArrayList<NotificationApp> checkValidApp(ArrayList<NotificationApp> apps) {
        ArrayList<NotificationApp> validList = new ArrayList<>();

        for(NotificationApp app : apps){
            if(app.getLabel() != null && !app.getLabel().isEmpty()){
                validList.add(app);
            }
        }
        return validList;
    }
}
