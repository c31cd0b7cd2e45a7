/*
 * Static helpers behind the phone-side list of notification apps. One group builds the default-on
 * package list: a base list chosen by device maker, then the cell-broadcast package, then either
 * the watch CSC list or the mobile MCC region list. Another group updates NotificationApp objects
 * in place, refreshing labels from the phone or the watch and changing grey-out flags. Grey-out
 * changes set the flags before calling checkAndSendJson, which reads them to choose the mark it
 * broadcasts. The rest looks up and generates app IDs and checks the blocking-mode system
 * settings.
 */
package com.samsung.android.hostmanager.notification.apps.util;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.define.DefaultOnAppList;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.define.PackageName;
import com.samsung.android.hostmanager.notification.define.PredefineAppList;
import com.samsung.android.hostmanager.notification.util.BroadcastUtil;
import com.samsung.android.hostmanager.notification.util.CscUtil;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.PackageUtil;
import com.samsung.android.hostmanager.notification.util.PredefineAppUtil;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationSharedUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NotificationAppListUtil {
    private static final String TAG = "NotificationAppListUtil";

    /**
     * Returns true on the first entry that isMatchedPackage pairs with packageName. A null or
     * empty list, or a null package, gives false.
     */
    public static boolean isDefaultOnApp(ArrayList<String> defaultOnList, String packageName) {
        boolean bIsMatch = false;

        if (defaultOnList != null && defaultOnList.size() > 0 && packageName != null) {
            for (String package_name : defaultOnList) {
                if (NotificationSharedUtil.isMatchedPackage(package_name, packageName)) {
                    return true;
                }
            }
        }

        return bIsMatch;
    }

    /**
     * The base list depends on the device maker: Samsung devices get SAMSUNG_DEFAULT, and others
     * get NON_SAMSUNG_DEFAULT, with the message package added on vivo. A non-empty cell-broadcast
     * package is added when CMAS sync is supported. Regional extras then come from exactly one
     * source: the watch CSC list if it has entries, otherwise the region list for the mobile MCC.
     */
    public static ArrayList<String> getDefaultOnPackageList(final Context context, String mcc, String watchCSC) {
        ArrayList<String> arrDefaultonAppPackage = new ArrayList<String>();

        if (Utils.isSamsungDevice()) {
            arrDefaultonAppPackage.addAll(DefaultOnAppList.SAMSUNG_DEFAULT);
        } else { // non-Samsung devices
            arrDefaultonAppPackage.addAll(DefaultOnAppList.NON_SAMSUNG_DEFAULT);

            if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                arrDefaultonAppPackage.add(PackageName.Vivo.MESSAGE);
            }
        }

        if (NotificationSharedUtil.isSupportCmasNotiSync()) {
            String packageName = NotificationSharedUtil.getCellBroadCastPackage(context);
            if (!packageName.isEmpty()) {
                arrDefaultonAppPackage.add(packageName);
            }
        }

        List<String> watchList = getDefaultOnAppPackageListByWatchCsc(watchCSC);

        // A null or empty CSC list means the watch CSC has no special list, so the MCC region
        // decides the extras.
        if (watchList != null && watchList.size() > 0) {
            arrDefaultonAppPackage.addAll(watchList);
        } else {
            List<String> mobileList = getDefaultOnPackageListByMobileMcc(mcc);
            if (mobileList != null && mobileList.size() > 0) {
                arrDefaultonAppPackage.addAll(mobileList);
            }
        }

        NSLog.v(TAG, "getDefaultOnPackageList size : " + arrDefaultonAppPackage.size());

        return arrDefaultonAppPackage;
    }

    /**
     * The result is the default-on list of the region group that findByMcc returns for this MCC.
     */
    private static List<String> getDefaultOnPackageListByMobileMcc(String mcc) {
        // default-on apps of the region the mobile MCC belongs to
        MccConstants.RegionGroup regionGroup = MccConstants.RegionGroup.findByMcc(mcc);
        Log.d(TAG, "getDefaultOnPackageListByMobileMcc-region: " + regionGroup.getRegionType().toString());

        return regionGroup.getDefaultOnAppList();
    }

    /**
     * Only an SKT watch CSC has its own list; any other value returns null, and the caller treats
     * that as "use the MCC region".
     */
    private static List<String> getDefaultOnAppPackageListByWatchCsc(String watchCSC) {
        if (CscUtil.isSkt(watchCSC)) {
            return DefaultOnAppList.SKT_2;
        }

        return null;
    }

    /**
     * Rewrites the app's label in place. Virtual apps other than "call" take the localized
     * predefined label. "call" takes the label of its real package, and ordinary apps take their
     * own package label for their user ID. An empty label leaves the old label untouched.
     */
    public static void updateAppNameForNotificationApp(Context context, NotificationApp app) {
        if (app == null) {
            Log.i(TAG, "updateAppNameForNotificationApp: app is null");
            return;
        }

        String packageName = app.getPackageName();
        if (packageName == null) {
            Log.i(TAG, "updateAppNameForNotificationApp: packageName is null");
            return;
        }

        String label;

        if (app.isVirtualApp() && !"call".equals(packageName)) {
            label = PredefineAppUtil.getLocaleApplicationLabel(context, app.getPackageName());

        } else {
            String realPackageName = "call".equals(packageName) ? app.getRealPackageName() : packageName;
            label = PackageUtil.getPackageLabel(context, app.getUserId(), realPackageName);
        }

        if (!TextUtils.isEmpty(label)) {
            // Newlines are turned into spaces, so a label such as "Foo\nBar" is stored as "Foo
            // Bar".
            label = label.contains("\n") ? label.replace("\n", " ") : label;
            app.setLabel(label);

        } else {
            NSLog.e(TAG, "updateAppNameForNotificationApp", "Label is null");
        }
    }

    /**
     * Greys the app out and stores the mark it should report while grey, then broadcasts that
     * mark. Both flags must be set before checkAndSendJson runs because it reads them.
     */
    public static void setGreyOut(NotificationApp app, boolean markOnGreyOut, String deviceId) {
        if (app != null) {
            NSLog.d(TAG, "setGreyOut", "packageName: " + app.getPackageName() +
                    ", markOnGreyOut: " + markOnGreyOut);

            app.setGreyOut(true);
            app.setMarkOnGreyOut(markOnGreyOut);
            NotificationAppListUtil.checkAndSendJson(app, deviceId);
        }
    }

    /**
     * Clears both grey-out flags before broadcasting, so checkAndSendJson falls back to the app's
     * normal mark.
     */
    public static void restoreGreyOut(NotificationApp app, String deviceId) {
        if (app != null) {
            NSLog.d(TAG, "restoreGreyOut", "packageName: " + app.getPackageName());

            app.setGreyOut(false);
            app.setMarkOnGreyOut(false);
            NotificationAppListUtil.checkAndSendJson(app, deviceId);
        }
    }

    /**
     * Broadcasts the effective mark only for packages in a fixed list; any other package sends
     * nothing. On Samsung devices the list is SHOULD_SEND_ONOFF_STATUS, matched by exact string.
     * On other devices it is the third-party message packages, matched with isMatchedPackage, plus
     * the special "call" entry.
     */
    public static void checkAndSendJson(NotificationApp app, String deviceId) {
        String packageName = app.getPackageName();
        boolean mark;

        // A greyed-out app reports the mark stored for its grey-out state.
        if (app.getGreyOut()) {
            mark = app.getMarkOnGreyOut();
        } else {
            mark = app.getMark();
        }

        if (Utils.isSamsungDevice()) {
            for (String predefine : PredefineAppList.SHOULD_SEND_ONOFF_STATUS) {
                if (predefine.equals(packageName)) {
                    BroadcastUtil.sendAppMarkedStatusWithJSON(packageName, mark, deviceId);
                    // the 'call' status also applies to voicemail and missed call
                    if ("call".equals(packageName)) {
                        BroadcastUtil.sendAppMarkedStatusWithJSON("voicemail", mark, deviceId);
                        BroadcastUtil.sendAppMarkedStatusWithJSON("missedcall", mark, deviceId);
                    }
                    // Returns after the first match so that one package is never broadcast twice.
                    return;
                }
            }
        } else { // non-Samsung devices
            for (String predefine : PredefineAppList.getThirdPartyMessagePackages()) {
                if (NotificationSharedUtil.isMatchedPackage(predefine, packageName)) {
                    BroadcastUtil.sendAppMarkedStatusWithJSON(packageName, mark, deviceId);
                    return;
                }
            }

            // the 'call' status also applies to voicemail
            if ("call".equals(packageName)) {
                BroadcastUtil.sendAppMarkedStatusWithJSON("call", mark, deviceId);
                BroadcastUtil.sendAppMarkedStatusWithJSON("voicemail", mark, deviceId);
            }
        }
    }

    /**
     * Returns a new list of the marked apps in the map's iteration order. A null or empty map
     * gives an empty list.
     */
    public static ArrayList<NotificationApp> getMarkedAppList(final HashMap<NotificationApp.Key, NotificationApp> appList) {
        ArrayList<NotificationApp> markedApps = new ArrayList<NotificationApp>();
        if (appList != null && appList.size() > 0) {
            for (NotificationApp app : appList.values()) {
                if (app.getMark()) {
                    markedApps.add(app);
                }
            }
        }

        return markedApps;
    }

    /**
     * "call" is matched case-insensitively and labelled with the real package's label for user 0.
     * Other virtual names use the localized predefined label. The app is built from the real
     * package and then given the virtual package name.
     */
    public static NotificationApp createVirtualApp(Context context, String realPackage, String virtualPackage) {
        String label;

        if (virtualPackage.equalsIgnoreCase("call")) {
            label = PackageUtil.getPackageLabel(context, 0, realPackage);
        } else {
            label = PredefineAppUtil.getLocaleApplicationLabel(context, virtualPackage);
        }

        NotificationApp virtualApp = new NotificationApp(realPackage, label);
        virtualApp.setVirtualPackageName(virtualPackage);

        NSLog.d(TAG, "createVirtualApp", "packageName: " + virtualPackage + ", label: " + label);

        return virtualApp;
    }

    /**
     * The try covers the whole loop, so an exception on one app stops the labels of the remaining
     * apps from being updated.
     */
    public static void updateAppName(Context context, HashMap<NotificationApp.Key, NotificationApp> apps) {
        try {
            if (apps != null) {
                for (NotificationApp app : apps.values()) {
                    NotificationAppListUtil.updateAppNameForNotificationApp(context, app);
                }
            }

        } catch (Exception ex) {
            NSLog.e(TAG, ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Overwrites phone labels with the names the watch reports. The try around the whole loop
     * means one failure skips the remaining apps.
     */
    public static void updateWatchAppName(HashMap<NotificationApp.Key, NotificationApp> apps, ArrayList<MyAppsSetup> listMyAppsSetup) {
        try {
            if (apps != null) {
                for (NotificationApp app : apps.values()) {
                    NotificationAppListUtil.updateWatchAppNameForNotificationApp(listMyAppsSetup, app);
                }
            }

        } catch (Exception ex) {
            NSLog.e(TAG, ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Only watch entries with notification privilege count, and the first entry that matches the
     * package gives the label.
     */
    private static void updateWatchAppNameForNotificationApp(final ArrayList<MyAppsSetup> listMyAppsSetup, NotificationApp app) {
        if (listMyAppsSetup != null && listMyAppsSetup.size() > 0) {
            for (MyAppsSetup myApp : listMyAppsSetup) {
                if (myApp.getNotiPrivilege() && NotificationSharedUtil.isMatchedPackage(myApp.getPackageName(), app.getPackageName())) {
                    app.setLabel(myApp.getName());
                    break;
                }
            }
        }
    }

    /**
     * Sorts a copy, so the caller's list keeps its order.
     */
    public static ArrayList<NotificationApp> sortingAppList(ArrayList<NotificationApp> arrApps) {
        ArrayList<NotificationApp> sortedApps = new ArrayList<NotificationApp>(arrApps);
        Collections.sort(sortedApps, new NotificationAppComparator());

        return sortedApps;
    }

    /**
     * Checked only on SDK versions up to M; later versions always get false. "alarm" is tested for
     * alarm/timer blocking first, and then every package, "alarm" included, is tested for
     * notification blocking.
     */
    public static boolean isCheckedBlockStatus(Context context, String packageName) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // 200: alarm and timer blocking, 100: notification blocking
            if (packageName.equals("alarm") &&
                    isBlocked(context, 200)) {
                NSLog.e(TAG, "isCheckedBlockStatus", "BlockingMode for ALARM is turned on");

                return true;
            }

            if (isBlocked(context, 100)) {
                NSLog.e(TAG, "isCheckedBlockStatus", "BlockingMode for NOTIFICATIONS is turned on");

                return true;
            }
        }

        return false;
    }

    /**
     * Linear scan that returns the first app with this ID, or null when none has it or the map is
     * null.
     */
    public static NotificationApp getNotificationAppByAppId(final HashMap<NotificationApp.Key, NotificationApp> appList, int appId) {
        if (appList != null) {
            for (NotificationApp app : appList.values()) {
                if (app.getAppId() == appId) {
                    return app;
                }
            }
        }

        return null;
    }

    public static boolean isAlwaysAllowedApp(String packageName) {
        if (getNotificationAppIfAlwaysAllowed(packageName) != null) {
            return true;
        }

        return false;
    }

    /**
     * Builds a new app named after the matching list entry, with a null label and its predefined
     * ID, which may be -1. Returns null when nothing matches.
     */
    private static NotificationApp getNotificationAppIfAlwaysAllowed(String packageName) {
        NotificationApp app = null;

        for (String alwaysAllowedApp : PredefineAppList.ALWAYS_ALLOWED_APP_LIST) {
            if (NotificationSharedUtil.isMatchedPackage(alwaysAllowedApp, packageName)) {
                app = new NotificationApp(alwaysAllowedApp, null);
                app.setAppId(getPredefinedAppId(packageName));
                break;
            }
        }

        return app;
    }

    /**
     * Makes a hash-based ID and probes upward until no app of another package holds it. The user
     * ID is appended for users other than 0, so the same package gets different IDs per user.
     * Java's % keeps the sign, so hashCode % 32517 lies in -32516..32516, and adding 33017 puts
     * the start in 501..65533. From 65535 the probe wraps to 250 and continues upward.
     */
    public static int generateAppID(NotificationApp sapApp, HashMap<NotificationApp.Key, NotificationApp> notiAppList) {
        int baseID = 32767;
        int modValue = 32517;
        int addValue = 250;
        int notiAppId = 0;

        String package_name = sapApp.getPackageName();
        if (sapApp.getUserId() != 0) {
            package_name += sapApp.getUserId();
        }
        notiAppId = (package_name.hashCode()) % modValue + baseID + addValue;

        while (isExistAppId(notiAppList, sapApp, notiAppId)) {
            if (notiAppId < 65535) {
                notiAppId++;
            } else {
                notiAppId = addValue;
            }
        }

        return notiAppId;
    }

    /**
     * An ID counts as taken only if an app whose package does not match holds it, so an app that
     * already owns the ID gets it back.
     */
    private static boolean isExistAppId(HashMap<NotificationApp.Key, NotificationApp> notiAppList, NotificationApp newApp, int appID) {
        if (null != notiAppList && notiAppList.size() > 0) {
            for (final NotificationApp notiApp : notiAppList.values()) {
                if (notiApp.getAppId() == appID
                        && !NotificationSharedUtil.isMatchedPackage(notiApp.getPackageName(), newApp.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only two packages are recognised here: GEO_LOOKOUT and this app's own package, found by
     * comparing appId with their predefined IDs; any other ID returns null.
     */
    public static NotificationApp findExceptionCasePackage(Context context, int appId) {
        String packageName = context.getPackageName();
        if (appId == NotificationAppListUtil.getPredefinedAppId(PackageName.Samsung.Application.GEO_LOOKOUT)) {
            return new NotificationApp(0, appId, PackageName.Samsung.Application.GEO_LOOKOUT);
        } else if (appId == NotificationAppListUtil.getPredefinedAppId(packageName)) {
            return new NotificationApp(0, appId, packageName);
        }

        return null;
    }

    /**
     * Tries an exact map lookup first, then the first key that isMatchedPackage accepts, and
     * returns -1 when neither finds a value.
     */
    public static Integer getPredefinedAppId(String packageName) {
        Integer value = NSConstants.PREDEFINED_APP_ID_MAP.get(packageName);

        if (value == null) {
            for (String key : NSConstants.PREDEFINED_APP_ID_MAP.keySet()) {
                if (NotificationSharedUtil.isMatchedPackage(packageName, key)) {
                    NSLog.d(TAG, "getPredefinedAppId", "packageName: " + packageName + ", key: " + key);

                    value = NSConstants.PREDEFINED_APP_ID_MAP.get(key);
                    break;
                }
            }
        }

        NSLog.d(TAG, "getPredefinedAppId", "packageName: " + packageName + ", value: " + value);

        return value != null ? value : -1;
    }

    /**
     * Blocking applies only when the master switch and the per-type setting both read 1. The
     * "always" setting then returns true at once; otherwise the current minute of the day is
     * tested against the start and end window.
     */
    private static boolean isBlocked(Context context, int type) {
        ContentResolver resolver = context.getContentResolver();
        int isBlockingModeOn = 0;
        int isChecked = 0;

        isBlockingModeOn = Settings.System.getInt(resolver, SystemSettingsFactory.get().DORMANT_SWITCH_ONOFF(), 0);

        if (type == 100) {
            isChecked = Settings.System.getInt(context.getContentResolver(),
                    SystemSettingsFactory.get().DORMANT_DISABLE_NOTIFICATIONS(), 0);
        } else if (type == 200) {
            isChecked = Settings.System.getInt(context.getContentResolver(),
                    SystemSettingsFactory.get().DORMANT_DISABLE_ALARM_AND_TIMER(), 0);
        }
        NSLog.d(TAG, "isBlocked", "TYPE: " + type + ", isBlockingModeOn: " + isBlockingModeOn + ", isChecked: " + isChecked);

        if ((isChecked == 1) && isBlockingModeOn == 1) {
            int mode = Settings.System.getInt(context.getContentResolver(), SystemSettingsFactory.get().DORMANT_ALWAYS(), 0);

            NSLog.d(TAG, "Blocking mode always - " + mode);

            if (mode == 1) {
                return true;
            }
            // Time mode.
            Calendar cal = Calendar.getInstance();
            int currentTime = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);

            int startTime = Settings.System.getInt(context.getContentResolver(),
                    SystemSettingsFactory.get().DORMANT_START_HOUR(), 0) * 60 + Settings.System.getInt(
                    context.getContentResolver(), SystemSettingsFactory.get().DORMANT_START_MIN(), 0);
            int endTime = Settings.System.getInt(context.getContentResolver(), SystemSettingsFactory.get().DORMANT_END_HOUR(),
                    0) * 60 + Settings.System.getInt(context.getContentResolver(), SystemSettingsFactory.get().DORMANT_END_MIN(), 0);

            // The end minute is exclusive. For a start of 09:00 (540) and an end of 17:00 (1020),
            // 12:00 (720) is blocked and 17:00 is not.
            if (startTime < endTime) {
                if (currentTime >= startTime && currentTime < endTime) {
                    return true;
                } else {
                    return false;
                }
            } else if (startTime > endTime) {
                if (currentTime >= endTime && currentTime < startTime) {
                    return false;
                } else {
                    return true;
                }
            }
            // An equal start and end, including both stored as 0, counts as blocked all day.
            return true;
        }
        return false;
    }

    /**
     * Key : packageName Value : MyAppSetup
     */
    public static HashMap<String, MyAppsSetup> getWatchAppList(final String deviceId) {
        // Entries that share a package name overwrite one another, so the last one in the watch's
        // list wins.
        HashMap<String, MyAppsSetup> watchAppList = new HashMap<String, MyAppsSetup>();

        try {
            ArrayList<MyAppsSetup> list = IUHostManager.getInstance().getMyAppsSetup(deviceId);

            if (list != null && !list.isEmpty()) {
                for (MyAppsSetup watchApp : list) {
                    watchAppList.put(watchApp.getPackageName(), watchApp);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return watchAppList;
    }

    /**
     * Returns the first app in list order whose package matches, or null if none does.
     */
    public static NotificationApp findApp(final ArrayList<NotificationApp> appList, String packageName) {
        for (NotificationApp app : appList) {
            if (NotificationSharedUtil.isMatchedPackage(app.getPackageName(), packageName)) {
                return app;
            }
        }

        return null;
    }
}
