/*
 * Keeps a map of NotificationApp entries keyed by package name and user id, and provides ways to
 * find, mark, grey out, relabel, remove and sort those entries. The map belongs to the caller and
 * is changed in place. Changes to an entry's mark go through checkAndSendJson, which broadcasts an
 * on/off status only for certain predefined packages. setMarkedAllWatchApps sends blocked and
 * unblocked intents instead. Several paths branch on Utils.isSamsungDevice. The class also builds
 * the default-on package list and reads the recently installed apps, stored as JSON in shared
 * preferences.
 */
package com.samsung.android.hostmanager.notification.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationApp.Key;
import com.samsung.android.hostmanager.aidl.NotificationHistory;
import com.samsung.android.hostmanager.aidl.NotificationSentOrBlockData;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.notification.BlockingMode;
import com.samsung.android.hostmanager.notification.define.DefaultOnAppList;
import com.samsung.android.hostmanager.notification.define.PredefineAppList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NotificationAppListUtil {

    private static final String TAG = "NotificationAppListUtil";

    /**
     * A null or empty list, or a null pkg, gives false. Otherwise the result is true once any
     * entry equals pkg, ignoring case.
     */
    public static boolean isDefaultOnApp(ArrayList<String> appList, String pkg) {
        boolean isDefaultOn = false;

        if (appList == null || appList.size() <= 0 || pkg == null) {
            return isDefaultOn;
        }

        for (String defaultOnPkg : appList) {
            if (defaultOnPkg.equalsIgnoreCase(pkg)) {
                isDefaultOn = true;
                NSLog.d(TAG, "isDefaultOnApp - pkg : " + pkg);
                break;
            }
        }

        return isDefaultOn;
    }

    /**
     * Starts from the Samsung or non-Samsung base set. Then it adds the list for the watch CSC,
     * or, only when that list is null or empty, the list for the mobile MCC. For example, if the
     * CSC list has two entries, the MCC list is never read. addAll does not remove duplicates, so
     * a package can appear more than once.
     */
    public static ArrayList<String> getDefaultOnPackageList(String mcc, String watchCsc) {
        ArrayList<String> list = new ArrayList<String>();
        if (Utils.isSamsungDevice()) {
            list.addAll(DefaultOnAppList.SAMSUNG_DEFAULT);
        } else {
            list.addAll(DefaultOnAppList.NON_SAMSUNG_DEFAULT);
            // Only non-Samsung phones reach this check, and the manufacturer name is compared
            // ignoring case.
            if(Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                list.add("com.android.mms.service");
            }
        }

        List<String> defaultOnAppListByWatchCsc = PackageUtil.getDefaultOnAppPackageListByWatchCsc(watchCsc);
        if (defaultOnAppListByWatchCsc != null && defaultOnAppListByWatchCsc.size() > 0) {
            list.addAll(defaultOnAppListByWatchCsc);
        } else {
            List<String> defaultOnAppListByMcc = PackageUtil.getDefaultOnPackageListByMobileMcc(mcc);
            if (defaultOnAppListByMcc != null && defaultOnAppListByMcc.size() > 0) {
                list.addAll(defaultOnAppListByMcc);
            }
        }
        NSLog.v(TAG,"getDefaultOnPackageList size : "+list.size());
        return list;
    }

    /**
     * Returns null on non-Samsung devices and for packages that PackageUtil does not treat as
     * normal apps. Otherwise it returns an existing map entry with the same package, found
     * ignoring case and user, with its label refreshed. If there is no such entry, it returns the
     * passed app. The virtual package name is set on the passed app only, even when the existing
     * entry is the one returned.
     */
    public static NotificationApp checkNormalApp(Context context,HashMap<Key,NotificationApp> notiDataList, NotificationApp app) {
        if (Utils.isSamsungDevice() == false) {
            return null;
        }

        if (PackageUtil.isNormalApp(app.getPackageName()) == true) {
            NSLog.d(TAG, "checkNormalApp", app.getPackageName() + " is normalApp.");
            String virtualPackage = PredefineAppUtil.convertToVirtualPackageName(context, app.getPackageName());

            if (TextUtils.isEmpty(virtualPackage) == false) {
                NSLog.i(TAG, "checkNormalApp", "set virtual package name: " + virtualPackage);
                app.setVirtualPackageName(virtualPackage);
            }

            // Scans by package alone, so any user's entry can match. The first one in HashMap
            // iteration order is used.
            NotificationApp exist = isExistApp(notiDataList, app.getPackageName());
            if (exist != null) {
                updateAppNameForNotificationApp(context,exist);
            }

            NotificationApp retApp;
            if (exist != null) {
                retApp = exist;
            } else {
                retApp = app;
            }

            // A negative result means the manifest gives no value, and the app's current max byte
            // is kept.
            int maxByte = PackageUtil.hasNotificationMaxByteInManifest(context, retApp.getPackageName());
            if (maxByte >= 0) {
                retApp.setMaxByte(maxByte);
            }
            return retApp;
        }

        return null;
    }

    /**
     * Virtual apps other than "call" take the locale label from Utils. "call" takes the label of
     * the com.android.phone package, and every other app takes the label of its own package. An
     * empty label, or a package that cannot be found, leaves the existing label unchanged.
     */
    private static void updateAppNameForNotificationApp(Context context, NotificationApp notificationApp) {
        ApplicationInfo appInfo;
        PackageManager pm = context.getPackageManager();
        String pkg = notificationApp.getPackageName();
        try {
            String label = null;
            // "call" is left out here even when it is virtual, so it falls through to the phone
            // package lookup below.
            if (notificationApp.isVirtualApp() && !"call".equals(pkg)) {
                label = Utils.getLocaleApplicationLabel(context, notificationApp.getPackageName());
            } else {

            	if ("call".equals(pkg)) {
            		pkg = "com.android.phone";
            	} 

                appInfo = pm.getApplicationInfo(pkg, 0);
                label = pm.getApplicationLabel(appInfo).toString();

            }

            if (!TextUtils.isEmpty(label)) {
                notificationApp.setLabel(label);
            } else {
                NSLog.d(TAG, "updateAppNameForNotificationApp", "Label is null");
            }

        } catch (PackageManager.NameNotFoundException e) {
            NSLog.e(TAG, "updateAppNameForNotificationApp", "NameNotFound : " + notificationApp.getPackageName());
        }
    }

    /**
     * Looks up only the user 0 entry with an exact key. On a hit, that entry's label is refreshed.
     * newApp itself is neither stored nor changed.
     */
    public static boolean updateAppIfExists(Context context,NotificationApp newApp,HashMap<Key,NotificationApp> notiDataList) {
        boolean ret = false;
        NotificationApp exist = isExistApp(notiDataList, newApp.getPackageName(), 0);
        if (exist != null) {
            updateAppNameForNotificationApp(context, exist);
            ret = true;
        }
        return ret;
    }


    /**
     * Acts on the first entry whose package name matches exactly, case-sensitive, under any user.
     * Grey-out stores the current mark and applies isMarked. Un-grey puts the stored mark back.
     * The status is then broadcast. Returns whether a matching entry was found.
     */
    public static boolean setGreyOutApp(HashMap<Key,NotificationApp> notiDataList, String packageName, boolean isGreyOut, Boolean isMarked, String deviceId) {
        boolean isExistApp = false;
        NSLog.d(TAG,"setGreyOutApp", "for packageName: " + packageName + ", greyOut: " + isGreyOut + ", mark: " + isMarked);
        if (notiDataList != null) {
            for (NotificationApp app : notiDataList.values()) {
                if (app.getPackageName().equals(packageName)) {
                    isExistApp = true;
                    app.setGreyOut(isGreyOut);

                    if (isGreyOut) {
                        // The mark is saved only while the slot is empty, so a second grey-out
                        // does not overwrite the real mark with the forced one. Example: mark
                        // true, grey-out with false saves true and sets false. A second grey-out
                        // keeps the saved true, and un-grey restores true.
                        if (app.getMarkBeforeGreyOut() == null) {
                            app.setMarkBeforeGreyOut(app.getMark());
                        }
                        NSLog.i(TAG,"setGreyOutApp app:"+app.getPackageName()+" marked:"+isMarked);
                        app.setMark(isMarked);
                    } else {
                        // After the saved mark is restored, the slot is cleared to null, so a
                        // later grey-out saves the mark again and an un-grey-out restores it.
                        if (app.getMarkBeforeGreyOut() != null) {
                            app.setMark(app.getMarkBeforeGreyOut());
                            app.setMarkBeforeGreyOut(null);
                        }
                    }
                    checkAndSendJson(app, deviceId);
                    break;
                }
            }
        }
        return isExistApp;
    }

    /**
     * Broadcasts the entry's mark only for some packages. On Samsung devices these are the
     * packages in SHOULD_SEND_ONOFF_STATUS, and "call" is sent a second time as "voicemail". On
     * other devices, third-party message packages are sent under their own name, and incoming-call
     * packages are sent as "call". Every other package sends nothing.
     */
    public static void checkAndSendJson(NotificationApp app, String deviceId) {
        String pkgName = app.getPackageName();
        // The mark is read once, so every broadcast sent in this call carries the same value.
        boolean isMark = app.getMark();
        if (Utils.isSamsungDevice()) {
            for (String pkg : PredefineAppList.SHOULD_SEND_ONOFF_STATUS) {
                if (pkg.equals(pkgName)) {
                    BroadcastUtil.sendAppMarkedStatusWithJSON(pkgName, isMark, deviceId);
                    if ("call".equals(pkgName)) {
                        pkgName = "voicemail";
                        BroadcastUtil.sendAppMarkedStatusWithJSON(pkgName, isMark, deviceId);
                    }
                    break;
                }
            }
        } else {
            ArrayList<String> thirdpartyApps = PredefineAppList.getThirdPartyMessagePackages();
            for (String thirdPartyPkg : thirdpartyApps) {
                if (thirdPartyPkg.equals(pkgName)) {
                    BroadcastUtil.sendAppMarkedStatusWithJSON(pkgName, isMark, deviceId);
                    // Returning here means a message package is never also sent again under the
                    // "call" name.
                    return;
                }
            }

            for (String pkg : PredefineAppList.INCOMING_CALL_PACKAGES) {
                if (pkg.equals(pkgName)) {
                    pkgName = "call";
                    BroadcastUtil.sendAppMarkedStatusWithJSON(pkgName, isMark, deviceId);
                    break;
                }
            }
        }
    }

    /**
     * Builds a new list, empty for a null or empty map, in HashMap iteration order.
     */
    public static ArrayList<NotificationApp> getMarkedAppList(HashMap<Key,NotificationApp> notiDataList) {
        ArrayList<NotificationApp> notiMarkdList = new ArrayList<NotificationApp>();
        if (notiDataList != null && notiDataList.size() > 0) {
            for (NotificationApp app : notiDataList.values()) {
                if (app.getMark()) {
                    notiMarkdList.add(app);
                }
            }
        }
        return notiMarkdList;
    }

    /**
     * The entry uses the real package name, the virtual name attached to it, and the locale label
     * of the virtual package. It starts with its mark set from setMarkFromWhere(true, ...).
     */
    public static NotificationApp createVirtualApp(Context context, String realPackageName, String virtualPackageName) {
        String nameLabel = Utils.getLocaleApplicationLabel(context, virtualPackageName);
        NotificationApp app = new NotificationApp(realPackageName, nameLabel, 25);
        app.setVirtualPackageName(virtualPackageName);
        app.setMarkFromWhere(true, 4);

        NSLog.d(TAG,"createVirtualApp", "packageName: " + virtualPackageName +", label: " + nameLabel);
        return app;
    }

    /**
     * notiDataList must not be null. Only entries whose mark differs from checked are changed.
     * Each sends an unblocked intent when checking or a blocked intent when unchecking, with the
     * package and label as extras. Its mark and DB time are then updated. Entries that already
     * match keep their DB time.
     */
    public static void setMarkedAllWatchApps(Context context, HashMap<Key,NotificationApp> notiDataList, boolean checked, String dbUpdateTime) {
        for (NotificationApp app : notiDataList.values()) {
            if (app.getMark() != checked) {
                Intent sendIntent;
                if (checked) {
                    sendIntent = new Intent("android.intent.action.GEAR_APP_UNBLOCKED_FROM_GM");
                } else {
                    sendIntent = new Intent("android.intent.action.GEAR_APP_BLOCKED_FROM_GM");
                }
                NSLog.d(TAG, "setMarkedAllWatchApps", "send intent");
                sendIntent.putExtra("package_name", app.getPackageName());
                sendIntent.putExtra("application_name", app.getLabel());
                BroadcastHelper.sendBroadcast(context, sendIntent);
                app.setMark(checked);
                app.setLastUpdateTimeDb(dbUpdateTime);
            }
        }
    }

    /**
     * notiDataList must not be null. Unlike setMarkedAllWatchApps, every entry is updated and goes
     * through checkAndSendJson, so broadcasts repeat even for entries whose mark did not change.
     */
    public static void setMarkedAll(HashMap<Key,NotificationApp> notiDataList, String deviceId,boolean checked, String dbUpdateTime) {
        for (NotificationApp app : notiDataList.values()) {
            app.setMark(checked);
            app.setLastUpdateTimeDb(dbUpdateTime);
            app.setMarkFromWhere(checked, 1);
            checkAndSendJson(app, deviceId);
        }
    }

    public static NotificationApp isExistApp(HashMap<Key,NotificationApp> notiDataList, String pkgName, int userId) {
        NotificationApp app = null;
        if (notiDataList == null) {
            return app;
        }

        // Non-Samsung devices fall back to user 0 when no valid user is given
        if (!Utils.isSamsungDevice() && userId <= 0) {
            // On non-Samsung devices a negative id becomes 0, so -1 looks up the key (pkg, 0).
            // Samsung devices use the id as given.
            userId = 0;
        }

        Key key = new Key(pkgName, userId);
        app = notiDataList.get(key);

        return app;
    }

    /**
     * A linear scan that ignores case and user id. When the same package exists under several
     * users, which entry is returned depends on HashMap iteration order.
     */
    public static NotificationApp isExistApp(HashMap<Key,NotificationApp> notiDataList, String pkg) {
        NotificationApp exist = null;
        if (pkg == null || notiDataList == null || notiDataList.size() <= 0) {
            return exist;
        }

        for (NotificationApp existApp : notiDataList.values()) {
            if (existApp.getPackageName().equalsIgnoreCase(pkg)) {
                exist = existApp;
                break;
            }
        }

        return exist;
    }

    /**
     * Returns the first entry with this app id in iteration order, or null for a null or empty
     * map.
     */
    public static NotificationApp isExistApp(HashMap<Key,NotificationApp> notiDataList, int appId) {
        NotificationApp exist = null;
        if (notiDataList == null || notiDataList.size() <= 0) {
            return exist;
        }

        for (NotificationApp existApp : notiDataList.values()) {
            if (existApp.getAppId() == appId) {
                exist = existApp;
                break;
            }
        }
        return exist;
    }

    /**
     * True only when an entry with a different package, compared exactly, already holds appId.
     * newApp's own package never counts as a clash.
     */
    public static boolean isExistAppId(HashMap<Key,NotificationApp> notiDataList, NotificationApp newApp, int appId) {
        if (notiDataList == null || notiDataList.size() <= 0) {
            return false;
        }

        for (NotificationApp existApp : notiDataList.values()) {
            if (existApp.getAppId() == appId && !existApp.getPackageName().equals(newApp.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * An exception from any entry stops the loop. Later entries keep their old labels, and the
     * exception is only logged.
     */
    public static void updateAppName(Context context, HashMap<Key,NotificationApp> notiDataList) {
        try {
            if (notiDataList != null) {
                for (NotificationApp app : notiDataList.values()) {
                    updateAppNameForNotificationApp(context, app);
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    public static void updateWatchAppName(HashMap<Key,NotificationApp> notiDataList, ArrayList<MyAppsSetup> watchAppList) {
        try {
            if (notiDataList != null) {
                for (NotificationApp app : notiDataList.values()) {
                    updateWatchAppNameForNotificationApp(watchAppList, app);
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Uses the name of the first watch app that has notification privilege and the same package,
     * ignoring case. With no match, or a null or empty list, the label stays as it is.
     */
    private static void updateWatchAppNameForNotificationApp(ArrayList<MyAppsSetup> watchAppList, NotificationApp app) {

        if (watchAppList != null && watchAppList.size() > 0) {
            for (MyAppsSetup watchApp : watchAppList) {
                if (watchApp.getNotiPrivilege() && watchApp.getPackageName().equalsIgnoreCase(app.getPackageName())) {
                    app.setLabel(watchApp.getName());
                    break;
                }
            }
        }
    }

    /**
     * Removes the entry stored under the app's package and user id. Returns true only when an
     * entry was actually removed.
     */
    public static boolean removeAppOnMap(HashMap<Key,NotificationApp> notiDataList, NotificationApp app) {
        if (notiDataList != null) {
            NotificationApp ret = notiDataList.remove(new Key(app.getPackageName(), app.getUserId()));
            if (ret != null) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList<NotificationApp> sortingAppList(ArrayList<NotificationApp> list) {
        // Sorts a copy, so the caller's list keeps its order. list must not be null.
        ArrayList<NotificationApp> sortList = new ArrayList<NotificationApp>(list);
        Collections.sort(sortList, new NotificationAppComparator());
        return sortList;
    }

    /**
     * An exact key lookup. Unlike isExistApp(map, pkg, userId), the user id is never changed.
     */
    public static NotificationApp getNotificationApp(HashMap<Key,NotificationApp> notiDataList, String pkgName, int userId) {
        NotificationApp result = null;
        if (notiDataList != null) {
            Key key = new Key(pkgName, userId);
            result = notiDataList.get(key);
        }
        return result;

    }

    /**
     * The same search as isExistApp(map, appId), except that an empty map also falls through to
     * null.
     */
    public static NotificationApp getPackageNameByAppId(HashMap<Key,NotificationApp> notiDataList, int appId) {
        if (notiDataList != null) {
            for (NotificationApp app : notiDataList.values()) {
                if (app.getAppId() == appId) {
                    return app;
                }
            }
        }
        return null;
    }

    /**
     * Checks only on API level M and lower, and always returns false on newer versions. "alarm"
     * counts as blocked when the ALARM blocking mode is on. Any package counts as blocked when the
     * NOTIFICATIONS mode is on.
     */
    public static boolean isCheckedBlockStatus(Context mContext, String packageName) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (packageName.equals("alarm") && BlockingMode.isBlocked(mContext, 200)) {
                NSLog.e(TAG, "isCheckedBlockStatus", "BlockingMode for ALARM is turned on");
                return true;
            }
            if (BlockingMode.isBlocked(mContext, 100)) {
                NSLog.e(TAG, "isCheckedBlockStatus", "BlockingMode for NOTIFICATIONS is turned on");
                return true;
            }
        }
        return false;
    }

    public static ArrayList<NotificationHistory> getInstalledAppsOnPreference(Context context) {
        ArrayList<NotificationHistory> array = new ArrayList<>();
        // Reads the JSON string stored under "listQueue" in the "recent_installed_app" preferences
        // of the encryption context.
        String list = Utils.getEncryptionContext(context).getSharedPreferences("recent_installed_app",
                Context.MODE_MULTI_PROCESS).getString("listQueue", null);

        Gson gson = new Gson();
        // Gson returns null for a null string, so a missing key gives an empty list through the
        // check below.
        NotificationSentOrBlockData data[] = gson.fromJson(list, NotificationSentOrBlockData[].class);
        if(data == null || data.length <= 0) {
            return array;
        }

        // Each stored record becomes a NotificationHistory with its user id, package and
        // timestamp, in the stored order.
        for(int i = 0; i < data.length; i++) {
            array.add(new NotificationHistory(data[i].getUserId(), data[i].getPackageName(), data[i].getTimeStamp()));
        }

        return array;
    }
}
